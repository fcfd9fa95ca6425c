/*
 * Carries the parameters for handling an affair's workflow step. It extends MOpinionParameterBase
 * with plain fields for the affair, current node, next nodes, per-node operations and a pop-up new
 * flow. It also keeps a string key-value extAttr map. The constructor creates that map empty, so
 * callers can add to it at once. Every getter returns the stored object itself, with lists and
 * maps not copied, so changes made through a getter reach this parameter.
 */
package com.rentedex.apps.m1.common.parameters.opinion;

import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateParameter;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;
import com.rentedex.apps.m1.common.vo.workflow.MNodeNewFlow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title       ：协同、公文处理参数</p>
 * <p>Description   ：协同、公文处理参数</p>
 */
public class MAffairHandleParameter extends MOpinionParameterBase {
    /**
     * Numeric fields default to 0 and object fields to null until set; hidden is also given false
     * explicitly.
     */
    private long affairID;
    private String arcFolderID;
    private boolean hidden = false;
    private List<MFlowNodeOperateParameter> flowNodeOperateList;
    private String currentNodeID;
    private List<MFlowNextNode> nextNodeList;
    private MNodeNewFlow popNodeNewFlow;
    private int wayOfHandle;
  
    public long getAffairID() {
        return affairID;
    }

    public void setAffairID(long affairID) {
        this.affairID = affairID;
    }

   

    public String getArcFolderID() {
        return arcFolderID;
    }

    public void setArcFolderID(String arcFolderID) {
        this.arcFolderID = arcFolderID;
    }

    public int getWayOfHandle() {
        return wayOfHandle;
    }

    public void setWayOfHandle(int wayOfHandle) {
        this.wayOfHandle = wayOfHandle;
    }

 
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
   

    public List<MFlowNodeOperateParameter> getFlowNodeOperateList() {
        return flowNodeOperateList;
    }

    public void setFlowNodeOperateList(List<MFlowNodeOperateParameter> flowNodeOperateList) {
        this.flowNodeOperateList = flowNodeOperateList;
    }

    public String getCurrentNodeID() {
        return currentNodeID;
    }

    public void setCurrentNodeID(String currentNodeID) {
        this.currentNodeID = currentNodeID;
    }

    public List<MFlowNextNode> getNextNodeList() {
        return nextNodeList;
    }

    public void setNextNodeList(List<MFlowNextNode> nextNodeList) {
        this.nextNodeList = nextNodeList;
    }

    public MNodeNewFlow getPopNodeNewFlow() {
        return popNodeNewFlow;
    }

    public void setPopNodeNewFlow(MNodeNewFlow popNodeNewFlow) {
        this.popNodeNewFlow = popNodeNewFlow;
    }

    
    // 扩展属性，采用key-value保存
    private Map<String, String> extAttr;
	/**
	 * Like wayOfHandle, attitude defaults to 0 when no setter is called.
	 */
	private int attitude;
	private boolean trace;
        
    public int getAttitude() {
		return attitude;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public boolean isTrace() {
		return trace;
	}

	public void setTrace(boolean trace) {
		this.trace = trace;
	}
        
    public Map<String, String> getExtAttr() {
		return extAttr;
	}

	/**
	 * Passing null here clears the map; addMapper later recreates it, but getExtAttr returns null
	 * until then.
	 */
	public void setExtAttr(Map<String, String> extAttr) {
		this.extAttr = extAttr;
	}
	/**
	 * 向extAttr添加键值对，extAttr为空时先创建
	 * @param key
	 * @param value
	 */
    public void addMapper(String key, String value) {
        // Creates the map lazily, because setExtAttr may have replaced the one built by the
        // constructor with null.
        if (this.extAttr == null) {
        	this.extAttr = new HashMap<String, String>();
        }
        // HashMap.put replaces the value of an existing key, so adding "a"→"1" then "a"→"2" leaves
        // only "a"→"2".
        this.extAttr.put(key, value);
    }
    
    public MAffairHandleParameter() {
        super();
        // Starting with an empty map lets addMapper and callers of getExtAttr rely on a non-null
        // map until someone sets it to null.
        extAttr = new HashMap<String, String>();
    }
}
