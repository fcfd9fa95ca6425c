/*
 * Builds the account screen, which shows the devices currently online, the login history and a
 * forced-logout button. Each server call is resolved through MultiVersionController and run with
 * execute_asy, and only the success callbacks touch the widgets. onCreateView wires the widgets
 * and creates the adapter before it fires the online-devices and login-history requests, because
 * the history callback fills that adapter. The logout button shows a WaitDialog, calls transExit,
 * and hides the PC row when the result reports success.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.login.vo.MOnlineDevice;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.login.LoginService;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.util.HashMap;
import java.util.List;

public class AccountManageFragment extends BaseFragment implements View.OnClickListener {

	private ActionBarBaseActivity baseActivity;
	private View mainView;
	private LinearLayout llPc;
	private TextView tvPc;
	private TextView tvPcDatetime;
	private TextView tvMobile;
	private TextView tvMobileDatetime;
	private Button btnLogout;
	private ListView listView;

	private AccountAdapter adapter;
	
	private WaitDialog dialog;
	
	private ImageView actionBarReturn ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.fragment_setting_account, null);
		this.baseActivity = (ActionBarBaseActivity) getActivity();
		
		ActionBarBaseActivity.M1ActionBar actionBar = baseActivity.getM1Bar();
		actionBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		actionBarReturn.setOnClickListener(this);
		actionBar.setHeadTextViewContent(getString(R.string.Setting_Account));
		initWidgets();
		
		adapter = new AccountAdapter(baseActivity);
		getOnlineDevices();
		getRecord();
		
		dialog = new WaitDialog(baseActivity);
		dialog.setContext(getString(R.string.Setting_Account_Logout1));

		return mainView;
	}

	private void initWidgets() {
		llPc = (LinearLayout) mainView.findViewById(R.id.ll_setting_account_pc);

		tvPc = (TextView) mainView.findViewById(R.id.tv_setting_account_pc);
		tvPcDatetime = (TextView) mainView.findViewById(R.id.tv_setting_account_pcdatetime);
		btnLogout = (Button) mainView.findViewById(R.id.btn_setting_account_logout);
		btnLogout.setOnClickListener(this);

		tvMobile = (TextView) mainView.findViewById(R.id.tv_setting_account_mobile);
		tvMobileDatetime = (TextView) mainView.findViewById(R.id.tv_setting_account_mdatetime);

		listView = (ListView) mainView.findViewById(R.id.lv_setting_account);
		// A transparent selector, so tapped history rows show no highlight.
		listView.setSelector(new ColorDrawable(0));

	}

	/**
	 * 设置界面获取获取在线设备列表接口。
	 */
	private void getOnlineDevices() {
		// Each call sends an empty parameter map together with the activity.
		Object[] paramObjects = { new HashMap<String, String>() ,baseActivity};
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(LoginService.class, "getOnlineDevices" , null);
		BizExecuteListener<MList<MOnlineDevice>> bizExecuteListener = new BizExecuteListener<MList<MOnlineDevice>>(baseActivity) {
			@Override
			public void sucess(MList<MOnlineDevice> onlines) {
				if (onlines != null) {
					final List<MOnlineDevice> deviceList = onlines.getValue();
					// Exactly one device is shown in the mobile row with the PC row hidden.
					// Exactly two devices show the PC row, and the type-0 device goes there while
					// the other goes to the mobile row. Any other count leaves the widgets as laid
					// out.
					if (deviceList.size() == 1) {
						MOnlineDevice device = deviceList.get(0);
						llPc.setVisibility(View.GONE);
						tvMobileDatetime.setText(TransitionDate.getDaysBeforeNow(device.getOnlineTime(), baseActivity));
						tvMobile.setText(getDeviceByType(device.getType()));
					} else if (deviceList.size() == 2) {
						llPc.setVisibility(View.VISIBLE);
						for (MOnlineDevice device : deviceList) {
							String dateStr = TransitionDate.getDaysBeforeNow(device.getOnlineTime(), baseActivity);
							if (device.getType() == 0) {// pc登录
								tvPcDatetime.setText(dateStr);
								String deviceIp = device.getIp();
								// The IP is appended only when it is non-null and non-empty,
								// otherwise just the PC label is shown.
								if (deviceIp != null && !deviceIp.equals("")) {
									tvPc.setText(getString(R.string.Setting_Account_PC) + "   " + "IP：" + deviceIp);
								} else {
									tvPc.setText(getString(R.string.Setting_Account_PC));
								}
							} else {
								tvMobileDatetime.setText(dateStr);
								tvMobile.setText(getDeviceByType(device.getType()));
							}
						}
					}
				}
			}
		};
		baseActivity.execute_asy(methodInfo, paramObjects, bizExecuteListener);
	}

	/**
	 * Maps a device type code to a display label. For example, 5 gives the mobile label followed
	 * by "   Android", and unlisted codes such as 1 or 2 fall to the generic "other" string. Type
	 * 0 returns a fixed "PC  " rather than a string resource.
	 */
	private String getDeviceByType(int type) {
		String s;
		switch (type) {
		case 0:
			s = "PC  ";
			break;
		case 3:
			s = getString(R.string.Setting_Account_Mobile) + "   Iphone";
			break;
		case 4:
			s = getString(R.string.Setting_Account_Mobile) + "   Ipad";
			break;
		case 5:
			s = getString(R.string.Setting_Account_Mobile) + "   Android";
			break;
		case 6:
			s = getString(R.string.Setting_Account_Mobile) + "   AndroidPad";
			break;
		default:
			s = getString(R.string.Setting_Account_Other);
			break;

		}
		return s;
	}

	/**
	 * 得到登录记录接口
	 */
	private void getRecord() {
		Object[] paramObjects = { new HashMap<String, String>() ,baseActivity};
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(LoginService.class, "getRecord" ,null);
		BizExecuteListener<MPageData<MOnlineDevice>> bizExecuteListener = new BizExecuteListener<MPageData<MOnlineDevice>>(baseActivity) {
			@Override
			public void sucess(MPageData<MOnlineDevice> result) {
				// The list view gets its adapter only here, so the history stays empty until a
				// non-null page arrives.
				if (result != null) {
					List<MOnlineDevice> list = result.getDataList();
					adapter.addListData(list);
					listView.setAdapter(adapter);
				}
			}
		};
		baseActivity.execute_asy(methodInfo, paramObjects, bizExecuteListener);
	}

	/**
	 * 得到账号界面的点击事件，
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		if (v == actionBarReturn) {
			baseActivity.finish();
		} else if (v == btnLogout) {
			transExit();
		}
	}

	/**
	 * 账号退出（强制退出）
	 */
	private void transExit() {
		// Shows the wait dialog before the request starts, and only if it is not already showing,
		// so repeated taps don't stack dialogs.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		Object[] paramObjects = { new HashMap<String, String>(), baseActivity };
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(LoginService.class, "transExit", null);
		BizExecuteListener<MResultMessage> bizExecuteListener = new BizExecuteListener<MResultMessage>(baseActivity) {
			@Override
			public void sucess(MResultMessage result) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				if (result != null) {
					// The server message is broadcast whether the logout succeeded or not, but
					// only success hides the PC row.
					sendNotifacationBroad(result.getMessage());
					if (result.isSuccess()) {
						llPc.setVisibility(View.GONE);
					}
				}
			}
			// Cancels the dialog here as well as in sucess, and the isShowing guard skips it when
			// sucess has already cancelled it.
			@Override
			public void onPostExecute() {
				super.onPostExecute();
				if(dialog != null && dialog.isShowing()){
					dialog.cancel();
				}
			}
		};
		baseActivity.execute_asy(methodInfo, paramObjects, bizExecuteListener);
	}

	/**
	 * Renders one login-history row per MOnlineDevice, reusing recycled row views through a
	 * ViewNameHolder stored in the view's tag.
	 */
	class AccountAdapter extends ArrayListAdapter<MOnlineDevice> {

		public AccountAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewNameHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_setting_account_item, parent, false);
				holder = new ViewNameHolder();
				holder.tvDevice = (TextView) convertView.findViewById(R.id.tv_setting_account_device);
				holder.tvIp = (TextView) convertView.findViewById(R.id.tv_setting_account_ip);
				holder.tvDatetime = (TextView) convertView.findViewById(R.id.tv_setting_account_datetime);

				convertView.setTag(holder);
			} else {
				holder = (ViewNameHolder) convertView.getTag();
			}

			final MOnlineDevice device = getItem(position);
			int deviceType = device.getType();

			holder.tvDevice.setText(getDeviceByType(deviceType));

			// Recycled rows keep their last visibility, so both branches set the IP view: it is
			// visible with the address for type 0 and gone otherwise.
			if (deviceType == 0) {// pc登录
				holder.tvIp.setVisibility(View.VISIBLE);
				holder.tvIp.setText("IP: " + device.getIp());
			} else {
				holder.tvIp.setVisibility(View.GONE);
			}
			String dateStr = TransitionDate.getDaysBeforeNow(device.getOnlineTime(), baseActivity);
			holder.tvDatetime.setText(dateStr);
			return convertView;
		}

		class ViewNameHolder {
			public TextView tvDevice;
			public TextView tvIp;
			public TextView tvDatetime;
		}
	}
}
