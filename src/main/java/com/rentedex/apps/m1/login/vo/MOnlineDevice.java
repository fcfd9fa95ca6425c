/*
 * Records one login session: device type code, source IP and login time.
 */
package com.rentedex.apps.m1.login.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Date;

/**
 * 在线设备（登录记录）
 */
public class MOnlineDevice extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 设备类型，0 为 PC
	private int type;
	// 登录 IP
	private String ip;
	// 登录时间
	private Date onlineTime;

	/**
	 * Defaults to 0, the PC code, when never set.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Returns the stored Date itself; since Date is mutable, changing it changes this record.
	 */
	public Date getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(Date onlineTime) {
		this.onlineTime = onlineTime;
	}
}
