/*
 * Fills one bulletin or news row of view_bulletin_contentitem through a ViewGropMap. Both public
 * methods pass the title, publisher, type name, a relative date from
 * TransitionDate.getDaysBeforeNow and the attachment flag to setCommon. Bulletins then show their
 * pinned mark and read count, and news hides both. Each optional view gets its visibility set on
 * every call, so a row filled earlier for another item keeps none of that item's marks.
 */
package com.rentedex.mobile.android.model.publicinfo.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.bulletin.vo.MBulletinListItem;
import com.rentedex.apps.m1.news.vo.MNewsListItem;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

/**
 * 公告、新闻列表项（view_bulletin_contentitem）的填充：标题、发布人、时间、类别和附件标志。
 */
public class LayoutUtils {

	/**
	 * 填充一条公告
	 */
	public static void setBulletinContentViewItem(Context context, MBulletinListItem item, ViewGropMap view, int index) {
		setCommon(context, view, item.getTitle(), item.getStartMemberName(), item.getTypeName(),
				TransitionDate.getDaysBeforeNow(item.getCreateDate(), context), item.isHasAttsFlag());
		// Bulletins pinned to the top carry a mark; the read count stands beside the date.
		TextView top = (TextView) view.getView(R.id.tv_publicinfo_item_top);
		top.setVisibility(item.isTopFlag() ? View.VISIBLE : View.GONE);
		TextView readCount = (TextView) view.getView(R.id.tv_publicinfo_item_count);
		readCount.setVisibility(View.VISIBLE);
		readCount.setText(context.getString(R.string.publicinfo_read_count, item.getReadCount()));
	}

	/**
	 * 填充一条新闻
	 */
	public static void setNewsContentViewItem(Context context, MNewsListItem item, ViewGropMap view, int index) {
		setCommon(context, view, item.getTitle(), item.getStartMemberName(), item.getTypeName(),
				TransitionDate.getDaysBeforeNow(item.getCreateDate(), context), item.isHasAttsFlag());
		// News has no pinned mark or read count. Without these two lines, a row last filled for a
		// bulletin would still show both.
		view.getView(R.id.tv_publicinfo_item_top).setVisibility(View.GONE);
		view.getView(R.id.tv_publicinfo_item_count).setVisibility(View.GONE);
	}

	/**
	 * A null publisher is shown as an empty string. A null or empty type name hides the type label
	 * rather than showing a blank one, and the title and time are set as given.
	 */
	private static void setCommon(Context context, ViewGropMap view, String title, String name, String typeName,
			String time, boolean hasAtt) {
		((TextView) view.getView(R.id.tv_publicinfo_item_title)).setText(title);
		((TextView) view.getView(R.id.tv_publicinfo_item_name)).setText(name == null ? "" : name);
		((TextView) view.getView(R.id.tv_publicinfo_item_time)).setText(time);
		TextView type = (TextView) view.getView(R.id.tv_publicinfo_item_type);
		if (typeName == null || "".equals(typeName)) {
			type.setVisibility(View.GONE);
		} else {
			type.setVisibility(View.VISIBLE);
			type.setText(typeName);
		}
		ImageView att = (ImageView) view.getView(R.id.iv_publicinfo_item_att);
		att.setVisibility(hasAtt ? View.VISIBLE : View.GONE);
	}
}
