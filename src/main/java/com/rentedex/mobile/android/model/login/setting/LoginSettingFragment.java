/*
 * Manages the saved server connections for the login screen, switching one inflated view between a
 * list area, an add/edit form area and a VPN area. Rows are loaded asynchronously through
 * MultiVersionController and SettingBiz into ConnectionInfoAdapter. Tapping a row's edit icon
 * fills the form via setEditView, and tapping the row itself writes it back as the started entry
 * via updateConInfo. The flags isAddUrl, isEdit and isListView are shared by every handler and
 * decide what Save and the back icons do. back2ListView reloads the list through initData each
 * time it runs. Saving writes the form straight to SettingDatabase in add/edit mode, and otherwise
 * sends it through setConnectionUrl and waits for a Boolean result.
 */
package com.rentedex.mobile.android.model.login.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.setting.SettingBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.updatedversion.UpdatedVersion;
import com.rentedex.mobile.android.model.common.utils.ThirdTransferActivity;
import com.rentedex.mobile.android.provider_local.setting.data.SettingDatabase;
import com.rentedex.mobile.android.provider_local.setting.entity.MConnectionInfo;

import java.util.List;

/**
 * 服务器编辑
 */

public class LoginSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Action bar of the host activity; it is cleared and refilled each time the visible area
	 * changes.
	 */
	private ActionBarBaseActivity.M1ActionBar m1Bar;
	/**
	 * btnSave is the action-bar save button and btnSavee is the save button inside the form;
	 * onClick treats both the same, and only btnSavee is enabled or disabled by the address field.
	 */
	private Button btnSave = null, btnSavee;
	/**
	 * imgBack is the left icon in list mode and barReturn the left icon in form mode; both are
	 * recreated whenever cleanLeftView empties the bar's left side.
	 */
	private ImageView imgBack, barReturn;
	private RadioButton rbSettingSafa = null, rbSettingUn = null;
	private EditText etSettingSafaAdd, etSettingSafaPort, etSettingDes;
	/**
	 * Root view, kept so setEditView can look up btnSavee again.
	 */
	private View v = null;
	private ListView listView;
	private SettingDatabase database;
	private WaitDialog wd = null;
	/**
	 * True while the list area is shown; onClick uses it to decide whether imgBack or barReturn
	 * acts.
	 */
	private boolean isListView = true;
	/**
	 * True when the database holds more than one URL; recomputed in onCreateView and back2ListView
	 * and read by setEditView to decide whether the bar's save button is shown.
	 */
	private boolean hasMulUrl = false;
	@SuppressWarnings("unused")
	private boolean isClickCancel = false;
	/**
	 * Starts true, so the first initData fills the form from the started entry; while it or isEdit
	 * is set, Save writes the form straight to the database.
	 */
	boolean isAddUrl = true;
	boolean isEdit = false;
	/**
	 * List from the most recent load; afterDelete picks a replacement selection from it, so it may
	 * still hold the entry just deleted.
	 */
	private List<MConnectionInfo> firstConnInfoList;
	/**
	 * Size of the last loaded list; a value of 10 blocks adding, and a value of 1 hides the delete
	 * button in the form.
	 */
	private int urlListSize = 0;
	/**
	 * firstSelectedConn is the first started entry seen after creation and is written back as a
	 * "new" record when leaving; lastEditInfo is the entry last opened in the form.
	 */
	private MConnectionInfo firstSelectedConn, lastEditInfo;
	private LinearLayout listAreView, urlAreaView, vpnAreaView;
	private Handler mhandler;
	
	private ConnectionInfoAdapter adapter;
	/**
	 * Guards the one-time capture of firstSelectedConn in initData; this class never sets it back
	 * to true.
	 */
	private boolean isFirst = true;
	/**
	 * Database id of the entry open in the form; getConnectionInfo reads it into an "edit" record
	 * and then clears it, so a second save builds an empty id.
	 */
	private String editUrlId = "";
	
	/**
	 * Shown only in edit mode with more than one entry; hidden in add mode.
	 */
	private Button btnUrlDelete;
	
	
	/**
	 * Builds the bar and the three areas, starts in list mode when any URL is saved and in the add
	 * form otherwise, and wires every click to onClick.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_login_setting, null);
		// Keyboard is forced visible for the add form; the list branch below overrides this with
		// hidden.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		// Casts baseActivity to ActionBarBaseActivity, so hosting this fragment in another
		// activity type throws ClassCastException.
		m1Bar = ((ActionBarBaseActivity) baseActivity).getM1Bar();
		// With no base URL configured yet, a broadcast prompts the user to set one.
		if (((M1ApplicationContext) baseActivity.getApplication()).getBaseUrl() == null)
			baseActivity.sendNotifacationBroad(getString(R.string.Login_Please_Set));
		
		// Empties the bar first so it holds only this screen's buttons.
		m1Bar.cleanAllView();
		// 保存按钮
		btnSave = m1Bar.addRightButton(getString(R.string.Login_Save));
		
		imgBack = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		m1Bar.showNavigation(false);
				
		database = new SettingDatabase(baseActivity);
		listAreView = (LinearLayout) v.findViewById(R.id.ll_login_setting_list);
		urlAreaView = (LinearLayout) v.findViewById(R.id.ll_login_setting_url);
		vpnAreaView = (LinearLayout) v.findViewById(R.id.ll_settings_vpn);
		
		initInputUrlView(v);
		// initListView makes btnSave visible, so it must run after btnSave is created above.
		initListView(v);
		
		// One or more saved URLs starts the list; none opens the empty add form.
		if (database.getUrlCount() > 0) {
			m1Bar.setHeadTextViewContent(getString(R.string.Login_Set_Server_Select));
			listAreView.setVisibility(View.VISIBLE);
			urlAreaView.setVisibility(View.GONE);
			baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
		} else {
			m1Bar.setHeadTextViewContent(getString(R.string.Login_Set_Server_Add));
			urlAreaView.setVisibility(View.VISIBLE);
			listAreView.setVisibility(View.GONE);
		}
		
		if (database.getUrlCount() > 1)
			hasMulUrl = true;
		else
			hasMulUrl = false;
		
		// Message 0 highlights the plain tab, greys the secure tab and shows safeBlock; message 1
		// does the reverse and shows unBlock. Messages are only sent after onCreateView returns,
		// so the tab views assigned below are set by the time they are handled.
		mhandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						// menu_bar marks the chosen tab; the fixed RGB colours mark the other one.
						tvSettingUn.setTextColor(getResources().getColor(R.color.menu_bar));
						llUnLine.setBackgroundColor(getResources().getColor(R.color.menu_bar));
						tvSettingSafe.setTextColor(Color.rgb(132, 132, 132));
						llSafeLine.setBackgroundColor(Color.rgb(185, 185, 185));
						safeBlock.setVisibility(View.VISIBLE);
						unBlock.setVisibility(View.GONE);
						break;
					case 1:
						tvSettingUn.setTextColor(Color.rgb(132, 132, 132));
						llUnLine.setBackgroundColor(Color.rgb(185, 185, 185));
						tvSettingSafe.setTextColor(getResources().getColor(R.color.menu_bar));
						llSafeLine.setBackgroundColor(getResources().getColor(R.color.menu_bar));
						safeBlock.setVisibility(View.GONE);
						unBlock.setVisibility(View.VISIBLE);
						break;
				}
			}
		};
		
		// 空白处点击
		safeBlock = v.findViewById(R.id.v_block_safe);
		// Both block views are toggled only by the handler above.
		unBlock = v.findViewById(R.id.v_block_un);
		
		// 非安全和安全模式点击事件
		tvSettingUn = (TextView) v.findViewById(R.id.tv_setting_un);
		tvSettingSafe = (TextView) v.findViewById(R.id.tv_setting_safe);
		
		llUnLine = (LinearLayout) v.findViewById(R.id.ll_un_line);
		llSafeLine = (LinearLayout) v.findViewById(R.id.ll_safe_line);
		btnSavee = (Button) v.findViewById(R.id.btn_setting_server_url_save);
		
		tvSettingUn.setOnClickListener(this);
		tvSettingSafe.setOnClickListener(this);
		btnSavee.setOnClickListener(this);
		// btnSave gets a white background.
		btnSave.setBackgroundColor(Color.WHITE);
		btnSave.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		// The VPN button is looked up inline and handled by id in onClick.
		v.findViewById(R.id.btn_setting_server_list_vpn).setOnClickListener(this);
		
		return v;
	}
	
	/**
	 * Tab views and block views, assigned in onCreateView after the handler is created and read
	 * only by that handler.
	 */
	private LinearLayout llSafeLine;
	private LinearLayout llUnLine;
	private TextView tvSettingSafe;
	private TextView tvSettingUn;
	private View unBlock;
	private View safeBlock;
	
	/**
	 * Looks up the form widgets and attaches watchers: each text watcher switches its field to a
	 * fixed resource colour once it is non-empty, and the description watcher also enforces a
	 * 15-character limit.
	 */
	private void initInputUrlView(View view) {
		rbSettingSafa = (RadioButton) view.findViewById(R.id.rb_setting_safa);
		rbSettingUn = (RadioButton) view.findViewById(R.id.rb_setting_un);
		etSettingSafaAdd = (EditText) view.findViewById(R.id.et_setting_safa_add);
		etSettingSafaAdd.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// The colour is never switched back in this class when the field is
						// emptied again.
						if (s != null && s.length() > 0) {
							etSettingSafaAdd
							.setTextColor(baseActivity.getResources().getColor(
									R.color.caldroid_black));
						}
					}
				});
		etSettingSafaPort = (EditText) view.findViewById(R.id.et_setting_safa_port);
		etSettingSafaPort.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.length() > 0) {
					etSettingSafaPort
					.setTextColor(baseActivity.getResources().getColor(
							R.color.caldroid_black));
				}
			}
		});
		etSettingDes = (EditText) view.findViewById(R.id.et_setting_des);
		etSettingSafaAdd.setOnFocusChangeListener(this);
		etSettingSafaPort.setOnFocusChangeListener(this);
		etSettingDes.setOnFocusChangeListener(this);
		// Besides recolouring, this watcher trims the description back to 15 characters.
		etSettingDes.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					if (s.length() > 0) {
						etSettingDes
						.setTextColor(baseActivity.getResources().getColor(
								R.color.caldroid_black));
					}
					// The cursor is read before trimming so that characters are removed just
					// before it, i.e. the text that was just typed.
					int editStart = etSettingDes.getSelectionStart();
					int editEnd = etSettingDes.getSelectionEnd();
					// Detached while editing s, because s.delete would otherwise call
					// afterTextChanged again from inside this loop; it is re-attached below.
					etSettingDes.removeTextChangedListener(this);
					// Example: 16 characters with the cursor at 16 runs delete(15,16) once,
					// leaving 15 characters and the cursor at 15, and the loop stops.
					while (calculateLength(s.toString()) > 15) {
						// 当输入字符个数超过限制的大小时，进行截断操作
						s.delete(editStart - 1, editEnd);
						editStart--;
						editEnd--;
						// One prompt is broadcast for each character removed.
						baseActivity.sendNotifacationBroad(getString(R.string.Login_Set_Server_Des));
					}
					etSettingDes.setSelection(editStart);
					etSettingDes.addTextChangedListener(this);
				}
			}
		});
		
		rbSettingSafa.setOnCheckedChangeListener(this);
		rbSettingUn.setOnCheckedChangeListener(this);
		// 服务器地址文本变化监听
		etSettingSafaAdd.addTextChangedListener(this);
		btnUrlDelete = (Button)view.findViewById(R.id.btn_setting_server_url_delete);
		btnUrlDelete.setVisibility(View.GONE);
		btnUrlDelete.setOnClickListener(this);
	}
	
	/**
	 * Both branches add 1, so the result equals the number of chars in c, returned as a long; e.g.
	 * a 3-char string gives 3.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 1;
			}
		}
		return Math.round(len);
	}
	
	/**
	 * The adapter starts empty and is attached to the ListView only when initData succeeds.
	 */
	private void initListView(View view) {
		listView = (ListView) view.findViewById(R.id.refresh_setting_server_list);
		adapter = new ConnectionInfoAdapter(baseActivity);
		btnSave.setVisibility(View.VISIBLE);
		Button addOthers = (Button) view.findViewById(R.id.btn_setting_server_list_add);
		addOthers.setOnClickListener(this);
	}
	
	/**
	 * When the last load returned 10 entries, only a limit prompt is shown; otherwise the form is
	 * cleared and set up for a new plain-mode entry.
	 */
	private void setAddUrlView() {
		if (urlListSize == 10) {
			baseActivity.sendNotifacationBroad(getString(R.string.Login_Set_Server_AddLimit));
		}
		else {
			m1Bar.setHeadTextViewContent(getString(R.string.Login_Set_Server_Add));
			// cleanLeftView removes imgBack, so barReturn replaces it; onClick honours barReturn
			// only while isListView is false.
			m1Bar.cleanLeftView();
			barReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
			barReturn.setOnClickListener(this);
			btnSavee.setVisibility(View.GONE);
			barReturn.setOnClickListener(this);
			btnUrlDelete.setVisibility(View.GONE);
			
			listAreView.setVisibility(View.GONE);
			isListView = false;
			urlAreaView.setVisibility(View.VISIBLE);
			// Message 0 highlights the plain tab, and checking rbSettingUn fires onCheckedChanged,
			// which sets the plain port hint and focuses the address.
			mhandler.sendEmptyMessage(0);
			rbSettingUn.setChecked(true);
			etSettingDes.setText("");
			etSettingSafaAdd.setText("");
			etSettingSafaPort.setText("");
			
			rbSettingUn.setChecked(true);
			// Marks add mode so Save writes the form directly to the database.
			isAddUrl = true;
		}
	}
	
	/**
	 * Stores a copy of templateItem with hasStart 1. When isPause is false the copy is tagged
	 * "edit" with the template's database id and "lisitem", and the list is reloaded; when true it
	 * is tagged "new" and the view stays as it is.
	 */
	private void updateConInfo(MConnectionInfo templateItem, boolean isPause) {
		MConnectionInfo connInfo = new MConnectionInfo();
		connInfo.setConnectType(templateItem.getConnectType());
		connInfo.setExpandFild(templateItem.getExpandFild());
		connInfo.setHasStart(1);
		connInfo.setPort(templateItem.getPort());
		connInfo.setServiceMarkValue(templateItem.getServiceMarkValue());
		connInfo.setUrl(templateItem.getUrl());
		if (!isPause) {
			connInfo.setExpandFild1("edit");
			connInfo.setExpandFild2(database.getConnectionInfoId(templateItem));
			connInfo.setExpandFild3("lisitem");
		}
		else
			connInfo.setExpandFild1("new");
		
		if (database != null)
			database.setConnectionInfo(connInfo);
		
		// Set in both cases, so the next initData refills the form from the started entry and
		// updates lastEditInfo.
		isEdit = true;
		if (!isPause)
			back2ListView();
	}
	
	/**
	 * Switches to the form filled with templateItem and records its database id in editUrlId, so
	 * that a later Save or delete builds its record from this entry.
	 */
	private void setEditView(MConnectionInfo templateItem) {
		lastEditInfo = templateItem;
		listAreView.setVisibility(View.GONE);
		isListView = false;
		urlAreaView.setVisibility(View.VISIBLE);
		
		m1Bar.setHeadTextViewContent(getString(R.string.Login_Set_Server_Edit));
		m1Bar.cleanLeftView();
		// btnSavee is looked up again from the root view before its visibility is changed.
		btnSavee = (Button) v.findViewById(R.id.btn_setting_server_url_save);
		// In both branches the in-form save button is hidden; with more than one URL the bar's
		// save button is also shown.
		if (hasMulUrl) {
			btnSave.setVisibility(View.VISIBLE);
			btnSavee.setVisibility(View.GONE);
		}
		else
			btnSavee.setVisibility(View.GONE);
		barReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		barReturn.setOnClickListener(this);
		// Connect type 0 selects the plain tab; any other value selects the secure tab.
		if (templateItem.getConnectType() == 0) {
			mhandler.sendEmptyMessage(0);
			rbSettingUn.setChecked(true);
		}
		else {
			mhandler.sendEmptyMessage(1);
			rbSettingSafa.setChecked(true);
		}
		etSettingSafaAdd.setText(templateItem.getUrl());
		etSettingSafaPort.setText(templateItem.getPort());
		etSettingDes.setText(templateItem.getExpandFild());
		
		isEdit = true;
		// With a single loaded entry the delete button stays hidden, so the last entry cannot be
		// removed from the form.
		if(urlListSize ==1){
			btnUrlDelete.setVisibility(View.GONE);
		}else{
			btnUrlDelete.setVisibility(View.VISIBLE);
		}
		if (database == null)
			database = new SettingDatabase(baseActivity);
		
		// Read after the form is filled; getConnectionInfo consumes it on save.
		editUrlId = database.getConnectionInfoId(templateItem);
	}
		
	/**
	 * Loads the list here rather than in onCreateView; the success callback needs adapter and
	 * listView, which exist by now.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initData();
		setInputMethod();
	}
	
	/**
	 * The keyboard state is toggled once more as the view goes away.
	 */
	@Override
	public void onDestroyView() {
		setInputMethod();
		super.onDestroyView();
	}
	
	/**
	 * toggleSoftInput flips the keyboard's current state rather than setting it, and only when the
	 * input method manager reports itself active.
	 */
	private void setInputMethod() {
		InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Acts only when a button becomes checked; the radio that is being unchecked at the same time
	 * is ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (isChecked)
			setSettingEnable(buttonView.getId());
		
	}
	
	/**
	 * Builds a record from the form. An empty port falls back to the port hint string for the
	 * chosen type. A delete (isDelete true) always gets "new" and leaves editUrlId untouched;
	 * otherwise edit mode gets "edit" plus the stored id, and that id is then cleared.
	 */
	private MConnectionInfo getConnectionInfo(boolean isDelete) {
		MConnectionInfo m = new MConnectionInfo();
		if (rbSettingSafa.isChecked())
			m.setConnectType(1);
		else if (rbSettingUn.isChecked())
			m.setConnectType(0);
		
		String url = etSettingSafaAdd.getText().toString();
		String port = etSettingSafaPort.getText().toString();
		// Example: with the secure tab checked and an empty port field, the port becomes the
		// et_hit_setting_prot_safa string.
		if (port == null || "".equals(port)) {
			if (rbSettingSafa.isChecked())
				port = getString(R.string.et_hit_setting_prot_safa);
			else
				port = getString(R.string.et_hit_setting_prot_un);
		}
		m.setUrl(url);
		m.setPort(port);
		m.setHasStart(1);
		m.setExpandFild(etSettingDes.getText().toString());
		
		if (isEdit && !isDelete) {
			m.setExpandFild1("edit");
			m.setExpandFild2(editUrlId);
			editUrlId = "";
		}
		else {
			m.setExpandFild1("new");
		}
		return m;
	}
	
	/**
	 * Loads all connections asynchronously and refills the adapter; in add or edit mode it also
	 * fills the form from each entry whose hasStart is 1, so the last started entry is the one
	 * left in the form.
	 */
	private void initData() {
		
		MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(SettingBiz.class, "getConnectionInfo", null);
		// The application context is the only argument passed to SettingBiz.getConnectionInfo.
		Object[] loginParms = { getActivity().getApplicationContext() };
		((BaseActivity) getActivity()).execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<List<MConnectionInfo>>(getActivity()) {
			@Override
			public void sucess(List<MConnectionInfo> connInfos) {
				
				firstConnInfoList = connInfos;
				urlListSize = connInfos.size();
				adapter.clear();
				adapter.addListData(connInfos);
				listView.setAdapter(adapter);
				
				if (isEdit || isAddUrl) {
					for (MConnectionInfo info : connInfos) {
						if (info.getHasStart() == 1) {
							// Only the first started entry seen after creation is captured,
							// because isFirst is never reset.
							if (isFirst) {
								firstSelectedConn = info;
								isFirst = false;
							}
							if (isEdit)
								lastEditInfo = info;
							
							switch (info.getConnectType()) {
								case 0:
									rbSettingUn.setChecked(true);
									break;
								case 1:
									rbSettingSafa.setChecked(true);
									break;
							}
							etSettingSafaAdd.setText(info.getUrl());
							etSettingSafaPort.setText(info.getPort());
							etSettingDes.setText(info.getExpandFild());
						}
					}
					// Both mode flags are cleared after any reload, so Save only writes directly
					// again once add or edit mode is re-entered.
					isEdit = false;
					isAddUrl = false;
				}
			}
		});
	}
	
	/**
	 * Sets the port hint for the checked radio, enables both fields, focuses the address with the
	 * cursor at its end, and then refreshes btnSavee.
	 */
	private void setSettingEnable(int id) {
		
		switch (id) {
			case R.id.rb_setting_un:
				etSettingSafaPort.setHint(getString(R.string.et_hit_setting_prot_un));
				break;
			case R.id.rb_setting_safa:
				etSettingSafaPort.setHint(getString(R.string.et_hit_setting_prot_safa));
				break;
		}
		etSettingSafaAdd.setEnabled(true);
		etSettingSafaPort.setEnabled(true);
		etSettingSafaAdd.requestFocus();
		etSettingSafaAdd.setSelection(etSettingSafaAdd.getText().length());
		
		setEnabledBtnSave();
		
	}
	
	/**
	 * btnSavee is enabled only when a radio is checked and the trimmed address is non-empty; an
	 * address of only spaces disables it.
	 */
	private void setEnabledBtnSave() {
		if (rbSettingUn.isChecked() || rbSettingSafa.isChecked()) {
			Editable s = etSettingSafaAdd.getText();
			if (s != null && !"".equals(s.toString().trim())) {
				btnSavee.setEnabled(true);
			}
			else {
				btnSavee.setEnabled(false);
			}
		}
		else {
			btnSavee.setEnabled(false);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Tracks the address field only; it enables btnSavee by the trimmed length, without checking
	 * the radios.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s == null) {
			btnSavee.setEnabled(false);
		}
		else {
			int icount = s.toString().trim().length();
			if (icount == 0) {
				btnSavee.setEnabled(false);
			}
			else {
				btnSavee.setEnabled(true);
			}
		}
	}
	
	/**
	 * A click first passes through the if/else chain below and then through the id switch at the
	 * end, which handles delete and add.
	 */
	@Override
	public void onClick(View view) {
		if (view == btnSave || view == btnSavee) {
			if (etSettingSafaAdd.getText().toString().equals("")) {
				baseActivity.sendNotifacationBroad(getString(R.string.Login_Set_Server_Url));
			}
			else if (etSettingDes.getText().length() > 15) {
				baseActivity.sendNotifacationBroad(getString(R.string.Login_Set_Server_Des));
			}
			else {
				// Saving does nothing while only the VPN area is visible.
				if (!vpnAreaView.isShown() || listAreView.isShown()) {
					if (isAddUrl || isEdit) {
						MConnectionInfo connInfo = getConnectionInfo(false);
						// If both flags are set, the later "edit" mark overwrites "add".
						if (isAddUrl)
							connInfo.setServiceMarkValue("add");
						
						if (isEdit)
							connInfo.setServiceMarkValue("edit");
						
						connInfo.setHasStart(1);
						database.setConnectionInfo(connInfo);
						back2ListView();
					}
					else
						setConnectionUrl();
				}
			}
		}
		else if (barReturn != null && view == barReturn && !isListView) {
			back2ListView();
		}
		else if (view == imgBack && isListView) {
			if (vpnAreaView.isShown()) {
				listAreView.setVisibility(View.VISIBLE);
				vpnAreaView.setVisibility(View.GONE);
			}
			else {
				if (firstSelectedConn != null) {
					if (isAddUrl) {
						if (lastEditInfo != null) {
							lastEditInfo = null;
						}
					}
					updateConInfo(firstSelectedConn, true);
				}
				firstSelectedConn = null;
				
				if (((M1ApplicationContext) baseActivity.getApplication()).getBaseUrl() == null) {
					baseActivity.sendNotifacationBroad(getString(R.string.Login_Please_Set));
				}
				else {
					baseActivity.finish();
				}
			}
		}
		else if (view.getId() == R.id.btn_setting_server_list_vpn) {
			listAreView.setVisibility(View.GONE);
			vpnAreaView.setVisibility(View.VISIBLE);
			m1Bar.setHeadTextViewContent(this.getResources().getString(R.string.Login_Set_Server_vpnlogin));
		}
		else if (view.getId() == R.id.tv_setting_un) {
			mhandler.sendEmptyMessage(0);
			rbSettingUn.setChecked(true);
		}
		else if (view.getId() == R.id.tv_setting_safe) {
			mhandler.sendEmptyMessage(1);
			rbSettingSafa.setChecked(true);
		}
		
		// Runs for every click after the chain above, so the delete and add buttons are handled
		// here by id.
		switch (view.getId()) {
			case R.id.btn_setting_server_url_delete:
				// After confirmation, the record is rebuilt from the form with isDelete true; only
				// a deleteUrl result of 1 leads to afterDelete, and any other result does nothing
				// more.
				ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Confirm, "", getString(R.string.Login_Set_Server_DelTip) ,new ShowDifferentTypeDialog.DialogCallBack(){
					@Override
					public void dialogToDo(int whichButton) {
						switch (whichButton) {
						case DialogInterface.BUTTON_POSITIVE:
							MConnectionInfo info = getConnectionInfo(true);													
							int result = database.deleteUrl(info);
							if (result == 1)
								afterDelete(info);
							break;
						default:
							break;
						}
					}					
				});
				break;
			case R.id.btn_setting_server_list_add:
				setAddUrlView();
				break;
		}
	}
	
	/**
	 * Saves the form through SettingBiz asynchronously. The record is stored in
	 * CurrentConnectionInfo so that callbacks belonging to an older request can tell they are
	 * stale and return early.
	 */
	private void setConnectionUrl() {
		final MConnectionInfo connextionInfo = getConnectionInfo(false);
		CurrentConnectionInfo = connextionInfo;
		Object[] loginParms = { connextionInfo, getActivity() };
		MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(SettingBiz.class, "setConnectionInfo", null);
		((BaseActivity) getActivity()).execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<Boolean>(getActivity()) {
			@Override
			public void onPreExecute() {
				CMPLog.i("LoginSetting", "onPreExecute" + connextionInfo.getUrl());
				// The cancel button only dismisses the dialog; the request itself is not stopped
				// here.
				wd = new WaitDialog(getActivity())
				.setContext(getResources().getString(R.string.Login_Loading))
				.setCancelBtn(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, getResources().getString(R.string.Login_Cancel));
				wd.show();
			}
			
			@Override
			public void sucess(Boolean success) {
				if (success == null)
					return;
				
				// 仅处理与当前连接信息一致的请求结果
				if ((CurrentConnectionInfo != null) && (!CurrentConnectionInfo.getUrl().equals(connextionInfo.getUrl()) || !CurrentConnectionInfo.getPort().equals(connextionInfo.getPort()))) {
					return;
				}
				// 更新服务器信息
				UpdatedVersion update = (UpdatedVersion) M1ApplicationContext.getInstance().getM1Service("updataversion");
				update.updateServerInfo(null);
				
				if (success) {
					// In add or edit mode a success returns to the list; otherwise the activity is
					// finished and a success prompt is broadcast.
					if (isEdit || isAddUrl) {
						back2ListView();
						isAddUrl = false;
						isEdit = false;
					}
					else {
						baseActivity.finish();
						sendNotifacationBroad(getResources().getString(R.string.Login_Set_Server_Successfully));
					}
					firstSelectedConn = null;
				}
				else
					sendNotifacationBroad(getResources().getString(R.string.Login_Set_Server_Failed));
			}
			
			@Override
			public void onPostExecute() {
				CMPLog.i("LoginSetting", "onPostExecute" + connextionInfo.getUrl());
				if (wd != null && wd.isShowing()) {
					wd.dismiss();
				}
			}
			
			@Override
			public void error(M1Exception e) {
				CMPLog.i("LoginSetting", "error" + connextionInfo.getUrl() + e.getMessage());
				// getActivity returns null once the fragment is detached, and the error is then
				// dropped.
				if (getActivity() == null)
					return;
				
				// 仅处理与当前连接信息一致的请求结果
				if ((CurrentConnectionInfo != null) && (!CurrentConnectionInfo.getUrl().equals(connextionInfo.getUrl()) || !CurrentConnectionInfo.getPort().equals(connextionInfo.getPort()))) {
					return;
				}
				
				// The message is always broadcast; error code 10001 shows that message to the
				// user, and every other code shows the generic failure text.
				ThirdTransferActivity.sendM1ServicesBroadCast(e.getMessage(), getActivity());
				if (e.getErrorCode() == 10001) {
					sendNotifacationBroad(e.getMessage());
				}
				else {
					sendNotifacationBroad(getResources().getString(R.string.Login_Set_Server_Failed));
				}
			}
		});
	}
	
	/**
	 * 返回到列表式界面进行处理
	 */
	private void back2ListView() {
		
		
		// Hides the keyboard through the focused view's window token, shows the list, recomputes
		// hasMulUrl, rebuilds the bar's left icon and reloads the data.
		InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);   
        //如果软键盘已经显示，则隐藏
        View currentFocus = baseActivity.getCurrentFocus();
       if (currentFocus != null) {
           imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
       }
		listAreView.setVisibility(View.VISIBLE);
		isListView = true;
		if (database.getUrlCount() > 1)
			hasMulUrl = true;
		else
			hasMulUrl = false;
		urlAreaView.setVisibility(View.GONE);
		m1Bar.setHeadTextViewContent(getString(R.string.Menu_Setting));
		m1Bar.cleanLeftView();
		btnSave.setVisibility(View.VISIBLE);
		imgBack.setVisibility(View.VISIBLE);
		if (barReturn != null)
			barReturn.setVisibility(View.GONE);
		// cleanLeftView removed the earlier icons, so a fresh imgBack is added and wired again;
		// onClick compares clicks against this field.
		imgBack = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		imgBack.setOnClickListener(this);
		
		initData();
	}
	
	/**
	 * On every pause the first started entry is written back as "new", and the activity is then
	 * finished whenever a base URL exists, so this screen does not stay open behind others.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (firstSelectedConn != null) {
			if (lastEditInfo != null) {
				lastEditInfo = null;
			}
			updateConInfo(firstSelectedConn, true);
		}
		
		if (((M1ApplicationContext) baseActivity.getApplication()).getBaseUrl() == null)
			baseActivity.sendNotifacationBroad(getString(R.string.Login_Please_Set));
		else {
			baseActivity.finish();
		}
		
	}
	
	/**
	 * 删除地址后更新当前选中的连接
	 */
	private void afterDelete(MConnectionInfo info) {
		// If the deleted address was the selected one, selection falls back to the first other entry
		// of the list from the last load. Otherwise the current selection is written again.
		if (firstSelectedConn != null && firstSelectedConn.getUrl().equals(info.getUrl())) {
			// Example: the last load was [A, B] and A (same URL and port) was deleted, so B
			// becomes the selection; if the list was [B, A], B is taken directly.
			MConnectionInfo next = firstConnInfoList.get(0);
			if (next.getUrl().equals(info.getUrl()) && next.getPort().equals(info.getPort()) && firstConnInfoList.size() > 1)
				next = firstConnInfoList.get(1);
			firstSelectedConn = next;
			// Marks the replacement as started and, since isPause is false, reloads the list.
			updateConInfo(next, false);
		}
		else if (firstSelectedConn != null) {
			// 此种情况下只需要更新本地库即可！
			updateConInfo(firstSelectedConn, false);
		}
		else {
			// With nothing selected, only the list is reloaded.
			back2ListView();
		}
	}
	
	/**
	 * Latest record submitted through setConnectionUrl; the callbacks compare it against their own
	 * record by URL and port.
	 */
	private MConnectionInfo CurrentConnectionInfo;
	
	/**
	 * Binds each connection to a row: the checkbox mirrors hasStart, the text shows "url : port
	 * [type]", the edit icon opens setEditView, and tapping the row makes that entry the started
	 * one.
	 */
	class ConnectionInfoAdapter extends ArrayListAdapter<MConnectionInfo> {
		public ConnectionInfoAdapter(Context context) {
			super(context);
		}
		
		public ConnectionInfoAdapter(Context context, List<MConnectionInfo> infoList) {
			super(context, infoList);
		}
		
		class ViewNameHolder {
			public TextView url;
			public TextView des;
			public CheckBox check;
			public ImageView checkDetail;
			public LinearLayout listItem;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewNameHolder holder;
			// New rows get a holder stored as the tag; recycled rows reuse it.
			if (row == null) {
				row = mInflater.inflate(R.layout.view_setting_server_listitem, parent, false);
				holder = new ViewNameHolder();
				holder.check = (CheckBox) row.findViewById(R.id.cb_setting_server_listitem_check);
				holder.checkDetail = (ImageView) row.findViewById(R.id.iv_setting_server_listitem_edit);
				holder.des = (TextView) row.findViewById(R.id.tv_setting_server_listitem_des);
				holder.listItem = (LinearLayout) row.findViewById(R.id.ll_setting_server_listitem);
				holder.url = (TextView) row.findViewById(R.id.tv_setting_server_listitem_url);
				row.setTag(holder);
			}
			else {
				holder = (ViewNameHolder) row.getTag();
				// A recycled row without a holder is returned unchanged.
				if (holder == null) {
					return row;
				}
			}
			
			final MConnectionInfo connInfo = getItem(position);
			int isStart = connInfo.getHasStart();
			// A hasStart value other than 0 or 1 leaves the checkbox as it was on the recycled
			// row.
			switch (isStart) {
				case 0:
					holder.check.setChecked(false);
					break;
				case 1:
					holder.check.setChecked(true);
					break;
			}

			String type = "";
			// An unknown connect type leaves the label empty, e.g. "host : 8080 []".
			switch (connInfo.getConnectType()) {
				case 0:
					type = getString(R.string.Login_Normal);
					break;
				case 1:
					type = getString(R.string.Login_Safe);
					break;
			}
			holder.url.setText(connInfo.getUrl() + " : " + connInfo.getPort() + " [" + type + "]");
			
			String desStr = connInfo.getExpandFild();
			// The description line is hidden when the description is null or empty.
			if (desStr != null && !desStr.equals("")) {
				holder.des.setText("\u5907\u6ce8    " + desStr);
				holder.des.setVisibility(View.VISIBLE);
			} else {
				holder.des.setVisibility(View.GONE);
			}
			// Listeners are set on every bind so that they capture this position's connInfo rather
			// than the item the row showed before.
			holder.checkDetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					setEditView(connInfo);
				}
			});
			holder.listItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					updateConInfo(connInfo,false);
				}
			});
			
			return row;
		}
	}
	
	/**
	 * Swaps the background of whichever form field gains or loses focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			v.setBackgroundResource(R.drawable.ic_login_setting_input_focused);
		} else {
			v.setBackgroundResource(R.drawable.ic_login_setting_input_default);
		}
	}
}
