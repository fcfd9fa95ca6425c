/*
 * Shows the details of one calendar event. The event id comes from the hosting activity's intent,
 * and the detail request runs asynchronously. On success the listener either broadcasts a delete
 * alert and closes the activity, or passes the event to setSchduelContent and then fills the title
 * area in setContent. The view returned from onCreateView is the inherited field v, so the content
 * arrives only after the request completes.
 */
package com.rentedex.mobile.android.model.carlendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.carlendar.utils.RequestForCalendar;
import com.rentedex.mobile.android.model.common.content.ContentFragment;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

public class ShowCalendarContentFragment extends ContentFragment{

	/* (non-Javadoc)
	 * @see com.rentedex.mobile.android.model.common.content.ContentFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		// A missing "id" extra yields -1, and that value is still passed to the detail request.
		long id=getActivity().getIntent().getLongExtra("id", -1);
		//把工具条隐藏掉
		setContentNavigationVisiable(View.GONE);
		
		initContent(id);
		
		return v;
	}

	private void initContent(long id)
	{
		RequestForCalendar.getCalEventDetailInfo(getActivity(), id, new BizExecuteListener<MCalEvent>(getActivity()){

			@Override
			public void sucess(MCalEvent result)
			{
				// A non-null delete alert message wins: it is broadcast through the host activity,
				// which is then finished, and no content is filled. The cast requires the host to
				// be an ActionBarBaseActivity.
				if(result.getHasDeleteAlertMsg() != null){
                    ((ActionBarBaseActivity)getActivity()).sendNotifacationBroad(result.getHasDeleteAlertMsg());
					getActivity().finish();
				}else{
					
					setSchduelContent(result);
					setContent(result);
				}
			}

		});
	}

	private void setContent(MCalEvent result)
	{
		View vTitle=setContentTitleLayout(R.layout.view_common_title);
		TextView tvName=(TextView) vTitle.findViewById(R.id.tv_flowlist_name);
		TextView tvCrteatTime=(TextView) vTitle.findViewById(R.id.tv_flowlist_time);
		tvCrteatTime.setVisibility(View.GONE);
		TextView tvTitle=(TextView) vTitle.findViewById(R.id.tv_flowList_title);
		ImageView ivHasAtt=(ImageView) vTitle.findViewById(R.id.iv_flowlist_att);
		ImageView ivLev=(ImageView)vTitle.findViewById(R.id.iv_flowlist_lev);
		AsyncImageView view=(AsyncImageView)vTitle.findViewById(R.id.iv_flowlist_hander);
		
		tvName.setText(result.getCalEventCreateUser().getMemberName());
		tvCrteatTime.setText(TransitionDate.DateToStr(result.getBeginDate(),"yyyy-MM-dd HH:mm"));
		tvTitle.setText(result.getSubject());
		if(result.isHasAttachments())
			ivHasAtt.setVisibility(View.VISIBLE);
		else
			ivHasAtt.setVisibility(View.GONE);
		
		// Signify types 0 and 2 show the list_imp icon, while 1 and 3 hide it; any other value
		// leaves the icon as the layout defines it.
		switch (result.getSignifyType())
		{
		case 1:
			ivLev.setVisibility(View.GONE);
			break;
		case 3:
			ivLev.setVisibility(View.GONE);

			break;
		case 0:
			ivLev.setVisibility(View.VISIBLE);
			ivLev.setImageResource(
					R.drawable.list_imp);
			break;
		case 2:
			ivLev.setVisibility(View.VISIBLE);
			ivLev.setImageResource(
					R.drawable.list_imp);
			break;
		}
	}
	
}
