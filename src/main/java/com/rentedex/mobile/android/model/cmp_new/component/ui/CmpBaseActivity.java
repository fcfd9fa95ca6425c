/*
 * Base activity that wraps each screen in a common layout with a header bar and acts as the host
 * for components. onCreate loads cmp_activity_common and builds a CMPActionBar from its head view.
 * The setContentView overrides add a subclass's view into the fl_activity_content frame rather
 * than replacing the layout, so subclasses must call super.onCreate before setting content.
 * Components start activities through startActivityForResult(IComponent, ...), which records the
 * caller so onActivityResult can forward the result to it. getComponent turns a manager name in a
 * request into a new manager instance, and title, back-button and shortcut updates are posted
 * through Handlers tied to the thread that created the activity.
 */
package com.rentedex.mobile.android.model.cmp_new.component.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;
import com.rentedex.m1.base.connection.IHttpSessionHandler;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.cmp_new.component.MCollaborationManager;
import com.rentedex.mobile.android.model.cmp_new.component.app.MAppComponentManager;
import com.rentedex.mobile.android.model.cmp_new.component.biz.MBizCmdComponentManager;
import com.rentedex.mobile.android.model.cmp_new.component.navbar.MNavBarComponentManager;
import com.rentedex.mobile.android.model.cmp_new.component.navbar.entity.MCMPButton;
import com.rentedex.mobile.android.model.cmp_new.component.portal.MPortalComponentManager;
import com.rentedex.mobile.android.model.cmp_new.component.portal.MWebViewComponentManager;
import com.rentedex.mobile.android.model.setting.ShortcutsUtils;

import java.util.concurrent.ExecutorService;

public class CmpBaseActivity extends BaseActivity implements IComponentInterface{
	
    /**
     * Only the component from the latest startActivityForResult call is kept, and it is never
     * cleared, so every later result, whatever its request code, is forwarded to it.
     */
    private IComponent component;
	/**
	 * action bar
	 */
	private CMPActionBar cmpBar;
	/**
	 * action bar 设置
	 */
	public class CMPActionBar{
		
		/**
		 * title定义
		 */
		private static final int C_iMessageWhat_SetTitle = 1;
		/**
		 * left 
		 */
		private static final int C_iMessageWhat_SetLeftButton = 2;
		/**
		 * right
		 */
		private static final int C_iMessageWhat_SetRightButton = 3;
		
		//标题内容
		private TextView tvTitle;
		
		private ImageView imgBack;
		
		//调用activity
		private Activity content;
		
		/**
		 * The title view is looked up in the passed header view, while the back image is found
		 * through the enclosing activity's findViewById.
		 */
		public CMPActionBar(View view,Activity activity){

			content = activity;
			tvTitle = (TextView)view.findViewById(R.id.tv_head_title);
			//页面通用title图标，主页和子页面点击事件不同
			imgBack = (ImageView)findViewById(R.id.img_bar_back);
			// By default the back image finishes the activity; setReturnOnClickLIstener or a
			// type-5 left button replaces this listener.
			imgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					content.finish();
				}
			});
		}
		
		public void setTitle(String text){
			// The text travels as the message object and the handler calls toString on it, so a
			// null title makes the handler throw.
			Message message = cmpBarHandler.obtainMessage(C_iMessageWhat_SetTitle,text);
			message.sendToTarget();
		}
		
		/**
		 *  设置返回点击函数回调
		 * @param onClickListener
		 */
		public void setReturnOnClickLIstener(View.OnClickListener onClickListener) {
			// Unlike the title and left-button setters, this sets the listener immediately instead
			// of posting it through the handler.
			imgBack.setOnClickListener(onClickListener);
		}
		
		/**
		 * 左侧按钮非添加图标模式
		 * @param btns
		 */
		public void setLeftBtns(MCMPButton btns){
			// Null buttons are ignored and no message is sent.
			if(btns != null){
				Message message = cmpBarHandler.obtainMessage(C_iMessageWhat_SetLeftButton,btns);
				message.sendToTarget();
			}
		}
		
		
		/**
		 * 右侧可以是多个按钮非菜单
		 * @param btns
		 */
		public void setRightBtns(MCMPButton btns){
			
		}
		
		
		/**
		 * 通过Handler更新action bar
		 */
		private Handler cmpBarHandler = new Handler(){
			
			public void handleMessage(Message msg) {

				
				switch (msg.what) {
				case C_iMessageWhat_SetTitle:
					String text = msg.obj.toString();
					tvTitle.setText(text);
					break;
				case C_iMessageWhat_SetLeftButton:
				    // Only a button of type 5 changes anything, by making its action the back
				    // image's click handler; other types are received and dropped.
				    MCMPButton btns = (MCMPButton)msg.obj;
                    //类型5为返回按钮
                    if(btns.getType() == 5){
                        imgBack.setOnClickListener(btns.getAction());
                    }
					break;
				default:
					break;
				}
				
			};
			
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The superclass call is needed because this class's own setContentView overrides would
		// try to add into a frame that does not exist yet.
		super.setContentView(R.layout.cmp_activity_common);
		// The bar must be built after the layout is set, since its constructor looks up views in
		// that layout.
		cmpBar = new CMPActionBar(findViewById(R.id.rl_head),this);
	}
	
	/**
	 * 重写设置界面文件
	 * 主题布局
	 */
	public void setContentView(int layoutResID){
		// Inflating with a null parent drops the layout root's XML layout params; the view is
		// instead added filling the frame.
		FrameLayout ll = (FrameLayout)findViewById(R.id.fl_activity_content);
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		ll.addView(view, FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
	}
	
	@Override
	public void setContentView(View view){
		FrameLayout ll = (FrameLayout)findViewById(R.id.fl_activity_content);
		ll.addView(view, FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		FrameLayout ll = (FrameLayout)findViewById(R.id.fl_activity_content);
		// Here the caller's layout params are used as given.
		ll.addView(view, params);
	}
	
	public CMPActionBar getCMPBar(){
		return cmpBar;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before any component has started an activity are handled only by the
        // superclass.
        if(component != null) {
            component.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	/****IComponentInterface 实现*************/

	@Override
	public void startActivityForResult(IComponent command, Intent intent,int requestCode) {
		// The component is recorded before the launch so the result can be routed back to it.
		component = command;
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void setActivityResultCallback(IComponent plugin) {
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return null;
	}

	@Override
    public IComponentManager getComponent(RequestEntity requestEntity) {
        // Each call builds a new manager; for example "MAppManager" yields an
        // MAppComponentManager, and any unlisted name returns null.
        String managerName = requestEntity.getServiceIdentifier().getManagerName();
        IComponentManager componentManager = null;
        if ("MCollaborationManager".equals(managerName)) {
            componentManager = new MCollaborationManager(this);
        } else if("MAppManager".equals(managerName)){
            componentManager = new MAppComponentManager(this);
        }else  if("MBizCmdManager".equals(managerName)){
            componentManager = new MBizCmdComponentManager(this);
        }else if("MPortalComponentManager".equals(managerName)){
            componentManager = new MPortalComponentManager(this);
        }else if("MWebViewManager".equals(managerName)){
            componentManager = new MWebViewComponentManager(this);
        }else if("MNavBarManager".equals(managerName)){
            componentManager = new MNavBarComponentManager(this);
        }
        return componentManager;
    }

	@Override
	public IHttpSessionHandler getHandlerSession() {
		// Every component shares the application's HTTP session handler rather than holding its
		// own.
		return ((M1ApplicationContext)this.getApplication()).getHttpSessionHandler();
	}

	@Override
	public void onExecCmdBefore() {
	}

	@Override
	public void onExecCmdAfterward() {
	}
	
	/**
	 * The what code the shortcut handler reacts to; messages with any other code are ignored.
	 */
	public static final int C_iMessageWhat_addShortcuts = 6;
	
	/**
	 * 创建桌面快捷方式
	 */
	public Handler cmpBaseHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case C_iMessageWhat_addShortcuts:
				Object entity = msg.obj;
				// The message object is passed through unchecked, so ShortcutsUtils decides which
				// entity types it accepts.
				ShortcutsUtils.createShortcuts(CmpBaseActivity.this,entity);
				break;
			default:
				break;
			}
			
		};
	};
	
}
