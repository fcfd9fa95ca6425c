/*
 * Builds grid cells in code for a list of LoadedImage thumbnails. Each cell is an 80×72dp
 * FrameLayout with a center-cropped image inset 6dp from the top and right, and a delete icon
 * pinned to the top-right. A ViewHolder tag lets recycled cells skip rebuilding. Delete removes
 * the photo at that position, refreshes the adapter and reports the new count through
 * BaseNotifaMainActivityInterface.
 */
package com.rentedex.mobile.android.model.setting.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;

import java.util.ArrayList;

/**
 * 意见反馈中所选图片的缩略图，每张图右上角可删除。
 * 删除后把剩余数目通知给界面（notifaMainActivity(Integer)），为0时界面隐藏缩略图区域。
 */
public class SettingImageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the caller's own list object when one is passed, so addPhoto and deletes change it
	 * too. A null argument is replaced with a new empty list.
	 */
	private ArrayList<LoadedImage> photos;
	private BaseNotifaMainActivityInterface notifaInterface;

	public SettingImageAdapter(Context context, ArrayList<LoadedImage> photos,
			BaseNotifaMainActivityInterface notifaInterface) {
		this.context = context;
		this.photos = photos == null ? new ArrayList<LoadedImage>() : photos;
		this.notifaInterface = notifaInterface;
	}

	public void addPhoto(LoadedImage image) {
		// Does not call notifyDataSetChanged, so the caller has to call it for the grid to show
		// the new image.
		photos.add(image);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			float density = context.getResources().getDisplayMetrics().density;
			FrameLayout layout = new FrameLayout(context);
			// Sizes are dp times density. On a density 2.0 screen the cell is 160×144 px and the
			// inset is 12 px.
			layout.setLayoutParams(new AbsListView.LayoutParams((int) (80 * density), (int) (72 * density)));
			holder = new ViewHolder();
			holder.image = new ImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			int margin = (int) (6 * density);
			// The top and right margins let the delete icon sit over the image's corner.
			imageParams.setMargins(0, margin, margin, 0);
			layout.addView(holder.image, imageParams);
			holder.delete = new ImageView(context);
			holder.delete.setImageResource(R.drawable.pic_delete_big);
			layout.addView(holder.delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageBitmap(photos.get(position).getBitmap());
		// A new listener is set on every bind, so a recycled cell deletes the position it shows
		// now, not the one it was built for.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting one of 3 photos refreshes the grid and then reports 2.
				photos.remove(position);
				notifyDataSetChanged();
				if (notifaInterface != null) {
					notifaInterface.notifaMainActivity(Integer.valueOf(photos.size()));
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		ImageView delete;
	}
}
