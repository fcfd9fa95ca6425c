/*
 * Serves as the base for screens that share a frame layout with a header bar and a content area.
 * onCreate installs the frame, builds the M1ActionBar from views found in it, starts IAppOffice
 * and registers a receiver for its broadcasts. The overridden setContentView methods add each
 * screen's own layout into the frame's ll_control container. Through IComponentInterface it
 * creates component managers by name and forwards activity results to the component that started
 * the request. On MainActivity2, the back key closes only when pressed twice within two seconds.
 */
package com.rentedex.mobile.android.model.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almetix.iappoffice.IAppOffice;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.IHttpSessionHandler;
import com.rentedex.m1.base.connection.utile.RequestUtileEntity;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.cmp_new.component.MCollaborationManager;
import com.rentedex.mobile.android.model.cmp_new.component.app.MAppComponentManager;
import com.rentedex.mobile.android.model.cmp_new.component.biz.MBizCmdComponentManager;
import com.rentedex.mobile.android.model.cmp_new.component.portal.MPortalComponentManager;
import com.rentedex.mobile.android.model.cmp_new.component.portal.MWebViewComponentManager;
import com.rentedex.mobile.android.model.common.attachment.third.AppOfficeReceiver;
import com.rentedex.mobile.android.model.common.attachment.third.ModifyedContent;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.main.MainActivity2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 活动类的基类
 * 
 * 里面针对界面基本操作进行封装
 * 
 */
public class ActionBarBaseActivity extends BaseActivity implements
		IComponentInterface {

	/**
	 * tips中的红点映射表
	 */

	public static Map<Integer, Entity> redMap = new HashMap<Integer, Entity>();

	/**
	 * 工具栏
	 */
	protected M1ActionBar m1Bar = null;
	/**
	 * 菜单操作
	 */
	protected View rl_head;
	protected View vH;
	/**
	 * Holds the loading dialog; ShowHTML5ProgressDialog creates it and HideHTML5ProgressDialog
	 * dismisses it and sets it back to null.
	 */
	protected WaitDialog wd = null;

	private ModifyedContent modifyedContent;

	private IAppOffice appoffice;
	/** 记录是否允许退出程序 **/
	private boolean isCanColse = false;
	/**
	 * Schedules the reset of isCanColse two seconds after the first back press.
	 */
	private Handler handler1 = new Handler();
	/**
	 * Clears the close flag so that a second back press counts only inside the two-second window.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			isCanColse = false;
		}

	};
	private AppOfficeReceiver receiver;
	private IntentFilter filter;
	/**
	 * Holds the component that last called startActivityForResult(IComponent, ...);
	 * onActivityResult forwards results to it, and each new call replaces it.
	 */
	private IComponent component;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the parent's setContentView directly because the override in this class looks up
		// ll_control, which does not exist until this frame layout is installed.
		super.setContentView(R.layout.fragment_base_center_menu);
		rl_head = findViewById(R.id.rl_head);
		vH = findViewById(R.id.v_menu_vh);

		// Must run after the frame is installed, since M1ActionBar.init looks up all of its header
		// views by id in it.
		getM1Bar();
		// 初始化iAppOffice
		appoffice = new IAppOffice(this);
		appoffice.setCopyRight(getString(R.string.content_iapp_copyroght));
		appoffice.init();
		// Registers the receiver only while it is still null; onDestroy unregisters this same
		// instance.
		if (receiver == null) {

			receiver = new AppOfficeReceiver();
			IntentFilter filter = new IntentFilter();
			// Listens for four iAppOffice actions: back, close, save and home.
			filter.addAction("com.almetix.iappoffice.back");
			filter.addAction("com.almetix.iappoffice.close");
			filter.addAction("com.almetix.iappoffice.save");
			filter.addAction("com.almetix.iappoffice.home");
			registerReceiver(receiver, filter);
		}
		CMPLog.i("========================********************" + this.toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On each resume, records an entry with the code 2 and this activity's toString identity
		// in the application context.
		M1ApplicationContext.getInstance().putRequestDataToMap(
				new RequestUtileEntity(2, this.toString()));

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver and the iAppOffice binding that were set up in onCreate.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (appoffice != null) {
			appoffice.unInit();
		}
	}

	/**
	 * Creates the bar lazily on the first call, which is the one from onCreate. Later calls return
	 * the same instance.
	 */
	public M1ActionBar getM1Bar() {
		if (this.m1Bar == null) {
			m1Bar = new M1ActionBar(this);
		}
		return m1Bar;
	}

	/**
	 * 构建Bar类
	 */
	public class M1ActionBar {

		private AsyncImageView asyImage;
		private RelativeLayout llRightSet;
		private ActionBarBaseActivity baseActivity;
		private ImageView ivDis;
		private TextView tvTitle;
		private LinearLayout llLeftContent;
		private LinearLayout llRightContent;
		private RelativeLayout rlTitle;
		private ImageView imgI;
		private View mainLeft;
		/**
		 * Holds the workflow navigation area, which takes the place of rlTitle. addFlowNaviView
		 * and setFlowNavVisible show it and hide the title, and setFlowNavGone reverses that.
		 */
		private RelativeLayout rlFlowNevi;



		/**
		 * Expects the activity's frame layout to be installed already, because init finds its
		 * views by id at construction time.
		 */
		public M1ActionBar(ActionBarBaseActivity context) {
			this.baseActivity = context;
			init();
		}

		/**
		 * 初始化动作
		 */
		private void init() {
			ivDis = (ImageView) baseActivity.findViewById(R.id.iv_head_dis);
			tvTitle = (TextView) baseActivity.findViewById(R.id.tv_head_title);
			llLeftContent = (LinearLayout) baseActivity
					.findViewById(R.id.ll_m1bar_left);
			llRightContent = (LinearLayout) baseActivity
					.findViewById(R.id.ll_m1bar_right);
			rlTitle = (RelativeLayout) baseActivity
					.findViewById(R.id.rl_head_title);
			this.imgI = (ImageView) baseActivity.findViewById(R.id.iv_head_i);
			this.mainLeft = baseActivity.findViewById(R.id.ll_m1bar_main_left);


			rlFlowNevi = (RelativeLayout) baseActivity.findViewById(R.id.rl_head_navi);
			this.asyImage = (AsyncImageView) baseActivity.findViewById(R.id.iv_m1bar_hander);
			// Any exception while reading the current member or its icon, for example when there
			// is no current member, is ignored and leaves the avatar unset.
			try {
				MMemberIcon imageIcon = M1ApplicationContext.getInstance()
						.getCurrMember().getIcon();
				 asyImage.setHandlerInfo(M1ApplicationContext.getInstance()
							.getCurrMember().getOrgID()+"", imageIcon);
			} catch (Exception e) {

			}
		}

		/**
		 * 	添加设置头像图标
		 */
		public void setAsyImage() {
			// Reads the current member again, so the avatar can be refreshed after construction.
			// It does nothing when the layout has no avatar view.
			try {
				if (asyImage != null) {
					MMemberIcon imageIcon = M1ApplicationContext.getInstance().getCurrMember().getIcon();
							 asyImage.setHandlerInfo(M1ApplicationContext.getInstance()
									.getCurrMember().getOrgID()+"", imageIcon);
				}
			} catch (Exception e) {

			}
		}
		/**
		 * 返回右边按钮集合
		 * 
		 * @return
		 */
		public View getRightContent() {
			return llRightContent;
		}

		/**
		 * Does nothing here. The same is true of the menu-related methods that follow:
		 * getCurrentMenuEntity returns null and isShowMenu returns false.
		 */
		public void showManu(int i) {

		}

		public void saveLunchData() {

		}

		public Entity getCurrentMenuEntity() {
			return null;
		}

		public void openMessageActivity() {

		}

		public void rlCenterOnclickEvent() {


		}

		public Boolean isShowMenu() {
			return false;
		}

		public void showRightMenu() {


		}

		/**
		 * 获取i的view
		 * 
		 * @return
		 */
		public ImageView getImgI() {
			return imgI;
		}

		/**
		 * 清除左边和右边
		 */
		public void cleanAllView() {
			// Clears the right side first, which also hides the dropdown indicator and search
			// icon, and then empties the left container.
			this.cleanRight();
			this.cleanLeftView();
		}

		public View getMainLeftView() {
			return mainLeft;
		}

		/**
		 * 给基类页面上面工具栏增加按钮
		 * 
		 * @param imgID
		 *            icon类型
		 */
		public ImageView addRightButton(int imgID) {
			// Inflates without a parent, so the size is given when adding: -2 (WRAP_CONTENT) width
			// and MATCH_PARENT height. Each call appends another icon.
			LinearLayout view = (LinearLayout) LayoutInflater.from(baseActivity)
					.inflate(R.layout.btn_iconbtn_common, null);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_menu);
			ivIcon.setImageResource(imgID);
			llRightContent.addView(view, -2, ViewGroup.LayoutParams.MATCH_PARENT);
			llRightContent.getChildCount();
			if (this.llRightSet != null) {
				this.llRightSet.setVisibility(View.GONE);
			}
			return ivIcon;
		}

		/**
		 * 给基类页面上面工具栏增加按钮
		 * 
		 * @param text
		 *            按钮文字
		 */
		public Button addRightButton(String text) {
			// Adds a text button sized WRAP_CONTENT in both directions (-2, -2), placed after any
			// existing right-side buttons.
			View view = LayoutInflater.from(baseActivity).inflate(
					R.layout.btn_common, null);
			Button btn = (Button) view.findViewById(R.id.btn_bar_btnitem);
			btn.setText(text);
			llRightContent.addView(view, -2, -2);
			return btn;
		}

		/**
		 * 给基类页面上面工具栏增加蓝色按钮
		 * 
		 * @param text
		 *            按钮文字
		 */
		@SuppressWarnings("deprecation")
		public Button addRightButton(String text, int stye) {
			// Inflates the blue button layout. The int argument is not read and only selects this
			// overload.
			View view = LayoutInflater.from(baseActivity).inflate(
					R.layout.btn_common_bule, null);
			Button btn = (Button) view.findViewById(R.id.btn_bar_btnitem);
			btn.setText(text);
			llRightContent.addView(view, -2, -2);
			return btn;
		}

		/**
		 * 清除所有标题右键
		 */
		public void cleanRight() {
			ivDis.setVisibility(View.GONE);
			View search = ActionBarBaseActivity.this.findViewById(R.id.iv_menu_search);
			if (search != null) {
				search.setVisibility(View.GONE);
			}
			// Walks the children from the last index down, so each removal leaves the unvisited
			// lower indices unchanged. Only LinearLayout children are removed. For example, with
			// children [LinearLayout, ImageView, LinearLayout], the loop removes index 2, keeps
			// index 1, then removes index 0.
			int fristView = llRightContent.getChildCount();
			// 倒序删除
			for (int j = fristView ; j>0;j--) {
				if (llRightContent.getChildAt(j-1) instanceof LinearLayout) {
					llRightContent.removeViewAt(j-1);
				}
			}

		}

		/**
		 * 移除所有左边按钮
		 */
		public void cleanLeftView() {
			// Removes every left-side view, including any back icon added by addLaftIconButton, so
			// the next call to that method inflates a fresh one.
			llLeftContent.removeAllViews();
		}

		/**
		 * 添加左边图标按钮
		 * 
		 * @param iconID
		 *            icon类型
		 */
		@SuppressWarnings("deprecation")
		public ImageView addLaftIconButton(int iconID) {
			// Reuses an existing iv_menu icon in the left container. The first call inflates one,
			// and later calls only swap its image and make it and ll_action_back visible again.
			ImageView ivIcon = (ImageView) llLeftContent
					.findViewById(R.id.iv_menu);
			if (ivIcon == null) {
				LinearLayout view = (LinearLayout) LayoutInflater.from(
						baseActivity).inflate(R.layout.btn_iconbtn_common,
						null);
				ivIcon = (ImageView) view.findViewById(R.id.iv_menu);
				ivIcon.setImageResource(iconID);
				llLeftContent.addView(view, -2, ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				ivIcon.setImageResource(iconID);
				llLeftContent.findViewById(R.id.ll_action_back).setVisibility(
						View.VISIBLE);
				ivIcon.setVisibility(View.VISIBLE);
			}
			return ivIcon;
		}

		/**
		 * 设置标题文字
		 * 
		 * @param title
		 *            标题
		 */
		public void setHeadTextViewContent(String title) {
			// Makes the title plain: it hides the dropdown indicator, removes any click listener
			// on the title area and hides the v_line divider.
			ivDis.setVisibility(View.GONE);
			rlTitle.setOnClickListener(null);
			tvTitle.setText(title);
			ActionBarBaseActivity.this.findViewById(R.id.v_line).setVisibility(View.GONE);
		}

		/**
		 * 获取标题栏中间部分
		 * 
		 * @return
		 */
		public View getCenterBarView() {
			// Shows the dropdown indicator because callers get the title area to attach their own
			// behavior; setHeadTextViewContent undoes both.
			ivDis.setVisibility(View.VISIBLE);
			return rlTitle;
		}

		public void showNavigation(boolean showNavigation) {

		}

		/**
		 * 添加查询按钮
		 * 
		 * @return
		 */
		public View getRightBarButton() {
			// Returns null when the current layout has no search icon, so callers must check the
			// result.
			View search = ActionBarBaseActivity.this.findViewById(R.id.iv_menu_search);
			if (search != null) {
				search.setVisibility(View.VISIBLE);
			}
			return search;
		}

		/**
		 * 获取右边的消息按钮
		 * 
		 * @return
		 */
		public View getRightBarMessageButton() {
			View message = ActionBarBaseActivity.this.findViewById(R.id.iv_menu_message);
			if (message != null) {
				message.setVisibility(View.VISIBLE);
			}
			return message;
		}

		/**
		 *  工作流导航栏
		 */
		public void addFlowNaviView(View v){
			if(rlFlowNevi != null){
				// Removes any previous navigation view first, so only the newest one is shown.
				rlFlowNevi.removeAllViews();
				rlFlowNevi.setVisibility(View.VISIBLE);
				rlTitle.setVisibility(View.GONE);
				rlFlowNevi.addView(v);
			}

		}

		/**
		 *  设置流程导航隐藏
		 */
		public void setFlowNavGone(){

			if(rlFlowNevi != null){
				rlFlowNevi.setVisibility(View.GONE);
				rlTitle.setVisibility(View.VISIBLE);
			}
		}

		/**
		 *  设置流程导航可见
		 */
		public void setFlowNavVisible(){

			if(rlFlowNevi != null){
				rlFlowNevi.setVisibility(View.VISIBLE);
				rlTitle.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 页面操作函数
	 * 
	 * @param layoutResID
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Adds the layout into ll_control instead of replacing the window content, so repeated
		// calls stack views. The view is inflated without a parent and sized MATCH_PARENT in both
		// directions.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_control);
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		ll.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 页面操作函数
	 * 
	 * @param view
	 */
	@Override
	public void setContentView(View view) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_control);
		ll.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 页面操作函数
	 * 
	 * @param view
	 * @param params
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_control);
		// Keeps the caller's layout params, unlike the two overloads above.
		ll.addView(view, params);
	}

	/**
	 * @return 获取头部部分
	 */
	public View getHead() {
		return rl_head;
	}

	/**
	 * @return 获取菜单部分
	 */
	public View getMenuH() {
		return vH;
	}

	public boolean m1OnKeyDown(int keyCode, KeyEvent event) {
		return false;

	}

	public void closeMainActivity() {
		// Cancels any pending reset first. Trace: the first press shows the toast, sets the flag
		// and schedules the reset in 2000 ms; a second press within that time calls
		// closePreActivity and clears the flag; after 2000 ms the next press counts as a first
		// press again.
		handler1.removeCallbacks(run);
		if (isCanColse) {
			closePreActivity();
			isCanColse = false;
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.Menu_closeMainActivity),
					Toast.LENGTH_SHORT).show();
			isCanColse = true;
			handler1.postDelayed(run, 2000);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo = false;
		// Only MainActivity2 intercepts back. Every other key, and back on other screens, goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && this instanceof MainActivity2) {
			closeMainActivity();
			boo = true;
		} else {
			boo = super.onKeyDown(keyCode, event);
		}
		return boo;
	}

	// -----------------------------iAppoffice------------

	public void unBindS() {
		if (appoffice != null) {
			appoffice.unInit();
		}
	}

	public IAppOffice getIAppOffice() {
		return appoffice;
	}

	public AppOfficeReceiver getAppOfficeReceiver() {
		return receiver;
	}

	public void setModifyedContent(ModifyedContent mContent) {
		this.modifyedContent = mContent;
	}

	public ModifyedContent getModifyedContent() {
		return modifyedContent;
	}

	public void ShowHTML5ProgressDialog() {

		// Skips showing while the activity is finishing. A new dialog is built only when none
		// exists or the current one is hidden, so repeated calls do not stack dialogs.
		if (!this.isFinishing()) {
			if (wd == null || !wd.isShowing()) {
				wd = new WaitDialog(this);
				wd.setCancelable(false);
				wd
						.setContext(getString(R.string.xlistview_header_hint_loading));
				wd.show();
			}
		}

	}

	public void HideHTML5ProgressDialog() {
		if (wd != null && wd.isShowing()) {
			wd.dismiss();
			wd = null;
		}

	}

	// ---------------------------iAppOffice---------------
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CMPLog.i("tagggg", "onSaveInstanceState");
		// Saves the static server version so it can be restored after the process is recreated;
		// onRestoreInstanceState applies it only on MainActivity2.
		if (HttpConfigration.C_sServerversion != null) {
			outState.putString("serverVersion",
					HttpConfigration.C_sServerversion);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		CMPLog.i("tagggg", "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		// Does nothing unless a version was saved. The check keeps a null value from being written
		// back.
		if (savedInstanceState.getString("serverVersion") != null) {
			if (this instanceof MainActivity2) {
				HttpConfigration.setC_sServerversion(
						savedInstanceState.getString("serverVersion"), this);
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwards the result only when a component started the request through the IComponent
		// overload of startActivityForResult.
		if (this.component != null) {
			this.component.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void setActivityResultCallback(IComponent plugin) {
	}

	@Override
	public void startActivityForResult(IComponent command, Intent intent,
			int requestCode) {
		// Stores the component before starting the activity, so the result can be routed back to
		// it in onActivityResult.
		this.component = command;
		this.startActivityForResult(intent, requestCode);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public IHttpSessionHandler getHandlerSession() {
		// Casts the application to M1ApplicationContext, which owns the shared HTTP session
		// handler.
		return  ((M1ApplicationContext)this.getApplication()).getHttpSessionHandler();
	}

	@Override
	public IComponentManager getComponent(RequestEntity requestEntity) {
		// Maps a manager name to a new manager instance bound to this activity on each call.
		// Unknown names, for example "Other", fall through and return null.
		IComponentManager component = null;
		String managerName =requestEntity.getServiceIdentifier().getManagerName();

		if("MCollaborationManager".equals(managerName)){
			component = new MCollaborationManager(this);
		}else if("MAppManager".equals(managerName)){
			component = new MAppComponentManager(this);
		}else if("MBizCmdManager".equals(managerName)){
			component = new MBizCmdComponentManager(this);
		}else if("MPortalComponentManager".equals(managerName)){
			component = new MPortalComponentManager(this);
		}else if("MWebViewManager".equals(managerName)){
			component = new MWebViewComponentManager(this);
		}
		return component;
	}

	/**
	 * Returns null for every message. The thread pool and the before and after command hooks below
	 * are likewise empty or return null.
	 */
	@Override
	public Object onMessage(String message, Object data) {
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return null;
	}

	@Override
	public void onExecCmdBefore() {
		
	}

	@Override
	public void onExecCmdAfterward() {
		
	}
}
