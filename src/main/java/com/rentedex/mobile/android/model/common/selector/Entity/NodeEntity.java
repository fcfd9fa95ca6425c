/*
 * Converts selector tree nodes between the service value object MChooseOrg and the flat
 * NodeEntity, so list rows and view state can share one simple record. getNodeEntity reads the
 * sub-object that matches the node type (unit, person, post or level) into the common fields.
 * getMChooseOrg rebuilds an MChooseOrg that holds only the sub-object for that type. For person
 * nodes the canEdit field carries the org unit's parent ID across the conversion in both
 * directions.
 */
package com.rentedex.mobile.android.model.common.selector.Entity;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseLevel;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChoosePost;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;

/**
 * 选人界面ListNode的简化成员，不需要做M服务的解析操作，方便在选人逻辑中将data和view数据联动
 *
 */
public class NodeEntity {
	
	public static final int C_iSelector_UC_cannotEdit = 10101; // 不能编辑
	
	/**
	 * Holds the unit, member, post or level ID, depending on type.
	 */
	private long _id;
	private String name; // 选人界面显示
	private int type; // 节点类型
	private long accountID;
	private String accountName;
	private int amount; // 部门节点的人数
	private String postName; // 人员节点的岗位名称
	/**
	 * Only filled for person nodes (type 5): it holds the parent ID of the node's org unit, or 0
	 * when the node has no org unit. getMChooseOrg reads 0 as "no org unit to rebuild".
	 */
	private long canEdit; // 表单选人中用判断能够编辑
	private MMemberIcon icon;
	
	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getId() {
		return _id;
	}

	public void setId(long _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getAccountID() {
		return accountID;
	}

	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public long getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(long canEdit) {
		this.canEdit = canEdit;
	}

	public MMemberIcon getIcon() {
		return icon;
	}

	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}
	
	/**
	 * Every local starts at 0, "" or null, so a type outside 1, 2, 3, 4, 5 and 7 yields an entity
	 * with only its type set and, possibly, a suffixed name. The node must carry the sub-object
	 * for its type; only the person's org unit is checked for null.
	 */
	public static NodeEntity getNodeEntity(MChooseOrg node, long loginCompanyID) {
		NodeEntity nNode = new NodeEntity();
		int type = node.getType();
		long id = 0;
		String name = "";
		long accountID = 0;
		String accountName = "";
		int amount = 0;
		String postNmae = "";
		long canEdit = 0;
		MMemberIcon icon = null;
		
		// 节点类型：2 单位，1/3 部门类节点，5 人员，7 岗位，4 职务
		if (type == 2) {
			id = node.getOrgUnit().getUnitID();
			name = node.getOrgUnit().getName();
			amount = node.getOrgUnit().getAmount();
			accountID = node.getAccountID();
			accountName = node.getAccountShortName();
		} else if (type == 1 || type == 3) {
			id = node.getOrgUnit().getUnitID();
			name = node.getOrgUnit().getName();
			amount = node.getOrgUnit().getAmount();
			accountID = node.getAccountID();
			accountName = node.getAccountShortName();
		}  else if (type == 5) {
			id = node.getPersonInfo().getMemberID();
			name = node.getPersonInfo().getName();
			accountID = node.getAccountID();
			accountName = node.getAccountShortName();
			postNmae = node.getPersonInfo().getPostName();
			icon = node.getPersonInfo().getIcon();
			// For a person the org unit is optional; when present, only its parent ID is kept,
			// stored in canEdit.
			if (node.getOrgUnit() != null) {
				canEdit = node.getOrgUnit().getParentID();
			} 
		} else if(type == 7) {
			id = node.getPost().getPostID();
			name = node.getPost().getName();
			accountID = node.getAccountID();
			accountName = node.getAccountShortName();
		} else if(type == 4) {
			id = node.getLevel().getLevelID();
			name = node.getLevel().getName();
			accountID = node.getAccountID();
			accountName = node.getAccountShortName();
		} 
		
		// Marks nodes from another account, except department types 1 and 3. Example: login
		// account 5, node account 7, name "Sales", short name "HQ" gives "Sales(HQ)". When the
		// accounts match, or the short name is null, the name is left as is.
		if (type != 1 && type != 3 && loginCompanyID != node.getAccountID()) {
			if (node.getAccountShortName() != null) {
				name = name + "(" + node.getAccountShortName() + ")";
			} 
		} 
		nNode.setId(id);
		nNode.setType(type);
		nNode.setName(name);
		nNode.setAccountID(accountID);
		nNode.setAccountName(accountName);
		nNode.setAmount(amount);
		nNode.setPostName(postNmae);
		nNode.setCanEdit(canEdit);
		nNode.setIcon(icon);
		return nNode;
	}
	
	/**
	 * Account ID and short name are copied for every type. The name written back includes any
	 * suffix that getNodeEntity added. Amount goes back only into unit types, post name and icon
	 * only into persons. Other types return a node holding just the type and account.
	 */
	public static MChooseOrg getMChooseOrg(NodeEntity nNode) {
		MChooseOrg node = new MChooseOrg();
		int type = nNode.getType();
		node.setType(type);
		node.setAccountID(nNode.getAccountID());
		node.setAccountShortName(nNode.getAccountName());
		// Types 1, 2 and 3 all rebuild the same MChooseUnit, mirroring how getNodeEntity reads
		// them.
		if (type == 2 ||type == 3) {
			MChooseUnit unit = new MChooseUnit();
			unit.setUnitID(nNode.getId());
			unit.setName(nNode.getName());
			unit.setAmount(nNode.getAmount());
			node.setOrgUnit(unit);
		} else if (type == 1) {
			MChooseUnit unit = new MChooseUnit();
			unit.setUnitID(nNode.getId());
			unit.setName(nNode.getName());
			unit.setAmount(nNode.getAmount());
			node.setOrgUnit(unit);
		} else if (type == 5) {
			MChooseMember me = new MChooseMember();
			me.setMemberID(nNode.getId());
			me.setName(nNode.getName());
			me.setPostName(nNode.getPostName());
			me.setIcon(nNode.getIcon());
			// A non-zero canEdit means the source person had an org unit. Only a bare unit
			// carrying that parent ID is recreated; its other fields stay unset.
			if(nNode.getCanEdit() != 0) {
				MChooseUnit unit = new MChooseUnit();
				unit.setParentID(nNode.getCanEdit());
				node.setOrgUnit(unit);
			}
			node.setPersonInfo(me);
		} else if(type == 7) {
			MChoosePost post = new MChoosePost();
			post.setPostID(nNode.getId());
			post.setName(nNode.getName());
			node.setPost(post);
		} else if(type == 4) {
			MChooseLevel level = new MChooseLevel();
			level.setLevelID(nNode.getId());
			level.setName(nNode.getName());
			node.setLevel(level);
		}
		return node;
	}
	
}
