/*
 * Opens the native list screen behind a portal desktop item. openPortalShortcut builds a server
 * key from the application's server ID, plus the current member's org account ID when a member is
 * set. It uses that key, the user ID and the column ID to fetch the item from MPortalDatabase. It
 * then parses the item's stored JSON parameters and compares its view-more address with six fixed
 * paths to choose the activity. Each launch goes through startActivityForResult with request code
 * 1, and an item that is absent or matches no path opens nothing.
 */
package com.rentedex.mobile.android.model.cmp_new.component.portal.utile;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.cmp_new.component.portal.database.MPortalDatabase;
import com.rentedex.mobile.android.model.cmp_new.component.portal.entity.MPortalItemForDatabase;
import com.rentedex.mobile.android.model.common.menu.activity.KBulletinListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KCalenderListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KNewListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KOffLineActivity;
import com.rentedex.mobile.android.model.template.TemplateListActivity;

import java.util.LinkedHashMap;

/**
 * 打开桌面item
 */
public class MOpensShortcutUtile {
    
    /**
     * The six address constants are compared with equals against the item's view-more address, so
     * only an exact, case-sensitive match selects a screen.
     */
    private static final String C_sWebView_OpenView_News_List = "authentication/news/list";//Android 端打开新闻板块
    private static final String C_sWevView_OpenView_Bulletin_List = "authentication/bulletin/list";//Android 端打开公告板块
    private static final String C_sWevView_OpenView_Calender_List = "authentication/calender/list";//Android 端打开日历板块
    private static final String C_sWevView_OpenView_OffLineFile_List = "authentication/offlineFile/list";//Android 端打开离线文件板块
    private static final String C_sWevView_OpenView_Form_List = "authentication/form/recentTemplateList";//Android 端打开常用表单板块
    private static final String C_sWevView_OpenView_TimeCalEvent_List = "authentication/timeCalEvent/list";//Android 端打开行项表板块

    /**
     * 根据桌面项的地址打开对应的原生界面
     * @param activity
     * @param columnsID 
     */
    public static void openPortalShortcut(Activity activity, String columnsID){
        // The cast requires the activity's Application to be M1ApplicationContext; any other
        // Application type throws ClassCastException here.
        M1ApplicationContext application = (M1ApplicationContext) activity.getApplication();
        String serverID = application.getServerID();
        MOrgMember orgMember = application.getCurrMember();
        if (orgMember != null)
        {
            orgMember.getAccount().getOrgID();
            long unID = orgMember.getAccount().getOrgID();
            // Example: server ID "s1" and org ID 42 give the key "s1_42"; with no current member
            // the bare server ID is used, so items saved under one form are not found under the
            // other.
            serverID = serverID + "_" + unID;//ServerID_OrgAccountID
        }
        // Concatenating with "" turns the user ID into the string form the database lookup takes.
        String userID = application.getUserID() + "";
        MPortalDatabase portalDataBase = new MPortalDatabase(activity.getApplicationContext());
        // Null when no row matches server key, user ID and column ID together, and the method then
        // returns without opening anything.
        MPortalItemForDatabase portalItem = portalDataBase.getPortalItemForDesktop(serverID, userID, columnsID);
        if(portalItem != null) {
            String module = portalItem.getViewMoreAddr();
            LinkedHashMap<String, Object> param = null;
            String sparam = portalItem.getViewMoreParams();
           
            // param stays null when the stored string is null, empty or fails to parse; parse
            // errors are only logged, so the default screen for the address still opens.
            if(sparam != null){
                try
                {
                    if(!"".equals(sparam))
                    {
                        param = JSONUtil.parseJSONString(sparam, LinkedHashMap.class);
                    }
                }
                catch (M1Exception e)
                {
                   CMPLog.e("解析桌面快捷菜单参数错误：" + e.toString());
                }
            }
            if(MOpensShortcutUtile.C_sWebView_OpenView_News_List.equals(module)){
                // A typeID alone selects the filtered launch, but level and title are then read
                // without a containsKey check, so the stored parameters must carry all three keys.
                if(param != null && param.containsKey("typeID")){
                    // The value goes through toString before Long.valueOf, so the parsed JSON
                    // value must print as a plain integer, e.g. "15" gives 15L.
                    long typeID = Long.valueOf(param.get("typeID").toString());
                    int level = Integer.valueOf(param.get("level").toString());
                    Intent intent = new Intent();
                    intent.setClass(activity, KNewListActivity.class);
                    intent.putExtra("p_typeID", typeID);
                    intent.putExtra("p_Level", level);
                    intent.putExtra("p_Title", param.get("title").toString());
                    // p_from is fixed at 10 for launches from a desktop item, here and in the
                    // bulletin branch.
                    intent.putExtra("p_from",10);
                    activity.startActivityForResult(intent,1);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(activity, KNewListActivity.class);
                    activity.startActivityForResult(intent,1);
                }
                
            } else if(MOpensShortcutUtile.C_sWevView_OpenView_Calender_List.equals(module)){
                // The calendar and line-item addresses both open KCalenderListActivity; the from=2
                // extra set here is the only difference between the two launches.
                Intent intent = new Intent();
                intent.setClass(activity, KCalenderListActivity.class);
                intent.putExtra("from",2);
                activity.startActivityForResult(intent,1);
            } else if(MOpensShortcutUtile.C_sWevView_OpenView_TimeCalEvent_List.equals(module)){
                Intent intent = new Intent();
                intent.setClass(activity, KCalenderListActivity.class);
                activity.startActivityForResult(intent,1);
            } else if(MOpensShortcutUtile.C_sWevView_OpenView_Bulletin_List.equals(module)){
                if(param != null && param.containsKey("typeID")){
                    long typeID = Long.valueOf(param.get("typeID").toString());
                    int level = Integer.valueOf(param.get("level").toString());
                    Intent intent = new Intent();
                    intent.setClass(activity, KBulletinListActivity.class);
                    intent.putExtra("p_typeID", typeID);
                    intent.putExtra("p_Level", level);
                    intent.putExtra("p_Title", param.get("title").toString());
                    intent.putExtra("p_from",10);
                    activity.startActivityForResult(intent,1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, KBulletinListActivity.class);
                    activity.startActivityForResult(intent,1);
                }
            } else if(MOpensShortcutUtile.C_sWevView_OpenView_Form_List.equals(module)){
                // The form and offline-file entries ignore any stored parameters.
                Intent tempIntent = new Intent(activity, TemplateListActivity.class);
                activity.startActivityForResult(tempIntent,1);
            } else if(MOpensShortcutUtile.C_sWevView_OpenView_OffLineFile_List.equals(module)){
                Intent tempIntent = new Intent(activity, KOffLineActivity.class);
                activity.startActivityForResult(tempIntent,1);
            }
        }
    }
}
