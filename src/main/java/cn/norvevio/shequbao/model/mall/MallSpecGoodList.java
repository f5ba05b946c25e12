/*
 * Serializable bean for one spec goods entry: several price strings, a stock quantity string,
 * number and flag strings, and three MallSpecGoodListEc references. Fields are declared in between
 * the accessors, but each one is plain private state with a pass-through getter and setter.
 * Nothing is computed here, so unset fields read as null.
 */
package cn.norvevio.shequbao.model.mall;

import java.io.Serializable;

public class MallSpecGoodList implements Serializable {
	/**
	 * marketPrice, discountPrice, costPrice, distriPrice and costBonus are all kept as strings;
	 * this class does no arithmetic or format check on any of them.
	 */
	private String marketPrice;
	/**
	 * The first of three MallSpecGoodListEc slots; the other two are ecGoodsspecdetail2 and
	 * ecGoodsspecdetail3, so code that reads all three must call three differently named getters.
	 */
	private MallSpecGoodListEc mallSpecGoodListEc;

	public MallSpecGoodListEc getMallSpecGoodListEc() {
		return mallSpecGoodListEc;
	}

	public void setMallSpecGoodListEc(MallSpecGoodListEc mallSpecGoodListEc) {
		this.mallSpecGoodListEc = mallSpecGoodListEc;
	}

	public String getSpecgoodsNo() {
		return specgoodsNo;
	}

	public void setSpecgoodsNo(String specgoodsNo) {
		this.specgoodsNo = specgoodsNo;
	}

	private String specgoodsNo;
	private String specgoodsPkno;
	private String discountPrice;
	private String isdeleteFlag;
	private String costPrice;

	private String costBonus;

	public String getSpecgoodsPkno() {
		return specgoodsPkno;
	}

	public void setSpecgoodsPkno(String specgoodsPkno) {
		this.specgoodsPkno = specgoodsPkno;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getDistriPrice() {
		return distriPrice;
	}

	public void setDistriPrice(String distriPrice) {
		this.distriPrice = distriPrice;
	}

	public String getStoreQuantity() {
		return storeQuantity;
	}

	public void setStoreQuantity(String storeQuantity) {
		this.storeQuantity = storeQuantity;
	}

	private String distriPrice;
	/**
	 * Stock is a string, so a caller comparing it with a requested quantity has to parse it first.
	 */
	private String storeQuantity;
	private String ecGoods;

	public String getEcGoods() {
		return ecGoods;
	}

	public void setEcGoods(String ecGoods) {
		this.ecGoods = ecGoods;
	}

	public String getIsdeleteFlag() {
		return isdeleteFlag;
	}

	public void setIsdeleteFlag(String isdeleteFlag) {
		this.isdeleteFlag = isdeleteFlag;
	}

	public String getCostBonus() {
		return costBonus;
	}

	public void setCostBonus(String costBonus) {
		this.costBonus = costBonus;
	}

	private MallSpecGoodListEc ecGoodsspecdetail2;

	public MallSpecGoodListEc getEcGoodsspecdetail3() {
		return ecGoodsspecdetail3;
	}

	public void setEcGoodsspecdetail3(MallSpecGoodListEc ecGoodsspecdetail3) {
		this.ecGoodsspecdetail3 = ecGoodsspecdetail3;
	}

	public MallSpecGoodListEc getEcGoodsspecdetail2() {
		return ecGoodsspecdetail2;
	}

	public void setEcGoodsspecdetail2(MallSpecGoodListEc ecGoodsspecdetail2) {
		this.ecGoodsspecdetail2 = ecGoodsspecdetail2;
	}

	private MallSpecGoodListEc ecGoodsspecdetail3;

}
