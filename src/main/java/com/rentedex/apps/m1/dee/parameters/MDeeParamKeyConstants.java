/*
 * String keys and fixed values for the Dee parameter context. The keys cover form records, master
 * and sub-table records, flow events, handle ways and opinions. The fixed values cover the
 * accepted handle ways, the hasNext and skipConcurrent values, and the message-type and blocking
 * keys. Nothing here is computed. Callers match on these literal strings, so changing a value
 * changes every lookup that uses it.
 */
package com.rentedex.apps.m1.dee.parameters;

public class MDeeParamKeyConstants
{
  public final static String C_sDeeContentDataId = "contentDataId"; //contentDataId 是表单主记录

  public final static String C_sDeeFormFieldName = "formFieldName";// fieldName
  /**
   * Key for the selection type. Its condition text goes under C_sDeeSelectCondition.
   */
  public final static String C_sDeeSelectType = "conditionType";
  public final static String C_sDeeSelectCondition = "condition";

  /**
   * The key ends in capital ID, while masterId and recordId end in Id. String keys match
   * case-sensitively, so copy the exact spelling.
   */
  public final static String C_sDeeCollAffairID = "affairID";

  public final static String C_sDeeMasterId = "masterId";// 主表记录Id
  public final static String C_sDeeMasterIds = "masterIds";// 主表记录Ids

  public final static String C_sDeeOperationId = "operationId";
  public final static String C_sDeeRecordId = "recordId";// 子表记录Id
  public final static String C_sDeeDetailRows = "detailRows";// 子表记录集

  /**
   * Same capital ID form as affairID. This differs from rightId just below.
   */
  public final static String C_sDeeFormID = "formID";
  public final static String C_sDeeRightId = "rightId";

  public final static String C_sDeeCollEventId = "currentEventId";//表单流程的当前节点进入事件ID
  public final static String C_sDeeCollHandleWay = "handleWay";//处理方式 提交
  public final static String C_sDeeCollOpinionContent = "opinionContent";//处理意见内容
  //表单流程快捷处理的处理方式
  public static final String C_sDeeCollHandleWay_submit = "sumbit";//提交
  public static final String C_sDeeCollHandleWay_repeal = "repeal";//撤销
  public static final String C_sDeeCollHandleWay_takeback = "takeback";//取回
  public static final String C_sDeeCollHandleWay_stepBack = "stepBack";//回退
  public static final String C_sDeeCollHandleWay_stepstop = "stepstop";//终止
  public static final String C_sDeeCollHandleWay_start = "start";//表单流程类型数据新建事项
  
  
  public static final String C_sDeeCollTesk_hasNext = "hasNext";//流程是否还会继续
  public static final String C_sDeeCollTesk_skipConcurrent = "skipConcurrent";//true 表示跳过会签节点不退回，false表示不跳过会签节点
  /**
   * hasNext carries the text "true" or "false", not a boolean, so callers compare strings against
   * these two constants.
   */
  public static final String C_sDeeCollTesk_NextEvent_TRUE = "true";//流程会继续
  public static final String C_sDeeCollTesk_NextEvent_FALSE = "false";  
  
  /**表单流程-错误信息字段*/
  public static final String C_sDeeCollTesk_MsgType_info = "info";  //提示的消息
  public static final String C_sDeeCollTesk_MsgType_error = "error";//错误的消息
  public static final String C_sDeeCollTesk_blockInfoMsgType = "blockInfoMsgType";//阻止提交/发起的消息类型
  public static final String C_sDeeCollTesk_blockInfoReason = "blockInfoReason";//阻止提交/发起的原因
  public static final String C_sDeeCollTesk_blockFormWriteBackJson = "blockFormWriteBackJson";//阻止提交/发起时后端返回给前端需要写回表单的数据
  
}
