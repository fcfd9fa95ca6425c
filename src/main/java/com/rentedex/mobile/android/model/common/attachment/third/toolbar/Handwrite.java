/*
 * Hosts a handwriting panel: it inflates the handwrite layout, wires its six buttons, and reads
 * the image folder from the launching intent's "foldpath" extra. The pen button starts request
 * 1004, and a matching reply sets pen colour and width. Every finish reports FOR_RESULT_HANDWRITE.
 * Destruction broadcasts the "cn.kg.broadcast.visibleimg" action, which ToolBar's
 * VisibleimgReceiver handles.
 */
package com.rentedex.mobile.android.model.common.attachment.third.toolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class Handwrite extends Activity implements constant, View.OnClickListener {
	private String tag = "floatedit";

	private Button penButton, clearButton, okButton, redoButton, undoButton,
			closeButton;
	/**
	 * Set only from the pen-settings reply; until then penColor is 0 and the boxed penWidth is
	 * null.
	 */
	private int penColor;
	private Float penWidth;

	private Matrix mMatrix; // 矩阵
	private byte[] data;
	private String imgfoldpath;// 保存手写图片文件夹路径
	private String retimgpath = "";
	private String currimgname;
	private boolean okflag = false;

	public Handwrite() {
		mMatrix = new Matrix();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CMPLog.i(tag, "0");
		setContentView(R.layout.handwrite);

		penButton = (Button) findViewById(R.id.btn_pen);
		penButton.setOnClickListener(new penButtonOnClick());
		okButton = (Button) findViewById(R.id.btn_save);
		okButton.setOnClickListener(this);
		clearButton = (Button) findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(this);
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		redoButton = (Button) findViewById(R.id.btn_redo);
		redoButton.setOnClickListener(this);
		undoButton = (Button) findViewById(R.id.btn_undo);
		undoButton.setOnClickListener(this);
		CMPLog.i(tag, "2");

		Intent intent = getIntent();
		CMPLog.i(tag, "3");
		// getExtras() must be non-null, so the caller has to put at least one extra on the intent
		// or onCreate throws.
		imgfoldpath = intent.getExtras().getString("foldpath");
		CMPLog.i(tag, "4");
		setFinishOnTouchOutside(false);// 设置手写图片板以外点击无效
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match or the reply is ignored; black and 3f apply only when a matching
		// reply lacks those extras.
		if (requestCode == 1004 && resultCode == FOR_RESULT_PENSET) {
			penColor = data.getIntExtra("penColor", Color.BLACK);
			penWidth = data.getFloatExtra("penWidth", 3f);

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public class penButtonOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Code 1004 is what onActivityResult checks to recognise this reply.
			startActivityForResult(intent, 1004);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.handwrite, menu);
		return true;
	}

	/**
	 * Writes the bitmap PNG-encoded at quality 100 to imgfoldpath/newFileName; if the file can't
	 * be opened it prints the error and returns without writing.
	 */
	private void saveToJpg(Bitmap bm, String newFileName) {
		File f = new File(imgfoldpath, newFileName);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates imgfoldpath/fileName and writes the bytes; IO errors are only printed, and finally
	 * closes the stream whenever it was opened.
	 */
	private void saveData(byte[] bs, String fileName) {

		File f = new File(imgfoldpath, fileName);
		FileOutputStream outStream = null;
		try {
			f.createNewFile();
			outStream = new FileOutputStream(f);
			outStream.write(bs);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void showBmpToImgV(Bitmap bitmap) {
	}

	@Override
	protected void onDestroy() {
		// VisibleimgReceiver reads "okflag" and only then "imgpath", built as imgfoldpath + "/" +
		// currimgname.
		Intent it = new Intent("cn.kg.broadcast.visibleimg");
		it.putExtra("close", 1);
		it.putExtra("okflag", okflag);
		it.putExtra("imgpath", imgfoldpath + "/" + currimgname);
		it.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(it);

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	public void finish() {
		// Each call sets result FOR_RESULT_HANDWRITE with an empty intent before closing.
		Intent intent = new Intent();
		setResult(FOR_RESULT_HANDWRITE, intent);
		super.finish();
	}

}
