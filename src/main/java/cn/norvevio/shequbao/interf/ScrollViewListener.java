/*
 * Listener that receives the MyScrollview plus its new and previous x and y offsets.
 */
package cn.norvevio.shequbao.interf;

import cn.norvevio.shequbao.view.MyScrollview;

/** 用于监听MyScrollView的滚动距离 **/
public interface ScrollViewListener {

	public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy);

}
