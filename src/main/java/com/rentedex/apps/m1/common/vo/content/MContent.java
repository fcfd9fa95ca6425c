/*
 * Holds one piece of content for the mobile client. It has a raw content string, a title and a
 * type code chosen from the five constants. The typed holders are two attachment holders, an HTML
 * holder and a form holder, plus a free-form extras map. Nothing in the class ties the type code
 * to which holder is filled. No constructor initialises anything, so every object field, including
 * the extras map, starts null.
 */
package com.rentedex.apps.m1.common.vo.content;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Map;

/**
 * <p>
 * Title: 具体的内容
 * </p>
 * 
 */
public class MContent extends MBaseVO {

    /**
     * <p>
     * Title : 纯文本 html编码
     * </p>
     * <p>
     * Description : 纯文本 html编码
     * </p>
     */
    public static final int C_iContentType_Html = 1;
    /**
     * <p>
     * Title : 附件页签
     * </p>
     * <p>
     * Description : 附件页签
     * </p>
     */
    public static final int C_iContentType_Attachment = 2;
    /**
     * <p>
     * Title : 携带文件的正文
     * </p>
     * <p>
     * Description : 携带文件的正文（普通文本html）
     * </p>
     */
    public static final int C_iContentType_DocumentWithHTML = 3;
    /**
     * 携带文件的正文
     */
    public static final int C_iContentType_DocumentWithAtt = 4;
    /**
     * <p>
     * Title : 表单
     * </p>
     * <p>
     * Description : 表单
     * </p>
     */
    public static final int C_iContentType_Form = 5;
    /** String, 内容 */
    private String content;
    /** String, 标题 */
    private String title;
    /** int, 内容类型 */
    private int type;
    /** 附件相关信息 */
    private MAttachmentContent attContent;
    /**
     * A second attachment holder kept apart from attContent; each has its own getter and setter
     * and neither is derived from the other.
     */
    private MAttachmentContent hasRedAttContent;
    /** 简单文本的 */
    private MHTMLContent htmlContent;
    /** 表单的内容 */
    private MFormContent formContent;

    /** 扩展属性保存 */
    private Map<String, Object> extrasAttrs;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * type defaults to 0, which matches none of the constants 1 to 5, so an unset type is
     * distinguishable from HTML (1) or form (5).
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MAttachmentContent getAttContent() {
        return attContent;
    }

    public void setAttContent(MAttachmentContent attContent) {
        this.attContent = attContent;
    }

    public MHTMLContent getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(MHTMLContent htmlContent) {
        this.htmlContent = htmlContent;
    }

    public MFormContent getFormContent() {
        return formContent;
    }

    public void setFormContent(MFormContent formContent) {
        this.formContent = formContent;
    }

    /**
     * Unlike the parameter classes, this map is never created here, so the getter returns null
     * until setExtrasAttrs is called; values are Objects, so readers must cast.
     */
    public Map<String, Object> getExtrasAttrs() {
        return extrasAttrs;
    }

    public void setExtrasAttrs(Map<String, Object> extrasAttrs) {
        this.extrasAttrs = extrasAttrs;
    }

    /**
     * Returns the stored holder itself, or null when it was never set.
     */
    public MAttachmentContent getHasRedAttContent() {
        return hasRedAttContent;
    }

    public void setHasRedAttContent(MAttachmentContent hasRedAttContent) {
        this.hasRedAttContent = hasRedAttContent;
    }


}
