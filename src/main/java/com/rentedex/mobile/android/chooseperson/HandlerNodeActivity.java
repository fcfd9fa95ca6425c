/*
 * Builds and edits a graph of flow handling nodes. It decodes the current node, its permission,
 * the existing nodes and the available permissions from the launching Intent. The picked people
 * are turned into node items and inserted into nodeItemMap through CreatNewNodeUtil. The screen
 * switches between two modes: a pending-selection list, where the add, create and back buttons are
 * shown, and a drawn node graph, where OK is shown. The current mode is read back from button
 * visibility. handerType is fixed in onCreate and decides the title, the permission defaults, the
 * node type stamped on new items and which node operations are offered. The whole map is
 * serialized back to the caller under result code 20001.
 */
package com.rentedex.mobile.android.chooseperson;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.chooseperson.adapter.NodeItemAdapter;
import com.rentedex.mobile.android.chooseperson.util.CreatNewNodeUtil;
import com.rentedex.mobile.android.chooseperson.util.DocumentNodeShowForA6;
import com.rentedex.mobile.android.chooseperson.util.DocumentNodeShowForA8;
import com.rentedex.mobile.android.chooseperson.util.INodeViewOnClickLinsenler;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.entity.NodePermission;
import com.rentedex.mobile.android.common.entity.SARentedexFlowNode;
import com.rentedex.mobile.android.common.entity.SaRentedexNodeItem;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;
import com.rentedex.mobile.android.contacts.activity.ShowContactListForA8;
import com.rentedex.mobile.android.contacts.entity.RentedexSelectPerson;
import com.rentedex.mobile.android.contacts.utils.SelectPersonUtils;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.flow.utils.RentedexTemporaryNodeIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandlerNodeActivity extends SABaseActivity {
	public static final String C_sHandlerNodeActivity_INIT_PERMISS = "permission";
	public static final String C_sHandlerNodeActivity_RETurnKey = "data";
	public static final String C_sHandlerNOdeActivity_REQUESTMODE = "requestmode";
	/**
	 * Result code passed to setResult in returnData, together with the serialized node map under
	 * C_sHandlerNodeActivity_RETurnKey.
	 */
	public static final int C_iHandlerNodeActivity_RETurnCODE = 20001;
	public static final int C_iHandlerNOdeActivity_REQUESTMODE_Flow = 1001;
	public static final int C_iHandlerNOdeActivity_REQUESTMODE_DOC = 1002;
	/**
	 * Request code for the contact picker when adding people; the picked people land in the
	 * pending list handled by onActivityResult.
	 */
	private static final int GET_CODE = 100;
	/**
	 * Request code for the single-person picker used to replace clickNode in place.
	 */
	private static final int GET_CODE_REP = 101;
	private String currNodeID;
	RentedexNodePermission currPermiss;
	/**
	 * All nodes of the flow keyed by item id, loaded from the Intent and then changed only through
	 * CreatNewNodeUtil calls; returnData sends every value back.
	 */
	Map<String, SaRentedexNodeItem> nodeItemMap;
	/**
	 * Anchor node for CreatNewNodeUtil insert and replace calls; init sets a start value and
	 * creatHanderNodeDilog overwrites it with whichever node was tapped.
	 */
	private SaRentedexNodeItem clickNode;
	List<RentedexNodePermission> permissList;
	/**
	 * Permission given to newly created nodes; the spinner, getZHPermission, getCYPermission or
	 * the HQ branch of init overwrite the default of 17.
	 */
	private long permissionID = 17;
	private int nodeType = 1;// 线型节点
	/**
	 * Values of handerType, read from the "handerType" extra; creatFlow is the default when the
	 * extra is absent.
	 */
	private final int creatFlow = 1000;
	private final int gjHQMenuID = 10001;
	private final int gjZHMenuID = 10002;
	private final int gjJQMenuID = 10003;
	private final int C_ipopCy = 10004;
	private int handerType;
	private NodeItemAdapter nodeAd;
	private ArrayAdapter<String> adpater;
	RentedexTemporaryNodeIDGenerator generator;
	/**
	 * Forwarded to the contact picker; cleared for the notify and add-sign modes in init.
	 */
	private boolean selectCompany = true;
	private boolean isFormFlow = false;
	private boolean hasHqPermiss = true;
	PropertyList data = null;
	int doctype = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.handler_node);
		nodeItemMap = new HashMap<String, SaRentedexNodeItem>();
	    generator = PojoCreater_Entity.createGenerator();
		handerType = this.getIntent().getIntExtra("handerType", creatFlow);
		doctype = this.getIntent().getIntExtra("doctype", -1);
		hasHqPermiss = this.getIntent().getBooleanExtra("hasHqPermiss", true);
		isFormFlow = this.getIntent().getBooleanExtra("isFormFlow", false);
		currNodeID = getIntent().getStringExtra("currentNodeID");
		currPermiss = new RentedexNodePermission();
		// If the current permission cannot be decoded, a prompt is shown and the rest of onCreate
		// is skipped, so no buttons or list adapter are bound.
		try {
			byte[] per = getIntent().getByteArrayExtra(
					"currentNodePermission");
			if(per!=null){
				PropertyList perP = PropertyListUtils.byteToPropertyList(per);
			    
				currPermiss.loadFromPropertyList(perP);
			}
			
		} catch (OAInterfaceException e) {
			Log.i("error", "entity  to propertyList  error");
			ShowDifferentTypeDialog.createDialogByType(this,
					ShowDifferentTypeDialog.C_iDialogType_Prompt, "错误",
					"协同对象转化出错", null);
			return;
		}
		// Set when the incoming map already holds nodes created on this screen; decides below
		// whether to reopen the graph or go straight to the picker.
		boolean hasNewCreatNode = false;
		// init nodeItemMap
		byte[] bb = this.getIntent().getByteArrayExtra(
				C_sHandlerNodeActivity_RETurnKey);
		if (bb != null) {
			PropertyList p = PropertyListUtils.byteToPropertyList(bb);
			SARentedexFlowNode flowNode = new SARentedexFlowNode();
			try {
				flowNode.loadFromPropertyList(p);
				// Items are keyed by getId(), so a later item with a duplicate id replaces the
				// earlier one.
				for (SaRentedexNodeItem item : flowNode.getNodes()) {
					nodeItemMap.put(item.getId(), item);
					if (item.getHanderNodeType() == SaRentedexNodeItem.C_iHanderNodeType_CreatNode)
						hasNewCreatNode = true;
				}

			} catch (OAInterfaceException e) {
				// A decode failure is only logged; nodeItemMap keeps whatever items were put
				// before the exception.
				Log.i("error", "propertyList to entity  error" + e.toString());
			}
		}
		// trans propertlist to list:
		byte[] permissBytes = this.getIntent().getByteArrayExtra(
				C_sHandlerNodeActivity_INIT_PERMISS);
		// init runs only when the permission list is present; without it permissList stays null
		// and init is skipped. A decode failure closes the screen.
		if (permissBytes != null) {
			NodePermission nodePermission = new NodePermission();
			try {
				nodePermission.loadFromPropertyList(PropertyListUtils
						.byteToPropertyList(permissBytes));
				this.permissList = nodePermission.getList();
				init(handerType);
			} catch (OAInterfaceException e) {
				Log.i("error", "propertyList to entity  error" + e.toString());
				this.finish();
				return;
			}
		}
		// Reopening a new-flow screen whose map already has created nodes shows the graph; every
		// other case opens the contact picker at once.
		if (handerType == creatFlow && bb != null && hasNewCreatNode) {
			showNode();
		} else {
			goChoosePerson();
		}
		// These buttons all route to defaultViewOnClickEvent, which switches on the view id.
		this.setButtonOnClick(R.id.btn_flowprocess_handernode_add,
				this.getDefaultViewOnClickListenter());
		this.setButtonOnClick(R.id.btn_flowprocess_handernode_cleannode,
				this.getDefaultViewOnClickListenter());
		this.setButtonOnClick(R.id.btn_flowprocess_handernode_creatnode,
				this.getDefaultViewOnClickListenter());
		this.setButtonOnClick(R.id.btn_flowProccess_back,
				this.getDefaultViewOnClickListenter());
		this.setButtonOnClick(R.id.btn_flowProccess_ok,
				this.getDefaultViewOnClickListenter());
		lv = (ListView) findViewById(R.id.lv_personList);
		nodeAd = new NodeItemAdapter(this);
		// Each pending row shows the person's name and an avatar keyed by the entity id. Its
		// delete icon removes the row, and removing the last row hides the create-node button,
		// because there is nothing left to insert.
		nodeAd.setDrawViewEx(new NodeItemAdapter.IOnDrawViewEx() {

			@Override
			public void OnDrawViewEx(Context aContext,
					final SaRentedexNodeItem flowItem,
					NodeItemAdapter.ViewNameHolder viewHolder, int aIndex) {
				setListColor(viewHolder.v, aIndex);
				viewHolder.tvName.setText(flowItem.getEntityName());
				viewHolder.imgPersonDel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								nodeAd.remove(flowItem);
								if (nodeAd.getCount() == 0) {
									findViewById(
											R.id.btn_flowprocess_handernode_creatnode)
											.setVisibility(View.INVISIBLE);
								}
							}
						});
				viewHolder.asImgHander.setUrl(flowItem.getEntityID() + "");
			}
		});
		lv.setAdapter(nodeAd);
	}

	ListView lv = null;

	/**
	 * Sets the title and visible controls for the mode and picks the initial permission. It also
	 * seeds clickNode: a new flow gets an initial node built from the map, and the other modes
	 * anchor on a node built from the logged-in user and currNodeID.
	 */
	public void init(int handerType) {
		RentedexPerson person = new RentedexPerson();
		person.setName(this.getSession().getTrueName());
		person.setId(this.getUserID());

		SaRentedexNodeItem currNode = CreatNewNodeUtil.creatCrurrNode(person,
				currNodeID, currPermiss);
		TextView tvTitle = (TextView) findViewById(R.id.flow_addnode_title);

		switch (handerType) {
		case creatFlow:
			// 新发起流程
			String createProcess = this
					.getStringFromResources(R.string.flow_createProcess);
			tvTitle.setText(createProcess);
			setControlIsVilible(R.id.ll_flowProccess_nodeType, true);
			setControlIsVilible(R.id.ll_flowProccess_nodeOpreate, true);

			this.initPermissionSpinner();
			clickNode = CreatNewNodeUtil.creatCreatFlowIntiNode(nodeItemMap,
					this.getUserID(), this.getServerType());
			break;
		case gjHQMenuID:
			// 添加会签节点
			String readMark = this.getStringFromResources(R.string.flow_readMark);
			tvTitle.setText(readMark);
			clickNode = CreatNewNodeUtil.creatHanderIntiNode(nodeItemMap,
					currNode);
			// Countersign nodes reuse the current node's own permission instead of a spinner
			// choice.
			permissionID = currPermiss.getId();
			break;
		case gjZHMenuID:
			// 知会节点
			String notify = this.getStringFromResources(R.string.flow_notify);
			tvTitle.setText(notify);
			selectCompany = false;
			// Notify mode has no spinner; permissionID comes from the permission whose name
			// matches the flow_notify string.
			this.getZHPermission();
			this.setRidoButtonIsCheck(R.id.rdb_flownodeType_c);
			clickNode = CreatNewNodeUtil.creatHanderIntiNode(nodeItemMap,
					currNode);
			break;
		case gjJQMenuID:
			// 加签节点
			String addMark = this.getStringFromResources(R.string.flow_addMark);
			tvTitle.setText(addMark);
			setControlIsVilible(R.id.ll_flowProccess_nodeType, true);
			setControlIsVilible(R.id.ll_flowProccess_nodeOpreate, true);
			// Defaults to a linear node (1) unless data carries a "nodeTyoe" value.
			int nodeType = 1;
			if (this.data != null && this.data.hasProperty("nodeTyoe")) {
				nodeType = this.data.getInt("nodeTyoe");
			}
			selectCompany = false;
			this.initNodeType(nodeType);
			this.initPermissionSpinner();
			clickNode = CreatNewNodeUtil.creatHanderIntiNode(nodeItemMap,
					currNode);
			break;
		case C_ipopCy:
			// 阅读
			String yd = this.getStringFromResources(R.string.flow_yd);
			this.setRidoButtonIsCheck(R.id.rdb_flownodeType_c);
			tvTitle.setText(yd);
			this.getCYPermission();
			clickNode = CreatNewNodeUtil.creatHanderIntiNode(nodeItemMap,
					currNode);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the permission spinner in two passes. The first pass drops entries with no name, the
	 * "表单审核" (form review) entry when not a form flow, "会签" when countersign is not allowed, and
	 * form review when hasBDSHPermission forbids it. The second pass fills the names and ids and
	 * picks the default index. Afterwards permissList holds only the filtered entries, which is
	 * what getPermissionByID and creatPromissDilog then see.
	 */
	private void initPermissionSpinner() {
		Spinner spinner = (Spinner) findViewById(R.id.sp_flow_process_pearmiss);
		List<RentedexNodePermission> pPermiss = new ArrayList<RentedexNodePermission>();
		final List<String> searchType = new ArrayList<String>();
		final List<Long> searchTypeID = new ArrayList<Long>();
		int selectID = 0;
		for (RentedexNodePermission per : permissList) {
			if( per.getName()==null){
				continue;
			}if("表单审核".equals(per.getName())){
				BDSHPersmissID = per.getId();
			}
			if (!isFormFlow && "表单审核".equals(per.getName())
					|| !hasHqPermiss && "会签".equals(per.getName())
					|| !hasBDSHPermission() && BDSHPersmissID == per.getId()) {
				continue;
			}
			pPermiss.add(per);
		}
		int i = 0;
		for (RentedexNodePermission per : pPermiss) {
			searchType.add(per.getName());
			searchTypeID.add(per.getId());
			// Default choice by doctype. For doctype 2 it is "拟办" on A6 and "阅读" elsewhere; for 1
			// or 3 it is "审批"; for any other value it is "协同". If several names match, the last
			// one wins, and if none match, index 0 is used.
			if (doctype == 2) {
				if ("A6".equals(this.getServerType())) {
					if ("拟办".equals(per.getName())) {
						selectID = i;
					}
				} else if ("阅读".equals(per.getName())) {
					selectID = i;
				}
			} else if (doctype == 1
					|| doctype == 3) {
				if ("审批".equals(per.getName())) {
					selectID = i;
				}
			} else {
				if ("协同".equals(per.getName())) {
					selectID = i;
				}
			}
			i++;
		}
		adpater = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, searchType);
		adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adpater);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The list position maps straight to searchTypeID because both lists were filled
				// in the same order.
				if (searchTypeID != null) {
					permissionID = searchTypeID.get(arg2);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spinner.setSelection(selectID);
		// Later rebuilds start from this already-filtered list, so any entry removed here cannot
		// come back during this activity's lifetime.
		permissList = pPermiss;
	}

	// 表单审核权限的ID
	private long BDSHPersmissID = 0L;

	/**
	 * A6下，当前节点或已有节点使用了表单审核权限时，不能再选择表单审核
	 * @return 是否可选择表单审核权限
	 */
	private boolean hasBDSHPermission() {
		if ("A6".equals(this.getServerType())) {
			if (currPermiss != null && currPermiss.getId() == BDSHPersmissID) {
				return false;
			}
			for (SaRentedexNodeItem item : nodeItemMap.values()) {
				RentedexNodePermission permission = item.getNodePermission();
				if (permission != null && BDSHPersmissID == permission.getId()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns the first entry with a matching id, or null when none matches.
	 */
	private RentedexNodePermission getCurrPermission(long permissID) {

		for (RentedexNodePermission p : permissList) {
			if (p.getId() == permissID) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Scans the whole list, so the last entry named like the flow_notify string wins. If no name
	 * matches, permissionID keeps its previous value.
	 */
	private void getZHPermission() {
		for (RentedexNodePermission p : permissList) {
			String CY =this.getStringFromResources(R.string.flow_notify);
			if (CY.equals(p.getName())) {
				permissionID = p.getId();
			}
		}
	}

	/**
	 * Compares each entry with the permissionID field and returns the first match, or null when
	 * none matches.
	 */
	private RentedexNodePermission getPermissionByID(long id) {
		for (RentedexNodePermission permis : permissList) {
			if (permissionID == permis.getId()) {
				return permis;
			}
		}
		return null;
	}

	/**
	 * Same scan as getZHPermission but for the flow_yd name; permissionID stays unchanged when
	 * nothing matches.
	 */
	private void getCYPermission() {
		for (RentedexNodePermission p : permissList) {
			String YD = this.getStringFromResources(R.string.flow_yd);
			if (YD.equals(p.getName())) {
				permissionID = p.getId();
			}
		}
	}

	/**
	 * 1 checks the linear radio button and 2 the concurrent one; any other value leaves both as
	 * they are.
	 */
	private void initNodeType(int nodeType) {
		switch (nodeType) {
		case 1:
			// 线型节点
			setRidoButtonIsCheck(R.id.rdb_flownodeType_l);
			break;
		case 2:
			// 并发节点
			setRidoButtonIsCheck(R.id.rdb_flownodeType_c);
			break;
		default:
			break;
		}
	}

	/**
	 * A null result means the picker was left without a choice. If the map already has nodes from
	 * this screen, the graph is shown again. If it has none and the pending list is empty, the
	 * screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == GET_CODE) && data == null
				|| requestCode == GET_CODE_REP && data == null) {
			if (isShowNode()) {
				this.showNode();
				return;
			} else {
				if (nodeAd == null || nodeAd.getCount() <= 0) {
					finish();
				}
			}
		}
		if (data != null) {
			switch (requestCode) {
			case GET_CODE:
				// A non-null pick switches to the pending-person list and hides the graph until
				// the create button inserts the people.
				findViewById(R.id.ll_personList).setVisibility(View.VISIBLE);
				findViewById(R.id.flw_linear_flwNodes).setVisibility(View.GONE);
				List<RentedexSelectPerson> selectperson = SelectPersonUtils
						.loadListFromByteArray(data);
				List<SaRentedexNodeItem> nodeItemList = new ArrayList<SaRentedexNodeItem>();
				if (selectperson != null) {
					// An empty selection goes straight back to the graph without adding anything.
					if (selectperson.size() == 0) {
						this.showNode();
						break;
					}
					this.showAddNodeListButton();
					for (RentedexSelectPerson selectPersonItem : selectperson) {
						SaRentedexNodeItem nodeItem = new SaRentedexNodeItem();
						nodeItem.setEntityID(selectPersonItem.getId());
						nodeItem.setEntityName(selectPersonItem.getName());
						nodeItem.setFlowNodeType(selectPersonItem.getType());
						nodeItem.setCompany(selectPersonItem
								.getBelongCompany());
						// The node's handler type follows the screen mode, for example gjJQMenuID
						// gives C_iHanderNodeType_AddNode. That type later decides the operations
						// offered in creatHanderNodeDilog.
						switch (handerType) {
						case creatFlow:
							nodeItem.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_CreatNode);
							break;
						case gjHQMenuID:
							nodeItem.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_HQNode);
							break;
						case gjZHMenuID:
							nodeItem.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_ZHNode);
							break;
						case gjJQMenuID:
							nodeItem.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_AddNode);
							break;
						case C_ipopCy:
							nodeItem.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_CYNode);
							break;

						default:
							break;
						}
						nodeItemList.add(nodeItem);
					}
					// Picked people are appended to the pending list only; nodeItemMap is
					// unchanged until the create button is pressed.
					nodeAd.addListData(nodeItemList);
				}
				break;
			case GET_CODE_REP:
				this.showAddNodeListButton();
				List<RentedexSelectPerson> selectperson2 = SelectPersonUtils
						.loadListFromByteArray(data);
				// Only the first picked person is used, so a multi-person result still replaces
				// exactly one node.
				if (selectperson2 != null && selectperson2.size() >= 1) {
					RentedexSelectPerson p = selectperson2.get(0);
					SaRentedexNodeItem nodeItemR = new SaRentedexNodeItem();
					nodeItemR.setEntityID(p.getId());
					nodeItemR.setEntityName(p.getName());
					nodeItemR.setFlowNodeType(p.getType());
					nodeItemR.setCompany(p.getBelongCompany());
					switch (handerType) {
					case creatFlow:
						nodeItemR
								.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_CreatNode);
						break;
					case gjHQMenuID:
						nodeItemR.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_HQNode);
						break;
					case gjZHMenuID:
						nodeItemR.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_ZHNode);
						break;
					case gjJQMenuID:
						nodeItemR.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_AddNode);
						break;
					case C_ipopCy:
						nodeItemR.setHanderNodeType(SaRentedexNodeItem.C_iHanderNodeType_CYNode);
						break;

					default:
						break;
					}
					// Swaps the node at clickNode, which was set when the node was tapped, for the
					// new item and redraws.
					CreatNewNodeUtil.ReplaceNode(clickNode.getId(), nodeItemR,
							nodeItemMap);
					this.showNode();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * True when at least one node carries one of the five handler types this screen assigns. An
	 * empty map or a map holding only other types, such as the start node, returns false.
	 */
	private boolean isShowNode() {
		if (nodeItemMap != null && nodeItemMap.values() != null) {
			for (SaRentedexNodeItem item : nodeItemMap.values()) {
				switch (item.getHanderNodeType()) {
				case SaRentedexNodeItem.C_iHanderNodeType_CreatNode:
				case SaRentedexNodeItem.C_iHanderNodeType_AddNode:
				case SaRentedexNodeItem.C_iHanderNodeType_HQNode:
				case SaRentedexNodeItem.C_iHanderNodeType_ZHNode:
				case SaRentedexNodeItem.C_iHanderNodeType_CYNode:
					return true;

				default:
					break;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener listener) {

		switch (id) {
		// Back returns the map when this screen has added nodes; otherwise it asks before
		// discarding.
		case R.id.btn_flowProccess_back:
			if (isShowNode()) {
				this.returnData();
			} else {
				this.showdialog();
			}
			break;
		case R.id.btn_flowProccess_ok:
			this.returnData();
			break;
		case R.id.btn_flowprocess_handernode_add:
			goChoosePerson();
			break;
		case R.id.btn_flowprocess_handernode_cleannode:
			nodeAd.clear();
			break;
		case R.id.btn_flowprocess_handernode_creatnode:
			// Under A6 in add-sign mode, a form-review permission accepts only one pending person;
			// more than one shows a prompt and nothing is inserted.
			List<SaRentedexNodeItem> listTemp = nodeAd.getListData();
			RentedexNodePermission permiss = getPermissionByID(permissionID);
			if ("A6".equals(this.getServerType()) && handerType == gjJQMenuID
					&& "表单审核".equals(permiss.getName()) && listTemp != null
					&& listTemp.size() > 1) {
				ShowDifferentTypeDialog.createDialogByType(this,
						ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示",
						"只能选择一个表单审核节点", null);
				break;
			}
			// Countersign inserts the pending people next to the current node with the current
			// permission; every other mode uses the chosen node type and spinner permission.
			if (handerType == gjHQMenuID) {
				// 动态生成节点
				CreatNewNodeUtil.creatModleNodeToCurrNodeC(nodeItemMap,
						clickNode.getId(), listTemp, currPermiss,
						this.getServerType());
			} else {
				CreatNewNodeUtil.creatModleNode(nodeItemMap, clickNode.getId(),
						listTemp, this.getNodeType(), permiss,
						this.getServerType());
			}
			this.showNode();
			// The pending list is emptied after insertion, so the same people are not inserted
			// twice.
			nodeAd.clear();
			// Once a form-review node exists under A6, rebuilding the spinner makes
			// hasBDSHPermission drop that entry.
			if ("A6".equals(this.getServerType())
					&& "表单审核".equals(permiss.getName())) {
				// 清理掉已被选择的节点信息
				initPermissionSpinner();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. It only acts while OK is hidden, which is the pending-list
		// mode; in graph mode the OK button is the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (findViewById(R.id.btn_flowProccess_ok).getVisibility() != View.VISIBLE) {
				if (isShowNode()) {
					returnData();
				} else {
					this.showdialog();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
	}

	/**
	 * Confirmation before leaving without saved nodes; the callback finishes the activity without
	 * looking at whichButton.
	 */
	private void showdialog() {
		String tip =this.getStringFromResources(R.string.common_tip);
		String confirm = this.getStringFromResources(R.string.flownode_noSaved);
		ShowDifferentTypeDialog.createDialogByType(this,
				ShowDifferentTypeDialog.C_iDialogType_Confirm, tip, confirm,
				new ShowDifferentTypeDialog.DialogCallBack() {

					@Override
					public void dialogToDo(int whichButton) {
						finish();
					}
				});
	}

	/**
	 * Serializes every map value into one SARentedexFlowNode and returns it with the node count
	 * under "size". If serialization fails, the error is only logged and the activity stays open
	 * with no result set.
	 */
	private void returnData() {
		SARentedexFlowNode flowNode = new SARentedexFlowNode();
		List<SaRentedexNodeItem> listNode = new ArrayList<SaRentedexNodeItem>();
		for (SaRentedexNodeItem item : nodeItemMap.values()) {
			listNode.add(item);
		}
		flowNode.setNodes(listNode);
		try {
			PropertyList pNode = flowNode.saveToPropertyList();
			Intent inten = new Intent();
			inten.putExtra("size", listNode.size());
			inten.putExtra(C_sHandlerNodeActivity_RETurnKey,
					PropertyListUtils.propertyListToByte(pNode));
			HandlerNodeActivity.this.setResult(C_iHandlerNodeActivity_RETurnCODE,
					inten);
			HandlerNodeActivity.this.finish();
		} catch (OAInterfaceException e) {
			Log.v("error", "entity to propertyLsist   error!");
		}
	}

	/**
	 * Opens the contact picker through an implicit action string. Under A6 in countersign mode,
	 * departments and the user themself cannot be chosen.
	 */
	private void goChoosePerson() {
		Intent in = new Intent("com.rentedex.mobile.android.contacts.ShowContactListForA8.RunACTION");
		in.putExtra("flagForDisModuel", 0);
		in.putExtra("selectCompany", selectCompany);
		if ("A6".equals(this.getServerType())) {
			if (handerType == gjHQMenuID) {
				// 会签不能选择自己
				in.putExtra("canselectDepartment", false);
				in.putExtra(ShowContactListForA8.C_sSelect_CanSelelctMySelf,
						false);
			}
			in.putExtra("selectCompany", selectCompany);
		}
		startActivityForResult(in, GET_CODE);
	}

	/**
	 * Same picker limited to one person; the result arrives under GET_CODE_REP.
	 */
	private void goRepceNodeChoosePerson() {
		Intent in = new Intent("com.rentedex.mobile.android.contacts.ShowContactListForA8.RunACTION");
		in.putExtra("limit", "1");// 选择人员限制
		in.putExtra("flagForDisModuel", 0);
		in.putExtra("selectCompany", selectCompany);
		startActivityForResult(in, GET_CODE_REP);
	}

	/**
	 * Reads the radio buttons, with 1 for linear and 2 for concurrent. If neither is checked, the
	 * last stored nodeType is returned.
	 */
	private int getNodeType() {
		if (ridoButtonIsCheck(R.id.rdb_flownodeType_l)) {
			nodeType = 1;
		} else if (ridoButtonIsCheck(R.id.rdb_flownodeType_c)) {
			nodeType = 2;
		}
		return nodeType;
	}

	public void setControlIsVilible(int id, boolean isVilible) {
		View v = findViewById(id);
		// Hiding uses INVISIBLE, so the control keeps its layout space.
		if (isVilible) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.INVISIBLE);
		}
	}

	private boolean ridoButtonIsCheck(int id) {
		RadioButton rdb = (RadioButton) findViewById(id);
		return rdb.isChecked();
	}

	private void setRidoButtonIsCheck(int id) {
		RadioButton rdb = (RadioButton) findViewById(id);
		rdb.setChecked(true);
	}

	// 添加节点按钮
	private void showAddNodeListButton() {
		View view = null;
		view = findViewById(R.id.btn_flowProccess_ok);
		view.setVisibility(View.GONE);
		view = findViewById(R.id.btn_flowProccess_back);
		view.setVisibility(View.VISIBLE);
		view = findViewById(R.id.btn_flowprocess_handernode_add);
		view.setVisibility(View.VISIBLE);
		view = findViewById(R.id.btn_flowprocess_handernode_creatnode);
		view.setVisibility(View.VISIBLE);
		view = findViewById(R.id.tv_flowprocess_handernode_hit);
		view.setVisibility(View.GONE);
	}

	// 显示节点按钮
	private void showNodeButton() {
		View view = null;
		view = findViewById(R.id.btn_flowProccess_ok);
		view.setVisibility(View.VISIBLE);
		view = findViewById(R.id.btn_flowProccess_back);
		view.setVisibility(View.GONE);
		view = findViewById(R.id.btn_flowprocess_handernode_add);
		view.setVisibility(View.GONE);
		view = findViewById(R.id.btn_flowprocess_handernode_cleannode);
		view.setVisibility(View.INVISIBLE);
		view = findViewById(R.id.btn_flowprocess_handernode_creatnode);
		view.setVisibility(View.GONE);
		view = findViewById(R.id.tv_flowprocess_handernode_hit);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Redraws the whole graph from nodeItemMap in the view for the server type. It is called after
	 * every change to the map.
	 */
	private void showNode() {
		showNodeButton();
		// Layout state stored on each item (links, levels, positions, bounds) is reset before
		// every redraw, so values from a previous pass do not carry into the new view.
		for (SaRentedexNodeItem item : nodeItemMap.values()) {
			item.childNode.clear();
			item.preantNode.clear();
			item.childSite_x.clear();
			item.childSite_y.clear();
			item.isSplit = false;
			item.isJoin = false;
			item.isEnd = false;
			item.level_V = 0;
			item.level_H = 0;
			item.index = 0;
			item.id = null;
			item.pId = null;
			item.top = -1;
			item.buttom = -1;
			item.name = null;
			item.entityId = 1L;
			item.hasChileCount=0;
			item.x=0;
			item.y=0;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Extra 100dp of height added under the A6 layout only.
		int temp = PxToDipUtile.dip2px(this, 100);
		if ("A8".equals(this.getServerType())) {
			DocumentNodeShowForA8 docNodeA8 = new DocumentNodeShowForA8(this,
					nodeItemMap, currNodeID);
			docNodeA8
					.setViewOnClickLinsenler(new INodeViewOnClickLinsenler() {

						@Override
						public void handerNode(View v, SaRentedexNodeItem node) {
							AlertDialog dialog = creatHanderNodeDilog(node);
							if (dialog != null) {
								dialog.show();
							}
						}
					});
			// The graph may be wider than the screen; the width grows to the graph's own width,
			// never below the screen width.
			if (docNodeA8.getCurrentViewWeith() > screenWidth) {
				screenWidth = docNodeA8.getCurrentViewWeith();
			}
			docNodeA8.setLayoutParams(new AbsListView.LayoutParams(screenWidth, docNodeA8
					.getCurrentViewHight()));
			// The container is resized to the graph and emptied first, so each redraw shows
			// exactly one graph.
			LinearLayout llContent = (LinearLayout) findViewById(R.id.ccccc);
			llContent.getLayoutParams().height = docNodeA8
					.getCurrentViewHight();
			llContent.getLayoutParams().width = screenWidth;
			llContent.removeAllViews();
			llContent.addView(docNodeA8);

		} else {// A6 list

			DocumentNodeShowForA6 vg = new DocumentNodeShowForA6(this,
					nodeItemMap, this.getToken(), currNodeID);
			vg
					.setViewOnClickLinsenler(new INodeViewOnClickLinsenler() {

						@Override
						public void handerNode(View v, SaRentedexNodeItem node) {
							AlertDialog dialog = creatHanderNodeDilog(node);
							if (dialog != null) {
								dialog.show();
							}
						}
					});
			if (vg.getCurrentViewWeith() > screenWidth) {
				screenWidth = vg.getCurrentViewWeith();
			}
			vg.setLayoutParams(new AbsListView.LayoutParams(screenWidth, vg
					.getCurrentViewHight()
					+ temp));
			LinearLayout llContent = (LinearLayout) findViewById(R.id.ccccc);
			llContent.getLayoutParams().height = vg.getCurrentViewHight()
					+ temp;
			llContent.getLayoutParams().width = screenWidth;
			llContent.removeAllViews();
			llContent.addView(vg);
		}
		findViewById(R.id.flw_linear_flwNodes).setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the operation menu for a tapped node and records it as clickNode. The menu depends on
	 * the type: created nodes get delete, replace, change permission and add; add-sign nodes get
	 * all of these except add; countersign gets delete and replace; notify and read get delete
	 * only. The start node offers add except in countersign mode. Any other type, or a null item,
	 * yields null and no dialog.
	 */
	private AlertDialog creatHanderNodeDilog(final SaRentedexNodeItem item) {
		if (item != null) {
			clickNode = item;
			final List<NodeOperEntity> listNodeOper = new ArrayList<NodeOperEntity>();
			switch (item.getHanderNodeType()) {
			// 新发起流程节点
			case SaRentedexNodeItem.C_iHanderNodeType_CreatNode:
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Del, "删除当前节点"));
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Rep, "替换当前节点"));
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Modify, "修改节点权限"));
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Add, "添加新节点"));
				break;
			// 加签
			case SaRentedexNodeItem.C_iHanderNodeType_AddNode:
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Del, "删除当前节点"));
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Rep, "替换当前节点"));
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Modify, "修改节点权限"));
				break;
			// 会签
			case SaRentedexNodeItem.C_iHanderNodeType_HQNode:
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Del, "删除当前节点"));
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Rep, "替换当前节点"));
				break;
			// 知会
			case SaRentedexNodeItem.C_iHanderNodeType_ZHNode:
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Del, "删除当前节点"));
				break;
			// 阅读
			case SaRentedexNodeItem.C_iHanderNodeType_CYNode:
				listNodeOper.add(new NodeOperEntity(
						NodeOperEntity.C_iNodeOperID_Del, "删除当前节点"));
				break;
			case SaRentedexNodeItem.C_iHanderNodeType_StartNode:
				if (handerType != gjHQMenuID) {
					listNodeOper.add(new NodeOperEntity(
							NodeOperEntity.C_iNodeOperID_Add, "添加新节点"));
				} else {
					return null;
				}
				break;
			default:
				return null;
			}
			String[] nodeHanderOpers = new String[listNodeOper.size()];
			int i = 0;
			for (NodeOperEntity oo : listNodeOper) {
				nodeHanderOpers[i] = oo.getOperName();
				i++;
			}
			AlertDialog handerNodeDialog = new AlertDialog.Builder(this)
					.setTitle("节点操作").setItems(nodeHanderOpers,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// which indexes listNodeOper, because the names array was
									// filled in the same order.
									handerNode(listNodeOper.get(which), item);
								}
							}).setIcon(null).setNegativeButton(
							this.getStringFromResources(R.string.common_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			return handerNodeDialog;
		} else {
			return null;
		}
	}

	/**
	 * Pairs an operation id from C_iNodeOperID_* with its menu label; handerNode switches on the
	 * id.
	 */
	public class NodeOperEntity {
		private int operId;
		private String operName;
		public static final int C_iNodeOperID_Del = 1;
		public static final int C_iNodeOperID_Add = 2;
		public static final int C_iNodeOperID_Modify = 3;
		public static final int C_iNodeOperID_Rep = 4;

		public NodeOperEntity(int id, String name) {
			operId = id;
			operName = name;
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

	/**
	 * Lists the names in permissList, which is the spinner-filtered list once
	 * initPermissionSpinner has run. The tapped index picks the matching entry, which is applied
	 * to the node before a redraw.
	 */
	private AlertDialog creatPromissDilog(final SaRentedexNodeItem item) {
		String[] promissS = new String[permissList.size()];
		int i = 0;
		for (RentedexNodePermission per : permissList) {
			promissS[i] = per.getName();
			i++;
		}
		AlertDialog di = new AlertDialog.Builder(this).setTitle("修改节点权限")
				.setItems(promissS, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						CreatNewNodeUtil.ModifyNodePermiss(item.getId(),
								permissList.get(which), nodeItemMap);
						showNode();

					}
				}).setIcon(null).setNegativeButton(
						this.getStringFromResources(R.string.common_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		return di;
	}

	/**
	 * Carries out a menu choice on the node. Delete changes the map and redraws at once. Add and
	 * replace open the picker and finish in onActivityResult, using the clickNode set when the
	 * menu was built.
	 */
	private void handerNode(NodeOperEntity oper, final SaRentedexNodeItem item) {
		int nodeOperID = oper.getOperId();
		switch (nodeOperID) {
		case NodeOperEntity.C_iNodeOperID_Del:
			// 删除节点
			CreatNewNodeUtil.deleteNode(nodeItemMap, this.getServerType(), item);
			showNode();
			break;
		case NodeOperEntity.C_iNodeOperID_Add:
			goChoosePerson();
			break;
		case NodeOperEntity.C_iNodeOperID_Modify:
			this.creatPromissDilog(item).show();
			break;
		case NodeOperEntity.C_iNodeOperID_Rep:
			goRepceNodeChoosePerson();
			break;

		default:
			break;
		}
	}
}
