/*
 * Observable that keeps the changed node in a field and passes only the change type to observers,
 * so observers read getEntity during their callback.
 */
package com.rentedex.mobile.android.model.common.selector.utils;

import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;

import java.util.Observable;

/**
 * 已选节点的变化通知：通知内容为1（加入）或2（删除），变化的节点为getEntity
 */
public class SelectorObservable extends Observable {

	public static final int C_iNode_Add = 1;
	public static final int C_iNode_Delete = 2;

	private NodeEntity entity;

	public NodeEntity getEntity() {
		return entity;
	}

	/**
	 * 通知所有观察者
	 */
	public void notifyNode(NodeEntity entity, int type) {
		this.entity = entity;
		// Without setChanged, notifyObservers would not notify anyone.
		setChanged();
		notifyObservers(type);
	}
}
