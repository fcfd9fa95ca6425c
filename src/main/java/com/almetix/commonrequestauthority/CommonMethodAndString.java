/*
 * Provides shared helpers for a license-authorization flow: yyyy/MM/dd date handling to judge
 * expiry, posting a request to the registration server, reading and writing local files, and
 * decoding a unit name behind a custom Base64 table. The integer constants are the flow's result
 * codes: 100s are failures, 200s are successes, and 300 is a failure with a reason. Most methods
 * log errors and return null, 0 or an empty string instead of throwing.
 */
package com.almetix.commonrequestauthority;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class CommonMethodAndString {
	private static final String TAG = "CommonMethodAndString";
	protected final String PASSWORD = "YOUR_PASSWORD", CODE_PASSWORD = "YOUR_CODE_PASSWORD", TIMEFORMAT = "yyyy/MM/dd";
	protected final String PERMIT_SUCCESS_CODE = "1";
	protected static String URL = "http://register.example:8080/iWebRegister/AppRegister?AuthCode=YOUR_AUTH_CODE&UUID="; // 申请授权地址，设置中有地址时由AlmeTixPermitManage.setURL替换
	protected final String LICTYPE_FOREVER = "0",// 永久注册码
			LICTYPE_LIMIT = "1", // 限期注册码
			LICTYPE_UNLIMIT = "2", // 无限制注册码
			LICTYPE_PROBATION = "3";
	protected final String LOCAL_LICFILEPATH = "iApp.lic";

	@SuppressLint("SimpleDateFormat")
	protected String getNowTime(String myDateFormat) {
		Date now = new Date();
		SimpleDateFormat d1 = new SimpleDateFormat(myDateFormat);
		return d1.format(now);
	}

	/**
	 * A forever license yields "true" instead of a date; otherwise the expiry date is used. An
	 * empty or null value becomes "0", and dashes become slashes to match the yyyy/MM/dd format
	 * that getDays parses.
	 */
	protected String getXMLTime(ResponceLic responceLic) {
		String xmlTime;
		if (responceLic.getLicType().equals(LICTYPE_FOREVER)) {
			xmlTime = "true";
		} else {
			xmlTime = responceLic.getExpireDate();
		}
		xmlTime = TextUtils.isEmpty(xmlTime) ? "0" : xmlTime.replaceAll("-", "/");
		return xmlTime;
	}

	/**
	 * 计算两个时间差，返回的是天数 toTime-currentTime=天数
	 */
	protected long getDays(String toTime, String currentTime) {
		long days = 0;
		SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy/MM/dd");
		try {
			java.util.Date date1 = myFmt1.parse(toTime);
			java.util.Date date2 = myFmt1.parse(currentTime);
			days = (date1.getTime() - date2.getTime());
			days = days / 1000 / 60 / 60 / 24; // 天数差
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * Null or empty text gives null, so callers must check the result before reading license
	 * fields.
	 */
	protected ResponceLic getXMLResponceLic(String fileLic) {
		return !TextUtils.isEmpty(fileLic) ? new ResponceLic(fileLic) : null;
	}

	/**
	 * Reads one byte at a time until the end of the stream and decodes the bytes with the platform
	 * default charset.
	 */
	protected String InputStream2String(InputStream inputStream) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (true) {
			int value = inputStream.read();
			if (value == -1) {
				break;
			}
			baos.write(value);
		}
		String result = baos.toString();
		baos.close();
		return result;
	}

	/**
	 * Any existing file is deleted first. Failures are only logged, so the caller cannot tell
	 * whether the file was written.
	 */
	protected static void writeBytes2File(String filePath, byte[] bytes) {

		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		try {
			OutputStream fos = new FileOutputStream(file);
			OutputStream bos = new BufferedOutputStream(fos);
			bos.write(bytes);
			bos.close();

		} catch (Exception e) {
			Log.e(TAG, "writeBytes2File(...) error:" + e.toString());
		}
	}

	/**
	 * Sends requestStr, encoded with the default charset, as the POST body and returns the whole
	 * response body, or null if any step throws. Because the method is synchronized, one instance
	 * runs one request at a time.
	 */
	protected synchronized String requestAuthority(String requestStr, String strURL) {
		String result = null;
		try {
			URL url = new URL(strURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true); // 如果此时想接收数据，组件默认会接收
			conn.setUseCaches(false); // 不接受缓存
			conn.setRequestProperty("enctype", "multipart/form-data");
			conn.setRequestProperty("contentType", "charset=UTF-8");
			conn.setRequestMethod("POST");

			ByteArrayInputStream requestBytes = new ByteArrayInputStream(requestStr.getBytes());

			OutputStream out = conn.getOutputStream();
			byte bufferOut[] = new byte[8192];
			int bytesOut;
			while ((bytesOut = requestBytes.read(bufferOut, 0, bufferOut.length)) != -1) {
				out.write(bufferOut, 0, bytesOut);
			}

			out.flush();
			out.close();

			InputStream isResult = conn.getInputStream();

			result = InputStream2String(isResult);

		} catch (Exception e) {
			Log.e(TAG, "requestAuthority(...) error:" + e.toString());
		}
		return result;
	}

	/**
	 * Lines are joined without separators, so line breaks are lost. A missing or unreadable file
	 * returns null.
	 */
	protected String file2String(File file) {
		if (file.exists()) {
			try {
				BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
				StringBuilder stringBuilder = new StringBuilder();
				String content;

				while (true) {
					content = bufferedReader.readLine();
					if (content == null) {
						break;
					}

					stringBuilder.append(content);
				}
				return stringBuilder.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	protected static final int PROBATION_TIME_INVALID = 100,// 试用期失效
			NET_ERROR_AND_TIME_INVALID = 101,// 无网络连接并试用期失效
			AFTER_REGISTER_TIME_INVALID = 102,// 注册成功后有时间限期并已失效
			FILE_TIME_INVALID = 103,// 本地注册码文件有时间限期并失效
			REGISTER_FAILED = 104,// 申请授权失败
			COMPANY_ERROR = 105,// 注册码指定公司与实际使用公司名称不一致
			NET_ERROR = 106,// 网络连接失败
			COPYRIGHTISNULL = 107,// 版权信息不存在
			SUCCESS_VALIDTIMEANDCOMPANY = 200,// 成功，注册码有时间限定并在有效期内,公司相符
			SUCCESS_COMPANY = 201,// 成功，注册码无时间限定,公司相符
			SUCCESS_UNLIMIT_TYPE = 202,// 无限制注册码，无效期，无公司名称的限定
			FAILED_REASON = 300;// 失败，具体原因

	/**
	 * Input of 65 characters or fewer, or a failed decode, returns an empty string. The decoded
	 * bytes are read as GBK, and companySn must not be null.
	 */
	public static String getUnitName(String companySn) {
		String decodeUnitName = "";
		if (companySn.length() > 65) {
			// 前65个字符为Base64编码表，其余为编码后的单位名称
			String baseStr = companySn.substring(0, 65);
			String baseUnitNamee = companySn.substring(65, companySn.length());
			Base64 base64 = new Base64();
			base64.setBase64Table(baseStr);
			try {

				decodeUnitName = new String(Base64.decode(baseUnitNamee), "GBK");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decodeUnitName;
	}
}
