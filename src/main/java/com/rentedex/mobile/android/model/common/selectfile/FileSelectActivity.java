/*
 * Lets the user browse the file system and pick one file, returning its absolute path. The list
 * shows one directory at a time, and files and the adapter's labels are filled together, so list
 * row i is files.get(i). Tapping a directory lists it and tapping a file finishes with RESULT_OK.
 * Back climbs toward the start directory before leaving the page.
 */
package com.rentedex.mobile.android.model.common.selectfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 选择本地文件：从intent的data目录（没有时为SD卡根目录）开始浏览，点文件夹进入，
 * 点文件返回RESULT_OK，文件路径在C_sFileSelect_RESULT_Path中。
 */
public class FileSelectActivity extends ActionBarBaseActivity {

	/** 页面标题 */
	public static final String C_sFileSelect_Title = "fileSelectTitle";
	/** 返回的文件路径 */
	public static final String C_sFileSelect_RESULT_Path = "fileSelectPath";

	/**
	 * Label for the parent row; the File stored for that row is the real parent directory.
	 */
	private static final String C_sParentDir = "..";

	private File startDir;
	private File currentDir;
	/**
	 * Kept index-aligned with the adapter's strings; showDir clears and refills both together.
	 */
	private List<File> files = new ArrayList<File>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		m1Bar = getM1Bar();
		String title = getIntent().getStringExtra(C_sFileSelect_Title);
		if (title != null) {
			m1Bar.setHeadTextViewContent(title);
		}
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView listView = new ListView(this);
		// Backed by its own mutable list, which showDir clears and refills.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes files directly because both lists were filled in the same
				// order.
				File file = files.get(position);
				// The parent row is a directory too, so tapping it goes up.
				if (file.isDirectory()) {
					showDir(file);
				} else {
					Intent intent = new Intent();
					intent.putExtra(C_sFileSelect_RESULT_Path, file.getAbsolutePath());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		((ViewGroup) findViewById(R.id.fl_activity_content)).addView(listView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		File start = null;
		if (getIntent().getData() != null && getIntent().getData().getPath() != null) {
			start = new File(getIntent().getData().getPath());
		}
		// A data path that is not an existing directory, or no path at all, falls back to the
		// external storage root.
		if (start == null || !start.isDirectory()) {
			start = Environment.getExternalStorageDirectory();
		}
		startDir = start;
		showDir(start);
	}

	/**
	 * 列出目录：上级目录在最前，文件夹在文件前，各自按名称排序
	 */
	private void showDir(File dir) {
		currentDir = dir;
		files.clear();
		adapter.clear();
		File parent = dir.getParentFile();
		// At the file-system root getParentFile is null, and an unreadable parent is left out, so
		// in both cases no ".." row appears.
		if (parent != null && parent.canRead()) {
			files.add(parent);
			adapter.add(C_sParentDir);
		}
		// listFiles returns null when the directory cannot be read, which leaves only the parent
		// row.
		File[] children = dir.listFiles();
		if (children != null) {
			Arrays.sort(children, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					// Directories sort before files, then names compare ignoring case, e.g. docs/,
					// Music/, a.txt, B.pdf.
					if (a.isDirectory() != b.isDirectory()) {
						return a.isDirectory() ? -1 : 1;
					}
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
			for (File child : children) {
				// Hidden entries are skipped as both lists are filled, so they never show and
				// never shift the indexes.
				if (child.isHidden()) {
					continue;
				}
				files.add(child);
				// Directories get a trailing separator so they can be told apart from files.
				adapter.add(child.isDirectory() ? child.getName() + File.separator : child.getName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// 进入过下级目录时先回到上级目录，回到起始目录后再退出
		File parent = currentDir == null ? null : currentDir.getParentFile();
		// Going up stops at startDir: once the current directory equals it, Back leaves the page.
		// If the user went above startDir through the ".." row, Back keeps climbing until the root
		// or an unreadable parent.
		if (parent != null && !currentDir.equals(startDir) && parent.canRead()) {
			showDir(parent);
			return;
		}
		super.onBackPressed();
	}
}
