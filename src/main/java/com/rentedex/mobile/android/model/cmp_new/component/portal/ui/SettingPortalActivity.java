/*
 * Screen listing the columns stored for the home page, each row with a title, a stick-to-top
 * button and a delete button. Both actions go through MPortalComponent and, on success, reload the
 * whole list from it. Delete also broadcasts a mgrColumns request carrying the removed ID, so the
 * home page drops that column. The return button finishes with RESULT_OK.
 */
package com.rentedex.mobile.android.model.cmp_new.component.portal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.cmp_new.component.portal.MPortalComponent;
import com.rentedex.mobile.android.model.cmp_new.component.portal.entity.MPortalItemForDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页栏目设置：已添加的栏目按顺序列出，可置顶或删除
 */
public class SettingPortalActivity extends ActionBarBaseActivity implements View.OnClickListener {

	/** 首页栏目改变的广播 */
	private static final String C_sUpdataPortal_Action = "com.rentedex.mobile.android.model.cmp_new.component.portal.broad.UpdataPortalBroadReciever";

	private ImageView ivReturn;
	private MPortalComponent portalComponent;
	/**
	 * The adapter reads this field on every call. loadColumns swaps in a new list, so the adapter
	 * must not keep its own copy.
	 */
	private List<MPortalItemForDatabase> columnList = new ArrayList<MPortalItemForDatabase>();
	private PortalColumnAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m1Bar = getM1Bar();
		m1Bar.setHeadTextViewContent("栏目设置");
		ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);

		// Created before loadColumns runs, because loadColumns reads the column list through it.
		portalComponent = new MPortalComponent((IComponentInterface) this);
		adapter = new PortalColumnAdapter(this);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		setContentView(listView);
		loadColumns();
	}

	private void loadColumns() {
		// Replaces the list reference rather than editing it. notifyDataSetChanged then makes the
		// ListView query the adapter again, and the adapter reads the new field value.
		columnList = portalComponent.getAddedPortalColumnsForDatabase();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 置顶栏目
	 */
	private void stickColumn(MPortalItemForDatabase item) {
		// On failure, the list is not reloaded and sendNotifacationBroad is given the message.
		if (portalComponent.stickColumn(item)) {
			loadColumns();
		} else {
			sendNotifacationBroad("置顶失败");
		}
	}

	/**
	 * 删除栏目，并通知首页去掉该栏目
	 */
	private void deleteColumn(MPortalItemForDatabase item) {
		String columnID = item.getColumnId();
		// Removes the column from the store first; if that fails, nothing is reloaded or
		// broadcast.
		if (!portalComponent.deletePortalColumn(columnID)) {
			sendNotifacationBroad(getString(R.string.common_delete_fail));
			return;
		}
		loadColumns();
		Map<String, Object> args = new HashMap<String, Object>();
		// The args map carries the removed ID as a one-element array under delArray.
		args.put("delArray", new String[] { columnID });
		try {
			Intent intent = new Intent();
			// managerName, managerMethod and args are the three extras that
			// UpdataPortalBroadReciever copies into its RequestWebviewEntity.
			intent.setAction(C_sUpdataPortal_Action);
			intent.putExtra("managerName", "MPortalEngine");
			intent.putExtra("managerMethod", "mgrColumns");
			intent.putExtra("args", JSONUtil.writeEntityToJSONStringCMP(args));
			sendBroadcast(intent);
		} catch (M1Exception e) {
			CMPLog.e("栏目转化出错：" + e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ivReturn) {
			// Always finishes with RESULT_OK, whether or not anything changed.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 栏目列表：标题、置顶、删除
	 */
	private class PortalColumnAdapter extends BaseAdapter {

		private Context context;

		PortalColumnAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return columnList == null ? 0 : columnList.size();
		}

		@Override
		public Object getItem(int position) {
			return columnList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so the click listeners below act on this row's item.
			final MPortalItemForDatabase item = columnList.get(position);
			// 10 dp converted to pixels; at density 2.0 this is 20.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			// A new row is built on every call; convertView is not reused.
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);

			TextView tvTitle = new TextView(context);
			tvTitle.setText(item.getTitle());
			row.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

			// The first row is already on top, so it gets no stick button.
			if (position > 0) {
				Button btnStick = new Button(context);
				btnStick.setText("置顶");
				btnStick.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stickColumn(item);
					}
				});
				row.addView(btnStick);
			}

			Button btnDelete = new Button(context);
			btnDelete.setText("删除");
			btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteColumn(item);
				}
			});
			row.addView(btnDelete);
			return row;
		}
	}
}
