/*
 * Serializable bean for one goods entry, holding identifiers, name, prices, new and hot flags,
 * text descriptions, several image strings and two nested lists of spec objects. Each field is
 * read and written only through a getter and setter that pass the value straight through, with no
 * validation or conversion. A field that was never set therefore reads as null, or as 0 for count.
 * Prices and flags are kept as strings, so any parsing, comparison or arithmetic has to happen in
 * the callers.
 */
package cn.norvevio.shequbao.model.mall;

import java.io.Serializable;
import java.util.List;

public class MallGoodInfo implements Serializable {

	private String goodPkno;
	private String goodName;
	/**
	 * Both prices are strings; nothing here checks that they are numeric or that the discount is
	 * below the regular price.
	 */
	private String goodPrice;
	private String discountPrice;
	private String isNewSell;
	private String img;
	private String unit;
	private String isHotSell;
	/**
	 * The only primitive field, so an unset count reads as 0 rather than null.
	 */
	private int count;
	private String simpleDesc;
	private String longDesc;
	private String imgDesc1;
	private String imgDesc2;
	private String imgDesc3;
	private String imgDesc4;
	private String imgCart;

	public String getImgCover() {
		return imgCover;
	}

	public void setImgCover(String imgCover) {
		this.imgCover = imgCover;
	}

	private String imgCover;

	public String getImgDesc4() {
		return imgDesc4;
	}

	public void setImgDesc4(String imgDesc4) {
		this.imgDesc4 = imgDesc4;
	}

	public String getImgDesc3() {
		return imgDesc3;
	}

	public void setImgDesc3(String imgDesc3) {
		this.imgDesc3 = imgDesc3;
	}

	public String getImgDesc2() {
		return imgDesc2;
	}

	public void setImgDesc2(String imgDesc2) {
		this.imgDesc2 = imgDesc2;
	}

	public String getImgDesc1() {
		return imgDesc1;
	}

	public void setImgDesc1(String imgDesc1) {
		this.imgDesc1 = imgDesc1;
	}

	public String getImgCart() {
		return imgCart;
	}

	public void setImgCart(String imgCart) {
		this.imgCart = imgCart;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Groups of MallGoodSpecListEc, each holding its own list of MallGoodSpecList name/pkno pairs;
	 * the setter stores the caller's list reference itself, so later edits to that list show
	 * through this object.
	 */
	private List<MallGoodSpecListEc> mallGoodSpecListEcs;

	public List<MallGoodSpecListEc> getMallGoodSpecListEcs() {
		return mallGoodSpecListEcs;
	}

	public void setMallGoodSpecListEcs(
			List<MallGoodSpecListEc> mallGoodSpecListEcs) {
		this.mallGoodSpecListEcs = mallGoodSpecListEcs;
	}

	/**
	 * Entries of MallSpecGoodList, each carrying its own price strings, a stock string and up to
	 * three MallSpecGoodListEc name/pkno references.
	 */
	private List<MallSpecGoodList> mallSpecGoodLists;

	public List<MallSpecGoodList> getMallSpecGoodLists() {
		return mallSpecGoodLists;
	}

	public void setMallSpecGoodLists(
			List<MallSpecGoodList> mallSpecGoodLists) {
		this.mallSpecGoodLists = mallSpecGoodLists;
	}

	public String getIsHotSell() {
		return isHotSell;
	}

	public void setIsHotSell(String isHotSell) {
		this.isHotSell = isHotSell;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIsNewSell() {
		return isNewSell;
	}

	public void setIsNewSell(String isNewSell) {
		this.isNewSell = isNewSell;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getGoodPkno() {
		return goodPkno;
	}

	public void setGoodPkno(String goodPkno) {
		this.goodPkno = goodPkno;
	}

	public String getGoodPrice() {
		return goodPrice;
	}

	public void setGoodPrice(String goodPrice) {
		this.goodPrice = goodPrice;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

}
