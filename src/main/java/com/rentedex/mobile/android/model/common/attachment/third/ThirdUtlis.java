/*
 * Decides from an attachment's type whether to hand it to an external viewer or to tell the user
 * it can't be read. setAttForConditions compares the upper-cased type with a fixed list of image,
 * text, media, office and OFD extensions and calls the CallBack on a match. An empty type, the
 * marker "NO" or an unlisted type sends a notification broadcast instead. isCantParse separately
 * picks out presentation and TIF types.
 */
package com.rentedex.mobile.android.model.common.attachment.third;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;

public class ThirdUtlis {

	/**
	 * activity must be a BaseActivity, since the message strings are read through that cast; call
	 * is used only for listed types.
	 */
	public void setAttForConditions(Activity activity, AttEntity att,
			CallBack call) {
		String type = att.getAttType();
		// A null or empty type sends the generic unreadable-type message and never reaches the
		// callback.
		if (type == null || "".equals(type)) {

			Intent intent = new Intent();
			intent.setAction("com.rentedex.mobile.notifacation");
			intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content,
					((BaseActivity) activity)
							.getString(R.string.archive_unkownType_noProvideRead));
			activity.sendBroadcast(intent);

		} else {

			// 根据附件类型，给出处理提示
			type = type.toUpperCase();

			// 图片：png、jpg、jpeg、bmp、gif
			if (type.equals("GIF")) {
				call.needThird();
			} else if (type.equals("JPG")) {
				call.needThird();
			} else if (type.equals("PNG")) {
				call.needThird();
			} else if (type.equals("BMP")) {
				call.needThird();
			} else if (type.equals("JPEG")) {
				call.needThird();
			}

			// html和txt
			else if (type.equals("HTML")) {
				call.needThird();
			} else if (type.equals("HTM")) {
				call.needThird();
			} else if (type.equals("TXT")) {
				call.needThird();
			}

			// mp3，mp4，amr，mov
			else if (type.equals("MP3")) {
				call.needThird();
			} else if (type.equals("MP4")) {
				call.needThird();
			} else if (type.equals("AMR")) {
				call.needThird();
			} else if (type.equals("MOV")) {
				call.needThird();
			}

			// office文档
			else if (type.equals("DOC")) {
				call.needThird();
			} else if (type.equals("DOCX")) {
				call.needThird();
			} else if (type.equals("PDF")) {
				call.needThird();
			} else if (type.equals("XLS")) {
				call.needThird();
			} else if (type.equals("XLSX")) {
				call.needThird();
			} else if (type.equals("WPS")) {
				call.needThird();
			} else if (type.equals("ET")) {
				call.needThird();
			} else if (type.equals("PPT")) {
				call.needThird();
			} else if (type.equals("PPTX")) {
				call.needThird();
			} else if (type.equals("TIF")) {
				call.needThird();
			}
			else if (type.equals("NO")) {
				// 不接受的类型
				Intent intent = new Intent();
				// The type "NO" gets the same generic message as an empty type, without the type
				// name.
				intent.setAction("com.rentedex.mobile.notifacation");
				intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content,
						((BaseActivity) activity)
								.getString(R.string.archive_unkownType_noProvideRead));
				activity.sendBroadcast(intent);
			}
			// 文件类型：.ofd
			else if (type.equals("OFD")) {
				call.needThird();
			}
			// 未知类型，提示
			else {
				// Any other type is named in the message in lower case: "XyZ" gives "xyz" followed
				// by the resource text.
				Intent intent = new Intent();
				intent.setAction("com.rentedex.mobile.notifacation");
				intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content,
						type.toLowerCase()
								+ ((BaseActivity) activity)
										.getString(R.string.archive_xx_typeOfAtt_noProvideRead));
				activity.sendBroadcast(intent);
			}

		}
	}

	public interface CallBack {
		public void needThird();// 要用第三方软件来打开
	}

	public static void getAttContent(AttEntity att, String attPath,
			Long attID, String attType, boolean isCantRead, boolean isHttp,
			int thridType, String attTypeNoRead, Activity activity) {

	}

	/**
	 * Returns true only for PPT, PPTX and TIF in any letter case; attType must not be null,
	 * because toUpperCase is called on it first.
	 */
	public static boolean isCantParse(String attType) {
		boolean result = false;
		attType = attType.toUpperCase();
		if(attType.equals("PPT")||attType.equals("PPTX")
				||attType.equals("TIF"))
		{
			result = true;
		}else{
			result = false;
					}
		
		return result;
	}

}
