/*
 * Lets the user gather photo and voice-recording attachments, then returns them to the calling
 * screen. Each result that comes back in onActivityResult adds a row view and an entry in
 * mapFilePath, which maps file name to full path. Each row's delete button removes both. On
 * insert, when the "isUpload" extra is true, the paths are uploaded through UpDownloadUtils and
 * the returned ids go back with the names and paths; otherwise only names and paths go back.
 * showUploadType and showAttList switch between the chooser panel and the list, sharing lazily
 * found views and the isShowAttList flag.
 */
package com.rentedex.mobile.android.common.updownload;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.picture.PictureView;
import com.rentedex.mobile.android.common.updownload.utils.UpDownloadUtils;
import com.rentedex.mobile.android.common.utils.FileUtile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传附件
 */
public class UploadFileActivity extends SABaseActivity {

	/**
	 * Passed to new Intent(String), so each is used as the action of an implicit intent that opens
	 * the recorder or the picture preview.
	 */
	private static String C_sFlowSend_recordVoiceActivity 	= "com.rentedex.mobile.android.common.activity.RecordVoiceActivity";// 录音
	private static String C_sFlowSend_pictureView 			= "com.rentedex.mobile.android.common.picture.PictureView";// 图片预览

	/**
	 * Read from the launching intent; decides whether insert uploads the files and whether an
	 * idList is put in the result.
	 */
	private boolean isUpload = false;
	private boolean isUploadPic = false;
	private LayoutInflater inflater = null;
	/**
	 * The camera writes here; after each result imagePath and imageNameTemp are repointed to the
	 * re-encoded copy that gets listed.
	 */
	private File imageFileTemp = null;//拍照存放路径
	private String imageNameTemp = null;// 照片名
	private String imagePath = null;// 文件夹路径

	// 记录文件的url
	private Map<String, String> mapFilePath = null;

	// 附件组布局
	private LinearLayout llPhoto = null; // 拍照 选择器

	/**
	 * Found on the first recording result and reused for later ones.
	 */
	private LinearLayout llVoice = null; // 录音

	private LinearLayout attList = null;// 附件列表
	private LinearLayout uploadType =null;// 上传附件方式
	private Button btnAttAndType = null;// 展示上传方式 or 附件列表
	private TextView tvdialogtitle = null;// 标题
	/**
	 * True only while the attachment list is shown; btn_upload_attList toggles the panels on this
	 * flag.
	 */
	private boolean isShowAttList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.common_uploadfile_activity);

		isUpload = getIntent().getBooleanExtra("isUpload", false);
		isUploadPic = getIntent().getBooleanExtra("isUploadPic", false);
		// init must run after setContentView, because it calls findViewById, and after isUploadPic
		// is read, because it hides rows based on that flag.
		init();
		mapFilePath = new HashMap<String, String>();

		// mapFilePath is created first, so the toggle button starts hidden while the map is empty.
		showUploadType();

		setLinearLayoutOnClick(R.id.ll_upload_file, this.getDefaultViewOnClickListenter());// 文件
		setLinearLayoutOnClick(R.id.ll_upload_pz, this.getDefaultViewOnClickListenter());// 拍照
		setLinearLayoutOnClick(R.id.ll_upload_recode, this.getDefaultViewOnClickListenter());// 录音
		setLinearLayoutOnClick(R.id.ll_upload_tp, this.getDefaultViewOnClickListenter());// 图片
		setButtonOnClick(R.id.btn_record_instert, this.getDefaultViewOnClickListenter());// 插入
		setButtonOnClick(R.id.btn_record_cancel, this.getDefaultViewOnClickListenter());// 取消
		setButtonOnClick(R.id.btn_upload_attList, this.getDefaultViewOnClickListenter());// 切换附件列表
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v,
			final View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);

		switch (id) {
		case R.id.btn_record_instert:
			// Insert needs at least one listed attachment; with none it only shows a toast.
			if (mapFilePath != null && mapFilePath.size() >= 1) {
				if (isUpload) {
					// Both arrays come from the same unmodified HashMap, so keySet and values
					// iterate in the same order and fileName[i] pairs with filewPath[i].
					final String[] fileName = mapFilePath.keySet().toArray(new String[mapFilePath.size()]);
					final String[] filewPath  = mapFilePath.values().toArray(new String[mapFilePath.size()]);

					showWaitingDialog(getStringFromResources(R.string.att_uploading), "", 1);

					// The upload runs as a task behind a waiting dialog. If the callback gets null
					// ids, the dialog closes and the activity stays open with no result set.
					UpDownloadUtils.uploadFilesUseTask(filewPath, new ArrayList<Long>(), getToken(), this,new UpDownloadUtils.IUploadFileEvent() {
								@Override
								public void doit(List<Long> aids, Context cxt) {
									closeWaitingDialog();
									if(aids != null ){
										ArrayList<String> attList = new ArrayList<String>();
										for (Long aid : aids) {
											attList.add(aid+"");
										}
										ArrayList<String> nameList = new ArrayList<String>();
										for (String name : fileName) {
											nameList.add(name);
										}
										ArrayList<String> pathList = new ArrayList<String>();
										for (String path : filewPath) {
											pathList.add(path);
										}
										callBack(attList,nameList,pathList);
									}
								}
					});

				} else {
					// Without upload, the full paths are sent as both the third argument and the
					// pathList, and no ids are returned.
					final String[] fileName = mapFilePath.keySet().toArray(new String[mapFilePath.size()]);
					final String[] filewPath  = mapFilePath.values().toArray(new String[mapFilePath.size()]);

					ArrayList<String> attList = new ArrayList<String>();
					for (String path : filewPath) {
						attList.add(path);
					}
					ArrayList<String> nameList = new ArrayList<String>();
					for (String name : fileName) {
						nameList.add(name);
					}
					callBack(null,nameList,attList);
				}

			}else{
				Toast.makeText(this, getStringFromResources(R.string.att_selectAtt), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_record_cancel:
			finish();
			break;
		// init always hides this row, so this branch can only show the no-SD toast.
		case R.id.ll_upload_file:
			if(!FileUtile.judgeIsExistSdCard()){
				Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_noSD), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_upload_pz:// 照相
			if(FileUtile.judgeIsExistSdCard()){
				startPhotos();
			}else{
				Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_noSD), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_upload_tp:// 照片
			if(FileUtile.judgeIsExistSdCard()){
				String tip = getStringFromResources(R.string.common_tip);
				String uploadImage = getStringFromResources(R.string.flow_uploadImage);
				 // The prompt's callback ignores which button was pressed and always opens the
				 // gallery.
				 ShowDifferentTypeDialog.createDialogByType(this,ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable, tip, uploadImage, new ShowDifferentTypeDialog.DialogCallBack() {

					@Override
					public void dialogToDo(int dialogbutton) {
							startSelectPhotos();
					}
				});
			}else{
				Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_noSD), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_upload_recode:// 录音
			if(FileUtile.judgeIsExistSdCard()){
				// Request code 701 marks the recorder's result in onActivityResult.
				Intent intent = new Intent(C_sFlowSend_recordVoiceActivity);
				startActivityForResult(intent, 701);
			}else{
				Toast.makeText(getApplicationContext(), getStringFromResources(R.string.flow_noSD), Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_upload_attList://
			if(isShowAttList){
				showUploadType();
			}else{
				showAttList();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The file row is always hidden; with isUploadPic the recording row is hidden too, leaving
	 * only camera and gallery.
	 */
	private void init() {
		findViewById(R.id.ll_upload_file).setVisibility(View.GONE);
		if(isUploadPic){
			//隐藏录音
			findViewById(R.id.ll_upload_recode).setVisibility(View.GONE);//文件
			findViewById(R.id.ll_upload_file).setVisibility(View.GONE);//文件
		}
	}



	/**
	 * 选择相册
	 */
	private void startSelectPhotos() {
		// Opens a chooser with an empty title; request code 2 routes the picked image to the
		// gallery branch of onActivityResult.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, ""),2);
	}

	/**
	 * 启动相机
	 */
	public void startPhotos() {
		// The full-size photo goes to a temp file named after the current milliseconds, and
		// request code 0 routes it back. imagePath is joined to the name with no separator added.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		this.imageNameTemp = System.currentTimeMillis() + ".jpg";
		imagePath = FileUtile.getPath("temp");
		imageFileTemp = new File(imagePath + imageNameTemp);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(imageFileTemp));
		startActivityForResult(intent, 0);
	}

	/**
	 * 处理选择的文件
	 */
	private void callBack(ArrayList<String> ids,ArrayList<String> nameIDs,ArrayList<String> pathList) {
		// The idList extra is set only when uploading. The caller receives RESULT_OK and this
		// activity finishes.
		Intent in = new Intent();
		in.putStringArrayListExtra("nameList", nameIDs);
		if (isUpload) {
			in.putStringArrayListExtra("idList", ids);
		}
		in.putStringArrayListExtra("pathList", pathList);
		in.putExtra("isUpload", isUpload);
		setResult(RESULT_OK, in);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The inflater is created once, on the first returned result.
		if(inflater==null){
			inflater = LayoutInflater.from(this);
		}

		if (requestCode == 0) {// 照相返回

			Bitmap b = null;
			if (resultCode == RESULT_OK) {// 照相成功

				// Decodes the camera's file as a thumbnail and falls back to the "data" extra
				// bitmap if that fails.
				b = loadFileToBitmap(imagePath,imageNameTemp);
				
				if(b==null && data != null && data.getExtras() != null){
					b = (Bitmap) data.getExtras().get("data");
				}
				
				// fileUrl keeps the camera's file before the fields are repointed to a new name in
				// the temp folder. For example, 1000.jpg is re-encoded as 1003.jpg, and 1003.jpg
				// becomes the listed attachment.
				String fileUrl = imagePath + imageNameTemp;
				imageNameTemp = System.currentTimeMillis() + ".jpg";
				imagePath = FileUtile.getPath("temp");
				try {
					// 转换大小 并粗存到手机上
				    saveBitmapToFlie(fileUrl, imageNameTemp,
							       imagePath);
				} catch (Exception e) {
					Log.d("error", "" + e.getMessage());
					Toast.makeText(this, getStringFromResources(R.string.flow_failedConvertImage),
							Toast.LENGTH_SHORT).show();
					return;
				}

			} else if (resultCode == RESULT_CANCELED) {// 照相失败
				// Cancelling returns before showAttList, so the panel stays as it was.
				Toast.makeText(this, getStringFromResources(R.string.flow_imgFailed),Toast.LENGTH_LONG).show();
				return;
			}

			// Any result code other than OK or CANCELED also ends here, because b is still null.
			if (b == null) {
				Toast.makeText(this, getStringFromResources(R.string.flow_imgFailed), Toast.LENGTH_LONG).show();
				return;
			}

			View view = inflater.inflate(R.layout.common_add_att_list,null);

			ImageView img = (ImageView) view.findViewById(R.id.att_type);
			img.setImageBitmap(b);
			TextView tvTitle = (TextView) view.findViewById(R.id.att_title);
			TextView tvId = (TextView) view.findViewById(R.id.att_id);

			// The id view shows the file name, which is also the row's key in mapFilePath.
			tvId.setText(imageNameTemp);

			tvTitle.setText(getStringFromResources(R.string.flow_image) + imageNameTemp);

			if (llPhoto == null) {
				llPhoto = (LinearLayout) findViewById(R.id.ll_upload_photo);
			}

			llPhoto.addView(view);

			// 本条附件的名称与路径
			final String photoName = imageNameTemp;
			// Name and folder are copied to finals because later results overwrite the fields,
			// while these listeners must keep this row's values.
			final String photoPath = imagePath;
			// 右侧点击删除
			View vv = view.findViewById(R.id.img_delelt_att);
			// Removing the map entry by name keeps a deleted photo out of the next insert.
			vv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					llPhoto.removeView(view);
					mapFilePath.remove(photoName);
				}
			});
			// 左侧点击预览
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The preview receives the folder and the file name separately rather than one
					// joined path.
					Intent intent = new Intent(C_sFlowSend_pictureView);
					intent.putExtra("type", PictureView.C_iDisPictureType_Local);
					intent.putExtra("path", photoPath);
					intent.putExtra("name", photoName);
					startActivity(intent);
				}
			});

			// Names come from the millisecond clock; a repeated name would replace the earlier
			// path in the map.
			mapFilePath.put(imageNameTemp, imagePath + imageNameTemp);
		}

		if (requestCode == 701) { // 录音返回
			// A null data intent means nothing was recorded; resultCode is not checked in this
			// branch.
			if(data == null){
				return;
			}
			final String name = data.getStringExtra("name");
			final String path = data.getStringExtra("path");
			// The size is shown in whole KB by integer division. For example, 5000 bytes shows as
			// 4K, and the missing-size default of -1 shows as 0K.
			long size = data.getLongExtra("size", -1l);

			View view = inflater.inflate(R.layout.common_add_att_list,null);
			
			TextView tvTitle = (TextView) view.findViewById(R.id.att_title);
			TextView tvSiz = (TextView) view.findViewById(R.id.att_siz);
			TextView tvId = (TextView) view.findViewById(R.id.att_id);
			tvId.setText(name);
			tvTitle.setText(name);
			tvSiz.setText(getStringFromResources(R.string.flow_size)+ (size/1024) + "K");

			if (llVoice == null) {
				llVoice = (LinearLayout) findViewById(R.id.ll_upload_vido);
			}

			llVoice.addView(view);
			// 右侧点击删除
			View vv = view.findViewById(R.id.img_delelt_att);
			vv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.v("tag","click   delelt");
					llVoice.removeView(view);
					// Deleting removes the row and the map entry by its name key.
					mapFilePath.remove(name);
				}
			});
			llVoice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			// The recorder's "path" extra is treated as a folder and joined to the name.
			mapFilePath.put(name, path + name);
		}

		if (requestCode == 2 && resultCode == RESULT_OK) {
					// 选择图片后相册后 处理返回值
					Uri uri = data.getData();
					String filePaht = "";
					// A null cursor means the URI is used as a plain file path; otherwise the data
					// column of the first row is read as the path.
					Cursor cursor = getContentResolver().query(uri,null,null, null, null);
					if (cursor == null) {
						filePaht = uri.getPath();
					} else {
						try {
							cursor.moveToFirst();
							int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							// getColumnIndex returns -1 when the data column is absent. filePaht
							// then stays empty, loadFileToBitmap returns null, and the failure
							// toast is shown.
							if (dataIndex >= 0) {
								filePaht = cursor.getString(dataIndex);
							}
						} finally {
							cursor.close();
						}
					}

					// An empty file name is passed because filePaht is already the full path.
					Bitmap b = loadFileToBitmap(filePaht,"");
					if (b == null) {
						Toast.makeText(this,getStringFromResources(R.string.flow_failedSelectImage),Toast.LENGTH_LONG).show();
						return;
					}

					// The picked image is re-encoded into the temp folder under a new millisecond
					// name, and that copy, not the original, is the listed attachment.
					this.imageNameTemp = System.currentTimeMillis() + ".jpg";
					imagePath = FileUtile.getPath("temp");
					try {
						 saveBitmapToFlie(filePaht,imageNameTemp,imagePath);
					} catch (IOException e) {
							String imgError = getStringFromResources(R.string.flow_failedConvertImage);
							Toast.makeText(this,imgError,
									  Toast.LENGTH_SHORT).show();
							return;
					}

					View view = inflater.inflate(
							R.layout.common_add_att_list, null);

					ImageView img = (ImageView) view.findViewById(R.id.att_type);
					img.setImageBitmap(b);
					TextView tvTitle = (TextView) view.findViewById(R.id.att_title);
					TextView tvId = (TextView) view.findViewById(R.id.att_id);

					tvId.setText(imageNameTemp);

					tvTitle.setText(getStringFromResources(R.string.flow_image) + imageNameTemp);

					if (llPhoto == null) {
						llPhoto = (LinearLayout) findViewById(R.id.ll_upload_photo);
					}

					llPhoto.addView(view);

					// 本条附件的名称与路径
					final String photoName = imageNameTemp;
					final String photoPath = imagePath;
					// 右侧点击删除
					View vv = view.findViewById(R.id.img_delelt_att);
					vv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								llPhoto.removeView(view);
								mapFilePath.remove(photoName);
							}
					});
					// 左侧点击预览
					view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(C_sFlowSend_pictureView);
								intent.putExtra("type",PictureView.C_iDisPictureType_Local);
								intent.putExtra("path", photoPath);
								intent.putExtra("name", photoName);
								startActivity(intent);
							}
					});

					mapFilePath.put(imageNameTemp, imagePath + imageNameTemp);

		}

			// Runs after every result that did not return early, including other request codes; it
			// only switches panels when the map has entries.
			showAttList();
	}
	
	/**
	 * Re-encodes the image as JPEG at quality 100, with a sample size picked from the file size in
	 * KB: under 50 gives 1, under 300 gives 2, under 800 gives 3, under 1024 gives 5, and anything
	 * larger gives 7. For example, a 400 KB file is sampled by 3.
	 */
	private void saveBitmapToFlie(String url, String fileName,String filePath) throws IOException {
		
			File file = new File(url);
			
			BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
			
			if ((file.length() / 1024) < 20) {
				bfoOptions.inSampleSize = 1;
			} else if ((file.length() / 1024) < 50) {
				bfoOptions.inSampleSize = 1;
			} else if ((file.length() / 1024) < 300) {
				bfoOptions.inSampleSize = 2;
			} else if ((file.length() / 1024) < 800) {
				bfoOptions.inSampleSize = 3;
			} else if ((file.length() / 1024) < 1024) {
				bfoOptions.inSampleSize = 5;
			} else {
				bfoOptions.inSampleSize = 7;
			}
			
			Bitmap bmpDefaultPic = BitmapFactory.decodeFile(file.getPath(),
					bfoOptions);
			
			
			File f = new File(filePath +fileName);
			// If the file already exists, FileOutputStream still overwrites its contents.
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			try {
				bmpDefaultPic.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}
			// The bitmap is only needed for writing, so it is recycled here.
			bmpDefaultPic.recycle();
	}
	
	/**
	 * Builds the row thumbnail with coarser sampling than the saved copy: under 20 KB gives 1,
	 * under 50 gives 2, under 300 gives 4, under 800 gives 6, under 1024 gives 8, else 10. A 400
	 * KB file gives 6. An empty path returns null before any decode.
	 */
	private Bitmap loadFileToBitmap(String path,String fileName){
		Bitmap bitmap = null;
		if(path == null || path.length()<1){
			return bitmap;
		}
		
		File file = new File(path+fileName);
		BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
		// A missing file has length 0, so it picks sample 1, and decodeFile then returns null.
		if ((file.length() / 1024) < 20) {
			bfoOptions.inSampleSize = 1;
		} else if ((file.length() / 1024) < 50) {
			bfoOptions.inSampleSize = 2;
		} else if ((file.length() / 1024) < 300) {
			bfoOptions.inSampleSize = 4;
		} else if ((file.length() / 1024) < 800) {
			bfoOptions.inSampleSize = 6;
		} else if ((file.length() / 1024) < 1024) {
			bfoOptions.inSampleSize = 8;
		} else {
			bfoOptions.inSampleSize = 10;
		}
		bitmap = BitmapFactory.decodeFile(file.getPath(),
				bfoOptions);
		
		return bitmap;
	}

	/**
	 * Views are looked up lazily because either panel method may run first. With an empty map it
	 * only hides the toggle button and leaves the current panel shown.
	 */
	private void showAttList(){
		if(attList==null){
			attList = (LinearLayout)findViewById(R.id.ll_upload_file_content);
		}
		if(uploadType==null){
			uploadType = (LinearLayout)findViewById(R.id.ll_upload_type);
		}
		if(btnAttAndType==null){
			btnAttAndType = (Button)findViewById(R.id.btn_upload_attList);// 展示上传方式 or 附件列表
		}
		if(tvdialogtitle==null){
			tvdialogtitle = (TextView)findViewById(R.id.tv_dialogtitle);
		}
		if (mapFilePath != null && mapFilePath.size() >= 1) {
				btnAttAndType.setVisibility(View.VISIBLE);
				attList.setVisibility(View.VISIBLE);
				uploadType.setVisibility(View.GONE);
				tvdialogtitle.setText(getStringFromResources(R.string.att_attList));
				isShowAttList = true;
		}
		else{
			btnAttAndType.setVisibility(View.GONE);
		}
		// The button text is always set to continue-upload, even when the button is hidden.
		btnAttAndType.setText(getStringFromResources(R.string.att_continueUpload));

	}

	/**
	 * Always shows the chooser and clears isShowAttList. The toggle button appears only when there
	 * is something to list.
	 */
	private void showUploadType(){

		if(attList==null){
			attList = (LinearLayout)findViewById(R.id.ll_upload_file_content);
		}
		if(uploadType==null){
			uploadType = (LinearLayout)findViewById(R.id.ll_upload_type);
		}
		if(btnAttAndType==null){
			btnAttAndType = (Button)findViewById(R.id.btn_upload_attList);// 展示上传方式 or 附件列表
		}

		if(tvdialogtitle==null){
			tvdialogtitle = (TextView)findViewById(R.id.tv_dialogtitle);
		}
		isShowAttList = false;
		tvdialogtitle.setText(getStringFromResources(R.string.att_upload));

		attList.setVisibility(View.GONE);
		uploadType.setVisibility(View.VISIBLE);

		if (mapFilePath != null && mapFilePath.size() >= 1) {
			btnAttAndType.setVisibility(View.VISIBLE);
		}
		else{
			btnAttAndType.setVisibility(View.GONE);
		}
		btnAttAndType.setText(getStringFromResources(R.string.att_attList));

	}


}
