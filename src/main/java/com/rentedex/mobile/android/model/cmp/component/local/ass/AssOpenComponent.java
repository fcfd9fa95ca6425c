/*
 * Opens one associated document described by a URL-encoded JSON parameter. execute decodes the
 * parameter twice and reads the first entry of its selected array. It then branches on the module
 * type: type 3 fetches an MArchive on a background CMPAsyncTask and shows it when the task
 * returns, while any other type is copied into an MAssociateDocument and shown at once. Both
 * branches hand the document to the viewer returned by AttDocManager.getManager, and each handled
 * failure ends in a short toast. onResult is empty because no activity is started for a result.
 */
package com.rentedex.mobile.android.model.cmp.component.local.ass;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.biz.archive.ArchiveBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.cmp.common.IRequestCallBackInterface;
import com.rentedex.mobile.android.model.cmp.component.local.ILocalComponent;
import com.rentedex.mobile.android.model.cmp.component.local.ass.entity.MAssociateDocumentForCMP;
import com.rentedex.mobile.android.model.cmp.component.local.entity.MDotypeParmaEntity;
import com.rentedex.mobile.android.model.cmp.component.remote.CMPAsyncTask;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.codehaus.jackson.type.TypeReference;

/**
 * 打开关联文档类
 */
public class AssOpenComponent extends ILocalComponent{

	public AssOpenComponent(Activity activity) {
		super(activity);
	}

	@Override
	public void execute(String dotype, String parm,
			IRequestCallBackInterface callback) {
		String parmString = "";
		try {
			// Two decode passes undo a parameter that was encoded twice; for example "%2520"
			// becomes "%20" after the first pass and a space after the second.
			parmString = URLDecoder.decode(parm, "utf-8");
			parmString = URLDecoder.decode(parmString, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			Toast.makeText(activity, "解码参数错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		MAssociateDocumentForCMP itemCMP =null;;
		try {
			// The TypeReference binds the generic wrapper so the selected array holds
			// MAssociateDocumentForCMP items; only index 0 is used and any further entries are
			// ignored.
			MDotypeParmaEntity<MAssociateDocumentForCMP> parmEntity = JSONUtil.parseJSONString(parmString, new TypeReference<MDotypeParmaEntity<MAssociateDocumentForCMP>>(){});
			if(parmEntity!=null && parmEntity.getSelected().length>0){
				itemCMP = parmEntity.getSelected()[0];
			}else{
				// This branch does not return, so itemCMP stays null and the null check below
				// shows a second toast.
				Toast.makeText(activity, "传递参数错误！", Toast.LENGTH_SHORT).show();
			}
		} catch (M1Exception e1) {
			Toast.makeText(activity, "解析提交参数错误！", Toast.LENGTH_SHORT).show();
			return;
		}

		if(itemCMP==null){
			Toast.makeText(activity, "打开关联文档失败！", Toast.LENGTH_SHORT).show();
		}else{
			// For module type 3 the document is looked up by numeric id, so the ID string must
			// parse as a long before any background work starts.
			if(itemCMP.getModuleType()==3){//是档案
				long docIdValue = 0;
				try {
					docIdValue =  Long.valueOf(itemCMP.getDocID());
				} catch (NumberFormatException e) {
					Toast.makeText(activity, "文档ID错误！", Toast.LENGTH_SHORT).show();
					return;
				}
				// These are copied into final locals because the anonymous task reads them later
				// on another thread.
				final String reference = itemCMP.getReference();
				final long docID = docIdValue;
				CMPAsyncTask<String, String, MArchive> task = new CMPAsyncTask<String, String, MArchive>(){
					@Override
					protected MArchive doInBackground(String... params) {
						// Runs off the UI thread. An M1Exception from the lookup is only printed,
						// so the task yields null and onPostExecute reports it. The cast requires
						// the host activity to be a BaseActivity.
						ArchiveBiz archiveBiz = new ArchiveBiz();
						MArchive archiveItem = null;
						try {
							archiveItem = archiveBiz.getArchiveByID(docID, (BaseActivity)activity);
						} catch (M1Exception e) {
							e.printStackTrace();
						}
						return archiveItem;
					}
					
					@Override
					protected void onPostExecute(MArchive result) {
						super.onPostExecute(result);
						// Runs back on the UI thread, so toasts and the viewer can be shown here.
						// The archive is flagged as a link before AttDocManager picks a viewer for
						// it, and 13 is passed to showContent as given.
						if(result==null){
							Toast.makeText(activity, "获取文档信息出错！", Toast.LENGTH_SHORT).show();
						}else{
							result.setLink(true);
							AttDocInterface att = AttDocManager.getManager(result);
							att.showContent(activity, reference+"", result, 13);
						}
					}
				};
				task.execute();
			}else{
				// The string ids are parsed back to long here. Any non-numeric or null id aborts
				// with a toast before the document is shown.
				MAssociateDocument item = new MAssociateDocument();
				try {
				item.setCategory(itemCMP.getCategory());
				item.setCreateDate(itemCMP.getCreateDate());
				item.setDocID(Long.valueOf(itemCMP.getDocID()));
				item.setIdentifier(itemCMP.getIdentifier());
				item.setMimeType(itemCMP.getMimeType());
				item.setModuleType(itemCMP.getModuleType());
				item.setName(itemCMP.getName());
				item.setOnlyShowContent(itemCMP.isOnlyShowContent());
				item.setReference(Long.valueOf(itemCMP.getReference()));
				item.setSize(itemCMP.getSize());
				item.setSourceID(Long.valueOf(itemCMP.getSourceID()));
				item.setSubReference(Long.valueOf(itemCMP.getSubReference()));
				item.setType(itemCMP.getType());
				item.setVerifyCode(itemCMP.getVerifyCode());
				} catch (NumberFormatException e) {
					Toast.makeText(activity, "文档ID错误！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The reference key is the parsed long turned back into a string, which is the
				// same argument form the archive branch uses.
				AttDocInterface att = AttDocManager.getManager(item);
				att.showContent(activity, item.getReference()+"", item,13);
			}
		}
	}


	/**
	 * There is nothing to handle here, since execute never calls startActivityForResult.
	 */
	@Override
	public void onResult(int requestCode, int resultCode, Intent intent) {
	}
}
