/*
 * Lets the user place a home-screen launcher shortcut that reopens the app at a chosen module,
 * quick link, business menu or portal item. createShortcuts finds the launcher's settings-provider
 * authority and asks for confirmation. On confirm, buildShorcut sorts the object by its type and
 * picks a name pair, an icon and an action string. addShortcut then calls hasShortcut, which
 * queries the launcher's favorites and may delete older copies. It either reports an existing
 * shortcut or broadcasts INSTALL_SHORTCUT with a LoadActivity intent. All steps share the static
 * fields, so createShortcuts must run first to set baseActivity and authority.
 */
package com.rentedex.mobile.android.model.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.rentedex.apps.m1.bg.vo.MBGMenu;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.cmp_new.component.portal.entity.MPortalItem;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.login.LoadActivity;

import java.util.List;

/**
 * 创建快捷方式
 */
public class ShortcutsUtils {

    /**
     * These static fields hand state from buildShorcut to hasShortcut and addShortcut, so each
     * build step must set them before addShortcut runs. They keep their values between calls: a
     * later shortcut sees whatever the previous one left. shortcutType is -1001 for a standard
     * module, -1002 for a quick link, -1003 for a business menu and -1000 for a portal item.
     */
    private static int shortcutType = -1000;

    /**
     * Holds the entity type of the latest quick link. addShortcut sends it as the "kuaijieType"
     * extra only when shortcutType is -1002.
     */
    private static int kuaijieType = -1;

    /**
     * Assigned only on the standard-module path, from entity.getSourceID(). It is sent as the
     * "SourceId" extra only when shortcutType is -1001.
     */
    private static long sourceId = -1;

    /**
     * The activity from the most recent createShortcuts call. It supplies strings, resources, the
     * content resolver and the broadcasts for every later step.
     */
    private static BaseActivity baseActivity;

    /**
     * Null when no installed provider declares the launcher permission. hasShortcut may overwrite
     * it for some device brands, and that value stays until the next createShortcuts call.
     */
    private static String authority;

    /**
     * Only the business-menu branch of buildShorcut assigns this. addShortcut serializes it to
     * JSON only when shortcutType is -1003.
     */
    private static Entity bg2Entity;

    /**
     * 
     * @param activity
     * @param object
     *            object可能是Entity、MBGMenu或MPortalItem
     */

    public static void createShortcuts(BaseActivity activity, final Object object) {
        baseActivity = activity;
        // Resolved before the dialog is shown, so hasShortcut can use it once the user confirms.
        authority = getAuthorityFromPermission(
                activity.getApplicationContext(),
                "com.android.launcher.permission.READ_SETTINGS");
        // Cancelling only dismisses the dialog; no shortcut state is touched.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.common_tip))
                .setMessage(activity.getString(R.string.Setting_Shortcut_Query))
                .setNegativeButton(activity.getString(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(activity.getString(R.string.common_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The whole build, including the content-provider queries and
                                // broadcasts, runs here on the click, before the dialog is
                                // dismissed.
                                buildShorcut(object);
                                dialog.dismiss();
                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Walks the providers of every installed package and returns the authority of the first one
     * whose read or write permission equals the given permission. Returns null for a null
     * permission, a null package list or no match. The result depends on the order
     * getInstalledPackages returns.
     */
    private static String getAuthorityFromPermission(Context context,
            String permission) {
        String authority = null;
        if (permission != null) {
            // 得到安装的android应用包信息
            List<PackageInfo> packageInfos = context.getPackageManager()
                    .getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packageInfos != null) {// 遍历packageInfos获取读写permission的authority
                for (PackageInfo packageInfo : packageInfos) {// 提供者
                    ProviderInfo[] ps = packageInfo.providers;// ProviderInfo提供者信息
                    if (ps != null) {
                        for (ProviderInfo pi : ps) {
                            // Each provider's read permission is checked before its write
                            // permission; either match ends the search.
                            if (permission.equals(pi.readPermission)) {
                                return pi.authority;
                            }
                            if (permission.equals(pi.writePermission)) {
                                return pi.authority;
                            }
                        }
                    }
                }
            }
        }
        return authority;
    }

    /**
     * An Entity with from == 2 is a quick link; any other Entity is a standard module keyed by its
     * type. Objects of any other class, and null, fail every instanceof test and do nothing. The
     * portal path sets shortcutType inside addShortcutPortal.
     */
    private static void buildShorcut(Object object) {
        if (object instanceof Entity) {
            Entity entity = (Entity) object;
            if (entity.getFrom() == 2) {
                // 快捷链接
                shortcutType = -1002;
                buildShortcuts4Kuaijie(entity);
            } else {
                shortcutType = -1001;
                // 标准模块
                sourceId = entity.getSourceID();
                // The boolean result is ignored here, so an unknown module type adds no shortcut
                // and shows no message.
                buildShortcuts4Standard(entity.getType());
            }
        } else if (object instanceof MBGMenu) {
            // 业务菜单
            shortcutType = -1003;
            MBGMenu bg = (MBGMenu) object;
            String bgName = bg.getName();
            // Carries the menu's name and menu ID, so LoadActivity can rebuild the menu from the
            // "entityStr" JSON extra.
            bg2Entity = new Entity();
            bg2Entity.setName(bgName);
            bg2Entity.setSourceID(bg.getMenuID());
            // The same name fills both slots, so the locale check in addShortcut has no effect.
            // The "type" extra becomes -1003.
            addShortcut(new String[] { bgName, bgName },
                    R.drawable.ic_shortcut_business, "short_business",
                    shortcutType);
        } else if (object instanceof MPortalItem) {
            // 首页快捷链接
            MPortalItem portalItem = (MPortalItem) object;
            addShortcutPortal(portalItem);
        }
    }

    /**
     * 创建快接链接快捷方式
     * 
     * @param entity
     */
    private static void buildShortcuts4Kuaijie(Entity entity) {

        // Type 7 is not in the switch. It is handled after the switch with its own icon and names,
        // so these defaults are not used for it.
        int icon = -1;
        int nameType = 0;
        int param = entity.getType();
        // Maps the quick-link entity type to an icon and to an index into the name arrays. For
        // example, type 100 gives the coll_send icon and nameType 9, so buildShortArray reads
        // index 9 of both arrays.
        switch (param) {
        case 104:
            icon = R.drawable.ic_shortcut_kuaijie_coll_new;
            nameType = 0;
            break;
        case 100:
            icon = R.drawable.ic_shortcut_kuaijie_coll_send;
            nameType = 9;
            break;
        case 103:
            icon = R.drawable.ic_shortcut_kuaijie_coll_done;
            nameType = 7;
            break;
        case 101:
            icon = R.drawable.ic_shortcut_kuaijie_coll_sended;
            nameType = 8;
            break;
        case 102:
            icon = R.drawable.ic_shortcut_kuaijie_coll_pending;
            nameType = 6;
            break;
        case 2:
            icon = R.drawable.ic_shortcut_kuaijie_edoc_pending;
            nameType = 10;
            break;
        case 105:
            icon = R.drawable.ic_shortcut_kuaijie_edoc_fw;
            nameType = 11;
            break;
        case 106:
            icon = R.drawable.ic_shortcut_kuaijie_edoc_sw;
            nameType = 12;
            break;
        case 107:
            icon = R.drawable.ic_shortcut_kuaijie_edoc_qb;
            nameType = 13;
            break;
        case 119:
            icon = R.drawable.ic_shortcut_kuaijie_meeting_pending;
            nameType = 14;
            break;
        case 120:
            icon = R.drawable.ic_shortcut_kuaijie_meeting_done;
            nameType = 15;
            break;
        case 15:
            icon = R.drawable.ic_shortcut_kuaijie_attendance;
            nameType = 2;
            break;
        case 5:
            icon = R.drawable.ic_shortcut_kuaijie_uc;
            nameType = 4;
            break;
        case 18:
            icon = R.drawable.ic_shortcut_kuaijie_schedule_new;
            nameType = 1;
            break;
        case -110:
            icon = R.drawable.ic_shortcut_kuaijie_scan;
            nameType = 3;
            break;
        }
        // Set for every quick link, including type 7, before addShortcut reads it into the intent.
        kuaijieType = param;
        // 通讯录
        if (param == 7) {
            // The address book reuses the standard type-7 names, icon and "contact" action. It
            // passes param (7) as the "type" extra, whereas other quick links pass shortcutType
            // (-1002).
            addShortcut(
                    new String[] {
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_AddressBook),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_AddressBook_En) },
                    R.drawable.ic_shortcut_contact, "contact", param);
        } else {
            addShortcut(buildShortArray(nameType), icon, "kuaijie",
                    shortcutType);
        }
    }

    /**
     * Pairs the entry at index from the two parallel string arrays: element 0 from the first array
     * and element 1 from the _en array. The largest index used is 15, so both arrays need at least
     * 16 entries, or this throws ArrayIndexOutOfBoundsException.
     */
    private static String[] buildShortArray(int index) {
        String[] TempShortCNName = baseActivity.getResources().getStringArray(
                R.array.Setting_Shortcut_kuaijie);
        String[] TempShortENName = baseActivity.getResources().getStringArray(
                R.array.Setting_Shortcut_kuaijie_en);
        String[] resultName = { TempShortCNName[index],
                TempShortENName[index] };
        return resultName;
    }

    /**
     * 创建标准模块快捷方式
     * 
     * @param type
     *            模块类型
     * @return true;已处理,false:未处理
     */
    private static boolean buildShortcuts4Standard(int type) {

        // Stays true for every listed case. The default case sets it to false, which lets
        // addShortcutPortal fall back to its own icon table.
        boolean result = true;

        // Each case passes the module type itself as the "type" extra. Types 23, 26, 27 and 28 all
        // use the "task" action, so only the type extra tells them apart.
        switch (type) {
        case 1:
            addShortcut(
                    new String[] {
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Collaboration),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Collaboration_En) },
                    R.drawable.ic_shortcut_coll, "flow", type);
            break;
        case 2:
            addShortcut(
                    new String[] {
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_EDoc),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_EDoc_En) },
                    R.drawable.ic_shortcut_edoc, "edoc", type);
            break;
        case 3:
            addShortcut(
                    new String[] {
                            baseActivity.getString(R.string.Setting_Shortcut_BG),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_BG_En) },
                    R.drawable.ic_shortcut_bg, "bg", type);
            break;
        case 11:
            addShortcut(
                    new String[] {
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Meeting),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Meeting_En) },
                    R.drawable.ic_shortcut_meeting, "cmp", type);
            break;
        case 4:
            addShortcut(
                    new String[] {
                            baseActivity.getString(R.string.Setting_Shortcut_Doc),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Doc_En) },
                    R.drawable.ic_shortcut_archive, "archive", type);
            break;
        case 7:
            addShortcut(
                    new String[] {
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_AddressBook),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_AddressBook_En) },
                    R.drawable.ic_shortcut_contact, "contact", type);
            break;
        case 8:
            // Versions are compared part by part as numbers: "6.0.0", "6.1.0" and "7.0"
            // pass, "5.9.9" does not.
            if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
                // Both branches use the "statistic" action; only the names and the icon depend on
                // the server version.
                addShortcut(
                        new String[] {
                                baseActivity
                                        .getString(R.string.Setting_Shortcut_QueryStats),
                                baseActivity
                                        .getString(R.string.Setting_Shortcut_QueryStats_En) },
                        R.drawable.ic_shortcut_query, "statistic", type);
            } else {
                addShortcut(
                        new String[] {
                                baseActivity
                                        .getString(R.string.Setting_Shortcut_Statistics),
                                baseActivity
                                        .getString(R.string.Setting_Shortcut_Statistics_En) },
                        R.drawable.ic_shortcut_statistic, "statistic", type);
            }
            break;
        case 5:
            addShortcut(
                    new String[] {
                            baseActivity.getString(R.string.Setting_Shortcut_IM),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_IM_En) },
                    R.drawable.ic_shortcut_kuaijie_uc, "im", type);
            break;
        case 12:
            addShortcut(
                    new String[] {
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Schedule),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Schedule_En) },
                    R.drawable.ic_shortcut_schedule, "calender", type);
            break;
        case 9:
            addShortcut(
                    new String[] {
                            baseActivity.getString(R.string.Setting_Shortcut_News),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_News_En) },
                    R.drawable.ic_shortcut_news, "new", type);
            break;
        case 23:
            addShortcut(
                    new String[] {
                            baseActivity.getString(R.string.Setting_Shortcut_Task),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Task_En) },
                    R.drawable.ic_shortcut_task, "task", type);
            break;
        case 10:
            addShortcut(
                    new String[] {
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Bulletin),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Bulletin_En) },
                    R.drawable.ic_shortcut_bulletin, "bulletin", type);
            break;
        case 15:
            addShortcut(
                    new String[] {
                            baseActivity.getString(R.string.Setting_Shortcut_LBS),
                            baseActivity.getString(R.string.Setting_Shortcut_LBS_En) },
                    R.drawable.ic_shortcut_position, "lbs", type);
            break;
        case 16:
            addShortcut(
                    new String[] {
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Offline),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Offline_En) },
                    R.drawable.ic_shortcut_offline, "offline", type);
            break;
        case 17:
            addShortcut(
                    new String[] {
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Report),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Report_En) },
                    R.drawable.ic_shortcut_report, "HTML5_report", type);
            break;
        case 26:
            // Only the first name depends on the server version being at least 6.1.0. The second
            // name is always the Show_En string.
            addShortcut(
                    new String[] {
                            HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(), "6.1.0") >= 0 ? baseActivity
                                    .getString(R.string.Setting_Shortcut_share_space)
                                    : baseActivity
                                            .getString(R.string.Setting_Shortcut_Show),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Show_En) },
                    R.drawable.ic_shortcut_show, "task", type);
            break;
        case 27:
            addShortcut(
                    new String[] {
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Salary),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Salary_En) },
                    R.drawable.ic_shortcut_salary, "task", type);
            break;
        case 28:
            addShortcut(
                    new String[] {
                            baseActivity.getString(R.string.Setting_Shortcut_Foot),
                            baseActivity
                                    .getString(R.string.Setting_Shortcut_Foot_En) },
                    R.drawable.ic_shortcut_foot, "task", type);
            break;
        default:
            result = false;
        }
        return result;
    }

    /**
     * 创建首页快捷链接快捷方式
     * 
     * @param portalItem
     */
    private static void addShortcutPortal(final MPortalItem portalItem) {

        // With -1000, hasShortcut checks for an existing shortcut without deleting anything.
        // addShortcut then adds none of the SourceId, kuaijieType or entityStr extras, even when
        // buildShortcuts4Standard is reused below.
        shortcutType = -1000;
        int type = portalItem.getResourceType();

        // A resource type of 0 creates nothing.
        if (type != 0) {
            boolean result = true;
            if (type == 26) {
                // Type 26 takes the portal item's own title as its first name but keeps a fixed
                // second name.
                addShortcut(
                        new String[] {
                                portalItem.getTitle(),
                                baseActivity
                                        .getString(R.string.Setting_Shortcut_Show_En) },
                        R.drawable.ic_shortcut_show, "task", type);
            } else {
                result = buildShortcuts4Standard(type);
            }
            // Covers types that buildShortcuts4Standard does not handle. Listed types get an icon;
            // any other type returns with no shortcut and no message.
            if (result == false) {
                int resourceID = -1;
                switch (type) {
                case 114:
                case 115:
                case 116:
                case 121:
                case 123:
                    resourceID = R.drawable.ic_shortcut_bulletin;
                    break;
                case 18:
                    resourceID = R.drawable.ic_shortcut_schedule;
                    break;
                case 117:
                case 118:
                case 122:
                case 124:
                    resourceID = R.drawable.ic_shortcut_news;
                    break;
                case 19:
                    resourceID = R.drawable.ic_shortcut_template;
                    break;
                default:
                    return;
                }

                String[] title = { portalItem.getTitle(),portalItem.getTitle() };
                // Uses from = 1001 and the column ID as "params". For example, resource type 117
                // gives the news icon, action "short_portal", type extra 117 and the item's column
                // ID.
                addShortcut(title, resourceID, "short_portal",
                        portalItem.getResourceType(),
                        1001,
                        portalItem.getColumnID());
            }
        }
    }

    /**
     * Builds the launcher favorites URI and looks up rows by title. Returns true only on the
     * portal and business-menu path when a row matching title[0] exists; on the module and
     * quick-link path it returns false.
     */
    private static boolean hasShortcut(String[] title, String action) {
        boolean result = false;
        String uriStr = null;

        if (authority != null) {
            // This replacement applies only when a scanned authority exists, and it is written
            // back to the static field.
            if (Build.BRAND != null
                    && (Build.BRAND.contains("ik") || Build.BRAND
                            .startsWith("PE-TL10"))) {
                authority = "com.android.launcher2.settings";
            }
            uriStr = "content://" + authority + "/favorites?notify=true";
        } else {
            // When no authority was found, devices below FROYO (API 8) use the launcher.settings
            // provider and newer ones use launcher2.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                uriStr = "content://com.android.launcher.settings/favorites?notify=true";
            } else {
                uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
            }
        }

        Uri CONTENT_URI = Uri.parse(uriStr);

        // 标准模块和快捷链接:删除已存在的同名快捷方式后重新创建
        if (shortcutType == -1001
                || shortcutType == -1002) {
            // Both the first and the second name are queried, because an earlier shortcut may
            // carry either one depending on the locale at creation. Any match is uninstalled and
            // result stays false, so addShortcut goes on to install a new copy.
            Cursor c = baseActivity.getContentResolver().query(CONTENT_URI,
                    null, "title=?", new String[] { title[0] }, null);
            if (c != null && c.getCount() > 0) {
                deleteShortcuts(title[0]);
                result = false;
            }
            if (c != null) {
                c.close();
            }

            // The same variable takes the second cursor, so the first must be closed before this
            // reassignment.
            c = baseActivity.getContentResolver().query(CONTENT_URI, null,
                    "title=?", new String[] { title[1] }, null);
            if (c != null && c.getCount() > 0) {
                deleteShortcuts(title[1]);
                result = false;
            }
            if (c != null) {
                c.close();
            }
        } else {
            // Only title[0] is checked here. Any matching row makes addShortcut report an existing
            // shortcut instead of adding one; a null cursor counts as no match.
            Cursor c = baseActivity.getContentResolver().query(CONTENT_URI,
                    null, "title=?", new String[] { title[0] }, null);
            if (c != null && c.getCount() > 0) {
                result = true;
            }
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * 删除已存在的快捷方式
     * 
     * @param name
     */
    private static void deleteShortcuts(String name) {
        // Builds a shortcut intent with the same component and action as addShortcut but without
        // its extras, then broadcasts the launcher's UNINSTALL_SHORTCUT action for that name.
        Intent intent = new Intent(baseActivity, LoadActivity.class);
        intent.setAction(Intent.ACTION_MAIN);

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

        shortcut
                .setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        baseActivity.sendBroadcast(shortcut);
    }

    /**
     * 创建快捷方式
     * 
     * @param name
     * @param drawable
     * @param actionStr
     * @param type
     */

    private static void addShortcut(String[] name,
            int drawable, String actionStr, int type) {
        // Most callers use this form with from = 0 and no params; only the portal fallback passes
        // its own values.
        addShortcut(name, drawable, actionStr, type, 0, null);
    }

    private static void addShortcut(String[] name,
            int drawable, String actionStr, int type, int from, String params) {

        // hasShortcut may already have broadcast uninstalls for older copies before this branch is
        // chosen.
        if (hasShortcut(name, actionStr)) {
            baseActivity
                    .sendNotifacationBroad(baseActivity
                            .getString(R.string.Setting_Shortcut_HasShortcut));
        } else {
            boolean isCN = true;
            String country = baseActivity.getResources().getConfiguration().locale
                    .getCountry();
            // Only the country codes "UK", "GB" and "US" pick the English name (name[1]). Any
            // other country, including an empty one, gets name[0].
            if (country.equals("UK") || country.equals("GB") || country.equals("US")) {
                isCN = false;
            }

            // The icon is passed as a resource reference, so the launcher loads the drawable from
            // this app's package.
            Parcelable icon = Intent.ShortcutIconResource.fromContext(
                    baseActivity, drawable);
            Intent action = new Intent(baseActivity, LoadActivity.class);
            action.setAction(Intent.ACTION_MAIN);
            // FLAG_ACTIVITY_CLEAR_TOP is set so launching from the shortcut clears activities
            // above an existing LoadActivity.
            action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Which extra is added depends on the shortcutType left by the build step. With -1000
            // (portal) none of these three is added.
            if (shortcutType == -1001) {
                action.putExtra("SourceId", sourceId);
            } else if (shortcutType == -1002) {
                action.putExtra("kuaijieType", kuaijieType);
            } else if (shortcutType == -1003) {
                if (bg2Entity != null) {
                    // If serialization fails, the stack trace is printed and the shortcut is still
                    // created without "entityStr".
                    try {
                        String entityStr = JSONUtil
                                .writeEntityToJSONString(bg2Entity);
                        action.putExtra("entityStr", entityStr);
                    } catch (M1Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only the portal fallback supplies params (the column ID). Every shortcut carries the
            // action, type and from extras below.
            if (params != null) {
                action.putExtra("params", params);
            }
            action.putExtra("action", actionStr);
            action.putExtra("type", type);
            action.putExtra("from", from);

            Intent shortIntent = new Intent();
            // Asks the launcher not to create a second icon with the same name.
            shortIntent.putExtra("duplicate", false);
            shortIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action);
            if (!isCN) {
                // 英文
                shortIntent
                        .putExtra(Intent.EXTRA_SHORTCUT_NAME, name[1]);
            } else {
                shortIntent
                        .putExtra(Intent.EXTRA_SHORTCUT_NAME, name[0]);
            }
            shortIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            shortIntent
                    .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            baseActivity.sendBroadcast(shortIntent);
            // The success message is sent right after the broadcast and does not wait for any
            // reply from the launcher.
            baseActivity.sendNotifacationBroad(baseActivity
                    .getString(R.string.Setting_Shortcut_Success));
        }
    }

}
