/*
 * Starts a picker for each add-attachment operation and turns its result into entries of the
 * AssFileAdapter this class owns. forwordAction launches the camera, gallery, recorder,
 * associated-document page, video picker or file picker, each with its own request code. The host
 * activity must pass onActivityResult to the listener from getOnViewResultListener, and it routes
 * each result to addLocalFile or addAssDocs. A local file becomes a LocalAttachment whose upload
 * starts at once. Newly chosen associated documents replace the earlier ones. Form mode clears the
 * list before every addition. checkAttCompleteUpload reports the state of the local uploads.
 */
package com.rentedex.mobile.android.model.common.updownload.upload.utile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.assdocument.AssDocumentActivity;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.recod.RecordVoiceActivity;
import com.rentedex.mobile.android.model.common.selectfile.FileSelectActivity;
import com.rentedex.mobile.android.model.common.updownload.upload.adapter.AssFileAdapter;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.AssFileEntity;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.UpLoadOperEntity;
import com.rentedex.mobile.android.model.common.utils.UserPermissionUtil;
import com.rentedex.mobile.android.model.common.view.listener.OnViewResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 添加附件：按操作打开拍照、图库、录音、关联文档、视频或文件选择页面，
 * 选回的文件放入附件列表并立即上传，关联文档放入附件列表。
 * 所在页面须在onActivityResult中调用getOnViewResultListener().OnViewResult。
 */
public class UploadUtile {

	/** 附件都已上传 */
	public static final int C_iUpload_Result_Sucess = 0;
	/** 有附件正在上传 */
	public static final int C_iUpload_Result_UPING = 1;
	/** 有附件上传失败 */
	public static final int C_iUpload_Result_UPFAIL = 2;

	/** 普通附件区 */
	public static final int C_iUploadFrom_Common = 0;
	/** 表单附件控件：每次只保留新选的一项，选完通知AssFileAdapter的选择完成监听 */
	public static final int C_iUploadFrom_Form = 1;

	/**
	 * The six request codes keep the results apart. onResult returns false for any other code, so
	 * the host can handle that result itself.
	 */
	private static final int C_iRequestCode_Photo = 1301;
	private static final int C_iRequestCode_LocalPic = 1302;
	/** 录音的请求码（签到页面自己也按它取录音结果） */
	private static final int C_iRequestCode_Record = 103;
	/** 关联文档的请求码（日程页面自己也按它取选择结果） */
	private static final int C_iRequestCode_AssDoc = 102;
	private static final int C_iRequestCode_Video = 1305;
	private static final int C_iRequestCode_File = 1306;

	/** 上传附件的来源类型 */
	private static final int C_iAttFrom = 1;

	private BaseActivity activity;
	/**
	 * Either C_iUploadFrom_Common or C_iUploadFrom_Form, and only Form changes how additions are
	 * made.
	 */
	private int from;
	private AssFileAdapter assFileAdapter;
	/** 拍照的保存路径 */
	private String photoPath;

	/**
	 * The wrapper exposes result handling while onResult stays private.
	 */
	private OnViewResultListener onViewResultListener = new OnViewResultListener() {
		@Override
		public boolean OnViewResult(int requestCode, int resultCode, Intent data) {
			return onResult(requestCode, resultCode, data);
		}
	};

	public UploadUtile(BaseActivity activity) {
		this(activity, C_iUploadFrom_Common);
	}

	public UploadUtile(BaseActivity activity, int from) {
		this.activity = activity;
		this.from = from;
		this.assFileAdapter = new AssFileAdapter(activity);
	}

	public AssFileAdapter getAssFileAdapter() {
		return assFileAdapter;
	}

	public OnViewResultListener getOnViewResultListener() {
		return onViewResultListener;
	}

	/**
	 * 执行添加附件的操作
	 *
	 * @param selected 关联文档时已选的文档，默认选中
	 */
	public void forwordAction(UpLoadOperEntity oper, List<MAssociateDocument> selected) {
		Intent intent;
		switch (oper.getOperId()) {
		case UpLoadOperEntity.C_iUpLoadOperID_PZ:
			// Without camera permission the user gets a notice and the camera is not started.
			if (!UserPermissionUtil.isCameraPermission(activity)) {
				activity.sendNotifacationBroad(activity.getString(R.string.common_permission_denied));
				return;
			}
			// getOutputMediaFile gives the file name only: the photo goes to the temp folder
			photoPath = new File(FilePathUtils.getTempFolder(), FilePathUtils.getOutputMediaFile(activity, 1)).getPath();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to photoPath, so the photo result reads that path
			// and ignores the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			activity.startActivityForResult(intent, C_iRequestCode_Photo);
			break;
		case UpLoadOperEntity.C_iUpLoadOperID_LOCAL_PIC:
			// The picker returns a content Uri, which getPathFromUri later turns into a file path.
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, C_iRequestCode_LocalPic);
			break;
		case UpLoadOperEntity.C_iUpLoadOperID_VOIC:
			intent = new Intent(activity, RecordVoiceActivity.class);
			activity.startActivityForResult(intent, C_iRequestCode_Record);
			break;
		case UpLoadOperEntity.C_iUpLoadOperID_ASSDOC:
			// 已选的关联文档：流程按sourceID，文档按docID
			AssDocumentUtils.getAssDocuMap().clear();
			if (selected != null) {
				for (MAssociateDocument doc : selected) {
					// For example, an archive document is keyed by its docID, and any other module
					// by its sourceID.
					long key = doc.getModuleType() == MConstant.C_iModuleType_Archive ? doc.getDocID() : doc.getSourceID();
					AssDocumentUtils.getAssDocuMap().put(key, doc);
				}
			}
			intent = new Intent(activity, AssDocumentActivity.class);
			activity.startActivityForResult(intent, C_iRequestCode_AssDoc);
			break;
		case UpLoadOperEntity.C_iUpLoadOperID_LOCAL_VIDEO:
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, C_iRequestCode_Video);
			break;
		case UpLoadOperEntity.C_iUpLoadOperID_LOCAL_FILE:
			intent = new Intent(activity, FileSelectActivity.class);
			intent.putExtra(FileSelectActivity.C_sFileSelect_Title, oper.getOperName());
			MOrgMember member = ((M1ApplicationContext) activity.getApplication()).getCurrMember();
			if (member != null) {
				// The file picker starts in the member's save folder for their org id, and gets no
				// start folder when no member is set.
				intent.setData(Uri.fromFile(FileUtils.getSaveDirPath("" + member.getOrgID())));
			}
			activity.startActivityForResult(intent, C_iRequestCode_File);
			break;
		default:
			break;
		}
	}

	private boolean onResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case C_iRequestCode_Photo:
			// The photo is added only on RESULT_OK, and addLocalFile still checks that the file
			// exists.
			return resultCode == Activity.RESULT_OK && addLocalFile(photoPath);
		case C_iRequestCode_LocalPic:
		case C_iRequestCode_Video:
			if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
				return false;
			}
			return addLocalFile(getPathFromUri(data.getData()));
		case C_iRequestCode_Record:
			// For a recording the result code is not checked, and only the path extra decides the
			// outcome.
			return data != null && addLocalFile(data.getStringExtra("path"));
		case C_iRequestCode_File:
			if (resultCode != Activity.RESULT_OK || data == null) {
				return false;
			}
			return addLocalFile(data.getStringExtra(FileSelectActivity.C_sFileSelect_RESULT_Path));
		case C_iRequestCode_AssDoc:
			// The document page signals a choice with its own result code rather than RESULT_OK.
			if (resultCode != AssDocumentActivity.C_iResultCode) {
				return false;
			}
			// The map's values are the full current selection, including preselected documents
			// that were not removed.
			addAssDocs(new ArrayList<MAssociateDocument>(AssDocumentUtils.getAssDocuMap().values()));
			return true;
		default:
			return false;
		}
	}

	/**
	 * 媒体库中的文件路径
	 */
	private String getPathFromUri(Uri uri) {
		// A file Uri already carries the path, and any other Uri is looked up through the media
		// DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor gives null, which addLocalFile reports as a missing file.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 把本地文件加入附件列表并上传
	 */
	private boolean addLocalFile(String path) {
		// A null path, or a path that is not a regular file such as a folder, shows a notice and
		// adds nothing.
		File file = path == null ? null : new File(path);
		if (file == null || !file.isFile()) {
			activity.sendNotifacationBroad("文件不存在");
			return false;
		}
		String name = file.getName();
		LocalAttachment localAtt = new LocalAttachment();
		localAtt.setName(name);
		localAtt.setSize(file.length());
		// For example, report.final.pdf gives pdf, and a name without a dot gives an empty suffix.
		localAtt.setSuffix(name.contains(".") ? name.substring(name.lastIndexOf(".") + 1) : "");
		localAtt.setMimeType(FilePathUtils.getMimeTypeForName(name));
		localAtt.setCreateDate(new Date());
		AttachmentUpLoadItem uploadItem = new AttachmentUpLoadItem(path, 0, C_iAttFrom, activity);
		localAtt.setUploadItem(uploadItem);
		if (from == C_iUploadFrom_Form) {
			// Form mode keeps only the newest file, so everything listed before is dropped.
			assFileAdapter.getObjects().clear();
		}
		assFileAdapter.add(new AssFileEntity(localAtt));
		// 先让选择完成的监听登记上传监听，再开始上传
		assFileAdapter.loadFilsh();
		// The upload starts only after the entry is listed and loadFilsh has run, so the first
		// progress events reach the listeners registered there.
		uploadItem.startUpLoad();
		return true;
	}

	/**
	 * 用新选的关联文档替换列表中原有的关联文档
	 */
	private void addAssDocs(List<MAssociateDocument> docs) {
		if (from == C_iUploadFrom_Form) {
			assFileAdapter.getObjects().clear();
		} else {
			// Common mode keeps local and existing attachments and drops only the earlier
			// associated documents, because the new selection contains every chosen one.
			Iterator<AssFileEntity> it = assFileAdapter.getObjects().iterator();
			while (it.hasNext()) {
				if (it.next().getType() == AssFileEntity.C_iAssFileType_Ass) {
					it.remove();
				}
			}
		}
		List<AssFileEntity> entities = new ArrayList<AssFileEntity>();
		for (MAssociateDocument doc : docs) {
			entities.add(new AssFileEntity(doc));
		}
		assFileAdapter.addListForEnd(entities);
		assFileAdapter.loadFilsh();
	}

	/**
	 * 本地附件的上传状态
	 */
	public int checkAttCompleteUpload() {
		// Items are checked in list order and the first problem found decides the result. For
		// example, with entries done, failed, uploading, the result is UPFAIL from the second
		// entry. Items that are not local, or have no task, are skipped.
		for (AssFileEntity item : assFileAdapter.getObjects()) {
			if (item.getType() != AssFileEntity.C_iAssFileType_Local) {
				continue;
			}
			AttachmentUpLoadItem uploadItem = ((LocalAttachment) item.getAssFile()).getUploadItem();
			if (uploadItem == null) {
				continue;
			}
			if (uploadItem.ismIsUpLoadIng()) {
				return C_iUpload_Result_UPING;
			}
			// A task that is neither running nor finished counts as failed, and so does a finished
			// task with an error message.
			if (!uploadItem.isFinished() || uploadItem.getErrorMessage() != null) {
				return C_iUpload_Result_UPFAIL;
			}
		}
		// An empty list, or one holding only non-local items, gives success.
		return C_iUpload_Result_Sucess;
	}
}
