/*
 * Shows one contact's full details. onCreate sets the layout and wires the back and settings areas
 * to the base class's shared click listener; initData then reads the "id" extra, shows a waiting
 * dialog and asks SAContactService for the full record. The async handler passes the result to
 * getContactOnReturn, which fills the name, department, occupation, phone and email views, hides
 * empty ones and stores the chosen address in the email field. Taps return through
 * defaultViewOnClickEvent. A phone tap opens a choice dialog to call or text, and an email tap
 * starts a mailto intent; each launch is first checked with isIntentAvailable.
 */
package com.rentedex.mobile.android.contacts.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.service.SAContactService;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_All;

import java.util.List;

public class ShowContactDetailContent extends SABaseActivity {

	/**
	 * Image view whose URL is set to the contact id string once the details arrive.
	 */
	private AsyncImageView ivPhonoe = null;

	/**
	 * Set by getContactOnReturn and read when the email view is tapped; it stays null until the
	 * data has loaded.
	 */
	private String email;
	
	private SAContactService service;

	private boolean hasPhone = false;
	private static final int C_iConference_Home = 7;
	private static final int C_iConference_Exit = 8;
	/**
	 * Receives the index of the item picked in the dialog built by creatSingleDloig.
	 */
	public interface CallBack {
		public void doit(int whichButton);
	}

	/**
	 * The layout must be set before findViewById, and service must be assigned before initData,
	 * which uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detailcontent);
		service = SAContactService.getInstance();
		setLinearLayoutOnClick(R.id.ll_back, this.getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_seting, getDefaultViewOnClickListenter());
		ivPhonoe = (AsyncImageView) findViewById(R.id.iv_phone);
		initData();
	}

	private void initData() {
		String sID =  getIntent().getStringExtra("id");
		// The "id" extra must be a decimal long string, or Long.valueOf throws
		// NumberFormatException.
		long id = Long.valueOf(sID);
		// The dialog is opened before the async request and closed in onSuccess.
		this.showWaitingDialog(getString(R.string.waiting), getString(R.string.common_tip), C_iDefaultDialogType);
		service.viewFullContact(this.getToken(), id,
				new AbsSADataProccessHandler<Void, Void, RentedexContactDetail_All>(ctx,getBizURL(),this.getSessionHandler()) {
				
				// The waiting dialog is always closed; only non-null data fills the view.
				@Override
				public void onSuccess(RentedexContactDetail_All data) {
					closeWaitingDialog();
					if (data != null) {
						getContactOnReturn(data);
					}
				}
		});

	}
	/**
	 * Names longer than 10 characters drop to 16sp, and department or occupation names longer than
	 * 10 drop to 12sp. For example, an 11-character name is drawn at 16sp, while a 10-character
	 * one keeps the layout's size.
	 */
	private void getContactOnReturn(RentedexContactDetail_All depInfo) {
		if (depInfo.getName()!=null && depInfo.getName().length()>10) {
			TextView tv = (TextView) findViewById(R.id.tv_name);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		if (depInfo.getDepartment()!=null && depInfo.getDepartment().getName()!=null && depInfo.getDepartment().getName().length()>10) {
			TextView tv = (TextView) findViewById(R.id.tv_departName);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		if (depInfo.getOccupation()!=null && depInfo.getOccupation().getName()!=null && depInfo.getOccupation().getName().length()>10) {
			TextView tv = (TextView) findViewById(R.id.tv_unitName);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		// Html.fromHtml turns markup and entities into plain text, so "A &amp; B" shows as "A &
		// B".
		if(depInfo.getName()!=null)
			this.setTextViewText(R.id.tv_name, Html.fromHtml(depInfo.getName()).toString());
		if (depInfo.getDepartment()!=null && depInfo.getDepartment().getName()!=null)
			this.setTextViewText(R.id.tv_departName, Html.fromHtml(depInfo.getDepartment().getName()).toString());
		if (depInfo.getOccupation()!=null && depInfo.getOccupation().getName()!=null)
			this.setTextViewText(R.id.tv_unitName, Html.fromHtml(depInfo.getOccupation().getName()).toString());
		String workPhone = "";
		String personPhone = "";
		// Index 0 goes to the telephone view, and index 1 to the work view only when there are at
		// least two numbers. With one number, workPhone stays "" and the work view is hidden
		// below.
		if(depInfo.getPhones() !=null){
			if (depInfo.getPhones().size() > 1)
				workPhone = depInfo.getPhones().get(1).getPhoneNumber();
			personPhone = depInfo.getPhones().get(0).getPhoneNumber();
			this.setTextViewText(R.id.tv_workPhoneName, workPhone);
			this.setTextViewText(R.id.tv_telePhoneName, personPhone);
		}
		String emailstring = "";
		if(depInfo.getEmails() !=null){
			// The address shown and used for mailto is the one at index 1, or the only one.
			emailstring = depInfo.getEmails().get(depInfo.getEmails().size() > 1 ? 1 : 0).getEmailAddress();
		}
		email = emailstring;
		this.setTextViewText(R.id.tv_eMailName, email);
		this.setTextViewOnClick(R.id.tv_telePhoneName, this.getDefaultViewOnClickListenter());
		this.setTextViewOnClick(R.id.tv_workPhoneName, this.getDefaultViewOnClickListenter());
		this.setTextViewOnClick(R.id.tv_eMailName, this.getDefaultViewOnClickListenter());
		// INVISIBLE hides a view but keeps its layout space. A view is hidden when the source list
		// is null or the chosen value is null or empty.
		if(depInfo.getPhones() == null || workPhone == null || workPhone.equals(""))
			this.findViewById(R.id.tv_workPhoneName).setVisibility(View.INVISIBLE);
		if(depInfo.getPhones() == null || personPhone == null || personPhone.equals(""))
			this.findViewById(R.id.tv_telePhoneName).setVisibility(View.INVISIBLE);
		if(depInfo.getEmails() == null || emailstring == null || emailstring.equals(""))
			this.findViewById(R.id.tv_eMailName).setVisibility(View.INVISIBLE);

		// Contact id 42 becomes the URL string "42".
		ivPhonoe.setUrl(new StringBuilder().append(depInfo.getId()).toString());
	}

	/**
	 * The base handler runs first, then the switch acts on the clicked view id.
	 */
	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch(id){
			case C_iConference_Home:
				CommonMethodActivity.jumpToMainActivity(this);
				break;
			case C_iConference_Exit:
				CommonMethodActivity.jumpToLoginActivity(this);
				break;
			case R.id.ll_back:
				this.finish();
				break;
			// The number is read back from the view's text, so the dialog uses exactly what is
			// displayed.
			case R.id.tv_workPhoneName:
					TextView wtv = (TextView) v;
					String wtel = wtv.getText().toString();
					showLoginDialog(wtel);
				break;
			case R.id.tv_telePhoneName:
					TextView tv = (TextView) v;
					String  tel = tv.getText().toString();
					showLoginDialog(tel);
				break;
			case R.id.tv_eMailName:
				// Uses the address stored by getContactOnReturn, not the view text.
				Uri uri = Uri.parse("mailto:" + email);
            	Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            	// Launching only when some activity matches avoids an ActivityNotFoundException;
            	// otherwise a short toast is shown.
            	if (isIntentAvailable(this, intent)) {
            		startActivity(intent);
            	} else {
            		Toast.makeText(this, "抱歉，该设备没有此功能", Toast.LENGTH_SHORT).show();
            	}
				break;
		}
	}

	/**
	 * Item labels come from R.array.contacts_dialog. Index 0 places a call, index 1 opens an SMS
	 * draft, and any other index does nothing.
	 */
	private void showLoginDialog(String tel) {
		String[] arryItems = this.getResources().getStringArray(R.array.contacts_dialog);
		creatSingleDloig(this, arryItems, tel, new CallBack() {
			
			@Override
			public void doit(int whichButton) {
				switch (whichButton) {
					/* 点击拨打 */
					case 0:
						// ACTION_CALL dials straight away rather than opening the dialer, which on
						// Android needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
						if (isIntentAvailable(ShowContactDetailContent.this, intent)) {
							startActivity(intent);
						} else {
							Toast.makeText(ShowContactDetailContent.this, "抱歉，该设备没有此功能", Toast.LENGTH_SHORT).show();
						}
						break;
					/* 点击新建信息 */
					case 1:
						Uri uri = Uri.parse("smsto:" + tel);
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						if (isIntentAvailable(ShowContactDetailContent.this, it)) {
							startActivity(it);
						} else {
							Toast.makeText(ShowContactDetailContent.this, "抱歉，该设备没有此功能", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Builds, shows and returns a list dialog. Picking an item runs the callback and then cancels
	 * the dialog, while the negative button only dismisses it.
	 */
	private Dialog creatSingleDloig(SABaseActivity activity, String[] arryItems, final String tel, final CallBack call) {
		Dialog d = new AlertDialog.Builder(activity)
				.setTitle(getString(R.string.dialog_select))
				.setItems(arryItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						call.doit(whichButton);
						dialog.cancel();
					}
				}).setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();
		d.show();
		return d;
	}

	/**
	 * 安全打电话功能 判断是否支持打电话功能
	 * 
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// Returns true when at least one activity resolves the intent. MATCH_DEFAULT_ONLY limits
		// the check to activities that accept the default category, as startActivity requires.
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	public int getLevel() {
		return 4;
	}


}
