/*
 * Helpers for the offline attachment list: an asynchronous delete that reports back through a
 * callback, a newest-first sort by id, and opening a downloaded file by its extension. Opening
 * checks the extension against a fixed supported set and records it in the "AttThrid" preferences.
 * Images are then shown in UCTouchActivity and other files are handed to an external viewer. An
 * unsupported type produces a notification broadcast instead.
 */
package com.rentedex.mobile.android.model.offline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.offline.OfflineBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.common.attachment.third.db.AttThridDB;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.uc.ui.UCTouchActivity;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfflineUtils {

    public static void deleteOfflineFiles(AttThridDB db, List<AttEntity> selecteds, String userId, ActionBarBaseActivity activity, final IOfflineLongDelete delete) {
        // The array order db, selecteds, userId, activity is the argument order passed to
        // OfflineBiz's deleteOfflineList, which is looked up by name through
        // MultiVersionController and run by the activity's execute_asy.
        Object[] parmas = new Object[] {db, selecteds, userId, activity};
        MethodInvokeInfo invokeInfo = MultiVersionController.getMethodInvokeInfo(OfflineBiz.class, "deleteOfflineList", null);
        activity.execute_asy(invokeInfo, parmas,  new BizExecuteListener<Integer>(activity) {
            @Override
            public void sucess(Integer data) {
                delete.deleteCallback();
            }
        });
    }

    /**
     * Callback run after the offline entries have been deleted successfully.
     */
    public interface IOfflineLongDelete {
        void deleteCallback();
    }

    /**
     * 对离线数据进行排序
     */
    public static List<AttEntity> sortData(List<AttEntity> list) {
        // Sorts in place and returns the same list; a null list is returned unchanged.
        if (list != null) {
            Comparator<AttEntity> mapComparator = new Comparator<AttEntity>() {
                @Override
                public int compare(AttEntity m1, AttEntity m2) {
                    // Ids are compared as long values with the larger first, so ids 3, 10, 7 come
                    // out as 10, 7, 3.
                    if (Long.valueOf(m1.getId()) < Long.valueOf(m2.getId())) {
                        return 1;
                    } else
                        return -1;
                }
            };
            Collections.sort(list, mapComparator);
        }
        return list;
    }

    /**
     * 处理离线点击
     */
    @SuppressLint("DefaultLocale")
    public static void displayByThirdPartySoftware(Activity activity, String type, String filePath) {
        // The extension is matched against the supported set without regard to case, e.g. "pdf"
        // and "PDF" both pass.
        String suffix = type.toUpperCase();
        if (suffix.equals("GIF") || suffix.equals("JPG")
                || suffix.equals("PNG") || suffix.equals("BMP")
                || suffix.equals("JPEG") || suffix.equals("HTML")
                || suffix.equals("HTM") || suffix.equals("TXT")
                || suffix.equals("MP3") || suffix.equals("MP4")
                || suffix.equals("AMR") || suffix.equals("MOV")
                || suffix.equals("DOC") || suffix.equals("DOCX")
                || suffix.equals("PDF") || suffix.equals("XLS")
                || suffix.equals("XLSX") || suffix.equals("WPS")
                || suffix.equals("ET") || suffix.equals("PPT")
                || suffix.equals("PPTX") || suffix.equals("TIF")) {
            SharedPreferences share = activity.getSharedPreferences("AttThrid", Activity.MODE_PRIVATE);
            // The preference key is the extension as passed in, not uppercased; the first open of
            // a type flips its flag from the default true to false, and later opens leave it
            // false.
            boolean flag = share.getBoolean(type, true);
            if (flag) {
                SharedPreferences.Editor editor = share.edit();
                editor.putBoolean(type, false);
                editor.commit();
            }
        } else {
            // An unsupported extension is reported by a broadcast on the action the notification
            // fragment listens for, carrying the localized unsupported-type text, and no file is
            // opened.
            Intent intent = new Intent();
            intent.setAction("com.rentedex.mobile.notifacation");
            String content = ((BaseActivity)activity).getString(R.string.archive_unkownType_noProvideRead);
            intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, content);
            activity.sendBroadcast(intent);
            return;
        }

        //判断图片
        if (isImage(type)) {
            Intent intent = new Intent(activity, UCTouchActivity.class);
            intent.putExtra("imageUrl", filePath);
            activity.startActivity(intent);
        } else {
            String mimeType = null;
            // Some extensions get a fixed MIME type; the rest are looked up in the platform's
            // extension table using the lowercased extension.
            if ("CEBX".equals(type) || "CEB".equals(type)) {
                mimeType = "application/x-cebx";
            } else if ("WPS".equals(suffix) || "ET".equals(suffix)) {
                mimeType = "application/vnd.ms-works";
            } else {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase());
            }

            // When the table returns nothing for the exact extension "AMR", audio/amr is used
            // instead.
            if (mimeType == null && "AMR".equals(type)) {
                mimeType = "audio/amr";
            }

            Uri uri = Uri.fromFile(new File(filePath));
            Intent actionIntent = new Intent(Intent.ACTION_VIEW);
            actionIntent.setDataAndType(uri, mimeType);
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the file URI.
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                // If starting the viewer throws, for example when no installed app handles the
                // type, a prompt dialog is shown instead.
                activity.startActivityForResult(actionIntent, 10001);
            } catch (Exception e) {
                ShowDifferentTypeDialog.createDialogByType((BaseActivity)activity, ShowDifferentTypeDialog.C_iDialogType_Prompt, activity.getString(R.string.AddressBook_Ti), activity.getString(R.string.content_installApp), null);
            }

        }
    }

    /**
     * Gets the extension from displayByThirdPartySoftware and compares it, lowercased, against
     * five image formats.
     */
    private static boolean isImage(String path) {
        String str = path.toLowerCase();
        return str.equals("jpg") || str.equals("png")
                || str.equals("bmp") || str.equals("gif")
                || str.equals("jpeg");
    }
}
