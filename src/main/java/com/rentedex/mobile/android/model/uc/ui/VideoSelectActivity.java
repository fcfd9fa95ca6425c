/*
 * Queries the external video store for path, display name and size, newest modified first, and
 * shows one row per video with its name and formatted size. Three parallel lists hold the path,
 * name and size at the same index as the row. A tap returns them as the path, name and size extras
 * with result code 200.
 */
package com.rentedex.mobile.android.model.uc.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rentedex.mobile.android.model.uc.common.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机中的视频：列出视频的名称和大小，选中后以结果码 200 返回 path、name、size
 */
public class VideoSelectActivity extends Activity {

	public static final int C_iResultCode_Video = 200;

	private final List<String> paths = new ArrayList<String>();
	private final List<String> names = new ArrayList<String>();
	private final List<Long> sizes = new ArrayList<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> labels = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
							MediaStore.Video.Media.SIZE }, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
			// A null cursor, or a SecurityException when storage access is not granted, leaves the
			// list empty.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					// Rows without a path are skipped entirely, keeping the three lists and the
					// labels aligned.
					if (path == null) {
						continue;
					}
					String name = cursor.getString(1);
					long size = cursor.getLong(2);
					paths.add(path);
					// Without a display name, the part after the last slash is used, e.g.
					// /sdcard/v/clip.mp4 gives clip.mp4.
					names.add(name == null ? path.substring(path.lastIndexOf("/") + 1) : name);
					sizes.add(size);
					// The label reuses the name just stored, so the row text and the returned name
					// match.
					labels.add(names.get(names.size() - 1) + "  " + FileUtil.FormetFileSize((int) size));
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		ListView listView = new ListView(this);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("path", paths.get(position));
				data.putExtra("name", names.get(position));
				// Unboxed so the extra is stored as a long.
				data.putExtra("size", sizes.get(position).longValue());
				setResult(C_iResultCode_Video, data);
				finish();
			}
		});
		setContentView(listView);
	}
}
