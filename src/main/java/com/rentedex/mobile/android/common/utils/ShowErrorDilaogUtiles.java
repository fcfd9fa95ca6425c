/*
 * Turns an OAInterfaceException into a non-cancelable prompt dialog on the given activity, with
 * the message chosen by error type and then by error code. A static flag stops a second dialog
 * from opening while one is already showing. Each dialog's callback clears the flag when the user
 * answers it. Remote errors with codes from 1000 to 1999 also open HomeActivity with an
 * "Authentication" extra. Every other error only closes its dialog.
 */
package com.rentedex.mobile.android.common.utils;

import android.content.Intent;

import com.rentedex.mobile.android.HomeActivity;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.error.SAError;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.oainterface.common.OAInterfaceException;

public class ShowErrorDilaogUtiles {

	/**
	 * Shared by all callers. It is true while an error dialog is open or after
	 * setIsShowDilaog(true), and while it is true new dialogs are suppressed.
	 */
	private static boolean isShowDilaog = false ;
	/**
	 * 设置是否弹错误框
	 * @param isShow
	 */
	public static void setIsShowDilaog(boolean isShow){
		isShowDilaog = isShow ;
	}
	/**
	 * 弹出错误提示的框
	 * @param activity
	 * @param e
	 */
	public static void showErrorDiloag(final SABaseActivity activity,OAInterfaceException e){
		// Check-and-set gate: the first caller claims it, and later callers return at once until a
		// callback or setIsShowDilaog(false) clears it.
		if(isShowDilaog == false){
			isShowDilaog = true ;
		}else{
			return ;	
		}
		String message = "";
		int code = e.getErrcode();
		if (e.getError().getErrorType() == SAError.C_iExceptionType_Remote) {
			// For remote codes in [1000, 2000), codes 1005, 1006 and 1007 each get their own text,
			// and any other code in the range gets the generic re-login text.
			if (code >= 1000 && code < 2000) {
				// 权限相关
				if (code == 1005) {
					message = "您的账号在另一地点登录，您被迫下线！" ;
				}else if(code == 1006){
					message = "您已经被管理员强制下线，请重新登录！" ;
				}else if(code == 1007){
					message = "网络故障，请重新登录！" ;
				}else{
					message = "抱歉，系统需要身份认证，请重新登录！" ;
				}
				ShowDifferentTypeDialog.createDialogByType(
						activity, 
						ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable, 
						"提示", 
						message,
						new ShowDifferentTypeDialog.DialogCallBack() {
							
							// On confirm, starts HomeActivity with "Authentication" set to true,
							// then releases the gate.
							@Override
							public void dialogToDo(int which) {
								Intent in = new Intent(activity,
										HomeActivity.class) ;
								in.putExtra("Authentication", true);
								activity.startActivity(in) ;
								isShowDilaog = false ;
							}
						});
				// Returning here skips the generic dialog at the end, so only one dialog appears.
				return ;
			}else {
				if(code == 500000){
					message = "协同服务器拒绝服务" ;
				}else if(code == 500001){
					message = "协同服务器即将关闭" ;
				}else if(code == -1){
					// Code -1 shows no dialog, so the gate is released here because no callback
					// will do it.
					e.getServiceMsg();
					isShowDilaog = false ;
					return ;
				}else{
					message = e.getUserMsg() ;
				}
			}
		} else if(e.getError().getErrorType() == SAError.C_iExceptionType_Remote_ServieStop){
			// For service-stop errors, the text is taken from the error's service message whatever
			// the code.
			message = e.getError().getServiceMsg() ;
		}else{
			// Every other error type maps its code through this table, and codes not listed get
			// the default text.
			switch (code) {
			case 400003 :
				message = "服务器内部错误" ;
				break;
			case 400004 :
				message = "服务器禁止访问" ;
				break;
			case 400005 :
				message = "无法连接服务器" ;
				break;
			case 400006 :
				message = "找不到服务" ;
				break;
			case 400007 :
				message = "Http协议错误" ;
				break;
			case 400008 :
				message = "Url 错误" ;
				break;
			case 600000 :
				message = "附件下载错误" ;
				break;
			case 700000 :
				message = "网络不可用,请检查你的网络设置" ;
				break;
			case 800000 :
				message = "解析数据错误" ;
				break;
			case 1000000 :
				message = "系统错误" ;
				break;
			case 2000000 :
				message = "数据加载错误" ;
				break;
			case 3000000 :
				message = "JSON数据转化错误" ;
				break;
			case 4000000 :
				message = "数据通讯错误" ;
				break;
			case 4000001 :
				message = "找不到服务器" ;
				break;
			case 4000002 :
				message = "http超时错误" ;
				break;
			default :
				message = "未知错误" ;
				break;
			}
		}
		// Shared dialog for every path that reaches here. Its callback only releases the gate and
		// does not navigate.
		ShowDifferentTypeDialog.createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable, "错误", message,
				new ShowDifferentTypeDialog.DialogCallBack() {
					
					@Override
					public void dialogToDo(int which) {
						isShowDilaog = false ;
					}
				});
	}
}
