/*
 * Extends the edoc list row into a full summary. It adds body content, attachments, associated
 * documents, a paged opinion list, the current node, member and user, handling and doc-mark flags,
 * and a free-form string map of extra attributes. All properties are plain, with no validation.
 * Only extAttr has extra handling: addExtAttr rebuilds the map when it has been set to null.
 * supportHandle starts true and extAttr starts as an empty HashMap; every other field declared
 * here starts at its Java default.
 */
package com.rentedex.apps.m1.edoc.vo;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MEdocSummary extends MEdocListItem
{
    private MContent content; // 正文信息

    private List<MAttachment> attachmentList; // 附件

    private List<MAssociateDocument> associateDocumentList;// 关联文档

    private boolean hasOpinionControl; // 意见预控

    /**
     * Starts true, so handling is allowed unless a setter turns it off.
     */
    private boolean supportHandle = true; // 是否支持处理

    private String  cannotSubmitMessage;// 不支持处理提示语

    private MPageData<MOpinion> opinionList; // 意见列表

    private boolean overdue;

    private MOpinion zcdbOpinion; // 转存待办意见

    private List<MSupplementInfo> supplementInfoList;// 附言截图数据等

    /**
     * Primitive long, so an unset member reads as 0.
     */
    private long currentMemberID; // 当前用户

    /**
     * The node ID is a String, unlike the numeric member ID above.
     */
    private String currentNodeID;// 当前节点标识

    private MNodePermission currentNodePermission; // 当前节点权限

    private MChooseOrg currentUser; // 当前用户

    private String bindOpinionCtr; // 绑定意见预控的属性名称

    private boolean docMarkOccupied; // 文号是否占用

    private boolean nullDocMark; // 是否无文号

    private boolean notShowEdocForm; // 当前节点权限是否不显示表单

    private String showMessage; // 提示信息

    /**
     * Starts as an empty map, so getExtAttr and addExtAttr work without setup. setExtAttr can
     * still replace it, including with null.
     */
    private Map<String, String> extAttr = new HashMap<String, String>();

    public String getCannotSubmitMessage()
    {
        return cannotSubmitMessage;
    }

    public void setCannotSubmitMessage(String cannotSubmitMessage)
    {
        this.cannotSubmitMessage = cannotSubmitMessage;
    }

    public boolean isNullDocMark()
    {
        return nullDocMark;
    }

    public void setNullDocMark(boolean nullDocMark)
    {
        this.nullDocMark = nullDocMark;
    }

    public boolean isDocMarkOccupied()
    {
        return docMarkOccupied;
    }

    public void setDocMarkOccupied(boolean docMarkOccupied)
    {
        this.docMarkOccupied = docMarkOccupied;
    }

    public boolean isNotShowEdocForm()
    {
        return notShowEdocForm;
    }

    public void setNotShowEdocForm(boolean notShowEdocForm)
    {
        this.notShowEdocForm = notShowEdocForm;
    }

    public String getShowMessage()
    {
        return showMessage;
    }

    public void setShowMessage(String showMessage)
    {
        this.showMessage = showMessage;
    }

    public MOpinion getZcdbOpinion()
    {
        return zcdbOpinion;
    }

    public void setZcdbOpinion(MOpinion zcdbOpinion)
    {
        this.zcdbOpinion = zcdbOpinion;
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

    public MContent getContent()
    {
        return content;
    }

    public void setContent(MContent content)
    {
        this.content = content;
    }

    public List<MAttachment> getAttachmentList()
    {
        return attachmentList;
    }

    public void setAttachmentList(List<MAttachment> attachmentList)
    {
        this.attachmentList = attachmentList;
    }

    public List<MAssociateDocument> getAssociateDocumentList()
    {
        return associateDocumentList;
    }

    public void setAssociateDocumentList(List<MAssociateDocument> associateDocumentList)
    {
        this.associateDocumentList = associateDocumentList;
    }

    public List<MSupplementInfo> getSupplementInfoList()
    {
        return supplementInfoList;
    }

    public void setSupplementInfoList(List<MSupplementInfo> supplementInfoList)
    {
        this.supplementInfoList = supplementInfoList;
    }

    public boolean isHasOpinionControl()
    {
        return hasOpinionControl;
    }

    public void setHasOpinionControl(boolean hasOpinionControl)
    {
        this.hasOpinionControl = hasOpinionControl;
    }

    public boolean isSupportHandle()
    {
        return supportHandle;
    }

    /**
     * Setting false overrides the default true. Nothing here checks that cannotSubmitMessage is
     * filled in at the same time.
     */
    public void setSupportHandle(boolean supportHandle)
    {
        this.supportHandle = supportHandle;
    }

    public MPageData<MOpinion> getOpinionList()
    {
        return opinionList;
    }

    public void setOpinionList(MPageData<MOpinion> opinionList)
    {
        this.opinionList = opinionList;
    }

    public boolean isOverdue()
    {
        return overdue;
    }

    public void setOverdue(boolean overdue)
    {
        this.overdue = overdue;
    }

    public MNodePermission getCurrentNodePermission()
    {
        return currentNodePermission;
    }

    public void setCurrentNodePermission(MNodePermission currentNodePermission)
    {
        this.currentNodePermission = currentNodePermission;
    }

    public MChooseOrg getCurrentUser()
    {
        return currentUser;
    }

    public void setCurrentUser(MChooseOrg currentUser)
    {
        this.currentUser = currentUser;
    }

    public String getBindOpinionCtr()
    {
        return bindOpinionCtr;
    }

    public void setBindOpinionCtr(String bindOpinionCtr)
    {
        this.bindOpinionCtr = bindOpinionCtr;
    }

    /**
     * Returns the live map, so puts made by the caller change this object's attributes, and the
     * result may be null after setExtAttr(null).
     */
    public Map<String, String> getExtAttr()
    {
        return extAttr;
    }

    /**
     * Replaces the whole map by reference. Null is allowed, and addExtAttr recovers from it.
     */
    public void setExtAttr(Map<String, String> extAttr)
    {
        this.extAttr = extAttr;
    }

    /**
     * Adds or overwrites one attribute, because a map keeps one value per key. For example, adding
     * ("a","1") then ("a","2") leaves the single entry a=2.
     */
    public void addExtAttr(String key, String value)
    {
        // Rebuilds the map if setExtAttr was given null, so the put below never hits a null
        // reference.
        if (this.extAttr == null)
        {
            this.extAttr = new HashMap<String, String>();
        }
        this.extAttr.put(key, value);
    }

}
