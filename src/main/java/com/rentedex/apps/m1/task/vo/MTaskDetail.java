/*
 * Carries the full view of one task: schedule times as strings, people as id strings, name strings
 * and member lists, hierarchy data, status and risk values, and paged comments and feedback. Every
 * member is a field with plain accessors and no method computes or validates anything. Whoever
 * fills it must keep paired fields consistent, such as ids with names and has-flags with lists. It
 * nests pages of MTaskComment and MTaskFeedback through MPageData, so one object can hold a task
 * together with its discussion.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

import java.util.List;

public class MTaskDetail extends MBaseVO {

	private static final long serialVersionUID = 5808686858728256335L;
	/**
	 * Primitive long, so an unset id reads as 0 rather than null; projectId and parentId are boxed
	 * and can be null.
	 */
	private long taskId;
	private String subject;
	/**
	 * Times are kept as preformatted strings; nothing here parses them or checks that start comes
	 * before end.
	 */
	private String plannedStartTime;
	private String plannedEndTime;
	/**
	 * The parent task's planned window, held beside this task's own; nothing here checks that this
	 * task's window lies inside it.
	 */
	private String parentPlannedStartTime;
	private String parentPlannedEndTime;
    /**
     * Boxed, so it is null until set; projectPhaseId and the source fields further down behave the
     * same way.
     */
    private Long projectId;

	/**
	 * A numeric level paired with a display text; the two are set separately and can disagree.
	 */
	private int importantLevel;
	private String importantLevelText;
	private int status;
	/**
	 * The completion rate is a string, not a number, so callers must parse it before doing
	 * arithmetic.
	 */
	private String finishRate;
	/**
	 * managers holds the id form and managerNames the display form; managersList holds the same
	 * people as member objects, and all three are set independently.
	 */
	private String managers;
	private String managerNames;
	/**
	 * Reminder settings as ints with matching text fields; what the ints mean is not defined in
	 * this class.
	 */
	private int remindStartTime;
	private int remindEndTime;
	private String remindStartTimeText;
	private String remindEndTimeText;
	/**
	 * The creator as a primitive id that defaults to 0, plus a separately set name.
	 */
	private long createUser;
	private String createUserName;
	/**
	 * Starts at -1 rather than null, unlike the other boxed ids; setParentId can still store null,
	 * so readers may see -1 or null when no id was assigned.
	 */
	private Long parentId = -1L;
	private String parentTaskSubject;
	/**
	 * Position and path of the task in its hierarchy, stored exactly as given.
	 */
	private int taskIndex;
	private String logicalPath;
	/**
	 * Planned and actual task times as strings, with no parsing here.
	 */
	private String plannedTaskTime;
	private String actualTaskTime;
	private int riskLevel;
	private String actualStartTime;
	private String actualEndTime;
	/**
	 * An int, not a boolean; the values it takes are not defined here.
	 */
	private int milestone;
	private String content;
	/**
	 * ischild and haschild are separate flags; nothing ties them to parentId or to any list of
	 * children.
	 */
	private boolean ischild;
	private boolean haschild;
	/**
	 * Participators and inspectors follow the same pattern as managers: an id string plus a name
	 * string.
	 */
	private String participators;
	private String participatorsName;
	private String inspectors;
	private String inspectorsName;
	private boolean ishidden;
	private String weight;
	private boolean disable;
	private String projectName;
	private int fulltime;
    private Long projectPhaseId;
	private Long sourceId;	//任务来源
	private String	sourceName;	//任务来源名称
	private Integer sourceType;	//来源类型
	private boolean isOverdue = false;//任务是否是超过已完成日期
    private boolean hasAttachments = false;
    private boolean hasAssociateDocuments = false;
    /**
     * Package-private with no initializer, so comments and feedback are null until set, not empty
     * pages.
     */
    MPageData<MTaskComment> mTaskComments;
    MPageData<MTaskFeedback> mTaskFeedbacks;
    
    /**
     * Member-object forms of managers, participators and inspectors; each is null until set.
     */
    private List<MTaskChooseMember> managersList;
    private List<MTaskChooseMember> participatorsList;
    private List<MTaskChooseMember> inspectorsList;
    /**
     * Integer codes held exactly as given; their meaning is not defined in this class.
     */
    private List<Integer> right;

    /**
     * These lists and the two has-flags are separate; setting one never updates the other.
     */
    private List<MAttachment> attachmentList;
    private List<MAssociateDocument> associateDocumentList;
    
    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<MTaskChooseMember> getManagersList() {
		return managersList;
	}

	public void setManagersList(List<MTaskChooseMember> managersList) {
		this.managersList = managersList;
	}

	public List<MTaskChooseMember> getParticipatorsList() {
		return participatorsList;
	}

	public void setParticipatorsList(List<MTaskChooseMember> participatorsList) {
		this.participatorsList = participatorsList;
	}

	public List<MTaskChooseMember> getInspectorsList() {
		return inspectorsList;
	}

	public void setInspectorsList(List<MTaskChooseMember> inspectorsList) {
		this.inspectorsList = inspectorsList;
	}

	public List<Integer> getRight() {
		return right;
	}

	public void setRight(List<Integer> right) {
		this.right = right;
	}

	public List<MAttachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<MAttachment> attachmentList) {
		this.attachmentList = attachmentList;
	}

	public List<MAssociateDocument> getAssociateDocumentList() {
		return associateDocumentList;
	}

	public void setAssociateDocumentList(List<MAssociateDocument> associateDocumentList) {
		this.associateDocumentList = associateDocumentList;
	}

	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}

	public boolean isHasAssociateDocuments() {
		return hasAssociateDocuments;
	}

	public void setHasAssociateDocuments(boolean hasAssociateDocuments) {
		this.hasAssociateDocuments = hasAssociateDocuments;
	}

	/**
	 * Returns the held page object itself, which may be null.
	 */
	public MPageData<MTaskComment> getmTaskComments() {
		return mTaskComments;
	}

	public void setmTaskComments(MPageData<MTaskComment> mTaskComments) {
		this.mTaskComments = mTaskComments;
	}

	public int getTaskIndex() {
		return taskIndex;
	}

	public void setTaskIndex(int taskIndex) {
		this.taskIndex = taskIndex;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPlannedStartTime() {
		return plannedStartTime;
	}

	public void setPlannedStartTime(String plannedStartTime) {
		this.plannedStartTime = plannedStartTime;
	}

	public String getPlannedEndTime() {
		return plannedEndTime;
	}

	public void setPlannedEndTime(String plannedEndTime) {
		this.plannedEndTime = plannedEndTime;
	}
	

	public String getParentPlannedStartTime() {
		return parentPlannedStartTime;
	}

	public void setParentPlannedStartTime(String parentPlannedStartTime) {
		this.parentPlannedStartTime = parentPlannedStartTime;
	}

	public String getParentPlannedEndTime() {
		return parentPlannedEndTime;
	}

	public void setParentPlannedEndTime(String parentPlannedEndTime) {
		this.parentPlannedEndTime = parentPlannedEndTime;
	}

	public int getImportantLevel() {
		return importantLevel;
	}

	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}

	public String getImportantLevelText() {
		return importantLevelText;
	}

	public void setImportantLevelText(String importantLevelText) {
		this.importantLevelText = importantLevelText;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFinishRate() {
		return finishRate;
	}

	public void setFinishRate(String finishRate) {
		this.finishRate = finishRate;
	}

	public String getManagers() {
		return managers;
	}

	public void setManagers(String managers) {
		this.managers = managers;
	}

	public String getManagerNames() {
		return managerNames;
	}

	public void setManagerNames(String managerNames) {
		this.managerNames = managerNames;
	}

	public int getRemindStartTime() {
		return remindStartTime;
	}

	public void setRemindStartTime(int remindStartTime) {
		this.remindStartTime = remindStartTime;
	}

	public int getRemindEndTime() {
		return remindEndTime;
	}

	public void setRemindEndTime(int remindEndTime) {
		this.remindEndTime = remindEndTime;
	}

	public String getRemindStartTimeText() {
		return remindStartTimeText;
	}

	public void setRemindStartTimeText(String remindStartTimeText) {
		this.remindStartTimeText = remindStartTimeText;
	}

	public String getRemindEndTimeText() {
		return remindEndTimeText;
	}

	public void setRemindEndTimeText(String remindEndTimeText) {
		this.remindEndTimeText = remindEndTimeText;
	}

	public long getCreateUser() {
		return createUser;
	}

	public void setCreateUser(long createUser) {
		this.createUser = createUser;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	/**
	 * May return -1 (the default), null, or an assigned id.
	 */
	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getParentTaskSubject() {
		return parentTaskSubject;
	}

	public void setParentTaskSubject(String parentTaskSubject) {
		this.parentTaskSubject = parentTaskSubject;
	}

	public String getLogicalPath() {
		return logicalPath;
	}

	public void setLogicalPath(String logicalPath) {
		this.logicalPath = logicalPath;
	}

	public String getPlannedTaskTime() {
		return plannedTaskTime;
	}

	public void setPlannedTaskTime(String plannedTaskTime) {
		this.plannedTaskTime = plannedTaskTime;
	}

	public String getActualTaskTime() {
		return actualTaskTime;
	}

	public void setActualTaskTime(String actualTaskTime) {
		this.actualTaskTime = actualTaskTime;
	}

	public int getRiskLevel() {
		return riskLevel;
	}

	public void setRiskLevel(int riskLevel) {
		this.riskLevel = riskLevel;
	}

	public String getActualStartTime() {
		return actualStartTime;
	}

	public void setActualStartTime(String actualStartTime) {
		this.actualStartTime = actualStartTime;
	}

	public String getActualEndTime() {
		return actualEndTime;
	}

	public void setActualEndTime(String actualEndTime) {
		this.actualEndTime = actualEndTime;
	}

	public int getMilestone() {
		return milestone;
	}

	public void setMilestone(int milestone) {
		this.milestone = milestone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isIschild() {
		return ischild;
	}

	public void setIschild(boolean ischild) {
		this.ischild = ischild;
	}
	
	public boolean isHaschild() {
		return haschild;
	}

	public void setHaschild(boolean haschild) {
		this.haschild = haschild;
	}

	public String getParticipators() {
		return participators;
	}

	public void setParticipators(String participators) {
		this.participators = participators;
	}

	public String getParticipatorsName() {
		return participatorsName;
	}

	public void setParticipatorsName(String participatorsName) {
		this.participatorsName = participatorsName;
	}

	public String getInspectors() {
		return inspectors;
	}

	public void setInspectors(String inspectors) {
		this.inspectors = inspectors;
	}

	public String getInspectorsName() {
		return inspectorsName;
	}

	public void setInspectorsName(String inspectorsName) {
		this.inspectorsName = inspectorsName;
	}

	public boolean isIshidden() {
		return ishidden;
	}

	public void setIshidden(boolean ishidden) {
		this.ishidden = ishidden;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	public int getFulltime() {
		return fulltime;
	}

	public void setFulltime(int fulltime) {
		this.fulltime = fulltime;
	}
	
	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getProjectPhaseId() {
		return projectPhaseId;
	}

	public void setProjectPhaseId(Long projectPhaseId) {
		this.projectPhaseId = projectPhaseId;
	}
	
	public Long getSourceId() {
		return sourceId;
	}

	public void setSourceId(Long sourceId) {
		this.sourceId = sourceId;
	}
	
	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * Under JavaBeans naming this getter exposes a property called isOverdue, while setOverdue
	 * below pairs with one called overdue.
	 */
	public boolean getIsOverdue() {
		return isOverdue;
	}

	/**
	 * Writes the same field as setOverdue.
	 */
	public void setIsOverdue(boolean isOverdue) {
		this.isOverdue = isOverdue;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public MPageData<MTaskFeedback> getmTaskFeedbacks() {
		return mTaskFeedbacks;
	}

	public void setmTaskFeedbacks(MPageData<MTaskFeedback> mTaskFeedbacks) {
		this.mTaskFeedbacks = mTaskFeedbacks;
	}

	/**
	 * A second setter for the same isOverdue flag; whichever of the two setters runs last decides
	 * the value.
	 */
	public void setOverdue(boolean isOverdue) {
		this.isOverdue = isOverdue;
	}
}
