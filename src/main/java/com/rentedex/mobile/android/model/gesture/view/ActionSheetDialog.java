/*
 * Builds a bottom-anchored menu dialog entirely in code. builder() creates the window, a white
 * rounded container for the rows and a bold cancel button. addSheetItem() only records entries in
 * sheetItemList, and show() turns them into views each time it runs. builder() must run before
 * setCancelable, setCanceledOnTouchOutside, addSheetItem's rows can be shown, or show() is called,
 * because all of these use the dialog and container it creates.
 */
package com.rentedex.mobile.android.model.gesture.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从屏幕底部弹出的操作菜单: 若干选项加一个取消按钮.
 * 选项按添加顺序从 1 开始编号, 点击时以编号回调 OnSheetItemClickListener.onClick(which).
 * 用法: new ActionSheetDialog(context).builder().setCancelable(false).addSheetItem(..).show();
 */
public class ActionSheetDialog {

	/**
	 * 选项文字颜色
	 */
	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		/**
		 * Holds the colour as a "#RRGGBB" string, which createItemView later passes to
		 * Color.parseColor.
		 */
		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	/**
	 * One recorded menu entry; a null color is replaced by Blue only when its view is made.
	 */
	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	private Context context;
	private Dialog dialog;
	/**
	 * Holds the item rows inside the ScrollView; show() empties and refills it every time.
	 */
	private LinearLayout lLayoutContent;
	private List<SheetItem> sheetItemList;
	/**
	 * Screen density, read once in the constructor for dp() and the corner radius.
	 */
	private float density;

	public ActionSheetDialog(Context context) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// At density 2.0, dp(8) is 16 px; it is used as the outer padding and as the gap above the
		// cancel button.
		int pad = dp(8);
		root.setPadding(pad, pad, pad, pad);

		ScrollView scroll = new ScrollView(context);
		lLayoutContent = new LinearLayout(context);
		lLayoutContent.setOrientation(LinearLayout.VERTICAL);
		lLayoutContent.setBackgroundDrawable(roundRect());
		scroll.addView(lLayoutContent);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The cancel button has its own rounded background, apart from the item block, and it only
		// dismisses the dialog without calling any item listener.
		TextView txtCancel = createItemView(context.getString(R.string.common_cancel), SheetItemColor.Blue.getName());
		txtCancel.getPaint().setFakeBoldText(true);
		txtCancel.setBackgroundDrawable(roundRect());
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		lp.topMargin = pad;
		root.addView(txtCancel, lp);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Anchors the window bottom-left with zero offsets; the width set below is the full
			// screen width, so the sheet spans the screen.
			dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
			wlp.x = 0;
			wlp.y = 0;
			dialogWindow.setAttributes(wlp);
			dialogWindow.setLayout(context.getResources().getDisplayMetrics().widthPixels,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 添加一个选项
	 * @param strItem 选项文字
	 * @param color 文字颜色, null 时为蓝色
	 * @param listener 点击回调, 参数为选项编号(从 1 开始)
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		// The list is created lazily, so a dialog with no items keeps it null, and setSheetItems
		// treats that like an empty list.
		if (sheetItemList == null) {
			sheetItemList = new ArrayList<SheetItem>();
		}
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	private void setSheetItems() {
		if (sheetItemList == null || sheetItemList.size() <= 0) {
			return;
		}
		int size = sheetItemList.size();
		// Because i starts at 1, the captured index is 1-based: the third item added reports 3 to
		// its listener.
		for (int i = 1; i <= size; i++) {
			final int index = i;
			SheetItem sheetItem = sheetItemList.get(i - 1);
			final OnSheetItemClickListener listener = sheetItem.itemClickListener;
			SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
			TextView textView = createItemView(sheetItem.name, color.getName());
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(index);
					}
					dialog.dismiss();
				}
			});
			// A 1 px grey divider goes before every row except the first, so n items get n - 1
			// dividers.
			if (i > 1) {
				View line = new View(context);
				line.setBackgroundColor(Color.rgb(220, 220, 220));
				lLayoutContent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			lLayoutContent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		}
	}

	private TextView createItemView(String text, String color) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(17);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor(color));
		return textView;
	}

	private GradientDrawable roundRect() {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		return bg;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: at density 2.75, dp(48) is 132.0 + 0.5, which truncates to
		// 132.
		return (int) (value * density + 0.5f);
	}

	public void show() {
		// Removing the old rows first keeps repeated show() calls from stacking duplicate items
		// and dividers.
		lLayoutContent.removeAllViews();
		setSheetItems();
		dialog.show();
	}
}
