package cn.norvevio.shequbao.interf;

import android.view.View;

/**
 * Both callbacks get the touched view and its position, so implementers need not look either up.
 */
public interface RecyclerViewItemClickListener {
    /**
     * @param view
     * @param position
     * @describe 用于监听RecyclerView的点击事件
     */
    public void onItemClick(View view, int position);

    /**
     * @param view
     * @param position
     * @describe 用于监听RecyclerView的长按事件
     */
    public void onItemLongClick(View view, int position);
}
