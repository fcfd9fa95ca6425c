/*
 * Holds the result of choosing the next flow nodes before a submit. It records whether submission
 * is allowed and the message if not, whether people must be selected, the chosen and inform node
 * IDs, filtered JSON results, per-node descriptions, nodes that can be returned to, and free-form
 * extra attributes. A fresh object reports canSubmit and sendAgain as true, selectPeople and
 * lastNode as false, empty strings for the text fields, and an empty extAttr map. The node ID
 * lists, the descriptions and the return nodes have no default and stay null until set.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程节点条件选择信息
 * 
 * 在线流程下一节点，后端返回给客户端的数据对象
 * 
 *
 */
public class MFlowNodeSelectConditionInfo extends MBaseVO {

    /**
     * serialVersionUID: 该字段用于描述一个串行化的版本号
     */

    private static final long serialVersionUID = 1L;
    
    /**
     * 是否子流程后续发起节点。
     * true是。
     */
    private boolean lastNode = false;
    
    /**
     * Stays false until setLastNode(true) is called, because both the field initializer and the
     * constructor set it to false.
     */
    public boolean isLastNode() {
		return lastNode;
	}
	public void setLastNode(boolean lastNode) {
		this.lastNode = lastNode;
	}
	/**
	 * 不能提交的原因。
	 */
	private String cannotSubMessage;
	
    /**
     * Returns an empty string rather than null until set, because the constructor initializes it.
     */
    public String getCannotSubMessage() {
		return cannotSubMessage;
	}
	public void setCannotSubMessage(String cannotSubMessage) {
		this.cannotSubMessage = cannotSubMessage;
	}
	/**
	 * 排它节点之内的数据
	 */
    private String invalidateActivityJson;
    /**
     * 是否可以提交
     */
    private boolean canSubmit;
    /**
     * 当前选择的节点
     */
    private List<String> currentSelectNodes;
    /**
     * 当前选择的抄送节点
     */
    private List<String> currentSelectInformNodes;
    /**
     * 是否下次可一次再次发送
     */
    private boolean sendAgain;
    /**
     * 过滤后返回给前端的json结果
     */
    private String resultJson;
    /**
     * 节点人员选择界面展开时的描述，列表是从上向下的节点顺序
     */
    private List<MSelectPeopleAndConditionDESC> listMSelectPeopleAndConditionDESC;
    /**
     * 是否需要人员选择。
     * true需要。
     */
    private boolean selectPeople;
    
    /**
     * 可以回退的节点
     */
    private List<MCircleBackNode> circleNodes;
    /**
     * 增加一些额外的流程信息
     */
    private Map<String, String> extAttr;
    
    /**
     * Field initializers run before this body, so lastNode is assigned false twice. The
     * assignments here are what make the three strings empty rather than null.
     */
    public MFlowNodeSelectConditionInfo(){
    	selectPeople =false;
    	sendAgain = true;
    	resultJson = "";
    	invalidateActivityJson = "";
    	canSubmit = true;
    	cannotSubMessage = "";
    	lastNode = false;
    	extAttr = new HashMap<String, String>();
    }
    
    public String getInvalidateActivityJson() {
		return invalidateActivityJson;
	}
	public void setInvalidateActivityJson(String invalidateActivityJson) {
		this.invalidateActivityJson = invalidateActivityJson;
	}
	public boolean isCanSubmit() {
		return canSubmit;
	}
	public void setCanSubmit(boolean canSubmit) {
		this.canSubmit = canSubmit;
	}
	/**
	 * Returns null until set. These lists are held by reference, so changes the caller makes later
	 * show up here.
	 */
	public List<String> getCurrentSelectNodes() {
        return currentSelectNodes;
    }
    public void setCurrentSelectNodes(List<String> currentSelectNodes) {
        this.currentSelectNodes = currentSelectNodes;
    }
    public List<String> getCurrentSelectInformNodes() {
        return currentSelectInformNodes;
    }
    public void setCurrentSelectInformNodes(List<String> currentSelectInformNodes) {
        this.currentSelectInformNodes = currentSelectInformNodes;
    }
    
    public boolean isSendAgain() {
        return sendAgain;
    }
    public void setSendAgain(boolean sendAgain) {
        this.sendAgain = sendAgain;
    }
    public String getResultJson() {
        return resultJson;
    }
    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }
    public List<MSelectPeopleAndConditionDESC> getListMSelectPeopleAndConditionDESC() {
        return listMSelectPeopleAndConditionDESC;
    }
    public void setListMSelectPeopleAndConditionDESC(List<MSelectPeopleAndConditionDESC> listMSelectPeopleAndConditionDESC) {
        this.listMSelectPeopleAndConditionDESC = listMSelectPeopleAndConditionDESC;
    }
    public boolean isSelectPeople() {
        return selectPeople;
    }
    public void setSelectPeople(boolean selectPeople) {
        this.selectPeople = selectPeople;
    }
    public List<MCircleBackNode> getCircleNodes() {
        return circleNodes;
    }
    public void setCircleNodes(List<MCircleBackNode> circleNodes) {
        this.circleNodes = circleNodes;
    }
    
    /**
     * 全量设置扩展属性
     * @param extAttr
     */
	public void setExtAttr(Map<String, String> extAttr) {
		// Stores the map as given, including null. After a null, getExtAttr returns null until
		// addExtAttr builds a new empty HashMap on its next call.
		this.extAttr = extAttr;
	}
	
	/**
	 * 设置某个扩展属性
	 * @param key
	 * @param value
	 */
	public void addExtAttr(String key, String value) {
		// Recreates the map after setExtAttr stored null, so adding still works after a null
		// reset.
		if (this.extAttr == null) {
			this.extAttr = new HashMap<String, String>();
		}
		// A null key is skipped silently. A null value is stored, since HashMap allows it, and an
		// existing key is overwritten.
		if (key != null) {
			this.extAttr.put(key, value);
		}
	}
	
	/**
	 * 全量获取扩展属性
	 * @return
	 */
	public Map<String, String> getExtAttr() {
		// Returns the held map itself, so puts made by the caller change this object.
		return extAttr;
	}
    
}
