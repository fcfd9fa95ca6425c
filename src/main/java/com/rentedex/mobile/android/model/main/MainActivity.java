package com.rentedex.mobile.android.model.main;

import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 旧版主页面, 已由 MainActivity2 取代. 保留其通知跳转的动作名:
 * 由通知启动时 LoadActivity 以此作为 "action" 传给主页面.
 */
public class MainActivity extends ActionBarBaseActivity {

	/** 由通知打开主页面的动作名 */
	public static final String newAction = "com.rentedex.mobile.android.model.main.MainActivity.NotificationACTION";

}
