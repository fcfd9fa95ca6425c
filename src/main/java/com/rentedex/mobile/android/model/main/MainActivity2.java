/*
 * Runs the app's main screen, where a bottom menu picks which fragment page a ViewFlipper shows,
 * and routes launch intents, notification taps and scan results to other screens. onCreate starts
 * the offline contact service, third-party push registration, skin checking and server requests
 * for background menus, the signature key and push prompt settings. It then either hands the
 * intent to ThirdTransferActivity and finishes, or builds the layout, selects the account's
 * default tab and posts processExtraData. Push registration relies on three static token fields in
 * M1ApplicationContext: each init method blanks its token, a polling thread waits until none is
 * blank, then the handler registers the token with the server.
 */
package com.rentedex.mobile.android.model.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.rentedex.apps.m1.barcode.vo.MBarcodeResult;
import com.rentedex.apps.m1.bg.vo.MBGMenu;
import com.rentedex.apps.m1.calendar.vo.sync.MCalendarSyncConfig;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.message.vo.pushconfig.MMessageConfig;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.barcode.MBarcodeBiz;
import com.rentedex.mobile.android.biz.bg.MBGBiz;
import com.rentedex.mobile.android.biz.form.FormAjaxBiz;
import com.rentedex.mobile.android.biz.message.MessageBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.entity.ScanBusinessEntity;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadScanResultUtile;
import com.rentedex.mobile.android.model.carlendar.utils.CalendarSycnRT;
import com.rentedex.mobile.android.model.carlendar.utils.RequestForCalendar;
import com.rentedex.mobile.android.model.cmp_new.component.portal.utile.MOpensShortcutUtile;
import com.rentedex.mobile.android.model.common.androidpn.client.Notifier;
import com.rentedex.mobile.android.model.common.androidpn.client.utils.MessagePushRequest;
import com.rentedex.mobile.android.model.common.baidupush.CMPHuaweiConnectManager;
import com.rentedex.mobile.android.model.common.baidupush.Utils;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.scan.VCardScanDetailActivity;
import com.rentedex.mobile.android.model.common.selector.offline.service.OffContactService;
import com.rentedex.mobile.android.model.common.skin.SkinCheckDownload;
import com.rentedex.mobile.android.model.common.skin.SkinUtils;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.M1MobclickAgent;
import com.rentedex.mobile.android.model.common.utils.ThirdTransferActivity;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.main.adapter.MainPagerAdapter;
import com.rentedex.mobile.android.model.main.fragment.KuaijieFragmentDialog;
import com.rentedex.mobile.android.model.main.view.ButtomMeunView;
import com.rentedex.mobile.android.model.notification.ShowNotificationActivity;
import com.rentedex.mobile.android.model.webview.WebviewActivity;
import com.rentedex.mobile.android.provider_local.utile.M1SharedPreferencesUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity2 extends ActionBarBaseActivity implements View.OnClickListener,
		ButtomMeunView.OnItemClickListener {

	/**
	 * Action bar from getM1Bar; setActionBar turns its main left view into the entry that opens
	 * the settings module.
	 */
	private M1ActionBar m1ActionBar;
	/**
	 * Child index i of this flipper is the page for listEntity.get(i), so the list order and the
	 * layout's child order must match.
	 */
	private ViewFlipper vf;
	private View viewMenuMessage;
	private View viewPersonMes;

	private ButtomMeunView buttomMenuView;
	/**
	 * Tab entities from getMainViewEntityList, shared by the bottom menu and the adapter; a tab's
	 * position is its page index.
	 */
	private List<Entity> listEntity;
	/**
	 * Tab chosen at startup or by intent routing; onCreate only works out a default while this is
	 * still null.
	 */
	private Entity defShowEntity = null;

	private MainPagerAdapter mainpageAdapter;

	/**
	 * Set on the first calendar config request and never cleared, so onResume asks the server at
	 * most once per activity instance.
	 */
	private boolean sycnFlag;

	/**
	 * Intent extra key that marks a shortcut launch; processExtraData treats it as a shortcut only
	 * when NOTIFICATION_ID is absent.
	 */
	public static final String C_sMainAction = "action";

	/**
	 * Fragment now on screen, set by onClickButtonItem; it receives forwarded refresh requests and
	 * activity results.
	 */
	private Fragment currFragment;

	/**
	 * Receives what == 1 from the polling thread in initPush and does the server registration on
	 * the looper this handler was created on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {

			if (msg.what == 1) {
				MOrgMember me = ((M1ApplicationContext) getApplication()).getCurrMember();
				// An empty token means that channel is still registering; "default" means it is
				// unused or was given up on. All three must be non-empty and a current member must
				// exist before registering.
				if (!"".equals(M1ApplicationContext.baiduToken) && me != null && !"".equals(M1ApplicationContext.huaWeiToken)
						&& !"".equals(M1ApplicationContext.xiaoMiToken)) {
					CMPLog.i("allPush", "进来了，开始注册三种推送方式baiduToken=" + M1ApplicationContext.baiduToken
							+ "  huaWeiToken=" + M1ApplicationContext.huaWeiToken + "  xiaoMiToken="
							+ M1ApplicationContext.xiaoMiToken);
					Object mpMessagePush = M1ApplicationContext.getInstance().getLoginResult().getExtAttrs()
							.get("MPMessagePush");
					CMPLog.i("allPush", "mpMessagePush=" + mpMessagePush);
					// Without the MPMessagePush login attribute only the Baidu token is sent; with
					// it, MessagePushRequest.getToken() supplies the token.
					if (mpMessagePush == null) {
						MessagePushRequest.registerPushServiceByToken(me.getOrgID(), M1ApplicationContext.baiduToken,
								MainActivity2.this);
					} else {
						MessagePushRequest.registerPushServiceByToken(me.getOrgID(), MessagePushRequest.getToken(),
								MainActivity2.this);
					}
				}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service and the setup calls below run even when the intent is handed off and the
		// activity finishes without a layout.
		Intent intent = new Intent(MainActivity2.this, OffContactService.class);
		startService(intent);
		initPush();
		changeSkin();

		getBgMenuList();
		getPushConfig();
		CMPLog.i("mainDebug", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
		String contentParams = getIntent().getStringExtra("serviceParams");
		// When ThirdTransferActivity takes the serviceParams extra, no layout is set and the
		// activity closes at once.
		if (ThirdTransferActivity.isNeedTransfer(contentParams, this)) {
			finish();
		} else {
			setContentView(R.layout.activity_main2);
			viewMenuMessage = findViewById(R.id.iv_menu_message);
			viewMenuMessage.setVisibility(View.VISIBLE);
			viewMenuMessage.setOnClickListener(this);

			setActionBar();

			buttomMenuView = (ButtomMeunView) findViewById(R.id.bm_button_meun);
			buttomMenuView.setOnItemClickListener(this);
			vf = (ViewFlipper) findViewById(R.id.vp_main_content);
			listEntity = getMainViewEntityList();
			buttomMenuView.setMenuEntityList(listEntity);
			mainpageAdapter = new MainPagerAdapter(getSupportFragmentManager());
			mainpageAdapter.setMenuEntityList(listEntity);

			// Posting with a 1 ms delay runs processExtraData after onCreate returns, so a tab
			// chosen by the intent (for example the address book for type 7) replaces the default
			// selected below.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					processExtraData(getIntent());
				}
			}, 1);

			// Default tab: the first entity, unless the stored home page matches an entity type;
			// with no match or no stored value the first tab stays. Example: a stored "10003"
			// selects the All apps tab.
			if (defShowEntity == null) {
				// 获取当前登陆账号的默认首页
				long currID = ((M1ApplicationContext) getApplication()).getCurrMember().getOrgID();
				CMPLog.i("mainActivity2", "currId=" + currID);
				String currIcon = M1SharedPreferencesUtil.getDefHomePage(getActivity(), currID + "");

				List<Entity> listMenu = mainpageAdapter.getMenuEntityList();
				defShowEntity = listMenu.get(0);
				for (Entity item : listMenu) {
					// The type is compared as text because the home page preference holds a
					// string.
					if ((item.getType() + "").equals(currIcon)) {
						defShowEntity = item;
					}
				}

				onClickButtonItem(defShowEntity);
			}

			showNoticeDialog();
		}
	}

	/**
	 * 离线消息通知弹窗
	 */
	private void showNoticeDialog() {
		// The "first" key defaults to "first", so the dialog appears only until "next" is written;
		// it is written before the dialog shows, so the dialog appears once per install even if
		// never confirmed.
		SharedPreferences sp = getSharedPreferences("FIRST_INSTALL", MODE_PRIVATE);
		if ("first".equals(sp.getString("first", "first"))) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("first", "next");
			editor.apply();
			final com.rentedex.mobile.android.model.gesture.view.AlertDialog alertDialog = new com.rentedex.mobile.android.model.gesture.view.AlertDialog(
					this).builder();
			alertDialog.setGravity(Gravity.LEFT);
			alertDialog.setTitle("离线消息通知设置").setMsg("由于手机系统原因，导致部分手机无法及时收到新消息通知，为了提高接收率请您开启手机系统设置中自启动和关联启动\n"
					+ "1、华为手机：设置->权限管理->应用->找到移动协同->开启应用自启动、关联启动、悬浮窗、信任此应用\n" + "2、小米手机：设置->授权管理->自启动管理-找到移动协同->开启应用自启动\n" + "3、其他型号手机详见手机设备官网")
					.setPositiveButton("好的", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
			alertDialog.show();
		}
	}

	private void setActionBar() {
		m1ActionBar = getM1Bar();
		// Existing left views are cleared before the main left view is taken and made clickable
		// for onClick.
		m1ActionBar.cleanLeftView();
		viewPersonMes = m1ActionBar.getMainLeftView();
		viewPersonMes.setVisibility(View.VISIBLE);
		viewPersonMes.setOnClickListener(this);

	}

	private void initPush() {
		// 添加三种推送的判断
		boolean isNetworkAvailable = false;
		// A null active network info counts as no network, so push setup and the polling thread
		// are both skipped.
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null) {
			isNetworkAvailable = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		// 大于5.1.2并且有网络才进行第三方推送
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.2") > 0 && isNetworkAvailable) {
			// With no login result the method returns before starting any channel or the polling
			// thread.
			MLoginResult result = M1ApplicationContext.getInstance().getLoginResult();
			if (result == null) {
				return;
			}
			Object mpMessagePush = result.getExtAttrs().get("MPMessagePush");
			CMPLog.i("allPush", "mpMessagePush=" + mpMessagePush);
			// Without MPMessagePush only Baidu is used; the Huawei and Xiaomi tokens are set to
			// "default" so the poller does not wait for them.
			if (mpMessagePush == null) {
				initBaidu();
				M1ApplicationContext.huaWeiToken = "default";
				M1ApplicationContext.xiaoMiToken = "default";
			} else {
				// Per-account preferences (file named org ID + "push_options"); when is_setting is
				// true each channel starts only if its flag is on, otherwise its token is set to
				// "default".
				SharedPreferences preferences = getSharedPreferences(
						M1ApplicationContext.getInstance().getCurrMember().getOrgID() + "push_options",
						Context.MODE_PRIVATE);
				boolean isSetting = preferences.getBoolean("is_setting", false);
				if (isSetting) {
					if (preferences.getBoolean("huawei_push", false)) {
						initHuaWei();
					} else {
						M1ApplicationContext.huaWeiToken = "default";
					}
					if (preferences.getBoolean("xiaomi_push", false)) {
						initXiaoMi();
					} else {
						M1ApplicationContext.xiaoMiToken = "default";
					}
					if (preferences.getBoolean("baidu_push", false)) {
						initBaidu();
					} else {
						M1ApplicationContext.baiduToken = "default";
					}
				} else {
					// With no saved user choice all three channels start.
					initXiaoMi();
					initHuaWei();
					initBaidu();
				}

			}
		}

		// Polls every 2 seconds. Trace: checks 1 to 10 fail while a channel is blank, at count 10
		// (about 20 s) blanks become "default", so check 11 (about 22 s) passes and sends the
		// message; the loop stops after a passing check or when count exceeds 10.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.2") > 0 && isNetworkAvailable) {
			new Thread() {

				public void run() {
					boolean falg = true;
					int count = 0;
					while (falg) {
						SystemClock.sleep(2 * 1000);
						if (!"".equals(M1ApplicationContext.baiduToken) && !"".equals(M1ApplicationContext.huaWeiToken)
								&& !"".equals(M1ApplicationContext.xiaoMiToken)) {
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
							falg = false;
						}
						count++;
						CMPLog.i("allPush", "count=" + count);
						if (count > 9) {
							if ("".equals(M1ApplicationContext.baiduToken)) {
								M1ApplicationContext.baiduToken = "default";
							}
							if ("".equals(M1ApplicationContext.xiaoMiToken)) {
								M1ApplicationContext.xiaoMiToken = "default";
							}
							if ("".equals(M1ApplicationContext.huaWeiToken)) {
								M1ApplicationContext.huaWeiToken = "default";
							}
						}
						if (count > 10) {
							falg = false;
						}
					}
				}
			}.start();
		}
	}

	/**
	 * 初始化华为推送
	 */
	private void initHuaWei() {
		// Blanking the token first makes the poller wait until the Huawei connection fills it in.
		M1ApplicationContext.huaWeiToken = "";
		CMPHuaweiConnectManager connectManager = new CMPHuaweiConnectManager(this);
		connectManager.connect();
	}

	/**
	 * 初始化小米推送
	 */
	private void initXiaoMi() {
		// Blanking the token first makes the poller wait until Xiaomi registration fills it in.
		M1ApplicationContext.xiaoMiToken = "";
		MiPushClient.registerPush(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the notifier's message count each time the main screen returns to the foreground.
		Notifier.messageCount = 0;
		sycnCalendar();
		m1Bar.setAsyImage();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 设置新的intent给Activity
		setIntent(intent);
		// 获取跳转意图
		if (intent.hasExtra("type"))
			processExtraData(intent);
	}

	@Override
	public void onRefresh(int requestCode) {
		super.onRefresh(requestCode);
		// 通知当前显示的fragment刷新
		if (currFragment != null && (currFragment instanceof BaseFragment)) {
			((BaseFragment) currFragment).resultRefesh(requestCode);
		}

	}

	@Override
	public void setFinishOnTouchOutside(boolean finish) {
		super.setFinishOnTouchOutside(finish);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Result code -20000 is passed on to the caller and this activity finishes, but the result
		// is still forwarded to the current fragment below.
		if (arg1 == -20000) {
			this.setResult(-20000);
			this.finish();
		}
		// 转发给当前显示的fragment
		if (currFragment != null) {
			currFragment.onActivityResult(arg0, arg1, arg2);
		}
		// Request code 110 carries a scan in the "result" extra. vCard text goes to
		// VCardScanDetailActivity, text with both "content" and "codeType" goes to the business
		// decoder, and anything else is shown as plain text.
		if (arg0 == 110 && arg2 != null) {
			Bundle bundle = arg2.getExtras();
			if (bundle != null) {
				String scanResult = bundle.getString("result");
				if (scanResult == null || "".equals(scanResult)) {
					Toast.makeText(this, getString(R.string.scan_failed), Toast.LENGTH_SHORT).show();
				} else {
					if (scanResult.contains("BEGIN:VCARD") && scanResult.contains("END:VCARD")) {
						// ZXing's ResultParser works on the text alone, so the Result is built
						// with no raw bytes or points, and QR_CODE is only its format tag.
						com.google.zxing.Result result = new com.google.zxing.Result(scanResult, null, null,
								BarcodeFormat.QR_CODE);
						ParsedResult parsedResult = ResultParser.parseResult(result);
						// Only an address-book parse is shown; any other parse of vCard-looking
						// text leads to no action.
						if (parsedResult != null && parsedResult instanceof AddressBookParsedResult) {
							AddressBookParsedResult bookResult = (AddressBookParsedResult) parsedResult;
							Intent intent = new Intent();
							intent.setClass(getActivity(), VCardScanDetailActivity.class);
							intent.putExtra("names", bookResult.getNames());
							intent.putExtra("nicknames", bookResult.getNicknames());
							intent.putExtra("pronunciation", bookResult.getPronunciation());
							intent.putExtra("phoneNumbers", bookResult.getPhoneNumbers());
							intent.putExtra("phoneTypes", bookResult.getPhoneTypes());
							intent.putExtra("emails", bookResult.getEmails());
							intent.putExtra("emailTypes", bookResult.getEmailTypes());
							intent.putExtra("instantMessenger", bookResult.getInstantMessenger());
							intent.putExtra("addresses", bookResult.getAddresses());
							intent.putExtra("addressTypes", bookResult.getAddressTypes());
							intent.putExtra("note", bookResult.getNote());
							intent.putExtra("org", bookResult.getOrg());
							intent.putExtra("birthday", bookResult.getBirthday());
							intent.putExtra("title", bookResult.getTitle());
							intent.putExtra("urls", bookResult.getURLs());
							intent.putExtra("geo", bookResult.getGeo());
							startActivityForResult(intent, 1);
						}
					} else if (scanResult.contains("content") && scanResult.contains("codeType")) {
						// 包含 content 和 codeType 时按业务数据二维码处理
						getScanResult(scanResult);

					} else {
						showTipDialog(scanResult);

					}
				}
			}
		}
	}

	@Override
	public void onItemClick(Entity entity, View view, int position) {
		onClickButtonItem(entity);
	}

	@Override
	public void onNewItemClick(View v) {
		KuaijieFragmentDialog fragment = KuaijieFragmentDialog.newInstance();
		fragment.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public void onClick(View v) {
		if (v == viewMenuMessage) {
			// 上报“移动门户消息列表”进入次数的统计
			M1MobclickAgent.onModelEvent(this, "Modelkey", "notification");

			Intent intent = new Intent(this, ShowNotificationActivity.class);
			startActivity(intent);
		} else if (v == viewPersonMes) {
			// The settings module is opened by passing a bare entity of the setup type, as JSON in
			// "s_entity", to CommonActivity; on a serialization error the activity still starts
			// without that extra.
			Entity settingEntity = new Entity();
			settingEntity.setType(MPrivilegeConstant.C_iMPrivilegeMenu_SetUp);
			Intent intent = new Intent(this, CommonActivity.class);
			// 转成json传递
			try {
				String entityStr = JSONUtil.writeEntityToJSONString(settingEntity);
				intent.putExtra("s_entity", entityStr);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
			startActivity(intent);
		}
	}

	/**
	 * Selects the menu item, then finds the entity's position by type and drives the adapter as a
	 * pager would (instantiateItem, setPrimaryItem, finishUpdate) in that page's container. Only
	 * positions 0 to 3 have a container, matching the at most four tabs from
	 * getMainViewEntityList.
	 */
	private void onClickButtonItem(Entity entity) {
		buttomMenuView.setSelectItem(entity);

		for (int i = 0; i < listEntity.size(); i++) {
			if (listEntity.get(i).getType() == entity.getType()) {
				ViewGroup v = null;
				if (i == 0) {
					v = (ViewGroup) findViewById(R.id.vp_main_content1);
				} else if (i == 1) {
					v = (ViewGroup) findViewById(R.id.vp_main_content2);
				} else if (i == 2) {
					v = (ViewGroup) findViewById(R.id.vp_main_content3);
				} else if (i == 3) {
					v = (ViewGroup) findViewById(R.id.vp_main_content4);
				}
				Object obj = mainpageAdapter.instantiateItem(v, i);
				if (obj instanceof Fragment) {
					// currFragment becomes null when the adapter returns something other than a
					// Fragment, so refreshes and results are not forwarded.
					currFragment = (Fragment) obj;
				} else {
					currFragment = null;
				}
				mainpageAdapter.setPrimaryItem(v, i, obj);
				mainpageAdapter.finishUpdate(v);

				vf.setDisplayedChild(i);
			}
		}

	}

	/**
	 * Same text that initPush and the poller write into token fields for channels that are not
	 * used or were given up on.
	 */
	public static final String DEFAULT_TOKEN = "default";

	/**
	 * 百度推送初始化
	 */
	private void initBaidu() {
		// Blanking the token first makes the poller wait for Baidu to fill it in; the API key is
		// read through Utils.getMetaValue under "api_key".
		M1ApplicationContext.baiduToken = "";
		PushManager.startWork(getApplicationContext(), 0,
				Utils.getMetaValue(this, "api_key"));
		PushSettings.enableDebugMode(getApplicationContext(), false);
	}

	/**
	 * 切换皮肤
	 */
	private void changeSkin() {
		SkinUtils skin = new SkinUtils(getApplicationContext());
		MOrgMember member = ((M1ApplicationContext) getApplicationContext()).getCurrMember();
		// Skin check runs only when a current member exists and is keyed by the member account's
		// org ID.
		if (member != null) {
			skin.setConpanyID(member.getAccount().getOrgID());
			SkinCheckDownload skindown = SkinCheckDownload.getInstance(this, skin);
			skindown.setMainCompanyID(getApplicationContext(), member.getAccount().getOrgID());
			skindown.checkSkin(true);
		}
	}

	/**
	 * 同步日历
	 */
	private void sycnCalendar() {
		// As in the other version checks, a non-positive compareVersion("5.1.0", server) means the
		// server is 5.1.0 or newer.
		if (HttpConfigration.compareVersion("5.1.0", HttpConfigration.getC_sServerversion()) <= 0 && !sycnFlag) {
			sycnFlag = true;
			RequestForCalendar.getCalendarSynConfig(this, new BizExecuteListener<MCalendarSyncConfig>(this) {

				@Override
				public void sucess(MCalendarSyncConfig result) {
					// The config is saved as JSON under calsycn/calsycndata before syncing; on a
					// serialization error nothing is saved but the sync still runs with the
					// received config.
					SharedPreferences.Editor editoe = MainActivity2.this.getSharedPreferences("calsycn", MODE_PRIVATE)
							.edit();
					try {
						editoe.putString("calsycndata", JSONUtil.writeEntityToJSONString(result));
						editoe.commit();
					} catch (M1Exception e) {
						e.printStackTrace();
					}
					CalendarSycnRT crt = CalendarSycnRT.getInstance();
					crt.sycn(result.getAutoSync(), MainActivity2.this, null);
				}

			});

		}
	}

	/**
	 * 处理传过来的标记
	 * 
	 * @param intent
	 */
	private void processExtraData(Intent intent) {
		// 快捷方式跳转
		if (intent.hasExtra(C_sMainAction) && !intent.hasExtra("NOTIFICATION_ID")) {

			if (!isShortcutsPer(intent)) {
				showShorcutDialog();
				return;
			} else {
				String newAction = intent.getStringExtra(C_sMainAction);
				// A portal shortcut with a non-null params value opens that column and skips all
				// module routing.
				if ("short_portal".equals(newAction) && intent.hasExtra("params")) {
					String columnsID = intent.getStringExtra("params");
					if (columnsID != null) {
						MOpensShortcutUtile.openPortalShortcut(this, columnsID);
						return;
					}
				}

				int moduleType = intent.getIntExtra("type", -1);
				// 模块化
				if (moduleType == -1003) {

					if (intent.hasExtra("entityStr")) {

						String entityStr = intent.getStringExtra("entityStr");
						// 工资条的，大于6.0.传entityStr过来
						if (HttpConfigration.compareVersion("6.0", HttpConfigration.C_sServerversion) <= 0) {

							com.rentedex.mobile.android.model.common.menu.view.Entity entity;
							try {
								entity = JSONUtil.parseJSONString(
										entityStr, com.rentedex.mobile.android.model.common.menu.view.Entity.class);
								Intent salaryIntent = new Intent(getActivity(), WebviewActivity.class);
								salaryIntent.putExtra("menuID", entity.getSourceID() + "");
								salaryIntent.putExtra("type", 1004);
								getActivity().startActivity(salaryIntent);
							} catch (M1Exception e) {
								e.printStackTrace();
								CMPLog.d(e.toString());
								Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
								// Returning on a parse error also skips the All apps tab selection
								// below.
								return;
							}

						} else {
							Bundle bundle = new Bundle();
							bundle.putString("entityStr", entityStr);
							Intent tIntent = new Intent(this, BusinessShowActivity.class);
							tIntent.putExtra("typeKey", 6);
							tIntent.putExtra("data", bundle);
							startActivity(tIntent);
						}
					}
				} else if (moduleType == -1002) {
					if (intent.hasExtra("kuaijieType")) {
						int type = intent.getIntExtra("kuaijieType", 0);
						// 快捷跳转
						KuaijieFragmentDialog.toKuaijieModule(type, this);
					}
				} else if (moduleType == 7) {
					// Type 7 selects the address book tab, which exists only when
					// getMainViewEntityList granted it.
					if (listEntity != null) {
						for (com.rentedex.mobile.android.model.common.menu.view.Entity item : listEntity) {
							if (item.getType() == MPrivilegeConstant.C_iMPrivilegeMenu_AddressBook) {
								defShowEntity = item;
								onClickButtonItem(defShowEntity);
							}
						}
					}

				} else {
					// 老版本请求模块化数据
					toModuleActivity(moduleType);
				}
				// For every other type the All apps tab (10003) is selected, so it is what shows
				// behind the opened screen.
				if (moduleType != 7) {
					for (com.rentedex.mobile.android.model.common.menu.view.Entity item : listEntity) {
						if (item.getType() == 10003) {
							defShowEntity = item;
							onClickButtonItem(defShowEntity);
						}
					}
				}
			}

		} else if (intent.hasExtra("NOTIFICATION_ID")) {
			// notificationId == 0 说明是移动门户消息的通知
			if ("0".equals(intent.getStringExtra("NOTIFICATION_ID"))) {
				// 添加参数：消息的APIKEY， 用以进入移动门户的时候能够定位到对应的消息
				Intent i = new Intent(MainActivity2.this, ShowNotificationActivity.class);
				i.putExtra("NOTIFICATION_API_KEY", intent.getStringExtra("NOTIFICATION_API_KEY"));
				startActivity(i);
			}
			if ("1".equals(intent.getStringExtra("NOTIFICATION_ID"))) {
				toModuleActivity(5);
			}
		}
	}

	/**
	 * 老的模块化跳转
	 * 
	 * @param moduleType
	 */
	private void toModuleActivity(int moduleType) {
		// Same route as the settings click, but with the given module type serialized into
		// "s_entity" for CommonActivity.
		Entity settingEntity = new Entity();
		settingEntity.setType(moduleType);
		Intent tIntent = new Intent(this, CommonActivity.class);
		try {
			String entityStr = JSONUtil.writeEntityToJSONString(settingEntity);
			tIntent.putExtra("s_entity", entityStr);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		startActivity(tIntent);
	}

	/**
	 * 判断模块化快捷权限
	 * 
	 * @param intent
	 */
	private boolean isShortcutsPer(Intent intent) {

		// A missing "type" extra reads as -1 and goes to the permission check in the last branch.
		int moduleType = intent.getIntExtra("type", -1);

		// -1003 always passes; -1002 checks the permission of its kuaijieType, and -1002 without
		// kuaijieType falls through to checking -1002 itself.
		if (moduleType == -1003) {
			return true;
		} else if (moduleType == -1002 && intent.hasExtra("kuaijieType")) {
			RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance()
					.getM1Service("rbac");
			int kuaijieType = intent.getIntExtra("kuaijieType", 0);
			// -110 按模块 7 判断权限
			if (kuaijieType == -110) {
				kuaijieType = 7;
			}
			return controlService.hasPermissionsByIdInAll(kuaijieType);
		} else {
			RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance()
					.getM1Service("rbac");
			return controlService.hasPermissionsByIdInAll(moduleType);
		}

	}

	/**
	 * 展示一个对话框
	 * 
	 * @param message
	 */
	private void showTipDialog(String message) {
		// Shows the scanned text unchanged; the confirm button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.common_tip));

		builder.setMessage(message).setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showShorcutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.common_tip));

		builder.setMessage(getString(R.string.Setting_Shortcut_Per))
				.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

					// Cancelling returns result -10023 to the caller and closes the main screen;
					// confirming only closes the dialog.
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
						MainActivity2.this.setResult(-10023);
						MainActivity2.this.finish();
					}
				}).setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 获取主布局对象列表
	 */
	private List<Entity> getMainViewEntityList() {

		List<Entity> entityList = new ArrayList<Entity>();

		if (HttpConfigration.compareVersion("5.6", HttpConfigration.C_sServerversion) <= 0) {
			Entity allTodo = new Entity();
			allTodo.setName(getString(R.string.Main_Todo));
			allTodo.setType(10001);
			allTodo.setIconResID(new int[] { R.drawable.ic_buttom_menu_todo_d, R.drawable.ic_buttom_menu_todo_p,
					R.drawable.ic_buttom_menu_todo_p });
			entityList.add(allTodo);

			Entity portal = new Entity();
			portal.setName(getString(R.string.Menu_Portal_Info));
			portal.setType(10002);
			portal.setIconResID(new int[] { R.drawable.ic_buttom_menu_p_d, R.drawable.ic_buttom_menu_p_p,
					R.drawable.ic_buttom_menu_p_p });
			entityList.add(portal);
		}

		else {

			// 当前登陆账号的默认首页设为所有应用
			long currID = M1ApplicationContext.getInstance().getCurrMember().getOrgID();
			// On older servers the stored home page is overwritten with All apps every time the
			// list is built.
			M1SharedPreferencesUtil.saveDefHomePage(currID + "", "10003", getActivity());

		}

		Entity allApp = new Entity();
		allApp.setName(getString(R.string.Menu_All));
		allApp.setType(10003);
		allApp.setIconResID(new int[] { R.drawable.ic_buttom_menu_app_d, R.drawable.ic_buttom_menu_p,
				R.drawable.ic_buttom_menu_p });
		entityList.add(allApp);

		// 只有有通讯录权限时才展示通讯录入口
		RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance()
				.getM1Service("rbac");
		if (controlService.hasPermissionsById(7L)) {
			Entity entity = new Entity();
			entity.setName(getString(R.string.Menu_AddressBook));
			entity.setType(MPrivilegeConstant.C_iMPrivilegeMenu_AddressBook);
			entity.setIconResID(new int[] { R.drawable.ic_buttom_menu_c_d, R.drawable.ic_buttom_menu_c_p,
					R.drawable.ic_buttom_menu_c_p });
			entityList.add(entity);
		} else {
			// Without the address book permission, a stored home page of 7 is reset to All apps; a
			// stored value that is not a number would make Integer.valueOf throw.
			App app = (App) getApplication();
			MOrgMember currentUser = app.getLoginResult().getCurrentUser();
			String currIcon = M1SharedPreferencesUtil.getDefHomePage(getActivity(), currentUser.getOrgID() + "");
			if (currIcon != null) {
				int type = Integer.valueOf(currIcon);
				if (type == 7) {
					// 默认首页是通讯录时改为所有应用
					long currID = M1ApplicationContext.getInstance().getCurrMember().getOrgID();
					M1SharedPreferencesUtil.saveDefHomePage(currID + "", "10003", getActivity());
				}
			}
		}

		return entityList;
	}

	/**
	 * 获取BG菜单列表
	 */
	private void getBgMenuList() {
		// Passes this activity, 0 and 200 to MBGBiz.getMenuList through the multi-version
		// controller.
		Object[] loginParms = { this, 0, 200 };
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MBGBiz.class, "getMenuList", null);
		execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MBGMenu>>(this) {

			@Override
			public void sucess(MPageData<MBGMenu> result) {
				// Menus go to the RBAC service and the UpdateAppDataBroadReciever action is
				// broadcast; a null result or data list changes nothing.
				if (result != null && result.getDataList() != null) {
					RBACControlService rbacService = RBACControlService.getInstance(MainActivity2.this);
					rbacService.setListMBGMenu(result.getDataList());
					Intent intent = new Intent();
					intent.setAction("com.rentedex.mobile.android.model.main.broad.UpdateAppDataBroadReciever");
					MainActivity2.this.getActivity().sendBroadcast(intent);

				}

			}
		});

		// 获取签章key
		if (HttpConfigration.compareVersion("5.1.0", HttpConfigration.C_sServerversion) <= 0) {
			getMemberIsignaturKey();
		}

	}

	private void getMemberIsignaturKey() {
		Map<String, Object> map = new HashMap<String, Object>();
		// No login result, or a missing current user (caught as NullPointerException), closes the
		// main screen instead of requesting the key.
		if ((((M1ApplicationContext) getActivity().getApplicationContext()).getLoginResult()) == null) {
			finish();
			return;
		}
		try {
			map.put("userId",
					((M1ApplicationContext) getActivity().getApplicationContext()).getLoginResult()
							.getCurrentUser().getOrgID() + "");
		} catch (NullPointerException e1) {
			finish();
			return;
		}
		MethodInvokeInfo aa = MultiVersionController.getMethodInvokeInfo(FormAjaxBiz.class, "getMemberIsignaturKey",
				null);
		Object[] loginParms = { getActivity(), map };
		ExecuteAsy.execute_asy(aa, loginParms, new BizExecuteListener<MString>(getActivity()) {

			@Override
			public void sucess(MString result) {
				// A non-null key is stored as "signaturKey" in the login result's extended
				// attributes, creating the map when it is null.
				if (result.getValue() != null) {
					MLoginResult loginResult = ((M1ApplicationContext) MainActivity2.this.getActivity()
							.getApplicationContext()).getLoginResult();
					// 扩展属性为空时新建
					Map<String, Object> map = loginResult.getExtAttrs();
					if (map == null) {
						map = new HashMap<String, Object>();
					}
					map.put("signaturKey", result.getValue());
					loginResult.setExtAttrs(map);
				}
			}

		});
	}

	// 获取推送系统配置
	private void getPushConfig() {
		// The user ID is captured as final because the listener uses it to build the per-user
		// preference keys.
		final Long userId = M1ApplicationContext.getInstance().getCurrMember().getOrgID();
		Object[] params = { userId, this };
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MessageBiz.class,
				"getMessagePushConfig", null);
		execute_asy(methodInfo, params, new BizExecuteListener<MMessageConfig>(this) {

			@Override
			public void sucess(MMessageConfig result) {
				if (result.getPromptConfig() == null) {
					return;
				}
				SharedPreferences shared = MainActivity2.this.getSharedPreferences("settingShared", MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				// 0 and 1 map to false and true; any other value leaves the stored setting as it
				// is. Example: user 42 with voice reminder 1 writes isVoice_42 = true.
				switch (result.getPromptConfig().getVoiceReminder()) {
				case 0:
					editor.putBoolean("isVoice_" + String.valueOf(userId), false);
					break;
				case 1:
					editor.putBoolean("isVoice_" + String.valueOf(userId), true);
					break;
				default:
					break;
				}
				switch (result.getPromptConfig().getVibrateReminder()) {
				case 0:
					editor.putBoolean("isVibration_" + String.valueOf(userId), false);
					break;
				case 1:
					editor.putBoolean("isVibration_" + String.valueOf(userId), true);
					break;
				default:
					break;
				}
				editor.commit();
			};

			// The empty override means a failed config request leaves the stored settings
			// unchanged.
			@Override
			public void error(M1Exception e) {
			};
		});
	}

	private void getScanResult(String result) {
		// Servers older than 6.0 get a broadcast notice instead of a decode request.
		if (HttpConfigration.compareVersion("6.0", HttpConfigration.C_sServerversion) > 0) {
			sendNotifacationBroad("该版本的服务器不支持业务数据二维码扫描");
		} else {

			// The progress dialog shown here is hidden in onPostExecute after the decodeUrl
			// request.
			ShowHTML5ProgressDialog();

			Object[] params = { this, result };
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MBarcodeBiz.class, "decodeUrl", null);
			execute_asy(methodInfo, params, new BizExecuteListener<MBarcodeResult>(this) {

				@Override
				public void sucess(MBarcodeResult result) {
					// On success the barcode options are parsed into a business entity and handed
					// to BusinessLoadScanResultUtile; on failure a non-empty error message is
					// shown in a tip dialog.
					if (result.isSuccess()) {
						Map<String, Object> fromParameter = result.getBarcodeOptions();
						ScanBusinessEntity businessEntity = BusinessLoadScanResultUtile.parseScanResult(fromParameter);
						BusinessLoadScanResultUtile.handerScanBusiness(businessEntity, MainActivity2.this);
					} else {
						String error = result.getErrorMsg();
						if (!error.equals("")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity2.this);
							builder.setTitle(MainActivity2.this.getString(R.string.common_tip)).setMessage(error)
									.setPositiveButton(MainActivity2.this.getString(R.string.common_sure),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													arg0.cancel();
												}
											});
							builder.create().show();
						}
					}
				}

				@Override
				public void error(M1Exception e) {
					super.error(e);
				}

				@Override
				public void onPostExecute() {
					super.onPostExecute();

					MainActivity2.this.HideHTML5ProgressDialog();
				};
			});

		}
	}

	private boolean isSetting;
}
