/*
 * Decrypts a license string and splits it on ';' into eight positional fields, Base64-decoding the
 * error message and hardware serial. Trailing fields that are missing become empty strings. If
 * decryption or decoding throws, every field not yet assigned stays null. The getters expose the
 * parsed fields to the license checks, and the setters let callers overwrite them.
 */
package com.almetix.commonrequestauthority;

public class ResponceLic extends CommonMethodAndString {
	private static final String regx = ";";

	private String responseLic;// 解密后的授权文件内容
	private String result;// 是否注册成功 "1"成功
	private String errorMsg;// 当result不是"1"时的错误提示
	private String companySn;// 公司号码
	private String licCode;// 授权码
	private String hardSn;// 授权硬件号
	private String licType;// 授权码类型
	private String regDate;
	private String expireDate;// 授权有效时间

	/**
	 * 解析从服务器返回的字符串
	 * 
	 * @param responceLicCode
	 *            服务器返回过来的证书
	 */
	public ResponceLic(String responceLicCode) {
		super();
		Base64 base64 = new Base64();
		base64.setBase64Table("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");
		try {
			// Field order: result; error message; company number; license code; hardware serial;
			// license type; registration date; expiry date.
			responseLic=Crypto.Decrypt(responceLicCode, "REQUEST_KEY_HERE");
			String[] params = responseLic.split(regx);
			result = params.length > 0 ? params[0] : "";
			//errorMsg是经过BASE64处理的，需要解码
			errorMsg = params.length > 1 ? new String(Base64.decode(params[1])) : "";
			companySn = params.length > 2 ? params[2] : "";
			licCode = params.length > 3 ? params[3] : "";
			//hardSn是经过BASE64处理的，需要解码
			hardSn =params.length > 4 ? new String(Base64.decode(params[4])) : "";
			licType = params.length > 5 ? params[5] : "";
			regDate = params.length > 6 ? params[6] : "";
			expireDate = params.length > 7 ? params[7] : "";
			
		} catch (Exception e) { // 解密或解析失败
			e.printStackTrace();
		}
	}

	/**
	 * The license manager treats "1" as success and reads errorMsg for any other value.
	 */
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getCompanySn() {
		return companySn;
	}

	public void setCompanySn(String companySn) {
		this.companySn = companySn;
	}

	public String getLicCode() {
		return licCode;
	}

	public void setLicCode(String licCode) {
		this.licCode = licCode;
	}


	public String getHardSn() {
		return hardSn;
	}

	public void setHardSn(String hardSn) {
		this.hardSn = hardSn;
	}

	public String getLicType() {
		return licType;
	}

	public void setLicType(String licType) {
		this.licType = licType;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

}
