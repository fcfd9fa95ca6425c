/*
 * Drives a tap-to-load-more footer on a ListView, counting pages from 1. setPageAttribute_List
 * works out the page count, attaches the footer only when there is more than one page, and wires a
 * footer tap to nextPage; setPageAttribute_Content only records a page count. nextPage advances
 * pageIndex and startIndex, reports them through doOpenPage to the IOpenPage callback, shows the
 * footer's progress state, and removes the footer once the last page is open.
 */
package com.rentedex.mobile.android.common.pager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.rentedex.mobile.android.R;

/**
 * @功能:    数据分页, 有两种1.按每次查询的条数进行分页（offsetstart offset数据表示）2.按页码进行分页（offsetstart 表示页码）
 */

public class Page {

	private int startIndex = 0; // 分页查询开始下标
	private int pageNum; 		// 总共页数
	private int pageSize;		// 每一页显示的条数
	private int pageIndex = 1;	// 当前是第几页，默认是第1页，（每次点击后自动加1,相当于点击page）
	private IOpenPage openPageObj; // 调用打开页面的接口（根据需求自行实现）
	private boolean isListType = false;// 数据是否为列表，默认为False，也就是内容类型
	private View v=null;
	private ListView lv=null;
	private int viewID;
	private Activity activity;
	
	/**
	 * 对单个的分页控件进行初始化
	 * @param content
	 * @param id
	 */
	public Page(Activity content,int id) {
		viewID=id;
		activity=content;
		v=((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmore, null);
		// Found in the activity's current content view, so the ListView must already be laid out
		// there.
		lv=(ListView)activity.findViewById(viewID);
	}
	
	
	/**
	 * 列表类型的分页
	 * @param totalNum 总共条数
	 * @param pageCount 每一页的条数
	 * @param tmpPageObj 需要进行分页的接口
	 * @return int 总页数
	 */
	public int setPageAttribute_List(int totalNum, int pageCount, IOpenPage tmpPageObj)
	{
		Log.v("vvvvvv", "setPage");
		isListType = true;
		this.pageSize = pageCount;
		this.openPageObj = tmpPageObj;
		// Rounds up and never goes below 1: 25 items at 10 per page gives 3, 20 gives 2, and 0
		// items gives 1. A pageCount of 0 throws ArithmeticException here.
		this.pageNum = totalNum/ pageCount;
		this.startIndex = 0;
		this.pageIndex	= 1;
		//余出不能被除尽的页数
		if((totalNum % pageCount) > 0)
		{
			this.pageNum = pageNum + 1; 
		}else if(pageNum==0){
			pageNum=pageNum+1;
		}
		Log.v("tag", pageNum +"   "+ totalNum+"    " + pageCount);
		// One page needs no footer, so the else branch removes any footer left from an earlier
		// call.
		if(pageNum > 1)
		{
			if(lv != null && v != null)
			{
				// Checked so that repeat calls do not add the footer and its listener twice.
				if(lv.getFooterViewsCount()<1){
					lv.addFooterView(v);
		            v.setClickable(true);
	    			v.setOnClickListener(new View.OnClickListener() {
	        			public void onClick(View v) {
							nextPage();
	        			}
	        		});
				}
				
				// Clears any progress state left from the last tap, so the footer is clickable
				// again.
				closeWaitPress();
				Log.v("tag", "page  init...");
			}
		}
		else{
			if(v != null && lv.getFooterViewsCount()>0)
			{
				lv.removeFooterView(this.v);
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
	public int setPageAttribute_Content(int totalPage, IOpenPage tmpPageObj)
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
		if(pageIndex < pageNum)
		{
			Log.v("tag", "this is naxtPage");
			// Trace with 3 pages of 10: the first tap gives openPage(10, 2), and the second gives
			// openPage(20, 3) and then removes the footer.
			pageIndex++;
			startIndex += pageSize;
			Log.v("vvvvvv", "startIndex"+startIndex);

			doOpenPage();
			showWaitPress();
		}
		// Also true whenever the total is 2 pages; the first tap has then already reached page 2.
		if(pageIndex == pageNum ||  pageNum == 2)
		{
			// 到尾页时，移除加载更多视图
			if(this.v != null)
			{
				lv.removeFooterView(this.v);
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
	
	public void  closeWaitPress()
	{
		if(v != null){
			v.setEnabled(true);
			v.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
			v.findViewById(R.id.pb_more_wait).setVisibility(View.GONE);
		}
	}
	public void closeFootView(){
		if(v != null){
			lv.removeFooterView(this.v);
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
			// Steps back one page, stopping at page 1, without showing the progress state.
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
				// In content mode the page number fills both parameters and startIndex is not
				// used.
				openPageObj.openPage(pageIndex, pageIndex);
			}
			
		}
	}

	
	/**
	 * @功能: 需要进行分页的Activity，需要实现该接口，才能自动完成分页，实现方法为openPage：打开的页面的方法名
	 */
	public interface IOpenPage
	{
		// 开启页面的接口：
		public void openPage(int startIndex, int pageIndex); 
	}
	
}
