/*
 * Shows the About screen: an action bar title with a back icon, plus tappable phone, website and
 * email rows that hand off to other apps through intents. The logo image also acts as a hidden
 * debug switch kept in the "debug" preferences file. While the flag is off, each logo tap counts
 * up, and from the fifth tap on the flag is saved as true. Once it is on, a logo tap shows the
 * app-wide request log in a dialog. Every click comes through onClick, which branches on the view
 * id and then checks the back icon by identity.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.m1.base.connection.utile.RequestUtileEntity;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;

import java.util.List;

/**
 * 关于界面
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener{

	private ActionBarBaseActivity baseActivity;
	private View mainView;
	private ImageView actionBarReturn;
	private ImageView imgM1;
	
	/**
	 * Logo taps seen while debug is off; it lives only as long as this fragment instance and is
	 * never reset.
	 */
	private int count = 0;
	private SharedPreferences shared = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.fragment_setting_about, null);
		
		baseActivity = (ActionBarBaseActivity) this.getActivity();
		// The "debug" flag persists across launches.
		shared = baseActivity.getSharedPreferences("debug", Context.MODE_PRIVATE);
		
		
		ActionBarBaseActivity.M1ActionBar actionBar = baseActivity.getM1Bar();
		// Clears whatever the action bar already holds before this screen adds its own title and
		// back icon.
		actionBar.cleanAllView();
		actionBar.showNavigation(false);

		actionBar.setHeadTextViewContent(getString(R.string.Setting_About));
		actionBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		actionBarReturn.setOnClickListener(this);
		
		TextView tel = (TextView) mainView.findViewById(R.id.tv_setting_about_tel);
		tel.setOnClickListener(this);
		
		TextView website = (TextView) mainView.findViewById(R.id.tv_setting_about_website);
		website.setOnClickListener(this);
		
		TextView email = (TextView) mainView.findViewById(R.id.tv_setting_about_email);
		email.setOnClickListener(this);
		
		imgM1 = (ImageView) mainView.findViewById(R.id.img_about_m1);
		imgM1.setOnClickListener(this);
		return mainView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_about_m1:
			// The stored flag decides the branch, so once the fifth tap has saved it, later taps
			// and later launches go straight to the log dialog.
			boolean isDebug = shared.getBoolean("debug", false);
			if(isDebug){
				List<RequestUtileEntity> list = M1ApplicationContext.getInstance().getRequestList();
				StringBuffer sb = new StringBuffer();
				RequestUtileEntity end = null;
				if(list != null){
					// Walks the request list from its last entry to its first, so the dialog lists
					// entries in reverse order.
					for(int i=list.size()-1;i>=0;i--){
						RequestUtileEntity item = list.get(i);
						if(end == null){
							if(item.getType() == 1){
								end = item;
							}
						}
						// Type 2 entries print only a separator line, and every other type prints
						// class, month, time and size.
						if(item.getType() == 2){
							sb.append("======================\r\n\n");
						}else{
							sb = sb.append("Manager:" + item.getClassName() + "\nmonth: " + item.getMonthName() + "\ntiem: " + item.getTime()  + "\nsize: " + item.getSize());
							sb.append("\n------------\n");
						}
					}
					// Inside the null check, so a null request list shows no dialog at all.
					showDiloag(sb.toString());
				}
			}else{
				count ++;
				// Counting starts at 0, so the first tap makes count 1 and the fifth makes it 5,
				// which is the first value above 4.
				if(count > 4){
					Toast.makeText(baseActivity, "已经开启接口调试监听模式", Toast.LENGTH_SHORT).show();
					SharedPreferences.Editor editor = shared.edit();
					editor.putBoolean("debug", true);
					editor.commit();
				}
			}
			break;
		case R.id.tv_setting_about_tel:
			Uri uri = Uri.parse("tel:5550100");
			Intent intentCall = new Intent(Intent.ACTION_CALL, uri);
			baseActivity.startActivity(intentCall);
			break;
		case R.id.tv_setting_about_website:
			Uri webUri = Uri.parse("http://www.vendor.example");
			Intent intentWeb = new Intent(Intent.ACTION_VIEW, webUri);
			baseActivity.startActivity(intentWeb);
			break;
		case R.id.tv_setting_about_email:
			Uri emailUri = Uri.parse("mailto:support@vendor.example");
			Intent intentEmail = new Intent(Intent.ACTION_SENDTO, emailUri);
			// No installed app may handle a mailto intent, so that case shows a toast instead of
			// letting the exception escape.
			try {
				baseActivity.startActivity(intentEmail);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(baseActivity, R.string.AddressBook_Device_Not_Support, Toast.LENGTH_SHORT).show();
			}
			break;
		}

		// The back icon comes from the action bar rather than this layout, so it is matched by
		// reference after the id switch.
		if(v == actionBarReturn){
			baseActivity.finish();
		}
	}
	private void showDiloag(String str){
		new AlertDialog.Builder(baseActivity).setTitle("提示").setMessage(str).setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
}
