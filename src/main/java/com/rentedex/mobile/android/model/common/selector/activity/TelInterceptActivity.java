/*
 * Builds a contact card in code from string extras on the launching intent, and offers to copy
 * that person into the device address book. The name goes in a larger heading. Phone, job title,
 * company and email each become a plain line, but only when present. The save button passes the
 * same five extras to the system contact-insert screen and then closes the card; cancel just
 * closes it.
 */
package com.rentedex.mobile.android.model.common.selector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 来电（或去电）号码属于通讯录中的人员时弹出的名片：姓名、电话、邮箱、职务和单位，
 * 可把此人存入手机通讯录。
 */
public class TelInterceptActivity extends Activity {

	/**
	 * Builds the whole view tree in code, so the activity needs no layout resource. Every field it
	 * shows comes from the intent that started it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent data = getIntent();
		// Converts 16dp to pixels for the current density (e.g. 32 px at density 2.0) and uses it
		// as padding on all four sides.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView tvName = new TextView(this);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tvName.setText(data.getStringExtra("name"));
		root.addView(tvName);
		addLine(root, data.getStringExtra("phone"));
		addLine(root, data.getStringExtra("job_title"));
		addLine(root, data.getStringExtra("company"));
		addLine(root, data.getStringExtra("email"));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button btnSave = new Button(this);
		btnSave.setText("存入手机通讯录");
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the extras again from the captured intent when the button is clicked, so
				// the insert screen gets the values that were shown.
				Intent insert = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
				insert.putExtra(ContactsContract.Intents.Insert.NAME, data.getStringExtra("name"));
				insert.putExtra(ContactsContract.Intents.Insert.PHONE, data.getStringExtra("phone"));
				insert.putExtra(ContactsContract.Intents.Insert.EMAIL, data.getStringExtra("email"));
				insert.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, data.getStringExtra("job_title"));
				insert.putExtra(ContactsContract.Intents.Insert.COMPANY, data.getStringExtra("company"));
				startActivity(insert);
				// Finishing right after starting the insert screen means the card is not left on
				// the back stack under it.
				finish();
			}
		});
		// A zero width with weight 1 makes both buttons share the row equally.
		buttons.addView(btnSave, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button btnClose = new Button(this);
		btnClose.setText(android.R.string.cancel);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buttons.addView(btnClose, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	private void addLine(LinearLayout root, String text) {
		// Null or empty values add no row, so a missing field leaves no blank gap in the card.
		if (text == null || "".equals(text)) {
			return;
		}
		TextView tv = new TextView(this);
		tv.setText(text);
		root.addView(tv);
	}
}
