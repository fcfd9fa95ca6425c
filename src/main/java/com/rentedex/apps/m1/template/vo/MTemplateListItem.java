/*
 * Holds one row of a template list, where the row is either a folder or a template as itemType
 * tells. The row also carries its form, where it sits in the folder tree, what kind of template it
 * is, whether it has a flow, how many children it has and when it last changed. It is a plain
 * bean: setters store values and getters return them, with no checks or conversions. The integer
 * codes declared at the top give the meaning of itemType, templateType and templateFlowType.
 */
package com.rentedex.apps.m1.template.vo;

import com.rentedex.apps.m1.common.vo.MListItem;

public class MTemplateListItem extends MListItem {
    
    //模板类型 1:公用模板 2:我的模板 3：单位共享 4：集团共享
    public static final int C_iTemplateType_System			= 1;
    /**
     * The numbers 1 to 4 pair in order with the four kinds named in the comment above, and they
     * are the values expected in templateType.
     */
    public static final int C_iTemplateType_Flow      		= 2;
    public static final int C_iTemplateType_format    		= 3;
    public static final int C_iTemplateType_Collaboration	= 4;
    
    //模板中是否有流程 1:有 2:无
    public static final int C_iTemplateFlowType_HavaFlow = 1;
    /**
     * These are the values for templateFlowType; there is no code 0, so an unset field reads 0 and
     * matches neither.
     */
    public static final int C_iTemplateFlowType_NOFlow   = 2;
    
    //模板条目类型 1:文件夹 2:模板
    public static int C_iTemplateItemType_Folder   = 1;
    /**
     * These two are static but not final, so they are not compile-time constants, cannot be used
     * as switch case labels and can be reassigned by any code; while they keep their values,
     * itemType holds 1 for a folder and 2 for a template.
     */
    public static int C_iTemplateItemType_Template = 2;
    
    //是否有新的模板
    private boolean hasRedTemplate = false;
    
    //模板Id
    private long templateID;
    
    //模板名称
    private String templateName;
    
    //模板条目类型
    private int itemType;
    
    //表单ID
    private long formID;
    
    //表单名称
    private String formName;
    
    //父文件夹Id
    private long parentFolderID;
    
    //所属文件夹Id
    private long belongFolderID;
    
    //模板类型
    private int templateType;
    
    //模板流程类型
    private int templateFlowType;
    
    //子模板个数
    private int childTemplateNum;
    
    //子文件夹个数
    private int childFolderNum;

    //模板最近更新时间
    private String lastModifyTime;

    /**
     * IDs are primitive longs, so an unset ID reads as 0 rather than null, and the same holds for
     * formID and both folder IDs.
     */
    public long getTemplateID() {
        return this.templateID;
    }

    public void setTemplateID(long templateID) {
        this.templateID = templateID;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    
    public long getFormID() {
        return this.formID;
    }

    public void setFormID(long formID) {
        this.formID = formID;
    }

    public String getFormName() {
        return this.formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public long getParentFolderID() {
        return this.parentFolderID;
    }

    public void setParentFolderID(long parentFolderID) {
        this.parentFolderID = parentFolderID;
    }

    public long getBelongFolderID() {
        return this.belongFolderID;
    }

    public void setBelongFolderID(long belongFolderID) {
        this.belongFolderID = belongFolderID;
    }

    public int getTemplateType() {
        return this.templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }
    
    public int getTemplateFlowType() {
        return this.templateFlowType;
    }

    public void setTemplateFlowType(int templateFlowType) {
        this.templateFlowType = templateFlowType;
    }

    /**
     * Child counts are plain ints that are stored as given; nothing here keeps them in step with
     * actual children.
     */
    public int getChildTemplateNum() {
        return this.childTemplateNum;
    }

    public void setChildTemplateNum(int childTemplateNum) {
        this.childTemplateNum = childTemplateNum;
    }

    public int getChildFolderNum() {
        return this.childFolderNum;
    }

    public void setChildFolderNum(int childFolderNum) {
        this.childFolderNum = childFolderNum;
    }

    /**
     * The time is stored as a String exactly as set, with no parsing or format check.
     */
    public String getLastModifyTime() {
        return this.lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * The name isHasRedTemplate makes bean tools see a boolean property called hasRedTemplate,
     * which starts as false until it is set.
     */
    public boolean isHasRedTemplate() {
        return this.hasRedTemplate;
    }

    public void setHasRedTemplate(boolean hasRedTemplate) {
        this.hasRedTemplate = hasRedTemplate;
    }
    
}
