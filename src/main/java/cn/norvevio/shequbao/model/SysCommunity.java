/*
 * Serializable bean for one community record, holding ids, city, name, description, address, area,
 * zip code and an audit flag, with plain accessors.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

public class SysCommunity implements Serializable {

	private String communityPkno;
	/**
	 * companyPkno also appears in Feedbacks, and nothing here ties the two values together.
	 */
	private String companyPkno;
	private String cityName;
	private String communityName;
	private String description;
	private char isauditFlag;
	private String address;
	private String areaPkno;
	/**
	 * zipcode is a String, so leading zeros are kept, and no format check is applied.
	 */
	private String zipcode;
	
	
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCompanyPkno() {
		return companyPkno;
	}

	public void setCompanyPkno(String companyPkno) {
		this.companyPkno = companyPkno;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getCommunityPkno() {
		return communityPkno;
	}

	public void setCommunityPkno(String communityPkno) {
		this.communityPkno = communityPkno;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public char getIsauditFlag() {
		return isauditFlag;
	}

	public void setIsauditFlag(char isauditFlag) {
		this.isauditFlag = isauditFlag;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaPkno() {
		return areaPkno;
	}

	public void setAreaPkno(String areaPkno) {
		this.areaPkno = areaPkno;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

}
