/*
 * Shows a document in the DJContentView viewer and lets the user handwrite notes on it, delete
 * their latest note, turn pages and save. onCreate reads the intent extras and copies the fallback
 * font to external storage if it is missing. It then defers building the viewer to a one-time
 * pre-draw callback that opens the file, applies the license, pen settings and page buttons.
 * Saving writes the file, releases the viewer, starts an upload whose file id goes into a static
 * field of the calling screen, and returns the path with QWQP_RESULT_CODE. The edit controls are
 * hidden unless canEdit is "1" and the affair is not done.
 */
package com.rentedex.mobile.android.model.edoc.dj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.dianju.showpdf.DJContentView;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.flow.FlowQueryShowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class OpenFileActivity2 extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "OpenFileActivity";
	/**
	 * Default pen width, used when the screen size gives no usable value; MAX_PEN_WIDTH caps the
	 * size-based width.
	 */
	private static final int INIT_PEN_WIDTH = 6;
	private static final float MAX_DENSITY = 3.0f;
	private static final int MAX_PEN_WIDTH = 10;
	/**
	 * Base directory for the dianjufonts folder that the viewer loads fonts from.
	 */
	private String sdcardPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	private String filePath = "";
	String pfxPwd = "<PFX_PASSWORD>";
	String from = "";
	/**
	 * Gates the pre-draw setup so the viewer is created and added only once; it is cleared after
	 * addView.
	 */
	private boolean isListener = true;
	/**
	 * Each element is read as a String[] whose first entry becomes a label in data.
	 */
	private List userInfos = new ArrayList();
	private int currUser = 0;
	private String canEdit = "0"; //是否可以编辑
	private String aipValidateUrl = "";
	private String aipValidateName = "";
	private int affairState = 0;

	private DJContentView contentView;
	private Context context;
	private int penWidth, penColor;
	private LinearLayout contentLayout, layoutSign, layoutDel;
	private LinearLayout layoutLastPage, layoutNextPage, layoutSave;
	/**
	 * Rebuilt on every delete click from the viewer's note ids.
	 */
	private List<String> nodeIds = new ArrayList<String>();
	private String nodeName;// 手写批注节点名称
	private long affairId; // 待办事项ID
	private Long summaryId; // 流程Id
	private String userName;
	private ArrayAdapter<String> adapter;
	private String[] data;
	private ListView userList;
	private boolean isAccredit = false;

	/**
	 * Pressed color; backgroudDefault is the released one. Both are shared by touchListener and
	 * the sign toggle.
	 */
	private static String backgroudColor = "#83b3eb";
	private static String backgroudDefault = "#4A91E3";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		contentView.setScreeanChange(true);
	}

	/**
	 * Returns false so the views' click listeners still receive the event after the color change.
	 */
	private static final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				v.setBackgroundColor(Color.parseColor(backgroudColor));
			else if (event.getAction() == MotionEvent.ACTION_UP)
				v.setBackgroundColor(Color.parseColor(backgroudDefault));
			return false;
		}
	};

	@SuppressLint({ "NewApi", "ParserError" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		setContentView(R.layout.openfile);
		filePath = bundle.getString("filePath1");
		canEdit = bundle.getString("canEdit", "0");
		from = bundle.getString("from", "");

		layoutSign = (LinearLayout) findViewById(R.id.layout_sign);
		layoutLastPage = (LinearLayout) findViewById(R.id.layout_last_page);
		layoutNextPage = (LinearLayout) findViewById(R.id.layout_next_page);
		layoutSign.setVisibility(View.VISIBLE);

		layoutDel = (LinearLayout) findViewById(R.id.layout_del);
		layoutSave = (LinearLayout) findViewById(R.id.layout_save);

		aipValidateUrl = bundle.getString("aipValidateUrl", "");
		aipValidateName = bundle.getString("aipValidateName", "");
		affairState = bundle.getInt("affairState", 0);
		nodeName = bundle.getString("nodeName", "");
		affairId = bundle.getLong("affairId", 0);
		// Boxed Long used as the key into FlowQueryShowActivity.yijianMap.
		summaryId = bundle.getLong("summaryId", -1);
		userName = ((M1ApplicationContext) this.getApplication())
				.getCurrMember().getOrgName();
		context = this;
		// The font is copied only when it is absent; hasFile also creates the directory when it is
		// missing.
		if (!hasFile()) {
			copyfonts();
		}
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout1);
		ViewTreeObserver vto = contentLayout.getViewTreeObserver();
		// Building the viewer at pre-draw time means the layout is already attached; returning
		// true lets every later draw go ahead untouched.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (isListener) {
					contentView = new DJContentView(context);
					contentView
							.setValue("SET_FONTFILES_PATH", sdcardPath
									+ "/dianjufonts/");
					// Note names are set to "affairId,nodeName", for example "1001,Approve", and
					// the delete handler relies on the part before the comma.
					contentView.setValue("PREDEF_NOTE_NAME", affairId + ","
							+ nodeName);
					Log.i(TAG, "点聚初始化setvalue  valuekey:PREDEF_NOTE_NAME ="
							+ affairId + "," + nodeName);
					// ".aip" files open as a temp file and receive model data: the per-summary
					// entry when coming from FlowShowActivity, otherwise the whole map from
					// EdocShowActivity.
					if (filePath.endsWith(".aip"))
					{
						int back = contentView.openTempFile(filePath);
						Log.i(TAG, "DJ_openTempFile : " + back);
						if (from.equals("FlowShowActivity")) {
							if (FlowQueryShowActivity.yijianMap != null) {
								contentView
										.setModelData(FlowQueryShowActivity.yijianMap
												.get(summaryId));
							}
						} else {
							if (EdocShowActivity.yijianMap != null) {
								contentView
										.setModelData(EdocShowActivity.yijianMap);
							}
						}
					} else
					{
						int openFileBack = contentView.openFile(filePath);
						Log.i(TAG, "DJ_openFileBack : " + openFileBack);
					}

					contentLayout.addView(contentView);

					isListener = false;
					SharedPreferences sp = getSharedPreferences("djstandDemo",
							Context.MODE_PRIVATE);
					boolean flag = sp.getBoolean("RADIOHANDWRITE", true);// 移动框架下，默认是手指书写
					contentView.setUseFingerWrite(flag);

					String licStr = sp.getString("licStr", "");
					// The license is checked only when it is non-empty and does not start with
					// "x-"; a return of 1 counts as success.
					if (!licStr.equals("") && !licStr.startsWith("x-")) {
						int res = contentView.verifyLic(licStr);
						if (res == 1) {
							Toast.makeText(OpenFileActivity2.this, "正式授权成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(OpenFileActivity2.this,
									"不是正式用户，授权失败：错误号" + res,
									Toast.LENGTH_SHORT).show();
						}
					}
					getDeviceDensity();
					// Width comes from the screen diagonal rounded up: 5.5 inches gives 6, 12.3
					// gives 13 and is capped at 10, and 0 or less keeps 6. A saved "penWidth"
					// preference still overrides it.
					int width = (int) Math.ceil(getScreenSizeOfDevice());
					int defaultWidth = INIT_PEN_WIDTH;
					if (width <= MAX_PEN_WIDTH && width > 0)
						defaultWidth = width;
					else if (width > MAX_PEN_WIDTH)
						defaultWidth = MAX_PEN_WIDTH;

					int penWidth = sp.getInt("penWidth", defaultWidth);// 保存的画笔粗细
					penColor = sp.getInt("penColor", 0);// 保存的画笔颜色
					contentView.setPenProp(penWidth, penColor);

					// With one page or fewer both page buttons are hidden.
					if (contentView.getPageCount() <= 1) {
						layoutLastPage.setVisibility(View.GONE);
						layoutNextPage.setVisibility(View.GONE);
					} else {
						layoutLastPage.setVisibility(View.VISIBLE);
						layoutNextPage.setVisibility(View.VISIBLE);
					}
				}
				return true;
			}
		});

		data = new String[userInfos.size()];

		for (int i = 0; i < userInfos.size(); i++) {
			String temp[] = (String[]) userInfos.get(i);
			data[i] = temp[0];
		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, data);

		layoutSign.setOnTouchListener(touchListener);
		layoutSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the viewer between action 4 and 0; entering 4 also runs signAccredit,
				// which does its work only the first time.
				if (contentView.getCurrAction() == 4) {
					contentView.setCurrAction(0);
					layoutSign.setBackgroundColor(Color
							.parseColor(backgroudDefault));
				} else {
					contentView.setCurrAction(4);
					signAccredit();
					layoutSign.setBackgroundColor(Color
							.parseColor(backgroudColor));
				}
			}
		});

		layoutDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Walks the user's notes: each returned id is split on "." and the part after the
				// first dot is both stored and used as the cursor for the next call, until an
				// empty id ends the loop.
				String noteId = contentView.getNextNote(userName, "");

				nodeIds.clear();
				while (!TextUtils.isEmpty(noteId)) {
					String nodeName = noteId.split("\\.")[1];
					noteId = contentView.getNextNote(userName, nodeName);
					nodeIds.add(nodeName);
				}

				// 只删除当前事项最后一个批注节点
				if (nodeIds.size() > 0) {
					// Only the last collected note is removed, and only when the part before its
					// comma equals this affairId, so notes from other affairs are kept.
					String node = nodeIds.get(nodeIds.size() - 1);
					String nodeName = node.split("\\,")[0];
					if (nodeName.equals(String.valueOf(affairId))) {
						contentView.delNode(node);
					}
				}

				contentView.freshPDF();
			}
		});

		layoutLastPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the first page a toast is shown, but changePage(-1) is still called.
				if (contentView.getCurrPage() == 0) {
					Toast.makeText(OpenFileActivity2.this, "当前已是首页！",
							Toast.LENGTH_SHORT).show();
				}
				contentView.changePage(-1);
			}
		});

		layoutNextPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contentView.getCurrPage() == contentView.getPageCount() - 1) {
					Toast toast = Toast.makeText(OpenFileActivity2.this, "当前已是末页！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				contentView.changePage(1);
			}
		});
		layoutSave.setOnTouchListener(touchListener);
		layoutSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存
				contentView.saveFile(filePath);
				// The viewer is released and nulled here, so onDestroy and the back key do not
				// save it again.
				contentView.disposeResource();
				contentView = null;

				try {
					AttachmentUpLoadItem upload = new AttachmentUpLoadItem(
							filePath, 0, 4, OpenFileActivity2.this);
					upload.startUpLoad();
					upload.setUpLoadListener(new IUpLoadListener() {
						public void onStart() {

						}

						public void onProgress(int currProgress) {
						}

						public void onFinished(String fID) {
							// The uploaded file id goes to a static field of the screen named by
							// "from", defaulting to EdocShowActivity.
							if (from.equals("FlowShowActivity")) {
								FlowQueryShowActivity.qp_file_id = fID;
							} else {
								EdocShowActivity.qp_file_id = fID;
							}
						}

						public void onAbort() {
						}

						@Override
						public void OnError(M1Exception e) {

						}
					});
				} catch (Exception e) {

				}

				Intent intent = new Intent();

				intent.putExtra("filePath", filePath);
				// The caller receives the saved path under "filePath" together with
				// QWQP_RESULT_CODE.
				setResult(FlowQueryShowActivity.QWQP_RESULT_CODE, intent);
				finish();
			}

		});

		// Edit controls are hidden when canEdit is anything but "1", and also when the affair
		// state is done.
		if (!"1".equals(canEdit)) {
			closeEditView();
		}

		if (affairState == MConstant.C_iAffairState_Done) {
			closeEditView();
		}
	}

	protected void onDestroy() {
		// A viewer still open at this point is saved with an empty path and released.
		if (contentView != null) {
			contentView.saveFile("");
			contentView.disposeResource();
			contentView = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (contentView != null) {
			// Every key goes to the viewer first; only the first back press, not repeats, saves,
			// sets the result and finishes.
			contentView.onKeyDown(keyCode, event);
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (contentView != null) {// 返回主界面前，保存
				contentView.saveFile("");
				contentView.disposeResource();
				contentView = null;
			}

			Intent intent = new Intent();

			intent.putExtra("filePath", filePath);
			setResult(FlowQueryShowActivity.QWQP_RESULT_CODE, intent);

			contentLayout = null;
			finish();
			System.gc();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private float getDeviceDensity() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		int widthPix = metric.widthPixels;
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		return density;
	}

	/**
	 * Returns true only when the directory already existed and contains the font; if the directory
	 * is missing it is created and false is returned.
	 */
	private boolean hasFile() {
		boolean hasFile = false;
		File dir = new File(sdcardPath + "/dianjufonts");
		if (!dir.exists()) {
			dir.mkdirs();

		} else {

			File dirFile = new File(sdcardPath
					+ "/dianjufonts/DroidSansFallback.ttf");
			if (dirFile.exists()) {
				hasFile = true;
			}
		}
		return hasFile;
	}

	private void copyfonts() {
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			/* 取得文件夹 */
			File dir = new File(sdcardPath + "/dianjufonts");
			if (!dir.exists()) {
				dir.mkdirs();
			}

			/* 取得Assets中的字体文件 */
			myInput = this.getAssets().open("DroidSansFallback.ttf");

			File outfile = new File(dir, "DroidSansFallback.ttf");
			if (!outfile.exists()) {
				outfile.createNewFile();
			}

			myOutput = new FileOutputStream(outfile);

			// The asset is copied in 1 KB chunks; the finally block closes both streams again and
			// only prints any errors.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (myOutput != null) {
					myOutput.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (myInput != null) {
					myInput.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides delete, sign and save; the page buttons stay usable.
	 */
	private void closeEditView() {
		layoutDel.setVisibility(View.GONE);
		layoutSign.setVisibility(View.GONE);
		layoutSave.setVisibility(View.GONE);
	}

	private void signAccredit() {
		// Runs once per activity. Online license checks happen only when canEdit is "1", with the
		// server page as a fallback, but login and the flag are set even when both checks fail.
		if (!isAccredit) {
			try {
				if("1".equals(canEdit)){
					String lic = "";
					
					if (!"".equals(aipValidateUrl) && !"".equals(aipValidateName)) {
						lic = contentView.getLicOnline(aipValidateUrl, aipValidateName);
					}
					if (!lic.equals("ok")) {
						
						String djUrl=((M1ApplicationContext)getApplication()).getBaseUrl()+"/rentedex/dj.jsp";
						String djName=((M1ApplicationContext)getApplication()).getCurrMember().getOrgName();
						String result = contentView.httpLoginCanForword(djUrl,djName);
						if (!result.equals("ok")) {
							Toast.makeText(OpenFileActivity2.this,
									"本用户没有授权，没法签批，请联系管理员!", Toast.LENGTH_LONG)
									.show();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			contentView.login(userName, 2, "");// 登录
			Log.i(TAG, "点聚初始化 login username =" + userName);
			isAccredit = true;
		}
	}

	/**
	 * Diagonal in inches from real pixels and dpi: 1080×1920 at 400 dpi gives √(2.7² + 4.8²) ≈
	 * 5.51.
	 */
	private double getScreenSizeOfDevice() {
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getRealSize(point);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(point.x / dm.xdpi, 2);
		double y = Math.pow(point.y / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸
		Log.i(TAG, "Screen inches : " + screenInches);
		return screenInches;
	}
}
