/*
 * Parses the choices from OrgData and lists their names in a ListView whose choice mode follows
 * limtCount. In multiple mode it refuses checks beyond limtCount. On confirm it returns the
 * checked entries as JSON with RESULT_OK, while the return button finishes without a result. Row
 * positions equal indexes in enumList, which getSelected relies on.
 */
package com.rentedex.mobile.android.model.business;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentedex.apps.m1.form.vo.MEnumDesc;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 枚举选择界面（表单查询条件）。
 * 传入：OrgData 可选的枚举（List&lt;MEnumDesc&gt;的JSON），title 标题，limtCount 最多可选个数（1为单选）；
 * 返回：data 选中的枚举（List&lt;MEnumDesc&gt;的JSON）
 */
public class SelectCheckboxListActivity extends ActionBarBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView ivReturn;
	private Button btnSure;
	private ListView listView;
	private List<MEnumDesc> enumList = new ArrayList<MEnumDesc>();
	private int limtCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// 1 means single choice. Any other value, including 0 or a negative number, gives multiple
		// choice, and onItemClick only caps the selection when the value is above 1.
		limtCount = intent.getIntExtra("limtCount", 1);
		String orgData = intent.getStringExtra("OrgData");
		try {
			List<MEnumDesc> list = JSONUtil.parseJSONString(orgData, new TypeReference<List<MEnumDesc>>() {
			});
			if (list != null) {
				// On a null result or a parse error, enumList stays empty and the screen shows an
				// empty list.
				enumList = list;
			}
		} catch (M1Exception e) {
			sendNotifacationBroad("解析选择条件出错");
		}

		m1Bar = getM1Bar();
		m1Bar.setHeadTextViewContent(intent.getStringExtra("title"));
		ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);
		btnSure = m1Bar.addRightButton(getString(R.string.common_sure));
		btnSure.setOnClickListener(this);

		List<String> names = new ArrayList<String>();
		for (MEnumDesc item : enumList) {
			names.add(item.getName());
		}
		listView = new ListView(this);
		int itemLayout;
		if (limtCount == 1) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			itemLayout = android.R.layout.simple_list_item_single_choice;
		} else {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			itemLayout = android.R.layout.simple_list_item_multiple_choice;
		}
		// Names are added in enumList order, so each row position is also an index into enumList.
		listView.setAdapter(new ArrayAdapter<String>(this, itemLayout, names));
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 多选时超出可选个数，取消本次选择
		if (limtCount > 1 && listView.isItemChecked(position) && getSelected().size() > limtCount) {
			// This only runs when the click left the item checked. For example, with limtCount 2,
			// checking a third item makes getSelected return 3 entries, so that item is unchecked
			// again. Unchecking is never blocked, and in single-choice mode the ListView itself
			// keeps just one item checked.
			listView.setItemChecked(position, false);
			sendNotifacationBroad("最多只能选择" + limtCount + "项");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ivReturn) {
			finish();
		} else if (v == btnSure) {
			List<MEnumDesc> selected = getSelected();
			// Confirming with nothing checked shows a notice and keeps the screen open.
			if (selected.isEmpty()) {
				sendNotifacationBroad(getString(R.string.common_selectCondition));
				return;
			}
			try {
				Intent data = new Intent();
				// If serialization fails, no result is set and the screen stays open.
				data.putExtra("data", JSONUtil.writeEntityToJSONString(selected));
				setResult(RESULT_OK, data);
				finish();
			} catch (M1Exception e) {
				sendNotifacationBroad("转化选择条件出错");
			}
		}
	}

	private List<MEnumDesc> getSelected() {
		List<MEnumDesc> selected = new ArrayList<MEnumDesc>();
		// The ListView keeps this array in both single and multiple choice modes. Only the indexes
		// of enumList are read, so the result keeps list order.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		if (checked != null) {
			for (int i = 0; i < enumList.size(); i++) {
				if (checked.get(i)) {
					selected.add(enumList.get(i));
				}
			}
		}
		return selected;
	}
}
