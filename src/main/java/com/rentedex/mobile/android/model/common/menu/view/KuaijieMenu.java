/*
 * Shows a horizontal bar of shortcut buttons whose entries come through
 * KuaijieFragment.setKuaijieData, each button launching a screen picked by an integer type code.
 * The bar is built once, on the first layout pass that has a width. Each button calls click, which
 * starts the target activity and then disables every button for 1.5 s until a Handler re-enables
 * them. One type starts a QR scan for a result. Because the view registers itself as the host
 * activity's result listener, the scan returns to onActivityResult, which opens a contact detail
 * screen for address-book codes or shows a prompt otherwise.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.listener.OnActivityResultListener;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarNewActivity;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.menu.activity.KContactActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KEdocListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KFlowListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KMettingListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KUCActivity;
import com.rentedex.mobile.android.model.common.scan.VCardScanDetailActivity;
import com.rentedex.mobile.android.model.flow.FlowNewActivity;
import com.rentedex.mobile.android.model.lbs.LBSSignInLocActivity;
import com.rentedex.mobile.android.model.setting.fragment.KuaijieFragment;
import com.zxing.activity.CaptureActivity2;

import java.util.ArrayList;
import java.util.List;

public class KuaijieMenu extends LinearLayout  implements OnActivityResultListener{
	private Context context;
	/**
	 * A quarter of the laid-out width, set once in onLayout; setlayout uses it only as a check
	 * that layout has happened.
	 */
	private int width ;
	
	/**
	 * Only oneList is turned into buttons; twoList is handed to setKuaijieData alongside it.
	 */
	private List<Entity> oneList=new ArrayList<Entity>();//顶部
	private List<Entity> twoList=new ArrayList<Entity>();
	
	/**
	 * Static and never reset in this class. click sets it true before opening the flow, document
	 * and meeting list screens, but not for the other types.
	 */
	public static boolean KuaijieFlag=false;
	/**
	 * The context must be an ActionBarBaseActivity, since it is cast to register this view for
	 * activity results; the scan started in click returns through that registration.
	 */
	public KuaijieMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		this.setBackgroundResource(R.drawable.ic_slidmenu_kuaisu);
		((ActionBarBaseActivity)getContext()).setOnActivityResultListener(this);
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, when the view has a positive width and width is still 0. Example: 720 px
		// across gives width 180. Buttons are built only if no children exist yet.
		if(r-l>0&&width==0){
			width=(r-l)/4;
			if(getChildCount()==0){
				setlayout();
			}
		}
	}


	public void setlayout(){
		KuaijieFragment.setKuaijieData(oneList,twoList,(Activity) getContext());
		// With no entries or no measured width, the existing children are left as they are.
		if(oneList.size()>0&&width>0){
			removeAllViews();
			for (int i = 0; i < oneList.size(); i++) {
				View item = LayoutInflater.from(context).inflate(R.layout.view_kuaijie_menu_item, null);
				ImageView icon = (ImageView) item.findViewById(R.id.iv_kuaijie_menu_icon);
				TextView text = (TextView) item.findViewById(R.id.iv_kuaijie_menu_text);
				setImageView(oneList.get(i).getType(),icon);
				text.setText(oneList.get(i).getName());
				// Copied into a final local so each anonymous listener keeps its own item's type.
				final int type=oneList.get(i).getType();
				item.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						click(type);
					}
				});
				// Zero width with weight 1 makes all buttons share the row equally, whatever their
				// content.
				LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params.weight = 1;

				addView(item, params);
				if (i < oneList.size() - 1) {
				}
			}
			
		}
	}
	
	/**
	 * Tied to the thread that creates this view, so run executes there.
	 */
	private Handler handler=new Handler();
	/**
	 * Re-enables every current child; setUnable posts it after the delay.
	 */
	private Runnable run=new  Runnable() {
		
		@Override
		public void run() {
			for(int i=0;i<getChildCount();i++){
				getChildAt(i).setEnabled(true);
			}
		}
	};
	/**
	 * Dispatches on the entry's type code; every type, matched or not, still ends in setUnable.
	 */
	private void click(int type) {
		switch (type) {
		case 100:
		{
			KuaijieFlag=true;
			Intent inColWSend = new Intent(getContext(), KFlowListActivity.class);
			// initLoadList carries 1 to 4 for types 100 to 103.
			inColWSend.putExtra("initLoadList", 1);
			getContext().startActivity(inColWSend);
		}
			break;
		case 101:
		{
			KuaijieFlag=true;
			Intent inColSend = new Intent(getContext(), KFlowListActivity.class);
			inColSend.putExtra("initLoadList", 2);
			getContext().startActivity(inColSend);
		}
			break;
		case 102:
		{
			KuaijieFlag=true;
			Intent inColPending = new Intent(getContext(), KFlowListActivity.class);
			inColPending.putExtra("initLoadList", 3);
			getContext().startActivity(inColPending);
		}
			break;
		case 103:
		{	
			KuaijieFlag=true;
			Intent inColDone = new Intent(getContext(), KFlowListActivity.class);
			inColDone.putExtra("initLoadList", 4);
			getContext().startActivity(inColDone);
		}
			break;
		case 104:
		{
			Intent inCol = new Intent(getContext(), FlowNewActivity.class);
			inCol.putExtra("type", 1);
			getContext().startActivity(inCol);
		}
			break;
		case 105:
		{
			KuaijieFlag=true;
			Intent inEdocSend = new Intent(getContext(), KEdocListActivity.class);
			// An R view id is sent as the stateID extra; types 105 to 107 and 2 each send a
			// different one.
			inEdocSend.putExtra("stateID", R.id.tv_edoclist_send);
			getContext().startActivity(inEdocSend);
		}
			break;
		case 106:
		{
			KuaijieFlag=true;
			Intent inEdocRec = new Intent(getContext(), KEdocListActivity.class);
			inEdocRec.putExtra("stateID", R.id.tv_edoclist_rec);
			getContext().startActivity(inEdocRec);	
		}
			break;
		case 107:
		{
			KuaijieFlag=true;
			Intent inEdocDoc = new Intent(getContext(), KEdocListActivity.class);
			inEdocDoc.putExtra("stateID", R.id.tv_edoclist_sign);
			getContext().startActivity(inEdocDoc);	
		}
			break;
		case 119:
		{
			KuaijieFlag=true;
			Intent inMettingP = new Intent(getContext(), KMettingListActivity.class);
			// tabShow is 0 for type 119 and 1 for type 120.
			inMettingP.putExtra("tabShow", 0);
			getContext().startActivity(inMettingP);
		}
			break;
		case 120:
		{
			KuaijieFlag=true;
			Intent inMettingD = new Intent(getContext(), KMettingListActivity.class);
			inMettingD.putExtra("tabShow", 1);
			getContext().startActivity(inMettingD);
		}
		    	break;
		case 5:
		{
			Intent inIm = new Intent(getContext(), KUCActivity.class);
			getContext().startActivity(inIm);
		}
			break;
		case 7:
		{
			Intent inContact = new Intent(getContext(), KContactActivity.class);
			getContext().startActivity(inContact);
		}
			break;
		case 18:
		{
			Intent inCal = new Intent(getContext(), ShowCalendarNewActivity.class);
			getContext().startActivity(inCal);
		}
			break;
		case -110://扫码
		{
			// Started for a result with request code 110, the same code onActivityResult checks.
			Intent openCameraIntent = new Intent(getContext(),
					CaptureActivity2.class);
			((Activity) getContext()).startActivityForResult(
					openCameraIntent, 110);
		}
			break;
		case 15:
		{
			Intent inPosition = new Intent(getContext(), LBSSignInLocActivity.class);
			getContext().startActivity(inPosition);
		}
			break;
		case 2:
		{
			KuaijieFlag=true;
			Intent inEdoc = new Intent(getContext(), KEdocListActivity.class);
			inEdoc.putExtra("stateID", R.id.tv_edoclist_allwaittodo);
			getContext().startActivity(inEdoc);
		}
			break;
		}
		// Disables the whole bar even when the type matched no case.
		setUnable();
		
	}
	
	/**
	 * Every button stays disabled for 1500 ms, so a quick second tap cannot start another screen
	 * in that time.
	 */
	private void setUnable(){
		for(int i=0;i<getChildCount();i++){
			getChildAt(i).setEnabled(false);
		}
		handler.postDelayed(run, 1500);
	}
	
	/**
	 * Sets the icon as the background drawable for each known type; an unknown type leaves the
	 * layout's default.
	 */
	private void setImageView(int id,ImageView iv ){
		switch (id) {
		case 100:
		{
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kflow_waitsend);
		}
			break;
		case 101:
		{
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kflow_sended);
		}
			break;
		case 102:
		{
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kflow_waitdo);
		}
			break;
		case 103:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kflow_done);
			break;
		case 104:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kflow);
			break;
		case 105:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kedoc_s);
			break;
		case 106:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kedoc_rec);
			break;
		case 107:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kedoc_q);
			break;
		case -110:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_ksao);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kedoc_waitdo);
			break;
		case 15:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_ksign);
			break;
		case 18:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kcalendar);
			break;
		case 7:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kcontact);
			break;
		case 5:
			iv.setBackgroundResource(R.drawable.ic_im_slide);
			break;
		case 119:
			iv.setBackgroundResource(R.drawable.ic_slid_menu_kmetting_wait);
			break;
		case 120:
			 iv.setBackgroundResource(R.drawable.ic_slid_menu_kmetting_doen);
		    	break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent1) {
		// Only the scan request is handled, and a null intent means there is nothing to read.
		if (requestCode == 110) {
			if (intent1 == null) {
				return;
			}
			String scanResult = intent1.getExtras().getString("result");

			// Wraps the decoded text in a ZXing Result with no raw bytes or points, marked as
			// QR_CODE, so ResultParser can classify its content.
			Result scanQrResult = new Result(scanResult, null, null,
					BarcodeFormat.QR_CODE);
			ParsedResult parsedResult = ResultParser.parseResult(scanQrResult);
			// Only address-book results, such as vCard or MECARD text, open the detail screen;
			// anything else gets a prompt dialog.
			if (parsedResult != null
					&& (parsedResult instanceof AddressBookParsedResult)) {
				AddressBookParsedResult result = (AddressBookParsedResult) parsedResult;
				// Each parsed field of the card is sent as its own extra under its own key.
				Intent intent = new Intent();
				intent.setClass(getContext(), VCardScanDetailActivity.class);
				intent.putExtra("names", result.getNames());
				intent.putExtra("nicknames", result.getNicknames());
				intent.putExtra("pronunciation", result.getPronunciation());
				intent.putExtra("phoneNumbers", result.getPhoneNumbers());
				intent.putExtra("phoneTypes", result.getPhoneTypes());
				intent.putExtra("emails", result.getEmails());
				intent.putExtra("emailTypes", result.getEmailTypes());
				intent.putExtra("instantMessenger", result.getInstantMessenger());
				intent.putExtra("addresses", result.getAddresses());
				intent.putExtra("addressTypes", result.getAddressTypes());
				intent.putExtra("note", result.getNote());
				intent.putExtra("org", result.getOrg());
				intent.putExtra("birthday", result.getBirthday());
				intent.putExtra("title", result.getTitle());
				intent.putExtra("urls", result.getURLs());
				intent.putExtra("geo", result.getGeo());
				((Activity) getContext()).startActivity(intent);
			} else {
				// The host must also be a BaseActivity here for the dialog cast to succeed.
				ShowDifferentTypeDialog.createDialogByType(
						(BaseActivity) getContext(),
						ShowDifferentTypeDialog.C_iDialogType_Prompt,
						getContext().getString(R.string.AddressBook_Ti),
						getContext().getString(
								R.string.vcard_cannot_recognize), null);
				CMPLog.i("TAG", "不能识别该名片");
			}
		}
	}
	
}
