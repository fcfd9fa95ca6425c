/*
 * One entry in a to-do list of documents, shared by all flow types. It holds state, importance,
 * secret level, title, creator, the IDs of the current handler and flow node, document numbers and
 * several flags. The int constants name the values used for docType, secretLevel and
 * canNotViewType, though no setter checks them. Loading and saving use the same twenty-one keys in
 * the same order, and the four booleans are stored as "true"/"false" strings.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 *<b>待办文件列表项。</b></br>
 *<b>所有流程类型共存的一个文件表单数据项。</b></br>
 */
public class RentedexDocumentListItem extends DataPojo_Base
{
	/**
	 * 1发文，2收文，3签报	
	 */
	// 1发文
	public final static int C_iDocType_SendDocument    =	1;
	// 2收文
	public final static int C_iDocType_ReceiveDocument =	2;
	// 3签报
	public final static int C_iDocType_ReportDocument  =	3;
	
	// 密级：1普通
	public final static int C_iSecretLevel_Common = 1;
	// 密级：2秘密
	public final static int C_iSecretLevel_Secret = 2;
	// 密级：3机密  
	public final static int C_iSecretLevel_MostSecret = 3;
	// 密级：4绝密
	public final static int C_iSecretLevel_TopSecret = 4;

    // 当已经处理的类型为其他不显示的类型时，设置不能预览的类型
	// 1代表已经参加分发的文件
	public final static int C_iCanNotViewType_JoinIssuedDoc = 1;
	// 2代表已经处理完成的文件
	public final static int C_iCanNotViewType_CompeteOver   = 2;
	// 3代表已经被终止的文件
	public final static int C_iCanNotViewType_StepStop      = 3;
	// 4代表已经被取回的文件
	public final static int C_iCanNotViewType_TakeBack      = 4;
	// 5代表已经被回退的文件
	public final static int C_iCanNotViewType_StepBack      = 5;
	// 6代表已经撤销的文件
	public final static int C_iCanNotViewType_Cancel        = 6;
	// 7代表已经被删除的文件
	public final static int C_iCanNotViewType_Delete        = 7;
	// 8代表已经被签批的文件
	public final static int C_iCanNotViewType_ElectronicSignature        = 8;
	
	/**
	 * Records the concrete class name and version 1 for the serializer.
	 */
	public RentedexDocumentListItem()
	{
		super();
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	/**
	 * 处理状态
	 */
	private int     handleState;
	/**
	 * 当前状态
	 */
	private int     state;
	/**
	 * 重要程度
	 */
	private int     importantLevel;
	/**
	 * 密级：1普通，2秘密，3机密，4绝密
	 */
	private int     secretLevel;
	/**
	 * 主题
	 */
	private String  title;
	/**
	 * 是否有附件 
	 */
	private boolean hasAttachments;
	/**
	 * 发起人信息
	 */
	private RentedexPerson      creator;
	/**
	 * 文件ID
	 */
	private long    id;
	/**
	 * 当前处理人ID
	 */
	private long    currentMemberID;
	/**
	 * 当前流程节点ID
	 */
	private String  currentNodeID;
	/**
	 * 1发文，2收文，3签报
	 */
	private int     docType;
	/**
	 * 内容类型
	 */
	private int     contentType;
	/**
	 * 文号
	 */
	private String  docNumber;
	/**
	 * 内部文号      
	 */
	private String  docInternalNumber;
	/**
	 * 限时      
	 */
	private int     handleLimited;
	/**
	 * 是否是督办件（false-非督办件,true-督办件）。      
	 */
	private boolean supervision;
	/**
	 * 发送日期
	 */
	private String  sendDate;
	/**
	 * 催办次数      
	 */
	private int     urgeTimes;
	/**
	 * 是否是被跟踪的项目 
	 */
	private boolean trace;
	/**
	 * 是否支持预览。 
	 */
	private boolean isSupportView = true;
	/**
	 * 不能预览的类型。常量定义在SeeyonDocumentListItem类中。
	 */
	private int canNotViewType;

	///////////////////////////// 属性读取函数      ///////////////////////////////////////////////
	public int getHandleState()
	{
		return handleState;
	}

	public void setHandleState(int handleState)
	{
		this.handleState = handleState;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public int getImportantLevel()
	{
		return importantLevel;
	}

	public void setImportantLevel(int importantLevel)
	{
		this.importantLevel = importantLevel;
	}

	/**
	 * Per the C_iSecretLevel_ constants, the expected range is 1 (common) through 4 (top secret);
	 * any int is accepted.
	 */
	public int getSecretLevel()
	{
		return secretLevel;
	}

	public void setSecretLevel(int secretLevel)
	{
		this.secretLevel = secretLevel;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * A stored flag that this class never derives from any attachment data.
	 */
	public boolean isHasAttachments()
	{
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments)
	{
		this.hasAttachments = hasAttachments;
	}

	public RentedexPerson getCreator()
	{
		return creator;
	}

	public void setCreator(RentedexPerson creator)
	{
		this.creator = creator;
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public long getCurrentMemberID()
	{
		return currentMemberID;
	}

	public void setCurrentMemberID(long currentMemberID)
	{
		this.currentMemberID = currentMemberID;
	}

	public String getCurrentNodeID()
	{
		return currentNodeID;
	}

	public void setCurrentNodeID(String currentNodeID)
	{
		this.currentNodeID = currentNodeID;
	}

	/**
	 * Expected to be one of C_iDocType_SendDocument (1), C_iDocType_ReceiveDocument (2) or
	 * C_iDocType_ReportDocument (3); the setter does not check.
	 */
	public int getDocType()
	{
		return docType;
	}

	public void setDocType(int docType)
	{
		this.docType = docType;
	}

	public int getContentType()
	{
		return contentType;
	}

	public void setContentType(int contentType)
	{
		this.contentType = contentType;
	}

	public String getDocNumber()
	{
		return docNumber;
	}

	public void setDocNumber(String docNumber)
	{
		this.docNumber = docNumber;
	}

	public String getDocInternalNumber()
	{
		return docInternalNumber;
	}

	public void setDocInternalNumber(String docInternalNumber)
	{
		this.docInternalNumber = docInternalNumber;
	}

	public int getHandleLimited()
	{
		return handleLimited;
	}

	public void setHandleLimited(int handleLimited)
	{
		this.handleLimited = handleLimited;
	}

	public boolean isSupervision()
	{
		return supervision;
	}

	public void setSupervision(boolean supervision)
	{
		this.supervision = supervision;
	}

	public String getSendDate()
	{
		return sendDate;
	}

	public void setSendDate(String sendDate)
	{
		this.sendDate = sendDate;
	}

	public int getUrgeTimes()
	{
		return urgeTimes;
	}

	public void setUrgeTimes(int urgeTimes)
	{
		this.urgeTimes = urgeTimes;
	}

	public boolean isTrace() {
		return trace;
	}

	public void setTrace(boolean trace) {
		this.trace = trace;
	}
	
	/**
	 * The field starts as true on a new instance, but loading overwrites it from "isSupportView",
	 * so an item read from a list without that key ends up false.
	 */
	public boolean isSupportView() {
		return isSupportView;
	}

	public void setSupportView(boolean isSupportView) {
		this.isSupportView = isSupportView;
	}

	/**
	 * Expected to hold one of the C_iCanNotViewType_ constants, 1 through 8; nothing here links it
	 * to isSupportView.
	 */
	public int getCanNotViewType() {
		return canNotViewType;
	}
	public void setCanNotViewType(int canNotViewType) {
		this.canNotViewType = canNotViewType;
	}

	///////////////////////////// 属性读取函数 结束 ///////////////////////////////////////////////

	/**
	 * 当前版本数据载入方法
	 * 
	 * @param propertyList
	 *            属性列表对象
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException
	{
		// The keys and their order match saveToPropertyList_currentVersion; this order differs
		// from the order in which the fields are declared, but only the keys matter.
		importantLevel = propertyList.getInt("importantLevel");
		secretLevel = propertyList.getInt("secretLevel");
		title = propertyList.getString("title");
		// Boolean.valueOf gives true only for "true", case ignored; null or any other text gives
		// false.
		hasAttachments = Boolean.valueOf(propertyList.getString("hasAttachments")).booleanValue();
		// The creator is rebuilt as a RentedexPerson under the same "creator" key that the save
		// side writes.
		creator = propertyList.getEntityData("creator",
				RentedexPerson.class);
		id = propertyList.getLong("id");
		currentMemberID = propertyList.getLong("currentMemberID");
		currentNodeID = propertyList.getString("currentNodeID");
		docType = propertyList.getInt("docType");
		contentType = propertyList.getInt("contentType");
		state = propertyList.getInt("state");
		// state and handleState are separate keys and separate fields; mixing up the two would
		// swap the values silently.
		handleState = propertyList.getInt("handleState");
		docNumber = propertyList.getString("docNumber");
		docInternalNumber = propertyList.getString("docInternalNumber");
		handleLimited = propertyList.getInt("handleLimited");
		// Parsed the same way as hasAttachments, so a missing key means the item is not
		// supervised.
		supervision = Boolean.valueOf(propertyList.getString("supervision"))
				.booleanValue();
		sendDate = propertyList.getString("sendDate");
		urgeTimes = propertyList.getInt("urgeTimes");
		// trace and isSupportView follow the same string-to-boolean rule, so for both a missing
		// key yields false.
		trace = Boolean.valueOf(propertyList.getString("trace")).booleanValue();
		// Replaces the default of true, so a sender that omits this key makes the item
		// non-viewable.
		isSupportView = Boolean.valueOf(propertyList.getString("isSupportView")).booleanValue();
		canNotViewType = propertyList.getInt("canNotViewType");
	}

	/**
	 * 当前版本数据保存方法
	 * 
	 * @param propertyList
	 *            属性列表对象
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException
	{
		// The ints and longs are written with typed setters; the booleans go through
		// String.valueOf to match the string parsing on the load side.
		propertyList.setInt("importantLevel", importantLevel);
		propertyList.setInt("secretLevel", secretLevel);
		propertyList.setString("title", title);
		// Writes "true" or "false", which the load side reads back with Boolean.valueOf.
		propertyList.setString("hasAttachments",String.valueOf(hasAttachments));
		propertyList.setEntityData("creator", creator);
		propertyList.setLong("id", id);
		propertyList.setLong("currentMemberID", currentMemberID);
		propertyList.setString("currentNodeID", currentNodeID);
		propertyList.setInt("docType", docType);
		propertyList.setInt("contentType", contentType);
		propertyList.setInt("state", state);
		propertyList.setInt("handleState", handleState);
		propertyList.setString("docNumber", docNumber);
		propertyList.setString("docInternalNumber", docInternalNumber);
		propertyList.setInt("handleLimited", handleLimited);
		propertyList.setString("supervision",String.valueOf(supervision));
		propertyList.setString("sendDate", sendDate);
		propertyList.setInt("urgeTimes", urgeTimes);
		propertyList.setString("trace", String.valueOf(trace));
		// Always written explicitly, so an item saved and reloaded keeps true even though a
		// missing key would read as false.
		propertyList.setString("isSupportView", String.valueOf(isSupportView));
		propertyList.setInt("canNotViewType", canNotViewType);
	}
}
