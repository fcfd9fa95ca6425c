/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.bind;

import com.rentedex.apps.m1.bind.vo.MBindApplyResult;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.NoSession;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.ServerException;

import java.util.ArrayList;
import java.util.List;

/**
 * mBindApplyManager: applications to bind a mobile device to an account (asked from the login
 * screen when the account is bound to other devices). Applications wait for an administrator,
 * so they are kept, one per member and device.
 */
public class BindApplyManager {

	/** 设备已绑定 */
	private static final int C_iResult_Bound = 1;
	/** 已有待审批的申请 */
	private static final int C_iResult_Pending = 2;
	/** 申请已提交 */
	private static final int C_iResult_Applied = 3;

	private static class Application {
		long memberId;
		String deviceName;
		String deviceCode;
		String clientType;
		String local;
	}

	private final List<Application> applications = new ArrayList<Application>();

	@NoSession
	public MBindApplyResult bindApplyByUser(CallContext ctx, String userName, String deviceName, String deviceCode, String clientType) {
		return apply(ctx, userName, deviceName, deviceCode, clientType, null);
	}

	@NoSession
	public MBindApplyResult bindApplyByUserNew(CallContext ctx, String userName, String deviceName, String deviceCode,
			String clientType, String local) {
		return apply(ctx, userName, deviceName, deviceCode, clientType, local);
	}

	private synchronized MBindApplyResult apply(CallContext ctx, String userName, String deviceName, String deviceCode,
			String clientType, String local) {
		OrgStore.MemberRecord member = ctx.store(OrgStore.class).byLoginName(userName);
		if (member == null) {
			throw new ServerException("-3002", "用户不存在");
		}
		MBindApplyResult result = new MBindApplyResult();
		if (member.boundDevices.isEmpty() || member.boundDevices.contains(deviceCode)) {
			result.setResultCode(C_iResult_Bound);
			result.setResultMessage("当前设备已可登录，无需申请绑定");
			return result;
		}
		for (Application a : applications) {
			if (a.memberId == member.id && a.deviceCode != null && a.deviceCode.equals(deviceCode)) {
				result.setResultCode(C_iResult_Pending);
				result.setResultMessage("绑定申请已提交，正在等待管理员审批");
				return result;
			}
		}
		Application a = new Application();
		a.memberId = member.id;
		a.deviceName = deviceName;
		a.deviceCode = deviceCode;
		a.clientType = clientType;
		a.local = local;
		applications.add(a);
		result.setResultCode(C_iResult_Applied);
		result.setResultMessage("绑定申请已提交，请等待管理员审批");
		return result;
	}
}
