/*
 * Groups the image paths from the "paths" extra by parent folder and lists one row per group with
 * its image count; the first row holds every path. Tapping a row returns that group's path list
 * under "grouplist" with result code 102 and closes the screen. folderKeys and the adapter labels
 * are built in the same order, so a row position indexes folderKeys directly.
 */
package com.rentedex.mobile.android.model.uc.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选图时按相册（所在文件夹）分组：列出各文件夹及图片数，选中后以结果码 102 返回该文件夹的图片（grouplist）
 */
public class ImageSelectGroupActivity extends Activity {

	public static final int C_iResultCode_Group = 102;

	/**
	 * Insertion-ordered, so folders appear in the order their first image occurs; the empty key
	 * holds the full list.
	 */
	private final Map<String, ArrayList<String>> groups = new LinkedHashMap<String, ArrayList<String>>();
	private final List<String> groupNames = new ArrayList<String>();
	/** 与列表行对应的分组键（文件夹路径，全部图片为空串） */
	private final List<String> folderKeys = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		// 第一组为全部图片，其后按所在文件夹分组
		groupNames.add("全部图片");
		// The empty key cannot clash with a folder key, since each folder key is "/" or an
		// absolute path.
		groups.put("", paths);
		List<String> labels = new ArrayList<String>();
		labels.add(groupNames.get(0) + "（" + paths.size() + "）");
		for (String path : paths) {
			File parent = new File(path).getParentFile();
			// A bare file name such as "a.jpg" has no parent and is grouped under "/".
			String folder = parent == null ? "/" : parent.getAbsolutePath();
			ArrayList<String> list = groups.get(folder);
			if (list == null) {
				list = new ArrayList<String>();
				groups.put(folder, list);
			}
			list.add(path);
		}
		List<String> folders = new ArrayList<String>(groups.keySet());
		folderKeys.add("");
		// Skips the all-images key already used for row 0; e.g. /a/1.jpg, /b/2.jpg, /a/3.jpg give
		// rows for all (3), a (2) and b (1).
		for (String folder : folders) {
			if (folder.length() == 0) {
				continue;
			}
			folderKeys.add(folder);
			groupNames.add(new File(folder).getName());
			labels.add(new File(folder).getName() + "（" + groups.get(folder).size() + "）");
		}
		ListView listView = new ListView(this);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putStringArrayListExtra("grouplist", groups.get(folderKeys.get(position)));
				setResult(C_iResultCode_Group, data);
				finish();
			}
		});
		setContentView(listView);
	}
}
