/*
 * Bundles what a client needs after logging in to the messaging service: the server address, port,
 * the user's jid and a password, all stored as given.
 */
package com.rentedex.apps.m1.uc.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 致信（UC）的登录信息，登录后 ip、jid 存入 AppContext 的缓存
 */
public class MUcLoginInfo extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// UC 服务器地址（也是文件服务器地址）
	private String ip;
	// UC 服务器端口
	private int port;
	// 当前用户的 jid
	private String jid;
	// 登录口令
	private String password;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	/**
	 * The port is a plain int with no range check; an object that was never set reports 0.
	 */
	public void setPort(int port) {
		this.port = port;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
