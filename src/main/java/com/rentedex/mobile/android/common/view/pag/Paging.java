/*
 * Tracks two record windows for one ListView: one loaded backwards through a header view and one
 * loaded forwards through a footer view. After setView supplies the list and a PageInterface, a
 * click on either view asks that interface for a start and a count. Reporting a direction's total
 * through setUpAllpage or setDownAllpage moves that window and adds or removes the header and
 * footer. A total of -1 means not yet known.
 */
package com.rentedex.mobile.android.common.view.pag;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

public class Paging {
	private ListView liv;
	/**
	 * 每页记录数20
	 */
	private int span = 20;
	/**
	 * 总记录数
	 */
	private int Allpage = 0;
	/**在开始点个数上翻的新的记录数**/
	private int upAllpage = -1;
	/**在结束点个数下翻的新的记录**/
	private int downAllpage = -1;
	/**开始上翻的开始点个数**/
	private int upStart = 0;
	/**开始上翻的结束点个数**/
	private int upEnd = upStart+span;
	/**开始下翻的开始点个数**/
	private int downStart = 0;
	/**开始下翻的结束点个数**/
	private int downEnd = downStart+span;
	/**总共向上翻了几页**/
	private int uppage = 0;
	/**总共向下翻了几页**/
	private int downpage = 0;
	/**每向上翻一页的记录数范围**/
	private int up_page = 0;
	/**每页向下翻一页的记录数范围**/
	private int down_page = 0;
	/**翻页接口**/
	private PageInterface page_interface;
	
	/**
	 * The first call clears the up total and asks for a full span at upStart. Later calls advance
	 * upStart by down_page and ask only for what lies below upAllpage: upStart 40, span 20 and
	 * upAllpage 50 give upEnd 60 and a count of 20-(60-50)=10. When upStart is not below the
	 * total, nothing is requested, though uppage still grows.
	 */
	public void upLoad(){
		if(uppage==0){
			upAllpage = -1;
			uppage = uppage + 1;
			page_interface.UpdentUpPage(this, upStart, span);
		}else {
			uppage = uppage+1;
			upStart = upStart + down_page;
			upEnd = upStart + span;
			if (upStart<upAllpage&&upEnd<upAllpage) {
				page_interface.UpdentUpPage(this, upStart, span);
			}else if (upStart<upAllpage&&upEnd>=upAllpage) {
				page_interface.UpdentUpPage(this, upStart, span-(upEnd-upAllpage));
			}
		}
	}
	
	/**
	 * Same steps as upLoad for the forward window, through downpage, downStart, downAllpage and
	 * UpdentDownPage.
	 */
	public void downLoad(){
		if(downpage==0){
			downAllpage = -1;
			downpage = downpage + 1;
			page_interface.UpdentDownPage(this, downStart, span);
		}else {
			downpage = downpage+1;
			downStart = downStart + down_page;
			downEnd = downStart + span;
			if (downStart<downAllpage&&downEnd<downAllpage) {
				page_interface.UpdentDownPage(this, downStart, span);
			}else if (downStart<downAllpage&&downEnd>=downAllpage) {
				page_interface.UpdentDownPage(this, downStart, span-(downEnd-downAllpage));
			}
		}
	}
	
	/**
	 * 
	 * @param act
	 */
	public void setView(Activity act,ListView liv,PageInterface p_interface){
		// Must run before any load, since both loaders call page_interface; it inflates separate
		// header and footer views from one layout but attaches neither, which the show methods do
		// later.
		page_interface = p_interface;
		this.liv = liv;
		LayoutInflater down_inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);  
		down_view = down_inflater.inflate(R.layout.loadmore, null);
		down_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request goes out first; only then is downStart advanced again by down_page,
				// with downEnd set one down_page, not one span, past it.
				downLoad();
				downStart = downStart + down_page;
				downEnd = downStart + down_page;
			}
		});
		LayoutInflater up_inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);  
		up_view  = up_inflater.inflate(R.layout.loadmore, null);
		((TextView) up_view.findViewById(R.id.tv_more)).setText("点击加载以前的日程");
		up_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upLoad();
				upStart = upStart + down_page;
				upEnd = upStart + down_page;
				
			}
		});
	}
	
	public int getAllpage() {
		return Allpage;
	}
	
	public void setAllpage(int allpage) {
		Allpage = allpage;
	}
	
	public int getSpan() {
		return span;
	}
	
	public int getUpStart() {
		return upStart;
	}
	
	public void setUpStart(int upStart) {
		this.upStart = upStart;
	}
	
	public int getUpEnd() {
		return upEnd;
	}
	
	public void setUpEnd(int upEnd) {
		this.upEnd = upEnd;
	}
	
	public int getDownStart() {
		return downStart;
	}
	
	public void setDownStart(int downStart) {
		this.downStart = downStart;
	}
	
	public int getDownEnd() {
		return downEnd;
	}
	
	public void setDownEnd(int downEnd) {
		this.downEnd = downEnd;
	}
	
	/**
	 * Only later loads see the new span; upEnd and downEnd keep values built from the old one
	 * until a load recomputes them.
	 */
	public void setSpan(int span) {
		this.span = span;
	}
	
	public int getUpAllpage() {
		return upAllpage;
	}
	
	/**
	 * The up_page argument, not the field, moves the window: upStart 0 with (50, 20) gives upStart
	 * 20 and upEnd 40, and then the header and footer are re-evaluated.
	 */
	public void setUpAllpage(int upAllpage,int up_page) {
		this.upAllpage = upAllpage;
		this.upStart = this.upStart+up_page;
		this.upEnd = this.upStart+up_page;
		showUppage();
	}
	
	public int getDownAllpage() {
		return downAllpage;
	}
	
	public void setDownAllpage(int downAllpage,int down_page) {
		this.downAllpage = downAllpage;
		this.downStart = this.downStart + down_page;
		this.downEnd = this.downStart + down_page;
		showDownpage();
	}
	
	/**
	 * 是否显示上页
	 */
	private void showUppage(){
		if (up_view!=null&&liv!=null) {
			// A -1 total leaves the header alone; otherwise it goes once upStart reaches the total
			// and comes back while upStart is below it.
			if (upAllpage!=-1&&upStart>=upAllpage&&liv.getHeaderViewsCount()>0) {
				liv.removeHeaderView(up_view);
			}else if (upAllpage!=-1&&upStart<upAllpage&&liv.getHeaderViewsCount()==0) {
				liv.addHeaderView(up_view);
			}
		}
		if (down_view!=null&&liv!=null) {
			// An unknown forward total is derived from the overall one: Allpage 80 and upAllpage
			// 50 give downAllpage 30 and a footer. If Allpage is not larger, downAllpage becomes 0
			// and the footer is dropped, but only when a footer exists; otherwise it stays -1.
			if (downAllpage==-1&&Allpage>upAllpage&&liv.getFooterViewsCount()==0) {
				downAllpage= Allpage-upAllpage;
				liv.addFooterView(down_view);
			}else if (downAllpage==-1&&Allpage<=upAllpage&&liv.getFooterViewsCount()>0) {
				downAllpage=0;
				liv.removeFooterView(down_view);
			}else if (downAllpage!=-1&&downEnd>=downAllpage&&liv.getFooterViewsCount()>0) {
				liv.removeFooterView(down_view);
			}else if (downAllpage!=-1&&downEnd<downAllpage&&liv.getFooterViewsCount()==0) {
				liv.addFooterView(down_view);
			}
		}
	}
	
	/**
	 * 是否显示下页
	 */
	private void showDownpage(){
		if (down_view!=null&&liv!=null) {
			if (downAllpage!=-1&&downStart>=downAllpage&&liv.getFooterViewsCount()>0) {
				liv.removeFooterView(down_view);
			}else if (downAllpage!=-1&&downStart<downAllpage&&liv.getFooterViewsCount()==0) {
				liv.addFooterView(down_view);
			}
		}
		if (up_view!=null&&liv!=null) {
			// Mirror derivation: when still unknown, upAllpage becomes Allpage minus downAllpage.
			if (upAllpage==-1&&Allpage>downAllpage&&liv.getHeaderViewsCount()==0) {
				upAllpage= Allpage-downAllpage;
				liv.addHeaderView(up_view);
			}else if (upAllpage==-1&&Allpage<=downAllpage&&liv.getHeaderViewsCount()>0) {
				upAllpage=0;
				liv.removeHeaderView(up_view);
			}else if (upAllpage!=-1&&upEnd>=upAllpage&&liv.getHeaderViewsCount()>0) {
				liv.removeHeaderView(up_view);
			}else if (upAllpage!=-1&&upEnd<upAllpage&&liv.getHeaderViewsCount()==0) {
				liv.addHeaderView(up_view);
			}
		}
	}
	
	private View down_view;
	
	public View getDownView() {
		return down_view;
	}

	public void setDownView(View down_view) {
		this.down_view = down_view;
	}

	private View up_view;
	

	public View getUpView() {
		return up_view;
	}

	public void setUpView(View up_view) {
		this.up_view = up_view;
	}
	
}
