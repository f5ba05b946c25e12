/*
 * Uploads a list of streams as one multipart/form-data POST, then reads the JSON reply according
 * to the type. For TYPE_OF_UPLOAD_IMG it stores the returned imgUrl as the current user's head
 * image URL. The constructor starts an AsyncTask at once, and doInBackground runs uploadFile off
 * the UI thread. uploadFile writes each map entry as a form field, then each stream in list order
 * as a part named file. It closes all streams after reading the response code and passes the
 * decoded body to resultDeal. Every callback is posted with runOnUiThread, and failures report
 * "上传失败!" or an empty string.
 */
package cn.norvevio.shequbao.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.UserInfo;

import com.alibaba.fastjson.JSON;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**发送文件类
 * 
 *
 */
public class HttpRequestUploadHeadImage {


	/**
	 * Connect and read timeouts in milliseconds: 20 * 1000 = 20 seconds.
	 */
	private static final int TIME_OUT = 20*1000;   
	private static final String CHARSET = "utf-8"; 
	private Activity mActivity;
	private HttpResultCallBack mCallBack;
	/**
	 * Selects the file part's extension and the branch taken in resultDeal, and is passed back as
	 * the first callback argument.
	 */
	private int mType;

	/**
	 * The upload begins inside the constructor. The task reads and closes every stream in the
	 * list, so the caller must not reuse them.
	 */
	public HttpRequestUploadHeadImage(Activity activity, List<InputStream> ins, Map<String, String> map, String url, HttpResultCallBack callBack, int type) {
		mCallBack = callBack;
		mActivity = activity;
		mType = type;
		UploadAsyncTask uploadAsyncTask = new  UploadAsyncTask(ins,map,url);
		uploadAsyncTask.execute();
	}

	/*** 
	 * 上传文件的线程
	 *
	 */
	public class  UploadAsyncTask extends AsyncTask<String, Void, Integer>{
		private List<InputStream> ins;
		private Map<String, String> map;
		private String mUrl;

		public  UploadAsyncTask(List<InputStream> ins, Map<String, String> map, String url) {
			this.ins = ins;
			this.map = map;
			mUrl = url;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.e("上传result", ""+result);
			if(result == 1){
			}
		}


		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}


		@Override
		protected Integer doInBackground(String... params) {
			return uploadFile(ins, map, mUrl);
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}   
	}

	/***
	 * 上传文件
	 */
	@SuppressWarnings("resource")
	private int uploadFile(List<InputStream> inputStreams, Map<String, String> map, String requestUrl) {
		// A random UUID boundary is unlikely to appear inside field values or file bytes, where it
		// would end a part early.
		String BOUNDARY = UUID.randomUUID().toString();  
		String PREFIX = "--" , LINE_END = "\r\n";  
		String CONTENT_TYPE = "multipart/form-data";   

		int isSuccess = 0;
		OutputStream outputStream = null;
		try {  
			Log.e("RequestURL", requestUrl);
			URL url = new URL(requestUrl);  
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
			conn.setReadTimeout(TIME_OUT);  
			conn.setConnectTimeout(TIME_OUT);  
			conn.setDoInput(true);  //允许输入流  
			conn.setDoOutput(true); //允许输出流  
			conn.setUseCaches(false);  //不允许使用缓存  
			conn.setRequestMethod("POST");  //请求方式  
			conn.setRequestProperty("Charset", CHARSET);  //设置编码  
			conn.setRequestProperty("connection", "keep-alive");   
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);  
			outputStream = conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(outputStream);  
			StringBuilder params = new StringBuilder();
			//发送请求参数  
			for (Map.Entry<String, String> entry : map.entrySet()) {// 构建表单字段内容  
				params.append(PREFIX).append(BOUNDARY).append(LINE_END);  
				params.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"").append(LINE_END);  
				params.append(LINE_END);  
				params.append(entry.getValue()).append(LINE_END);  
			}  
			byte[] paramBytes = params.toString().getBytes();
			dos.write(paramBytes);  
			//发送文件数据  
			if(inputStreams != null){
				// Every stream becomes its own part with the same field name file and the same
				// fixed filename. Two streams therefore give two file parts, in list order.
				for (int i = 0; i < inputStreams.size(); i++) {
					Logger.e("inputStreams---------->");
					StringBuffer sb = new StringBuffer();  
					sb.append(PREFIX);  
					sb.append(BOUNDARY);  
					sb.append(LINE_END);  
					// Only the extension depends on the type: the voice type gets .amr and every
					// other type .jpg.
					if(mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE){
						sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""+"123456"+".amr\"").append(LINE_END);
					} else {
						sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""+"123456"+".jpg\"").append(LINE_END);
					}
					sb.append("Content-Type: application/octet-stream; charset=utf-8").append(LINE_END);  
					sb.append(LINE_END);  
					dos.write(sb.toString().getBytes());  
					//循环一次读1KB的文件数据  
					byte[] bytes = new byte[1024];  
					int len = 0;  
					// Each stream is copied in 1 KB chunks until read returns -1, writing only len
					// bytes per pass.
					while((len=inputStreams.get(i).read(bytes))!=-1){  
						dos.write(bytes,0,len);  
					}
					// This CRLF ends the part before the next delimiter or the closing one.
					dos.write(LINE_END.getBytes());    
				}
			}
			// The trailing "--" after the boundary tells the server that no parts follow.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();  
			dos.write(end_data);  
			Log.e("end_data", new String(end_data));
			dos.flush();  
			//上传完成后获取响应码  
			int res = conn.getResponseCode();  
			// The streams are closed once the response code is read, before the body is handled,
			// and again in the catch. Any path that reaches either point closes them.
			closeInputStream(inputStreams);
			Log.e("这里", "获取服务器流");
			if (res == 200) {  //文件上传成功  
				// The reader decodes the body as UTF-8, so each read yields one decoded char
				// rather than a raw byte.
				InputStreamReader is = new InputStreamReader(conn.getInputStream(), CHARSET);
				StringBuilder result = new StringBuilder();
				int ch = 0;
				while((ch = is.read())!=-1){
					result.append((char)ch);
				}
				Log.e("upload result", result.toString());
				resultDeal(result.toString());
				return isSuccess;
			}else{ 
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCallBack.onFail(mType, "上传失败!");
					}
				});
			}  
		} catch (IOException | RuntimeException e) { // a reply that is not the expected JSON fails too
			closeInputStream(inputStreams);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mCallBack.onFail(mType, "上传失败!");
				}
			});
			e.printStackTrace();
		} finally {
			// The output stream is closed on every path, and a close error is only logged.
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;  
	}

	/**
	 * Closes each stream and logs an IOException from one, then moves on so the rest still close.
	 */
	private void closeInputStream(List<InputStream> ins) {
		if (ins == null) {
			return;
		}
		for (InputStream s : ins) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传文件成功之后，根据type不同，做出不同的处理
	 * @param result 返回的json字符串
	 */
	private void resultDeal(final String result) {
		// data is read for every type, though the chat branch never uses it. A reply without data
		// leaves it null, so the IMG and default branches throw on data.toString(), and the caller
		// turns that into onFail.
		Object data = JSON.parseObject(result).get("data");
		// For example, the reply {"data":{"imgUrl":"u"}} sets the user's head image URL to u and
		// sends u to onSuccess.
		if(mType == BlkConstant.TYPE_OF_UPLOAD_IMG){
			final Object url = JSON.parseObject(data.toString()).get("imgUrl");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread, so the shared UserInfo user is updated on the main
					// thread just before the listener is told.
					UserInfo.getInstance().getUser().setHeadimageurl(url.toString()+"");
					mCallBack.onSuccess(BlkConstant.TYPE_OF_UPLOAD_IMG, url);
				}
			});
			
		} else if(mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE || mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE){
			// Chat types pass the raw reply text to onSuccess without parsing it.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Logger.e("TYPE_OF_UPLOAD_CHAT_VOICE_FILE----------->"+result);
					mCallBack.onSuccess(mType, result);
				}
			});
		}else {
			// Any other type expects data.msgcode. Both "1" and 1 parse to 1 and call onSuccess
			// with 1; any other number calls onFail with an empty string. A non-numeric msgcode
			// throws NumberFormatException here.
			final int msgCode = Integer.parseInt(JSON.parseObject(data.toString()).get("msgcode").toString());

			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Logger.e("msgcode---->" + msgCode);
					if (msgCode == 1) {
						mCallBack.onSuccess(mType, msgCode);
					} else {
						mCallBack.onFail(mType, "");
					}
				}
			});
		}
	}

}
