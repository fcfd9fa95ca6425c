/*
 * Plain holder for a selection result: the chosen NodeEntity items plus a send type and a branch
 * flag.
 */
package com.rentedex.mobile.android.model.common.selector.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人结果（也是选人页面的初始选择），以JSON在页面之间传递
 */
public class MListNode {

	/** 选中的人员、部门等 */
	private List<NodeEntity> nodeList = new ArrayList<NodeEntity>();
	/** 发送类型 */
	private int sendType;
	/** 分支节点是否选中：1选中 */
	private int fenZhiType;

	public List<NodeEntity> getNodeList() {
		return nodeList;
	}

	/**
	 * Replaces the default empty list with the given one, null included, so getNodeList can return
	 * null after this call.
	 */
	public void setNodeList(List<NodeEntity> nodeList) {
		this.nodeList = nodeList;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public int getFenZhiType() {
		return fenZhiType;
	}

	public void setFenZhiType(int fenZhiType) {
		this.fenZhiType = fenZhiType;
	}
}
