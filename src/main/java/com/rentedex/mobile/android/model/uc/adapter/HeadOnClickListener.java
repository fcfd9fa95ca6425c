/*
 * Opens member details for a tapped avatar. It takes the numeric member id from the jid and passes
 * it, with the jid and the activity, to UCJumpUtils.getMemberInfo.
 */
package com.rentedex.mobile.android.model.uc.adapter;

import android.view.View;

import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

class HeadOnClickListener implements View.OnClickListener {
	private String jid;
	private BaseActivity context;
	private String packetId;
	private String chatType;
	private String memberId;

	/**
	 * 头像点击监听器
	 *
	 * @param jid
	 *            用户jid
	 * @param context
	 *            上下文
	 * @param packetId
	 *            roster数据包pid
	 * @param chatType
	 */
	public HeadOnClickListener(String jid, BaseActivity context,
							String packetId, String chatType) {
		this.jid = jid;
		this.context = context;
		this.packetId = packetId;
		this.chatType = chatType;
	}



	@Override
	public void onClick(View v) {
		UCJumpUtils utils = UCJumpUtils.getInstance();
				// "1024@host" gives 1024. A jid without "@" makes substring throw, and a
				// non-numeric prefix makes parseLong throw NumberFormatException.
				String memberid = jid.substring(0, jid.indexOf("@"));
				utils.getMemberInfo(Long.parseLong(memberid), jid, context, "");
	}
}
