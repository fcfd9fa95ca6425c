package com.rentedex.mobile.android.model.uc.ui;

import android.content.Context;
import android.content.Intent;

import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.model.base.service.RemindService;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.ChatMessage;
import com.rentedex.mobile.android.model.uc.common.DomXMLReader;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Smack listener: IQ packets go to Observers unchanged, and Message packets are dispatched by
 * their message type.
 */
public class MyPacketListener extends Observable implements PacketListener {
	public static final String ADD_GROUP = "add_group";
	public static final String DESTORY_GROUP = "destroy_group";
	public static final String EXIT_GROUP = "exit_group";
	public static final String KITOUT_GROUP = "kitout_group";

	String type;
	String tipMessage = "";

	private AppContext app;
	private Context context;
	public MyPacketListener() {
	}

	private ExecutorService myExecutorService;
	/**
	 * Volatile so the value set in the constructor is seen on the executor thread, which clears it
	 * after the first remind.
	 */
	private volatile boolean isFirst;
	public MyPacketListener(Context context, AppContext app) {
		isFirst=true;
		this.context = context;
		this.app = app;
		// A single thread runs the unread-count work for timed messages one at a time, in the
		// order they arrive.
		myExecutorService = Executors.newSingleThreadExecutor();
	}

	@Override
	public void processPacket(Packet packet) {
		String packetId = packet.getPacketID();
		CMPLog.i("im",  "testReceivMessage=" + packet.toXML()
				+ ",packetId=" + packetId);

		String condition = packet.toXML();
		// Checked on the raw XML before any type dispatch, so this packet never reaches Observers
		// or the message handling.
		if(condition.contains("Replaced by new connection")){
			UCJumpUtils.getInstance().popupLeaveDialog(context, context.getString(R.string.uc_error_replace_new_connection));
		}
		else if (packet instanceof IQ) {
			// Observable only notifies once setChanged() has been called; without it, Observers
			// get nothing.
			super.setChanged();
			super.notifyObservers(packet);
		} else if (packet instanceof Message) {
			CMPLog.i(
					"im",  "Message=" + packet.toXML() + ",packetId="
							+ packetId);
			ChatMessage message = DomXMLReader
					.readNewOneMessage((Message) packet);
			if (message != null && condition.contains("<image")) {
				int start = condition.indexOf("<id>");
				// 4 is the length of "<id>". For "<id>abc</id>", the id is "abc" and the thumb id
				// is "abc_1"; if either tag is missing, the parsed message is kept unchanged.
				int end = start < 0 ? -1 : condition.indexOf("</id>", start + 4);
				if (start >= 0 && end >= 0) {
					String picID = condition.substring(start + 4, end);
					message.setPicId(picID);
					message.setPicThumbid(picID + "_1");
					message.setDirection(2);
					message.setType("image");
				}
			}
			if (message != null) {
				type = message.getType();
				if (DESTORY_GROUP.equals(type)
						|| EXIT_GROUP.equals(type)
						|| KITOUT_GROUP.equals(type)
						|| Message.Type.no_tip_kitout_group.name().equals(type)
						|| Message.Type.no_tip_destroy_group.name().equals(type)) {
					// 解散群组和踢出群组时收到的推送消息处理为：显示提示信息
					// 并且发出广播 广播内容为：群组名 群组被解散或被踢出 由界面处理群组的列表
					String groupName = message.getGroupname() == null ? ""
							: message.getGroupname();
					String name = "";
					if (KITOUT_GROUP.equals(type)
							|| Message.Type.no_tip_kitout_group.name().equals(type)) {

						Exception ee = new Exception("a");
						ee.printStackTrace();
						// Stays null if the lookup throws, and then the check below lets the tip
						// through.
						String userName = null;
						try {
							M1ApplicationContext app = M1ApplicationContext
									.getInstance();
							userName = app.getCurrMember().getOrgName();



						} catch (Exception e) {
						}
						// only the member who was kicked out gets the tip
						if (userName != null
								&& (message.getName() == null || !userName
								.equals(message.getName()))) {
							return;
						}
						tipMessage = String.format(
								context.getString(R.string.uc_kitout_group),
								groupName);

					} else if (DESTORY_GROUP.equals(type) || Message.Type.no_tip_destroy_group.name().equals(type)) {
						tipMessage = String.format(
								context.getString(R.string.uc_destroy_group),
								groupName);

					} else if (EXIT_GROUP.equals(type)) {
						// Only an exit message can set the literal "null", which triggers the
						// member lookup below; the other types leave name empty.
						name = message.getName() == null ? "null" : message
								.getName();
						tipMessage = String.format(
								context.getString(R.string.uc_exit_group), name,
								groupName);
					}
					if ("null".equals(name)) {
						// the member name is unknown, so it is looked up by the member id before the tip is sent
						MListParameters p = new MListParameters();
						String jid = message.getGroupMember();
						int index = jid.indexOf("@");
						// Keeps the part before "@", e.g. "u1@host" becomes "u1"; a value without
						// "@" is used as is.
						p.add(index < 0 ? jid : jid.substring(0, index));
						p.add(M1ApplicationContext.getInstance().getCurrMember()
								.getOrgID() + "");
						Object[] params = new Object[] { p };
						MethodInvokeInfo methodInfo = MultiVersionController
								.getMethodInvokeInfo(
										ChoosePersonBiz.class,
										"getMemberList2", null);
						ExecuteAsy.execute_asy(methodInfo, params,
								new BizExecuteListener<MList<MChooseMember>>(
										context) {

									@Override
									public void sucess(
											MList<MChooseMember> result) {
										CMPLog.i("map", result.toString());
										String name = (result.getValue()
												.get(0)).getName();
										// The formatted tip held "null" in place of the name; the
										// looked-up name goes in front, and every "null" substring
										// is then removed.
										tipMessage = (name + tipMessage)
												.replace("null", "");

										UCJumpUtils.getInstance()
												.sendCommonMessage(context,
														tipMessage);
										UCJumpUtils
												.getInstance()
												.clearZeroUnReadCountFromSP(
														context,
														app.getMessageKey(message));
										// 处理完消息通知界面处理该组的所有消息以及聊天窗口
										Intent in = new Intent(
												"com.rentedex.mobile.android.DESTORY_GROUP");
										in.putExtra("groupJid",
												message.getFrom());
										in.putExtra("type", type);
										in.putExtra("message", tipMessage);
										context.sendBroadcast(in);

									}

									@Override
									public void error(M1Exception e) {
										CMPLog.i(
												"map",
												e.toString());
									}
								});
					} else {
						UCJumpUtils.getInstance().sendCommonMessage(context,
								tipMessage);
						UCJumpUtils.getInstance().clearZeroUnReadCountFromSP(
								context, app.getMessageKey(message));
						// 处理完消息通知界面处理该组的所有消息以及聊天窗口
						Intent in = new Intent(
								"com.rentedex.mobile.android.DESTORY_GROUP");
						in.putExtra("groupJid", message.getFrom());
						in.putExtra("type", type);
						in.putExtra("message", tipMessage);
						context.sendBroadcast(in);

					}
				} else if (ADD_GROUP.equals(type)
						|| Message.Type.no_tip_add_group.name().equals(type)) {
					// Acts only when the added member is the current user. The local tipMessage
					// below hides the field, which is left unchanged.
					if ((app.getCurrMember().getOrgName()).equals(message
							.getName())) {
						String groupName = message.getGroupname() == null ? ""
								: message.getGroupname();
						String tipMessage = String.format(
								context.getString(R.string.uc_add_group),
								groupName);
						UCJumpUtils.getInstance().sendCommonMessage(context,
								tipMessage);
						Intent in = new Intent(
								"com.rentedex.mobile.android.ADD_GROUP");
						context.sendBroadcast(in);
					}
				} else {
					// Timed messages always count as unread off this thread, and only the first
					// one per listener instance calls remind.
					if (message.isHaveTime) {
						myExecutorService.execute(new Runnable() {
							@Override
							public void run() {
								UCJumpUtils ucUtil = UCJumpUtils.getInstance();
								ucUtil.calcUnReadMessageCount(message, app, context,
										true);
								ucUtil.updateUCUnReadMessageCount(context,
										String.valueOf(ucUtil
												.getUnreadCountFromSP(context)));
								if (isFirst) {
									isFirst = false;
									RemindService remindService = (RemindService) app
											.getM1Service("remind");
									remindService.remind(1000);
								}
							}
						});

					} else {
						if (UCChatActivity.class.getSimpleName().equals(
								app.getModuleUITag())) {
							// A substring match on the sender decides whether the open chat
							// receives the message.
							if (message.getFrom().contains(app.getNowChatTo())) {
								UCChatActivity.AddAndRefreshChat(message);
							} else {
								UCJumpUtils
										.getInstance()
										.sendUnReadMessageCountAndNewMessage(
												message, app, context);
							}
						} else if (HistoryContactListFragment.class
								.getSimpleName().equals(app.getModuleUITag())) {
							// Drops the resource part, e.g. "u1@host/res" becomes "u1@host", so
							// the user's own messages send no update.
							String myJid = AppContext.JID.substring(0,
									AppContext.JID.lastIndexOf("/"));
							if (!myJid.equals(message.getJid())) {
								android.os.Message msg = HistoryContactListFragment.handler
										.obtainMessage();
								msg.what = 4;
								msg.obj = app.getMessageKey(message);
								HistoryContactListFragment.handler
										.sendMessage(msg);
							}
						} else {
							UCJumpUtils ucUtil = UCJumpUtils.getInstance();
							ucUtil.calcUnReadMessageCount(message, app, context,
									false);
							ucUtil.updateUCUnReadMessageCount(context,
									String.valueOf(ucUtil
											.getUnreadCountFromSP(context)));
							RemindService remindService = (RemindService) app
									.getM1Service("remind");
							remindService.remind(1000);
							// Keyed by conversation, so a later message replaces the earlier one.
							app.lastMessageMap.put(app
									.getMessageKey(message), message);
						}
					}
				}
			}

		}

	}

	private void getMemberList(final int from) {
		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(ChoosePersonBiz.class, "getMemberList",
						null);

		Object[] loginParms = new Object[] { true, 0, -1,
				from, context };
		ExecuteAsy.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MList<MChooseMember>>(
						context) {

					@Override
					public void sucess(MList<MChooseMember> result) {

					}
				});
	}
}
