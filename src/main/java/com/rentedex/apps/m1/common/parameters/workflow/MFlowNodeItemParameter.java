/*
 * Describes one workflow node: its unique node ID, the ID of the entity behind it, the IDs of its
 * parent nodes, a type code, a permission ID and a form permission value. The type codes are the
 * constants at the top. Values 0 to 8 name the kind of participant, such as person, department,
 * company, role or form control. Values -1 to -4 mark structural nodes: empty, split, join and
 * end. Nothing here checks that nodeType holds one of these codes.
 */
package com.rentedex.apps.m1.common.parameters.workflow;

import java.util.List;

public class MFlowNodeItemParameter {
	/**
     * 表示单人  人员
     */
    public static final int C_iFlowNodeType_Person = 0;

    /**
     * 表示：部门
     */
    public static final int C_iFlowNodeType_Department = 1;

    /**
     * 表示：部门的下属机构【汇报关系】
     */
    public static final int C_iFlowNodeType_SubGrouping = 2;

    /**
     * 表示：单位组
     */
    public static final int C_iFlowNodeType_Otype = 3;

    /**
     * 表示：职务级别
     */
    public static final int C_iFlowNodeType_Occupation = 4;

    /**
     * 表示：单位
     */
    public static final int C_iFlowNodeType_Company = 5;

    /**
     * 表示角色
     */
    public static final int C_iFlowNodeType_RelativeRole = 6;

    /**
     * 表示：表单控件  人员
     */
    public static final int C_iFlowNodeType_FormControls = 7;

    /**
     * 表示：知会人员
     */
    public static final int C_iFlowNodeType_Inform = 8;

    /**
     * 表示：空节点
     */
    public static final int C_iFlowNodeType_Null = -1;

    /**
     * 表示：人员、部门合并
     */
    public static final int C_iFlowNodeType_Jion = -3;

    /**
     * 表示：路由 类,主要用来节点"并"状态合并。
     */
    public static final int C_iFlowNodeType_Split = -2;

    /**
     * 表示：流程结束
     */
    public static final int C_iFlowNodeType_End = -4;
    /**
     * 节点编号：唯一
     */
    private String nodeID;
    /**
     * 具体实现者的内码
     */
    private long entityID;
    /**
     * 父节点内码
     */
    private List<String> parentIDList;
    /**
     * 节点类型, 参见前面的常量定义。
     */
    private int nodeType;
    /**
     * 权限内码
     */
    private long permissionID;
    /**
     * 表单权限
     */
    private int formPermission;

    /**
     * 节点编号：唯一
     */
    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    /**
     * 具体实现者的内码
     */
    public long getEntityID() {
        // entityID and permissionID are primitive longs, so they read as 0 when never set.
        return entityID;
    }

    public void setEntityID(long entityID) {
        this.entityID = entityID;
    }

    /**
     * 父节点列表
     */
    public List<String> getParentIDList() {
        // A node may have several parents, so they are kept as a list of node ID strings. The list
        // is null until set.
        return parentIDList;
    }

    public void setParentIDList(List<String> parentIDList) {
        this.parentIDList = parentIDList;
    }

    public int getNodeType() {
        // An unset field reads as 0, which equals C_iFlowNodeType_Person, so a node whose type was
        // never set looks like a single-person node.
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public long getPermissionID() {
        return permissionID;
    }

    public void setPermissionID(long permissionID) {
        this.permissionID = permissionID;
    }

    public int getFormPermission() {
        return formPermission;
    }

    public void setFormPermission(int formPermission) {
        this.formPermission = formPermission;
    }
}
