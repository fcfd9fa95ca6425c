package com.rentedex.cmp.component.filechoose;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 选择本地文件：从sd卡根目录开始逐级浏览，点目录进入，点文件返回；
 * 结果以 Intent.getData()（file:// 的 Uri）返回
 */
public class FileChooserActivity extends Activity {

	private ListView listView;
	private File root;
	private File currentDir;
	/**
	 * Indexes in this list must match the adapter rows, and onItemClick relies on that.
	 */
	private final List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				if (file.isDirectory()) {
					showDir(file);
				} else {
					Intent data = new Intent();
					data.setData(Uri.fromFile(file));
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(this, "没有sd卡", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			// Returning here leaves root and currentDir null, which onBackPressed's null checks
			// handle.
			return;
		}
		root = Environment.getExternalStorageDirectory();
		showDir(root);
	}

	private void showDir(File dir) {
		currentDir = dir;
		setTitle(dir.getAbsolutePath());
		files.clear();
		// listFiles returns null for a directory that cannot be listed, and then the screen shows
		// an empty list instead of failing.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// 不显示隐藏文件
				if (!child.isHidden() && child.canRead()) {
					files.add(child);
				}
			}
		}
		// 目录在前，按名称排序
		File[] sorted = files.toArray(new File[files.size()]);
		Arrays.sort(sorted, new Comparator<File>() {

			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		// The list is refilled from the sorted copy, so the positions used by the click handler
		// follow the sorted order.
		files.clear();
		files.addAll(Arrays.asList(sorted));

		List<String> names = new ArrayList<String>();
		for (File file : files) {
			// A trailing slash marks directories in the shown text only; the File objects are
			// unchanged.
			names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onBackPressed() {
		// 返回上一级目录，已在根目录时关闭
		if (currentDir != null && root != null && !currentDir.equals(root) && currentDir.getParentFile() != null) {
			showDir(currentDir.getParentFile());
		} else {
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}
}
