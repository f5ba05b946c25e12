/*
 * Runs the horizontal contact-head strip on the customer-service screen. There is no fixed first
 * entry and no scope bar, so server contacts fill the adapter from index 0. Building the agent
 * requests the contact list, and the response fills or refreshes the adapter. A tap on a head
 * either makes that contact the speaker and moves it to the front, or, on the ImageView, opens a
 * delete confirmation. A confirmed delete sends a request, and its success removes the contact.
 * The activity is cast to CustomerServiceActivity without a check, so it must be one.
 */
package chat;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import chat.adapter.ChatCustomerHeadAdapter;
import chat.adapter.ChatHeadAdapter;
import chat.model.ChatScope;
import chat.model.MemInfo;
import chat.widgets.ChooseChatScopePop;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestChatContact;
import cn.norvevio.shequbao.http.HttpRequestDeleteContact;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.utils.DialogOnClickListener;
import cn.norvevio.shequbao.utils.Toaster;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.view.ConfirmtDialog;
import cn.norvevio.shequbao.view.DividerColorDecoration;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ChatHeadCustomerAgent implements HttpResultCallBack, RecyclerViewItemClickListener, ChooseChatScopePop.ScopeCallBack, DialogOnClickListener {

    private Activity mActivity;
    private ChatCustomerHeadAdapter mHeadAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Adapter index of the item whose delete icon was tapped. onDialogClick reads it.
     */
    private int mPosition;
    /**
     * Contact picked in the confirm branch of onDialogClick. It is removed from the list when the
     * delete succeeds.
     */
    private MemInfo mDeleteMem;
    private ConfirmtDialog mConfirmDialog;
    private String mType;

    /**
     * The fields must be set before initView, because initView fires the contact request at once.
     */
    public ChatHeadCustomerAgent(Activity activity, RecyclerView recyclerView, String type) {
        this.mActivity = activity;
        this.mRecyclerView = recyclerView;
        mType = type;
        initView();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerColorDecoration decoration = new DividerColorDecoration(LinearLayoutManager.HORIZONTAL);
        decoration.setColor(mActivity.getResources().getColor(R.color.transparent));
        mRecyclerView.addItemDecoration(decoration);

        // With no scope bar to reset, setup goes straight to loading contacts.
        refreshContactData();
    }

    public void refreshContactData() {
        HttpRequestChatContact http = new HttpRequestChatContact(mActivity, this);
        http.requestStart(UserInfo.getInstance().getUser().getMembersPkno(), mType);
    }

    private void deleteContact(String memPk, String contactMempk) {
        HttpRequestDeleteContact http = new HttpRequestDeleteContact(mActivity, this);
        http.requestStart(memPk, contactMempk, mType);
    }

    /**
     * The server list is used as it arrives, so adapter indices match server order. Refreshes
     * replace the contents and keep the existing adapter and listener.
     */
    private void initAdapter(List<MemInfo> memInfos) {
        if (mHeadAdapter == null) {
            mHeadAdapter = new ChatCustomerHeadAdapter(mActivity, memInfos);
            mHeadAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mHeadAdapter);
        } else {
            mHeadAdapter.removeAll();
            mHeadAdapter.addAll(memInfos);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // 49: delete contact result, 41: contact list result
        if (type == BlkConstant.TYPE_OF_DELETE_CHAT_CONTACT) {
            boolean result = JSON.parseObject(jsonObject.toString()).getBoolean("succeed");
            if (result) {
                // mDeleteMem is the contact confirmed in the dialog, wherever later taps have moved
                // it. After the removal, the selection returns to index 0 and the chat target is
                // cleared.
                getMemInfos().remove(mDeleteMem);
                mHeadAdapter.setPosition(0);
                ((CustomerServiceActivity) mActivity).setSpeakUser("", "");
                mHeadAdapter.notifyDataSetChanged();
            } else {
                Toaster.showShort(mActivity, "删除失败!请稍后再试");
            }
        } else if (type == BlkConstant.TYPE_OF_GET_CHAT_CONTACT) {
            // The contact request hands back an already parsed List<MemInfo>, so this cast follows
            // that contract.
            List<MemInfo> memInfos = (List<MemInfo>) jsonObject;
            initAdapter(memInfos);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
    }

    /**
     * The adapter exists only after the contact list loads, so taps can only arrive after that.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (v instanceof ImageView) {
            mPosition = position;
            mConfirmDialog = new ConfirmtDialog(mActivity, this, 0);
            mConfirmDialog.showDialog();
            mConfirmDialog.changeStatus("是否删除该联系人?", "确认", "取消");
        } else {
            ((CustomerServiceActivity) mActivity).setSpeakUser(mHeadAdapter.get(position).getMembersPkno(), mHeadAdapter.get(position).getHeadimageurl().toString());
            // The chosen contact moves to index 0, with no fixed entry in front. For example, a
            // tap on index 2 of [A, B, C] gives [C, A, B].
            if (position != 0) {
                MemInfo memInfo = mHeadAdapter.get(position);
                mHeadAdapter.remove(position);
                mHeadAdapter.add(0, memInfo);
                mHeadAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    /**
     * This agent never creates a scope popup, so nothing calls this.
     */
    @Override
    public void callBack(ChatScope chatScope) {

    }

    /**
     * Confirm sends the delete for mPosition. Cancel clears that item's delete flag with
     * ChatHeadAdapter's normal ordinal and redraws.
     */
    @Override
    public void onDialogClick(View v, Object... values) {
        if (mConfirmDialog.getConfirm() == v) {
            mDeleteMem = mHeadAdapter.get(mPosition);
            deleteContact(UserInfo.getInstance().getUser().getMembersPkno(), mDeleteMem.getMembersPkno());
        } else {
            mHeadAdapter.get(mPosition).setIsDelete(ChatHeadAdapter.IsDeleteType.normal.ordinal());
            mHeadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts at the front without checking for duplicates, and needs a loaded adapter.
     */
    public void addMem(MemInfo memInfo) {
        mHeadAdapter.add(0, memInfo);
        mHeadAdapter.notifyDataSetChanged();
    }

    /**
     * Brings a contact to the front. A match at i > 0 is removed, and the passed memInfo is
     * inserted at 0.
     */
    public void check(MemInfo memInfo) {
        int position = 0;
        int count = mHeadAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            if (memInfo.getMembersPkno().equals(mHeadAdapter.get(i).getMembersPkno())) {
                position = i;
                break;
            }
        }

        // A match at index 0 and no match at all both leave position at 0. In both cases the code
        // only marks index 0 as selected and inserts nothing.
        if (position == 0) {
            mHeadAdapter.setPosition(0);
            mHeadAdapter.notifyDataSetChanged();
        } else {
            mHeadAdapter.remove(position);
            mHeadAdapter.add(0, memInfo);
            mHeadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Casts the adapter's list to List<MemInfo>. It needs the adapter to exist already.
     */
    public List<MemInfo> getMemInfos() {
        return (List<MemInfo>) mHeadAdapter.getMemInfos();
    }

}
