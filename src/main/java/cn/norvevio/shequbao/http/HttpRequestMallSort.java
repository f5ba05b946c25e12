/*
 * Loads the mall category tree and returns a list of top-level categories, each with its direct
 * child categories attached.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.mall.MallSortRoot;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 分类
 * 
 * 
 */
public class HttpRequestMallSort extends HttpRequestAction {

	public HttpRequestMallSort(Context context,
			HttpResultCallBack callBackListener) {
		super(context, callBackListener);
	}

	public void requestStart() {
		doAction(BlkConstant.TYPE_OF_MALL_SORT, "https://community.example/app/classify/findCateList.do", getVerificationParams());
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		super.onFail(type, erroMsg);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		// Only TYPE_OF_MALL_SORT results are forwarded; any other type produces no callback.
		if (type == BlkConstant.TYPE_OF_MALL_SORT) {
			super.onSuccess(type, getData(jsonObject.toString()));
		}
	}

	/**
	 * cateList maps "root" to the top-level array and each parent catePkno to that parent's
	 * children. For example, with root [{catePkno:"7"}] and a key "7" holding two entries,
	 * category 7 gets those two as its children. A root category with no matching key gets no
	 * child list. Only one level of children is attached.
	 */
	private List<MallSortRoot> getData(Object jsonObject) {

		Object cateList = JSON.parseObject(jsonObject.toString()).get(
				"cateList");
		JSONObject cateMap = JSON.parseObject(cateList.toString());
		Object root = cateMap.get("root");
		List<MallSortRoot> mallSortRootList = JSON.parseArray(root.toString(),
				MallSortRoot.class);
		Logger.e("mallSortRootList.size()------->" + mallSortRootList.size());
		for (int i = 0; i < mallSortRootList.size(); i++) {
			Logger.e(mallSortRootList.get(i).toString());
			if (cateMap.containsKey(mallSortRootList.get(i).getCatePkno())) {
				Object objectPkno = cateMap.get(mallSortRootList.get(i).getCatePkno());
				List<MallSortRoot> list = JSON.parseArray(
						objectPkno.toString(), MallSortRoot.class);
				mallSortRootList.get(i).setMallSortRootList(list);
			}
		}
		return mallSortRootList;
	}
	
	
}
