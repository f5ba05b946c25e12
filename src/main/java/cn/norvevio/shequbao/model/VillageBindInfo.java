/*
 * Groups a BindBaseInfo, a SysCommunity and a SysHouseOwner; all three are Serializable, so the
 * whole object can be serialized.
 */
package cn.norvevio.shequbao.model;

import java.io.Serializable;

public class VillageBindInfo implements Serializable {

	/**
	 * Each part is null until its setter runs, so readers must check before use.
	 */
	private BindBaseInfo baseInfo;
	private SysCommunity sysCommunity;
	private SysHouseOwner sysHouseOwner;

	public BindBaseInfo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(BindBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

	public SysCommunity getSysCommunity() {
		return sysCommunity;
	}

	public void setSysCommunity(SysCommunity sysCommunity) {
		this.sysCommunity = sysCommunity;
	}

	public SysHouseOwner getSysHouseOwner() {
		return sysHouseOwner;
	}

	public void setSysHouseOwner(SysHouseOwner sysHouseOwner) {
		this.sysHouseOwner = sysHouseOwner;
	}

}
