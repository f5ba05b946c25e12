/*
 * Serializable bean for one submitted report, holding ids, type code, state, text, address and
 * image URLs, with plain accessors and no checks.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

public class Feedbacks implements Serializable {

	private String userPkno;
	private String buildingPkno;
	private String feedbackPkno;
	private String typeCode;// 报修类型的code
	private String state;
	private String inputTime;
	/**
	 * isdeleteFlag is a String here, unlike the char flag of the same name in HomeAdvert, so an
	 * unset value is null.
	 */
	private String isdeleteFlag;
	private String describeContent;// 文字描述
	private String feedbackNo;
	private String feedbackAddress;
	private String[] imageArray;// 多张图片的url
	private String tCode;
	/**
	 * stateDesc sits beside state, but nothing here derives one from the other, so each must be
	 * set on its own.
	 */
	private String stateDesc;
	private String companyPkno;
	private String membersPkno;
	
	
	
	
 
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getDescribeContent() {
		return describeContent;
	}
	public void setDescribeContent(String describeContent) {
		this.describeContent = describeContent;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Returns the stored array itself, not a copy, so changes a caller makes to its elements show
	 * up in this object too.
	 */
	public String[] getImageArray() {
		return imageArray;
	}
	/**
	 * Keeps the caller's array reference: a null argument leaves imageArray null, and later edits
	 * to the passed array change this object.
	 */
	public void setImageArray(String[] imageArray) {
		this.imageArray = imageArray;
	}
	public String getInputTime() {
		return inputTime;
	}
	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}
	public String getIsdeleteFlag() {
		return isdeleteFlag;
	}
	public void setIsdeleteFlag(String isdeleteFlag) {
		this.isdeleteFlag = isdeleteFlag;
	}
	public String getFeedbackAddress() {
		return feedbackAddress;
	}
	public void setFeedbackAddress(String feedbackAddress) {
		this.feedbackAddress = feedbackAddress;
	}
	public String getUserPkno() {
		return userPkno;
	}
	public void setUserPkno(String userPkno) {
		this.userPkno = userPkno;
	}
	 
	public String getBuildingPkno() {
		return buildingPkno;
	}
	public void setBuildingPkno(String buildingPkno) {
		this.buildingPkno = buildingPkno;
	}
	public String getStateDesc() {
		return stateDesc;
	}
	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}
	/**
	 * Accessor names follow the field as written, so the getter is gettCode and the setter is
	 * settCode.
	 */
	public String gettCode() {
		return tCode;
	}
	public void settCode(String tCode) {
		this.tCode = tCode;
	}
	 
	public String getFeedbackPkno() {
		return feedbackPkno;
	}
	public void setFeedbackPkno(String feedbackPkno) {
		this.feedbackPkno = feedbackPkno;
	}
	public String getMembersPkno() {
		return membersPkno;
	}
	public void setMembersPkno(String membersPkno) {
		this.membersPkno = membersPkno;
	}
	 
	public String getFeedbackNo() {
		return feedbackNo;
	}
	public void setFeedbackNo(String feedbackNo) {
		this.feedbackNo = feedbackNo;
	}
	public String getCompanyPkno() {
		return companyPkno;
	}
	public void setCompanyPkno(String companyPkno) {
		this.companyPkno = companyPkno;
	}
	
	
}
