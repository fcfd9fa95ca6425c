/*
 * Carries the outcome of a login or token check: a numeric result code, a token for later
 * requests, the user's identity and organisation IDs, unread counts and two lists of name-value
 * rights. The result field is meant to hold one of the C_iLoginStatus codes, and extraInfo carries
 * text explaining a failed attempt. The constructor stamps the type name and version 1, and the
 * load and save overrides map all fourteen fields to and from a PropertyList under keys matching
 * the field names. The two rights lists go through PropertyListUtils as lists of
 * RentedexNameValuePair.
 */
package com.rentedex.oainterface.mobile.common.service.security;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 登陆或验证id返回
 *
 */
public class RentedexSession extends DataPojo_Base {
	/**
	 * 登录成功
	 */
	public static final int C_iLoginStatus_Susscess = 1000;
	/***
	 * 系统启动异常
	 */
	public static final int C_iLoginStatus_SystemStartException = 1001;
	/**
	 * 超出系统最大用户数
	 */
	public static final int C_iLoginStatus_OverMaxUser = 1002;
	/**
	 * 系统未授权
	 */
	public static final int C_iLoginStatus_NotFoundSoftdog = 1003;
	/**
	 * 系统用户登录错误
	 */
	public static final int C_iLoginStatus_SystemUserLoginWrong = 1005;
	/**
	 * 外部访问过期时你未登录
	 */
	public static final int C_iLoginStatus_OutUserLoginWrong = 1006;
	/**
	 * 密码或用户名错误
	 */
	public static final int C_iLoginStatus_PasswordOrUserNameWrong = 2001;
	/**
	 * 超期的版本
	 */
	public static final int C_iLoginStatus_OverdueVersion = 2002;
	/**
	 * 帐号被锁定
	 */
	public static final int C_iLoginStatus_Lock = 2003;
	/**
	 * 不用验证密码
	 */
	public static final int C_iLoginStatus_NoVerifyPwd = 3000;
	
	/**
	 * 需要购买key
	 */
	public static final int C_iLoginStatus_NeedBuyKey = 4001;
	/**
	 * 加密的key不符合
	 */
	public static final int C_iLoginStatus_TheKeyIsError = 4002;
	/**
	 * 校验失败
	 */
	public static final int C_iLoginStatus_ThrowException = 4000;
	/**
	 * 匹配不到硬件标识错误
	 */
	public static final int C_iLoginStatus_MatchHardwareIDError = 4003;
	/**
	 * 匹配不到dog错误
	 */
	public static final int C_iLoginStatus_MatchDogNumError = 4004;
	/**
	 * 匹配不到版本
	 */
	public static final int C_iLoginStatus_MatchVersionNumError = 4005;
	/**
	 * 使用M1/M2并发数不够
	 */
	public static final int C_iLoginStatus_MoreThanMobileConcurrent = 4006;
	/**
	 * 无权限
	 */
	public static final int C_iLoginStatus_Unauthorized = 6000;
	/**
	 * imei验证不成功
	 */
	public static final int C_iLoginStatus_IMEIVerifyFailed = 7000;
	/**
	 * 帐号和设备暂时不可用
	 */
	public static final int C_iLoginStatus_IMEIDisable = 7001;
	/**
	 * 你的设备未绑定当前安装系统，请登录PC，使用当前设备登录当前安装系统。
	 */
	public static final int C_iLoginStatus_IMEIUnbound = 7002;
	/**
	 * 申请绑定
	 */
	public static final int C_iLoginStatus_IMEINeedApply = 7003;
	/**
	 *本用户已绑定其他设备
	 */
	public static final int C_iLoginStatus_IMEIBoundToOthers= 7004;
	/**
	 * 系统版本与手机版本不匹配
	 */
	public static final int C_iLoginStatus_NotMatchMServerVersion = 5000;
	
	/**
	 * Identifiers for individual rights, a separate numbering from the login status codes; nothing
	 * in this class searches the right list for them.
	 */
	public final static int C_iRights_LookChart = 1;
	public final static int C_iRights_AutoOptimallyFLow = 2;
	public final static int C_iRights_CanSignature = 3;
	public final static int C_iRights_EmlSignature = 4;
	public final static int C_iRights_ManagerSee  = 5;
	/**
	 *文档权限列表
	 */
	private List<RentedexNameValuePair> documentRight;
	/**
	 *权限列表
	 */
	private List<RentedexNameValuePair> right;
	/**
	 *总未读
	 */
	private int totalCount;
	
	/**
	 *其它未读
	 */
	private int remainderCount;
	/**
	 *使用该标示可与服务器通信
	 */
	private String token;
	/**
	 *登录人显示名
	 */
	private String trueName;
	/**
	 *公司ID
	 */
	private long companyID;
	
	/**
	 *登录人所在部门ID
	 */
	private long departmentID;
	
	/**
	 *登录人数岗位
	 */
	private long otypeNameID;
	/**
	 *工种ID
	 */
	private long occupationID;
	/**
	 *用户ID
	 */
	private long userID;
	/**
	 *返回码
	 */
	private long result;
	
	/**
	 *公司名
	 */
	private String companyName;
	
	/**
	 *如果登录失败则错误的错误信息，成功不需关心
	 */
	private String extraInfo;

	/**
	 * Stored as a long although the status codes are int constants; a comparison such as
	 * getResult() == C_iLoginStatus_Susscess widens the int, so 1000 still matches.
	 */
	public long getResult() {
		return result;
	}

	public void setResult(long result) {
		this.result = result;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public long getCompanyID() {
		return companyID;
	}

	public void setCompanyID(long companyID) {
		this.companyID = companyID;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public long getOtypeNameID() {
		return otypeNameID;
	}

	public void setOtypeNameID(long otypeNameID) {
		this.otypeNameID = otypeNameID;
	}

	public long getOccupationID() {
		return occupationID;
	}

	public void setOccupationID(long occupationID) {
		this.occupationID = occupationID;
	}


	/**
	 * Uses getClass().getName() rather than a fixed class literal, so an instance of a subclass
	 * records the subclass's name.
	 */
	public RentedexSession() {
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
		
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getRemainderCount() {
		return remainderCount;
	}

	public void setRemainderCount(int remainderCount) {
		this.remainderCount = remainderCount;
	}

	/**
	 * Returns the held list itself, so changes the caller makes to it show up in this session and
	 * in what is later saved.
	 */
	public List<RentedexNameValuePair> getDocumentRight() {
		return documentRight;
	}

	/**
	 * Stores the caller's list reference as given; later changes to that list are seen by this
	 * session.
	 */
	public void setDocumentRight(List<RentedexNameValuePair> documentRight) {
		this.documentRight = documentRight;
	}

	public List<RentedexNameValuePair> getRight() {
		return right;
	}

	public void setRight(List<RentedexNameValuePair> right) {
		this.right = right;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList key)
			throws OAInterfaceException {
		// Each of these keys is read with no presence check, unlike the two counts below.
		this.token = key.getString("token");
		this.trueName = key.getString("trueName");
		this.companyID = key.getLong("companyID");
		this.departmentID = key.getLong("departmentID");
		this.otypeNameID = key.getLong("otypeNameID");
		this.occupationID = key.getLong("occupationID");
		this.userID = key.getLong("userID");
		this.result = key.getLong("result");
		this.extraInfo = key.getString("extraInfo");
		// The counts are read only when present, so a property list without them leaves the fields
		// at their current values, which is 0 for a freshly constructed session.
		if(key.hasProperty("totalCount"))
			this.totalCount = key.getInt("totalCount");
		if(key.hasProperty("remainderCount"))
			this.remainderCount = key.getInt("remainderCount");
		this.companyName = key.getString("companyName");
		// Both rights lists are rebuilt as RentedexNameValuePair items from the keys "right" and
		// "documentRight".
		this.right = PropertyListUtils.loadListFromPropertyList("right", RentedexNameValuePair.class, key);
		this.documentRight = PropertyListUtils.loadListFromPropertyList("documentRight", RentedexNameValuePair.class, key);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList key)
			throws OAInterfaceException {
		key.setString("token", token);
		key.setString("trueName", trueName);
		key.setLong("companyID", companyID);
		key.setLong("departmentID", departmentID);
		key.setLong("otypeNameID", otypeNameID);
		key.setLong("occupationID", occupationID);
		key.setLong("userID", userID);
		key.setLong("result", result);
		key.setString("extraInfo", extraInfo);
		// Unlike loading, both counts are always written, so a session saved here and loaded back
		// always has them.
		key.setInt("remainderCount", remainderCount);
		key.setInt("totalCount", totalCount);
		key.setString("companyName", companyName);
		// Writes the rights lists under the same keys the load method reads them from.
		PropertyListUtils.saveListToPropertyList("documentRight", documentRight, key);
		PropertyListUtils.saveListToPropertyList("right", right, key);
	}

	
	
}
