/*
 * Runs the startup loading screen: it signs the user in, loads the user's privilege resources and
 * then opens the main screen. onCreate collects credentials from launch extras, a serviceParams
 * JSON string or the launch URI. inintVpn then asks the update service to refresh server info:
 * success calls load, error opens the login page. load either opens the login page, resumes a
 * saved user (gesture unlock or auto login) or logs in with the passed credentials. A successful
 * login leads through loadPrivilegeMenu and toNewFunctionActivty to toMainActivty, and
 * onActivityResult feeds each child screen's result back into this chain. The isCancal flag, set
 * by the cancel button, stops pending callbacks from navigating.
 */
package com.rentedex.mobile.android.model.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.login.LoginService;
import com.rentedex.mobile.android.biz.login.param.MLoginParameterBiz;
import com.rentedex.mobile.android.biz.privilege.PrivilegeBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.cmp_new.component.portal.MPortalComponent;
import com.rentedex.mobile.android.model.common.androidpn.client.Notifier;
import com.rentedex.mobile.android.model.common.baidupush.Utils;
import com.rentedex.mobile.android.model.common.selector.utils.TelInterceptUtils;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.updatedversion.UpdatedVersion;
import com.rentedex.mobile.android.model.common.utils.AndroidDesUtil;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.ThirdTransferActivity;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.gesture.activity.CreateGesturePasswordActivity;
import com.rentedex.mobile.android.model.gesture.activity.UnlockGesturePasswordActivity;
import com.rentedex.mobile.android.model.main.MainActivity;
import com.rentedex.mobile.android.model.main.MainActivity2;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.rentedex.mobile.android.provider_local.login.entity.MLoginInfo;
import com.rentedex.mobile.android.provider_local.poptip.PoptipDataBase;
import com.rentedex.mobile.android.provider_local.poptip.entity.PopEntity;
import com.rentedex.mobile.android.provider_local.utile.M1SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示页面 先登陆后加载资源文件  Activity
 * 
 */
public class LoadActivity extends BaseActivity {

	/** params: 是否是重新登录. 类型:Boolean */
	public final static String C_sLoadActivity_IntentKey_ReLogin = "reLogin";
	/** params: 登陆帐号. 类型:String */
	public final static String C_sLoadActivity_IntentKey_Username = "username";
	/** params: 登陆密码. 类型:String */
	public final static String C_sLoadActivity_IntentKey_Password = "password";
	/** params: 登陆ticket. 类型:String */
	public final static String C_sLoadActivity_IntentKey_Ticket = "ticket";
	/** params: openID. 类型:String */
	public final static String C_sLoadActivity_IntentKey_OpenID = "openID";
	
	/** 登录页面请求码 */
	public static final int C_iLoad_Login = 1000;
	/** 主页面请求码 */
	public static final int C_iLoad_main = 1001;

	/** 标记新功能引导页返回 */
	public static final int C_sMainActivity_Request_Newfuction = 123;
	/** 是否重新登录. */
	private boolean reLogin = false;
	/** 启动时传过来的用户名. */
	private String userName;
	/** 启动时传过来的密码 */
	private String password;// 密码
	/** phone  ticket */
	private String ticket;
	/** 启动时传过来的openID */
	private String openID;
	/** 取消加载 */
	private TextView tvCancal;
	/** 权限 数据. */
	private MList<MPrivilegeResource> pData;
	/** 是否切换用户登录 */
	private String isOtherUserLogin;
	/** 是否已从登录页面登录成功 */
	private boolean isLoginFlag = false;
	/** 首次创建手势密码标识后缀 */
	public static final String C_SKEY_ISFIRST_SUFFIX = "isFirst";
	/**
	 * Holds the "settingShared" preferences; createGesture reads and writes the per-member key
	 * memberId + C_SKEY_ISFIRST_SUFFIX here, so this must be set before any login result arrives.
	 */
	private SharedPreferences shared;
	/** M1一键式传递参数 */
	private String contentParams = "";
	/** 是不是取消加载. */
	private boolean isCancal = false;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		M1ApplicationContext.program_mark=1;
		super.onCreate(savedInstanceState);
		isOtherUserLogin = getIntent().getStringExtra("isClearName");//是否切换用户登录
		// Remote WebView debugging is turned on only from API 19, where the method exists, and
		// only when the installed build is flagged debuggable.
		if (android.os.Build.VERSION.SDK_INT >= 19
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		this.setContentView(R.layout.fragment_load);
		// 如果是切换用户或重新登录， 则强制重新登录.
		if("other".equals(isOtherUserLogin) || "forgotten".equals(isOtherUserLogin)){
			// The isClearName values "other" and "forgotten" force a fresh login and override any
			// reLogin extra.
			reLogin = true;
		}else{
			reLogin = this.getIntent().getBooleanExtra(C_sLoadActivity_IntentKey_ReLogin, false);
		}
		userName = getIntent().getStringExtra(C_sLoadActivity_IntentKey_Username);
		password = getIntent().getStringExtra(C_sLoadActivity_IntentKey_Password);
		ticket = getIntent().getStringExtra(C_sLoadActivity_IntentKey_Ticket);
		// Precedence: the serviceParams extra is used first, and the serviceParams query parameter
		// of the launch URI only when that extra is missing or empty.
		contentParams = getIntent().getStringExtra("serviceParams");
		if((contentParams == null || "".equals(contentParams)) && getIntent().getData() != null){
			contentParams = getIntent().getData().getQueryParameter("serviceParams");
		}
		if(contentParams != null && !"".equals(contentParams)){
			try {
				JSONObject json = new JSONObject(contentParams);
				// ticket sits in its own try, so a JSON without "ticket" still yields username and
				// password; a missing "username" throws before either field is touched, keeping
				// the values from the extras.
				try{
					ticket = json.getString("ticket");
				}catch(JSONException e){
					e.printStackTrace();
				}
				userName = json.getString("username");
				password = json.getString("password");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 从Uri中读取登录参数
		if(userName == null || userName.equals("")){
			Uri uri = getIntent().getData();
			if(uri != null){
				userName = uri.getQueryParameter("username");
				password = uri.getQueryParameter("password");
				ticket = uri.getQueryParameter("ticket");
				openID = uri.getQueryParameter("openID");
			}
		}
		/**
		 * 测试用日志
		 */
		CMPLog.i("tag", "username="+userName);
		// 图片缓存清除
		((M1ApplicationContext) this.getApplication()).getImageCache().flush();
		// Set before inintVpn starts the async chain, because createGesture reads these
		// preferences once login returns.
		shared = this.getSharedPreferences("settingShared", Context.MODE_PRIVATE);
		// initCancal must run first so isCancal is reset and the cancel button exists before any
		// callback checks them.
		initCancal();
		inintVpn();
		// 清空推送消息计数
		 Notifier.messageCount=0;
	     Notifier.notificationCount=0;
	     Utils.setBadgeNum(0);
		CMPLog.i("aaaaaa","===========    onCreate");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void initCancal() {
		isCancal = false;
		tvCancal = (TextView) findViewById(R.id.tv_cancel_loading);
		tvCancal.setVisibility(View.GONE);
		tvCancal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the flag before finish makes any pending login or privilege callback
				// skip its navigation.
				isCancal = true;
				finish();
			}
		});
	}

	private void inintVpn() {
		// Overwrites the stored cookie string before server info is refreshed, so no cookie from
		// an earlier session is kept in preferences.
		M1SharedPreferencesUtil.saveCookiesForString("", this);
		try {
			UpdatedVersion update = (UpdatedVersion) M1ApplicationContext.getInstance().getM1Service(
					"updataversion");
			// load is reached only through success; error opens the login page without a message.
			// An exception thrown while getting or calling the service is only logged, and then
			// this method reaches neither load nor the login page.
			update.updateServerInfo(new UpdatedVersion.UpdataInfoListener() {
				@Override
				public void success() {
					load();
				}

				@Override
				public void error() {
					LoadActivity.this.toLoginActivty(false);
				}
			});

		} catch (Exception e) {
			CMPLog.e("error", "更新版本错误" + e.toString());
		}

	}

	private void load() {
		/** 检查服务器地址. */
		if (checkUrl() == false) {
			if (reLogin) {
				toLoginActivty(false);
			} else {
				if(isLoadDesk()){
					getSaveUsher();
				}else{
					MLoginParameterBiz loginParam = new MLoginParameterBiz();
					loginParam.setAuto(false);
					loginParam.setSavaPassWord(false);
					// Servers whose version compares at or above "5.6.0" get credentials through
					// AndroidDesUtil.encode; older servers get them as given. If encode throws,
					// username and password stay unset on loginParam.
					if(HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(LoadActivity.this), "5.6.0") >= 0){
						try {
							loginParam.setUsername(AndroidDesUtil.encode(userName));
							loginParam.setPassword(AndroidDesUtil.encode(password));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						loginParam.setUsername(userName);
						loginParam.setPassword(password);
					}
					Map<String, Object> extatts = new HashMap<String, Object>();
					// A non-empty openID takes the place of the ticket, and both are sent under
					// the same "ticket" key.
					if(openID != null  && !openID.equals("")){
						extatts.put("ticket", openID);
					}else{
						extatts.put("ticket", ticket);
					}
					// 清空登录凭据
					 userName = null;
			  		 ticket = null;
			  		 password = null;
			  		 openID = null;
					//加入启动参数
					Bundle bundle = this.getIntent().getExtras() != null ? this.getIntent().getExtras() : new Bundle();
					Set<String> keySet = bundle.keySet();
					Map<String, Object> map = new HashMap<>();
					for(String str : keySet){
						map.put(str, bundle.get(str));
					}
					String parameters;
					try {
						parameters = JSONUtil.writeEntityToJSONString(map);
						extatts.put("parameters", parameters);
					} catch (M1Exception e1) {
						e1.printStackTrace();
					}
					loginParam.setExtAttrs(extatts);
					login(loginParam);
				}
			}
		}
	}

	/**
	 * 是否配置了服务器地址.
	 */
	private boolean checkUrl() {
		// Result true means the base URL is missing and the login page is already open, so callers
		// continue only on false.
		boolean bResult = false;
		// 判断是否有配置URL。如果没有则要转到登录页面.
		if (((M1ApplicationContext) LoadActivity.this.getApplication()).getBaseUrl() == null) {
			toLoginActivty(false);
			bResult = true;
		}
		return bResult;
	}


	private void getSaveUsher() {
		// 读取已保存的用户信息.
		try {
			LoginService service = new LoginService();
			MLoginInfo loginInfo = service.getSavaUsher(this);
			// A saved user without a password cannot auto login, so it is treated like no saved
			// user.
			if (loginInfo == null || loginInfo.getPassword() == null || "".equals(loginInfo.getPassword())) {// 没有保存用户信息则跳到登陆页面.
				toLoginActivty(false);
			} else {
				
				String memberId = loginInfo.getExpandFild3();
				// getExpandFild3 is used as the member id for gesture lookup. With a saved
				// gesture, the unlock screen opens and its result returns through
				// onActivityResult; without one, the saved credentials are used to log in at once.
				if(App.getInstance().getLockPatternUtils().savedPatternExists(memberId)){
					this.getSharedPreferences("GESTURE_TIME", Context.MODE_PRIVATE);
					
					UnlockGesturePasswordActivity.startActionForResult(this);
				}else{
					MLoginParameterBiz loginParam = this.getLoginParameter();
					this.login(loginParam);
				}
				
			}
		} catch (M1Exception e) {
			// The login page is not opened on failure once the user has cancelled.
			if (!isCancal)
				toLoginActivty(false);
		}
	}

	/**
	 * 跳到登录页面.
	 * 
	 * @param isShowMsg 是否显示登陆错误信息。如果参数是True,则显示错误信息.
	 */
	private void toLoginActivty(boolean isShowMsg) {
		// Uses request code C_iLoad_Login, so onActivityResult sees result 2001 as a successful
		// login and finishes this screen for any other result; "is_clear" passes the isClearName
		// value on.
		Intent inte = new Intent();
		inte.setClass(LoadActivity.this, LoginMainActivity.class);
		inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inte.putExtra("isShowMsg", isShowMsg);
		inte.putExtra("is_clear", isOtherUserLogin);
		LoadActivity.this.startActivityForResult(inte, C_iLoad_Login);
	}
	
	/**
	 * 创建手势密码
	 * @return 是否已打开创建手势密码页面
	 */
	private boolean createGesture() {
		// Offers gesture creation at most once per member: the key defaults to true and is set
		// false before the screen starts, so a cancelled creation is not offered again. Returns
		// true only when the screen was started; onActivityResult then loads privileges after it
		// returns. Any exception yields false, so the caller loads privileges itself.
		boolean flag = false;
	   try {
			LoginService service = new LoginService();
			MLoginInfo loginInfo = service.getSavaUsher(this);
			if (loginInfo != null) {	
				String memberId = loginInfo.getExpandFild3();
				if(shared != null){
					boolean isFirst = shared.getBoolean(memberId+C_SKEY_ISFIRST_SUFFIX,true);
					if(isFirst && !App.getInstance().getLockPatternUtils().savedPatternExists(memberId)){
						shared.edit().putBoolean(memberId+C_SKEY_ISFIRST_SUFFIX, false).commit();
						// 首次登陆创建手势密码
						CreateGesturePasswordActivity.startActionForResult(this);
						flag = true;
					}
				} 
			} 
		} catch (Exception e) {
		}
		return flag;
	}
	/**
	 * 跳到 新功能介绍 页面 或 main 页面.
	 */
	private void toNewFunctionActivty() {
		if(!isCancal){
			if(this.tvCancal!=null){
				this.tvCancal.setVisibility(View.GONE);
			}
			PoptipDataBase popDataBase = new PoptipDataBase(LoadActivity.this);
			// 获取M1 app 相关信息
			M1ApplicationContext app = (M1ApplicationContext) this.getApplication();
			// 获取当前登陆的 user ID
			long currUserID = app.getUserID();
			//是否需要跳转新功能页面
            String[] userID = {""+ currUserID ,"5"};
			// Looks up the pop record for this user with pop type "5"; its hasState decides
			// whether the new-function page is shown.
			PopEntity popEntity = popDataBase.getSignEntityByUserIDAndPopType(userID);
			//判断应用设置语言
			Locale lanuage = Locale.getDefault();
			// With an English default locale the new-function page is never shown.
			if(lanuage.getLanguage().equals("en")){
				this.toMainActivty();
			}else{
				//判断数据库中是否存在标记位和判断服务器版本是否是6.0 及其以上版本
				if(popEntity == null && HttpConfigration.compareVersion("6.0", HttpConfigration.C_sServerversion) <= 0){
					popEntity = new PopEntity();
					popEntity.userId = ""+ currUserID;
					popEntity.popType = 5;
					popEntity.hasState = 2;
					popDataBase.insert(popEntity);
					Intent intee = new Intent();
					intee.setClass(LoadActivity.this, NewFunctionActivity.class);
					// onActivityResult opens main when this page returns result
					// C_sMainActivity_Request_Newfuction and finishes this screen for any other
					// result.
					this.startActivityForResult(intee, C_sMainActivity_Request_Newfuction);
				}else if(popEntity != null){
					// 状态为1时展示新功能页面
					if(popEntity.hasState == 1){
						Intent intee = new Intent();
						intee.setClass(LoadActivity.this, NewFunctionActivity.class);
						this.startActivityForResult(intee, C_sMainActivity_Request_Newfuction);
					}else{
						toMainActivty();
					}
				}else{
					this.toMainActivty();
				}
			}
		}
	}

	/**
	 * 跳到主页面.
	 */
	private void toMainActivty() {
		Intent inte = new Intent();
		inte.setClass(LoadActivity.this, MainActivity2.class);
		
		// In each branch below, this screen finishes right after starting main only when
		// serviceParams were given; otherwise it stays under main and receives main's result code.
		if(contentParams != null && !"".equals(contentParams)){
			inte.putExtra("serviceParams", contentParams);
		}
		Intent intent1 = getIntent();
		// A launch carrying both "type" and "action" passes its optional shortcut extras through
		// to main, copying each only when present.
		if (intent1.hasExtra("type") && intent1.hasExtra("action")) {
			inte.putExtra("action", intent1.getStringExtra("action"));
			if (intent1.hasExtra("entityStr")) {
				inte.putExtra("entityStr", intent1.getStringExtra("entityStr"));
			}
			if (intent1.hasExtra("kuaijieType")) {
				inte.putExtra("kuaijieType", intent1.getIntExtra("kuaijieType", -1));
			}
			if (intent1.hasExtra("from")) {
				inte.putExtra("from", intent1.getIntExtra("from", 0));
			}
			if (intent1.hasExtra("params")) {
				inte.putExtra("params", intent1.getStringExtra("params"));
			}
			if (intent1.hasExtra("SourceId")) {
				inte.putExtra("SourceId", intent1.getLongExtra("SourceId", -1));
			}
			inte.putExtra("type", intent1.getIntExtra("type", -1));
			inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivityForResult(inte, C_iLoad_main);
			if(contentParams != null && !"".equals(contentParams)){
				finish();
			}
		} else if (intent1.hasExtra("NOTIFICATION_TITLE")) {
			inte.putExtra("NOTIFICATION_ID", intent1.getStringExtra("NOTIFICATION_ID"));
			inte.putExtra("NOTIFICATION_API_KEY", intent1.getStringExtra("NOTIFICATION_API_KEY"));
			inte.putExtra("action", MainActivity.newAction);
			inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Removing the title from this screen's own intent makes a later call here take the
			// plain branch instead of opening the notification action again.
			intent1.removeExtra("NOTIFICATION_TITLE");
			this.startActivityForResult(inte, C_iLoad_main);
			if(contentParams != null && !"".equals(contentParams)){
				finish();
			}
		} else {
			CMPLog.i("meun", "加载页  toMain ");
			this.startActivityForResult(inte, C_iLoad_main);
			if(contentParams != null && !"".equals(contentParams)){
				finish();
				
			}
		}
		M1ApplicationContext app = (M1ApplicationContext) this.getApplicationContext();
		Map<String, String> sessionSet = app.getHttpSessionHandler().getSession();
		// Copies each value of the HTTP session map into the WebView cookie store for the base
		// URL, after dropping session cookies, so pages opened in WebViews share the login
		// session. Nothing is changed when the map is null or empty.
		if(sessionSet != null && sessionSet.size()>0){
			String baseUrl = app.getBaseUrl();
			CookieSyncManager cookieSyncManager = null;
			//设置webview 共享cookie
			if(Build.VERSION.SDK_INT < 21){
				cookieSyncManager = CookieSyncManager.createInstance(this);
			}
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
			for (String cItem : sessionSet.values()) {// cookie session
				cookieManager.setCookie(baseUrl, cItem);
			}
			if(Build.VERSION.SDK_INT < 21){
				cookieSyncManager.sync();
			}else{
				cookieManager.flush();
			}
		}
	}
	
	/**
	 * 登录方法
	 * @param loginPar 登陆参数
	 */
	private void login(MLoginParameterBiz loginPar) {
		// A null parameter, as returned by getLoginParameter on failure, opens the login page
		// without a server call.
		if (loginPar == null) {
			toLoginActivty(false);
		} else {
			// The login method is looked up through MultiVersionController and called
			// asynchronously with the parameter and this activity as arguments.
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(LoginService.class, "login", null);
			Object[] loginParms = {loginPar, this};
			execute_asy(methodInfo, loginParms, new BizExecuteListener<MLoginResult>(this) {
				
				@Override
				public void sucess(MLoginResult result) {
					if (!isCancal) {
						// A null result leads to no navigation here; only a non-null result moves
						// on to loading privileges.
						if (result != null) {
							loadPrivilegeMenu();
						}
					}
				}
				
				@Override
				public void onPreExecute() {
				}
				
				@Override
				public void onPostExecute() {
				}
				
				@Override
				public void error(M1Exception e) {
					if (!isCancal) {
						// The error message is broadcast before the login page opens.
						ThirdTransferActivity.sendM1ServicesBroadCast(e.getMessage(),LoadActivity.this);
						toLoginActivty(false);
					}
				}
			});
		}
	}

	/**
	 * 加载权限菜单
	 */
	private void loadPrivilegeMenu() {
		CMPLog.i("权限加载开始");
		// Cleared first so onPostExecute continues only when this run's sucess stored a result.
		pData = null;
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(PrivilegeBiz.class, "getMemberResourcesById", null);
		MOrgMember me = ((M1ApplicationContext) getApplication()).getCurrMember();
		if(me == null){
			toLoginActivty(false);
		}else{
			// Arguments are the member's org id, its account's org id and this activity.
			Object[] loginParms = {me.getOrgID(),me.getAccount().getOrgID(),this};
			ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MList<MPrivilegeResource>>(this) {
				
				@Override
				public void sucess(MList<MPrivilegeResource> result) {
					if (!isCancal) {
						if (result == null) {
							Toast.makeText(LoadActivity.this, "资源文件为空", Toast.LENGTH_SHORT).show();
							// 登陆错误,则跳至登陆主页面.
							toLoginActivty(false);
						} else {
							CMPLog.i("权限加载完成");
							pData = result;
							// sortPrList reports whether any type-5 resource is granted; only then
							// is UC login info set up. A failure there is logged and broadcast as
							// a notification but does not stop the load.
							boolean hasUc = sortPrList(pData);
							RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance().getM1Service("rbac");
							// The privilege list is stored in the "rbac" service before portal
							// items are synced, and the phone-call intercept is started last.
							controlService.setPrivilegeResourceMList(pData);
							MPortalComponent portalComponent = new MPortalComponent(LoadActivity.this);
							portalComponent.syncPortalItemForRBAC();
							if (hasUc) {
								CMPLog.i("初始化uc信息");
								try {
									AppContext app = (AppContext) getApplication();
									UCJumpUtils.getInstance().initUcLoginInfo(me.getOrgID(),app, LoadActivity.this);
								} catch (Exception e) {
									CMPLog.e("im", "init UC connection error~" + e.getMessage());
									sendNotifacationBroad(getString(R.string.uc_error_connect_fail));
								}
								CMPLog.i("初始化uc信息 方法完毕");
							}
							TelInterceptUtils.startTelInterCeptUtils(LoadActivity.this);
						}
					}
				}
				
				@Override
				public void onPostExecute() {
					// Navigation happens here rather than in sucess; pData is still null after a
					// null result or an error, and those paths have already opened the login page.
					if (!isCancal) {
						if (pData != null) {
							toNewFunctionActivty();
						}
					}
				}
				
				@Override
				public void error(M1Exception e) {
					if (!isCancal) {
						// On failure the UC connection is closed and its login info cleared before
						// the toast.
						AppContext app = (AppContext) getApplication();
						UCJumpUtils.getInstance().closeUCConnection(getApplicationContext(), app);
						UCJumpUtils.getInstance().clearInitUCLoginInfo(getApplicationContext());
						// Code "10000" shows the server's own message; any other code shows a
						// fixed message.
						if (e.getCode().equals("10000")) {
							Toast.makeText(LoadActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(LoadActivity.this, "加载资源文件出错", Toast.LENGTH_SHORT).show();
						}
						// 登陆错误,则跳至登陆主页面.
						toLoginActivty(false);
					}
				}
			});
		}
	}

	/**
	 * 判断是否由NOTIFICATION_ID为"1"的通知启动
	 */
	private boolean isUcLoad() {
		boolean bool = false;
		Intent ucIntent = getIntent();
		
		if (ucIntent.hasExtra("NOTIFICATION_ID")) {
			String notification_id = ucIntent.getStringExtra("NOTIFICATION_ID");
			if ("1".equals(notification_id)) {
				bool = true;
			}

		}

		return bool;
	}

	/**
	 * 判断权限菜单中是否有uc权限
	 * @param result
	 * @return
	 */
	private boolean sortPrList(MList<MPrivilegeResource> result) {
		// Scans the whole list without stopping early. Example: resources with types 3, 5
		// (granted) and 5 (not granted) give true; a null list or null value gives false.
		boolean bool = false;
		if (result != null && result.getValue() != null) {
			for (MPrivilegeResource pr : result.getValue()) {
				if (pr.getResourceType() == 5 && pr.isHasPermissions()) {
					bool = true;
				}
			}
		}
		return bool;
	}

	/**
	 * 获取登录接口参数.
	 */
	private MLoginParameterBiz getLoginParameter() {
		// Returns null when reading the saved user throws M1Exception, which makes login open the
		// login page.
		MLoginParameterBiz loginParam = null;
		try {
			LoginService service = new LoginService();
			MLoginInfo loginInfo = service.getSavaUsher(this);
			loginParam = new MLoginParameterBiz();
			// Same version rule as in load: the encoded name and password are sent to servers at
			// or above "5.6.0".
			if(HttpConfigration.compareVersion(HttpConfigration.getC_sServerversion(LoadActivity.this), "5.6.0") >= 0){
				try {
					loginParam.setUsername(AndroidDesUtil.encode(loginInfo.getName()));
					loginParam.setPassword(AndroidDesUtil.encode(loginInfo.getPassword()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				loginParam.setUsername(loginInfo.getName());
				loginParam.setPassword(loginInfo.getPassword());
			}
			loginParam.setAuto(loginInfo.isAuto());
			// Saved-user logins always keep the password saved, take the auto flag from the saved
			// info and send a device code.
			loginParam.setSavaPassWord(true);
			loginParam.setDeviceCode(getDeviveIMEI());

		} catch (M1Exception e) {
			loginParam = null;
		}
		return loginParam;
	}

	/**
	 * 获取设备id 如果读取不到 读取手机设备id
	 * 
	 * @return
	 */
	private String getDeviveIMEI() {
		// Uses the telephony device id; a SecurityException is caught, and a null or empty id
		// falls back to Settings.Secure.ANDROID_ID.
		TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		try {
			imei = teleManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (imei == null || imei.equals("")) {
			imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branch order matters: this first test checks only the result code, so C_CREATE_RESULT_OK
		// loads privileges whatever the request code was.
		if(resultCode == CreateGesturePasswordActivity.C_CREATE_RESULT_OK){
			loadPrivilegeMenu();
		}else if (requestCode == CreateGesturePasswordActivity.C_CREATE_REQUEST_CODE && resultCode == RESULT_CANCELED) {// 重新加载权限.
			loadPrivilegeMenu();
		} 
		else if (requestCode == 404 && resultCode == RESULT_OK) {
			// 重新登录
			MLoginParameterBiz	loginParam = this.getLoginParameter();
			// A request code of 404 returning RESULT_OK logs in again with the saved credentials.
			this.login(loginParam);
		} else if (requestCode == C_iLoad_Login && resultCode == 2001) {
			// 返回登陆成功 加载权限
			isLoginFlag = true;
			// After a login from the login page, privileges load at once unless the gesture
			// creation screen was opened; in that case they load when it returns.
			boolean flag = this.createGesture();
			if(!flag){
				try {
					this.loadPrivilegeMenu();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (C_sMainActivity_Request_Newfuction == requestCode && resultCode != C_sMainActivity_Request_Newfuction) {
			// Any result from the new-function page other than its own request code closes this
			// screen.
			finish();
		} else if (C_sMainActivity_Request_Newfuction == requestCode) {
			this.toMainActivty();
		} else if(requestCode == C_iLoad_Login){
			// Any login-page result other than 2001 closes this screen, after the 2001 case has
			// been tested above.
			finish();
		}else if(resultCode == -7){
			// 状态设为重新登录并重新加载
			reLogin = true;
			// Result -7 from any screen sets reLogin, so load opens the login page instead of
			// resuming a saved user.
			this.load();
		}else if(resultCode == -20000){
			// 关闭页面
			finish();
		}else if(resultCode == -10023){
			// 关闭页面
			finish();
		}
	}
	
	/**
	 * 是否是从桌面直接启动.
	 * @return
	 */
	private boolean isLoadDesk(){
		
		// Decides between resuming a saved user (true) and logging in with passed credentials
		// (false).
		Bundle bundle = this.getIntent().getExtras();
		if(bundle == null){
			// Without extras, a username taken from the launch URI still counts as a passed
			// credential.
			return userName == null || "".equals(userName);
		}
		if(bundle.keySet() == null || bundle.keySet().size() < 1){
			return true;
		}
		// An "action" extra always means resume the saved user, even when a username was passed.
		// Example: extras holding only "username" give false; extras with "username" and "action"
		// give true.
		if(this.getIntent().hasExtra("action")){
			return true;
		}
		if(userName == null || "".equals(userName)){
			return true;
		}
		
		return false;
	}
}
