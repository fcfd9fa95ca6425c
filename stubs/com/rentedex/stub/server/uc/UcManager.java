/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.uc;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.uc.vo.MUcLoginInfo;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.ServerException;

import java.net.InetAddress;

/**
 * mUcManager: the chat (UC) login of a member. The chat server is an XMPP server beside this one
 * (Debian's prosody); where it is comes from the data's "server" section (ucHost, ucPort,
 * ucDomain), by default this machine's loopback address, port 5222 and domain "localhost". The
 * chat account of a member is its member id with its office password.
 */
public class UcManager {

	/** UC 登录信息 of a member */
	public MUcLoginInfo getUCLoginInfo(CallContext ctx, long memberID) {
		ctx.requireSession();
		OrgStore.MemberRecord record = ctx.store(OrgStore.class).record(memberID);
		if (record == null) {
			throw new ServerException("-5001", "人员不存在");
		}
		MUcLoginInfo info = new MUcLoginInfo();
		info.setIp(ctx.getData().server("ucHost", InetAddress.getLoopbackAddress().getHostAddress()));
		info.setPort(ctx.getData().serverInt("ucPort", 5222));
		info.setJid(memberID + "@" + ctx.getData().server("ucDomain", "localhost"));
		info.setPassword(record.password);
		return info;
	}

	/** 头像地址: the members' icons are served by the file service, so no separate address. */
	public String getMemberImageUrl(CallContext ctx, long type) {
		ctx.requireSession();
		return "";
	}

	/** 是否可以与对方聊天: both members exist and the other is not the caller. */
	public MBoolean getChatAuthority(CallContext ctx, long currentMemberId, long accessMemberId) {
		ctx.requireSession();
		OrgStore org = ctx.store(OrgStore.class);
		MBoolean result = new MBoolean();
		result.setValue(currentMemberId != accessMemberId && org.record(currentMemberId) != null
				&& org.record(accessMemberId) != null);
		return result;
	}

	/** 更新离线消息推送的设备信息: kept on the session. */
	public MResultMessage updateUserToken(CallContext ctx, String userId, String versionCode, String osType,
			Integer isInternal, String appLocale) {
		ctx.requireSession().setAttribute("ucOfflinePush", isInternal == null ? null : isInternal != 0);
		MResultMessage result = new MResultMessage();
		result.setSuccess(true);
		result.setMessage("");
		return result;
	}
}
