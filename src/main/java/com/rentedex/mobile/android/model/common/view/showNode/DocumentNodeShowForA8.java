/*
 * Lays out a workflow graph and draws it as a view. Each MFlowNodeItem is wrapped in a
 * NodeItemInformation, linked to its parents and children, and split nodes are paired with their
 * join nodes. Each node gets a column (level_H) and a row span (level_V), and these become pixel
 * positions in x and y. layout runs putNodeToMap, initData, AutoLayout, doInitSplitAndJoinMap,
 * countLevelH, countLevelV, countDistance, countPosition and addItems in that order, and each step
 * reads maps and fields the earlier steps filled. onLayout places each inflated node view at its
 * computed x and y, and onDraw draws the connecting lines, dotted overlays and curved loop-back
 * arcs beneath those views.
 */
package com.rentedex.mobile.android.model.common.view.showNode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.workflow.MCircleTransition;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItem;
import com.rentedex.apps.m1.common.vo.workflow.MNodeMember;
import com.rentedex.apps.m1.common.vo.workflow.MSelectPeopleAndConditionDESC;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.view.showNode.entity.NodeItemInformation;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.flow.FlowNodeInfoActivity;
import com.rentedex.mobile.android.model.flow.FlowReminderActivity;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.handernode.entity.NodeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Child views are not arranged by FrameLayout gravity; onLayout below places each node view by
 * hand at the coordinates the layout pass computed.
 */
public class DocumentNodeShowForA8  extends FrameLayout {

	private Context context;
	private String currentNodeID;
	private String processId;
	/**
	 * Values sent as the "type" extra to FlowReminderActivity: node types 1 and 2 send
	 * C_iNODETYPE_DOC, and node type 0 sends C_iNODETYPE_FLOW.
	 */
	public static final int C_iNODETYPE_FLOW = 1;
	public static final int C_iNODETYPE_DOC  = 2;
	
	/**
	 * Stays 2000 (and the width stays 0) if layout returns early, because they are only
	 * overwritten after addItems has run.
	 */
	public int currentViewHight=2000;
	public int currentViewWeith=0;
	/**
	 * Called when the body of a node view is tapped; the listener is attached only when
	 * isShowOnclickBG is true.
	 */
	private IFlowNodeHander flowNodeHander = null;
	/**
	 * Called when the branch-condition area of a node listed in mapChoosePerson is tapped.
	 */
	private IFlowNodeHander flowNodeXRChoose = null;
	/**
	 * Keyed by node ID. When it is null, split nodes show their plain force-type icon; when it is
	 * non-null, they show the match-state icons instead.
	 */
	Map<String,MSelectPeopleAndConditionDESC> mapChoosePerson=null;
	/**
	 * Filled by addItems with the inflated view of each node found in mapChoosePerson, so a caller
	 * can update those views later through getMapChoosePersonView.
	 */
	Map<String,View> mapChoosePersonView=null;
	/**
	 * Set false when level counting throws; onDraw then draws nothing.
	 */
	private boolean isShowNode = true;
	private boolean isShowOnclickBG = false;
	/**
	 * One Paint serves every drawing method, so color, width, xfermode and path effect carry over
	 * between calls. Each drawing method therefore sets the values it relies on.
	 */
	Paint paint = new Paint();//定义画笔了   
	/**
	 * Only the values 2 and 7 enable the reminder link in addItems; the second constructor leaves
	 * it at 0.
	 */
	private int form=0;
	
	public DocumentNodeShowForA8(Context context, MFlowNode flowNode,String currentNodeID,Map<String,MSelectPeopleAndConditionDESC> mapChoosePerson,boolean isShowOnclickBG,long flowStartMemberId,int form) {
        super(context);
        this.form=form;
        // The org ID of the logged-in user. addItems compares it with flowStartMemberId and with
        // member IDs to decide whether to offer a reminder.
        this.currentUserID = ((M1ApplicationContext)context.getApplicationContext()).getLoginResult().getCurrentUser().getOrgID();
        // FrameLayout skips onDraw by default; without this call no connecting lines would be
        // drawn.
        setWillNotDraw(false);  
        this.isShowOnclickBG = isShowOnclickBG;
        this.flowStartMemberId = flowStartMemberId;
        paint.setColor(getResources().getColor(R.color.node_flow_line));//画笔颜色为从资源中获得   
		NodeItem node = new NodeItem();
		List<NodeItemInformation> infoList = new ArrayList<NodeItemInformation>();
		node.setNodeInfoList(infoList);
		// Wraps every item in the order given, so flowNodeItem keeps the server's node order.
		for (MFlowNodeItem item : flowNode.getNodes()) {
			NodeItemInformation infoItem = new NodeItemInformation();
			infoItem.item = item;
			infoList.add(infoItem);
		}
        this.mapChoosePerson=mapChoosePerson;
        this.mapChoosePersonView=new HashMap<String, View>();
        // context must be assigned before layout runs below, because dip2px and the view inflation
        // both use it.
        this.context = context;
        this.currentNodeID=currentNodeID;
        processId = flowNode.getProcessId();
        flowNodeItem = node.getNodeInfoList();
        // The whole layout is computed inside the constructor, so every field layout reads has to
        // be set above this line.
        layout("false");
    }
	
	/**
	 * Takes an already built NodeItem. This path never sets currentUserID, flowStartMemberId, form
	 * or processId, so they keep 0 or null and the reminder branch in addItems is never taken.
	 */
	public DocumentNodeShowForA8(Context context,NodeItem node,String currentNodeID,Map<String,MSelectPeopleAndConditionDESC> mapChoosePerson,boolean isShowOnclickBG) {
        super(context);
        setWillNotDraw(false);  
        this.isShowOnclickBG = isShowOnclickBG;
        paint.setColor(getResources().getColor(R.color.node_flow_line));//画笔颜色为从资源中获得   
        paint.setStrokeWidth(0.5f);      
        this.mapChoosePerson=mapChoosePerson;
        this.mapChoosePersonView=new HashMap<String, View>();
        this.context = context;
        this.currentNodeID=currentNodeID;
        flowNodeItem = node.getNodeInfoList();
        layout("false");
    }
	/**
	 * Static, so every instance shares these values. countDistance sets them, and countPosition
	 * may overwrite mc_width when it places a leaf.
	 */
	public static int mc_height;
	public static int mc_width;
	int nodeWidth;
	int nodeHight;
	int nodeHSpace;
	int nodeVSpace;
	
	int siteX;
	int siteY; 
	int currentScrollX;
	int currentScrollY;
	private long currentUserID;
	private long flowStartMemberId;
	/**
	 * Maps a split ID to its matching join. joinSplitMap holds the reverse. layout recreates both
	 * maps, and findJoin and findSplit use them as caches.
	 */
	Map<String,NodeItemInformation> splitJoinMap ;
	Map<String,NodeItemInformation> joinSplitMap ;
	/**
	 * Memo for getBranchLevelV, keyed by node ID.
	 */
	Map<String,Integer> branchLevelVMap;
	Process process;
	String startNodeId;
	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * Maps a node ID to {isFront, isBack}. drarDottedLineeee records an entry here when it is
	 * called outside onDraw, and each later onDraw replays every entry.
	 */
	private Map<String, boolean[]> dottedLineMap = new HashMap<String, boolean[]>();
	List<NodeItemInformation> flowNodeItem = null;
	private Map<String, NodeItemInformation> flowNodeMap = new HashMap<String, NodeItemInformation>();
	private Map<String, NodeItemInformation> flowNodeSplit = new HashMap<String, NodeItemInformation>();
	private Map<String, NodeItemInformation> flowNodeJoin = new HashMap<String, NodeItemInformation>();
	/**
	 * Nodes that own circle transitions; drarAnnulus draws their loop-back arcs.
	 */
	List<NodeItemInformation> flowNodeAnnulus = new ArrayList<NodeItemInformation>();
	/**
	 * Set by putNodeToMap once items are seen with two different nonzero company org IDs.
	 */
	boolean isShowCommplayName = false;
	/**
	 * The current member's account org. A node whose company differs from it has the company short
	 * name appended to its title.
	 */
	private long orgcommplayID = 0;
	/**
	 * Raw-pixel defaults. layout replaces them with dip conversions of 110, 80, 115, 75 and 70.
	 */
	int x_distance = 110;
	int x_distance_S = 80;
	int y_distance = 115;
	int h_half = 75;
	int w_half = 75;
	/**
	 * The largest column and row span found by the level passes. countDistance multiplies them
	 * into the canvas size.
	 */
	int maxLevel_H = 0;
	int maxLevel_V = 0;
	boolean isShowAnulusLine = true;
    /**
     * 填入模块数据
     */
    private void putNodeToMap() {
    	// tempId holds the first nonzero company org ID seen; any later item with a different one
    	// sets isShowCommplayName. An item with no parents becomes startNodeId; if there are
    	// several such items, the last one wins. Items are stored by node ID, so a duplicate ID
    	// replaces the earlier entry.
    	long tempId=0;//不切换单位
		for (NodeItemInformation nodeInfo : flowNodeItem) {
			MFlowNodeItem item = nodeInfo.item;
			if(item.getBelongCompany()!=null&&item.getBelongCompany().getOrgID()!=0){
				if(tempId==0){
					tempId =item.getBelongCompany().getOrgID();
				}else{
					if(tempId!=item.getBelongCompany().getOrgID()){
						isShowCommplayName  =true;
					}
				}
			}
			if(item.getParentIDList()==null||item.getParentIDList().size()==0){
				startNodeId = item.getNodeID();
			}
			List<MCircleTransition> circleTList = nodeInfo.item.getCircleTransitionList();
			if(circleTList!=null&&circleTList.size()>0){
				flowNodeAnnulus.add(nodeInfo);
			}
			flowNodeMap.put(nodeInfo.getNodeID(), nodeInfo);
		}
    }
    
    /***
     * 填入节点 初始化数据
     */
    
    private void initData() {//节点信息初始化
		// Must run after putNodeToMap, because both the node and its parents are looked up in
		// flowNodeMap. Entity names "split", "join" and "end" set the matching flag. Each parent
		// link is stored in both directions, and parent IDs missing from the map are ignored.
		for (NodeItemInformation nodeInfo : flowNodeItem) {
			MFlowNodeItem item = nodeInfo.item;
			NodeItemInformation node = flowNodeMap.get(item.getNodeID());
			node.item = item;

			String id = item.getNodeID();
			if ("split".equals(item.getEntityName())) {
				node.isSplit = true;
				flowNodeSplit.put(id, node);
			} else if ("join".equals(item.getEntityName())) {
				node.isJoin = true;
				flowNodeJoin.put(id, node);
			} else if ("end".equals(item.getEntityName())) {
				node.isEnd = true;
			}
			List<String> ps = item.getParentIDList();
			if (ps != null) {
				for (String pId : ps) {
					NodeItemInformation pNode = flowNodeMap.get(pId);
					if (pNode != null) {
						node.preantNode.add(pNode);
						pNode.childNode.add(node);
					}
				}
			}
		}
	}
    
    void AutoLayout(){
    	// startNode stays null when no item is parentless, and every later step starts from it.
    	process = new Process();
    	//找到开始节点
    	process.startNode = flowNodeMap.get(startNodeId);
    }
    /***
     * 节点布局
     */
	public void layout(String isNew) {
		// Created again on each call, so pairings and branch spans from an earlier layout are not
		// reused.
		splitJoinMap = new HashMap<String,NodeItemInformation>();
		joinSplitMap  = new HashMap<String, NodeItemInformation>();
		branchLevelVMap = new HashMap<String,Integer>();
		
		// Converts the spacing constants from dp to device pixels; every coordinate below is in
		// pixels.
		x_distance = PxToDipUtile.dip2px(context, 110);
		x_distance_S = PxToDipUtile.dip2px(context, 80);
		y_distance = PxToDipUtile.dip2px(context, 115);
		h_half = PxToDipUtile.dip2px(context, 75);
		w_half = PxToDipUtile.dip2px(context, 70);
		
        if (flowNodeItem != null) {
			orgcommplayID = M1ApplicationContext.getInstance().getCurrMember().getAccount().getOrgID();
			String temp = "";
			ArrayList<NodeItemInformation> splitArr = new ArrayList<NodeItemInformation>();
			putNodeToMap();
			initData();
			AutoLayout();
			// Pairs splits with joins by walking from the start node. findJoin, and so the level
			// passes, check splitJoinMap before searching.
			doInitSplitAndJoinMap(process.startNode, splitArr, temp);
			try {
				// A thrown M1Exception stops the layout: nodes are hidden, and the message goes
				// out through BaseActivity, so here the context must be a BaseActivity.
				countLevelH(process.startNode, 0);
				countLevelV(process.startNode, 0);
			} catch (M1Exception e) {
				isShowNode = false;
				((BaseActivity)context).sendNotifacationBroad(e.getMessage());
				return;
			}
			countDistance();
			// Positions rely on level_H, level_V and index, all set by the two passes above.
			countPosition(process.startNode,isNew);
			addItems();
			// Saves the size computed here; the getters add a margin to these values.
			currentViewHight=mc_height;
			currentViewWeith=mc_width;
		}
    }
    
	/**
	 * Computes how many rows a node's subtree spans and records index, the node's position among
	 * its parent's children. A value already above 0 returns at once, so each node is computed
	 * once. A leaf spans 1. Other nodes span the sum of their children's spans, then the case
	 * branches below adjust that.
	 */
	public void countLevelV(NodeItemInformation node,int index) throws M1Exception{
		if(node.level_V>0){
			return;
		}
		List<NodeItemInformation> preantNode = node.preantNode;
		List<NodeItemInformation> children = node.childNode;
		node.index=index;
		
		if(node.level_V>100){
			throw new M1Exception(1, "流程图显示最大支持的纵向节点数为100！","");
		}
		
		if(children.size()==0 ){//叶子节点
			node.level_V =1;
		}else{
			int result = 0;
			int i=0;
			for(NodeItemInformation child: children ){
				countLevelV(child,i);
				result += child.level_V;
				i++;
			}
			node.level_V = result;
			
			if(node.level_V>maxLevel_V){
				maxLevel_V = node.level_V;
			}
			
			// For a split, each branch counts as the largest span among the splits between its
			// first node and the join, or at least 1, and the results are added. Example: three
			// branches where the middle one holds a split spanning 2 give 1+2+1 = 4. The total is
			// never less than the number of children, and the join copies it.
			if(node.isSplit){
				NodeItemInformation join =  findJoin(node);
				int resultt = 0;
				
				for( NodeItemInformation  child : children ){
		
					List<NodeItemInformation> splits = findAllSplit(child, join);
					int max = 1 ;
					if(child.isSplit){
						splits.add(child);
					}
					for(NodeItemInformation j : splits){
						countLevelV(j, j.index);
						if( max < j.level_V ){
							max = j.level_V;
						}
					}
					resultt += max;
				}
					
				if(resultt<children.size()){
					resultt = children.size();
				}
				
				node.level_V = resultt;
			
				if(resultt>maxLevel_V){
					maxLevel_V = resultt;
				}
				
				if(join!=null){
					join.level_V = resultt;
				}
			}else if(node.isJoin||children.get(0).isJoin){
				node.level_V=1;
			}else{
				NodeItemInformation split = children.get(0);
				while( !split.isSplit && split.childNode.size() != 0 
						&& !split.isJoin ){
					split = split.childNode.get(0);
				}
			}
		}
		
		
	}
	
	/**
	 * Assigns each node a column equal to its longest path from the root: the root gets 1 and any
	 * other node gets one more than its highest parent. index receives the child's position k. A
	 * node with several parents is reached once per parent, and its value can only grow.
	 */
	public void countLevelH(NodeItemInformation node,int index) throws M1Exception{
		
		List<NodeItemInformation> parent = node.preantNode;
		List<NodeItemInformation> children = node.childNode;
		node.index=index;
		
		if(node.level_H>100){
			throw new M1Exception(1, "流程图显示最大支持的横向节点数为100！","");
		}
		
		if(parent.size()==0){//根节点
			node.level_H = 1;
		}else{
			int maxCurrentLevel_H = 0;
			// Example: a join whose parents sit in columns 3 and 5 gets column 6.
			if(node.isJoin){
				for(NodeItemInformation parent1 : parent){
					if(parent1.level_H>maxCurrentLevel_H){
						maxCurrentLevel_H = parent1.level_H;
					}
				}
				maxCurrentLevel_H ++;
				
				if(node.level_H<maxCurrentLevel_H)
				{
					
					node.level_H =maxCurrentLevel_H;
					if(node.level_H>maxLevel_H){
						maxLevel_H = node.level_H;
					}	
				}else{
					// The join already has a column this large, so its subtree is not walked
					// again.
					return;
				}
			}else{
				for(NodeItemInformation parent1 : parent){
					// For a non-join the column is one past its rightmost parent.
					node.level_H = parent1.level_H+1;
					if(node.level_H>maxCurrentLevel_H)
					{
						maxCurrentLevel_H = node.level_H;
					}
				}
				node.level_H = maxCurrentLevel_H;
				
				if(node.level_H>maxLevel_H){
					maxLevel_H = node.level_H;
				}
			}
		}
		for (int k = 0;k <children.size() ;k ++) {
			NodeItemInformation child = children.get(k);
			countLevelH(child,k);
		}
	}
	
	/**
	 * Returns the tallest row span along the branch that starts at this node. Before a split, it
	 * takes the largest of the node's own span and the spans of its non-join children and their
	 * branches, stopping at the first join child. A split defers to the branch that starts at its
	 * join. Results are cached in branchLevelVMap.
	 */
	private int getBranchLevelV(NodeItemInformation node){
		String key = node.getNodeID();
		int max = 0;
		if(branchLevelVMap.containsKey(key)){
			max = branchLevelVMap.get(key);
		}else{
			max=node.level_V;
			if(!node.isSplit){
				List<NodeItemInformation> children = node.childNode;
				for(NodeItemInformation child:children){
					if(!child.isJoin){
						if(child.level_V>max){
							max = child.level_V;
						}
						int l = getBranchLevelV(child);
						if(max<l){
							max= l;
						}
					}else{
						break;
					}
					
				}
			}else{
				NodeItemInformation join =  findJoin(node);
				int l = getBranchLevelV(join);
				if(max<l){
					max= l;
				}
			}
			
			branchLevelVMap.put(key, max);
		}
		return max;
	}
	
	/**
	 * Depth-first walk that stops at "end" nodes. splitArr is one stack shared by the whole walk.
	 * Each new split is pushed onto it, and a join that has not been paired yet pops the most
	 * recent split as its partner. A split already recorded, a join already paired, or a join
	 * reached with an empty stack is skipped together with its subtree.
	 */
	private void doInitSplitAndJoinMap(NodeItemInformation node, ArrayList<NodeItemInformation> splitArr, String temp){
		if(node.item.getEntityName().equals("end")){
			return;
		}
		
		List<NodeItemInformation> children = node.childNode;
		for ( NodeItemInformation  child : children ) {
			
			if(child.isSplit){		
				// temp is a comma-terminated list of split IDs, and a comma is added in front
				// before searching so one ID cannot match inside another. Example: ",3,12,"
				// contains ",12," but not ",2,".
				if((","+temp).indexOf(","+child.getNodeID()+",")!=-1){
					continue;	
				}else{
					splitArr.add(child);
					temp += (child.getNodeID()+",");
				}
			}else if(child.isJoin){
				if(joinSplitMap.containsKey(child.getNodeID())){
					continue;
				}
				if(splitArr.size() == 0) {
					continue;
				}
				NodeItemInformation sNode = splitArr.remove(splitArr.size()-1);
				splitJoinMap.put(sNode.getNodeID(), child);
				joinSplitMap.put(child.getNodeID(), sNode);
			}
			
			doInitSplitAndJoinMap(child,splitArr,temp);
		}
	}
	
	/**
	 * True when node2 is a strict descendant of node1, found by depth-first search over childNode.
	 */
	private boolean passThrough(NodeItemInformation node1, NodeItemInformation node2){
		
		List<NodeItemInformation> children = node1.childNode;
		
		for ( NodeItemInformation  child : children ) {
			if(child.getNodeID().equals(node2.getNodeID())){
				return true;
			}
			
			if(passThrough(child,node2)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The candidates are every descendant with more than one parent that can be reached from every
	 * child of the split. When several remain, the one that leads to another candidate is chosen,
	 * which gives the nearest one. Only that several-candidate result is stored in the caches; a
	 * single candidate or a null result is searched again on the next call.
	 */
	private NodeItemInformation findJoin(NodeItemInformation split){
		
		String key = split.getNodeID();
		
		NodeItemInformation result;
		
		if(splitJoinMap.containsKey(key)){
			result = splitJoinMap.get(key);
		}else{
			List<NodeItemInformation> joins = findAllJoin(split);
			List<NodeItemInformation> children = split.childNode;
			List<NodeItemInformation> arr = new ArrayList<NodeItemInformation>();
			
			
			for (NodeItemInformation join : joins) {
				
				boolean allPass = true;
				
				for (NodeItemInformation child : children) {
				
					if(!passThrough(child, join))
					{
						allPass = false;
						break;
					}
				}
				
				if(allPass){
					arr.add(join);
				}
			}
			
			if(arr == null||arr.size()<1){
				result = null;
			}else if(arr.size()==1){
				result = arr.get(0);
			}else{
				result = arr.get(0);
				
				for (NodeItemInformation i : arr) {
					// Replaces result whenever i can reach it. Example: with candidates J1→J2→J3
					// in the order J3, J1, J2, result moves from J3 to J1 and then stays there.
					if(!result.getNodeID().equals(i.getNodeID())&&passThrough(i,result))		
					{
						result = i;
					}
				}
				
				splitJoinMap.put(key, result);
				joinSplitMap.put(result.getNodeID(), split);
			}
		}
		
		return result;
	}
	
	/**
	 * Collects every descendant that has more than one parent, which is the shape of a join.
	 * Duplicates reached along different paths are removed by unique.
	 */
	private List<NodeItemInformation> findAllJoin(NodeItemInformation node){
		List<NodeItemInformation> result = new ArrayList<NodeItemInformation>();
		List<NodeItemInformation> children = node.childNode;
		
		for ( NodeItemInformation  child : children ) {
			if(child.preantNode.size()>1){
				result.add(child);
			}
			
			List<NodeItemInformation> arr = findAllJoin(child);
			
			for (NodeItemInformation j : arr) {
				result.add(j);
			}
		}
			
		return unique(result);
	}
	
	/**
	 * Removes duplicates in place by node ID. The last object for each ID is kept, the order
	 * becomes HashMap iteration order, and the same list object is returned.
	 */
	List<NodeItemInformation> unique(List<NodeItemInformation> array)
	{
		Map<String, NodeItemInformation> map = new HashMap<String,NodeItemInformation>();
		for (NodeItemInformation i : array) {
			map.put(i.getNodeID(), i);
		}
		
		array.clear();
		for(String s : map.keySet()){
			array.add(map.get(s));
		}
		
		return array;
	}
	
	/**
	 * Collects the split nodes below node, searching no deeper than end. It returns an empty list
	 * when either argument is null or node is end itself.
	 */
	private List<NodeItemInformation> findAllSplit(NodeItemInformation node, NodeItemInformation end){
		List<NodeItemInformation> result = new ArrayList<NodeItemInformation>();
	
		if(node==null||end==null||node.getNodeID().equals(end.getNodeID())){
			
		}else{
			List<NodeItemInformation> children = node.childNode;
			
			for ( NodeItemInformation  child : children ) {
				if(child.isSplit){
					result.add(child);
				}
				List<NodeItemInformation> arr = findAllSplit(child, end);
				for (NodeItemInformation j : arr) {
					result.add(j);
				}
			}
			
			result = unique(result);
		}
		
		return result;
	}
	
	/**
	 * Finds a join's split through the reverse cache. Otherwise it checks each split below the
	 * start node whose findJoin is this join, caches the first match, and returns null when none
	 * matches.
	 */
	private NodeItemInformation findSplit(NodeItemInformation join){
		String key = join.getNodeID();
		NodeItemInformation split;
		
		if(joinSplitMap.containsKey(key)){
			split = joinSplitMap.get(key);
		}else{
			List<NodeItemInformation> splits = findAllSplit(process.startNode, join);
			for (NodeItemInformation i : splits) {
				split = i;
				NodeItemInformation join1 = findJoin(split);
				if(join1!=null&&join1.getNodeID().equals(join.getNodeID())){
					joinSplitMap.put(key,split);
					return split;
				}
			}
			
			split = null;
		}
		
		return split;
	}
    public void countDistance(){
		// Example: with maxLevel_H = 6 and x_distance = 110 px, mc_width is 660 px.
		mc_width = x_distance * maxLevel_H;
		mc_height = y_distance * maxLevel_V;
    }
    
    /**
     * Computes pixel x and y for the node, then recurses into its children. Only the root uses x =
     * 10; the other nodes are placed relative to their first parent, with x stepped by x_distance,
     * or by the shorter x_distance_S next to splits and joins.
     */
    public void countPosition(NodeItemInformation node,String isNew){
    	List<NodeItemInformation> parent = node.preantNode;
		List<NodeItemInformation> children = node.childNode;
		
		if(parent.size()==0){//根节点
			node.x = 10;
			// Centers the root vertically in the total height and then moves it up 40 px; for
			// example, a span of 4 with y_distance 115 gives 230 - 40 = 190.
			node.y = maxLevel_V*y_distance/2+10-50;
		}else if(node.isJoin){
			boolean isCountX = false;
			int xPosition = parent.get(0).x+x_distance;
			
			if(parent.size()==1){
				if(parent.get(0).isSplit){
					xPosition = (parent.get(0).x+x_distance_S);
				}else if(parent.get(0).preantNode.size()==0){
					xPosition = xPosition-20;
				}
			}else{
				// With several parents, the x is taken from the first parent that sits exactly one
				// column to the left.
				isCountX = true;
			}
			
			int smallX = node.x;
			int yPosition = 0;
			for(NodeItemInformation i : parent){
				yPosition = yPosition+ i.y;//取所有前面节点纵坐标的总和
				if( ((smallX!=0&&i.x >= smallX))||isCountX){
					//以最大的横坐标位置的拐点的位置为基准
					if(node.level_H==i.level_H+1){
						xPosition = (i.x+x_distance_S);
						isCountX = false;
					}
				}
			}
			
			node.x = xPosition;
			// A join sits at the average y of its parents; parents at 100 and 300 put it at 200.
			node.y = yPosition / parent.size();//取所有前面节点纵坐标的总和/前面节点的条数=他的现实在y周的位置
			
			// When the join has fewer parents than rows, the average would sit off-center, so the
			// join is aligned with its split.
			if(node.preantNode.size() < node.level_V){
				NodeItemInformation split = findSplit(node);
				node.y = split.y;
			}
		}else{
			
			boolean isCountX = false;
			int xPosition =  parent.get(0).x+x_distance;
			
			if(parent.size()==1){
				
				if(node.isSplit &&children.size()>1){
					xPosition = (parent.get(0).x+x_distance_S);
				}else if(parent.get(0).isSplit){
					xPosition = (parent.get(0).x+x_distance_S);
				}else if(parent.get(0).isJoin){
					xPosition = (parent.get(0).x+x_distance_S);
				}else if(children.size()==0){
					
					// A single-parent leaf sits 10 px past the short step, and the canvas width is
					// reset so that it ends 60 px beyond this leaf. The last leaf placed decides
					// that width.
					xPosition =  (parent.get(0).x+x_distance_S)+10;
					mc_width = xPosition + 60;
				}
			}else{
				isCountX = true;
			}
			
			if(isCountX){
				for(NodeItemInformation i : parent){
					if(isCountX&&node.level_H==i.level_H+1){
						xPosition = (i.x + x_distance_S);
						isCountX = false;
						break;
					}
				}
			}
			
			
			node.x =  xPosition;
			//节点的Y坐标位置是根据孩子节点的个数和分支节点内最高的的节点的来定的
			
			if(parent.size()==1&&parent.get(0).isJoin){
				node.y = parent.get(0).y;
			}else{
				// Starts at the top of the first parent's span and adds the span of each earlier
				// sibling. Example: a split at y=300 spanning 3 rows with y_distance 100 gives a
				// top of 150; child 0 (span 1) lands at 200 and child 1 (span 2) at 150+100+100 =
				// 350.
				int disp = parent.get(0).level_V;
				int localV = parent.get(0).y - (y_distance*disp)/2;
				
				for(int i=0; i<node.index ; i++){
					//node.index兄弟节点的顺序位置
					NodeItemInformation sibling = parent.get(0).childNode.get(i);
					int branchLevelV = getBranchLevelV(sibling);
					localV+=(y_distance*branchLevelV);
				}
				
				
				if(parent.get(0).isSplit){
					if(parent.get(0).childNode.size()>1){
						int branchLevelV = getBranchLevelV(node);
						localV+= (y_distance*branchLevelV)/2;
					}else{
						// A split with a single child keeps that child on its own row.
						localV = parent.get(0).y;
					}
				}else{
					localV+=(node.level_V*y_distance)/2;
				}
				
				node.y = localV;
			}
		}
		
		// Children are positioned only when both coordinates of this node are nonzero.
		if(node.x!=0&&node.y!=0){
			for(NodeItemInformation child :children){
				countPosition(child,isNew);
			}
		}
    }
   
    @Override
	protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
		// The canvas field is cleared after drawing, so drarDottedLineeee calls made outside
		// onDraw record their request instead of drawing.
		if (isShowNode) {
			initDraw(canvas);
			this.canvas = null;
		}
	}
    
	public boolean hasAnnulusView(){
		return flowNodeAnnulus!=null&&flowNodeAnnulus.size()>0;
	}
	
	/**
	 * Redraws the view so that drarAnnulus skips or draws the loop-back arcs on the next pass.
	 */
	public void showAnulusLine(boolean isShow){
		isShowAnulusLine = isShow;
		invalidate();
	}
	
	/**
	 * Inflates one view per node in flowNodeMap iteration order, so that order is also the child
	 * order. Join nodes get no view. Each view's tag is its node ID, which onLayout uses to find
	 * the position.
	 */
	private void addItems() {
		for (String s : flowNodeMap.keySet()) {
			final NodeItemInformation node = flowNodeMap.get(s);
			final String nodeID = node.getNodeID();
			final int nodeType = node.item.getFlowNodeType();
			final MOrgAccount commpany =  node.item.getBelongCompany();
			int handerNodeType  =  node.getHanderNodeType();
			if (node.isSplit || node.isJoin) {
				if (node.isSplit) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View view = inflater.inflate(R.layout.document_node_item, null);
					view.setTag(nodeID);

					ImageView imNodeFZ = (ImageView) view.findViewById(R.id.img_nodeFZ);
					// The icon's tag stores whether the branch condition matches, and it defaults
					// to true.
					imNodeFZ.setTag(true);
					ImageView imgBg = (ImageView) view.findViewById(R.id.img_bg);
					LinearLayout llOnclick = (LinearLayout) view.findViewById(R.id.ll_node_onClick);
					// A split view shows no tappable body; only its branch icon can be visible.
					llOnclick.setVisibility(View.INVISIBLE);
					
					if (node.item.getCondition() != null
							&& node.item.getCondition().getForceType() != 0&&mapChoosePerson==null) {
						imNodeFZ.setVisibility(View.VISIBLE);
						imNodeFZ.setImageResource(R.drawable.ic_branch_node);
					}
					
					if(mapChoosePerson!=null&&mapChoosePerson.containsKey(node.item.getNodeID())){
						MSelectPeopleAndConditionDESC rep = mapChoosePerson.get(node.item.getNodeID());
						boolean isBranchCondition = rep.isBranchCondition();
						LinearLayout ll_nodeFZ = (LinearLayout) view.findViewById(R.id.ll_nodeFZ);
						
						if(isBranchCondition){
							imNodeFZ.setVisibility(View.VISIBLE);
							boolean matchState = rep.isMatchState();
							int forceType = rep.getForceType();
							// forceType 1 is forced, so the icon cannot be toggled, while 2 is
							// optional. The match state picks a check or a fork icon. A forced
							// branch that does not match shows a distinct icon and disables the
							// body, and a forced branch that matches hides the icon.
							if(forceType==1){//强制不能点击
								ll_nodeFZ.setEnabled(false);
							}
							if(forceType==2){//自选能
								ll_nodeFZ.setEnabled(true);
							}
							
							if(!matchState){
								imNodeFZ.setImageResource(R.drawable.ic_fork_node);
								imgBg.setImageResource(R.drawable.bg_flow_node_un);
								imNodeFZ.setTag(false);
							}
							if(matchState){
								imNodeFZ.setImageResource(R.drawable.ic_check_node);
								imNodeFZ.setTag(true);
							}
							//forceType==1|强制执行
							//forceType==2|自选项
							if(forceType==1&&!matchState){//强制和不满足就禁用
								imNodeFZ.setImageResource(R.drawable.ic_fork_node_for);
								llOnclick.setEnabled(false);
							}
							
							if(forceType==1&&matchState){
								imNodeFZ.setVisibility(View.GONE);
							}
						}
				
						mapChoosePersonView.put(node.item.getNodeID(), view);
						ll_nodeFZ.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (flowNodeXRChoose != null) {
									flowNodeXRChoose.handerNode(view,node);
								}
							}
						});
					}
					
					addView(view);
					if(isShowOnclickBG){
						llOnclick.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (flowNodeHander != null) {
									flowNodeHander.handerNode(view,node);
								}
							}
						});
					}
				}
			} else {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = inflater.inflate(R.layout.document_node_item, null);
				view.setTag(nodeID);
				ImageView imNodeFZ = (ImageView) view.findViewById(R.id.img_nodeFZ);
				imNodeFZ.setTag(true);
				TextView tvNodeName = (TextView) view.findViewById(R.id.tv_nodeName);
				TextView tvPermisee = (TextView) view.findViewById(R.id.tv_permissName);
				ImageView imgStata = (ImageView) view.findViewById(R.id.img_node_state);
				AsyncImageView imgHandler = (AsyncImageView) view.findViewById(R.id.img_node);
				ImageView imgBg = (ImageView) view.findViewById(R.id.img_bg);
				RelativeLayout rlBg = (RelativeLayout) view.findViewById(R.id.rl_node_bg);
				LinearLayout llOnclick = (LinearLayout) view.findViewById(R.id.ll_node_onClick);
				
				String nodeConplayName = "";
				if(commpany!=null){
					nodeConplayName = commpany.getAccountShortname();
					if(nodeConplayName!=null&&!"".equals(nodeConplayName)){
						nodeConplayName = "("+nodeConplayName+")";
					}else{
						nodeConplayName = "";
					}
				}
				
						// The company suffix is left off for node type 5 and for nodes of the
						// current member's own company.
						if(nodeType != 5 &&commpany!=null&&commpany.getOrgID()!=orgcommplayID){
							tvNodeName.setText(node.item.getEntityName()+nodeConplayName);
						}else{
							tvNodeName.setText(node.item.getEntityName());
						}
				imgHandler.setVisibility(View.VISIBLE);
				// Node type picks the handler icon. Types 2, 5, 1 and 7 also open the member list
				// when the whole view is tapped, through click2Info.
				if (nodeType == 0) {
					imgHandler.setDefaultImageResource(R.drawable.ic_head_img);
					if (node.item.getNodeMembers() != null && node.item.getNodeMembers().size() > 0) {
						MMemberIcon icon = node.item.getNodeMembers().get(0).getIcon();
						 imgHandler.setHandlerInfo(node.item.getEntityID()+"", icon);
					}else{
						imgHandler.setHandlerInfo(node.item.getEntityID()+"", null);
					}
				} else if (nodeType == 2) {
					imgHandler.setImageResource(R.drawable.ic_group);
					click2Info(view,node.item);
				} else if (nodeType == 5) {
					imgHandler.setImageResource(R.drawable.ic_unit_png);
					click2Info(view,node.item);
				} else if (nodeType == 1) {
					imgHandler.setImageResource(R.drawable.ic_group2);
					click2Info(view,node.item);
				} else if (nodeType == 4) {
					imgHandler.setImageResource(R.drawable.ic_post);
				} else if (nodeType == 3) {
					imgHandler.setImageResource(R.drawable.ic_job_level);
				} else if (nodeType == 6) {
					imgHandler.setImageResource(R.drawable.ic_relative_role);
				} else if (nodeType == -1) {
					imgHandler.setImageResource(R.drawable.ic_empty_node);
				} else if (nodeType == 7) {
					imgHandler.setImageResource(R.drawable.ic_rel_role_group);
					click2Info(view,node.item);
				} else if (nodeType == -5) {
					imgHandler.setImageResource(R.drawable.ic_staff_leave);
				} else {
					imgHandler.setImageResource(R.drawable.ic_head_img);
				}
				
				// The hand-node types 7 and 8 replace both the icon and the title chosen above.
				if(handerNodeType == 7){
					imgHandler.setImageResource(R.drawable.ic_pre_node);
					tvNodeName.setText(context.getString(R.string.common_handernode_pre));
				}else if(handerNodeType == 8){
					imgHandler.setImageResource(R.drawable.ic_real_node);
					tvNodeName.setText(context.getString(R.string.common_handernode_rear));
				}
					
				if(nodeID.equals(startNodeId)) {
					tvPermisee.setVisibility(View.INVISIBLE);
				}else{
					if(node.isEnd) {
						tvPermisee.setVisibility(View.INVISIBLE);
						tvNodeName.setVisibility(View.INVISIBLE);
						imgHandler.setVisibility(View.VISIBLE);
						imgHandler.setImageResource(R.drawable.ic_process_end_png);
					}else{
						if(node.item.getNodePermission()!=null){
							String permissName = node.item.getNodePermission().getDescription();
							tvPermisee.setText("["+permissName+"]");
						}else{
							tvPermisee.setVisibility( View.INVISIBLE);
						}
						
						imgStata.setVisibility(View.VISIBLE);
						// Maps the handle state to a status icon. States 1 and 6 share the done
						// icon, and state 5 or any unknown value hides it.
						switch (node.item.getHandleState()) {
						case 0: {
							Bitmap und = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_untread);
							imgStata.setImageBitmap(und);
							
						}break;
						case 1: {
							Bitmap d = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_done);
							imgStata.setImageBitmap(d);
						}break;
						case 2: {
							Bitmap ex = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_stop);
							imgStata.setImageBitmap(ex);
						}break;
						case 3: {
							Bitmap zc = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_temporary);
							imgStata.setImageBitmap(zc);
						}break;
						case 4: {
							Bitmap doing = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_viewed);
							imgStata.setImageBitmap(doing);
						}break;
						case 5: {
							imgStata.setVisibility(View.GONE);
						}break;
						case 6: {
							Bitmap zdtg = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_done);
							imgStata.setImageBitmap(zdtg);
						}break;
						default: {
							imgStata.setVisibility(View.GONE);
						}break;
						}
						
						if(nodeType == -1){
							tvPermisee.setVisibility( View.INVISIBLE);
						}
						
						if(currentNodeID != null && currentNodeID.equals(nodeID)){
							//将当前节点进行着重显示
							rlBg.setBackgroundResource(R.drawable.ic_current_node);
						}
						/**
						 * 节点均加
						 */
						if(node.item.getPerformMode()==3){
							ImageView imgJz = (ImageView) view.findViewById(R.id.img_node_jz);
							imgJz.setVisibility(View.VISIBLE);
						}
						
						if(node.item.getCondition() != null&& node.item.getCondition().getForceType() != 0){
							imNodeFZ.setVisibility(View.VISIBLE);
							imNodeFZ.setImageResource(R.drawable.ic_branch_node);
						}
						// Hand-node type 21 on flow-node type 1 shows the select-person prompt and
						// the highlighted background.
						if(node.getHanderNodeType()==21&&node.item.getFlowNodeType()==1){					
							ImageView img = (ImageView) view.findViewById(R.id.img_node_select_person);
							RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_node_bg);
							View tv = view.findViewById(R.id.tv_select_remind);
							tv.setVisibility(View.VISIBLE);
							img.setVisibility(View.VISIBLE);
							rl.setBackgroundResource(R.drawable.ic_current_node);
							rl.setVisibility(View.VISIBLE);
						}
						
						/**
						 * 在6.0版本以后，要加流程催办功能
						 */
						if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0){
							// The cast requires an Activity context. flowState stays -1 unless the
							// host is one of the two show activities.
							Activity activity = ((Activity) context);
							int flowState = -1;
							if (activity instanceof FlowShowActivity) {
								flowState = ((FlowShowActivity) activity).getFlowState();
							} else if (activity instanceof EdocShowActivity) {
								flowState = ((EdocShowActivity) activity).getFlowState();
							} 
							int handleState = node.item.getHandleState();
							// The reminder is offered only to the flow starter, on forms 2 or 7,
							// on a node whose handle state is not 1, 2, 5 or 6, and while
							// flowState is not 1.
							if((form == 2 || form == 7) && handleState != 1&&handleState!=5 && handleState != 2&&handleState != 6 && currentUserID == flowStartMemberId 
									&& flowState != 1){
								TextView tvReminder= (TextView) view.findViewById(R.id.tv_permissName1);
								if(node.item.getNodeMembers() == null ){
									tvReminder.setVisibility(View.GONE);
								}else if(node.item.getNodeMembers().size() == 1){
									MNodeMember member = node.item.getNodeMembers().get(0);
									if(member.getMemberID() != currentUserID && member.getMemberState() != 2){
										tvReminder.setVisibility(View.VISIBLE);
									}else{
										tvReminder.setVisibility(View.GONE);
									}
								}else{
									tvReminder.setVisibility(View.VISIBLE);
								}
				
								tvReminder.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View arg0)
									{
										Intent intent = new Intent(context,FlowReminderActivity.class);
										int nodeType = node.item.getFlowNodeType();
										if (nodeType == 1 || nodeType == 2||nodeType == C_iNODETYPE_FLOW) {
											intent.putExtra("type", C_iNODETYPE_DOC);
										} else if (nodeType == 0) {
											intent.putExtra("type", C_iNODETYPE_FLOW);
										}
										
										intent.putExtra("processId", processId);
										intent.putExtra("nodeId", node.item.getNodeID());
										Activity activity = ((Activity) context);
										if (activity instanceof FlowShowActivity) {
											intent.putExtra("moduleType", 1);
										} else if (activity instanceof EdocShowActivity) {
											intent.putExtra("moduleType", 4);
										} 
										List<MNodeMember> nodeMemberList = node.item.getNodeMembers();
										// With no members, the tap does nothing.
										if(nodeMemberList == null || nodeMemberList.size() == 0){
											return;
										}
										
										// The member list goes through DataHolder rather than the
										// intent, and the extra is left empty.
										DataHolder.setData(nodeMemberList);
										intent.putExtra("personsList", "");
										context.startActivity(intent);
									}
								});
							}
						}
						/**
						 * 将有分支条件的节点进行标示
						 */
						if(mapChoosePerson!=null&&mapChoosePerson.containsKey(node.item.getNodeID())){
							MSelectPeopleAndConditionDESC rep = mapChoosePerson.get(node.item.getNodeID());
							boolean isBranchCondition = rep.isBranchCondition();
							LinearLayout ll_nodeFZ = (LinearLayout) view.findViewById(R.id.ll_nodeFZ);
							
							if(isBranchCondition){
								imNodeFZ.setVisibility(View.VISIBLE);
								boolean matchState = rep.isMatchState();
								int forceType = rep.getForceType();
								if(forceType==1){//强制不能点击
									ll_nodeFZ.setEnabled(false);
								}
								if(forceType==2){//自选能
									ll_nodeFZ.setEnabled(true);
								}
								
								if(!matchState){
									imNodeFZ.setImageResource(R.drawable.ic_fork_node);
									imgBg.setImageResource(R.drawable.bg_flow_node_un);
									imNodeFZ.setTag(false);
								}
								if(matchState){
									imNodeFZ.setImageResource(R.drawable.ic_check_node);
									imNodeFZ.setTag(true);
								}
								//forceType==1|强制执行
								//forceType==2|自选项
								if(forceType==1&&!matchState){//强制和不满足就禁用
									imNodeFZ.setImageResource(R.drawable.ic_fork_node_for);
									tvNodeName.setTextColor(getResources().getColor(R.color.list_data));
									tvPermisee.setTextColor(getResources().getColor(R.color.list_data));
									llOnclick.setEnabled(false);
								}
								
								if(forceType==1&&matchState){
									imNodeFZ.setVisibility(View.GONE);
								}
							}
					
							mapChoosePersonView.put(node.item.getNodeID(), view);
							ll_nodeFZ.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (flowNodeXRChoose != null) {
										flowNodeXRChoose.handerNode(view,node);
									}
								}
							});
						}
					}
				}
				
				addView(view);
				if(isShowOnclickBG){
					llOnclick.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (flowNodeHander != null) {
								flowNodeHander.handerNode(view,node);
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Attaches a tap handler to the whole node view only when the server is 6.0.0 or later. The
	 * handler opens FlowNodeInfoActivity with the flow and node IDs, and the member list goes
	 * through DataHolder; nodes without members open nothing.
	 */
	private void click2Info(final View view , final  MFlowNodeItem item) {
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0){
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,FlowNodeInfoActivity.class);
					
					intent.putExtra("startMemberId", flowStartMemberId);
					intent.putExtra("processId", processId);
					intent.putExtra("nodeId", item.getNodeID());
					Activity activity = ((Activity) context);
					if (activity instanceof FlowShowActivity) {
						intent.putExtra("moduleType", 1);
						intent.putExtra("flowState", ((FlowShowActivity) activity).getFlowState());
					} else if (activity instanceof EdocShowActivity) {
						intent.putExtra("moduleType", 4);
						intent.putExtra("flowState", ((EdocShowActivity) activity).getFlowState());
					} 
					List<MNodeMember> memberList = item.getNodeMembers();
					if(memberList == null || memberList.size() == 0){
						return;
					}
					
					intent.putExtra("data", "");
					DataHolder.setData(memberList);
					context.startActivity(intent);
				}
			});
		}
		
	}
	/**
	 * Single-instance holder that passes a member list to the next activity. setData keeps the
	 * given list object itself, and getData returns whatever was set last.
	 */
	public enum DataHolder {
		INSTANCE;
		
		private List<MNodeMember> memberList = new ArrayList<MNodeMember>();
		public static void setData(List<MNodeMember> memberList){
			INSTANCE.memberList = memberList;
		}
		
		public static List<MNodeMember> getData(){
			return INSTANCE.memberList; 
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Every child is made visible again on each layout pass.
			child.setVisibility(View.VISIBLE);
			child.measure(r - l, b - t);
			
			if (child.getTag() != null) {
				String tag = child.getTag().toString();
				// A node view is placed at its node's x and y; any other child goes to the
				// top-left corner.
				if (flowNodeMap.containsKey(tag)) {
					
					NodeItemInformation node = flowNodeMap.get(tag);
					
					child.layout(node.x, node.y, node.x + child.getMeasuredWidth(), node.y + child.getMeasuredHeight());
				} else {
					child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
				}
			} else {
				child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
			}
		}
	}

	public int getCurrentViewWeith() {
		// Adds 110 dp so the last column has room for its view.
		return currentViewWeith + PxToDipUtile.dip2px(context,110);
	}

	/**
	 * Adds one row height so the bottom row's view fits.
	 */
	public int getCurrentViewHight() {
		return currentViewHight + y_distance;
	}
	
	public void setFlowNodeHander(IFlowNodeHander hander) {
		this.flowNodeHander = hander;
	}
	public void setFlowNodeXRChoose(IFlowNodeHander hander) {
		this.flowNodeXRChoose = hander;
	}
	
	public  Map<String, View> getMapChoosePersonView() {
		return mapChoosePersonView;
	}

	public Map<String, NodeItemInformation> getFlowNodeMap() {
		return this.flowNodeMap;
	}

	private void initDraw() {
		// Builds an off-screen ARGB_4444 bitmap the size of the view and a Canvas that draws into
		// it.
		bitmap = Bitmap.createBitmap(getCurrentViewWeith(), getCurrentViewHight(), Bitmap.Config.ARGB_4444);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);// 去边缘
    }
	
	/**
	 * Keeps the onDraw canvas in a field for this pass and draws the recorded dotted lines. Width and
	 * style are reset each time because drarAnnulus leaves a width of 3 and a blue color.
	 */
	private void initDraw(Canvas c) {
		canvas = c;
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);// 去边缘
		paint.setStrokeWidth(1);
		// Solid lines come first, because the dotted pass erases segments of them with CLEAR
		// before drawing dashes. Arcs are drawn last, on top. The node views are drawn after
		// onDraw, so they cover the line ends.
		drarLine();
		for (Map.Entry<String, boolean[]> entry : dottedLineMap.entrySet()) {
			NodeItemInformation dottedNode = flowNodeMap.get(entry.getKey());
			if (dottedNode != null) {
				drarDottedLineeee(dottedNode, entry.getValue()[0], entry.getValue()[1]);
			}
		}
		drarAnnulus(false);
	}
	
	/**
	 * The front segment is the horizontal line through the node's middle; the back segment runs
	 * from the node to its first child. Each segment is first erased with CLEAR, then redrawn as
	 * 5-on, 5-off dashes. The xfermode and path effect are removed before returning because the
	 * paint is shared.
	 */
	public void drarDottedLineeee(NodeItemInformation node,boolean isFront, boolean isBack){
		if(canvas == null){
			dottedLineMap.put(node.getNodeID(), new boolean[]{isFront, isBack});
			// Outside onDraw, the request is stored and only the node's area is invalidated; the
			// next onDraw replays it.
			invalidate(node.x-w_half,node.y,node.x+w_half,node.y+h_half*2);
			return;
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		if(isFront){//前置节点填充白色
			canvas.drawLine(node.x-w_half, node.y+h_half,node.x+w_half,node.y+h_half,paint);
		}
		if(isBack&&node.childNode!=null&&node.childNode.size()>=1){//后置节点填充白色
			NodeItemInformation  n = node.childNode.get(0);
			canvas.drawLine(node.x+w_half, node.y+h_half,n.x+w_half,node.y+h_half,paint);
		}
		paint.setXfermode(null);
		
		paint.setStyle(Paint.Style.STROKE);
		PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);
		paint.setPathEffect(effects);
		if(isFront){//前置节点
			canvas.drawLine(node.x-w_half, node.y+h_half,node.x+w_half,node.y+h_half,paint);
		}
		if(isBack&&node.childNode!=null&&node.childNode.size()>=1){//后置节点
			NodeItemInformation n = node.childNode.get(0);
			canvas.drawLine(node.x+w_half, node.y+h_half,n.x+w_half,node.y+h_half,paint);
		}
		paint.setPathEffect(null);
	}
	
	/**
	 * For each loop-back transition, draws a quadratic curve from the center of the source node to
	 * the center of the target node, with its control point above the midpoint. reflush asks for a
	 * redraw; initDraw passes false because it is already drawing.
	 */
	private void drarAnnulus(boolean reflush){
		if(isShowAnulusLine){
			paint.setStrokeWidth(3f);
			paint.setColor(Color.rgb(74, 144, 226));
			for(NodeItemInformation nodeItemt:flowNodeAnnulus){
				List<MCircleTransition> circleList = nodeItemt.item.getCircleTransitionList();
				for(MCircleTransition circleItem:circleList){
					String toNodeId = circleItem.getToNodeId();
					NodeItemInformation  toNode = flowNodeMap.get(toNodeId);
					
					String formID = circleItem.getFromNodeId();
					NodeItemInformation  formNode = flowNodeMap.get(formID);
					if(toNode!=null){
						CMPLog.v("--------------------------"+formNode.item.getEntityName()+" "+toNode.item.getEntityName());
						
						Path path2 = new Path();
						int fx = formNode.x+w_half;
						int fy = formNode.y+h_half;
						int tx = toNode.x+w_half;
						int ty = toNode.y+h_half;
						
						path2.moveTo(fx, fy);

						int tempy = h_half;
						int a = 0;
						int b = 0;
						
						if((fx>tx&&fy<ty)||(fx<tx&&fy>ty)){
							// The slope ratio uses integer division, so a dy of 50 over a dx of
							// 200 gives 0. Example: from (500,300) to (200,300), with w_half 70
							// and h_half 75, the control point is (350-70, 225-75) = (280,150).
							a = (fx+tx)/2-(tx==fx?0:Math.abs(fy-ty)/Math.abs(tx-fx)*tempy);
							b = (fy+ty)/2-tempy; 
						}else{
							a = (fx+tx)/2+(tx==fx?0:Math.abs(fy-ty)/Math.abs(tx-fx)*tempy);
							b = (fy+ty)/2-tempy; 
						}
						a = a-w_half;
						b = b-h_half;
						path2.quadTo(a, b, tx, ty);
						CMPLog.v("---------------起点--   "+(formNode.x+w_half)+"          "+(formNode.y+h_half));
						CMPLog.v("---------------终点--   "+a+"    "+b+"    "+(toNode.x+w_half)+"    "+(toNode.y+h_half));
						
						canvas.drawPath(path2, paint);
					}
				}
			}
			if(reflush){
				invalidate();
			}
		}
	}

	public double getDistance(NodeItemInformation a,NodeItemInformation b){
		double _x =Math.abs(a.x - b.x);
		double _y =Math.abs(a.y - b.y);
		return Math.sqrt(_x * _x + _y * _y);
	}
	private void drarLine(){
		// Resets the color and width left over from drarAnnulus.
		paint.setColor(getResources().getColor(R.color.node_flow_line));
		paint.setStrokeWidth(1);
		
		for (String s : flowNodeMap.keySet()) {
			NodeItemInformation node = flowNodeMap.get(s);
			// A join gets a vertical bar spanning its parents' rows and a horizontal line to its
			// first child. 100000 and 0 are the starting min and max.
			if(node.isJoin){
				List<NodeItemInformation> ps = node.preantNode;
				int max = 0;
				int min = 100000;
				for (NodeItemInformation n : ps) {
					if(n.y>max){
						max= n.y;
					}
					if(n.y<min){
						min= n.y;
					}
				}
				
				if(node.childNode!=null&&node.childNode.size()>=1){
					NodeItemInformation  n = node.childNode.get(0);
					canvas.drawLine(node.x+w_half, node.y+h_half,n.x+w_half,node.y+h_half,paint);
				}
				canvas.drawLine(node.x+w_half,h_half+min,node.x+w_half,h_half+max,paint);
			}else if(node.isSplit){
				List<NodeItemInformation> ns = node.childNode;
				int max = 0;
				int min = 100000;
				for (NodeItemInformation n : ns) {
					if(n.y>max){
						max= n.y;
					}
					if(n.y<min){
						min= n.y;
					}
					canvas.drawLine(n.x+w_half, n.y+h_half,node.x+w_half,n.y+h_half,paint);
				}
				canvas.drawLine(node.x+w_half,h_half+min,node.x+w_half,h_half+max,paint);
			}else if(node.item.getEntityName().equals("end")){
				// An end node gets only a short stub to the right of its center.
				canvas.drawLine(node.x+h_half, node.y+h_half,node.x+w_half+10,node.y+h_half,paint);
			}else{
				if(node.childNode!=null&&node.childNode.size()>=1){
					NodeItemInformation  n = node.childNode.get(0);
					canvas.drawLine(node.x+w_half, node.y+h_half,n.x+w_half,node.y+h_half,paint);
				}
			}
		}
		
	}
	/**
	 * Holds the start node found by AutoLayout, from which every traversal begins.
	 */
	class Process{
		NodeItemInformation startNode;
	}
}
