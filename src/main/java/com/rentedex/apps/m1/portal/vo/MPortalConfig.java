/*
 * Describes one portal column as a tree node: each node carries its own column data plus a list of
 * child nodes of the same class. The public int constants define codes for service type, title
 * jump, view-more jump and show type. Each group starts at 1, and the same numbers repeat across
 * groups, so a code only means something next to the setting it describes. Nothing in the class
 * ties showType or resourceType to these constants or checks their values.
 */
package com.rentedex.apps.m1.portal.vo;

import java.util.List;

public class MPortalConfig
{
    
    /**
     * Service type codes 1 to 3; no field in this class holds a service type.
     */
    public final static int C_iServiceType_OA = 1;
    public final static int C_iServiceType_OtherReomte = 2;
    public final static int C_iServiceType_Native = 3;
    
    // 点击标题事件的跳转类别
    public final static int C_iJumpType_Native = 1; // 跳转原生页面
    public final static int C_iJumpType_NativeWeb = 2; // 原生Container打开Web页面
    public final static int C_iJumpType_Web = 3; // 浏览器打开Web页面
    public final static int C_iJumpType_A8Web = 4; // 原生Container打开Web页面
    
    // 点击更多事件的跳转类别
    public final static int C_iViewMoreType_Native = 1; // 跳转原生页面并呈现外部模块内容列表
    public final static int C_iViewMoreType_NativeWeb = 2; // 原生Container打开Web页面
    public final static int C_iViewMoreType_Web = 3; // 浏览器打开Web页面
    
    // 展示方式
    public final static int C_iShowType_Dir = 1; // 目录
    public final static int C_iShowType_List = 2; // 列表
    public final static int C_iShowType_Other = 3; // 跳转原生页面
    
    
    
    private String columnID;
    /**
     * A boxed Integer, so it can be null when unset, and unboxing it without a check throws.
     */
    private Integer resourceType; // 资源类别（枚举值含义见共通Resource定义）
    private Integer showType; // 展示方式（枚举值含义见共通Resource定义）
    private String title;
    private MPortalConfigServerServices serverServices;
    private MPortalConfigClientServices clientServices;
    /**
     * Children are the same class, so the config forms a tree of any depth. This list is null
     * until set, so code walking the tree must stop on null as well as on an empty list.
     */
    private List<MPortalConfig> childrenConfigList;
    
    
    public String getColumnID()
    {
        return columnID;
    }
    
    
    public void setColumnID(String columnID)
    {
        this.columnID = columnID;
    }
    
    
    public Integer getResourceType()
    {
        return resourceType;
    }
    
    
    public void setResourceType(Integer resourceType)
    {
        this.resourceType = resourceType;
    }
    
    
    public Integer getShowType()
    {
        return showType;
    }
    
    
    public void setShowType(Integer showType)
    {
        this.showType = showType;
    }
    
    
    public String getTitle()
    {
        return title;
    }
    
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    
    public MPortalConfigServerServices getServerServices()
    {
        return serverServices;
    }
    
    
    public void setServerServices(MPortalConfigServerServices serverServices)
    {
        this.serverServices = serverServices;
    }
    
    
    public MPortalConfigClientServices getClientServices()
    {
        return clientServices;
    }
    
    
    public void setClientServices(MPortalConfigClientServices clientServices)
    {
        this.clientServices = clientServices;
    }
    
    
    /**
     * Returns the list itself, not a copy, so changes made through it alter this node's children.
     */
    public List<MPortalConfig> getChildrenConfigList()
    {
        return childrenConfigList;
    }
    
    
    public void setChildrenConfigList(List<MPortalConfig> childrenConfigList)
    {
        this.childrenConfigList = childrenConfigList;
    }
    
}
