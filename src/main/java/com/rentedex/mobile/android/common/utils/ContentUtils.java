/*
 * Maps numeric content type codes to icon resource ids, falling back to the txt icon for any code
 * not listed.
 */
package com.rentedex.mobile.android.common.utils;

import com.rentedex.mobile.android.R;

public class ContentUtils {

	/**
	 *	获取内容的显示类型 
	 * @param ctype 内容类型
	 * @return  图标资源id
	 */
	public static int getContentImage(int ctype) {
		//图标首先使用固定写死的方式
		int imgResId = R.drawable.common_contenttype_txt;
		
		// For example, 202 gives the xlsx icon and 300 the form icon, while 0 or 999 keep the txt
		// default.
		switch(ctype) {
		case 201://doc
			imgResId = R.drawable.common_contenttype_doc;
			break;
		case 202://excel
			imgResId = R.drawable.common_contenttype_xlsx;
			break;
		case 203://pdf
			imgResId = R.drawable.common_contenttype_pdf;
			break;
		case 204://wps
			imgResId = R.drawable.common_contenttype_wps;
			break;
		case 205:// et
			imgResId = R.drawable.common_contenttype_et;
			break;
		case 300://模版
			imgResId = R.drawable.form ;
			break;
		default:
			break;
		}
		
		
		return imgResId;
	}

}
