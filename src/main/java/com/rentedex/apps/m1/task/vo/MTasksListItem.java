/*
 * Holds one row of a task list as a plain bean, with one getter and one setter per field and no
 * logic between them. Display values such as weight, finish rate, managers and due date are kept
 * as strings. Status, counts and priority are ints. Permission codes and member icons are lists
 * held by reference.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

import java.util.List;

/**
 * 任务list条目对象.
 */
public class MTasksListItem extends MBaseVO {
	
	/**
	 * Java serialization uses this as the class version, so changing it makes instances serialized
	 * earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1954133570035020039L;
	
	/**
	 * 任务ID.
	 */
    private long taskId;
    /**
     * 任务标题.
     */
    private String title;
    /**
     * 权重.
     */
    private String weight;
    /**
     * 完成比例.
     */
    private String finishRate;
    /**
     * 负责人.
     */
    private String managers;
    /**
     * 参与人.
     */
    private String participators;
    /**
     * 截止日期.
     */
    private String plannedEndTime;
    /**
     * 任务状态.
     */
    private int status;
    /**
     * 是否逾期：true逾期、false正常.
     */
    private boolean overdueFlag = false;
    /**
     * 任务动作及查看权限.
     */
    private List<Integer> right;
    /**
     * 成员头像列表.
     */
    private List<MMemberIcon> members;
    /**
     * 回复数.
     */
    private int replyCount;
    /**
     * 附件数.
     */
    private int attachmentsCount;
    /**
     * 关联文档数.
     */
    private int associateDocumentsCount;
    /**
     * 是否有附件：true有、false没.
     */
    private boolean hasAttachments;
    /**
     * 优先级，默认为1.
     */
    private int importantLevel=1;
    /**
     * 任务优先级文本.
     */
    private String importantLevelText;

	/**
	 * overdueFlag starts false and is never derived from plannedEndTime here, so whoever fills the
	 * item must compute and set it.
	 */
	public boolean isOverdueFlag() {
		return overdueFlag;
	}
	public void setOverdueFlag(boolean overdueFlag) {
		this.overdueFlag = overdueFlag;
	}
	/**
	 * The setter keeps the caller's list and the getter returns that same list, so editing
	 * permission codes through either reference changes this item.
	 */
	public List<Integer> getRight() {
		return right;
	}
	public void setRight(List<Integer> right) {
		this.right = right;
	}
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
	/**
	 * hasAttachments is independent of attachmentsCount: setting a count of 3 leaves the flag
	 * false unless setHasAttachments(true) is also called.
	 */
	public boolean isHasAttachments() {
		return hasAttachments;
	}
	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}

	public String getPlannedEndTime() {
		return plannedEndTime;
	}
	public void setPlannedEndTime(String plannedEndTime) {
		this.plannedEndTime = plannedEndTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getAttachmentsCount() {
		return attachmentsCount;
	}
	public void setAttachmentsCount(int attachmentsCount) {
		this.attachmentsCount = attachmentsCount;
	}
	public int getAssociateDocumentsCount() {
		return associateDocumentsCount;
	}
	public void setAssociateDocumentsCount(int associateDocumentsCount) {
		this.associateDocumentsCount = associateDocumentsCount;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public List<MMemberIcon> getMembers() {
		return members;
	}
	public void setMembers(List<MMemberIcon> members) {
		this.members = members;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Weight and finishRate are opaque strings with no parsing or range check, so any format the
	 * producer uses passes through unchanged.
	 */
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getFinishRate() {
		return finishRate;
	}
	public void setFinishRate(String finishRate) {
		this.finishRate = finishRate;
	}
	public long getTaskId() {
		return taskId;
	}
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	/**
	 * importantLevel starts at 1, so an item built without this setter reports level 1 rather than
	 * 0, and importantLevelText is not updated to match.
	 */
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
	
}
