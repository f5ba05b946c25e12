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
	
	private String weatherName = "weather";
	@Override
	public void onSuccess(int type, Object jsonObject) {
		if(type == BlkConstant.TYPE_OF_GET_WEATHER_FROM_LOCATION){
			SharePreferenceUtil.put(weatherName, jsonObject.toString());
			getWeather(type, jsonObject);
		}
	}
	
	@Override
	public void onFail(int type, Object erroMsg) {
		if(type == BlkConstant.TYPE_OF_GET_WEATHER_FROM_LOCATION){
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
		JSONObject object1 = JSON.parseObject(weather);
		int error_code = object1.getInteger("error_code");
		if(error_code == 0){
			String result = object1.getString("result");
			JSONObject object2 = JSON.parseObject(result);
			String data = object2.getString("data");
			JSONObject object3 = JSON.parseObject(data);
			String realtime = object3.getString("realtime");
			JSONObject object4 = JSON.parseObject(realtime);
			String weatherResult = object4.getString("weather");
			JSONObject object5 = JSON.parseObject(weatherResult);
			String windResult = object4.getString("wind");
			JSONObject object6 = JSON.parseObject(windResult);
			object5.put("power", object6.getString("power"));
			super.onSuccess(type, object5);
		}else{
			super.onFail(type, "");
		}
	}

}
