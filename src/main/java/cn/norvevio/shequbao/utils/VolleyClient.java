/*
 * Sends file downloads and form POSTs through one shared Volley RequestQueue and reports results
 * to HttpResultCallBack with a caller-chosen type code. POST replies are read as JSON envelopes
 * with success, message and data keys. Each request is tagged with the caller's Context so
 * cancelRequest can cancel them as a group. The network is checked first, and when it is down the
 * listener fails at once with TipMsg.HTTP_NO_CONNECTION.
 */
package cn.norvevio.shequbao.utils;

import android.content.Context;

import cn.norvevio.shequbao.base.AppApplication;
import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.TipMsg;
import cn.norvevio.shequbao.http.FileRequest;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class VolleyClient {

    /**
     * Shared by all callers; it is built from the application context, so it does not hold an
     * Activity.
     */
    private static RequestQueue mRequestQueue;//请求队列
    private static VolleyClient mInstance;
    public static final String RETURN_MESSAGE = "message";//对应的是返回的message
    public static final String RESULT_CODE = "success";//对应的是返回的success
    public static final String RESULT = "data";//对应返回的数据
    public static final String CODE_SUCCESS = "true";
    public static final String CODE_FAIL = "false";


    /**
     * The check-then-create steps are not synchronized; the queue is created on first call even if
     * the instance already exists.
     */
    public static VolleyClient getInstance() {

        if (mInstance == null) {
            mInstance = new VolleyClient();
        }

        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(AppApplication.getContext());
        }

        return mInstance;
    }

    /**
     * Passes the raw response bytes to onSuccess; any Volley error calls onFail with an empty
     * message.
     */
    public synchronized void downFile(Context context, final int type, String url, final HttpResultCallBack listener) {
        FileRequest request = new FileRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                Logger.e("response.length------------>" + response.length);
                listener.onSuccess(type,response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(type, "");
            }
        }, null);
        if(NetworkUtil.getInstance().isNetworkConnected(context)){
            add2RequestQueue(request, context);
        }else {
            listener.onFail(type,TipMsg.HTTP_NO_CONNECTION);

        }
    }


    /**
     * @param type     用来标志出请求的类型
     * @param params   请求访问的Map参数
     * @param listener 返回的监听
     */
    public synchronized void postRequest(final Context context, final int type, final String url, final Map<String, String> params, final HttpResultCallBack listener) {

        StringRequest request = new StringRequest(Request.Method.POST, url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = null;
                    try {
                        Logger.e("--->" + response);
                        jsonObject = JSON.parseObject(response);
                        // Response contract: success "true" passes the "data" object to onSuccess.
                        // Any other success value calls onFail with an empty message; success
                        // "false" with no message and "{}" data counts as an expired token, except
                        // for type 1, and starts a token refresh. With no success key, the raw
                        // text goes to onSuccess.
                        if (jsonObject.containsKey(RESULT_CODE)) {
                            if (jsonObject.getString(RESULT_CODE).equals(CODE_SUCCESS)) {
                                listener.onSuccess(type, jsonObject.getJSONObject(RESULT));
                            } else {
                                if (CODE_FAIL.equals(jsonObject.getString(RESULT_CODE)) && jsonObject.getString(RETURN_MESSAGE) == null
                                        && "{}".equals(jsonObject.getString(RESULT)) && type != BlkConstant.TYPE_OF_GET_TOKEN && context != null) {
                                    new HttpRequestToken(context, null).requestStart();
                                }
                                listener.onFail(type, "");
                            }
                        } else {
                            Logger.e("---no result code returns when you try to request:" + url);
                            listener.onSuccess(type, response);
                        }
                    } catch (Exception e) {
                        if (jsonObject != null) {
                            if (jsonObject.getString(RESULT_CODE).equals(CODE_FAIL)
                                    && jsonObject.getString(RETURN_MESSAGE) == null
                                    && jsonObject.getString(RESULT).equals("{}") && type != BlkConstant.TYPE_OF_GET_TOKEN) {
                                if (context != null) {
                                    HttpRequestToken token = new HttpRequestToken(context, null);
                                    token.requestStart();
                                }
                                listener.onFail(type, e.getLocalizedMessage());
                                Logger.e("token is out of date");
                            } else {
                                listener.onFail(type, e.getLocalizedMessage());
                                Logger.e(e.getLocalizedMessage() + " has appeared when you try to parse the response of this url :" + url + "to JSONObject1");
                            }
                        } else {
                            // jsonObject is still null only when parsing failed, so non-JSON text
                            // is handed to onSuccess as is.
                            listener.onSuccess(type, response);
                            Logger.e(e.getLocalizedMessage() + " has appeared when you try to parse the response of this url :" + url + "to JSONObject2");
                        }
                    }
                }
            },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every transport error gives onFail an empty message and also shows a
                        // toast, so callers need not show their own.
                        listener.onFail(type, "");
                        Toaster.showShort(context, "网络异常,请检查网络连接!");
                        Logger.e("--->" + error+ " has appeared when you try to request:" + url);
                    }
                }
            ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        if(NetworkUtil.getInstance().isNetworkConnected(context)){
            add2RequestQueue(request, context);
        }else {
            listener.onFail(type,TipMsg.HTTP_NO_CONNECTION);
        }
    }


    /**
     * 将请求加入到请求队列中
     */
    private void add2RequestQueue(Request<?> request, Object tag) {
        // Tagging with the Context lets cancelRequest(context) drop every pending request from
        // that screen.
        if (tag != null)
            request.setTag(tag);
        mRequestQueue.add(request);
    }

    /**
     * Cancels all queued or in-flight requests carrying this tag; their listeners are then not
     * called.
     */
    public void cancelRequest(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

}
