/*
 * Holds the text and image views of one list row so they can be kept together.
 */
package com.rentedex.mobile.android.model.uc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 群成员列表行的控件
 */
class GroupViewHolder {
	TextView tv_user_nick;
	TextView tv_send_date;
	ImageView iv_user_icon;
	TextView tv_body;
	ImageView iv_unread;
}
