/*
 * Fetches the locks and keys a member holds in a community and turns the reply into LockAndKeyInfo
 * objects. requestStart posts the member and community numbers to GET_LOCK_KEY. onSuccess takes
 * the lockAndKey array from the reply and parses each element twice: once whole into
 * LockAndKeyBase, and once to pull out its nested lockKey object. The callback receives the
 * resulting list in reply order.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.Url;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.LockAndKeyBase;
import cn.norvevio.shequbao.model.LockAndKeyInfo;
import cn.norvevio.shequbao.model.LockKey;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取到锁和钥匙列表
 * 
 * 
 */
public class HttpRequestBindAreaLockList extends HttpRequestAction {

	public HttpRequestBindAreaLockList(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}

	public void requestStart(String memPk, String communityPkno) {

		Map<String, String> params = getVerificationParams();
		params.put("memPkno", memPk);
		params.put("communityPkno", communityPkno);
		doAction(BlkConstant.TYPE_OF_GET_LOCK_KEY, Url.GET_LOCK_KEY, params);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		Logger.e("" + jsonObject.toString());
		if (type == BlkConstant.TYPE_OF_GET_LOCK_KEY) {
			List<LockAndKeyInfo> lockAndKeyInfoList = new ArrayList<LockAndKeyInfo>();
			// The reply must be an object whose lockAndKey field holds a JSON array; jsonObject is
			// reused to hold that field before it is parsed as an array.
			jsonObject = JSON.parseObject(jsonObject.toString()).get("lockAndKey");
			JSONArray jsArray = JSON.parseArray(jsonObject.toString());
			for (int i = 0; i < jsArray.size(); i++) {
				String jsonStr = jsArray.get(i).toString();
				// The same element text feeds both the LockAndKeyBase mapping and the lockKey
				// lookup, so one element yields a base and, separately, a LockKey.
				LockAndKeyBase base = JSON.parseObject(jsonStr, LockAndKeyBase.class);
				Object lockKeyStr = JSON.parseObject(jsonStr).get("lockKey");
				LockKey key = null;
				// A missing or empty-string lockKey leaves key null, but the entry is still added;
				// e.g. three elements, one lacking lockKey, yield three entries, one of them with
				// a null LockKey.
				if (lockKeyStr != null && !"".equals(lockKeyStr)) {
					key = JSON.parseObject(lockKeyStr.toString(), LockKey.class);
				}
				LockAndKeyInfo lockAndKeyInfo = new LockAndKeyInfo();
				lockAndKeyInfo.setLockAndKeyBase(base);
				lockAndKeyInfo.setLockKey(key);
				lockAndKeyInfoList.add(lockAndKeyInfo);
			}
			super.onSuccess(type, lockAndKeyInfoList);
		}
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		super.onFail(type, erroMsg);
	}
}
