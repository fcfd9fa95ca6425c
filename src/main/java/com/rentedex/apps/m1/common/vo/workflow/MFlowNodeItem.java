/*
 * Describes one node of a flow diagram, adding to what it inherits from MFlowNodeItemBase. It
 * records how the node is performed, its handling state, members, permission, branch condition,
 * owning organization, and whether people must be chosen again. The loop-back transition list
 * starts empty and its setter refuses null, so addCircleTransition can append without a null
 * check. The other references start null.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.organization.vo.MOrgAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 此对象用于，流程图节点的表现。
 * 
 * 流程图节点：后端返回给客户端的数据对象的子对象
 * 
 *
 */
public class MFlowNodeItem extends MFlowNodeItemBase {
	/**
	 * 当前节点后续所连节点的【循环退回】信息-数据
	 */
	private List<MCircleTransition> circleTransitionList = new ArrayList<MCircleTransition>();
	
	/**
	 * 节点的办理方式。<br>是并发、串发、还是会签
	 * 0=并发 1=串发 2=会签
	 */
	private int performMode;
	/**
	 * 节点的处理状态。<br>未处理，未阅读，已处理
	 * -1=未处理 1=未阅读 2=已处理
	 */
	private int handleState;
	/**
	 * 当前节点的处理人和其他经人员
	 */
	private List<MNodeMember> nodeMembers;
	/**
	 * 节点权限的处理动作
	 */
	private MNodePermission nodePermission;
	/**
	 * 节点的选择方式，是分支节点吗？包含的分支都有哪些？
	 */
	private MBranchCondition condition;
	/**
	 * 节点的流程产生单位，指定流向节点时会用到此单位的组织信息
	 */
	private MOrgAccount belongCompany;
	
	/**
	 * 此节点是否需要再次选人
	 */
	private boolean isNeedChoosePerson;
	
	public int getPerformMode() {
		return performMode;
	}

	public void setPerformMode(int performMode) {
		this.performMode = performMode;
	}

	public int getHandleState() {
		return handleState;
	}

	public void setHandleState(int handleState) {
		this.handleState = handleState;
	}

	/**
	 * Returns null until setNodeMembers is called; unlike circleTransitionList, this list has no
	 * empty default.
	 */
	public List<MNodeMember> getNodeMembers() {
		return nodeMembers;
	}

	public void setNodeMembers(List<MNodeMember> nodeMembers) {
		this.nodeMembers = nodeMembers;
	}

	public MNodePermission getNodePermission() {
		return nodePermission;
	}

	public void setNodePermission(MNodePermission nodePermission) {
		this.nodePermission = nodePermission;
	}

	public MBranchCondition getCondition() {
		return condition;
	}

	public void setCondition(MBranchCondition condition) {
		this.condition = condition;
	}
	
	public MOrgAccount getBelongCompany() {
		return belongCompany;
	}

	public void setBelongCompany(MOrgAccount belongCompany) {
		this.belongCompany = belongCompany;
	}

	/**
	 * The field is named isNeedChoosePerson, but the accessors are isNeedChoosePerson and
	 * setNeedChoosePerson. That is the JavaBeans form for a property called needChoosePerson.
	 */
	public boolean isNeedChoosePerson() {
		return isNeedChoosePerson;
	}

	public void setNeedChoosePerson(boolean isNeedChoosePerson) {
		this.isNeedChoosePerson = isNeedChoosePerson;
	}
	
	public List<MCircleTransition> getCircleTransitionList() {
		return circleTransitionList;
	}

	/**
	 * Null is ignored so the field stays non-null. A non-null list replaces the old one and is
	 * held by reference.
	 */
	public void setCircleTransitionList(List<MCircleTransition> circleTransitionList) {
		if (circleTransitionList != null) {
			this.circleTransitionList = circleTransitionList;
		}
	}
	
	/**
	 * 添加回退
	 * @param toNode
	 */
	public void addCircleTransition(MCircleTransition toNode) {
		// Appends to the held list with no duplicate or null check.
		this.circleTransitionList.add(toNode);
	}
}
