/*
 * Opens an OFD document in an external reader app through an implicit intent. When no app handles
 * that intent, it falls back to a dialog that offers a download page. A lazily created static
 * instance is shared, and the Activity given to getInstance is used only when that instance is
 * first created. Each open call replaces the Activity, so the dialog and both intents start from
 * the Activity passed to the latest open.
 */
package com.rentedex.mobile.android.model.common.attachment.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rentedex.mobile.android.model.common.attachment.third.toolbar.ToolBar;

/**
 * 第三方OFD阅读器
 */
public class IAppOFDOfficeUtil {
    public Activity activity;
    private ToolBar toolbar;
    public static IAppOFDOfficeUtil instance;


    public IAppOFDOfficeUtil(Activity activity) {
        this.activity = activity;
    }

    public static IAppOFDOfficeUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new IAppOFDOfficeUtil(activity);
        }

        return instance;
    }

    /**
     * 打开第三方应用
     * @param acitivity 当前界面
     * @param path 路径
     */
    public void open(Activity acitivity, String path) {
        this.activity = acitivity;
        try{
            // The reader is found only by this custom action; the path extra names the file, and
            // the edit extra is passed as false.
            Intent intent = new Intent("com.suwell.ofdreader.READER");
            intent.putExtra("OFD_FILE_PATH", path);
            intent.putExtra("OFD_FILE_EDIT", false);
            activity.startActivity(intent);

        }catch (ActivityNotFoundException exception){

            // This is reached when no installed app declares the action; the user is then offered
            // the download.
            showDialog();

        }

    }


    //如果还没有安装，则提示下载
    private void showDialog() {

        // Builds on the activity field, which open has just set.
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage("请下载相应OFD应用");
        b.setPositiveButton("下载",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Uri uri = Uri
                                .parse("https://apps.example/download/ofd.apk");
                        // ACTION_VIEW on the https URI hands the download page to an app that
                        // handles web links.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }

                });

        b.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the prompt and does nothing else.
                        dialog.cancel();
                    }
                });
        b.show();

    }


}
