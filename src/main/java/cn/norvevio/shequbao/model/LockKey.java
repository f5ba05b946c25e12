/*
 * Serializable bean for one key, holding id, flags, community, validity, name, key string, state
 * and phone, all as strings with plain accessors.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

/**
 * 用于封装密钥信息的实体类
 */
public class LockKey implements Serializable {

	private String keyPkno;
	private String useFlag;
	private String community;
	/**
	 * validity is free text with no date or range check here, so the caller must judge expiry.
	 */
	private String validity;
	private String keyName;
	/**
	 * keyStr is held and returned unchanged; this class neither encodes nor checks it.
	 */
	private String keyStr;
	/**
	 * The field and its accessors keep the spelling auitState, so code that reads it must call
	 * getAuitState.
	 */
	private String auitState;
	private String phone;
	
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAuitState() {
		return auitState;
	}

	public void setAuitState(String auitState) {
		this.auitState = auitState;
	}

	public String getKeyPkno() {
		return keyPkno;
	}

	public void setKeyPkno(String keyPkno) {
		this.keyPkno = keyPkno;
	}

	public String getUseFlag() {
		return useFlag;
	}

	public void setUseFlag(String useFlag) {
		this.useFlag = useFlag;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyStr() {
		return keyStr;
	}

	public void setKeyStr(String keyStr) {
		this.keyStr = keyStr;
	}
	
	
	

}
