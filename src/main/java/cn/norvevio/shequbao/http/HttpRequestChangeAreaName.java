/*
 * Sends a member's custom name for a lock to CHANGE_LOCK_NAME; the reply goes to the inherited
 * handlers unchanged.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.constant.Url;
import cn.norvevio.shequbao.interf.HttpResultCallBack;

import java.util.Map;

public class HttpRequestChangeAreaName extends HttpRequestAction {

	public HttpRequestChangeAreaName(Context context, HttpResultCallBack callBack) {
		super(context, callBack);
	}

	public void requestStart(String memPk, String lockPkno, String defineName, String userDefinePkno) {
		Map<String, String> params = getVerificationParams();
		params.put("memPkno", memPk);
		params.put("lockPkno", lockPkno);
		params.put("defineName", defineName);
		// Both null and "" leave userDefinePkno out of the request entirely, so the server sees no
		// such field rather than an empty one.
		if (userDefinePkno != null && !"".equals(userDefinePkno)) {
			params.put("userDefinePkno", userDefinePkno);
		}
		doAction(BlkConstant.TYPE_OF_CHANGE_DOOR_NAME, Url.CHANGE_LOCK_NAME, params);
	}
}
