/*
 * Works out the next flow nodes, and who handles each, for one document step. searchChooseType
 * sends a role query to a service, and isNeedPerson takes the reply in one of three ways: it hands
 * back listNextNode unchanged, asks the caller to let the user pick persons, or sorts each role
 * description into the maps through initReView and then builds flow-node items with
 * changDataMapToList. When a chosen item qualifies under isSelectNullPoint, isNeedPerson queries
 * again with the list built so far. The manual path runs nextNodeChoose and then onActivityResult,
 * linked by request code 900. The maps are shared, per-round state that initMapData resets.
 */
package com.rentedex.mobile.android.selectnextnode.utile;

import android.content.Intent;
import android.view.View;

import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.service.SADocumentService;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.mobile.android.template.utils.TemplateUtils;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPersonForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleDesc;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleMessage;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNextNode;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择下一节点
 */
public class SelectNextNodeUtile {

	/**
	 * 使用那种方式
	 */
	private int selectType = 1;

	// 正文设置中填写的表单域值
	private RentedexFlowHandleOpinionForHandle opinionFromHandle = null;

	/**
	 * Every role description from the latest reply, keyed by node ID; it stays null until
	 * initMapData runs.
	 */
	private Map<Long, RentedexRelativeRoleDesc> mapChoosePerson = null;
	private Map<Long, View> mapChoosePersonView = new HashMap<Long, View>();

	/**
	 * The list handed to callbacks. changDataMapToList appends to it and nothing in this class
	 * clears it, so items pile up over recursive rounds.
	 */
	private List<RentedexFlowNextNode> listNextNode = new ArrayList<RentedexFlowNextNode>();
	/**
	 * Only the items built by the latest changDataMapToList pass; it is cleared on each pass and
	 * scanned by isSelectNullPoint.
	 */
	private List<RentedexFlowNextNode> listNextNodeItem = new ArrayList<RentedexFlowNextNode>();

	/**
	 * Nodes treated as selected: every non-branch node, plus branch nodes whose match state is
	 * true.
	 */
	private Map<Long, RentedexRelativeRoleDesc> mapSelectFz = null;

	/**
	 * Branch nodes whose force type is 2, filled by initReView.
	 */
	private Map<Long, RentedexRelativeRoleDesc> mapUNFz = null;

	/**
	 * Holds a one-element list with the single member ID, as a string, for each node with perform
	 * mode 0 or 1 and exactly one member.
	 */
	private Map<Long, ArrayList<String>> mapNextNode = new HashMap<Long, ArrayList<String>>();

	private SADocumentService documentService = SADocumentService.getInstance();
	private SAFlowService flowService = SAFlowService.getInstance();

	// data
	private SABaseActivity activity;
	private long aDocID;
	private String aNodeID;
	private long aMemberID;

	private String fromResult;

	public SelectNextNodeUtile(int selectType, SABaseActivity activity,
			long aDocID, String aNodeID, long aMemberID, String fromResult) {
		super();
		this.selectType = selectType;
		this.activity = activity;
		this.aDocID = aDocID;
		this.aNodeID = aNodeID;
		this.aMemberID = aMemberID;
		this.fromResult = fromResult;
		opinionFromHandle = new RentedexFlowHandleOpinionForHandle();
		RentedexFormHandle from = new RentedexFormHandle();

		// With a null or empty fromResult, the form handle built just above is never set, so
		// opinionFromHandle carries no form handle.
		if (fromResult != null && !"".equals(fromResult)) {
			from = TemplateUtils.ResolveFromRsult(fromResult);
			opinionFromHandle.setFormHandle(from);
		}
	}

	public void searchChooseType(List<RentedexFlowNextNode> nextNode,
			final CallBackGetReloe callBack) {
		// The nodes are stored on the shared opinionFromHandle, so they go out with whichever of
		// the four requests below is chosen.
		opinionFromHandle.setNextNodes(nextNode);

		// Every branch overrides only onSuccess and passes the reply unchanged to callBack; the
		// branches differ only in service and arguments.
		if (selectType == 2) {
			documentService.getRelativeRoleDesc(activity.getToken(), aDocID,
					aMemberID, aNodeID, opinionFromHandle,
					new AbsSADataProccessHandler<Void, Void, RentedexRelativeRoleMessage>(
							activity, activity.getBizURL(),
							activity.getSessionHandler()) {

						@Override
						public void onSuccess(RentedexRelativeRoleMessage data) {
							callBack.returnReloe(data);
						}
					});
		} else if (selectType == 3) {
			// Flow service with the document ID, member 0 and a trailing 2.
			flowService
					.getRelativeRoleDesc(
							activity.getToken(),
							aDocID,
							0,
							aNodeID,
							opinionFromHandle,
							2,
							new AbsSADataProccessHandler<Void, Void, RentedexRelativeRoleMessage>(
									activity, activity.getBizURL(), activity
											.getSessionHandler()) {

								@Override
								public void onSuccess(
										RentedexRelativeRoleMessage data) {
									callBack.returnReloe(data);
								}

							});
		} else {
			// On an "A6" server the document ID is sent with member 0; otherwise the document ID
			// is 0 and the member ID is sent, both with a trailing 1.
			if ("A6".equals(activity.getServerType())) {
				flowService.getRelativeRoleDesc(activity.getToken(), aDocID, 0,
						aNodeID, opinionFromHandle, 1,
						new AbsSADataProccessHandler<Void, Void, RentedexRelativeRoleMessage>(
								activity, activity.getBizURL(), activity
										.getSessionHandler()) {

							@Override
							public void onSuccess(RentedexRelativeRoleMessage data) {
								callBack.returnReloe(data);
							}
						});
			} else {
				flowService
						.getRelativeRoleDesc(
								activity.getToken(),
								0,
								aMemberID,
								aNodeID,
								opinionFromHandle,
								1,
								new AbsSADataProccessHandler<Void, Void, RentedexRelativeRoleMessage>(
										activity, activity.getBizURL(),
										activity.getSessionHandler()) {

									@Override
									public void onSuccess(
											RentedexRelativeRoleMessage data) {
										callBack.returnReloe(data);
									}
								});
			}

		}
	}

	/**
	 * Entry point for the automatic path, ending in exactly one callback per round, or in a
	 * further round when isSelectNullPoint holds.
	 */
	public void isNeedPerson(List<RentedexFlowNextNode> nextNode,
			final CallBackGetNextNode callBackNextNode) {

		// Must run before the reply arrives: it creates mapChoosePerson, which the loop below
		// writes to, and it drops the previous round's classification.
		initMapData();

		searchChooseType(nextNode, new CallBackGetReloe() {

			@Override
			public void returnReloe(RentedexRelativeRoleMessage roleList) {

				if (roleList == null || roleList.getRelativeRoleDesc() == null
						|| roleList.getRelativeRoleDesc().size() == 0) {

					// A null or empty reply returns listNextNode as it stands, which is empty on a
					// first call.
					callBackNextNode.returnReloe(listNextNode);

				} else {
					if (roleList.isNeedChoosePerson()) {
						callBackNextNode.gotoSelectPerson();
					} else {
						for (RentedexRelativeRoleDesc p : roleList
								.getRelativeRoleDesc()) {

							// If a node ID appears twice, the later description replaces the
							// earlier one in both maps.
							mapChoosePerson.put(p.getNodeID(), p);
							initReView(p);
						}

						changDataMapToList(mapNextNode);

						if (isSelectNullPoint()) {
							// The accumulated listNextNode becomes the new query input. For
							// example, a chosen item whose description has type 22 starts another
							// round.
							isNeedPerson(listNextNode, callBackNextNode);
						} else {

							callBackNextNode.returnReloe(listNextNode);
						}
					}
				}

			}
		});
	}

	/**
	 * Acts only on request code 900 with non-null data. A missing "isSuppHander" counts as true;
	 * any value other than "true" (ignoring case) gives false, and then no callback is made.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			CallBackGetNextNode callBackNextNode) {

		if (data != null) {
			switch (requestCode) {

			case (900): {

				byte[] bytes = data.getByteArrayExtra("data");
				PropertyList propertyList = PropertyListUtils
						.byteToPropertyList(bytes);

				if (propertyList != null) {
					boolean isSuppHander = true;
					if (propertyList.hasProperty("isSuppHander")) {
						isSuppHander = Boolean.valueOf(propertyList
								.getString("isSuppHander"));
					}
					if (isSuppHander) {
						try {
							List<RentedexFlowNextNode> nextNodes = com.rentedex.oainterface.mobile.common.util.PropertyListUtils
									.loadListFromPropertyList("list",
											RentedexFlowNextNode.class,
											propertyList);
							callBackNextNode.returnReloe(nextNodes);
						} catch (OAInterfaceException oe) {
						}
					}
				}

			}
			}
		}
	}

	public void nextNodeChoose() {
		// Passes the same identifiers this object holds. The result comes back with code 900, so
		// the host activity must forward its onActivityResult here.
		Intent intent = new Intent(
				"com.rentedex.mobile.android.selectnextnode.SelectNextNodeActivityForNode.RunACTION");

		intent.putExtra("id", aDocID);
		intent.putExtra("nodeID", aNodeID);
		intent.putExtra("MemberID", aMemberID);
		intent.putExtra("selectType", selectType);
		intent.putExtra("fromResult", fromResult);

		activity.startActivityForResult(intent, 900);
	}

	private void initReView(RentedexRelativeRoleDesc p) {

		if (mapSelectFz == null) {
			mapSelectFz = new HashMap<Long, RentedexRelativeRoleDesc>();
		}

		if (mapUNFz == null) {
			mapUNFz = new HashMap<Long, RentedexRelativeRoleDesc>();
		}

		// Example: a branch node with match state false and force type 2 goes into mapUNFz but not
		// mapSelectFz; a non-branch node always goes into mapSelectFz.
		int performMode = p.getPerformMode();
		int forceType = p.getForceType();
		boolean matchState = p.isMatchState();
		boolean isBranchCondition = p.isBranchCondition();

		if (isBranchCondition) {
			if (matchState) {
				mapSelectFz.put(p.getNodeID(), p);
			}
		} else {
			if (mapSelectFz == null) {
				mapSelectFz = new HashMap<Long, RentedexRelativeRoleDesc>();
			}

			mapSelectFz.put(p.getNodeID(), p);
		}

		if (isBranchCondition && forceType == 2) {
			mapUNFz.put(p.getNodeID(), p);
		}

		if ((performMode == 0 || performMode == 1) && p.getMemberNum() == 1) {
			ArrayList<String> pIDlist = new ArrayList<String>();
			// Needs a non-null result on such nodes; the decimal string is later parsed back with
			// Long.valueOf in changDataMapToList.
			pIDlist.add(p.getResult().getId() + "");

			mapNextNode.put(p.getNodeID(), pIDlist);
		}
	}

	/**
	 * 是否有已选中的节点需要再次查询（A6 只看类型 22，其他还看“知会”权限）
	 */
	private boolean isSelectNullPoint() {

		// Every chosen item comes from a mapSelectFz key, and each key was also put into
		// mapChoosePerson in the same reply loop, so the lookup below finds an entry.
		boolean result = true;

		if (listNextNodeItem == null || listNextNodeItem.size() == 0) {
			return false;
		}

		for (RentedexFlowNextNode nextNode : listNextNodeItem) {
			if (nextNode.isChoosed()) {
				RentedexRelativeRoleDesc pt = mapChoosePerson.get(Long
						.valueOf(nextNode.getNextNodeID()));

				int type = pt.getType();

				if ("A6".equals(activity.getServerType())) {
					if (type == 22) {
						return result;
					}
				} else {
					String permission = null;
					if (pt.getPermission() != null) {
						permission = pt.getPermission().getName();
					}
					if (type == 22 || "知会".equals(permission)) {
						return result;
					}
				}
			}
		}

		return false;
	}

	private void initMapData() {

		// Creates each map or clears it in place; the two node lists are left alone.
		if (mapChoosePerson == null) {
			mapChoosePerson = new HashMap<Long, RentedexRelativeRoleDesc>();
		} else {
			mapChoosePerson.clear();
		}

		if (mapChoosePersonView == null) {
			mapChoosePersonView = new HashMap<Long, View>();
		} else {
			mapChoosePersonView.clear();
		}

		if (mapSelectFz == null) {
			mapSelectFz = new HashMap<Long, RentedexRelativeRoleDesc>();
		} else {
			mapSelectFz.clear();
		}

		if (mapUNFz == null) {
			mapUNFz = new HashMap<Long, RentedexRelativeRoleDesc>();
		} else {
			mapUNFz.clear();
		}

		if (mapNextNode == null) {
			mapNextNode = new HashMap<Long, ArrayList<String>>();
		} else {
			mapNextNode.clear();
		}

	}

	public void changDataMapToList(Map<Long, ArrayList<String>> tMapNextNode) {

		// With no selected node, only listNextNodeItem is emptied, so isSelectNullPoint returns
		// false and listNextNode is returned unchanged.
		if (mapSelectFz == null || mapSelectFz.size() == 0) {
			if (listNextNodeItem != null) {
				listNextNodeItem.clear();
			}
			return;
		}

		if (listNextNode == null) {
			listNextNode = new ArrayList<RentedexFlowNextNode>();
		}

		if (listNextNodeItem == null) {
			listNextNodeItem = new ArrayList<RentedexFlowNextNode>();
		} else {
			listNextNodeItem.clear();
		}

		// HashMap iteration order is unspecified, so the order of the appended items is too.
		for (long id : mapSelectFz.keySet()) {
			RentedexRelativeRoleDesc pp = mapSelectFz.get(id);
			RentedexFlowNextNode nextNodeItem = new RentedexFlowNextNode();

			nextNodeItem.setNodeType(pp.getType());
			nextNodeItem.setNodePermission(pp.getPermission());

			boolean isBranchCondition = pp.isBranchCondition();

			if (isBranchCondition) {
				nextNodeItem.setBranch(true);
			} else {
				nextNodeItem.setBranch(false);
			}

			// A node passing isChoosePerson takes members from any entry for this id in tMapNextNode; every
			// id string must parse as a decimal long.
			if (isChoosePerson(pp)) {
				ArrayList<String> pro = tMapNextNode.get(id);

				nextNodeItem.setChoosed(true);
				nextNodeItem.setNextNodeID(id + "");

				List<RentedexPersonForHandle> cNextNode = new ArrayList<RentedexPersonForHandle>();
				for (String p : pro != null ? pro : new ArrayList<String>()) {
					RentedexPersonForHandle personHander = new RentedexPersonForHandle();
					personHander.setId(Long.valueOf(p));

					cNextNode.add(personHander);
				}
				nextNodeItem.setMembersOfNextNode(cNextNode);
				listNextNode.add(nextNodeItem);

				listNextNodeItem.add(nextNodeItem);
			} else {

				// Items that fail isChoosePerson get no member list.
				nextNodeItem.setChoosed(true);
				nextNodeItem.setNextNodeID(id + "");
				listNextNode.add(nextNodeItem);

				listNextNodeItem.add(nextNodeItem);
			}
		}

		// Nodes from the reply that were not selected are added as unchosen branch items with no
		// type or permission.
		for (Long id : mapChoosePerson.keySet()) {
			if (!mapSelectFz.containsKey(id)) {

				RentedexFlowNextNode nextNodeItem = new RentedexFlowNextNode();
				nextNodeItem.setBranch(true);
				nextNodeItem.setChoosed(false);
				nextNodeItem.setNextNodeID(id + "");
				listNextNode.add(nextNodeItem);

				listNextNodeItem.add(nextNodeItem);
			}
		}
	}

	private boolean isChoosePerson(RentedexRelativeRoleDesc p) {

		boolean result = false;

		if (p != null) {
			int performMode = p.getPerformMode();

			// Examples: perform mode 2 with 0 members gives true, and with 1 member false; mode 0
			// with type 22 or 23 gives false, and any other type gives true.
			if (performMode == 2 || performMode == 3) {
				if (p.getMemberNum() == 0) {
					result = true;
				}
			} else {
				int type = p.getType();

				if (type == 23 || type == 22) {

				} else {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Receives the raw role reply from searchChooseType.
	 */
	public static interface CallBackGetReloe {
		public void returnReloe(RentedexRelativeRoleMessage roleList);
	}

	/**
	 * Exactly one of the two methods is called per finished round of isNeedPerson;
	 * onActivityResult uses only returnReloe.
	 */
	public static interface CallBackGetNextNode {
		public void returnReloe(List<RentedexFlowNextNode> nextNode);

		public void gotoSelectPerson();
	}
}
