/*
 * Base activity for screens that show a horizontal strip of image thumbnails and a full-size
 * pop-up viewer. A subclass calls initRecycler with the image paths and its RecyclerView, then
 * overrides onItemClick to react to taps. showBigImg opens ImageViewShowPopWindow at a given
 * position. The click callbacks here do nothing.
 */
package cn.norvevio.shequbao.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.norvevio.shequbao.adapter.ImageAdapter;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.view.SpacesItemDecoration;
import cn.norvevio.shequbao.view.imageview.ImageViewShowPopWindow;

import java.util.List;

public class BaseImageShowActivity extends GetCamaraBaseActivity implements RecyclerViewItemClickListener {

	public ImageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initRecycler(List<String> list, RecyclerView recyclerView) {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// Each call adds one more decoration; existing ones are not replaced.
		recyclerView.addItemDecoration(new SpacesItemDecoration(10));
		recyclerView.setLayoutManager(linearLayoutManager);
		// mAdapter is replaced on every call and kept in a field so subclasses can reach its
		// items.
		mAdapter = new ImageAdapter(this, list);
		mAdapter.setOnItemClickListener(this);
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(View view, int position) {

	}

	@Override
	public void onItemLongClick(View view, int position) {

	}

	public void showBigImg(List<Object> data, View main, int position) {
		ImageViewShowPopWindow pop = new ImageViewShowPopWindow(this, data, main, position, null);
		pop.showPop();
	}
}
