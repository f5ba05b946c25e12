/*
 * Runs the horizontal strip of contact heads on the chat screen, plus a scope bar that shows how
 * many merchants are selected. Building the agent sets up the RecyclerView and requests the
 * contact list. The list response fills the adapter with a fixed entry at index 0, ahead of the
 * server contacts. A tap on a head does one of three things: it starts a delete confirmation, it
 * opens the scope popup, or it makes that contact the speaker in ChatActivity. A confirmed delete
 * sends a request, and its result removes the contact. onItemClick, onDialogClick and onSuccess
 * share mPosition, mDeleteMem and mConfirmDialog. Only callBack checks the activity type before
 * casting to ChatActivity, so any other Activity fails on the other paths.
 */
package chat;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class ChatHeadAgent implements HttpResultCallBack, RecyclerViewItemClickListener, ChooseChatScopePop.ScopeCallBack, DialogOnClickListener {

    private Activity mActivity;
    private ChatHeadAdapter mHeadAdapter;
    private RecyclerView mRecyclerView;
    private View mParent;
    /**
     * Created on first use, either by the scope bar or by a tap on index 0. Both share this one
     * popup and its callback.
     */
    private ChooseChatScopePop mPop;
    /**
     * Adapter index of the item whose delete icon was tapped. onDialogClick reads it after the
     * dialog answers.
     */
    private int mPosition;
    /**
     * Contact picked in the confirm branch of onDialogClick. It is removed from the list once the
     * delete result reports success.
     */
    private MemInfo mDeleteMem;
    private ConfirmtDialog mConfirmDialog;
    private RelativeLayout mChatScopeRl;
    private TextView mChatScopeName;
    /**
     * Sent unchanged with both the contact-list request and the delete request.
     */
    private String mType;

    /**
     * The fields must be set before initView, because initView uses them and fires the first
     * contact request at once.
     */
    public ChatHeadAgent(Activity activity, View parent, RecyclerView recyclerView, RelativeLayout chatScopeRl, TextView chatScopeName, String type) {
        this.mActivity = activity;
        this.mRecyclerView = recyclerView;
        this.mParent = parent;
        mChatScopeRl = chatScopeRl;
        mChatScopeName = chatScopeName;
        mType = type;
        initView();
    }

    /**
     * The divider decoration uses a transparent colour, so it only spaces the heads apart.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerColorDecoration decoration = new DividerColorDecoration(LinearLayoutManager.HORIZONTAL);
        decoration.setColor(mActivity.getResources().getColor(R.color.transparent));
        mRecyclerView.addItemDecoration(decoration);

        // A tap on the scope bar opens the same popup as a tap on index 0. Unlike index 0, it does
        // not clear the speaker.
        mChatScopeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPop == null) {
                    mPop = new ChooseChatScopePop(mActivity, mParent);
                    mPop.setCallBack(ChatHeadAgent.this);
                }
                mPop.showPop();
            }
        });
        // The bar is reset first, so it reads zero merchants until the contact list and any scope
        // choice arrive.
        initScopeRl();
        refreshContactData();
    }

    /**
     * Puts the scope bar back to its starting state: visible, with the label showing 0 merchants
     * selected.
     */
    private void initScopeRl() {
        if (mChatScopeRl.getVisibility() == View.GONE) {
            mChatScopeRl.setVisibility(View.VISIBLE);
        }
        mChatScopeName.setText("已选择:0个商家");
    }

    /**
     * Requests the contacts of the logged-in member. The list comes back through onSuccess as
     * TYPE_OF_GET_CHAT_CONTACT and is passed to initAdapter.
     */
    public void refreshContactData() {
        HttpRequestChatContact http = new HttpRequestChatContact(mActivity, this);
        http.requestStart(UserInfo.getInstance().getUser().getMembersPkno(), mType);
    }

    private void deleteContact(String memPk, String contactMempk) {
        HttpRequestDeleteContact http = new HttpRequestDeleteContact(mActivity, this);
        http.requestStart(memPk, contactMempk, mType);
    }

    /**
     * Puts a fixed entry in front of the server contacts. For example, a response [A, B] gives an
     * adapter list [fixed, A, B], so server contact i sits at adapter index i + 1.
     */
    private void initAdapter(List<MemInfo> memInfos) {
        MemInfo memInfo = new MemInfo();
        memInfo.setNickName("分类下单");
        memInfo.setMembersPkno("10086");
        memInfo.setHeadimageurl(R.drawable.chat_head_first_icon);

        List<MemInfo> memInfoList = new ArrayList<>();
        memInfoList.add(memInfo);
        memInfoList.addAll(memInfos);

        // The first response creates and attaches the adapter. Later refreshes swap its contents
        // in place, which keeps the click listener and the RecyclerView binding.
        if (mHeadAdapter == null) {
            mHeadAdapter = new ChatHeadAdapter(mActivity, memInfoList);
            mHeadAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mHeadAdapter);
        } else {
            mHeadAdapter.removeAll();
            mHeadAdapter.addAll(memInfoList);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // 49: delete contact result, 41: contact list result
        if (type == BlkConstant.TYPE_OF_DELETE_CHAT_CONTACT) {
            // Type 49 answers a delete. mDeleteMem is the contact confirmed in the dialog, wherever
            // later taps have moved it.
            boolean result = JSON.parseObject(jsonObject.toString()).getBoolean("succeed");
            if (result) {
                getMemInfos().remove(mDeleteMem);
                // After a delete, the selection goes back to the fixed entry and the speaker is
                // cleared. The scope bar is also reset, as on a tap on index 0, but the popup is
                // not opened.
                mHeadAdapter.setPosition(0);
                initScopeRl();
                ((ChatActivity) mActivity).setSpeakUser("", "");
                mHeadAdapter.notifyDataSetChanged();
            } else {
                Toaster.showShort(mActivity, "删除失败!请稍后再试");
            }
        } else if (type == BlkConstant.TYPE_OF_GET_CHAT_CONTACT) {
            // The contact request hands back an already parsed List<MemInfo>, not JSON text, so
            // this unchecked cast follows that contract.
            List<MemInfo> memInfos = (List<MemInfo>) jsonObject;
            initAdapter(memInfos);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
    }

    /**
     * The adapter only exists once the contact list has loaded, so taps can only arrive after
     * that.
     */
    @Override
    public void onItemClick(View v, int position) {
        // A tap on the ImageView inside an item asks to delete that contact. The index is kept for
        // the dialog.
        if (v instanceof ImageView) {
            mPosition = position;
            mConfirmDialog = new ConfirmtDialog(mActivity, this, 0);
            mConfirmDialog.showDialog();
            mConfirmDialog.changeStatus("是否删除该联系人?", "确认", "取消");
        } else if (position == 0) {
            if (mPop == null) {
                mPop = new ChooseChatScopePop(mActivity, mParent);
                mPop.setCallBack(this);
            }
            if (mChatScopeRl.getVisibility() == View.GONE) {
                mChatScopeRl.setVisibility(View.VISIBLE);
            }
            mChatScopeName.setText("已选择:0个商家");
            ((ChatActivity) mActivity).setSpeakUser("", "");
            mPop.showPop();
        } else {
            // Choosing a real contact hides the scope bar, and the speaker is set from the item
            // before it moves.
            if (mChatScopeRl.getVisibility() == View.VISIBLE) {
                mChatScopeRl.setVisibility(View.GONE);
            }
            ((ChatActivity) mActivity).setSpeakUser(mHeadAdapter.get(position).getMembersPkno(), mHeadAdapter.get(position).getHeadimageurl().toString());
            // Moves the chosen contact to index 1, straight after the fixed entry. For example, a
            // tap on index 3 of [F, A, B, C] gives [F, C, A, B].
            if (position != 1) {
                MemInfo memInfo = mHeadAdapter.get(position);
                mHeadAdapter.remove(position);
                mHeadAdapter.add(1, memInfo);
                mHeadAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    /**
     * Called by the popup with the chosen scope. The speaker is set from the first merchant's
     * business scopes. Any exception there, such as from an empty merchant list, is printed and
     * ignored, so the label still updates.
     */
    @Override
    public void callBack(ChatScope chatScope) {
        mPop.close();
        if (ChatActivity.class.isInstance(mActivity)) {
            try {
                ((ChatActivity) mActivity).setSpeakUser(chatScope.getMerchants().get(0).getBusinessScopes(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mChatScopeRl.getVisibility() == View.GONE) {
            mChatScopeRl.setVisibility(View.VISIBLE);
        }

        // The label becomes "Selected: N merchants (scope name)", with N counted from the merchant
        // list. For example, a scope with 3 merchants shows 3.
        mChatScopeName.setText("已选择:" + chatScope.getMerchants().size() + "个商家(" + chatScope.getName() + ")");
    }

    @Override
    public void onDialogClick(View v, Object... values) {
        // Confirm sends the delete for the item at mPosition. Cancel sets that item's delete flag
        // back to the normal ordinal and redraws.
        if (mConfirmDialog.getConfirm() == v) {
            mDeleteMem = mHeadAdapter.get(mPosition);
            deleteContact(UserInfo.getInstance().getUser().getMembersPkno(), mDeleteMem.getMembersPkno());
        } else {
            mHeadAdapter.get(mPosition).setIsDelete(ChatHeadAdapter.IsDeleteType.normal.ordinal());
            mHeadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts at index 1, straight after the fixed entry, and hides the scope bar. It does not
     * check for duplicates, so it needs a loaded adapter.
     */
    public void addMem(MemInfo memInfo) {
        if (mChatScopeRl.getVisibility() == View.VISIBLE) {
            mChatScopeRl.setVisibility(View.GONE);
        }

        mHeadAdapter.add(1, memInfo);
        mHeadAdapter.notifyDataSetChanged();
    }

    /**
     * Brings a contact to index 1, searching from index 1 so the fixed entry is skipped. A match
     * further down is removed, and the passed memInfo is inserted at index 1.
     */
    public void check(MemInfo memInfo) {
        if (mChatScopeRl.getVisibility() == View.VISIBLE) {
            mChatScopeRl.setVisibility(View.GONE);
        }
        int position = 1;
        int count = mHeadAdapter.getItemCount();
        for (int i = 1; i < count; i++) {
            if (memInfo.getMembersPkno().equals(mHeadAdapter.get(i).getMembersPkno())) {
                position = i;
                break;
            }
        }

        // A contact already at index 1 and a contact not found both leave position at 1. In both
        // cases the code only marks index 1 as selected and inserts nothing.
        if (position == 1) {
            mHeadAdapter.setPosition(1);
            mHeadAdapter.notifyDataSetChanged();
        } else {
            mHeadAdapter.remove(position);
            mHeadAdapter.add(1, memInfo);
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
