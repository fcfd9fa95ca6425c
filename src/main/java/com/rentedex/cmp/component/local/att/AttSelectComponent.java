/*
 * Lets the calling side pick an attachment from the camera, the gallery, a voice recorder or a
 * file chooser, and returns the file's metadata as JSON. Each launcher stores the caller's
 * callback and starts an activity through the host with its own request code. The host routes the
 * result to onActivityResult, which resolves a local path, checks that the file exists and builds
 * the attachment entity.
 */
package com.rentedex.cmp.component.local.att;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.filechoose.FileChooserActivity;
import com.rentedex.cmp.component.filechoose.utils.FileUtils;
import com.rentedex.cmp.component.local.att.entity.AttachmentEntityForCMP;
import com.rentedex.cmp.component.local.att.utile.Utility;
import com.rentedex.cmp.component.recod.RecordVoiceActivity;
import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.entity.error.ErrorObj;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;

import java.io.File;

public class AttSelectComponent extends IComponent {

	private Activity activity; // 上下文
	private int requestID;
	private Uri imageFileUri = null; // 照相的文件地址
	private long tempMillis;

	private final static int C_iRequestCode_CAMERA = 0X10;
	private final static int C_iRequestCode_PIC = 0X11;
	private final static int C_iRequestCode_PIC_KK = 0X12;
	private final static int C_iRequestCode_FILE = 0X13;
	private final static int C_iRequestCode_RECODE = 0X14;

	/**
	 * Every launcher overwrites this field, so onActivityResult reports only to the most recently
	 * set callback, and it skips reporting when the field is null.
	 */
	private IRequestCallBackInterface callback;

	public AttSelectComponent(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
		activity = componentInterfacace.getActivity();
	}
	
	public void camera(IRequestCallBackInterface callback){
		this.callback = callback;
		ContentValues c = new ContentValues();
		c.put(MediaStore.Images.Media.DISPLAY_NAME, "aaaaaaa");
		c.put(MediaStore.Images.Media.TITLE, "aaaaaaa");
		// Inserting an image row into MediaStore yields a URI that the camera app writes into
		// through EXTRA_OUTPUT. The same URI is read back when the CAMERA result arrives. A null
		// URI means nothing can be written to the gallery, so a toast is shown instead.
		imageFileUri = activity.getContentResolver().insert(
		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c);

		if (imageFileUri != null) {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
			if (Utility.isIntentSafe(activity, i)) {
				this.componentInterfacace.startActivityForResult(this, i, C_iRequestCode_CAMERA);
			} else {
				Toast.makeText(activity ,"该设备没有拍照应用！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "发生意外，无法写入相册", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public void gallery(IRequestCallBackInterface callback) {
		this.callback = callback;
		// Utility.isKK chooses between the document picker, which offers openable images only, and
		// ACTION_PICK on the image store. Both results are resolved the same way.
		if (Utility.isKK()) {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			this.componentInterfacace.startActivityForResult(this, intent, C_iRequestCode_PIC_KK);
		} else {
			Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.componentInterfacace.startActivityForResult(this, choosePictureIntent, C_iRequestCode_PIC);
		}
	}
	
	public void recod(IRequestCallBackInterface callback){
		this.callback = callback;
		Intent intent = new Intent();
		intent.setClass(activity, RecordVoiceActivity.class);
		this.componentInterfacace.startActivityForResult(this, intent, C_iRequestCode_RECODE);
	}
	
	public void selectFile(IRequestCallBackInterface callback) {
		this.callback = callback;
		Intent intent = new Intent();
		intent.setClass(activity, FileChooserActivity.class);
		this.componentInterfacace.startActivityForResult(this, intent, C_iRequestCode_FILE);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		String picPath = "";
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case C_iRequestCode_CAMERA:
				picPath = Utility.getPicPathFromUri(imageFileUri, activity);
				break;

			case C_iRequestCode_PIC:
			case C_iRequestCode_PIC_KK:
				picPath = Utility.getPicPathFromUri(intent.getData(), activity);
				break;
				
			case C_iRequestCode_FILE:
				// A null intent exits before getData is read. Errors while resolving the path are
				// only logged, which leaves picPath unset.
				if(intent == null) return false;
				if (intent != null) {
				    Uri uri = intent.getData();
				    CMPLog.i("Uri = " + uri.toString());
				    try {
				    	String path = FileUtils.getPath(activity, uri);
				        picPath = path;
				    } catch (Exception e) {
				    	CMPLog.e("File select error"+e.toString());
				    }
				 }
				break;
			}
		}else{
			switch (requestCode) {
			case C_iRequestCode_RECODE:
				if(intent == null){
					return false;
				}
				picPath = intent.getStringExtra("path");
				break;
			default:
				return false;
			}
		}
		// picPath stays empty unless a case filled it. Anything that is not an existing regular
		// file ends with a not-found toast and a return value of false.
		File file = new File(picPath);
		if(file.exists() && file.isFile()){
			
			AttachmentEntityForCMP attItem = new AttachmentEntityForCMP();
			// Both the modification time and the file ID come from the current clock, not from the
			// file.
			attItem.setLastModified(""+System.currentTimeMillis());
			attItem.setFilename(file.getName());
			attItem.setFilePath(file.getAbsolutePath());
			attItem.setSize(file.length());
			attItem.setFileID(""+System.currentTimeMillis());
			// A file without a usable extension gets dex as its suffix. A MIME type is set only
			// when MimeTypeMap knows that suffix.
			String suffix = getExtension(file.getName(), "dex");
			attItem.setSuffix(suffix);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			if(mimeTypeMap.hasExtension(suffix)){
				attItem.setMimeType(mimeTypeMap.getMimeTypeFromExtension(suffix));
			}
			String attResult = "";
			try {
				attResult = JSONUtil.writeEntityToJSONStringCMP(attItem);
			} catch (M1Exception e) {
				// A serialization failure is sent as ErrorObj JSON, still under success state.
				ErrorObj error = new ErrorObj(e.toString(),"1",""); 
				attResult = error.toJson();
			}
		
			ResponseEntity responseEntity = new ResponseEntity();
			responseEntity.setData(attResult);
			responseEntity.setState(ResponseEntity.C_iResponseState_Success);
			if(callback != null){
				callback.callback(responseEntity);
				return true;
			}
		}else{
			Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();;
		}
		
		return false;
	}

	/**
	 * Returns the text after the last dot, or defExt otherwise. For example, report.pdf has its
	 * dot at index 6 of 10 characters and yields pdf, while name. (dot at the last index) and
	 * README (no dot) both yield defExt.
	 */
	public String getExtension(String filename, String defExt) { 
        if ((filename != null) && (filename.length() > 0)) { 
            int i = filename.lastIndexOf('.'); 
            if ((i >-1) && (i < (filename.length() - 1))) { 
                return filename.substring(i + 1); 
            } 
        } 
        return defExt; 
    }
}
