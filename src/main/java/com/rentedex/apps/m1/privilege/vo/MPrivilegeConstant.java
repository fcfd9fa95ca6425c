/*
 * Defines integer identifiers for the menu entries that a mobile privilege can grant, as static
 * constants so that callers compare plain ints. Top-level modules use 0 to 28, entries under them
 * use 100 to 124, the send, receive and sign document folders use 1000 to 1014, and another group
 * uses 301 to 303. Two naming styles coexist, C_iMPrivilegeMenu_ and ciMPrivilegeMenu (once
 * spelled ciMprivilegeMenu), so search for both when looking up a value.
 */
package com.rentedex.apps.m1.privilege.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * The class declares no instance state or methods, and every member is a static final int. Each
 * one is therefore a compile-time constant that is inlined into callers, so a changed number
 * reaches only the callers that are recompiled. Every number here is distinct, so a value maps
 * back to exactly one constant, and a new entry must take an unused number, such as one from 29 to
 * 99 at the top level or one above 1014 for folders. The create entries 105 to 107 are listed
 * beside the 1000-range folders of their document kind, not in numeric order.
 */
public class MPrivilegeConstant extends MBaseVO {

    //协同
    public final static int C_iMPrivilegeMenu_Col                       = 1;
    //协同待发
    public final static int C_iMPrivilegeMenu_ColWaitSend              = 100;
    //协同已发
    public final static int C_iMPrivilegeMenu_ColSend                  = 101;
    //协同待办
    public final static int C_iMPrivilegeMenu_ColPending               = 102;
    //协同已办
    public final static int C_iMPrivilegeMenu_ColDone                  = 103;
    //新建协同
    public final static int C_iMPrivilegeMenu_NewCol  	               = 104;
    
    //公文
    public final static int C_iMPrivilegeMenu_Edoc                      = 2;
    // 发文待发
    public final static int C_iMPrivilegeMenu_EdocSendWaitSend        = 1000;
    // 发文已发
    public final static int C_iMPrivilegeMenu_EdocSendSend            = 1001;
    // 发文待办
    public final static int C_iMPrivilegeMenu_EdocSendPending          = 1002;
    // 发文已办
    public final static int C_iMPrivilegeMenu_EdocSendDone             = 1003;
    // 发文总收回
    public final static int C_iMPrivilegeMenu_EdocSendZcdb             = 1004;
    // 新建发文
    public final static int C_iMPrivilegeMenu_EdocSend                  = 105;

    // 收文待发
    public final static int C_iMPrivilegeMenu_EdocRecWaitSend         = 1005;
    // 收文待收
    public final static int C_iMPrivilegeMenu_EdocRecSend             = 1006;
    // 收文待办
    public final static int C_iMPrivilegeMenu_EdocRecPending           = 1007;
    // 收文已办
    public final static int C_iMPrivilegeMenu_EdocRecDone              = 1008;
    // 收文总收回
    public final static int C_iMPrivilegeMenu_EdocRecZcdb              = 1009;
    // 新建收文
    public final static int C_iMPrivilegeMenu_EdocRec                   = 106;
    
    // 签报待发
    public final static int C_iMPrivilegeMenu_EdocSignWaitSend         = 1010;
    // 签报已发
    public final static int C_iMPrivilegeMenu_EdocSignSend             = 1011;
    // 签报待办
    public final static int C_iMPrivilegeMenu_EdocSignPending          = 1012;
    // 签报已办
    public final static int C_iMPrivilegeMenu_EdocSignDone             = 1013;
    // 签报总收回
    public final static int C_iMPrivilegeMenu_EdocSignZcdb             = 1014;
    // 新建签报
    public final static int C_iMPrivilegeMenu_EdocSign                  = 107;
    
    //业务应用
    public final static int C_iMPrivilegeMenu_Biz                       = 3;
    //业务应用
    public final static int C_iMPrivilegeMenu_BizMenu                  = 108;
    
    //个人文档
    public final static int C_iMPrivilegeMenu_MyDoc                    = 109;
    //项目文档
    public final static int C_iMPrivilegeMenu_ProjectDoc               = 110;
    //单位文档
    public final static int C_iMPrivilegeMenu_AccountDoc               = 111;
    //公文档案
    public final static int C_iMPrivilegeMenu_EdocDoc                  = 112;
    //文档管理员
    public final static int C_iMPrivilegeMenu_DocLibManagement         = 113;
    
    //档案管理
    public final static int C_iMPrivilegeMenu_Archive                   = 4;
    
    //即时通信
    public final static int C_iMPrivilegeMenu_IM                        = 5;
    //消息管理
    public final static int C_iMPrivilegeMenu_Message                   = 6;
    //通讯录
    public final static int C_iMPrivilegeMenu_AddressBook               = 7;
    //统计分析
    public final static int C_iMPrivilegeMenu_StatisticalFigure         = 8;
    //今日看点
    public final static int C_iMPrivilegeMenu_News                      = 9;
    //公告
    public final static int C_iMPrivilegeMenu_Bulletin                  = 10;
    //会议
    public final static int C_iMPrivilegeMenu_Meeting                   = 11;
    //日程
    public final static int C_iMPrivilegeMenu_Calendar                  = 12;
    //计划
    public final static int C_iMPrivilegeMenu_Plan                      = 13;
    //设置
    public final static int C_iMPrivilegeMenu_SetUp                     = 14;
    //职务级别
    public final static int C_iMPrivilegeMenu_Position                  = 15;
    //离线文档
    public final static int C_iMPrivilegeMenu_OfflineDoc                = 16;
    //报表
    public final static int C_iMPrivilegeMenu_RentedexReport              = 17;

    //单位公告
    public final static int C_iMPrivilegeMenu_AccountBulletin           = 115;
    //集团公告
    public final static int C_iMPrivilegeMenu_GroupBulletin             = 114;
    //单位新闻
    public final static int C_iMPrivilegeMenu_AccountNews               = 118;
    //集团新闻
    public final static int C_iMPrivilegeMenu_GroupNews                 = 117;
    //部门公告
    public final static int C_iMPrivilegeMenu_DptBulletin               = 116;
    
    //会议待开
    public final static int C_iMPrivilegeMenu_MeetingPending            = 119;
    //会议已开
    public final static int C_iMPrivilegeMenu_MeetingDone               = 120;
    //公告管理
    public final static int C_iMPrivilegeMenu_BulltinSpace              = 121;
    //新闻管理
    public final static int C_iMPrivilegeMenu_NewsSpace                 = 122;
    
    //报表通用菜单在MpMenu的IDType属性值会为0
    public static final int ciMPrivilegeMenuCommon = 0;
    //信息报送
    public static final int ciMPrivilegeMenuEvent = 18;
    //表单模板
    public static final int ciMPrivilegeMenuFormTemplate = 19;
    //天气
    public static final int ciMPrivilegeMenuWeather = 20;
    //MBO应用
    public static final int ciMPrivilegeMenuMBO = 21;
    //待办事宜
    public static final int ciMPrivilegeMenuAllPending = 22;
    //任务
    public static final int ciMPrivilegeMenuTask = 23;
    //新建任务
    public static final int ciMPrivilegeMenuCreateTask = 24;
    //手机申请二维码
    public static final int ciMprivilegeMenuBarCode = 25;
    //协同秀场
    public static final int ciMprivilegeMenuShow = 26;
    //我的薪资
    public static final int ciMprivilegeMenuWages = 27;
    //电子行程单
    public static final int ciMprivilegeMenuFootprint = 28;
    
    //云学堂
    public static final int ciMPrivilegeMenuYunXueTang = 301;
    //达佳二级 
    public static final int ciMPrivilegeMenuDajia = 302;
    //移动考勤
    public static final int ciMPrivilegeMenuNCPending = 303;
    
    //首页门户，发布新公告
    public static final int ciMPrivilegeMenuNewBulltin = 123;
    //首页门户，写新闻
    public static final int ciMPrivilegeMenuNewNews = 124;    
    
}
