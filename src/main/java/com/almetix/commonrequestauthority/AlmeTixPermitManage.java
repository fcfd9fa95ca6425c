package com.almetix.commonrequestauthority;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * License manager.
 * 
 */
public class AlmeTixPermitManage extends CommonMethodAndString {
	private static final String TAG = "AlmeTixPermitManage";
	private static final boolean DEBUG = true;
	
	private static String copyRight;// 授权码
	private static String hardwareSN;// 硬件序列号
	private static String hardwareInfo;// 硬件信息
	private static String licFilePath;// 授权文件的路径

	private static AlmeTixPermitManage almeTixPermitManage;// 单例对象
	private static File file;// 授权文件对象

	private String authCode;// 授权码中的 authCode
	private String licType;// 授权类型

	private String regDate;
	private String expireDate;// 过期日期
	private String companySn;
	private String companyName;

	private String register_failed_reason;// 注册失败原因

	private long validTime;// 剩余有效时间
	private ResponceLic responceLic;// 授权文件的内容

	/**
	 * 获取taget实例对象
	 * 
	 * @param mCopyRight
	 *            授权时传进的授权码
	 * @param hardwareSn
	 *            硬件序列号
	 * @param hardInfo
	 *            硬件信息
	 * @param licPath
	 *            授权文件的路径
	 * @return
	 */
	public static AlmeTixPermitManage getAlmeTixPermitManage(String mCopyRight,
			String hardwareSn, String hardInfo, String licPath) {
		// These static fields are overwritten on every call, even when the instance already
		// exists. The license file is parsed only once, in the constructor, so a later call with a
		// new path does not re-read it.
		copyRight = mCopyRight;
		hardwareSN = hardwareSn;
		hardwareInfo = hardInfo;
		licFilePath = licPath;

		if (almeTixPermitManage == null)
			almeTixPermitManage = new AlmeTixPermitManage();
		return almeTixPermitManage;

	}

	/**
	 * 申请授权地址：不为空时替换默认的URL
	 */
	public static void setURL(String url) {
		// A null or empty argument keeps the inherited URL unchanged.
		if (!TextUtils.isEmpty(url)) {
			URL = url;
		}
	}

	/**
	 * 读取授权文件并创建实例对象
	 * 
	 */
	private AlmeTixPermitManage() {
		// Runs from the factory after licFilePath is assigned. If the file is absent, responceLic
		// stays null until a server request returns content.
		file = new File(licFilePath);
		if (file.exists()) {
			responceLic = getXMLResponceLic(file2String(file));
		}
	}

	/**
	 * 验证当前授权文件的有效性(过期/CPU序列号是否匹配/公司是否匹配/注册码是否匹配/)
	 * 
	 */
	private boolean checkTimeIsValid(boolean onlyNeedTime) {
		boolean flag = false;
		// Passing true skips the company, auth-code and hardware match and checks only the date.
		if (onlyNeedTime || checkCompanyIsOK()) {
			if (responceLic != null) {
				String currentTime = getNowTime("yyyy/MM/dd");
				String xmlTime = getXMLTime(responceLic);
				Log.v(TAG, "currentTime"+currentTime + "====xmlTime:" + xmlTime);
				// The literal "true" from getXMLTime marks an unlimited license, recorded as
				// validTime -1.
				if (xmlTime.equals("true")) {
					flag = true;
					validTime = -1;// 理论上是无穷大的,这里设置-1
				} else {
					// At least one day is required. If getDays returns 45, the license is valid
					// and validTime becomes 45; if it returns 0, validTime keeps its previous
					// value and false is returned.
					long validDays = getDays(xmlTime,currentTime);
					Log.v(TAG, "validDays:" + validDays);
					if (validDays >= 1) {// 设备激活时间在有效期之内
						flag = true;
						validTime = validDays;
					}
				}

			}
		}
		return flag;
	}

	/**
	 * 验证公司是否匹配
	 * 
	 */
	private boolean checkCompanyIsOK() {
		// All three values must match after trimming. companySn and authCode are filled in by
		// doAppRegister_hasLicCode, so that method must run first. The log reports only the first
		// mismatch found.
		boolean flag = false;
		if (responceLic != null) {
			boolean b1 = responceLic.getCompanySn().trim()
					.equals(companySn.trim());
			boolean b2 = responceLic.getLicCode().trim()
					.equals(authCode.trim());
			boolean b3 = responceLic.getHardSn().trim()
					.equals(hardwareSN.trim());
			if (!b1 ) {
				Log.v(TAG,"File companySn:"+responceLic.getCompanySn().trim()+"==App companySn:"+companySn.trim());
			}else if(!b2){
				Log.v(TAG,"File licCode:"+responceLic.getLicCode().trim()+"==App licCode:"+authCode.trim());
			}else if(!b3){
				Log.v(TAG,"File hardSn:"+responceLic.getHardSn().trim()+"==App hardSn:"+hardwareSN.trim());
			}
			if (b1 && b2 && b3)
				flag = true;
			else
				flag = false;
		}
		return flag;
	}

	/**
	 * 检查是否连接网络
	 * 
	 */
	private boolean checkNetConnected() {
		// Any exception, or any status other than 200 within the two-second connect timeout,
		// yields false.
		boolean isConn = false;
		try {
			URL objUrl = new URL(URL);
			HttpURLConnection urlConn = (HttpURLConnection) objUrl
					.openConnection();
			urlConn.setConnectTimeout(2000);
			urlConn.setRequestMethod("POST");
			if (urlConn.getResponseCode() == 200) {
				isConn = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConn;
	}

	/**
	 * 申请授权方法
	 * 
	 */
	private String resultForRequestAuthority(String... exts) {
		// Returns "true" when the server's result field is "1", the server's error message for any
		// other result, and "" on an empty reply or an exception. The reply is written to
		// licFilePath and replaces responceLic before its result is checked, so a failed reply
		// also ends up on disk.
		String result = "";
		// A UUID string of 36 characters minus its 4 dashes leaves 32 hex characters, appended to
		// URL as a per-request path suffix.
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		Base64 base64 = new Base64();
		base64.setBase64Table("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");

		// Every field ends with ';'. With exts "ext1" and "ext2" the plain payload has seven
		// fields: company number, auth code, then the Base64 of the hardware serial, hardware
		// info, today's date and each ext.
		String requestLic = companySn + ";" + authCode + ";";
		try {
			requestLic += base64.encode(hardwareSN.getBytes("UTF-8")) + ";";
			requestLic += base64.encode(hardwareInfo.getBytes("UTF-8")) + ";";
			requestLic += base64.encode(super.getNowTime("yyyy/MM/dd").getBytes("UTF-8"))+ ";";
			if (exts != null) {
				for (String ext : exts) {
					requestLic += base64.encode(ext.getBytes("UTF-8")) + ";";
				}
			}
			String requestStr = Crypto.Encrypt(requestLic, "REQUEST_KEY_HERE");
			String requestUrl = URL + uuid;
			String returnLic = requestAuthority(requestStr, requestUrl);

			if (!TextUtils.isEmpty(returnLic)) {
				writeBytes2File(licFilePath, returnLic.getBytes("UTF-8"));
				responceLic = new ResponceLic(returnLic);
				if (responceLic.getResult().equals("1")) {
					result = "true";
				} else {
					result = responceLic.getErrorMsg();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 主要的授权方法
	 * 
	 */
	public SparseArray<String> doAppRegister() {
		SparseArray<String> doAppRegister_value = null;
		if (!TextUtils.isEmpty(copyRight)) {
			Log.v(TAG, "doAppRegister(...) has licCode");
			doAppRegister_value = doAppRegister_hasLicCode(copyRight);
		} else {
			Log.v(TAG, "doAppRegister(...) copyRight is null is null");
			doAppRegister_value = new SparseArray<String>();
			doAppRegister_value.put(107, "");
		}

		return doAppRegister_value;
	}

	/**
	 * doAppRegsiter 有copyright 参数
	 * 
	 */
	private SparseArray<String> doAppRegister_hasLicCode(String copyRight) {
		int code_key = 0;
		SparseArray<String> doAppRegister_hasLicCode_value = new SparseArray<String>();
		String value ="";
		try {// copyright:licType;authCode;regDate;expireDate;companySn
			String[] params = Crypto.Decrypt(copyRight, "LICENSE_KEY_HERE").split(";");
			// Trailing fields missing from the decrypted text become "". If decryption throws, the
			// fields keep their earlier values.
			licType = params.length > 0 ? params[0] : "";
			authCode = params.length > 1 ? params[1] : "";
			regDate = params.length > 2 ? params[2] : "";
			expireDate = params.length > 3 ? params[3] : "";
			companySn = params.length > 4 ? params[4] : "";
			companyName = CommonMethodAndString.getUnitName(companySn);
		} catch (Exception e) {
			Log.e(TAG, "doAppRegister_hasLicCode(...) error:" + e.toString());
		}
		Log.v(TAG, "licType:"+licType+",authCode:"+authCode+",regDate:"+regDate+",expireDate:"+expireDate);
		// Type "2" returns 202 without looking at any date.
		if (licType.equals("2")) {
			code_key = 202;
		} else if (licType.equals("3")) {
			// The expiry date is turned from a dash-separated date into yyyy/MM/dd so it matches
			// the format of the current date.
			String d1 = expireDate.replaceAll("-", "/");
			String d2 = super.getNowTime("yyyy/MM/dd");
			long validDays = getDays(d1, d2);

			Log.v(TAG, "validDays:" + validDays);
			if (validDays >= 1) {
				code_key = 201;
				validTime = validDays;
				// 30天内过期
				if (validTime <= 30 && validTime != -1) {
					code_key = 200;
				}
				value += "" + validTime + ",";
			} else {// 过期了
				// An expired type "3" returns 100 with value "3,<company name>".
				code_key = 100;
			}
		} else {
			if (DEBUG) {
				Log.v(TAG, "file.exists()==" + file.exists());
			}
			// The File object was created in the constructor, but exists() checks the disk again
			// at this moment.
			if (file.exists()) {
				// 描述型授权码，并有授权文件的情况
				doAppRegister_hasLicCode_value = doAppRegister_hasLicCode_and_hasLicFile();
				return doAppRegister_hasLicCode_value;
			} else {
				// 描述型授权码，无授权文件的时候
				// 直接读取服务端的响应情况
				doAppRegister_hasLicCode_value = doAppRegister_hasLicCode_and_noLicFile();
				return doAppRegister_hasLicCode_value;
			}
		}
		// Only types "2" and "3" reach here. The value ends with the license type and company
		// name, after the day count when there is one.
		value=value + licType + ",";
		value=value + companyName;
		doAppRegister_hasLicCode_value.put(code_key, value);
		return doAppRegister_hasLicCode_value;
	}
	/**
	 * 描述型授权码（含授权文件）
	 * 
	 */
	private SparseArray<String> doAppRegister_hasLicCode_and_hasLicFile() {
		// A null responceLic returns key 0 with an empty value. For codes 200 and 201 the value is
		// "days,type,unit name", using the license type and company from responceLic, which may
		// have just been replaced by a server reply. For 300 the value is the failure reason;
		// other codes get an empty value.
		int code = 0;
		SparseArray<String> doAppRegister_hasLicCode_and_hasLicFile_value = new SparseArray<String>();
		String value = "";
		if (responceLic != null) {
			String file_licType = responceLic.getLicType();
			if (!TextUtils.isEmpty(file_licType)) {
				Log.v(TAG, "has exts and has file,the licType==" + file_licType);
				code = doAppRegister_hasLicCode_and_hasLicFile_and_hasLicType(file_licType);
			} else {
				code = doAppRegister_hasLicCode_and_hasLicFile_and_noLicType();
			}
			Log.v(TAG, "doAppRegister_hasLicCode_and_hasLicFile,code_key==" + code);
			switch (code) {
			case 200://试用成功
			case 201://试用成功
				value += "" + validTime + ",";
				value += responceLic.getLicType() + ",";
				value += CommonMethodAndString.getUnitName(responceLic
						.getCompanySn());
				break;
			case 300://注册失败，返回失败原因
				value += register_failed_reason;
				break;
			}
		} else {
			Log.v(TAG, "doAppRegister_hasLicCode_and_hasLicFile() responceLic is null");
		}
		doAppRegister_hasLicCode_and_hasLicFile_value.put(code, value);
		return doAppRegister_hasLicCode_and_hasLicFile_value;
	}
	/**
	 * 描述型授权码（含授权文件）+含LicType
	 * 
	 */
	private int doAppRegister_hasLicCode_and_hasLicFile_and_hasLicType(
			String file_licType) {
		int code = 0;
		// "1" is the time-limited license and "0" the permanent one. Any other type returns 0.
		if (file_licType.equals("1")) {
			code = doLicTypeIsLimit();
		} else if (file_licType.equals("0")) {
			code = doLicTypeIsForever();
		} else {
			Log.v(TAG, "doAppRegister_hasLicCode_and_hasLicFile_and_hasLicType is other");
		}
		return code;
	}
	/**
	 * 向服务器重新授权
	 * 
	 * @param checkTimeIsValid
	 *            请求失败时是否读取本地授权文件
	 */
	private int excuteRegister(boolean checkTimeIsValid) {
		int code = 0;
		boolean requestAuthoritySuccess;

		// Success is decided from the request result alone. The follow-up check reads responceLic,
		// which holds the new reply whenever the server returned one, and otherwise the previously
		// parsed file.
		String returnStr = resultForRequestAuthority("ext1", "ext2");
		if (returnStr.equals("true")) {
			requestAuthoritySuccess = true;
		} else {
			requestAuthoritySuccess = false;
		}

		if (requestAuthoritySuccess) {
			// A successful request whose license fails the full check returns 102.
			code = checkTimeAndCompanyIsValid(false, 102);
		} else {
			if (checkTimeIsValid) {
				Log.i(TAG, "failed:" + returnStr + ",and read the local file.");
				// Code 103 means the request failed and the fallback check also failed.
				code = checkTimeAndCompanyIsValid(false, 103);
			} else {
				register_failed_reason = returnStr;
				code = 300;// 注册失败
			}

		}
		return code;
	}
	/**
	 * 校验时间和公司信息，有效时返回相应的状态码，否则返回promptInfo_key
	 * 
	 */
	private int checkTimeAndCompanyIsValid(boolean flag, int promptInfo_key) {
		// validTime -1 (unlimited) maps to 201. A value from 1 to 30 maps to 200: for example, 12
		// days gives 200. Otherwise the caller's key is returned unchanged.
		if (checkTimeIsValid(flag)) {
			if (validTime <= 30 && validTime != -1) {
				promptInfo_key = 200;
			} else {
				promptInfo_key = 201;
			}
		}
		return promptInfo_key;
	}
	/**
	 * 描述型授权码（含授权文件）+含LicType+证书型
	 * 
	 */
	private int doLicTypeIsLimit() {
		int code = 0;
		// The local license is trusted first. The server is contacted only when that check fails,
		// and code 106 means it was unreachable.
		if (checkTimeIsValid(false)) {
			if (validTime <= 30 && validTime != -1) {
				code = 200;
			} else {
				code = 201;// 试用成功
			}
		} else {
			if (checkNetConnected()) {
				code = excuteRegister(true);
			} else {
				code = 106;
			}
		}
		return code;
	}
	/**
	 * 描述型授权码（含授权文件）+含LicType+永久型
	 * 
	 */
	private int doLicTypeIsForever() {
		int code;
		// A permanent license checks only company, auth code and hardware serial, with no date
		// check. A mismatch returns 105.
		if (checkCompanyIsOK()) {
			validTime = -1;
			code = 201;// 试用成功
		} else {
			code = 105;
		}
		return code;
	}
	/**
	 * 描述型授权码（含授权文件）+无LicType
	 * 
	 */
	private int doAppRegister_hasLicCode_and_hasLicFile_and_noLicType() {
		int code = 0;
		// Without a license type in the file, the file cannot be judged locally, so a server
		// license is required. There is no local fallback.
		if (checkNetConnected()) {// 联网的状态下，从server重新授权
			code = excuteRegister(false);
		} else {
			code = 106;
		}
		return code;
	}
	/**
	 * 描述型授权码（无授权文件）
	 * 
	 */
	private SparseArray<String> doAppRegister_hasLicCode_and_noLicFile() {
		int code = 0;
		SparseArray<String> doAppRegister_hasLicCode_and_noLicFile_value = new SparseArray<String>();
		String value = "";

		// 不管是什么情况，都要试着联网授权一次
		if (checkNetConnected()) {
			code = excuteRegister(false);
		} else {
			code = 106;
		}

		switch (code) {
		case 201:
			value += "" + validTime + ",";
			break;
		case 200:
			value += "" + validTime + ",";
			break;
		case 300:
			// The failure reason ends with a comma, so the type and company name added below
			// follow it as separate fields.
			value += register_failed_reason + ",";
			break;
		}
		Log.v(TAG, "doAppRegister_hasLicCode_and_noLicFile(),code==" + code+",value=="+value);
		value += licType + ",";
		value += companyName;
		doAppRegister_hasLicCode_and_noLicFile_value.put(code, value);
		return doAppRegister_hasLicCode_and_noLicFile_value;
	}
}
