/*
 * Volley request whose parsed response is the raw body bytes, passed unchanged to the listener on
 * delivery. The params map supplies the form body through Volley's default body encoding. The
 * cache entry comes from the response headers.
 */
package cn.norvevio.shequbao.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * 下载文件的请求, 返回文件的字节
 */
public class FileRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> mListener;
    private final Map<String, String> mParams;

    public FileRequest(int method, String url, Response.Listener<byte[]> listener,
                       Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Under Volley's default getBody, a null or empty map means no body is sent.
        return mParams;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // response.data is the whole body. parseCacheHeaders builds the cache entry from headers
        // such as Cache-Control, so the server decides how long it stays cached.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }
}
