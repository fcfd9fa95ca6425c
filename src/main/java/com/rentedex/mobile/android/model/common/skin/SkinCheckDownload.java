/*
 * Decides whether the current company's skin must be fetched and, if so, downloads a zip, unpacks
 * it and records where its images are. checkSkin posts to a Handler on the main looper, which runs
 * checkSkins. checkSkins reads the stored entry through SkinUtils and asks SkinBiz asynchronously
 * for download info. On a changed date or missing files it starts downLoadSkin on a new thread.
 * Both sides share the SKIN preferences: the company ID key holds the background path, logo path
 * and date joined by a separator, and zipState, isdowning and mainCompany track progress and the
 * main company.
 */
package com.rentedex.mobile.android.model.common.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.skin.vo.MSkinDownloadInfo;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.cmp.utils.zip.ZipUtils;
import com.rentedex.m1.base.io.IOUtility;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.skin.SkinBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpClientUtils;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 检查是否需要更换皮肤，如果需要更换进行皮肤下载
 */

public class SkinCheckDownload {

    /**
     * Set by checkSkin and read again by the download thread; when true, a finished download also
     * records its company under mainCompany in SKIN.
     */
    private boolean isMainCompany = true;

    private BaseActivity activity;

    private SkinUtils skin;

    private Handler handler;

    /**
     * Latest instance built by getInstance(activity, skin), returned as it is by the no-argument
     * getInstance.
     */
    private static SkinCheckDownload sign;

    /** True while downLoadSkin runs in this process. */
    private static volatile boolean downloading;

    public SkinCheckDownload(final BaseActivity activity, SkinUtils skin) {
        this.activity = activity;
        this.skin = skin;
        // Bound to the activity's main looper, so checkSkins starts on the UI thread; what 1
        // triggers a check and what 2 carries companyID, lastmodifyDate and path in its Bundle.
        handler = new Handler(activity.getMainLooper()) {

            @Override

            public void dispatchMessage(Message msg) {

                super.dispatchMessage(msg);

                if (msg.what == 1) {
                    // Passes the field, not a value carried by the message, so the flag from the
                    // latest checkSkin call before this message is handled is the one used.
                    checkSkins(isMainCompany);
                } else if (msg.what == 2) {
                    Bundle data = msg.getData();
                    long companyID = data.getLong("companyID");
                    String modifyData = data.getString("lastmodifyDate");
                    String path = data.getString("path");
                    downLoadSkin(activity, companyID, modifyData, path);
                }
            }
        };
    }

    /**
     * A call with another activity or SkinUtils builds a new instance, so a finished activity is
     * not kept; the no-argument getInstance returns the latest one.
     */
    public static SkinCheckDownload getInstance(BaseActivity activity, SkinUtils skin) {
        if (sign == null || sign.activity != activity || sign.skin != skin) {
            sign = new SkinCheckDownload(activity, skin);
        }
        return sign;
    }

    public static SkinCheckDownload getInstance() {
        // Returns the latest instance, or null if getInstance(activity, skin) has never been
        // called.
        return sign == null ? sign : sign;
    }

    /**
     * commit writes before returning; SkinUtils.getMainCompany reads the same key and gives -1
     * when it was never set.
     */
    public void setMainCompanyID(Context ctx, long companyID) {
        SharedPreferences share = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong("mainCompany", companyID);
        editor.commit();
    }

    /**
     * Reloads the stored entry for id, which refreshes the paths and the getIsExitFold result
     * SkinUtils works from.
     */
    public void setSkinCompanyID(long id) {
        skin.setConpanyID(id);
    }

    /**
     * Only stores the flag and posts; the check runs later on the main looper, so the caller gets
     * no result here.
     */
    public void checkSkin(boolean isMainCompany) {
        this.isMainCompany = isMainCompany;
        Message mes = new Message();
        mes.what = 1;
        handler.sendMessage(mes);
    }

    private void checkSkins(boolean isMainCompany) {
        // When no member or account is logged in nothing happens: no zipState change and no
        // download.
        M1ApplicationContext app = (M1ApplicationContext) activity.getApplicationContext();
        final MOrgMember orgMember = app.getCurrMember();
        if (orgMember != null) {
            MOrgAccount orgAccount = orgMember.getAccount();
            if (orgAccount != null) {
                final long companyID = orgAccount.getOrgID();
                skin.setConpanyID(companyID); //换肤类，设置当前的公司ID
                // Read after setConpanyID because the date comes from the entry it just loaded; it
                // is an empty string when that entry is missing or incomplete.
                final String lastModifyDate = skin.getLastModifyDate();
                CMPLog.i("tag", "lastModifyDate=" + lastModifyDate + "getCompanyID=" + companyID);
                MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(SkinBiz.class, "getCilentImgDownloadInfo", null);
                // Passed positionally to the method looked up above: the company ID, the constant
                // 3, then the activity.
                Object[] loginParms = {companyID, 3, activity};
                ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MSkinDownloadInfo>(activity) {
                    @Override
                    public void sucess(final MSkinDownloadInfo result) {
                        String lastmodifyDate = "";
                        if (result.getDownloadPath() != null && !result.getDownloadPath().equals("")) {
                            // This formatted string is what downLoadSkin stores as the third part
                            // of the entry, so the next check compares it with a value built the
                            // same way.
                            lastmodifyDate = TransitionDate.DateToStr(result.getUpdateDate(), "yyyy-MM-dd HH:mm");
                        }
                        CMPLog.i("tag", lastModifyDate + "lastFromWUFUQI=" + lastmodifyDate);
                        // Skips the download only when the stored skin files still exist and the
                        // server date is empty or equals the stored one. Missing files force a
                        // download even if the dates match.
                        // No download is started when the server returns no download path.
                        if ((("".equals(lastmodifyDate) || lastmodifyDate.equals(lastModifyDate)) && skin.getIsExitFold())
                                || result.getDownloadPath() == null || result.getDownloadPath().equals("")) {
                            CMPLog.i("tag", "无需换肤");
                        } else {
                            if (skin.getIsExitFold()) {
                                CMPLog.i("tag", "时间更新需要更换皮肤");
                            } else {
                                CMPLog.i("tag", "文件被删除需要更换皮肤");
                            }
                            // Set before the thread starts so SkinUtils shows its default images
                            // while files are being replaced; the finally block of downLoadSkin
                            // clears it.
                            UnzipFile.setZipState(activity, true);
                            final String date = lastmodifyDate;
                            // HTTP and unzip work runs off the main thread; result and date are
                            // captured as finals for the Runnable.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    downLoadSkin(activity, companyID, date, result.getDownloadPath());
                                }
                            }).start();
                        }
                    }
                });
            }
        }
    }

    /**
     * 下载皮肤文件，然后解压到skin目录下
     */

    private void downLoadSkin(BaseActivity ctx, long companyID, String lastModifyDate, String path) {
        SharedPreferences share = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        InputStream in = null;
        BufferedOutputStream bos = null;
        // The early return happens before the try block, so isdowning and zipState stay with
        // the running download. The check uses a flag of this process, so an isdowning left
        // in SKIN by a killed process does not block later downloads.
        synchronized (SkinCheckDownload.class) {
            if (downloading) {
                CMPLog.i("tag", "有换肤任务正在进行");
                return;
            }
            downloading = true;
        }
        try {
            // Blanks the company entry before any I/O, so a failed attempt leaves it empty;
            // SkinUtils then finds no date and incomplete paths, and the next check downloads
            // again.
            editor.putString(companyID + "", "");
            editor.putBoolean("isdowning", true);
            editor.commit();

            // Each company unpacks into its own subfolder of this skin directory, so clearing it
            // here can remove other companies' files too; their stored paths then fail the
            // existence check in SkinUtils.setConpanyID, which triggers a new download on their
            // next check.
            File delelteskinFile = FilePathUtils.getDownloadFile(
                    "pain", "skin");
            if (delelteskinFile.exists()) {
                File tempSkinFile = FilePathUtils.getDownloadFile(
                        "pain", "skin");
                delelteskinFile.renameTo(tempSkinFile);

                FilePathUtils.deleteFile(delelteskinFile);
            }
            File skinFile = FilePathUtils.getDownloadFile(
                    "pain", "skin");
            skinFile.mkdirs();

            // Only spaces are percent-encoded; every other character of the path is sent as given.
            String skinURL = path.replaceAll(" ", "%20");
            CMPLog.i("tag", "下载地址" + skinURL);
            org.apache.http.client.HttpClient httpclient = HttpClientUtils.getSSLHttpClient();
            CMPLog.i("skinURL=" + skinURL);
            HttpGet httpget = new HttpGet(skinURL);

            HttpResponse response = httpclient.execute(httpget);
            // A non-200 status ends in the catch block like any other failure, so the entry stays
            // blank.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new IOException("HTTP status " + response.getStatusLine().getStatusCode());
            }

            HttpEntity entity = response.getEntity();

            if (entity != null) {
                in = entity.getContent();
            }
            File outPutFile = new File(skinFile, "skin.zip");
            bos = new BufferedOutputStream(new FileOutputStream(outPutFile));
            IOUtility.copy(in, bos);
            // Both streams are closed before unzipping so the whole archive is on disk when
            // ZipUtils reads it.
            in.close();
            bos.close();

            // The company folder is named by the numeric ID, for example skin/42, matching the key
            // of its preferences entry.
            File companlyFile = new File(skinFile, companyID + "");
            companlyFile.mkdirs();
            ZipUtils.unZipFiles(outPutFile, companlyFile.getAbsolutePath());
            File skinDirectory = null;
            StringBuffer buffer = new StringBuffer();
            // When the archive unpacks into several folders, the last one listFiles returns is
            // used, and listFiles has no fixed order; with no folder, skinDirectory stays null and
            // the exception path leaves the entry blank.
            for (File item : companlyFile.listFiles()) {
                if (item.isDirectory()) {
                    skinDirectory = item;
                }
            }
            String sFileBg = skinDirectory.getAbsolutePath() + "/" + "bg.png";
            buffer.append(sFileBg);
            // Only the background is recompressed before its path is stored; the logo is stored as
            // unpacked.
            UnzipFile.saveBitmapToFlie(sFileBg); //重新压缩背景图片
            // Entry format, for example ".../42/theme/bg.png" + "xlx2012" +
            // ".../42/theme/logo.png" + "xlx2012" + date; SkinUtils.setConpanyID splits it back on
            // the same separator into three parts.
            buffer.append("xlx2012");
            buffer.append(skinDirectory.getAbsolutePath() + "/" + "logo.png");
            buffer.append("xlx2012");
            buffer.append(lastModifyDate);
            editor.putString(companyID + "", buffer.toString());
            // The field is read at this point, so a checkSkin call made during the download
            // decides whether mainCompany is written.
            if (isMainCompany) {
                editor.putLong("mainCompany", companyID);
            }
            // One commit for the entry and mainCompany, so both are written together.
            editor.commit();
        } catch (Exception e) {
            // Every failure ends here, including an HTTP error, an unzip error or a null path; the
            // blank entry written at the start is kept.
            CMPLog.e("tag", "加载皮肤文件出错 :" + e.toString());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            // zipState is cleared and isModify is set after every attempt, including failed
            // ones.
            editor.putBoolean("isdowning", false); //无论什么情况，下载状态变成false，表示下载完毕
            editor.commit();
            UnzipFile.setZipState(ctx, false);
            UnzipFile.setIsModifyed(ctx, true);
            // Reset last, after SKIN is written, so a new download cannot start while this one is
            // still updating the preferences.
            downloading = false;
        }
    }

}
