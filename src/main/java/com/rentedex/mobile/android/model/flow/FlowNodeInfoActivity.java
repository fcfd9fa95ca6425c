/*
 * Lists the members of one workflow node with their handling state, and lets the flow's sender
 * send reminders to members still pending. The initial list arrives through the static
 * DocumentNodeShowForA8.DataHolder, which is read once and then reset to an empty list. The list
 * is filtered and ordered pending-first before the adapter is attached. getNodeInfo passes that
 * same list and the list view to FlowBiz.getNodeInfo through MultiVersionController, at start-up
 * and on every load-more. Reminders for one member or for all pending ones open
 * FlowReminderActivity and hand the members over through the same DataHolder.
 */
package com.rentedex.mobile.android.model.flow;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.workflow.MNodeMember;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.common.view.showNode.DocumentNodeShowForA8;

import java.util.ArrayList;
import java.util.List;

public class FlowNodeInfoActivity extends ActionBarBaseActivity implements
		View.OnClickListener {

	private ImageView ivReturn;
	private Button btnRight;
	private RefreshListLayout listView;
	/**
	 * Passed as a call parameter to FlowBiz.getNodeInfo. It is null when the intent carries no
	 * "data" extra.
	 */
	private List<MNodeMember> memberList;
	private ListAdapter adapter;
	private long currentUserId;
	/**
	 * True only when the current user started the flow and the flow state is 2. It switches the
	 * adapter rows into reminder mode.
	 */
	private boolean isSender;
	/**
	 * These three, with moduleType, are read from the intent only in the sender case, so otherwise
	 * they stay null and 0.
	 */
	private String processId;
	private String nodeId;
	/**
	 * Members in handle state 0, 3 or 4. Null when no member data came in, which also keeps the
	 * remind-all button hidden.
	 */
	private List<MNodeMember> todoMemberList;
	private List<MNodeMember> doneMemberList;
	private int moduleType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_nodeinfo);

		M1ActionBar m1Bar = this.getM1Bar();
		m1Bar.setHeadTextViewContent(getString(R.string.flow_nodeinfo));
		ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);

		// The user's org ID is compared below with the "startMemberId" extra to detect the sender.
		currentUserId = ((M1ApplicationContext) getApplication())
				.getLoginResult().getCurrentUser().getOrgID();
		listView = (RefreshListLayout) findViewById(R.id.lv_nodeinfo);
		// Pull-to-refresh is off and load-more is on, so further pages arrive only through
		// onGetMore.
		listView.setIsHasRefresh(false);
		listView.setIsHasGetMore(true);
		listView.getListView().setDivider(getResources().getDrawable(R.drawable.list_separator));
		Intent intent = this.getIntent();
		if (intent != null && intent.hasExtra("data")) {
			// The holder is emptied right after reading, so a later reader gets an empty list
			// rather than this one.
			memberList = DocumentNodeShowForA8.DataHolder.getData();
			DocumentNodeShowForA8.DataHolder.setData(new ArrayList<MNodeMember>());

			// 对memberList进行排序
			if (memberList != null && memberList.size() > 0) {
				todoMemberList = new ArrayList<MNodeMember>();
				doneMemberList = new ArrayList<MNodeMember>();
				// Only members with member state 1 are kept; all others drop out of memberList.
				// Handle states [1, 0, 4] become [0, 4, 1], so pending members come first and each
				// group keeps its original order.
				for (MNodeMember member : memberList) {
					if (member.getMemberState() == 1) {
						if (member.getHandleState() == 0
								|| member.getHandleState() == 3
								|| member.getHandleState() == 4) {
							todoMemberList.add(member);
						} else {
							doneMemberList.add(member);
						}
					}
				}
				memberList.clear();
				memberList.addAll(todoMemberList);
				memberList.addAll(doneMemberList);
			}
		}

		adapter = new ListAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onGetMore() {
				getNodeInfo();
			}
		});

		getNodeInfo();
		if (currentUserId == intent.getLongExtra("startMemberId", -1)
				&& intent.getIntExtra("flowState", -1) == 2) {
			isSender = true;
			// 当数据中有 未处理的情况下才有全部催办
			if (todoMemberList != null && todoMemberList.size() > 0) {
				btnRight = m1Bar.addRightButton(getString(R.string.flow_nodeinfo_reminder_all));
				btnRight.setOnClickListener(this);
			}
			processId = intent.getStringExtra("processId");
			nodeId = intent.getStringExtra("nodeId");
			moduleType = intent.getIntExtra("moduleType", 0);
		}

	}

	private void getNodeInfo() {

		// The current member list and the list view are passed as call arguments. A non-null
		// result page is handed to RefreshListViewUtils.getMoreListView together with the adapter;
		// a null result is ignored.
		Object[] params = new Object[] { memberList, listView };

		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class,
				"getNodeInfo", null);

		this.execute_asy(methodInfo, params,
				new BizExecuteListener<MPageData<MNodeMember>>(this) {

					@Override
					public void sucess(MPageData<MNodeMember> reslutMPageData) {
						if (reslutMPageData != null) {
							RefreshListViewUtils.getMoreListView(reslutMPageData,
									listView, adapter);
						}

					}

				});
	}

	@Override
	public void onClick(View v) {
		// The return icon closes the screen. The remind-all button sends the whole pending list
		// with type 2.
		if (v == ivReturn) {
			this.finish();
		} else if (v == btnRight) {
			Intent intent = new Intent(this, FlowReminderActivity.class);
			intent.putExtra("type", 2);// 全部催办：2
			intent.putExtra("processId", processId);
			intent.putExtra("nodeId", nodeId);
			intent.putExtra("moduleType", moduleType);
			// Must be set before startActivity, because the reminder screen reads and clears the
			// holder in its onCreate. The empty "personsList" extra only tells it to take members
			// from there.
			DocumentNodeShowForA8.DataHolder.setData(todoMemberList);
			intent.putExtra("personsList", "");
			startActivity(intent);
		}
	}

	/**
	 * Each row shows an MNodeMember's avatar, name, post name, and a state label with icon.
	 */
	private class ListAdapter extends ArrayListAdapter<MNodeMember> {

		public ListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewNameHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_nodeinfo_item,
						parent, false);
				holder = new ViewNameHolder();
				holder.imageView = (AsyncImageView) convertView
						.findViewById(R.id.iv_flowlist_hander);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_nodeinfo_name);
				holder.occupation = (TextView) convertView
						.findViewById(R.id.tv_nodeinfo_gangwei);
				holder.state = (TextView) convertView
						.findViewById(R.id.tv_nodeinfo_state);
				holder.ivState = (ImageView) convertView
						.findViewById(R.id.iv_nodeinfo_state);
				// The label's inflated colors are saved once so every rebind can reset them. State
				// 4 and reminder mode recolor the label, and a recycled row would otherwise keep
				// that color.
				holder.stateColors = holder.state.getTextColors();
				convertView.setTag(holder);
			} else {
				holder = (ViewNameHolder) convertView.getTag();
			}
			final MNodeMember item = getItem(position);
			holder.imageView.setHandlerInfo("", item.getIcon());
			holder.name.setText(item.getName());
			holder.occupation.setText(item.getPostName());
			holder.ivState.setVisibility(View.VISIBLE);
			holder.state.setTextColor(holder.stateColors);
			// Handle states 0, 1, 2, 3, 4 and 6 each get their own label and icon, and state 6
			// reuses the done icon. Any other value hides the icon.
			int state = item.getHandleState();
			switch (state) {
			case 0:
				holder.state
						.setText(getString(R.string.flow_nodeinfo_waitto));
				Bitmap und = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_untread);
				holder.ivState.setImageBitmap(und);
				break;
			case 1:
				holder.state.setText(getString(R.string.flow_nodeinfo_processed));
				Bitmap d = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_done);
				holder.ivState.setImageBitmap(d);
				break;
			case 2:
				holder.state.setText(getString(R.string.flow_nodeinfo_doexception));
				Bitmap ex = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_stop);
				holder.ivState.setImageBitmap(ex);
				break;
			case 3:
				holder.state.setText(getString(R.string.coll_process_zc));
				Bitmap zc = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_temporary);
				holder.ivState.setImageBitmap(zc);
				break;
			case 4:
				holder.state.setText(getString(R.string.flow_nodeinfo_read));
				Bitmap doing = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_viewed);
				holder.ivState.setImageBitmap(doing);
				holder.state.setTextColor(getResources().getColor(R.color.list_data));
				break;
			case 6:
				holder.state.setText(getString(R.string.flow_nodeinfo_skip));
				Bitmap zdtg = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_done);
				holder.ivState.setImageBitmap(zdtg);
				break;
			default:
				holder.ivState.setVisibility(View.GONE);
				break;
			}

			// In sender mode the label becomes a reminder button, shown only for states 0, 3 and
			// 4. It overrides the state text and color set above.
			if (isSender) {
				switch (state) {
				case 0:
				case 3:
				case 4:
					holder.state.setVisibility(View.VISIBLE);
					break;
				default:
					holder.state.setVisibility(View.GONE);
					break;

				}

				holder.state.setText(getString(R.string.flow_nodeinfo_reminder));
				holder.state.setTextColor(getResources().getColor(R.color.menu_bar));
				holder.state.setBackgroundResource(R.drawable.rect_bule);

				// A new listener is bound on each rebind so it captures this row's item. It sends
				// only that member, with type 1.
				holder.state.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(FlowNodeInfoActivity.this,
								FlowReminderActivity.class);
						intent.putExtra("type", 1);// 催办单个人的：1
						intent.putExtra("processId", processId);
						intent.putExtra("nodeId", nodeId);
						List<MNodeMember> memberList = new ArrayList<MNodeMember>();
						memberList.add(item);
						DocumentNodeShowForA8.DataHolder.setData(memberList);
						intent.putExtra("personsList", "");
						intent.putExtra("moduleType", moduleType);
						startActivity(intent);
					}
				});
			}

			return convertView;
		}

		class ViewNameHolder {
			/** 用户头像 */
			public AsyncImageView imageView;
			/** 用户名 */
			public TextView name;
			/** 岗位 */
			public TextView occupation;
			/** 处理状态 */
			public TextView state;
			/** 未处理 、已处理、 异常 对应的图标 */
			public ImageView ivState;
			/** Text colors of the state view as inflated */
			public ColorStateList stateColors;
		}
	}
}
