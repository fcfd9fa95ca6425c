/*
 * Collects every value a new or edited task sends: text, planned and actual times as strings,
 * several int codes, people lists, reminders, parent, project and source links, and attachment and
 * related-document lists. Primitive fields fall back to 0 or false when unset, while the boxed
 * Long and Integer fields stay null, so only the boxed ones can tell "not given" apart from a zero
 * value. No field is checked or derived from another here.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

/**
 * 新建/修改任务时提交的任务
 */
public class MTask extends MBaseVO {
	/**
	 * Fixed serialization id; changing it breaks reading back earlier serialized tasks.
	 */
	private static final long serialVersionUID = 1L;
	// 任务ID（新建时为0）
	private long taskId;
	// 标题
	private String title;
	// 内容
	private String content;
	// 计划开始时间
	private String plannedStartTime;
	// 计划结束时间
	private String plannedEndTime;
	// 实际开始时间
	private String actualStartTime;
	// 实际结束时间
	private String actualEndTime;
	// 是否全天
	private int fulltime;
	// 重要程度
	private int importantLevel;
	// 状态
	private int status;
	// 状态或进度是否有改动
	private boolean statusFlag;
	// 完成率（不带%）
	private String finishRate;
	// 负责人，逗号分隔
	private String managers;
	// 参与人
	private String participators;
	// 告知人
	private String inspectors;
	// 开始前提醒（分钟）
	private int remindStartTime;
	// 结束前提醒（分钟）
	private int remindEndTime;
	// 来源，如 edit
	private String from;
	// 权重
	private String weight;
	// 是否里程碑
	private int milestone;
	// 父任务ID
	private Long parentId;
	// 父任务标题
	private String parentTaskSubject;
	// 关联项目ID
	private Long projectId;
	// 项目阶段ID
	private Long projectPhaseId;
	// 任务来源ID
	private Long sourceId;
	// 来源类型
	private Integer sourceType;
	// 本地路径
	private String localPath;
	// 附件
	private List<MAttachmentParameter> attachmentList;
	// 关联文档
	private List<MAssociateDocumentParameter> associateList;

	/**
	 * Primitive long: an unset ID and a new task's ID both read as 0.
	 */
	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Times are plain strings; no format is parsed or checked, so callers must send the form the
	 * receiver expects.
	 */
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

	/**
	 * An int flag rather than a boolean; any value can be stored.
	 */
	public int getFulltime() {
		return fulltime;
	}

	public void setFulltime(int fulltime) {
		this.fulltime = fulltime;
	}

	public int getImportantLevel() {
		return importantLevel;
	}

	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Not set automatically when setStatus or setFinishRate runs; the caller must raise it after
	 * changing either.
	 */
	public boolean isStatusFlag() {
		return statusFlag;
	}

	public void setStatusFlag(boolean statusFlag) {
		this.statusFlag = statusFlag;
	}

	/**
	 * Text without the percent sign, for example "50" for half done; no range check keeps it
	 * within 0 to 100.
	 */
	public String getFinishRate() {
		return finishRate;
	}

	public void setFinishRate(String finishRate) {
		this.finishRate = finishRate;
	}

	/**
	 * Comma-separated IDs in one string, for example "1,2" for two managers; participators and
	 * inspectors are also plain strings and nothing here splits them.
	 */
	public String getManagers() {
		return managers;
	}

	public void setManagers(String managers) {
		this.managers = managers;
	}

	public String getParticipators() {
		return participators;
	}

	public void setParticipators(String participators) {
		this.participators = participators;
	}

	public String getInspectors() {
		return inspectors;
	}

	public void setInspectors(String inspectors) {
		this.inspectors = inspectors;
	}

	/**
	 * Minutes as an int; 0 when unset, which cannot be told apart from an explicit 0.
	 */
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

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * Kept as text, not a number; nothing here parses it.
	 */
	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Int flag like fulltime; defaults to 0.
	 */
	public int getMilestone() {
		return milestone;
	}

	public void setMilestone(int milestone) {
		this.milestone = milestone;
	}

	/**
	 * Boxed, so null can mean no parent given, distinct from 0.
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

	/**
	 * Null until set, like the other boxed IDs below.
	 */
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

	/**
	 * Boxed Integer; unboxing a null into an int here would throw NullPointerException.
	 */
	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * Returns the stored list reference; null until set, not an empty list.
	 */
	public List<MAttachmentParameter> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<MAttachmentParameter> attachmentList) {
		this.attachmentList = attachmentList;
	}

	/**
	 * Same as the attachment list: the stored reference, null until set.
	 */
	public List<MAssociateDocumentParameter> getAssociateList() {
		return associateList;
	}

	public void setAssociateList(List<MAssociateDocumentParameter> associateList) {
		this.associateList = associateList;
	}
}
