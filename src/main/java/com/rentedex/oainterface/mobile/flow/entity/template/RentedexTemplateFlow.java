/*
 * Holds the settings of a flow started from a template, including its title, form, attachments,
 * next-node handlers, related documents, passwords, supervision, trace persons and permitted
 * operations, and converts them to and from a PropertyList. Callers fill it through setters, or it
 * is filled by loadFromPropertyList_currentVersion. saveToPropertyList_currentVersion writes the
 * same keys back, plus a flow_type key that load does not read. The content and direct-send
 * methods required by IRentedexFlow_Base do nothing here: content is always null and direct send
 * is always false. Temporary node IDs come from a generator that each instance creates for itself
 * and that is never serialized.
 */
package com.rentedex.oainterface.mobile.flow.entity.template;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPreArchive;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlow_Base;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexTemporaryNodeIDGenerator;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowAttribute_Base;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNextNode;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormHandle;
import com.rentedex.oainterface.mobile.flow.utils.RentedexTemporaryNodeIDGenerator;

import java.util.List;

/**
 * 注释：模板流程信息定义
 */

public class RentedexTemplateFlow extends RentedexFlowAttribute_Base implements IRentedexFlow_Base, IRentedexTemporaryNodeIDGenerator {

	/**
	 * Operation codes numbered 1 to 5, one per constant.
	 */
	public static final int C_iOperations_Forward = 1;
	public static final int C_iOperations_ModifyContent = 2;
	public static final int C_iOperations_Archive = 3;
	public static final int C_iOperations_ModifyAtt = 4;
	public static final int C_iOperations_ModifyFlow = 5;

	// /////////////////////////////////
	// 属性定义
	private String title; // 标题
	private int importantLevel; // 重要程度
	/**
	 * Defaults to 100 until set, but loading replaces it with whatever the property list holds
	 * under contentType.
	 */
	private int contentType = 100; // 内容类型
	private String templateID; // 模版列表时, 该字段表示模版的ID, 模版调用的时候, 该字段表示模版的调用号;
	private int templateType; // 模版类型: 系统模版:1 - 流程模版:2 - 表单模版:3 - 协同模版:4;
	private String formID; // 表单ID
	private String formName; // 表单名称
	private int templateTag; // 模版标记: 协同模版:1 - 公文模版:2;
	private long[] attIDs; // 附件ID
	private String plainContent; // 纯文本内容的定义
	private RentedexFormHandle formHandle; // 如果是表单, 所对应的表单定义与内容
	private int flowLimited; // 限时长
	private int notify; // 下一节点人处理时通知
	/**
	 * Starts at 1 for a new object, and loading overwrites it from the wayOfHandle key.
	 */
	private int wayOfHandle = 1; // 提交方式: 单个提交 / 同时提交 / 两个以上同时提交 ( 1/2/n )
	private List<RentedexFlowNextNode> nextNodes; // 下一节点的处理人
	
	private List<RentedexAssociateDocument> associateDocuments; // 关联文档
	private String associateProjectID; // 关联项目, 如果为空白, 表示不关联

	// 关于密码的定义
	private RentedexFlowPassword passwords;

	// 归档前存档的ID集合
	private List<RentedexPreArchive> preArchives;

	// 督办信息
	private RentedexSupervise supervise;

	// 被跟踪信息
	private int traceType = 1;
	/**
	 * Serialized as a long array under the key tracePersons, next to traceType.
	 */
	private long[] tracePersons;

	// 附言
	private String postscript;

	// 删除、回退、转发、修改内容、归档权限
	private int[] operations;
	
	///////////////////////////////////////////////////////////////
	// IRentedexFlow_Base接口中包含的方法
	private RentedexTemporaryNodeIDGenerator generator; // 临时节点ID标识生成器
	/**
	 * Both IDs start at 0 and are only changed by their setters or by loading.
	 */
	private long memberID; // 流程发起人的ID
	private long flowID; // 组织模型流程ID
	///////////////////////////////////////////////////////////////

	public RentedexTemplateFlow() {
		// Uses the runtime class name, so a subclass instance records its own name rather than
		// this class's.
		this.fTypeName = this.getClass().getName();
		// Version 1 is the layout read and written by the two _currentVersion methods below.
		this.fVersion = 1;
		// Each instance gets its own generator. Serialization does not include it, so a reloaded
		// object starts with a fresh generator.
		this.generator = new RentedexTemporaryNodeIDGenerator();
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int getImportantLevel() {
		return importantLevel;
	}

	@Override
	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public String getTemplateID() {
		return templateID;
	}

	public void setTemplateID(String templateID) {
		this.templateID = templateID;
	}

	public String getFormID() {
		return formID;
	}

	public void setFormID(String formID) {
		this.formID = formID;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public int getTemplateTag() {
		return templateTag;
	}

	public void setTemplateTag(int templateTag) {
		this.templateTag = templateTag;
	}

	@Override
	public long[] getAttIDs() {
		// Returns the stored array itself, so changes a caller makes to it also change this
		// object.
		return attIDs;
	}

	@Override
	public void setAttIDs(long[] attIDs) {
		this.attIDs = attIDs;
	}

	@Override
	public int getFlowLimited() {
		return flowLimited;
	}

	@Override
	public void setFlowLimited(int flowLimited) {
		this.flowLimited = flowLimited;
	}

	@Override
	public int getNotify() {
		return notify;
	}

	@Override
	public void setNotify(int notify) {
		this.notify = notify;
	}

	public String getPlainContent() {
		return plainContent;
	}

	public void setPlainContent(String plainContent) {
		this.plainContent = plainContent;
	}

	public int getWayOfHandle() {
		return wayOfHandle;
	}

	public void setWayOfHandle(int wayOfHandle) {
		this.wayOfHandle = wayOfHandle;
	}

	public RentedexFormHandle getFormHandle() {
		return formHandle;
	}

	public void setFormHandle(RentedexFormHandle formHandle) {
		this.formHandle = formHandle;
	}

	/**
	 * Returns the stored list as is, with no copy and no null replacement.
	 */
	public List<RentedexFlowNextNode> getNextNodes() {
		return nextNodes;
	}

	public void setNextNodes(List<RentedexFlowNextNode> nextNodes) {
		this.nextNodes = nextNodes;
	}

	public List<RentedexAssociateDocument> getAssociateDocuments() {
		return associateDocuments;
	}

	public void setAssociateDocuments(List<RentedexAssociateDocument> associateDocuments) {
		this.associateDocuments = associateDocuments;
	}

	public String getAssociateProjectID() {
		return associateProjectID;
	}

	public void setAssociateProjectID(String associateProjectID) {
		this.associateProjectID = associateProjectID;
	}

	/**
	 * The getter and setter pair is named password, but the field and the property-list key are
	 * both passwords.
	 */
	public RentedexFlowPassword getPassword() {
		return passwords;
	}

	public void setPassword(RentedexFlowPassword passwords) {
		this.passwords = passwords;
	}

	public List<RentedexPreArchive> getPreArchives() {
		return preArchives;
	}

	public void setPreArchives(List<RentedexPreArchive> preArchives) {
		this.preArchives = preArchives;
	}

	public int getTraceType() {
		return traceType;
	}

	public void setTraceType(int traceType) {
		this.traceType = traceType;
	}

	public long[] getTracePersons() {
		return tracePersons;
	}

	public void setTracePersons(long[] tracePersons) {
		this.tracePersons = tracePersons;
	}

	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public int[] getOperations() {
		return operations;
	}

	public void setOperations(int[] operations) {
		this.operations = operations;
	}

	public RentedexSupervise getSupervise() {
		return supervise;
	}

	public void setSupervise(RentedexSupervise supervise) {
		this.supervise = supervise;
	}

	////////////////////////////////////////////////////////////////////////
	// IRentedexFlow_Base接口中包含的方法
	@Override
	public boolean isDirectSend() {
		// Always false. setDirectSend ignores its argument, so this value can never change.
		return false;
	}

	/**
	 * Discards its argument. This class keeps no RentedexContent: plain text goes in plainContent
	 * and form data in formHandle.
	 */
	@Override
	public void setContent(RentedexContent content) {

	}

	@Override
	public RentedexContent getContent() {
		// Always null because setContent discards what it is given.
		return null;
	}

	@Override
	public void setDirectSend(boolean isDirectSend) {

	}

	@Override
	public String getTempFlowNodeID() {
		// Delegates to the generator field, which the constructor assigns.
		return generator.getTempFlowNodeID();
	}

	@Override
	public int getFlowType() {
		// Fixed per class. Save also writes this value under the flow_type key.
		return IRentedexFlow_Base.C_iFlowType_Template;
	}

	public long getFlowID() {
		return flowID;
	}

	public void setFlowID(long flowID) {
		this.flowID = flowID;
	}

	public long getMemberID() {
		return memberID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}

	// IRentedexFlow_Base接口中包含的方法
	////////////////////////////////////////////////////////////////////////

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Assigns every serialized field from its key. Stored values therefore replace the
		// constructor defaults of contentType, wayOfHandle and traceType, and generator is left
		// untouched.
		title = propertyList.getString("title"); // 标题
		importantLevel = propertyList.getInt("importantLevel"); // 重要程度
		contentType = propertyList.getInt("contentType"); // 内容类型
		templateID = propertyList.getString("templateID"); // 模版列表时, 该字段表示模版的ID, 模版调用的时候, 该字段表示模版的调用号;
		formID = propertyList.getString("formID"); // 表单ID
		formName = propertyList.getString("formName"); // 表单名称
		templateTag = propertyList.getInt("templateTag"); // 模版标记: 协同模版:1 - 公文模版:2;
		attIDs = propertyList.getLongArray("attIDs"); // 附件ID
		plainContent = propertyList.getString("plainContent"); // 纯文本内容的定义
		// Nested objects are rebuilt by getEntityData from the class passed in, while lists of
		// entities go through PropertyListUtils.
		formHandle = propertyList.getEntityData("formHandle", RentedexFormHandle.class); // 如果是表单, 所对应的表单定义与内容
		flowLimited = propertyList.getInt("flowLimited"); // 限时长
		notify = propertyList.getInt("notify"); // 下一节点人处理时通知
		wayOfHandle = propertyList.getInt("wayOfHandle"); // 提交方式: 单个提交 / 同时提交 / 两个以上同时提交 ( 1/2/n )
		// Each list uses the same key and element class that save uses, so a saved flow reloads
		// into the same structure.
		nextNodes = PropertyListUtils.loadListFromPropertyList("nextNodes", RentedexFlowNextNode.class, propertyList); // 下一节点的处理人
		associateDocuments = PropertyListUtils.loadListFromPropertyList("associateDocuments", RentedexAssociateDocument.class, propertyList); // 关联文档
		associateProjectID = propertyList.getString("associateProjectID"); // 关联项目, 如果为空白, 表示不关联
		preArchives = PropertyListUtils.loadListFromPropertyList("preArchives", RentedexPreArchive.class, propertyList); // 归档前存档的ID集合
		passwords = propertyList.getEntityData("passwords", RentedexFlowPassword.class); // 关于密码的定义
		traceType = propertyList.getInt("traceType"); // 被跟踪信息
		tracePersons = propertyList.getLongArray("tracePersons");
		postscript = propertyList.getString("postscript"); // 附言
		operations = propertyList.getIntArray("operations"); // 删除、回退、转发、修改内容、归档权限
		supervise = propertyList.getEntityData("supervise", RentedexSupervise.class); // 督办信息
		memberID = propertyList.getLong("memberID");
		flowID = propertyList.getLong("flowID");
	}

	/**
	 * 写取PROPERTYLIST
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Written only on save and never read on load, so a round trip does not depend on it.
		propertyList.setInt("flow_type", getFlowType());
		propertyList.setString("title", title);
		propertyList.setInt("importantLevel", importantLevel);
		propertyList.setInt("contentType", contentType);
		propertyList.setString("templateID", templateID);
		propertyList.setString("formID", formID);
		propertyList.setString("formName", formName);
		propertyList.setInt("templateTag", templateTag);
		propertyList.setLongArray("attIDs", attIDs);
		propertyList.setString("plainContent", plainContent);
		propertyList.setEntityData("formHandle", formHandle);
		propertyList.setInt("flowLimited", flowLimited);
		propertyList.setInt("notify", notify);
		propertyList.setInt("wayOfHandle", wayOfHandle);
		// Lists are written through the helper that load uses to read them back under the same
		// keys.
		PropertyListUtils.saveListToPropertyList("nextNodes", nextNodes, propertyList); // 下一节点的处理人
		PropertyListUtils.saveListToPropertyList("associateDocuments", associateDocuments, propertyList); // 关联文档
		propertyList.setString("associateProjectID", associateProjectID); // 关联项目, 如果为空白, 表示不关联
		PropertyListUtils.saveListToPropertyList("preArchives", preArchives, propertyList); // 归档前存档的ID集合
		propertyList.setEntityData("passwords", passwords); // 关于密码的定义
		propertyList.setInt("traceType", traceType); // 被跟踪信息
		propertyList.setLongArray("tracePersons", tracePersons);
		propertyList.setString("postscript", postscript); // 附言
		propertyList.setIntArray("operations", operations); // 删除、回退、转发、修改内容、归档权限
		propertyList.setEntityData("supervise", supervise); // 督办信息
		// flowID and memberID are written in the opposite order from load, which reads them by
		// key.
		propertyList.setLong("flowID", flowID);
		propertyList.setLong("memberID", memberID);
	}

}
