/*
 * Switches between three placeholder views (loading, failed and empty) or hides all of them.
 * initStatus must run after a layout with the ids loading, load_fail and load_empty has been set;
 * otherwise the fields stay null and every state method throws NullPointerException. loading and
 * loadFail set all three views, while loadEmpty and loadSuccess only hide the views that are
 * currently visible.
 */
package cn.norvevio.shequbao.base;

import android.view.View;

import cn.norvevio.shequbao.R;

public class BaseLoadStatusActivity extends BaseActivity {

    public View mLoadingView;

    public View mLoadFailView;

    public View mLoadNone;

    public void initStatus(){
        mLoadingView=findViewById(R.id.loading);
        mLoadFailView=findViewById(R.id.load_fail);
        mLoadNone=findViewById(R.id.load_empty);
    }

    public void loading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
        mLoadNone.setVisibility(View.GONE);
    }

    public void loadFail() {
        mLoadingView.setVisibility(View.GONE);
        mLoadFailView.setVisibility(View.VISIBLE);
        mLoadNone.setVisibility(View.GONE);
    }

    public void loadEmpty() {
        // Only VISIBLE views are hidden, so a view left INVISIBLE stays INVISIBLE instead of
        // becoming GONE.
        if (mLoadingView.getVisibility()==View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mLoadFailView.getVisibility()==View.VISIBLE) {
            mLoadFailView.setVisibility(View.GONE);
        }
        mLoadNone.setVisibility(View.VISIBLE);
    }

    public void loadSuccess() {
        if (mLoadingView.getVisibility()==View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mLoadFailView.getVisibility()==View.VISIBLE) {
            mLoadFailView.setVisibility(View.GONE);
        }
        if (mLoadNone.getVisibility()==View.VISIBLE) {
            mLoadNone.setVisibility(View.GONE);
        }
    }


}
