/*
 * Hosts a BaseWebView as the list's first row, with expandable groups below and an optional "get
 * more" footer. Touches that begin over that first row are offset into the web view's coordinates
 * and handed to it; the list scrolls only when the web view's scroll callback allows it, or when
 * the touch began elsewhere. The web view's height follows the list: size changes after a touch
 * adjust it, and the web view's layout, min-height and max-height callbacks resize it through a
 * handler message. The footer's counts come from the child count of the reply group in a
 * SaBaseExpandableListAdapter.
 */
package com.rentedex.mobile.android.model.common.content.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.utils.LogM;

public class WebViewExpandableListView extends ExpandableListView {

    /**
     * Id that the first child must carry for touches over it to be passed to the web view inside
     * it; both touch handlers compare getId() against it.
     */
    public static int      C_iWebViewID   = 69905;

    /**
     * Set by every onTouchEvent and cleared by the full-screen and mini callbacks, so
     * onSizeChanged resizes the web view only after a touch, not after a full-screen switch.
     */
    private boolean        isCanChange;
    private boolean        isFullScreen;
    /**
     * Reused by apointToPosition so hit tests don't allocate a Rect per touch event.
     */
    private Rect           mTouchFrame;
    /**
     * Decided at each intercept from where the touch lands, then read by onTouchEvent for the rest
     * of the gesture.
     */
    private boolean        isTransferTouch= true;
    private BaseWebView.OnFullScreen   onfull;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so the
     * layout updates posted from the web view callbacks run later on that thread, after the
     * current callback returns.
     */
    private Handler        handler        = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Only messages with what 1, carrying width and height, are handled; each becomes the
            // web view's initial layout params.
            if (msg.what == 1) {
                int x = msg.getData().getInt("width");
                int y = msg.getData().getInt("height");
                ((BaseWebView)webview).setInitLayoutParams(new LinearLayout.LayoutParams(x, y));
            }
        }

    };

    /**
     * All three constructors remove the default group arrow, so only the group rows' own content
     * is drawn.
     */
    public WebViewExpandableListView(Context context) {
        super(context);
        this.setGroupIndicator(null);
    }

    public WebViewExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGroupIndicator(null);
    }

    public WebViewExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setGroupIndicator(null);
    }

    public View getWebView() {
        return webview;
    }

    /**
     * Must be called before setContentShowContorl, onSizeChanged can resize anything, or touches
     * can reach a web view; the cast needs a BaseWebView and throws for any other WebView.
     */
    public void setHeadView(WebView webview2) {
        webview = webview2;
        ((BaseWebView)webview).setOnFullScreen(new BaseWebView.OnFullScreen() {

            // Both callbacks clear isCanChange, so a height change caused by entering or leaving
            // full screen is not applied to the web view by onSizeChanged.
            public void onfull() {
                isFullScreen = true;
                isCanChange = false;
                if (onfull != null) {
                    onfull.onfull();
                }

            }

            public void onMini() {
                isFullScreen = false;
                isCanChange = false;
                if (onfull != null) {
                    onfull.onMini();
                }

            }

        });
    }

    public void setOnFullScreen(BaseWebView.OnFullScreen full) {
        this.onfull = full;
    }

    /**
     * Moves the list's height change into the web view. Example: web view 600 px, list height from
     * 1000 to 800, so the web view becomes 400 px. This only happens if 200 is below the
     * webview_height dimension, a touch came since the last full-screen switch, and the web view
     * already has a height.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        LogM.i("onSizeChanged=" + this.getHeight());
        if (webview != null && Math.abs(h - oldh) < this.getResources().getDimension(R.dimen.webview_height)
                        && this.isCanChange && webview.getHeight() != 0) {

            LogM.i("web在sizechange时=" + webview.getHeight()
                            + (h - oldh));
            webview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, webview
                            .getHeight()
                            + (h - oldh)));
            ((BaseWebView)webview).setWebContentHeight(webview.getHeight() +(h - oldh));
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Expands groups 0 to getGroupCount() minus 1; needs an adapter to be set.
     */
    public void ExpAllGrop() {
        ExpandableListAdapter ep = this.getExpandableListAdapter();
        for (int i = 0; i < ep.getGroupCount(); i++) {
            this.expandGroup(i);
        }
    }

    /**
     * Intercepts group clicks to apply custom toggles; the adapter must be a
     * SaBaseExpandableListAdapter, or the cast throws.
     */
    @Override
    public boolean performItemClick(View v, int position, long id) {
        // Flat position to group index; -1 rules out rows that don't map to a group.
        int groupPosition = ExpandableListView.getPackedPositionGroup(this.getExpandableListPosition(position));
        TArrayListAdapter<String> mGroupData = ((SaBaseExpandableListAdapter)this.getExpandableListAdapter()).mGroupData;
        if (mGroupData.getCount() > groupPosition && groupPosition != -1) {
            String item = mGroupData.getItem(groupPosition);
            // Groups labelled "ass" or empty return false without calling super, so clicking them
            // never expands or collapses them.
            if (item.equals("ass") || item.equals("")) {
                return false;
            }
            // A group containing "附件" toggles the "ass" group right after it, if present; the
            // click then still reaches super, which toggles the clicked group as usual.
            if (item.contains("附件")) {
                if (mGroupData.getCount() > groupPosition + 1 && mGroupData.getItem(groupPosition + 1).equals("ass")) {
                    // collapseGroup returns false when the group was already collapsed, so in that
                    // case it is expanded instead.
                    if (!this.collapseGroup(groupPosition + 1)) {
                        this.expandGroup(groupPosition + 1);
                    }
                }
            }
            if (item.contains("回复意见")) {
                // 回复
                if (mGroupData.getCount() > 0 && mRefreshBottomView != null) {

                    // The reply group is toggled here, and the footer follows it: hidden when
                    // collapsed, shown when expanded.
                    boolean isFlag = this.collapseGroup(groupPosition);
                    if (isFlag) {
                        mRefreshBottomView.setVisibility(GONE);
                    }
                    else {
                        mRefreshBottomView.setVisibility(VISIBLE);
                        this.expandGroup(groupPosition);
                    }

                    // Returning without super stops the default handler from toggling the reply
                    // group a second time; if no footer exists yet, this branch is skipped and
                    // super toggles it normally.
                    return false;
                }

            }
        }

        return super.performItemClick(v, position, id);
    }

    /**
     * Decides, per event, whether the list takes the gesture so its onTouchEvent can forward it to
     * the web view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        // A child index, not an adapter position; -1 when no visible child contains the point, in
        // which case v is null but is never used.
        int local = apointToPosition(x, y);
        Log.i("tag", "local" + local);
        View v = getChildAt(local);
        // Over the first child with the web view id, touches are transferred. Anywhere else,
        // including a first child without that id, the list handles the gesture
        // itself. Returning true takes the gesture so onTouchEvent can forward it.
        if (local == 0) {
            // 进入webview
            if (v.getId() == C_iWebViewID) {
                isTransferTouch = true;
            } else {
                isTransferTouch = false;
            }
        }
        else {
            isTransferTouch = false;
        }

        if (!isTransferTouch) {
            return super.onInterceptTouchEvent(ev);
        }

        return isTransferTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Marks that a touch happened, which onSizeChanged needs before it will resize the web
        // view.
        this.isCanChange = true;
        if (this.onTouchListener != null && !isFullScreen) {
            this.onTouchListener.onTouch(ev);
        }
        if (getChildAt(0) != null && isTransferTouch) {
            View view = getChildAt(0);
            if (view.getId() == C_iWebViewID) {

                Class<WebView> c = WebView.class;
                // The row with the web view id is expected to wrap the web view as its first
                // child; a WebView is itself a ViewGroup, so this cast holds for it.
                ViewGroup web = (ViewGroup)((ViewGroup)view).getChildAt(0);
                if (c.isInstance(web)) {
                    try {
                        BaseWebView we = (BaseWebView)web;
                        // Registered before the event is dispatched, so a scroll report from the
                        // web view during dispatch updates flag before it is checked below.
                        we.setOnSrollChangeListener(new BaseWebView.OnSrollChangeListener() {

                            @Override
                            public void onChange(boolean is) {
                                flag = is;
                            }
                        });
                        // Shifts list coordinates into the web view's. Example: scrollY 0 and
                        // first child top -120 give +120, so a touch at y 50 reaches the web view
                        // at y 170; the reverse shift afterwards leaves the event unchanged for
                        // the list.
                        float moffsetY = (float)(getScrollY() - getChildAt(0).getTop());
                        ev.offsetLocation(0.0f, moffsetY);
                        ((WebView)web).dispatchTouchEvent(ev);
                        ev.offsetLocation(0.0f, -moffsetY);
                    }
                    catch (Exception e) {
                    }

                }
            }
        }
        else if (!isTransferTouch) {
            // Touches that began outside the web view always let the list scroll.
            flag = true;
        }

        // When flag is false or full screen is on, the list does not scroll and the event is still
        // consumed by the return below.
        if (flag && !isFullScreen) {
            try {
                return super.onTouchEvent(ev);

            }
            catch (Exception e) {
                LogM.i("捕获异常");
            }
        }
        return true;
    }

    /**
     * Maps a point to a position in the list.
     * 
     * @param x
     *            X in local coordinate
     * @param y
     *            Y in local coordinate
     * @return The position of the item which contains the specified point, or
     *         {@link #INVALID_POSITION} if the point does not intersect an
     *         item.
     */
    private int apointToPosition(int x, int y) {
        // Searches from the last child to the first, so the topmost drawn child wins where hit
        // rects overlap.
        Rect frame = mTouchFrame;
        if (frame == null) {
            mTouchFrame = new Rect();
            frame = mTouchFrame;
        }
        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return 0 + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    private LayoutInflater                   mInflater;
    private RelativeLayout                   mRefreshBottomView;
    private TextView                         mRefreshBottomViewText;
    private TextView                         mRefreshBottomViewCount;
    private ImageView                        mRefreshBottomViewImage;
    private ProgressBar                      mRefreshBottomViewProgress;
    private WebListViewOnTouchListener       onTouchListener;
    private int                              startIndex;
    private WebView                          webview;
    /**
     * Whether the list itself may scroll; set by the web view's scroll callback during forwarded
     * touches and forced true for touches elsewhere.
     */
    private boolean                          flag           = true;
    private OnRefreshListener                mOnRefreshListener;
    /**
     * Total items reported by the last request; the footer is only added while it is above 20.
     */
    private int                              totalCount     = 0;

    public interface OnRefreshListener {

        public void onRefresh();

        public void onGetMore();
    }

    public interface WebListViewOnTouchListener {
        public void onTouch(MotionEvent ev);
    }

    public void setWebListViewOnTouchListener(WebListViewOnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    /**
     * Must follow setHeadView. isHasList picks the size policy: with a list, the web view keeps
     * its own height or the webview_height dimension; without one, it fills the list's current
     * height.
     */
    public void setContentShowContorl(final boolean isHasList) {
        
        ((BaseWebView)webview).setOnWebLayout((new BaseWebView.OnWebLayout() {

            @Override
            public void onLayout(int h) {
                // Without a list the layout callback's height is ignored, and the min and max
                // callbacks set the list height instead.
                if (isHasList)
                    webview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    h));
            }

        }));

        ((BaseWebView)webview).setOnMiniHeightListener(new BaseWebView.OnMiniHeightListener() {

            @Override
            public void onMIniHeight() {
                // Content height is set at once, while the matching layout params arrive through
                // the handler on a later pass.
                if (!isHasList) {
                    LogM.i("onMIniHeighttrue");
                    ((BaseWebView)webview).setWebContentHeight(WebViewExpandableListView.this.getHeight());

                    Message m = new Message();
                    Bundle b = new Bundle();
                    b.putInt("width", LayoutParams.MATCH_PARENT);
                    b.putInt("height", WebViewExpandableListView.this.getHeight());
                    m.what = 1;
                    m.setData(b);
                    handler.sendMessage(m);
                }
                else {
                    // With a list, the minimum is the webview_height dimension, cast from its
                    // float pixel value.
                    LogM.i("onMIniHeightfalse");
                    ((BaseWebView)webview).setWebContentHeight((int)(webview.getResources().getDimension(R.dimen.webview_height)));
                    Message m = new Message();
                    Bundle b = new Bundle();
                    b.putInt("width", LayoutParams.MATCH_PARENT);
                    b.putInt("height", (int)webview.getResources().getDimension(R.dimen.webview_height));
                    m.what = 1;
                    m.setData(b);
                    handler.sendMessage(m);
                }
            }

            @Override
            public void onMaxHeight() {
                // The maximum is the list's height without a list, or the web view's present
                // height with one, which keeps its size.
                if (!isHasList) {
                    LogM.i("onMaxHeight");
                    ((BaseWebView)webview).setWebContentHeight(WebViewExpandableListView.this.getHeight());
                    Message m = new Message();
                    Bundle b = new Bundle();
                    b.putInt("width", LayoutParams.MATCH_PARENT);
                    b.putInt("height", WebViewExpandableListView.this.getHeight());
                    m.what = 1;
                    m.setData(b);
                    handler.sendMessage(m);
                }
                else {
                    ((BaseWebView)webview).setWebContentHeight(webview.getHeight());
                    Message m = new Message();
                    Bundle b = new Bundle();
                    b.putInt("width", LayoutParams.MATCH_PARENT);
                    b.putInt("height", webview.getHeight());
                    m.what = 1;
                    m.setData(b);
                    handler.sendMessage(m);
                }
            }
        });

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Runs on every invalidate. The footer is built only when none exists or it is not attached
     * (no footer views), and more than 20 items exist; each build inflates a new view.
     */
    private void addRefreshBottomView() {
        if ((mRefreshBottomView == null
                        || (mRefreshBottomView != null && this.getFooterViewsCount() == 0)) && totalCount > 20) {

            Log.i("tag", "加载更多");
            mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRefreshBottomView = (RelativeLayout)mInflater.inflate(R.layout.view_refresh_bottomer,this, false);
            mRefreshBottomViewText = (TextView)mRefreshBottomView.findViewById(R.id.pull_bo_refresh_text);
            mRefreshBottomViewCount = (TextView)mRefreshBottomView.findViewById(R.id.tv_bo_refresh_count);
            mRefreshBottomViewImage = (ImageView)mRefreshBottomView.findViewById(R.id.pull_bo_refresh_image);
            mRefreshBottomViewProgress = (ProgressBar)mRefreshBottomView.findViewById(R.id.pull_bo_refresh_progress);
            // Remaining items, clamped at zero: total 35 with 20 loaded gives 15, placed between
            // the Schedule_has and Schedule_count strings.
            int remainCount = (totalCount - getCurrentCount()) > 0 ? (totalCount - getCurrentCount()): 0;
            mRefreshBottomViewCount.setText(this.getContext().getString(R.string.Schedule_has)
                            + remainCount + this.getContext().getString(R.string.Schedule_count));

            mRefreshBottomViewImage.setMinimumHeight(50);
            mRefreshBottomView.setOnClickListener(new OnClickGetMOreListener());
            this.addFooterView(mRefreshBottomView);
            // Measures the footer right away so its height is known before the next layout pass.
            measureView(mRefreshBottomView);
        }
    }

    /**
     * Width comes from an unspecified parent spec, so it is not bounded; height is exact for a
     * positive layout height, otherwise unspecified, so the view takes its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.EXACTLY);
        }
        else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Switches the footer to its loading look: count and arrow hidden, progress shown, refreshing
     * label set.
     */
    private void prepareForGetMore() {
        mRefreshBottomViewImage.setVisibility(View.GONE);
        mRefreshBottomViewCount.setVisibility(View.GONE);
        mRefreshBottomViewImage.setImageDrawable(null);
        mRefreshBottomViewProgress.setVisibility(View.VISIBLE);
        mRefreshBottomViewText.setText(R.string.pull_to_refresh_refreshing_label);
    }

    /**
     * 获取更多数据后调用该方法
     * 
     * @param totalCount
     *            总数目count
     */
    public void onGetMoreViewAfterRequest(final int totalCount) {
        // A zero total means nothing more came back, so only the spinner is stopped and the footer
        // keeps its text.
        if (totalCount == 0) {
            if (mRefreshBottomView != null || this.getFooterViewsCount() != 0) {
                mRefreshBottomViewProgress.setVisibility(View.GONE);
            }

        }
        else {
            // Order matters: setTotalCount records the start index and invalidates, which may add
            // the footer; only then are the footer's texts updated and the rows redrawn.
            setTotalCount(totalCount);
            setBottomState(totalCount);
            invalidateViews();
        }
    }

    private void onGetMore() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onGetMore();
        }
    }

    /**
     * Example: total 35 and 20 loaded shows the "more" text with 15; total 35 and 35 loaded shows
     * the "none" text with 0, which also makes later footer clicks do nothing.
     */
    private void setBottomState(int totalCount) {
        if (mRefreshBottomView != null || this.getFooterViewsCount() != 0) {
            int currentCount = getCurrentCount();
            int remainCount = (totalCount - currentCount) > 0 ? (totalCount - currentCount): 0;
            if (currentCount < totalCount) { // reset状态
                mRefreshBottomViewCount.setVisibility(View.VISIBLE);
                mRefreshBottomViewProgress.setVisibility(View.GONE);
                mRefreshBottomViewText.setText(R.string.pull_bo_refresh_more);
                mRefreshBottomViewCount.setText(this.getContext().getString(R.string.Schedule_has)
                                + remainCount
                                + this.getContext().getString(R.string.Schedule_count));
            }
            else {
                mRefreshBottomViewCount.setVisibility(View.GONE);
                mRefreshBottomViewProgress.setVisibility(View.GONE);
                mRefreshBottomViewText.setText(R.string.pull_bo_refresh_none);
                mRefreshBottomViewCount.setText(this.getContext().getString(R.string.Schedule_has)
                                + remainCount
                                + this.getContext().getString(R.string.Schedule_count));
            }
        }

    }

    /**
     * Resets paging and removes the footer, so the next invalidate with a total above 20 inflates
     * a new one.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        startIndex = 0;
        totalCount = 0;
        mOnRefreshListener = onRefreshListener;
        if (mRefreshBottomView != null) {
            this.removeFooterView(mRefreshBottomView);
        }
    }

    private class OnClickGetMOreListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Compares the footer text with the "none" string; that text is what marks the last
            // page, so no separate state is kept.
            boolean none = mRefreshBottomViewText.getText().toString().equals(getContext().getString(R.string.pull_bo_refresh_none));
            if (!none) {
                prepareForGetMore();
                onGetMore();
            }
        }

    }

    private void setTotalCount(final int count) {
        totalCount = count;
        // The number already loaded becomes the offset that getStartIndex returns for the next
        // page request.
        startIndex = getCurrentCount();
        this.invalidate();
    }

    /**
     * Each invalidate also re-checks whether the footer must be added.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        addRefreshBottomView();
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Takes the last group whose text contains the content_reply string and returns its child
     * count; if no group matches, group 0 is used. Any other adapter, or none, gives 0.
     */
    private int getCurrentCount() {
        if (SaBaseExpandableListAdapter.class.isInstance(this.getExpandableListAdapter())) {
            int index = 0;
            SaBaseExpandableListAdapter adapter = (SaBaseExpandableListAdapter)this.getExpandableListAdapter();
            for (int i = 0; i < adapter.mGroupData.getCount(); i++) {
                if (adapter.mGroupData.getItem(i).indexOf(getContext().getString(R.string.content_reply)) != -1) {
                    index = i;
                }
            }
            return adapter.getChildrenCount(index);
        }
        else
            return 0;
    }

    
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        LogM.i("列表requestFocus=" + direction);
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Same as requestFocus but skips its log line.
     */
    public boolean requestFocusM(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Reading the flag also clears it, so true is returned once per full-screen switch.
     */
    public boolean isFullScreen() {
        if (isFullScreen) {
            isFullScreen = false;
            return true;
        }
        return false;
    }

}
