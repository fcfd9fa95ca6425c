/*
 * Shows the branch-organisation list used by the selector, with a message panel above it and a
 * toggle that switches the list on or off. setContent stores the selector type and loads the
 * branch data from CUtils into the adapter, and onGetMore reloads it the same way. initData fills
 * the message panel, sets up the toggle, and writes the toggle state back into the entity. The
 * touch and scroll callbacks share the gesture fields below: a drag up over the list hides the
 * message panel with an animation, and a short pull down that did not scroll the list shows it
 * again.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.Animation.MAnimationUtils;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.selector.Entity.FenZhiEntity;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;
import com.rentedex.mobile.android.model.common.selector.utils.LayoutUtils;
import com.rentedex.mobile.android.model.common.selector.view.SendNodesBar;
import com.rentedex.mobile.android.model.common.utils.ListViewSliper;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;

import java.util.List;

/**
 *分支列表
 */
public class FenZhiListView extends ListObserverLayout implements RefreshListView.OnRefreshListener, View.OnTouchListener, AbsListView.OnScrollListener,
		View.OnClickListener {
    /**
     * Message shown in the panel; null or empty turns off every way of showing the panel.
     */
    private String fenZhiMsg;
    /**
     * Image from the activity's action bar; it is assigned only when initData shows it, and
     * onClick compares clicks against it.
     */
    private ImageView iv;
    private LinearLayout ll_fenzhiMsg;
    /**
     * Y of the gesture's baseline touch, compared with later MOVE and UP positions in onTouch.
     */
    private int downY;
    /**
     * True once the first MOVE of the current gesture has reset downY; cleared on ACTION_UP.
     */
    private boolean downFlag;
    /**
     * Last state reported by onScrollStateChanged, read by onScroll.
     */
    private int scrollState;
    /**
     * isScroll records that the list really scrolled during this touch, which stops the panel from
     * reappearing on release; moveFlag is false while the hide animation runs, so it starts only
     * once.
     */
    private boolean isScroll, moveFlag = true;
    private int selectorType;
    private View v;
    private RefreshListLayout listview;

    public FenZhiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 in both directions is MATCH_PARENT, so the inflated layout fills this view.
        // initLayout must run after inflation because it looks views up in v.
        v = LayoutInflater.from(context).inflate(R.layout.view_selector_fenzhilistview, null);
        this.addView(v, -1, -1);
        initLayout();
    }

    public FenZhiListView(Context context) {
        this(context, null);
    }

    private void initLayout() {
        ll_fenzhiMsg = (LinearLayout) v.findViewById(R.id.ll_selector_fenzhi);
        listview = (RefreshListLayout) v.findViewById(R.id.lv_selector_fenzhi);

        listview.setOnScrollListener(this);
        listview.setOnTouchListener(this);
        // The draw callback below uses orgList and listener, which are fields of the parent class.
        adapter = new TArrayListAdapter<MChooseOrg>(getContext());
        adapter.setLayout(R.layout.view_selector_listitem);
        adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MChooseOrg>() {
            @Override
            public void OnDrawViewEx(Context aContext, MChooseOrg templateItem, ViewGropMap view, int aIndex) {
                LayoutUtils.setDepAndPersonitem(true, aIndex, templateItem, view, orgList, false);
                LayoutUtils.setDepAndPersonOnclick(templateItem, view, orgList, listener, false);
            }
        });
        listview.setAdapter(adapter);
    }

    /**
     * Registers the refresh listener only here, so get-more callbacks cannot reach
     * setListViewContent before a selector type has been stored.
     */
    public void setContent(int selectorType) {
        this.selectorType = selectorType;
        listview.setOnRefreshListener(this);
        setListViewContent(selectorType);
    }
    @Override
    public void onRefresh() {
       
    }
    
    @Override
    public void onGetMore() {
        // Reloads the whole branch list with the stored type instead of fetching a next page.
        setListViewContent(selectorType);
    }
    
    /**
     * Only type 6 loads anything; for every other value the list stays empty.
     */
    private void setListViewContent(int selectorType) {
        switch (selectorType) {
            case 6:// 分支
                FenZhiEntity fenzhiEntity = CUtils.getBranchNodes(getContext());
                if (fenzhiEntity != null) {
                    initData(fenzhiEntity);
                    List<MChooseOrg> list = fenzhiEntity.getOrgList();
                    if (list != null) {
                        // The full list goes in as a single page whose total equals its size, for
                        // example 12 orgs give total 12, so the refresh helper gets a page that
                        // already covers everything.
                        MPageData<MChooseOrg> mPage = new MPageData<MChooseOrg>();
                        mPage.setDataList(list);
                        mPage.setTotal(list.size());
                        RefreshListViewUtils.getMoreListView(mPage, listview, adapter);
                    }
                }
                break;
        
            default:
                break;
        }
    }

    private void initData(final FenZhiEntity entity) {
        fenZhiMsg = entity.getFenzhiMessage();
        TextView tvMsg = (TextView) v.findViewById(R.id.tv_selector_fenzhi);
        tvMsg.setText(fenZhiMsg == null ? "" : fenZhiMsg);
        // The action-bar image is used only when CUtils reports the same type value as the branch
        // case and the message is not empty. The cast requires the hosting context to be an
        // ActionBarBaseActivity.
        if (CUtils.getType(getContext()) == 6 && !"".equals(fenZhiMsg)) {
            iv = ((ActionBarBaseActivity) getContext()).getM1Bar().getImgI();
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(this);
            ListViewSliper sliper = new ListViewSliper();
            View fl = v.findViewById(R.id.fl_selector_fenzhi);

            // Setting a listener makes this view clickable, so taps on it are consumed here and do
            // not reach the views underneath.
            fl.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // do not thing
                }
            });
            sliper.sliper(fl, ll_fenzhiMsg);
        }
        final View selectorView = CUtils.getSelectorView(getContext());
        ToggleButton btn = (ToggleButton) v.findViewById(R.id.btn_selector_fenzhi);
        // Branch type 0 hides the toggle row completely. Type 1 checks the toggle and shows the
        // list, plus the selector view when CUtils counts any nodes. Any other value unchecks the
        // toggle and hides both.
        if (entity.getFenZhiType() == 0) {
            v.findViewById(R.id.rl_selector_fenzhi).setVisibility(View.GONE);
        } else {
            btn.setChecked(entity.getFenZhiType() == 1);
            if (entity.getFenZhiType() == 1) {
                listview.setVisibility(View.VISIBLE);
                if (CUtils.getNodeCount(getContext()) != 0) {
                    selectorView.setVisibility(View.VISIBLE);
                }
            } else {
                listview.setVisibility(View.GONE);
                selectorView.setVisibility(View.GONE);
            }
        }
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looks the send bar up in the activity, so this view only works inside a screen
                // that contains snb_sendbar.
                SendNodesBar sendBar = (SendNodesBar) ((Activity) getContext()).findViewById(R.id.snb_sendbar);
                View sure = sendBar.findViewById(R.id.rl_selector_sure);
                TextView tvSure = (TextView) sendBar.findViewById(R.id.tv_selector_sure);
                if (isChecked) {
                    // Turning the toggle on makes the send bar recompute its own send state.
                    // Turning it off always enables the confirm button and paints its text black.
                    sendBar.setIsCanSend(sendBar.isCanSend());
                    listview.setVisibility(View.VISIBLE);
                    if (CUtils.getNodeCount(getContext()) != 0) {
                        selectorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    sure.setEnabled(true);
                    tvSure.setTextColor(getResources().getColor(R.color.black));
                    listview.setVisibility(View.GONE);
                    selectorView.setVisibility(View.GONE);
                }
                // Stores the choice back as 1 for on or 2 for off, never 0, so the row is not
                // hidden again on the next initData.
                entity.setFenZhiType(isChecked ? 1 : 2);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only movement while a finger drags the list counts, so fling or idle scroll reports
        // leave isScroll unchanged.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            isScroll = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                break;
            // The first MOVE of each gesture moves the baseline to the current finger position, so
            // the hide distance is measured from where the drag actually began moving.
            case MotionEvent.ACTION_MOVE:
                if (!downFlag) {
                    downFlag = true;
                    downY = (int) event.getY();
                }
                int moveY = (int) event.getY();
                // Hides the panel when the finger has moved more than 30 px upward, for example
                // downY 200 and moveY 165 give -35. It needs the panel to be visible and no hide
                // animation already running.
                if (((moveY - downY) < -30) && ll_fenzhiMsg.isShown() && moveFlag) {
                    moveFlag = false;
                    Animation popAnimation = MAnimationUtils.setPopAnimation(getContext(), 0f, -1f);
                    popAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The panel becomes GONE only when the slide-out ends, and moveFlag is
                            // released at the same moment, so a later drag can trigger the hide
                            // again.
                            moveFlag = true;
                            ll_fenzhiMsg.setVisibility(View.GONE);
                        }
                    });
                    ll_fenzhiMsg.startAnimation(popAnimation);
                }
                break;
            case MotionEvent.ACTION_UP:
                int upY = (int) event.getY();
                CMPLog.i(downY + "math" + (upY - downY));
                // Shows the panel on release after a downward pull of more than 30 px with no list
                // scroll, for example downY 100 and upY 140 give 40. A message must exist, the
                // panel must be hidden, and downY must not be 0.
                if ((!isScroll) && fenZhiMsg != null && !fenZhiMsg.equals("") && downY != 0 && ((upY - downY) > 30) && !ll_fenzhiMsg.isShown()) {
                    ll_fenzhiMsg.setVisibility(View.VISIBLE);
                    ll_fenzhiMsg.startAnimation(MAnimationUtils.setPopAnimation(getContext(), -1f, 0f));
                }
                // Resets the per-gesture flags so the next touch starts fresh.
                isScroll = false;
                downFlag = false;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles item
        // taps.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the action-bar image toggle the panel at once, without the animations the
        // touch gestures use.
        if (v == iv && fenZhiMsg != null && !fenZhiMsg.equals("")) {
            if (ll_fenzhiMsg.isShown()) {
                ll_fenzhiMsg.setVisibility(View.GONE);
            } else {
                ll_fenzhiMsg.setVisibility(View.VISIBLE);
            }
        }
    }

}
