/*
 * Value object for one entry of a menu tree: sourceType picks which module the entry comes from,
 * sourceID identifies the item inside that module, and childMenuList nests further entries of the
 * same type, so a menu of any depth is built from this one class. The static constants give the
 * codes that sourceType and flowMenuType hold; some pairs share one value, such as 7 for both
 * public-information constants and 8 for both news constants.
 */
package com.rentedex.apps.m1.bg.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MBGChildMenu extends MBaseVO {
	private long bgConfigID;//对应的1级目录ID
	/**
	 * Meant to hold one of the C_iSourceType_* codes; codes beyond 7 such as 17 and 21 are also
	 * defined above, and nothing here checks the range, so any int is stored.
	 */
	private int sourceType;//来源类型：1流程，2信息管理，3基础资料信息管理，4查询，5统计，6档案管理，7公共信息
	    
	/**
	 * 1 代表流程模板
	 */
	public static final int C_iSourceType_FlowTemplate=1;
	/**
	 * 2 代表信息管理
	 */
	public static final int C_iSourceType_InfoMgrAppBind=2;
	/**
	 * 3 代表基础资料
	 */
	public static final int C_iSourceType_BasicDataAppBind=3;
	/**
	 * 4 代表查询
	 */
	public static final int C_iSourceType_QueryID=4;
	/**
	 * 5 代表统计
	 */
	public static final int C_iSourceType_StatisticsID=5;
	/**
	 * 6 代表档案管理
	 */
	public static final int C_iSourceType_ArchiveID=6;
	/**
	 * 7 代表公共信息全单位
	 */
	public static final int C_iSourceType_PublicInfoID=7;
	/**
	 * 7 代表公共信息本单位
	 */
	public static final int C_iSourceType_PublicInfoID_Account=7;
	/**
	 * 8 代表新闻全单位
	 */
	public static final int C_iSourceType_News=8;
	
	/**
	 * 8 代表新闻本单位
	 */
	public static final int C_iSourceType_News_Account= 8;
	/**
	 * 9 代表讨论本单位
	 */
	public static final int C_iSourceType_Debate_Account= 9;
	/**
	 * 10 代表调查本单位
	 */
	public static final int C_iSourceType_Inquiry_Account= 10;
	/**
	 * 11 代表公共信息集团
	 */
	public static final int C_iSourceType_PublicInfoID_Group=11;
	/**
	 * 12 代表新闻集团
	 */
	public static final int C_iSourceType_News_Group= 12;
	/**
	 * 13 代表讨论集团
	 */
	public static final int C_iSourceType_Debate_Group= 13;
	/**
	 * 14 代表调查集团
	 */
	public static final int C_iSourceType_Inquiry_Group= 14;
	/**
	 * 15 代表五大类之一的自定义（目录那儿）
	 */
	public static final int C_iSourceType_MenuItem=15;
	/**
	 * 16 代表报表
	 */
	public static final int C_iSourceType_RentedexReport=16;
	/**
	 * 17 代表自定义菜单
	 */
	public static final int C_iSourceType_Bizmap=17;
	
	/**
	 * 21 代表流程列表
	 */
	public static final int C_iSourceType_FlowList=21;
	
	/*
	 * 流程模板类型
	 */
	/**
	 * 1 代表自建流程：协同、表单、文档、项目、调查、同步
	 */
	public static final int C_iFlowMenuType_Create =1;
	/**
	 * 2 代表自流程列表:协同、表单、文档、项目、调查
	 */
	public static final int C_iFlowMenuType_List =2;
	
	/**
	 * Read together with sourceType: the same number refers to a different record depending on
	 * which module sourceType names.
	 */
	private long sourceID;// 根据source，通过SOURCE_ID从流程、信息管理等模块获取信息
	private long menuID;
    private String name;//OA配置的名称
    private int sort;//排序
    private long formAppMainID;//表单主表ID
    /**
     * Set to C_iFlowMenuType_Create (1) or C_iFlowMenuType_List (2); it defaults to 0, which
     * matches neither.
     */
    private int flowMenuType;//流程模板类型：1自建流程，2流程列表
    /**
     * Starts as an empty list rather than null, so a leaf entry can be iterated without a null
     * check unless setChildMenuList is passed null.
     */
    private List<MBGChildMenu> childMenuList=new ArrayList<MBGChildMenu>(0);
    private String iconId;
	/**
	 * Unlike childMenuList, stays null until setExtra is called.
	 */
	private Map<String,Object> extra;//扩展字段
    public long getBgConfigID() {
    	return bgConfigID;
    }
    public void setBgConfigID(long bgConfigID) {
    	this.bgConfigID = bgConfigID;
    }
    public int getSourceType() {
    	return sourceType;
    }
    public void setSourceType(int sourceType) {
    	this.sourceType = sourceType;
    }
    public long getSourceID() {
    	return sourceID;
    }
    public void setSourceID(long sourceID) {
    	this.sourceID = sourceID;
    }
    public long getMenuID() {
    	return menuID;
    }
    public void setMenuID(long menuID) {
    	this.menuID = menuID;
    }
    public String getName() {
    	return name;
    }
    public void setName(String name) {
    	this.name = name;
    }
    public int getSort() {
    	return sort;
    }
    public void setSort(int sort) {
    	this.sort = sort;
    }
    public long getFormAppMainID() {
    	return formAppMainID;
    }
    public void setFormAppMainID(long formAppMainID) {
    	this.formAppMainID = formAppMainID;
    }
    public int getFlowMenuType() {
    	return flowMenuType;
    }
    public void setFlowMenuType(int flowMenuType) {
    	this.flowMenuType = flowMenuType;
    }
	/**
	 * Returns the stored list itself, so adding to it changes this entry's children directly.
	 */
	public List<MBGChildMenu> getChildMenuList() {
		return childMenuList;
	}
	public void setChildMenuList(List<MBGChildMenu> childMenuList) {
		this.childMenuList = childMenuList;
	}
	public String getIconId() {
		return iconId;
	}
	public void setIconId(String iconId) {
		this.iconId = iconId;
	}
	public Map<String, Object> getExtra() {
		return extra;
	}
	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}
	
	
	
	
	
}
