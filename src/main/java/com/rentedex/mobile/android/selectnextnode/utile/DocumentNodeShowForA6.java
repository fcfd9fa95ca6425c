/*
 * Lays out a workflow or document node tree as a left-to-right diagram, one column per depth and
 * one row per leaf, with a clickable view per node and connector lines painted behind them. The
 * constructor does the work once: it marks which items are parents, walks the tree from the
 * pseudo-root id "0" in initNodePosition to fill the node list with pixel coordinates, then
 * inflates one view per entry in addItems. onLayout places each view by matching its id tag
 * against that list, and onDraw reads the same list's child positions for the lines.
 */
package com.rentedex.mobile.android.selectnextnode.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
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

public class DocumentNodeShowForA6 extends FrameLayout {

	/**
	 * Largest node y and x reached during layout, in pixels; both stay -1 when no node is placed,
	 * and the getters at the end pad them into a content size.
	 */
	public int currentViewHight  = -1;
	public int currentViewWeith = -1;
	
	public final static int C_iNODETYPE_FLOW = 1;
	public final static int C_iNODETYPE_DOC = 2;
		
	int currentScrollX;
	int currentScrollY;
	
	int siteX;
	int siteY;
	private Context context = null;
	RentedexFlowNode flowNode = new RentedexFlowNode();
	List<RentedexFlowNodeItem> flowNodeItem = null;		
	private String currentNodeID = null;
	String token = null;
	
	/**
	 * Positioned nodes in the order initNodePosition adds them: a leaf as soon as it is met, a
	 * parent only after its whole subtree; addItems, onDraw and onLayout all iterate this list.
	 */
	List<NodeItemInformation> node = new ArrayList<NodeItemInformation>();
	/**
	 * Keyed by numeric item id; nodes found here get the branch check box and are recorded in
	 * mapChoosePersonView.
	 */
	Map<Long,RentedexRelativeRoleDesc> mapChoosePerson = null;
	Map<Long,View> mapChoosePersonView = null;
	//点击对象定义
	private IFlowNodeHander flowNodeHander = null;
	//分支选择事件定义
	private IFlowNodeHander flowNodeFZChoose = null;
	//选人分支选择事件定义
	private IFlowNodeHander flowNodeXRChoose = null;
	
	int visitCount = 0;
	
	/**
	 * Recursion depth of initNodePosition, 1 for the root call; it fixes the column of the nodes
	 * placed at that depth.
	 */
	int initCount = 0;
	
	/**
	 * Leaves placed so far; each new leaf takes the next row.
	 */
	int endNode = 0;
	
	int nodeVSpace ;
	int nodeHSpace ;
	int nodeWidth;
	int nodeHight ;
	/**
	 * Length of the horizontal stub onDraw draws from each child's left edge.
	 */
	int w_helf;
	
	int childend = 0;
	
	/**
	 * Leaf count of the subtree being walked, returned by initNodePosition.
	 */
	int subNodeCount = 0;
	
	public Scroller mScroller;
	
	
	public void setFlowNodeHander(IFlowNodeHander hander){
		this.flowNodeHander = hander;
	}
	
	public void setFlowNodeFZChoose(IFlowNodeHander hander){
		this.flowNodeFZChoose = hander;
	}
	
	public void setFlowNodeXRChoose(IFlowNodeHander hander){
		this.flowNodeXRChoose = hander;
	}
	
	
	/**
	 * Created on first use, so callers get a live map even when no node matched mapChoosePerson.
	 */
	public Map<Long,View> getMapChoosePersonView(){
		if(mapChoosePersonView == null){
			mapChoosePersonView = new HashMap<Long, View>();
		}
		return mapChoosePersonView;
	}

	/**
	 * Builds a fresh id-keyed map on each call; if two items share an id, the later one in list
	 * order wins.
	 */
	public Map<String,NodeItemInformation> getNode(){
		Map<String,NodeItemInformation> mapNode = null;
		if(node == null){
			return null;
		}
		mapNode = new HashMap<String,NodeItemInformation>();
		for(NodeItemInformation itemif :node){
			mapNode.put(itemif.item.getId(), itemif);
		}
		return mapNode;
	}
	
	
	public DocumentNodeShowForA6(int nodeType,Context context,Object flow,String currentNodeID,Map<Long,RentedexRelativeRoleDesc> mapChoosePerson) {
		super(context);
		// FrameLayout skips onDraw by default; without this the connector lines would not be
		// painted.
		setWillNotDraw(false);
		this.mapChoosePerson = mapChoosePerson;
		// Gaps and node sizes are fixed in dp and converted once to pixels for this display.
		this.nodeVSpace = PxToDipUtile.dip2px(context, 60);
		this.nodeHSpace = PxToDipUtile.dip2px(context, 70);
		this.nodeWidth = PxToDipUtile.dip2px(context, 60);
		this.nodeHight = PxToDipUtile.dip2px(context, 90);
		this.w_helf = PxToDipUtile.dip2px(context, 50);
		mScroller = new Scroller(context);
		this.context = context;
		this.currentNodeID = currentNodeID;
		// Both payload types expose their items through getNodes(); an unknown nodeType or an
		// empty list returns before layout, leaving the view with no children.
		if(nodeType == C_iNODETYPE_FLOW){
			RentedexFlowNode node = (RentedexFlowNode)flow;
			this.flowNodeItem = node.getNodes();
		}else if(nodeType == C_iNODETYPE_DOC){
			RentedexDocumentNode node = (RentedexDocumentNode)flow;
			this.flowNodeItem = node.getNodes();
		}else{
			return;
		}
		
		if(flowNodeItem == null || flowNodeItem.size() < 1){
			return;
		}
		// Must run before initNodePosition, which chooses between the parent and leaf paths by
		// isHasChild.
		setFlowNodeHasChild();
		// Pseudo-root whose top and buttom start at -1 as an unset marker; it is never added to
		// the node list, so no connector is drawn from it.
		NodeItemInformation n = new NodeItemInformation();
		n.id = "0";
	    n.top = -1;
		n.buttom = -1;
		initNodePosition(n);
		addItems();
	}
	
	/**
	 * An item counts as a parent when any item lists its id anywhere in its parent array; every
	 * pair is compared, so n items cost n² checks.
	 */
	private void setFlowNodeHasChild(){
		/*判断当前子节点是否有子节点
		 * */
		for(RentedexFlowNodeItem item :flowNodeItem){
			String id = item.getId();
			boolean hasChild = false;
			for(RentedexFlowNodeItem item2 :flowNodeItem){
				if(arraryStringContainSubString(item2.getParentID(),id)){
					hasChild = true;
					break;
				}
			}
			item.setHasChild(hasChild);
		}		
	}
	
	/**
	 * Tests for an exactly equal element, not a substring; a null array or null target yields
	 * false.
	 */
	private boolean arraryStringContainSubString(String[] ss,String s){
		boolean bRtn = false;
		if(s == null || ss == null) return bRtn;
		for(String item: ss){
			if(item.equals(s)) return true;
		}
		return bRtn;
	}
	
	/**
	 * Inflates one document_node_item per positioned node and tags it with the node id so onLayout
	 * can find its coordinates. Icon and background follow the item's flow node type, with
	 * unlisted types falling back to the grouping style; only person nodes load a remote image,
	 * keyed by entity id.
	 */
	private void addItems() {		
		
		for (NodeItemInformation v : this.node) {
			
			LayoutInflater inflaterIco = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflaterIco.inflate(R.layout.document_node_item, null);
			view.setTag(v.id);
			ImageView c = (ImageView)view.findViewById(R.id.img_nodeFZ);
			// This image's tag records whether the branch is selected; it starts true and is
			// overwritten below for nodes with a branch condition in mapChoosePerson.
			c.setTag(true);
			TextView tv = (TextView) view.findViewById(R.id.tv_nodeName);
			
			tv.setText(v.name);

			AsyncImageView img = (AsyncImageView) view.findViewById(R.id.img_node);
			RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.rl_node_bg);
			if(v.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Person){
				img.setUrl(String.valueOf(v.item.getEntityID()));
			}else if(v.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_SubGrouping){
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_z);
				rl.setBackgroundResource(R.drawable.flownode_typ_z);
			}else if(v.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Company){
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_gs);
				rl.setBackgroundResource(R.drawable.flownode_typ_gs);
			}else if(v.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Department){
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_type_bm);
				rl.setBackgroundResource(R.drawable.flownode_type_bm);
			}else if(v.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Occupation){
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_gw);
				rl.setBackgroundResource(R.drawable.flownode_typ_gw);
			}else if(v.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_Otype){
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_zwjb);
				rl.setBackgroundResource(R.drawable.flownode_typ_zwjb);
			}else if(v.item.getFlowNodeType() == RentedexFlowNodeItem_Base.C_iFlowNodeType_RelativeRole){
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_xdjs);
				rl.setBackgroundResource(R.drawable.flownode_typ_xdjs);
			}else{
				img.setVisibility(View.GONE);
				img.setImageResource(R.drawable.flownode_typ_z);
				rl.setBackgroundResource(R.drawable.flownode_typ_z);
			}
			
			TextView tvPermisee = (TextView) view.findViewById(R.id.tv_permissName);
			ImageView imgStata = (ImageView) view.findViewById(R.id.img_node_state);
			// Direct children of the pseudo-root get the fixed initiator label and skip the
			// permission, state icon and current-node handling below.
			if("0".equals(v.pId) == true){
				tvPermisee.setText("[发起者]");
				
			}else{
				String permissName = v.item.getNodePermission().getName();
				tvPermisee.setText("[" +permissName+"]");
				
				// Handle flags outside 0 to 4 leave the state icon empty.
				switch (v.item.getHandleFlag()) {
					// 0：待办
					case 0:
						Bitmap und = BitmapFactory.decodeResource(context.getResources(), R.drawable.flownode_undone);
						imgStata.setImageBitmap(und);
						break;
					// 1：已办
					case 1:
						
						Bitmap d = BitmapFactory.decodeResource(context.getResources(), R.drawable.flownode_done);
						imgStata.setImageBitmap(d);
						break;
					// 2：已终止
					case 2:
						
						Bitmap ex = BitmapFactory.decodeResource(context.getResources(), R.drawable.flownode_stop);
						imgStata.setImageBitmap(ex);
						break;
					// 3：已暂存
					case 3:
						
						Bitmap zc = BitmapFactory.decodeResource(context.getResources(), R.drawable.flownode_zc);
						imgStata.setImageBitmap(zc);
						break;
					// 4：已阅
					case 4:
						Bitmap doing = BitmapFactory.decodeResource(context.getResources(), R.drawable.flownode_saw);
						imgStata.setImageBitmap(doing);
						break;
				}
				
				// The current node shows its type icon and swaps in the highlight background,
				// replacing the type background set above.
				if(this.currentNodeID != null && this.currentNodeID.equals(v.item.getId())){
					rl.setVisibility(View.VISIBLE);
					img.setVisibility(View.VISIBLE);
					rl.setBackgroundResource(R.drawable.flownode_current_bg);
				}
			}
			//分支选择流程处理
			if(v.item.getCondition() != null && v.item.getCondition().getForceType() != 0 ){
				LinearLayout llNodeXR = (LinearLayout) view.findViewById(R.id.ll_nodeXR);
				TextView tvNodeName = (TextView) view.findViewById(R.id.tv_nodeName);
				
				tvNodeName.setVisibility(View.VISIBLE);
				llNodeXR.setVisibility(View.VISIBLE);
				ImageView cc = (ImageView)view.findViewById(R.id.img_nodeXR);
				RentedexBranchCondition conditon = v.item.getCondition();
				int conditionType = conditon.getConditionType();
				int forceType = conditon.getForceType();
				switch (forceType) {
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
					}
					break;
				}
				
				// For nodes also in mapChoosePerson this listener is replaced by the empty one set
				// below, so person-choice clicks are reported only for the other conditional
				// nodes.
				llNodeXR.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if(flowNodeXRChoose != null){
							flowNodeXRChoose.handerNode(view,v);
						}						
					}
				});
			}			
			// Once mapChoosePerson is set, every item id must parse as a long here; a non-numeric
			// id throws NumberFormatException.
			if(this.mapChoosePerson != null && this.mapChoosePerson.containsKey(Long.parseLong(v.item.getId()))){
				RentedexRelativeRoleDesc rep = this.mapChoosePerson.get(Long.parseLong(v.item.getId()));
				boolean isBranchCondition = rep.isBranchCondition();
				LinearLayout llNodeXR = (LinearLayout) view.findViewById(R.id.ll_nodeXR);
				LinearLayout llNodeFZ = (LinearLayout) view.findViewById(R.id.ll_nodeFZ);
				if(isBranchCondition == true){
					TextView tvNodeName = (TextView) view.findViewById(R.id.tv_nodeName);
					
					tvNodeName.setVisibility(View.VISIBLE);
					llNodeXR.setVisibility(View.VISIBLE);
					llNodeFZ.setVisibility(View.VISIBLE);
					boolean matchState = rep.isMatchState();
					int forceType = rep.getForceType();
					// forceType 1 fixes the choice: the box shows selected or denied and is
					// disabled. forceType 2 stays enabled and shows the current match, e.g.
					// matchState false gives the empty box and tag false; any other forceType
					// keeps the default image and tag true.
					if(forceType == 1 && matchState == true){
						c.setImageResource(R.drawable.check_selected);
						llNodeFZ.setEnabled(false);
						c.setTag(true);
					}
					if(forceType == 1 && matchState != true){
						c.setImageResource(R.drawable.check_deny);
						llNodeFZ.setEnabled(false);
						c.setTag(false);
					}
					if(forceType == 2 && matchState != true){
						c.setImageResource(R.drawable.check_not_selected);
						llNodeFZ.setEnabled(true);
						c.setTag(false);
					}
					if(forceType == 2 && matchState == true){
						c.setImageResource(R.drawable.check_selected);
						llNodeFZ.setEnabled(true);
						c.setTag(true);
					}
				}
								
				llNodeFZ.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if(flowNodeFZChoose != null){
							flowNodeFZChoose.handerNode(view,v);
						}						
					}
				});
				
				llNodeXR.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				if(this.mapChoosePersonView == null){
					this.mapChoosePersonView = new HashMap<Long, View>();
				}
				// Keeps this node's view so callers can later update its check box through
				// getMapChoosePersonView.
				this.mapChoosePersonView.put(Long.valueOf(v.item.getId()), view);
			}
			this.addView(view);
			// Handlers are read when the click happens, so setters called after construction still
			// take effect.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(flowNodeHander != null){
						flowNodeHander.handerNode(view,v);
					}						
				}
			});
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);

		Bitmap image = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mainico001);
		canvas.drawBitmap(image, new Rect(100, 100, 50, 50), new Rect(100, 100, 50, 50), paint);
			
		// For each parent, a vertical line at the left edge of its child column spans from its
		// smallest to its largest child y, offset by half a node height; each child then gets a
		// stub of w_helf from its left edge, extended back by half a node height when it sits on
		// the parent's row.
		for (NodeItemInformation v : this.node) {
			
			canvas.drawLine(v.x + this.nodeWidth + this.nodeHSpace, v.buttom + this.nodeHight/2,
					        v.x + this.nodeWidth + this.nodeHSpace, v.top + this.nodeHight/2, paint);
			int i = 0;
			for(int x :v.childSite_x){
				if(v.y != v.childSite_y.get(i)){
					canvas.drawLine(x, v.childSite_y.get(i)+ this.nodeHight/2, x + this.w_helf,v.childSite_y.get(i)+ this.nodeHight/2, paint);
				}else{
					canvas.drawLine(x - this.nodeHight/2, v.childSite_y.get(i)+ this.nodeHight/2, x + this.w_helf,v.childSite_y.get(i)+ this.nodeHight/2, paint);
				}
				
				i++;
			}
		}
	}



	/**
	 * Depth-first walk that positions each item whose first parent id equals nodePe.id and returns
	 * that subtree's leaf count. Leaves take consecutive rows; a parent recurses first and is then
	 * centred on its leaves. With row = nodeHight+nodeVSpace, three leaves ending at endNode 3
	 * give the parent y = 2·row − 1·row + nodeVSpace, the middle leaf's row; two leaves give 2/2 =
	 * 1, aligning with the first.
	 */
	private int initNodePosition(NodeItemInformation nodePe) {
		int i = -1;
		initCount++;
		if (this.flowNodeItem == null) {
			return i;
		}
		visitCount++;
		for(RentedexFlowNodeItem item :this.flowNodeItem){
			// Items without a parent are attached to the pseudo-root by setting their parent array
			// to {"0"}.
			if( item.getParentID() == null){
				String[] s = {"0"};
				item.setParentID(s);
			}
			// Only the first parent id is followed, though setFlowNodeHasChild counts any; a
			// parent whose children all name it later in their arrays walks zero leaves and lands
			// on the last leaf's row.
			if(nodePe.id.equals(item.getParentID()[0])){
				if(item.isHasChild() == true){
					NodeItemInformation nodeview = new NodeItemInformation();
					nodeview.name = item.getEntityName();
					nodeview.id = item.getId();
					nodeview.pId = nodePe.id;
					// subNodeCount is one field shared by every recursion level; it is reset before
					// each descent and the outer count is restored, with the nested leaves added,
					// afterwards.
					int savedCount = subNodeCount;
					subNodeCount = 0;
					subNodeCount = initNodePosition(nodeview);
					// Undoes the child call's depth increment so the following siblings stay in
					// this column.
					initCount--;
					nodeview.x = (initCount-1)*(nodeWidth + nodeHSpace) + nodeHSpace;
					nodeview.y = (endNode-1)*(nodeHight +nodeVSpace)-(nodeHight +nodeVSpace)*(subNodeCount/2) + nodeVSpace;
					subNodeCount = savedCount + subNodeCount;
					// top ends as the largest child y and buttom as the smallest; onDraw draws the
					// vertical connector between them.
					if( nodeview.y > nodePe.top){
						nodePe.top = nodeview.y;
					}
					
					if(nodeview.y <= nodePe.buttom || nodePe.buttom == -1){
						nodePe.buttom = nodeview.y;
					}
					
					if(nodeview.y > currentViewHight ){
						currentViewHight = nodeview.y;
					}
					
					if(nodeview.x > currentViewWeith ){
						currentViewWeith = nodeview.x;
					}
				
					nodePe.childSite_x.add(nodeview.x);
					nodePe.childSite_y.add(nodeview.y);
					nodeview.item = item;
					
					this.node.add(nodeview);
				}else{
					// Each leaf claims the next row: the first at nodeVSpace, the second one row
					// further, and so on.
					endNode++;
					//末梢节点个数
					childend = childend + 1;
					subNodeCount++;
					
					NodeItemInformation nodeview = new NodeItemInformation();
					
					nodeview.x = (initCount-1)*(nodeWidth + nodeHSpace) + nodeHSpace;
					nodeview.y = (endNode-1)*(nodeHight+nodeVSpace) + nodeVSpace;
					
					if(nodeview.y > nodePe.top || nodePe.top == -1){
						nodePe.top = nodeview.y;
					}
					
					if(nodeview.y <= nodePe.buttom || nodePe.buttom == -1){
						nodePe.buttom = nodeview.y;
					}

					if(nodeview.y > currentViewHight ){
						currentViewHight = nodeview.y;
					}
					
					if(nodeview.x > currentViewWeith ){
						currentViewWeith = nodeview.x;
					}
					
					nodePe.childSite_x.add(nodeview.x);
					nodePe.childSite_y.add(nodeview.y);
					nodeview.name = item.getEntityName();
					nodeview.id = item.getId();
					nodeview.pId = nodePe.id;
					nodeview.item = item;
					this.node.add(nodeview);
				}
			}
		}
		i = this.subNodeCount;
		return i;
	}
	
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.v("tag", "onLayout");
		// Every child is forced visible and measured with the raw width and height of the bounds;
		// node views are then placed by id tag, untagged children at the top-left of the bounds.
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.measure(r - l, b - t);

			if(child.getTag() != null){		
				
				for(NodeItemInformation  v1 : this.node){
					// The scan does not stop at a match, so with duplicate ids the last entry's
					// position wins.
					if(v1.id.equals(child.getTag().toString())){
						child.layout(v1.x,
								v1.y,
								v1.x + child.getMeasuredWidth(),
								v1.y + child.getMeasuredHeight());
					}
				}
			}else{
				child.layout(l, t, l + child.getMeasuredWidth(), t
					+ child.getMeasuredHeight());
			}
		}

	}
	
	/**
	 * Pads the largest node x with one column gap plus 100 px; with no nodes this is nodeHSpace +
	 * 99.
	 */
	public int getCurrentViewWeith(){
		return currentViewWeith + nodeHSpace + 100;
	}
	
	/**
	 * Largest node y plus one node height gives the bottom edge of the lowest node.
	 */
	public int getCurrentViewHight(){
		return currentViewHight + nodeHight ;
	}

}
