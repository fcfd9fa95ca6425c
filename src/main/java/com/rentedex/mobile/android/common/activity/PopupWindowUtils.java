/*
 * Builds a popup menu whose buttons, each an icon over a label, are laid out in a grid of three
 * per row, or two per row when there are exactly two items. Each tap is routed to the activity's
 * defaultViewOnClickEvent with that button's id. Calls must come in this order: addMenuButtons
 * builds the grid, setDisplayLoaction wraps it in a PopupWindow sized from a reference view's
 * height, then showPopupWindow shows it. isShowing and dismiss do nothing harmful before the
 * window exists. Screen size is cached in static fields shared by every instance and is read once,
 * from the first activity passed in.
 */
package com.rentedex.mobile.android.common.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;

@SuppressWarnings("deprecation")
public class PopupWindowUtils {
	/**
	 * Screen size in pixels, shared across instances; zero means not yet read, so only the first
	 * constructor call queries the display.
	 */
	private static int width = 0;
	private static int height = 0;

	/**
	 * Pixels added to the popup height; it is counted twice, once for above the rows and once for
	 * below.
	 */
	private static int padding = 5;

	/**
	 * Label size passed to TextView.setTextSize, which treats it as scaled pixels.
	 */
	private static int textSize = 12;

	private SABaseActivity baseActivity;
	private PopupWindow popupWindow;
	private LinearLayout popupLinearLayout;

	/**
	 * Width of one button cell; the next two fields hold one row's height and the upward offset
	 * used when showing.
	 */
	private int nWidth;
	private int nHeight;
	private int y;

	/**
	 * Number of button rows, set by addMenuButtons and used by setDisplayLoaction to size the
	 * popup.
	 */
	private int rowCount;
	private int parentViewId;

	public PopupWindowUtils(SABaseActivity aBaseActivity) {
		this.baseActivity = aBaseActivity;
		if (width == 0) {
			DisplayMetrics dm = aBaseActivity.getApplicationContext().getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;

			if (height < 320) {

			} else if (height > 320) {

			}

		}
		// Example: a 720-pixel-wide screen gives 240-pixel cells.
		nWidth = width / 3;// 每行3个

	}

	/**
	 * 添加菜单按钮
	 * 
	 * @param names   集合
	 * @param imageIds   图片资源ID
	 * @param ids   设置按钮ID号
	 */
	public void addMenuButtons(String[] names, int[] imageIds, final int ids[]) {
		// names, imageIds and ids are indexed together, so the two arrays need at least as many
		// entries as names.
		int displayCount = names.length;
		// This overwrites nWidth on this instance, so the popup built afterwards uses half-width
		// cells.
		if (displayCount == 2) {
			nWidth = width / 2;
		}

		popupLinearLayout = new LinearLayout(baseActivity);
		LinearLayout.LayoutParams ml = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
		        LinearLayout.LayoutParams.FILL_PARENT);
		ml.setMargins(1, 1, 1, 0);
		popupLinearLayout.setLayoutParams(ml);
		popupLinearLayout.setBackgroundResource(R.drawable.menu_bottom);
		popupLinearLayout.setOrientation(LinearLayout.VERTICAL);// 各行纵向排列

		// Ceiling division. Example: 7 items give 7 / 3 = 2 with remainder 1, so 3 rows.
		rowCount = displayCount / 3;

		if (displayCount % 3 != 0)
			rowCount += 1;// 有余数加一行按钮

		for (int i = 0; i < rowCount; i++) {// 开始第一行
			int start = i * 3;// 开始放第几个
			LinearLayout layoutRow = new LinearLayout(baseActivity);// 定义第一行

			for (int j = start; j < start + 3; j++) {
				// The last row may be partial. With 7 items, row 2 starts at 6 and stops at j == 7
				// after one button.
				if (j == displayCount) {// 如果到结尾了并且没有占满一行，就停止
					break;
				}

				// Copied into a final local so each listener captures its own button's id.
				final int id = ids[j];
				LinearLayout l = new LinearLayout(baseActivity);
				l.setLayoutParams(new ViewGroup.LayoutParams(nWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

				l.setBackgroundResource(R.drawable.menu_selsector);
				l.setOrientation(LinearLayout.VERTICAL);
				l.setId(id);
				ImageView imageView = new ImageView(baseActivity);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				        PxToDipUtile.dip2px(baseActivity, 35)));
				imageView.setImageResource(imageIds[j]);
				l.addView(imageView);

				TextView textView = new TextView(baseActivity);
				textView.setText(names[j]);
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(textSize);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);

				l.addView(textView);
				// A tap forwards the cell's id and view to the activity, with null as the third
				// argument.
				l.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						baseActivity.defaultViewOnClickEvent(id, v, null);
					}
				});
				layoutRow.addView(l);
			}
			popupLinearLayout.addView(layoutRow);
		}

	}

	/**
	 * addMenuButtons must have run first, because its layout is added here. The bottom view must
	 * already be laid out, or getHeight returns 0 and the popup has zero row height.
	 */
	public PopupWindow setDisplayLoaction(int aParentViewId, int bottomViewId) {
		LinearLayout popP = new LinearLayout(baseActivity);
		popP.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
		        ViewGroup.LayoutParams.FILL_PARENT));
		popP.setBackgroundColor(Color.WHITE);
		popP.addView(popupLinearLayout);

		parentViewId = aParentViewId;
		nHeight = baseActivity.findViewById(bottomViewId).getHeight();

		// The width is a whole number of cells. Example: width 721 gives nWidth 240 and 240 * 3 =
		// 720. The height is row height times rows plus both paddings: 80 * 3 + 10 = 250.
		popupWindow = new PopupWindow(popP, nWidth * (width / nWidth), nHeight * rowCount + padding * 2);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Being focusable lets the popup receive key input such as the back key.
		popupWindow.setFocusable(true);

		// When shown at the bottom gravity, the popup is lifted by the reference view's height.
		y = nHeight;

		return popupWindow;
	}

	// 显示弹出窗口
	public void showPopupWindow() {
		// Does nothing until setDisplayLoaction has created the window.
		if (popupWindow != null)
			popupWindow.showAtLocation((View) baseActivity.findViewById(parentViewId), Gravity.BOTTOM, 0, y);
	}

	public boolean isShowing() {
		if (popupWindow != null)
			return popupWindow.isShowing();
		else
			return false;
	}

	public void dismiss() {
		if (popupWindow != null && isShowing()) {
			popupWindow.dismiss();
		}
	}

}
