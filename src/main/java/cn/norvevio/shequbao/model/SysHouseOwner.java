/*
 * Serializable bean for one owner record in a community, holding name, id card, two phone numbers,
 * house number, ids and two char flags.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

public class SysHouseOwner implements Serializable {

	private String createTime;
	private String ownerName;
	private char isownerFlag;
	/**
	 * Kept as text so leading zeros or letters survive, with no length or checksum check.
	 */
	private String owneridcardNo;
	/**
	 * The two phone numbers are separate fields with no priority or fallback between them, and
	 * either may be null.
	 */
	private String ownertelNo1;
	private String ownertelNo2;
	/**
	 * communityPkno shares its name with the field in SysCommunity; VillageBindInfo carries one of
	 * each, but nothing here checks that they agree.
	 */
	private String communityPkno;
	private String houseNo;// 门牌号
	private String ownerPkno;
	private char isauditFlag;
	

	

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public char getIsownerFlag() {
		return isownerFlag;
	}

	public void setIsownerFlag(char isownerFlag) {
		this.isownerFlag = isownerFlag;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwneridcardNo() {
		return owneridcardNo;
	}

	public void setOwneridcardNo(String owneridcardNo) {
		this.owneridcardNo = owneridcardNo;
	}

	public String getOwnertelNo1() {
		return ownertelNo1;
	}

	public void setOwnertelNo1(String ownertelNo1) {
		this.ownertelNo1 = ownertelNo1;
	}

	public String getOwnertelNo2() {
		return ownertelNo2;
	}

	public void setOwnertelNo2(String ownertelNo2) {
		this.ownertelNo2 = ownertelNo2;
	}

	public char getIsauditFlag() {
		return isauditFlag;
	}

	public void setIsauditFlag(char isauditFlag) {
		this.isauditFlag = isauditFlag;
	}

	public String getCommunityPkno() {
		return communityPkno;
	}

	public void setCommunityPkno(String communityPkno) {
		this.communityPkno = communityPkno;
	}

	public String getOwnerPkno() {
		return ownerPkno;
	}

	public void setOwnerPkno(String ownerPkno) {
		this.ownerPkno = ownerPkno;
	}
 
}
