/*
 * Serializable name/pkno pair referenced up to three times from each MallSpecGoodList; both fields
 * are plain strings with pass-through accessors.
 */
package cn.norvevio.shequbao.model.mall;

import java.io.Serializable;

public class MallSpecGoodListEc implements Serializable {
	private String specdetailName;
	private String specdetailPkno;

	public String getSpecdetailPkno() {
		return specdetailPkno;
	}

	public void setSpecdetailPkno(String specdetailPkno) {
		this.specdetailPkno = specdetailPkno;
	}

	public String getSpecdetailName() {
		return specdetailName;
	}

	public void setSpecdetailName(String specdetailName) {
		this.specdetailName = specdetailName;
	}

}
