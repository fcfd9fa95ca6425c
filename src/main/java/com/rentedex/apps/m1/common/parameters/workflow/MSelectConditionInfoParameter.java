/*
 * Holds the inputs and outputs of the pre-send check for a flow. It carries the context JSON in,
 * the result and invalid-activity JSON out, the next-node list, and a verify type chosen from
 * three constants. It also keeps a string extension map. The map starts empty from the
 * constructor, addExtAttr skips null keys, and getExtAttr never returns null.
 */
package com.rentedex.apps.m1.common.parameters.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 协同发送前检查时所用到的参数
 */
public class MSelectConditionInfoParameter extends MBaseVO {
    //所有后续节点信息输出
    public static final int C_iVerifyType_all = 0;
    //含有选出人员类型的后续步骤
    public static final int C_iVerifyType_SelectCondition = 1;
    //只有人员类型为循环节点
    public static final int C_iVerifyType_circleNodes = 2;
    /**
     * contextJson starts null, while resultJson and invalidateActivityJson start as empty strings,
     * so callers reading the outputs get "" rather than null when nothing was filled.
     */
    private String contextJson;
    private String resultJson = "";
    private List<MFlowNextNode> nextNodeList;
    /**
     * Defaults to 0, which equals C_iVerifyType_all, so an unset verify type asks for all
     * following nodes.
     */
    private int verifyType;

    private String invalidateActivityJson = "";
    private Map<String, String> extAttr;

    public MSelectConditionInfoParameter() {
        super();
        extAttr = new HashMap<String, String>();
    }
    
    public String getInvalidateActivityJson() {
        return invalidateActivityJson;
    }
    public void setInvalidateActivityJson(String invalidateActivityJson) {
        this.invalidateActivityJson = invalidateActivityJson;
    }
    public String getResultJson() {
        return resultJson;
    }
    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }
    public String getContextJson() {
        return contextJson;
    }
    public List<MFlowNextNode> getNextNodeList() {
        return nextNodeList;
    }
    public void setContextJson(String contextJson) {
        this.contextJson = contextJson;
    }
    public void setNextNodeList(List<MFlowNextNode> nextNodeList) {
        this.nextNodeList = nextNodeList;
    }
    
    public int getVerifyType() {
        return verifyType;
    }
    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public void setExtAttr(Map<String, String> extAttr) {
        this.extAttr = extAttr;
    }

    public void addExtAttr(String key, String value) {
        // Recreates the map if setExtAttr stored null.
        if(extAttr==null){
            extAttr = new HashMap<String, String>();
        }
        // A null key is silently dropped; a null value is stored, since HashMap accepts it.
        if(key!=null){
            extAttr.put(key, value);
        }
    }

    public Map<String, String> getExtAttr() {
        // When the field is null the fresh map returned is not kept, so entries put into it are
        // lost; use addExtAttr to store values.
        return extAttr==null?new HashMap<String, String>():extAttr;
    }
}
