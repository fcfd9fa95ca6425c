/*
 * Turns a list of RentedexNotification items into list rows. getView inflates the row layout only
 * when no row is recycled, and caches its four TextViews in a ViewNameHolder stored as the view's
 * tag. It then shades rows alternately and hands the context, item, holder and position to the
 * callback set through setDrawViewEx, which fills in the text.
 */
package com.rentedex.mobile.android.notification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.oainterface.mobile.notification.entity.RentedexNotification;

public class NotificationListAdapter extends ArrayListAdapter<RentedexNotification>
{
	/**
	 * Callback through which the caller writes an item's data into the holder's TextViews; the
	 * adapter itself never sets any text.
	 */
	public interface IOnDrawViewEx_Notification
	{
		public void OnDrawViewEx(Context context, RentedexNotification folderObj, ViewNameHolder viewNameHolder, int position);
	}
	
	public static class ViewNameHolder
	{
		public TextView tv_id;			//消息id
		public TextView tv_content;		//消息内容		
		public TextView tv_from;		//来自
		public TextView tv_createTime;	//获知时间
	}
	
	
	/**
	 * Stays null until setDrawViewEx is called; while null, rows show only the layout's default
	 * text.
	 */
	private IOnDrawViewEx_Notification drawViewEx;
	
	public void setDrawViewEx(IOnDrawViewEx_Notification drawView)
	{
		this.drawViewEx = drawView;
	}

	public NotificationListAdapter(Context context) 
	{
		super(context);
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewNameHolder viewNameHolder = null;
		View view = convertView;
        // A recycled row reuses the holder kept in its tag, so findViewById runs once per inflated
        // row.
        if (view == null) 
		{
            view = mInflater.inflate(R.layout.notification_list_item, parent, false);
            
            viewNameHolder = new ViewNameHolder();
            viewNameHolder.tv_content = (TextView) view.findViewById(R.id.tv_notification_content);
            viewNameHolder.tv_createTime = (TextView) view.findViewById(R.id.tv_notification_createTime);
            viewNameHolder.tv_from = (TextView) view.findViewById(R.id.tv_notification_from);
            viewNameHolder.tv_id = (TextView) view.findViewById(R.id.tv_notification_id);
           
            //调用TAG
            view.setTag(viewNameHolder);
        }
        else
        {
        	viewNameHolder = (ViewNameHolder) view.getTag();
        }
       
        //奇偶行交替背景
        if(position%2==0)
        {
        	view.setBackgroundResource(R.drawable.list_bluecolor_selector);
        }
        else
        {
        	view.setBackgroundResource(R.drawable.list_whitecolor_select);
        }
		// Sets the alpha to 70 out of 255 each time a row is bound.
		view.getBackground().setAlpha(70);
		
        if (drawViewEx != null)
        {
        	drawViewEx.OnDrawViewEx(getContext(), getItem(position), viewNameHolder, position);
        }
        
        return view;
	}
}
