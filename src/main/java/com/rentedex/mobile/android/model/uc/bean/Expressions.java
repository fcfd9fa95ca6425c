/*
 * Maps chat emoticon codes to drawable resources by position: entry i of the code table and entry
 * i of the resource table describe the same emoticon, so both tables must be edited together at
 * the same index. Callers get copies of each table, so changes they make to a returned array never
 * reach the shared static data.
 */
package com.rentedex.mobile.android.model.uc.bean;

import com.rentedex.mobile.android.R;

/**
 * 聊天表情：表情代码（如"[wx]"）与表情图片一一对应，代码按位置与图片对应
 */
public class Expressions {

	/**
	 * Resource IDs in display order; index i is the image for FACES[i], so adding or removing an
	 * entry here without the same change in FACES shifts every later code onto the wrong image.
	 */
	private static final int[] FACE_IDS = new int[] {
			R.drawable.uc_face_wx,
			R.drawable.uc_face_cy,
			R.drawable.uc_face_dx,
			R.drawable.uc_face_tl,
			R.drawable.uc_face_huaix,
			R.drawable.uc_face_hx,
			R.drawable.uc_face_xa,
			R.drawable.uc_face_wq,
			R.drawable.uc_face_dk,
			R.drawable.uc_face_sx,
			R.drawable.uc_face_sq,
			R.drawable.uc_face_han,
			R.drawable.uc_face_zk,
			R.drawable.uc_face_jy,
			R.drawable.uc_face_yw,
			R.drawable.uc_face_gz,
			R.drawable.uc_face_bb,
			R.drawable.uc_face_jb,
			R.drawable.uc_face_yl,
			R.drawable.uc_face_ws,
			R.drawable.uc_face_hao,
			R.drawable.uc_face_fd,
			R.drawable.uc_face_dg,
			R.drawable.uc_face_jz,
			R.drawable.uc_face_zan,
			R.drawable.uc_face_5_1,
			R.drawable.uc_face_5_2,
			R.drawable.uc_face_5_3,
			R.drawable.uc_face_5_4,
			R.drawable.uc_face_5_5,
			R.drawable.uc_face_5_6,
			R.drawable.uc_face_5_7,
			R.drawable.uc_face_5_8,
			R.drawable.uc_face_5_9,
			R.drawable.uc_face_5_10,
			R.drawable.uc_face_5_11,
			R.drawable.uc_face_5_12,
			R.drawable.uc_face_5_13,
			R.drawable.uc_face_5_14,
			R.drawable.uc_face_5_15,
			R.drawable.uc_face_5_16,
			R.drawable.uc_face_5_17,
			R.drawable.uc_face_5_18,
			R.drawable.uc_face_5_19,
			R.drawable.uc_face_5_20,
			R.drawable.uc_face_5_21,
			R.drawable.uc_face_5_22,
			R.drawable.uc_face_5_23,
			R.drawable.uc_face_5_24,
			R.drawable.uc_face_5_25,
			R.drawable.uc_face_5_26,
			R.drawable.uc_face_5_27,
			R.drawable.uc_face_5_28,
			R.drawable.uc_face_5_29,
			R.drawable.uc_face_5_30,
			R.drawable.uc_face_5_31,
			R.drawable.uc_face_5_32 };

	/**
	 * Codes as they appear in message text, each wrapped in square brackets; the position must
	 * match FACE_IDS, e.g. the code at index 25 is drawn with the drawable at index 25.
	 */
	private static final String[] FACES = new String[] {
			"[wx]",
			"[cy]",
			"[dx]",
			"[tl]",
			"[huaix]",
			"[hx]",
			"[xa]",
			"[wq]",
			"[dk]",
			"[sx]",
			"[sq]",
			"[han]",
			"[zk]",
			"[jy]",
			"[yw]",
			"[gz]",
			"[bb]",
			"[jb]",
			"[yl]",
			"[ws]",
			"[hao]",
			"[fd]",
			"[dg]",
			"[jz]",
			"[zan]",
			"[5_1]",
			"[5_2]",
			"[5_3]",
			"[5_4]",
			"[5_5]",
			"[5_6]",
			"[5_7]",
			"[5_8]",
			"[5_9]",
			"[5_10]",
			"[5_11]",
			"[5_12]",
			"[5_13]",
			"[5_14]",
			"[5_15]",
			"[5_16]",
			"[5_17]",
			"[5_18]",
			"[5_19]",
			"[5_20]",
			"[5_21]",
			"[5_22]",
			"[5_23]",
			"[5_24]",
			"[5_25]",
			"[5_26]",
			"[5_27]",
			"[5_28]",
			"[5_29]",
			"[5_30]",
			"[5_31]",
			"[5_32]" };

	/**
	 * 表情图片的资源ID
	 */
	public static int[] getFaceIds() {
		// clone() hands out a copy so a caller cannot reorder or overwrite the shared table.
		return FACE_IDS.clone();
	}

	/**
	 * 表情代码
	 */
	public static String[] getFace() {
		// Returns a copy for the same reason, keeping the code-to-image pairing intact for every
		// caller.
		return FACES.clone();
	}
}
