/*
 * Serializable name/pkno pair kept in MallGoodSpecListEc's list; it has the same two fields as
 * MallSpecGoodListEc but is a separate type, so one cannot be passed where the other is expected.
 */
package cn.norvevio.shequbao.model.mall;

import java.io.Serializable;

public class MallGoodSpecList implements Serializable {
	/**
	 * 商品规格内容名
	 */
	private String specdetailName;
	/**
	 * 商品规格内容id
	 */
	private String specdetailPkno;

	public String getSpecdetailName() {
		return specdetailName;
	}

	public void setSpecdetailName(String specdetailName) {
		this.specdetailName = specdetailName;
	}

	public String getSpecdetailPkno() {
		return specdetailPkno;
	}

	public void setSpecdetailPkno(String specdetailPkno) {
		this.specdetailPkno = specdetailPkno;
	}
}
