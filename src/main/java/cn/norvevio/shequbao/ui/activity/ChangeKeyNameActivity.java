/*
 * Lets the user rename a lock entry and returns the new name to the caller. initView reads the
 * member key and the LockAndKeyBase from the intent and hooks up both buttons. Save sends the
 * member key, the lock key, the typed name and the entry's own key through
 * HttpRequestChangeAreaName, unless the field is empty. A TYPE_OF_CHANGE_DOOR_NAME success ends
 * the screen with RESULT_OK and the name under myDefineName.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.http.HttpRequestChangeAreaName;
import cn.norvevio.shequbao.model.LockAndKeyBase;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;

/**
 * 修改门禁卡名字
 */
public class ChangeKeyNameActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.change_key_name_edit)
    EditText mChangeEdit;
    @Bind(R.id.change_key_name_save)
    Button mChangeBtn;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    private String mMembersPkno;
    private LockAndKeyBase mLockAndKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_key_name);
        ButterKnife.bind(this);
        initView();
    }


    @Override
    public void initView() {
        mMembersPkno = getIntent().getStringExtra("membersPkno");
        mLockAndKey = (LockAndKeyBase) getIntent().getSerializableExtra("data");
        Logger.e(getClass().getName() + mMembersPkno);
        mBack.setOnClickListener(this);
        mChangeBtn.setOnClickListener(this);
    }

    /**
     * Adds nothing to the base version; all intent reading happens in initView.
     */
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == mChangeBtn) {
            // Any exception from building or starting the request is printed, and the screen stays
            // open.
            try {
                changeName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void changeName() {
        // An empty field shows a short prompt instead of sending. Text made only of spaces is not
        // empty and is sent.
        if (!mChangeEdit.getText().toString().isEmpty()) {
            HttpRequestChangeAreaName http = new HttpRequestChangeAreaName(this, this);
            http.requestStart(mMembersPkno, mLockAndKey.getLockPkno(), mChangeEdit.getText().toString(), mLockAndKey.getUserDefinePkno());
        } else {
            Toaster.showShort(this, "请输入名字");
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        Logger.e(getClass().getName() + "--type---" + type + "---" + jsonObject.toString());
        switch (type) {
            case BlkConstant.TYPE_OF_CHANGE_DOOR_NAME:
                Intent intent = new Intent();
                // Reads the field again, so the caller gets whatever text is in it when the reply
                // arrives.
                intent.putExtra("myDefineName", mChangeEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Failures are only logged, and the user stays on this screen.
        Logger.e(getClass().getName() + "--type---" + type + "---" + erroMsg);
    }
}
