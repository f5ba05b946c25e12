/*
 * Lists complaints and opens the detail screen for the tapped one. initView sets up a vertical
 * list with dividers and a back button, then starts the list request. Its result arrives in
 * onSuccess and is used to build the adapter. onItemClick passes the tapped Feedbacks under
 * "data", which SuggestionDetailActivity shows at once without a key lookup.
 */
package cn.norvevio.shequbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.SuggestionListAdapter;
import cn.norvevio.shequbao.base.BaseActivity;
import cn.norvevio.shequbao.http.HttpRequestGetSuggestion;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.model.Feedbacks;
import cn.norvevio.shequbao.view.DividerItemDecoration;

import java.util.List;

public class SuggestionListActivity extends BaseActivity implements RecyclerViewItemClickListener {

    @Bind(R.id.suggestion_list_recycler)
    RecyclerView mRecyclerView;

    @Bind(R.id.left_rl)
    RelativeLayout mBack;

    private SuggestionListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is fetched again each time the screen is created.
        getData();

    }

    private void getData() {
        HttpRequestGetSuggestion http = new HttpRequestGetSuggestion(this, this);
        http.requestStart();
    }

    /**
     * Only one request is made here, so every result is treated as the complaint list whatever its
     * type.
     */
    @Override
    public void onSuccess(int type, Object jsonObject) {
        List<Feedbacks> feedbacksList = (List<Feedbacks>) jsonObject;
        initAdapter(feedbacksList);
    }


    /**
     * Builds a new adapter for each result and registers this screen as its click listener.
     */
    private void initAdapter(List<Feedbacks> feedbacksList) {
        mAdapter = new SuggestionListAdapter(this, feedbacksList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this,SuggestionDetailActivity.class);
        Bundle bundle = new Bundle();
        // Reads from mAdapter, which exists once the list has loaded, because taps only come from
        // its items.
        bundle.putSerializable("data",mAdapter.getFeedbacks(position));
        intent.putExtras(bundle);
        startActivity(intent);


    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
