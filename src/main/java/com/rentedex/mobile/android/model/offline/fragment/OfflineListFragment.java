/*
 * Shows the files downloaded under the current member's org-ID folder as a list, with search,
 * opening a file in an outside app, and a long-press multi-select mode for batch delete. Each time
 * the fragment resumes or pauses it rebuilds the action bar, binds the row adapter and loads the
 * file list in the background. When the load succeeds, the list is filled and three maps keyed by
 * row position are reset. Row drawing reads checkbox visibility, checked state and background
 * colour from those maps, and the click handlers update them together with selectedEntityList.
 */
package com.rentedex.mobile.android.model.offline.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.offline.OfflineBiz;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.common.attachment.third.db.AttThridDB;
import com.rentedex.mobile.android.model.common.utils.FillListView;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.offline.OfflineSearchActivity;
import com.rentedex.mobile.android.model.offline.OfflineUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description 			: 离线文档Fragment
 */
@SuppressLint("UseSparseArrays")
public class OfflineListFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * 跳转模式
	 */
	public static final String C_sOfflineListFragmentFrom = "from";
	/**
	 * Argument value meaning the screen was opened from the portal to-do list; a missing "from"
	 * argument keeps the default of 1.
	 */
	public static final int C_iOfflineListFragmentFrom_Portal = 2; // 从门户待办跳转
	
	/**
	 * 页面父容器
	 */
	private View mainView;
	/**
	 * Pull-to-refresh and load-more are both switched off in onCreateView, so the list changes
	 * only through getOfflineList.
	 */
	private RefreshListLayout refreshList;
	
	private FillListView<AttEntity> fillList;
	private ActionBarBaseActivity baseActivity;
	private ActionBarBaseActivity.M1ActionBar actionBar;
	private List<AttEntity> offlineList;
	/**
	 * Holds the current member's org ID, not a user ID. It is used as the folder name for the save
	 * directory and for each file path.
	 */
	private long userID;
	private String mDir;
	private View actionBarSearch;
	private ImageView ivReturn;
	//批量删除
	private LinearLayout deleteView;
    private TextView delete;
    private Button actionBarCancel;
    private List<AttEntity> selectedEntityList;//存放选择项实体集合
    /**
     * The three maps below are keyed by row index. Each index that gets drawn must have an entry,
     * because the values are unboxed straight into view calls.
     */
    private Map<Integer,Integer> visibleCheckMap;//存放item显示隐藏的布局的map集合
    private Map<Integer,Boolean> isCheckMap;//存放item选中的页面的map集合
    private Map<Integer,Integer> listItemMap;//存放item背景颜色的map集合
    private boolean isMulChoice=false;//是否多选
    
    // 其它页面跳回时，表示从哪里跳转，默认从本身，1：本身；2：待办跳转
 	private int from = 1; 
 	
 	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		
 		// With no arguments, or no "from" key, the field keeps its default of 1.
 		Bundle bundle = getArguments();
 		if(null == bundle || !bundle.containsKey(C_sOfflineListFragmentFrom)){
 			return ;
 		}
 		
 		from = bundle.getInt(C_sOfflineListFragmentFrom, 1);
	}
    
	@SuppressLint("UseSparseArrays") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		baseActivity = (ActionBarBaseActivity) getActivity();
		actionBar = baseActivity.getM1Bar();
		
		// Inflated without a parent, so the layout's root parameters come from whatever container
		// later attaches it.
		mainView = inflater.inflate(R.layout.fragment_offline_list, null);
		refreshList = (RefreshListLayout)mainView.findViewById(R.id.refresh_offline_list);
		refreshList.setIsHasGetMore(false);
		refreshList.setIsHasRefresh(false);
		fillList = new FillListView<AttEntity>(baseActivity, refreshList);
		
		// Only the org ID of the current member is read here.
		userID = ((M1ApplicationContext)getActivity().getApplication()).getCurrMember().getOrgID();
		TextView tvPath = (TextView)mainView.findViewById(R.id.tv_offline_path);
		// mDir is the absolute save directory for this ID and is what getOfflineList scans. The
		// label shows a fixed prefix plus the ID instead of the full path.
		String userDir = FileUtils.getSaveDirPath(""+userID).getAbsolutePath();
		tvPath.setText("M1下载文档/"+userID );
		mDir = userDir;
		deleteView =(LinearLayout)mainView.findViewById(R.id.ll_offline_delete);
		delete = (TextView)mainView.findViewById(R.id.tv_offline_delete);
		delete.setOnClickListener(this);
        
		// Created here so they exist before onResume, which clears selectedEntityList and binds
		// rows that read the maps.
		selectedEntityList=new ArrayList<AttEntity>();
		visibleCheckMap=new HashMap<Integer, Integer>();
		isCheckMap=new HashMap<Integer,Boolean>();
		listItemMap=new HashMap<Integer,Integer>();
		return mainView;
	}
	
	/**
	 * Puts the action bar back into normal browsing mode: title, navigation, a search button on
	 * the right and a return button on the left. It also hides the delete bar and empties the
	 * selection. If actionBar is still null, it is fetched from the cached or current activity.
	 */
	private void setActionBarState(){
		if (actionBar==null) {
			if (baseActivity!=null) {
				
				actionBar=baseActivity.getM1Bar();
			} else {
				
				baseActivity = (ActionBarBaseActivity) getActivity();
				actionBar = baseActivity.getM1Bar();
			}
		}
		actionBar.cleanRight();
		actionBar.cleanLeftView();
		actionBar.setHeadTextViewContent(getString(R.string.offline_headertext));
		actionBar.showNavigation(true);
		
		actionBarSearch = actionBar.getRightBarButton();
		actionBarSearch.setBackgroundResource(R.drawable.btn_search_selector);
		actionBarSearch.setOnClickListener(this);
		

        deleteView.setVisibility(View.GONE);
        
        //设置左侧返回键
        ivReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
        ivReturn.setOnClickListener(this);
        
        //清空已选项集合
        selectedEntityList.clear();
		
		// 如果是从代办流转进来，显示返回按钮
		if (from == C_iOfflineListFragmentFrom_Portal) {
		    // For portal entry the left side is cleared and rebuilt. ivReturn is reassigned so
		    // that onClick compares against the button now on screen.
		    actionBar.cleanLeftView();
		    ivReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
	        ivReturn.setOnClickListener(this);
		}
	}
	
	/**
	 * Installs the row renderer. Calling this again redraws rows from the current maps and
	 * isMulChoice, which is how mode changes reach the rows already shown.
	 */
	private void bindListView(){
		
		fillList.setListViewAdapter(R.layout.view_offline_listitem,new TArrayListAdapter.IOnDrawViewEx<AttEntity>() {
			
			@Override
			public void OnDrawViewEx(Context aContext,
					final AttEntity templateItem,ViewGropMap gropMap, final int aIndex
					) {
				// 获取布局中的组件
				final LinearLayout checkView =(LinearLayout) gropMap.getView(R.id.ll_offline_listitem_check);
				// The checkbox area shows or hides according to this row's entry, set on load and
				// on click.
				checkView.setVisibility(visibleCheckMap.get(aIndex));
				final ImageView typeIcon =(ImageView) gropMap.getView(R.id.iv_offline_listitem_icon);
				setListItemTypeImg(templateItem, typeIcon, aIndex);
				initListItemWidgets(templateItem, gropMap);
				final LinearLayout listItem =(LinearLayout)gropMap.getView(R.id.ll_offline_listitem);
				// listItemMap stores a colour resource ID, not a colour, so it is resolved here.
				listItem.setBackgroundColor(baseActivity.getResources().getColor(listItemMap.get(aIndex)));
				
				listItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						itemClickEvent(templateItem, aIndex, listItem, checkView, typeIcon);
					}
				});
				
				// A long press enters multi-select and marks this row as checked. Returning true
				// consumes the event so the normal click does not also run.
				listItem.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						listItem.setBackgroundColor(baseActivity.getResources().getColor(R.color.base_end_color_pressed));
						isMulChoice=true;
						// The contains check keeps an entity from being counted twice when an
						// already selected row is long-pressed again.
						if (!selectedEntityList.contains(templateItem)) {
	                        selectedEntityList.add(templateItem);
	                    }
	                    isCheckMap.put(aIndex, true);
	                    visibleCheckMap.put(aIndex, View.VISIBLE);
	                    listItemMap.put(aIndex, R.color.base_end_color_pressed);
	                    typeIcon.setVisibility(View.GONE);
	                    checkView.setVisibility(visibleCheckMap.get(aIndex));
	                    setActionLong();
						return true;
					}
				});
			}
		});
		
	}
	
	/**
	 * 初始化ListItem中的多个子视图
	 * @param templateItem
	 * @param gropMap
	 */
	private void initListItemWidgets(AttEntity templateItem, ViewGropMap gropMap) {
		TextView title =(TextView)gropMap.getView(R.id.tv_offline_listitem_title);
		title.setText(templateItem.getName());
		TextView line2 = (TextView)gropMap.getView(R.id.tv_offline_listitem_line2);
		long size = templateItem.getSize();
		// Shows the formatted size and a relative age. The age treats the entity's ID as a
		// millisecond timestamp via new Date(long).
		line2.setText(ArchiveUtils.handleSize(size) + "    " + TransitionDate.getDaysBeforeNow(new Date(templateItem.getId()), baseActivity));
	}
	
	
	
	/**
	 * 设置ListItem中的附件类型图标
	 * @param templateItem
	 * @param typeIcon
	 * @param aIndex
	 */
	@SuppressLint({ "NewApi", "DefaultLocale" })
	private void setListItemTypeImg(AttEntity templateItem,
			ImageView typeIcon, int aIndex) {
		//设置ImageView显示隐藏情况
		if (visibleCheckMap.get(aIndex)==View.GONE) {
			typeIcon.setVisibility(View.VISIBLE);
		}else {
			typeIcon.setVisibility(View.GONE);
		}
		  
        // The icon is picked from the lowercased attachment type, so "PDF" and "pdf" map to the
        // same image.
        int resourceId = ArchiveUtils.matchAttIcon(templateItem.getAttType().toLowerCase());
		// On API 11 and later the icon is dimmed with ImageView.setAlpha(float) during
		// multi-select. Older versions instead apply a gray MULTIPLY filter to the drawable.
		if (Build.VERSION.SDK_INT >= 11 ) {
	        if (isMulChoice) {
	            typeIcon.setAlpha(0.5f);
	        }else {
	            typeIcon.setAlpha(1.0f);
	        }
            typeIcon.setImageResource(resourceId);
        }else {
            Drawable drawable = getResources().getDrawable(resourceId);
            if (isMulChoice) {
                //旧版本右侧文件图标设置半透明
                drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }else {
                drawable.clearColorFilter();
            }
            typeIcon.setImageDrawable(drawable);
        }
	}
	
	/**
	 * In multi-select a tap toggles the row's checked state, background, checkbox and icon, then
	 * refreshes the bar count. Otherwise the file is opened at the path built from the org ID and
	 * file name.
	 */
	private void itemClickEvent(final AttEntity templateItem,final int aIndex,
				final LinearLayout listItem,
				final LinearLayout checkView,final ImageView typeIcon) {
		if (isMulChoice) {
            //点击选中或不选中item的方法
            if (isCheckMap.get(aIndex)) {
                // Unchecking removes the entity from the selection and restores the default
                // background in both the map and the view, so a later redraw matches.
                isCheckMap.put(aIndex, false);
                visibleCheckMap.put(aIndex, View.GONE);
                selectedEntityList.remove(templateItem);
                listItemMap.put(aIndex, R.color.base_end_color_default);
                listItem.setBackgroundColor(baseActivity.getResources().getColor(R.color.base_end_color_default));
            }else{
                
                isCheckMap.put(aIndex, true);
                visibleCheckMap.put(aIndex, View.VISIBLE);
                  //集合中不包含就添加
                  if (!selectedEntityList.contains(templateItem)) {
                      selectedEntityList.add(templateItem);
                  }
                //设置选中item的颜色
                listItemMap.put(aIndex, R.color.base_end_color_pressed);
                listItem.setBackgroundColor(baseActivity.getResources().getColor(R.color.base_end_color_pressed));
            }
            //对应的item的选中布局设置是否显示
            checkView.setVisibility(visibleCheckMap.get(aIndex));
            if (visibleCheckMap.get(aIndex)==View.GONE) {
                typeIcon.setVisibility(View.VISIBLE);
            }else {
                typeIcon.setVisibility(View.GONE);
            }
            setActionLong();
            //如果不是多选状态，则直接打开文件
        } else {

            String path = FileUtils.getSaveFilePath(""+userID, templateItem.getName());
            
            OfflineUtils.displayByThirdPartySoftware(baseActivity, templateItem.getAttType(), path);
            
        }
	}
	
	/**
	 * With one or more rows selected, the bar is cleared, navigation is hidden, a Cancel button is
	 * added and delete is enabled. With zero selected, the delete bar stays visible but disabled.
	 * The title is written in both cases, for example "<selected> 3 <items>" after three
	 * selections.
	 */
	private void setActionLong() {
		if(selectedEntityList.size() >=1){
			//清空actionbar的按钮
			actionBar.cleanAllView();
			 actionBar.setHeadTextViewContent(getString(R.string.offline_already_select)+" "+selectedEntityList.size()+" "+getString(R.string.offline_already_item));
			actionBar.showNavigation(false);
			actionBarCancel = actionBar.addRightButton(getString(R.string.common_cancel));
			actionBarCancel.setOnClickListener(this);
			deleteView.setVisibility(View.VISIBLE);
			delete.setEnabled(true);
		} else {
			deleteView.setVisibility(View.VISIBLE);
			 delete.setEnabled(false);
		}
		actionBar.setHeadTextViewContent(getString(R.string.offline_already_select)+" "+selectedEntityList.size()+" "+getString(R.string.offline_already_item));
		
	}
	
	/**
	 * Resolves OfflineBiz.getOfflineList through MultiVersionController and runs it asynchronously
	 * with the directory and activity. Results are handled on the listener's sucess callback.
	 */
	private void getOfflineList() {
		Object[] params=new Object[]{mDir,baseActivity};
		MethodInvokeInfo methodInfo=MultiVersionController.getMethodInvokeInfo(OfflineBiz.class, "getOfflineList", null);
		baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<List<AttEntity>>(baseActivity) {

			@Override
			public void sucess(List<AttEntity> result) {
				// offlineList keeps the unsorted result; search and back2ListView use it, while
				// the screen shows the sorted copy.
				offlineList=result;
				MPageData<AttEntity> pageData=new MPageData<AttEntity>();
				pageData.setDataList(OfflineUtils.sortData(result));
		        // 设置页面的列表 content,重新刷新列表
		        fillList.reStartListView();
		        fillList.setListViewContent(pageData);
		        // Resets every index from 0 to size minus 1 to unchecked, hidden and default
		        // colour. Keys left over from a longer earlier list are not removed.
		        for (int i = 0; i < result.size(); i++) {
		        	visibleCheckMap.put(i, View.GONE);
		            isCheckMap.put(i, false);
		            listItemMap.put(i, R.color.base_end_color_default);
		        }
			}
		});
		
	}
	
	/**
	 * The action-bar views are matched by identity first. The switch on the view ID then runs for
	 * every click, which is how the delete text is handled.
	 */
	@Override
	public void onClick(View v) {
		
		if (v == actionBarSearch) {
			Intent intent = new Intent();
			intent.setClass(baseActivity, OfflineSearchActivity.class);
			// If serialization throws, the search screen receives an empty string. The extra type
			// 1 is passed with it.
			String entityListStr = "";
			try {
				entityListStr = JSONUtil.writeEntityToJSONString(offlineList);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("entityList", entityListStr);
			intent.putExtra("type", 1);
			startActivity(intent);
		} else if (v== actionBarCancel) {
			// Cancel leaves multi-select, empties the selection and resets every stored background
			// to default before back2ListView redraws.
			isMulChoice=false;
			selectedEntityList.clear();
			Set<Integer> keySet = listItemMap.keySet();
			Iterator<Integer> iterator = keySet.iterator();
			while(iterator.hasNext()){
				listItemMap.put(iterator.next(), R.color.base_end_color_default);
			}
			back2ListView();
		} else if (v == ivReturn) {
		    baseActivity.finish();
		}
			
		switch (v.getId()) {
		case R.id.tv_offline_delete:
			// 批量删除
			AttThridDB database= new AttThridDB(baseActivity);
			// The callback clears the selection, reloads the list (which also resets colours) and
			// returns to normal mode.
			OfflineUtils.deleteOfflineFiles(database, selectedEntityList, userID+"", baseActivity, new OfflineUtils.IOfflineLongDelete() {
                
                @Override
                public void deleteCallback() {
                    selectedEntityList.clear();
                    getOfflineList();
                    back2ListView();
                }
            });
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each resume forces normal mode and rebuilds the bar, the adapter and the list, so files
	 * changed elsewhere show up here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isMulChoice=false;
		setActionBarState();
		bindListView();
		getOfflineList();
	}
	
	/**
	 * The same reset and reload as onResume also runs when the fragment pauses.
	 */
	@Override
	public void onPause() {
	    super.onPause();
	    isMulChoice=false;
        setActionBarState();
        bindListView();
        getOfflineList();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    isMulChoice=false;
	}
	
	/**
	 * 返回列表界面，刷新
	 * 
	 * **/
	private void back2ListView(){
		// Resets only checkbox visibility and checked flags, not background colours; callers
		// handle colours first or reload. It reads offlineList, so a load must already have
		// succeeded before this runs.
		isMulChoice=false;
		for (int i = 0; i < offlineList.size(); i++) {
        	visibleCheckMap.put(i, View.GONE);
            isCheckMap.put(i, false);
        }
        setActionBarState();
        deleteView.setVisibility(View.GONE);
        bindListView();
	}
	
}
