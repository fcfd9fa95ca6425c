/*
 * Shared int constants, numbered one to nine, that label the kinds of selector a caller can ask
 * for; each constant has a distinct value.
 */
package com.rentedex.mobile.android.common.selector;

/**
 * 选择器常量
 */
public interface SelectorContast {

	public static final int C_iselecePerson = 1;
	public static final int C_iseleceDepartment = 2;
	public static final int C_iselectOtype = 3;
	public static final int C_iselectOccupation = 4;
	public static final int C_iselectData = 5;
	public static final int C_iselectDataTime = 6;
	public  static final int C_iselectUploadPic = 7;
	public static final int C_iselectUploadAtt = 8;
	public static final int C_iselectCompany = 9;

}
