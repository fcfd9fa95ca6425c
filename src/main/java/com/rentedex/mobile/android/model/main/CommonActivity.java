/*
 * Hosts one feature screen chosen from an Entity passed as JSON in the intent extra named by
 * C_sCommonActivity_Entity. onCreate parses the JSON, getFragment maps the entity's type number to
 * a fragment, and the result is placed in R.id.fl_activity_content. Some types open
 * WebviewActivity and finish this activity instead. The chosen fragment stays in fragmentT, and
 * the return button, the back key, onRefresh and onActivityResult all hand work on to it, so a
 * fragment added any other way would not receive them.
 */
package com.rentedex.mobile.android.model.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.archive.fragment.ArchiveMainFragment;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.business.fragment.BusinessListFragment;
import com.rentedex.mobile.android.model.carlendar.fragment.ShowCarlendarFragment;
import com.rentedex.mobile.android.model.cmp.CMPCartogramFragment;
import com.rentedex.mobile.android.model.cmp.CMPDdFragment;
import com.rentedex.mobile.android.model.cmp.CMPRportFragment;
import com.rentedex.mobile.android.model.common.menu.fragment.BusinessSListFragment;
import com.rentedex.mobile.android.model.common.menu.fragment.MenuThirdHtmlFragment;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.selector.SelectorFragment;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.M1MobclickAgent;
import com.rentedex.mobile.android.model.dajiawork.DajiaWebsiteFragment;
import com.rentedex.mobile.android.model.edoc.fragment.EdocFristListFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowListFragment;
import com.rentedex.mobile.android.model.lbs.amap.fragment.SignInMainFragment;
import com.rentedex.mobile.android.model.meeting.fragment.MeetingListFragment;
import com.rentedex.mobile.android.model.notification.NotificationListFragment;
import com.rentedex.mobile.android.model.offline.fragment.OfflineListFragment;
import com.rentedex.mobile.android.model.publicinfo.bulletin.BulletinFragment;
import com.rentedex.mobile.android.model.publicinfo.news.NewsFragment;
import com.rentedex.mobile.android.model.setting.fragment.SettingFragment;
import com.rentedex.mobile.android.model.statistical.fragment.StatisticalListFragment;
import com.rentedex.mobile.android.model.task.fragment.TaskListFragment;
import com.rentedex.mobile.android.model.uc.ui.HistoryContactListFragment;
import com.rentedex.mobile.android.model.webview.WebviewActivity;

/**
 * 通用页面
 */
public class CommonActivity extends ActionBarBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key under which callers put the Entity serialized as a JSON string.
	 */
	public static final String C_sCommonActivity_Entity = "s_entity";
	private Entity entity = null;
	private String sEntity = null;
	/**
	 * Fragment shown by this activity, or null when the type has none; it is set once in onCreate
	 * and used by every forwarding method below.
	 */
	private Fragment fragmentT = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		sEntity = getIntent().getStringExtra(C_sCommonActivity_Entity);
		try {
			// If parsing throws M1Exception, entity stays null, getFragment returns null, and only
			// the action bar is shown.
			entity = JSONUtil.parseJSONString(sEntity, Entity.class);
		}
		catch(M1Exception me) {
			
		}

		fragmentT = getFragment(entity);
		
		// Nothing is added when no fragment was chosen, including the types that started
		// WebviewActivity and called finish; the action bar set-up below still runs in those
		// cases.
		if (fragmentT != null) {
    		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
            ftransaction.replace(R.id.fl_activity_content, fragmentT);
            ftransaction.commit();
    	}
		m1ActionBar = getM1Bar();
		// Left views are cleared before the return button is added, so this is the only left
		// button and its clicks reach onClick.
		m1ActionBar.cleanLeftView();
		barLeft = m1ActionBar.addLaftIconButton(R.drawable.ic_banner_return);
		barLeft.setOnClickListener(this);
	}

    private Fragment getFragment(Entity tEntity) {
		if (tEntity == null)
			return null;
		Fragment fragment = null;
		// Type numbers not handled below leave fragment null and give an empty content area.
		int module = tEntity.getType();
		if (module == 1) {// 统一待办
			fragment = new FlowListFragment();

			// 公告
    	} else if (module == 10) {
    		fragment = new BulletinFragment();

			// 新闻
    	} else if (module == 9) {
    		fragment = new NewsFragment();

			// 人员选择器
    	} else if (module == 7) {
    		fragment = new SelectorFragment();
			
			// 单位文档
    	} else if (module == 4) {
    		fragment = new ArchiveMainFragment();
    		
			// 公文处理
    	} else if (module == 2) {// 公文
    		fragment = new EdocFristListFragment();
    	} else if (module == 3) {
            // 项目管理
    		fragment = new BusinessListFragment();
    	} else if (module == 6) {
    		fragment = new NotificationListFragment();
        } else if (module == 14) {
    		// 系统设置
    		fragment = new SettingFragment();
        } else if (module == 8) {
            // 统计报表
        	if(HttpConfigration.compareVersion("5.1.3", HttpConfigration.C_sServerversion)>0){
        		// The two server version checks run in order. StatisticalListFragment is used when
        		// comparing "5.1.3" with the server version gives a positive number. Otherwise
        		// WebviewActivity opens with type 1006 when comparing "6.0" gives zero or less,
        		// and CMPCartogramFragment is used when neither holds.
        		fragment = new StatisticalListFragment();
        	} else if(HttpConfigration.compareVersion("6.0", HttpConfigration.C_sServerversion)<=0){
        		// 6.0+ 打开网页视图
        		Intent salaryIntent = new Intent(getActivity(), WebviewActivity.class);
				salaryIntent.putExtra("type", 1006);
				getActivity().startActivity(salaryIntent);
				finish();
        	}else{
        		// 6.0以前版本
        		fragment = new CMPCartogramFragment();
        	}
        	
		} else if (module == 5) {
    		// Records a model event before showing the contact list.
    		M1MobclickAgent.onModelEvent(this,"Modelkey", "notification");
    		fragment = new HistoryContactListFragment();
    		
    	} else if(module == 11){
    		fragment = new MeetingListFragment();
    	} else if(module == 12){	// 我的日程
    		fragment = new ShowCarlendarFragment();
    	} else if(module == 15){
    		fragment = new SignInMainFragment();
    	} else if (module == 16) {// 离线应用
			fragment = new OfflineListFragment();
		} else if (module == 129) {
    		// This type hands the raw JSON string, not the parsed Entity, to the fragment.
    		fragment = BusinessSListFragment.newInstance(sEntity);
    	} else if (module == 23) {
    		fragment = new TaskListFragment();
    	}else if (module == 17) { // 数据采集
			fragment = new CMPRportFragment();
		} else if (module == 131) {// 文档中心
    	    fragment = new CMPDdFragment();
		} else if (module == 130) {// 首页门户菜单
    		// Only appType 3 and 1 produce a fragment; any other appType leaves it null.
    		if (tEntity.getAppType() == 3) {
    			M1MobclickAgent.onModelEvent(this,"Modelkey", "dajia_web");
                fragment =  DajiaWebsiteFragment.newInstance(tEntity.getHttp(),tEntity.getName());
    		} else if (tEntity.getAppType() == 1) {
    			M1MobclickAgent.onModelEvent(this,"Modelkey", "dajia_web");
    			String url = tEntity.getHttp();
    			M1ApplicationContext application = (M1ApplicationContext) getActivity().getApplicationContext();
    			// The ticket comes from the login result's extra attributes; when it is absent,
    			// the address is used unchanged.
    			Object ticketStr = application.getLoginResult().getExtAttrs().get("ticket");
    			if (ticketStr != null) {
    				// The separator depends on whether a query string already exists: "a/b"
    				// becomes "a/b?ticket=T" and "a/b?x=1" becomes "a/b?x=1&ticket=T".
    				if (url.contains("?")) {
    					url += "&ticket=" + ticketStr.toString();
    				} else {
    					url += "?ticket=" + ticketStr.toString();
    				}
    			}
    			fragment = MenuThirdHtmlFragment.newInstance(url, tEntity.getName());
    		}   		

		} else if (module == 26) {
			// Types 26, 28 and 27 open WebviewActivity with codes 1000, 1001 and 1002 and finish
			// this activity, returning null so no fragment is placed.
			Intent showIntent = new Intent(getActivity(), WebviewActivity.class);
			showIntent.putExtra("type", 1000);
			getActivity().startActivity(showIntent);
			finish();
		} else if (module == 28) {
			Intent footprintIntent = new Intent(getActivity(), WebviewActivity.class);
			footprintIntent.putExtra("type", 1001);
			getActivity().startActivity(footprintIntent);
			finish();
		} else if (module == 27) {// 薪资单
			Intent salaryIntent = new Intent(getActivity(), WebviewActivity.class);
			salaryIntent.putExtra("type", 1002);
			getActivity().startActivity(salaryIntent);
			finish();
		}
		return fragment;
	}
    
    private M1ActionBar m1ActionBar;
    private ImageView barLeft;

	@Override
	public void onClick(View v) {
		if (v == barLeft) {
			// A MenuThirdHtmlFragment handles the return button through its own onKeyBack instead
			// of the activity closing; in every other case the activity finishes.
			if(fragmentT instanceof MenuThirdHtmlFragment){
				MenuThirdHtmlFragment fragment = (MenuThirdHtmlFragment)fragmentT;
				if(fragment==null){
					finish();
				}
				fragment.onKeyBack();
			}else{
				finish();
			}
		}
	}
    
    @Override
    public void onRefresh(int resultCode) {
    	super.onRefresh(resultCode);
		// Refresh codes reach the fragment only when it is a BaseFragment, through resultRefesh.
		if (fragmentT != null) {
    		if (fragmentT instanceof BaseFragment) {
    			((BaseFragment)(fragmentT)).resultRefesh(resultCode);
    		}
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果转交给当前页面
        if (fragmentT != null) {
        	// Results are passed on explicitly so the shown fragment sees every result this
        	// activity receives.
        	fragmentT.onActivityResult(requestCode, resultCode, data);
        }
    }
    
	// 文档中心页面自行处理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For CMPDdFragment the back key is consumed after its onKeyBack, so the system does not
        // close the activity through this key; other fragments fall through to default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && fragmentT instanceof CMPDdFragment) {
        		CMPDdFragment fragment = (CMPDdFragment)fragmentT;
        		if(fragment!=null){
        			fragment.onKeyBack();
        		}
        		return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
