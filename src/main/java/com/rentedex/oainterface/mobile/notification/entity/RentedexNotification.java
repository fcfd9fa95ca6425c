/*
 * Base message record for the mobile interface. It holds common fields (id, content, type, read
 * state, source, sender, receiver, send date, source type and receiver action) plus a string map
 * of extra parameters that subclasses read and write through typed accessors. Loading and saving
 * go through a PropertyList as version 1 data. On load the extra-parameter map is rebuilt from the
 * key names listed in attNames, so a new key constant must be added to that list as well.
 * Instances order newest first by parsed send date.
 */
package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.BaseCreater;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.common.util.StringFormatUtils;

import java.util.Date;
import java.util.Map;

public class RentedexNotification extends DataPojo_Base implements Comparable<RentedexNotification>{
	/**通知类型-系统消息*/
	public static final int C_iNotificationType_System = 1;
	/**通知类型-在线短消息*/
	public static final int C_iNotificationType_OnlineMsg = 2;

	/**通知公告-通知*/
	public static final String C_sNotificationExtendParameterKey_BoardID = "boardID";
	/**通知公告-论坛*/
	public static final String C_sNotificationExtendParameterKey_ReplyID = "replyID";
	/**公文消息-流程*/
	public static final String C_sNotificationExtendParameterKey_MemberID = "memberID";
	/**公文消息-表单-新建*/
	public static final String C_sNotificationExtendParameterKey_FormID = "formID";
	/**通知公告-默认通知公告类型：1普通，2紧急*/
	public static final String C_sNotificationExtendParameterKey_ImportantLevel = "importantLevel";
	/**公文消息-收发文通知*/
	public static final String C_sNotificationExtendParameterKey_SendOrReceiver = "sendOrReceive";
	/**公文消息-收文交换*/
	public static final String C_sNotificationExtendParameterKey_ReceiveDepartmentID = "receiveDepartmentID";
	/**计划消息-计划类型*/
	public static final String C_sNotificationExtendParameterKey_PlanType = "planType";
	
	/**通告类型-无*/
	public static final int C_iNotificationsourceType_None = -1;
	/**通告类型-流程*/
	public static final int C_iNotificationsourceType_Flow = 100;
	
	/**通告类型-流程-表单*/
	public static final int C_iNotificationsourceType_FlowForm = 101;
	
	/**通告类型-知识*/
	public static final int C_iNotificationsourceType_KnowledgeManager = 200;
	/**通告类型-公文*/
	public static final int C_iNotificationsourceType_Document = 300;
	/**通告类型-公文-封发*/
	public static final int C_iNotificationsourceType_DocumentSealDispatch = 301;
	/**通告类型-公文-签收*/
	public static final int C_iNotificationsourceType_DocumentSignIn = 302;
	/**通告类型-公文-登记—发文*/
	public static final int C_iNotificationsourceType_DocumentSend = 303;
	/**通告类型-公文-登记-收文*/
	public static final int C_iNotificationsourceType_DocumentReceive = 304;	
	/**通告类型-公文-签报*/
	public static final int C_iNotificationsourceType_DocumentSignReport = 305;	
	/**通告类型-公文-待分发*/
	public static final int C_iNotificationsourceType_DocumentWaitSend = 306;	
	/**通告类型-公文-待签收*/
	public static final int C_iNotificationsourceType_DocumentWaitSignReceive = 307;
	/**通告类型-公文-待登记*/
	public static final int C_iNotificationsourceType_DocumentWaitEnrollment = 308;
	/**通告类型-公文-交换*/
	public static final int C_iNotificationsourceType_DocumentExchange = 309;
	/**通告类型-计划*/
	public static final int C_iNotificationsourceType_Plan = 400;
	/**通告类型-会议*/
	public static final int C_iNotificationsourceType_Conference = 500;
	/**通告类型-会议-会议室*/
	public static final int C_iNotificationsourceType_ConferenceRoom = 501;
	/**通告类型-会议-总结*/
	public static final int C_iNotificationsourceType_ConferenceSummary = 502;
	/**通告类型-通知*/
	public static final int C_iNotificationsourceType_Bulletin = 600;
	/**通告类型-新闻*/
	public static final int C_iNotificationsourceType_News = 700;
	/**通告类型-讨论*/
	public static final int C_iNotificationsourceType_Discussion = 800;
	/**通告类型-调查*/
	public static final int C_iNotificationsourceType_Survey = 900;
	/**通告类型-日程事件*/
	public static final int C_iNotificationsourceType_Schedule = 1000;
	/**通告类型-邮件*/
	public static final int C_iNotificationsourceType_Email = 1100;
	/**通告类型-其他*/
	public static final int C_iNotificationsourceType_Other = 1200;
	/**通告类型-组织*/
	public static final int C_iNotificationsourceType_Organization = 1300;
	/**通告类型-组织-密码*/
	public static final int C_iNotificationsourceType_OrgModifyPassword = 1302;
	/**通告类型-组织-代理人*/
	public static final int C_iNotificationsourceType_OrgAgent = 1303;
	/**通告类型-组织-兼职人*/
	public static final int C_iNotificationsourceType_OrgAssociatePerson = 1301;
	/**通告类型-项目*/
	public static final int C_iNotificationsourceType_Project = 1400;
	/**通告类型-项目-项目创建*/
	public static final int C_iNotificationsourceType_ProjectCreate = 1401;
	/**通告类型-项目-项目阶段留言提醒*/
	public static final int C_iNotificationsourceType_ProjectLeaveWord = 1402;
	/**通告类型-人力资源*/
	public static final int C_iNotificationsourceType_HR = 1500;
	/**通告类型-博客*/
	public static final int C_iNotificationsourceType_Blog = 1600;
	/**通告类型-办公室*/
	public static final int C_iNotificationsourceType_GeneralOffice = 1700;
	/**通告类型-档案管理*/
	public static final int C_iNotificationsourceType_ArchiveFile = 1800;
	/**通告类型-档案管理-分类目录*/
	public static final int C_iNotificationsourceType_ArchiveFolder = 1801;
	/**通告类型-档案管理-链接*/
	public static final int C_iNotificationsourceType_ArchiveLink = 1802;
	/**通告类型-档案管理-html文件*/
	public static final int C_iNotificationsourceType_ArchiveHtml = 1803;
	/**通告类型-档案管理-word文件*/
	public static final int C_iNotificationsourceType_ArchiveWord = 1804;
	/**通告类型-档案管理-Excel文件*/
	public static final int C_iNotificationsourceType_ArchiveExcel = 1805;
	/**通告类型-模板-单位模板*/
	public static final int C_iNotificationsourceType_TemplateSys = 1901;
	/**通告类型-模板-个人模板*/
	public static final int C_iNotificationsourceType_TemplatePersonal = 1902;
	/**通告类型-任务管理*/
	public static final int C_iNotificationsourceType_TaskManager = 2000;
	
	/**
	 * These are the values callers compare readState to; the setter and the loader store any int
	 * without checking it against them.
	 */
	public static final int C_iNotificationReadState_Unread = 1;
	
	public static final int C_iNotificationReadState_Read = 2;
	/**通知阅读状态-阅读超期*/
	public static final int C_iNotificationReadState_OverdueAndUnread = 3;
	
	
	
	/** 仅供查看此Pojo的实现类型*/
	public static final String C_sNotification_TypeName = "com.rentedex.oainterface.mobile.notification.entity.RentedexNotification";
	
	/**
	 * These are the allowed values for receiverAction, which is saved and loaded as a plain int
	 * with no range check.
	 */
	public static final int C_iNotificationReceiver_None = 0;

	public static final int C_iNotificationReceiver_ReadOnly = 1;
	
	public static final int C_iNotificationReceiver_AbleOperate = 2;
	
	/**通知ID*/
	private long id;
	/**通知内容*/
	private String content;
	/**通知类型*/
	private int notificationType;
	/**阅读状态*/
	private int readState;
	/**直接来源ID*/
	private long sourceID;
	/**发送人*/
	private RentedexPerson sender;
	/**接收人*/
	private RentedexPerson receiver;
	/**发送时间*/
	private String sendDate;
	/**扩展参数*/
	protected Map<String,String> extendsParameters = BaseCreater.createHashMap();
	/**通知来源*/
	private int notificationSourceType;
	
	/**接收人的操作对通知的影响*/
	private int receiverAction;
	
	/**
	 * Passed to loadMapFromPropertyListBySpecAttrNames on load; it lists all eight extra-parameter
	 * key constants declared above.
	 */
	private String[] attNames = {
			RentedexNotification.C_sNotificationExtendParameterKey_BoardID,
			RentedexNotification.C_sNotificationExtendParameterKey_FormID,
			RentedexNotification.C_sNotificationExtendParameterKey_ImportantLevel,
			RentedexNotification.C_sNotificationExtendParameterKey_MemberID,
			RentedexNotification.C_sNotificationExtendParameterKey_PlanType,
			RentedexNotification.C_sNotificationExtendParameterKey_ReceiveDepartmentID,
			RentedexNotification.C_sNotificationExtendParameterKey_ReplyID,
			RentedexNotification.C_sNotificationExtendParameterKey_SendOrReceiver
	};
	
	public RentedexNotification(){
		super();
		// fTypeName is set to this fixed base name rather than getClass().getName(), and subclass
		// constructors only call super(), so every subtype reports the base type name.
		fTypeName=C_sNotification_TypeName;
		fVersion=1;	
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public int getReadState() {
		return readState;
	}

	public long getSourceID() {
		return sourceID;
	}

	public void setSourceID(long sourceID) {
		this.sourceID = sourceID;
	}

	public RentedexPerson getSender() {
		return sender;
	}

	public void setSender(RentedexPerson sender) {
		this.sender = sender;
	}

	public RentedexPerson getReceiver() {
		return receiver;
	}

	public void setReceiver(RentedexPerson receiver) {
		this.receiver = receiver;
	}


	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	/**
	 * Replaces the whole map that every subclass accessor reads and writes; passing null makes
	 * those accessors throw NullPointerException.
	 */
	public void setExtendsParameters(Map<String, String> extendsParameters) {
		this.extendsParameters = extendsParameters;
	}

	/**
	 * Returns the live map rather than a copy, so edits made through it change what is saved.
	 */
	public Map<String, String> getExtendsParameters() {
		return extendsParameters;
	}

	public void setNotificationSourceType(int notificationSourceType) {
		this.notificationSourceType = notificationSourceType;
	}

	/**
	 * The source type is one of the C_iNotificationsourceType codes, grouped by hundreds with
	 * sub-kinds in the lower digits, for example 300 for documents and 301 to 309 for its
	 * sub-kinds; nothing here checks the value.
	 */
	public int getNotificationSourceType() {
		return notificationSourceType;
	}

	public void setReceiverAction(int receiverAction) {
		this.receiverAction = receiverAction;
	}

	public int getReceiverAction() {
		return receiverAction;
	}
	
	
	// 降序排列。
	@Override
	public int compareTo(RentedexNotification o) {
		// Both send dates are parsed again on every comparison, so a sort parses each sendDate
		// many times.
		Date self = StringFormatUtils.parseDate(sendDate);
		Date compare = StringFormatUtils.parseDate(o.sendDate);
		
		// Negating Date.compareTo reverses the order. If this record was sent on day 2 and o on
		// day 1, Date returns a positive value and this method returns a negative one, so this
		// record sorts first. Equal dates give 0.
		return - self.compareTo(compare);
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Reads the same keys that the save method writes; the two methods must stay in step,
		// because a key renamed on one side is no longer found by the other.
		id = propertyList.getLong("id");
		content = propertyList.getString("content");
		notificationType = propertyList.getInt("notificationType");
		readState = propertyList.getInt("readState");
		sourceID = propertyList.getLong("sourceID");
		sender = propertyList.getEntityData("sender", RentedexPerson.class);
		receiver = propertyList.getEntityData("receiver", RentedexPerson.class);
		
		sendDate = propertyList.getString("sendDate");
		notificationSourceType = propertyList.getInt("notificationSourceType");
		// The field is replaced with a new map built from propertyList and attNames, not merged
		// with the old one, so entries put before loading are not kept.
		extendsParameters = PropertyListUtils.loadMapFromPropertyListBySpecAttrNames(propertyList,attNames);
	
		receiverAction = propertyList.getInt("receiverAction");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Writes the same keys that the loader reads; sender and receiver are nested through
		// setEntityData as records of their own.
		propertyList.setLong("id", id);
		propertyList.setString("content", content);
		propertyList.setInt("notificationType", notificationType);
		propertyList.setInt("readState", readState);
		propertyList.setLong("sourceID", sourceID);
		propertyList.setEntityData("sender", sender);
		propertyList.setEntityData("receiver", receiver);
		
		propertyList.setString("sendDate", sendDate);
		propertyList.setInt("notificationSourceType", notificationSourceType);
		// The whole extra-parameter map is written in one call, while the loader reads it back by
		// the key names in attNames.
		PropertyListUtils.saveMapToPropertyList(extendsParameters,propertyList);
		
		propertyList.setInt("receiverAction", receiverAction);
	}

}
