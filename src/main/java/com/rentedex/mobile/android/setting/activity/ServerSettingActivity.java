/*
 * Lets the user choose a normal (type 1) or secure (type 2) connection, enter a server address and
 * port, and check them against the server before saving. onCreate fills both field pairs from the
 * stored configuration and from stored rows with the same service mark. The OK button reads the
 * checked mode's fields, applies a default port and calls isValidURL, which builds a request URL
 * and runs profile.getOAProfile. On an A6 or A8 profile the success callback saves the
 * configuration, clears cached configuration and URLs, and finishes. handlerError and release
 * restore the mode selector through setResult. The fields url and port carry the input from the
 * click handler into that callback.
 */
package com.rentedex.mobile.android.setting.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.rentedex.mobile.android.HomeActivity;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.RentedexApplication;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.serviceMark.utils.SerivceMarkDatabaseHelpere;
import com.rentedex.mobile.android.connection.entity.RentedexServerConfiguration;
import com.rentedex.mobile.android.service.SAOAProfileService;
import com.rentedex.mobile.android.service.SAServerConfigurationService;
import com.rentedex.mobile.android.setting.data.SessionProfilePreference;
import com.rentedex.mobile.android.setting.data.SettingDbAdapter;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexOAProfile;

import java.util.List;

/**
 * 设置界面
 */
public class ServerSettingActivity extends SABaseActivity {
    private SettingDbAdapter db = null;

    SAOAProfileService profile = null;

    SAServerConfigurationService configService;

    /**
     * Stays true only when onCreate finds no stored configuration. While true, the cancel button
     * and the back key ask for confirmation before closing.
     */
    private boolean isFristSetting = true;

    /**
     * Full check URL built by isValidURL and passed to the profile request.
     */
    String urlTemp_A8 = null;

    /**
     * The url and port fields are set on each OK click and read later by the success callback. So
     * they must not change between the click and the callback.
     */
    String url = null;

    String port = null;

    /**
     * Holds the latest dialog from getProgressDialogForSetting, so setResult can cancel the one
     * currently shown.
     */
    private ProgressDialog dialog = null;
    
    /**
     * The running profile request, kept so the progress dialog's cancel button and back key can
     * cancel it.
     */
    AbsAsyncTask<?, ?, ?> settingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_setting);
        db = new SettingDbAdapter(this);
        profile = SAOAProfileService.getInstance();
        configService = SAServerConfigurationService.getInstance(this);

        setButtonOnClick(R.id.btn_service_setting_ok, getDefaultViewOnClickListenter());
        setButtonOnClick(R.id.btn_service_setting_cons, getDefaultViewOnClickListenter());

        // The two listeners only react to a button becoming checked. Switching modes enables that
        // mode's field pair and disables the other.
        RadioButton rd_normal = (RadioButton)findViewById(R.id.rd_normal);
        rd_normal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setSettingEnable(R.id.rd_normal);
                }
            }
        });
        RadioButton rd_safa = (RadioButton)findViewById(R.id.rd_safa);
        rd_safa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setSettingEnable(R.id.rd_safa);
                }
            }
        });
        RentedexServerConfiguration config = getConfiguration();
        // With no stored configuration the screen opens in normal mode with empty fields.
        if (config == null) {
            redioIsClicked(R.id.rd_normal);
            setSettingEnable(R.id.rd_normal);
        }
        else {
            isFristSetting = false;
            // Type 1 fills the normal fields (the _p ids) and type 2 fills the secure ones. Any
            // other type leaves both pairs empty but still counts as a stored setting.
            if (config.getConnectType() == 1) {
                setEditText(R.id.et_service_setting_url_p, config.getUrl());
                setEditText(R.id.et_service_setting_port_p, config.getPort() + "");
                redioIsClicked(R.id.rd_normal);
                setSettingEnable(R.id.rd_normal);
            }
            else if (config.getConnectType() == 2) {
                setEditText(R.id.et_service_setting_url, config.getUrl());
                setEditText(R.id.et_service_setting_port, config.getPort() + "");
                redioIsClicked(R.id.rd_safa);
                setSettingEnable(R.id.rd_safa);
            }
            // Looks up other stored rows with the same service mark. The first row of the opposite
            // type fills the other field pair, so both modes show an address. Example: a stored
            // type-1 config whose mark also has a type-2 row puts that row's url and port into the
            // secure fields. The return only skips later rows, since nothing follows the loop.
            String[] p = {config.getServiceMark()};
            List<RentedexServerConfiguration> list = db.selectItemByMark(p);
            if (list != null) {
                for (RentedexServerConfiguration item : list) {
                    if (config.getConnectType() == 1) {
                        if (item.getConnectType() == 2) {
                            setEditText(R.id.et_service_setting_url, item.getUrl());
                            setEditText(R.id.et_service_setting_port, item.getPort() + "");
                            return;
                        }
                    }
                    else {
                        if (item.getConnectType() == 1) {
                            setEditText(R.id.et_service_setting_url_p, item.getUrl());
                            setEditText(R.id.et_service_setting_port_p, item.getPort() + "");
                            return;
                        }
                    }
                }
            }
        }
    }
    
    @Override
	public void defaultViewOnClickEvent(int idb, View v,
			View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(idb, v, aListener);
        switch (idb) {
		case R.id.btn_service_setting_ok:
            // Secure mode reads the secure fields and defaults an empty port to 9943. Normal mode
            // reads the _p fields and defaults to 9999.
            int connectType = 1;
            if (redioIsClick(R.id.rd_safa)) {
                connectType = 2;
                url = getEditTextString(R.id.et_service_setting_url);
                port = getEditTextString(R.id.et_service_setting_port);
                if (port == null || "".equals(port)) {
                    port = "9943";
                }
            }
            else if (redioIsClick(R.id.rd_normal)) {
                connectType = 1;
                url = getEditTextString(R.id.et_service_setting_url_p);
                port = getEditTextString(R.id.et_service_setting_port_p);
                if (port == null || "".equals(port)) {
                    port = "9999";
                }
            }
            // getEditTextString returns null for an empty field, so this catches an empty address.
            // The second check after trim catches one made only of spaces.
            if (url == null) {
                ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示",
                        getStringFromResources(R.string.setting_emptyUrl), null);
                return;
            }
            url = url.trim();
            if (url == null || "".equals(url)) {
                ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示",
                        getStringFromResources(R.string.setting_emptyUrl), null);
                return;
            }
            // The check and save run asynchronously, so the click handler returns at once.
            isValidURL(connectType);
            break;
		case R.id.btn_service_setting_cons:
            // Before any setting has been saved, leaving goes through a confirm dialog whose
            // callback finishes the activity.
            if (isFristSetting) {
                ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Confirm, "提示",
                        "设置的url为空，确定退出？", new ShowDifferentTypeDialog.DialogCallBack() {
                            @Override
                            public void dialogToDo(int whichButton) {
                                finish();
                            }
                        });
                return;
            }
            else {
                finish();
            }
			break;
		default:
			break;
		}
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing on this screen.
        return false;
    }
    
    public int getLevel() {
        return 2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFristSetting) {
                ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Confirm, "提示",
                        "设置的url为空，确定退出？", new ShowDifferentTypeDialog.DialogCallBack() {
                            @Override
                            public void dialogToDo(int whichButton) {
                                finish();
                            }
                        });
                return true;
            }
            else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns null instead of an empty string, which is what the url and port checks rely on.
     */
    private String getEditTextString(int id) {
        EditText et = (EditText)findViewById(id);
        String ets = et.getText().toString();
        if (ets == null || ets.equals("")) {
            et.setFocusable(true);
            return null;
        }
        return ets;
    }

    /**
     * 设置中判断输入的url是否是可以连接的正确的url
     * 
     * @param connectType
     */
    private void isValidURL(final int connectType) {
        // 是否是https
        if (connectType == 2) {
            urlTemp_A8 = getString(R.string.connection_type_https);
        }
        else {
            urlTemp_A8 = getString(R.string.connection_type_http);
        }

        // Example: with url "h" and port "9999" in normal mode, the result is the http prefix
        // resource + "h:9999" + connection_url + "?serviceProcess=A6A8_Common" + connection_data.
        urlTemp_A8 += (url + ":" + port + getString(R.string.connection_url) + "?"
                + ("serviceProcess=A6A8_Common") + getString(R.string.connection_data));
        
        // 隐藏设置类型  
        findViewById(R.id.rg_setting).setVisibility(View.GONE);
        
        // The mode selector is hidden just before this request and shown again by setResult from
        // handlerError or release.
        settingTask = profile.getOAProfile(new AbsSADataProccessHandler<Void, Void, RentedexOAProfile>(ctx,urlTemp_A8, getSessionHandler()){
			@Override
			public void onSuccess(RentedexOAProfile data) {
				// Only a profile whose product tag is exactly "A6" or "A8" is saved. Any other
				// result leaves the stored configuration unchanged.
				if (data != null
                        && data.getProductTags() != null
                        && ("A6".equals(data.getProductTags()) || "A8"
                                .equals(data.getProductTags()))) {
                    SerivceMarkDatabaseHelpere markHelper = new SerivceMarkDatabaseHelpere(ServerSettingActivity.this);
                    // 将id和ServerIdentifier 之间的对应关系保存到数据库
                    markHelper.insertItem(data);
                    RentedexServerConfiguration config = new RentedexServerConfiguration();
                    config.setConnectType(connectType);
                    config.setUrl(ServerSettingActivity.this.url);
                    // The port must be a decimal number here. Long.parseLong throws
                    // NumberFormatException for anything else.
                    config.setPort(Long.parseLong(ServerSettingActivity.this.port));
                    setProductVersionToSession(data.getProductVersion());
                    config.setServiceMark(data.getServerIdentifier());
                    config.setServerType(data.getProductTags());
                    config.setProFileType(data.getProFileType());
                    // State 2 marks the saved row.
                    config.setState(2);
                    // 判断是更新还是添加
                    String[] p = {data.getServerIdentifier(), connectType + ""};
                    // A row with the same server identifier and connection type is updated in
                    // place; -1 means none exists, so a new row is inserted. Both branches run
                    // updataAllStataToUnenble first, then write the row carrying state 2.
                    int idt = db.selectItemByMark_Client(p);
                    if (idt != -1) {
                        // 更新
                        db.updataAllStataToUnenble();
                        String[] ids = {idt + ""};
                        db.updataById(ids, config);
                    }
                    else {
                        db.updataAllStataToUnenble();
                        db.insert(config);
                    }
                    // Clears the configuration service and the application's URLs, so later
                    // requests use the new server. HomeActivity.isUpdata tells the home screen to
                    // refresh.
                    configService.cleanConfiguration();
                    // 清空所有要重新调取
                    RentedexApplication app = (RentedexApplication)ServerSettingActivity.this.getApplication();
                    app.clearURL();
					
                    HomeActivity.isUpdata = true;
                    
                    SessionProfilePreference.getInstans(ServerSettingActivity.this).setServiceVision(data.getProductVersion());
                    finish();
                }
			}

			@Override
			public void onPreExecute() {
				getProgressDialogForSetting().show();
			}
			
			@Override
			public void handlerError(OAInterfaceException e){
				// A failed check shows a prompt, then setResult closes the progress dialog and
				// shows the mode selector again.
				ShowDifferentTypeDialog.createDialogByType(ServerSettingActivity.this,
						ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示",
						"设置失败", null);
				setResult();
			}
			
			@Override
			public void release(){
				// Also calls setResult here, so the selector returns after the request has been
				// released.
				super.release();
				setResult();
			}
			
		});
        
    }

    private void setProductVersionToSession(String productVersion) {
        // Stores the server's product version under the key "productVersion" in the private
        // preferences file "M1". commit writes it synchronously.
        SharedPreferences.Editor sharedata = ctx.getSharedPreferences("M1", MODE_PRIVATE).edit();
        sharedata.putString("productVersion", productVersion);
        sharedata.commit();
    }

    private void setResult() {
        // Runs after a failure or release. It closes the progress dialog if it is still up.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // 设置中判断输入的url是否是可以连接的正确的url,失败或者取消的时候
        if (redioIsClick(R.id.rd_normal)) {
            redioIsClicked(R.id.rd_normal);
            setSettingEnable(R.id.rd_normal);
        }
        else {
            redioIsClicked(R.id.rd_safa);
            setSettingEnable(R.id.rd_safa);
        }
        findViewById(R.id.rg_setting).setVisibility(View.VISIBLE);
    }

    private boolean redioIsClick(int id) {
        RadioButton rd = (RadioButton)findViewById(id);
        return rd.isChecked();
    }

    private void redioIsClicked(int id) {
        ((RadioButton)findViewById(id)).setChecked(true);
    }

    /**
     * Enables the address and port pair of the given mode, moves focus to its address, and
     * disables the other pair. Any other id changes nothing.
     */
    private void setSettingEnable(int id) {
        switch (id) {
            case R.id.rd_safa:
                findViewById(R.id.et_service_setting_port).setEnabled(true);
                findViewById(R.id.et_service_setting_url).setEnabled(true);
                findViewById(R.id.et_service_setting_url).requestFocus();
                findViewById(R.id.et_service_setting_port_p).setEnabled(false);
                findViewById(R.id.et_service_setting_url_p).setEnabled(false);
                break;
            case R.id.rd_normal:
                findViewById(R.id.et_service_setting_port_p).setEnabled(true);
                findViewById(R.id.et_service_setting_url_p).setEnabled(true);
                findViewById(R.id.et_service_setting_url_p).requestFocus();
                findViewById(R.id.et_service_setting_port).setEnabled(false);
                findViewById(R.id.et_service_setting_url).setEnabled(false);
                break;
        }
    }
    
    public ProgressDialog getProgressDialogForSetting() {
        // A new dialog is built on each check and replaces the field, so setResult always targets
        // the latest one.
        dialog = new ProgressDialog(this);
        dialog.setMessage("地址检查中...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setTitle("提示");
        // Cancel and back both cancel the request with interruption. The key listener returns
        // false, so the cancelable dialog still closes on back as usual.
        dialog.setButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(settingTask != null){
                    settingTask.cancel(true);
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(settingTask != null){
                        settingTask.cancel(true);
                    }
                    return false;
                }
                return false;
            }
        });
		return dialog;
    }
}
