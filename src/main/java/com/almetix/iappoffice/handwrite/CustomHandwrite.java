/*
 * Inflates the handwriting pad, loads the last pen settings from "pen_info" through
 * AlmetixSignConfig, and shows it as a system-alert dialog sized from the screen metrics. All the
 * pad buttons share one listener. The pen button opens the settings dialog, which acts on the same
 * view. Save exports the strokes, trims blank margins with cutImage, writes the file and closes
 * the pad; the other buttons clear, undo, redo or close.
 */
package com.almetix.iappoffice.handwrite;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.almetix.iappoffice.R;
import com.almetix.iappoffice.constant;
import com.almetix.kinggridsign.AlmeTixView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Shows the handwriting pad as a dialog above other windows. It saves the trimmed strokes as a PNG
 * under rootpath and broadcasts that path with action "com.almetix.imgpath" and extra "imgpath".
 */
public class CustomHandwrite implements constant{
	/**
	 * Created again on each showHandwrite and bound to that call's canvas view.
	 */
	private AlmetixSignConfig ksConfig = null;
	private AlmeTixView almeTixView;
	private Button okButton, clearButton, closeButton, penButton, redoButton, undoButton;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private AlertDialog mDialog, mSettingDialog;
	private Context mContext;
	private String imgfoldpath, register;
	// 设置笔画的类型
	private int handwriteType = 0;
	private TextView registerCompany;
    
	public CustomHandwrite(Context context, String rootpath, String registername){
		mContext = context;
		imgfoldpath = rootpath;
		register = registername;
	}
	
	@SuppressLint("NewApi")
	public void showHandwrite(){
		AlertDialog.Builder builder;
		// The Builder constructor that takes a theme is missing on very old platforms, where it
		// throws NoSuchMethodError and the default theme is used instead.
		try{
			builder = new AlertDialog.Builder(mContext,R.style.processDialog);
		}catch(NoSuchMethodError e){
			builder = new AlertDialog.Builder(mContext);
		}
		int fontsize = -2;
		int fontlength = -2;
		String mModel = Build.MODEL.toUpperCase(Locale.ENGLISH);
		if(mModel.length() < 4){
			mModel.length();
		}
		Log.d("Kevin", "mModel : "+mModel);
		// Reset on every show, so the switch below always applies the stored pen settings.
		handwriteType = 0;
		View handwriteLayout = LayoutInflater.from(mContext).inflate(R.layout.handwrite, null);
		almeTixView = (AlmeTixView) handwriteLayout.findViewById(R.id.writing_canvas);
		
		// This is the same "pen_info" file that AlmetixSignConfig writes, so the last pen
		// settings apply here.
		sharedPreferences = mContext.getSharedPreferences("pen_info", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		penButton = (Button) handwriteLayout.findViewById(R.id.btn_pen);
		penButton.setOnClickListener(onBtnClickListener);
		okButton = (Button) handwriteLayout.findViewById(R.id.btn_save);
		okButton.setOnClickListener(onBtnClickListener);
		clearButton = (Button) handwriteLayout.findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(onBtnClickListener);
		closeButton = (Button) handwriteLayout.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(onBtnClickListener);
		redoButton = (Button) handwriteLayout.findViewById(R.id.btn_redo);
		redoButton.setOnClickListener(onBtnClickListener);
		undoButton = (Button) handwriteLayout.findViewById(R.id.btn_undo);
		undoButton.setOnClickListener(onBtnClickListener);
		
		registerCompany = (TextView) handwriteLayout.findViewById(R.id.register_company);
		registerCompany.setText(register);
		//自定义画笔实现
		ksConfig = new AlmetixSignConfig(mContext, almeTixView, "penMaxSize", "penColor", "penType", fontsize, fontlength);
		//初始画笔的宽度
		float maxsize = ksConfig.getPenMaxSizeFromXML("penMaxSize");
		float minsize = 2.6625f;
		if(maxsize < 13.0f){
			minsize = 0.6656f;
		}
		switch(handwriteType){
		case 0:
			almeTixView.setPenType(ksConfig.getPenTypeFromXML("penType"));
			almeTixView.setPenSize(minsize,maxsize);
			almeTixView.setPenColor(ksConfig.getPenColorFromXML("penColor"));
			break;
		default:
			break;
		}
		mDialog = builder.create();
		mDialog.setView(handwriteLayout,0,0,0,0);
		// System alert window type, so the pad can show over other windows from a non-activity
		// context.
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = mDialog.getWindow().getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		// After show(), setLayout overrides these: the width becomes (w*9)/10 in integer maths,
		// for example 1080 to 972, and the height becomes WRAP_CONTENT.
		params.width = (int) (dm.widthPixels*0.9);
		params.height = (int) (dm.heightPixels*0.6);
		params.alpha = 0.95f;
		mDialog.getWindow().setAttributes(params);
		mDialog.show();
		mDialog.getWindow().setLayout((dm.widthPixels*9)/10, WindowManager.LayoutParams.WRAP_CONTENT);
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 响应手写面板上的按钮
	 */
	public View.OnClickListener onBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// 设置按钮事件
			if (view.getId() == R.id.btn_pen) {
				ksConfig.showSettingWindow(-2, -2);
			}else if (view.getId() == R.id.btn_save) {
				// A null bitmap leaves the pad open and writes nothing.
				Bitmap bitmap = almeTixView.exportToBitmap(true, Bitmap.CompressFormat.JPEG, false);
				// Timestamped name, saved as PNG by saveToJpg despite the method name.
				String currimgname = "tmpimg"+System.currentTimeMillis()+".png";
				if(bitmap != null) {
					saveToJpg(cutImage(bitmap), currimgname);
					mDialog.dismiss();
				}
			}else if (view.getId() == R.id.btn_clear) {
				almeTixView.clear();
			}else if (view.getId() == R.id.btn_close) {
				mDialog.dismiss();
			}else if (view.getId() == R.id.btn_redo) {
				almeTixView.redo();
			}else if (view.getId() == R.id.btn_undo) {
				almeTixView.undo();
			}

		}
	};
	
	/**
	 * Crops the bitmap to the strokes by scanning inward from each edge for the first column or
	 * row holding any nonzero pixel (a fully transparent pixel is 0). Trace: width 10 with ink in
	 * columns 3..6 gives left 2 and right 7, so the crop is columns 2..6. With no ink at all the
	 * crop width is negative and createBitmap throws IllegalArgumentException.
	 */
	public static Bitmap cutImage(Bitmap bitmap) {
		int left = 0, top = 0, right = bitmap.getWidth() - 1, bottom = bitmap.getHeight() - 1;
		int pixel;
		// 自左而右
		for (int x = 0; x < bitmap.getWidth(); ++x) {
			pixel = 0;
			for (int y = 0; y < bitmap.getHeight(); ++y) {
				if (bitmap.getPixel(x, y) != 0) {
					pixel = bitmap.getPixel(x, y);
					break;
				}
			}
			if (pixel != 0) {
				break;
			}
			// left moves only past blank columns, ending one column before the first inked one, or
			// at 0 if column 0 has ink; top, right and bottom follow the same rule.
			left = x;
		}
		// 自上而下
		for (int y = 0; y < bitmap.getHeight(); ++y) {
			pixel = 0;
			for (int x = 0; x < bitmap.getWidth(); ++x) {
				if (bitmap.getPixel(x, y) != 0) {
					pixel = bitmap.getPixel(x, y);
					break;
				}
			}
			if (pixel != 0) {
				break;
			}
			top = y;
		}
		// 自右而左
		for (int x = bitmap.getWidth() - 1; x >= 0; --x) {
			pixel = 0;
			for (int y = 0; y < bitmap.getHeight(); ++y) {
				if (bitmap.getPixel(x, y) != 0) {
					pixel = bitmap.getPixel(x, y);
					break;
				}
			}
			if (pixel != 0) {
				break;
			}
			right = x;
		}
		// 自下而上
		for (int y = bitmap.getHeight() - 1; y >= 0; --y) {
			pixel = 0;
			for (int x = 0; x < bitmap.getWidth(); ++x) {
				if (bitmap.getPixel(x, y) != 0) {
					pixel = bitmap.getPixel(x, y);
					break;
				}
			}
			if (pixel != 0) {
				break;
			}
			bottom = y;
		}
		// Width and height are right - left and bottom - top, so when ink reaches the far edge
		// that last column or row is dropped.
		return Bitmap.createBitmap(bitmap, left, top, (right - left), (bottom - top));
	}
    //将批注好的笔迹按照自己的需求进行保存图片
    private void saveToJpg(Bitmap bm, String imgname) {
        // If the folder is missing, FileNotFoundException is caught and the method returns with no
        // file and no broadcast.
        File imgfile = new File(imgfoldpath, imgname);

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(imgfile);
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        }
        if (stream == null) {
            return;
        }
        //自己通过bitmap函数来格式化图片
        Log.d("bb", "bbbbbbbbbbbbbbbbbbbbbbb====="+bm);
        Log.d("bb", "bbbbbbbbbbbbbbbbbbbbbbbooooo====="+stream);
        // PNG is lossless, so the quality value 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            stream.flush();
            stream.close();
            //处理完毕后，发送广播通知图片路径
            Intent saveimgFilter = new Intent();
            // Broadcast only after flush and close succeed; the path is rootpath and the name
            // joined with "/".
            saveimgFilter.putExtra("imgpath", imgfoldpath + "/" + imgname );
            saveimgFilter.setAction("com.almetix.imgpath");
            mContext.sendBroadcast(saveimgFilter);
            
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
