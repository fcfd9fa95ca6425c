/*
 * Holds the summary of one archive entry as shown in a list: ids, title, size, creator and
 * timestamps, recommendation details, flags and counts. Every accessor just reads or writes its
 * field with no validation. Numeric fields read 0 and strings null until set, except
 * officeEncryptType, which starts at 1. MArchive builds on it to add attachments, content and
 * borrowing details.
 */
package com.rentedex.apps.m1.archive.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Date;

public class MArchiveListItem extends MBaseVO {
    /**
     * Primitive ids, so a missing id reads as 0 rather than null.
     */
    private long archiveID;
    private int folderType;
    private int type;
    private String title;
    private long size;
    private long creatorID;
    private String creatorName;
    /**
     * createTime and modifyTime are held as Strings, whereas recommendTime is a Date; the class
     * does no parsing or formatting, so the text is whatever the caller supplied.
     */
    private String createTime;
    private String modifyTime;
    
    private long recommendUserId; //推荐人id 
    private String recommendUserName; //推荐人名称
    private Date recommendTime;  //推荐时间
    
    private String description; //文档说明
    
    private long sourceID;
    private long affairID;
    
    private String verifyCode;
    
    private boolean link; //是否链接
    
    private int childrenFileNum; //文件夹下文件数
    
    /**
     * Starts at 1 rather than the int default 0, so an entry whose encryption type is never set
     * reads as built-in encryption, not as unencrypted.
     */
    private int officeEncryptType = 1; //office加密方式: 0, 不加密; 1 内置加密; 2 禁止下载打印
    
    private int permission;
    
    /**
     * A stored flag, not derived from any list; in MArchive it is not kept in step with
     * attachmentList, so the two can disagree unless the code filling them sets both.
     */
    private boolean hasAttachments;
    
    /**
     * Tested as nonzero rather than as equal to 1, so a stored value of 3 still means collected.
     */
    private int collectCount; //是否收藏 0为未收藏，其他为已收藏
    
    private int recommendCount; //推荐的文档数量(群组部门文档数量)
    
    private String frTypeName;
    
    private String pathString; //路径
    
    private String projectTypeId;
    
    public boolean isLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public long getArchiveID() {
        return archiveID;
    }

    public void setArchiveID(long archiveID) {
        this.archiveID = archiveID;
    }

    public int getFolderType() {
        return folderType;
    }

    public void setFolderType(int folderType) {
        this.folderType = folderType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(long creatorID) {
        this.creatorID = creatorID;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getSourceID() {
        return sourceID;
    }

    public void setSourceID(long sourceID) {
        this.sourceID = sourceID;
    }

    public long getAffairID() {
        return affairID;
    }

    public void setAffairID(long affairID) {
        this.affairID = affairID;
    }

    public int getChildrenFileNum() {
        return childrenFileNum;
    }

    public void setChildrenFileNum(int childrenFileNum) {
        this.childrenFileNum = childrenFileNum;
    }
    
    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    /**
     * Under JavaBeans naming, the is prefix on this boolean getter maps to a property named
     * hasAttachments, so tools that bind by getter name see that name.
     */
    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }
    
    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }
    
    public String getFrTypeName() {
		return frTypeName;
	}

	public void setFrTypeName(String frTypeName) {
		this.frTypeName = frTypeName;
	}
	
	public String getPathString() {
		return pathString;
	}

	public void setPathString(String pathString) {
		this.pathString = pathString;
	}

	public int getRecommendCount() {
		return recommendCount;
	}

	public void setRecommendCount(int recommendCount) {
		this.recommendCount = recommendCount;
	}

	public long getRecommendUserId() {
		return recommendUserId;
	}

	public void setRecommendUserId(long recommendUserId) {
		this.recommendUserId = recommendUserId;
	}

	/**
	 * Returns the stored mutable Date itself, so changes made to it alter this entry.
	 */
	public Date getRecommendTime() {
		return recommendTime;
	}

	public void setRecommendTime(Date recommendTime) {
		this.recommendTime = recommendTime;
	}

	public String getRecommendUserName() {
		return recommendUserName;
	}

	public void setRecommendUserName(String recommendUserName) {
		this.recommendUserName = recommendUserName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getOfficeEncryptType() {
		return officeEncryptType;
	}

	/**
	 * Accepts any int; the 0, 1, 2 scheme is not enforced, so any other value is stored as given.
	 */
	public void setOfficeEncryptType(int officeEncryptType) {
		this.officeEncryptType = officeEncryptType;
	}

	public String getProjectTypeId() {
		return projectTypeId;
	}

	public void setProjectTypeId(String projectTypeId) {
		this.projectTypeId = projectTypeId;
	}
}
