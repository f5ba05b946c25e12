/*
 * Serializable bean for a lock's base record, holding ids and two names with plain accessors.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

/**
 * @describe 挂锁密钥信息基本类
 */

public class LockAndKeyBase implements Serializable {

	private String pid;
	private String userDefinePkno;
	/**
	 * The field name starts with a capital letter, so the setter assigns it without this: the
	 * parameter differs in case and does not shadow it.
	 */
	private String LockNickName;
	private String lockPkno;
	private String myDefineName;
	
	
	public String getUserDefinePkno() {
		return userDefinePkno;
	}
	public void setUserDefinePkno(String userDefinePkno) {
		this.userDefinePkno = userDefinePkno;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getLockNickName() {
		return LockNickName;
	}
	public void setLockNickName(String lockNickName) {
		LockNickName = lockNickName;
	}
	public String getLockPkno() {
		return lockPkno;
	}
	public void setLockPkno(String lockPkno) {
		this.lockPkno = lockPkno;
	}
	public String getMyDefineName() {
		return myDefineName;
	}
	public void setMyDefineName(String myDefineName) {
		this.myDefineName = myDefineName;
	}
	
}
