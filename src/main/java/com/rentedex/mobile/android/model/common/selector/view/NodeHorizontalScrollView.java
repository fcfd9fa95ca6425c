/*
 * Horizontal bar holding the selected NodeViews in a single inner LinearLayout, mirrored in
 * nodeViewList in the same order. Nodes are matched by type and ID, so a different NodeView for
 * the same entity counts as the same node. Each add or delete is sent as a type 1 or 2
 * notification to observers registered with addObserver. A listener can be told when the first
 * layout has happened.
 */
package com.rentedex.mobile.android.model.common.selector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.utils.SelectorObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 选人页面顶部的已选节点栏：横向排列已选的人员、部门等，点一个节点可去掉它（不可编辑的除外）。
 * 节点的加入和去掉通知给各列表（SelectorObservable）。
 */
public class NodeHorizontalScrollView extends HorizontalScrollView {

	/**
	 * 第一次布局完成（可以加入初始节点）
	 */
	public interface OnLayoutedListener {
		public void onlayout();
	}

	private LinearLayout container;
	private List<NodeView> nodeViewList = new ArrayList<NodeView>();
	private SelectorObservable observable = new SelectorObservable();
	private OnLayoutedListener onLayoutedListener;
	private boolean layouted = false;

	public NodeHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}

	public NodeHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// A HorizontalScrollView holds one child, so every node goes into this container.
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void addObserver(Observer o) {
		observable.addObserver(o);
	}

	public void setOnLayoutedListener(OnLayoutedListener l) {
		this.onLayoutedListener = l;
		// If layout has already happened, the new listener is called at once, so a late listener
		// still fires.
		if (layouted && l != null) {
			l.onlayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only the first layout triggers the listener; later layouts do nothing here.
		if (!layouted) {
			layouted = true;
			if (onLayoutedListener != null) {
				// 在布局之后加节点
				post(new Runnable() {
					@Override
					public void run() {
						onLayoutedListener.onlayout();
					}
				});
			}
		}
	}

	public List<NodeView> getNodeViewList() {
		return nodeViewList;
	}

	/** 同一节点：类型和ID相同 */
	private int indexOf(NodeEntity entity) {
		// Linear scan that compares type and ID only, and returns the first match or -1.
		for (int i = 0; i < nodeViewList.size(); i++) {
			NodeEntity e = nodeViewList.get(i).getNodeContent();
			if (e.getType() == entity.getType() && e.getId() == entity.getId()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 加入节点（已有时不重复加入）
	 */
	public void addNode(final NodeView node) {
		NodeEntity entity = node.getNodeContent();
		// A duplicate is ignored without any notification.
		if (indexOf(entity) != -1) {
			return;
		}
		nodeViewList.add(node);
		container.addView(node);
		// Non-editable nodes get no click handler, so they leave only when deleteNode is called
		// directly.
		if (entity.getCanEdit() != NodeEntity.C_iSelector_UC_cannotEdit) {
			node.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteNode(node);
				}
			});
		}
		// Posted so the scroll happens after the new node is laid out, bringing the newest node
		// into view at the right end.
		post(new Runnable() {
			@Override
			public void run() {
				fullScroll(FOCUS_RIGHT);
			}
		});
		observable.notifyNode(entity, SelectorObservable.C_iNode_Add);
	}

	/**
	 * 去掉与node相同的节点
	 */
	public void deleteNode(NodeView node) {
		// The node passed in may be a different view with the same type and ID; the stored view is
		// the one removed.
		int index = indexOf(node.getNodeContent());
		if (index == -1) {
			return;
		}
		NodeView old = nodeViewList.remove(index);
		container.removeView(old);
		// Observers receive the entity of the removed stored view.
		observable.notifyNode(old.getNodeContent(), SelectorObservable.C_iNode_Delete);
	}
}
