/*
 * Captures or picks a local file, uploads it, and reports progress and the server result to the
 * caller as JSON. execute stores the callback and, depending on doType, starts the camera, the
 * voice recorder or the file picker for a result. The host passes the result back to onResult,
 * which resolves a path, builds an AttachmentEntityForCMP and starts an AttachmentUpLoadItem. The
 * upload listener sends throttled updates through callback.updateProgress and, when the upload
 * finishes, one last update with the server ID followed by callback.callback(""). imageFileUri and
 * tempMillis persist between calls, so camera must run before the CAMERA_RESULT branch of
 * onResult.
 */
package com.rentedex.mobile.android.model.cmp.component.local.att;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.model.cmp.common.IRequestCallBackInterface;
import com.rentedex.mobile.android.model.cmp.component.local.ILocalComponent;
import com.rentedex.mobile.android.model.cmp.component.local.att.entity.AttachmentEntityForCMP;
import com.rentedex.mobile.android.model.cmp.component.local.att.utile.Utility;
import com.rentedex.mobile.android.model.common.recod.RecordVoiceActivity;
import com.rentedex.mobile.android.model.common.selectfile.FileSelectActivity;

import java.io.File;

import org.codehaus.jackson.type.TypeReference;

public class AttSelectComponent extends ILocalComponent {

	/**
	 * Request codes passed to startActivityForResult and matched again in onResult.
	 */
	private static final int CAMERA_RESULT = 0;
	private static final int PIC_RESULT = 1;// 相册
	private static final int PIC_RESULT_KK = 2;// 全局相册
	private static final int FILE_RESULT = 3;// 文件
	private static final int RECODE_RESULT = 4;// 录音

	/**
	 * Set by camera before the capture starts; the camera writes its photo to this Uri, and
	 * onResult reads the photo path back from it.
	 */
	private Uri imageFileUri = null;
	/**
	 * Time of the last forwarded progress update. Because it starts at 0, the first update always
	 * passes the two-second throttle.
	 */
	private long tempMillis;
	private IRequestCallBackInterface callback;
	
	public AttSelectComponent(Activity activity) {
		super(activity);
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		String path = "";
		// Camera, gallery and file results need RESULT_OK. A recorder result is accepted with any
		// result code as long as it carries data, and every other result returns with no effect.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAMERA_RESULT:
				path = Utility.getPicPathFromUri(imageFileUri, activity);
				break;
			case PIC_RESULT:
				path = Utility.getPicPathFromUri(data.getData(), activity);
				break;
			case FILE_RESULT: {// 应用传递的
				// A file result without data returns; otherwise the path comes from the picker's
				// result extra.
				if (data != null) {
					path = data.getStringExtra(FileSelectActivity.C_sFileSelect_RESULT_Path);
				} else {
					return;
				}
			}
			default:
				break;
			}
		} else if (requestCode == RECODE_RESULT && data != null) {
			path = data.getStringExtra("path");
		} else {
			return;
		}
		File file = new File(path);
		// Only an existing regular file goes on to upload; a directory or a missing path ends in a
		// toast.
		if (file.exists() && file.isFile()) {
			final AttachmentEntityForCMP attItem = new AttachmentEntityForCMP();
			// The current time serves as a local attachment ID. Type 1 marks the attachment as
			// local, the same value AttOpenComponent checks before it reads the path.
			attItem.setAttID(System.currentTimeMillis());
			attItem.setName(file.getName());
			attItem.setPath(path);
			attItem.setSize(file.length());
			attItem.setAttType(1);
			
			AttachmentUpLoadItem upLoadItem = new AttachmentUpLoadItem(
					attItem.getPath(), 0, 1,
					activity);
			upLoadItem.setUpLoadListener(new IUpLoadListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(int value) {
					long cMillis = System.currentTimeMillis();
					// An update is forwarded when at least 2000 ms have passed since the last one,
					// or when it reports 100. For example, with updates at t=0 (10), t=1500 (40)
					// and t=2100 (55), the one at 1500 is dropped. If serializing fails, result
					// stays empty and is still sent.
					if ((cMillis - tempMillis) >= 2000 || value == 100) {
						tempMillis = cMillis;
						attItem.setProgress(value);
						String result="";
						try {
							result = JSONUtil.writeEntityToJSONString(attItem);
						} catch (M1Exception e) {
							e.printStackTrace();
						}
						callback.updateProgress(result);
					}
				}

				@Override
				public void onFinished(String id) {

					// id is parsed as JSON holding an MList of MAttachmentParameter. The first
					// entry's file URL becomes the server ID, and the MIME type is derived from
					// the file name. If parsing fails, a toast is shown and the method returns
					// without calling back.
					if (id != null && !"".equals(id)) {
						try {
							MList<MAttachmentParameter> attListItem = JSONUtil.parseJSONString(id, new TypeReference<MList<MAttachmentParameter>>(){});
							if(attListItem.getValue()!=null && attListItem.getValue().size()>0){
								MAttachmentParameter itemAtt = attListItem.getValue().get(0);
								String conType = FilePathUtils.getMimeTypeForName(attItem.getName());
								attItem.setMimeType(conType);
								attItem.setServerID(itemAtt.getFileUrl());
							}
						}catch (M1Exception e) {
							Toast.makeText(activity, "获取附件ID转化错误", Toast.LENGTH_SHORT).show();
								return;
						}
					}else{
						// A null or empty id is reported, but completion is still sent, without a
						// server ID.
						Toast.makeText(activity, "id 为空", Toast.LENGTH_SHORT).show();
					}
					
					// Progress is set to 100 so the last update marks completion even if the
					// throttle dropped earlier values. callback("") then ends the request.
					attItem.setProgress(100);
					String result="";
					try {
						result = JSONUtil.writeEntityToJSONString(attItem);
					} catch (M1Exception e) {
						Toast.makeText(activity, "转化传递对象出错", Toast.LENGTH_SHORT).show();
					}
					callback.updateProgress(result);
					callback.callback("");
					CMPLog.i("vvv", result);
				}

				@Override
				public void onAbort() {
				}

				@Override
				public void OnError(M1Exception error) {
					// Upload errors only show a toast; the callback receives nothing.
					Toast.makeText(activity, error.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			});
			upLoadItem.startUpLoad();
		} else {
			Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void execute(final String doType,String parm, IRequestCallBackInterface callback) {
		this.callback = callback;
		// doType "1" starts the camera, "2" the recorder and "3" the file picker; any other value
		// starts nothing.
		if("1".equals(doType)){
			camera();
		}else if("2".equals(doType)){
			recod();
		}else if("3".equals(doType)){
			selectFile();
		}
	}
	private void camera() {
		// Inserts an image row into MediaStore first, so the camera saves its photo to that Uri.
		// If the insert returns null, or Utility.isIntentSafe rejects the capture intent, a toast
		// is shown and no capture starts.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "aaaaaaa");
		values.put(MediaStore.Images.ImageColumns.TITLE, "aaaaaaa");
		imageFileUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		if (imageFileUri != null) {
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
			if(Utility.isIntentSafe(activity, captureIntent)){
				activity.startActivityForResult(captureIntent, CAMERA_RESULT);
			}else{
				Toast.makeText(activity, "该设备没有拍照应用！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "发生意外，无法写入相册", Toast.LENGTH_SHORT).show();
		}
	}

	private void gallery() {
		if (Utility.isKK()) {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(intent, PIC_RESULT_KK);
		} else {
			Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(choosePictureIntent, PIC_RESULT);
		}
	}

	private void recod() {
		// onResult reads the recording's file path from the "path" extra.
		Intent intent = new Intent();
		intent.setClass(activity, RecordVoiceActivity.class);
		activity.startActivityForResult(intent, RECODE_RESULT);
	}

	private void selectFile() {
		// The picker is given a title and returns the chosen path under C_sFileSelect_RESULT_Path.
		Intent intent = new Intent();
		intent.setClass(activity, FileSelectActivity.class);
		intent.putExtra(FileSelectActivity.C_sFileSelect_Title, "选择文件");
		activity.startActivityForResult(intent, FILE_RESULT);
	}
}
