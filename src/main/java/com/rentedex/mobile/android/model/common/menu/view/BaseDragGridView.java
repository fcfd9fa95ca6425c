/*
 * A four-column grid of menu items that the user reorders by long press and drag, and whose order
 * is saved. setAdapter splits the entries into visible items (lunchItemList, kept in adapter
 * order) and hidden ones (hideList), takes the hidden ones out of the adapter and saves. A long
 * press snapshots the item, hides its view and puts onTouchEvent into drag mode. dispatchDraw
 * paints the snapshot under the finger, and ACTION_UP moves the item with drop, which saves again.
 * hideLunchItemView, setItemCount and the badge code change items from outside.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.rentedex.mobile.android.model.common.menu.view.utile.MenuVersionCompatibleUtile;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序的菜单宫格。长按菜单项后跟随手指移动，松开时放到手指下的位置；
 * 隐藏的菜单项不进入适配器，但与可见项一起保存到常用菜单数据库。
 */
public class BaseDragGridView extends GridView implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/** 每行菜单数 */
	private static final int C_iNumColumns = 4;

	/**
	 * Needed for any badge update in setNotifiAndUc, and used to find the type-5 badge.
	 */
	private SaBaseMenuLayout baseMenuLayout;
	/** 可见菜单项，与适配器顺序一致 */
	protected List<Entity> lunchItemList = new ArrayList<Entity>();
	/** 隐藏的菜单项 */
	private List<Entity> hideList = new ArrayList<Entity>();
	/**
	 * 常用数据库操作类
	 */
	private LunchDataBaseAdapter lunchDB;
	/**
	 * Null until setAdapter runs; every handler that uses it returns early while it is null.
	 */
	private TArrayListAdapter<Entity> oneAdapter;
	private OnItemCilickListener onItemClickListener;
	private OnMenuLongPressListener mOnMenuLongPressListener;

	/**
	 * 记录当前长按位置的数
	 */
	private int itemIndex = -1;
	/** 是否正在拖动 */
	private boolean isDrag;
	/**
	 * The item view being dragged. It is made invisible so only the floating bitmap shows, and
	 * stopDrag makes it visible again.
	 */
	private View dragView;
	private Bitmap dragBitmap;
	/** 手指在拖动项内的偏移 */
	private int offsetX, offsetY;
	/**
	 * Finger position in grid coordinates; the bitmap is drawn centred on it.
	 */
	private int dragX, dragY;
	/**
	 * Alpha 180 of 255 makes the floating copy partly transparent.
	 */
	private final Paint dragPaint = new Paint();

	/** 顶部的把手视图 */
	private View handlerView;
	/**
	 * Height in pixels of the band kept at the top; it is also applied as the grid's top padding.
	 */
	private int handlerHeight;

	/**
	 * Set interface for listening to menu long_press
	 */
	public interface OnMenuLongPressListener {
		void onLongPress(View itemview);
	}

	public BaseDragGridView(Context context) {
		this(context, null);
	}

	public BaseDragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(C_iNumColumns);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setCacheColorHint(0);
		setVerticalScrollBarEnabled(false);
		// These resolve to AdapterView's listener methods because this class implements their
		// interfaces. The overload taking OnItemCilickListener below only stores a callback and
		// does not replace this registration.
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
		dragPaint.setAlpha(180);
	}

	/**
	 * Overloads GridView's setAdapter with a typed parameter. Example: entries [A, B(hidden), C]
	 * give lunchItemList [A, C] and hideList [B], and the adapter ends as [A, C]. Hidden entries
	 * are collected first and removed afterwards so the index loop is not disturbed. Both lists
	 * are rebuilt from scratch, so the adapter must hold every item, hidden or not.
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
		// Saving uses only the two lists, not the adapter, so it can run before super.setAdapter.
		saveLunchState();
		super.setAdapter(adapter);
		this.oneAdapter = adapter;
	}

	/**
	 * 顶部把手：固定显示在宫格上方，高度为 height 像素
	 */
	public void setHandlerView(View view, float height) {
		this.handlerView = view;
		this.handlerHeight = (int) height;
		// The top padding pushes the items below the band that dispatchDraw paints the handler
		// into.
		setPadding(getPaddingLeft(), handlerHeight, getPaddingRight(), getPaddingBottom());
		requestLayout();
	}

	public void setParentLayout(SaBaseMenuLayout baseMenuLayout) {
		this.baseMenuLayout = baseMenuLayout;
	}

	public SaBaseMenuLayout getParentLayout() {
		return baseMenuLayout;
	}

	public void setOnItemClickListener(OnItemCilickListener l) {
		this.onItemClickListener = l;
	}

	public void setOnMenuLongPressListener(OnMenuLongPressListener l) {
		mOnMenuLongPressListener = l;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps during a drag are ignored.
		if (isDrag || oneAdapter == null) {
			return;
		}
		Entity e = oneAdapter.getItem(position);
		if (onItemClickListener != null) {
			onItemClickListener.itemClick(e);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// 最后的“隐藏”入口不能拖动
		if (oneAdapter == null || !MenuVersionCompatibleUtile.canOperating(position, oneAdapter.getCount())) {
			return false;
		}
		// drop and hideLunchItemView use this index for both the adapter and lunchItemList, which
		// share one order.
		itemIndex = position;
		startDrag(view);
		if (onItemClickListener != null) {
			onItemClickListener.startLongPress();
		}
		if (mOnMenuLongPressListener != null) {
			mOnMenuLongPressListener.onLongPress(view);
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	private void startDrag(View view) {
		dragView = view;
		int w = view.getWidth();
		int h = view.getHeight();
		// A view that has not been measured has zero size and gets no snapshot. The drag still
		// runs, but nothing floats under the finger.
		if (w > 0 && h > 0) {
			dragBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(dragBitmap));
		}
		// The finger is taken as the view's centre. Example: a 100×120 view at left 200, top 40
		// gives offsets 50 and 60 and a start point of (250, 100), so the bitmap first covers the
		// hidden view exactly.
		offsetX = w / 2;
		offsetY = h / 2;
		dragX = view.getLeft() + offsetX;
		dragY = view.getTop() + offsetY;
		view.setVisibility(View.INVISIBLE);
		isDrag = true;
		// Stops a scrolling parent from taking the move events while an item is dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	private void stopDrag() {
		isDrag = false;
		if (dragView != null) {
			dragView.setVisibility(View.VISIBLE);
			dragView = null;
		}
		if (dragBitmap != null) {
			// The snapshot is freed at once because every drag makes a new one.
			dragBitmap.recycle();
			dragBitmap = null;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside a drag the grid handles touches normally; during a drag every event is consumed
		// here.
		if (!isDrag) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragX = (int) ev.getX();
			dragY = (int) ev.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// The target is the grid position under the lifted finger, or INVALID_POSITION between
			// or outside items.
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			stopDrag();
			drop(itemIndex, to);
			endLongClick();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture restores the view without moving anything.
			stopDrag();
			endLongClick();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 把 from 位置的菜单放到 to 位置并保存
	 */
	private void drop(int from, int to) {
		CMPLog.i("WU", "from=" + from + "to" + to);
		// Nothing moves when no press is remembered, when the finger lifts outside the items or on
		// the same cell, or when canOperating rejects either position.
		if (from == -1 || to == INVALID_POSITION || from == to || oneAdapter == null
				|| !MenuVersionCompatibleUtile.canOperating(from, oneAdapter.getCount())
				|| !MenuVersionCompatibleUtile.canOperating(to, oneAdapter.getCount())) {
			return;
		}
		Entity item = oneAdapter.getItem(from);
		// The item is removed, then inserted at to. Example: [A, B, C, D, E] with from 1 and to 3
		// becomes [A, C, D, B, E], so B takes the index D had.
		oneAdapter.remove(item);
		oneAdapter.insert(item, to);
		// lunchItemList is moved the same way so the saved order follows the screen. It is only
		// changed when both indexes fall inside it.
		if (from < lunchItemList.size() && to < lunchItemList.size()) {
			Entity moved = lunchItemList.remove(from);
			lunchItemList.add(to, moved);
		}
		oneAdapter.notifyDataSetChanged();
		saveLunchState();
	}

	private void endLongClick() {
		if (onItemClickListener != null) {
			onItemClickListener.stopLongPress();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The handler view is not a child. It is measured, laid out to the band and painted on
		// every draw, before the items.
		if (handlerView != null && handlerHeight > 0) {
			int w = getWidth();
			handlerView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(handlerHeight, MeasureSpec.EXACTLY));
			handlerView.layout(0, 0, w, handlerHeight);
			handlerView.draw(canvas);
		}
		super.dispatchDraw(canvas);
		// Drawn last so it floats above all items; subtracting the offsets keeps the finger at the
		// bitmap's centre.
		if (isDrag && dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
		}
	}

	/**
	 * 隐藏当前长按的菜单项并保存状态
	 */
	public void hideLunchItemView() {
		// 在隐藏区松开时先于本视图收到抬起事件：这里只去掉菜单项，拖动在随后的抬起事件中结束
		if (oneAdapter != null && itemIndex != -1
				&& MenuVersionCompatibleUtile.canOperating(itemIndex, oneAdapter.getCount())) {
			// The same index is removed from the adapter and from lunchItemList, relying on their
			// shared order.
			oneAdapter.remove(oneAdapter.getItem(itemIndex));
			if (itemIndex < lunchItemList.size()) {
				Entity e = lunchItemList.get(itemIndex);
				// Only items that are neither business apps nor from 101 move to hideList. The
				// others leave the visible list and are no longer saved at all.
				if (!e.isBusiness() && e.getFrom() != 101) {
					e.setHide(true);
					hideList.add(e);
				}
				lunchItemList.remove(itemIndex);
			}
			oneAdapter.notifyDataSetChanged();
			saveLunchState();
		}
		// Reset in every case, so a second call without a new long press does nothing.
		itemIndex = -1;
	}

	/**
	 * 可见项在前、隐藏项在后保存为当前人员在当前单位下的菜单
	 */
	public void saveLunchState() {
		// Created once and reused; it is opened and closed around each save.
		if (lunchDB == null) {
			lunchDB = new LunchDataBaseAdapter(getContext());
		}
		// The view must live in a BaseActivity whose application is an M1ApplicationContext, or
		// these casts throw.
		BaseActivity activity = (BaseActivity) getContext();
		MOrgMember me = ((M1ApplicationContext) activity.getApplication()).getCurrMember();
		if (me != null) {
			long useID = me.getOrgID();
			List<Entity> array = new ArrayList<Entity>(lunchItemList);
			// With no visible items nothing is written, even when hidden items exist.
			if (array.size() != 0) {
				array.addAll(hideList);
				lunchDB.open();
				Cursor cursor = lunchDB.select(useID, me.getAccount().getOrgID());
				try {
					String update = JSONUtil.writeEntityToJSONString(array);
					// Inserts the first row for this member and account, or else replaces its
					// JSON. A serialization error skips the write but still closes the cursor and
					// the database.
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
	 * 类型 5、6 只更新角标；其他类型更新同类型菜单的数量和新内容标记
	 */
	public void setItemCount(Entity entity) {
		// Types 5 and 6 are handled entirely by setNotifiAndUc and never change the list items.
		if (!setNotifiAndUc(entity)) {
			for (Entity item : lunchItemList) {
				// Every visible item of the same type is updated, not only the first; hidden items
				// are not touched. A count of -1 keeps the stored count, while the news flag is
				// always copied.
				if (item.getType() == entity.getType()) {
					if (entity.getCount() != -1) {
						item.setCount(entity.getCount());
					}
					item.setNews(entity.isNews());
				}
			}
			if (oneAdapter != null) {
				oneAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns true for types 5 and 6 even when no badge changes, which stops setItemCount from
	 * updating list items.
	 */
	private boolean setNotifiAndUc(Entity entity) {
		if (entity.getType() != 6 && entity.getType() != 5) {
			return false;
		}
		// Without a parent layout, or with a count of -1, no badge changes.
		if (baseMenuLayout != null && entity.getCount() != -1) {
			TextView tvCount;
			if (entity.getType() == 6) {
				// The type-6 badge is looked up in the whole activity; the type-5 badge only
				// inside the parent layout.
				tvCount = (TextView) ((Activity) getContext()).findViewById(R.id.tv_mtypeCounte);
			} else {
				tvCount = (TextView) baseMenuLayout.findViewById(R.id.tv_imtypeCounte);
			}
			if (tvCount != null) {
				if (entity.getCount() != 0) {
					// The badge's first background is stored once, in a tag keyed by
					// R.id.tv_imtypeCounte, before it can be replaced, so counts of 9 or less can
					// restore it.
					if (tvCount.getTag(R.id.tv_imtypeCounte) == null) {
						tvCount.setTag(R.id.tv_imtypeCounte, tvCount.getBackground());
					}
					// Example: 12 shows the ic_new_message_2 background with the text 12; 150
					// shows 99+; 5 restores the stored background with the text 5.
					if (entity.getCount() > 9) {
						tvCount.setBackgroundResource(R.drawable.ic_new_message_2);
					} else {
						tvCount.setBackgroundDrawable((Drawable) tvCount.getTag(R.id.tv_imtypeCounte));
					}
					tvCount.setVisibility(View.VISIBLE);
					tvCount.setText((entity.getCount() > 99 ? "99+" : entity.getCount()) + "");
				} else {
					// A count of zero hides the badge but keeps its space in the layout.
					tvCount.setVisibility(View.INVISIBLE);
				}
			}
		}
		return true;
	}
}
