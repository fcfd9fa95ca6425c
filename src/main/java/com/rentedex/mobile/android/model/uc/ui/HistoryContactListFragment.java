package com.rentedex.mobile.android.model.uc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.ChatMessage;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.common.AnimCommon;
import com.rentedex.mobile.android.model.uc.common.ExpressionUtil;
import com.rentedex.mobile.android.model.uc.group.ui.UCGroupListActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 最近聊天列表（致信首页）：每个会话显示对方（或群）名称、最新一条消息、时间和未读数，点击进入聊天；
 * 标题栏可打开我的群和选人发起聊天。在此页面时新消息由 MyPacketListener 通过 handler（what=4，obj 为会话）通知刷新
 */
public class HistoryContactListFragment extends BaseFragment {

	/** 新消息通知：what 为 4，obj 为会话的键 */
	public static Handler handler;

	private static final int C_iMsg_NewMessage = 4;
	/** 选人界面中 UC 单选的类型 */
	private static final int C_iSelectorType_UCChat = 7;

	private AppContext app;
	private HistoryAdapter adapter;
	private final List<String> keys = new ArrayList<String>();
	private TextView tvEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		app = (AppContext) getActivity().getApplication();
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == C_iMsg_NewMessage) {
					refreshList();
				}
			}
		};
		initActionBar();

		FrameLayout root = new FrameLayout(getActivity());
		root.setBackgroundColor(Color.WHITE);
		ListView listView = new ListView(getActivity());
		adapter = new HistoryAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openChat(keys.get(position));
			}
		});
		root.addView(listView);
		tvEmpty = new TextView(getActivity());
		tvEmpty.setGravity(Gravity.CENTER);
		tvEmpty.setTextColor(Color.GRAY);
		root.addView(tvEmpty);
		return root;
	}

	private void initActionBar() {
		ActionBarBaseActivity.M1ActionBar m1Bar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
		m1Bar.cleanRight();
		ImageView ivChat = m1Bar.addRightButton(R.drawable.btn_search_selector);
		ivChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String myJid = app.getMemCache("jid");
				if (TextUtils.isEmpty(myJid)) {
					sendNotifacationBroad(getString(R.string.uc_error_get_login_info));
					return;
				}
				Intent intent = new Intent(getActivity(), SelectorActivity.class);
				intent.putExtra(SelectorActivity.C_sSelectorType_KEY, C_iSelectorType_UCChat);
				intent.putExtra(SelectorActivity.C_sSelectLimit_KEY, 1);
				intent.putExtra("UC_JID", myJid);
				startActivity(intent);
			}
		});
		Button btnGroup = m1Bar.addRightButton(getString(R.string.uc_group_list));
		btnGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String myJid = app.getMemCache("jid");
				if (TextUtils.isEmpty(myJid)) {
					sendNotifacationBroad(getString(R.string.uc_error_get_login_info));
					return;
				}
				Intent intent = new Intent(getActivity(), UCGroupListActivity.class);
				intent.putExtra("UC_JID", myJid);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		app.setModuleUITag(HistoryContactListFragment.class.getSimpleName());
		refreshList();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (HistoryContactListFragment.class.getSimpleName().equals(app.getModuleUITag())) {
			app.setModuleUITag(null);
		}
	}

	/**
	 * 按最新消息的时间倒序列出会话
	 */
	private void refreshList() {
		keys.clear();
		synchronized (app.lastMessageMap) {
			keys.addAll(app.lastMessageMap.keySet());
		}
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				long l = timeOf(lhs);
				long r = timeOf(rhs);
				return l > r ? -1 : (l == r ? 0 : 1);
			}
		});
		adapter.notifyDataSetChanged();
		if (TextUtils.isEmpty(app.getMemCache("jid"))) {
			tvEmpty.setText(R.string.uc_error_get_login_info);
			tvEmpty.setVisibility(View.VISIBLE);
		} else {
			tvEmpty.setVisibility(View.GONE);
		}
	}

	private long timeOf(String key) {
		ChatMessage message = app.lastMessageMap.get(key);
		return message == null ? 0 : message.getLongTime();
	}

	/**
	 * 会话的显示名称：群为群名称，单聊为对方名称
	 */
	private String nameOf(String key, ChatMessage message) {
		String name;
		if (key.contains("@group")) {
			name = message.getGroupname();
		} else if (message.getDirection() % 2 == 1) {
			name = message.getToName();
		} else {
			name = message.getName();
		}
		return TextUtils.isEmpty(name) ? key : name;
	}

	/**
	 * 消息的摘要
	 */
	private CharSequence summaryOf(ChatMessage message) {
		String type = message.getType();
		if ("image".equals(type)) {
			return "[图片]";
		} else if ("file".equals(type)) {
			return "[文件]" + (message.getFileName() == null ? "" : message.getFileName());
		} else if ("video".equals(type)) {
			return "[视频]";
		} else if ("microtalk".equals(type)) {
			return "[语音]";
		} else if ("vcard".equals(type)) {
			return "[名片]";
		}
		return ExpressionUtil.getSpannable(getActivity(), message.getBody() == null ? "" : message.getBody());
	}

	private void openChat(String key) {
		ChatMessage message = app.lastMessageMap.get(key);
		String myJid = app.getMemCache("jid");
		MOrgMember me = app.getCurrMember();
		if (message == null || TextUtils.isEmpty(myJid) || me == null) {
			sendNotifacationBroad(getString(R.string.uc_error_get_login_info));
			return;
		}
		boolean group = key.contains("@group");
		String chatType = group ? "groupchat" : "chat";
		String name = nameOf(key, message);
		String memberId;
		if (group) {
			memberId = String.valueOf(me.getOrgID());
		} else {
			memberId = AppContext.memberidMap.get(key);
			if (TextUtils.isEmpty(memberId) && key.indexOf("@") > 0) {
				// 人员的JID为"人员ID@服务器"
				memberId = key.substring(0, key.indexOf("@"));
			}
		}
		Intent intent = new Intent(getActivity(), UCChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("UC_CHAT", new UcChatParam(myJid, key, me.getOrgName(), group ? "" : name,
				group ? name : "", chatType, memberId));
		intent.putExtras(bundle);
		AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
		UCJumpUtils.getInstance().clearZeroUnReadCountFromSP(getActivity(), key);
		startActivity(intent);
	}

	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return keys.size();
		}

		@Override
		public Object getItem(int position) {
			return keys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowHolder holder;
			if (convertView == null) {
				holder = new RowHolder(parent.getContext());
				convertView = holder.root;
				convertView.setTag(holder);
			} else {
				holder = (RowHolder) convertView.getTag();
			}
			String key = keys.get(position);
			ChatMessage message = app.lastMessageMap.get(key);
			if (message != null) {
				holder.tvName.setText(nameOf(key, message));
				holder.tvBody.setText(summaryOf(message));
				holder.tvTime.setText(message.getLongTime() > 0 ? new SimpleDateFormat("MM-dd HH:mm", Locale
						.getDefault()).format(new Date(message.getLongTime())) : "");
			}
			int unread = UCJumpUtils.getInstance().getUnreadCountFromSP(parent.getContext(), key);
			holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			holder.tvUnread.setText(String.valueOf(unread));
			return convertView;
		}
	}

	private static class RowHolder {
		final LinearLayout root;
		final TextView tvName;
		final TextView tvBody;
		final TextView tvTime;
		final TextView tvUnread;

		RowHolder(Context context) {
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources()
					.getDisplayMetrics());
			root = new LinearLayout(context);
			root.setOrientation(LinearLayout.HORIZONTAL);
			root.setPadding(padding, padding, padding, padding);
			root.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			tvName = new TextView(context);
			tvName.setTextColor(Color.BLACK);
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tvName.setSingleLine(true);
			texts.addView(tvName);
			tvBody = new TextView(context);
			tvBody.setTextColor(Color.GRAY);
			tvBody.setSingleLine(true);
			texts.addView(tvBody);
			root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			LinearLayout right = new LinearLayout(context);
			right.setOrientation(LinearLayout.VERTICAL);
			right.setGravity(Gravity.RIGHT);
			tvTime = new TextView(context);
			tvTime.setTextColor(Color.GRAY);
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			right.addView(tvTime);
			tvUnread = new TextView(context);
			tvUnread.setTextColor(Color.WHITE);
			tvUnread.setBackgroundColor(Color.RED);
			tvUnread.setGravity(Gravity.CENTER);
			tvUnread.setPadding(padding / 3, 0, padding / 3, 0);
			right.addView(tvUnread);
			root.addView(right);
		}
	}
}
