/*
 * Shows the activity_main layout and makes no call into the license code.
 */
package com.almetix.commonrequestauthority;

import android.app.Activity;
import android.os.Bundle;

/**
 * 主界面
 *
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

}
