/*
 * Drives a tap-to-load-more header on a FastScrollListView. The constructor inflates the loadmore
 * layout and finds the list, and setPageAttribute_List or setPageAttribute_Content then sets the
 * page count and the IFOpenPage callback. Each tap on the header runs nextPage, which advances
 * pageIndex and startIndex, passes them to the callback through doOpenPage, and puts the header
 * into its progress state until closeWaitPress is called. When the last page is reached the header
 * is collapsed and hidden rather than removed.
 */
package com.rentedex.mobile.android.common.pager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.view.fastscroll.FastScrollListView;

/**
 * @功能:    数据分页, 有两种1.按每次查询的条数进行分页（offsetstart offset数据表示）2.按页码进行分页（offsetstart 表示页码）
 */

public class FastScrollPage {

	private int startIndex = 0; // 分页查询开始下标
	private int pageNum; 		// 总共页数
	private int pageSize;		// 每一页显示的条数
	private int pageIndex = 1;	// 当前是第几页，默认是第1页，（每次点击后自动加1,相当于点击page）
	private IFOpenPage openPageObj; // 调用打开页面的接口（根据需求自行实现）
	private boolean isListType = false;// 数据是否为列表，默认为False，也就是内容类型
	private View v=null;
	private FastScrollListView lv=null;
	private int viewID;
	private Activity activity;
	/**
	 * 对单个的分页控件进行初始化
	 * @param content
	 * @param id
	 */
	public FastScrollPage(Activity content,int id){
		viewID=id;
		activity=content;
		// Inflated with no parent, so it joins the list only when setPageAttribute_List adds it as
		// a header.
		v=((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmore, null);
		// Looked up in the activity's current content view, so the id must name a
		// FastScrollListView that is already there.
		lv=(FastScrollListView)activity.findViewById(viewID);
	}
	
	
	/**
	 * 列表类型的分页
	 * @param totalNum 总共条数
	 * @param pageCount 每一页的条数
	 * @param tmpPageObj 需要进行分页的接口
	 * @return int 总页数
	 */
	public int setPageAttribute_List(int totalNum, int pageCount, IFOpenPage tmpPageObj)
	{
		Log.v("vvvvvv", "setPage");
		isListType = true;
		this.pageSize = pageCount;
		this.openPageObj = tmpPageObj;
		// Rounds the page count up: 25 items at 10 per page gives 2 here, and the remainder check
		// below makes it 3. A pageCount of 0 throws ArithmeticException here.
		this.pageNum = totalNum/ pageCount;
		this.startIndex = 0;
		// Starts at 0 in this mode, so the first tap moves to pageIndex 1 with startIndex already
		// at pageCount; with 10 per page that is openPage(10, 1).
		this.pageIndex	= 0;
		//余出不能被除尽的页数
		if((totalNum % pageCount) > 0)
		{
			this.pageNum = pageNum + 1; 
		}
        // The header-count check stops repeated calls from adding the header and its click
        // listener a second time.
        if (lv.getHeaderViewsCount() < 1) {
    		((LinearLayout)v).setLayoutParams(new AbsListView.LayoutParams(
    				AbsListView.LayoutParams.FILL_PARENT,
    				activity.getResources().getDimensionPixelSize(R.dimen.fastpage_height)));
        	lv.addHeaderView(v);
            v.setClickable(true);
            v.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				nextPage();
    			}
    		});
        }
        Log.v("tag", pageNum +"   "+ totalNum+"    " + pageCount);
		if(pageNum > 0)
		{
			if(lv != null && v != null)
			{
				((TextView) v.findViewById(R.id.tv_more)).setText("点击加载以前的会议");
				((LinearLayout)v).setLayoutParams(new AbsListView.LayoutParams(
	    				AbsListView.LayoutParams.FILL_PARENT,
	    				activity.getResources().getDimensionPixelSize(R.dimen.fastpage_height)));
	
    			v.setVisibility(View.VISIBLE);
				closeWaitPress();
				Log.v("tag", "page  init...");
			}
		}else{
			// With no pages the header stays attached but is shrunk to 1 pixel high and full width
			// (-1), then set GONE.
			if(v != null && lv.getHeaderViewsCount()>0)
			{
    			ViewGroup.LayoutParams l = v.getLayoutParams();
    			l.height = 1;
    			l.width = -1;
    			v.setLayoutParams(l);
				v.setVisibility(View.GONE);
			}
		}
		return pageNum;
	}
	
	/**
	 * 内容类型的分页
	 * @param totalPage  总共页数
	 * @param tmpPageObj 需要进行分页的接口
	 * @return int 总页数
	 */
	public int setPageAttribute_Content(int totalPage, IFOpenPage tmpPageObj)
	{
		isListType = false;
		this.openPageObj	= tmpPageObj;
		this.pageNum	= totalPage;
		this.startIndex = 0;
		this.pageIndex	= 1;
		if(pageNum == 0)
		{
			pageNum = 1;
		}
		return pageNum;
	}
	
	/**
	 * 下一页
	 */
	public void nextPage()
	{
		Log.v("tag", "this is naxtPage month");
		// Never moves pageIndex past pageNum. showWaitPress runs after the callback, so the header
		// stays disabled until closeWaitPress or the next setPageAttribute_List call.
		if(pageIndex < pageNum)
		{
			Log.v("tag", "this is naxtPage");
			pageIndex++;
			startIndex += pageSize;
			Log.v("vvvvvv", "startIndex"+startIndex);

			doOpenPage();
			showWaitPress();
		}
		// Hides the header when the page just opened is the last one, or when there are no pages
		// at all.
		if(pageIndex == pageNum ||  pageNum == 0)
		{
			// 到尾页时，隐藏加载更多视图
			if(this.v != null&& v!=null && lv.getHeaderViewsCount()>0)
			{
    			ViewGroup.LayoutParams l = this.v.getLayoutParams();
    			l.height = 1;
    			l.width = -1;
    			this.v.setLayoutParams(l);
				this.v.setVisibility(View.GONE);
			}
		}
	}
	
	private void showWaitPress()
	{
		if(v != null){
			v.findViewById(R.id.tv_more).setVisibility(View.GONE);
			v.findViewById(R.id.pb_more_wait).setVisibility(View.VISIBLE);
			v.setEnabled(false);
		}
	}
	
	public void closeWaitPress()
	{
		if(v != null){
			v.setEnabled(true);
			v.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
			v.findViewById(R.id.pb_more_wait).setVisibility(View.GONE);
		}
	}
	public void closeFootView(){
		if(v != null){
			// Detaches the header from the list, whereas reaching the last page only collapses it.
			lv.removeHeaderView(this.v);
		}
	}
	
	
	
	/**
	 * 向上的一页
	 */
	public void upPage()
	{
		if(pageIndex > 1)
		{
			pageIndex--;
			// Steps back one page and stops at page 1; no wait state is shown here.
			startIndex -= pageSize;

			
			doOpenPage();
		}
	}
	
	/**
	 * 根据父Activity对startIndex和pageIndex进行赋值
	 * @param tmpPageIndex
	 * @param tmpStartIndex
	 */
	public void setPageIndex(int tmpPageIndex,int tmpStartIndex)
	{
		// Stores both values as given, with no range check; later taps step on from them.
		this.pageIndex 	= tmpPageIndex;
		this.startIndex = tmpStartIndex;
	}
	
	/**
	 * 辅助方法，用来打开页面的方法，减少代码量
	 */
	private void doOpenPage()
	{
		if(openPageObj != null)
		{
			if(isListType)
			{
				openPageObj.openPage(startIndex, pageIndex);
			}
			else
			{
				// In content mode the page number is passed in both parameters and startIndex is
				// ignored.
				openPageObj.openPage(pageIndex, pageIndex);
			}
			
		}
	}
	
	/**
	 * @功能: 需要进行分页的Activity，需要实现该接口，才能自动完成分页，实现方法为openPage：打开的页面的方法名
	 */
	public interface IFOpenPage
	{
		// 开启页面的接口：
		public void openPage(int startIndex, int pageIndex); 
	}
	
}
