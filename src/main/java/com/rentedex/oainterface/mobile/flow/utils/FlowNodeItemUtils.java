/*
 * Builds typed flow-node entries for a handling list. Each factory gets a fresh child node from
 * PojoCreater_Entity.createNewChildNode, passing it the ID generator and any parent nodes. It then
 * sets a node-type constant, the target entity id, a permission id and a form permission on that
 * node. Each call appends exactly one new node to the caller's list and also returns it, so a
 * result can be passed as aParent to a later call to build a tree. The factories differ only in
 * the node-type constant and the id parameter they take, and the caller's list grows in call
 * order.
 */
package com.rentedex.oainterface.mobile.flow.utils;

import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexTemporaryNodeIDGenerator;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItemForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem_Base;

import java.util.List;

public class FlowNodeItemUtils {

	/**
	 * Person node, with aPerID as the entity id; aParent is varargs, so it may be empty, and it is
	 * handed unchanged to createNewChildNode.
	 */
	public static RentedexFlowNodeItemForHandle createPersonItem(IRentedexTemporaryNodeIDGenerator flow,
			List<RentedexFlowNodeItemForHandle> itemList, long aPerID,
			long permissionID, int formPermissionID,
			RentedexFlowNodeItemForHandle ... aParent) {
		RentedexFlowNodeItemForHandle result = PojoCreater_Entity
				.createNewChildNode(flow, aParent);
		result.setFormPermission(formPermissionID);
		// node type: person
		result.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_Person);
		result.setEntityID(aPerID);
		result.setPermissionID(permissionID);
		// The node is appended only after all its fields are set, so the list never holds a
		// half-filled node; a null itemList throws here, after the node has already been created.
		itemList.add(result);
		return result;
	}

	/**
	 * Company node; the value passed as aPerID is stored as the entity id, the same way the person
	 * factory stores it.
	 */
	public static RentedexFlowNodeItemForHandle createCommpanyItem(IRentedexTemporaryNodeIDGenerator flow,
			List<RentedexFlowNodeItemForHandle> itemList, long aPerID,
			long permissionID, int formPermissionID,
			RentedexFlowNodeItemForHandle ... aParent) {
		RentedexFlowNodeItemForHandle result = PojoCreater_Entity
				.createNewChildNode(flow, aParent);
		result.setFormPermission(formPermissionID);
		// node type: company
		result.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_Company);
		result.setEntityID(aPerID);
		result.setPermissionID(permissionID);
		result.setFormPermission(formPermissionID);
		itemList.add(result);
		return result;
	}

	/**
	 * Department node keyed by aDepID; it takes the same permission pair as the other factories
	 * and sets it the same way.
	 */
	public static RentedexFlowNodeItemForHandle createDepartmentItem(
			IRentedexTemporaryNodeIDGenerator flow,
			List<RentedexFlowNodeItemForHandle> itemList, long aDepID,final long permissionID,
			final int formPermissionID,
			RentedexFlowNodeItemForHandle ... aParent) {
		RentedexFlowNodeItemForHandle result = PojoCreater_Entity
				.createNewChildNode(flow, aParent);
		// node type: department
		result.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_Department);
		result.setFormPermission(formPermissionID);
		result.setEntityID(aDepID);
		result.setPermissionID(permissionID);
		itemList.add(result);
		return result;
	}

	/**
	 * Occupation node keyed by aOcuID; the setters run in a different order here, but the finished
	 * node has the same fields as in the other factories.
	 */
	public static RentedexFlowNodeItemForHandle createOccupationItem(
			IRentedexTemporaryNodeIDGenerator flow,
			List<RentedexFlowNodeItemForHandle> itemList, long aOcuID,
			long permissionID, int formPermissionID,
			RentedexFlowNodeItemForHandle ... aParent) {
		RentedexFlowNodeItemForHandle result = PojoCreater_Entity
				.createNewChildNode(flow, aParent);
		// node type: occupation
		result.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_Occupation);
		result.setEntityID(aOcuID);
		result.setFormPermission(formPermissionID);
		result.setPermissionID(permissionID);
		itemList.add(result);
		return result;
		
	}

	/**
	 * Node typed C_iFlowNodeType_Otype and keyed by aOtyID.
	 */
	public static RentedexFlowNodeItemForHandle createOtypeItem(IRentedexTemporaryNodeIDGenerator flow,
			List<RentedexFlowNodeItemForHandle> itemList, long aOtyID, 
			long permissionID,int formPermissionID,
			RentedexFlowNodeItemForHandle ... aParent) {
		RentedexFlowNodeItemForHandle result = PojoCreater_Entity
				.createNewChildNode(flow, aParent);
		// node type: otype
		result.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_Otype);
		result.setEntityID(aOtyID);
		result.setPermissionID(permissionID);
		result.setFormPermission(formPermissionID);
		itemList.add(result);
		return result;
	}

	/**
	 * Team node; it is stored with the SubGrouping type constant, so code that reads the node type
	 * sees a subgrouping and not a separate team type.
	 */
	public static RentedexFlowNodeItemForHandle createTeamItem(IRentedexTemporaryNodeIDGenerator flow,
			List<RentedexFlowNodeItemForHandle> itemList, long aTeamID,
			long permissionID, int formPermissionID,
			RentedexFlowNodeItemForHandle ... aParent) {
		RentedexFlowNodeItemForHandle result = PojoCreater_Entity
				.createNewChildNode(flow, aParent);
		// node type: team
		result.setFlowNodeType(RentedexFlowNodeItem_Base.C_iFlowNodeType_SubGrouping);
		result.setEntityID(aTeamID);
		result.setFormPermission(formPermissionID);
		result.setPermissionID(permissionID);
		itemList.add(result);
		return result;
	}

}
