/*
 * Lets the user edit a workflow's node graph. It rebuilds node entries from JSON intent extras
 * into nodeItemMap, keyed by node ID, and picks a default permission for new nodes from handerType
 * and modleType. It then either draws the graph or opens the person selector at once. Selector and
 * permission-editor results come back through onActivityResult, which builds NodeItemInformation
 * entries, hands them to CreatNewNodeUtil to attach, replace or re-permission nodes at clickNode,
 * and then redraws. The finish button serializes the map into NodeTransport JSON and returns it.
 */
package com.rentedex.mobile.android.model.handernode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItem;
import com.rentedex.apps.m1.common.vo.workflow.MNodeMember;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.view.showNode.DocumentNodeShowForA8;
import com.rentedex.mobile.android.model.common.view.showNode.IFlowNodeHander;
import com.rentedex.mobile.android.model.common.view.showNode.entity.NodeItemInformation;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;
import com.rentedex.mobile.android.model.handernode.entity.NodeItem;
import com.rentedex.mobile.android.model.handernode.entity.NodeItemTransport;
import com.rentedex.mobile.android.model.handernode.entity.NodeTransport;
import com.rentedex.mobile.android.model.handernode.util.CreatNewNodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 此类属于可变节点的主Activity
 */
public class HandlerNodeActivity extends ActionBarBaseActivity implements
		View.OnClickListener {

	/**
	 * handerType values read from the "handerType" extra. Each one selects the default permission
	 * in init, the sendtype_key in goChoosePerson, and the handerNodeType given to selected nodes:
	 * creatFlow gives 2, gjHQMenuID 4, gjZHMenuID 5, gjJQMenuID 3, popCy 6 and gjDJHQMenuID 21.
	 */
	public static final int C_iHanderType_creatFlow = 1000;
	public static final int C_iHanderType_gjHQMenuID = 10001;
	public static final int C_iHanderType_gjZHMenuID = 10002;
	public static final int C_iHanderType_gjJQMenuID = 10003;
	public static final int C_iHanderType_popCy = 10004;
	public static final int C_iHanderType_gjDJHQMenuID = 10005;

	/**
	 * Request codes that onActivityResult dispatches on; the two SelectPerson codes share the
	 * person-list parsing before they branch.
	 */
	private final static int C_sHandlerNode_RequestCode_SelectPerson = 100;
	private final static int C_sHandlerNode_RequestCode_SelectPerson_One = 101;
	private final static int C_sHandlerNode_RequestCode_ReplacePermiss = 102;
	private final static int C_sHandlerNode_RequestCode_ReplaceFromPermiss = 103;

	/**
	 * C_sHandlerNOdeActivity_REQUESTMODE and C_sHandlerNodeActivity_INIT_MODLE hold the same key,
	 * "requestmode".
	 */
	public final static String C_iHandlerNOdeActivity_HanderType = "handerType";
	/**
	 * returnData sets this value as the result code, not RESULT_OK.
	 */
	public final static int C_iHandlerNodeActivity_RETurnCODE = 20001;
	public final static String C_sHandlerNOdeActivity_REQUESTMODE = "requestmode";
	public final static String C_sHandlerNOdeActivity_CURRNODEID = "curr_nodeid";
	public final static String C_sHandlerNodeActivity_FROM_ISREAD = "isRead";
	public final static String C_sHandlerNodeActivity_INIT_CURRNODE = "curr_node";
	public final static String C_sHandlerNodeActivity_INIT_CURRPERMISS = "curr_permission";
	public final static String C_sHandlerNodeActivity_INIT_MODLE = "requestmode";
	public final static String C_sHandlerNodeActivity_INIT_PERMISS = "permission";
	/** 这个值表示的是返回值 */
	public final static String C_sHandlerNodeActivity_RETurnKey = "data";
	/**
	 * Raw permission JSON, kept so toReplacePromiss can forward it unchanged to the permission
	 * picker.
	 */
	private String sPermiss;
	/**
	 * Every get*Permission method falls back to the first element of this list, so onCreate stops
	 * before init when the list is null or empty.
	 */
	private MList<MNodePermission> permissList;

	/** 新增节点时使用的默认权限 */
	private MNodePermission addNodePermiss;
	/** 当前节点的默认权限 */
	private MNodePermission currPermiss;

	/**
	 * 首个节点所属的单位 默认是可以选择单位的
	 */
	private boolean selectCompany = true;

	/** 表单权限标记 */
	private boolean isFormFlow = false;

	/**
	 * 标记是否有会签权限
	 */
	private boolean hasHqPermiss = true;

	private long BDSHPersmissID = 0;

	private long accountID;

	/**
	 * Read from "requestmode" with a default of 1; only modes 1 and 4 change permission names and
	 * selector extras.
	 */
	private int modleType = 1;

	private ActionBarBaseActivity.M1ActionBar bar;

	/** 存放节点数据的列表 */
	private Map<String, NodeItemInformation> nodeItemMap;

	/**
	 * The action-bar finish button; onClick compares the clicked view against it to trigger
	 * returnData.
	 */
	private Button btnOK;
	/** 本节点是在第几级屏幕上操作点击的 默认是1 */
	private int currentLeve = 1;

	/** 点击的节点 */
	private NodeItemInformation clickNode;

	/** 选择部门的用户列表 */
	private ArrayAdapter<String> adpater;

	/** 新增流程的方式 */
	private int handerType;

	/** 本节点是否是直接进入选人界面 */
	private boolean isDirectSelect = false;

	/** 是否是阅读模式 */
	private boolean isRead = false;

	private Map<String, NodeItemInformation> djhqMap;

	/**
	 * JSON of a whole serialized node map, passed as the "sNode" extra; when present it replaces
	 * the map built from the "data" extra.
	 */
	private String sNode = "";

	/**
	 * Parsed from "curr_node". In the gjDJHQMenuID selection path, its person info with state 0
	 * supplies the member passed to creatModleNodeTODJHQ in place of the logged-in member.
	 */
	private MChooseOrg currNode;

	/** 当前节点 */
	private String currNodeID;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handler_node);
		djhqMap = new HashMap<String, NodeItemInformation>();
		bar = getM1Bar();
		bar.setHeadTextViewContent(getString(R.string.coll_edit_flowNodes));
		btnOK = bar.addRightButton(getString(R.string.common_finshed));
		bar.showNavigation(false);
		btnOK.setOnClickListener(this);
		// The map is created before the "data" extra is parsed, because that loop fills it.
		nodeItemMap = new HashMap<String, NodeItemInformation>();

		// Defaults when an extra is absent: handerType is creatFlow, modleType is 1, hasHqPermiss
		// is true, and isFormFlow and isRead are false.
		handerType = getIntent().getIntExtra(C_iHandlerNOdeActivity_HanderType,
				C_iHanderType_creatFlow);
		modleType = getIntent().getIntExtra(C_sHandlerNOdeActivity_REQUESTMODE,
				1);
		hasHqPermiss = getIntent().getBooleanExtra("hasHqPermiss", true);
		isFormFlow = getIntent().getBooleanExtra("isFormFlow", false);
		currNodeID = getIntent().getStringExtra(C_sHandlerNOdeActivity_CURRNODEID);
		isRead = getIntent().getBooleanExtra("isRead", false);

		// 当前节点的权限
		String sCruuPermiss = getIntent().getStringExtra("curr_permission");
		// A parse failure leaves currPermiss null, and init then replaces it with
		// getDefualtPermission.
		try {
			currPermiss = JSONUtil.parseJSONString(sCruuPermiss,
					MNodePermission.class);
		} catch (M1Exception e) {

		}

		// 当前节点信息
		String sCurrNode = getIntent().getStringExtra("curr_node");
		// A missing or empty curr_node leaves currNode null, so the gjDJHQMenuID path uses the
		// current member.
		if (sCurrNode != null && !"".equals(sCurrNode)) {
			try {
				currNode = JSONUtil.parseJSONString(sCurrNode,
						MChooseOrg.class);
			} catch (M1Exception e) {
			}
		}

		// 解析流程数据
		String sFlowNode = getIntent().getStringExtra(
				HandlerNodeActivity.C_sHandlerNodeActivity_RETurnKey);
		// The "data" extra has the same NodeTransport form that returnData writes, so rebuilding
		// it restores the earlier nodes and the level counter.
		if (sFlowNode != null) {
			NodeTransport flowNode = new NodeTransport();
			try {
				flowNode = JSONUtil.parseJSONString(sFlowNode,
						NodeTransport.class);
				// The restored value was already raised by one in returnData before it was
				// written.
				this.currentLeve = flowNode.getCurrentLever();
				for (NodeItemTransport item : flowNode.getNodeInfoList()) {
					NodeItemInformation nodeInfo = new NodeItemInformation();
					nodeInfo.item = item.item;
					nodeInfo.setHanderNodeType(item.getHanderNodeType());
					nodeInfo.setHanderNodeLevel(item.getHanderNodeLevel());
					nodeInfo.formOperatePermission = item.getFromPermiss();
					// Entries are keyed by node ID, so a duplicate ID keeps only the last entry.
					nodeItemMap.put(nodeInfo.getNodeID(), nodeInfo);
				}
			} catch (Exception e) {
				// Any parse failure is only logged; entries added before the failure stay in the
				// map.
				CMPLog.e("error", "propertyList to entity  error" + e.toString());
			}
		}
		sPermiss = getIntent().getStringExtra(
				HandlerNodeActivity.C_sHandlerNodeActivity_INIT_PERMISS);
		if (sPermiss != null) {
			try {
				permissList = JSONUtil.parseJSONString(sPermiss,
						new TypeReference<MList<MNodePermission>>() {
						});
			} catch (M1Exception e) {
				CMPLog.e("error",
						"propertyList to entity  error" + e.toString());
				// An unparsable permission list closes the activity at once.
				finish();
				return;
			}
		}
		// With no permissions, the activity only broadcasts a notice and returns, so init, the
		// drawing and the selector never run.
		if (permissList == null || permissList.getValue() == null
				|| permissList.getValue().size() == 0) {
			sendNotifacationBroad(getString(R.string.common_operation_null));
			return;
		}

		// init must come after permissList is parsed, because every permission helper reads it.
		init(handerType);

		// The "sNode" map replaces the whole node map. If parsing fails, the assignment does not
		// happen and the earlier map stays.
		if (this.getIntent().hasExtra("sNode")) {
			sNode = this.getIntent().getStringExtra("sNode");
			try {
				nodeItemMap = JSONUtil.parseJSONString(sNode,
						new TypeReference<HashMap<String, NodeItemInformation>>(){});
			} catch (M1Exception e) {
				e.printStackTrace();
			}
			// The graph is drawn only when it holds a displayable node type; otherwise the content
			// area is left as it is.
			if (isShowNode()) {
				showNode();
			}
		} else {
			// For creatFlow with displayable nodes, the graph is drawn. Every other case opens the
			// selector right away and sets isDirectSelect, so cancelling that selector closes this
			// activity.
			if (handerType == C_iHanderType_creatFlow && isShowNode()) {
				showNode();
			} else {
				goChoosePerson();
				isDirectSelect = true;
			}
		}
	}

	/**
	 * 初始化节点处理服务对象
	 * 
	 * @param handerType
	 */
	public void init(int handerType) {
		M1ApplicationContext applicationContext = (M1ApplicationContext) getApplication();
		MOrgMember orgMember = applicationContext.getCurrMember();
		// 如果当前节点权限为null 则设置为默认权限
		if (currPermiss == null) {
			currPermiss = getDefualtPermission();
		}
		// Builds the acting node from the logged-in member, currNodeID and currPermiss. Each case
		// then passes it to a CreatNewNodeUtil helper whose return becomes clickNode, the node
		// that new selections attach to.
		NodeItemInformation currNode = CreatNewNodeUtil.creatCrurrNode(
				orgMember, currNodeID, currPermiss);
		switch (handerType) {
		// Only creatFlow passes the activity itself to its helper and uses the general default
		// permission.
		case C_iHanderType_creatFlow:
			addNodePermiss = getDefualtPermission();
			this.clickNode = CreatNewNodeUtil.creatCreatFlowIntiNode(
					nodeItemMap, currNode, this);
			break;

		// gjHQMenuID and gjDJHQMenuID both take their new-node permission from getHQPermission.
		case C_iHanderType_gjHQMenuID:
			this.clickNode = CreatNewNodeUtil.creatHanderIntiNode(nodeItemMap,
					currNode);
			addNodePermiss = getHQPermission();
			break;
		case C_iHanderType_gjZHMenuID:
			if (modleType == 4) {
				selectCompany = true;
			}
			addNodePermiss = getZHPermission();
			this.clickNode = CreatNewNodeUtil.creatHanderIntiNode(nodeItemMap,
					currNode);
			break;
		case C_iHanderType_gjJQMenuID:
			if (modleType == 4) {
				selectCompany = true;
			}
			addNodePermiss = getDefualtPermission();
			this.clickNode = CreatNewNodeUtil.creatHanderIntiNode(nodeItemMap,
					currNode);
			break;
		case C_iHanderType_popCy:
			addNodePermiss = getCYPermission();
			this.clickNode = CreatNewNodeUtil.creatHanderIntiNode(nodeItemMap,
					currNode);
			break;
		case C_iHanderType_gjDJHQMenuID:
			this.clickNode = CreatNewNodeUtil.creatHanderIntiNode(nodeItemMap,
					currNode);
			addNodePermiss = getHQPermission();
			break;
		// Any other handerType leaves clickNode and addNodePermiss null.
		default:
			break;
		}
	}

	/**
	 * 获取配置的默认权限
	 * 
	 * @return
	 */
	private MNodePermission getDefualtPermission() {
		String defualtPermissionName = "";
		try {
			// The name comes from the "defaultNodeName" entry of the login result's
			// "colDefaultNode" attribute. A missing map, a null value or a failed cast is
			// swallowed and leaves the name empty.
			Object obj = M1ApplicationContext.getInstance().getLoginResult().getExtAttrs().get("colDefaultNode");
			defualtPermissionName = ((Map)obj).get("defaultNodeName").toString();
		} catch (Exception e) {
		}
		// Without a configured name, mode 1 looks for "collaboration" and mode 4 for "shenpi".
		if (defualtPermissionName == null || "".equals(defualtPermissionName)) {
			if (modleType == 1) {
				defualtPermissionName = "collaboration";
			}

			if (modleType == 4) {
				defualtPermissionName = "shenpi";
			}

		}
		MNodePermission pp = null;
		// Only the list name is trimmed. When several permissions match, the last one wins.
		for (MNodePermission p : permissList.getValue()) {
			if (defualtPermissionName.equals(p.getName().trim())) {
				pp = p;
			}
		}
		// If nothing matches, the first permission in the list is used.
		if (pp == null) {
			pp = permissList.getValue().get(0);
		}
		return pp;
	}

	/**
	 * 获取会签的默认权限
	 * 
	 * @return
	 */
	private MNodePermission getHQPermission() {
		MNodePermission pp = null;
		// Mode 4 looks for "huiqian" and otherwise uses getDefualtPermission.
		if (modleType == 4) {
			for (MNodePermission p : permissList.getValue()) {
				if ("huiqian".equals(p.getName().trim())) {
					pp = p;
				}
			}
			if (pp == null) {
				pp = getDefualtPermission();
			}
		} else if (modleType == 1) {
			MNodePermission xietong = null;
			for (MNodePermission p : permissList.getValue()) {
				if (currPermiss.getName().equals(p.getName().trim())) {
					pp = p;
				}
				if ("collaboration".equals(p.getName().trim())) {
					xietong = p;
				}
			}
			if (pp == null) {
				pp = xietong;
			}
		}
		// Other modes, or no match in mode 1, fall back to the first permission.
		if (pp == null) {
			pp = permissList.getValue().get(0);
		}
		return pp;
	}

	/**
	 * 获取知会默认的权限
	 * 
	 * @return
	 */
	private MNodePermission getZHPermission() {
		MNodePermission pp = null;
		// Mode 1 matches "inform" and mode 4 matches "zhihui". The last match wins, and the
		// fallback is the first element.
		for (MNodePermission p : permissList.getValue()) {
			if (modleType == 1) {
				if ("inform".equals(p.getName().trim())) {
					pp = p;
				}
			}
			if (modleType == 4) {
				if ("zhihui".equals(p.getName().trim())) {
					pp = p;
				}
			}
		}
		if (pp == null) {
			pp = permissList.getValue().get(0);
		}
		return pp;
	}

	/**
	 * 传阅的权限
	 * 
	 * @return
	 */
	private MNodePermission getCYPermission() {
		MNodePermission pp = null;
		for (MNodePermission p : permissList.getValue()) {
			// Either name matches in any mode; if both are present, the later one in the list
			// wins.
			if ("read".equals(p.getName().trim()) || "yuedu".equals(p.getName()
					.trim())) {
				pp = p;
			}
		}
		if (pp == null) {
			pp = permissList.getValue().get(0);
		}
		return pp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case C_sHandlerNode_RequestCode_ReplaceFromPermiss:
			if (data != null) {
				// A missing extra gives 2. The value is also stored in defatFromPermiss, so nodes
				// created or replaced later inherit it. This branch does not redraw the graph.
				int tiCurrPermiss = data.getIntExtra("permiss", 2);
				CreatNewNodeUtil.modifyFromNodePermiss(clickNode.getNodeID(),
						nodeItemMap, tiCurrPermiss);
				defatFromPermiss = tiCurrPermiss;
			}
			break;
		case C_sHandlerNode_RequestCode_ReplacePermiss:
			if (data != null) {
				String tsCurrPermiss = "";
				tsCurrPermiss = data.getStringExtra("permiss");
				// "useAll" defaults to true; toReplacePromiss sends false for type 21 nodes.
				boolean isReplacAll = data.getBooleanExtra("useAll", true);
				MNodePermission tPermission = null;
				try {
					tPermission = JSONUtil.parseJSONString(tsCurrPermiss,
							MNodePermission.class);
				} catch (M1Exception e) {

				}
				// The change applies at clickNode's ID, which creatHanderNodeDilog set before the
				// picker opened.
				CreatNewNodeUtil.ModifyNodePermiss(clickNode.getNodeID(),
						tPermission, nodeItemMap, isReplacAll);
				this.showNode();
			}
			break;
		case C_sHandlerNode_RequestCode_SelectPerson:
		case C_sHandlerNode_RequestCode_SelectPerson_One:
			// Null data means the selector closed without a result. After a direct open from
			// onCreate the activity finishes; otherwise it redraws, or finishes when nothing is
			// displayable.
			if (data == null) {
				if (isDirectSelect) {
					this.finish();
				} else {
					if (isShowNode()) {
						showNode();
					} else {
						finish();
					}
				}
			} else {
				// The "personlist" JSON becomes an MListNode. On a parse failure, a notice is
				// shown and the graph is left unchanged.
				String result = data.getStringExtra("personlist");
				MListNode listNode;
				try {
					listNode = JSONUtil.parseJSONString(result,
							MListNode.class);
				} catch (M1Exception e) {
					this.sendNotifacationBroad("解析数据发生异常");
					return;
				}

				// The selector's send type reaches only creatModleNode.
				int flowtype = listNode.getSendType();
				List<NodeEntity> selectperson = listNode.getNodeList();

				switch (requestCode) {
				case C_sHandlerNode_RequestCode_SelectPerson:
					List<NodeItemInformation> nodeItemList = new ArrayList<NodeItemInformation>();

					// A null list changes nothing and does not redraw. An empty list only redraws.
					if (selectperson != null) {
						if (selectperson.size() == 0) {
							this.showNode();
							break;
						}
						// Builds the recent-contacts string; for example, IDs 7 and 9 give
						// "Member|7,Member|9".
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < selectperson.size(); i++) {
							sb.append("Member|");
							sb.append(selectperson.get(i).getId());
							if (i != selectperson.size() - 1){
								sb.append(",");
							}
						}
						this.saveCustomOrgRecent(sb.toString());
						for (NodeEntity selectPersonItem : selectperson) {
							NodeItemInformation nodeInfo = new NodeItemInformation();
							// Each selection becomes a new node item. It takes its form permission
							// from defatFromPermiss, a node type from changeOrgTypeToNodeType, its
							// company from the selection's account ID and name, and one member
							// that carries only the icon.
							MFlowNodeItem item = new MFlowNodeItem();
							nodeInfo.item = item;
							nodeInfo.formOperatePermission = defatFromPermiss;
							item.setEntityID(selectPersonItem.getId());
							item.setEntityName(selectPersonItem.getName());
							item.setFlowNodeType(this
									.changeOrgTypeToNodeType(selectPersonItem
											.getType()));
							MOrgAccount account = new MOrgAccount();

							account.setOrgID(selectPersonItem.getAccountID());
							account.setOrgName(selectPersonItem
									.getAccountName());
							item.setBelongCompany(account);
							List<MNodeMember> memberList = new ArrayList<MNodeMember>();
							MNodeMember member = new MNodeMember();
							member.setIcon(selectPersonItem.getIcon());
							memberList.add(member);
							item.setNodeMembers(memberList);

							switch (handerType) {
							case C_iHanderType_creatFlow:
								nodeInfo.setHanderNodeType(2);// 所有流程节点
																// 不区分具体节点类型
																// 2
																// 表示的是普通节点
								break;
							case C_iHanderType_gjHQMenuID:
								nodeInfo.setHanderNodeType(4);
								break;
							case C_iHanderType_gjZHMenuID:
								nodeInfo.setHanderNodeType(5);
								break;
							case C_iHanderType_gjJQMenuID:
								nodeInfo.setHanderNodeType(3);
								break;
							case C_iHanderType_popCy:
								nodeInfo.setHanderNodeType(6);
								break;
							case C_iHanderType_gjDJHQMenuID:
								nodeInfo.setHanderNodeType(21);
								break;
							default:
								break;
							}
							// New nodes take the current level, which only the gjZHMenuID branch
							// below advances.
							nodeInfo.setHanderNodeLevel(currentLeve);
							nodeItemList.add(nodeInfo);
						}

						// gjHQMenuID attaches through creatModleNodeToCurrNodeC, and gjDJHQMenuID
						// through creatModleNodeTODJHQ with an acting member. The rest use
						// creatModleNode with the send type. All three attach at clickNode's ID.
						if (handerType == C_iHanderType_gjHQMenuID) {
							CreatNewNodeUtil.creatModleNodeToCurrNodeC(
									nodeItemMap, clickNode.getNodeID(),
									nodeItemList, addNodePermiss, currentLeve);
						} else if(handerType == C_iHanderType_gjDJHQMenuID){
							MOrgMember currUser = null;
							// When currNode's person has state 0, the acting member is built from
							// that person's ID and name plus currNode's account ID and short name;
							// otherwise the logged-in member is used.
							if(currNode != null && currNode.getPersonInfo() != null
									&& currNode.getPersonInfo().getState() == 0){
								//代理人创建的对象
								currUser = new MOrgMember();
								//设置被代理人的信息
								MChooseMember person = currNode.getPersonInfo();
								
								if(person == null){
									currUser = M1ApplicationContext.getInstance().getCurrMember();
								}else{
									currUser.setOrgID(person.getMemberID());
									currUser.setOrgName(person.getName());
									MOrgAccount account = new MOrgAccount();
									account.setAccountShortname(currNode.getAccountShortName());
									account.setOrgID(currNode.getAccountID());
									account.setOrgName(currNode.getAccountShortName());
									currUser.setAccount(account);
								}
							}else{
								currUser = M1ApplicationContext.getInstance().getCurrMember();
							}
							CreatNewNodeUtil.creatModleNodeTODJHQ(currUser,
									nodeItemMap, clickNode.getNodeID(),
									nodeItemList, addNodePermiss, currPermiss, currentLeve);
						}else {
							CreatNewNodeUtil.creatModleNode(nodeItemMap,
									clickNode.getNodeID(), nodeItemList,
									flowtype, addNodePermiss, currentLeve);
						}

						// Only gjZHMenuID raises the level after adding, so its later additions go
						// one level deeper.
						if (handerType == C_iHanderType_gjZHMenuID) {
							this.currentLeve = currentLeve + 1;
						}

						this.showNode();
					}
					break;
				case C_sHandlerNode_RequestCode_SelectPerson_One:
					// Replacing needs exactly one selection; any other count shows a notice and
					// leaves the map as it is.
					if (selectperson != null && selectperson.size() == 1) {

						this.saveCustomOrgRecent("Member|" + selectperson.get(0).getId());
						
						NodeEntity p = selectperson.get(0);

						// The replacement is built like a newly selected node, but no level is set
						// on it before ReplaceNode puts it at clickNode's ID.
						NodeItemInformation nodeItemR = new NodeItemInformation();
						MFlowNodeItem itemR = new MFlowNodeItem();
						nodeItemR.item = itemR;
						nodeItemR.formOperatePermission = defatFromPermiss;
						itemR.setEntityID(p.getId());
						itemR.setEntityName(p.getName());
						itemR.setFlowNodeType(this.changeOrgTypeToNodeType(p
								.getType()));
						MOrgAccount accountR = new MOrgAccount();

						accountR.setOrgID(p.getAccountID());
						accountR.setOrgName(p.getAccountName());
						itemR.setBelongCompany(accountR);
						List<MNodeMember> memberList = new ArrayList<MNodeMember>();
						MNodeMember member = new MNodeMember();
						member.setIcon(p.getIcon());
						memberList.add(member);
						itemR.setNodeMembers(memberList);

						switch (handerType) {
						case C_iHanderType_creatFlow:
							nodeItemR.setHanderNodeType(2);
							break;
						case C_iHanderType_gjHQMenuID:
							nodeItemR.setHanderNodeType(4);
							break;
						case C_iHanderType_gjZHMenuID:
							nodeItemR.setHanderNodeType(5);
							break;
						case C_iHanderType_gjJQMenuID:
							nodeItemR.setHanderNodeType(3);
							break;
						case C_iHanderType_popCy:
							nodeItemR.setHanderNodeType(6);
							break;
						case C_iHanderType_gjDJHQMenuID:
							nodeItemR.setHanderNodeType(21);
							break;
						default:
							break;
						}
						CreatNewNodeUtil.ReplaceNode(clickNode.getNodeID(),
								nodeItemR, nodeItemMap);
						this.showNode();
					} else {
						this.sendNotifacationBroad(getString(R.string.common_handernode_oneperson));
					}
					break;

				default:
					break;
				}
			}
			break;

		}

	}

	private void saveCustomOrgRecent(String params){
		//5.6以上版本  新增用户常用联系人
		if(HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) <= 0) { 
		//用户选择，将常用联系人发送服务器
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,"saveCustomOrgRecent", null);
			// The call runs asynchronously with the string and this activity as arguments; success
			// is only logged.
			Object[] loginParms = new Object[] {params,this};
			ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MBoolean>(HandlerNodeActivity.this) {
				@Override
				public void sucess(MBoolean result) {
					CMPLog.i("tag", "提交常用联系人成功");
				}
			});
		}
	}
	
	/**
	 * 判断本节点是否应该显示数据
	 * 
	 * @return
	 */
	private boolean isShowNode() {
		// Returns true as soon as any node has handerNodeType 2, 3, 4, 5, 6 or 21. A map holding
		// only type 9 or 22 nodes gives false.
		if (nodeItemMap != null && nodeItemMap.values() != null) {
			for (NodeItemInformation nodeInfo : nodeItemMap.values()) {
				switch (nodeInfo.getHanderNodeType()) {
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 21:
					return true;
				default:
					break;
				}
			}
			return false;
		}
		return false;
	}

	private void returnData() {
		// 数据解析 然后发送
		// 先检查登记会签节点
		if (!checkDJHQ()) {
			sendNotifacationBroad(this.getResources().getString(
					R.string.common_PressQuestionMark));
		} else {
			NodeTransport flowNode = new NodeTransport();
			List<NodeItemTransport> listNode = new ArrayList<NodeItemTransport>();
			// Copies each entry's item, type, level and form permission. The order follows HashMap
			// iteration, not insertion.
			for (NodeItemInformation item : nodeItemMap.values()) {
				NodeItemTransport tItem = new NodeItemTransport();
				tItem.item = item.item;
				tItem.setHanderNodeType(item.getHanderNodeType());
				tItem.setHanderNodeLevel(item.getHanderNodeLevel());
				tItem.setFromPermiss(item.formOperatePermission);
				listNode.add(tItem);
			}
			flowNode.setNodeInfoList(listNode);
			try {
				// The level is raised before it is written, so an editor reopened with this data
				// starts one level deeper.
				this.currentLeve = this.currentLeve + 1;
				flowNode.setCurrentLever(currentLeve);
				String sNode = JSONUtil.writeEntityToJSONString(flowNode);
				Intent inten = new Intent();
				// "size" carries the node count next to the JSON under the "data" key.
				inten.putExtra("size", listNode.size());
				inten.putExtra(C_sHandlerNodeActivity_RETurnKey, sNode);
				this.setResult(C_iHandlerNodeActivity_RETurnCODE, inten);
				this.finish();
			} catch (Exception e) {
				CMPLog.e("error", "entity to propertyLsist   error!");
				this.sendNotifacationBroad("生成流程数据发生异常");
			}
		}

	}

	/**
	 * 用于新增节点的选择人
	 */
	private void goChoosePerson() {
		Intent in = new Intent();
		in.setClass(this, SelectorActivity.class);
		// "canselect_company" starts from selectCompany, and gjDJHQMenuID overrides it to false.
		// Mode 4 also passes the Edoc source flag.
		in.putExtra("flagForDisModuel", 0);
		in.putExtra("canselect_company", selectCompany);
		if (modleType == 4) {
			in.putExtra("isFromEdoc", MConstant.C_iselectMemfrom_Edoc);
		}
		switch (handerType) {
		case C_iHanderType_creatFlow:
			// creatFlow and gjJQMenuID send type 0; gjHQMenuID, gjZHMenuID, popCy and gjDJHQMenuID
			// send type 2.
			in.putExtra("sendtype_key", 0);
			break;
		case C_iHanderType_gjHQMenuID:
			in.putExtra("sendtype_key", 2);
			break;
		case C_iHanderType_gjZHMenuID:
			in.putExtra("sendtype_key", 2);
			break;
		case C_iHanderType_gjJQMenuID:
			in.putExtra("sendtype_key", 0);
			break;
		case C_iHanderType_popCy:
			in.putExtra("sendtype_key", 2);
			break;
		case C_iHanderType_gjDJHQMenuID:
			in.putExtra("sendtype_key", 2);
			in.putExtra("canselect_company", false);
			break;
		default:
			break;
		}
		this.startActivityForResult(in,
				C_sHandlerNode_RequestCode_SelectPerson);
	}

	/**
	 * 用于节点的重新选择人
	 */
	private void goRepceNodeChoosePerson() {
		Intent in = new Intent();
		in.setClass(this, SelectorActivity.class);
		// A limit of 1 and send type 1 ask for a single person; the result comes back under
		// SelectPerson_One, the replace path.
		in.putExtra("limit_key", 1);
		if (modleType == 4) {
			in.putExtra("isFromEdoc", MConstant.C_iselectMemfrom_Edoc);
		}
		in.putExtra("sendtype_key", 1);
		in.putExtra("canselect_company", selectCompany);
		this.startActivityForResult(in,
				C_sHandlerNode_RequestCode_SelectPerson_One);
	}

	/** 最外层节点显示视图 */
	private void showNode() {
		// Clearing the flag makes a later cancelled selector redraw instead of closing the
		// activity.
		isDirectSelect = false;
		NodeItem node = new NodeItem();
		List<NodeItemInformation> listNode = new ArrayList<NodeItemInformation>();
		for (NodeItemInformation nodeInfo : nodeItemMap.values()) {
			// The links, coordinates, split/join/end flags, levels and index are reset on every
			// redraw, so DocumentNodeShowForA8 lays out the graph from the plain map each time.
			nodeInfo.childNode.clear();
			nodeInfo.preantNode.clear();
			nodeInfo.x = 0;
			nodeInfo.y = 0;
			nodeInfo.isSplit = false;
			nodeInfo.isJoin = false;
			nodeInfo.isEnd = false;
			nodeInfo.level_V = 0;
			nodeInfo.level_H = 0;
			nodeInfo.index = 0;
			listNode.add(nodeInfo);
		}
		node.setNodeInfoList(listNode);
		node.setCurrentNodeID("1");
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		PxToDipUtile.dip2px(this, 100);

		DocumentNodeShowForA8 docNodeA8 = new DocumentNodeShowForA8(this, node,
				currNodeID, null, true);
		docNodeA8.setFlowNodeHander(new IFlowNodeHander() {

			@Override
			public void handerNode(View v, NodeItemInformation node) {
				// Taps on type 22 nodes are ignored. A type 21 node with flow node type 1 opens
				// the department-person picker for that entity under SelectPerson_One, so the pick
				// replaces it. Every other tap shows the operation menu.
				if (node.getHanderNodeType() != 22) {
					if (node.getHanderNodeType() == 21
							&& node.item.getFlowNodeType() == 1) {
						// 点击登记会签的时候 不显示节点 直接选择人
						clickNode = node;
						Intent in = new Intent();
						in.setClass(HandlerNodeActivity.this,
								HandlerSelectDepatMentPerson.class);
						in.putExtra("id", node.item.getEntityID() + "");
						HandlerNodeActivity.this.startActivityForResult(in,
								C_sHandlerNode_RequestCode_SelectPerson_One);
					} else {
						AlertDialog dialog = HandlerNodeActivity.this
								.creatHanderNodeDilog(node);
						if (dialog != null) {
							dialog.show();
						}
					}
				}
			}
		});
		// The view is widened to the graph's width when the graph is wider than the screen. The
		// container is then sized to match and its old view replaced.
		if (docNodeA8.getCurrentViewWeith() > screenWidth) {
			screenWidth = docNodeA8.getCurrentViewWeith();
		}
		docNodeA8.setLayoutParams(new AbsListView.LayoutParams(screenWidth,
				docNodeA8.getCurrentViewHight()));

		LinearLayout llContent = (LinearLayout) this.findViewById(R.id.ll_flow);
		llContent.getLayoutParams().height = docNodeA8.getCurrentViewHight();
		llContent.getLayoutParams().width = screenWidth;
		llContent.removeAllViews();
		llContent.addView(docNodeA8);
	}

	private AlertDialog creatHanderNodeDilog(final NodeItemInformation item) {
		AlertDialog dialog1 = null;

		if (item != null) {
			// clickNode is set even when no menu is built.
			clickNode = item;
			final List<NodeOperEntity> listNodeOper = new ArrayList<NodeOperEntity>();
			switch (item.getHanderNodeType()) {
			// Type 2 offers add, edit permission, replace and delete.
			case 2:
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Add,
						getString(R.string.common_handernode_add)));
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Modify,
						getString(R.string.common_handernode_mPermiss)));
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Rep,
						getString(R.string.common_handernode_replace)));

				listNodeOper.add(new NodeOperEntity(NodeOperEntity.C_iNodeOperID_Del, getString(R.string.common_handernode_del)));

				break;
			case 3:
				// Type 3 adds form-permission editing when isFormFlow is set, then falls through
				// to the type 21 items: edit permission, replace and delete.
				if (isFormFlow) {
					listNodeOper.add(new NodeOperEntity(
							NodeOperEntity.C_iNodeOperID_EditeFromPermiss,
							getString(R.string.common_handernode_mFromPermiss)));
				}
				// 继续添加与登记会签节点相同的操作
			case 21:
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Modify,
						getString(R.string.common_handernode_mPermiss)));

				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Rep,
						getString(R.string.common_handernode_replace)));

				listNodeOper.add(new NodeOperEntity(NodeOperEntity.C_iNodeOperID_Del, getString(R.string.common_handernode_del)));

				break;
			// Types 4, 5 and 6 offer only replace and delete.
			case 4:
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Rep,
						getString(R.string.common_handernode_replace)));

				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Del,
						getString(R.string.common_handernode_del)));
				break;
			case 5:
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Rep,
						getString(R.string.common_handernode_replace)));

				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Del,
						getString(R.string.common_handernode_del)));
				break;
			case 6:
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Rep,
						getString(R.string.common_handernode_replace)));

				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Del,
						getString(R.string.common_handernode_del)));
				break;
			case 9:
				// Type 9 offers only add, except under gjDJHQMenuID, where no menu is shown. Other
				// types also get no menu.
				if (handerType != C_iHanderType_gjDJHQMenuID) {
					listNodeOper.add(new NodeOperEntity(
							NodeOperEntity.C_iNodeOperID_Add,
							getString(R.string.common_handernode_add)));
					break;
				} else {
					return dialog1;
				}
			default:
				return dialog1;
			}

			final String[] nodeHanderOpers;
			nodeHanderOpers = new String[listNodeOper.size()];
			int i = 0;
			// Labels keep the list order, so the clicked index maps straight back to its
			// listNodeOper entry.
			for (NodeOperEntity oo : listNodeOper) {
				nodeHanderOpers[i] = oo.getOperName();
				i++;
			}

			dialog1 = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.common_handernode))
					.setItems(nodeHanderOpers, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							operationNode(listNodeOper.get(which), item);
						}
					}).setIcon(null)
					.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
		}
		return dialog1;
	}

	private void toReplacePromiss(NodeItemInformation item) {
		// Nothing opens when the node has no permission. If serialization fails, a notice is shown
		// but the picker still opens with an empty current permission.
		if (item.item.getNodePermission() != null) {
			String sCurrPermiss = "";
			try {
				sCurrPermiss = JSONUtil.writeEntityToJSONString(item.item
						.getNodePermission());
			} catch (M1Exception e) {
				this.sendNotifacationBroad("序列化数据出错");
			}
			boolean isUseAll = true;
			// Type 21 nodes ask the picker not to apply the change to all nodes.
			if (item.getHanderNodeType() == 21) {
				isUseAll = false;
			}
			Intent intent = new Intent();
			intent.setClass(HandlerNodeActivity.this,
					HanderNodeReplacePermissActivity.class);
			intent.putExtra("useAll", isUseAll);
			intent.putExtra(C_sHandlerNodeActivity_INIT_PERMISS, sPermiss);
			intent.putExtra(C_sHandlerNodeActivity_INIT_CURRPERMISS,
					sCurrPermiss);
			HandlerNodeActivity.this.startActivityForResult(intent,
					C_sHandlerNode_RequestCode_ReplacePermiss);
		}
	}

	private void toReplaceFromPromiss(NodeItemInformation item) {
		Intent intent = new Intent();
		intent.setClass(HandlerNodeActivity.this,
				HanderNodeEditerFromPermissActivity.class);
		// Passes the node's form permission, the persons CreatNewNodeUtil lists for its level, and
		// the read flag; the result returns under ReplaceFromPermiss.
		intent.putExtra("orgPermiss", item.formOperatePermission);
		intent.putStringArrayListExtra("repPerson",
				CreatNewNodeUtil.getPersonListByLevel(item.getNodeID(),
						nodeItemMap));
		intent.putExtra("isRead", isRead);
		HandlerNodeActivity.this.startActivityForResult(intent,
				C_sHandlerNode_RequestCode_ReplaceFromPermiss);
	}

	// 节点操作菜单点击处理
	private void operationNode(NodeOperEntity oper, NodeItemInformation item) {
		switch (oper.getOperId()) {
		case NodeOperEntity.C_iNodeOperID_Del:// 删除
			// Type 21 nodes are removed through deleteDJHQNode. Either way, the removed entity is
			// sent as a recent contact and the graph redrawn.
			if (item.getHanderNodeType() == 21) {
				CreatNewNodeUtil.deleteDJHQNode(nodeItemMap, item);
			} else {
				CreatNewNodeUtil.deleteNode(nodeItemMap, item);
			}
			saveCustomOrgRecent("Member|" + item.item.getEntityID());
			this.showNode();
			break;
		case NodeOperEntity.C_iNodeOperID_Add:
			// Add and replace open selectors whose results attach at clickNode, which the menu set
			// when it was built.
			goChoosePerson();
			break;
		case NodeOperEntity.C_iNodeOperID_Modify:
			toReplacePromiss(item);
			break;
		case NodeOperEntity.C_iNodeOperID_Rep:
			goRepceNodeChoosePerson();
			break;
		case NodeOperEntity.C_iNodeOperID_EditeFromPermiss:
			toReplaceFromPromiss(item);
			break;
		default:
			break;
		}
	}

	/**
	 * One menu entry: the label shown in the dialog and the ID that operationNode dispatches on.
	 */
	public class NodeOperEntity {
		public static final int C_iNodeOperID_Del = 1;
		public static final int C_iNodeOperID_Add = 2;
		public static final int C_iNodeOperID_Modify = 3;
		public static final int C_iNodeOperID_Rep = 4;
		public static final int C_iNodeOperID_EditeFromPermiss = 5;

		private String operName;
		private int operId;

		public NodeOperEntity(int id, String name) {
			this.operId = id;
			this.operName = name;
		}

		public String getOperName() {
			return operName;
		}

		public void setOperName(String operName) {
			this.operName = operName;
		}

		public int getOperId() {
			return operId;
		}

		public void setOperId(int operId) {
			this.operId = operId;
		}

	}

	@Override
	public void onClick(View v) {
		if (v == btnOK) {
			returnData();
		}
	}

	/** 表单权限 */
	private int defatFromPermiss = 2;

	@Override
	public boolean m1OnKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and never reaches the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.m1OnKeyDown(keyCode, event);
	}

	/**
	 * 将组织类型转换为节点类型
	 * 
	 * @param orgType
	 * @return
	 */
	public int changeOrgTypeToNodeType(int orgType) {
		// Unlisted organization types, such as 6 or anything above 9, map to 0. Types 1 and 3 both
		// map to 5; for example, 4 maps to 3.
		int nodetype = 0;
		switch (orgType) {
		case 1:
			nodetype = 5;
			break;
		case 2:
			nodetype = 1;
			break;
		case 3:
			nodetype = 5;
			break;
		case 4:
			nodetype = 3;
			break;
		case 5:
			nodetype = 0;
			break;
		case 7:
			nodetype = 4;
			break;
		case 8:
			nodetype = 6;
			break;
		case 9:
			nodetype = 2;
			break;
		default:
			break;
		}
		return nodetype;
	}

	/**
	 * 检查登记会签
	 * 
	 * @return
	 */
	private boolean checkDJHQ() {
		// An empty or null map passes. Any type 21 node whose flow node type is not 0 fails the
		// check. For example, a type 21 node still at flow type 1 makes returnData show the notice
		// instead of returning.
		if (nodeItemMap == null || nodeItemMap.size() < 1) {

			return true;
		} else {
			for (NodeItemInformation item : nodeItemMap.values()) {
				if (item.getHanderNodeType() == 21) {
					if (item.item.getFlowNodeType() == 0) {
						continue;
					} else {
						return false;
					}
				}
			}
			return true;
		}
	}

}
