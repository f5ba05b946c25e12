/*
 * Callback pair that reports a request's success or failure, each keyed by type.
 */
package cn.norvevio.shequbao.interf;

public interface HttpResultCallBack {
	//请求成功后调用的方法
	void onSuccess(int type,Object resultObj);
	void onFail(int type,Object httpError);
}
