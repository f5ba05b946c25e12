/*
 * Two setup hooks, one for views and one for data, that implementers supply.
 */
package cn.norvevio.shequbao.interf;

public interface Initialable {

	void initView();

	void initData();
}
