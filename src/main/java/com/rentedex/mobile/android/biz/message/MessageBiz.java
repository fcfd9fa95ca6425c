/*
 * Fetches server message lists and push settings, reads stored notifications locally, and looks up
 * the push server address. Server calls build a new MMessageManagerImpl over a fresh HTTP executor
 * from the application context on each call. The Service overload first checks the session held by
 * the application's HTTP session handler. Local queries go through NotifDatabaseHelper and always
 * return a list, never null. The push address uses its own executor built from a plain Context.
 */
package com.rentedex.mobile.android.biz.message;

import android.app.Service;
import android.content.Context;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.message.vo.MApnAddress;
import com.rentedex.apps.m1.message.vo.MMessageListItem;
import com.rentedex.apps.m1.message.vo.pushconfig.MMessageConfig;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.notification.utils.NotifDatabaseHelper;
import com.rentedex.mobile.android.provider.message.MMessageManager;
import com.rentedex.mobile.android.provider.message.impl.MMessageManagerImpl;
import com.rentedex.mobile.android.provider_local.utile.MessagePushport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageBiz {

	public MList<MMessageListItem> getMessageList(BaseActivity activity)
			throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MMessageManager messageManager = new MMessageManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		return messageManager.getMessageList();
	}

	/**
	 * 在服务中获取消息列表，没有会话时返回 null
	 */
	public MList<MMessageListItem> getMessageList(Service service)
			throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) service.getApplication();
		Map<String, String> session = curApplicationContext
				.getHttpSessionHandler().getSession();
		// A null or empty session map counts as no session, and the check runs before any executor
		// is built, so no request is sent.
		if (session == null || session.size() < 1) {
			return null;
		}
		MMessageManager messageManager = new MMessageManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		return messageManager.getMessageList();
	}

	/**
	 * 根据ID查询消息列表
	 */
	public List<MMessageListItem> getNotifListByID(NotifDatabaseHelper helper,
			String[] name, BaseActivity activity) throws M1Exception {
		// A helper is created from the activity only when the caller passes none; a passed helper
		// is reused as is.
		if (helper == null) {
			helper = new NotifDatabaseHelper(activity);
		}
		List<MMessageListItem> list = helper.selectNotifListByID(name);

		// A null query result is replaced by an empty list, so callers can iterate without a null
		// check.
		if (list == null) {
			list = new ArrayList<MMessageListItem>();
		}
		return list;
	}

	public List<MMessageListItem> getNotifListByModule(
			NotifDatabaseHelper helper, String[] module, BaseActivity activity)
			throws M1Exception {
		if (helper == null) {
			helper = new NotifDatabaseHelper(activity);
		}
		List<MMessageListItem> list = helper.selectNotifListByModule(module);
		if (list == null) {
			list = new ArrayList<MMessageListItem>();
		}

		return list;
	}

	// 请求消息推送的地址
	public MApnAddress getMessagePushport(Context activity)
			throws M1Exception {
		CMPLog.i("biz====获取消息推送地址  开始");
		// Uses the push-port executor rather than the HTTP one, so only a Context is needed and no
		// application context cast is made; if the request throws, the completion log line is
		// skipped.
		MessagePushport messageManager = new MessagePushport(
				CreateRequestExecutorFactory.createPushPortRequestExecutor(activity));
		MApnAddress apnAddress = messageManager.getMessagePushport();
		CMPLog.i("biz====获取消息推送地址  完成");
		return apnAddress;
	}

	// 获取消息推送配置
	public MMessageConfig getMessagePushConfig(Long memberID, BaseActivity activity)
			throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MMessageManager messageManager = new MMessageManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		// Push settings for the given member ID come straight from the server response, without
		// local caching here.
		return messageManager
				.getMessagePushConfig(memberID);
	}

	public MResultMessage transSaveMessagePushConfig(MMessageConfig parameter,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext curApplicationContext = (M1ApplicationContext) activity.getApplication();
		MMessageManager messageManager = new MMessageManagerImpl(
				CreateRequestExecutorFactory
						.createHttpRequestExecutor(curApplicationContext));
		// Sends the edited configuration to the server and returns its result message unchanged.
		return messageManager
				.transSaveMessagePushConfig(parameter);
	}

}
