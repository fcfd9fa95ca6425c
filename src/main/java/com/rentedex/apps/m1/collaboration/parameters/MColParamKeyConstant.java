/*
 * Key strings for collaboration parameters, covering forwarding options, forwarded lists and ids,
 * workflow node submission, and the index page parameter.
 */
package com.rentedex.apps.m1.collaboration.parameters;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MColParamKeyConstant extends MBaseVO{

	/**
	 * Several key values, such as track, nodeList, attachmentList, associateList, supplementInfo,
	 * summaryID and affairID, are spelled exactly like property names of MCollaborationParameter.
	 */
	public static final String C_sTransForwardMCollaboration_Boolean_ForwardOriginalopinion="forwardOriginalopinion";
	public static final String C_sTransForwardMCollaboration_Boolean_ForwardOriginalNote="forwardOriginalNote";
	public static final String C_sMColloboration_String_From="from";
	public static final String C_sMCollaboration_String_rigthID="rightID";
	public static final String C_sTransForwardMCollaboration_Boolean_Track="track";
	public static final String C_sTransForwardMCollaboration_List_NodeList="nodeList";
	public static final String C_sTransForwardMCollaboration_List_AttachmentList="attachmentList";
	public static final String C_sTransForwardMCollaboration_List_AssociateList="associateList";
	/**
	 * 补充信息存放的key
	 */
	public static final String C_sTransForwardMCollaboration_String_SupplementInfo="supplementInfo";
	public static final String C_sTransForwardMCollaboration_String_SummaryID="summaryID";
	public static final String C_sTransForwardMCollaboration_String_AffairID="affairID";
	public static final String C_sTransForwardMCollaboration_String_DocID="docID";
	/**
	 * These workflow keys spell their ids as nodeId and workItemId with a lowercase d, unlike
	 * summaryID and affairID above; lookups must use these exact strings.
	 */
	public static final String C_sWorkflow_nodeID ="nodeId";
	public static final String C_sWorkflow_workItemId ="workItemId";
	public static final String C_sWorkflow_submitStyle ="submitStyle";
	public static final String C_sWorkflow_stepBackNodeId ="stepBackNodeId";
	
	 /**
	  * Index页面的参数
	  */
	public static final String C_sMColloboration_String_IndexParam="indexParam";
}
