package com.rentedex.mobile.android.flow.utile;

import android.view.View;

import com.rentedex.mobile.android.common.entity.NodeItemInformation;

/**
 * 
 * Interface IFlowNodeHander.
 * 
 * 封装每个节点按钮操作后的事件，
 * 
 * 前端仅仅需要创建接口按钮就行了，实质还是需要将每个按钮和处理过程分开，这样如果按钮多了，就会有一个很长的onclick事件，
 * 
 * 这样不便于维护；
 * 
 */
public interface IFlowNodeHander {
	/** 节点操作 */
	public abstract void handerNode(View v, NodeItemInformation nodeItem);
}
