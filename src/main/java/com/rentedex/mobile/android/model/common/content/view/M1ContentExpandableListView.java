/*
 * An ExpandableListView with the group arrow removed, custom click handling on group titles and a
 * "load more" footer. Titles come from the mGroupData of a SaBaseExpandableListAdapter. A title
 * containing "附件" toggles the "ass" group right after it. A title containing "回复意见" toggles itself
 * and shows or hides the footer. The footer cycle runs in this order: setOnRefreshListener resets
 * the counters and drops the footer, addRefreshBottomView adds it invisible, a click switches it
 * to loading and calls the listener's onGetMore, and the caller then passes the new total to
 * onGetMoreViewAfterRequest, which updates the counters and the footer. The loaded count is the
 * child count of the last group whose title contains the content_reply string.
 */
package com.rentedex.mobile.android.model.common.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;

public class M1ContentExpandableListView extends ExpandableListView {
    private LayoutInflater mInflater; 
    private RelativeLayout mRefreshBottomView;  
	private TextView mRefreshBottomViewText;
	private TextView mRefreshBottomViewCount;
	private ImageView mRefreshBottomViewImage;
	private ProgressBar mRefreshBottomViewProgress;
	private OnRefreshListener mOnRefreshListener;
	/**
	 * Loaded reply count recorded at the last nonzero total; read back through getStartIndex.
	 */
	private int startIndex;
	/**
	 * Total last passed to onGetMoreViewAfterRequest, used for the remaining count shown when the
	 * footer is first built.
	 */
	private int totalCount = 0;
	/**
	 * Kept only by the ExpandableListAdapter overload of setAdapter and returned by getExAdapter.
	 */
	private ExpandableListAdapter addapter;
	/**
	 * Last total received, reused when a collapsed reply group is expanded again so that the
	 * footer state matches it.
	 */
	int total = 0;

	public M1ContentExpandableListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		setGroupIndicator(null);//设置为null这样会去除自带的小箭头
	}

	public M1ContentExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGroupIndicator(null);
	}

	public M1ContentExpandableListView(Context context) {
		super(context);
		setGroupIndicator(null);
	}
	
	@Override
	public void setAdapter(ExpandableListAdapter adapter){
		super.setAdapter(adapter);
		addapter = adapter;
	}

	public ExpandableListAdapter getExAdapter(){
		return addapter;
	}

	/**
	 * An adapter must be set before this is called; it expands each group from 0 up to the group
	 * count.
	 */
	public void ExpAllGrop(){
		ExpandableListAdapter adapter = getExpandableListAdapter();
		for(int i=0; i<adapter.getGroupCount() ; i++ ){
			expandGroup(i);
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Header and footer rows, such as the calendar header, have no packed group, so they give
		// -1 here and skip the custom handling.
		int groupPos = getPackedPositionGroup(getExpandableListPosition(position));

		// Assumes the adapter is a SaBaseExpandableListAdapter; any other adapter fails this cast.
		TArrayListAdapter<String> mGroupData = ((SaBaseExpandableListAdapter) getExpandableListAdapter()).mGroupData;
		if (mGroupData.getCount() > groupPos && groupPos != -1) {
			String s = mGroupData.getItem(groupPos);

			// Groups titled "ass" or with an empty title take the click without toggling, because
			// false is returned before super is called.
			if (s.equals("ass") || s.equals("")) {
				return false;
			}


			// Any exception thrown while toggling the following group is printed and swallowed, so
			// the reply handling below still runs.
			try {
				if (s.contains("附件")){
					if (mGroupData.getCount()>1 && mGroupData.getItem(groupPos+1).equals("ass")){
						boolean isFlag2 = collapseGroup(groupPos+1);
						if (!isFlag2) {
							expandGroup(groupPos+1);
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			// collapseGroup returns true only if the group was expanded. An expanded reply group
			// is collapsed and the footer hidden; a collapsed one gets its footer state back from
			// the last total and is expanded. Returning false keeps super from toggling the group
			// a second time. Without a footer, the click falls through to the default handling.
			if (s.contains("回复意见") && mGroupData.getCount()>0) {
				if (mRefreshBottomView !=null ) {
					boolean isFlag = collapseGroup(groupPos);

					if (isFlag) {
						mRefreshBottomView.setVisibility(View.GONE);
					} else {
						setBottomState(total);
						expandGroup(groupPos);
					}
					return false;
				}
			}
		}

		// Any other row gets the default ExpandableListView click behaviour.
		return super.performItemClick(view, position, id);
	}

	@Override 
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }
    public void addRefreshBottomView() {
		// Builds the footer when none exists yet, or when it exists but is no longer attached (for
		// example after setOnRefreshListener removed it); while it is attached, calls do nothing.
		if (mRefreshBottomView == null || (mRefreshBottomView != null && getFooterViewsCount() == 0)) {
	    	mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	mRefreshBottomView = (RelativeLayout)mInflater.inflate(R.layout.view_refresh_bottomer, this, false);
        	mRefreshBottomViewText = (TextView) mRefreshBottomView.findViewById(R.id.pull_bo_refresh_text);
    		mRefreshBottomViewCount = (TextView) mRefreshBottomView.findViewById(R.id.tv_bo_refresh_count);
    		mRefreshBottomViewImage = (ImageView) mRefreshBottomView.findViewById(R.id.pull_bo_refresh_image);
    		mRefreshBottomViewProgress = (ProgressBar) mRefreshBottomView.findViewById(R.id.pull_bo_refresh_progress);
			// Remaining items are floored at zero: with totalCount 50 and 20 loaded replies this
			// shows 30, and with 20 loaded out of 10 it shows 0.
			int count = totalCount - getCurrentCount()>0?(totalCount - getCurrentCount()):0;
        	mRefreshBottomViewCount.setText(getContext().getString(R.string.Schedule_has) + count + getContext().getString(R.string.Schedule_count));
        	mRefreshBottomViewImage.setMinimumHeight(50);
             
        	mRefreshBottomView.setOnClickListener(new OnClickGetMOreListener());
            
        	addFooterView(mRefreshBottomView);
        	// It starts invisible until setBottomState decides to show it; INVISIBLE keeps its
        	// space in the list.
        	mRefreshBottomView.setVisibility(View.INVISIBLE);
        	measureView(mRefreshBottomView);
		}
    }
     
    private class OnClickGetMOreListener implements OnClickListener
    {
        public void onClick(View v) {  
        	// Once the footer shows the pull_bo_refresh_none label, clicks are ignored; otherwise
        	// it switches to loading before the listener is asked for more.
        	boolean isNone = (mRefreshBottomViewText.getText().toString().equals(getContext().getString(R.string.pull_bo_refresh_none))); 
        	if (!isNone) { 
	        	prepareForGetMore(); 
	        	onGetMore();
        	} 
        }
    }
 
	/**
	 * Measures a view before layout. The width spec comes from a parent spec of 0, which is
	 * UNSPECIFIED mode. The height is EXACTLY when the layout height is positive, and UNSPECIFIED
	 * for MATCH_PARENT or WRAP_CONTENT.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	} 
    
	/**
	 * Puts the footer into its loading look: the arrow and count are hidden, the progress bar is
	 * shown and the refreshing label is set.
	 */
	private void prepareForGetMore() { 
		mRefreshBottomViewImage.setVisibility(View.GONE); 
		mRefreshBottomViewCount.setVisibility(View.GONE);
		mRefreshBottomViewImage.setImageDrawable(null); 
		mRefreshBottomViewProgress.setVisibility(View.VISIBLE);
		mRefreshBottomViewText.setText(R.string.pull_to_refresh_refreshing_label);  
	}
      
	/**
	 * A total of 0 only hides the progress bar and leaves the counters and footer text untouched.
	 * Any other total records the counters, recomputes the footer and redraws the rows.
	 */
	public void onGetMoreViewAfterRequest(int total) {
		this.total = total;
		if (total == 0) {
			if (mRefreshBottomView != null || getFooterViewsCount() != 0) {
				mRefreshBottomViewProgress.setVisibility(View.GONE);
			}
		} else {
			setTotalCount(total);
			setBottomState(total);
			invalidateViews();
		}
	}
    
	/**
	 * Invoked when the "get more" footer view is clicked.
	 */
	private void onGetMore() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onGetMore();
		}
	}
	
	/**
	 * The footer appears only when total exceeds 20. With total 35 and 20 loaded replies it shows
	 * the "more" label and a count of 15. With 35 loaded it shows the "none" label and hides the
	 * count. With a total of 20 or fewer it stays invisible.
	 */
	private void setBottomState(int total) {
		if (mRefreshBottomView != null || getFooterViewsCount() != 0) {
		if (total > 20) {
				mRefreshBottomView.setVisibility(View.VISIBLE);
				int currentTotal = getCurrentCount();
				int count = total - currentTotal>0?(total - currentTotal):0;
				if (currentTotal < total) {
					mRefreshBottomViewCount.setVisibility(View.VISIBLE);
					mRefreshBottomViewProgress.setVisibility(View.GONE);
					mRefreshBottomViewText.setText(R.string.pull_bo_refresh_more);
					mRefreshBottomViewCount.setText(getContext().getString(R.string.Schedule_has) + count +getContext().getString(R.string.Schedule_count));
				} else {
					mRefreshBottomViewCount.setVisibility(View.GONE);
					mRefreshBottomViewProgress.setVisibility(View.GONE);
					mRefreshBottomViewText.setText(R.string.pull_bo_refresh_none);
					mRefreshBottomViewCount.setText(getContext().getString(R.string.Schedule_has) + count + getContext().getString(R.string.Schedule_count));
				}
			} else {
				mRefreshBottomView.setVisibility(View.INVISIBLE);
			}
		}
	}
    
	/**
	 * Set a listener to be invoked when the list should be refreshed.
	 * 
	 * @param onRefreshListener
	 *            Listener to invoke when the list should be refreshed.
	 */
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		// Resets the paging counters for a new listener and detaches the footer, so the next
		// addRefreshBottomView builds a fresh one.
		startIndex = 0;
		totalCount = 0;
		mOnRefreshListener = onRefreshListener; 
		if (mRefreshBottomView != null) {
			removeFooterView(mRefreshBottomView);
		}
	}

	private void setTotalCount(int total){
		totalCount = total;
		// startIndex is taken after totalCount is set, from the replies loaded at that moment.
		startIndex = getCurrentCount();
		invalidate();
	}

	public int getStartIndex(){
		return startIndex; 
	}

	/**
	 * Scans all group titles and keeps the last index that contains the content_reply string. If
	 * none matches, index stays 0 and group 0's children are counted. Adapters other than
	 * SaBaseExpandableListAdapter give 0.
	 */
	private int getCurrentCount(){
		int count = 0;
		if (SaBaseExpandableListAdapter.class.isInstance(getExpandableListAdapter())) {
			SaBaseExpandableListAdapter adapter = (SaBaseExpandableListAdapter) getExpandableListAdapter();
			int index = 0; int i = 0;
			while (i<adapter.mGroupData.getCount()) {
				if (adapter.mGroupData.getItem(i).indexOf(getContext().getString(R.string.content_reply))!= -1)
				index = i;
				i++;
			}
			count = adapter.getChildrenCount(index);
		}
		return count;
	}

	/**
	 * Interface definition for a callback to be invoked when list should be
	 * refreshed.
	 */
	public interface OnRefreshListener {
		public void onRefresh();
		public void onGetMore();
	}
}
