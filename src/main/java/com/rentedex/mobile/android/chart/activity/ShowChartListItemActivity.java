/*
 * Lists the entries inside one chart library or folder, given by the ID extra. One request to
 * chartManager fills the adapter. Tapping an entry of type 1 opens another instance of this
 * screen, so folders can nest. Any other entry opens ShowChartGridActivity with its condition
 * arrays, and adds the second pair only when the server type is exactly "A8".
 */
package com.rentedex.mobile.android.chart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChartListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;

import java.util.List;

public class ShowChartListItemActivity extends ChartBaseActivity {
	/**
	 * Implicit-intent action used by the library screen and by this screen itself for nested
	 * folders.
	 */
	public final static String RunACTION = "com.rentedex.mobile.android.contacts.ShowChartListItemActivity.RunACTION";

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.chart_listitem_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras with ID and Name are required; a missing bundle throws NullPointerException here.
		Bundle bundleParams = this.getIntent().getExtras();
		final long id = bundleParams.getLong("ID");
		String name = bundleParams.getString("Name");

		TextView tvName = (TextView) this.findViewById(R.id.tv_publicinfo_bar);
		tvName.setText(name);

		final ArrayAdapter<RentedexFlowChartListItem> adapter = new ArrayAdapter<RentedexFlowChartListItem>(this,
				R.layout.chart_list_item) {
			public View getView(int position, View convertView, ViewGroup parent) {
				RentedexFlowChartListItem library = this.getItem(position);
				if (convertView == null) {
					convertView = (LinearLayout) LayoutInflater.from(ShowChartListItemActivity.this).inflate(
							R.layout.chart_list_item, null);
				}
				// 在这里改变背景色
				convertView.getBackground().setAlpha(70); // 透明度
				TextView view = (TextView) convertView.findViewById(R.id.tv_publicinfo_name);
				// 在这里改变icon
				if (library.getType() == 1) {
					ImageView img = (ImageView) convertView.findViewById(R.id.iv_file);
					img.setImageResource(R.drawable.publicinfo_type_file);
				} else {
					ImageView img = (ImageView) convertView.findViewById(R.id.iv_file);
					img.setImageResource(R.drawable.chart_item);
				}
				view.setText(library.getName());
				view.setPadding(3, 3, 3, 3);
				return convertView;
			}
		};

		ListView lv = (ListView) this.findViewById(R.id.listView_show_chart);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				RentedexFlowChartListItem library = adapter.getItem(position);
				Intent intent = null;
				if (library != null) {
					// A type 1 entry re-launches this screen with only ID and Name, building a
					// drill-down stack.
					if (library.getType() == 1) {
						// 跳到自己
						intent = new Intent(ShowChartListItemActivity.RunACTION);
						intent.putExtra("ID", library.getId());
						intent.putExtra("Name", library.getName());
					} else {
						// 跳到GRID
						intent = new Intent(ShowChartGridActivity.RunACTION);
						intent.putExtra("ID", library.getId());
						intent.putExtra("Name", library.getName());
						intent.putExtra("attitudeCon", library.getAttitudeCon());
						intent.putExtra("flowCon", library.getFlowCon());
						//a8环境下额外传入第二组条件  a6不用
						if (getServerType().equals("A8")){
							intent.putExtra("attitudeCon2", library.getAttitudeCon2());
						    intent.putExtra("flowCon2", library.getFlowCon2());
						}
						
					}
					// Both branches assign intent, so it is non-null here.
					startActivity(intent);

				}

			}
		});
		
		// Fetches this folder's entries by id and appends them in order. A null page or list
		// leaves the screen empty.
		chartManager.getFlowChartListItem(getToken(), id, -1, -1, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowChartListItem>>(ctx, getBizURL(), getSessionHandler()) {
			public void onSuccess(RentedexPageObject<RentedexFlowChartListItem> data) {
				if (data != null && data.getList() != null) {
					List<RentedexFlowChartListItem> pageList = data.getList();
					for (int i = 0; i < pageList.size(); i++) {
						adapter.add(pageList.get(i));
					}
				}
			}
		});
	}

	@Override
	public int getLevel() {
		// Returns 4, between the library screen's 3 and the grid's 5.
		return 4;
	}
}
