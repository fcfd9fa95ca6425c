/*
 * Base class for the selector list views. Each subclass creates the adapter and draws its rows
 * from orgList. update keeps orgList and the adapter in step with a SelectorObservable that
 * reports one added or deleted NodeEntity at a time. listener receives the select and deselect
 * taps that subclasses wire up through LayoutUtils.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.utils.LayoutUtils;
import com.rentedex.mobile.android.model.common.selector.utils.SelectorObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 选人页面中的一个列表：记录已选的项，已选节点栏有变化时同步列表中的勾选
 */
public abstract class ListObserverLayout extends LinearLayout implements Observer {

	/**
	 * Set in each subclass constructor, and update does nothing while it is still null.
	 */
	protected TArrayListAdapter<MChooseOrg> adapter;
	/** 已选的项 */
	protected List<MChooseOrg> orgList = new ArrayList<MChooseOrg>();
	protected OnAddDeleteNodeListener listener;

	public ListObserverLayout(Context context) {
		super(context);
	}

	public ListObserverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnAddDeleteNodeListener(OnAddDeleteNodeListener l) {
		this.listener = l;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Notifications from any other kind of Observable are ignored.
		if (adapter == null || !(observable instanceof SelectorObservable)) {
			return;
		}
		NodeEntity entity = ((SelectorObservable) observable).getEntity();
		// data must be an Integer, because any other type throws ClassCastException when it is
		// unboxed here. Codes other than add and delete are ignored.
		if ((Integer) data == SelectorObservable.C_iNode_Add) {
			LayoutUtils.addNode(entity, orgList, adapter, null);
		} else if ((Integer) data == SelectorObservable.C_iNode_Delete) {
			LayoutUtils.deleteNode(entity, orgList, adapter, null);
		}
	}
}
