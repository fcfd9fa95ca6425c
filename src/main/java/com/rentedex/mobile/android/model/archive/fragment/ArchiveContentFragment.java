/*
 * Shows the detail page of one archive entry, loaded in one of two ways chosen by the "from" extra
 * of the launching Intent. Coming from the archive list, the entry arrives as a JSON string and is
 * parsed into an MArchive on the spot. From any other source only a long id arrives, and the entry
 * is fetched asynchronously through ArchiveBiz "getArchiveByID". Both paths end in
 * handleArchiveContent, which either closes the activity with a broadcast tip or fills the
 * attachment area and a title bar showing title, size, relative creation time and creator. The
 * fields from and type are set before either path runs, so the later checks can read them.
 */
package com.rentedex.mobile.android.model.archive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.archive.ArchiveBiz;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.content.ContentFragment;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ArchiveContentFragment extends ContentFragment {
	//从哪个界面跳转过来
	public static final int C_iArchiveContentFrom_ArchiveList=1;				//	单纯从档案列表(一般跳转)中点击列表项跳转过来
	public static final int C_iArchiveContentFrom_NotifList=2;				//	从通知列表跳转过来
	//消息列表的待办事项:1.待借档案列表 2.推荐的档案列表
	public static final int C_iArchiveContentFrom_NotifList_Borrow=3;	//消息列表的待办事项-1.待借档案列表
	public static final int C_iArchiveContentFrom_NotifList_Recommand=4;//消息列表的待办事项-2.推荐档案列表
	
	//从哪个界面进入此Activity
	public static final String C_sArchiveFrom = "from";
	//档案类型
	public static final String C_sArchiveType = "type";
	//从档案列表进入的档案详情的json串
	public static final String C_sArchiveDetail_Json = "detailStr";
	
	//从通知列表进入的id
	public static final String C_sArchiveId="id";
	//档案的详情数据
	private MArchive archiveDetail;
	
	private int from = 0;		//判断文件来自那个界面
	private int type = 0;		//文件的类型
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		super.onCreateView(inflater, viewGroup, savedInstanceState);
		//1.设置不显示尾页和首页的按钮
		setContentNavigationVisiable(View.GONE);
		//2.初始化参数,判断是从哪里进入
		Intent intent = getActivity().getIntent();
		// A missing extra gives 0, which is not 1, so such an Intent takes the id-fetch branch
		// below.
		from = intent.getIntExtra(C_sArchiveFrom, 0);
		
		if (intent.hasExtra(C_sArchiveType)) {
			// Without this extra type stays 0, which matches no case in the switch of
			// handleArchiveContent, so no tip text is picked there.
			type = intent.getIntExtra(C_sArchiveType, 0);
		}
		if(from == C_iArchiveContentFrom_ArchiveList){
			//档案列表(浏览/查询)进入
			String detailStr = intent.getStringExtra(C_sArchiveDetail_Json);
			try {
				archiveDetail = JSONUtil.parseJSONString(detailStr, MArchive.class);
			} catch (M1Exception e) {
				// A parse failure leaves archiveDetail null, and handleArchiveContent then does
				// nothing, leaving the page unfilled.
				archiveDetail = null;
			}
			handleArchiveContent(archiveDetail);
		}else{
			//通知列表进入
			long id = intent.getLongExtra(C_sArchiveId,0);
			// A missing id extra gives 0, which is still sent to the server.
			initData(id);
		}
		return v;
	}

	//加载数据并处理界面
	private void initData(long id) {
		final ActionBarBaseActivity baseActivity = (ActionBarBaseActivity)getActivity();
		// The argument array must follow the order this business method expects: the id first,
		// then the activity.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class, "getArchiveByID", null);
		Object pa_Objects[] = new Object[2];
		pa_Objects[0] = id;
		pa_Objects[1] = baseActivity;
		// The result comes back through sucess; failures are left to the default handling of
		// BizExecuteListener.
		baseActivity.execute_asy(methodInfo, pa_Objects, new BizExecuteListener<MArchive>(baseActivity) {
			@Override
			public void sucess(MArchive data) {
				handleArchiveContent(data);
			}
		});
	}
	
	/**
	 * 获得内容后的操作
	 * @param data 档案内容详情
	 */
	private void handleArchiveContent(MArchive data) {
		if(data != null){
			int permission = data.getPermission(); 
			// The permission rule applies only to the notification source (2); the type and
			// overdue checks below apply to every source.
			if(from == C_iArchiveContentFrom_NotifList && permission == 1){
				//从通知列表进来
				String tips = "";
				// type picks the tip, e.g. 3 gives the overdue-or-no-permission text and 4 gives
				// the text about logging in on a PC to request a borrow.
				switch (type) {
				case C_iArchiveContentFrom_NotifList_Borrow:
					tips = getString(R.string.archvie_doc_overdue_or_NoPermissions);
					break;
				case C_iArchiveContentFrom_NotifList_Recommand:
					tips = getString(R.string.archvie_noPermissionsRead_loginOnPC_createBorrow);
					break;
				default:
					break;
				}
				// Each rejection broadcasts its tip, finishes the activity and returns, so no
				// content or title is ever set for a rejected entry.
				sendNotifacationBroad(tips);
				getActivity().finish();
				return;
			}
			
			//查看源文档状态  若为0.源文档 不存在 则退出当前界面 并提示
			if(data.getType() == 0){
				sendNotifacationBroad(getString(R.string.archvie_sorry_sourceDoc_isNotExist));
				getActivity().finish();
				return;
			}
			
			//判断  文件是否过期
			if (data.isBorrowOverdue()) {
				sendNotifacationBroad(getString(R.string.archvie_doc_overdue_or_NoPermissions));
				getActivity().finish();
				return;
			}
			//设置附件内容
			setArchiveContent(data);
			
			//设置文件名、大小、时间、作者
			setContentTitle(data);
		}
	}

	//设置文件名、大小、时间、作者
	private void setContentTitle(MArchive tData) {
		//设置标题档案信息
		View titleLayout = setContentTitleLayout(R.layout.view_archive_title);
		TextView tvArchiveTitle = (TextView) titleLayout.findViewById(R.id.tv_archive_title);
		tvArchiveTitle.setText(tData.getTitle());	//设置 档案标题名（称）
		TextView tv_size = (TextView) titleLayout.findViewById(R.id.tv_archive_size);
		TextView tv_time = (TextView) titleLayout.findViewById(R.id.tv_archive_time);
		TextView tv_author = (TextView) titleLayout.findViewById(R.id.tv_archive_author);
		
		// The size is formatted by ArchiveUtils.handleSize and turned into a string by
		// concatenation.
		tv_size.setText(""+ArchiveUtils.handleSize(tData.getSize()));		//设置 文件大小
		tv_time.setText(convertDate(tData.getCreateTime(),getActivity()));	//设置创建时间
		tv_author.setText(tData.getCreatorName());	//设置 创建人
	}
	//将时间字符串转换为距今的时间描述
	private String convertDate(String strDate,Context context){
		// The creation time string must match this pattern of date plus hours and minutes; if
		// parsing fails the stack trace is printed and a null date is passed on to TransitionDate.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date cal = null;
		try {
			cal = f.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return TransitionDate.getDaysBeforeNow(cal, context);
	}
	
	/**
	 * Formats a Date with the same pattern as convertDate parses, and gives an empty string for
	 * null.
	 */
	private String date2Str(Date date) //	date类型转换为String类型  
    {  
        if (null == date)
		{
			return "";
		}
        
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
}
