/*
 * Stand-in for the Ping++ libone bill list adapter com.pingplusplus.libone.BillItemAdapter, written
 * for this project. Rows are the strings OwnPayActivity builds: "name|content" for the first content
 * of an entry, the bare content for the others.
 */
package com.pingplusplus.libone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanonix.one.R;

import java.util.ArrayList;
import java.util.List;

public class BillItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData = new ArrayList<>();

    public BillItemAdapter(Context context) {
        this.mContext = context;
    }

    /** Kept by reference; the caller calls notifyDataSetChanged. */
    public void setData(List<String> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pingpp_bill_item, parent, false);
        }
        TextView categoryName = (TextView) convertView.findViewById(R.id.category_name);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        // "名目|内容": the part before the first '|' is the entry name, the rest its content.
        String row = mData.get(position);
        int split = row.indexOf('|');
        if (split >= 0) {
            categoryName.setText(row.substring(0, split));
            name.setText(row.substring(split + 1));
        } else {
            categoryName.setText("");
            name.setText(row);
        }
        return convertView;
    }
}
