/*
 * Shows a business card received as a JSON string extra. onCreate parses it into a VCardInfo, sets
 * up the action bar with the card name, and then builds the whole layout in code. Tapping a phone
 * number opens the dialer with it, the save button prefills the system's new-contact screen, and
 * the forward button passes the original JSON and my JID on to the card-sending flow.
 */
package com.rentedex.mobile.android.model.uc.card.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.uc.bean.VCardInfo;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

/**
 * 名片详情：显示名片中的姓名、电话和邮箱，可拨打电话、保存到手机通讯录或转发给别人。
 * 启动参数 cardInfo 为名片JSON，UC_JID 为我的JID
 */
public class UCCardActivity extends ActionBarBaseActivity {

	private VCardInfo info;
	/**
	 * Raw JSON kept next to the parsed card, so forwarding sends exactly the text that was
	 * received, not a new serialization.
	 */
	private String cardInfo;
	private String myJid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cardInfo = getIntent().getStringExtra("cardInfo");
		myJid = getIntent().getStringExtra("UC_JID");
		// A parse failure is only logged; with a null result an empty card is used, so later code
		// can read fields without null checks and simply shows a blank title and name.
		try {
			info = JSONUtil.parseJSONString(cardInfo, VCardInfo.class);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		if (info == null) {
			info = new VCardInfo();
		}
		// Clears the shared action bar and adds only a back icon, which finishes this screen.
		M1ActionBar m1Bar = getM1Bar();
		m1Bar.cleanAllView();
		m1Bar.showNavigation(false);
		m1Bar.setHeadTextViewContent(info.getCardName());
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(createContent());
	}

	private View createContent() {
		// 15 dip converted to pixels for the screen density, e.g. 30 px at density 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
				.getDisplayMetrics());
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);

		TextView tvName = createText(info.getCardName(), 20);
		content.addView(tvName);
		if (info.getPhoneNumbers() != null) {
			// Each number gets its own tappable row; phone is final so each listener captures the
			// number of its own row.
			for (final String phone : info.getPhoneNumbers()) {
				TextView tvPhone = createText(phone, 16);
				tvPhone.setTextColor(Color.rgb(0x1f, 0x85, 0xec));
				tvPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL only fills in the dialer and leaves placing the call to the
						// user.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				});
				content.addView(tvPhone);
			}
		}
		if (info.getEmails() != null) {
			// Emails are plain text rows without any tap action.
			for (String email : info.getEmails()) {
				content.addView(createText(email, 16));
			}
		}

		Button btnSave = new Button(this);
		btnSave.setText(R.string.uc_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveToContacts();
			}
		});
		content.addView(btnSave);

		Button btnForward = new Button(this);
		btnForward.setText("转发");
		btnForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the untouched JSON string together with my JID to the card-sending
				// flow.
				UCJumpUtils.getInstance().jumpToSendCardMessage(UCCardActivity.this, cardInfo, myJid);
			}
		});
		content.addView(btnForward);

		// The ScrollView keeps long cards reachable on small screens.
		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.addView(content);
		return scrollView;
	}

	private TextView createText(String text, int sizeSp) {
		TextView tv = new TextView(this);
		// Null entries show as blank rows instead of failing.
		tv.setText(text == null ? "" : text);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
				.getDisplayMetrics());
		tv.setPadding(0, padding, 0, padding);
		return tv;
	}

	/**
	 * 打开系统的新建联系人页面，填好名片内容
	 */
	private void saveToContacts() {
		// The insert intent takes one primary phone, one secondary phone and one email here, so a
		// card with three numbers loses the third and extra emails are dropped.
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, info.getCardName());
		if (info.getPhoneNumbers() != null && info.getPhoneNumbers().size() > 0) {
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, info.getPhoneNumbers().get(0));
			if (info.getPhoneNumbers().size() > 1) {
				intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, info.getPhoneNumbers().get(1));
			}
		}
		if (info.getEmails() != null && info.getEmails().size() > 0) {
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, info.getEmails().get(0));
		}
		// When no app handles contact insertion, startActivity throws ActivityNotFoundException,
		// which is turned into a failure notice.
		try {
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			sendNotifacationBroad(getString(R.string.uc_save_fail));
		}
	}
}
