/*
 * Builds the pen settings dialog for an AlmeTixView and keeps pen type, colour and maximum width
 * in the "pen_info" SharedPreferences, under key names the caller can choose. initSettingView
 * loads the saved values and clamps the width into the range of the chosen pen type. It then wires
 * a colour selector, a seek bar and a pen-type grid, which all write into the shared fields
 * changeColor, changeWidth and changeType. Only the close button applies those fields to the view
 * and stores them, so closing is the step that commits. The close handler uses almetixView, so the
 * dialog must come from the constructor that receives the view.
 */
package com.almetix.iappoffice.handwrite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almetix.iappoffice.R;
import com.almetix.kinggridsign.ColorSelector;
import com.almetix.kinggridsign.AlmeTixView;

class AlmetixSignConfig {

	private AlmeTixView almetixView;
	private Context context;
	// 画笔设置窗口
	private AlertDialog mSettingWindow;
	// 笔间类型判断
	private int changeType = 0;
	// 默认的笔画类型
	private static final int TYPE_BALLPEN = 0;
	/**
	 * Values equal the grid positions, because ImageAdapter lists the ball, brush, pencil and
	 * water images in this order and a clicked position is stored directly as the type.
	 */
	private static final int TYPE_BRUSHPEN = 1;
	private static final int TYPE_PENCIL = 2;
	private static final int TYPE_WATERPEN = 3;
	// 宽度可调节的范围
	private final int DEFAULT_PROGRESS = 10;
	// 不同笔间的默认宽度设置
	private final int BRUSH_DEFAULT_PENSIZE = 70;
	private final int BALL_DEFAULT_PENSIZE = 2;
	private final int PENCIL_DEFAULT_PENSIZE = 5;
	private final int WATER_DEFAULT_PENSIZE = 30;
	/**
	 * Smallest width for the current pen type, reassigned whenever the type changes; the seek bar
	 * offset is added to it, so width always lies in [DEFAULT_PENSIZE, DEFAULT_PENSIZE +
	 * DEFAULT_PROGRESS].
	 */
	private int DEFAULT_PENSIZE;
	/**
	 * Label shown in front of the width text; it is set together with DEFAULT_PENSIZE.
	 */
	private String pen = "";
	// sp对应值
	private String penMaxSizeName = "penMaxSize";
	private String penColorName = "penColor";
	private String penTypeName = "penType";

	/**
	 * Pending values edited by the dialog controls; they reach the view and the preferences only
	 * when the close button is pressed.
	 */
	private int changeColor;
	private float changeWidth;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * Leaves almetixView null and keeps the default key names.
	 */
	public AlmetixSignConfig(Context context) {
		this.context = context;
		init();
	}

	/**
	 * 
	 * @param context
	 * @param almeTixView  
	 * @param penMaxSizeName  画笔宽度字符串名字
	 * @param penColorName  画笔颜色字符串名字
	 * @param penTypeName   画笔类型字符串名字
	 * @param width         自定义属性窗口的宽度
	 * @param height        自定义属性窗口的高度
	 */
	public AlmetixSignConfig(Context context, AlmeTixView almeTixView, String penMaxSizeName, String penColorName, String penTypeName, int width, int height) {
		this.context = context;
		this.almetixView = almeTixView;
		// 根据名字设置保存笔间和颜色的名字
		if (!TextUtils.isEmpty(penMaxSizeName)) {
			this.penMaxSizeName = penMaxSizeName;
		}
		if (!TextUtils.isEmpty(penColorName)) {
			this.penColorName = penColorName;
		}
		if (!TextUtils.isEmpty(penTypeName)) {
			this.penTypeName = penTypeName;
		}
		// Runs last because it needs context already set.
		init();
	}

	/**
	 * 
	 * @param width  自定义属性窗口的宽度
	 * @param height 自定义属性窗口的高度
	 */
	public void showSettingWindow(int width, int height) {
		// The view is rebuilt on each call, so the controls are reloaded from the stored
		// preferences every time the window opens.
		View contentView = initSettingView(-2, -2);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		mSettingWindow = builder.create();
		mSettingWindow.setView(contentView, 0, 0, 0, 0);
		// The system alert window type lets the dialog show without an activity window; the
		// platform requires the overlay permission for it.
		mSettingWindow.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		WindowManager.LayoutParams params = mSettingWindow.getWindow().getAttributes();
		params.alpha = 0.6f;
		mSettingWindow.getWindow().setAttributes(params);
		mSettingWindow.show();
		// Size is applied after show() so it acts on the created window; -2 is WRAP_CONTENT.
		mSettingWindow.getWindow().setLayout(width, height);
		// Touches outside are ignored, so the close button, which also saves, is the only way out.
		mSettingWindow.setCanceledOnTouchOutside(false);
	}

	private void init() {
		// Same file that CustomHandwrite reads, so saved values become the pad's starting pen.
		sharedPreferences = context.getSharedPreferences("pen_info", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	private View initSettingView(int width, int height) {
		View contentView =  LayoutInflater.from(context).inflate(R.layout.pensetting, null);

		
		final TextView width_textView = (TextView) contentView.findViewById(R.id.width);
		final SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekset);
		// Progress 0..10 is an offset above the pen type's base width, not an absolute width.
		seekBar.setMax(DEFAULT_PROGRESS);

		final TextView lineshow = (TextView) contentView.findViewById(R.id.textshow);
		Button closeWindowButton = (Button) contentView.findViewById(R.id.btn_close_setting);

		int color = getPenColorFromXML(penColorName);
		
		// Stored float is truncated; the default 31.949999 becomes 31.
		int penSize = (int) getPenMaxSizeFromXML(penMaxSizeName);

		// A stored value outside 0..3 gets ball-pen sizing from the default branch, while
		// changeType keeps that value.
		changeType = getPenTypeFromXML(penTypeName);

		switch (changeType) {
		case TYPE_BALLPEN:
			DEFAULT_PENSIZE = BALL_DEFAULT_PENSIZE;
			pen = "钢笔";
			break;
		case TYPE_BRUSHPEN:
			DEFAULT_PENSIZE = BRUSH_DEFAULT_PENSIZE;
			pen = "毛笔";
			break;
		case TYPE_PENCIL:
			DEFAULT_PENSIZE = PENCIL_DEFAULT_PENSIZE;
			pen = "铅笔";
			break;
		case TYPE_WATERPEN:
			DEFAULT_PENSIZE = WATER_DEFAULT_PENSIZE;
			pen = "水彩笔";
			break;
		default:
			DEFAULT_PENSIZE = BALL_DEFAULT_PENSIZE;
			pen = "钢笔";
			break;
		}

		// Example: a stored 31 with the ball pen (base 2) is cut to 12; with the brush (base 70)
		// it is raised to 70, giving progress 0.
		if (penSize < DEFAULT_PENSIZE) {
			penSize = DEFAULT_PENSIZE;
		}
		if (penSize > DEFAULT_PENSIZE + DEFAULT_PROGRESS) {
			penSize = DEFAULT_PENSIZE + DEFAULT_PROGRESS;
		}

		width_textView.setText(pen + "宽度:" + penSize);
		
		seekBar.setProgress(penSize - DEFAULT_PENSIZE);
		lineshow.setBackgroundColor(color);

		closeWindowButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						if (mSettingWindow != null) {
							// Applies the pending colour, width and type to the drawing view
							// before they are stored.
							almetixView.setPenColor(changeColor);
							
							// Minimum width is chosen by a threshold of 13 (DEFAULT_PROGRESS + 3):
							// a ball pen at 12 gets 0.6656, a pencil at 15 gets 2.6625;
							// CustomHandwrite uses the same 13.0 cut-off at startup.
							float minsize = 2.6625f;
							if(changeWidth < DEFAULT_PROGRESS + 3){
								minsize = 0.6656f;
							}
							almetixView.setPenSize(minsize, changeWidth);
							
							almetixView.setPenType(changeType);

							// Stored after applying, so the next dialog and the next handwriting
							// pad start from these values.
							setPenTypeToXML(changeType);
							setPenColorToXML(changeColor);
							setPenMaxSizeToXML(changeWidth);

							mSettingWindow.dismiss();
						}
					}
				});

		final android.widget.RelativeLayout.LayoutParams linearParams = (android.widget.RelativeLayout.LayoutParams) lineshow
				.getLayoutParams();
		// The preview bar's height is the width divided by 1.5, truncated; for example 70 gives
		// 46.
		linearParams.height = (int) (penSize / 1.5);

		lineshow.setLayoutParams(linearParams);

		// Pending values start from the loaded, clamped ones, so closing without changes stores
		// the clamped width.
		changeColor = color;
		changeWidth = penSize;

		ColorSelector colorSelector = (ColorSelector) contentView.findViewById(R.id.pencolorselector);
		// Only the change callback acts; cancel and done leave the pending colour as it is.
		colorSelector.setCallback(new ColorSelector.ColorSelectorCallback() {
			public void onColorSelectCancel(ColorSelector sender) {
			}

			public void onColorSelectChange(ColorSelector sender) {
				changeColor = sender.getPenColor();
				lineshow.setBackgroundColor(changeColor);
			}

			public void onColorSelectDone(ColorSelector sender) {
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Example: pencil base 5 and progress 4 give width 9 and bar height (int)(9 / 1.5)
				// = 6.
				linearParams.height = (int) ((DEFAULT_PENSIZE + progress) / 1.5);
				lineshow.setLayoutParams(linearParams);

				changeWidth = DEFAULT_PENSIZE + progress;
				width_textView.setText(pen + "宽度：" + (DEFAULT_PENSIZE + progress));
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		GridView penType_gridView = (GridView) contentView
				.findViewById(R.id.pen_type_selector);
		penType_gridView.setAdapter(new ImageAdapter(context));
		penType_gridView.requestFocus();

		penType_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The grid position is used as the pen type.
				changeType = position;

				switch (position) {
				case TYPE_BALLPEN:
					DEFAULT_PENSIZE = BALL_DEFAULT_PENSIZE;
					pen = "钢笔";
					break;
				case TYPE_BRUSHPEN:
					DEFAULT_PENSIZE = BRUSH_DEFAULT_PENSIZE;
					pen = "毛笔";
					break;
				case TYPE_PENCIL:
					DEFAULT_PENSIZE = PENCIL_DEFAULT_PENSIZE;
					pen = "铅笔";
					break;
				case TYPE_WATERPEN:
					DEFAULT_PENSIZE = WATER_DEFAULT_PENSIZE;
					pen = "水彩笔";
					break;
				default:
					DEFAULT_PENSIZE = BALL_DEFAULT_PENSIZE;
					pen = "钢笔";
					break;
				}

				// Starting at 0 means the clamps always yield the type's base width, so switching
				// type resets the width to its minimum and the progress to 0.
				int penSize = 0;

				if (penSize < DEFAULT_PENSIZE) {
					penSize = DEFAULT_PENSIZE;
				}
				if (penSize > DEFAULT_PENSIZE + DEFAULT_PROGRESS) {
					penSize = DEFAULT_PENSIZE + DEFAULT_PROGRESS;
				}
				width_textView.setText(pen + "宽度：" + penSize);

				linearParams.height = (int) (penSize / 1.5);
				lineshow.setLayoutParams(linearParams);
				// setProgress may fire onProgressChanged, which writes the same width and height
				// again.
				seekBar.setProgress(penSize - DEFAULT_PENSIZE);
				changeWidth = penSize;
			}
		});
		return contentView;

	}

	/**
	 * 设置画笔的颜色
	 * @param color
	 */
	private void setPenColorToXML(int color) {
		editor.putInt(penColorName, color);
		// commit() writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 设置画笔的最大宽度
	 * @param penMaxSize
	 */
	private void setPenMaxSizeToXML(float penMaxSize) {
		editor.putFloat(penMaxSizeName, penMaxSize);
		editor.commit();
	}

	/**
	 * 设置画笔的类型
	 * @param penType
	 */
	private void setPenTypeToXML(int penType) {
		editor.putInt(penTypeName, penType);
		editor.commit();
	}

	/**
	 * 获取颜色
	 * @param penColorName
	 * @return
	 */
	public int getPenColorFromXML(String penColorName) {
		// Black when no colour has been stored.
		return sharedPreferences.getInt(penColorName, Color.BLACK);
	}

	/**
	 * 获取画笔的宽度
	 * @param penMaxSizeName
	 * @return
	 */
	public float getPenMaxSizeFromXML(String penMaxSizeName) {
		// Default 31.949999 when the key is missing; the settings dialog truncates it, while
		// CustomHandwrite uses it as a float.
		return sharedPreferences.getFloat(penMaxSizeName, 31.949999f);
	}

	/**
	 * 获取画笔的类型
	 * @param penTypeName
	 * @return
	 */
	public int getPenTypeFromXML(String penTypeName) {
		// Type 0, the ball pen, when nothing has been stored.
		return sharedPreferences.getInt(penTypeName, 0);
	}

	/**
	 * Supplies the four pen images to the type grid; their order defines the type numbers.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// A recycled convertView is reused, and only its image is replaced.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new GridView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(mThumbIds[position]);
			return imageView;
		}

		private Integer[] mThumbIds = { R.drawable.ballpen, R.drawable.brushpen,
				R.drawable.pencil, R.drawable.waterpen };
	}// class ImageAdapter end..
}
