/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.uc;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.apps.m1.uc.vo.MUcLoginInfo;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.ServerException;
import com.rentedex.stub.server.privilege.PrivilegeStore;

import java.net.InetAddress;

/**
 * mUcManager: the chat (UC) login of a member. The chat server is an XMPP server beside this one
 * (Debian's prosody); where it is comes from the data's "server" section (ucHost, ucPort,
 * ucDomain), by default this machine's loopback address, port 5222 and domain "localhost". The
 * chat account of a member is its member id with its office password.
 */
public class UcManager {

	/** 即时通信 (the privilege resource) */
	private static final int C_iResource_UC = 5;
	/** The file service's download address (FileService), to which the file's id is added. */
	private static final String C_sFileDownload = "/rentedex/servlet/RentedexMobileBrokerServlet?serviceProcess=A6A8_File&method=download&fileId=";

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

	/**
	 * 头像地址 of the member (the app names it type): where the file service gives the icon the
	 * member uploaded (e.g. from the settings), or "" when the member has none.
	 */
	public String getMemberImageUrl(CallContext ctx, long type) {
		ctx.requireSession();
		OrgStore.MemberRecord record = ctx.store(OrgStore.class).record(type);
		MMemberIcon icon = record == null ? null : record.member.getIcon();
		// 上传的头像 (iconType 1) 的路径是文件的 id
		if (icon == null || icon.getIconType() != 1) {
			return "";
		}
		return C_sFileDownload + icon.getIconPath();
	}

	/** 是否可以与对方聊天: the other is not the caller, and both members have chat (即时通信) among their privileges. */
	public MBoolean getChatAuthority(CallContext ctx, long currentMemberId, long accessMemberId) {
		ctx.requireSession();
		MBoolean result = new MBoolean();
		result.setValue(currentMemberId != accessMemberId && canChat(ctx, currentMemberId) && canChat(ctx, accessMemberId));
		return result;
	}

	private static boolean canChat(CallContext ctx, long memberId) {
		OrgStore.MemberRecord record = ctx.store(OrgStore.class).record(memberId);
		if (record != null) {
			for (MPrivilegeResource r : ctx.store(PrivilegeStore.class).resourcesOf(record)) {
				if (r.getResourceType() == C_iResource_UC && r.isHasPermissions()) {
					return true;
				}
			}
		}
		return false;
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
