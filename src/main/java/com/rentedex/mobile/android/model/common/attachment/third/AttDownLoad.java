/*
 * Fetches an attachment for the current member and opens it, either in the app's image viewer or
 * through an ACTION_VIEW intent to another installed app. One shared instance keeps the activity,
 * attachment, progress dialog and busy flag between calls, so a new showContent replaces the state
 * that pending callbacks read. A local table keyed by attachment and user decides whether a cached
 * download is still current. A fresh download is copied into a per-name "copy" folder on a
 * background task, and the copy is opened. When an OndownLoadListener is set, finished paths go to
 * it instead of being opened.
 */
package com.rentedex.mobile.android.model.common.attachment.third;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.listener.IDownLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentDownLoadItem;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.attachment.download.AttDownloadManager;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.third.db.AttThridDB;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.uc.ui.UCTouchActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;

public class AttDownLoad implements AttDocInterface {

    /**
     * Attachment from the latest showContent call; download callbacks and the copy step read its
     * name and type.
     */
    private AttEntity att;

    private static AttDownLoad load;

    private AttThridDB db;

    private ProgressDialog pd;

    private Activity activity;

    private View drawView;

    /**
     * Set while a download or copy runs so that downlaod ignores repeated requests; cleared on
     * error, on a failed copy, or when forChannels finishes.
     */
    private boolean isDownLoading;

    private String refColSummaryID;

    /**
     * Organisation ID of the current member, stored as text in the local table next to the
     * attachment ID.
     */
    private long userID;

    /**
     * Cache path of the last file resolved by downloadAndshow; reported to the listener in place
     * of the opened path.
     */
    private String fileDowloadpath;

    private OndownLoadListener mOndownLoadListener;


    /**
     * Lazily created and synchronized, so concurrent first calls get one instance.
     */
    public static synchronized AttDownLoad getInstance() {
        if (load == null)
            load = new AttDownLoad();
        return load;
    }

    @Override
    public void showContent(Activity activity, String baseObjectID, Object o, int from) {
        showContent(activity, baseObjectID, o);
    }

    @Override
    public void showContent(Activity activity, String refColSummaryID, Object att) {
        // Objects other than AttEntity are ignored and leave the previous state untouched.
        if (att instanceof AttEntity) {
            this.att = (AttEntity) att;
            this.activity = activity;
            this.refColSummaryID = refColSummaryID;
            db = new AttThridDB(activity);
            MOrgMember me = ((M1ApplicationContext) activity.getApplication()).getCurrMember();
            this.userID = me.getOrgID();
            // Hands the whole download to AttDownloadManager with the current listener, which may
            // be null.
            AttDownloadManager downloadManager = new AttDownloadManager(activity, (AttEntity) att, refColSummaryID);
            downloadManager.startDownload(mOndownLoadListener);
        }
    }

    private void downloadAndshow(AttEntity att) {
        // Without an SD card nothing is downloaded and a prompt dialog is shown. The cache name is
        // the attachment ID plus its type, e.g. ID 42 and type "pdf" give "42.pdf" under the
        // "pain" folder.
        if (FilePathUtils.judgeIsExistSdCard()) {
            String path = getPath(att.getId() + "." + att.getAttType());
            this.fileDowloadpath = path;
            downlaod(path, att);
        } else
            ShowDifferentTypeDialog.createDialogByType((BaseActivity) activity, ShowDifferentTypeDialog.C_iDialogType_Prompt,
                    activity.getString(R.string.AddressBook_Ti), activity.getString(R.string.content_noSDcard), null);
    }

    private void downlaod(String path, AttEntity att) {
        CMPLog.i("下载" + isDownLoading);
        // A second request during a download or copy returns at once without touching the table.
        if (isDownLoading) {
            CMPLog.i("下载未结束");
            return;
        } else {
            String fileName = att.getName();
            db.open();
            Cursor c = db.select(att.getId(), "" + userID);
            if (c.moveToFirst()) {
                // A stored modify date that differs from the attachment's marks the cached file as
                // stale, so the row is updated and the file fetched again; a null modify date
                // never counts as changed.
                if (att.getModifyDate() != null && (!att.getModifyDate().equals(c.getString(c.getColumnIndex("modify"))))) {
                    db.update(att, "" + userID, path);
                    downLaodAndCopy(fileName);
                } else {
                    if (FilePathUtils.checkFileExists(path)) {
                        String name = att.getName();
                        // The copy takes the display name, with the type appended when the name
                        // has no dot, e.g. "contract" with type "doc" becomes "contract.doc".
                        if (!att.getName().contains(".")) {
                            name = name + "." + att.getAttType();
                        }
                        String copyPath = getCopyPath(userID, name);
                        // An existing copy is opened directly; otherwise it is made first, and
                        // forChannel opens it when done.
                        if (!FilePathUtils.checkFileExists(copyPath))
                            forChannel(path, copyPath);
                        else
                            displayByThirdPartySoftware(activity, copyPath);
                    } else {
                        downLaodAndCopy(fileName);
                    }
                }
            } else {
                // First request for this attachment and member: record it, then download.
                db.insert(att, "" + userID, path);
                downLaodAndCopy(fileName);
            }
            db.close();
            c.close();

        }
    }

    private void downLaodAndCopy(String fileName) {
        // With an external listener no progress dialog is shown and the busy flag stays unset,
        // since results go to the listener.
        if (mOndownLoadListener == null) {
            isDownLoading = true;
            pd = new ProgressDialog(activity);
            pd.show();
        }
        AttachmentDownLoadItem down = new AttachmentDownLoadItem(att.getDownLoadType(), "" + att.getId(), fileName, att.getCreatDate(),
                att.getvCode(), (BaseActivity) activity);

        CMPLog.i("下载地址=" + down.getUpLoadUrl());
        // The "100" ID bypasses AttachmentDownLoadItem and hands off to AttDownloadManager after
        // closing any dialog.
        if (refColSummaryID.equals("100")) {
            if (pd != null)
                pd.cancel();
            AttDownloadManager manager = new AttDownloadManager(activity, att, refColSummaryID);
            manager.startDownload(mOndownLoadListener);
        } else {
            down.startDownLoad();
            down.setDownLoadListener(new IDownLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress) {
                    CMPLog.i("正在下载" + progress);
                    if (drawView != null) {
                    }
                }

                @Override
                public void onFinished(String filePath) {
                    // With a listener the downloaded path is only reported; otherwise it is copied
                    // to the per-name copy path, and forChannel then opens the copy.
                    if (mOndownLoadListener != null) {
                        mOndownLoadListener.onDownLoad(filePath);
                    } else {
                        String name = att.getName();
                        if (!name.contains(".")) {
                            name = name + "." + att.getAttType();
                        }
                        String copyPath = getCopyPath(userID, name);
                        forChannel(filePath, copyPath);
                    }
                }

                @Override
                public void onAbort() {
                }

                @Override
                public void OnError(M1Exception error) {
                    // Clearing the flag here lets the user retry after a failed download.
                    isDownLoading = false;
                    Toast toast = Toast.makeText(activity, activity.getString(R.string.content_downFail), Toast.LENGTH_LONG);
                    toast.show();
                    if (pd != null)
                        pd.dismiss();
                }
            });
        }
    }

    public void displayByThirdPartySoftware(Activity activity, String type, String path) {

        SharedPreferences share = activity.getSharedPreferences("AttThrid", Activity.MODE_PRIVATE);

        // Keys are attachment types and default to true, so the hint toast appears once per type
        // and is then stored as shown.
        boolean flag = share.getBoolean(type, true);

        if (flag){
            Toast.makeText(activity, activity.getString(R.string.content_othersAppHint), Toast.LENGTH_SHORT).show();
            SharedPreferences.Editor editor = share.edit();
            editor.putBoolean(type, false);
            editor.commit();
        }


        // isImage lowercases the type, so "JPG" and "jpg" both go to the built-in viewer with the
        // path as its extra.
        if(isImage(type)){
            Intent intent = new Intent(activity,UCTouchActivity.class);
            intent.putExtra("imageUrl",path);
            activity.startActivity(intent);

        }else{
            String conType;
            // These names match only in upper case; other types go through MimeTypeMap in lower
            // case, e.g. "PDF" becomes "pdf". The audio type is used only when the map has no
            // entry for amr.
            if ("CEBX".equals(type) || "CEB".equals(type)) {
                conType = "application/x-cebx";
            } else if ("WPS".equals(type) || "ET".equals(type)) {
                conType = "application/vnd.ms-works";
            } else {
                conType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase());
            }
            if(conType == null && "AMR".equals(type))
            {
                conType = "audio/amr";
            }
            Uri uri = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, conType);
            // The read grant lets the receiving app open the file URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivityForResult(intent, 10001);
            } catch (Exception e) {
                ShowDifferentTypeDialog.createDialogByType((BaseActivity) activity, ShowDifferentTypeDialog.C_iDialogType_Prompt,
                        activity.getString(R.string.AddressBook_Ti), activity.getString(R.string.content_installApp), null);
            }
        }
    }

    public void displayByThirdPartySoftware(Activity activity, String path) {
        // With a listener, the path stored by downloadAndshow is reported rather than the given
        // one.
        if (mOndownLoadListener != null) {
            mOndownLoadListener.onDownLoad(fileDowloadpath);
        } else {
            displayByThirdPartySoftware(activity, att.getAttType(), path);
        }
    }

    public String getPath(String name) {
        // Only the last path segment of the name is kept, so folder parts in the name are dropped.
        return FilePathUtils.getDownloadFile("pain", baseFileName(name)).getAbsolutePath();
    }

    public static String getCopyPath(long userID, String name) {
        String sp = File.separator;
        // Copies go under "pain/copy", named from the last path segment of the name.
        return FilePathUtils.getDownloadFile("pain" + sp + "copy", baseFileName(name)).getAbsolutePath();

    }

    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        // Backslashes become slashes first, so Windows-style names also lose their folders, e.g.
        // "a\b\c.doc" gives "c.doc".
        return new File(name.replace('\\', '/')).getName();
    }

    /**
     * Copies on a background thread, then opens the copy on the UI thread. If copying threw, the
     * copy is removed, the dialog dismissed and the busy state cleared instead. A showing dialog
     * is reused.
     */
    private void forChannel(final String f1, final String f2) {
        AsyncTask<Void, Void, String> t = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!activity.isFinishing()) {
                    if (pd != null && pd.isShowing()) {

                    } else {
                        pd = new ProgressDialog(activity);
                        pd.show();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // AsyncTask reuses pool threads, and Looper.prepare throws if the thread
                    // already has a Looper, so it runs only once per thread.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    forChannels(new File(f1), new File(f2));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null result marks failure for onPostExecute; the empty string marks
                    // success.
                    return null;
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result == null) {
                    // The partial copy is deleted so the next request does not find and open it.
                    new File(f2).delete();
                    isDownLoading = false;
                    if (pd != null)
                        pd.dismiss();
                    return;
                }
                displayByThirdPartySoftware(activity, f2);
            }

        };
        t.execute();
    }

    private long forChannels(File f1, File f2) throws Exception {
        // Returns the elapsed milliseconds. Each round copies the rest of the file or 2 MB,
        // whichever is less: a 5242880-byte file goes as 2097152, 2097152 and 1048576 bytes. An
        // empty file ends at once and leaves an empty copy.
        long time = new Date().getTime();
        int length = 2097152;
        FileInputStream in = new FileInputStream(f1);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f2);
            FileChannel inC = in.getChannel();
            FileChannel outC = out.getChannel();

            // copy in chunks of at most 2 MB
            while (true) {
                if (inC.position() == inC.size()) {
                    inC.close();
                    outC.close();
                    break;
                }
                if ((inC.size() - inC.position()) < 2097152) {
                    length = (int) (inC.size() - inC.position());
                } else
                    length = 2097152;

                ByteBuffer b = ByteBuffer.allocateDirect(length);
                inC.read(b);
                b.flip();
                outC.write(b);
                // Pushes each chunk's content to the storage device before the next read.
                outC.force(false);
            }
            // Closing an already closed channel has no effect, so these repeat the loop's closes
            // harmlessly.
            inC.close();
            outC.close();
        } finally {
            try {
                in.close();
            } finally {
                if (out != null)
                    out.close();
            }
        }
        // Reached only on success: an exception skips this, and onPostExecute then clears the
        // state.
        if (pd != null)
            pd.dismiss();
        isDownLoading = false;
        return new Date().getTime() - time;
    }

    /**
     * 监听下载类
     */
    public interface OndownLoadListener {

        public void onDownLoad(String filePath);

    }

    /**
     * Passing null makes downloads open files directly again.
     */
    public void setOndownLoadListener(OndownLoadListener l) {
        this.mOndownLoadListener = l;
    }

    private boolean isImage(String type){
        String typeLower = type.toLowerCase();
        if(typeLower.equals("jpg") || typeLower.equals("png") || typeLower.equals("bmp") || typeLower.equals("gif") || typeLower.equals("jpeg")){
            return true;
        }
        return false;
    }

}
