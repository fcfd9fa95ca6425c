/*
 * Shows the fields of a scanned card received in intent extras and saves them as a private
 * contact. onCreate keeps the first name, phone, email and address from the array extras, plus the
 * single org, title and note values. It builds a scrolling column of text lines from every array
 * entry, the urls included. The save button sends the kept values through MultiVersionController
 * to ChoosePersonBiz.saveAddressBookMember, and a true result sets the result code and closes the
 * page.
 */
package com.rentedex.mobile.android.model.common.scan;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.selector.SelectorFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描到的名片：显示姓名、电话、邮箱、单位、职务、地址等，可存入私人通讯录，
 * 存好后以SelectorFragment.PRIVATE_CONTACT_CODE返回（打开私人通讯录）。
 */
public class VCardScanDetailActivity extends ActionBarBaseActivity {

	/**
	 * These fields hold only the first value of each array extra; the other values are shown but
	 * not saved.
	 */
	private String name;
	private String phone;
	private String email;
	private String org;
	private String title;
	private String address;
	private String note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		name = first(getIntent().getStringArrayExtra("names"));
		phone = first(getIntent().getStringArrayExtra("phoneNumbers"));
		email = first(getIntent().getStringArrayExtra("emails"));
		address = first(getIntent().getStringArrayExtra("addresses"));
		org = getIntent().getStringExtra("org");
		title = getIntent().getStringExtra("title");
		note = getIntent().getStringExtra("note");

		m1Bar = getM1Bar();
		// The first name becomes the bar title, or the title is empty when there is no name.
		m1Bar.setHeadTextViewContent(name == null ? "" : name);
		m1Bar.showNavigation(false);
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnSave = m1Bar.addRightButton(getString(R.string.common_sure));
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		// 16 dp converted to pixels for the screen density, e.g. 32 px at density 2.0.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(pad, pad, pad, pad);
		addLines(content, getIntent().getStringArrayExtra("names"));
		addLines(content, getIntent().getStringArrayExtra("phoneNumbers"));
		addLines(content, getIntent().getStringArrayExtra("emails"));
		// org and title go on consecutive lines, and a null or empty one is skipped by addLines.
		addLines(content, new String[] { org, title });
		addLines(content, getIntent().getStringArrayExtra("addresses"));
		addLines(content, getIntent().getStringArrayExtra("urls"));
		addLines(content, new String[] { note });
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(content);
		((ViewGroup) findViewById(R.id.fl_activity_content)).addView(scrollView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private static String first(String[] values) {
		// Returns null for a missing or empty array, so the saved map can hold null values.
		return values == null || values.length == 0 ? null : values[0];
	}

	private void addLines(LinearLayout content, String[] values) {
		if (values == null) {
			return;
		}
		for (String value : values) {
			// Null and empty strings add no line, so a card with no phone numbers simply has no
			// phone line.
			if (value != null && !"".equals(value)) {
				TextView tv = new TextView(this);
				tv.setText(value);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				content.addView(tv);
			}
		}
	}

	/**
	 * 存入私人通讯录
	 */
	private void save() {
		// Fields that were missing are still put, with null values, rather than left out of the
		// map.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		params.put("mobilePhone", phone);
		params.put("email", email);
		params.put("companyName", org);
		params.put("postName", title);
		params.put("address", address);
		params.put("remark", note);
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"saveAddressBookMember", null);
		// The map and this activity are the two call arguments; sucess receives the returned
		// MBoolean.
		execute_asy(methodInfo, new Object[] { params, this }, new BizExecuteListener<MBoolean>(this) {
			@Override
			public void sucess(MBoolean result) {
				// A null or false result leaves the page open with no result set.
				if (result != null && result.isValue()) {
					setResult(SelectorFragment.PRIVATE_CONTACT_CODE);
					finish();
				}
			}
		});
	}
}
