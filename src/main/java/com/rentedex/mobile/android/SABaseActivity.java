/*
 * Base activity that the app's screens extend. It supplies session values, server URLs and
 * settings from the application object and session preferences, wraps view-binding helpers in an
 * ActivityUtils instance, and builds the shared options menu. All navigation goes through
 * startActivity, which starts each screen for a result. The result codes set by exitMain, toList,
 * exitLogin, closeCurrActivity and the exit dialog are then passed down the back stack by
 * onActivityResult, each activity finishing until one handles the code. A static map keyed by
 * activity hash code lets activities share values until they finish.
 */
package com.rentedex.mobile.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.rentedex.mobile.android.base.activity.BaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.base.connection.ISessionHandler;
import com.rentedex.mobile.android.common.attachment.third.ShowAttByThirdPartySoftware;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.common.utils.SaveFileToSDCard;
import com.rentedex.mobile.android.common.utils.ShowErrorDilaogUtiles;
import com.rentedex.mobile.android.connection.SessionHandler;
import com.rentedex.mobile.android.connection.entity.RentedexServerConfiguration;
import com.rentedex.mobile.android.document.activity.ShowDocumentTypesActivity;
import com.rentedex.mobile.android.flow.activity.ShowFlowListActivity;
import com.rentedex.mobile.android.notification.activity.ShowNotificationListActivity;
import com.rentedex.mobile.android.service.SAAuthorizationService;
import com.rentedex.mobile.android.service.SAPreferenceConfigurationService;
import com.rentedex.mobile.android.setting.data.SessionProfilePreference;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.service.security.RentedexSession;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 基本的Activity类，提权所有Activity类的公共功能提供所有Activity类
 */
public class SABaseActivity extends BaseActivity {
	/**
	 * Result codes are built on RESULT_FIRST_USER (1), giving 1 to 5, so none collides with
	 * RESULT_OK (-1) or RESULT_CANCELED (0). An activity that finishes without setting one of them
	 * falls to the default branch of onActivityResult.
	 */
	public static final int RESULT_CLOSE_ALL = RESULT_FIRST_USER;
	public static final int RESULT_RETURN_MAIN = RESULT_FIRST_USER + 1;
	public static final int RESULT_RETURN_LIST = RESULT_FIRST_USER + 2;
	public static final int RESULT_RETURN_LOGIN = RESULT_FIRST_USER + 3;
	public static final int RESULT_RETURN_CLOSECURR = RESULT_FIRST_USER + 4;

	// 是否刷新列表，收到刷新列表的返回值时置为true
	protected static boolean isRefresh = false;
	
	/**
	 * Per-activity key/value maps, keyed by the activity's hashCode and shared by every activity
	 * in the process because the field is static; an activity's entry is removed in finish.
	 */
	private static Map<Integer, Map<String,Object>> commonStorage = new HashMap<Integer, Map<String,Object>>();  
	
	/**
	 * Obtained lazily, on the first logout from the menu or the exit dialog.
	 */
	private SAAuthorizationService serviceAutor;
	
	public int C_iDefaultDialogType = 1;


	/**
	 * 公用方法
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题档
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before any content view is set, so the no-title request
		// comes ahead of super.onCreate.
		super.onCreate(savedInstanceState);
		//初始化进入主页面，如果有异常，取消弹出框提醒。
		ShowErrorDilaogUtiles.setIsShowDilaog(false);
	}	
	
	/**
	 * Searches the maps of all activities, not only this one, and returns the first value found
	 * under the key, or null if none has it. If two activities stored the same key, which one wins
	 * depends on HashMap iteration order. A key stored with a null value also returns null.
	 */
	public Object getKeyValue(String key) {
		Object o = null; 
		
		Iterator<Map<String, Object>> i = commonStorage.values().iterator();
		while (i.hasNext()) {
			Map<String, Object> ii =  i.next();
			if (ii.containsKey(key)) {
				o = ii.get(key);
				break;
			}
		}
		
		return o;
	}
	
	public void finish() {
		super.finish();
		if (commonStorage != null) {
			// Uses the same hashCode key as setKeyValue, so values stored by this activity
			// disappear once it finishes and are no longer visible to getKeyValue.
			if (commonStorage.containsKey(this.hashCode())){
				commonStorage.remove(this.hashCode());
			}
		}
	}
	
	/**
	 * Adds the key to this activity's map, keeping keys set earlier by the same activity.
	 * Always returns true.
	 */
	public boolean setKeyValue(String key, Object obj) {
		// The null checks let the outer map be recreated if it is ever null. The per-activity map
		// is put back under this activity's hashCode on each call, so a second call with the same
		// key replaces the earlier value.
		Map<String,Object> map = commonStorage != null ? commonStorage.get(this.hashCode()) : null;
		if (map == null) {
			map = new HashMap<String,Object>();
		}
		map.put(key, obj); 
		if (commonStorage == null) {
			commonStorage = new  HashMap<Integer, Map<String,Object>>();
		}
		
		commonStorage.put(this.hashCode(), map);
		
		return true;
	}	

	//获得Token
	public  String getToken()
	{
		// Each call reads the session afresh from SessionProfilePreference; without a stored
		// session the token is null.
		RentedexSession session = SessionProfilePreference.getInstans(this).getSession();
		return session!=null?session.getToken():null;
	}
	public String getUserTrueName() {
		RentedexSession session = SessionProfilePreference.getInstans(this).getSession();
		return session!=null?session.getTrueName():null;
	}	
	
	/**
	 * 得到当前用户登录的配置信息文件。
	 * @return
	 */
	public SAPreferenceConfigurationService getPreferceService() {
		return SAPreferenceConfigurationService.getInstance(this.getApplicationContext());
	}	

	/**
	 * 从资源给文件里面获得左边的字符串。
	 * @param id
	 * @return id对应的资源字符 串。如果没有找到将返回一个空字符串。
	 */
	public String getStringFromResources(int id){
		String o = getResources().getString(id);
		if (o == null) {
			// 如果为空，表示没有找到字符串。 写入一个空字符串
			Log.d("error", "getString from    Resources error!!!");
			o = "";
		}
		return o;
	}
	
	/**
	 * 获得正式地址
	 */
	public String getBizURL()
	{
		// These getters cast getApplication() to RentedexApplication, so they throw
		// ClassCastException if the app runs under any other application class.
		RentedexApplication app = (RentedexApplication)getApplication();
		return app.getBizURL();
	}
	public  String getBaseURL()
	{
		RentedexApplication app = (RentedexApplication)getApplication();
		return app.getBaseURL();
	}
	public  String getRUL()
	{
		RentedexApplication app = (RentedexApplication)getApplication();
		return app.getURL();
	}
	/**
	 * 附件URL
	 * @return
	 */
	public String getAttURL()
	{
		RentedexApplication app = (RentedexApplication)getApplication();
		return app.getAttURL();
	}
	/**
	 * 获得SessionHandler
	 * @return
	 */
	public ISessionHandler getSessionHandler()
	{
		
		return SessionHandler.getSessionHandlerInstance(getApplicationContext());
	}
	/**
	 * 获得Server Configuration
	 * @return
	 */
	public RentedexServerConfiguration getConfiguration(){
		RentedexApplication app = (RentedexApplication)getApplication();
		return app.getConfiguration();
	}
	/**
	 * 获得ComanyID
	 * @return
	 */
	public long getCompanyID()
	{
		RentedexSession session = SessionProfilePreference.getInstans(this).getSession();
		// -1 is returned when no session is stored, here and in getUserID.
		return session!=null?session.getCompanyID():-1;
	}
	/**
	 *  获得用户ID
	 * @return
	 */
	public long getUserID()
	{
		RentedexSession session = SessionProfilePreference.getInstans(this).getSession();
		return session!=null?session.getUserID():-1;
	}
	
	/**
	 * 获得服务类型，未配置时打开服务器设置
	 * @return
	 */
	public String getServerType()
	{
		RentedexApplication app = (RentedexApplication)getApplication();
		String serverType = app.getServerType();
		// When no server type is configured, the server settings screen is opened but null is
		// still returned, so callers have to handle null; getServerMarck follows the same pattern
		// for the server ID.
		if(serverType==null)
		{
			Intent intent = new Intent("com.rentedex.mobile.android.setting.ServerSettingActivity.RunACTION");
			startActivity(intent);
		}
		return serverType;
	}
	/**
	 * 得到服务的标识
	 * @return
	 */
	public String getServerMarck() {
		RentedexApplication app = (RentedexApplication)getApplication();
		String serverid = app.getServerID();
		if(serverid==null)
		{
			Intent intent = new Intent("com.rentedex.mobile.android.setting.ServerSettingActivity.RunACTION");
			startActivity(intent);
		}
		return serverid;
	}
	
	public int getServerProFileType() {
		RentedexApplication app = (RentedexApplication)getApplication();
		Integer type = app.getServerProfileType();
		// After the settings screen is opened, the null Integer is replaced by -1, since returning
		// null as int would throw a NullPointerException on unboxing.
		if(type==null)
		{
			Intent intent = new Intent("com.rentedex.mobile.android.setting.ServerSettingActivity.RunACTION");
			startActivity(intent);
			type = -1;
		}
		return type;
	}	
	/**
	 * 获得Sesion
	 * @return
	 */
	public RentedexSession getSession()
	{
		SessionProfilePreference spe = SessionProfilePreference.getInstans(this);
		return spe.getSession();
	}
	
	/**
	 * 设置Session
	 * @param session
	 */
	public void setSession(RentedexSession session)
	{
		SessionProfilePreference.getInstans(this).saveSession(session);
	}
	
	
	
	/**
	 * 设置Flag for video
	 */
	public void setFlagForVideo(boolean is) {}
	
	public void closeWaitingDialog(){}
	
	public void showWaitingDialog(final String message, final String title, final int aSatus){}

	///////////////////////////////////////////UI设置////////////////////////////////////////////////

	
	/**
	 * 设置CloseButton
	 * @param btnID
	 */
	protected final void setCloseButton(int btnID) {

		// Does nothing when the layout has no view with this ID. Otherwise clicking the view
		// finishes this activity, which sends whatever result was last set back to the caller.
		if(findViewById(btnID) != null)
		{
			findViewById(btnID).setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {
					finish();
				}
			});
		}
		
	}



	
	
	///////////////////////////////////////////UI设置////////////////////////////////////////////////
	


	/**
	 * 绑定Button Click
	 * @param aButtonID
	 * @param aListener
	 */
	final public  void setButtonOnClick(int aButtonID, View.OnClickListener aListener) {
		// The binding helpers below all delegate to utils, which looks up views in this activity
		// and skips IDs that are not found.
		utils.setButtonOnClick(aButtonID, aListener);
	}
	
	public final void setTextViewOnClick(int aTextViewID, View.OnClickListener aListener) {
		utils.setTextViewOnClick(aTextViewID, aListener);
	}
	final public void setLinearLayoutOnClick(int aTextViewID, View.OnClickListener aListener) {
		utils.setLinearLayoutOnClick(aTextViewID, aListener);
	}	
	
	final public void setImageViewOnClick(int aTextViewID, View.OnClickListener aListener) {
		utils.setImageViewOnClick(aTextViewID, aListener);
	}	
	
	final public void setListViewItemClick(int aListViewID, AdapterView.OnItemClickListener aItemClick) {
		utils.setListViewItemClick(aListViewID, aItemClick);
	}	
	final public void setGridViewItemClick(int aGridViewID, AdapterView.OnItemClickListener aItemClick) {
		utils.setGridViewItemClick(aGridViewID, aItemClick);
	}	
	
	final public void setButtonOnClick_Disabled(int aButtonID, View.OnClickListener aListener) {
		utils.setButtonOnClick_Disabled(aButtonID, aListener);
	}	
	final public void setTextViewText(int aTextID, String aText) {
		utils.setTextViewText(aTextID, aText);
	}	
	final public void setEditText(int aTextID, String aText) {
		utils.setEditText(aTextID, aText);
	}

	/**
	 * Created with this activity as owner, so the shared listener from
	 * getDefaultViewOnClickListenter calls back into defaultViewOnClickEvent on this instance.
	 */
	private ActivityUtils utils = new ActivityUtils(this);
	/**
	 * 默认的View OnClick事件处理
	 * @param id
	 * @param v
	 */
	public void defaultViewOnClickEvent(int id,View v,View.OnClickListener aListener)
	{
		//Override
	}
	
	/**
	 * getViewOnClickListener
	 * @return
	 */
	public final View.OnClickListener getDefaultViewOnClickListenter()
	{
		// Returns one listener instance per activity, created on first call. Views given this
		// listener all report to defaultViewOnClickEvent, which subclasses override to dispatch on
		// the view ID.
		return utils.getDefaultViewOnClickListenter();
	}
	/**
	 * template
	 */
	protected BaseActivity ctx = this;
	

	/**
	 * Callback taking any number of arguments; nothing in this class calls it.
	 */
	public interface Callback_P {
		void doit(Object... p);
	}
	

	//设置列表的 背景色
	public void setListColor(View v, int aIndex){
		// Alternates row backgrounds: even indexes get the blue selector and odd ones the white
		// one. For example, index 3 gives 3 % 2 = 1 and the white selector. A negative odd index
		// gives -1, matches neither branch and keeps its current background. Alpha 70 of 255 is
		// then applied to whichever background the view has.
		if (aIndex % 2 ==0) {
			v.setBackgroundResource(R.drawable.list_bluecolor_selector);
		}else if (aIndex %2 == 1){
			v.setBackgroundResource(R.drawable.list_whitecolor_select);
		}
		v.getBackground().setAlpha(70);
	}



	/**
	 * 界面所在的层级（服务器设置为2，模块列表为3，详情为5……），子类按自己的位置覆盖
	 */
	public int getLevel() {
		// Activities that do not override getLevel report level 1.
		return 1;
	}

	/************************* Waitting ***********************************/
	//重写Waitting Dialog
	private ProgressDialog dialog = null;
	@Override
	public ProgressDialog getProgressDialog() {
		// Builds a new dialog on every call and overwrites the field, so only the most recent
		// dialog is kept; the dialog can be cancelled and shows no fixed progress.
		dialog = new ProgressDialog(this);
		dialog.setMessage(this.getStringFromResources(R.string.waiting));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setTitle("请稍候");
		return dialog;
	}
	
	/**************************自定义Menu***********************************/

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		String homepage=getStringFromResources(R.string.common_menuHome);
		String exit=getStringFromResources(R.string.common_menuExit);
		String setting=getStringFromResources(R.string.common_set);

		// The item IDs 0 to 3 set here are the cases onOptionsItemSelected switches on, so both
		// must change together.
		menu.add(0,0,0,homepage).setIcon(R.drawable.ic_menu_home);
		menu.add(0,1,1,setting).setIcon(R.drawable.ic_menu_setting);
		menu.add(0,2,2,"切换帐号").setIcon(R.drawable.common_menu_dwqh);
		menu.add(0,3,3,exit).setIcon(android.R.drawable.ic_menu_revert);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
			case 0:
					exitMain();//返回首页
				break;
			case 1://打开设置
				// Goes through the overridden startActivity, so the settings screen is started for
				// a result like any other.
				Intent setting_intent=new Intent("com.rentedex.mobile.android.setting.activity.SettingActivity.RunACTION");
				startActivity(setting_intent);
				break;
			case 2://切换帐号
				if(serviceAutor==null)
					//从authorization service中获取实例
					serviceAutor=SAAuthorizationService.getInstance();
				//退出登录，关闭session
				serviceAutor.logout(getToken(),new AbsSADataProccessHandler<Void,Void,Boolean>(this,getBizURL(), getSessionHandler()) {
										@Override
										public void onSuccess(Boolean aRet) {}
									}
					);
					
				Intent in=new Intent(this,HomeActivity.class);//返回登录页
				in.putExtra("SwitchAccounts",true);
				startActivity(in);
				break;
			case 3:
				exitApp();//退出系统
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**************************返回处理***********************************/


	public void startActivity(Intent intent) {
		// Every start, including those from the menu and the server-setting getters, becomes
		// startActivityForResult. Each started activity's result therefore comes back to
		// onActivityResult here, which is what lets result codes unwind the stack. The request
		// code is not checked there.
		startActivityForResult(intent,RESULT_CLOSE_ALL);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is on resultCode only. Each activity re-sets the same result and finishes,
		// unwinding the stack until an activity that stops it. For example, RESULT_RETURN_MAIN
		// closes screens until RentedexMainActivity.
		switch (resultCode) {
			// Each activity passes the code on and finishes, so it travels to the bottom of the
			// stack.
			case RESULT_CLOSE_ALL:
				this.setResult(RESULT_CLOSE_ALL);
				finish();
				break;
			case RESULT_RETURN_MAIN:
				if (!(this instanceof RentedexMainActivity)) {
					this.setResult(RESULT_RETURN_MAIN);
					finish();
				}
				break;
			// The three list screens stop the unwinding and set isRefresh; the main activity also
			// stops there and sets it. Any other activity passes the code on and finishes.
			case RESULT_RETURN_LIST:		
				if (!(this instanceof ShowFlowListActivity) && 
					!(this instanceof ShowDocumentTypesActivity) &&
					!(this instanceof ShowNotificationListActivity)				
				) {		
					if (this instanceof RentedexMainActivity) {
						isRefresh = true;
					}										
					else {
						this.setResult(RESULT_RETURN_LIST);
						finish();
					}
				}
				else {
					isRefresh = true;
				}
				break;
			case RESULT_RETURN_LOGIN :
				// Unwinds until HomeActivity, which stays open.
				if (!(this instanceof HomeActivity)) {
					this.setResult(RESULT_RETURN_LOGIN);
					finish();
				}
				break;					
			case RESULT_RETURN_CLOSECURR:
				// HomeActivity passes the request on by setting RESULT_RETURN_CLOSECURR and
				// finishing itself through closeCurrActivity. Other activities, except the main
				// one, finish without setting a new result, so the activity below receives
				// whatever result this one last set (RESULT_CANCELED by default).
				if (this instanceof HomeActivity) {
					closeCurrActivity();
				}
				else if (!(this instanceof RentedexMainActivity)) {
					finish();
				}
			default:
				break;
		}
		
	}
	
	public void exitApp() {
		showExitDialog();
	}
	
	public void exitMain() {
		// Starts the RESULT_RETURN_MAIN unwinding; on the main activity itself it does nothing.
		if (!(this instanceof RentedexMainActivity)) {
			this.setResult(SABaseActivity.RESULT_RETURN_MAIN);
			finish();
		}
	}
	
	public void closeCurrActivity() {
		if (!(this instanceof RentedexMainActivity)) {
			this.setResult(SABaseActivity.RESULT_RETURN_CLOSECURR);
			finish();
		}
	}
	
	public void exitLogin() {
		// Sets RESULT_RETURN_LOGIN so each activity below finishes in turn until HomeActivity is
		// reached.
		this.setResult(SABaseActivity.RESULT_RETURN_LOGIN);
		finish();
	}
	
	public void toList() {
		if (!(this instanceof ShowFlowListActivity) && 
			!(this instanceof ShowDocumentTypesActivity)) {
				// isRefresh is static, so setting it here is seen by whichever screen stops the
				// unwinding; on ShowFlowListActivity and ShowDocumentTypesActivity this method
				// does nothing.
				isRefresh = true;
				this.setResult(RESULT_RETURN_LIST);
				finish();
		}
	}
	
	public boolean isVersionGreater() {
		// 2.0版显示过渡页面
	    RentedexApplication application = (RentedexApplication) getApplication();
		// String.compareTo compares the version text lexicographically, so for example "2.1" gives
		// true and "1.9" gives false.
		if (application.getM1ServiceVision().compareTo("2.0") >= 0) {
			return true;
		}
		else {
			return false;
		}			
	}

	
	/**************************注销退出***********************************/

 	private void showExitDialog() {
		String tip = getStringFromResources(R.string.login_alert);
		String quit = getStringFromResources(R.string.login_sureQuit);
		String sure = getStringFromResources(R.string.common_sure);
		String cancel = getStringFromResources(R.string.common_cancel);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(tip).setMessage(quit);
		dialog.setPositiveButton(sure,	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cache deletion runs on a background AsyncTask and is not awaited; the
						// logout result is likewise ignored.
						deleteCacheFile();
						//退出登录
						if(serviceAutor==null)
							//从authorization service中获取实例
							serviceAutor=SAAuthorizationService.getInstance();
						//退出登录，关闭session
						serviceAutor.logout(getToken(),new AbsSADataProccessHandler<Void,Void,Boolean>(SABaseActivity.this,getBizURL(), getSessionHandler()) {
												@Override
												public void onSuccess(Boolean aRet) {
												}

												@Override
												public void onPreExecute() {
												}
											}
							);
						
						// RESULT_CLOSE_ALL makes every activity below finish in turn through
						// onActivityResult, closing the app's stack.
						SABaseActivity.this.setResult(SABaseActivity.RESULT_CLOSE_ALL);
						SABaseActivity.this.finish();
					}
				}
		).setNegativeButton(cancel,	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}
		).show();
	}
 	
 	/**
	 * 处理错误
	 * @param e
	 */
	@Override
	public boolean handlerError(OAInterfaceException e)
	{
		// Every OAInterfaceException is shown in an error dialog and reported as handled by
		// returning true.
		ShowErrorDilaogUtiles.showErrorDiloag(this, e);
		return true;
	}
	
	
	/**
	 * 删除缓存文件
	 */
	private void deleteCacheFile() {
		AsyncTask<Void, Void, String> t = new AsyncTask<Void, Void, String>() {
			
			protected String doInBackground(Void... params) {
				// Removes the temp and personImage directories and the attachment copy directory
				// for the current user. Without a session, getUserID returns -1 and the copy path
				// is built from -1. The returned string is unused.
				File dirpath = new File(FileUtile.getPath("temp"));
				SaveFileToSDCard.deleteFile(dirpath);
				File dirpathImage = new File(FileUtile.getPath("personImage"));
				SaveFileToSDCard.deleteFile(dirpathImage);
				File copyAtt = new File(ShowAttByThirdPartySoftware.getCopyPath(getUserID()));
				SaveFileToSDCard.deleteFile(copyAtt);
				return "";
			}
		};
		t.execute();
	}
	
}
