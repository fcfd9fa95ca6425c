/*
 * Registers and unregisters a device push token with the server by looking up LoginService methods
 * through MultiVersionController and running them via ExecuteAsy. Results arrive in
 * BizExecuteListener callbacks bound to the calling activity. getToken builds the combined vendor
 * token string that callers can pass in.
 */
package com.rentedex.mobile.android.model.common.androidpn.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.login.LoginService;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;

/**
 * 消息推送登录请求
 */
public class MessagePushRequest {
	public static void registerPushServiceByToken(long memberID,
			String token,BaseActivity activity){
		MethodInvokeInfo methodInvoke = MultiVersionController.getMethodInvokeInfo(LoginService.class,
				"registerPushServiceByToken", null);
		// Argument order must match the looked-up method's parameters; "android" is sent as the
		// platform.
		Object[] loginParms = new Object[] { memberID, token,"android",activity};
		ExecuteAsy.execute_asy(methodInvoke, loginParms,
				new BizExecuteListener<MBoolean>(activity) {
					@Override
					public void sucess(MBoolean result) {
						// A false result is ignored, and nothing is stored.
						if (result.isValue()) {
							MOrgMember member = ((M1ApplicationContext) activity.getApplication())
									.getCurrMember();
							if(member!=null){
								SharedPreferences preferences = activity.getSharedPreferences(
										"client_preferences", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								// The stored value concatenates org id, host and port, e.g. org 7,
								// host "h", port 5222 gives "7h5222"; a missing host and port add
								// "" and 0.
								editor.putString("XMPP_MEMBERIDx",
										member.getOrgID()
												+ preferences.getString("XMPP_HOST", "")
												+ preferences.getInt("XMPP_PORT", 0));
								editor.commit();
								CMPLog.i(token+ "注册成功"
										+ result.isValue());
							}
							
						}
					}
				});
	}
	public static void unregisterPushServiceByToken(String token,
												  BaseActivity activity){
		MethodInvokeInfo methodInvoke = MultiVersionController.getMethodInvokeInfo(LoginService.class,
				"unregisterPushServiceByToken", null);
		Object[] loginParms = new Object[] {token,activity};
		ExecuteAsy.execute_asy(methodInvoke, loginParms,
				new BizExecuteListener<MBoolean>(activity) {
					@Override
					public void sucess(MBoolean result) {
						if (result.isValue()) {

							CMPLog.i("注销消息推送");
						}
					}
				});
	}
    /**
     * Joins the three vendor tokens with "|||", each after its vendor prefix, then strips every
     * "default" substring anywhere in the result. A null token appears as "null" through string
     * concatenation.
     */
    public static String getToken(){
		return ("baidu___"
				+M1ApplicationContext.baiduToken
				+"|||xiaomi___"
				+M1ApplicationContext.xiaoMiToken
				+"|||huawei___"
				+M1ApplicationContext.huaWeiToken).replace("default", "");
	}
}
