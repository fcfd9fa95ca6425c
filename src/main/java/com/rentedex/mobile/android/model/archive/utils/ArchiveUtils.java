/*
 * Helpers for the archive list screens that format sizes and times, choose list icons, and react
 * to item taps. A tap enters clickFrontView, which does one of three things: it hands a type-1
 * item back to the hosting screen in a Bundle, it toggles the item in an association selection, or
 * it opens the item through showArchiveFile. showArchiveFile and clickItem2Save both load the full
 * record asynchronously through MultiVersionController. Their success callbacks reject unreadable
 * records before opening content. Two static fields are shared across calls: the activity last
 * passed to clickFrontView, and the association selection map that clickFrontView reloads before
 * each toggle.
 */
package com.rentedex.mobile.android.model.archive.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.archive.ArchiveBiz;
import com.rentedex.mobile.android.model.archive.ArchiveContentActivity;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ArchiveUtils {
    /**
     * Selected association items keyed by archive ID. clickFrontView replaces it from
     * AssDocumentUtils.getArchiveMap just before each itemClick4Asso call, and that call then adds
     * or removes entries, so itemClick4Asso needs it set first.
     */
    private static Map<Long, MArchiveListItem> assoResult;

    /**
     * Activity from the latest clickFrontView call. itemClick4Asso reads it for its no-permission
     * notice because that method takes no activity parameter.
     */
    private static BaseActivity baseActivity;

    /* 计算文件大小方法 */
    public static String handleSize(long size) {
        String value;
        int k = 1024;
        int m = 1024 * k;
        // 1024 cubed is 1073741824, which still fits in an int; the long size is compared against
        // these limits after widening.
        int g = 1024 * m;
        // Picks the largest unit the size reaches and uses integer division, so fractions are
        // dropped: 1023 gives 1023B, 1536 gives 1KB and 5242880 gives 5MB. Negative sizes take the
        // first branch.
        if (size < k) {
            value = "" + size + "B";
        } else if (k <= size && size < m) {
            value = "" + size / k + "KB";
        } else if (m <= size && size < g) {
            value = "" + size / m + "MB";
        } else {
            value = "" + size / g + "GB";
        }
        return value;
    }

    /**
     * @param strDate string类型时间
     * @return 转换后的时间 获取timeText 如***小时(分钟)以前或***天以前
     */
    @SuppressLint("SimpleDateFormat")
    public static String convertDate(String strDate, Context context) {
        // 字符串转换成date类型
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        // If the string does not match the pattern, the exception is only printed and date stays
        // null, and that null is passed to TransitionDate as is.
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return TransitionDate.getDaysBeforeNow(date, context);
    }

    public static void clickItem2Save(MArchiveListItem listItem, ActionBarBaseActivity activity) {
        // Resolves ArchiveBiz.getArchiveByID through the multi-version controller and runs it with
        // execute_asy, passing the archive ID and activity as arguments; the loaded MArchive
        // arrives in sucess.
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class, "getArchiveByID",
                null);
        Object[] params = { listItem.getArchiveID(), activity };
        activity.execute_asy(methodInfo, params, new BizExecuteListener<MArchive>(activity) {
            @Override
            public void sucess(MArchive result) {
                // Only non-link records are checked. Type 0 posts the source-missing notice and
                // permission 1 posts the no-read notice, and either one ends the callback. Link
                // records skip both checks.
                if (!result.isLink()) {// 不是链接文件
                    if (result.getType() == 0) {
                        activity.sendNotifacationBroad(activity.getString(R.string.archvie_sorry_sourceDoc_isNotExist));
                        return;
                    } else if (result.getPermission() == 1) {
                        activity.sendNotifacationBroad(activity.getString(R.string.archvie_noPermissionsRead));
                        return;
                    }
                }
                // The manager is chosen from the list item rather than the loaded record, and
                // content always opens with the fixed key "100", the same key showArchiveFile uses
                // in save mode.
                AttDocInterface attDocument = AttDocManager.getManager(listItem);
                attDocument.showContent(activity, "100", result);
            }
        });
    }

    /**
     * Returns a drawable for a type code and reports through showName whether the name should be
     * shown. showName is only ever set to false here, so the caller's starting value survives for
     * types 12 to 16 and the default branch. Type -1 keeps the unknown icon.
     */
    public static int setArchiveListIcon(int type, MBoolean showName, String fileName) {
        int rtc = R.drawable.ic_unkown_48;

        switch (type) {
            case -1:
                showName.setValue(false);
                break;
            case 12:
                rtc = R.drawable.ic_html_48;
                break;
            case 18:
                showName.setValue(false);
                rtc = R.drawable.ic_form_48;
                break;
            case 4:
            case 20:
                showName.setValue(false);
                rtc = R.drawable.ic_off_doc_48;
                break;
            case 3:
                showName.setValue(false);
                rtc = R.drawable.ic_col_48;
                break;
            case 5:
                showName.setValue(false);
                rtc = R.drawable.ic_plan_48;
                break;
            case 6:
                rtc = R.drawable.ic_metting_48;
                showName.setValue(false);
                break;
            case 7:
                showName.setValue(false);
                rtc = R.drawable.ic_discuss_48;
                break;
            case 8:
                showName.setValue(false);
                rtc = R.drawable.ic_survey_48;
                break;
            case 9:
                showName.setValue(false);
                rtc = R.drawable.ic_ann_48;
                break;
            case 10:
                showName.setValue(false);
                rtc = R.drawable.ic_news_48;
                break;
            case 13:
                rtc = R.drawable.ic_doc_48;
                break;
            case 14:
                rtc = R.drawable.ic_xls_48;
                break;
            case 15:
                rtc = R.drawable.ic_wps_48;
                break;
            case 16:
                rtc = R.drawable.ic_et_48;
                break;
            default:
                if (fileName != null) {
                    // Any unlisted type derives its icon from the file extension. For example
                    // "Report.PDF" gives "pdf" and the PDF icon. With no dot, lastIndexOf returns
                    // -1 and the whole name is treated as the suffix.
                    String youHui = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                    rtc = matchAttIcon(youHui);
                }
                break;
        }
        return rtc;
    }

    /**
     * 匹配图标，并给图标赋值
     *
     * @param suffix 文件后缀名
     * @return 图片Id
     */
    public static int matchAttIcon(String suffix) {
        // Matching ignores case because the suffix is lowercased first, and the first matching
        // branch wins. A null, empty or unmatched suffix gets the unknown icon.
        if (suffix == null) {
            return R.drawable.ic_unkown_48;
        }
        String s = suffix.toLowerCase();
        if (s.equals("et")) {
            return R.drawable.ic_et_48;
        } else if (s.equals("htm") || s.equals("html")) {
            return R.drawable.ic_html_48;
        }

        else if (s.equals("mp3")) {
            return R.drawable.ic_mp3_48;
        }

        else if (s.equals("mp4")) {
            return R.drawable.ic_mp4_48;
        }

        else if (s.equals("rar")) {
            return R.drawable.ic_zip_rar_48;
        } else if (s.equals("tif")) {
            return R.drawable.ic_picture_48;
        } else if (s.equals("txt")) {
            return R.drawable.ic_txt_48;
        } else if (s.equals("wps")) {
            return R.drawable.ic_wps_48;
        } else if (s.equals("zip")) {
            return R.drawable.ic_zip_rar_48;
        } else if (s.equals("doc") || s.equals("docx")) {
            return R.drawable.ic_doc_48;
        } else if (s.equals("et")) {
            return R.drawable.ic_et_48;
        } else if (s.equals("pdf")) {
            return R.drawable.ic_pdf_48;
        } else if (s.equals("ppt") || s.equals("pptx")) {
            return R.drawable.ic_ppt_48;
        } else if (s.equals("amr")) {
            return R.drawable.ic_video_48;
        }

        else if (s.equals("vsd") || s.equals("vsdx")) {
            return R.drawable.ic_vsd_48;
        } else if (s.equals("wps")) {
            return R.drawable.ic_wps_48;
        } else if (s.equals("xls") || s.equals("xlsx")) {
            return R.drawable.ic_xls_48;
        } else if (s.equals("jpg") || s.equals("png") || s.equals("bmp") || s.equals("gif") || s.equals("jpeg")) {
            return R.drawable.ic_picture_48;
        }
        return R.drawable.ic_unkown_48;
    }

    /**
     * Runs showArchiveFile in save mode, which never opens ArchiveContentActivity and always opens
     * content with key "100".
     */
    public static void saveArchiveFile(MArchiveListItem listItem, BaseActivity baseActivity) {
        // 下载
        showArchiveFile(listItem, true, baseActivity);
    }

    public static void clickFrontView(MArchiveListItem archiveListItem, Map<String, Object> params,
            BaseActivity baseActivity) {
        int from = 0;
        // Stored before the switch so that itemClick4Asso, reached through case 6, can post its
        // notice.
        ArchiveUtils.baseActivity = baseActivity;
        // params must hold "from" as an Integer, because unboxing a missing value throws. "notif",
        // "checkState" and "checkMap" matter only on the paths that read them; itemClick4Asso
        // dereferences all three.
        from = (Integer) params.get("from");
        BaseNotifaMainActivityInterface notifaInterface = (BaseNotifaMainActivityInterface) params.get("notif");
        Map<Long, Boolean> checkState = (Map<Long, Boolean>) params.get("checkState");
        Map<Long, CheckBox> checkMap = (Map<Long, CheckBox>) params.get("checkMap");
        // Only from values 5, 6, 7 and 8 act, and any other value does nothing. Under 6, type-1
        // items are handled like the other cases, while every other type toggles association
        // selection after assoResult is reloaded.
        switch (from) {
            case 5:
            case 7:
            case 8:
                itemClickEvent(archiveListItem, notifaInterface, from, baseActivity);
                break;
            // 关联项目 0:纯文件夹 1:项目文件夹 2:文件
            case 6:
                if (archiveListItem.getType() == 1) {
                    itemClickEvent(archiveListItem, notifaInterface, from, baseActivity);
                }
                else {
                    assoResult = AssDocumentUtils.getArchiveMap(baseActivity);
                    itemClick4Asso(checkState, archiveListItem, notifaInterface, checkMap);
                }
                break;
        }
    }

    private static void itemClickEvent(MArchiveListItem listItem, BaseNotifaMainActivityInterface notifaInterface,
            int from, BaseActivity baseActivity) {
        int type = listItem.getType();
        CMPLog.i("ArchiveUtils", "type" + type);
        // Type-1 items are not opened. Their ID, title, project type ID and from value go to the
        // host in a Bundle, and nothing happens if no host interface was supplied. Every other
        // type is loaded and viewed through showArchiveFile in view mode.
        if (type == 1) {
            if (notifaInterface != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("id", listItem.getArchiveID());
                bundle.putString("name", listItem.getTitle());
                bundle.putString("projectTypeId", listItem.getProjectTypeId());
                bundle.putInt("from", from);
                notifaInterface.notifaMainActivity(bundle);
            }

        }
        else {
            showArchiveFile(listItem, false, baseActivity);
        }
    }

    private static void itemClick4Asso(Map<Long, Boolean> checkState, MArchiveListItem templateItem,
            BaseNotifaMainActivityInterface notifaInterface, Map<Long, CheckBox> checkMap) {
        long id = templateItem.getArchiveID();
        CheckBox check = checkMap.get(id);
        // checkState must hold an entry for the ID, and checkMap must hold its CheckBox.
        // Permission 1 blocks selection and shows the no-read notice. Otherwise each tap flips the
        // state: a checked item is unchecked in both places and removed from assoResult, and an
        // unchecked one is checked and added. Because the map is keyed by ID, repeated taps never
        // create duplicates.
        if (templateItem.getPermission() != 1) {
            if (checkState.get(id)) {
                checkState.put(id, false);
                check.setChecked(false);
                if (assoResult.containsKey(id)) {
                    assoResult.remove(id);
                }
            }
            else {
                checkState.put(id, true);
                check.setChecked(true);
                assoResult.put(id, templateItem);
            }
        }
        else {
            baseActivity.sendNotifacationBroad(baseActivity.getString(R.string.archvie_noPermissionsRead));
        }
        // The host gets the selection count after every tap, blocked ones included. For example,
        // with two items selected, a tap on a third permitted item reports 3.
        notifaInterface.notifaMainActivity(assoResult.size());
    }

    /**
     * 通用的显示档案文件方法
     */
    private static void showArchiveFile(final MArchiveListItem listItem, final boolean isSaveFile,
            final BaseActivity baseActivity) {
        // The item's permission is written to the arch_permission preferences before the fetch
        // starts, using the asynchronous apply. It stays stored even if the fetch fails or the
        // record is then rejected.
        SharedPreferences sp = baseActivity.getSharedPreferences("arch_permission", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("permission", listItem.getPermission());
        editor.apply();

        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class, "getArchiveByID",
                null);
        Object[] params = { listItem.getArchiveID(), baseActivity };
        // The callback repeats the link, type and permission checks from clickItem2Save, but here
        // it notifies through the passed BaseActivity.
        baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MArchive>(baseActivity) {
            @Override
            public void sucess(MArchive result) {
                if (!result.isLink()) {// 不是链接文件
                    if (result.getType() == 0) {
                        baseActivity.sendNotifacationBroad(baseActivity
                                .getString(R.string.archvie_sorry_sourceDoc_isNotExist));
                        return;
                    } else if (result.getPermission() == 1) {
                        baseActivity.sendNotifacationBroad(baseActivity.getString(R.string.archvie_noPermissionsRead));
                        return;
                    }
                }

                // In save mode the manager comes from the loaded record, and content opens with
                // key "100".
                if (isSaveFile) {// 保存文件
                    AttDocInterface attDocument = AttDocManager.getManager(result);
                    if (isSaveFile) {
                        attDocument.showContent(baseActivity, "100", result);
                    }
                    else {
                        attDocument.showContent(baseActivity, result.getArchiveID() + "", result);
                    }
                }
                else {
                    // In view mode, a list item of type 2 whose loaded record has at least one
                    // associated document or attachment opens ArchiveContentActivity with its ID,
                    // from 2 and type 4. This requires both lists on the record to be non-null.
                    if (2 == listItem.getType() && // 档案内容
                            (result.getAssociateDocumentList().size() != 0 || result.getAttachmentList().size() != 0)) {
                        Intent intentArchive = new Intent();
                        intentArchive.setClass(baseActivity, ArchiveContentActivity.class);
                        intentArchive.putExtra("id", listItem.getArchiveID());
                        intentArchive.putExtra("from", 2);
                        intentArchive.putExtra("type", 4);
                        baseActivity.startActivity(intentArchive);
                    }
                    else {
                        // Any other viewed item opens directly in the viewer, keyed by the
                        // record's archive ID as a string; for example ID 42 becomes "42".
                        AttDocInterface attDocument = AttDocManager.getManager(result);
                        if (isSaveFile) {
                            attDocument.showContent(baseActivity, "100", result);
                        }
                        else {
                            attDocument.showContent(baseActivity, result.getArchiveID() + "", result);
                        }
                    }
                }
            }
        });

    }

}
