/*
 * Shows the community bindings passed in the data extra and, when one is tapped, fetches its lock
 * list and opens LockAndKeyActivity. A tap records the row in mPosition, shows a shared loading
 * dialog and sends a request with that binding's member and community keys. The reply comes back
 * through onSuccess or onFail with TYPE_OF_GET_LOCK_KEY. On success, the list, the tapped binding
 * and its member key go in a bundle to LockAndKeyActivity and the dialog closes; on failure, only
 * the dialog closes.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.BindAreaListAdapter;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestBindAreaLockList;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.model.LockAndKeyInfo;
import cn.norvevio.shequbao.model.VillageBindInfo;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.view.DividerItemDecoration;
import cn.norvevio.shequbao.view.LoadingDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 已经绑定的小区的列表
 */
public class BindAreaListInfoActivity extends BaseActivity implements RecyclerViewItemClickListener, View.OnClickListener {
    @Bind(R.id.bind_area_recylerview)
    RecyclerView recyclerView;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    private LoadingDialog mLoadingDialog;
    /**
     * Taken from the intent as given, and adapter positions index straight into it.
     */
    private List<VillageBindInfo> infos;
    /**
     * Row last clicked; read when the lock list arrives, so it is set before the
     * request starts.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_area);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    @Override
    public void initView() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Unchecked cast: the caller must put a List of VillageBindInfo under the data key.
        infos = (List<VillageBindInfo>) getIntent().getSerializableExtra("data");
        BindAreaListAdapter adapter = new BindAreaListAdapter(this, infos);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onItemClick(View view, int position) {
        mPosition = position;
        // Created on the first tap and reused for later taps.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, "正在加载", false);
        }
        mLoadingDialog.showDialog();
        getLockKey(infos.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void getLockKey(VillageBindInfo info) {
        HttpRequestBindAreaLockList http = new HttpRequestBindAreaLockList(this, this);
        // Asks for the lock list of this member and community. The answer arrives in onSuccess or
        // onFail with TYPE_OF_GET_LOCK_KEY.
        http.requestStart(info.getBaseInfo().getMembersPkno(), info.getSysCommunity().getCommunityPkno());
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // jsonObject must not be null here, since toString is called on it before the switch.
        Logger.e(getClass().getName() + "--type---" + type + "---" + jsonObject.toString());
        switch (type) {
            case BlkConstant.TYPE_OF_GET_LOCK_KEY:
                // For this type the payload is the lock list; the cast is unchecked.
                startLockAndKeyActivity((List<LockAndKeyInfo>) jsonObject);
                mLoadingDialog.closeDialog();
                break;
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        switch (type) {
            case BlkConstant.TYPE_OF_GET_LOCK_KEY:
                // Only the dialog is closed; the user stays on the list and can tap again.
                mLoadingDialog.closeDialog();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }

    private void startLockAndKeyActivity(List<LockAndKeyInfo> list) {
        Intent intent = new Intent(this, LockAndKeyActivity.class);
        Bundle bundle = new Bundle();
        // Uses the row stored by the most recent tap, not a value carried with the reply.
        bundle.putSerializable("info", infos.get(mPosition));
        bundle.putSerializable("data", (Serializable) list);
        bundle.putString("membersPkno", infos.get(mPosition).getBaseInfo().getMembersPkno());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
