/*
 * Shows the top-level list of chart libraries. The adapter starts empty and one request to
 * chartManager fills it on success. Tapping an entry opens ShowChartListItemActivity with that
 * library's id, name and child count.
 */
package com.rentedex.mobile.android.chart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChartLibrary;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;

import java.util.List;

public class ShowChartLibraryActivity extends ChartBaseActivity {
	/**
	 * Implicit-intent action used to open this library list.
	 */
	public final static String RunACTION = "com.rentedex.mobile.android.contacts.ShowChartLibraryActivity.RunACTION";

	@Override
	public void setContentView() {
		this.setContentView(R.layout.chart_library_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView tvName = (TextView) this.findViewById(R.id.tv_publicinfo_bar);
		tvName.setText(this.getString(R.string.chart_statistics));

		final ArrayAdapter<RentedexFlowChartLibrary> adapter = new ArrayAdapter<RentedexFlowChartLibrary>(this,
				android.R.layout.simple_list_item_1) {
			// Reuses convertView when possible and otherwise inflates chart_list_item. The
			// simple_list_item_1 layout passed to the constructor is not used by this getView.
			public View getView(int position, View convertView, ViewGroup parent) {
				RentedexFlowChartLibrary library = this.getItem(position); 
				if (convertView == null) {
					convertView = (LinearLayout) LayoutInflater.from(ShowChartLibraryActivity.this).inflate(
							R.layout.chart_list_item, null);
				}
				// Sets the row background drawable's alpha to 70 on the 0–255 scale, making it
				// mostly transparent.
				convertView.getBackground().setAlpha(70); // 透明度
				TextView view = (TextView) convertView.findViewById(R.id.tv_publicinfo_name);
				view.setText(library.getName());
				view.setPadding(3, 3, 3, 3);
				return convertView;
			}
		};

		ListView lv = (ListView) this.findViewById(R.id.listView_show_chart);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				RentedexFlowChartLibrary library = adapter.getItem(position);
					// Null check so a tap on an empty slot opens nothing.
					if (library != null) {
						Intent intent = new Intent(ShowChartListItemActivity.RunACTION);
						intent.putExtra("childNum", library.getChildNum());
						intent.putExtra("ID", library.getId());
						intent.putExtra("Name", library.getName());
						startActivity(intent);
					}
			}
		});
		
		// Adds each returned library in order; ArrayAdapter.add refreshes the list by default. A
		// null page or list leaves the list empty.
		chartManager.getFlowChartLibrary(getToken(), -1L, -1, -1, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowChartLibrary>>(ctx, getBizURL(), getSessionHandler()) {
			public void onSuccess(RentedexPageObject<RentedexFlowChartLibrary> data) {
				if (data != null) {
					if (data.getList() != null) {
						List<RentedexFlowChartLibrary> pageList = data.getList();
						for (int i = 0; i < pageList.size(); i++) {
							adapter.add(pageList.get(i));
						}
					}
				}
			}
		});
	}

	@Override
	public int getLevel() {
		// Returns 3, below the list-item screen's 4 and the grid's 5.
		return 3;
	}

}
