/*
 * Stores the login result, a session cookie string and home page addresses under caller-chosen
 * keys, all in the private "M1" SharedPreferences file. The login result is kept as JSON. The save
 * methods write with commit and return its outcome, and the read methods turn a missing or empty
 * value into null. cleanCurrMemberInfo clears the whole file, so cookies and home pages are
 * removed together with the login result.
 */
package com.rentedex.mobile.android.provider_local.utile;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.base.BaseActivity;

/**
 * 
 *         登录用户信息、session及默认首页的存储工具类
 * 
 */
public class M1SharedPreferencesUtil {

	/**
	 * Name of the preferences file and prefix of the fixed keys, giving "M1.loginResult" and
	 * "M1.session".
	 */
	public static final String C_sPreferenceKey_M1 = "M1";
	public static final String C_sPreferenceKey_LoginResult = C_sPreferenceKey_M1
			+ ".loginResult";
	/**
	 * 存储session的key
	 */
	public static final String C_sPreferenceKey_Session = C_sPreferenceKey_M1
			+ ".session";

	/**
	 * 存储当前登录用户
	 * 
	 * @param result
	 * @param ctx
	 */
	public static boolean saveCurrMember(MLoginResult result, BaseActivity ctx) {
		CMPLog.i("flowShowActivity", "result.isHasOfficePlugin()"+result.isHasOfficePlugin());
		M1ApplicationContext app = ((M1ApplicationContext)ctx.getApplication());
		// The application's in-memory copy is set before serializing, so it holds the new result
		// even when this method returns false.
		app.setLoginResult(result);
		boolean success = false;
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(C_sPreferenceKey_M1, Context.MODE_PRIVATE).edit();
		String sCurrMenber = "";
		try{
			sCurrMenber = JSONUtil.writeEntityToJSONString(result);
		}catch (M1Exception e){
			// On a serialization failure nothing is written and the previously stored JSON stays.
			return success;//序列化失败，返回false
		}
		sharedata.putString(C_sPreferenceKey_LoginResult, sCurrMenber);
		// commit writes synchronously and reports whether the write reached storage.
		success = sharedata.commit();

		return success;
	}
	/**
	 * 存储当前登录用户
	 * 
	 * @param result
	 * @param ctx
	 */
	public static boolean saveCurrMemberForPhoto(MLoginResult result, BaseActivity ctx) {
		CMPLog.i("flowShowActivity", "saveCurrMemberForPhoto,"+"result.isHasOfficePlugin()"+result.isHasOfficePlugin());
		M1ApplicationContext app = ((M1ApplicationContext)ctx.getApplication());
		// Differs from saveCurrMember only in this setter; both write the same key, so each
		// overwrites what the other stored.
		app.setLoginResultForPhoto(result);
		boolean success = false;
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(C_sPreferenceKey_M1, Context.MODE_PRIVATE).edit();
		String sCurrMenber = "";
		try{
			sCurrMenber = JSONUtil.writeEntityToJSONString(result);
		}catch (M1Exception e){
			return success;//序列化失败，返回false
		}
		sharedata.putString(C_sPreferenceKey_LoginResult, sCurrMenber);
		success = sharedata.commit();

		return success;
	}

	/**
	 * 获取当前登录用户
	 * @param ctx
	 * @return
	 */
	public static MLoginResult getCurrMember(Context ctx) {
		SharedPreferences data = ctx.getSharedPreferences(C_sPreferenceKey_M1, Context.MODE_PRIVATE);
		String sCurrMenber = "";
		sCurrMenber = data.getString(C_sPreferenceKey_LoginResult, sCurrMenber);
		MLoginResult result = null;
		// A missing key yields the "" default, which is returned as null.
		if ("".equals(sCurrMenber)){
			return result;
		}
		try{
			// A parse failure is swallowed and null is returned.
			result = JSONUtil.parseJSONString(sCurrMenber, MLoginResult.class);
		}catch (M1Exception e){
		}
		return result;
	}

	/**
	 * 清空存贮的当前用户
	 * @param ctx
	 */
	public static void cleanCurrMemberInfo(Context ctx){
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(C_sPreferenceKey_M1, Context.MODE_PRIVATE).edit();
		// Removes every key in the file, including the session and the home page entries.
		sharedata.clear();
		sharedata.commit();
	}

	/**
	 * 缓存连接session
	 * @param cookies
	 * @param ctx
	 * @return
	 */
	public static boolean saveCookiesForString(String cookies, Context ctx) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(C_sPreferenceKey_M1, Context.MODE_PRIVATE).edit();
		sharedata.putString(C_sPreferenceKey_Session, cookies);
		return sharedata.commit();
	}

	/**
	 * 获取连接session
	 * @param ctx
	 * @return
	 */
	public static String getCookiesForString(Context ctx) {
		SharedPreferences sharedata = ctx.getSharedPreferences(C_sPreferenceKey_M1, Context.MODE_PRIVATE);
		String sCookies = sharedata.getString(C_sPreferenceKey_Session, "");
		// An empty stored cookie is reported as absent.
		if("".equals(sCookies)){
			sCookies = null;
		}
		return sCookies;
	}

	/**
	 * 存储欢迎页中选中的新的默认地址
	 * @param homePageUrl
	 * @return
	 */
	public static boolean saveDefHomePage(String key,String homePageUrl ,Context ctx) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences(C_sPreferenceKey_M1, Context.MODE_PRIVATE).edit();
		// The key is the caller's choice, so a key equal to one of the fixed keys would overwrite
		// that entry.
		sharedata.putString(key, homePageUrl);
		return sharedata.commit();
	}
	
	/**
	 * 获取欢迎页中默认选中的新的默认地址
	 * @return
	 */
	public static String getDefHomePage(Context ctx,String key) {
		SharedPreferences config = ctx.getSharedPreferences(C_sPreferenceKey_M1, Context.MODE_PRIVATE);
		String defHomePage = config.getString(key, "");
		// Unset or empty entries both come back as null.
		if("".equals(defHomePage))
		{
			defHomePage = null;
		}
		return defHomePage;
	}
	
}
