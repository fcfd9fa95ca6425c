/*
 * Turns the skin entry that SkinCheckDownload stores for a company in the SKIN preferences into
 * login and main-screen drawables. setConpanyID must run first: it splits the entry into
 * background path, logo path and date, and records whether both image files still exist. Each
 * getter falls back to a bundled color or image when the entry is incomplete, a file is missing,
 * zipState shows a download in progress, or decoding fails. Bitmaps decoded for the login screen
 * are kept so setReclyce can free them.
 */
package com.rentedex.mobile.android.model.common.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.imageutile.ThumbnailUtils;

import java.io.File;
import java.io.FileInputStream;

public class SkinUtils {
    private Context ctx;

    SharedPreferences share;

    private Bitmap loginBGMap;

    private Bitmap loginLogoMap;

    // 背景图路径、logo路径、最后修改时间
    String[] array;

    /**
     * True unless the last setConpanyID found a complete entry whose background or logo file is
     * missing; an empty or malformed entry leaves it true.
     */
    private boolean isExitForFold = true;

    public SkinUtils(Context ctx) {
        this.ctx = ctx;
        share = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE);
    }

    /**
     * Must run before the getters, which read array and fail while it is still null. String.split
     * drops trailing empty strings, so an entry ending in an empty date yields two parts and is
     * treated as no skin; an entry blanked by a failed download splits into one empty part and
     * keeps the flag true with no date.
     */
    public void setConpanyID(long id) {
        isExitForFold = true;
        if (share != null) {
            array = share.getString(id + "", "").split("xlx2012");
            if (array.length == 3) {
                // Checks only the two image paths; once one is missing the flag stays false for
                // the rest of the loop.
                for (int i = 0; i < 2; i++) {
                    File f = new File(array[i]);
                    if (isExitForFold) {
                        if (!f.exists()) {
                            isExitForFold = false;
                        } else {
                            isExitForFold = true;
                        }
                    }
                }
            }
        } else {
            array = new String[1];
        }

    }

    public Drawable getLoginBG() {
        Drawable drawable;
        if (share != null && array.length >= 3 && isExitForFold) {
            // While a download or unzip runs the files may be half written, so the default color
            // is used instead.
            if (UnzipFile.getZipState(ctx)) {
                drawable = new ColorDrawable(ctx.getResources().getColor(R.color.bg));
            } else {
                File f = new File(array[0]);
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 1;
                    FileInputStream in = new FileInputStream(f);
                    try {
                        loginBGMap = BitmapFactory.decodeStream(in, null, opts);
                    } finally {
                        in.close();
                    }
                    // The result is kept in loginBGMap for setReclyce; any exception above,
                    // including a missing file, falls back to the default color.
                    loginBGMap = ThumbnailUtils.extractThumbnail(loginBGMap, 480, 800);
                    drawable = new BitmapDrawable(loginBGMap);
                } catch (Exception e) {
                    drawable = new ColorDrawable(ctx.getResources().getColor(R.color.bg));
                }
            }
        } else {
            drawable = new ColorDrawable(ctx.getResources().getColor(R.color.bg));
        }
        return drawable;
    }


    public Drawable getLoginLogo() {
        Drawable drawable;
        if (share != null && array.length >= 3 && isExitForFold) {
            if (UnzipFile.getZipState(ctx)) {
                drawable = ctx.getResources().getDrawable(R.drawable.pic_login_logo_up);
            } else {
                File f = new File(array[1]);
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    FileInputStream in = new FileInputStream(f);
                    try {
                        loginLogoMap = BitmapFactory.decodeStream(in, null, opts);
                    } finally {
                        in.close();
                    }
                    drawable = new BitmapDrawable(loginLogoMap);
                } catch (Exception e) {
                    drawable = ctx.getResources().getDrawable(R.drawable.pic_login_logo_up);
                }
            }
        } else {
            drawable = ctx.getResources().getDrawable(R.drawable.pic_login_logo_up);
        }
        return drawable;
    }

    public Drawable getMainLogo() {
        Drawable drawable;
        if (share != null && array.length >= 3 && isExitForFold) {
            if (UnzipFile.getZipState(ctx)) {
                drawable = ctx.getResources().getDrawable(R.drawable.pic_login_logo_less);
            } else {
                // Built from the same logo file as getLoginLogo, but no bitmap is kept, so
                // setReclyce does not free it.
                drawable = Drawable.createFromPath(array[1]);
            }
        } else {
            drawable = ctx.getResources().getDrawable(R.drawable.pic_login_logo_less);
        }
        return drawable;
    }

    public String getLastModifyDate() {
        String modifyDate = "";
        // No existence check here, so a date is returned even when files are missing; checkSkins
        // weighs that through getIsExitFold.
        if (share != null && array.length >= 3) {
            modifyDate = array[2];
        }
        return modifyDate;
    }

    public long getMainCompany() {
        long mainCompany = -1;
        if (share != null) {
            mainCompany = share.getLong("mainCompany", -1);
        }
        return mainCompany;
    }


    public boolean getIsExitFold() {
        return isExitForFold;
    }

    /**
     * Call only once the drawables from getLoginBG and getLoginLogo are no longer shown, since a
     * recycled bitmap cannot be drawn.
     */
    public void setReclyce() {
        if (loginBGMap != null && !loginBGMap.isRecycled()) {
            loginBGMap.recycle();
            loginBGMap = null;
            System.gc();
        }
        if (loginLogoMap != null && !loginLogoMap.isRecycled()) {
            loginLogoMap.recycle();
            loginLogoMap = null;
            System.gc();
        }
    }

}
