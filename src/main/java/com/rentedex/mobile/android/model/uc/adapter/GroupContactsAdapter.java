/*
 * Binds a list of RecentContacts to list rows, each showing the contact's name, jid text and
 * avatar. Inflated rows are reused through a holder kept in the view tag. Avatars come from the
 * application's shared LruCache, keyed by bare jid. On a cache miss, an asynchronous
 * ContactHeadImageTask loads the file, and its callback updates the row only if the image view's
 * tag still matches that row's key. Tapping an avatar hands the bare jid to HeadOnClickListener.
 */
package com.rentedex.mobile.android.model.uc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.RecentContacts;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.task.ContactHeadImageTask;

import java.util.List;

/**
 * @desc：显示通过jid分组后的数据
 */
public class GroupContactsAdapter extends BaseAdapter {
	private List<RecentContacts> list;
	private BaseActivity context;
	private LayoutInflater inflater;
	private static final String POSISION_SEPARATE_FLAG = "@@@@";// 用来判断是否还是同一view的标志
	/**
	 * Holds the shared avatar cache, which getView reads and the load callback fills.
	 */
	private AppContext app;

	public GroupContactsAdapter(Context context,
			                    List<RecentContacts> list) {
		this.list = list;
		// The caller must pass a BaseActivity; any other Context makes this cast throw
		// ClassCastException.
		this.context = (BaseActivity) context;
		app = (AppContext)this.context.getApplicationContext();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A new row is inflated and its children looked up once; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.uc_recent_contacts_item,
					null);
			holder.tv_user_nick = (TextView) convertView
					.findViewById(R.id.tv_user_nick);
			holder.tv_send_date = (TextView) convertView
					.findViewById(R.id.tv_send_date);
			holder.iv_user_icon = (ImageView) convertView
					.findViewById(R.id.iv_user_icon);
			holder.tv_body = (TextView) convertView.findViewById(R.id.tv_body);
			holder.iv_unread = (ImageView) convertView
					.findViewById(R.id.iv_unread);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		final RecentContacts recent = list.get(position);
		// A body longer than 12 characters is rewritten in the list item itself to its first 12
		// characters plus "...". Later calls cut that 15-character result back to the same value.
		if (recent.getBody()!=null && recent.getBody().length()>12) {
			recent.setBody(recent.getBody().substring(0, 12)+"...");
		}
		final String jid = recent.getBare();
		final String key = jid+POSISION_SEPARATE_FLAG+position;
		final GroupViewHolder holder1 = holder;
		final String memberId = recent.getMemberid();
		// The body view shows getJidm, not the shortened body.
		holder.tv_body.setText(recent.getJidm());
		holder.tv_user_nick.setText(recent.getName());
			// 头像tag需要定位到对应的view
		holder.iv_user_icon.setTag(key);
		HeadOnClickListener onClickListener = new HeadOnClickListener(recent.getBare(), context,"group_member_detail","");
		holder.iv_user_icon.setOnClickListener(onClickListener);

		LruCache<String, Bitmap> lc = app.getUCImageCache();
		// A cache hit shows the stored bitmap at once, with no background load.
		if (lc != null && lc.get(jid)!=null && key.equals ((String)holder.iv_user_icon.getTag())) {
			holder.iv_user_icon.setImageBitmap(lc.get(jid));
		}else{
			String fileName = recent.filePath;
			String[] fileNames = { fileName };
			//获取头像图片的异步线程
			ContactHeadImageTask headTask = new ContactHeadImageTask(context,new ContactHeadImageTask.LoadImageCallBack() {

				@Override
				public void beforeImageLoad() {

				}

				@Override
				public void afterImageLoad(Bitmap icon) {
					// A recycled view gets a new tag in a later getView call, so a load that
					// finishes after the row was reused is dropped here.
					if (key.equals((String)holder1.iv_user_icon.getTag())) {
						if (icon != null) {
							holder1.iv_user_icon.setImageBitmap(icon);
							// Cached by jid only, so every row for this jid can reuse the bitmap.
							app.getUCImageCache().put(jid,icon);
						}else{
							// When no image loaded, an empty memberId shows the staff-leave icon,
							// otherwise the default head.
							if (StringUtils.isEmpty(memberId)) {
								holder1.iv_user_icon.setImageResource(R.drawable.ic_staff_leave);
							}else{
								holder1.iv_user_icon.setImageResource(R.drawable.ic_head_img);
							}
						}
					}
				}
			});
			headTask.execute(fileNames);
		}
		return convertView;
	}
}
