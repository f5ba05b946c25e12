/*
 * Builds its list in code instead of inflating a layout. The rows come from parallel icon and name
 * arrays, each turned into a map with "img" and "name" keys and handed to OtherAllServiceAdapter.
 * The fragment itself receives item clicks and picks the screen to open from the row position.
 */
package cn.norvevio.shequbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.adapter.OtherAllServiceAdapter;
import cn.norvevio.shequbao.base.BaseFragment;
import cn.norvevio.shequbao.interf.RecyclerViewItemClickListener;
import cn.norvevio.shequbao.ui.activity.AllOtherServiceActivity;
import cn.norvevio.shequbao.ui.activity.MyCollectionActivity;

/**
 * 设置页: 物业服务, 账户服务两行 (第 i 行打开 type 为 i 的 AllOtherServiceActivity) 和打开 MyCollectionActivity 的我的收藏
 */
public class MeSettingContentFragment extends BaseFragment implements RecyclerViewItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both arrays must keep the same length and order, because the loop indexes imgs by the
        // length of names.
        int[] imgs = new int[]{R.mipmap.property_introduction, R.drawable.me_merchant_bindding, android.R.drawable.btn_star_big_on};
        String[] names = new String[]{"物业服务", "账户服务", "我的收藏"};
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // The adapter reads each row through the "img" and "name" keys, so they must match
            // what it expects.
            Map<String, Object> map = new HashMap<>();
            map.put("img", imgs[i]);
            map.put("name", names[i]);
            data.add(map);
        }
        OtherAllServiceAdapter adapter = new OtherAllServiceAdapter(getActivity(), data);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 2 is the collection row; reordering rows means changing this check and the
        // "type" values the other rows pass.
        if (position == 2) {
            startActivity(new Intent(getActivity(), MyCollectionActivity.class));
            return;
        }
        startActivity(new Intent(getActivity(), AllOtherServiceActivity.class).putExtra("type", position));
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
