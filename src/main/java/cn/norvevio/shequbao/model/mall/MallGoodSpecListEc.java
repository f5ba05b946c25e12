/*
 * Serializable bean for one spec group of a goods entry: four string fields plus a list of
 * MallGoodSpecList pairs, each reached through a pass-through getter and setter.
 */
package cn.norvevio.shequbao.model.mall;

import java.io.Serializable;
import java.util.List;

public class MallGoodSpecListEc implements Serializable {
	private String ecGoods;
	private String specName;
	private String serial;
	private String specPkno;
	/**
	 * Stored by reference exactly as given and null until set, so code iterating it has to handle
	 * the unset case and sees any later changes made to the list passed in.
	 */
	private List<MallGoodSpecList> mallGoodSpecListList;

	public List<MallGoodSpecList> getMallGoodSpecListList() {
		return mallGoodSpecListList;
	}

	public void setMallGoodSpecListList(
			List<MallGoodSpecList> mallGoodSpecListList) {
		this.mallGoodSpecListList = mallGoodSpecListList;
	}

	public String getEcGoods() {
		return ecGoods;
	}

	public void setEcGoods(String ecGoods) {
		this.ecGoods = ecGoods;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getSpecPkno() {
		return specPkno;
	}

	public void setSpecPkno(String specPkno) {
		this.specPkno = specPkno;
	}

}
