/*
 * Gets the current weather for a city and keeps the last reply as a fallback. requestStart adds
 * cityName to the verification parameters and posts them. onSuccess caches the raw reply under the
 * key weather in shared preferences. getWeather then takes weather.result.data.realtime.weather,
 * adds realtime.wind.power to it as power, and passes that object to the parent. On failure a
 * cached reply goes through the same getWeather path, so the listener gets onSuccess with the last
 * cached data instead of an error.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class HttpRequestWeather extends HttpRequestAction{

	public HttpRequestWeather(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}
	
	public void requestStart(String cityName) {
		Map<String, String> params = getVerificationParams();
		Logger.e("cityName----------->"+cityName);
		params.put("cityName", cityName);
		doAction(BlkConstant.TYPE_OF_GET_WEATHER_FROM_LOCATION, "https://community-app.example/app/weatherApi/getWeatherByCity.do", params);
	}
	
	/**
	 * Shared-preferences key for the cached reply, read and written by both onSuccess and onFail.
	 */
	private String weatherName = "weather";
	@Override
	public void onSuccess(int type, Object jsonObject) {
		if(type == BlkConstant.TYPE_OF_GET_WEATHER_FROM_LOCATION){
			// The reply is cached before parsing, so even a reply with a nonzero error_code
			// replaces the cache.
			SharePreferenceUtil.put(weatherName, jsonObject.toString());
			getWeather(type, jsonObject);
		}
	}
	
	@Override
	public void onFail(int type, Object erroMsg) {
		if(type == BlkConstant.TYPE_OF_GET_WEATHER_FROM_LOCATION){
			// An empty string means nothing has been cached yet, so the original error goes to the
			// parent.
			String result = SharePreferenceUtil.get(weatherName, "").toString();
			if(result == null || result.equals("")){
				super.onFail(type, erroMsg);
			}else {
				// 请求失败时使用缓存的天气数据
				getWeather(type, result);
			}
		}
	}

	private void getWeather(int type, Object jsonObject) {
		//error_code
		JSONObject object = JSON.parseObject(jsonObject.toString());
		String weather = object.getString("weather");
		JSONObject weatherObject = JSON.parseObject(weather);
		int errorCode = weatherObject.getInteger("error_code");
		// Zero means success. Any other code calls the parent's onFail with an empty message,
		// including when the data came from the cache.
		if(errorCode == 0){
			String result = weatherObject.getString("result");
			JSONObject resultObject = JSON.parseObject(result);
			String data = resultObject.getString("data");
			JSONObject dataObject = JSON.parseObject(data);
			String realtime = dataObject.getString("realtime");
			JSONObject realtimeObject = JSON.parseObject(realtime);
			String weatherResult = realtimeObject.getString("weather");
			JSONObject realtimeWeather = JSON.parseObject(weatherResult);
			String windResult = realtimeObject.getString("wind");
			JSONObject wind = JSON.parseObject(windResult);
			// For example, a realtime of {"weather":{"info":"sun"},"wind":{"power":"3"}} yields
			// {"info":"sun","power":"3"}.
			realtimeWeather.put("power", wind.getString("power"));
			super.onSuccess(type, realtimeWeather);
		}else{
			super.onFail(type, "");
		}
	}

}
