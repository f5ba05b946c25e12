/*
 * Serializable bean for one saved goods item, holding its ids, name, unit, prices, description and
 * image fields as strings, with plain accessors and no logic.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

/**
 * @describe 收藏商品实体类
 */

public class Collection implements Serializable {
	
	/**
	 * imgDesc1 is declared apart from imgDesc2 through imgDesc4, but all four behave alike: each
	 * is a separate String with its own accessor, not an array.
	 */
	private String imgDesc1;
	private String collectionPkno;
	/**
	 * collectingTime is kept as text; no parsing or date type is applied here.
	 */
	private String collectingTime;
	private String goodPkno;
	private String goodName;
	private String unit;
	/**
	 * Prices are kept as String, so any arithmetic or comparison needs parsing by the caller, and
	 * an unset price is null, not zero.
	 */
	private String goodPrice;
	private String discountPrice;
	
	private String img;
	private String imgCover;
	/**
	 * isNewSell and isHotSell are Strings, not booleans, so callers must compare their text, and
	 * an unset flag is null.
	 */
	private String isNewSell;
	private String isHotSell;
	private String simpleDesc;
	private String longDesc;
	
	private String imgCart;
	private String imgDesc2;
	private String imgDesc3;
	private String imgDesc4;
	
	
	public String getImgDesc1() {
		return imgDesc1;
	}
	public void setImgDesc1(String imgDesc1) {
		this.imgDesc1 = imgDesc1;
	}
	public String getCollectionPkno() {
		return collectionPkno;
	}
	public void setCollectionPkno(String collectionPkno) {
		this.collectionPkno = collectionPkno;
	}
	public String getCollectingTime() {
		return collectingTime;
	}
	public void setCollectingTime(String collectingTime) {
		this.collectingTime = collectingTime;
	}
	public String getGoodPkno() {
		return goodPkno;
	}
	public void setGoodPkno(String goodPkno) {
		this.goodPkno = goodPkno;
	}
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getGoodPrice() {
		return goodPrice;
	}
	public void setGoodPrice(String goodPrice) {
		this.goodPrice = goodPrice;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
	public String getImgCover() {
		return imgCover;
	}
	public void setImgCover(String imgCover) {
		this.imgCover = imgCover;
	}
	public String getIsNewSell() {
		return isNewSell;
	}
	public void setIsNewSell(String isNewSell) {
		this.isNewSell = isNewSell;
	}
	public String getIsHotSell() {
		return isHotSell;
	}
	public void setIsHotSell(String isHotSell) {
		this.isHotSell = isHotSell;
	}
	public String getSimpleDesc() {
		return simpleDesc;
	}
	public void setSimpleDesc(String simpleDesc) {
		this.simpleDesc = simpleDesc;
	}
	public String getLongDesc() {
		return longDesc;
	}
	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}
	public String getImgCart() {
		return imgCart;
	}
	public void setImgCart(String imgCart) {
		this.imgCart = imgCart;
	}
	
	public String getImgDesc2() {
		return imgDesc2;
	}
	public void setImgDesc2(String imgDesc2) {
		this.imgDesc2 = imgDesc2;
	}
	public String getImgDesc3() {
		return imgDesc3;
	}
	public void setImgDesc3(String imgDesc3) {
		this.imgDesc3 = imgDesc3;
	}
	public String getImgDesc4() {
		return imgDesc4;
	}
	public void setImgDesc4(String imgDesc4) {
		this.imgDesc4 = imgDesc4;
	}
	
	
}
