/*
 * Hosts a stack of template-folder fragments in one container. onCreate places the root list. Each
 * Bundle notification from a fragment adds a child folder fragment and records it on the back
 * stack. Back with an empty back stack ends the activity with result 2000; a deeper back press
 * falls through to the superclass. Results from launched screens either refresh the previous page
 * and finish, or go to the visible fragment. The static nameStack persists across instances until
 * onDestroy clears it.
 */
package com.rentedex.mobile.android.model.template;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.flow.fragment.FlowNewTemplateFragment;

import java.util.Stack;

/**
 * 模板Activity
 */
public class TemplateListActivity extends ActionBarBaseActivity implements BaseNotifaMainActivityInterface
{

	/**
	 * 保存所有显示的模板/文件夹名称
	 */
	public static Stack<String> nameStack = new Stack<String>();

	/**
	 * 对应Folder下的模板fragment
	 */
	private FlowNewTemplateFragment templateFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_list);
		// 显示模板栏目下fraggment
		FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
		ViewInfo viewInfo = MultiVersionController.getViewInfo(FlowNewTemplateFragment.class.getName(), null);
		templateFragment = (FlowNewTemplateFragment) viewGenerator.getView(viewInfo);
		templateFragment.setNotifaInterfacer(this);
		// replace records no back-stack entry, so at the root level getBackStackEntryCount stays
		// 0, which is what the back-key checks below rely on.
		ftransaction.replace(R.id.fl_template_fragment, templateFragment);
		ftransaction.commit();
	}

	@Override
	public void notifaMainActivity(Object notifa)
	{
		if (notifa instanceof Bundle)
		{
			Bundle bundle = (Bundle) notifa;
			// 显示模板文件夹下fraggment
			FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();

			// Each opened folder gets a new fragment, and the field then points at it.
			ViewInfo viewInfo = MultiVersionController.getViewInfo(FlowNewTemplateFragment.class.getName(), null);
			templateFragment = (FlowNewTemplateFragment) viewGenerator.getView(viewInfo);
			templateFragment.setNotifaInterfacer(this);
			if (bundle != null)
			{

				templateFragment.setArguments(bundle);

			}
			// Added over the current fragment and recorded on the back stack, so each opened
			// folder raises the back-stack count by one and one back press pops to the parent
			// folder.
			ftransaction.add(R.id.fl_template_fragment, templateFragment);
			ftransaction.addToBackStack(null);
			ftransaction.commit();

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Result -9 refreshes the previous page and closes this activity; any code other than -9
		// or 1000 gets only the superclass handling.
		if (resultCode == -9)
		{
			// 表示已经发起，模板界面结束刷新
			refreshPrePage(true);
			finish();
		}
		else if (resultCode == 1000)
		{
			// Only result code 1000 is forwarded, and only to the fragment currently shown in the container.
			Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_template_fragment);
			current.onActivityResult(requestCode, resultCode, data);

		}
	}
	
	
	@Override
	public boolean m1OnKeyDown(int keyCode, KeyEvent event)
	{
		//返回
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			int stackCount = this.getSupportFragmentManager().getBackStackEntryCount(); // 获取Fragment回退堆栈数量

			
			// Only at the root level does back end the activity with result 2000; with folders
			// pushed, the super call below handles the key instead.
			if (stackCount == 0)
			{
				setResult(2000);
				this.finish();
			}

		}
		return super.m1OnKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The stack is static, so without this clear its names would remain for the next instance
		// of this activity.
		nameStack.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			int stackCount = this.getSupportFragmentManager().getBackStackEntryCount(); // 获取Fragment回退堆栈数量
			if(stackCount == 0){
				// Same exit as m1OnKeyDown, except the result also carries refresh=false for the
				// caller.
				Intent data = new Intent();
				data.putExtra("refresh", false);
				setResult(2000, data);
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
