/*
 * Shows a handwriting dialog over a rendered document page, lets the user draw a signature on a
 * stroke layer, and saves the strokes as that user's stamp image for the page in the
 * external-storage img directory. Clicks and checkbox changes are handled on the UI thread. Slow
 * bitmap work runs on new background threads: composing the page, merging with an earlier stamp,
 * and writing PNG or GIF. Those threads report through myHandler messages, which show or hide the
 * progress bar, re-enable the buttons and redraw the page image. Page images, stamp paths and
 * signer names come from a FileUtil that must be set with setFileUtil before showHandwrite. Fields
 * such as sourceBmp, bitmap, path, page and isClear carry results from the worker threads to the
 * handler.
 */
package com.almetix.iappoffice.handwrite;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almetix.iappoffice.R;
import com.almetix.iappoffice.constant;
import com.almetix.iappoffice.file.AnimatedGifEncoder1;
import com.almetix.iappoffice.file.FileUtil;
import com.almetix.kinggridsign.ColorSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One instance serves one signing session for one user, starting on the page passed to the
 * constructor.
 */
public class CustomSignature implements constant {
	private Context mContext;
	private AlmetixSignConfig ksConfig = null;
	private AlertDialog mDialog;
	private View view;
	private AlmeTixView1 almeTixView;
	/**
	 * Set to 0 in showHandwrite, which selects the only switch branch that applies the saved pen
	 * settings.
	 */
	private int handwriteType = 0;
	private Button penButton, okButton, clearButton, closeButton, redoButton,
			undoButton, preButton, nextButton, signDeleteBtn, wmButton = null;
	private int page = 0; // 显示的页
	/**
	 * Set from fileUtil.getPages() only when that count is non-zero; the next-page button clamps
	 * page against it.
	 */
	private int pages; // 总页数
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private TextView lineshow;
	private ColorSelector colorSelector;
	private float penWidth;
	private int penColor;
	/**
	 * 1 puts the signing canvas and drawer in front and the button offers zoom; 0 brings the page
	 * image in front for zooming or panning.
	 */
	private int scrollFlag = 1;
	private ScaleImageView imgView;
	private View settingView;
	private AlertDialog mSettingDialog;
	private SeekBar seekBar;
	private Bitmap bitmap = null;
	private String path;
	private String directory;
	private String userName;
	private String mModel;
	/**
	 * True when the current user's stamp path is already listed in markImgList; decided inside the
	 * save thread.
	 */
	private boolean isExists = false;
	/**
	 * Set after a first successful stamp write so the PROGRESSBAR_HIDE handler rebuilds the signer
	 * list.
	 */
	private boolean isUpdate;
	/**
	 * True while the showAll box is pushing its state to the signer boxes, so their listeners skip
	 * starting their own recomposition threads.
	 */
	private boolean isAll = false;
	/**
	 * Set by the delete button so the next save writes a fresh stamp instead of merging with the
	 * old file; the save thread resets it.
	 */
	private boolean isClear;
	private boolean isChecked;
	private ProgressBar progressBar;
	/**
	 * Message codes sent from worker threads to myHandler.
	 */
	private final int PROGRESSBAR_SHOW = 1;
	private final int PROGRESSBAR_HIDE = 2;
	private final int PROGRESSBAR_HIDE_UPDATE = 3;
	private final int PROGRESSBAR_HIDE_RESGIN = 4;
	private final int SAVE_BMP_GIF = 5;
	private SlidingDrawerPanel mSlidingDrawer;
	private ArrayList<String> checkedNameList;
	private String[] markImgList;
	private CheckBox showAll;
	private LinearLayout linearLayout, listLinearLayout;
	private boolean isGif;
	private FileUtil fileUtil;
	/**
	 * Number of signer checkboxes; ids 0 to childCount-1 are looked up when showAll propagates its
	 * state.
	 */
	private int childCount;
	private TextView zoomText;
	private int screenW;
	private int screenH;
	private int imgWidth;
	private int imgHeight;
	/**
	 * Composed page bitmap produced by a worker thread; myHandler displays a scaled copy and then
	 * recycles it.
	 */
	private Bitmap sourceBmp;

	public CustomSignature(Context context, int page, String userName) {
		this.mContext = context;
		this.page = page;
		this.userName = userName;
		isClear = false;
		// Starts true to match the all-checked signer boxes built later.
		isChecked = true;
		directory = Environment.getExternalStorageDirectory()
				+ "/localfiles/img/";
		checkedNameList = new ArrayList<String>();
		File f = new File(directory);
		// Creates the image directory when it is absent; the result of mkdirs is not checked.
		if (!f.isDirectory() && !f.exists()) {
			f.mkdirs();
		}
	}

	@SuppressLint("NewApi")
	public void showHandwrite() {
		AlertDialog.Builder builder;
		try {
			// The themed Builder constructor is absent on older platforms, so NoSuchMethodError
			// falls back to the plain constructor.
			builder = new AlertDialog.Builder(mContext,
					R.style.processDialog);
		} catch (NoSuchMethodError e) {
			builder = new AlertDialog.Builder(mContext);
		}
		handwriteType = 0;
		mDialog = builder.create();
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		view = null;
		view = LayoutInflater.from(mContext).inflate(
				R.layout.handwrite_signature, null);
		// 缩放与签字模式切换按钮
		wmButton = (Button) view.findViewById(R.id.write_move);
		wmButton.setBackgroundResource(R.drawable.bg_zoom);
		wmButton.setOnClickListener(onBtnClickListener);
		zoomText = (TextView) view.findViewById(R.id.zoomText);
		// 签字版
		almeTixView = (AlmeTixView1) view.findViewById(R.id.writing_canvas);
		sharedPreferences = mContext.getSharedPreferences("pen_info",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		penButton = (Button) view.findViewById(R.id.btn_pen);
		penButton.setOnClickListener(onBtnClickListener);
		okButton = (Button) view.findViewById(R.id.btn_save);
		okButton.setOnClickListener(onBtnClickListener);
		clearButton = (Button) view.findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(onBtnClickListener);
		closeButton = (Button) view.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(onBtnClickListener);
		redoButton = (Button) view.findViewById(R.id.btn_redo);
		redoButton.setOnClickListener(onBtnClickListener);
		undoButton = (Button) view.findViewById(R.id.btn_undo);
		undoButton.setOnClickListener(onBtnClickListener);
		signDeleteBtn = (Button) view.findViewById(R.id.btn_sign_delete);
		signDeleteBtn.setOnClickListener(onBtnClickListener);
		preButton = (Button) view.findViewById(R.id.page_pre);
		preButton.setOnClickListener(onBtnClickListener);
		nextButton = (Button) view.findViewById(R.id.page_next);
		nextButton.setOnClickListener(onBtnClickListener);
		// 初始化签字参数
		ksConfig = new AlmetixSignConfig(mContext, almeTixView,
				"penMaxSize", "penColor", "penType", LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 读入签字参数
		float penMaxSize = ksConfig.getPenMaxSizeFromXML("penMaxSize");
		// The minimum pen width follows the stored maximum: for example, a maximum of 10 gives
		// 0.6656, and 20 gives 2.6625.
		float penMinSize = 2.6625f;
		if (penMaxSize < 13) {
			penMinSize = 0.6656f;
		}
		// handwriteType was just set to 0, so case 0 runs here.
		switch (handwriteType) {
		case 0:
			almeTixView.setPenSize(penMinSize, penMaxSize);
			almeTixView.setPenColor(ksConfig.getPenColorFromXML("penColor"));
			almeTixView.setPenType(ksConfig.getPenTypeFromXML("penType"));
			break;

		default:
			break;
		}
		imgView = (ScaleImageView) view.findViewById(R.id.pageImg);
		mSlidingDrawer = (SlidingDrawerPanel) view
				.findViewById(R.id.leftPanel1);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		progressBar.setIndeterminate(false);
		progressBar.setBackgroundColor(Color.argb(0, 128, 128, 128));
		linearLayout = (LinearLayout) view.findViewById(R.id.panelContent);
		showAll = (CheckBox) linearLayout.findViewById(R.id.showAll);
		showAll.setOnCheckedChangeListener(onCheckedChangeListener);
		listLinearLayout = (LinearLayout) linearLayout
				.findViewById(R.id.checkedlist);
		// setContentView comes after show() so the custom view replaces the layout that
		// AlertDialog installs when it is first shown.
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
		mDialog.setContentView(view);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = mDialog.getWindow().getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);
		// The screen width is kept for initImageView, which scales every page bitmap to it.
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		Log.d("bb", "dwdw=" + screenW+"dhdh="+screenH);
		markImgList = getMarkImgPath(page);
		// fileUtil is dereferenced here, so setFileUtil must already have been called;
		// getMarkImgPath above tolerates null but this line does not.
		int number = fileUtil.getPages();
		if (number != 0) {
			pages = number;
		}
	}

	/**
	 * Scales the bitmap uniformly so its width equals the screen width. For example, with a 1080
	 * px screen, a 794x1123 image gets sc of about 1.36 and comes out at about 1080x1527. The
	 * input bitmap is left for the caller to recycle.
	 */
	public void initImageView(Bitmap bmp) {
		imgWidth = bmp.getWidth();
		imgHeight = bmp.getHeight();
		Log.d("bb", "dwdwwwww=" + screenW);
		Log.d("bb", "iiiiiiiiiiiiiiiiiiiiiw="+imgWidth);
		Log.d("bb", "iiiiiiiiiiiiiiiiiiiiih="+imgHeight);
		float sc = screenW / (float) imgWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(sc, sc);
		bmp = Bitmap.createBitmap(bmp, 0, 0, imgWidth, imgHeight, matrix, true);
		imgView.setImageBitmap(bmp);
	}

	/**
	 * 按钮点击响应事件
	 */
	private OnClickListener onBtnClickListener = new OnClickListener() {
		// Dispatches on the clicked view's id.
		@Override
		public void onClick(View v) {

			Log.d("bb", "v.getId()===" + v.getId());
			if (v.getId() == R.id.btn_pen) {
				// 弹出笔浆参数控制窗体
				ksConfig.showSettingWindow(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			} else if (v.getId() == R.id.btn_save) {
				// 保存
				setButtonsEnabled(false);
				saveToGif();
			} else if (v.getId() == R.id.btn_clear) {
				// 清屏
				almeTixView.clear();
			} else if (v.getId() == R.id.btn_close) {
				// 退出
				mDialog.dismiss();
			} else if (v.getId() == R.id.btn_redo) {
				// 恢复笔画
				almeTixView.redo();
			} else if (v.getId() == R.id.btn_undo) {
				// 撤销
				almeTixView.undo();
			} else if (v.getId() == R.id.write_move) {
				// Toggles between signing mode and zoom mode.
				if (scrollFlag == 0) {
					scrollFlag = 1;
					zoomText.setText(R.string.zoom_text);
					wmButton.setBackgroundResource(R.drawable.bg_zoom);
					imgView.setFlag(true);
					mSlidingDrawer.setVisibility(View.VISIBLE);
					almeTixView.bringToFront();
					mSlidingDrawer.bringToFront();
				} else {
					scrollFlag = 0;
					zoomText.setText(R.string.sign_text);
					wmButton.setBackgroundResource(R.drawable.bg_sign);
					imgView.bringToFront();
					mSlidingDrawer.setVisibility(View.GONE);
					// Entering zoom mode discards unsaved strokes, because the stroke layer no
					// longer lines up once the page image moves.
					almeTixView.clear();
					imgView.setFlag(true);
				}
			} else if (v.getId() == R.id.btn_sign_delete) {
				// Clears the strokes and recomposes the page through getReSignBitmap with isClear
				// set. isClear stays true so the next save replaces the stamp instead of merging
				// with it.
				setButtonsEnabled(false);
				isClear = true;
				almeTixView.clear();
				updateReSignBitmap();
			} else if (v.getId() == R.id.page_pre) {
				// Pages are 1-based; page itself changes only inside updateImageView.
				if (page <= 1) {
					page = 1;
				} else {
					isClear = false;
					updateImageView(page - 1);
					almeTixView.clear();
				}
			} else if (v.getId() == R.id.page_next) {
				if (page >= pages) {
					page = pages;
				} else {
					isClear = false;
					updateImageView(page + 1);
					almeTixView.clear();
				}
			}
		}
	};

	/**
	 * 启用或禁用按钮
	 */
	private void setButtonsEnabled(boolean ebl) {
		// Locks every control while a worker thread is running; myHandler unlocks them when the
		// thread reports back.
		penButton.setEnabled(ebl);
		okButton.setEnabled(ebl);
		clearButton.setEnabled(ebl);
		closeButton.setEnabled(ebl);
		redoButton.setEnabled(ebl);
		undoButton.setEnabled(ebl);
		signDeleteBtn.setEnabled(ebl);
		preButton.setEnabled(ebl);
		nextButton.setEnabled(ebl);
		wmButton.setEnabled(ebl);
		linearLayout.setEnabled(ebl);
	}

	private synchronized void updateImageView(int myPage) {
		this.page = myPage;
		// The base page image is directory plus page number plus ".gif", for example
		// ".../localfiles/img/3.gif" for page 3. Decoding it tests whether the page is present and
		// readable before any worker starts.
		Bitmap pageBmp = BitmapFactory.decodeFile(directory + page + ".gif");
		if (pageBmp == null) {
			Log.d("bb", "updateImageView page bmp is null " + path);
			almeTixView.clear();
		} else {
			setButtonsEnabled(false);
			// Recomposes the new page and reloads its stamp paths off the UI thread.
			// PROGRESSBAR_HIDE_UPDATE then shows the page and rebuilds the signer list.
			new Thread(new Runnable() {
				public void run() {
					Message msg = new Message();
					msg.what = PROGRESSBAR_SHOW;
					myHandler.sendMessage(msg);
					String pagePath = directory + page + ".gif";
					Log.d("bb", "pagePath=" + pagePath);
					sourceBmp = fileUtil.getCompoundBitmap(page,
							pagePath,false);
					markImgList = getMarkImgPath(page);
					Message msg1 = new Message();
					msg1.what = PROGRESSBAR_HIDE_UPDATE;
					myHandler.sendMessage(msg1);
				}
			}).start();
		}
	}

	/**
	 * Draws temp over bmp aligned to the bottom-right corner. For example, a 794x1123 base with a
	 * 400x300 overlay puts the overlay at (394, 823). Both inputs are recycled, so callers must
	 * not reuse them. A null bmp gives null, and a null temp returns bmp unchanged.
	 */
	private synchronized Bitmap createBmp(Bitmap bmp, Bitmap temp) {
		if (bmp == null) {
			return null;
		}
		if (temp != null) {
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			int ww = temp.getWidth();
			int hh = temp.getHeight();
			Bitmap newb = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			Canvas cv = new Canvas(newb);
			cv.drawBitmap(bmp, 0, 0, null);
			cv.drawBitmap(temp, w - ww, h - hh, null);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
			if (!temp.isRecycled()) {
				temp.recycle();
			}
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
			return newb;
		}
		return bmp;
	}

	/**
	 * Maps the on-screen stroke bitmap into a fixed 794x1123 stamp canvas. v[0] is the image
	 * view's scale, and v[2] and v[5] are its x and y translation. The strokes are scaled by sc /
	 * v[0], where sc = 794 / stroke width, and offset by the magnitude of the translation divided
	 * by v[0] and times sc. For example, a width of 1080, a zoom of 2 and an x translation of -540
	 * give a scale of about 0.37 and an x offset of about 198.5. The input and the intermediate
	 * bitmap are recycled.
	 */
	private Bitmap getScaledImage(Bitmap temp) {
		float[] v = new float[9];
		imgView.getImageMatrix().getValues(v);
		Log.d("bb", "s=" + v[0] + "x=" + v[2] + "y=" + v[5]);
		Matrix m = new Matrix();
		int show_width = 794;
		int show_height = 1123;
		float ww = temp.getWidth();
		float hh = temp.getHeight();
		float sc = (float) show_width / ww;
		m.postScale(1 / v[0] * sc, 1 / v[0] * sc);
		float xz = Math.abs(v[2] / v[0] * sc);
		float y = Math.abs(v[5] / v[0] * sc);
		Log.d("bb", "xz=" + xz + ", y=" + y);

		Log.d("bb", "ww=" + temp.getWidth() + ", hh=" + temp.getHeight());
		Bitmap newb = Bitmap.createBitmap(show_width, show_height,
				Config.ARGB_8888);
		Bitmap newb1 = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),
				temp.getHeight(), m, true);
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(newb1, xz, y, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		if (!newb1.isRecycled()) {
			newb1.recycle();
		}
		if (!temp.isRecycled()) {
			temp.recycle();
		}
		return newb;
	}

	/**
	 * 保存
	 */
	@SuppressLint("NewApi")
	private synchronized void saveToGif() {
		// A null export means there are no strokes to save, so nothing happens.
		bitmap = almeTixView.exportToBitmap(false,
				Bitmap.CompressFormat.PNG, false);
		if (bitmap != null) {
			// The stamp path is directory plus user name plus page plus ".gif", for example
			// "li2.gif" for user "li" on page 2.
			path = directory + userName + page + ".gif";
			Bitmap pageBmp = BitmapFactory.decodeFile(directory + page + ".gif");
			// Without a readable base page nothing is saved and the strokes are discarded.
			if (pageBmp == null) {
				Log.d("bb", "saveToGif page bmp is null " + path);
				almeTixView.clear();
			} else {
				Log.d("bb", "saveToGif bengin");
				Runnable downloadRun = new Runnable() {
					@SuppressLint("NewApi")
					public void run() {
						Message message = new Message();
						message.what = PROGRESSBAR_SHOW;
						myHandler.sendMessage(message);
						// The stamp counts as existing only if this exact path is listed for the
						// page.
						if (markImgList != null) {
							boolean flag = false;
							for (int i = 0; i < markImgList.length; i++) {
								if (markImgList[i] != null
										&& markImgList[i].equals(path)) {
									flag = true;
								}
							}

							if (flag) {
								isExists = true;
							} else {
								isExists = false;
							}
						} else {
							isExists = false;
						}
						Log.d("bb", "11=" + bitmap);
						// Merge branch: the new strokes are scaled and overlaid on the decoded old
						// stamp, and the result overwrites the file.
						if (isExists && !isClear) {
							bitmap = getScaledImage(bitmap);
							Log.d("bb", "111111=" + bitmap);
							Bitmap oBmp = BitmapFactory.decodeFile(path);
							Log.d("bb", "112222=" + bitmap);
							bitmap = createBmp(oBmp, bitmap);
							Log.d("bb", "113333=" + bitmap);

							if (isGif) {
								writeGif(bitmap);
							} else {
								try {
									// 替换生成新图章图片
									Log.d("bb", "isExists true 11=" + bitmap);
									FileOutputStream out = new FileOutputStream(path);
									try {
										bitmap.compress(Bitmap.CompressFormat.PNG,
												100, out);
									} finally {
										out.close();
									}
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}

						} else {
							// New or cleared stamp: only the scaled new strokes are written.
							bitmap = getScaledImage(bitmap);
							Log.d("bb", "24=" + bitmap);
							// written stays false after a failed write, so a failed file is never
							// registered with FileUtil.
							boolean written = true;
							if (isGif) {
								written = writeGif(bitmap);
							} else {
								try {
									// 创建新图章图片
									FileOutputStream out = new FileOutputStream(path);
									try {
										bitmap.compress(Bitmap.CompressFormat.PNG,
												100, out);
									} finally {
										out.close();
									}
								} catch (IOException e1) {
									e1.printStackTrace();
									written = false;
								}
							}
							// Only a first successful write records the path and sets isUpdate so
							// the signer list is rebuilt.
							if (!isExists && written) {
								// 第一次签章
								fileUtil.markImagePath(path, userName, page);
								markImgList = getMarkImgPath(page);
								isUpdate = true;
							} else {
								isUpdate = false;
							}
							if (isClear) {
								isClear = false;
							}
						}

						// isClear is false here in both branches, so the page is recomposed with
						// the saved stamps.
						sourceBmp = fileUtil.getReSignBitmap(
								page, userName, isChecked,isClear);
						Message message1 = new Message();
						message1.what = PROGRESSBAR_HIDE;
						myHandler.sendMessage(message1);
						Log.d("bb", "time over= " + System.currentTimeMillis());
					}
				};

				Thread thread1 = new Thread(downloadRun);
				Log.d("bb", "time11= " + System.currentTimeMillis());
				thread1.start();
			}
		}
	}

	/**
	 * Encodes b as a single-frame GIF at path, with opaque black marked as the transparent colour.
	 * finish() is evaluated first in the return expression, so it runs even when addFrame fails;
	 * the result is true only if both succeed.
	 */
	private synchronized boolean writeGif(Bitmap b) {
		// 设置透明背景
		AnimatedGifEncoder1 e = new AnimatedGifEncoder1();
		e.setTransparent(Color.argb(255, 0, 0, 0));
		e.start(path);
		boolean added = e.addFrame(b);
		return e.finish() && added;
	}

	/**
	 * 切换盖章人查看章
	 */
	private synchronized void updateCheckedBitmap(String markname, int viewId) {
		// The local class copies the name and id into each thread, so every thread works on the
		// checkbox that started it.
		class MyRunnable implements Runnable {
			private String name;
			private int id;

			public MyRunnable(String name, int id) {
				this.name = name;
				this.id = id;
			}

			public void run() {
				Message msg = new Message();
				msg.what = PROGRESSBAR_SHOW;
				myHandler.sendMessage(msg);
				sourceBmp = fileUtil.getCheckedBitmap(page,
						userName, isChecked, isClear, name, id);
				Message msg1 = new Message();
				msg1.what = PROGRESSBAR_HIDE_RESGIN;
				myHandler.sendMessage(msg1);
			}
		}
		Thread thread = new Thread(new MyRunnable(markname, viewId));
		thread.start();
	}

	/**
	 * 重新签字切换页时，更新图片
	 */
	private synchronized void updateReSignBitmap() {
		// Recomposes the page with the current checked and cleared flags; PROGRESSBAR_HIDE_RESGIN
		// redraws it without clearing the strokes.
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = PROGRESSBAR_SHOW;
				myHandler.sendMessage(msg);
				sourceBmp = fileUtil.getReSignBitmap(
						page, userName, isChecked, isClear);
				Message msg1 = new Message();
				msg1.what = PROGRESSBAR_HIDE_RESGIN;
				myHandler.sendMessage(msg1);
			}
		}).start();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs
	 * CustomSignature; that must be the UI thread because the handler touches views.
	 */
	final Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d("bb", "myHandler handleMessage");
			switch (msg.what) {
			case PROGRESSBAR_SHOW:
				progressBar.bringToFront();
				progressBar.setVisibility(View.VISIBLE);
				// Drawing is blocked while a worker rebuilds the page, so no strokes land on an
				// image that is about to change.
				almeTixView.setCanDraw(false);
				Log.d("bb", "progressBar show");
				break;
			case PROGRESSBAR_HIDE:
				// Handles the end of a save. It rebuilds the signer list after a first stamp,
				// shows the new page and recycles the source once initImageView has made a scaled
				// copy. The strokes are cleared because they are now part of the stamp.
				if (isUpdate) {
					updateSliderDrawer();
				}
				if (sourceBmp != null) {
					imgView.setFlag(true);
					initImageView(sourceBmp);
					if (!sourceBmp.isRecycled()) {
						sourceBmp.recycle();
					}
				}
				progressBar.setVisibility(View.GONE);
				almeTixView.clear();
				almeTixView.setCanDraw(true);
				setButtonsEnabled(true);
				Log.d("bb", "progressBar gone");
				break;
			case PROGRESSBAR_HIDE_UPDATE:
				if (sourceBmp != null) {
					imgView.setFlag(true);
					initImageView(sourceBmp);
					updateSliderDrawer();
					// If showAll was unchecked, this call fires its listener, which starts another
					// recomposition thread.
					showAll.setChecked(true);
					if (!sourceBmp.isRecycled()) {
						sourceBmp.recycle();
					}
				}
				progressBar.setVisibility(View.GONE);
				almeTixView.setCanDraw(true);
				setButtonsEnabled(true);
				Log.d("bb", "progressBar gone update");
				break;
			case PROGRESSBAR_HIDE_RESGIN:
				// Handles the end of a delete or a checkbox change; the strokes are left as they
				// are.
				if (sourceBmp != null) {
					imgView.setFlag(true);
					initImageView(sourceBmp);
					if (!sourceBmp.isRecycled()) {
						sourceBmp.recycle();
					}
				}
				progressBar.setVisibility(View.GONE);
				almeTixView.setCanDraw(true);
				setButtonsEnabled(true);
				Log.d("bb", "progressBar gone resign");
				break;
			case SAVE_BMP_GIF:
				if (bitmap != null) {
					// Writes the current stroke bitmap to path on the handler's thread.
					writeGif(bitmap);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 监听盖章人checkbox的check状态，更新发送图章请求
	 */
	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
		// Any signer box other than showAll updates FileUtil's checked list. Outside propagation,
		// one recomposition thread starts. A showAll change then sets every signer box to the same
		// state with isAll true, so those boxes update the list without starting their own
		// threads.
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isCheck) {
			setButtonsEnabled(false);
			isChecked = isCheck;
			String markname = buttonView.getText().toString();
			int id = buttonView.getId();
			if (id != R.id.showAll) {
				fileUtil.updateCheckedList(markname, isChecked);
			}

			if (!isAll) {
				updateCheckedBitmap(markname, id);
				if (id == R.id.showAll) {
					for (int i = 0; i < childCount; i++) {
						isAll = true;
						CheckBox checkBox = (CheckBox) listLinearLayout
								.findViewById(i);
						// The current user's disabled box has no id assigned, so the null check
						// skips its index.
						if (checkBox != null) {
							checkBox.setChecked(isChecked);
						}
					}
					isAll = false;
				}
			}
		}
	};

	/**
	 * Rebuilds one checked box per signer name returned by FileUtil; an empty or null list leaves
	 * no boxes and childCount at 0.
	 */
	public void updateSliderDrawer() {
		listLinearLayout.removeAllViewsInLayout();
		childCount = 0;
		checkedNameList = fileUtil.getCheckNameList();
		if (checkedNameList == null || checkedNameList.isEmpty()) {
			return;
		} else {
			int size = checkedNameList.size();
			for (int i = 0; i < size; i++) {
				CheckBox cb = new CheckBox(mDialog.getContext());
				cb.setText(checkedNameList.get(i));
				cb.setChecked(true);
				cb.setTextColor(Color.BLACK);
				// The current user's box is disabled and gets no id. Every other box gets its list
				// index as its id, which the showAll loop relies on.
				if (checkedNameList.get(i).equals(userName)) {
					cb.setEnabled(false);
				} else {
					cb.setId(i);
				}
				cb.setOnCheckedChangeListener(onCheckedChangeListener);
				listLinearLayout.addView(cb);
				childCount = size;
			}
		}
	}

	public void refreshDialog() {

	}

	/**
	 * Must be called before showHandwrite.
	 */
	public void setFileUtil(FileUtil fileUtil) {
		this.fileUtil = fileUtil;
	}

	/**
	 * Returns null when no FileUtil is set; callers treat null as no stamps on the page.
	 */
	private String[] getMarkImgPath(int page) {
		return fileUtil == null ? null : fileUtil.getAllMarkImgPath(page);
	}

	/**
	 * True makes saveToGif encode the stamp with the GIF encoder; false writes PNG data with
	 * Bitmap.compress.
	 */
	public void setGifFlag(boolean isGif) {
		this.isGif = isGif;
	}
}
