/*
 * Shows a page of debug details as selectable text: server addresses and identifier, server and
 * client versions, the session id, the logged-in member and the language. onCreate sets up the
 * action bar with a back button and wraps one TextView in a ScrollView, so long text can scroll.
 * The text is built once in onCreate and is not refreshed while the page stays open.
 */
package com.rentedex.mobile.android.model.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

/**
 * 调试信息：服务器地址、版本、当前会话和登录人
 */
public class DebugActivity extends ActionBarBaseActivity implements View.OnClickListener {

	private ImageView ivReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m1Bar = getM1Bar();
		m1Bar.setHeadTextViewContent("调试");
		ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);

		TextView tvInfo = new TextView(this);
		// Converts 10dp to pixels by hand, truncating the result; a density of 3 gives 30px.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		tvInfo.setPadding(padding, padding, padding, padding);
		// Selectable, so values such as the session id can be copied.
		tvInfo.setTextIsSelectable(true);
		tvInfo.setText(getDebugInfo());
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(tvInfo);
		setContentView(scrollView);
	}

	private String getDebugInfo() {
		M1ApplicationContext app = (M1ApplicationContext) getApplication();
		StringBuilder sb = new StringBuilder();
		sb.append("服务器地址：").append(app.getBaseUrl()).append('\n');
		sb.append("业务请求地址：").append(app.getBizUrl()).append('\n');
		sb.append("附件地址：").append(app.getFileUrl()).append('\n');
		sb.append("服务器标识：").append(app.getServerID()).append('\n');
		sb.append("服务器版本：").append(HttpConfigration.C_sServerversion).append('\n');
		sb.append("客户端版本：").append(HttpConfigration.C_sClientversion).append('\n');
		// Without a session handler the line reads null instead of failing.
		String sessionID = app.getHttpSessionHandler() == null ? null : app.getHttpSessionHandler().getSessionID();
		sb.append("会话：").append(sessionID).append('\n');
		MOrgMember member = app.getCurrMember();
		// The member line is left out entirely when the application has no current member.
		if (member != null) {
			sb.append("登录人：").append(member.getOrgName()).append("（").append(member.getOrgID()).append("）\n");
		}
		sb.append("语言：").append(app.localLanguage()).append('\n');
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// The back icon is the only click source, and it closes the page.
		if (v == ivReturn) {
			finish();
		}
	}
}
