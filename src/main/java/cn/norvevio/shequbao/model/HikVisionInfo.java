/*
 * Plain holder of camera and access settings, all seven as strings, with setter-then-getter pairs
 * and no validation.
 */
package cn.norvevio.shequbao.model;

/**
 * Unlike most classes in this package it does not implement Serializable, so it cannot be passed
 * where a Serializable value is required.
 */
public class HikVisionInfo {
	private String hikVisionFlag;//是否绑定萤石摄像头
	private String isAudit;//小区是否开放门禁
	private String deviceDomain;//设备域名
	private String hikLoginName;//萤石账号
	private String hikPassword;//萤石密码
	/**
	 * The port is text, so a caller that needs a number must parse it and handle a non-numeric or
	 * null value.
	 */
	private String hikPort;//萤石端口
	private String hikIp;//萤石ip
	
	public void setHikVisionFlag(String hikVisionFlag) {
		this.hikVisionFlag = hikVisionFlag;
	}
	public String getHikVisionFlag() {
		return hikVisionFlag;
	}

	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}
	public String getIsAudit() {
		return isAudit;
	}

	public void setDeviceDomain(String deviceDomain) {
		this.deviceDomain = deviceDomain;
	}
	public String getDeviceDomain() {
		return deviceDomain;
	}

	public void setHikLoginName(String hikLoginName) {
		this.hikLoginName = hikLoginName;
	}
	public String getHikLoginName() {
		return hikLoginName;
	}

	public void setHikPassword(String hikPassword) {
		this.hikPassword = hikPassword;
	}
	public String getHikPassword() {
		return hikPassword;
	}

	public void setHikPort(String hikPort) {
		this.hikPort = hikPort;
	}
	public String getHikPort() {
		return hikPort;
	}

	public void setHikIp(String hikIp) {
		this.hikIp = hikIp;
	}
	public String getHikIp() {
		return hikIp;
	}
	 
}
