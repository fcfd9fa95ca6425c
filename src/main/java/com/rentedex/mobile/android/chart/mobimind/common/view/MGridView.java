/*
 * Inflates a grid with frozen headers and fills it from a GridEntity. The constructor inflates the
 * layout and links the scroll panes; init then finds four containers and adds the group title
 * cell, the static header cells, one row per group-column value in the left table, and the static
 * data rows in the content table. Data cells use this view as their click listener, so onClick can
 * show a cell's full text when it does not fit. Three TwoDScrollView panes mirror each other's
 * scroll offsets so the headers stay aligned with the content.
 */
package com.rentedex.mobile.android.chart.mobimind.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.chart.entity.GridEntity;
import com.rentedex.mobile.android.chart.entity.GridEntity.IGroupColumn;
import com.rentedex.mobile.android.common.utils.PxToDipUtile;

import java.util.List;

public class MGridView extends LinearLayout implements View.OnClickListener{

	public MGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(View.inflate(getContext(), R.layout.chart_grid_view, null));
		initGridView();
	}
	
	// Shows the full text of a cell only when it is truncated
	@Override
	public void onClick(final View v) {
	   	
		 // The cast holds because the only views given this listener are the TextView cells
		 // created in init.
		 TextView et = (TextView) v;
		// The text is shown when it is non-blank and its measured width is at least the view
		// width. For example, text measuring 120 in a 100-wide cell is toasted, while text
		// measuring 80 is not.
		if (et.getText() != null && !et.getText().toString().trim().equals("")
				&& !(et.getPaint().measureText(et.getText().toString()) < et
						.getWidth())) {
			Toast.makeText(v.getContext(), et.getText(), Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Only appends views and never removes earlier ones, so each call adds another full set of
	 * cells to the same containers.
	 */
	public void init(GridEntity gridEntity) {
		Context context = getContext();
		LinearLayout mm_groupTitleRow = (LinearLayout)findViewById(R.id.mm_groupTitleRow);
		TableLayout mm_groupValueTable = (TableLayout)findViewById(R.id.mm_groupValueTable);
		LinearLayout mm_staticTitleRow = (LinearLayout)findViewById(R.id.mm_staticTitleRow);
		TableLayout mm_staticValueTable = (TableLayout)findViewById(R.id.mm_staticValueTable);
		
		String groupTitle = gridEntity.getGroupTitle();
		List<String> groupColumn = gridEntity.getGroupColumn();
		List<IGroupColumn> staticTitles = gridEntity.getStaticTitles();
		List<List<String>> staticColumns = gridEntity.getStaticColumns();
		
		if(groupTitle!=null){
			TextView cellText = createTextView(context, groupTitle);
			mm_groupTitleRow.addView(cellText);
		}
		
		for (IGroupColumn groupColumn2 : staticTitles) {
			List<String> titles = groupColumn2.getColumn();
			String groupTitle2 = groupColumn2.getGroup();
			
			// A single "mm_fix_" title is a plain header cell, otherwise a group header over sub-titles
			if(titles.size()==1&&groupTitle2.startsWith("mm_fix_")){
				String cellTextValue = titles.get(0);
				TextView cellText = createTextView(context, cellTextValue);
				mm_staticTitleRow.addView(cellText);
			}else{
				// The nested table stacks the group name over one row of sub-title cells. Each
				// sub-title cell is 105 wide after dip2px, so a group with three titles spans
				// three such widths. Its height of 45 matches the height of single header cells.
				TableLayout gt=new TableLayout(context); 
				gt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, PxToDipUtile.dip2px(getContext(), 45)));  
				gt.setBackgroundResource(R.drawable.grid_002);
				
				TextView cellText = new TextView(context);
				cellText.setBackgroundResource(R.drawable.grid_cell_bg);
				cellText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, PxToDipUtile.dip2px(getContext(), 23)));
				cellText.setSingleLine(true);
				cellText.setEllipsize(TruncateAt.END);
				cellText.setText(groupTitle2);
				cellText.setTextColor(Color.parseColor("#ddffffff"));
				cellText.setGravity(Gravity.CENTER);
				
				TableRow row = new TableRow(context);
				
				for(int i = 0;i<titles.size(); i++){
					String value = titles.get(i);
					TextView cellText2 = new TextView(context);
					cellText2.setBackgroundResource(R.drawable.grid_cell_bg);
					cellText2.setLayoutParams(new TableRow.LayoutParams(
							PxToDipUtile.dip2px(getContext(), 105),
							PxToDipUtile.dip2px(getContext(), 22)));
					cellText2.setSingleLine(true);
					cellText2.setEllipsize(TruncateAt.END);
					cellText2.setText(value);
					cellText2.setTextColor(Color.parseColor("#ddffffff"));
					cellText2.setGravity(Gravity.CENTER);
					row.addView(cellText2);
				}
				gt.addView(cellText);
				gt.addView(row);
				mm_staticTitleRow.addView(gt);
			}
		}
		
		// Each group-column value becomes its own one-cell row of height 32. Row i of the left
		// table therefore lines up with row i of the static value table.
		if(groupColumn!=null&&groupColumn.size()>0){
			for(int i=0;i<groupColumn.size();i++){
				TextView cellText = new TextView(context);
				cellText.setOnClickListener(this);
				cellText.setSingleLine(true);
				cellText.setEllipsize(TruncateAt.END);
				cellText.setText(groupColumn.get(i));
				cellText.setTextColor(Color.parseColor("#ee000000"));
				cellText.setBackgroundColor(Color.parseColor("#f0f0f0"));
				cellText.setBackgroundResource(R.drawable.grid_cell_fix_bg);
				cellText.setGravity(Gravity.CENTER);
				cellText.setLayoutParams(new TableRow.LayoutParams(PxToDipUtile.dip2px(getContext(), 105),PxToDipUtile.dip2px(getContext(), 32)));
				TableRow row = new TableRow(context);
				row.setBackgroundColor(Color.parseColor("#ffffff"));
				row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, PxToDipUtile.dip2px(getContext(), 32)));
				row.addView(cellText);
				mm_groupValueTable.addView(row);
			}
		}
		
		
		// Static columns are stored column by column; build the table row by row
		if(staticColumns.size()>0){
			// The first column's size sets the row count, and every other column must hold at
			// least that many entries or xzls.get(i) throws. For example, columns [[a,b],[c,d]]
			// give the rows "a c" and "b d".
			for(int i=0;i<staticColumns.get(0).size();i++){
					TableRow row = new TableRow(context);
					row.setBackgroundColor(Color.parseColor("#ffffff"));
					row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, PxToDipUtile.dip2px(getContext(), 32)));
					mm_staticValueTable.addView(row);
				for(int j=0;j<staticColumns.size();j++){
					List<String> xzls=staticColumns.get(j);
					TextView cellText = new TextView(context);
					cellText.setOnClickListener(this);
					cellText.setSingleLine(true);
					cellText.setEllipsize(TruncateAt.END);
					cellText.setText(xzls.get(i));
					cellText.setTextColor(Color.parseColor("#ee000000"));
					cellText.setBackgroundResource(R.drawable.grid_cell_bg);
					cellText.setGravity(Gravity.CENTER);
					cellText.setLayoutParams(new TableRow.LayoutParams(PxToDipUtile.dip2px(getContext(), 105),PxToDipUtile.dip2px(getContext(), 32)));
					
					row.addView(cellText);
				}
			}
			
		}
	}
	
	/**
	 * Header cell of 105 by 45 after dip2px, the same height as the grouped header tables, so
	 * single and grouped headers line up.
	 */
	private TextView createTextView(Context context,String text){
		TextView cellText1 = new TextView(context);
		cellText1.setBackgroundResource(R.drawable.grid_cell_bg);
		cellText1.setLayoutParams(new LinearLayout.LayoutParams(PxToDipUtile.dip2px(getContext(), 105),PxToDipUtile.dip2px(getContext(), 45)));
		cellText1.setSingleLine(true);
		cellText1.setEllipsize(TruncateAt.END);
		cellText1.setText(text);
		cellText1.setTextColor(Color.parseColor("#ddffffff"));
		cellText1.setGravity(Gravity.CENTER);
		return cellText1;
	}

	// Keeps the headers in sync with the content scroll position and vice versa
	private void initGridView() {
		final TwoDScrollView scrollView = (TwoDScrollView) findViewById(R.id.scrollContent);
		final TwoDScrollView crossHeader = (TwoDScrollView) findViewById(R.id.crossHeader);
		final TwoDScrollView leftHeader = (TwoDScrollView) findViewById(R.id.crossLeftHeader);
		// The content pane drives both headers: its horizontal offset goes to the top header and
		// its vertical offset to the left header.
		scrollView.setOnScrollChanged(new TwoDScrollView.OnScrollChanged() {
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				crossHeader.scrollTo(l, 0);
				leftHeader.scrollTo(0, t);
			}
		});
		// Each header passes back only its own axis and keeps the content's current offset on the
		// other axis.
		crossHeader.setOnScrollChanged(new TwoDScrollView.OnScrollChanged() {
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				scrollView.scrollTo(l, scrollView.getScrollY());
			}
		});
		leftHeader.setOnScrollChanged(new TwoDScrollView.OnScrollChanged() {
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				scrollView.scrollTo(scrollView.getScrollX(), t);
			}
		});
	}
	
}
