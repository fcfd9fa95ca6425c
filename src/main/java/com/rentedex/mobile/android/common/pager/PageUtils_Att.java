/*
 * Drives a page-turn bar in the activity's layout: a tv_pageturn label showing "current/total",
 * ll_pageup and ll_pagedown buttons, and a single-choice dialog for jumping straight to a page.
 * setPageAttribute_List or setPageAttribute_Content sets the page count and IOpenPage callback and
 * wires all three controls. Every move, whether from a button, the dialog, nextPage, upPage or
 * setPageIndex, changes pageIndex and startIndex, reports them through doOpenPage, and then
 * refreshes the label through setPageNumber. whichButtonID holds the dialog's preselected row and
 * is reset to pageIndex - 1 on each refresh.
 */
package com.rentedex.mobile.android.common.pager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;

/**
 * @功能:    数据分页, 有两种1.按每次查询的条数进行分页（offsetstart offset数据表示）2.按页码进行分页（offsetstart 表示页码）
 */

public class PageUtils_Att {

	private int startIndex; // 分页查询开始下标
	private int pageNum; 		// 总共页数
	private int pageSize;		// 每一页显示的条数
	private int pageIndex = 1;	// 当前是第几页，默认是第1页，（每次点击后自动加1,相当于点击page）
	private IOpenPage openPageObj; // 调用打开页面的接口（根据需求自行实现）
	private boolean isListType = false;// 数据是否为列表，默认为False，也就是内容类型
	/**
	 * Zero-based row of the current page in the jump dialog, e.g. 2 while on page 3.
	 */
	private int whichButtonID = 0;    // 可以选择的分页的index 默认是从第1页开始的
	private Activity activity;
	
	
	public PageUtils_Att(Activity tmpActivity) {
		activity = tmpActivity;
	}
	
	/**
	 * 列表类型的分页
	 * @param totalNum 总共条数
	 * @param pageCount 每一页的条数
	 * @param tmpPageObj 需要进行分页的接口
	 * @return int 总页数
	 */
	public int setPageAttribute_List(int totalNum, final int pageCount, IOpenPage tmpPageObj)
	{
		isListType = true;
		this.pageSize = pageCount;
		this.openPageObj = tmpPageObj;
		// Rounds up with a minimum of 1: 5 items at 10 per page gives 0 here and becomes 1, while
		// 25 items gives 2 and becomes 3. A pageCount of 0 throws ArithmeticException here.
		this.pageNum = totalNum/ pageCount;
		//余出不能被除尽的页数
		if(pageNum == 0)
		{
			this.pageNum += 1; 
		}
		else if((totalNum)%pageCount > 0)
		{
			this.pageNum = pageNum + 1; 
		}
		((TextView)activity.findViewById(R.id.tv_pageturn)).setText(pageIndex+"/"+pageNum+activity.getString(R.string.page_page));
		((TextView)activity.findViewById(R.id.tv_pageturn)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reads the field at click time, so the dialog lists as many pages as the latest
				// setup gave.
				setSigleDiaolg(PageUtils_Att.this.pageNum,pageCount);
			}} );
		// ll_pageup moves forward and ll_pagedown moves back, as handled in doOnClick.
		setOnClickListener(R.id.ll_pageup,R.id.ll_pagedown);
		judgeEnable();
		return pageNum;
	}
	
	private void judgeEnable()
	{
	}

	/**
	 * 弹出选择页码的单选对话框
	 * @param pageNum 页数 
	 * @param pageCount 每一页的条数
	 */
	private void setSigleDiaolg(int pageNum,final int pageCount) 
	{		
		String[] items = getArryItems(pageNum);
		creatSingleDloig(getStringFromResources(R.string.page_select), items, getStringFromResources(R.string.common_cancel), whichButtonID,pageCount);
	}
	
	
	/**
	 * 生成单选对话框 
	 * @param title 		标题
	 * @param arryItems 	积列表, null不产生项目
	 * @param btnS 			按钮名称
	 * @param choiceItem 	单选框列表项之一被初始检查 
	 * @return Dialog 		单选对话框
	 */
	private Dialog creatSingleDloig(String title, String[] arryItems,String btnS, int choiceItem,final int pageCount) 
	{		
		// Choosing a row jumps right away and closes the dialog; the negative button closes it
		// with no change.
		AlertDialog.Builder paramBuilder = new AlertDialog.Builder(activity).setTitle(title)
				.setSingleChoiceItems(arryItems, choiceItem, new DialogInterface.OnClickListener() 
				{							
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{	
						whichButtonID = whichButton;
						// Rows are zero-based and pages start at 1, so row 2 opens page 3.
						doDialogPage(whichButton+1,pageCount); // 页面做跳转
						dialog.cancel();
					}
				})
				.setNegativeButton(btnS, new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton) 
					{	
						dialog.dismiss();
					}
				});
		Dialog d=paramBuilder.create();
		d.show();
		return d;
	}

	/**
	 * 生成页码选项数组
	 * @param pageNum 页数 
	 * @return String 数组 
	 */
	private String[] getArryItems(int pageNum) 
	{
		// One label per page, built as prefix + number + suffix from string resources; pageNum is
		// at least 1 once either setup method has run.
		String[] items  = new String[pageNum];
		int i = 0;
		for(i=0;i<pageNum;i++)
		{
			items[i] = getStringFromResources(R.string.page_order) + (i+1) + getStringFromResources(R.string.page_page);
		}
		return items;
	}



	private void setEditPage(Dialog dialog,int pageCount){
	}
	
	public static boolean isInteger(String value) {
		try {
			Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	private void doDialogPage(int pageNum, int pageCount) 
	{
		
		this.pageIndex = pageNum;
		// Recomputes the offset from the chosen page: page 3 at 10 per page gives startIndex 20.
		startIndex = (pageNum - 1) * pageCount;

		doOpenPage();
		setPageNumber();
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
		if(pageNum == 0)
		{
			pageNum = 1;
		}
		((TextView)activity.findViewById(R.id.tv_pageturn)).setText(pageIndex+"/"+pageNum+activity.getString(R.string.page_page));
		((TextView)activity.findViewById(R.id.tv_pageturn)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Passes a page size of 1 here; in content mode doOpenPage ignores startIndex
				// anyway.
				setSigleDiaolg(PageUtils_Att.this.pageNum,1);
			}} );
		setOnClickListener(R.id.ll_pageup,R.id.ll_pagedown);
		judgeEnable();
		return pageNum;
	}
	
	/**
	 * 下一页
	 */
	public void nextPage()
	{
		if(pageIndex < pageNum)
		{
			pageIndex++;
			startIndex += pageSize;
			doOpenPage();
			setPageNumber();
		}
		else if(pageIndex == pageNum && pageNum != 1)
		{
			Toast.makeText(activity.getApplicationContext(), R.string.page_tolast, Toast.LENGTH_SHORT).show();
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
			startIndex -= pageSize;
			doOpenPage();
			setPageNumber(); 
		}
		else if(pageIndex == 1 && pageNum != 1)
		{
			Toast.makeText(activity.getApplicationContext(), R.string.page_tofirst, Toast.LENGTH_SHORT).show();
		}
	
	}
	/**
	 * 根据父Activity对startIndex和pageIndex进行赋值
	 * @param tmpPageIndex
	 * @param tmpStartIndex
	 */
	public void setPageIndex(int tmpPageIndex,int tmpStartIndex)
	{
		this.pageIndex 	= tmpPageIndex;
		this.startIndex = tmpStartIndex;
		// Unlike the list-view pagers, this also refreshes the label at once.
		setPageNumber();
	}
	
	//给上一页下一页 点击响应事件
	private void setOnClickListener(int... id)
	{
		for(int i=0;i<id.length;i++)
		{
			((LinearLayout)this.activity.findViewById(id[i])).setOnClickListener(getOnClickListener());
		}
	}
	 
	private View.OnClickListener getOnClickListener()
	{
		View.OnClickListener clickListenerObj = new View.OnClickListener()
		{ 
			@Override
			public void onClick(View v) 
			{
				// Routes by view id, so one listener instance can serve both buttons.
				doOnClick(v.getId()); // 直接传递ID到具体的方法去执行
			} 
		}; 
		return clickListenerObj;
	}
	
	/**
	 * 辅助方法，上下页点击的处理逻辑
	 * @param vId
	 */
	private void doOnClick(int vId)
	{
		switch(vId)
		{
			//点击后退一页
			case R.id.ll_pagedown:
				if(pageIndex > 1)
				{
					pageIndex--;
					whichButtonID--;// 保持和pageIndex同步
					startIndex -= pageSize;
					doOpenPage();
					// Breaking here skips the first-page toast below after a successful move.
					break;
				}
				else if(pageIndex == 1 && pageNum != 1)
				{
					Toast.makeText(activity.getApplicationContext(), R.string.page_tofirst,Toast.LENGTH_SHORT).show();
				}
				break;
			//点击前进一页
			case R.id.ll_pageup:
				if(pageIndex < pageNum)
				{
					pageIndex++;
					whichButtonID ++;
					startIndex += pageSize;
					doOpenPage();
					break;
				}
				else if(pageIndex == pageNum && pageNum != 1)
				{
					Toast.makeText(activity.getApplicationContext(), R.string.page_tolast,Toast.LENGTH_SHORT).show();
				}
				break;
		}
		// Runs after every click, including at a boundary, so the label and whichButtonID stay in
		// step with pageIndex.
		setPageNumber();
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
				openPageObj.openPage(pageIndex, pageIndex);
			}
			
		}
	}
	
	/**
	 * 辅助方法，用来在点击上一页和下一页时候，进行页码的更新
	 */
	private void setPageNumber()
	{
		judgeEnable();
		// Keeps the dialog's preselected row matching the page that is shown.
		whichButtonID = pageIndex - 1;
		((TextView)activity.findViewById(R.id.tv_pageturn)).setText(pageIndex+"/"+pageNum+activity.getString(R.string.page_page));
	}
	
	private String getStringFromResources(int id)
	{
		String resourcesStr = activity.getResources().getString(id);
		if(resourcesStr == null)
		{
			// Falls back to an empty string so that built labels never contain "null".
			resourcesStr = "";
		}
		return resourcesStr;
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
