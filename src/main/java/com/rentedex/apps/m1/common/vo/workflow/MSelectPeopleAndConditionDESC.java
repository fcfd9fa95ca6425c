/*
 * Describes one node on the mobile people-selection screen before sending. It records whether the
 * node is a branch or a competing-execution split, its type, permission name, inform flag, ID and
 * name, selection method, match range and state, condition and force types, candidate members,
 * perform mode and member count. Fields are plain values set and read through accessors, and no
 * method derives one field from another. An extra string map, extAttr, starts as an empty HashMap
 * and can be replaced or added to.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节点描述对象
 * 
 * 在线流程发送前数据中条件提交数据的描述中的组件，后端返回给客户端的数据对象的子对象
 * 
 * 此对象用于展示处理人员选择界面时，在手机端的节点人员选择界面展开时的描述，列表是从上向下的节点顺序
 *
 */
public class MSelectPeopleAndConditionDESC extends MBaseVO {
    
    /**
     * 是不是处理分支
     */
    private boolean branchCondition;
    
    
    public boolean isBranchCondition() {
    	return branchCondition;
    }
    
    public void setBranchCondition(boolean branchCondition) {
    	this.branchCondition = branchCondition;
    }
    /**
     * 划分流程用
     * 包含此节点中所有权限 处理，知会。和权限中包含的回退点选择。
     */
    private boolean competeExecution;
    
    public boolean isCompeteExecution() {
		return competeExecution;
	}

	public void setCompeteExecution(boolean competeExecution) {
		this.competeExecution = competeExecution;
	}

	/**
     * 节点类型
     * 0:处理
     * 1:抄送
     * 2:加签
     * 3:减签
     */
    private int nodeType;

    
    /**
     * 节点权限
     */
    private String permissionName;
    /**
     * 是否知会
     */
    private boolean infrom;
    /**
     * 节点ID
     */
    private String nodeID;
    
    
    
    /**
     * 节点名称
     */
    private String nodeName;
    
    /**
     * 添加选择方法
     * 1：单人单节点选择结束处理方式 (不选择同属“条件选择2”)
     * 2：多人多节点选择多种条件提交 （条件选择1）
     */
    private int skipOrSelect;
    
    /**
     * Returns 0 until set, which matches neither of the two methods listed for this field.
     */
    public int getSkipOrSelect() {
        return skipOrSelect;
    }
    public void setSkipOrSelect(int skipOrSelect) {
        this.skipOrSelect = skipOrSelect;
    }
    
    
    /**
     * 节点匹配范围
     */
    private int matchArea;
    
    /**
     * 是否 有效，该字段描述 节点是否显示
     */
    private boolean matchState;
    

    /**
     * 节点选择的类型
     * branchCondition = 0,
     * People = 1,
     */
    private int conditionType;
    /**
     * 节点处理选项
     * 1.必须选择，2可以不选
     */
    private int forceType;
    /**
     * 
     * 节点ID相同的成员信息列表
     */
    private List<MChooseMember> nodeItems;
    
    
    /**
     * 处理方式
     * 节点的办理方式。<br>是并发、串发、还是会签
     * 0=并发 1=串发 2=会签
     */
    private int performMode;
    
    /**
     * 成员个数
     */
    private long memberNum;
    
    
	/**
	 * memberNum is set separately from nodeItems, and nothing keeps it equal to the list's size.
	 * For example, a list of 3 members can sit beside a count of 0 until setMemberNum(3) is
	 * called.
	 */
	public long getMemberNum() {
		return memberNum;
	}
	
	public void setMemberNum(long memberNum) {
		this.memberNum = memberNum;
	}
	public String getNodeID() {
		return nodeID;
	}
	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public List<MChooseMember> getNodeItems() {
		return nodeItems;
	}
	public void setNodeItems(List<MChooseMember> nodeItems) {
		this.nodeItems = nodeItems;
	}
	/**
	 * conditionType, forceType and nodeType all start at 0. For forceType, 0 is outside its listed
	 * values of 1 and 2. For conditionType and nodeType, 0 is a listed value, so an object that
	 * was never set reads as a branch condition on a handling node.
	 */
	public int getConditionType() {
		return conditionType;
	}
	public void setConditionType(int conditionType) {
		this.conditionType = conditionType;
	}
	public int getForceType() {
		return forceType;
	}
	public void setForceType(int forceType) {
		this.forceType = forceType;
	}
	public int getPerformMode() {
		return performMode;
	}
	public void setPerformMode(int performMode) {
		this.performMode = performMode;
	}
	public boolean isMatchState() {
		return matchState;
	}
	public void setMatchState(boolean matchState) {
		this.matchState = matchState;
	}
	public int getMatchArea() {
		return matchArea;
	}
	public void setMatchArea(int matchArea) {
		this.matchArea = matchArea;
	}
	/**
	 * 是否是知会
	 */
	public boolean isInfrom() {
	    return infrom;
	}
	/**
	 * 设置是否是知会
	 */
	public void setInfrom(boolean infrom) {
	    this.infrom = infrom;
	}
	
	
	public int getNodeType() {
		return nodeType;
	}
	public String getPermissionName() {
		return permissionName;
	}
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}
	
	/**
	 * 全量设置扩展属性
	 * @param extAttr
	 */
	public void setExtAttr(Map<String, String> extAttr) {
		// extAttr is declared at the end of the class, but its initializer runs during
		// construction before any method can be called, so a new object starts with an empty map.
		// This setter stores the map as given, including null, and getExtAttr then returns null
		// until addExtAttr creates a new map.
		this.extAttr = extAttr;
	}
	
	/**
	 * 设置某个扩展属性
	 * @param key
	 * @param value
	 */
	public void addExtAttr(String key, String value) {
		// Rebuilds an empty map after a null was set, so adding keeps working.
		if (this.extAttr == null) {
			this.extAttr = new HashMap<String, String>();
		}
		// Null keys are dropped without an error. Null values are stored, and an existing key is
		// replaced.
		if (key != null) {
			this.extAttr.put(key, value);
		}
	}
	
	/**
	 * 全量获取扩展属性
	 * @return
	 */
	public Map<String, String> getExtAttr() {
		// Returns the held map itself, not a copy, so the caller's changes show up here.
		return extAttr;
	}
	
	/**
	 * 备用的额外属性
	 */
	private Map<String, String> extAttr = new HashMap<String, String>();
}
