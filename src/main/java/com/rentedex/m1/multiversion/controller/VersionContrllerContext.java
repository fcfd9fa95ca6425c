/*
 * Holds the current M1 and collaboration version numbers and names, plus a list of past M1 version
 * numbers, in one shared instance. Each field stays null until its setter is called, and every
 * setter stores its value as given.
 */
package com.rentedex.m1.multiversion.controller;

import java.util.List;

/**
 *  多版本控制环境：保存M1版本号，协同版本号，以及M1版本历史集合
 */
public class VersionContrllerContext {
	/**
	 * Created when the class is initialised, so every call to getVersionControllerContext returns
	 * this same object.
	 */
	private static final VersionContrllerContext context  = new VersionContrllerContext() ;
	private VersionContrllerContext(){}
	public static VersionContrllerContext getVersionControllerContext(){
		return context ;
	}

	private List<String>  historyM1VersionNo;

	/**
	 *   M1历史版本号集合
	 * @return
	 */
	public List<String> getHistoryM1VersionNo() {
		return historyM1VersionNo;
	}
	public void setHistoryM1VersionNo(List<String> historyM1VersionNo) {
		// Keeps the caller's list reference, so later changes to that list show through the
		// getter.
		this.historyM1VersionNo = historyM1VersionNo;
	}

	/**
	 *  M1版本号
	 */
	private String m1VersionNo;
	public String getM1VersionNo() {
		return m1VersionNo;
	}
	public void setM1VersionNo(String m1VersionNo) {
		this.m1VersionNo = m1VersionNo;
	}
	/**
	 *  M1版本名称
	 */
	private String m1VersionName;
	public String getM1VersionName() {
		return m1VersionName;
	}
	public void setM1VersionName(String m1VersionName) {
		this.m1VersionName = m1VersionName;
	}

	/**
	 *  协同版本号
	 */
	private String collaborationVersionNo;
	public String getCollaborationVersionNo() {
		return collaborationVersionNo;
	}
	public void setCollaborationVersionNo(String collaborationVersionNo) {
		this.collaborationVersionNo = collaborationVersionNo;
	}

	private String collaborationVersionName;

	/**
	 * 协同版本名称
	 * @return
	 */
	public String getCollaborationVersionName() {
		return collaborationVersionName;
	}
	public void setCollaborationVersionName(String collaborationVersionName) {
		this.collaborationVersionName = collaborationVersionName;
	}
}
