/*
 * A request base that is itself an HttpResultCallBack and relays each success or failure, with its
 * type code, to the callback given at construction. If that callback is null, both kinds of result
 * are silently dropped.
 */
package cn.norvevio.shequbao.base;

import android.content.Context;

import cn.norvevio.shequbao.interf.HttpResultCallBack;

public class HttpRequestBase implements HttpResultCallBack {

    public Context mContext;

    public HttpResultCallBack mCallBackListener;

    public HttpRequestBase(Context context, HttpResultCallBack callBack) {
        this.mContext = context;
        mCallBackListener = callBack;
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (mCallBackListener != null) {
            mCallBackListener.onSuccess(type, jsonObject);
        }

    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (mCallBackListener != null) {
            mCallBackListener.onFail(type, erroMsg);
        }
    }
}
