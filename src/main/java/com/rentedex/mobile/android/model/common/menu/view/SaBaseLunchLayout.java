/*
 * Holds both a drag grid view and a drag sort list view as children and shows one of them, chosen
 * by a per-user boolean kept in the "SwitchMenu" SharedPreferences file. Item clicks, long-press
 * start and stop, and menu long presses from either child are forwarded to one outer pair of
 * listeners. Commands such as hiding items, saving state and setting counts go only to the child
 * that lunchType selects. setAdapter fixes lunchType and binds the same adapter to both children,
 * so it should run before those commands are used.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.menu.view.draglistview.BaseDragSortListView;

public class SaBaseLunchLayout extends RelativeLayout {
	private BaseDragGridView gridview;
	/**off:列表*/
	private BaseDragSortListView listview;
	/**
	 * Set only in setAdapter; before that it keeps the int default 0, which equals C_iLunch_grid,
	 * so the dispatch methods go to the grid.
	 */
	private int lunchType;
	/** 0:gridview*/
	final static public int C_iLunch_grid=0;
	/**1:listview*/
	final static public int C_iLunch_list=1;
	private BaseDragGridView.OnMenuLongPressListener mOnMenuLongPressListener;
	/**
	 * Both outer listeners may stay null: every forwarding callback checks them at event time, so
	 * they can be set or replaced after construction.
	 */
	private OnItemCilickListener onItemClickListener;
	private SaBaseMenuLayout baseMenuLayout;
	
	public SaBaseLunchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridview=new BaseDragGridView(context);
		// Inflated with no parent, so the list gets its layout params from the default addView on
		// the next lines.
		listview = (BaseDragSortListView)LayoutInflater.from(context).inflate(R.layout.view_slidmenu_listview, null);
		RelativeLayout.LayoutParams lap = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The list is added first with default params and the grid goes on top, full width and
		// wrap height; both stay children for good, and only visibility decides which one shows.
		addView(listview);
		addView(gridview, lap);
		// The grid's events go to whatever onItemClickListener holds when they fire, not when this
		// is wired.
		gridview.setOnItemClickListener(new OnItemCilickListener() {
			
			@Override
			public void stopLongPress() {
			    if (onItemClickListener != null) 
			    	onItemClickListener.stopLongPress();
			}
			
			@Override
			public void startLongPress() {
				if (onItemClickListener != null) 
					onItemClickListener.startLongPress();
			}
			
			@Override
			public void itemClick(Entity entity) {
				if(onItemClickListener!=null){
					onItemClickListener.itemClick(entity);
				}
			}
		});
		gridview.setOnMenuLongPressListener(new BaseDragGridView.OnMenuLongPressListener() {

			@Override
			public void onLongPress(View itemview) {
				if(mOnMenuLongPressListener!=null){
					mOnMenuLongPressListener.onLongPress(itemview);
				}
			}
		});
		// The list reports to the same outer listener as the grid, so callers cannot tell which
		// child sent an event.
		listview.setOnItemClickListener(new OnItemCilickListener() {
			
			@Override
			public void stopLongPress() {
				if (onItemClickListener != null) 
					onItemClickListener.stopLongPress();
			}
			
			@Override
			public void startLongPress() {
				if (onItemClickListener != null) 
					onItemClickListener.startLongPress();
			}
			
			@Override
			public void itemClick(Entity entity) {
				if(onItemClickListener!=null){
					onItemClickListener.itemClick(entity);
				}
			}
		});
		// The list also takes the grid's OnMenuLongPressListener type, so one outer listener
		// serves both.
		listview.setOnMenuLongPressListener(new BaseDragGridView.OnMenuLongPressListener() {

			@Override
			public void onLongPress(View itemview) {
				if(mOnMenuLongPressListener!=null){
					mOnMenuLongPressListener.onLongPress(itemview);
				}
			}
		});
	}
	public void hideLunchItemView() {
		// Any lunchType other than C_iLunch_grid is sent to the list; the same rule holds in
		// saveLunchState and setItemCount.
		if(lunchType==C_iLunch_grid){
			gridview.hideLunchItemView();
		}else{
			listview.hideLunchItemView();
		}
	}
	
	public void saveLunchState() {
		if(lunchType==C_iLunch_grid){
			gridview.saveLunchState();
		}else{
			listview.saveLunchState();
		}
	}
	
	public void setItemCount(Entity entity) {
		if(lunchType==C_iLunch_grid){
			gridview.setItemCount(entity);
		}else{
			listview.setItemCount(entity);
		}
	}

	/**
	 * 设置菜单的适配器
	 * @param adapter
	 */
	public void setAdapter(TArrayListAdapter<Entity> adapter){
		// A saved false selects the list; true, or no saved value, selects the grid.
		boolean switchMenu= getSwitchMenuForShare(getContext());
		if(!switchMenu){
			lunchType=C_iLunch_list;
			// The item layout goes on the adapter before either setAdapter call, so both children
			// get rows in the chosen style.
			adapter.setLayout(R.layout.view_menu_listitem);//view_menu_listitem
			//透明的选中背景
			listview.setSelector(new ColorDrawable(0));
			gridview.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}else {//默认是grid模式
			lunchType=C_iLunch_grid;
			adapter.setLayout(R.layout.view_app_item);
			gridview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
		// Both children get the same adapter in either mode, so the hidden child is bound as well.
		gridview.setAdapter(adapter);;
		listview.setAdapter(adapter);
	}
	
	/**
	 *设置点击事件
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemCilickListener listener){
		onItemClickListener = listener;
	}

	public void setOnMenuLongPressListener(BaseDragGridView.OnMenuLongPressListener listener) {
		mOnMenuLongPressListener = listener;
	}

	/**
	 * 设置baseLayout
	 * @param baseMenuLayout
	 */
	public void setParentLayout(SaBaseMenuLayout baseMenuLayout) {
		// Passed on to both children as well as kept here, so whichever is visible can reach the
		// menu layout.
		this.baseMenuLayout =baseMenuLayout;
		listview.setParentLayout(baseMenuLayout);
		gridview.setParentLayout(baseMenuLayout);
	}
	
	public SaBaseMenuLayout getParentLayout() {
		return this.baseMenuLayout;
	}
	
	 /**存储菜单类型到本地
	 * @param context
	 * @param switchMenu
	 */
	public static  void saveSwitchMenuForShare(Context context,boolean switchMenu){
		// The context must be a BaseActivity or the cast below throws; the key is the logged-in
		// user's login name, or "switchK" when there is no login result, so each user keeps their
		// own choice.
		SharedPreferences sp =context.getSharedPreferences( "SwitchMenu",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		M1ApplicationContext baseApplicationContext = (M1ApplicationContext)((BaseActivity)context).getApplicationContext();
		MLoginResult loginR = baseApplicationContext.getLoginResult();
		String key="switchK";
		if(loginR!=null){
			key=loginR.getCurrentUser().getLoginName();
		}
		editor.putBoolean(key, switchMenu);
		CMPLog.i("tag",key+"key");
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	/**获取保存到本地的菜单的类型
	 * @param context
	 * @return
	 */
	public static boolean getSwitchMenuForShare(Context context){
		// Builds the key exactly as saveSwitchMenuForShare does; if the two differ, a saved choice
		// would never be found and the grid default would return.
		M1ApplicationContext baseApplicationContext = (M1ApplicationContext)((BaseActivity)context).getApplicationContext();
		MLoginResult loginR = baseApplicationContext.getLoginResult();
		String key="switchK";
		if(loginR!=null){
			key=loginR.getCurrentUser().getLoginName();
		}
		CMPLog.i("tag",key+"key");
		SharedPreferences sp =context.getSharedPreferences( "SwitchMenu",
				Context.MODE_PRIVATE);
		return sp.getBoolean(key,true);//默认是grid模式
	}
	public BaseDragGridView getGridView(){
		return gridview;
	}
	
}
