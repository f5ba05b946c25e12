/*
 * Callback taking an event id and any number of extra arguments.
 */
package cn.norvevio.shequbao.interf;

public interface EventCallBack {
	public void callBack(int eventId,Object... params);
}
