/*
 * Serializable holder that pairs an int count with a list of MallGoodInfo entries; the count is
 * set on its own and is never derived from the list's size here.
 */
package cn.norvevio.shequbao.model.mall;

import java.io.Serializable;
import java.util.List;

public class MallDetailInfo implements Serializable {

	private int count;

	private List<MallGoodInfo> mallGoodInfos;

	public List<MallGoodInfo> getMallGoodInfos() {
		return mallGoodInfos;
	}

	public void setMallGoodInfos(List<MallGoodInfo> mallGoodInfos) {
		this.mallGoodInfos = mallGoodInfos;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
