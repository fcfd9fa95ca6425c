/*
 * Shows menu entries in a list whose rows can be reordered by dragging, and saves their order and
 * hidden state per organization member. setAdapter splits the adapter's entries into a visible
 * list and a hidden list, strips hidden ones from the adapter and saves. Drops reorder the adapter
 * and the visible list together. A long press records the pressed position so hideLunchItemView
 * can later remove that row. setItemCount routes types 5 and 6 to badge views in the layout and
 * copies count and news flags onto matching visible entries for the rest.
 */
package com.rentedex.mobile.android.model.common.menu.view.draglistview;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.menu.db.LunchDataBaseAdapter;
import com.rentedex.mobile.android.model.common.menu.view.BaseDragGridView;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.menu.view.OnItemCilickListener;
import com.rentedex.mobile.android.model.common.menu.view.SaBaseMenuLayout;
import com.rentedex.mobile.android.model.common.menu.view.utile.MenuVersionCompatibleUtile;

import java.util.ArrayList;
import java.util.List;

public class BaseDragSortListView extends DragSortListView implements AdapterView.OnItemClickListener, DragSortController.OnDragListLongListener {

    private SaBaseMenuLayout baseMenuLayout;
    /**
     * Visible entries, kept in the same order as the adapter's rows so one index addresses both.
     */
    protected List<Entity> lunchItemList = new ArrayList<Entity>();
    /**
     * Entries flagged hidden; saveLunchState appends them after the visible ones.
     */
    private List<Entity> hideList = new ArrayList<Entity>();
    /**
     * 常用数据库操作类
     */
    private LunchDataBaseAdapter lunchDB;

    private TArrayListAdapter<Entity> oneAdapter;

    /**
     * 记录当前长按位置的数
     */
    private int itemIndex;

    public BaseDragSortListView(Context context) {
        this(context, null);
    }

    public BaseDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The controller is both the float view manager and the touch listener, and reports long
        // presses back to this view. Resolves to AdapterView's listener, not the
        // OnItemCilickListener overload below.
        setDropListener(onDrop);
        DragSortController mController = buildController(this);
        setFloatViewManager(mController);
        setOnTouchListener(mController);
        setOnItemClickListener(this);
        mController.setOnDragListLongListener(this);
        // A cache color hint of 0 lets the list draw over a transparent or non-solid background.
        setCacheColorHint(0);
        setDividerHeight(0);
        setFloatAlpha(0.5f);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Hidden entries are collected first and removed afterwards so the index loop over the adapter
     * is not disturbed. The state is saved before the adapter is attached.
     */
    public void setAdapter(TArrayListAdapter<Entity> adapter) {
        lunchItemList.clear();
        hideList.clear();
        for (int x = 0; x < adapter.getCount(); x++) {
            Entity en = adapter.getItem(x);
            if (en.isHide()) {
                hideList.add(en);
                continue;
            }
            lunchItemList.add(en);
        }
        for (Entity e : hideList) {
            adapter.remove(e);
        }
        saveLunchState();
        super.setAdapter(adapter);
        this.oneAdapter = adapter;
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            CMPLog.i("WU", "from=" + from + "to" + to);
            // Applied only when the row moved and MenuVersionCompatibleUtile.canOperating accepts
            // the target for the current adapter count.
            if (from != to && MenuVersionCompatibleUtile.canOperating(to, oneAdapter.getCount())) {
                Entity item = oneAdapter.getItem(from);
                oneAdapter.remove(item);
                oneAdapter.insert(item, to);
                // Mirrors the adapter move in lunchItemList. For [A,B,C,D] with from=1, to=3:
                // add(4,B) gives [A,B,C,D,B], remove(1) gives [A,C,D,B]. With from=3, to=1:
                // add(1,D) then remove(4) gives [A,D,B,C].
                if (to < lunchItemList.size()) {
                    if (to > from) {
                        lunchItemList.add(to + 1, lunchItemList.get(from));
                        lunchItemList.remove(from);
                    } else if (to < from) {
                        lunchItemList.add(to, lunchItemList.get(from));
                        lunchItemList.remove(from + 1);
                    }
                } else if (to >= lunchItemList.size()) {
                }
                oneAdapter.notifyDataSetChanged();
                saveLunchState();
            }
        }
    };

    /**
     * 隐藏当前长按的菜单项并保存状态
     */
    public void hideLunchItemView() {
        // itemIndex comes from the last startLongClick. The same index is removed from both the
        // adapter and lunchItemList, so they must still line up.
        if (itemIndex != -1 && MenuVersionCompatibleUtile.canOperating(itemIndex, oneAdapter.getCount())) {
            oneAdapter.remove(oneAdapter.getItem(itemIndex));
            Entity e = lunchItemList.get(itemIndex);
            // Business entries and entries whose getFrom() equals 101 are not added to hideList,
            // so they drop out of the saved state entirely.
            if (!e.isBusiness() && e.getFrom() != 101) {
                e.setHide(true);
                hideList.add(e);
            }
            lunchItemList.remove(itemIndex);
            oneAdapter.notifyDataSetChanged();
            saveLunchState();
        }
    }


    /**
     * Builds a controller that sorts on long press and does not remove items.
     *
     * @param dslv The DragSortListView for which to build a float View controller.
     * @return A fresh DragSortController for your dslv.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        // The same init mode 2 is set on both the controller and the list, keeping the two in
        // agreement.
        controller.setDragInitMode(2);
        dslv.setmDragInitMode(2);
        return controller;
    }

    /**
     * Listener notified when a menu item is long-pressed.
     */
    private BaseDragGridView.OnMenuLongPressListener mOnMenuLongPressListener;

    /**
     * Set interface for listening to menu long_press
     */
    public void setOnMenuLongPressListener(
            BaseDragGridView.OnMenuLongPressListener l) {
        mOnMenuLongPressListener = l;
    }


    /**
     * 设置父布局
     */
    public void setParentLayout(SaBaseMenuLayout baseMenuLayout) {
        this.baseMenuLayout = baseMenuLayout;
    }

    /**
     * 通过此方法可以获得父布局，进行其中的view的操作
     */
    public SaBaseMenuLayout getParentLayout() {
        return this.baseMenuLayout;
    }

    private OnItemCilickListener onItemClickListener;


    public void setOnItemClickListener(OnItemCilickListener l) {
        this.onItemClickListener = l;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter, which holds only visible entries.
        Entity e = oneAdapter.getItem(position);
        if (onItemClickListener != null) {
            onItemClickListener.itemClick(e);
        }

    }

    /**
     * Requires the view's context to be a BaseActivity whose application is an
     * M1ApplicationContext. Nothing is written when there is no current member or no visible
     * entries. The stored JSON holds the visible entries in order, then the hidden ones. It is
     * inserted when no row exists for this member and organization, and updated otherwise.
     */
    public void saveLunchState() {
        if (lunchDB == null) {
            lunchDB = new LunchDataBaseAdapter(getContext());
        }
        BaseActivity activity = (BaseActivity) getContext();
        MOrgMember me = ((M1ApplicationContext) activity.getApplication()).getCurrMember();
        if (me != null) {
            long useID = me.getOrgID();
            List<Entity> array = new ArrayList<>();
            for (Entity i : lunchItemList) {
                array.add(i);
            }
            if (array.size() != 0) {
                array.addAll(hideList);
                lunchDB.open();
                Cursor cursor = lunchDB.select(useID, me.getAccount().getOrgID());
                try {
                    String update = JSONUtil.writeEntityToJSONString(array);
                    if (!cursor.moveToFirst()) {
                        lunchDB.insert(useID, update, me.getAccount().getOrgID());
                    } else {
                        lunchDB.update(update, useID, me.getAccount().getOrgID());
                    }
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
                cursor.close();
                lunchDB.close();
            }
        }
    }


    /**
     * Called from the controller on long press; the stored index is what hideLunchItemView acts
     * on.
     */
    public void startLongClick(int index, View v) {
        this.itemIndex = index;
        if (onItemClickListener != null) {
            onItemClickListener.startLongPress();
        }
        if (mOnMenuLongPressListener != null) {
            mOnMenuLongPressListener.onLongPress(v);
        }

    }


    public void endLongClick() {
        if (onItemClickListener != null) {
            onItemClickListener.stopLongPress();
        }

    }

    /**
     * Types 5 and 6 are fully handled by setNotifiAndUc. Other types update every visible entry of
     * the same type, and a count of -1 leaves the existing count unchanged.
     */
    public void setItemCount(Entity entity) {
        if (!setNotifiAndUc(entity)) {
            for (Entity item : lunchItemList) {
                if (item.getType() == entity.getType()) {
                    if (entity.getCount() != -1) {
                        item.setCount(entity.getCount());
                    }
                    item.setNews(entity.isNews());
                }
            }
            oneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true for types 5 and 6 even when baseMenuLayout is null, so setItemCount never
     * touches list entries of those types. A count of -1 leaves the badge untouched and 0 makes it
     * invisible. Otherwise the number is shown, with above 99 shown as "99+": 42 shows "42", 120
     * shows "99+".
     */
    private boolean setNotifiAndUc(Entity entity) {
        boolean falg = false;
        TextView tvCount;// 消息
        if (entity.getType() == 6
                || entity.getType() == 5) {// 更改消息提示和新闻提示
            CMPLog.i("menu", entity.getType() + "消息数：" + entity.getCount());
            falg = true;
            if (baseMenuLayout != null) {
                if (entity.getCount() != -1) {
                    if (entity.getType() == 6) {
                        // The type 6 badge is looked up in the whole activity, the type 5 badge
                        // only inside the parent layout.
                        tvCount = (TextView) ((Activity) getContext()).findViewById(R.id.tv_mtypeCounte);
                    } else {
                        tvCount = (TextView) baseMenuLayout.findViewById(R.id.tv_imtypeCounte);
                    }
                    if (entity.getCount() != 0) {
                        //代表有新闻
                        if (entity.getCount() >= 9) {
                            if (entity.getCount() > 9 && entity.getCount() <= 99) {
                                tvCount.setBackgroundResource(R.drawable.ic_new_message_2);
                            } else if (entity.getCount() > 99) {
                                tvCount.setBackgroundResource(R.drawable.ic_new_message_2);
                            }
                        }
                        tvCount.setVisibility(View.VISIBLE);
                        tvCount.setText((entity.getCount() > 99 ? "99+" : entity.getCount()) + "");
                    } else {
                        tvCount.setVisibility(View.INVISIBLE);
                    }
                }
                baseMenuLayout.findViewById(R.id.iv_newmessage);
            }
        }
        return falg;
    }

}
