/*
 * Describes one extension plug-in attached to a form field: the client plug-in it belongs to,
 * whether the current flow or form supports it, and an image URL. The twelve ID constants,
 * numbered 1 to 12, are the codes meant for extendFieID. MFormFieldDefine carries one of these
 * through its extendFieldDefine field.
 */
package com.rentedex.apps.m1.edoc.vo.edocform;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MFormExtendFieldDefine extends MBaseVO {

	/**
	 * 插件编号：选择人员
	 */
	public static final int C_iExtendFieldDefaultID_ChoosePerson = 1;
	/**
	 * 插件编号：选择部门
	 */
	public static final int C_iExtendFieldDefaultID_ChooseDepartment = 2;
	/**
	 * 插件编号：选择岗位
	 */
	public static final int C_iExtendFieldDefaultID_ChooseOType = 3;
	/**
	 * 插件编号：选择职务
	 */
	public static final int C_iExtendFieldDefaultID_ChooseOccupation = 4;
	/**
	 * 插件编号：选择日期
	 */
	public static final int C_iExtendFieldDefaultID_ChooseDate = 5;
	/**
	 * 插件编号：选择日期+时间
	 */
	public static final int C_iExtendFieldDefaultID_ChooseDateTime = 6;
	/**
	 * 插件编号：选择图片
	 */
	public static final int C_iExtendFieldDefaultID_ChoosePicture = 7;
	/**
	 * 插件编号：选择附件
	 */
	public static final int C_iExtendFieldDefaultID_ChooseAttachment = 8;
	/**
	 * 插件编号：选择单位
	 */
	public static final int C_iExtendFieldDefaultID_ChooseCompany = 9;
	/**
	 * 插件编号：档案
	 */
	public static final int C_iExtendFieldDefaultID_ChooseHRArchive = 10;
	/**
	 * 插件编号：追加
	 */
	public static final int C_iExtendFieldDefaultID_Append = 11;
	/**
	 * 插件编号：签章
	 */
	public static final int C_iExtendFieldDefaultID_Signature = 12;

	/**
	 * The setter does no checking; an unset ID reads as 0, which matches none of the twelve codes.
	 */
	private int extendFieID;
	/**
	 * Read through isSupport and written through setSupport, so under JavaBean naming the property
	 * is called support.
	 */
	private boolean isSupport;
	private String imgURL;

	/**
	 * 指定本插件从属于哪个客户端插件
	 * 
	 * @return 插件ID
	 */
	public int getExtendFieID() {
		return extendFieID;
	}

	/**
	 * 指定本插件从属于哪个客户端插件
	 * 
	 * @param extendFieID
	 *            插件ID
	 */
	public void setExtendFieID(int extendFieID) {
		this.extendFieID = extendFieID;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	/**
	 * 指定本流程或者表单是否支持这个插件
	 * 
	 * @return true或者false
	 */
	public boolean isSupport() {
		return isSupport;
	}

	/**
	 * 指定本流程或者表单是否支持这个插件
	 * 
	 * @param isSupport
	 *            true或者false
	 */
	public void setSupport(boolean isSupport) {
		this.isSupport = isSupport;
	}

}
