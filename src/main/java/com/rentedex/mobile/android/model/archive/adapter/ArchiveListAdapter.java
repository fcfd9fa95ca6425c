/*
 * Binds MArchiveListItem rows to an ArchiveListView. It styles folders (type 1) and archives
 * differently, and when "from" is 6 it lets archives be ticked for association. Tick state is kept
 * in three places that must agree: checkState per archive ID, checkMap holding the CheckBox last
 * bound for each ID, and assoResult from AssDocumentUtils, whose size the host shows. In that mode
 * a folder tap sends a Bundle through BaseNotifaMainActivityInterface so the host opens it, and an
 * archive tap toggles its tick and reports the new count as an Integer. The detail area loads an
 * archive asynchronously through ArchiveBiz and opens it with AttDocManager.
 */
package com.rentedex.mobile.android.model.archive.adapter;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.archive.ArchiveBiz;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.archive.view.ArchiveListView;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;

import java.util.HashMap;
import java.util.Map;

public class ArchiveListAdapter extends ArrayListAdapter<MArchiveListItem> {

	/**
	 * Filled from AssDocumentUtils.getArchiveMap. itemClick4Asso adds and removes entries here and
	 * reports its size to the host.
	 */
	private Map<Long,MArchiveListItem> assoResult;
	
	//标志是列表中的CheckBox的状态
	private Map<Long,Boolean> checkState;
	
	//列表必须把CheckBox保存下来，否则ListView滚动后，CheckBox状态会出现乱序问题
	private Map<Long, CheckBox> checkMap;
	
	/**
	 * The activity supplies display width, strings, notification broadcasts and execute_asy for
	 * loading archives.
	 */
	private ActionBarBaseActivity baseActivity;
	
	private BaseNotifaMainActivityInterface notifaInterface;
	
	/**
	 * 5 or 7 hides the check and detail areas, 6 shows them and enables selection, and any other
	 * value lets the save area store the file.
	 */
	private int from;
	
	/**
	 * Stored as the row's tag so a recycled row skips the findViewById calls. check is only filled
	 * in the from-6 branch.
	 */
	private class ViewNameHolder{
		public View view;
		public LinearLayout llLine1;
		public LinearLayout llFile;
		public ImageView icon;
		public TextView tvFileName;
		public TextView tvFileNo;
		public ImageView ivAtt;
		public TextView tvSize;
		public LinearLayout llCheck;
		public RelativeLayout rlDetail;
		public CheckBox check;
		public LinearLayout llSave;
	}
	

	public ArchiveListAdapter(ActionBarBaseActivity baseActivity,BaseNotifaMainActivityInterface notifaInterface,int intentFrom) {
		// The base adapter gets the application context, while the activity itself is kept for
		// window and async work.
		super(baseActivity.getApplicationContext());
		
		this.baseActivity = baseActivity;
		from = intentFrom;
		
		assoResult = AssDocumentUtils.getArchiveMap(baseActivity);

		this.notifaInterface = notifaInterface;
		
		checkState = new HashMap<Long, Boolean>();
		checkMap = new HashMap<Long, CheckBox>();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		ViewNameHolder holder;
		if(row == null){
			row = mInflater.inflate(R.layout.view_archive_listitem, parent, false);
			holder = new ViewNameHolder();
			holder.view = row;
			holder.llLine1 = (LinearLayout)row.findViewById(R.id.ll_archive_listitem_line1);
			holder.llFile = (LinearLayout)row.findViewById(R.id.ll_archive_listitem_file);
			holder.icon = (ImageView)row.findViewById(R.id.iv_archive_listitem_icon);
			holder.tvFileName = (TextView)row.findViewById(R.id.tv_archive_listitem_line1_title);
			holder.tvFileNo = (TextView)row.findViewById(R.id.tv_archive_listitem_line1_number);
			holder.ivAtt = (ImageView)row.findViewById(R.id.iv_archive_listitem_line1_att);
			
			holder.tvSize = (TextView)row.findViewById(R.id.tv_archive_listitem_size);
			holder.llCheck = (LinearLayout)row.findViewById(R.id.ll_archive_listitem_check);
			holder.llCheck.setVisibility(View.GONE);
			holder.rlDetail = (RelativeLayout)row.findViewById(R.id.rl_archive_listitem_detail);
			holder.rlDetail.setVisibility(View.GONE);
			holder.llSave = (LinearLayout)row.findViewById(R.id.ll_archive_listitem_back);
			
			row.setTag(holder);
		}else{
			holder = (ViewNameHolder)row.getTag();
			// A recycled view without a holder tag is returned unchanged and is not bound.
			if(holder == null){
				return row;
			}
		}
		
		((ArchiveListView)parent).recycle(row, position);
		
		// Each bind resets this ID's checkState to false. The from-6 branch then sets it true only
		// when assoResult holds the ID, so the tick follows assoResult rather than earlier state.
		final MArchiveListItem archiveListItem = getItem(position);
		
		//用于判定是否是被勾选状态，使保存条目处于未打开时，条目不再勾选
		checkState.put(archiveListItem.getArchiveID(), false);
		
		// Texts and visibilities are reset because a recycled row still shows the previous item's
		// state.
		holder.tvFileName.setText("");
		holder.tvSize.setText("");
		
		
		holder.llLine1.setVisibility(View.VISIBLE);
		holder.llFile.setVisibility(View.VISIBLE);
		
		holder.tvSize.setVisibility(View.VISIBLE);
		
		holder.ivAtt.setVisibility(View.GONE);
		holder.tvFileNo.setVisibility(View.GONE);
		
		int type = archiveListItem.getType();
		String archiveName = archiveListItem.getTitle();
		String creatorName = "";
		if(archiveListItem.getCreatorName() != null){
			creatorName = archiveListItem.getCreatorName();
		}
		

		if(type == 1){//是文件夹时的样式处理
			holder.icon.setImageResource(R.drawable.ic_forder_48);
			
			int allCount = archiveListItem.getChildrenFileNum();
			holder.tvFileName.setText(archiveName);
			holder.tvFileNo.setVisibility(View.VISIBLE);
			holder.tvFileNo.setText("("+allCount+")");
			int folderType = archiveListItem.getFolderType();
			// Folder types 1 and 2 hide the second line. Other folders show it only when a creator
			// name exists.
			if(folderType == 1 || folderType == 2){
				holder.llFile.setVisibility(View.GONE);
			}
			else{
				if(creatorName.equals("")){
					holder.llFile.setVisibility(View.GONE);
				}else{
					holder.tvSize.setText(creatorName);
				}
			}
			
			
			Display display = baseActivity.getWindowManager().getDefaultDisplay();
			int dis_width = display.getWidth();
			TextPaint tp = holder.tvFileName.getPaint();
			float name_width = tp.measureText(archiveName);
			// Example with a 1080 px display: the limit is 720, a 800 px name is clamped to 1080 -
			// 360 = 720, and a 500 px name gets width 500.
			if(name_width >= (dis_width*2/3)){
				holder.tvFileName.setWidth(dis_width-(int)Math.ceil(dis_width/3));
			}else{
				holder.tvFileName.setWidth((int)name_width);
			}
			holder.llCheck.setVisibility(View.GONE);
		}else{//是档案时的样式处理
			
			if(from == 5 ||from == 7){
				holder.llCheck.setVisibility(View.GONE);
				holder.rlDetail.setVisibility(View.GONE);
			}else if(from == 6){
				holder.llCheck.setVisibility(View.VISIBLE);
				holder.rlDetail.setVisibility(View.VISIBLE);
				
				// The map is fetched again if it was null, before membership is checked.
				if(assoResult == null){
					assoResult = AssDocumentUtils.getArchiveMap(baseActivity);
				}
				
				if(assoResult != null && assoResult.size()>0){
					if(assoResult.containsKey(archiveListItem.getArchiveID())){
						checkState.put(archiveListItem.getArchiveID(), true);
					}
				}
				
				holder.check = (CheckBox)row.findViewById(R.id.cb_archive_listitem_check);
				// Reads checkState without unboxing a null; a missing entry counts as unchecked.
				holder.check.setChecked(checkState.get(archiveListItem.getArchiveID()) == null?false:checkState.get(archiveListItem.getArchiveID()));
				// The CheckBox bound for this ID is kept so itemClick4Asso can change its tick
				// without rebinding the row.
				checkMap.put(archiveListItem.getArchiveID(), holder.check);
				
			}
			
			
			// nameFlag starts true and goes into setArchiveListIcon with the type and title. Its
			// value afterwards decides whether the size is shown.
			MBoolean nameFlag = new MBoolean();
			nameFlag.setValue(true);
			
			int iconID = ArchiveUtils.setArchiveListIcon(archiveListItem.getType(), nameFlag, archiveListItem.getTitle());
			boolean showName = nameFlag.isValue();
			
			
			holder.icon.setImageResource(iconID);
			
			Display display = baseActivity.getWindowManager().getDefaultDisplay();
			int dis_width = display.getWidth();
			holder.tvFileName.setWidth(dis_width);
			holder.tvFileName.setText(archiveName);
			
			if(archiveListItem.isHasAttachments()){
				holder.ivAtt.setVisibility(View.VISIBLE);
			}
			
			// A size of 0 with showName false gives only the date and creator. Otherwise size,
			// date and creator are shown, separated by three spaces.
			if(archiveListItem.getSize()==0 && !showName){
				holder.tvSize.setText(ArchiveUtils.convertDate(archiveListItem.getCreateTime(), baseActivity)+"   "+creatorName);
			}else{
				holder.tvSize.setText(ArchiveUtils.handleSize(archiveListItem.getSize())
						+"   "+ArchiveUtils.convertDate(archiveListItem.getCreateTime(), baseActivity)+"   "+creatorName);
				
			}
			
		}
		
		holder.rlDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				itemClickEvent(archiveListItem);
				
			}
		});
		
		// The front area acts only when from is 6: a folder is opened through the host, and an
		// archive is toggled.
		row.findViewById(R.id.ll_archive_listitem_front).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(from == 6){
					if(archiveListItem.getType() == 1){//目录
						if (notifaInterface != null) {
							Bundle bundle = new Bundle();
							bundle.putLong("id", archiveListItem.getArchiveID());
							bundle.putString("name", archiveListItem.getTitle());
							bundle.putString("projectTypeId", archiveListItem.getProjectTypeId());
							bundle.putInt("from", from);
							notifaInterface.notifaMainActivity(bundle);
						}
					}else{//档案
						itemClick4Asso(archiveListItem);
					}
				}
			}
		});
		
		holder.llSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Acts only when the list reports the row open at position+1. In mode 6 it behaves
				// like a front tap; otherwise it saves the archive file.
				if(((ArchiveListView)parent).isOpened(position+1)){
					if(from == 6){
						if(archiveListItem.getType() == 1){//目录
							if (notifaInterface != null) {
								Bundle bundle = new Bundle();
								bundle.putLong("id", archiveListItem.getArchiveID());
								bundle.putString("name", archiveListItem.getTitle());
								bundle.putString("projectTypeId", archiveListItem.getProjectTypeId());
								bundle.putInt("from", from);
								notifaInterface.notifaMainActivity(bundle);
							}
						}else{//档案
							itemClick4Asso(archiveListItem);
						}
					}else{
						ArchiveUtils.saveArchiveFile(archiveListItem,baseActivity);
					}
				}
				
			}
		});
		
		return row;
		
		
	}
	/** Toggles the selection of an archive for association and reports the selected count.
	 * @param archiveListItem
	 */
	protected void itemClick4Asso(MArchiveListItem archiveListItem) {

		// Permission 1 blocks the toggle and shows a no-permission notice instead.
		long id = archiveListItem.getArchiveID();
		CheckBox check = checkMap.get(id);
		if(archiveListItem.getPermission()!=1){
			// Example: an unticked ID is set true, ticked and added to assoResult, so a count of 2
			// becomes 3; ticking again reverses each step.
			if(checkState.get(id)){
				checkState.put(id, false);
				check.setChecked(false);
				if(assoResult.containsKey(id)){
					assoResult.remove(id);
				}
			}else{
				checkState.put(id, true);
				check.setChecked(true);
				assoResult.put(id, archiveListItem);
			}
		}else{
			baseActivity.sendNotifacationBroad(baseActivity.getString(R.string.archvie_noPermissionsRead));
		}
		// The count is sent even when permission blocked the toggle, so the host's tip is
		// refreshed either way.
		notifaInterface.notifaMainActivity(assoResult.size());

	}
	/** Opens the item unless it is a folder.
	 * @param listItem
	 */
	private void itemClickEvent(MArchiveListItem listItem) {
		// Folders open nothing here; they are opened through the front and save taps.
		if(listItem.getType() == 1){
			
		}else{
			showArchiveFile(listItem);
		}
	}
	/** Loads the archive and shows its content.
	 * @param listItem
	 */
	private void showArchiveFile(final MArchiveListItem listItem) {
		// MultiVersionController resolves ArchiveBiz.getArchiveByID. It runs through execute_asy
		// with the ID and activity, and the loaded MArchive arrives in sucess.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class, "getArchiveByID", null);
		Object[] params = new Object[] { listItem.getArchiveID(), baseActivity};
		baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MArchive>(baseActivity){

			@Override
			public void sucess(MArchive result) {
				// Links skip these checks. Otherwise type 0 reports a missing source document, and
				// permission 1 reports no read permission.
				if(!result.isLink()){
					if(result.getType() == 0){
						baseActivity.sendNotifacationBroad(baseActivity.getString(R.string.archvie_sorry_sourceDoc_isNotExist));
						return;
					}else if(result.getPermission() == 1){
						baseActivity.sendNotifacationBroad(baseActivity.getString(R.string.archvie_noPermissionsRead));
						return;
					}			
				}
						    
				// The manager is picked for the list item and is given the ID as a string together
				// with the loaded archive.
				AttDocInterface attDocInterface = AttDocManager.getManager(listItem);
				attDocInterface.showContent(baseActivity, listItem.getArchiveID()+"", result);
			}
		});
		
	}

	/**
	 * Returns the live map, not a copy, so callers see and change the adapter's CheckBox bindings.
	 */
	public Map<Long, CheckBox> getCheckMap(){
		return checkMap;
	}
	
}
