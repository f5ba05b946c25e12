/*
 * Serializable holder of one binding record, with owner and member identifiers plus two default
 * flags, read and written only through plain getters and setters.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

public class BindBaseInfo implements Serializable {

	private String ownerkno;
	private char isdefaultBundle;
	private String isdefaultFlag;
	private String membersPkno;
	private String ownermemPkno;

	public String getOwnerkno() {
		return ownerkno;
	}

	public void setOwnerkno(String ownerkno) {
		this.ownerkno = ownerkno;
	}

	public char getIsdefaultBundle() {
		return isdefaultBundle;
	}

	public void setIsdefaultBundle(char isdefaultBundle) {
		this.isdefaultBundle = isdefaultBundle;
	}

	public String getIsdefaultFlag() {
		return isdefaultFlag;
	}

	public void setIsdefaultFlag(String isdefaultFlag) {
		this.isdefaultFlag = isdefaultFlag;
	}

	public String getMembersPkno() {
		return membersPkno;
	}

	public void setMembersPkno(String membersPkno) {
		this.membersPkno = membersPkno;
	}

	public String getOwnermemPkno() {
		return ownermemPkno;
	}

	public void setOwnermemPkno(String ownermemPkno) {
		this.ownermemPkno = ownermemPkno;
	}

}
