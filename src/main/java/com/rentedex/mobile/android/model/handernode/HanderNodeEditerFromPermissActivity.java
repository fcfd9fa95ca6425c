/*
 * Keeps two parallel lists, permissValues for the codes and names for the row labels, built in the
 * same order. The checked row position therefore indexes the code to return. On confirm, that code
 * goes back as the int extra "permiss" with RESULT_OK.
 */
package com.rentedex.mobile.android.model.handernode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改新加节点的表单权限：与当前节点相同，或强制只读。当前表单只读（"isRead"）时只能选只读。
 * 同级的人员（"repPerson"）一起修改；结果以 "permiss" 返回。
 */
public class HanderNodeEditerFromPermissActivity extends ActionBarBaseActivity implements View.OnClickListener {

	private ListView lvPermiss;
	/**
	 * Permission codes in row order; the row position read in onClick indexes this list.
	 */
	private List<Integer> permissValues = new ArrayList<Integer>();
	private ImageView ivReturn;
	private View btnSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int orgPermiss = intent.getIntExtra("orgPermiss", MConstant.C_iFormOperatePermission_Read);
		boolean isRead = intent.getBooleanExtra(HandlerNodeActivity.C_sHandlerNodeActivity_FROM_ISREAD, false);
		ArrayList<String> repPerson = intent.getStringArrayListExtra("repPerson");

		M1ActionBar bar = getM1Bar();
		bar.cleanAllView();
		bar.showNavigation(false);
		bar.setHeadTextViewContent(getString(R.string.common_handernode_mFromPermiss));
		ivReturn = bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);
		btnSure = bar.addRightButton(getString(R.string.common_sure));
		btnSure.setOnClickListener(this);

		List<String> names = new ArrayList<String>();
		// The same-as-current option is added only when the form is not read-only, so a read-only
		// form offers the read option alone.
		if (!isRead) {
			permissValues.add(MConstant.C_iFormOperatePermission_Same);
			names.add("与当前节点相同");
		}
		permissValues.add(MConstant.C_iFormOperatePermission_Read);
		names.add("只读");

		LinearLayout llContent = new LinearLayout(this);
		llContent.setOrientation(LinearLayout.VERTICAL);
		if (repPerson != null && !repPerson.isEmpty()) {
			TextView tvPerson = new TextView(this);
			StringBuilder sb = new StringBuilder("同时修改：");
			for (int i = 0; i < repPerson.size(); i++) {
				// Joins the names with 、 between them and nothing before the first, so ["A", "B"]
				// gives the prefix followed by A、B.
				sb.append(i == 0 ? "" : "、").append(repPerson.get(i));
			}
			tvPerson.setText(sb.toString());
			int padding = PxToDipUtile.dip2px(this, 10);
			tvPerson.setPadding(padding, padding, padding, padding);
			llContent.addView(tvPerson, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		lvPermiss = new ListView(this);
		lvPermiss.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvPermiss.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		int checked = permissValues.indexOf(orgPermiss);
		// A value not among the options falls back to the last row, which is always read; for
		// example, a same value on a read-only form selects read.
		lvPermiss.setItemChecked(checked >= 0 ? checked : permissValues.size() - 1, true);
		llContent.addView(lvPermiss, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(llContent);
	}

	@Override
	public void onClick(View v) {
		if (v == ivReturn) {
			finish();
		} else if (v == btnSure) {
			int position = lvPermiss.getCheckedItemPosition();
			// With nothing checked, the screen closes without setting a result, which the caller
			// receives as RESULT_CANCELED.
			if (position != ListView.INVALID_POSITION) {
				Intent data = new Intent();
				data.putExtra("permiss", permissValues.get(position));
				setResult(RESULT_OK, data);
			}
			finish();
		}
	}
}
