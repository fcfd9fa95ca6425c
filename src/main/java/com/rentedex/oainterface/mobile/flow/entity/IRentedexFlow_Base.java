/*
 * Interface for flow data objects: flow type, importance level, notification setting, title,
 * attachment IDs, direct-send and trace flags, content and a time limit, plus constant codes for
 * type, importance, processing state, handling state and supervision state.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.IDataPojo;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;

public interface IRentedexFlow_Base extends IDataPojo{
	
	/**
	 * 流程类型：默认，流程模板
	 */
	public static final int C_IFlowType_Common = 1;
    public static final int C_iFlowType_Template = 2;
   
    /**
     * 重要程度：普通，紧急，非常紧急
     */
    public static final int C_iImportantLevel_Common = 1;
    public static final int C_iImportantLevel_Urgent = 2;
    public static final int C_iImportantLevel_MostUrgent = 3;
    
    /**
     * 流程处理状态：待发，待办，已办，督办等
     */
    public static final int C_iFlowState_All 	       = -1;
    
    /**
     * These state codes skip 5 and 6, which the supervise-state codes below use.
     */
    public static final int C_iFlowState_WaitSend      = 1;//待发
    public static final int C_iFlowState_Send          = 2;//发起
    public static final int C_iFlowState_Todo          = 3;//待办
    public static final int C_iFlowState_Done          = 4;//已办
    public static final int C_iFlowState_Trace         = 7;//桌面追踪
    
    
    /**
     * 流程处理状态：未处理，已处理，异常，正在处理，已查看，未到达
     */
    public static final int C_iFlowHandleState_UnDone = 0;
    /**
     * Handling-state codes run from 0 to 5; 5 also equals C_iFlowSuperviseState_Undone, so a bare
     * value does not show which group it belongs to.
     */
    public static final int C_iFlowHandleState_Done = 1;
    public static final int C_iFlowHandleState_DoException = 2;
    public static final int C_iFlowHandleState_Doing = 3;
    public static final int C_iFlowHandleState_Saw 	 = 4;
    public static final int C_iFlowHandleState_unReach 	 = 5;
    
    
    /**
     * 流程督办状态：未督办，已督办
     */
    public static final int C_iFlowSuperviseState_Undone = 5;
    public static final int C_iFlowSuperviseState_Done = 6;
    
	//流程类型：普通流程、模板流程
	int getFlowType();

	//重要程度：普通，紧急，非常紧急
	int getImportantLevel();
	
	int getNotify();
	String getTitle();
	/**
	 * Attachment IDs as a long array, set through setAttIDs.
	 */
	long[] getAttIDs();
    
	boolean isDirectSend();
	boolean isTrace();
	
	
	void setNotify(int iNotify);
	void setTitle(String sTitle);
	void setImportantLevel(int iImportantLevel);
	void setAttIDs(long[] attIDs);
	void setDirectSend(boolean bDirectSend);
	void setTrace(boolean bTrace);
	
	RentedexContent getContent();
	
	void setContent(RentedexContent content);
	
	int getFlowLimited();
	/**
	 * The time limit is a plain int; this interface gives it no unit.
	 */
	void setFlowLimited(int iFlowTimeLimited);
}
