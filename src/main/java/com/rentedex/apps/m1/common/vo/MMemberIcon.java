/*
 * Holds a member's avatar data for the mobile side: image location, byte size, last-update time,
 * type code and border colour. Each field is a plain property with a getter and setter and no
 * checks.
 */
package com.rentedex.apps.m1.common.vo;

/**
 * <p>
 * Description: 成员头像存放类
 * </p>
 */
public class MMemberIcon extends MBaseVO {
    /** 序列号 */
    private static final long serialVersionUID = -5098867495071225919L;
    // 头像URL地址
    private String iconPath;
    // 头像大小
    private long size;
    // 头像最后更新时间
    private String lastModifyDate;
    // 头像的类型
    private int iconType;
    // 头像的边框颜色
    private String rahmenColor;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * size is a long and defaults to 0 when never set.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLastModifyDate() {
        return lastModifyDate;
    }

    /**
     * The update time is kept as a string exactly as given; no date parsing or format check
     * happens here.
     */
    public void setLastModifyDate(String lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    public int getIconType() {
        return iconType;
    }

    /**
     * iconType is a bare int with no constants defined in this class, so it defaults to 0.
     */
    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public String getRahmenColor() {
        return rahmenColor;
    }

    public void setRahmenColor(String rahmenColor) {
        this.rahmenColor = rahmenColor;
    }

}
