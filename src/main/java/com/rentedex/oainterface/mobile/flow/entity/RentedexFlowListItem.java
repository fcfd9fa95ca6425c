/*
 * Describes one row of a flow list shown to a user. It holds the flow's id, the member and node
 * where it currently sits, its creator, send, receive and handle dates as text, deadline and urge
 * counters, and several state codes. It also holds content type and size plus attachment and
 * forwarding markers. Load and save first let RentedexFlowAttribute_Base handle its part of the
 * same PropertyList. They then move the same twenty keys in the same order, booleans as
 * "true"/"false" text and the rest with typed getters and setters.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 * <p>Title: 移动OA</p>
 * <p>Description: 用于表示列表某项.</p>
 */
public class RentedexFlowListItem extends RentedexFlowAttribute_Base {
	/**
	 * Values for sendTag, telling how the flow was started; a new object holds 0, Directly, until
	 * it is set or loaded.
	 */
	public final static int C_iSendTag_Directly     = 0;//直接发起
	public final static int C_iSendTag_ChoosePerson = 1;//选人发起
	public final static int C_iSendTag_Form         = 2;//表单发起
	public final static int C_iSendTag_NoFlow       = 3;//插入流程
	public final static int C_iSendTag_DataWorn     = 4;//数据仓库 
	
	private long id;
	private long currentMemberID; 		// 协同所在视图人
	private String currentNodeID;
	private long forwardOpinionNum; 	// 转发文意见数
	private boolean isForward; 			// 转发文标志
	private RentedexPerson creator;
	/**
	 * The date fields are plain strings; nothing in this class parses or checks their format.
	 */
	private String sendDate;
	private int handleLimited;
	private boolean overdue;
	private int urgeTimes;
	private int handleState;
	private int state;
	private String handleDate;
	private String receiveDate;
	/**
	 * Starts at 100 only for objects built in code; loading always replaces it with the stored
	 * contentType value.
	 */
	private int contentType = 100;
	private boolean hasAttachments;
	private long contentSize;
	private int flowType;
	private int sendTag;
	private int flowState;
	
	
	/**
	 * Uses the literal class name rather than getClass(). A subclass that does not reset fTypeName
	 * is therefore tagged as RentedexFlowListItem.
	 */
	public RentedexFlowListItem() {
		fTypeName = RentedexFlowListItem.class.getName();
		fVersion = 1;
	}
	
	public long getId() {
		return this.id;
	}
	
	
	public void setId(long id) {
		this.id = id;
	}
	
							
	public long getCurrentMemberID() {
		return this.currentMemberID;
	}
	
	
	public void setCurrentMemberID(long currentMemberID) {
		this.currentMemberID = currentMemberID;
	}
	
	
	public String getCurrentNodeID() {
		return this.currentNodeID;
	}
	
	
	public void setCurrentNodeID(String currentNodeID) {
		this.currentNodeID = currentNodeID;
	}
	
	
	public int getHandleLimited() {
		return this.handleLimited;
	}
	
	
	public void setHandleLimited(int handleLimited) {
		this.handleLimited = handleLimited;
	}
	
	
	public int getUrgeTimes() {
		return this.urgeTimes;
	}
	
	
	public void setUrgeTimes(int urgeTimes) {
		this.urgeTimes = urgeTimes;
	}
	
	
	public int getHandleState() {
		return this.handleState;
	}
	
	
	public void setHandleState(int handleState) {
		this.handleState = handleState;
	}
	
	
	public int getState() {
		return this.state;
	}
	
	
	public void setState(int state) {
		this.state = state;
	}
	
	
	public String getHandleDate() {
		return this.handleDate;
	}
	
	
	public void setHandleDate(String handleDate) {
		this.handleDate = handleDate;
	}
	
	
	public String getReceiveDate() {
		return this.receiveDate;
	}
	
	
	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}
	
	
	public RentedexPerson getCreator() {
		return this.creator;
	}
	
	
	public void setCreator(RentedexPerson creator) {
		this.creator = creator;
	}
	
	
	public String getSendDate() {
		return this.sendDate;
	}
	
	
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	
	
	public boolean isOverdue() {
		return this.overdue;
	}
	
	
	public void setOverdue(boolean overdue) {
		this.overdue = overdue;
	}
	
	
	public int getContentType() {
		return this.contentType;
	}
	
	
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	
	
	public boolean isHasAttachments() {
		return this.hasAttachments;
	}
	
	
	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}
	
	
	public long getContentSize() {
		return this.contentSize;
	}
	
	
	public void setContentSize(long contentSize) {
		this.contentSize = contentSize;
	}
	
	
	/**
	 * The bean property is named forward, while the PropertyList key is "isForward"; keep both
	 * names in mind when mapping by name.
	 */
	public boolean isForward() {
		return this.isForward;
	}
	
	
	public void setForward(boolean isForward) {
		this.isForward = isForward;
	}
	
	
	public long getForwardOpinionNum() {
		return this.forwardOpinionNum;
	}
	
	
	public void setForwardOpinionNum(long forwardOpinionNum) {
		this.forwardOpinionNum = forwardOpinionNum;
	}
	
	
	public int getFlowType() {
		return this.flowType;
	}
	
	
	public void setFlowType(int flowType) {
		this.flowType = flowType;
	}
	public int getSendTag() {
		return this.sendTag;
	}
	
	public void setSendTag(int sendTag) {
		this.sendTag = sendTag;
	}
	
	public int getFlowState() {
		return this.flowState;
	}
	
	public void setFlowState(int flowState) {
		this.flowState = flowState;
	}
	
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		// The superclass reads its keys from the same list before this class reads its own.
		super.loadFromPropertyList_currentVersion(list);
			this.id = list.getLong("id");
			this.currentMemberID = list.getLong("currentMemberID");
			this.currentNodeID = list.getString("currentNodeID");
			this.creator = list.getEntityData("creator", RentedexPerson.class);
			this.sendDate = list.getString("sendDate");
			this.handleLimited = list.getInt("handleLimited");
			// Booleans arrive as text; only "true" in any case yields true, so a missing key or
			// other text loads as false.
			this.overdue = Boolean.valueOf(list.getString("overdue"));
			this.urgeTimes = list.getInt("urgeTimes");
			this.handleState = list.getInt("handleState");
			this.state = list.getInt("state");
			this.handleDate = list.getString("handleDate");
			this.receiveDate = list.getString("receiveDate");
			// Read without a presence check, so the default of 100 does not survive a load;
			// whatever the list returns for this key wins.
			this.contentType = list.getInt("contentType");
			this.hasAttachments = Boolean.valueOf(list.getString("hasAttachments"));
			this.contentSize = list.getLong("contentSize");
			this.forwardOpinionNum = list.getLong("forwardOpinionNum");
			this.isForward = Boolean.valueOf(list.getString("isForward"));
			this.flowType = list.getInt("flowType");
			this.sendTag = list.getInt("sendTag");
			this.flowState = list.getInt("flowState");
			
	}

	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		// Writes the superclass part first, matching the load order above, so each key written
		// here has a matching read.
		super.saveToPropertyList_currentVersion(list);
			list.setLong("id", this.id);
			list.setLong("currentMemberID", this.currentMemberID);
			list.setString("currentNodeID", this.currentNodeID);
			list.setEntityData("creator", this.creator);
			list.setString("sendDate", this.sendDate);
			list.setInt("handleLimited", this.handleLimited);
			// String.valueOf produces "true" or "false", the forms the loader maps back to the
			// same boolean.
			list.setString("overdue", String.valueOf(this.overdue));
			list.setInt("urgeTimes", this.urgeTimes);
			list.setInt("handleState", this.handleState);
			list.setInt("state", this.state);
			list.setString("handleDate", this.handleDate);
			list.setString("receiveDate", this.receiveDate);
			list.setInt("contentType", this.contentType);
			list.setString("hasAttachments", String.valueOf(this.hasAttachments));
			list.setLong("contentSize", this.contentSize);
			list.setLong("forwardOpinionNum", this.forwardOpinionNum);
			list.setString("isForward", String.valueOf(this.isForward));
			list.setInt("flowType", this.flowType);
			list.setInt("sendTag", this.sendTag);
			list.setInt("flowState", this.flowState);
	}

}
