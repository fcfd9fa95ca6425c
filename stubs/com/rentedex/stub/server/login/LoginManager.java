/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.login;

import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.login.parameters.MLoginParameter;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.login.vo.MOnlineDevice;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.NoSession;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.ServerException;
import com.rentedex.stub.server.Session;
import com.rentedex.stub.server.privilege.PrivilegeStore;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * mLoginManager: login and logout, online devices and login records, push tokens.
 */
public class LoginManager {

	/** 移动端登录类型 */
	private static final int C_iLoginType_Mobile = 5;
	/** 设备类型: Android 手机 */
	private static final int C_iDevice_Android = 5;
	/** 设备类型: iPhone */
	private static final int C_iDevice_IPhone = 3;

	/** One login, as shown in the login records. */
	private static class LoginRecord {
		long memberId;
		MOnlineDevice device;
	}

	private final List<LoginRecord> records = new ArrayList<LoginRecord>();
	/** Push tokens: device token -> member. */
	private final Map<String, Long> pushTokens = new HashMap<String, Long>();

	/**
	 * 登录: checks the login name and password against the stored members, and the device
	 * binding; opens a session (cookie JSESSIONID) and returns the member with its privileges.
	 */
	@NoSession
	public MLoginResult transLogin(CallContext ctx, MLoginParameter login) {
		if (login == null) {
			throw new ServerException("-3001", "登录参数为空");
		}
		String loginName = LoginCodec.decode(login.getUsername());
		String password = LoginCodec.decode(login.getPassword());
		OrgStore org = ctx.store(OrgStore.class);
		OrgStore.MemberRecord member = org.byLoginName(loginName);
		if (member == null || password == null || !password.equals(member.password)) {
			throw new ServerException("-3002", "用户名或密码错误");
		}
		String deviceCode = login.getDeviceCode();
		if (!member.boundDevices.isEmpty() && (deviceCode == null || !member.boundDevices.contains(deviceCode))) {
			// 账号已绑定其他设备: the app offers to apply for binding this device
			throw new ServerException("-3010", "该账号已绑定其他移动设备，是否申请绑定当前设备？");
		}
		int deviceType = "ios".equalsIgnoreCase(login.getProtocolType()) ? C_iDevice_IPhone : C_iDevice_Android;
		Session session = ctx.openSession(member.id, member.accountId, deviceCode, deviceType);
		synchronized (this) {
			LoginRecord record = new LoginRecord();
			record.memberId = member.id;
			record.device = new MOnlineDevice();
			record.device.setType(deviceType);
			record.device.setIp(ctx.getRemoteIp());
			record.device.setOnlineTime(new Date(session.getCreateTime()));
			records.add(record);
		}
		return loginResult(ctx, member, member.accountId, session, login.getExtAttrs());
	}

	private MLoginResult loginResult(CallContext ctx, OrgStore.MemberRecord member, long accountId, Session session,
			Map<String, Object> loginAttrs) {
		OfficeData data = ctx.getData();
		OrgStore org = ctx.store(OrgStore.class);
		MOrgMember current = org.member(member.id);
		if (accountId != member.accountId) {
			current.setAccount(org.account(accountId));
		}
		MLoginResult result = new MLoginResult();
		result.setCurrentUser(current);
		result.setResourceList(ctx.store(PrivilegeStore.class).resourcesOf(member));
		result.setToken(session.getId());
		result.setLoginResult(1);
		result.setLoginDesc(0);
		result.setGovVer("true".equals(data.server("govVer", "false")));
		result.setGroupVer(org.accounts().size() > 1);
		result.setMapProvider(data.server("mapProvider", "amap"));
		result.setHasOfficePlugin("true".equals(data.server("hasOfficePlugin", "false")));
		result.setHasSignetures(false);
		Map<String, Object> extAttrs = new HashMap<String, Object>();
		JsonNode configured = data.node("server").path("loginExtAttrs");
		Iterator<Map.Entry<String, JsonNode>> it = configured.getFields();
		while (it.hasNext()) {
			Map.Entry<String, JsonNode> e = it.next();
			extAttrs.put(e.getKey(), data.getMapper().convertValue(e.getValue(), Object.class));
		}
		// 企业用车的页面 (didicar_new/index.html) 由本服务器提供, 见 BusinessPages
		extAttrs.put("didicar.cloud.url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ ctx.getServer().getPort());
		// 第三方登录凭据原样带回, 否则以会话作凭据
		Object ticket = loginAttrs == null ? null : loginAttrs.get("ticket");
		extAttrs.put("ticket", ticket != null && ticket.toString().length() > 0 ? ticket.toString() : session.getId());
		result.setExtAttrs(extAttrs);
		return result;
	}

	/** 注销: ends the caller's session. */
	public MBoolean transLogout(CallContext ctx, String memberId) {
		ctx.closeSession();
		MBoolean result = new MBoolean();
		result.setValue(true);
		return result;
	}

	/** 切换登录单位: the same member, in another account it belongs to. */
	public MLoginResult changeLoginAccount(CallContext ctx, long accountId) {
		Session session = ctx.requireSession();
		OrgStore org = ctx.store(OrgStore.class);
		if (org.account(accountId) == null) {
			throw new ServerException("-2002", "单位不存在");
		}
		OrgStore.MemberRecord member = org.record(session.getMemberId());
		if (accountId != member.accountId && !member.concurrentAccounts.contains(accountId)) {
			throw new ServerException("-2003", "您不在该单位任职");
		}
		String deviceCode = session.getDeviceCode();
		int deviceType = session.getDeviceType();
		ctx.closeSession();
		Session changed = ctx.openSession(member.id, accountId, deviceCode, deviceType);
		return loginResult(ctx, member, accountId, changed, null);
	}

	/** 在线设备: the open sessions of the caller's member. */
	public MList<MOnlineDevice> getOnlineDevices(CallContext ctx, Map<String, Object> paramsMap) {
		Session me = ctx.requireSession();
		List<MOnlineDevice> devices = new ArrayList<MOnlineDevice>();
		for (Session s : ctx.getServer().getSessions().ofMember(me.getMemberId())) {
			MOnlineDevice device = new MOnlineDevice();
			device.setType(s.getDeviceType());
			device.setIp(s.getIp());
			device.setOnlineTime(new Date(s.getCreateTime()));
			devices.add(device);
		}
		MList<MOnlineDevice> result = new MList<MOnlineDevice>();
		result.setValue(devices);
		return result;
	}

	/** 强制退出: ends the member's other sessions (e.g. a PC). */
	public MResultMessage transExit(CallContext ctx, Map<String, Object> paramsMap) {
		Session me = ctx.requireSession();
		int count = 0;
		for (Session s : ctx.getServer().getSessions().ofMember(me.getMemberId())) {
			if (!s.getId().equals(me.getId())) {
				ctx.getServer().getSessions().close(s.getId());
				count++;
			}
		}
		MResultMessage result = new MResultMessage();
		result.setSuccess(count > 0);
		result.setMessage(count > 0 ? "已退出其他设备上的登录" : "没有其他设备在线");
		return result;
	}

	/** 登录记录, newest first; paramsMap may hold startIndex and pageSize. */
	public synchronized MPageData<MOnlineDevice> getRecord(CallContext ctx, Map<String, Object> paramsMap) {
		Session me = ctx.requireSession();
		List<MOnlineDevice> mine = new ArrayList<MOnlineDevice>();
		for (LoginRecord r : records) {
			if (r.memberId == me.getMemberId()) {
				mine.add(r.device);
			}
		}
		Collections.reverse(mine);
		int start = intParam(paramsMap, "startIndex", 0);
		int size = intParam(paramsMap, "pageSize", 20);
		MPageData<MOnlineDevice> page = new MPageData<MOnlineDevice>();
		page.setTotal(mine.size());
		page.setDataList(new ArrayList<MOnlineDevice>(mine.subList(Math.min(start, mine.size()), Math.min(start + size, mine.size()))));
		return page;
	}

	/** 个人配置: the values of the asked keys, from the data section "personalConfig". */
	public Map<String, String> getPersionConfig(CallContext ctx, MListParameters m1) {
		Map<String, String> result = new HashMap<String, String>();
		JsonNode config = ctx.getData().node("personalConfig");
		if (m1 != null && m1.getParameters() != null) {
			for (String key : m1.getParameters()) {
				JsonNode v = config.path(key);
				result.put(key, v.isMissingNode() || v.isNull() ? "" : v.asText());
			}
		}
		return result;
	}

	/** 注册推送: remembers the device token for the member. */
	public synchronized MBoolean registerPushServiceByToken(CallContext ctx, long userId, String deviceId, String deviceName) {
		ctx.requireSession();
		MBoolean result = new MBoolean();
		if (deviceId != null && deviceId.length() > 0) {
			pushTokens.put(deviceId, userId);
			result.setValue(true);
		}
		return result;
	}

	/** 注销推送 */
	public synchronized MBoolean unregisterPushServiceByToken(CallContext ctx, String deviceId) {
		MBoolean result = new MBoolean();
		result.setValue(deviceId != null && pushTokens.remove(deviceId) != null);
		return result;
	}

	private static int intParam(Map<String, Object> map, String key, int def) {
		Object v = map == null ? null : map.get(key);
		if (v == null) {
			return def;
		}
		try {
			return Integer.parseInt(v.toString());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
