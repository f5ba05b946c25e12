/*
 * Uploads one chat voice or image stream as a multipart/form-data POST and records the path the
 * server returns on the ChatMessage. The constructor stores the activity, callback and type, then
 * starts an AsyncTask whose doInBackground runs uploadFile off the UI thread. uploadFile writes
 * each map entry as a form field, then the stream as a part named file, and closes the stream once
 * the response code is read. On HTTP 200 it hands the body to resultDeal. Every callback is posted
 * with runOnUiThread. On a non-200 reply or an IOException, onFail receives the ChatMessage
 * itself.
 */
package cn.norvevio.shequbao.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import chat.model.ChatMessage;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**发送文件类
 * 
 *
 */
public class HttpRequestUploadChatFile {


	/**
	 * Used for both the connect and read timeouts, in milliseconds: 20 * 1000 = 20 seconds.
	 */
	private static final int TIME_OUT = 20*1000;   
	private static final String CHARSET = "utf-8"; 
	private Activity mActivity;
	private HttpResultCallBack mCallBack;
	/**
	 * Picks the file part's extension and whether resultDeal reports a result, and is passed back
	 * as the first argument of every callback.
	 */
	private int mType;

	/**
	 * The upload starts inside the constructor, so building the object is the whole call. The task
	 * reads and closes the stream, so the caller must not reuse it.
	 */
	public HttpRequestUploadChatFile(Activity activity, InputStream ins, Map<String, String> map, String url, HttpResultCallBack callBack, int type, ChatMessage chatMessage) {
		mCallBack = callBack;
		mActivity = activity;
		mType = type;
		UploadAsyncTask uploadAsyncTask = new  UploadAsyncTask(ins,map,url,chatMessage);
		uploadAsyncTask.execute();
	}

	/*** 
	 * 上传文件的线程
	 *
	 */
	public class  UploadAsyncTask extends AsyncTask<String, Void, Integer>{
		private InputStream ins;
		private Map<String, String> map;
		private ChatMessage mMessage;
		private String mUrl;

		public  UploadAsyncTask(InputStream ins, Map<String, String> map, String url, ChatMessage message) {
			this.ins = ins;
			this.map = map;
			mUrl = url;
			mMessage = message;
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
			return uploadFile(ins, map, mUrl, mMessage);
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}   
	}

	/***
	 * 上传文件
	 */
	@SuppressWarnings("resource")
	private int uploadFile(InputStream inputStreams, Map<String, String> map, String requestUrl, final ChatMessage message) {
		// A random UUID boundary is unlikely to occur inside field values or file bytes, where it
		// would cut a part short.
		String BOUNDARY = UUID.randomUUID().toString();  
		// Each part opens with "--" + boundary + CRLF, and the body closes with "--" + boundary +
		// "--".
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
			// getBytes() uses the platform default charset, which is UTF-8 on Android, not the
			// CHARSET constant.
			byte[] paramBytes = params.toString().getBytes();
			dos.write(paramBytes);  
			//发送文件数据  
			if(inputStreams != null){
				StringBuffer sb = new StringBuffer();  
				sb.append(PREFIX);  
				sb.append(BOUNDARY);  
				sb.append(LINE_END);  
				// Only the extension follows the type: the voice type gets .amr and every other
				// type .jpg, under the same fixed base name.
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
				while((len=inputStreams.read(bytes))!=-1){  
					dos.write(bytes,0,len);  
				}
				// This CRLF ends the file part before the closing delimiter.
				dos.write(LINE_END.getBytes());    
			}
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();  
			dos.write(end_data);  
			Log.e("end_data", new String(end_data));
			// After the flush, reading the response code waits for the server's reply, bounded by
			// the 20-second read timeout.
			dos.flush();  
			//上传完成后获取响应码  
			int res = conn.getResponseCode();  
			// Reached on both 200 and non-200 replies, so the caller's stream is closed either
			// way. The catch closes it when an exception comes first.
			closeStream(inputStreams);
			Log.e("这里", "获取服务器流");
			// Each byte read becomes one char, so the body is taken as single-byte text before
			// resultDeal parses it.
			if (res == HttpURLConnection.HTTP_OK) {  //文件上传成功  
				InputStream is = conn.getInputStream();  
				StringBuilder result = new StringBuilder();
				int ch = 0;
				while((ch = is.read())!=-1){
					result.append((char)ch);
				}
				is.close();
				conn.disconnect();
				
				Log.e("upload result", result.toString());
				resultDeal(result.toString(), message);
				return isSuccess;
			}else{ 
				// On any status other than 200, the failure value is the ChatMessage itself rather
				// than a text.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCallBack.onFail(mType, message);
					}
				});
			}  
		} catch (final IOException e) {
			closeStream(inputStreams);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mCallBack.onFail(mType, message);
				}
			});
			e.printStackTrace();
		} finally {
			// The output stream is closed on every path; the connection is disconnected only after
			// a 200 reply has been read.
			closeStream(outputStream);
		}
		return isSuccess;  
	}

	/**
	 * Accepts null, and logs and swallows an IOException so cleanup never throws.
	 */
	private void closeStream(Closeable ins) {
		if (ins == null) {
			return;
		}
		try {
			ins.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传文件成功之后，根据type不同，做出不同的处理
	 * @param result 返回的json字符串
	 * @param message 需要写入上传地址的聊天消息
	 */
	private void resultDeal(final String result, final ChatMessage message) {
		// Only the voice and image chat types produce a callback. For any other type a 200 reply
		// is read and neither onSuccess nor onFail is called.
		if(mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE || mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Parsing runs on the UI thread. The top-level local_file value becomes the
					// message's upload URL, and the same ChatMessage object goes to onSuccess.
					String fileName = JSON.parseObject(result).getString("local_file");
					message.setUploadUrl(fileName);
					Logger.e("TYPE_OF_UPLOAD_CHAT_VOICE_FILE----------->"+result);
					mCallBack.onSuccess(mType, message);
				}
			});
		}
	}
	

}
