/*
 * Drives the office plug-in helper and its ToolBar service under Robolectric, with no licence
 * present. The first test fakes a login result that reports the plug-in and installs a package
 * under the office name, then calls open and pumps the main looper until a toast appears, checking
 * that nothing was started. The other two build the ToolBar service directly: one inspects the
 * receivers it registered, and the other swaps the running-task list and waits for its view's
 * visibility to follow.
 */
package com.rentedex.mobile.android.model.common.attachment.third;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.almetix.iappoffice.IAppOffice;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.attachment.third.toolbar.ToolBar;
import com.rentedex.stub.server.OfficeSession;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * 用office插件编辑附件：office程序已装、服务器有插件，但没有授权，授权检查拒绝，文档不打开，只提示原因。
 */
@RunWith(RobolectricTestRunner.class)
public class IAppOfficeUtilTest {

	@Test
	public void unlicensedOfficeOpensNothing() throws Exception {
		ActionBarBaseActivity page = Robolectric.buildActivity(ActionBarBaseActivity.class).setup().get();
		MLoginResult login = new MLoginResult();
		// The flag is set on the application context's login result so that the app sees the
		// plug-in as available.
		login.setHasOfficePlugin(true);
		((M1ApplicationContext) page.getApplicationContext()).setLoginResult(login);
		PackageInfo office = new PackageInfo();
		office.packageName = IAppOffice.C_sOfficePackage;
		office.versionName = "9.2.9";
		shadowOf(page.getPackageManager()).installPackage(office);

		// Drains every queued start, so the assertNull at the end only sees what open itself
		// started.
		while (shadowOf(page).getNextStartedActivity() != null) {
			// 未登录时基类转去的启动页，与office无关
		}
		IAppOfficeUtil.getInstance(page).open(page, "", "报告.doc", true, null);
		// Polls up to 500 times with a 20 ms sleep (about 10 seconds), idling the main looper each
		// round so that work posted from another thread can show its toast.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void officeToolbarStartsAndListensToTheOffice() {
		ServiceController<ToolBar> service = Robolectric.buildService(ToolBar.class).create();
		boolean listens = false;
		for (ShadowApplication.Wrapper w : shadowOf(service.get().getApplication()).getRegisteredReceivers()) {
			// The |= keeps listens true once any registered filter carries the save action, so one
			// match is enough.
			listens |= w.getIntentFilter().hasAction("cn.norvavio.moffice.file.save");
		}
		assertTrue(listens);
		service.destroy(); // ends its monitor thread
	}

	/** The office toolbar shows while the office program is in front and hides while another app is. */
	@Test
	public void officeToolbarShowsOnlyOverTheOffice() throws Exception {
		ServiceController<ToolBar> service = Robolectric.buildService(ToolBar.class).create();
		View toolbar = ReflectionHelpers.getField(service.get(), "mView");
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		// With only a launcher task on top, the toolbar is expected to go to GONE.
		shadowOf((ActivityManager) service.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		assertTrue(OfficeSession.waitFor(() -> toolbar.getVisibility() == View.GONE));
		// topActivity is replaced on the same task object that was passed to setTasks, which puts
		// a component from the office package in front.
		top.topActivity = new ComponentName(IAppOffice.C_sOfficePackage, IAppOffice.C_sOfficePackage + ".Main");
		assertTrue(OfficeSession.waitFor(() -> toolbar.getVisibility() == View.VISIBLE));
		service.destroy(); // ends its monitor thread
	}
}
