/*
 * Groups the node operate items for one request on workflow nodes waiting to be sent, together
 * with an operation type, an order number and a form operation permission. orderNO and
 * formOperatePermission default to 1, operateType defaults to 0, and nodeList stays null until
 * set.
 */
package com.rentedex.apps.m1.common.parameters.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

/**
 * 待发送流程节点处理参数 <br>
 * MFlowNodeOperate
 */
public class MFlowNodeOperateParameter extends MBaseVO {

    private int operateType;

    private int orderNO = 1;

    private List<MFlowNodeOperateItemParameter> nodeList;
    
    private int formOperatePermission = 1;

    /** Getter and Setter **/

    public int getFormOperatePermission() {
		return formOperatePermission;
	}

	public void setFormOperatePermission(int formOperatePermission) {
		this.formOperatePermission = formOperatePermission;
	}

	public int getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(int orderNO) {
        this.orderNO = orderNO;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public List<MFlowNodeOperateItemParameter> getNodeList() {
        // Returns the stored list itself, so a caller's edits to it change this object's node
        // list.
        return nodeList;
    }

    public void setNodeList(List<MFlowNodeOperateItemParameter> nodeList) {
        this.nodeList = nodeList;
    }

}
