/*
 * Turns a list of flow or document node items into a drawn graph inside a FrameLayout. layout()
 * runs a fixed pipeline. It wraps the items into NodeItemInformation objects keyed by id, links
 * parents and children, and pairs each split with its join. It then computes each node's column
 * (level_H) and vertical span (level_V), turns those into pixel x/y, and inflates one view per
 * ordinary node. onLayout places those views at the stored x/y by matching view tags to node ids,
 * and onDraw draws connector lines from the same coordinates. The lookup maps are shared by every
 * step, so the steps must run in the order layout() calls them.
 */
package com.rentedex.mobile.android.selectnextnode.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.entity.NodeItemInformation;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;
import com.rentedex.mobile.android.flow.utile.IFlowNodeHander;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleDesc;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexBranchCondition;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem_Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentNodeShowForA8 extends FrameLayout {
	/**
	 * Selects how the constructor casts data: FLOW expects a RentedexFlowNode, DOC a
	 * RentedexDocumentNode. Any other value leaves the view empty with the default size.
	 */
	public static final int C_iNODETYPE_FLOW = 1;
	public static final int C_iNODETYPE_DOC = 2;

	/**
	 * Holds only the root node, from which every later traversal starts.
	 */
	Process process;
	private String currentNodeID;
	/**
	 * Pairs a split id with its join, and the reverse. doInitSplitAndJoinMap fills them first, and
	 * findJoin/findSplit extend them lazily.
	 */
	Map<String, NodeItemInformation> splitJoinMap;
	Map<String, NodeItemInformation> joinSplitMap;
	/**
	 * Memo for getBranchLevelV, keyed by node id.
	 */
	Map<String, Integer> branchLevelVMap;

	private IFlowNodeHander flowNodeHander = null;
	private IFlowNodeHander flowNodeFZChoose = null;
	private IFlowNodeHander flowNodeXRChoose = null;
	/**
	 * Keyed by the numeric value of a node id. A node found here gets the FZ choice row, and its
	 * inflated view is stored in mapChoosePersonView under the same key.
	 */
	Map<Long, RentedexRelativeRoleDesc> mapChoosePerson = null;
	Map<Long, View> mapChoosePersonView = null;
	List<RentedexFlowNodeItem> flowNodeItem = null;
	String startNodeId;
	private Map<String, NodeItemInformation> flowNodeMap = new HashMap<String, NodeItemInformation>();
	private Map<String, NodeItemInformation> flowNodeSplit = new HashMap<String, NodeItemInformation>();
	private Map<String, NodeItemInformation> flowNodeJoin = new HashMap<String, NodeItemInformation>();

	/**
	 * Becomes true as soon as two items carry different non-zero company ids; node names then get
	 * the company short name appended.
	 */
	boolean isShowCommplayName = false;

	/**
	 * Default spacing values. layout() overwrites all five with the results of PxToDipUtile.dip2px
	 * before any position is computed. x_distance is the column step after an ordinary node, and
	 * x_distance_S is the step used next to a split or join. y_distance is one vertical unit, and
	 * w_half/h_half are the offsets that the connector lines use.
	 */
	int x_distance = 110;
	int x_distance_S = 80;
	int y_distance = 100;
	int h_half = 45;
	int w_half = 75;

	/**
	 * Running maxima filled by countLevelH and countLevelV; countDistance and countPosition scale
	 * them into pixels.
	 */
	int maxLevel_H = 0;
	int maxLevel_V = 0;

	private Context context;

	/**
	 * These defaults survive when there are no items. Otherwise layout() copies the static
	 * mc_height/mc_width here.
	 */
	public int currentViewHight = 2000;
	public int currentViewWeith = 0;

	public DocumentNodeShowForA8(int nodeType, Context context, Object data,
			String currentNodeID,
			Map<Long, RentedexRelativeRoleDesc> mapChoosePerson) {
		super(context);
		// ViewGroups skip onDraw by default, and this flag is what lets the connector lines in
		// onDraw appear.
		setWillNotDraw(false);

		this.mapChoosePerson = mapChoosePerson;
		this.mapChoosePersonView = new HashMap<Long, View>();
		this.context = context;
		this.currentNodeID = currentNodeID;
		if (nodeType == C_iNODETYPE_FLOW) {
			RentedexFlowNode node = (RentedexFlowNode) data;
			this.flowNodeItem = node.getNodes();
		} else if (nodeType == C_iNODETYPE_DOC) {
			RentedexDocumentNode node = (RentedexDocumentNode) data;
			this.flowNodeItem = node.getNodes();
		} else {

			// Unknown type: flowNodeItem stays null and no layout runs.
			return;
		}

		// Builds the whole graph and inflates the node views here, before any handler setter can
		// be called.
		layout("false");
	}

	/**
	 * First pass: every item must be in flowNodeMap before initData can resolve parent ids. The
	 * item whose getParentID() is null becomes the start node, and with several such items the
	 * last one wins. Company ids of 0 or absent are ignored for the name check, so ids 7, 0, 7
	 * keep the flag false while 7, 9 set it.
	 */
	private void putNodeToMap() {
		long tempId = 0L;
		for (RentedexFlowNodeItem item : flowNodeItem) {
			if (item.getCompany() != null && item.getCompany().getId() != 0) {
				if (tempId == 0) {
					tempId = item.getCompany().getId();
				} else if (tempId != item.getCompany().getId()) {
					isShowCommplayName = true;
				}
			}
			if (item.getParentID() == null) {
				startNodeId = item.getId();
			}
			NodeItemInformation node = new NodeItemInformation();
			node.item = item;
			flowNodeMap.put(item.getId(), node);
		}
	}

	/**
	 * Second pass: sets the split/join/end flags from the entity name and links each node to its
	 * parents in both directions. This lets traversals go down through childNode and up through
	 * preantNode.
	 */
	private void initData() {
		for (RentedexFlowNodeItem item : flowNodeItem) {
			NodeItemInformation node = flowNodeMap.get(item.getId());
			node.item = item;
			String id = item.getId();
			if ("split".equals(item.getEntityName())) {
				node.isSplit = true;
				flowNodeSplit.put(id, node);
			} else if ("join".equals(item.getEntityName())) {
				node.isJoin = true;
				flowNodeJoin.put(id, node);
			} else if ("end".equals(item.getEntityName())) {
				node.isEnd = true;
			}

			// Parent ids that are not in flowNodeMap are silently dropped.
			String[] parentID = item.getParentID();
			List<String> ps = new ArrayList<String>();
			if (parentID != null) {
				for (String pId : parentID) {
					NodeItemInformation pNode = flowNodeMap.get(pId);
					if (pNode != null) {
						node.preantNode.add(pNode);
						pNode.childNode.add(node);
						ps.add(pId);
					}
				}
			}
		}
	}

	void AutoLayout() {
		process = new Process();
		process.startNode = flowNodeMap.get(startNodeId);

	}

	// 调用此函数，进行自动布局
	public void layout(String isNew) {
		// 初始化splitJoinMap,joinSplitMap
		splitJoinMap = new HashMap<String, NodeItemInformation>();
		joinSplitMap = new HashMap<String, NodeItemInformation>();
		branchLevelVMap = new HashMap<String, Integer>();

		this.x_distance = PxToDipUtile.dip2px(context, 110);
		this.x_distance_S = PxToDipUtile.dip2px(context, 80);
		this.y_distance = PxToDipUtile.dip2px(context, 100);
		this.h_half = PxToDipUtile.dip2px(context, 45);
		this.w_half = PxToDipUtile.dip2px(context, 75);
		// Order matters. Pairing splits and joins must come before countLevelV calls findJoin.
		// Both level passes must finish before countPosition reads level_H, level_V and index.
		// countDistance must precede countPosition, because countPosition can overwrite mc_width
		// when it places a leaf.
		if (this.flowNodeItem != null) {
			String temp = "";
			ArrayList<NodeItemInformation> splitArr = new ArrayList<NodeItemInformation>();
			putNodeToMap();
			// 为所有节点赋值
			initData();
			// 为节点布局，组成process
			AutoLayout();
			// 前深序遍历，获得进出分支Map
			doInitSplitAndJoinMap(process.startNode, splitArr, temp);
			// 递归，计算节点横纵向级别
			countLevelH(process.startNode, 0);
			countLevelV(process.startNode, 0);
			// 计算节点的坐标
			countDistance();
			countPosition(process.startNode, isNew);
			// 将节点添加到界面上
			addItems();

			// mc_height/mc_width are static and shared by all instances, so they are copied into
			// this instance right after being computed.
			this.currentViewHight = mc_height;
			this.currentViewWeith = mc_width;
		}
	}

	// 递归求节点的纵向级别
	public void countLevelV(NodeItemInformation node, int index) {
		// A level_V above zero marks a node as already measured. This memoises the recursion and
		// keeps the values the split case below forces on descendants and on the join.
		if (node.level_V > 0)
			return;
		List<NodeItemInformation> preantNode = node.preantNode;
		List<NodeItemInformation> children = node.childNode;
		// Records the node's position in the calling parent's child list. countPosition later
		// reads it to add up the bands of earlier siblings.
		node.index = index;

		// 没有子节点,纵坐标设为1
		if (children.size() == 0) {
			node.level_V = 1;
			return;
		}
		// Default: a node spans the sum of its children's spans; for example, children spanning 1
		// and 2 give 3.
		int result = 0;
		int i = 0;
		for (NodeItemInformation ii : children) {
			NodeItemInformation child = ii;
			countLevelV(child, i);
			result += child.level_V;
			i++;
		}
		node.level_V = result;
		if (node.level_V > maxLevel_V) {

			maxLevel_V = node.level_V;
		}
		// 对分支节点的处理，纵坐标的级别等于路线中节点最多的路的节点个数
		if (node.isSplit) {
			// For each child, a split takes the largest span among that child (if it is a split)
			// and any split between it and the matching join, or 1 when there are none. These
			// values are summed, and the total is never less than the child count. Example:
			// children A and B lead straight to the join, so each gives 1, and the split and its
			// join both get 2.
			NodeItemInformation join = findJoin(node);
			int resultt = 0;
			for (NodeItemInformation nn : children) {
				NodeItemInformation child = nn;
				List<NodeItemInformation> splits = findAllSplit(child, join);
				int max = 1;
				if (child.isSplit)
					splits.add(child);
				for (NodeItemInformation j : splits) {
					countLevelV(j, j.index);
					if (max < j.level_V)
						max = j.level_V;
				}
				resultt += max;
			}
			if (resultt < children.size())
				resultt = children.size();
			node.level_V = resultt;
			if (resultt > maxLevel_V)
				maxLevel_V = resultt;
			// The join shares the split's span; countPosition compares this span with the join's
			// parent count.
			if (join != null)
				join.level_V = resultt;
			return;
		}
		// 纵坐标为1的情况，就是此节点为汇聚节点，或者是子节点为汇聚节点
		if (node.isJoin || children.get(0).isJoin) {
			node.level_V = 1;
			return;
		}
		// 找到此分支的分支节点
		NodeItemInformation split = children.get(0);
		while (true) {
			if (split.isSplit || split.childNode.size() == 0
					|| split.isJoin == true)
				break;
			split = split.childNode.get(0);
		}
	}

	// 递归求节点的横向级别
	public void countLevelH(NodeItemInformation node, int index) {
		// Assigns columns from the root outward with no memo check, so a node reached again is
		// recomputed and its index is overwritten with its position in the current parent's list.
		List<NodeItemInformation> parent = node.preantNode;
		List<NodeItemInformation> children = node.childNode;
		node.index = index;
		// 是否是根节点,根节点的横坐标为1
		if (parent.size() == 0) {

			node.level_H = 1;
		} else {
			// 对汇聚的处理，横坐标的级别等于父节点中最大的级别加一
			if (node.isJoin) {
				// A join is reached once per parent, and each visit takes the largest current
				// level among all parents plus one. If that does not raise the stored level, the
				// subtree is left alone; otherwise it is walked again so downstream columns move
				// right. Example: parents at columns 3 and 5 give the join column 6.
				int maxCurrentLevel_H = 0;
				for (NodeItemInformation i : parent) {
					NodeItemInformation parent1 = i;
					if (parent1.level_H > maxCurrentLevel_H)
						maxCurrentLevel_H = parent1.level_H;
				}
				maxCurrentLevel_H = maxCurrentLevel_H + 1;
				if (node.level_H >= maxCurrentLevel_H)
					return;
				node.level_H = maxCurrentLevel_H;
				if (node.level_H > maxLevel_H) {
					maxLevel_H = node.level_H;
				}
			} else {
				int maxCurrentLevel_H = 0;

				// 对无分支节点的处理，横坐标的级别等于前一个节点级别加一
				for (NodeItemInformation ii : parent) {
					// For a non-join node the level is one past its rightmost parent.
					node.level_H = ii.level_H + 1;
					if (node.level_H > maxCurrentLevel_H)
						maxCurrentLevel_H = node.level_H;
				}
				// The loop leaves the largest parent level plus one; for example, parents at 2 and
				// 4 give 5.
				node.level_H = maxCurrentLevel_H;
				if (node.level_H > maxLevel_H)
					maxLevel_H = node.level_H;
			}
		}
		// Children are numbered in childNode order, which is the order the items appear in
		// flowNodeItem because initData appends them in that order.
		for (int k = 0; k < children.size(); k++) {
			NodeItemInformation child = children.get(k);
			countLevelH(child, k);
		}

	}

	/**
	 * Height in rows of the branch that starts at node, which countPosition uses to stack
	 * siblings. It is the node's own level_V, raised by any deeper level found along its non-join
	 * children, and it stops at the first join child. For a split, it is the larger of its own
	 * level and its join's branch level. Results are cached, so this must run only after
	 * countLevelV has finished.
	 */
	private int getBranchLevelV(NodeItemInformation node) {
		String key = node.item.getId();
		int max;
		if (branchLevelVMap.containsKey(key)) {
			max = branchLevelVMap.get(key);
		} else {
			max = node.level_V;
			if (!node.isSplit) {
				List<NodeItemInformation> children = node.childNode;
				for (NodeItemInformation i : children) {
					NodeItemInformation child = i;

					if (!child.isJoin) {
						if (child.level_V > max)
							max = child.level_V;
						// 递归遍历子节点
						int l = getBranchLevelV(child);
						if (max < l) {
							max = l;
						}
					} else {
						// Children listed after the first join child are not measured.
						break;
					}
				}
			} else {
				NodeItemInformation join = findJoin(node);
				// 分支的纵向级别取到对应汇聚节点为止的最大纵向级别
				int l = getBranchLevelV(join);
				if (max < l) {
					max = l;
				}
			}

			branchLevelVMap.put(key, max);
		}
		return max;
	}

	/**
	 * 通过节点数据，以及分支标示，进行遍历，将分支和汇聚的节点建立索引
	 * 
	 * @param node
	 *            需要遍历的节点
	 * @param splitArr
	 *            保存分支节点的集合
	 * @param temp
	 *            存放分支节点的ID集合
	 */
	private void doInitSplitAndJoinMap(NodeItemInformation node,
			ArrayList<NodeItemInformation> splitArr, String temp) {
		// Depth-first walk from the root that pairs each join with the most recently entered split
		// that is still unpaired, like matching brackets. splitArr is one list shared by the whole
		// walk. temp is passed by value and holds the split ids collected by this call and its
		// ancestors. The walk does not go below end nodes.
		if (!node.item.getEntityName().equals("end")) {
			List<NodeItemInformation> children = node.childNode;
			for (NodeItemInformation nodeItem : children) {
				NodeItemInformation child = nodeItem;
				// 遍历的节点为分支时，将此分支节点放入到splitArr集合中
				if (child.isSplit) {
					// 查询一个分支是否已经被收集
					if (("," + temp).indexOf("," + child.item.getId() + ",") != -1) {
						// A split that was already collected is skipped together with its subtree.
						// The leading comma makes the test match whole ids only: with temp
						// "5,17,", id 7 is searched as ",7," in ",5,17," and is not found.
						continue;
					}
					splitArr.add(child);
					temp += child.item.getId() + ",";
				}
				// 遍历的节点为汇聚时，取出Arr集合的最后一个分支点，将分支与汇聚的Map进行建立索引
				else if (child.isJoin) {
					// A join that is already paired is not walked again, so its downstream part is
					// not visited once per incoming branch. The join is also skipped when the
					// stack is empty.
					if (joinSplitMap.containsKey(child.item.getId())
							|| splitArr.size() == 0) {
						continue;
					}
					// Pops the innermost open split: if split S1 contains S2, the first join
					// reached closes S2 and the next one closes S1.
					NodeItemInformation sNode = splitArr.remove(splitArr.size() - 1);
					splitJoinMap.put(sNode.item.getId(), child);
					joinSplitMap.put(child.item.getId(), sNode);
				}
				doInitSplitAndJoinMap(child, splitArr, temp);
			}
		}
	}

	// 递归判断从node1出发是否经过node2
	private boolean passThrough(NodeItemInformation node1,NodeItemInformation node2) {
		// Depth-first search below node1 that compares ids. node1 itself is not compared, so
		// passThrough(x, x) is false unless x can be reached from its own children. There is no
		// visited set, so a shared subgraph is searched once per path that reaches it.
		boolean result = true;
		List<NodeItemInformation> children = node1.childNode;
		for (NodeItemInformation i : children) {
			NodeItemInformation child = i;
			if (child.item.getId().equals(node2.item.getId())) {
				return result;
			}
			result = passThrough(child, node2);
			if (result) {
				return result;
			}
		}
		return false;
	}

	// 获得指定split对应的join
	private NodeItemInformation findJoin(NodeItemInformation split) {
		String key = split.item.getId();
		NodeItemInformation result;
		if (!splitJoinMap.containsKey(key)) {
			// 查询所有的汇聚节点
			List<NodeItemInformation> joins = this.findAllJoin(split);
			// 子节点
			List<NodeItemInformation> children = split.childNode;
			// Candidates are the joins reachable from every child of the split. A child that is
			// itself the join does not count, because passThrough only looks below its start node.
			List<NodeItemInformation> arr = new ArrayList<NodeItemInformation>();
			for (NodeItemInformation j : joins) {
				NodeItemInformation join = j;
				boolean allPass = true;
				for (NodeItemInformation i : children) {
					NodeItemInformation child = i;
					if (!passThrough(child, join)) {// 判断分支下的每个子节点是否都经过该汇聚
						allPass = false;
						break;
					}
				}
				if (allPass) {
					arr.add(join);
				}
			}
			// When there is no common join, null is returned and nothing is cached. A single
			// candidate is also returned without being cached.
			if (arr == null || arr.size() < 1)
				return null;
			if (arr.size() == 1) {
				result = arr.get(0);
				return result;
			}

			result = arr.get(0);

			// Among several candidates, keeps the one that reaches the others, whatever order
			// unique() left them in. With [J2, J1] on one path, passThrough(J1, J2) is true, so J1
			// replaces J2. With [J1, J2], passThrough(J2, J1) is false, so J1 stays.
			for (NodeItemInformation i : arr) {
				if (result.item.getId().equals(i.item.getId()))
					continue;
				if (passThrough(i, result))
					result = i;
			}
			splitJoinMap.put(key, result);
			joinSplitMap.put(result.item.getId(), split);
		} else {
			result = splitJoinMap.get(key);
		}
		return result;
	}

	/**
	 * Collects every descendant with more than one parent, whatever its entity name, with
	 * duplicates from shared paths removed.
	 */
	private List<NodeItemInformation> findAllJoin(NodeItemInformation node) {
		List<NodeItemInformation> result = new ArrayList<NodeItemInformation>();
		List<NodeItemInformation> children = node.childNode;

		for (NodeItemInformation i : children) {
			NodeItemInformation child = i;
			if (child.preantNode.size() > 1)
				result.add(child);
			List<NodeItemInformation> arr = findAllJoin(child);
			for (NodeItemInformation j : arr)
				result.add(j);
		}

		return this.unique(result);
	}

	// 去除重复数据
	List<NodeItemInformation> unique(List<NodeItemInformation> array) {
		// Keeps one entry per id and refills the same list in HashMap iteration order, so callers
		// cannot rely on the original order.
		Map<String, NodeItemInformation> map = new HashMap<String, NodeItemInformation>();
		for (NodeItemInformation i : array) {
			map.put(i.item.getId(), i);
		}
		array.clear();
		for (String s : map.keySet()) {
			array.add(map.get(s));
		}
		return array;
	}

	// 获得所有的分支
	private List<NodeItemInformation> findAllSplit(NodeItemInformation node,NodeItemInformation end) {
		// Collects the splits below node, comparing against end by id and not walking past it. If
		// node equals end, or either argument is null, the result is an empty list.
		List<NodeItemInformation> result = new ArrayList<NodeItemInformation>();
		if (node == null || end == null
				|| node.item.getId().equals(end.item.getId()))
			return result;
		List<NodeItemInformation> children = node.childNode;

		for (NodeItemInformation i : children) {
			NodeItemInformation child = i;
			if (child.isSplit)
				result.add(child);
			List<NodeItemInformation> arr = findAllSplit(child, end);
			for (NodeItemInformation j : arr)
				result.add(j);
		}
		result = this.unique(result);
		return result;
	}

	/**
	 * Reverse of findJoin: scans the splits between the root and this join and returns the first
	 * whose findJoin is this join, caching the match. Returns null when no split matches.
	 */
	private NodeItemInformation findSplit(NodeItemInformation join) {
		String key = join.item.getId() + "";
		NodeItemInformation split;
		if (!joinSplitMap.containsKey(key)) {
			List<NodeItemInformation> splits = findAllSplit(process.startNode,join);
			for (NodeItemInformation i : splits) {
				split = i;
				NodeItemInformation join1 = findJoin(split);
				if (join1 != null && join1.item.getId().equals(join.item.getId())) {
					joinSplitMap.put(key, split);
					return split;
				}
			}
		} else {
			split = joinSplitMap.get(key);
			return split;
		}
		return null;
	}

	/*********************************** 以下为计算坐标的内容，请注意修改 ***************************************/

	// 存放监控视图的最大宽度
	public static int mc_width;
	// 存放监控视图的最大高度
	public static int mc_height;

	// 计算控件的最大宽高
	public void countDistance() {
		// Canvas size: for example, x_distance 220 with maxLevel_H 6 gives a width of 1320.
		mc_width = x_distance * maxLevel_H;
		mc_height = y_distance * maxLevel_V;
	}

	// 计算节点应在的坐标
	public void countPosition(NodeItemInformation node, String isNew) {
		List<NodeItemInformation> parent = node.preantNode;
		List<NodeItemInformation> children = node.childNode;
		// 判断是否是起始节点
		if (parent.size() == 0) {
			node.x = 10;
			// Centres the root vertically in the whole height, then shifts it up by a net 40. With
			// maxLevel_V 3 and y_distance 200 this gives 300 + 10 - 50 = 260.
			node.y = maxLevel_V * y_distance / 2 + 10 - 50;
		}
		// 判断是否为汇聚节点
		else if (node.isJoin) {
			boolean isCountX = false;
			// A join starts one full step after its first parent. A single split parent uses the
			// short step instead, and a single root parent pulls it 20 to the left.
			int xPosition = parent.get(0).x + x_distance;
			if (parent.size() == 1) {
				if (parent.get(0).isSplit) {
					xPosition = parent.get(0).x + x_distance_S;
				} else if (parent.get(0).preantNode.size() == 0) {
					xPosition = xPosition - 20;
				}
			} else {
				isCountX = true;
			}
			int y = 0;
			for (NodeItemInformation i : parent) {
				y += i.y;
				// node.x holds the result of the previous visit. On the first visit, the first
				// parent exactly one column to the left decides x; on later visits, a matching
				// parent at or right of the stored x does.
				int smallX = node.x;
				if ((smallX != 0 && i.x >= smallX || isCountX)
						&& node.level_H == i.level_H + 1) {
					xPosition = i.x + x_distance_S;
					isCountX = false;
				}
			}
			node.x = xPosition;
			// Integer mean of the parents' current y; for example, parents at 300 and 500 give
			// 400.
			node.y = y / parent.size();
			// When fewer branches enter than the join's span, the join takes the y of its paired
			// split instead of the mean.
			if (node.preantNode.size() < node.level_V) {
				NodeItemInformation split = findSplit(node);
				node.y = split.y;
			}
		} else {
			boolean isCountX = false;
			// A non-join node goes a full step after its first parent, or the short step next to a
			// split or join. A leaf goes the short step plus 10, which also sets mc_width to end
			// 60 past the leaf.
			int xPosition = parent.get(0).x + x_distance;
			if (parent.size() == 1) {
				if ((node.isSplit && children.size() > 1)
						|| parent.get(0).isSplit || parent.get(0).isJoin)
					xPosition = parent.get(0).x + x_distance_S;
				else if (children.size() == 0) {
					xPosition = parent.get(0).x + x_distance_S + 10;
					mc_width = xPosition + 60;
				}
			} else {
				isCountX = true;
			}
			// With several parents, the first parent exactly one column to the left sets x.
			if (isCountX) {
				for (NodeItemInformation i : parent) {
					if (isCountX && node.level_H == i.level_H + 1) {
						xPosition = i.x + x_distance_S;
						break;
					}
				}
			}
			node.x = xPosition;
			int y;
			if (!(parent.size() == 1 && parent.get(0).isJoin)) {
				// Stacks children inside the parent's band. It starts at the band's top (parent y
				// minus half its span), skips the bands of earlier siblings, then adds half of
				// this node's own band. Example: a split at y 400 with level_V 2 and y_distance
				// 200 has two children of branch level 1. The top is 200, child 0 gets 300, and
				// child 1 gets 200 + 200 + 100 = 500.
				int disp = parent.get(0).level_V;
				y = parent.get(0).y - y_distance * disp / 2;
				for (int i = 0; i < node.index; i++) {
					NodeItemInformation sibling = parent.get(0).childNode.get(i);
					int branchLevelV = getBranchLevelV(sibling);
					y += y_distance * branchLevelV;
				}
				if (parent.get(0).isSplit) {
					if (parent.get(0).childNode.size() > 1) {
						int branchLevelV = getBranchLevelV(node);
						y += y_distance * branchLevelV / 2;
					} else
						y = parent.get(0).y;
				} else {
					y += y_distance * node.level_V / 2;
				}
			} else {
				// A node after a join stays on the join's line.
				y = parent.get(0).y;
			}
			node.y = y;
		}
		// A node still at x or y 0 does not position its children on this visit.
		if (node.x == 0 || node.y == 0) {
			return;
		}
		// Shared nodes are positioned once for each path that reaches them.
		for (NodeItemInformation i : children) {
			NodeItemInformation child = i;
			countPosition(child, isNew);
		}

	}

	/**
	 * Draws only the connectors, since node boxes are child views; every line is offset from the
	 * stored positions by w_half and h_half. A split draws a stub from each child plus a vertical
	 * bar over the children's y range. A join draws a bar over its parents and a line to its first
	 * child. Other nodes draw a line to their first child, and end nodes a short tail.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		/*************** 绘制节点的连接线，可以根据需要，进行调整 *****************/
		for (String s : flowNodeMap.keySet()) {
			NodeItemInformation node = flowNodeMap.get(s);

			if (node.isJoin) {

				List<NodeItemInformation> ps = node.preantNode;
				int max = 0;
				// 100000 is the starting minimum, so y values above it are never picked up.
				int min = 100000;
				for (NodeItemInformation n : ps) {
					if (n.y > max)
						max = n.y;
					if (n.y < min)
						min = n.y;
				}

				if (node.childNode != null && node.childNode.size() >= 1) {
					NodeItemInformation n = node.childNode.get(0);
					canvas.drawLine(node.x + w_half, node.y + h_half, n.x
							+ w_half, node.y + h_half, paint);
				}
				canvas.drawLine(node.x + w_half, min + h_half, node.x + w_half,
						max + h_half, paint);

			} else if (node.isSplit) {

				List<NodeItemInformation> ns = node.childNode;
				int max = 0;
				int min = 100000;
				for (NodeItemInformation n : ns) {
					if (n.y > max)
						max = n.y;
					if (n.y < min)
						min = n.y;
					canvas.drawLine(n.x + w_half, n.y + h_half, node.x
							+ w_half, n.y + h_half, paint);
				}

				canvas.drawLine(node.x + w_half, min + h_half, node.x + w_half,
						max + h_half, paint);

			} else if (node.item.getEntityName().equals("end")) {
				canvas.drawLine(node.x + h_half, node.y + h_half, node.x
						+ w_half + 10, node.y + h_half, paint);
			} else {
				if (node.childNode != null && node.childNode.size() >= 1) {
					NodeItemInformation n = node.childNode.get(0);
					canvas.drawLine(node.x + h_half, node.y + h_half, n.x
							+ w_half, node.y + h_half, paint);

				}
			}

		}

	}

	/**
	 * Inflates one document_node_item view for each node that is not a split or join; splits and
	 * joins exist only as line junctions in onDraw. The view tag holds the node id, which onLayout
	 * uses to find the position. Every listener reads its handler field at click time, so handlers
	 * set after construction still apply.
	 */
	@SuppressWarnings("null")
	private void addItems() {
		for (String s : flowNodeMap.keySet()) {
			final NodeItemInformation node = flowNodeMap.get(s);

			// 分支、汇聚节点省略视图绘制
			if (node.isSplit || node.isJoin) {

			} else {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.document_node_item, null);
				view.setTag(node.item.getId());
				ImageView c = (ImageView) view.findViewById(R.id.img_nodeFZ);
				// The tag of img_nodeFZ mirrors the FZ checkbox state: true by default, then
				// rewritten below from the match state.
				c.setTag(true);
				// 节点的单位简称信息
				String nodeConplayName = "";
				// The short name is wrapped in brackets, and a null or empty short name adds
				// nothing.
				if (node.item.getCompany() != null) {
					nodeConplayName = node.item.getCompany().getShortName();
					if (nodeConplayName != null
							&& !"".equals(nodeConplayName)) {
						nodeConplayName = "[" + nodeConplayName + "]";
					} else {
						nodeConplayName = "";
					}
				}
				TextView tv = (TextView) view.findViewById(R.id.tv_nodeName);
				// Company-type nodes never get the suffix; other nodes get it only when the graph
				// mixes companies.
				if (isShowCommplayName
						&& node.item.getFlowNodeType() != RentedexFlowNodeItem_Base.C_iFlowNodeType_Company)
					tv.setText(node.item.getEntityName() + nodeConplayName);
				else
					tv.setText(node.item.getEntityName());
				TextView tvPermisee = (TextView) view
						.findViewById(R.id.tv_permissName);
				ImageView imgStata = (ImageView) view
						.findViewById(R.id.img_node_state);
				AsyncImageView img = (AsyncImageView) view
						.findViewById(R.id.img_node);
				RelativeLayout rl = (RelativeLayout) view
						.findViewById(R.id.rl_node_bg);
				// 根据节点的类型，显示节点的头像
				if (node.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Person) {
					// Person nodes load an image from the entity id. Every other type hides the
					// image and shows a type-specific background, and unknown types fall back to
					// the SubGrouping background.
					img.setUrl(node.item.getEntityID() + "");
				} else if (node.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_SubGrouping) {
					img.setVisibility(View.GONE);
					img.setImageResource(R.drawable.flownode_typ_z);
					rl.setBackgroundResource(R.drawable.flownode_typ_z);
				} else if (node.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Company) {
					img.setVisibility(View.GONE);
					img.setImageResource(R.drawable.flownode_typ_gs);
					rl.setBackgroundResource(R.drawable.flownode_typ_gs);
				} else if (node.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Department) {
					img.setVisibility(View.GONE);
					img.setImageResource(R.drawable.flownode_type_bm);
					rl.setBackgroundResource(R.drawable.flownode_type_bm);
				} else if (node.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Occupation) {
					img.setVisibility(View.GONE);
					img.setImageResource(R.drawable.flownode_typ_gw);
					rl.setBackgroundResource(R.drawable.flownode_typ_gw);
				} else if (node.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Otype) {
					img.setVisibility(View.GONE);
					img.setImageResource(R.drawable.flownode_typ_zwjb);
					rl.setBackgroundResource(R.drawable.flownode_typ_zwjb);
				} else if (node.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_RelativeRole) {
					img.setVisibility(View.GONE);
					img.setImageResource(R.drawable.flownode_typ_xdjs);
					rl.setBackgroundResource(R.drawable.flownode_typ_xdjs);
				} else if (node.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Null) {
					img.setVisibility(View.GONE);
					tvPermisee.setVisibility(View.INVISIBLE);
					img.setImageResource(R.drawable.flownode_type_null);
					rl.setBackgroundResource(R.drawable.flownode_type_null);
					imgStata.setVisibility(View.INVISIBLE);
				} else {
					img.setVisibility(View.GONE);
					img.setImageResource(R.drawable.flownode_typ_z);
					rl.setBackgroundResource(R.drawable.flownode_typ_z);
				}
				// The start node hides only its permission label and skips the status, condition
				// and choice handling below.
				if (node.item.getId().equals(startNodeId)) {
					tvPermisee.setVisibility(View.INVISIBLE);
				} else if (node.isEnd) {
					// 结束节点只显示结束头像，省略头像rl，节点名称，权限名称
					tvPermisee.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.INVISIBLE);
					img.setVisibility(View.VISIBLE);
					img.setImageResource(R.drawable.flownode_end);
					view.findViewById(R.id.rl_node_bg).setBackgroundDrawable(
							null);
				} else {
					// 节点权限名称
					String permissName = node.item.getNodePermission().getName();
					// Every node other than start and end must carry a permission, because its
					// name is read here directly.
					tvPermisee.setText("[" + permissName + "]");
					// Sets the status icon by handle flag. Flag 1 also forces it visible, flag 5
					// hides it, and any other value leaves the inflated default.
					switch (node.item.getHandleFlag()) {
					case 0:
						Bitmap und = BitmapFactory
								.decodeResource(context.getResources(),
										R.drawable.flownode_undone);
						imgStata.setImageBitmap(und);
						break;
					case 1:
						Bitmap d = BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.flownode_done);
						imgStata.setImageBitmap(d);
						imgStata.setVisibility(View.VISIBLE);
						break;
					case 2:
						Bitmap ex = BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.flownode_stop);
						imgStata.setImageBitmap(ex);
						break;
					case 3:
						Bitmap zc = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.flownode_zc);
						imgStata.setImageBitmap(zc);
						break;
					case 4:
						Bitmap doing = BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.flownode_saw);
						imgStata.setImageBitmap(doing);
						break;
					case 5:
						imgStata.setVisibility(View.GONE);
						break;
					}
					// 当前节点的背景处理
					if (currentNodeID != null
							&& currentNodeID.equals(node.item.getId())) {
						rl.setVisibility(View.VISIBLE);
						img.setVisibility(View.VISIBLE);
						rl.setBackgroundResource(R.drawable.flownode_current_bg);
					}
					// 分支条件的处理
					if (node.item.getCondition() != null
							&& node.item.getCondition().getForceType() != 0) {
						// The icon depends on force type 1 or 2 and condition type 1 to 3. Other
						// condition types get the generic branch icon, and other force types leave
						// the icon unchanged.
						LinearLayout llNodeXR = (LinearLayout) view
								.findViewById(R.id.ll_nodeXR);
						llNodeXR.setVisibility(View.VISIBLE);
						view.findViewById(R.id.tv_nodeName).setVisibility(
								View.VISIBLE);
						ImageView cc = (ImageView) view
								.findViewById(R.id.img_nodeXR);
						RentedexBranchCondition conditon = node.item.getCondition();
						int conditionType = conditon.getConditionType();
						// 根据强制类型和条件类型显示分支图标
						switch (conditon.getForceType()) {
						case 1:
							switch (conditionType) {
							case 1:
								cc.setImageResource(R.drawable.fz_sdfz);
								break;
							case 2:
								cc.setImageResource(R.drawable.fz_qz_form);
								break;
							case 3:
								cc.setImageResource(R.drawable.fz_qz_zd);
								break;
							default:
								cc.setImageResource(R.drawable.document_fz);
								break;
							}
							break;
						case 2:
							switch (conditionType) {
							case 1:
								cc.setImageResource(R.drawable.fz_sdfz);
								break;
							case 2:
								cc.setImageResource(R.drawable.fz_fqz_form);
								break;
							case 3:
								cc.setImageResource(R.drawable.fz_fqz_zd);
								break;
							default:
								cc.setImageResource(R.drawable.document_fz);
								break;
							}
							break;
						default:
							break;
						}
						llNodeXR.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (flowNodeXRChoose != null)
									flowNodeXRChoose.handerNode(v, node);
							}
						});
					}
					// 可分支节点的处理
					if (mapChoosePerson != null
							&& mapChoosePerson.containsKey(Long.parseLong(node.item
									.getId()))) {
						// The node id must parse as a long here; the same numeric key indexes
						// mapChoosePersonView.
						RentedexRelativeRoleDesc rep = mapChoosePerson.get(Long.parseLong(node.item
								.getId()));
						boolean isBranchCondition = rep.isBranchCondition();
						LinearLayout llNodeFZ = (LinearLayout) view
								.findViewById(R.id.ll_nodeFZ);
						if (isBranchCondition) {
							// 显示分支的选择状态
							llNodeFZ.setVisibility(View.VISIBLE);
							view.findViewById(R.id.tv_nodeName).setVisibility(
									View.VISIBLE);
							boolean matchState = rep.isMatchState();
							int forceType = rep.getForceType();
							// Force type 1 fixes the choice as checked or denied and disables the
							// row. Force type 2 leaves the row clickable with a checked or
							// unchecked box.
							if (forceType == 1 && matchState) {
								c.setImageResource(R.drawable.check_selected);
								llNodeFZ.setEnabled(false);
								c.setTag(true);
							}
							if (forceType == 1 && !matchState) {
								c.setImageResource(R.drawable.check_deny);
								llNodeFZ.setEnabled(false);
								c.setTag(false);
							}
							if (forceType == 2 && !matchState) {
								c.setImageResource(R.drawable.check_not_selected);
								// 可选择的分支
								llNodeFZ.setEnabled(true);
								c.setTag(false);
							}
							if (forceType == 2 && matchState) {

								c.setImageResource(R.drawable.check_selected);
								llNodeFZ.setEnabled(true);
								c.setTag(true);
							}
						}
						// The listener is attached even when the node has no branch condition, in
						// which case the row keeps its inflated state.
						llNodeFZ.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (flowNodeFZChoose != null)
									flowNodeFZChoose.handerNode(v, node);
							}
						});
						mapChoosePersonView.put(Long.valueOf(node.item.getId()),view);
					}
				}
				addView(view);

				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (flowNodeHander != null) {
							flowNodeHander.handerNode(v, node);
						}
					}
				});
			}

		}
	}

	/**
	 * Places each tagged child at its node's x/y by scanning flowNodeMap for the matching id, and
	 * puts untagged children at l, t. The sizes go to measure as raw ints, which MeasureSpec reads
	 * as UNSPECIFIED mode for ordinary sizes.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.measure(r - l, b - t);
			if (child.getTag() != null) {
				for (String s : flowNodeMap.keySet()) {
					NodeItemInformation node = flowNodeMap.get(s);
					if (node.item.getId().equals(child.getTag().toString())) {
						child.layout(node.x, node.y, node.x
								+ child.getMeasuredWidth(), node.y
								+ child.getMeasuredHeight());
					}
				}

			} else
				child.layout(l, t, l + child.getMeasuredWidth(), t
						+ child.getMeasuredHeight());
		}
	}

	/**
	 * Holder for the root of the laid-out graph.
	 */
	class Process {
		NodeItemInformation startNode;
	}

	/**
	 * Adds a fixed margin of 100; for example, a width of 1320 is reported as 1420.
	 */
	public int getCurrentViewWeith() {
		return this.currentViewWeith + 100;
	}

	/**
	 * Adds one y_distance; for example, a height of 600 with a step of 200 is reported as 800.
	 */
	public int getCurrentViewHight() {
		return this.currentViewHight + y_distance;
	}

	/**
	 * Called on any click of a node view.
	 */
	public void setFlowNodeHander(IFlowNodeHander hander) {
		this.flowNodeHander = hander;
	}

	/**
	 * Called when the FZ row of a node listed in mapChoosePerson is clicked.
	 */
	public void setFlowNodeFZChoose(IFlowNodeHander hander) {
		this.flowNodeFZChoose = hander;
	}

	/**
	 * Called when the ll_nodeXR row of a node with a non-zero condition force type is clicked.
	 */
	public void setFlowNodeXRChoose(IFlowNodeHander hander) {
		this.flowNodeXRChoose = hander;
	}

	public Map<Long, View> getMapChoosePersonView() {
		return mapChoosePersonView;
	}

	/**
	 * Returns the internal map itself, so changes to it affect onLayout and onDraw.
	 */
	public Map<String, NodeItemInformation> getFlowNodeMap() {
		return flowNodeMap;
	}

}
