/*
 * Extracts a downloaded skin ZIP into the skin folder and records where its pieces landed.
 * unzipFile writes each entry to disk, keeps the paths of entries whose names contain loginbg,
 * loginlogo, indexlogo or indexword, and at the end of the stream re-encodes the login background,
 * stores the joined paths and date under the company id, then clears the in-progress flag. The
 * static helpers keep the "zipState" and "isModify" flags in the "SKIN" preferences that
 * SkinCheckDownload sets and SkinUtils reads.
 */
package com.rentedex.mobile.android.common.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.rentedex.mobile.android.base.io.IOUtils;
import com.rentedex.mobile.android.common.utils.FileUtile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipFile {

	public UnzipFile() {

	}

	public void unzipFile(Context ctx, long companyID, boolean isMainCompany, String lastModifyDate, InputStream is,
			CallBack callBack) {
		try {
			SharedPreferences.Editor editor = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE).edit();
			Map<String, String> mapPaths = new HashMap<String, String>();
			ZipInputStream zis = new ZipInputStream(is);
			while (true) {
				/**
				 * 将ZIP文件的入口设置给输入流，要对整个文件流循环遍历使用getNextEntry()方法， 凡是对于文件流循环遍历的方法，一定是要为null
				 */
				ZipEntry entry = zis.getNextEntry();
				// The joined order must match the indexes SkinUtils reads: background, login logo,
				// main logo, words, date. A key never found is appended as the text "null".
				if (entry == null) {
					StringBuffer bufferPaths = new StringBuffer();
					bufferPaths.append(mapPaths.get("loginbg"));
					// If no entry matched loginbg, new File(null) throws here and the outer catch
					// abandons the whole save.
					saveBitmapToFlie(mapPaths.get("loginbg"));
					bufferPaths.append("xlx2012");
					bufferPaths.append(mapPaths.get("loginlogo"));
					bufferPaths.append("xlx2012");
					bufferPaths.append(mapPaths.get("indexlogo"));
					bufferPaths.append("xlx2012");
					bufferPaths.append(mapPaths.get("indexword"));
					bufferPaths.append("xlx2012");
					bufferPaths.append(lastModifyDate);
					editor.putString(companyID + "", bufferPaths.toString());
					// 如果是主单位就去记录companyID，根据这个记录来获取对应的主题图片
					if (isMainCompany) {
						editor.putLong("mainCompany", companyID);
					}
					if (callBack != null) {
						SkinUtils skin = new SkinUtils(ctx);
						skin.setConpanyID(companyID);
						// Because this runs before commit() and setZipState(false), the SkinUtils
						// built here still sees the earlier stored paths and a busy zip state.
						callBack.getAllPaths(skin.getLoginBG(), skin.getLoginLogo(), skin.getMainLogo(),
								skin.getMainWords());
					}
					editor.commit();
					setZipState(ctx, false);
					setIsModifyed(ctx, true);
					zis.close();
					is.close();
					Log.i("tag", "解压结束");
					return;
				}

				// 获取zip包中当前ZipEntry的名字；（文件名或者文件夹名）
				String name = entry.getName();
				// Everything from the first dot is cut, so "loginbg.png" becomes "loginbg"; files
				// are written without extension, and a dot in a folder name cuts the rest of the
				// path too.
				name = name.indexOf(".") >= 0 ? name.substring(0, name.indexOf(".")) : name;

				try {
					String path = getPath("skin");
					// 如果不是文件夹则写出文件，否则直接创建文件夹
					if (!entry.isDirectory()) {
						// 内存中创建一个name符合zip包中ZipEntry的名字相匹配的文件对象
						File unzipFile = new File(path + File.separator + name);
						// 如果当前文件并不存在，则创建这个文件（包括不存在的父目录）
						if (!unzipFile.exists()) {
							unzipFile.getParentFile().mkdirs();
							unzipFile.createNewFile();
						}
						// 创建一个文件输出流，将解压之后的文件写到指定目录下
						FileOutputStream fos = new FileOutputStream(unzipFile);
						try {
						// Copies byte by byte; read() returns -1 at the end of the current entry,
						// not of the whole archive.
						int bread;
						// 循环读取下一个入口的输入流
						while ((bread = zis.read()) != -1) {
							// 将zip包文件写入到之前创建的name文件中去
							fos.write(bread);
						}
						} finally {
							fos.close();
						}
					} else {
						File unzipFile = new File(path + File.separator + name);
						// 因为是目录，所以不用再创建文件了，即unzipFile对象
						if (!unzipFile.exists()) {
							unzipFile.mkdirs();
						}
					}
					// Matched by substring, so a later entry containing the same word replaces the
					// earlier path, and a directory can match as well.
					if (name.contains("loginbg")) {
						mapPaths.put("loginbg", path + File.separator + name);

					} else if (name.contains("loginlogo")) {
						mapPaths.put("loginlogo", path + File.separator + name);
					} else if (name.contains("indexlogo")) {
						mapPaths.put("indexlogo", path + File.separator + name);
					} else if (name.contains("indexword")) {
						mapPaths.put("indexword", path + File.separator + name);
					}
					Log.i("tag", "成功解压:" + path + File.separator + name);
				} catch (Exception e) {
					Log.i("tag", "解压" + name + "失败" + "因为：" + e.getCause() + e.getMessage());
				}
			}
		} catch (Exception e1) {
			// Clearing the flag here lets SkinUtils stop serving defaults; nothing is stored for
			// the company.
			e1.printStackTrace();
			setZipState(ctx, false);
			try {
				is.close();
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * 模块下载文件路径
	 * 
	 * @return
	 */
	public static String getPath(String name) {
		String sp = File.separator;
		return FileUtile.getPath("G6" + sp + name);
	}

	/**
	 * 保存是否正在解压
	 * 
	 * @param ctx
	 * @param isZip
	 */
	public static void setZipState(Context ctx, boolean isZip) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE).edit();
		editor.putBoolean("zipState", isZip);
		editor.commit();
	}

	/**
	 * 判断是否正在解压
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean getZipState(Context ctx) {
		return ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE).getBoolean("zipState", false);
	}

	/**
	 * 保存图片是否更改过
	 * 
	 * @param ctx
	 * @param isChange
	 */
	public static void setIsModifyed(Context ctx, boolean isChange) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isModify", isChange);
		editor.commit();
	}

	/**
	 * 判断是否图片是否更改过
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean getIsModifyed(Context ctx) {
		return ctx.getSharedPreferences("SKIN", Context.MODE_PRIVATE).getBoolean("isModify", false);
	}

	/**
	 * 按文件大小缩放图片并以JPEG格式写回原文件，返回写回后的文件长度；写回失败时原文件不变，返回0
	 */
	@SuppressWarnings("resource")
	private long saveBitmapToFlie(String path) {

		File physicalAddress = new File(path);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A 500 KB file is 512000 bytes, below 819200, so inSampleSize 2 decodes at half width and
		// height; files of 1048576 bytes or more use 7.
		if (physicalAddress.length() < 20480) { // 0-20k
			opts.inSampleSize = 1;
		} else if (physicalAddress.length() < 51200) { // 20-50k
			opts.inSampleSize = 1;
		} else if (physicalAddress.length() < 101200) { // 50-100k
			opts.inSampleSize = 1;
		} else if (physicalAddress.length() < 307200) { // 100-300k
			opts.inSampleSize = 2;
		} else if (physicalAddress.length() < 819200) { // 300-800k
			opts.inSampleSize = 2;
		} else if (physicalAddress.length() < 1048576) { // 800-1024k
			opts.inSampleSize = 3;
		} else {
			opts.inSampleSize = 7;
		}

		Bitmap resizeBmp = BitmapFactory.decodeFile(physicalAddress.getPath(), opts);
		if (resizeBmp == null) {
			// An undecodable file is left as it is and its current length returned.
			return physicalAddress.length();
		}

		// Compressing into a sibling ".tmp" file and renaming it over the original leaves the
		// original intact when the compress fails.
		File file = new File(path + ".tmp");
		FileOutputStream fOut = null;
		boolean saved = false;
		try {

			file.createNewFile();
			fOut = new FileOutputStream(file);
			saved = resizeBmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (Exception e) {
			saved = false;
		} finally {
			IOUtils.closeStream(fOut);
			try {
				resizeBmp.recycle();
			} catch (Exception e) {
			}
		}
		if (!saved || !file.renameTo(physicalAddress)) {
			file.delete();
			return 0;
		}
		return physicalAddress.length();
	}

	/**
	 * Receives the loaded login background, login logo, main logo and words once extraction ends.
	 */
	public interface CallBack {
		void getAllPaths(Drawable loginBG, Drawable loginLogo, Drawable mainLogo, String mainWords);
	}

}
