/*
 * Opens one attachment described by a twice URL-encoded JSON parameter. execute decodes and parses
 * it, takes the first selected AttachmentEntityForCMP and maps it onto an AttEntity, which is then
 * passed to showContent on the AttDownLoadProxy instance. A local attachment (type 1) carries its
 * file path and takes its suffix from that path; any other attachment carries a formatted creation
 * date. When dotype is "9" the user must first confirm in a dialog.
 */
package com.rentedex.mobile.android.model.cmp.component.local.att;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.cmp.common.IRequestCallBackInterface;
import com.rentedex.mobile.android.model.cmp.component.local.ILocalComponent;
import com.rentedex.mobile.android.model.cmp.component.local.att.entity.AttachmentEntityForCMP;
import com.rentedex.mobile.android.model.cmp.component.local.entity.MDotypeParmaEntity;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.third.AttDownLoadProxy;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.codehaus.jackson.type.TypeReference;

public class AttOpenComponent extends ILocalComponent{
	
	
	

	/**
	 * 构造方法
	 * @param activity
	 */
	public AttOpenComponent(Activity activity) {
		super(activity);
	}

	@Override
	public void execute(String dotype, String parm, IRequestCallBackInterface callback) {
		String parmString = "";
		try {
			// As in the associated-document opener, a double-encoded parameter is decoded twice.
			parmString = URLDecoder.decode(parm, "utf-8");
			parmString = URLDecoder.decode(parmString, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			Toast.makeText(activity, "解码参数错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		AttachmentEntityForCMP attItem = null;
		try {
			MDotypeParmaEntity<AttachmentEntityForCMP> parmEntity = JSONUtil.parseJSONString(parmString, new TypeReference<MDotypeParmaEntity<AttachmentEntityForCMP>>(){});
			// An empty selection returns here, so attItem is non-null from this point on.
			if(parmEntity!=null && parmEntity.getSelected().length>0){
				attItem = parmEntity.getSelected()[0];
			}else{
				Toast.makeText(activity, "传递参数错误！", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (M1Exception e1) {
			Toast.makeText(activity, "解析提交参数错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		final AttEntity attEntity = new AttEntity();
		// Local files later replace this suffix with one read from the path. The content type
		// fills both the download type and the content type.
		attEntity.setAttType(attItem.getSuffix());
		attEntity.setDownLoadType(attItem.getContentType());
		attEntity.setContentType(attItem.getContentType());
		
		try{
			// Any exception in this block, such as a non-numeric server ID or creation date, shows
			// a toast with the exception text and stops before anything is opened.
			attEntity.setId(Long.parseLong(attItem.getServerID()));
			attEntity.setName(attItem.getName());
			if(attItem.getAttType()==1){//本地附件
				attEntity.setType(1028);
				attEntity.setPath(attItem.getPath());
				String suffix = getExtension(attItem.getPath(), "def");
				attEntity.setAttType(suffix);
			}else{
				// createDate is read as epoch milliseconds; for example "0" formats to 1970-01-01
				// when the default time zone is UTC.
				Date d= new Date(Long.valueOf(attItem.getCreateDate()));
				 attEntity.setCreatDate(new SimpleDateFormat("yyyy-MM-dd").format(d));
			}
			attEntity.setvCode(attItem.getvCode());
		}catch (Exception e) {
			Toast.makeText(activity, "传递参数错误！"+e.toString(), Toast.LENGTH_SHORT).show();
			CMPLog.e("error", e.toString());
			return;
		}
		
		/* 附件打开询问dialog */
		if("9".equals(dotype)){
			// For dotype "9" the viewer opens only after the positive button is pressed, with
			// "100" in place of the base object ID; any other button does nothing.
			ShowDifferentTypeDialog.createDialogByType((com.rentedex.mobile.android.model.base.BaseActivity) activity, ShowDifferentTypeDialog.C_iDialogType_Confirm, "", 
					activity.getString(R.string.offline_att_save_query), new ShowDifferentTypeDialog.DialogCallBack() {
						@Override
						public void dialogToDo(int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								AttDocInterface a = AttDownLoadProxy.getIntance();
								a.showContent(activity, "100", attEntity);
								break;
							default:
								break;
							}
						}
					});
		}else{
			AttDocInterface a = AttDownLoadProxy.getIntance();
			a.showContent(activity, attItem.getBaseObjectID(), attEntity);
		}
	}
	
	/**
	 * 根据文件路径获取后缀
	 * @param filename
	 * @param defExt
	 * @return
	 */
	public String getExtension(String filename, String defExt) {
		// Returns the text after the last dot, or defExt when the name is null, empty, has no dot
		// or ends with a dot. For example, "/sdcard/a.doc" has its dot at index 9 of 13 characters
		// and yields "doc", "a.tar.gz" yields "gz", and "file." yields defExt.
		if ((filename != null) && (filename.length() > 0)) {
			int i = filename.lastIndexOf('.');
			if ((i >-1) && (i < (filename.length() - 1))) {
				return filename.substring(i+1);
			}
		}
		return defExt;
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent intent) {

	}
	
	private AttachmentEntityForCMP getTempAtt(){
		AttachmentEntityForCMP a =new AttachmentEntityForCMP();
		a.setAttType(2);
		a.setName("新建\u00a0Microsoft\u00a0Word\u00a0文档 .doc");
		a.setCreateDate("2013-11-20");
		a.setvCode("4216f54e7aadd11308d56a20d4d342ed");
		a.setServerID("-6738255577577864143");
		a.setSuffix("doc");
		return a;
	}
}
