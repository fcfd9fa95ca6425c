/*
 * Lets the user pick the next workflow nodes and their handlers for a document, flow or template,
 * then returns the choice to the calling activity. onCreate asks SelectNextNodeUtile for the role
 * descriptions of candidate next nodes, and handerRoleNode indexes them in mapChoosePerson. It
 * sorts them into selected nodes (mapSelectFz), branches with forceType 2 (mapUNFz) and nodes with
 * a fixed handler (mapNextNode). The node tree is drawn by an A6 or A8 renderer chosen by server
 * type; its callbacks toggle branches and open person pickers, whose results come back through
 * onActivityResult keyed by tempNodeID. goNextNode runs on the operate button, or directly when no
 * choice is needed. It checks the picks, turns them into RentedexFlowNextNode entries, and either
 * queries again for later nodes or finishes with the list serialized under "data".
 */
package com.rentedex.mobile.android.selectnextnode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.RentedexApplication;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.entity.NodeItemInformation;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;
import com.rentedex.mobile.android.common.view.TwoDScrollView;
import com.rentedex.mobile.android.flow.utile.IFlowNodeHander;
import com.rentedex.mobile.android.selectnextnode.utile.DocumentNodeShowForA6;
import com.rentedex.mobile.android.selectnextnode.utile.DocumentNodeShowForA8;
import com.rentedex.mobile.android.selectnextnode.utile.SelectNextNodeUtile;
import com.rentedex.mobile.android.service.SADocumentService;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPersonForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleDesc;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleMessage;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNextNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectNextNodeActivityForNode_Recod extends SABaseActivity {
	

	public static final int C_iSelectNextNodeActivity_REQUESTCODE = 900;

	/**
	 * 返回到待办公文活动的标识
	 */
	public static final String C_sIntentKey_FromResult = "fromResult";

	/**
	 * Both services are singletons fetched in onCreate; showFlowNodes uses documentService when
	 * selectType is 2 and flowService for any other value except 3.
	 */
	private SADocumentService documentService;
	private SAFlowService flowService;
	/**
	 * 公文ID
	 */
	private long aDocID;
	/**
	 * 节点ID
	 */
	private String aNodeID;
	/**
	 *用户ID
	 */
	private long aMemberID;

	/**
	 * Created in onCreate from the intent values; its searchChooseType is called once with null
	 * for the first set of next nodes, and again from goNextNode with listNextNode for each later
	 * round.
	 */
	SelectNextNodeUtile selectNextNodeUtile;
	
	LayoutInflater inflater = null;
	LinearLayout llCenter = null;
	/**1、流程   2、公文   3、模板**/
	private int selectType = 1;
	/**
	 * 回退时用获取模板类型
	 */
	private String  fromResult = null;

	boolean isOptimization = true;

	/**
	 * Message what 1 is posted at the end of showFlowNodes(Object,int), so the completeness check
	 * and the initial scroll run in a later message on the main thread, after the node views have
	 * been added.
	 */
	final Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Highlighting runs first, then initScrollViewSite scrolls to one node; the
				// boolean result of the check is ignored here.
				checkChoosePersonIsComplete();
				initScrollViewSite();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Node whose person picker is open; onActivityResult stores the returned IDs under this key,
	 * so only one picker can be in flight at a time.
	 */
	Long tempNodeID = new Long(0);
	boolean isShowNode = false;
	/**返回后显示已选的人员*/
	private Map<Long, RentedexRelativeRoleDesc> mapChoosePerson = null;
	/**返回已经显示的图片视图*/
	private Map<Long, View> mapChoosePersonView = new HashMap();

	/**
	 * Entries sent back to the caller; changDataMapToList appends to it without clearing, so
	 * entries from earlier rounds stay, and the whole list is passed to searchChooseType on each
	 * later round.
	 */
	private List<RentedexFlowNextNode> listNextNode = new ArrayList<RentedexFlowNextNode>();
	/**
	 * Entries built in the current round only; changDataMapToList clears it first, and
	 * isSelectNullPoint scans it.
	 */
	private List<RentedexFlowNextNode>listNextNodeItem = new ArrayList<RentedexFlowNextNode>();

	
	/**选中的分支节点**/
	private Map<Long,RentedexRelativeRoleDesc> mapSelectFz = null;
	/**不选中不的分支节点**/
	private Map<Long,RentedexRelativeRoleDesc> mapUNFz = null;
	
	/**存储下一个节点需要的处理人**/
	private Map<Long,ArrayList<String>> mapNextNode = new HashMap<Long, ArrayList<String>>();

	/**是否是协助节点选人的标识*/
	private boolean isSuppHander = false;
	/** 公文节点树的显示 */
	private Object nodesList=null;
	/**
	 * Tells showFlowNodes(Object,int) whether nodesList holds a RentedexFlowNode (1) or a
	 * RentedexDocumentNode (2); template nodes are wrapped in a RentedexFlowNode and use 1.
	 */
	private int nodetype=1;//1 流程   2公文
	
	/**
	 * Request codes for the two pickers: 1001 is the contact list used when a node has no member
	 * limit, 1002 the node's own person chooser. callBack also uses 1002 as this activity's result
	 * code.
	 */
	public static final int C_iRecode_Select = 1001;
	public static final int C_iRecode_Select_node = 1002;

	/**
	 * Node layout info from the renderer, keyed by node ID as a string; scollTOView reads x and y
	 * from it.
	 */
	Map<String, NodeItemInformation> nodeItem = null;
	List<NodeItemInformation> nodeInfoList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_next_node);
		
		this.documentService = SADocumentService.getInstance();
		this.flowService =  SAFlowService.getInstance();
		
		// Gives -1 when the extra is missing; MemberID uses the same default.
		aDocID = getIntent().getLongExtra("id", -1);

		aNodeID = getIntent().getStringExtra("nodeID");
		//获得登陆人的ID
		aMemberID = getIntent().getLongExtra("MemberID", -1);
		
		llCenter = (LinearLayout)findViewById(R.id.ll_doc_nextnode_center);
		
		// Gives 2 (document) when the extra is missing, replacing the field initializer.
		selectType = getIntent().getIntExtra("selectType", 2);
		
		fromResult = getIntent().getStringExtra(C_sIntentKey_FromResult);
		
		selectNextNodeUtile = new SelectNextNodeUtile(selectType,this,aDocID,aNodeID,aMemberID,fromResult);

		// First round: null means no next nodes are chosen yet, and true marks the first call, so
		// an empty reply only shows a toast instead of returning.
		selectNextNodeUtile.searchChooseType(null,new SelectNextNodeUtile.CallBackGetReloe() {
			@Override
			public void returnReloe(RentedexRelativeRoleMessage roleList) {
				handerRoleNode(roleList, true);
			}
		});
		this.setLinearLayoutOnClick(R.id.ll_back, this.getDefaultViewOnClickListenter());
		
		this.setLinearLayoutOnClick(R.id.ll_doc_operate, this.getDefaultViewOnClickListenter());
		// handerRoleNode reads this flag when the query reply arrives; before this line it holds
		// its initial true.
		isOptimization = ((RentedexApplication)getApplication()).isOptimization();

	}
	
	/* 重写abstrat activity的个是viewOnClickEvent 比如button或LinearLayout 不用自己在去写onclick方法了 
	 * 他自动会走这个方法 参数（Id , 设置的值 , 监听器） 这样就把onclick监听放到一起来 就每个页面显得简洁
	 */
	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		
		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_doc_operate:
			goNextNode();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the positive button acts. With isClose true it finishes with a payload that carries
	 * just isSuppHander as text and no node list; with false the dialog closes and the user stays
	 * on this screen.
	 */
	public void showConfirmDialog(String message,String title,final boolean isClose){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title).setMessage(message);
		dialog.setPositiveButton(getStringFromResources(R.string.common_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if(isClose){
					PropertyList p = new PropertyList("data",-1);
					p.setString("isSuppHander",""+isSuppHander);
					callBack(p);
				}
			}
		}).show();
	}
	/**
	 * 判断选中的节点中是否需要选人，如需要则进下一个选人界面
	 * @param nodeId
	 */
	public void setViewOnClick(long nodeId,View view,int dialogType) {
		// Uses the node's role description from the latest reply; a node with no description makes
		// isChoosePerson false, so the click does nothing.
		RentedexRelativeRoleDesc rep = mapChoosePerson.get(nodeId);

		if(isChoosePerson(rep)){
			showChooseDiloag(rep, nodeId, view);
		}
	}


	/**
	 * 选择人员的对话框
	 * @param rep
	 * @param nodeID
	 * @param view
	 */
	private void showChooseDiloag(RentedexRelativeRoleDesc rep,long nodeID,View view){
		//type 0:单选 1:多选
		int dialogType = rep.getPerformMode();
		//选人的最大值
		long memberNum = rep.getMemberNum();

		Log.v("error", memberNum+"");
		//选人的最大值为0  那么选人是全体人员,
		if(memberNum <= 0){
			// The node ID is stored before the picker starts, because onActivityResult files the
			// returned IDs under it.
			tempNodeID = nodeID;
			Intent intent = new Intent("com.rentedex.mobile.android.contacts.ShowContactListForA8.RunACTION");
			intent.putExtra("canselectDepartment", false);
			intent.putExtra("selectCompany", false);
			intent.putExtra("flagForDisModuel", 0);
			// performMode 0 limits the contact list to one person; other modes leave it without a
			// limit.
			if(dialogType == 0){
				intent.putExtra("limit", "1");
			}
			startActivityForResult(intent,C_iRecode_Select);
		}else{
			//如果出现之前已经选择过的人，再次进入时需在相应的活动中显示
			ArrayList<String> selecedPerson = mapNextNode.get(nodeID);
			Intent in = new Intent("com.rentedex.mobile.android.selectnextnode.ChoosePersonNodeActivity.RunACTION");
			try {
				// The role description travels as serialized PropertyList bytes; if serializing
				// fails the picker is not opened and tempNodeID keeps its old value.
				in.putExtra("data", PropertyListUtils.propertyListToByte(rep.saveToPropertyList()));
			} catch (OAInterfaceException e) {
				Log.i("error", "entity  to proptyList error"+e.toString());
				return;
			}
			tempNodeID = nodeID;
			in.putExtra("id", aDocID);
			in.putExtra("nodeID", nodeID);
			in.putExtra("MemberID", aMemberID);
			in.putExtra("performMode", dialogType);
			in.putExtra("total", memberNum);
			// roleType is 2 for templates (selectType 3) and 1 otherwise.
			if(this.selectType == 3){
				in.putExtra("roleType", 2);
			}else{
				in.putExtra("roleType", 1);
			}
			// Earlier picks for this node, or null on the first visit, so the chooser can show
			// them as already chosen.
			in.putStringArrayListExtra("selecedPerson", selecedPerson);
			in.putExtra("title", rep.getEntityDesc());
			startActivityForResult(in,C_iRecode_Select_node);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent are ignored, and the result code is not checked; a missing
		// list keeps whatever mapNextNode already held for the node.
		if(data != null){
			switch (requestCode) {
			//多选返回显示
			case C_iRecode_Select:
				// The contact list returns IDs under idList and the node chooser under ids; either
				// one replaces the node's earlier choice.
				ArrayList<String> pID = data.getStringArrayListExtra("idList");
				if(pID!=null){
					mapNextNode.put(tempNodeID, pID);
				}
				break;
			case C_iRecode_Select_node:
				ArrayList<String> idss = data.getStringArrayListExtra("ids");
				if(idss!=null){
					mapNextNode.put(tempNodeID, idss);
				}
				break;
			}
		}
	}

	private void handerRoleNode(RentedexRelativeRoleMessage data,boolean isFrist){
		// With no reply object the waiting dialog is closed and the user stays on the screen with
		// a toast.
		if(data == null){
			closeWaitingDialog();
			Toast.makeText(this, getStringFromResources(R.string.choosePerson_notGetRole), Toast.LENGTH_SHORT).show();
		}else{
			if(data.getRelativeRoleDesc()==null || data.getRelativeRoleDesc().size()==0){
				// No further nodes: on a later round the collected listNextNode is returned to the
				// caller; on the first round there is nothing to return, so only a toast shows.
				if(listNextNode!=null && listNextNode.size()>0&&!isFrist){
					PropertyList p = changeListNextNodeToProptyList();
					callBack(p);
				}else{
					Toast.makeText(this, getStringFromResources(R.string.choosePerson_notGetRole), Toast.LENGTH_SHORT).show();
				}
			}else{
				// The index is rebuilt each round; mapSelectFz, mapUNFz and mapNextNode are not
				// cleared here, which initMapData does before later rounds.
				if(mapChoosePerson ==null){
					mapChoosePerson = new HashMap<Long, RentedexRelativeRoleDesc>();
				}else{
					mapChoosePerson.clear();
				}
				isShowNode = false;
				List<RentedexRelativeRoleDesc> nodes = data.getRelativeRoleDesc();
				// Each description is indexed by node ID and sorted by initReView; for a repeated
				// node ID the map keeps the last description.
				for(RentedexRelativeRoleDesc p:nodes){
					mapChoosePerson.put(p.getNodeID(), p);
					initReView(p);
				}
				// When the reply says no person needs choosing and the application setting allows
				// it, the tree is skipped and goNextNode runs at once; otherwise the tree is drawn
				// for the user.
				if(!data.isNeedChoosePerson()&&isOptimization){
					goNextNode();
				}else{
					showFlowNodes();
					if(!isFrist){
						Toast.makeText(this,"请继续选择后面的处理人员",Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * True when the node needs user input: performMode 0 or 1 with a member count other than one,
	 * performMode 2 or 3 with a count below one, or a branch with forceType 2. For example
	 * performMode 1 with memberNum 3 gives true, and with memberNum 1 gives false.
	 */
	private boolean initSelectData(RentedexRelativeRoleDesc p){
		int performMode = p.getPerformMode();
		int forceType = p.getForceType();
		boolean isBranchCondition = p.isBranchCondition();
		return ((performMode == 0
				|| performMode == 1) && p.getMemberNum() != 1)
				|| ((performMode == 2 || performMode == 3) && p
						.getMemberNum() < 1)
				|| (isBranchCondition &&( forceType == 2));
		
	}
	/**
	 * 初始化选中的分支节点
	 * @param p
	 */
	private void initReView(RentedexRelativeRoleDesc p){

		// The maps are created on first use, so the first call can start with null maps.
		if(mapSelectFz == null){
			mapSelectFz = new HashMap();
		}
		if(mapUNFz == null){
			mapUNFz = new HashMap();
		}
		int performMode = p.getPerformMode();
		int forceType = p.getForceType();
		
		boolean matchState = p.isMatchState();
		boolean isBranchCondition = p.isBranchCondition();

		// Branch nodes start selected only when matchState is true; every non-branch node is
		// selected.
		if(isBranchCondition){
			if(matchState){
				mapSelectFz.put(p.getNodeID(), p);
			}
		}else{
			if(mapSelectFz == null){
				mapSelectFz = new HashMap();
			}
			mapSelectFz.put(p.getNodeID(), p);
		}

		// Branches with forceType 2 are also kept in mapUNFz, matched or not; goNextNode and
		// checkChoosePersonIsComplete use it to ask for a branch when none is selected.
		if(isBranchCondition && (forceType == 2)){
			mapUNFz.put(p.getNodeID(), p);
		}
		// With performMode 0 or 1 and exactly one member the handler is fixed, so its ID from
		// getResult is stored as the node's choice and no picker is needed.
		if(((performMode == 0
				|| performMode == 1) && p.getMemberNum() == 1)){
			ArrayList<String> pIDlist = new ArrayList<String>();
			pIDlist.add(p.getResult().getId()+"");
			mapNextNode.put(p.getNodeID(), pIDlist);
		}
	}

	/**
	 * Empties every per-round map before the reply of a later query is handled, so nodes and picks
	 * from the previous round do not carry over; listNextNode is left as it is.
	 */
	private void initMapData(){
		
		if(mapChoosePerson ==null){
			mapChoosePerson = new HashMap<Long, RentedexRelativeRoleDesc>();
		}else{
			mapChoosePerson.clear();
		}
		if(mapChoosePersonView ==null){
			mapChoosePersonView = new HashMap<Long, View>();
		}else{
			mapChoosePersonView.clear();
		}
		if(mapSelectFz ==null){
			mapSelectFz = new HashMap<Long,RentedexRelativeRoleDesc>();
		}else{
			mapSelectFz.clear();
		}
		if(mapUNFz ==null){
			mapUNFz = new HashMap<Long,RentedexRelativeRoleDesc>();
		}else{
			mapUNFz.clear();
		}
		if(mapNextNode ==null){
			mapNextNode = new HashMap<Long, ArrayList<String>>();
		}else{
			mapNextNode.clear();
		}
	}
	
	/**
	 * 判断所选的下一个节点是否全部选择的是处理人
	 * @return boolean
	 */
	private boolean isSelectNullPoint(){
		// Returns true at the first chosen entry of this round whose node has type 22 or, on
		// servers other than A6, a permission named 知会; goNextNode then queries again for the
		// nodes after it. Entries with isChoosed false are skipped, and a null or empty list gives
		// false.
		if(listNextNodeItem != null && listNextNodeItem.size() != 0){
			for (RentedexFlowNextNode nextNode : listNextNodeItem) {
				if(nextNode.isChoosed()){
				// The entry keeps the node ID as a string, so it is parsed back to Long to find
				// the role description.
				RentedexRelativeRoleDesc pt =	mapChoosePerson.get(Long.valueOf(nextNode.getNextNodeID()));
				
				  int type = pt.getType();
				  if("A6".equals(getServerType())){
					  if(type == 22){
						  return true;
					  }
				  }else{
					  String permission = null;
					  if(pt.getPermission()!=null){
						  permission = pt.getPermission().getName();
					  }
					  if (type == 22 || "知会".equals(permission)) {
						  return true;
					  }
				  }
				}
			}
		}else{
			return false;
		}
		return false;
	}
  
	/**
	 * 将存储在mapNextNode中的数据转移到listNextNode中
	 * @param tMapNextNode
	 */
	public void changDataMapToList(Map<Long,ArrayList<String>> tMapNextNode){
		// Nothing is built when no node is selected; goNextNode handles that case before calling.
		if(mapSelectFz!=null&&mapSelectFz.size()!=0){
			if(listNextNode == null){
				listNextNode = new ArrayList<RentedexFlowNextNode>();
			}
			if(listNextNodeItem == null){
				listNextNodeItem = new ArrayList<RentedexFlowNextNode>();
			}else{
				listNextNodeItem.clear();
			}
			// Each selected node becomes a chosen entry with its type, permission and branch flag;
			// only nodes that need a person carry members.
			for (long id : mapSelectFz.keySet()) {  
				RentedexRelativeRoleDesc pp = mapSelectFz.get(id);
				RentedexFlowNextNode nextNodeItem = new RentedexFlowNextNode();
				nextNodeItem.setNodeType(pp.getType());
				nextNodeItem.setNodePermission(pp.getPermission());
				//将该节点是否是分支的标识传给后台
				boolean isBranchCondition = pp.isBranchCondition();
				if(isBranchCondition){
					nextNodeItem.setBranch(true);
				}else{
					nextNodeItem.setBranch(false);
				}
				if(isChoosePerson(pp)){
					// The person IDs are stored as strings; checkChoosePersonIsComplete has
					// already made sure the list exists and is not empty for these nodes.
					ArrayList<String> pro = tMapNextNode.get(id);
					nextNodeItem.setChoosed(true);
					nextNodeItem.setNextNodeID(id+"");
					List<RentedexPersonForHandle> cNextNode = new ArrayList<RentedexPersonForHandle>();
					// Each ID is parsed with Long.valueOf, so the list ["12", "15"] becomes two
					// RentedexPersonForHandle with IDs 12 and 15.
					for (String p : pro) {
						RentedexPersonForHandle personHander = new RentedexPersonForHandle();
						personHander.setId(Long.valueOf(p));
						cNextNode.add(personHander);
					}
					nextNodeItem.setMembersOfNextNode(cNextNode);
					listNextNode.add(nextNodeItem);
					listNextNodeItem.add(nextNodeItem);
				}else{
					nextNodeItem.setChoosed(true);
					nextNodeItem.setNextNodeID(id+"");
					listNextNode.add(nextNodeItem);
					listNextNodeItem.add(nextNodeItem);
				}
			}
			// Nodes from the latest reply that are left unselected are sent too, as unchosen
			// branch entries with no members.
			for (long id : mapChoosePerson.keySet()) {
				if(!mapSelectFz.containsKey(id)){
					RentedexFlowNextNode nextNodeItem = new RentedexFlowNextNode();
					nextNodeItem.setBranch(true);
					nextNodeItem.setChoosed(false);
					nextNodeItem.setNextNodeID(id+"");
					listNextNode.add(nextNodeItem);
					listNextNodeItem.add(nextNodeItem);
				}
			}

		}else{
			return;
		}
	}
	/**
	 * 选择下一个节点才走此流程，回退时不走
	 */
	private void goNextNode(){
		// 检测在跳转到下一节点之前是否有选择人员
		if (checkChoosePersonIsComplete()) {
			// 检测选择人员有多余的节点没有选择
			if (mapSelectFz == null ||mapSelectFz.size()== 0) {
				// With nothing selected, branches in mapUNFz mean the user must pick one, so the
				// dialog only closes; otherwise no node matched and confirming finishes with a
				// payload that has no node list.
				if(mapUNFz != null&&mapUNFz.size()>0){
					showConfirmDialog(getStringFromResources(R.string.choosePerson_selectBranch),
							getStringFromResources(R.string.common_tip),false);
				}else{
					showConfirmDialog(getStringFromResources(R.string.choosePerson_noMatchNode),
						getStringFromResources(R.string.common_tip),true);
				}
			}else {
				//将存储数据的Map转为返回给服务器的List
				changDataMapToList(mapNextNode);
				// 判断是否有选择了处理人节点，选择则重新选择
				if(isSelectNullPoint()){
					// Another round: listNextNode is sent so the server can return the nodes after
					// these; the reply resets the per-round maps and is handled with isFrist
					// false.
					selectNextNodeUtile.searchChooseType(listNextNode, new SelectNextNodeUtile.CallBackGetReloe() {

						@Override	
						public void returnReloe(RentedexRelativeRoleMessage roleList) {
							initMapData();
							handerRoleNode(roleList,false);
						}
					});
				}else{
					PropertyList p = changeListNextNodeToProptyList();
					callBack(p);
				}
			}

		} else {
			showConfirmDialog(getStringFromResources(R.string.choosePerson_selectExecutor),
					getStringFromResources(R.string.common_tip),false);
		}
	
	
	}
	/**
	 * 判断第一次显示中是否选人的仅选项进行了选择
	 */
	private boolean checkChoosePersonIsComplete() {
		// Every node view is reset first, so only the nodes flagged in this call stay highlighted.
		clearNodeViewState();
		// 必须到选择节点中判断
		if ((mapSelectFz == null || mapSelectFz.size() == 0) && (mapUNFz != null&&mapUNFz.size()>0)) {
			for (Long listItem : mapUNFz.keySet()) {
				setChooseNodeViewState(listItem);
				this.scollTOView(listItem);
			}
		}
		// 判讲所有的界定节点是否选择处理人
		boolean isSelectAll = true;
		// A null map counts as complete.
		if (mapSelectFz == null) return isSelectAll;
		for (Long listItem : mapSelectFz.keySet()) {
			RentedexRelativeRoleDesc p =  mapSelectFz.get(listItem);
			if(isChoosePerson(p)){
				// A node that needs a person is incomplete when it has no entry or an empty list;
				// each such node is highlighted and scrolled to, and the result becomes false.
				if (mapNextNode.get(listItem) != null) {
					if (mapNextNode.get(listItem).size() == 0) {
							setChooseNodeViewState(listItem);
							this.scollTOView(listItem);
							isSelectAll = false;
					}
				} else {
					setChooseNodeViewState(listItem);
					this.scollTOView(listItem);
					isSelectAll = false;
				}
			}
		}
		return isSelectAll;
	}
	
	private void initScrollViewSite(){
		if(mapChoosePerson != null){
			// Scrolls to whichever key the HashMap yields first, which need not be the first node
			// of the reply; the loop variable hides the field tempNodeID and leaves it unchanged.
			for (Long tempNodeID : mapChoosePerson.keySet()) {
				this.scollTOView(tempNodeID);
				break;
			}
		}
	}
	
	/**重置界面状态*/
	private void clearNodeViewState(){
		// Each node view is shown with the fz_un_dis background; the views must contain img_node
		// and rl_node_bg.
		if(mapChoosePersonView!=null){
			for (Long keyItem : mapChoosePersonView.keySet()) {
				View v = mapChoosePersonView.get(keyItem);
				if(v!=null){
					ImageView img = (ImageView)v.findViewById(R.id.img_node);
					RelativeLayout rl = (RelativeLayout)v.findViewById(R.id.rl_node_bg);
					rl.setVisibility(View.VISIBLE);
					img.setVisibility(View.VISIBLE);
					rl.setBackgroundResource(R.drawable.fz_un_dis);
				}
			}
		}
	}
	/**设置所选默认未选中需做变化的Node**/
	private void setChooseNodeViewState(Long keyItem){
		// Marks one node with the fz_un_selected background; an ID with no view is ignored.
		View v = mapChoosePersonView.get(keyItem);
		if(v!=null){
			ImageView img = (ImageView)v.findViewById(R.id.img_node);
			RelativeLayout rl = (RelativeLayout)v.findViewById(R.id.rl_node_bg);
			rl.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			rl.setBackgroundResource(R.drawable.fz_un_selected);
		}
	}
	
	/** 调用者 的 返回调的方法  点击了确定 */
	private void callBack(PropertyList aParam) {
		// The payload is the PropertyList serialized to bytes under data, and the result code is
		// C_iRecode_Select_node rather than a standard code, so the caller must test for 1002.
		Intent result = new Intent();
		result.putExtra("data", PropertyListUtils.propertyListToByte(aParam));
		this.setResult(C_iRecode_Select_node, result);
		this.finish();
	}

	private PropertyList changeListNextNodeToProptyList(){
		// Builds a PropertyList named data holding listNextNode under list; a null list, or an
		// exception while saving, gives one without the list entry.
		PropertyList p = new PropertyList("data", -1);
		if(listNextNode!=null){
			try {
				com.rentedex.oainterface.mobile.common.util.PropertyListUtils.saveListToPropertyList("list", listNextNode, p);
			} catch (OAInterfaceException e) {
			}
			
		}
		return p;
	}
	/**
	 * 判断该节点是否需要选人
	 * @return
	 */
	private boolean isChoosePerson(RentedexRelativeRoleDesc p){
		// For performMode 2 or 3 a person is needed only when memberNum is exactly 0; for any
		// other mode it is needed unless the node type is 22 or 23. For example performMode 0 with
		// type 5 gives true, and performMode 3 with memberNum 2 gives false.
		boolean result = false;
		if(p != null){
			int performMode = p.getPerformMode();
			//如果选人是顺序发送或者是顺序执行，仅在最大值为0时才需要选人
			if(performMode == 2	|| performMode ==3){
				if(p.getMemberNum() == 0){
					result = true;
				}else{
					result = false;
				}
			}else{
				int type = p.getType();
				if(type !=23 && type !=22){
					result = true;
				}
			}
		}
		return result;
	}

	private void showFlowNodes(){
		
		// The node tree is loaded once and kept in nodesList, so later rounds redraw it from
		// memory with the new mapChoosePerson.
		if (nodesList==null) {
			showWaitingDialog("","",1);
			// Templates take their nodes from the stored template object, wrapped in a
			// RentedexFlowNode; without a template nothing is drawn.
			if(selectType == 3){
				//模板中获取流程
				RentedexTemplate  tempFlow= (RentedexTemplate) getKeyValue("template");
				if(tempFlow!=null){
					RentedexFlowNode flowNode = new RentedexFlowNode();
					flowNode.setNodes(tempFlow.getNodes());
					nodesList = flowNode;
					nodetype = 1;
					showFlowNodes(nodesList, nodetype);
				}
				closeWaitingDialog();
				
			}else if (selectType == 2) {
				// 加载公文 节点
				Log.v("tag", this.aDocID + "      " + aMemberID);
				// Document and flow nodes load asynchronously; showFlowNodes(Object,int) runs from
				// onSuccess.
				documentService.getDocumentNodes(this.getToken(), this.aDocID,
						this.aMemberID,
						new AbsSADataProccessHandler<Void, Void, RentedexDocumentNode>(this,getBizURL(),getSessionHandler()) {

							@Override
							public void onSuccess(RentedexDocumentNode data) {
								nodesList = data;
								nodetype = 2;
								showFlowNodes(nodesList, nodetype);
							}
						});

			} else {

				// 加载流程节点
				flowService.getFlowNodes(this.getToken(), aDocID, aMemberID,
						new AbsSADataProccessHandler<Void, Void, RentedexFlowNode>(this,getBizURL(),getSessionHandler()) {

							@Override
							public void onSuccess(RentedexFlowNode data) {
								nodesList = data;
								nodetype = 1;
								showFlowNodes(nodesList, nodetype);
							}
						});

			}
		}else{
			//加载过就直接添加就ok了
			showFlowNodes(nodesList, nodetype);

		}

	}
	/**
	 * 生成节点树 
	 * @param data 数据
	 * @param type 数据类型  1 流程 2公文
	 */
	private void showFlowNodes(Object data,int type) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		TwoDScrollView twoS = (TwoDScrollView) findViewById(R.id.ll_docnodes);
		// Earlier tree views are removed before the new renderer is added.
		llCenter.removeAllViews();
		int screenWidth = dm.widthPixels;
		// temp is 100 dp in pixels: extra height for the A6 tree, and half of it is the horizontal
		// scroll start.
		int temp = PxToDipUtile.dip2px(this, 100.0F);
		if ("A6".equals(this.getServerType())) {// 加载A6 节点
			DocumentNodeShowForA6 documentNodeShowForA6 = new DocumentNodeShowForA6(type, this,
					data, this.aNodeID+"",mapChoosePerson);
			// The renderer builds node views from mapChoosePerson, and its view map replaces this
			// activity's, which the highlight methods then use.
			mapChoosePersonView  = documentNodeShowForA6.getMapChoosePersonView();
			
			documentNodeShowForA6.setFlowNodeHander(new IFlowNodeHander() {

				@Override
				public void handerNode(View v, NodeItemInformation node) {
					ImageView imgFZ = (ImageView) v
							.findViewById(R.id.img_nodeFZ);
					// The tag of img_nodeFZ holds whether the node is selected; only selected
					// nodes open the person picker.
					boolean isSelect = (Boolean)imgFZ.getTag();
					if(isSelect){
						setViewOnClick(Long.valueOf(node.item.getId()), v,1);
					}
				}

			});
			documentNodeShowForA6.setFlowNodeFZChoose(new IFlowNodeHander() {

				@Override
				public void handerNode(View v, NodeItemInformation node) {
					ImageView imgFZ = (ImageView) v
							.findViewById(R.id.img_nodeFZ);
					// Toggling the checkbox adds the node to mapSelectFz or removes it, and that
					// map is what goNextNode submits as chosen.
					boolean isSelect = (Boolean)imgFZ.getTag();
					if(!isSelect){		
						mapSelectFz.put(Long.valueOf(node.item.getId()), mapChoosePerson.get(Long.valueOf(node.item.getId())));
						imgFZ.setImageResource(R.drawable.check_selected);
						imgFZ.setTag(true);
					}else{
						mapSelectFz.remove(Long.valueOf(node.item.getId()));
						imgFZ.setImageResource(R.drawable.check_not_selected);
						imgFZ.setTag(false);
					}
				}

			});
			
			// The width is the larger of the screen and the tree, so a wide tree scrolls sideways.
			if(documentNodeShowForA6.getCurrentViewWeith()>screenWidth)
				screenWidth = documentNodeShowForA6.getCurrentViewWeith();
			documentNodeShowForA6.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, documentNodeShowForA6.getCurrentViewHight()+temp));
			llCenter.getLayoutParams().height = documentNodeShowForA6.getCurrentViewHight()+temp;
			llCenter.getLayoutParams().width = screenWidth;
			llCenter.addView(documentNodeShowForA6);
			// Centers the tree vertically: with tree height 900, temp 300 and a 600 px viewport,
			// (900 + 300) / 2 - 300 scrolls to x 150, y 300.
			twoS.smoothScrollTo(temp/2, (documentNodeShowForA6.getCurrentViewHight()+temp)/2 - twoS.getHeight()/2);

			nodeItem = documentNodeShowForA6.getNode();

		}
		// This check is separate from the A6 one, so a server type that is neither A6 nor A8 draws
		// no tree, yet the message below is still sent.
		if ("A8".equals(this.getServerType())) {// 加载A8 节点
			DocumentNodeShowForA8 documentNodeShowForA8 = new DocumentNodeShowForA8(type, this,
					data, this.aNodeID+"",mapChoosePerson);
			mapChoosePersonView  = documentNodeShowForA8.getMapChoosePersonView();
			documentNodeShowForA8.setFlowNodeHander(new IFlowNodeHander() {

				@Override
				public void handerNode(View v, NodeItemInformation node) {
					ImageView imgFZ = (ImageView) v
							.findViewById(R.id.img_nodeFZ);
					boolean isSelect = (Boolean)imgFZ.getTag();
					 if(isSelect){
						// In the A8 tree, exceptions from opening the picker are caught and not
						// reported.
						try {
							setViewOnClick(Long.valueOf(node.item.getId()),v,1);
						} catch (Exception e) {
							e.toString();
							
						}
					}
				}

			});
			
			documentNodeShowForA8.setFlowNodeFZChoose(new IFlowNodeHander() {

				@Override
				public void handerNode(View v, NodeItemInformation node) {
					ImageView imgFZ = (ImageView) v
							.findViewById(R.id.img_nodeFZ);
					boolean isSelect = (Boolean)imgFZ.getTag();
					if(!isSelect){
						
						mapSelectFz.put(Long.valueOf(node.item.getId()), mapChoosePerson.get(Long.valueOf(node.item.getId())));
						imgFZ.setImageResource(R.drawable.check_selected);
						imgFZ.setTag(true);
					}else{
						mapSelectFz.remove(Long.valueOf(node.item.getId()));
						imgFZ.setImageResource(R.drawable.check_not_selected);
						imgFZ.setTag(false);
					}
				}

			});
			
			if(documentNodeShowForA8.getCurrentViewWeith()>screenWidth)
				screenWidth = documentNodeShowForA8.getCurrentViewWeith();
			// Unlike A6, the A8 height gets no extra temp.
			documentNodeShowForA8.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, documentNodeShowForA8.getCurrentViewHight()));
			llCenter.getLayoutParams().height = documentNodeShowForA8.getCurrentViewHight();
			llCenter.getLayoutParams().width = screenWidth;

			llCenter.addView(documentNodeShowForA8);
			twoS.smoothScrollTo(temp/2, documentNodeShowForA8.getCurrentViewHight()/2 - twoS.getHeight()/2);
			// The A8 renderer supplies its node positions through getFlowNodeMap.
			nodeItem = documentNodeShowForA8.getFlowNodeMap();
		}
		// Posting message 1 makes the handler run the completeness check and the initial scroll
		// after this method returns.
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);

	}
	/***********************************************************************
	 * 滚动到指定节点
	 * 
	 * @param id
	 *            ：节点ID
	 ***********************************************************************/
	private void scollTOView(Long id) {
		TwoDScrollView twoS = (TwoDScrollView) findViewById(R.id.ll_docnodes);

		if (nodeItem != null) {
			// Positions are keyed by the node ID as text, and unknown IDs are ignored. The scroll
			// stops 90 px left of and 100 px above the node, so a node at (500, 400) gives (410,
			// 300).
			NodeItemInformation noif = nodeItem.get(id+"");
			if (noif != null) {
				twoS.smoothScrollTo(noif.x - 90, noif.y - 100);
				Log.v("tag", (noif.x - 90)+ "   " + "  "
						+ (noif.y - 100));
			}
		}

	}
}
