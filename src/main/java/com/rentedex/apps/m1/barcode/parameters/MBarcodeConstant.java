/*
 * Constants for form barcode scanning: the "form" type string, error codes 1 to 4 for a rejected
 * scan, and categories 1 to 3 for forms with a flow, forms without one, and base-data codes.
 */
package com.rentedex.apps.m1.barcode.parameters;

public class MBarcodeConstant {
	public static final String C_sBarcodeType_form = "form";
	
	/*
	 * 表单扫码错误码
	 */
	public static final int C_iBarcodeErrorCode_notOASystemData=1;
	public static final int C_iBarcodeErrorCode_notPermission=2;
	public static final int C_iBarcodeErrorMsg_notCorrectFormat=3;
	public static final int C_iBarcodeErrorMsg_overdue = 4;
	
	/*
	 * 表单扫码分类1：有流程
	 */
	public static final int C_iBarcodeFormType_flow=1;
	/*
	 * 表单扫码分类2：没有流程
	 */
	public static final int C_iBarcodeFormType_noFlow=2;
	/*
	 * 表单扫码分类3：基础资料类的二维码
	 */
	public static final int C_iBarcodeFormType_baseInfo=3;
}
