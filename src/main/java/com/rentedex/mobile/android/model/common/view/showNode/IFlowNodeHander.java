package com.rentedex.mobile.android.model.common.view.showNode;

import android.view.View;

import com.rentedex.mobile.android.model.common.view.showNode.entity.NodeItemInformation;

/**
 * 节点点击后的处理：每个节点按钮的事件与处理过程分开，由使用流程图的界面实现。
 */
public interface IFlowNodeHander {
	/** 节点操作 */
	public abstract void handerNode(View v, NodeItemInformation nodeItem);
}
