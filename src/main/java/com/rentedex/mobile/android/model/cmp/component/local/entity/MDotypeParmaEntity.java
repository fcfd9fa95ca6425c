/*
 * Generic holder for the array of objects a page marks as selected when it calls a local
 * component; the array reference is stored and returned as is.
 */
package com.rentedex.mobile.android.model.cmp.component.local.entity;

/**
 * 页面调用本地组件时传入的参数：selected为页面选中的对象
 */
public class MDotypeParmaEntity<T> {

	private T[] selected;

	public T[] getSelected() {
		return selected;
	}

	public void setSelected(T[] selected) {
		this.selected = selected;
	}
}
