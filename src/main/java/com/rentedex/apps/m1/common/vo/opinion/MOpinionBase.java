/*
 * Holds the fields every opinion shares: the affair and module it belongs to, who started it and
 * their icon, the text, date and attachments, its place in a reply tree through level and path,
 * proxy details, and praise state. The class is a plain holder: each getter returns what its
 * setter last stored, and no field is checked or derived from another. Subclasses such as MOpinion
 * add reply data on top.
 */
package com.rentedex.apps.m1.common.vo.opinion;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

import java.util.List;

/**
 * [描述]：意见基类
 */
public class MOpinionBase extends MBaseVO {

    /**
     * IDs are primitive longs, so an ID that was never set reads 0 rather than null.
     */
    private long                     affairID;         //事项ID
    private long                     moduleID;         //所属模块ID
    private int                      moduleType;       //所属模块类型
    private long                     startMemberID;    //发起人ID
    private String                   startMemberName;  //发起人名称
    private MMemberIcon              icon; //发起人的头像

    private long                     opinionID;        //意见ID
    private String                   content;          //意见内容
    private boolean                  hidden;           //是否隐藏
    /**
     * Kept as a preformatted string that this class neither parses nor formats, unlike
     * MSupplementInfo, which holds a Date.
     */
    private String                   createDate;       //创建时间
    /**
     * The lists stay null until set, and the getters return the stored list object itself, so a
     * caller's edits show through here.
     */
    private List<MAttachment>          attachmentList;    //附件
    private List<MAssociateDocument> associateDocumentList;     //关联文档
    /**
     * Defaults to empty rather than null, so reading it before any set yields an empty string.
     */
    private String                   fromInfo = "";  // 暂时仅供非XX使用 数据格式如下 来自：<span style="color:green">XX</span>\n<span style="color:#999999">其他</span>"

    /**
     * Stored apart from path, and nothing here checks that the level matches the number of
     * segments in path.
     */
    private int                      opinionLevel;     //        意见所处的层级，是父亲意见还是子意见，从0开始
    private boolean                  showHiddenStyle;  //意见列表样式是否显示隐藏文件夹背景色，为false表示不显示

    /**
     * Null unless a caller sets it, while isPorxy holds the matching flag separately.
     */
    private String                   proxyName;//代理人(当被"代理"时，才有值)
    private boolean                  isPorxy;//		是否代理意见
    /**
     * Kept as a plain string, and nothing in this class splits or validates the dot-separated IDs.
     */
    private String                   path;// 逻辑路径,样式如  124.1455.2427

    private String                   praiseUserNames;//	点赞用户

    private boolean                  praiseStatus;//	点赞状态
    /**
     * Not derived from praiseUserNames: the two are set separately and can disagree unless callers
     * keep them in step.
     */
    private int                      praiseNumber  = 0;//	点赞数

    /**
     * Defaults to false, so the praise bar stays off unless a caller turns it on.
     */
    private boolean                  praiseSummary = false;//	是否显示点赞条

    public boolean isPraiseSummary() {
		return praiseSummary;
	}
	public void setPraiseSummary(boolean praiseSummary) {
		this.praiseSummary = praiseSummary;
	}
	public int getPraiseNumber() {
		return praiseNumber;
	}
	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}
	public String getPraiseUserNames() {
		return praiseUserNames;
	}
	public void setPraiseUserNames(String praiseUserNames) {
		this.praiseUserNames = praiseUserNames;
	}
	public String getFromInfo() {
        return fromInfo;
    }
    public void setFromInfo(String fromInfo) {
        this.fromInfo = fromInfo;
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

    public String getStartMemberName() {
        return startMemberName;
    }
    public void setStartMemberName(String startMemberName) {
        this.startMemberName = startMemberName;
    }
    public long getStartMemberID() {
        return startMemberID;
    }
    public void setStartMemberID(long startMemberID) {
        this.startMemberID = startMemberID;
    }
    public long getAffairID() {
        return affairID;
    }
    public void setAffairID(long affairID) {
        this.affairID = affairID;
    }
    public long getModuleID() {
        return moduleID;
    }
    public void setModuleID(long moduleID) {
        this.moduleID = moduleID;
    }
    public int getModuleType() {
        return moduleType;
    }
    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
    public long getOpinionID() {
        return opinionID;
    }
    public void setOpinionID(long opinionID) {
        this.opinionID = opinionID;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public boolean isHidden() {
        return hidden;
    }
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getCreateDate() {
        return createDate;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getProxyName() {
        return proxyName;
    }
    public void setProxyName(String proxyName) {
        this.proxyName = proxyName;
    }
    /**
     * The getter isPorxy and the setter setPorxy make the bean property name porxy, which matters
     * to any JavaBeans-based mapper reading this object.
     */
    public boolean isPorxy() {
        return isPorxy;
    }
    public void setPorxy(boolean isPorxy) {
        this.isPorxy = isPorxy;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public int getOpinionLevel() {
        return opinionLevel;
    }
    public void setOpinionLevel(int opinionLevel) {
        this.opinionLevel = opinionLevel;
    }
    public boolean isShowHiddenStyle() {
        return showHiddenStyle;
    }
    public void setShowHiddenStyle(boolean showHiddenStyle) {
        this.showHiddenStyle = showHiddenStyle;
    }

    public MMemberIcon getIcon() {
        return icon;
    }
    public void setIcon(MMemberIcon icon) {
        this.icon = icon;
    }
	public boolean isPraiseStatus() {
		return praiseStatus;
	}
	public void setPraiseStatus(boolean praiseStatus) {
		this.praiseStatus = praiseStatus;
	}


}
