/*
 * Holds, in static fields shared by the whole process, the choices gathered for one flow handling
 * step: property lists for added, forwarded and countersigned nodes, common-phrase text, an
 * attitude code, and hide, track and save flags. Every getter except isUse returns its stored
 * value only while isUse is true. Otherwise it yields null, 0 or false, so callers see an empty
 * state without the values being cleared. cleanData resets every stored choice but leaves isUse as
 * it was.
 */
package com.rentedex.mobile.android.flow.entity;

import com.rentedex.oainterface.common.PropertyList;

/**
 * 
 * FlowHandlerData 组装和保存
 * 
 */

public class FlowHandlerData {
	private static PropertyList JQPropertyList = null; // 加签节点需要的数据
	private static PropertyList ZHPropertyList = null; // 转发节点需要的数据
	private static PropertyList HQPropertyList = null; // 会签节点需要的数据
	private static String content = null;// 常用语
	/**
	 * Holds 0 or one of the RentedexFlowConstant.C_iHandleAttitude codes (131, 132, 133).
	 */
	private static int atudo = 0; // 表态 0=没有 131 =同意 132=不同意 133=已阅
	private static boolean isHidd = false; // 隐藏意见
	private static boolean isTrack = false; // 跟踪
	private static boolean isZc = false; // 暂存
	/**
	 * Gate for all getters. Setters store values whatever its state, so values set while it is off
	 * show up as soon as setUse(true) is called.
	 */
	private static boolean isUse = false; // 是否启用

	public static PropertyList getJQPropertyList() {
		return isUse ? JQPropertyList : null;
	}

	public static void setJQPropertyList(PropertyList jQPropertyList) {
		JQPropertyList = jQPropertyList;
	}

	public static PropertyList getZHPropertyList() {
		return isUse ? ZHPropertyList : null;
	}

	public static void setZHPropertyList(PropertyList zHPropertyList) {
		ZHPropertyList = zHPropertyList;
	}

	public static PropertyList getHQPropertyList() {
		return isUse ? HQPropertyList : null;
	}

	public static void setHQPropertyList(PropertyList hQPropertyList) {
		HQPropertyList = hQPropertyList;
	}

	public static String getContent() {
		return isUse ? content : null;
	}

	public static void setContent(String content) {
		FlowHandlerData.content = content;
	}

	public static int getAtudo() {
		// For example, after setAtudo(132) with isUse false this returns 0; after setUse(true) it
		// returns 132.
		return isUse ? atudo : 0;
	}

	public static void setAtudo(int atudo) {
		FlowHandlerData.atudo = atudo;
	}

	public static boolean isHidd() {
		return isUse ? isHidd : false;
	}

	public static void setHidd(boolean isHidd) {
		FlowHandlerData.isHidd = isHidd;
	}

	public static boolean isTrack() {
		return isUse ? isTrack : false;
	}

	public static void setTrack(boolean isTrack) {
		FlowHandlerData.isTrack = isTrack;
	}

	public static boolean isZc() {
		return isUse ? isZc : false;
	}

	public static void setZc(boolean isZc) {
		FlowHandlerData.isZc = isZc;
	}

	public static boolean isUse() {
		return isUse;
	}

	public static void setUse(boolean isUse) {
		FlowHandlerData.isUse = isUse;
	}

	/**
	 * cleanData 重置转换数据需要的一些数据
	 */
	public static void cleanData() {
		JQPropertyList = null; // 加签节点需要的数据
		ZHPropertyList = null; // 转发节点需要的数据
		HQPropertyList = null; // 会签节点需要的数据
		content = null;// 常用语
		atudo = 0; // 表态 0=没有 131 =同意 132=不同意 133=已阅
		isHidd = false; // 隐藏意见
		isTrack = false; // 跟踪
		// isUse is not reset here, so a caller that also wants the gate off must call
		// setUse(false) separately.
		isZc = false;
	}

}
