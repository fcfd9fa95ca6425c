/*
 * Extends the template list item with the full detail of a flow template. Loading and saving each
 * call the parent first and then handle this class's fields. Most fields are stored under a key
 * equal to the field name, while content goes through a helper that takes no key. Booleans are
 * stored as strings and nested objects go through getEntityData and setEntityData, so each nested
 * type needs a matching load and save for a template to round-trip.
 */
package com.rentedex.oainterface.mobile.flow.entity.template;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexPreArchive;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem;

import java.util.List;

/**
 * Full template detail. The fields of RentedexTemplateListItem are loaded and saved by the super
 * calls before the fields here.
 */
public class RentedexTemplate extends RentedexTemplateListItem {
	private String flowName;// 流程名称
	private int flowNameType;// 流程名称类型
	/**
	 * Saved as the string "true" or "false", not as a boolean; see the load and save methods.
	 */
	private boolean needChoosePerson;// 是否需要选人
	private List<RentedexAttachment> attachments;// 附件列表
	private List<RentedexFlowNodeItem> nodes;// 流程节点列表
	private List<RentedexAssociateDocument>  associateDocuments;// 关联文档
	private RentedexAssociateProject associateProject;//默认一个
	/**
	 * Saved and loaded separately from associateProject under its own key; nothing here keeps the
	 * two in step.
	 */
	private List<RentedexAssociateProject> associateProjects;//允许多个
	private int traceType;//跟踪类型
	private List<RentedexPerson>  tracePersons;
	private RentedexSupervise supervise;//默认没有督办信息
	private RentedexFlowPassword  password;
	private int importantLevel;//流程重要程度
	private List<RentedexPreArchive> preArchives;// 预归档列表
	private int flowLimited;//流程期限
	private String postscript;//附言
	private boolean canModifyFlow;//是否能够修改流程
	private RentedexContent content;
	/**
	 * Operation codes, copied as a whole with setIntArray and getIntArray under the key
	 * operations.
	 */
	private int[] operations;//操作权限
	/**
	 * A plain int with no set of constants defined here, saved and loaded under the key sendTag.
	 */
	private int sendTag;

	/**
	 * This runs after the RentedexTemplateListItem constructor, so these assignments are the last
	 * writes to fTypeName and fVersion.
	 */
	public RentedexTemplate() {
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public int getFlowNameType() {
		return flowNameType;
	}

	public void setFlowNameType(int flowNameType) {
		this.flowNameType = flowNameType;
	}

	public boolean isNeedChoosePerson() {
		return needChoosePerson;
	}

	public void setNeedChoosePerson(boolean needChoosePerson) {
		this.needChoosePerson = needChoosePerson;
	}

	public List<RentedexAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<RentedexAttachment> attachments) {
		this.attachments = attachments;
	}

	public List<RentedexFlowNodeItem> getNodes() {
		return nodes;
	}

	public void setNodes(List<RentedexFlowNodeItem> nodes) {
		this.nodes = nodes;
	}

	public List<RentedexAssociateDocument> getAssociateDocuments() {
		return associateDocuments;
	}

	public void setAssociateDocuments(
			List<RentedexAssociateDocument> associateDocuments) {
		this.associateDocuments = associateDocuments;
	}

	public RentedexAssociateProject getAssociateProject() {
		return associateProject;
	}

	public void setAssociateProject(RentedexAssociateProject associateProject) {
		this.associateProject = associateProject;
	}
	
	public List<RentedexAssociateProject> getAssociateProjects() {
		return associateProjects;
	}

	public void setAssociateProjects(List<RentedexAssociateProject> associateProjects) {
		this.associateProjects = associateProjects;
	}

	public int getTraceType() {
		return traceType;
	}

	public void setTraceType(int traceType) {
		this.traceType = traceType;
	}

	public List<RentedexPerson> getTracePersons() {
		return tracePersons;
	}

	public void setTracePersons(List<RentedexPerson> tracePersons) {
		this.tracePersons = tracePersons;
	}

	public RentedexSupervise getSupervise() {
		return supervise;
	}

	public void setSupervise(RentedexSupervise supervise) {
		this.supervise = supervise;
	}

	public RentedexFlowPassword getPassword() {
		return password;
	}

	public void setPassword(RentedexFlowPassword password) {
		this.password = password;
	}

	public int getImportantLevel() {
		return importantLevel;
	}

	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}

	public List<RentedexPreArchive> getPreArchives() {
		return preArchives;
	}

	public void setPreArchives(List<RentedexPreArchive> preArchives) {
		this.preArchives = preArchives;
	}

	public int getFlowLimited() {
		return flowLimited;
	}

	public void setFlowLimited(int flowLimited) {
		this.flowLimited = flowLimited;
	}

	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public boolean isCanModifyFlow() {
		return canModifyFlow;
	}

	public void setCanModifyFlow(boolean canModifyFlow) {
		this.canModifyFlow = canModifyFlow;
	}

	public RentedexContent getContent() {
		return content;
	}

	public void setContent(RentedexContent content) {
		this.content = content;
	}

	public int[] getOperations() {
		return operations;
	}

	public void setOperations(int[] operations) {
		this.operations = operations;
	}

	public int getSendTag() {
		return sendTag;
	}

	public void setSendTag(int sendTag) {
		this.sendTag = sendTag;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(list);
		// Stored as text. Boolean.valueOf returns true only for "true" in any letter case, so
		// "True" loads as true while "yes", "1" or a null string load as false.
		needChoosePerson=Boolean.valueOf(list.getString("needChoosePerson"));
		// No key is passed, because the helper decides where content sits in the list.
		// saveContentToPropertyList in the save method must use the same place.
		content=PropertyListUtils.loadContentFromPropertyList(list);
		attachments=PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, list);
		nodes=PropertyListUtils.loadListFromPropertyList("nodes", RentedexFlowNodeItem.class, list);
		associateDocuments=PropertyListUtils.loadListFromPropertyList("associateDocuments", RentedexAssociateDocument.class, list);
		associateProjects=PropertyListUtils.loadListFromPropertyList("associateProjects", RentedexAssociateProject.class, list);
		// The single project and the project list come from different keys and are read
		// independently of each other.
		associateProject=list.getEntityData("associateProject", RentedexAssociateProject.class);
		supervise=list.getEntityData("supervise", RentedexSupervise.class);
		password=list.getEntityData("password", RentedexFlowPassword.class);
		// importantLevel, flowLimited and traceType are primitive ints, so unlike the list and
		// entity fields they cannot stay null after loading.
		importantLevel=list.getInt("importantLevel");
		preArchives=PropertyListUtils.loadListFromPropertyList("preArchives", RentedexPreArchive.class, list);
		flowLimited=list.getInt("flowLimited");
		traceType=list.getInt("traceType");
		tracePersons=PropertyListUtils.loadListFromPropertyList("tracePersons", RentedexPerson.class, list);
		postscript=list.getString("postscript");
		canModifyFlow=Boolean.valueOf(list.getString("canModifyFlow"));
		// An int array rather than a list, so it skips PropertyListUtils and goes straight through
		// the PropertyList.
		operations = list.getIntArray("operations");
		flowName = list.getString("flowName");
		flowNameType = list.getInt("flowNameType");
		// sendTag is read last. A new field needs a read here and a matching write in the save
		// method under the same key.
		sendTag=list.getInt("sendTag");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(list);
		// String.valueOf turns the flag into "true" or "false", which the load maps back to the
		// same value. For example, false is saved as "false" and read back as false.
		list.setString("needChoosePerson", String.valueOf(needChoosePerson));
		PropertyListUtils.saveContentToPropertyList(content, list);
		PropertyListUtils.saveListToPropertyList("attachments", attachments, list);
		PropertyListUtils.saveListToPropertyList("nodes", nodes, list);
		PropertyListUtils.saveListToPropertyList("associateDocuments", associateDocuments, list);
		// The lists are written in a different order from the load. Each is written under its own
		// key and the load fetches values by key, so the order does not have to match.
		PropertyListUtils.saveListToPropertyList("associateProjects", associateProjects, list);
		PropertyListUtils.saveListToPropertyList("preArchives", preArchives, list);
		PropertyListUtils.saveListToPropertyList("tracePersons", tracePersons, list);
		// Nested entities are written after the lists. Their key names must stay equal to the ones
		// read in the load for a template to round-trip.
		list.setEntityData("associateProject", associateProject);
		list.setEntityData("supervise", supervise);
		list.setEntityData("password", password);
		list.setInt("importantLevel", importantLevel);
		list.setInt("flowLimited", flowLimited);
		list.setInt("traceType", traceType);
		list.setString("postscript", postscript);
		list.setString("canModifyFlow", String.valueOf(canModifyFlow));
		list.setIntArray("operations", operations);
		list.setString("flowName", flowName);
		list.setInt("flowNameType", flowNameType);
		list.setInt("sendTag", sendTag);
	}

}
