/*
 * Inserts new nodes into a node map, changing parent IDs and the parent/child lists. Nodes are
 * added either in series after a given node or in parallel between a new split node and a new join
 * node.
 */
package com.rentedex.mobile.android.chooseperson.util;

import android.util.Log;

import com.rentedex.mobile.android.common.entity.SaRentedexNodeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HanderNodeUtil {

	/**
	 * @param addType
	 *            1串行2并行节点类型，
	 */
	public void addNode(Map<String, SaRentedexNodeItem> nodeItemMap,
			String currNodeID, int addType, String servierType,
			SaRentedexNodeItem... nodeItem) {
		// Only logs, and only when items are given, the map is non-empty and the service type is
		// neither "A6" nor "A8". The map must be non-null whenever nodeItem is.
		if (nodeItem != null && nodeItem != null && nodeItemMap.size() != 0
				&& !"A6".equals(servierType) && !"A8".equals(servierType)) {
			Log.d("error", "servierType  is noll");
		}
	}

	// A6的节点增的处理
	private void addNodeForA6(Map<String, SaRentedexNodeItem> nodeItemMap,
			String currNodeID, int addType, SaRentedexNodeItem... nodeItem) {
		// currNodeID must be in the map, and each node's childNode/preantNode lists must be
		// non-null.
		SaRentedexNodeItem currNode = nodeItemMap.get(currNodeID);

		if (1 == addType) {// 串行增节点
			// The old children are copied first, because the loop clears currNode.childNode on its
			// first pass.
			List<SaRentedexNodeItem> chlidList = currNode.childNode == null ? null
					: new ArrayList<SaRentedexNodeItem>(currNode.childNode);
			SaRentedexNodeItem tempp = currNode;
			// Chains the items: for current C with child D, adding A and B gives C→A→B, and D is
			// then re-parented to B.
			for (SaRentedexNodeItem item : nodeItem) {
				String[] tempS = { tempp.getId() };
				item.setParentID(tempS);
				item.preantNode.add(tempp);
				tempp.childNode.clear();
				tempp.childNode.add(item);
				tempp = item;
				nodeItemMap.put(item.getId(), item);
			}

			// 更新子节点的父节点信息
			if (chlidList != null) {
				// Old children point to the last inserted item, or to currNode itself if no items
				// were given.
				for (SaRentedexNodeItem itemC : chlidList) {
					itemC.preantNode.clear();
					itemC.preantNode.add(tempp);
					String[] parentID = { tempp.getId() };
					itemC.setParentID(parentID);
				}
			}

		} else if (2 == addType) { // 并行增节点
			SaRentedexNodeItem tempp = currNode;
			// A split node is hung as currNode's only child, and every new item becomes a sibling
			// under it.
			SaRentedexNodeItem tempSplit = CreatNewNodeUtil.creatSplitNode(tempp
					.getId());
			tempSplit.preantNode.add(tempp);
			tempp.childNode.clear();
			tempp.childNode.add(tempSplit);
			nodeItemMap.put(tempSplit.getId(), tempSplit);
			tempp = tempSplit;
			String[] joinPrentID = new String[nodeItem.length];
			int i = 0;
			for (SaRentedexNodeItem item : nodeItem) {
				String[] tempSs = { tempp.getId() };
				item.setParentID(tempSs);
				item.preantNode.add(tempp);
				tempp.childNode.add(item);
				joinPrentID[i] = item.getId();
				nodeItemMap.put(item.getId(), item);
				i++;
			}

			// The join node's parent IDs are the new items; its parent/child lists are not set
			// here.
			SaRentedexNodeItem tempJoin = CreatNewNodeUtil
					.creatJoinNode(joinPrentID);
			nodeItemMap.put(tempJoin.getId(), tempJoin);
		}
	}

	private void setChildNodePreant(Map<String, SaRentedexNodeItem> nodeItemMap,
			String currNodeID, SaRentedexNodeItem chileItem) {
		SaRentedexNodeItem currNode = nodeItemMap.get(currNodeID);
		List<SaRentedexNodeItem> chlidList = currNode.childNode;
		if (chlidList != null) {
			for (SaRentedexNodeItem item : chlidList) {
			}
		}

	}

	// A8的节点增的处理
	private void addNodeForA8(Map<String, SaRentedexNodeItem> nodeItemMap,
			String currNodeID, int addType, SaRentedexNodeItem... nodeItem) {
	}

}
