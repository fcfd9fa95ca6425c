/*
 * A two-pane picker for people and departments. The left list shows one account's first-level
 * departments, or teams in private mode, and the right refreshable list shows the children of
 * whichever unit is current. Callers start with setTwoListViewContentByAccountID, which resets
 * state, fills the collapsible account header and loads the left list; that load's callback then
 * loads the right list. Tapping a left row restarts navigation from that root, right-row arrows
 * drill deeper, and setRightListViewBack climbs back using a stack of visited units or, for the
 * user's own department, the parent of the loaded page. Selections flow through orgList and the
 * inherited listener, while touch tracking on both lists slides the account header out and back.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.Animation.MAnimationUtils;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.offline.dao.OffContactDaoImp;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.selector.utils.LayoutUtils;
import com.rentedex.mobile.android.model.common.selector.utils.SelectorObservable;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;

import java.util.Observable;
import java.util.Stack;

/**
 * Acts as its own refresh, scroll, touch and load-complete listener, so paging, header animation
 * and own-department state all read the same fields.
 */
public class TwoListView extends ListObserverLayout implements RefreshListView.OnRefreshListener, AbsListView.OnScrollListener, View.OnTouchListener, ContactRequestToView.onDataLoadCompleteListener {

    /**
     * 第一个listview的适配器
     */
    private TArrayListAdapter<MChooseOrg> oneDepartAdapter;
    /**
     * 当前deplayot的编码
     */
    private int from;
    /**
     * May be null; every call site checks it before reporting whether back should be offered.
     */
    private OnIsCanBackListener backListener;
    /**
     * True while the right list shows children of a first-level unit; passed to the row drawer,
     * getOrgByParentID and paging.
     */
    private boolean isFirstLayout = true;
    /**
     * 储存要返回的节点
     */
    private Stack<MChooseUnit> stackPrantUnit = new Stack<MChooseUnit>();
    private View v;
    /**
     * 第一个listview
     */
    private ListView oneDepListView;
    /**
     * 第二个ListView
     */
    private RefreshListLayout depandpersonListView;
    /**
     * Id of the left row drawn highlighted; also compared with the user's department in
     * dataLoadComplete.
     */
    private long firstUnitID;
    /**
     * Unit whose children the right list pages through; onGetMore reuses it, so each navigation
     * step updates it first.
     */
    private long currentDepID;
    /**
     * Unit id of the account given to setTwoListViewContentByAccountID; scopes every department
     * query.
     */
    private long accountID;
    private OnSetSelectCompanyBarTitleListener onSetSelectCompanyBarTitleListener;
    private int currentDepConut = 0;
    /**
     * Reset on every load completion and set only when the page belongs to the user's own
     * department on a 6.0.0+ server; switches setRightListViewBack to parent-id navigation.
     */
    private boolean isMyDep = false;
    /**
     * 当前部门
     */
    private MChooseOrg currentDep;
    /**
     * One-shot title for the next own-department load: set when going back, then shown and cleared
     * in dataLoadComplete.
     */
    private String currentName = "";

    /**
     * Inflates the layout, wires both adapters, then derives from. Example: type 0 with isFromEdoc
     * returning the form code gives Form, type 12 gives Edoc, and in contact mode anything but the
     * collaboration code becomes AddressBook.
     */
    public TwoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        v = LayoutInflater.from(context).inflate(R.layout.view_selector_twolistview, null);
        // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
        addView(v, -1, -1);
        setAdapter();
        CMPLog.i("twolist", "TwoListView");
        // Header row holding the whole account's checkbox; the touch, update and header setup code
        // all look it up through this field.
        accountLayout = (LinearLayout) v.findViewById(R.id.ll_selector_item);
        if (CUtils.getType(getContext()) == 0) {
            if (CUtils.isFromEdoc(getContext()) == MConstant.C_iselectMemfrom_Edoc) {
                from = MConstant.C_iselectMemfrom_Edoc;
            } else if (CUtils.isFromEdoc(getContext()) == MConstant.C_iselectMemfrom_Form) {
                from = MConstant.C_iselectMemfrom_Form;
            } else {
                from = MConstant.C_iselectMemfrom_Coll;
            }
        } else if (CUtils.getType(getContext()) == 12) {
            from = MConstant.C_iselectMemfrom_Edoc;
        } else if (CUtils.isFromEdoc(getContext()) == MConstant.C_iselectMemfrom_Coll) {
            from = MConstant.C_iselectMemfrom_Coll;
        } else if (CUtils.isFromEdoc(getContext()) == MConstant.C_iselectMemfrom_Edoc) {
            from = MConstant.C_iselectMemfrom_Edoc;
        } else {
            from = MConstant.C_iselectMemfrom_Form;
        }

        // Contact mode is checked last so it overrides the origin chosen above.
        if (CUtils.getIsContact(getContext())) {
            if (CUtils.isFromEdoc(getContext()) == MConstant.C_iselectMemfrom_Coll) {
                from = MConstant.C_iselectMemfrom_Coll;
            } else {
                from = MConstant.C_iselectMemfrom_AddressBook;
            }
        }

    }

    public TwoListView(Context context) {
        this(context, null);
    }

    /**
     * Binds both lists and defines how their rows draw and react. Touch and scroll listeners are
     * attached only outside contact mode, so the header slide never runs there.
     */
    private void setAdapter() {
        oneDepListView = (ListView) v.findViewById(R.id.lv_selector_onedepart);
        depandpersonListView = (RefreshListLayout) v.findViewById(R.id.lv_selector_depandperson);

        if (!CUtils.getIsContact(getContext())) {
            oneDepListView.setOnScrollListener(this);
            oneDepListView.setOnTouchListener(this);
            depandpersonListView.setOnScrollListener(this);
            depandpersonListView.setOnTouchListener(this);
        }

        oneDepartAdapter = new TArrayListAdapter<MChooseOrg>(getContext());
        oneDepartAdapter.setLayout(R.layout.view_select_onedepitem);
        oneDepartAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MChooseOrg>() {
            @Override
            public void OnDrawViewEx(Context aContext, final MChooseOrg templateItem, ViewGropMap view, int aIndex) {
                RelativeLayout rl = (RelativeLayout) view.getView(R.id.rl_selector_onedep);
                ImageView view1 = (ImageView) view.getView(R.id.iv_selector_onedpe);
                TextView tv = (TextView) view.getView(R.id.tv_onedep_item);
                // The row matching firstUnitID gets a white background and gray text; every other
                // row gets the secondary background and black text.
                if (templateItem.getOrgUnit().getUnitID() == firstUnitID) {
                    rl.setBackgroundColor(aContext.getResources().getColor(R.color.caldroid_white));
                    tv.setTextColor(0xff888888);
                } else {
                    rl.setBackgroundColor(aContext.getResources().getColor(R.color.businsess_sec_bg));
                    tv.setTextColor(0xff000000);
                }

                tv.setText(templateItem.getOrgUnit().getName());
                // The click handler is set on each draw so it always targets the item now bound to
                // the row.
                setOndeDepOnClick(aContext, templateItem, view, aIndex);
            }
        });
        CMPLog.i("OS--------" + android.os.Build.DEVICE);
        oneDepListView.setAdapter(oneDepartAdapter);

        adapter = new TArrayListAdapter<MChooseOrg>(getContext());
        adapter.setLayout(R.layout.view_selector_listitem);
        adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MChooseOrg>() {
            @Override
            public void OnDrawViewEx(Context aContext, final MChooseOrg templateItem, final ViewGropMap view, int aIndex) {
                // Draws the row from the current level flag and the shared selection list orgList.
                LayoutUtils.setDepAndPersonitem(isFirstLayout, aIndex, templateItem, view, orgList, true);
                if (CUtils.getIsContact(getContext())) {
                    // In contact mode, rows other than type 5 only drill down, and only when their
                    // arrow is visible; type 5 rows get the shared click handling with its flag
                    // false.
                    if (templateItem.getType() != 5) {
                        ((LinearLayout) view.getView(R.id.ll_selector_item)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (view.getView(R.id.rl_selector_arr).getVisibility() == VISIBLE) {
                                    setRightListViewByDepID(templateItem.getOrgUnit(), false);
                                }
                            }
                        });
                    } else {
                        LayoutUtils.setDepAndPersonOnclick(templateItem, view, orgList, listener, false, isPrivate);
                    }
                } else {
                    // Outside contact mode every row gets selection handling, and its arrow drills
                    // one level deeper into that unit.
                    LayoutUtils.setDepAndPersonOnclick(templateItem, view, orgList, listener, true, isPrivate);
                    ((RelativeLayout) view.getView(R.id.rl_selector_arr)).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRightListViewByDepID(templateItem.getOrgUnit(), false);
                        }
                    });
                }
            }
        });
        depandpersonListView.setAdapter(adapter);
        depandpersonListView.getListView().setDivider(getResources().getDrawable(R.drawable.list_separator));
    }

    /**
     * 一级部门单个条目设置点击事件，打开其下属人员和部门
     */
    private void setOndeDepOnClick(Context aContext, final MChooseOrg templateItem, final ViewGropMap view, int aIndex) {
        RelativeLayout rl = (RelativeLayout) view.getView(R.id.rl_selector_onedep);
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the path at the tapped root, then requests the left list again with an
                // empty callback, so the first-left handling of setTwoListViewContentForIsContact
                // does not rerun.
                setRightListViewByDepID(templateItem.getOrgUnit(), true);
                setTwoListViewContentForIsContact2(isPrivate);
            }
        });
    }

    /**
     * Static copy of the latest private flag; the same value is also persisted to the
     * contact_private preferences.
     */
    public static boolean isContactPrivate = false;
    /**
     * True when browsing teams instead of departments; chooses the team or department query at
     * every load.
     */
    private boolean isPrivate;
    /**
     * Account shown in the header; the touch handler reads its amount, so it must be set before
     * the lists are touched.
     */
    private MChooseOrg selectedOrg;

    /**
     * Entry point for showing an account: persists the private flag, resets navigation, paging and
     * access-check state, clears the right list, fills the header, then loads the left list.
     */
    public void setTwoListViewContentByAccountID(MChooseOrg org, boolean isPrivate) {
        this.isPrivate = isPrivate;
        selectedOrg = org;
        SharedPreferences sp = M1ApplicationContext.getInstance().getSharedPreferences("contact_private", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isPrivate", isPrivate);
        editor.apply();
        isContactPrivate = isPrivate;
        isFirstLayout = true;
        accountID = org.getOrgUnit().getUnitID();
        // Access results belong to the previous account; amount -1 means no size is known, which
        // the header click treats as under the limit.
        isNeedAccess = false;
        isAccessable = false;
        amount = -1;
        // Clearing here means the root pushed by the load callback becomes the stack's only entry.
        stackPrantUnit.clear();
        adapter.clear();
        CMPLog.i("twolist", "isPrivate" + isPrivate);
        adapter.notifyDataSetChanged();
        setAccountLayoutContent(org);
        setTwoListViewContentForIsContact(isPrivate);
    }

    /**
     * Reloads the left list after a left-row tap with callbacks that ignore the first unit;
     * setRightListViewByDepID has already requested the right list.
     */
    private void setTwoListViewContentForIsContact2(boolean isPrivate) {
        depandpersonListView.reStartListView();
        if (isPrivate) {
            ContactRequestToView.getTeamList(oneDepListView, oneDepartAdapter, new ContactRequestToView.OnFirstLeftListView() {
                @Override
                public void onFirstLeft(MChooseUnit unit) {

                }
            });
        } else {
            ContactRequestToView.getFirstLayerDepByAccountID(from, accountID, oneDepListView, oneDepartAdapter, new ContactRequestToView.OnFirstLeftListView() {
                @Override
                public void onFirstLeft(MChooseUnit unit) {

                }
            });
        }
    }

    /**
     * Loads the left list and, through the first-left callback, makes its first unit the current
     * root and loads the right list. A null unit shows the empty view and passes null to the title
     * listener.
     */
    private void setTwoListViewContentForIsContact(boolean isPrivate) {
        depandpersonListView.reStartListView();
        if (isPrivate) {
            ContactRequestToView.getTeamList(oneDepListView, oneDepartAdapter, new ContactRequestToView.OnFirstLeftListView() {
                @Override
                public void onFirstLeft(MChooseUnit unit) {
                    if (unit == null) {
                        v.findViewById(R.id.rl_nocontent).setVisibility(VISIBLE);
                        if (onSetSelectCompanyBarTitleListener != null) {
                            onSetSelectCompanyBarTitleListener.setTitle(unit);
                        }
                    } else {
                        v.findViewById(R.id.rl_nocontent).setVisibility(GONE);
                        if (backListener != null) {
                            backListener.onCanBack(false);
                        }
                        if (onSetSelectCompanyBarTitleListener != null) {
                            onSetSelectCompanyBarTitleListener.setTitle(unit);
                        }
                        // Unlike the department branch, this private branch does not push the unit
                        // onto stackPrantUnit.
                        currentDepID = unit.getUnitID();
                        firstUnitID = unit.getUnitID();
                        oneDepartAdapter.notifyDataSetChanged();
                        depandpersonListView.setOnRefreshListener(TwoListView.this);
                        ContactRequestToView.getMembersByTeamId(unit.getUnitID(), depandpersonListView, adapter, false);
                    }
                }
            });
        } else {
            ContactRequestToView.getFirstLayerDepByAccountID(from, accountID, oneDepListView, oneDepartAdapter, new ContactRequestToView.OnFirstLeftListView() {
                @Override
                public void onFirstLeft(MChooseUnit unit) {
                    if (unit == null) {
                        v.findViewById(R.id.rl_nocontent).setVisibility(VISIBLE);
                        if (onSetSelectCompanyBarTitleListener != null) {
                            onSetSelectCompanyBarTitleListener.setTitle(unit);
                        }
                    } else {
                        v.findViewById(R.id.rl_nocontent).setVisibility(GONE);
                        if (backListener != null) {
                            backListener.onCanBack(false);
                            depandpersonListView.postInvalidate();
                        }
                        if (onSetSelectCompanyBarTitleListener != null) {
                            onSetSelectCompanyBarTitleListener.setTitle(unit);
                        }
                        currentDepID = unit.getUnitID();
                        // The root becomes the stack bottom, the level where setRightListViewBack
                        // disables back.
                        stackPrantUnit.add(unit);
                        firstUnitID = unit.getUnitID();
                        oneDepartAdapter.notifyDataSetChanged();
                        depandpersonListView.setOnRefreshListener(TwoListView.this);
                        if (unit.getUnitID() == -1028) {
                            // 推荐人员
                            ContactRequestToView.getRecentDataList(depandpersonListView, adapter, onSetSelectCompanyBarTitleListener, from);
                        } else {
                            // Passing this as the completion listener lets dataLoadComplete detect
                            // the user's own department.
                            ContactRequestToView.getOrgByParentID(accountID, from, unit.getUnitID(), true, depandpersonListView, adapter, false,
                                    TwoListView.this);
                            // The account access check runs only when every condition holds. The
                            // version test compares part by part as numbers, so "6.0.0" passes and
                            // "5.5.9" does not.
                            if (CUtils.isFromEdoc(getContext()) == 0
                                    && CUtils.getType(getContext()) != 5
                                    && CUtils.getType(getContext()) != 8
                                    && CUtils.getType(getContext()) != 9
                                    && CUtils.getType(getContext()) != 12
                                    && !CUtils.isLbs(getContext())
                                    && !CUtils.getIsContact(getContext())
                                    && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
                                // Set before the asynchronous result arrives, so a header tap in
                                // between is refused as not accessible.
                                isNeedAccess = true;
                                ContactRequestToView.checkAccountAccessable(getContext(), accountID, new BizExecuteListener<MChooseUnit>(getContext()) {
                                    @Override
                                    public void sucess(MChooseUnit result) {
                                        if (result != null) {
                                            // Also stored on the selected org, whose amount gates
                                            // the header slide in onTouch.
                                            amount = result.getAmount();
                                            isAccessable = result.isAccessable();
                                            selectedOrg.getOrgUnit().setAmount(amount);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据一级部门id获取二级列表
     *
     * @param unit 选中的部门
     * @param isFirstLayout 是否为一级部门
     */
    private void setRightListViewByDepID(MChooseUnit unit, boolean isFirstLayout) {
        // Shows the children of unit on the right. Example: with stack [A], drilling into B gives
        // [A, B] and enables back; tapping left row C resets it to [C], disables back and moves
        // the highlight to C.
        CUtils.isCurrDepReturn = false;
        currentDepID = unit.getUnitID();
        this.isFirstLayout = isFirstLayout;
        if (onSetSelectCompanyBarTitleListener != null) {
            onSetSelectCompanyBarTitleListener.setTitle(unit);
        }
        if (!isFirstLayout) {
            stackPrantUnit.add(unit);
            if (backListener != null) {
                backListener.onCanBack(true);
            }
        } else {
            stackPrantUnit.clear();
            stackPrantUnit.add(unit);
            if (backListener != null) {
                backListener.onCanBack(false);
            }
            firstUnitID = unit.getUnitID();
            oneDepartAdapter.notifyDataSetChanged();
        }
        depandpersonListView.setOnRefreshListener(TwoListView.this);
        // Private mode always pages team members, whatever the level.
        if (isPrivate) {
            ContactRequestToView.getMembersByTeamId(currentDepID, depandpersonListView, adapter, false);
        } else {
            if (unit.getUnitID() == -1028) {
                // 推荐人员
                ContactRequestToView.getRecentDataList(depandpersonListView, adapter, onSetSelectCompanyBarTitleListener, from);
            } else {
                ContactRequestToView.getOrgByParentID(accountID, from, currentDepID, isFirstLayout, depandpersonListView, adapter, false, TwoListView.this);
            }
        }
    }

    /**
     * 返回上一层
     */
    public void setRightListViewBack() {
        // In own-department mode the parent comes from the last loaded page instead of the stack;
        // nothing happens when no page is loaded or its parent id is -1.
        if (isMyDep) {
            if (currentDep != null && currentDep.getParentID() != -1) {
                CUtils.isCurrDepReturn = true;
                // Picked up by dataLoadComplete as the bar title once the parent's page arrives.
                currentName = currentDep.getParentDepartName();
                depandpersonListView.setOnRefreshListener(TwoListView.this);
                ContactRequestToView.getOrgByParentID(accountID, from, currentDep.getParentID(), false, depandpersonListView, adapter, false, TwoListView.this);
            }
        } else {
            // Pops the shown unit, loads its parent and peeks for the new title, so the stack must
            // hold at least two entries. Example: [A, B, C] pops C, titles B and loads C's parent
            // as a deeper level; [A, B] pops B, titles A, disables back and loads B's parent as
            // first level.
            MChooseUnit unit = stackPrantUnit.pop();
            long parentID = unit.getParentID();
            // Later paging continues from the parent.
            currentDepID = unit.getParentID();
            if (onSetSelectCompanyBarTitleListener != null) {
                onSetSelectCompanyBarTitleListener.setTitle(stackPrantUnit.peek());
            }
            depandpersonListView.setOnRefreshListener(TwoListView.this);
            if (stackPrantUnit.size() == 1) {
                if (backListener != null) {
                    backListener.onCanBack(false);
                }
                isFirstLayout = true;
                ContactRequestToView.getOrgByParentID(accountID, from, parentID, true, depandpersonListView, adapter, false, TwoListView.this);
            } else {
                ContactRequestToView.getOrgByParentID(accountID, from, parentID, false, depandpersonListView, adapter, false, TwoListView.this);
            }
        }
    }

    /**
     * Counts left-list rows; 0 before the adapter exists.
     */
    public int getAdapterCount() {
        return oneDepartAdapter != null ? oneDepartAdapter.getCount() : 0;
    }

    /**
     * Pull-to-refresh does nothing; only paging via onGetMore loads data.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Appends the next page of currentDepID with the append flag true, reusing the level flag of
     * the last load.
     */
    @Override
    public void onGetMore() {
        if (isPrivate) {
            ContactRequestToView.getMembersByTeamId(currentDepID, depandpersonListView, adapter, true);
        } else {
            ContactRequestToView.getOrgByParentID(accountID, from, currentDepID, isFirstLayout, depandpersonListView, adapter, true, TwoListView.this);
        }
    }

    /**
     * Filled by the asynchronous account check and read by the header click; amount -1 means
     * unknown.
     */
    private boolean isNeedAccess = false;
    private boolean isAccessable = false;
    private int amount = -1;

    /**
     * Observer callback from the selection model. Code 1 adds and code 2 removes the observable's
     * entity in orgList and the right list, other codes are ignored, and the header checkbox
     * follows only when the affected unit id equals accountID.
     */
    @Override
    public void update(Observable observable, Object data) {
        int type = (Integer) data;
        SelectorObservable o = (SelectorObservable) observable;
        NodeEntity entity = o.getEntity();
        if (type == 1) {
            LayoutUtils.addNode(entity, orgList, adapter, new LayoutUtils.OnSetAccountLayoutListener() {
                @Override
                public void onSetAccount(long unitID) {
                    CheckBox cb = (CheckBox) accountLayout.findViewById(R.id.cb_selector);
                    if (unitID == accountID) {
                        cb.setChecked(true);
                    }
                }
            });
        } else if (type == 2) {
            LayoutUtils.deleteNode(entity, orgList, adapter, new LayoutUtils.OnSetAccountLayoutListener() {
                @Override
                public void onSetAccount(long unitID) {
                    CheckBox cb = (CheckBox) accountLayout.findViewById(R.id.cb_selector);
                    if (unitID == accountID) {
                        cb.setChecked(false);
                    }
                }
            });
        }
    }

    /**
     * 增加不能编辑的人员
     */
    public <T> void addCannotEditNode(NodeEntity entity) {
        // Marks the entity with a fixed can-edit code and adds it with no header callback, so the
        // header checkbox is left as it is.
        entity.setCanEdit(10101L);
        LayoutUtils.addNode(entity, orgList, adapter, null);
    }

    public void setOnIsCanBackListener(OnIsCanBackListener l) {
        backListener = l;
    }

    public void setOnSetSelectCompanyBarTitleListener(OnSetSelectCompanyBarTitleListener l) {
        onSetSelectCompanyBarTitleListener = l;
    }

    /**
     * Receives whether back navigation should be offered; false whenever a root level is shown.
     */
    public interface OnIsCanBackListener {
        void onCanBack(boolean isCanBack);
    }

    /**
     * Receives the unit for the bar title: null when the account has no first-level units, or a
     * unit built from just a name and page total in own-department mode.
     */
    public interface OnSetSelectCompanyBarTitleListener {
        void setTitle(MChooseUnit unit);
    }

    private LinearLayout accountLayout;

    /**
     * Set when a touch-driven scroll happens during the current gesture; cleared on ACTION_UP.
     */
    private boolean isScroll;

    /**
     * Stores the state so onScroll can tell touch scrolling from flinging; both lists share it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        CMPLog.i("two=" + scrollState);
        this.scrollState = scrollState;
    }

    /**
     * First visible row of whichever list scrolled last, since both lists report here.
     */
    private int firstVisibleItem;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            isScroll = true;
        }
        CMPLog.i("ff", "firstVisibleItem" + firstVisibleItem);
        this.firstVisibleItem = firstVisibleItem;
    }

    private Handler handler = new Handler();
    /**
     * Y of the gesture's first ACTION_MOVE, used as its start point because ACTION_DOWN is not
     * handled.
     */
    private int downY;
    /**
     * True once downY is captured for the current gesture.
     */
    private boolean downFlag;
    private int scrollState; // ListView 滑动状态

    /**
     * Slides the account header out on upward drags and back on downward ones, only when the
     * selected account has members. Returns false so the list still receives the events and
     * scrolls.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!downFlag) {
                    downFlag = true;
                    downY = (int) event.getY();
                }
                int moveY = (int) event.getY();
                // Example: downY 200 and moveY 160 give -40, past the 30-pixel threshold, so the
                // header hides; moveFlag blocks a second hide animation until this one ends.
                if (moveY - downY < -30 && accountLayout.isShown() && moveFlag && selectedOrg.getOrgUnit().getAmount() > 0) {
                    moveFlag = false;
                    Animation a = MAnimationUtils.setPopAnimation(getContext(), 0, -1);
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            moveFlag = true;
                            accountLayout.setVisibility(GONE);
                        }
                    });
                    accountLayout.startAnimation(a);
                }
                break;
            case MotionEvent.ACTION_UP:
                int upY = (int) event.getY();
                CMPLog.i(downY + "math" + (upY - downY) + isScroll);

                // A release after touch-scrolling away from the top row does nothing, so the
                // header returns only when the list sits at its first row or was not scrolled.
                if (isScroll && firstVisibleItem != 0) {

                } else {
                    CMPLog.i("lalal");
                    if (upY - downY > 30 && !accountLayout.isShown() && selectedOrg.getOrgUnit().getAmount() > 0) {
                        if (OffContactDaoImp.OffAcountCount != 0) {

                        }
                        // The header is made visible after a 100 ms delay and plays the pop-in
                        // animation.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                accountLayout.setVisibility(VISIBLE);
                                accountLayout.startAnimation(MAnimationUtils.setPopAnimation(getContext(), -1, 0));
                            }
                        }, 100);
                    }
                }
                // Resetting both flags makes the next gesture capture a fresh start point.
                isScroll = false;
                downFlag = false;
                break;

        }
        return false;
    }

    /**
     * False while the hide animation runs; set back to true when it ends.
     */
    private boolean moveFlag = true;

    /**
     * Fills the header row for the account and, outside contact mode, wires its checkbox. The tick
     * mirrors whether the account is already in orgList, and the enabled look needs a type outside
     * 5, 8, 9, 11 and 12 and fewer than 1000 members.
     */
    private void setAccountLayoutContent(final MChooseOrg unit) {

        final LinearLayout rlCB = (LinearLayout) accountLayout.findViewById(R.id.ll_selector_item);
        ImageView iv = (ImageView) accountLayout.findViewById(R.id.iv_selector_pic);
        TextView tvNmae = (TextView) accountLayout.findViewById(R.id.tv_selector_name);
        TextView tvCount = (TextView) accountLayout.findViewById(R.id.tv_selector_countor);
        RelativeLayout rlArr = (RelativeLayout) accountLayout.findViewById(R.id.rl_selector_arr);
        final CheckBox cb = (CheckBox) accountLayout.findViewById(R.id.cb_selector);

        if (CUtils.getIsContact(getContext())) {
            rlCB.setVisibility(View.GONE);
        } else {
            rlCB.setVisibility(View.GONE);

            if (LayoutUtils.isCheckForListView(unit, orgList)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
            if (CUtils.getType(iv.getContext()) != 5 && CUtils.getType(cb.getContext()) != 8
                    && CUtils.getType(cb.getContext()) != 9 && CUtils.getType(iv.getContext()) != 11
                    && CUtils.getType(getContext()) != 12 && unit.getOrgUnit().getAmount() < 1000) {
                cb.setBackgroundResource(R.drawable.all_che_list_selector);
            } else {
                cb.setBackgroundResource(R.drawable.all_che_list_dis);
            }

            iv.setImageResource(R.drawable.ic_unit_png);
            rlArr.setVisibility(View.GONE);
            if (unit.getOrgUnit().getAmount() != 0) {
                tvCount.setVisibility(View.GONE);
            }
            tvNmae.setText(unit.getOrgUnit().getName());
            // Requires the hosting context to be an ActionBarBaseActivity; the current member is
            // read once here and reused by every click.
            final ActionBarBaseActivity activity = (ActionBarBaseActivity) getContext();
            final MOrgMember me = ((M1ApplicationContext) activity.getApplication()).getCurrMember();
            rlCB.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refusal checks run in order and the first match shows its message. Example:
                    // with amount 1200 from the access check, the limit message wins even if the
                    // account is accessable.
                    if (amount != -1 && amount >= 1000) {
                        activity.sendNotifacationBroad(activity.getString(R.string.Org_LimitPeopleForChoose));
                    } else if (isNeedAccess && !isAccessable) {
                        activity.sendNotifacationBroad(unit.getOrgUnit().getName() + "下有超过职务级别访问范围的人员，不能选择");
                    } else if (CUtils.isLbs(cb.getContext())) {
                        activity.sendNotifacationBroad(activity.getString(R.string.Org_Unit_NoChoose));
                    } else if (unit.getOrgUnit() != null
                            && (CUtils.getType(cb.getContext()) == 5 || CUtils.getType(cb.getContext()) == 12)) {
                        activity.sendNotifacationBroad(activity.getString(R.string.Org_Unit_NoChoose));
                    } else if (!CUtils.isCanSelectCompany(getContext())) {
                        activity.sendNotifacationBroad(activity.getString(R.string.Org_Unit_NoChoose));
                    } else if (unit.getOrgUnit() != null && !unit.getOrgUnit().isAccessable() && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0) {

                        // This per-unit access flag is consulted only when the server version is
                        // below 5.6.0.
                        activity.sendNotifacationBroad(unit.getOrgUnit().getName() + "有你不能访问的人员，不能选择");
                    } else if (!me.isInternal() && me.getWorkScope() == 2) {
                        // External members with work scope 2 are refused here.
                        activity.sendNotifacationBroad(unit.getOrgUnit().getName() + "有你不能访问的人员，不能选择");
                    } else {
                        // Unticking removes the account from orgList and reports the deletion;
                        // ticking may show a notice first and adds only when isCanSelectNode
                        // allows it.
                        if (cb.isChecked()) {
                            cb.setChecked(false);
                            orgList.remove(unit);
                            listener.onDeleteNode(unit);
                        } else {
                            if (CUtils.isFisrtOne(cb.getContext())) {
                                activity.sendNotifacationBroad(activity.getString(R.string.Org_FaceChooseePerson));
                            }
                            if (CUtils.isCanSelectNode(cb.getContext())) {
                                cb.setChecked(true);
                                orgList.add(unit);
                                listener.onAddNode(unit);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs after department page loads: resets own-department state, then on 6.0.0+ servers checks
     * whether the highlighted root is the user's department. Back is enabled only when the first
     * row's parent is none of 0, -1 or accountID. Example: a parent equal to accountID keeps back
     * disabled.
     */
    @Override
    public void dataLoadComplete(MPageData<MChooseOrg> result) {
        isMyDep = false;
        currentDep = null;
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
            long myDepID = M1ApplicationContext.getInstance().getCurrMember().getDepartment().getOrgID();
            if (myDepID == firstUnitID) {
                isMyDep = true;
                if (backListener != null) {
                    backListener.onCanBack(false);
                }
                if (result != null && result.getDataList() != null && result.getDataList().size() > 0) {
                    currentDepConut = result.getTotal();
                    // currentName is non-empty only after an own-department back step; the new
                    // unit titles the bar with that name and the page total, then the name is
                    // cleared.
                    if (!TextUtils.isEmpty(currentName)) {
                        MChooseUnit unit = new MChooseUnit();
                        unit.setName(currentName);
                        unit.setAmount(result.getTotal());
                        if (onSetSelectCompanyBarTitleListener != null) {
                            onSetSelectCompanyBarTitleListener.setTitle(unit);
                        }
                        currentName = "";
                    }
                    currentDep = result.getDataList().get(0);
                    if (currentDep.getParentID() != 0 && currentDep.getParentID() != -1 && currentDep.getParentID() != accountID) {
                        if (backListener != null) {
                            backListener.onCanBack(true);
                        }
                    }
                }
            }
        }
    }

}
