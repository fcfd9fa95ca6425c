/*
 * Builds a scrollable data grid with a frozen header row and a frozen left column. init clears and
 * refills four containers from a GridEntity: a corner cell, the header titles (single or grouped
 * under a group label), one RadioButton per data row on the left, and the body cells.
 * staticColumns is column-major, and its first column sets the row count. Clicking a radio or a
 * body row checks only that row's radio and passes the zero-based row index to the CallBack set
 * with setOnItemClick. initGridView links three TwoDScrollViews so that the body, header and left
 * column scroll together.
 */
package com.rentedex.mobile.android.common.relatedForm.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.chart.entity.GridEntity;
import com.rentedex.mobile.android.chart.mobimind.common.view.TwoDScrollView;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;

import java.util.List;

public class FormGridView extends LinearLayout {

	/**
	 * Registered via setOnItemClick and checked for null at click time, so it can be set before or
	 * after init.
	 */
	private CallBack call;

	public FormGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be inflated before initGridView, because initGridView looks up the
		// scroll views by id inside it.
		addView(View.inflate(getContext(), R.layout.form_grid_view, null));
		initGridView();
	}

	/**
	 * getStaticTitles() is iterated without a null check, so it must be non-null. Every list in
	 * staticColumns needs at least as many entries as the first one, or column.get(i) throws.
	 */
	public void init(GridEntity gridEntity) {
		Context context = getContext();
		LinearLayout.LayoutParams lp;
		LinearLayout mm_groupTitleRow = (LinearLayout) findViewById(R.id.mm_groupTitleRow);
		TableLayout mm_groupValueTable = (TableLayout) findViewById(R.id.mm_groupValueTable);

		LinearLayout mm_staticTitleRow = (LinearLayout) findViewById(R.id.mm_staticTitleRow);
		TableLayout mm_staticValueTable = (TableLayout) findViewById(R.id.mm_staticValueTable);

		// Clearing all four containers first lets init be called again with new data without
		// duplicating cells.
		mm_groupTitleRow.removeAllViews();
		mm_groupValueTable.removeAllViews();
		mm_staticTitleRow.removeAllViews();
		mm_staticValueTable.removeAllViews();

		String groupTitle = gridEntity.getGroupTitle();//头部标题
		gridEntity.getGroupColumn();//分类集合
		List<GridEntity.IGroupColumn> staticTitles = gridEntity.getStaticTitles();
		List<List<String>> staticColumns = gridEntity.getStaticColumns();


		// 第一列
		if (groupTitle != null) {

			// The corner cell is 44 wide, the same width as the left radio column, so the two line
			// up.
			TextView textView = createTextView(context, groupTitle);
			mm_groupTitleRow.addView(textView);
		}

		// Reused as the group label and then as each cell's text.
		String group = "";
		for (GridEntity.IGroupColumn gridData : staticTitles) {

			List<String> column = gridData.getColumn();//分类标题集合
			group = gridData.getGroup();
			//没有分类标题，只有一个内容项的
			if (column.size() == 1 && group.startsWith("mm_fix_")) {
				TextView textView;
				group = column.get(0);
				textView = createTextViews(context, group);
				mm_staticTitleRow.addView(textView);
			}



			//分类标题
			else {

				// In a grouped header, a 23-high group label sits over a 22-high row of
				// sub-titles, which together make the 45 height used by the single cells.
				TableLayout tab = new TableLayout(context);
				lp = new LinearLayout.LayoutParams(

						LayoutParams.WRAP_CONTENT, PxToDipUtile.dip2px(getContext(), 45));
				tab.setLayoutParams(lp);
				tab.setBackgroundResource(R.drawable.grid_002);

				TextView textView = new TextView(context);
				textView.setBackgroundResource(R.drawable.grid_cell_bg);

				lp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, PxToDipUtile.dip2px(getContext(), 23));
				textView.setLayoutParams(lp);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setText(group);
				textView.setTextColor(Color.parseColor("#ddffffff"));
				textView.setGravity(Gravity.CENTER);

				TableRow tableRow = new TableRow(context);

				// Each sub-title cell is 105 wide, the same as a body cell, so the header columns
				// line up with the data columns.
				for (int i = 0; i < column.size(); i++) {

					group = column.get(i);
					TextView textViews = new TextView(context);
					textViews.setBackgroundResource(R.drawable.grid_cell_bg);
					lp = new TableRow.LayoutParams(PxToDipUtile.dip2px(getContext(), 105), PxToDipUtile.dip2px(getContext(), 22));
					textViews.setLayoutParams(lp);
					textViews.setSingleLine(true);
					textViews.setEllipsize(TextUtils.TruncateAt.END);
					textViews.setText(group);
					textViews.setTextColor(Color.parseColor("#ddffffff"));
					textViews.setGravity(Gravity.CENTER);

					tableRow.addView(textViews);

				}


				tab.addView(textView);
				tab.addView(tableRow);

				mm_staticTitleRow.addView(tab);
			}
		}

		RadioButton textView;

		if (staticColumns != null && staticColumns.size() > 0) {

			// One radio per data row, with the row count taken from the size of the first column.
			for (int i = 0; i < staticColumns.get(0).size(); i++) {

				textView = new RadioButton(context);
				textView.setBackgroundColor(Color.parseColor("#f0f0f0"));
				textView.setBackgroundResource(R.drawable.grid_cell_fix_bg);
				textView.setGravity(Gravity.CENTER);
				lp = new TableRow.LayoutParams(
						PxToDipUtile.dip2px(getContext(), 44),
						PxToDipUtile.dip2px(getContext(), 32));
				textView.setLayoutParams(lp);

				TableRow tableRow = new TableRow(context);
				tableRow.setBackgroundColor(Color.parseColor("#ffffff"));
				lp = new TableRow.LayoutParams(
						LayoutParams.MATCH_PARENT,
						PxToDipUtile.dip2px(getContext(), 32));
				tableRow.setLayoutParams(lp);
				tableRow.addView(textView);

				mm_groupValueTable.addView(tableRow);
			}

		}
		// Listeners are attached once every row exists. Index i is the row's position, which
		// matches the body row built at the same index below.
		for (int i = 0; i < mm_groupValueTable.getChildCount(); i++) {
			// The cast relies on each child being a TableRow whose first child is a RadioButton,
			// as built above.
			RadioButton childAt = (RadioButton) ((TableRow) mm_groupValueTable.getChildAt(i)).getChildAt(0);
			setItemClicks(i, childAt, mm_groupValueTable);
		}

		// 数据项
		if (staticColumns != null && staticColumns.size() > 0) {
			// The outer loop walks rows and the inner loop walks columns. For example,
			// staticColumns [[a,b],[c,d]] gives body rows "a c" and "b d".
			for (int i = 0; i < staticColumns.get(0).size(); i++) {

				TableRow tableRow = new TableRow(context);
				tableRow.setBackgroundColor(Color.parseColor("#ffffff"));
				lp = new TableRow.LayoutParams(
						LayoutParams.MATCH_PARENT,
						PxToDipUtile.dip2px(getContext(), 32));
				tableRow.setLayoutParams(lp);
				int j = i;
				// A body row gets the left radio table, not the body table, so clicking it checks
				// the radio in the same row.
				setItemClick(j, tableRow, mm_groupValueTable);
				mm_staticValueTable.addView(tableRow);
				for (int k = 0; k < staticColumns.size(); k++) {

					List<String> column = staticColumns.get(k);
					TextView textViews = new TextView(context);
					textViews.setSingleLine(true);
					textViews.setEllipsize(TextUtils.TruncateAt.END);
					textViews.setText(column.get(i));
					textViews.setTextColor(Color.parseColor("#ee000000"));
					textViews.setBackgroundResource(R.drawable.grid_cell_bg);
					textViews.setGravity(Gravity.CENTER);
					lp = new TableRow.LayoutParams(PxToDipUtile.dip2px(getContext(), 105), PxToDipUtile.dip2px(getContext(), 32));
					textViews.setLayoutParams(lp);

					tableRow.addView(textViews);
				}

			}
		}


	}

	/**
	 * Notifies the callback first, then checks only the radio at index i. Single selection is
	 * handled here by hand because each radio sits in its own TableRow rather than in a
	 * RadioGroup.
	 */
	private void setItemClick(final int i, TableRow childAt, final TableLayout mm_groupValueTable) {
		childAt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("tag", "XX");
				if (call != null) {

					call.onclick(i);
				}
				for (int j = 0; j < mm_groupValueTable.getChildCount(); j++) {

					RadioButton childAt2 = (RadioButton) ((ViewGroup) mm_groupValueTable.getChildAt(j)).getChildAt(0);
					if (j == i) {
						childAt2.setChecked(true);
					} else {
						childAt2.setChecked(false);
					}

				}
			}
		});

	}

	/**
	 * Same selection logic as setItemClick, attached to the radio itself.
	 */
	private void setItemClicks(final int i, RadioButton childAt, final TableLayout mm_groupValueTable) {
		childAt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("tag", "XX");

				if (call != null) {

					call.onclick(i);
				}
				for (int j = 0; j < mm_groupValueTable.getChildCount(); j++) {

					RadioButton childAt2 = (RadioButton) ((ViewGroup) mm_groupValueTable.getChildAt(j)).getChildAt(0);
					if (j == i) {
						childAt2.setChecked(true);
					} else {
						childAt2.setChecked(false);
					}

				}
			}
		});

	}

	/**
	 * Corner cell, 44 wide and 45 tall, to match the radio column width and the header height.
	 */
	private TextView createTextView(final Context context, String groupTitle) {

		TextView textView;
		textView = new TextView(context);
		textView.setBackgroundResource(R.drawable.grid_cell_bg);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				PxToDipUtile.dip2px(getContext(), 44), PxToDipUtile.dip2px(getContext(), 45));
		textView.setLayoutParams(lp);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setText(groupTitle);
		textView.setTextColor(Color.parseColor("#ddffffff"));
		textView.setGravity(Gravity.CENTER);
		return textView;
	}


	/**
	 * Header cell for an ungrouped title, 105 wide to match the data columns.
	 */
	private TextView createTextViews(final Context context, String groupTitle) {

		TextView textView;
		textView = new TextView(context);
		textView.setBackgroundResource(R.drawable.grid_cell_bg);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				PxToDipUtile.dip2px(getContext(), 105), PxToDipUtile.dip2px(getContext(), 45));
		textView.setLayoutParams(lp);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setText(groupTitle);
		textView.setTextColor(Color.parseColor("#ddffffff"));
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	private void initGridView() {
		final TwoDScrollView scrollContent = (TwoDScrollView) findViewById(R.id.scrollContent);
		final TwoDScrollView crossHeader = (TwoDScrollView) findViewById(R.id.crossHeader);
		final TwoDScrollView crossLeftHeader = (TwoDScrollView) findViewById(R.id.crossLeftHeader);

		// Body scrolling drives the header on the x axis only and the left column on the y axis
		// only.
		scrollContent.setOnScrollChanged(new TwoDScrollView.OnScrollChanged() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				crossHeader.scrollTo(l, 0);
				crossLeftHeader.scrollTo(0, t);
			}

		});
		// Dragging the header moves the body horizontally and keeps its current vertical offset.
		crossHeader.setOnScrollChanged(new TwoDScrollView.OnScrollChanged() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				scrollContent.scrollTo(l, scrollContent.getScrollY());
			}
		});
		// Dragging the left column moves the body vertically and keeps its current horizontal
		// offset.
		crossLeftHeader.setOnScrollChanged(new TwoDScrollView.OnScrollChanged() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				scrollContent.scrollTo(scrollContent.getScrollX(), t);
			}
		});
	}

	/**
	 * Receives the zero-based row index of the clicked row.
	 */
	public interface CallBack {
		void onclick(int item);
	}

	public void setOnItemClick(CallBack c) {
		this.call = c;
	}

}
