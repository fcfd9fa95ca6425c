/*
 * Signs a user in, either online through the login manager or offline against credentials cached
 * by an earlier online login, and wraps the other account calls to the server. Online login clears
 * the HTTP session, checks the server profile's connection type against the biz URL's scheme, and
 * fills in login type, platform, locale, client version and time zone. On success it writes the
 * encrypted name and password to LoginDataBase and the result to shared preferences. Offline login
 * reads back both stores, so it depends on a successful online login having run first on the
 * device. The other account methods each build a fresh request executor from the application
 * context and forward one call.
 */
package com.rentedex.mobile.android.biz.login;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.error.MErrorInfo;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.login.vo.MOnlineDevice;
import com.rentedex.apps.m1.product.vo.MMOneProfile;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.net.NetworkUtiles;
import com.rentedex.m1.utils.string.SACryptographyUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.login.param.MLoginParameterBiz;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.androidpn.client.utils.M1NotifierManager;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.AndroidDesUtil;
import com.rentedex.mobile.android.provider.login.MLoginManager;
import com.rentedex.mobile.android.provider.login.impl.MLoginManagerImpl;
import com.rentedex.mobile.android.provider.product.impl.MMOneProfileManagerImpl;
import com.rentedex.mobile.android.provider_local.login.data.LoginDataBase;
import com.rentedex.mobile.android.provider_local.login.entity.MLoginInfo;
import com.rentedex.mobile.android.provider_local.utile.M1SharedPreferencesUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TimeZone;

public class LoginService {

	public MLoginResult login(MLoginParameterBiz loginParm,
			BaseActivity activity) throws M1Exception {
		boolean isNet = NetworkUtiles.checkNetActive(activity);
		MLoginResult mLoginResult;

		// With no active network the entered credentials are checked against the locally stored
		// record instead of the server.
		if (isNet == false) {// 非联网登录
			MLoginInfo mLoginInfo = getSavaUsher(activity);

			if (mLoginInfo != null) {// 如果有登录信息
				SACryptographyUtils crypUtiles = SACryptographyUtils
						.getInstance();
				String name = loginParm.getUsername();
				String passWord = loginParm.getPassword();
				// From server version 5.6.0 on, name and password arrive DES-encoded and are
				// decoded first; if decoding fails the error is only logged and the still-encoded
				// text is compared.
				if(HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(activity), "5.6.0") >= 0){
					try {
						name = AndroidDesUtil.decode(name);
						passWord = AndroidDesUtil.decode(passWord);
					} catch (Exception e) {
						CMPLog.e("解密登录信息出错："+e.toString());
					}
				}
				// getSavaUsher decrypted the stored name, but expandFild4 still holds the
				// encrypted password, so the entered password is encrypted with the same utility
				// before the comparison.
				passWord = crypUtiles.encrypt(passWord);

				if (mLoginInfo.getName().equals(name)
						&& mLoginInfo.getExpandFild4().equals(passWord)
				) {
					// Returns the member result saved by saveCurrMember during the last successful
					// online login.
					mLoginResult = M1SharedPreferencesUtil
							.getCurrMember(activity);
					return mLoginResult;
				} else {
					throw new M1Exception(1111, "登录失败", "用户名和密码不匹配");
				}
			} else {// 没有登录信息
				throw new M1Exception(1111, "不能离线登录", "登录信息为空");
			}
		} else {// 联网登录
			M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
			curApplicationContext.getHttpSessionHandler().clearSession();
			// 将原来的session清除（重新登录前session有可能有值）
			curApplicationContext.getHttpSessionHandler().clearSession();

			 //检查和服务器配置的连接类型是否相同
			 String bizUrl= curApplicationContext.getBizUrl();
			 MMOneProfileManagerImpl mMOneProfileManager = new
			 MMOneProfileManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(curApplicationContext));
			 MMOneProfile  s=mMOneProfileManager.getOAProfile();
			 if(s!=null){
			 curApplicationContext.setProductTags(s.getProductTags());
			 int connectType=0;
			 //获取提供给biz的地址类型，(1=http;2=https)
			 if(bizUrl.startsWith("https")){
			 connectType=2;
			 }else
			 if(bizUrl.startsWith("http")){
			 connectType=1;
			 }
			 //获取连接信息的服务类型
			 int otherConnectType=s.getConnectType();
			 //判断连接类型如果不等则不能建立session直接返回登录失败
			 if(otherConnectType!=0&&otherConnectType!=connectType){
			 // A nonzero profile type that differs from the URL's, e.g. profile 1 with an https
			 // URL (2), aborts login with the server-limit message; profile type 0 or a null
			 // profile skips the check.
			 MErrorInfo error=new MErrorInfo();
			 error.setMessage(activity.getString(R.string.Login_set_Server_Limit));
			 throw  new M1Exception(error);
			 }
			 }

			MLoginManager loginProvider = new MLoginManagerImpl(
					CreateRequestExecutorFactory
							.createHttpRequestExecutor(curApplicationContext));
			loginParm.setLoginType(5);
			loginParm.setProtocolType("android");
			// 获取当前语言
			String currLanguage = curApplicationContext.localLanguage();
			// "en" or "en_US" in any letter case sends "en"; every other value, null included,
			// sends "zh_CN".
			if (("en").equalsIgnoreCase(currLanguage)
					|| ("en_US").equalsIgnoreCase(currLanguage)) {
				loginParm.setLocal("en");
			} else {
				loginParm.setLocal("zh_CN");
			}
			loginParm.setClientVersion(HttpConfigration.C_sClientversion);

			// Short standard-time display name of the device's default time zone, since daylight
			// is passed as false.
			loginParm.setTimezone(TimeZone.getDefault().getDisplayName(false,
					TimeZone.SHORT));

			// A null result skips all local saving, and null is returned to the caller.
			mLoginResult = loginProvider.transLogin(loginParm);
			if (mLoginResult != null) {
				LoginDataBase loginDataBase = new LoginDataBase(activity);
				// 加密后设置到 loginDataBase中
				SACryptographyUtils crypUtiles = SACryptographyUtils
						.getInstance();

				MLoginInfo mLoginInfo = new MLoginInfo();
				String name = "";
				String passWord = "";
				// From 5.6.0 the DES layer is removed before encrypting, so the cache holds the
				// same form that offline login builds from input; if decoding fails both values
				// stay empty.
				if(HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(activity), "5.6.0") >= 0){
					try {
						name = crypUtiles.encrypt(AndroidDesUtil.decode(loginParm.getUsername()));
						passWord = crypUtiles.encrypt(AndroidDesUtil.decode(loginParm.getPassword()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					name = crypUtiles.encrypt(loginParm.getUsername());
					passWord = crypUtiles.encrypt(loginParm.getPassword());
				}
				mLoginInfo.setName(name);
				mLoginInfo.setPassword(passWord);
				// Organization ID of the signed-in user, stored as a string.
				mLoginInfo.setExpandFild3(mLoginResult.getCurrentUser()
						.getOrgID()
						+ "");
				// expandFild4 keeps the encrypted password for offline comparison, while the
				// password field is decrypted again by getSavaUsher.
				mLoginInfo.setExpandFild4(passWord);

				mLoginInfo.setAuto(loginParm.isAuto());
				mLoginInfo.setSavePassword(loginParm.isSavaPassWord());

				// An empty name, as left by a failed decode, means no record is written to
				// LoginDataBase.
				if (name != null && !"".equals(name)) {
					loginDataBase.setConnectionInfo(mLoginInfo);
				}

				// Stored here so offline login can return it through getCurrMember.
				M1SharedPreferencesUtil.saveCurrMember(mLoginResult, activity);

			}
		}

		return mLoginResult;
	}

	/**
	 * Hex MD5 digest: each byte is masked with 0xFF to 0–255 to avoid sign extension, and
	 * one-digit values get a leading zero, e.g. 0x0A gives "a" then "0a", 0xAB gives "ab"; a
	 * 16-byte digest yields 32 lowercase characters, or "" if MD5 is unavailable.
	 */
	public static String encryptionMD5(byte[] byteStr) {
		MessageDigest messageDigest = null;
		StringBuffer md5StrBuff = new StringBuffer();

		try {
			// md5获取摘要算法的 MessageDigest 对象
			messageDigest = MessageDigest.getInstance("MD5");
			// 重置 摘要
			messageDigest.reset();
			// 使用指定的字节更新摘要
			messageDigest.update(byteStr);

			// 获得密文md5加密后数据
			byte[] byteArray = messageDigest.digest();
			// 把密文转换成十六进制的字符串形式
			for (int i = 0; i < byteArray.length; i++) {
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return md5StrBuff.toString();
	}

	/**
	 * MD5 of the app's first signing certificate only; returns "" if the package lookup fails.
	 */
	public String getSignMd5Str(Activity activity) {
		PackageInfo packageInfo;
		String signMd5 = "";
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);

			Signature s = packageInfo.signatures[0];
			signMd5 = encryptionMD5(s.toByteArray());

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return signMd5;
	}

	/**
	 * Deletes the cached current user and returns a new MBoolean whatever the database call did.
	 */
	public MBoolean clearLoginUser(BaseActivity activity) {
		LoginDataBase loginDataBase = new LoginDataBase(activity);
		loginDataBase.clearCurreUser();
		return new MBoolean();
	}

	/**
	 * Loads the cached record, throws -1111 when there is none, and decrypts name and password in
	 * place; expandFild4 stays encrypted so login can compare it with freshly encrypted input.
	 */
	public MLoginInfo getSavaUsher(BaseActivity activity) throws M1Exception {
		LoginDataBase loginDataBase = new LoginDataBase(activity);
		MLoginInfo mLoginInfo = loginDataBase.getSavaUser();
		if (mLoginInfo == null) {
			throw new M1Exception(-1111, "未找到用户", "");
		}

		// 解密

		SACryptographyUtils crypUtiles = SACryptographyUtils.getInstance();

		String name = crypUtiles.decrypt(mLoginInfo.getName());
		String passWord = crypUtiles.decrypt(mLoginInfo.getPassword());

		mLoginInfo.setName(name);
		mLoginInfo.setPassword(passWord);
		return mLoginInfo;
	}

	/**
	 * The server logout runs before the push service is stopped, so if transLogout throws the push
	 * service keeps running.
	 */
	public MBoolean loginLogout(String token, BaseActivity activity)
			throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MLoginManager loginProvider = new MLoginManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		MBoolean transLogout = loginProvider.transLogout(token);

		// 停止推送服务
		M1NotifierManager.stopPushMessageService(activity);
		return transLogout;
	}

	/**
	 * Like the methods below, builds a new MLoginManagerImpl over a fresh executor for each call,
	 * passes the arguments unchanged and returns the server's answer.
	 */
	public MBoolean registerPushServiceByToken(long memberID, String token,
			String protocolType, BaseActivity activity) throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MLoginManager loginProvider = new MLoginManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		MBoolean registerPushServiceByToken = loginProvider
				.registerPushServiceByToken(memberID, token, protocolType);
		return registerPushServiceByToken;
	}

	public MBoolean unregisterPushServiceByToken(String token,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MLoginManager loginProvider = new MLoginManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		MBoolean unregisterPushServiceByToken = loginProvider
				.unregisterPushServiceByToken(token);
		return unregisterPushServiceByToken;
	}

	/**
	 * Unlike login, the switched account's result is not written to shared preferences or
	 * LoginDataBase here.
	 */
	public MLoginResult changeLoginAccount(long accountID, BaseActivity activity)
			throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MLoginManager loginProvider = new MLoginManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		MLoginResult MLoginResult = loginProvider
				.changeLoginAccount(accountID);
		return MLoginResult;
	}

	public MList<MOnlineDevice> getOnlineDevices(Map<String, Object> param,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MLoginManager loginProvider = new MLoginManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		MList<MOnlineDevice> onlineDevices = loginProvider
				.getOnlineDevices(param);
		return onlineDevices;
	}

	/**
	 * Same parameters map as getOnlineDevices, but the server's answer comes back paged.
	 */
	public MPageData<MOnlineDevice> getRecord(Map<String, Object> param,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MLoginManager loginProvider = new MLoginManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		MPageData<MOnlineDevice> record = loginProvider.getRecord(param);
		return record;
	}

	public MResultMessage transExit(Map<String, Object> params,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MLoginManager loginProvider = new MLoginManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		MResultMessage resultMessage = loginProvider.transExit(params);
		return resultMessage;

	}

	public Map<String, String> getPersionConfig(MListParameters parameter,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MLoginManager loginProvider = new MLoginManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		Map<String, String> configs = loginProvider.getPersionConfig(parameter);
		return configs;

	}

}
