/*
 * Shows an expandable list whose first visible group's title stays pinned as a header at the top,
 * slides up as the next group reaches it, and can draw a centred index label over the rows. It
 * also manages a separate "today" button. onMeasure caches the header's size. onLayout and
 * onScroll find the group of the first visible row, and configureHeaderView places the header from
 * that. dispatchDraw then paints the header and label over the rows. Group titles come from the
 * adapter's mGroupData. Selection and button-visibility setters post runnables with a 10 ms delay,
 * and those runnables read shared fields when they run.
 */
package com.rentedex.mobile.android.common.view.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;

/**
 * The view is its own scroll and group-click listener. A caller's later setOnScrollListener
 * replaces it, and onScroll then no longer updates the header text.
 */
public class ConferenceListView extends SaBaseExpandableListView implements
    AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {
  /** gone. */
  public static final int PINNED_HEADER_GONE = 0;
  /** visible. */
  public static final int PINNED_HEADER_VISIBLE = 1;
  /** pushed up. */
  public static final int PINNED_HEADER_PUSHED_UP = 2;

  /** last header state. */
  private int mOldState = -1;
  /** if index view is drawn. */
  protected boolean mIndexViewVisible;

  /**
   * Set by configureHeaderView, setAdapter and setHeadViewVisible. dispatchDraw draws the header
   * only while this is true.
   */
  private boolean mHeaderViewVisible;
  /** measured header width. */
  private int mHeaderViewWidth;
  /** measured header height. */
  private int mHeaderViewHeight;
  /** if have today button. */
  private boolean isTodayFuction;
  /** header view. */
  private View mHeaderView;
  /** posts the dismiss action from non-UI threads. */
  private final Handler mHandler = new Handler();
  /**
   * Run by dismissTodayButton: directly on the UI thread, or through mHandler from any other
   * thread.
   */
  private final Runnable mDismissAction = new Runnable() {
    public void run() {

    }
  };
  /** thread that created the view. */
  private final Thread mUiThread;
  /** group select position. */
  private int groupPosition;
  /** child select position. */
  private int childPosition;
  /** scroll position. */
  private int position;
  /** if expand group. */
  private boolean shouldExpandGroup;
  /** index view. */
  TextView tvIndex;
  /** context. */
  private Context ctx;
  /** back button to today. */
  private Button btnToday;

  /**
   * mConferenceListView.
   * 
   * @param context
   * @param attrs
   */
  public ConferenceListView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    ctx = context;
    // Recorded so dismissTodayButton can tell whether it must post to mHandler, whose looper is
    // also the constructing thread's.
    mUiThread = Thread.currentThread();
    registerListener();
    isTodayFuction = true;
    // Inflated without a parent and not added as a child here. This view measures, lays out and
    // draws the header itself.
    TextView tvHeader = (TextView) LayoutInflater.from(context).inflate(
        R.layout.list_header, null);
    setIndexView(context);
    setHeaderView(tvHeader);
  }

  /**
   * mConferenceListView.
   * 
   * @param context .
   */
  public ConferenceListView(final Context context) {
    this(context, null);
  }

  /**
   * set index view.
   * 
   * @param context .
   */
  private void setIndexView(final Context context) {

    // Also parentless, like the header. It is drawn by dispatchDraw only while mIndexViewVisible
    // is true.
    tvIndex = (TextView) LayoutInflater.from(context).inflate(
        R.layout.conference_fast_index, null);
    tvIndex.setBackgroundColor(Color.BLACK);
    // Alpha 130 of 255 leaves the black background about 51% opaque.
    tvIndex.getBackground().setAlpha(130);
    tvIndex.setTextColor(Color.WHITE);
    tvIndex.setLayoutParams(new LayoutParams(R.dimen.index_width,
        R.dimen.index_height));
    tvIndex.setGravity(Gravity.CENTER);
  }

  /**
   * run thread.
   */
  public void dismissTodayButton() {

    // Does nothing until setToday has supplied a button.
    if (btnToday != null) {
      if (Thread.currentThread() != mUiThread) {
        mHandler.post(mDismissAction);
      } else {
        mDismissAction.run();
      }
    }
  }

  public void setHeaderView(View header) {
    mHeaderView = header;
    LayoutParams lps = new LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Full width and wrap-content height, which measureChild in onMeasure then resolves.
    header.setLayoutParams(lps);
 
    if (mHeaderView != null) {
      setFadingEdgeLength(0);
    }
    // Triggers onMeasure, so the new header's size is cached before it is placed.
    requestLayout();
  }

  /**
   * register listener.
   */
  private void registerListener() {
    setOnScrollListener(this);
    setOnGroupClickListener(this);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec,
      final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The header is measured with the list's own specs. Its width and height feed onLayout,
    // configureHeaderView and the index label's centring.
    if (mHeaderView != null) {
      // 计算宽高
      measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);

      mHeaderViewWidth = mHeaderView.getMeasuredWidth();
      mHeaderViewHeight = mHeaderView.getMeasuredHeight();
    }
  }

  @Override
  protected void onLayout(final boolean changed, final int l, final int t,
      final int r, final int b) {
    super.onLayout(changed, l, t, r, b);

    // For a row that is neither a group nor a child, such as an empty list, the packed group is
    // -1.
    long flatPostion = getExpandableListPosition(getFirstVisiblePosition());
    int groupPos = ExpandableListView.getPackedPositionGroup(flatPostion);
    int childPos = ExpandableListView.getPackedPositionChild(flatPostion);
    // True when the row after the first visible one belongs to another group, meaning the next
    // group is arriving under the pinned header.
    boolean isPushedUp = ExpandableListView.getPackedPositionGroup(
        getExpandableListPosition(getFirstVisiblePosition() + 1)) == groupPos ? false
        : true;
    int state = getHeaderState(groupPos, childPos, isPushedUp);
    // The header returns to the top only when the state differs from the last layout.
    // configureHeaderView below then applies any push-up offset.
    if (mHeaderView != null && state != mOldState) {
      mOldState = state;
      // 摆放位置
      mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
    }
    if (tvIndex != null) {
      int width = (int) ctx.getResources().getDimension(R.dimen.index_width);
      int height = (int) ctx.getResources().getDimension(R.dimen.index_height);
      // Example: with header width 480, index width 100 and index height 60, the label spans left
      // 190 to right 290 and top 60 to bottom 120. That is centred horizontally, one label height
      // below the top.
      tvIndex.layout(mHeaderViewWidth / 2 - width / 2, height, mHeaderViewWidth
          / 2 + width / 2, height + height);

    }
    configureHeaderView(groupPos, childPos, isPushedUp);
  }

  /**
   * configure header view.
   * 
   * @param groupPosition .
   * @param childPosition .
   * @param isPushUp .
   */
  public void configureHeaderView(final int groupPosition,
      final int childPosition, final boolean isPushUp) {

    // Without a header, an adapter or any groups, the visibility flag keeps its previous value.
    if ((mHeaderView != null) && (getExpandableListAdapter() != null)
        && (getExpandableListAdapter().getGroupCount() != 0)) {
      int state = getHeaderState(groupPosition, childPosition, isPushUp);
      switch (state) {
      case PINNED_HEADER_GONE:
        mHeaderViewVisible = false;
        break;
      case PINNED_HEADER_PUSHED_UP:
        // The first visible row's bottom decides how far the header slides.
        View firstView = getChildAt(0);
        int bottom = firstView.getBottom();
        int height = mHeaderView.getHeight();

        // Example: bottom 30 and height 50 give y = -20. The header then spans -20 to 30, so its
        // bottom meets the first row's bottom. Once bottom reaches the height, y is 0.
        int y = bottom < height ? bottom - height : 0;
        // Re-lays out the header only when its top actually moves.
        if (mHeaderView.getTop() != y) {
          mHeaderView
              .layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
        }
        mHeaderViewVisible = true;
        break;
      case PINNED_HEADER_VISIBLE:
        if (mHeaderView.getTop() != 0) {
          mHeaderView
              .layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
        }
        mHeaderViewVisible = true;
        break;
      }

    }
  }

  @Override
  protected void dispatchDraw(final Canvas canvas) {
    // Header and label are drawn after the rows so they appear over them.
    super.dispatchDraw(canvas);
    if (mHeaderViewVisible) {
      drawChild(canvas, mHeaderView, getDrawingTime());
    }
    if (mIndexViewVisible) {
      drawChild(canvas, tvIndex, getDrawingTime());
    }
  }

  @Override
  public void onScroll(final AbsListView view, final int firstVisibleItem,
      final int visibleItemCount, final int totalItemCount) {
    long flatPos = getExpandableListPosition(firstVisibleItem);
    int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
    int childPosition = ExpandableListView.getPackedPositionChild(flatPos);
    boolean isPushedUp = false;
    int nextPosition = firstVisibleItem + 1;
    // The lookup for the row after the first visible one may throw. The exception is swallowed and
    // the header is then treated as not pushed up.
    try {
      isPushedUp = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(nextPosition)) == groupPosition ? false
          : true;
    } catch (Exception e) {
    }

    if (getExpandableListAdapter() != null) {
      // mGroupData holds one title string per group, indexed by group position.
      @SuppressWarnings("unchecked")
      ArrayAdapter<String> mGroupData = ((SaBaseExpandableListAdapter) getExpandableListAdapter()).mGroupData;
      if (mGroupData.getCount() != 0) {
        // Stays empty when no group is found. setTodayLislener then finds no match with today's
        // title, so the button is shown.
        String itemName = "";
        if (groupPosition != -1) {
          itemName = mGroupData.getItem(groupPosition);
        }
        setTodayLislener(mGroupData, itemName);
        // Header and label text change only when a group is found. Otherwise they keep the last
        // title.
        if (groupPosition != -1) {
          ((TextView) mHeaderView).setText(itemName);
          tvIndex.setText(itemName);
        }
      }
    }
    configureHeaderView(groupPosition, childPosition, isPushedUp);
  }

  /**
   * set today lislener.
   * 
   * @param mGroupData
   *          .
   * @param groupName
   *          .
   */
  private void setTodayLislener(final ArrayAdapter<String> mGroupData,
      final String groupName) {

    // Toggled only while the today function is enabled and a button has been supplied.
    if (isTodayFuction && (btnToday != null)) {
      // Hides the button while today's group is first visible and shows it otherwise. Both changes
      // are posted with a 10 ms delay.
      if (groupName.equals(ctx.getString(R.string.conference_today))) {
        setTodayVisible(false);

      } else {
        setTodayVisible(true);
      }
    }

  }

  /**
   * btnToday onclick method.
   */
  public void scrollToToday() {
    @SuppressWarnings("unchecked")
    ArrayAdapter<String> mGroupData = ((SaBaseExpandableListAdapter) getExpandableListAdapter()).mGroupData;
    // getPosition gives -1 when no group title equals today's string, which leads to the toast.
    int index = mGroupData.getPosition(ctx
        .getString(R.string.conference_today));
    if (index != -1) {
      setSelectedGroup(index);
    } else {
      Toast.makeText(ctx, ctx.getString(R.string.conference_no),
          Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    // The label disappears once scrolling stops. It is drawn again only after mIndexViewVisible is
    // set to true.
    if (scrollState == SCROLL_STATE_IDLE) {
      mIndexViewVisible = false;
    }
  }

  /**
   * get header state.
   * 
   * @param groupPosition
   *          .
   * @param childPosition
   *          .
   * @param isPushedUp
   *          .
   * @return state.
   */
  private int getHeaderState(final int groupPosition, final int childPosition,
      final boolean isPushedUp) {
    // Example: group 2 whose next row is in group 3 gives PUSHED_UP, group 2 with the next row
    // still in group 2 gives VISIBLE, and group -1 gives GONE.
    return isPushedUp && groupPosition != -1 ? PINNED_HEADER_PUSHED_UP
        : groupPosition == -1 ? PINNED_HEADER_GONE : PINNED_HEADER_VISIBLE;
  }

  @Override
  public boolean onGroupClick(final ExpandableListView parent, final View v,
      final int groupPosition, final long id) {

    // Returning true consumes the click, so tapping a group does not expand or collapse it.
    return true;
  }

  @Override
  public void setAdapter(final ExpandableListAdapter adapter) {
    super.setAdapter(adapter);
    // The header stays hidden until the next configureHeaderView call sets the flag again.
    mHeaderViewVisible = false;

    // Group 0 is selected after 10 ms only when there are at least two groups. With one group,
    // nothing is selected.
    if ((adapter != null) && (adapter.getGroupCount() > 1)) {
      setSelectGroup(0);
    }

  }

  /**
   * header view visable.
   * 
   * @param isvisible
   *          .
   */
  public void setHeadViewVisible(final boolean isvisible) {
    // The next configureHeaderView call that passes its guard overrides this value.
    mHeaderViewVisible = isvisible;
  }

  /**
   * setTodayButton.
   * 
   * @param setTodayButton
   */
  public void setTodayButton(final boolean setTodayButton) {
    isTodayFuction = setTodayButton;
  }

  /**
   * get header view height.
   * 
   * @return .
   */
  public int getHeadViewHeight() {
    // Height from the header's last layout, so 0 before the first one.
    return mHeaderView.getHeight();
  }

  /**
   * set select child.
   * 
   * @param groupPosition
   *          .
   * @param childPosition
   *          .
   * @param shouldExpandGroup
   *          .
   */
  public void setSelectedChilds(final int groupPosition,
      final int childPosition, final boolean shouldExpandGroup) {
    // Stored in fields that SelectRunnable reads when it runs. A second call within 10 ms
    // therefore makes both runnables select the newest values.
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
    this.shouldExpandGroup = shouldExpandGroup;
    postDelayed(new SelectRunnable(), 10);
  }

  /**
   * selection from y.
   * 
   * @param position
   *          .
   */
  public void setSelectionFromY(final int position) {
    // Read by SelectionFromYRunnable when it runs, so the latest call within 10 ms wins.
    this.position = position;
    postDelayed(new SelectionFromYRunnable(), 10);
  }

  /**
   * selection.
   * 
   * @param isV
   *          .
   */
  public void setTodayVisible(final boolean isV) {
    postDelayed(new TodayVisible(isV), 10);

  }

  /**
   * set select group.
   * 
   * @param groupPosition
   *          .
   */
  public void setSelectGroup(final int groupPosition) {
    postDelayed(new SelectGroup(groupPosition), 10);
  }

  /**
   * select group.
   */
  class SelectGroup implements Runnable {
    /** position. */
    private int position;

    public SelectGroup(final int p) {
      position = p;
    }

    public void run() {
      setSelectedGroup(position);

    }
  }

  /**
   * default today visiable.
   * 
   * @param todayButton
   */
  public void setToday(final Button todayButton) {

    // The button starts hidden. setfirstTimeString("") then posts it visible and installs the
    // "last group" click handler, so it ends visible after 10 ms.
    btnToday = todayButton;
    if (btnToday != null) {

      btnToday.setBackgroundResource(R.drawable.today_selector);
      // Alpha 190 of 255 leaves the background about 75% opaque.
      btnToday.getBackground().setAlpha(190);
      btnToday.setVisibility(View.GONE);
      setfirstTimeString("");

    }
  }

  /**
   * set first string.
   * 
   * @param time
   */
  public void setfirstTimeString(final String time) {
    Log.i("tag", "time" + time);
    if (btnToday != null) {

      // With a non-empty time, a click selects the group whose title equals that time.
      if (!("".equals(time))) {
        btnToday.setOnClickListener(new OnClickListener() {

          public void onClick(View v) {
            @SuppressWarnings("unchecked")
            ArrayAdapter<String> mGroupData = ((SaBaseExpandableListAdapter) getExpandableListAdapter()).mGroupData;
            if (mGroupData.getCount() != 0) {
              // Yields -1 when no group equals time, and nothing is selected then.
              int position = mGroupData.getPosition(time);
              if (position != -1) {
                setSelectGroup(position);
              }
            }

          }
        });
      } else {
        // With an empty time, the button is shown and a click selects the last group, for example
        // group 4 of 5.
        setTodayVisible(true);
        btnToday.setOnClickListener(new OnClickListener() {

          public void onClick(View v) {
            @SuppressWarnings("unchecked")
            ArrayAdapter<String> mGroupData = ((SaBaseExpandableListAdapter) getExpandableListAdapter()).mGroupData;
            if (mGroupData.getCount() != 0) {
              setSelectGroup(mGroupData.getCount() - 1);
            }

          }
        });
      }
    }
  }

  /**
   * today visiable.
   */
  class TodayVisible implements Runnable {
    private boolean isVisible = false;

    public TodayVisible(final boolean isV) {
      isVisible = isV;

    }

    /**
     * Dereferences btnToday when it runs, so a button must be set by then.
     */
    public void run() {
      if (isVisible) {
        btnToday.setVisibility(View.VISIBLE);

      } else {
        btnToday.setVisibility(View.GONE);
      }

    }
  }

  /**
   * select child runnable.
   */
  class SelectRunnable implements Runnable {

    @Override
    public void run() {

      // Uses the field values at run time, not at posting time.
      setSelectedChild(groupPosition, childPosition, shouldExpandGroup);
    }
  }

  /**
   * selection from y.
   */
  class SelectionFromYRunnable implements Runnable {

    @Override
    public void run() {

      // Places the row at position that many pixels below the list's top, using the fastlist_bar
      // dimension.
      setSelectionFromTop(position,
          (int) getResources().getDimension(R.dimen.fastlist_bar));
    }
  }

}
