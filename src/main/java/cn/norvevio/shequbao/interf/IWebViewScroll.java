/*
 * Listener with two no-argument notifications, one for each of two scroll states.
 */
package cn.norvevio.shequbao.interf;

/** 回调方法，标志WebView是否在顶部 **/
public interface IWebViewScroll {
	void onTop();

	void notOnTop();
}
