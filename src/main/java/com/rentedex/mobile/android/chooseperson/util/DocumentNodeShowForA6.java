/*
 * Lays out and draws a flow diagram as a left-to-right tree on a FrameLayout, with one inflated
 * item view per entry of the node map. The constructor runs three steps in order. It first flags
 * which nodes have children. It then walks recursively from a synthetic "Root" node to give each
 * node a pixel x (its column) and y (its row), filling each parent's top/buttom span and child
 * coordinate lists. Finally it inflates and styles the item views. onLayout places each view at
 * its node's x/y, matched by the view's tag, and onDraw draws connector lines from the spans and
 * child lists. Taps are forwarded to the registered listener.
 */
package com.rentedex.mobile.android.chooseperson.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.entity.SaRentedexNodeItem;
import com.rentedex.mobile.android.common.remotImage.image.ChainImageProcessor;
import com.rentedex.mobile.android.common.remotImage.image.ImageProcessor;
import com.rentedex.mobile.android.common.remotImage.image.MaskImageProcessor;
import com.rentedex.mobile.android.common.remotImage.image.ScaleImageProcessor;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.flow.entity.RentedexBranchCondition;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem_Base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentNodeShowForA6 extends FrameLayout {
	/**
	 * Set once in the constructor by prepareImageProcessor: a scale-to-square step chained with a
	 * mask step.
	 */
	private ImageProcessor mImageProcessor;
	String token = null;
	int siteX, siteY;
	int visitCount = 0;
	/**
	 * Recursion depth of initNodePosition; the root call makes it 1, so a node's column index is
	 * initCount - 1 when its x is computed.
	 */
	int initCount = 0;
	/**
	 * Number of leaves placed so far across the whole tree, in map iteration order; the Nth leaf
	 * is put on row N-1.
	 */
	int endNode = 0;
	int childend = 0;
	/**
	 * Leaf count of the subtree being positioned; it is saved, zeroed and restored around each
	 * recursive call so that each call returns only its own subtree's leaves.
	 */
	int leafCount = 0;
	/**
	 * Pixel sizes converted from dp once in the constructor; w_helf is the length of the
	 * horizontal connector drawn into each child.
	 */
	int nodeVSpace, nodeHSpace, nodeWidth, nodeHight, w_helf;
	public Scroller mScroller;
	Map<String, SaRentedexNodeItem> flowNodeMap;
	int currentScrollX;
	int currentScrollY;
	/**
	 * Largest node y and x placed so far, or -1 before any node is positioned; the getters add
	 * margins to these.
	 */
	public int currentViewHight = -1;
	public int currentViewWeith = -1;
	private Context context = null;
	private INodeViewOnClickLinsenler viewOnClickLinsenler;
	private String currentNodeID = null;

	public DocumentNodeShowForA6(Context context,
			Map<String, SaRentedexNodeItem> flowNodeMap, String token,
			String currentNodeID) {
		super(context);
		setWillNotDraw(false);
		nodeVSpace = PxToDipUtile.dip2px(context, 60);
		nodeHSpace = PxToDipUtile.dip2px(context, 70);
		nodeWidth = PxToDipUtile.dip2px(context, 60);
		nodeHight = PxToDipUtile.dip2px(context, 90);
		w_helf = PxToDipUtile.dip2px(context, 50);
		prepareImageProcessor(context);
		mScroller = new Scroller(context);
		this.token = token;
		this.context = context;
		this.currentNodeID = currentNodeID;
		this.flowNodeMap = flowNodeMap;
		// The order matters: initNodePosition picks recursion by isHasChild, so the flags must be
		// set first, and onLayout needs the positions before the views are inflated. A null or
		// empty map leaves the view with no children.
		if (flowNodeMap != null && flowNodeMap.size() >= 1) {
			setFlowNodeHasChild();
			// The synthetic root is the parent of every node without parent IDs. It is never put
			// into the map, so its own child connectors are not drawn. top/buttom start at -1 to
			// mean no child placed yet.
			SaRentedexNodeItem rootNode = new SaRentedexNodeItem();
			rootNode.id = "Root";
			rootNode.top = -1;
			rootNode.buttom = -1;
			initNodePosition(rootNode);
			addItems();
		}

	}

	/**
	 * A node has a child when any node lists its id among any of its parent IDs; every pair of
	 * nodes is compared.
	 */
	private void setFlowNodeHasChild() {
		for (SaRentedexNodeItem item : flowNodeMap.values()) {
			String id = item.getId();
			boolean hasChild = false;
			for (RentedexFlowNodeItem item2 : flowNodeMap.values()) {
				if (arraryStringContainSubString(item2.getParentID(), id)) {
					hasChild = true;
					break;
				}
			}
			item.setHasChild(hasChild);
		}

	}

	/**
	 * Compares whole entries with equals, not substrings. A null id or null array gives false, and
	 * entries must be non-null.
	 */
	private boolean arraryStringContainSubString(String[] parentIDs, String id) {
		boolean found = false;
		if (id == null || parentIDs == null) {
			return found;
		}
		for (String item : parentIDs) {
			if (item.equals(id)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Builds one view per map entry, in map iteration order, tagged with the node id so onLayout
	 * can find that node's coordinates.
	 */
	private void addItems() {
		for (final SaRentedexNodeItem nodeItem : flowNodeMap.values()) {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.document_node_item, null);
			view.setTag(nodeItem.id);
			ImageView flagImage = (ImageView) view
					.findViewById(R.id.img_nodeFZ);
			flagImage.setTag(true);
			TextView tv = (TextView) view.findViewById(R.id.tv_nodeName);
			tv.setText(nodeItem.name);
			AsyncImageView img = (AsyncImageView) view
					.findViewById(R.id.img_node);
			RelativeLayout rl = (RelativeLayout) view
					.findViewById(R.id.rl_node_bg);
			// Person nodes load a remote image keyed by the entity ID as a string. Each other type
			// hides the image and uses its own drawable as background, and unknown types fall back
			// to the sub-grouping drawable.
			if (nodeItem.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Person) {
				img.setUrl(nodeItem.getEntityID() + "");
			} else if (nodeItem.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_SubGrouping) {
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_z);
				rl.setBackgroundResource(R.drawable.flownode_typ_z);
			} else if (nodeItem.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Company) {
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_gs);
				rl.setBackgroundResource(R.drawable.flownode_typ_gs);
			} else if (nodeItem.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Department) {
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_type_bm);
				rl.setBackgroundResource(R.drawable.flownode_type_bm);
			} else if (nodeItem.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Occupation) {
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_gw);
				rl.setBackgroundResource(R.drawable.flownode_typ_gw);
			} else if (nodeItem.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Otype) {
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_zwjb);
				rl.setBackgroundResource(R.drawable.flownode_typ_zwjb);
			} else if (nodeItem.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_RelativeRole) {
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_xdjs);
				rl.setBackgroundResource(R.drawable.flownode_typ_xdjs);
			} else {
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_z);
				rl.setBackgroundResource(R.drawable.flownode_typ_z);
			}
			// 设置节点办理人信息
			TextView tvPermisee = (TextView) view
					.findViewById(R.id.tv_permissName);
			// 拆分节点
			if (nodeItem.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_FrontNode) {
				tvPermisee.setVisibility(View.INVISIBLE);
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_xdjs);
				rl.setBackgroundResource(R.drawable.flownode_typ_xdjs);
			} else if (nodeItem.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_RearNode) {// 合并节点
				tvPermisee.setVisibility(View.INVISIBLE);
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_xdjs);
				rl.setBackgroundResource(R.drawable.flownode_typ_xdjs);
			}
			ImageView imgStata = (ImageView) view
					.findViewById(R.id.img_node_state);
			// pId is the parent id written by initNodePosition, so a parent id of "0" marks the
			// initiator. Every other node must carry a non-null permission. The current-node
			// highlight is set last so its background wins.
			if ("0".equals(nodeItem.pId)) {
				tvPermisee.setText("[发起者]");
			} else {
				String permissName = nodeItem.getNodePermission().getName();
				tvPermisee.setText("[" + permissName + "]");
				imgStata.setVisibility(View.INVISIBLE);
				if (currentNodeID != null
						&& currentNodeID.equals(nodeItem.getId())) {
					rl.setVisibility(View.VISIBLE);
					img.setVisibility(View.VISIBLE);
					rl.setBackgroundResource(R.drawable.flownode_current_bg);
				}
			}
			// 如果条件为空表示是普通节点,否则是条件节点
			if (nodeItem.getCondition() != null
					&& nodeItem.getCondition().getForceType() != 0) {
				LinearLayout llNodeXR = (LinearLayout) view
						.findViewById(R.id.ll_nodeXR);
				view.findViewById(R.id.tv_nodeName).setVisibility(View.VISIBLE);
				llNodeXR.setVisibility(View.VISIBLE);
				ImageView conditionImage = (ImageView) view
						.findViewById(R.id.img_nodeXR);
				RentedexBranchCondition conditon = nodeItem.getCondition();
				int conditionType = conditon.getConditionType();
				switch (conditon.getForceType()) {
				case 1:
					// 强制分支
					switch (conditionType) {
					case 1:
						// 手动分支
						conditionImage.setImageResource(R.drawable.fz_sdfz);
						break;
					case 2:
						// 表单公式分支强制分支
						conditionImage.setImageResource(R.drawable.fz_qz_form);
						break;
					case 3:
						// 组织结构分支强制分支
						conditionImage.setImageResource(R.drawable.fz_qz_zd);
						break;
					default:
						conditionImage
								.setImageResource(R.drawable.document_fz);
						break;
					}
					break;
				case 2:
					// 非强制分支
					switch (conditionType) {
					case 1:
						// 手动分支
						conditionImage.setImageResource(R.drawable.fz_sdfz);
						break;
					case 2:
						// 表单公式分支非强制分支
						conditionImage.setImageResource(R.drawable.fz_fqz_form);
						break;
					case 3:
						// 组织结构分支非强制分支
						conditionImage.setImageResource(R.drawable.fz_fqz_zd);
						break;
					default:
						conditionImage
								.setImageResource(R.drawable.document_fz);
						break;
					}
					break;

				default:
					break;
				}
			}
			addView(view);
			// The listener field is read at tap time, so it may be set after construction; each
			// closure keeps its own nodeItem.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (viewOnClickLinsenler != null) {
						viewOnClickLinsenler.handerNode(view, nodeItem);
					}
				}
			});
		}

	}

	public INodeViewOnClickLinsenler getViewOnClickLinsenler() {
		return viewOnClickLinsenler;
	}

	public void setViewOnClickLinsenler(
			INodeViewOnClickLinsenler viewOnClickLinsenler) {
		this.viewOnClickLinsenler = viewOnClickLinsenler;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		Bitmap ben = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mainico001);

		Rect rect = new Rect();
		rect.set(100, 100, 50, 50);
		canvas.drawBitmap(ben, rect, rect, paint);

		if (flowNodeMap == null) {
			return;
		}
		// 连接各节点的线
		for (SaRentedexNodeItem v : flowNodeMap.values()) {
			canvas.drawLine(v.x + nodeWidth + nodeHSpace,
					v.buttom + nodeHight / 2, v.x + nodeWidth + nodeHSpace,
					v.top + nodeHight / 2, paint);
			int i = 0;
			// childSite_x and childSite_y are parallel lists filled together in initNodePosition,
			// so the same index i reads both.
			for (int x : v.childSite_x) {
				// A child on a different row gets a stub of w_helf to the right of its left edge.
				// A child on the parent's row gets a stub that also reaches nodeHight/2 further
				// left.
				if (v.y != v.childSite_y.get(i)) {
					canvas.drawLine(x, v.childSite_y.get(i) + nodeHight / 2,
							w_helf + x, v.childSite_y.get(i) + nodeHight / 2,
							paint);
				} else {
					canvas.drawLine(
							x - nodeHight / 2,
							v.childSite_y.get(i) + nodeHight / 2,
							w_helf + x,
							v.childSite_y.get(i) + nodeHight / 2,
							paint);
				}
				i++;
			}
		}
	}

	// 递归计算节点位置，返回当前分支的叶子节点数
	private int initNodePosition(SaRentedexNodeItem nodePe) {
		// i (-1) is returned only when the map is null.
		int i = -1;
		initCount++;
		if (flowNodeMap != null) {
			visitCount++;
			// Each call scans the whole map and matches children by their first parent ID only, so
			// a node with several parents is placed under the first one.
			for (SaRentedexNodeItem item : flowNodeMap.values()) {
				// Nodes without parent IDs get "Root" written into them permanently.
				if (item.getParentID() == null) {
					String[] s = { "Root" };
					item.setParentID(s);
				}
				if (nodePe.id.equals(item.getParentID()[0])) {
					if (item.isHasChild()) {// 如果有子节点
						item.name = item.getEntityName();
						item.id = item.getId();
						item.pId = nodePe.id;
						int prevLeafCount = leafCount;
						leafCount = 0;
						leafCount = initNodePosition(item);
						initCount--;
						// initCount has just been decremented back to this level, so parent and
						// leaf siblings share a column. Root's children get x = nodeHSpace, and
						// grandchildren get x = nodeWidth + 2*nodeHSpace.
						item.x = (initCount - 1) * (nodeWidth + nodeHSpace)
								+ nodeHSpace;
						// Centres the parent on its leaves, with endNode being its last leaf. With
						// 3 leaves ending at endNode = 3: 2(H+V) - 1(H+V) + V = H + 2V, the middle
						// leaf's row. With 2 leaves ending at 2: (H+V) - (H+V) + V = V, the first
						// leaf's row.
						item.y = (endNode - 1) * (nodeHight + nodeVSpace)
								- (nodeHight + nodeVSpace) * (leafCount / 2)
								+ nodeVSpace;
						leafCount += prevLeafCount;
						// top tracks the largest child y and buttom the smallest, which onDraw
						// uses as the vertical connector's span.
						if (item.y > nodePe.top) {
							nodePe.top = item.y;
						}
						if (item.y <= nodePe.buttom || nodePe.buttom == -1) {
							nodePe.buttom = item.y;
						}

						if (item.y > currentViewHight) {
							currentViewHight = item.y;
						}
						if (item.x > currentViewWeith) {
							currentViewWeith = item.x;
						}
						nodePe.childSite_x.add(item.x);
						nodePe.childSite_y.add(item.y);
					} else {// 没有子节点的
						// Leaves take consecutive rows: the first leaf gets y = V, and the second
						// gets y = (H+V) + V.
						endNode++;
						childend++;
						leafCount++;
						item.x = (initCount - 1) * (nodeWidth + nodeHSpace)
								+ nodeHSpace;
						item.y = (endNode - 1) * (nodeHight + nodeVSpace)
								+ nodeVSpace;
						if (item.y > nodePe.top || nodePe.top == -1) {
							nodePe.top = item.y;
						}
						if (item.y <= nodePe.buttom || nodePe.buttom == -1) {
							nodePe.buttom = item.y;
						}

						if (item.y > currentViewHight) {
							currentViewHight = item.y;
						}
						if (item.x > currentViewWeith) {
							currentViewWeith = item.x;
						}
						nodePe.childSite_x.add(item.x);
						nodePe.childSite_y.add(item.y);
						item.name = item.getEntityName();
						item.id = item.getId();
						item.pId = nodePe.id;
					}
				}

			}
			// After the caller's reset, this is the leaf count of nodePe's subtree plus any count
			// carried in from before.
			return leafCount;
		}

		return i;
	}

	/**
	 * Converts a PropertyList holding a "nodes" array into a flow node. If "nodes" is absent, the
	 * result has no node list set.
	 */
	private RentedexFlowNode PropteyToNodeList(PropertyList p) {
		RentedexFlowNode flowNode = new RentedexFlowNode();
		PropertyList[] nodeItem = p.getArray("nodes");
		if (nodeItem != null) {
			List<RentedexFlowNodeItem> nodes = new ArrayList<RentedexFlowNodeItem>();
			for (PropertyList itemP : nodeItem) {
				RentedexFlowNodeItem item = new RentedexFlowNodeItem();
				item.setParentID(itemP.getStringArray("parentID"));
				item.setId(itemP.getString("id"));
				item.setEntityName(itemP.getString("entityName"));
				item.setEntityID(itemP.getLong("entityID"));
				RentedexNodePermission nodePermission = new RentedexNodePermission();
				// Every item gets a permission object, whose name is set only when
				// "nodePermission" is present.
				if (itemP.getObject("nodePermission") != null) {
					nodePermission.setName(itemP.getObject("nodePermission")
							.getString("name"));
				}
				item.setNodePermission(nodePermission);
				item.setFlowNodeType(itemP.getInt("flowNodeType"));
				// Boolean.valueOf yields true only for "true" (any case); null or other text
				// yields false.
				item.setHasChild(Boolean.valueOf(itemP.getString("hasChild")));
				item.setHandleFlag(itemP.getInt("handleFlag"));
				item.setId(itemP.getString("id"));
				PropertyList pCondition = itemP.getObject("condition");
				// The condition stays unset when absent, which is why addItems checks getCondition
				// for null.
				if (pCondition != null) {
					RentedexBranchCondition condition = new RentedexBranchCondition();
					condition.setConditionType(pCondition
							.getInt("conditionType"));
					condition.setForceType(pCondition.getInt("forceType"));
					condition.setPerformMode(pCondition.getInt("performMode"));
					condition.setMatchArea(pCondition.getInt("matchArea"));
					condition.setConditionString(pCondition
							.getString("conditionString"));
					condition.setConditionStringChinese(pCondition
							.getString("conditionStringChinese"));
					condition.setConditionMemo(pCondition
							.getString("conditionMemo"));
					item.setCondition(condition);
				}
				nodes.add(item);
			}
			flowNode.setNodes(nodes);
		}
		return flowNode;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.v("tag", "onLayout");
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			// Raw sizes passed as measure specs carry no mode bits and so are read as UNSPECIFIED
			// with that size.
			child.measure(r - l, b - t);
			// Tagged children are node views and are placed at their node's x/y by a linear search
			// of the map for each child.
			if (child.getTag() != null) {
				for (SaRentedexNodeItem childNodeItem : flowNodeMap.values()) {
					if (childNodeItem.id.equals(child.getTag().toString())) {
						child.layout(childNodeItem.x, childNodeItem.y,
								childNodeItem.x + child.getMeasuredWidth(),
								childNodeItem.y + child.getMeasuredHeight());
					}
				}
			} else {
				// Untagged children are placed at the top-left of the layout bounds.
				child.layout(l, t, l + child.getMeasuredWidth(), t
						+ child.getMeasuredHeight());
			}
		}
	}

	/**
	 * Adds one horizontal gap plus 100 pixels past the rightmost node's left edge.
	 */
	public int getCurrentViewWeith() {
		return currentViewWeith + nodeHSpace + 100;
	}

	/**
	 * Node y is a top edge, so one node height is added to reach the bottom of the lowest node.
	 */
	public int getCurrentViewHight() {
		return currentViewHight + nodeHight;
	}

	private void prepareImageProcessor(Context context) {
		int thumbnailSize = context.getResources().getDimensionPixelSize(
				R.dimen.thumbnail_size);
		int thumbnailRadius = context.getResources().getDimensionPixelSize(
				R.dimen.thumbnail_radius);
		// Each construction picks one of two masks at random: a radius-based rounded mask or the
		// octagon path below.
		if (Math.random() >= 0.5) {
			mImageProcessor = new ChainImageProcessor(new ScaleImageProcessor(
					thumbnailSize, thumbnailSize, ScaleType.FIT_XY),
					new MaskImageProcessor(thumbnailRadius));
		} else {
			// An octagon whose corners are cut by thumbnailRadius. With size 60 and radius 10 its
			// vertices are (10,0), (50,0), (60,10), (60,50), (50,60), (10,60), (0,50) and (0,10).
			Path path = new Path();
			path.moveTo(thumbnailRadius, 0);
			path.lineTo(thumbnailSize - thumbnailRadius, 0);
			path.lineTo(thumbnailSize, thumbnailRadius);
			path.lineTo(thumbnailSize, thumbnailSize - thumbnailRadius);
			path.lineTo(thumbnailSize - thumbnailRadius, thumbnailSize);
			path.lineTo(thumbnailRadius, thumbnailSize);
			path.lineTo(0, thumbnailSize - thumbnailRadius);
			path.lineTo(0, thumbnailRadius);
			path.close();
			// ARGB_8888 starts fully transparent, so only the filled path is opaque in the mask.
			Bitmap mask = Bitmap.createBitmap(thumbnailSize, thumbnailSize,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mask);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.RED);
			canvas.drawPath(path, paint);

			mImageProcessor = new ChainImageProcessor(new ScaleImageProcessor(
					thumbnailSize, thumbnailSize, ScaleType.FIT_XY),
					new MaskImageProcessor(mask));
		}
	}

}
