/*
 * Fetches pages of mall goods from one search endpoint in four variants (default listing, by
 * category, by name and by chosen sort), which differ only in parameters and the BlkConstant type
 * tag. Every response goes through onSuccess into a DataTask. The DataTask parses the nested JSON
 * into a MallDetailInfo off the main thread and hands it to the callback in onPostExecute.
 * toDealResult builds the goods list with their spec groups and spec combinations.
 */
package cn.norvevio.shequbao.http;

import android.content.Context;
import android.os.AsyncTask;

import cn.norvevio.shequbao.constant.BlkConstant;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.model.mall.MallDetailInfo;
import cn.norvevio.shequbao.model.mall.MallGoodInfo;
import cn.norvevio.shequbao.model.mall.MallGoodSpecList;
import cn.norvevio.shequbao.model.mall.MallGoodSpecListEc;
import cn.norvevio.shequbao.model.mall.MallSpecGoodList;
import cn.norvevio.shequbao.model.mall.MallSpecGoodListEc;
import cn.norvevio.shequbao.utils.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取商城商品列表和查询商品列表
 * 
 * 
 */
public class HttpRequestMallMainSearch extends HttpRequestAction {
	public HttpRequestMallMainSearch(Context context, HttpResultCallBack callBackListener) {
		super(context, callBackListener);
	}

	/**
	 * Constant names are sent as-is via toString: SortName.salesNum becomes "salesNum" and
	 * SortOrder.desc becomes "desc".
	 */
	public enum SortName {
		inputTime, salesNum, hotNum, discountPrice
	}

	public enum SortOrder {
		desc, asc
	}

	/**
	 * Newest first: sortName is fixed to inputTime and sortOrder to desc.
	 */
	public void doActionForMainDefault(String memPk, String communityId, int pageNum, int pageSize) {
		Map<String, String> map = getVerificationParams();
		map.put("memPk", memPk);
		map.put("communityId", communityId);
		map.put("sortName", SortName.inputTime.toString());
		map.put("pageNum", "" + pageNum);
		map.put("pageSize", "" + pageSize);
		map.put("sortOrder", SortOrder.desc.toString());
		doAction(BlkConstant.TYPE_OF_GET_DEFAULT_MALL, "https://community.example/app/homePage/searchGoods.do", map);
	}

	/**
	 * No sortName is sent for a category listing, only catePkno with a fixed desc order.
	 */
	public void doActionForMainCatePkno(String memPk, String communityId, int pageNum, int pageSize, String catePkno) {
		Map<String, String> map = getVerificationParams();
		map.put("memPk", memPk);
		map.put("catePkno", catePkno);
		map.put("communityId", communityId);
		map.put("pageNum", "" + pageNum);
		map.put("pageSize", "" + pageSize);
		map.put("sortOrder", SortOrder.desc.toString());
		doAction(BlkConstant.TYPE_OF_MALL_CATEPKNO, "https://community.example/app/homePage/searchGoods.do", map);
	}

	/**
	 * The caller picks sortName but the order is always desc; goodName is left out when null.
	 */
	public void doActionForSearchName(String memPk, String communityId, int pageNum, int pageSize, String goodName,
			String sortName) {
		Map<String, String> map = getVerificationParams();
		Logger.e("sortName---------->" + sortName);
		map.put("memPk", memPk);
		map.put("communityId", communityId);
		map.put("pageNum", "" + pageNum);
		map.put("pageSize", "" + pageSize);
		map.put("sortName", sortName);
		map.put("sortOrder", SortOrder.desc.toString());
		if (goodName != null) {
			map.put("goodName", "" + goodName);
		}
		doAction(BlkConstant.TYPE_OF_GET_NAME_MALL, "https://community.example/app/homePage/searchGoods.do", map);
	}

	/**
	 * Both sort field and direction come from the caller; sortBy is sent under the sortOrder key.
	 */
	public void doActionForSearchType(String memPk, String communityId, int pageNum, int pageSize, String sortName, String sortBy) {
		Logger.e("sortName---------->" + sortName);
		Map<String, String> map = getVerificationParams();
		map.put("memPk", memPk);
		map.put("communityId", communityId);
		map.put("pageNum", "" + pageNum);
		map.put("pageSize", "" + pageSize);
		map.put("sortName", sortName);
		map.put("sortOrder", sortBy);
		doAction(BlkConstant.TYPE_OF_GET_TYPE_MALL, "https://community.example/app/homePage/searchGoods.do", map);
	}

	@Override
	public void onSuccess(int type, Object jsonObject) {
		// Parsing is handed to an AsyncTask rather than to super.onSuccess, so the callback
		// receives the parsed MallDetailInfo, delivered later from onPostExecute.
		DataTask dataTask = new DataTask(type, jsonObject.toString());
		dataTask.execute();
	}

	private class DataTask extends AsyncTask<String, String, Object> {
		private String mResult;
		private int mType;

		public DataTask(int type, String result) {
			this.mResult = result;
			mType = type;
		}

		/**
		 * Runs on a worker thread, so the heavy parsing in toDealResult stays off the UI thread.
		 * params is ignored because the input was captured in the constructor.
		 */
		@Override
		protected Object doInBackground(String... params) {
			Object object = toDealResult(mResult);
			Logger.e("doInBackground");
			return object;
		}

		/**
		 * onPostExecute runs on the main thread, so the callback can update views directly.
		 */
		@Override
		protected void onPostExecute(Object result) {
			mCallBackListener.onSuccess(mType, result);
		}
	}

	/**
	 * Expected shape: a "list" holding a count and a goods array, where each good carries
	 * mapList.data with goodsSpecList and an optional specGoodList. When list is exactly "{}", the
	 * MallDetailInfo is returned with no goods list and no count set.
	 */
	private Object toDealResult(String jsonObject) {
		MallDetailInfo mallDetailInfo = new MallDetailInfo();
		List<MallGoodInfo> mallGoodInfoList = new ArrayList<MallGoodInfo>();
		Object listValue = JSON.parseObject(jsonObject).get("list");
		if (!listValue.toString().equals("{}")) {
			JSONObject list = JSON.parseObject(listValue.toString());
			int count = list.getInteger("count");
			mallDetailInfo.setCount(count);
			Object goods = list.get("goods");
			JSONArray array = JSON.parseArray(goods.toString());
			for (int i = 0; i < array.size(); i++) {
				Logger.e(array.size() + "---array position-----" + i);
				String result = array.get(i).toString();
				MallGoodInfo goodInfo = JSON.parseObject(result, MallGoodInfo.class);
				Object mapList = JSON.parseObject(result).get("mapList");
				Object data = JSON.parseObject(mapList.toString()).get("data");
				// Every good must carry mapList.data.goodsSpecList, since each step of this chain
				// parses the previous value without a null check.
				Object goodsSpecList = JSON.parseObject(data.toString()).get("goodsSpecList");
				JSONArray goodsSpecListArray = JSON.parseArray(goodsSpecList.toString());
				List<MallGoodSpecListEc> mallGoodSpecListEcs = new ArrayList<MallGoodSpecListEc>();
				for (int j = 0; j < goodsSpecListArray.size(); j++) {
					String resultj = goodsSpecListArray.get(j).toString();
					MallGoodSpecList goodSpecList = JSON.parseObject(resultj, MallGoodSpecList.class);
					
					// Entries are grouped in order. An entry whose raw JSON contains "ecGoodsspec"
					// opens a new group built from that value, and every entry, including the
					// opener, is appended to the latest group. For entries A(ec), B, C(ec), D this
					// yields groups [A, B] and [C, D]. The first entry must therefore contain
					// ecGoodsspec, or there is no group to append to.
					boolean isContainEcGoodsspec = resultj.contains("ecGoodsspec");
					if(isContainEcGoodsspec){
						Object ecGoodsspec = JSON.parseObject(resultj).get("ecGoodsspec");
						MallGoodSpecListEc mallGoodSpecListEc = JSON.parseObject(ecGoodsspec.toString(), MallGoodSpecListEc.class);
						mallGoodSpecListEc.setMallGoodSpecListList(new ArrayList<MallGoodSpecList>());
						mallGoodSpecListEcs.add(mallGoodSpecListEc);
					}
					mallGoodSpecListEcs.get(mallGoodSpecListEcs.size() - 1).getMallGoodSpecListList().add(goodSpecList);
				}
				
				Object specGoodList = JSON.parseObject(data.toString()).get("specGoodList");
				List<MallSpecGoodList> mallSpecGoodLists = new ArrayList<MallSpecGoodList>();
				// specGoodList may be absent, which leaves the good with an empty combination
				// list.
				if (specGoodList != null) {
					JSONArray specGoodListArray = JSON.parseArray(specGoodList.toString());
					for (int k = 0; k < specGoodListArray.size(); k++) {
						String resultk = specGoodListArray.get(k).toString();
						MallSpecGoodList specList = JSON.parseObject(resultk, MallSpecGoodList.class);
						// ecGoodsspecdetail1 is required for every combination. detail2 and
						// detail3 are parsed only when present and not empty, and are set to null
						// otherwise.
						Object ecGoodsspecdetail1 = JSON.parseObject(resultk).get("ecGoodsspecdetail1");
						MallSpecGoodListEc mallSpecGoodListEc1 = JSON.parseObject(ecGoodsspecdetail1.toString(),
								MallSpecGoodListEc.class);
						Object ecGoodsspecdetail2 = JSON.parseObject(resultk).get("ecGoodsspecdetail2");
						MallSpecGoodListEc mallSpecGoodListEc2 = null;
						if (ecGoodsspecdetail2 != null && !"".equals(ecGoodsspecdetail2)) {
							mallSpecGoodListEc2 = JSON.parseObject(ecGoodsspecdetail2.toString(),
									MallSpecGoodListEc.class);
						}
						MallSpecGoodListEc mallSpecGoodListEc3 = null;
						Object ecGoodsspecdetail3 = JSON.parseObject(resultk).get("ecGoodsspecdetail3");
						if (ecGoodsspecdetail3 != null && !"".equals(ecGoodsspecdetail3)) {
							mallSpecGoodListEc3 = JSON.parseObject(ecGoodsspecdetail3.toString(),
									MallSpecGoodListEc.class);
						}
						specList.setMallSpecGoodListEc(mallSpecGoodListEc1);
						specList.setEcGoodsspecdetail2(mallSpecGoodListEc2);
						specList.setEcGoodsspecdetail3(mallSpecGoodListEc3);
						mallSpecGoodLists.add(specList);
					}
				}
				goodInfo.setMallGoodSpecListEcs(mallGoodSpecListEcs);
				// Every good gets the page-level count from the list, not a per-good value.
				goodInfo.setCount(count);
				goodInfo.setMallSpecGoodLists(mallSpecGoodLists);
				mallGoodInfoList.add(goodInfo);
			}
			mallDetailInfo.setMallGoodInfos(mallGoodInfoList);
		}

		return mallDetailInfo;
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		super.onFail(type, erroMsg);
	}
}
