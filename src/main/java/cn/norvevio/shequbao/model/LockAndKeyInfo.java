/*
 * Pairs one LockAndKeyBase with one LockKey, and both are Serializable, so the whole pair can be
 * serialized.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

/**
 * 挂锁密钥信息实体类
 */
public class LockAndKeyInfo implements Serializable {

	/**
	 * Either part stays null until its setter is called.
	 */
	private LockAndKeyBase lockAndKeyBase;
	private LockKey lockKey;
	
	 
	
	public LockAndKeyBase getLockAndKeyBase() {
		return lockAndKeyBase;
	}

	public void setLockAndKeyBase(LockAndKeyBase lockAndKeyBase) {
		this.lockAndKeyBase = lockAndKeyBase;
	}

	public LockKey getLockKey() {
		return lockKey;
	}

	public void setLockKey(LockKey lockKey) {
		this.lockKey = lockKey;
	}

	 
	
}
