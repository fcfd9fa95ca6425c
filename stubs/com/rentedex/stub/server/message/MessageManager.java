/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.message;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.message.vo.MMessageListItem;
import com.rentedex.apps.m1.message.vo.MApnAddress;
import com.rentedex.apps.m1.message.vo.pushconfig.MMessageConfig;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * mMessageManager: each member's message push settings (prompt: receive, voice, vibrate, push
 * hours), starting from the data section "messageConfig", the push address and the
 * new-message poll (the data section "messages").
 */
public class MessageManager {

	private final Map<Long, MMessageConfig> configs = new HashMap<Long, MMessageConfig>();
	/** Messages not yet handed to their receiver; read from the data on first use. */
	private List<MMessageListItem> undelivered;

	/** 消息推送设置 of a member (the caller when memberID is null). */
	public synchronized MMessageConfig getMessagePushConfig(CallContext ctx, Long memberID) {
		long memberId = memberID != null ? memberID : ctx.requireSession().getMemberId();
		MMessageConfig config = configs.get(memberId);
		if (config == null) {
			config = ctx.getData().convert(ctx.getData().node("messageConfig"), MMessageConfig.class);
			configs.put(memberId, config);
		}
		return config;
	}

	/** 保存消息推送设置 of the caller */
	public synchronized MResultMessage transSaveMessagePushConfig(CallContext ctx, MMessageConfig parameter) {
		MResultMessage result = new MResultMessage();
		if (parameter == null) {
			result.setSuccess(false);
			result.setMessage("推送设置为空");
			return result;
		}
		configs.put(ctx.requireSession().getMemberId(), parameter);
		result.setSuccess(true);
		result.setMessage("保存成功");
		return result;
	}

	/**
	 * 新消息 of the caller, polled by the app's NotificationService: the messages of the data
	 * section "messages" addressed to the caller, each handed out once (the app keeps them in its
	 * message centre).
	 */
	public synchronized MList<MMessageListItem> getMessageList(CallContext ctx) {
		long memberId = ctx.requireSession().getMemberId();
		if (undelivered == null) {
			undelivered = ctx.getData().list("messages", MMessageListItem.class);
		}
		List<MMessageListItem> mine = new ArrayList<MMessageListItem>();
		for (Iterator<MMessageListItem> it = undelivered.iterator(); it.hasNext();) {
			MMessageListItem message = it.next();
			if (message.getReceiverID() == memberId) {
				MOrgMember sender = ctx.store(OrgStore.class).member(message.getSenderID());
				message.setIcon(sender != null ? sender.getIcon() : new MMemberIcon());
				mine.add(message);
				it.remove();
			}
		}
		MList<MMessageListItem> list = new MList<MMessageListItem>();
		list.setValue(mine);
		return list;
	}

	/** 消息推送(Xmpp)地址: this server runs no push channel, so the address is empty. */
	public MApnAddress getMessagePushport(CallContext ctx) {
		return new MApnAddress();
	}
}
