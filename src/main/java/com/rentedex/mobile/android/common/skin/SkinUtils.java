/*
 * Loads a company's skin from files recorded in the "SKIN" preferences, falling back to packaged
 * resources. setConpanyID must run first: it splits the stored entry into the path array and
 * checks the files exist, and every getter depends on that array and flag. The entry, written by
 * UnzipFile, holds the login background, login logo, main logo and words file paths followed by
 * the last modification date, joined with "xlx2012". While the zip state says extraction is
 * running, the image getters return defaults.
 */
package com.rentedex.mobile.android.common.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.utils.imageutils.ThumbnailUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class SkinUtils {
	private Context ctx;
	SharedPreferences share;
	/**
	 * Reset to true by each setConpanyID and turned false when one of the four skin files is
	 * missing.
	 */
	private boolean isExitForFold = true;
	private Bitmap loginBGMap;
	private Bitmap loginLogoMap;
	/**
	 * Stays null until setConpanyID runs, so calling any getter first throws NullPointerException.
	 */
	String[] array;

	public SkinUtils(Context ctx) {
		this.ctx = ctx;
		share = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE);
	}

	public void setConpanyID(long companyID) {
		isExitForFold = true;
		if (share != null) {
			String paths = share.getString(companyID + "", "");
			array = paths.split("xlx2012");
			// Only a five-part entry is checked. An absent entry splits into one empty element,
			// and an entry whose date is empty splits into four parts because split drops trailing
			// empty strings; both leave the flag true while the getters fall back through their
			// length check.
			if (array.length == 5) {
				// Stops before the last part, which is the date rather than a file; the inner
				// check keeps the flag false once one file is missing.
				for (int i = 0; i < array.length - 1; i++) {
					File file = new File(array[i]);
					if (isExitForFold) {
						if (!file.exists()) {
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
		Log.i("tag", "获取登录也背景图片");
		Drawable drawble;
		if (share != null && array.length >= 5 && isExitForFold) {
			if (UnzipFile.getZipState(ctx)) {
				Log.i("tag", "解压未结束，先获取默认图片");
				drawble = ctx.getResources().getDrawable(R.drawable.login_bg);
			} else {
				Log.i("tag", "LoginBG=" + array[0]);
				File file = new File(array[0]);
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					FileInputStream in = new FileInputStream(file);
					try {
						loginBGMap = BitmapFactory.decodeStream(in, null, opts);
					} finally {
						in.close();
					}
					// Scales the decoded background to 480 by 800; any exception, including a
					// missing file, falls back to the packaged background.
					loginBGMap = ThumbnailUtils.extractThumbnail(loginBGMap, 480, 800);
					drawble = new BitmapDrawable(loginBGMap);
				} catch (Exception e) {
					Log.i("tag", "抛异常");
					drawble = ctx.getResources().getDrawable(R.drawable.login_bg);
				}
			}

		} else {
			drawble = ctx.getResources().getDrawable(R.drawable.login_bg);
		}

		return drawble;
	}

	public Drawable getLoginLogo() {
		Drawable loginLogo;
		if (share != null && array.length >= 5 && isExitForFold) {
			if (UnzipFile.getZipState(ctx)) {
				Log.i("tag", "解压未结束，先获取默认图片");
				loginLogo = ctx.getResources().getDrawable(R.drawable.loogo);
			} else {
				Log.i("tag", "LoginLogo=" + array[1]);
				File file = new File(array[1]);
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					FileInputStream in = new FileInputStream(file);
					try {
						loginLogoMap = BitmapFactory.decodeStream(in, null, opts);
					} finally {
						in.close();
					}
					loginLogo = new BitmapDrawable(loginLogoMap);
				} catch (Exception e) {
					Log.i("tag", "抛异常");
					loginLogo = ctx.getResources().getDrawable(R.drawable.loogo);
				}
			}
		} else {
			loginLogo = ctx.getResources().getDrawable(R.drawable.loogo);
		}

		return loginLogo;
	}

	public Drawable getMainLogo() {
		Drawable mainLogo;
		if (share != null && array.length >= 5 && isExitForFold) {
			if (UnzipFile.getZipState(ctx)) {
				mainLogo = ctx.getResources().getDrawable(R.drawable.logo_ioc);
			} else {
				// Unlike the other images this decode has no exception fallback.
				mainLogo = Drawable.createFromPath(array[2]);
			}
		} else {
			mainLogo = ctx.getResources().getDrawable(R.drawable.logo_ioc);
		}

		return mainLogo;
	}

	/**
	 * Reads only the first line, decoded as GBK, and does not consult the zip state; an I/O
	 * failure leaves "" and an empty file gives null from readLine.
	 */
	public String getMainWords() {
		String words = "";
		if (share != null && array.length >= 5 && isExitForFold) {
			File file = new File(array[3]);
			try {
				FileInputStream fin = new FileInputStream(file);
				BufferedInputStream input = new BufferedInputStream(fin);
				BufferedReader reader = new BufferedReader(new InputStreamReader(input, "gbk"));
				words = reader.readLine();
				reader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			words = ctx.getString(R.string.main_words);
		}
		return words;
	}

	public String getLastModifyDate() {
		// The date is the fifth part; "" when no full entry is loaded.
		return share != null && array.length >= 5 ? array[4] : "";
	}

	public long getMainCompany() {
		// -1 when no main company has been recorded.
		return share != null ? share.getLong("mainCompany", -1) : -1;
	}

	public boolean getIsExitFold() {
		return isExitForFold;
	}

	/**
	 * The drawables from getLoginBG and getLoginLogo wrap these bitmaps, so they must not be drawn
	 * after this runs.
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
