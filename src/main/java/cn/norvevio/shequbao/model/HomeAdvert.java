/*
 * Serializable bean for one home-page advert, with ids, times, image paths, a link and two char
 * flags exposed through plain accessors.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

/**
 * @describe 首页广告实体类
 */

public class HomeAdvert implements Serializable {
	
	private String advertisingPkno;
	private String inputTime;
	private String imagePath;
	private String url;
	/**
	 * advertisingTime and inputTime are both plain text; no date parsing happens here.
	 */
	private String advertisingTime;
	private String img;
	private String longDesc;
	private char isdeleteFlag;
	private char isupdown;
	/**
	 * completeImgUrl is stored independently of img and imagePath; nothing here builds it from
	 * them, so whoever fills the object must set it.
	 */
	private String completeImgUrl;
	
	
	public String getCompleteImgUrl() {
		return completeImgUrl;
	}
	public void setCompleteImgUrl(String completeImgUrl) {
		this.completeImgUrl = completeImgUrl;
	}
	public String getAdvertisingTime() {
		return advertisingTime;
	}
	public void setAdvertisingTime(String advertisingTime) {
		this.advertisingTime = advertisingTime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getLongDesc() {
		return longDesc;
	}
	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}
	public String getAdvertisingPkno() {
		return advertisingPkno;
	}
	public void setAdvertisingPkno(String advertisingPkno) {
		this.advertisingPkno = advertisingPkno;
	}
	public String getInputTime() {
		return inputTime;
	}
	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public char getIsupdown() {
		return isupdown;
	}
	public void setIsupdown(char isupdown) {
		this.isupdown = isupdown;
	}
	public char getIsdeleteFlag() {
		return isdeleteFlag;
	}
	public void setIsdeleteFlag(char isdeleteFlag) {
		this.isdeleteFlag = isdeleteFlag;
	}
	 
	 
}
