/*
 * Shows and saves the VPN address, user name and password, plus a toggle for automatic VPN login,
 * inside a host that must be an ActionBarBaseActivity. onCreateView sets up the action bar's save
 * and close buttons. It then calls initVpnLayout, which fills the fields from what VpnManager has
 * stored. Saving checks the entered values through VpnManager on a background task and stores them
 * only when that check reports success. The toggle stores its state and immediately tries a login
 * or logout.
 */
package com.rentedex.mobile.android.model.login.vpn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;

public class VPNSettingsFragment extends BaseFragment implements
        View.OnClickListener {
	private View v;
	private ImageView imgBack;
	private Button btnSave = null;
	private ActionBarBaseActivity.M1ActionBar m1Bar;
	private LinearLayout vpnAreaView;
	private VpnManager vpn = new VpnManager();
	private ImageView barReturn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_login_vpn_setting, null);
		// The host is cast to ActionBarBaseActivity, so attaching this fragment to any other
		// activity fails here with a ClassCastException.
		m1Bar = ((ActionBarBaseActivity) baseActivity).getM1Bar();
		btnSave = m1Bar.addRightButton(getString(R.string.Login_Save));
		imgBack = m1Bar.addLaftIconButton(R.drawable.ic_banner_close);
		m1Bar.setHeadTextViewContent(getString(R.string.Login_vpn_Setting));
		m1Bar.showNavigation(false);
		vpnAreaView = (LinearLayout) v.findViewById(R.id.ll_settings_vpn);
		btnSave.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		initVpnLayout();
		return v;
	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity against the two buttons created in onCreateView; clicks
		// from any other view are ignored.
		if (view == btnSave) {
			editVpn();
		} else if (view == imgBack) {
			baseActivity.finish();
		}
	}

	private void editVpn() {
		EditText etIP = (EditText) v.findViewById(R.id.et_settings_vpn_ip);
		EditText etUsername = (EditText) v.findViewById(R.id.et_settings_vpn_username);
		EditText etPassword = (EditText) v.findViewById(R.id.et_settings_vpn_password);
		String url, user, ps;
		url = etIP.getText().toString();
		user = etUsername.getText().toString();
		ps = etPassword.getText().toString();
		// All three fields must be non-empty; otherwise the save is silently dropped and nothing
		// is checked or stored.
		if (url == null || "".equals(url) || user == null || "".equals(user) || ps == null ||
		        "".equals(ps))
			return;
		final String text = url + "#!#" + user + "#!#" + ps;
		// The string is written only in onSuccess, which VpnManager calls after a successful
		// check, so a failed check leaves the previous settings in place and the screen open.
		vpn.initSslVpnForSettingsM(baseActivity, url, user, ps, new VpnManager.VpnListener() {
			@Override
			public void onSuccess() {
				vpn.vpnEditor(baseActivity, text);
				baseActivity.finish();
			}
		});
	}



	private void initVpnLayout() {
		vpn.init(baseActivity);
		EditText etIP = (EditText) v.findViewById(R.id.et_settings_vpn_ip);
		EditText etUsername = (EditText) v.findViewById(R.id.et_settings_vpn_username);
		EditText etPassword = (EditText) v.findViewById(R.id.et_settings_vpn_password);
		ToggleButton tb = (ToggleButton) v.findViewById(R.id.tb_settings_vpn);

		String vpnString = vpn.getVpnString(getActivity());
		boolean open = VpnManager.getVpnOpenString(baseActivity);
		// The saved flag is applied before the listener is attached, so restoring it does not
		// trigger a login or logout.
		tb.setChecked(open);
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is written before the login attempt because initSslVpnForLogin reads it
				// back and returns false at once when it is off.
				vpn.vpnOpenEditor(baseActivity, isChecked);
				if (isChecked) {
					vpn.initSslVpnForLoginM(baseActivity, null);
				} else {
					VpnManager.vpnLogout(baseActivity);
				}
			}
		});
		if (!"".equals(vpnString)) {
			String[] sp = vpnString.split("#!#");
			// Fields are filled only when the stored string splits into exactly three parts;
			// anything else leaves them empty.
			if (sp.length == 3) {
				String url = sp[0];
				String user = sp[1];
				String ps = sp[2];
				etIP.setText(url);
				etUsername.setText(user);
				etPassword.setText(ps);
			}
		}
	}

}
