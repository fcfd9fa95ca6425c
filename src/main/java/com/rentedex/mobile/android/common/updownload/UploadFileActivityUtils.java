/*
 * Lets a screen based on SABaseActivity collect attachments (gallery images, camera photos, local
 * videos, voice recordings) and associated documents. It shows them in one SAListView through a
 * shared AddFileAdapter, opens each entry according to its state, and uploads local files through
 * SADownloadService. The host calls showUpLoadDilag to pick a source, and forwordAction starts the
 * matching activity with this instance's offset request code. The host must then forward its own
 * onActivityResult here, where each result becomes an UpLoadItemEntity row, or is uploaded at once
 * when isReturnUpload is true. In list mode, upLoadAllFile later splits the adapter's rows into
 * associated documents, already uploaded attachments and files still to send. State 500 marks a
 * local file, 501 an attachment already on the server, and every other state an associated
 * document.
 */
package com.rentedex.mobile.android.common.updownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.base.io.IOUtils;
import com.rentedex.mobile.android.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.picture.PictureView;
import com.rentedex.mobile.android.common.updownload.utils.GetPathFromUri4kitkat;
import com.rentedex.mobile.android.common.utils.AttachmentUtils;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.common.video.VideoUtile;
import com.rentedex.mobile.android.service.SADownloadService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 附件上传（拍照、本地图片、语音、本地视频）及关联文档选择的公共工具类
 */
public class UploadFileActivityUtils {

    /**
     * Base request codes; initBaseData adds requestCodeBase * 10 to each during construction, so
     * onActivityResult compares results against the shifted values, not these literals.
     */
    private int C_iRequestCode_PZ = 100;//拍照标识
    private int C_iRequestCode_LOCAL_PIC = 101;//来自手机图片的标识
    private int C_iRequestCode_Ass = 102;//关联文档的标识
    private int C_iRequestCode_Recode = 103;//录音标识
    private int C_iRequestCode_LOCAL_VIDEO = 104;//视频标识

    private SABaseActivity activity;
    /**
     * imagePath, imageNameTemp and imageFileTemp are filled when the camera is launched and read
     * back when its result arrives, so the launch and onActivityResult must reach the same
     * instance; the image branches then overwrite them with the saved copy's directory and name.
     */
    private String imagePath;
    private String imageNameTemp;
    private File imageFileTemp;
    /**
     * Created lazily by displayAtt on the first audio or video attachment and reused afterwards.
     */
    private VideoUtile videoUtile;

    /**
     * Mode for every picked item: true uploads each one as soon as it is picked and reports it
     * through CallBack_One, false keeps it in the adapter until upLoadAllFile runs.
     */
    private boolean isReturnUpload = false;//true 立即上传  false 保存列表
    /**
     * Offset multiplier for the request codes; two instances on one activity need different values
     * so their codes stay apart, e.g. 0 gives 100-104 and 1 gives 110-114.
     */
    private int requestCodeBase = 0;

    /**
     * Intent actions for the detail screens opened when an associated-document row is tapped.
     */
    private static final String C_sShowDocAction = "com.rentedex.mobile.android.ShowOfficialDocActivity.RunACTION";
    private static final String C_sForward_ShowFlow = "com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION";
    private static final String C_sShowNewAction = "com.rentedex.mobile.android.news.ShowNewsDetailActivity.RunACTION";
    private static final String C_sShowBulletinAction = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
    private static String C_sFlowSend_pictureView = "com.rentedex.mobile.android.common.picture.PictureView";//IMAGE图片浏览器
    private static String C_sFlowSend_recordVoiceActivity = "com.rentedex.mobile.android.common.activity.RecordVoiceActivity";//录音

    /**
     * All three lists are rebuilt on each upLoadAllFile call; attIDs and waitUploadFile are also
     * read from the upload callbacks, so a second call before the first finishes replaces the
     * lists those callbacks update.
     */
    private List<RentedexAssociateDocument> assList;//关联文档列表
    private List<UpLoadItemEntity> attIDs;//附件IDList
    private List<UpLoadItemEntity> waitUploadFile;//待上传的文件列表


    /**
     * Passed to SADownloadService.upload as the content type of every upload; the constructor
     * overwrites this default with the caller's value, normally one of the C_iContentType_
     * constants.
     */
    private int contentType = 100;//上传类型，用于上传接口
    /**
     * Length of the rename text right after the watcher last trimmed it itself, -1 before any
     * trim; when the next change leaves the text at this same length, the error label stays
     * visible.
     */
    private int sizeCount = -1;


    /**
     * Values for the type argument of showUpLoadDilag; each one decides which sources the chooser
     * lists and in what order.
     */
    public static final int C_iUploadFileType_PIC = 1;//只上传图片
    public static final int C_iUploadFileType_File = 2;//上传本地图片、拍照、视频、语音
    public static final int C_iUploadFileType_AssDoc = 3;//只上传关联文档
    public static final int C_iUploadFileType_All = 4;//上传全部
    /**
     * Values for the constructor's contentType, handed on unchanged to the uploader.
     */
    public static final int C_iContentType_Flow = 100;//上传类型为流程
    public static final int C_iContentType_FormOfFlow = 101;//上传类型为表单
    public static final int C_iContentType_Document = 200;//上传类型为公文
    public static final int C_iContentType_FormOfDocument = 201;//上传类型为表单

    /**
     * Created once, by whichever of showAssDoc or onActivityResult runs first, and then shared: it
     * holds every row, local file or associated document alike, and is the source read by
     * upLoadAllFile, getAssFileList and getAttCount.
     */
    private AddFileAdapter assAdapter = null;
    /**
     * Looked up through the listViewID given to onActivityResult on its first nonzero call and
     * kept; the camera and recording callbacks refresh it themselves because they add their row
     * after onActivityResult has returned.
     */
    private SAListView lv = null;

    /**
     * Size in bytes of the most recently picked file; the recording branch sets it before showing
     * the rename dialog, and the dialog callback reads it later.
     */
    private long size = 0;
    /**
     * Number of upload callbacks received during the current upLoadAllFile run, success and
     * failure alike.
     */
    private int count = 0;

    /**
     * Takes the hosting activity, the upload mode, the request-code offset and the upload content
     * type; initBaseData must run here, before any chooser is shown, so launched activities and
     * their results use the same shifted codes.
     */
    public UploadFileActivityUtils(SABaseActivity activity, boolean isReturnUpload, int requestCodeBase, int contentType) {
        this.activity = activity;
        this.isReturnUpload = isReturnUpload;
        downloadService = SADownloadService.getInstance();
        this.requestCodeBase = requestCodeBase;
        this.contentType = contentType;
        initBaseData();
    }

    /**
     * Shifts each request code by requestCodeBase * 10; with requestCodeBase 3 the photo code 100
     * becomes 130 and the video code 104 becomes 134. A second run would shift them again, which
     * is why only the constructor calls it.
     */
    private void initBaseData() {
        C_iRequestCode_PZ = C_iRequestCode_PZ + requestCodeBase * 10;//拍照标识
        C_iRequestCode_LOCAL_PIC = C_iRequestCode_LOCAL_PIC + requestCodeBase * 10;//来自手机图片的标识
        C_iRequestCode_Ass = C_iRequestCode_Ass + requestCodeBase * 10;//关联文档的标识
        C_iRequestCode_Recode = C_iRequestCode_Recode + requestCodeBase * 10;//录音标识
        C_iRequestCode_LOCAL_VIDEO = C_iRequestCode_LOCAL_VIDEO + requestCodeBase * 10;//视频

    }

    /**
     * Same as the four-argument form, with no callback for the cancel button.
     */
    public void showUpLoadDilag(int type, List<RentedexAssociateDocument> listAss, int assFileType) {
        showUpLoadDilag(type, listAss, assFileType, null);
    }

    /**
     * Builds the source list for the given type, shows it as a dialog and hands the tapped source
     * to forwordAction together with listAss. assFileType is stored only on the
     * associated-document entry and later sent to the picker. An unknown type returns without
     * showing anything. The cancel button calls diss when it is not null; picking an item does not
     * call it.
     */
    public void showUpLoadDilag(int type, final List<RentedexAssociateDocument> listAss, int assFileType, final CallBack_DillogDissmiss diss) {

        final List<UpLoadOperEntity> sList = new ArrayList<UpLoadOperEntity>();
        switch (type) {

            case C_iUploadFileType_PIC:
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_LOCAL_PIC));
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_PZ));
                break;
            case C_iUploadFileType_File:
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_LOCAL_PIC));
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_PZ));
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_LOCAL_VIDEO));
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_VOIC));
                break;
            case C_iUploadFileType_AssDoc:
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_ASSDOC, assFileType));
                break;
            case C_iUploadFileType_All:
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_LOCAL_PIC));
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_PZ));
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_ASSDOC, assFileType));
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_VOIC));
                sList.add(new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_LOCAL_VIDEO));
                break;
            default:
                return;

        }

        // operName is filled in the same order as sList, so the index the dialog reports as which
        // selects the matching entry.
        String[] operName = new String[sList.size()];
        for (int i = 0; i < sList.size(); i++) {
            operName[i] = sList.get(i).getOperName();
        }


        // The item listener needs no dismiss call, since tapping an item in a list dialog built
        // with setItems closes it.
        AlertDialog di = new AlertDialog.Builder(activity).setTitle("添加附件")
                .setItems(operName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        forwordAction(sList.get(which), listAss);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (diss != null) {
                            diss.dissmiss();
                        }
                        dialog.dismiss();
                    }
                }).create();
        di.show();

    }


    /**
     * One choice in the source dialog: operId selects both the label and the action in
     * forwordAction, while assFiletype is set only through the two-argument constructor and stays
     * 0 otherwise.
     */
    private class UpLoadOperEntity {

        public static final int C_iUpLoadOperID_PZ = 1;
        public static final int C_iUpLoadOperID_LOCAL_PIC = 2;
        public static final int C_iUpLoadOperID_VOIC = 3;
        public static final int C_iUpLoadOperID_ASSDOC = 4;//关联文档
        public static final int C_iUpLoadOperID_LOCAL_VIDEO = 5;


        private int operId;
        private int assFiletype;


        public int getAssFiletype() {
            return assFiletype;
        }


        public UpLoadOperEntity(int id) {
            this.operId = id;
        }

        public UpLoadOperEntity(int id, int assFiletype) {
            this.operId = id;
            this.assFiletype = assFiletype;
        }

        /**
         * Maps operId to the label shown in the dialog; an id outside the five constants gives an
         * empty label.
         */
        public String getOperName() {
            String operName = "";
            switch (operId) {
                case C_iUpLoadOperID_LOCAL_PIC:
                    operName = "本地图片";
                    break;
                case C_iUpLoadOperID_PZ:
                    operName = "拍照";
                    break;
                case C_iUpLoadOperID_ASSDOC:
                    operName = "关联文档";
                    break;
                case C_iUpLoadOperID_VOIC:
                    operName = "语音";
                    break;
                case C_iUpLoadOperID_LOCAL_VIDEO:
                    operName = "本地视频";
                    break;
            }

            return operName;
        }

        public int getOperId() {
            return operId;
        }


    }


    /**
     * Starts the activity for the chosen source with this instance's shifted request code, so the
     * answer comes back through the host's onActivityResult. The gallery, camera, video and
     * recording sources first check for external storage and show a prompt instead when it is
     * missing; the associated-document picker starts without that check.
     */
    private void forwordAction(UpLoadOperEntity ue,
                               List<RentedexAssociateDocument> listAss) {
        switch (ue.getOperId()) {
            case UpLoadOperEntity.C_iUpLoadOperID_LOCAL_PIC:
                if (FileUtile.judgeIsExistSdCard()) {
                    String tip = activity
                            .getStringFromResources(R.string.common_tip);
                    String uploadImage = activity
                            .getStringFromResources(R.string.flow_uploadImage);
                    // The gallery is opened only from this prompt's callback, after the user
                    // acknowledges the non-cancelable message.
                    ShowDifferentTypeDialog.DialogCallBack dialogCallBack = new ShowDifferentTypeDialog.DialogCallBack() {

                        @Override
                        public void dialogToDo(int whichButtonCliced) {
                            Intent intent = new Intent(
                                    Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            activity.startActivityForResult(
                                    Intent.createChooser(intent, ""),
                                    C_iRequestCode_LOCAL_PIC);
                        }
                    };
                    ShowDifferentTypeDialog.createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable,
                            tip, uploadImage, dialogCallBack);
                } else {
                    ShowDifferentTypeDialog
                            .createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示",
                                    activity.getStringFromResources(R.string.flow_noSD),
                                    null);
                }

                break;

            case UpLoadOperEntity.C_iUpLoadOperID_PZ:

                if (FileUtile.judgeIsExistSdCard()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its full-size picture to imagePath + imageNameTemp through
                    // EXTRA_OUTPUT; the camera branch of onActivityResult reads that exact path,
                    // so both fields must stay untouched until the result arrives.
                    imageNameTemp = FileUtile.getOutputMediaFile(1);//获取系统时间作为名字
                    imagePath = FileUtile.getPath("temp");
                    imageFileTemp = new File(imagePath + imageNameTemp);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(imageFileTemp));
                    activity.startActivityForResult(intent, C_iRequestCode_PZ);
                } else {
                    ShowDifferentTypeDialog
                            .createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示",
                                    activity.getStringFromResources(R.string.flow_noSD),
                                    null);
                }


                break;
            case UpLoadOperEntity.C_iUpLoadOperID_ASSDOC:
                Intent in = new Intent("com.rentedex.mobile.android.common.activity.ShowRelatedDocumentListActivity.RunACTION");
                // In list mode the picker is given the associated documents currently in the
                // adapter instead of the caller's listAss, so it starts from what the list already
                // holds.
                if (!isReturnUpload) {
                    listAss = getAssFileList();
                }
                // The list is stored in a PropertyList under the key list and sent as bytes; a
                // save failure is only printed and whatever p holds is still sent. With a null
                // list no extra is added at all.
                if (listAss != null) {
                    PropertyList p = new PropertyList("data", -1);
                    try {
                        PropertyListUtils.saveListToPropertyList("list", listAss, p);
                    } catch (OAInterfaceException e) {
                        e.printStackTrace();
                    }
                    byte[] b = com.rentedex.mobile.android.common.utils.PropertyListUtils.propertyListToByte(p);
                    in.putExtra("associateDocumentList", b);
                }
                // right carries the assFileType that was passed to showUpLoadDilag.
                in.putExtra("right", ue.getAssFiletype());
                activity.startActivityForResult(in, C_iRequestCode_Ass);
                break;
            case UpLoadOperEntity.C_iUpLoadOperID_VOIC:

                if (FileUtile.judgeIsExistSdCard()) {

                    // The recording branch of onActivityResult reads name, path and size extras
                    // from this activity's result.
                    Intent intent = new Intent(C_sFlowSend_recordVoiceActivity);
                    activity.startActivityForResult(intent, C_iRequestCode_Recode);
                } else {
                    ShowDifferentTypeDialog
                            .createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示",
                                    activity.getStringFromResources(R.string.flow_noSD),
                                    null);
                }

                break;
            case UpLoadOperEntity.C_iUpLoadOperID_LOCAL_VIDEO:
                if (FileUtile.judgeIsExistSdCard()) {
                    String tip = activity
                            .getStringFromResources(R.string.common_tip);
                    String uploadImage = activity
                            .getStringFromResources(R.string.flow_uploadImage);
                    ShowDifferentTypeDialog.DialogCallBack dialogCallBack = new ShowDifferentTypeDialog.DialogCallBack() {

                        @Override
                        public void dialogToDo(int whichButtonCliced) {
                            Intent intent = new Intent(
                                    Intent.ACTION_GET_CONTENT);
                            // Same flow as the gallery branch, but filtered to video types and
                            // answered under the video request code.
                            intent.setType("video/*");
                            activity.startActivityForResult(
                                    Intent.createChooser(intent, ""),
                                    C_iRequestCode_LOCAL_VIDEO);
                        }
                    };
                    ShowDifferentTypeDialog.createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable,
                            tip, uploadImage, dialogCallBack);
                } else {
                    ShowDifferentTypeDialog
                            .createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示",
                                    activity.getStringFromResources(R.string.flow_noSD),
                                    null);
                }

                break;
        }

    }


    /**
     * Replaces the rows shown in the list view with this id by the given associated documents
     * followed by the attachments; either list may be null. Does nothing when no SAListView with
     * that id is found.
     */
    public void showAssDoc(int id, List<RentedexAssociateDocument> assList,
                           List<RentedexAttachment> attList,
                           final boolean showDelelt) {//关联文档 附件的list 是否显示删除按钮

        SAListView saListView = ((SAListView) activity.findViewById(id));
        if (saListView != null) {
            List<UpLoadItemEntity> upEntity = new ArrayList<UpLoadItemEntity>();
            if (assList != null) {//有关联文档

                // Associated documents keep their own state, which later selects their icon and
                // click action in the private showAssDoc.
                for (final RentedexAssociateDocument assDoc : assList) {
                    UpLoadItemEntity entityItem = new UpLoadItemEntity();
                    entityItem.setId(assDoc.getId());
                    entityItem.setName(assDoc.getName());
                    entityItem.setCreateTime(assDoc.getCreateTime());
                    entityItem.setSourceDetailID(assDoc.getSourceDetailID());
                    entityItem.setSourceID(assDoc.getSourceID());
                    entityItem.setCreator(assDoc.getCreator());
                    entityItem.setRelMemberID(assDoc.getRelMemberID());
                    entityItem.setState(assDoc.getState());
                    upEntity.add(entityItem);
                }
            }
            if (attList != null) {//有附件

                // Existing attachments become state 501 rows whose id, sourceID and sourceDetailID
                // all hold the attachment id, so upLoadAllFile counts them as uploaded and the
                // click handler can rebuild the attachment from sourceDetailID. The name gets the
                // suffix appended, e.g. title report and suffix PDF give report.PDF.
                for (RentedexAttachment attItem : attList) {
                    UpLoadItemEntity entityItem = new UpLoadItemEntity();
                    entityItem.setId(attItem.getId());
                    entityItem.setSourceID(attItem.getId());
                    entityItem.setSourceDetailID(attItem.getId());
                    entityItem.setSize(attItem.getSize());
                    entityItem.setName(attItem.getTitle() + "." + attItem.getSuffix());
                    entityItem.setSuffix(attItem.getSuffix());
                    entityItem.setState(501);
                    entityItem.setCreateTime(attItem.getCreateDate());
                    upEntity.add(entityItem);
                }
            }
            // The showDelelt captured by whichever call first creates the adapter stays in force;
            // values passed to later calls are ignored because the draw callback is never
            // replaced.
            if (assAdapter == null) {
                assAdapter = new AddFileAdapter(activity);
                assAdapter.setDrawViewEx(new AddFileAdapter.IOnDrawViewEx() {
                    @Override
                    public void OnDrawViewEx(Context aContext, final UpLoadItemEntity attItem, AddFileAdapter.ViewNameHolder viewHolder, int aIndex) {
                        viewHolder.tvSuppTitle.setText(attItem.getName());
                        showAssDoc(attItem, viewHolder, showDelelt);
                    }
                });
            }
            assAdapter.setObjects(upEntity);
            saListView.setFileAdapter(assAdapter);
        }
    }

    /**
     * Rows currently held by the shared adapter, local files and associated documents together; 0
     * before the adapter exists.
     */
    public int getAttCount() {
        int count = 0;
        if (assAdapter != null) {
            count = assAdapter.getCount();
        }
        return count;
    }

    /**
     * Host activities forward their results here. Each branch recognizes one of this instance's
     * shifted request codes and turns the result into a row in the shared adapter, or uploads it
     * at once when isReturnUpload is true and reports it through call; results with other codes
     * add no row. When listViewID is nonzero the adapter is bound to a list view at the end.
     */
    public void onActivityResult(int listViewID, int requestCode, int resultCode, Intent data, final CallBack_One call) {

        // Creates the adapter with delete buttons enabled when showAssDoc has not created it yet.
        if (assAdapter == null) {
            assAdapter = new AddFileAdapter(activity);
            assAdapter.setDrawViewEx(new AddFileAdapter.IOnDrawViewEx() {

                @Override
                public void OnDrawViewEx(Context aContext, final UpLoadItemEntity attItem, AddFileAdapter.ViewNameHolder viewHolder, int aIndex) {
                    viewHolder.tvSuppTitle.setText(attItem.getName());
                    showAssDoc(attItem, viewHolder, true);
                }
            });
        }
        // Camera: the rename dialog is shown first and the row is built only in its callback,
        // after this method has returned, which is why that callback refreshes lv itself. A
        // cancelled capture adds nothing.
        if (requestCode == C_iRequestCode_PZ) {
            if (resultCode == Activity.RESULT_OK) {


                getEntiterDialog(1, imagePath, imageNameTemp, new CBack() {

                    @Override
                    public void doit(String result) {

                        // fileUrl is the camera's full-size file; a compressed JPEG copy is
                        // written under the chosen name into the temp directory and the row points
                        // at the copy. A size of 0 means decoding or writing failed and is
                        // reported as a prompt.
                        String fileUrl = imagePath + imageNameTemp;
                        imageNameTemp = result;
                        imagePath = FileUtile.getPath("temp");
                        size = saveBitmapToFlie(fileUrl, imageNameTemp, imagePath);

                        if (size == 0) {
                            ShowDifferentTypeDialog.createDialogByType(activity,
                                    ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示", activity.getStringFromResources(R.string.flow_imgFailed), null);
                        } else {
                            UpLoadItemEntity assItem = new UpLoadItemEntity();
                            assItem.setName(imageNameTemp);
                            assItem.setState(500);
                            assItem.setPath(imagePath);
                            assItem.setSuffix("JPG");//暂定为JPG
                            assItem.setSize(size);

                            // Unlike the gallery and video branches, the photo is still added to
                            // the list after an immediate upload has been started.
                            if (isReturnUpload) {
                                upLoadFile(assItem, call);
                            }
                            assAdapter.add(assItem);
                            if (lv != null) {
                                lv.NotifyDataChange();
                            }
                        }


                    }


                }).show();
            }
        } else if (requestCode == C_iRequestCode_LOCAL_PIC) {
            // Gallery: the URI is resolved to a file path, compressed into the temp directory
            // under a freshly generated name and added as a state 500 JPG row; no rename dialog is
            // shown for gallery images.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }


                Uri uri = data.getData();
                String filePaht = GetPathFromUri4kitkat.getPath(activity,
                        uri);


                imageNameTemp = FileUtile
                        .getOutputMediaFile(1);// 获取系统时间作为名字
                imagePath = FileUtile.getPath("temp");

                size = saveBitmapToFlie(filePaht, imageNameTemp, imagePath);

                if (size == 0) {

                    String imgError = activity.getStringFromResources(R.string.flow_failedConvertImage);
                    ShowDifferentTypeDialog.createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_Prompt,
                            "提示", imgError, null);
                    return;
                }

                UpLoadItemEntity assItem = new UpLoadItemEntity();
                assItem.setName(imageNameTemp);
                assItem.setState(500);
                assItem.setSize(size);
                assItem.setPath(imagePath);
                assItem.setSuffix("JPG");//暂定为JPG


                // In immediate mode the row is uploaded and not added to the list.
                if (isReturnUpload) {
                    upLoadFile(assItem, call);
                    return;
                }
                assAdapter.add(assItem);

            }

        } else if (requestCode == C_iRequestCode_LOCAL_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }


                // Video: without a cursor the URI path is used directly and the file name stays
                // empty; with one, column 2 of the first row supplies the file name and the path
                // comes from GetPathFromUri4kitkat. Any failure resolving or measuring the path
                // shows a prompt and ends the branch, and the cursor is closed either way.
                Uri uri = data.getData();
                String filePaht = "";
                String fileName="";
                Cursor cursor = activity.getContentResolver().query(uri, null,
                        null, null, null);
                if (cursor == null) //URI 本身就是文件路径
                {
                    filePaht = uri.getPath();
                    size = new File(filePaht).length();
                }
                else
                {
                    cursor.moveToFirst();
                    fileName = cursor.getString(2);
                    try {
                        filePaht = GetPathFromUri4kitkat.getPath(activity, uri);
                        size = new File(filePaht).length();
                    }catch (Exception e) {
                        ShowDifferentTypeDialog.createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示", "无法读取所选视频！", null);
                        return;
                    } finally {
                        cursor.close();
                    }
                }

                // Files above 52,428,800 bytes (50 MB) are refused before any row is made.
                if (size > 1024 * 1024 * 50) {
                    ShowDifferentTypeDialog.createDialogByType(activity, ShowDifferentTypeDialog.C_iDialogType_Prompt, "提示", "文件大小超过50M，不能上传！", null);
                    return;
                }

                String suffix = null;

                // The suffix is whatever follows the last dot, e.g. clip.mp4 gives mp4, and stays
                // null when no name was read; the path is then cut back to its directory with the
                // trailing slash, e.g. /sdcard/DCIM/clip.mp4 becomes /sdcard/DCIM/, because
                // uploads open path + name.
                if(!fileName.equals(""))
                {
                    suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                }

                if( !filePaht.equals(""))
                {
                    filePaht = filePaht.substring(0, filePaht.lastIndexOf("/") + 1);
                }

                UpLoadItemEntity assItem = new UpLoadItemEntity();
                assItem.setName(fileName);
                assItem.setState(500);
                assItem.setSize(size);
                assItem.setPath(filePaht);
                assItem.setSuffix(suffix);

                if (isReturnUpload) {
                    upLoadFile(assItem, call);
                    return;
                }

                assAdapter.add(assItem);

            }

        } else if (requestCode == C_iRequestCode_Ass) {
            // Associated documents: the picker returns its selection as PropertyList bytes, and a
            // decoding failure leaves list null. In immediate mode that list, null or not, goes
            // straight to call.returnAssID and the adapter is left as it was.
            if (data == null) {
                return;
            }
            byte[] b = data.getByteArrayExtra("associateDocumentList");
            PropertyList p = com.rentedex.mobile.android.common.utils.PropertyListUtils.byteToPropertyList(b);
            List<RentedexAssociateDocument> list = null;
            if (p != null) {
                try {
                    list = PropertyListUtils.loadListFromPropertyList("list", RentedexAssociateDocument.class, p);
                } catch (OAInterfaceException e) {
                }
            }

            if (isReturnUpload) {
                call.returnAssID(list);
                return;
            }

            if (list == null) {
                return;
            }
            // Existing associated-document rows are removed before the returned ones are added, so
            // the list ends up holding exactly the returned documents plus the local file rows.
            removeAssFileList();

            for (RentedexAssociateDocument assDOc : list) {//返回的是被选中的数据
                UpLoadItemEntity entityItem = new UpLoadItemEntity();
                entityItem.setId(assDOc.getId());
                entityItem.setName(assDOc.getName());
                entityItem.setCreateTime(assDOc.getCreateTime());
                entityItem.setSourceID(assDOc.getSourceID());
                entityItem.setSourceDetailID(assDOc.getSourceDetailID());
                entityItem.setCreator(assDOc.getCreator());
                entityItem.setRelMemberID(assDOc.getRelMemberID());
                entityItem.setState(assDOc.getState());
                assAdapter.add(entityItem);
            }
        } else if (requestCode == C_iRequestCode_Recode) {
            // Recording: size is stored before the rename dialog because its callback reads it
            // later. The chosen name renames the recorded file inside its own directory; if
            // renaming fails, the original name is kept and a toast says so.
            if (data == null) {
                return;
            }
            final String name = data.getStringExtra("name");
            final String path = data.getStringExtra("path");
            size = data.getLongExtra("size", -1);
            getEntiterDialog(2, path, name, new CBack() {

                @Override
                public void doit(String result) {
                    UpLoadItemEntity assItem = new UpLoadItemEntity();

                    if (reNameFlie(path + name, path + result)) {
                        assItem.setName(result);
                    } else {
                        assItem.setName(name);
                        Toast.makeText(activity, "重命名失败，使用名称", Toast.LENGTH_SHORT).show();
                    }
                    assItem.setState(500);
                    assItem.setSize(size);
                    assItem.setPath(path);
                    assItem.setSuffix("AMR");//暂定为AMR

                    if (isReturnUpload) {
                        upLoadFile(assItem, call);
                    }

                    assAdapter.add(assItem);
                    if (lv != null) {
                        lv.NotifyDataChange();
                    }

                }
            }).show();
        }

        // The list view is looked up once and cached in lv, so later calls with a different id
        // still bind to the first view; a listViewID of 0 skips binding.
        if (listViewID != 0) {
            if (lv == null) {
                lv = (SAListView) activity.findViewById(listViewID);
            }
            lv.setFileAdapter(assAdapter);
        }
    }

    /**
     * Decodes the image at url with a sample size chosen from its byte length, writes it as a JPEG
     * at quality 100 to path + name and returns the new file's length. E.g. a 400 KB file (409,600
     * bytes) falls in the 300-800k band and is decoded with inSampleSize 3. If decoding yields
     * null, compress throws, the exception is swallowed and the file is left empty or absent, so
     * the result is 0, which callers treat as failure.
     */
    private long saveBitmapToFlie(String url, String name, String path) {

        File file = new File(url);
        Bitmap resizeBmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (file.length() < 20480) { // 0-20k
            opts.inSampleSize = 1;
        } else if (file.length() < 51200) { // 20-50k
            opts.inSampleSize = 1;
        } else if (file.length() < 307200) { // 50-300k
            opts.inSampleSize = 2;
        } else if (file.length() < 819200) { // 300-800k
            opts.inSampleSize = 3;
        } else if (file.length() < 1048576) { // 800-1024k
            opts.inSampleSize = 5;
        } else { // 1024k以上
            opts.inSampleSize = 7;
        }
        resizeBmp = BitmapFactory.decodeFile(file.getPath(), opts);

        // 生成压缩后的图片文件
        File f = new File(path + name);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
            resizeBmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {

        } finally {
            IOUtils.closeStream(fOut);
            try {
                resizeBmp.recycle();
            } catch (Exception e) {
            }
        }

        return f.length();
    }


    /**
     * Returns File.renameTo's result; false leaves the file under its old name.
     */
    private boolean reNameFlie(String oldPath, String newPath) {

        File newFile = new File(newPath);
        File oldFile = new File(oldPath);
        return oldFile.renameTo(newFile);
    }

    /**
     * Fills one list row: the delete button, the type icon and label, and the click action all
     * follow the item's state. Flow and official-document states open their detail screens with a
     * from code per state, file-like states open through FitAllDownloadAtt, bulletins and news
     * open their own screens, and plan, conference, discussion and survey states only show a
     * toast.
     */
    private void showAssDoc(final UpLoadItemEntity attItem,
                            AddFileAdapter.ViewNameHolder viewHolder, boolean showDelelt) {// 每一项的文档显示
        int state = attItem.getState();

        if (showDelelt) {
            viewHolder.imgDelelt.setVisibility(View.VISIBLE);
            viewHolder.imgDelelt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the row from the shared adapter, which also drops it from what
                    // upLoadAllFile and getAssFileList read later.
                    assAdapter.removeListItem(attItem);
                }
            });
        } else {
            viewHolder.imgDelelt.setVisibility(View.GONE);
        }


        // The type label starts hidden; only the local-file branch (500) makes it visible again,
        // so text set by the other branches is not shown.
        viewHolder.tvSuppType.setVisibility(View.GONE);


        switch (state) {

            // All four flow states share the flow icon and open the flow screen with isFlow true,
            // so sourceID serves as the flow id; only the from code differs.
            case RentedexAssociateDocument.C_iAssociateSate_Flow_Send:

                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_flow_launched));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);

                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        displayFlow(attItem, true, 1002);
                    }
                });

                break;
            case RentedexAssociateDocument.C_iAssociateSate_Flow_Done:

                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_flow_done));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);

                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        displayFlow(attItem, true, 1004);
                    }
                });

                break;
            case RentedexAssociateDocument.C_iAssociateSate_Flow_Todo:// 待办

                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_flow_todo));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);

                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        displayFlow(attItem, true, 1003);
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Flow_witeSend:

                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_flow_launched));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);

                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        displayFlow(attItem, true, 1001);
                    }
                });
                break;
            // The suffix comes from the row, or, when that is empty, from the name after its last
            // dot, uppercased: notes.docx gives DOCX, and a name without a dot gives the whole
            // name uppercased because lastIndexOf returns -1.
            case RentedexAssociateDocument.C_iAssociateSate_Archive_UploadFile:// 文档
            {
                String suffix;
                if (attItem.getSuffix() == null
                        || "".equals(attItem.getSuffix())) {
                    suffix = attItem.getName().substring(
                            (attItem.getName().lastIndexOf(".") + 1))
                            .toUpperCase();
                } else {
                    suffix = attItem.getSuffix();
                }

                viewHolder.imgAttType.setImageResource(AttachmentUtils
                        .getAttImageID(suffix));
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_file));
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FitAllDownloadAtt fit = new FitAllDownloadAtt();
                        if (fit.transform(activity, attItem)) {
                        }
                    }
                });
                break;
            }
            // A document that came from a flow opens the flow screen with isFlow false, so
            // sourceDetailID becomes the flow id and sourceID is passed as archiveID.
            case RentedexAssociateDocument.C_iAssociateSate_Archive_Flow:// 文档-来自流程

                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_flow));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Flow_Send);

                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        displayFlow(attItem, false, 2000);
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineHTML:// 文档 html
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineHTML);
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_html));
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FitAllDownloadAtt fit = new FitAllDownloadAtt();
                        if (fit.transform(activity, attItem)) {

                        }
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWord:// 文档 word

                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWord);
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_word));
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FitAllDownloadAtt fit = new FitAllDownloadAtt();
                        if (fit.transform(activity, attItem)) {

                        }
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineExcel:// 文档 excel

                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineExcel);
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_excel));
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FitAllDownloadAtt fit = new FitAllDownloadAtt();
                        if (fit.transform(activity, attItem)) {

                        }
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWPS:// 文档 wps

                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWPS);
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_wps));
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FitAllDownloadAtt fit = new FitAllDownloadAtt();
                        if (fit.transform(activity, attItem)) {

                        }
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineET:// 文档 et

                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineET);
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_et));
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FitAllDownloadAtt fit = new FitAllDownloadAtt();
                        if (fit.transform(activity, attItem)) {

                        }
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_Document:// 公文
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_officialDoc));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDocument(attItem, false, 2000);
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_Plan:// 计划
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_plan));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Plan);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity, activity.getStringFromResources(R.string.common_uncheckPlanDoc),
                                Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_Conference:
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_news));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Conference);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity,
                                activity.getStringFromResources(R.string.common_uncheckMeetingDoc), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_Discussion:// 讨论
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_discuss));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Discussion);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity,
                                activity.getStringFromResources(R.string.common_uncheckDiscussDoc),
                                Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_Survey:// 调查
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_survey));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Survey);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity,
                                activity.getStringFromResources(R.string.common_uncheckSurveyDoc),
                                Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Bulletins and news open by sourceDetailID, not sourceID.
            case RentedexAssociateDocument.C_iAssociateSate_Archive_Bulletin:// 公告
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_bulletin));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Bulletin);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        long sourceID = attItem.getSourceDetailID();
                        showBulletin(sourceID);
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_News:// 新闻
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_news));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_News);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        long sourceID = attItem.getSourceDetailID();
                        showNews(sourceID);
                    }
                });
                break;
            // These official-document states open with isDoc true, so sourceID is the id and
            // archiveID is -1; only the from code differs, whereas the archived official document
            // opens with isDoc false.
            case RentedexAssociateDocument.C_iAssociateSate_Document_Send:// 公文
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_officialDoc));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDocument(attItem, true, 1002);
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Document_Done:// 公文
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_officialDoc));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDocument(attItem, true, 1004);
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Document_Todo:// 公文
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_officialDoc));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDocument(attItem, true, 1003);
                    }
                });
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Document_witeSend:// 公文
                viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_doc_officialDoc));
                setImageSource(viewHolder.imgAttType, RentedexAssociateDocument.C_iAssociateSate_Archive_Document);
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDocument(attItem, true, 1001);
                    }
                });
                break;
            // Local file not yet uploaded: the size uses integer division, so 800 bytes prints
            // 800B and 5000 bytes prints 4KB, and the icon comes from the name's suffix. This
            // branch sets no click action.
            case 500:// 本地附件
            {
                viewHolder.tvSuppType.setVisibility(View.VISIBLE);
                long size = attItem.getSize();
                if ((size / 1024) < 1) {
                    viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_size) + size + "B");
                } else {
                    viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_size) + size / 1024 + "KB");
                }
                String name = attItem.getName();
                String suffix = name.substring((name.lastIndexOf(".") + 1)).toUpperCase();
                viewHolder.imgAttType.setImageResource(AttachmentUtils.getAttImageID(suffix));
                break;
            }

            // Uploaded attachment: same size text, icon from the stored suffix, and a click that
            // rebuilds a RentedexAttachment whose id is sourceDetailID, which holds the server id
            // both for rows made by showAssDoc and for rows updated after an upload.
            case 501:// 在线已上传
            {
                long size = attItem.getSize();
                if ((size / 1024) < 1) {
                    viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_size) + size + "B");
                } else {
                    viewHolder.tvSuppType.setText(activity.getStringFromResources(R.string.common_size) + size / 1024 + "KB");
                }
                String suffix = attItem.getSuffix();
                viewHolder.imgAttType.setImageResource(AttachmentUtils.getAttImageID(suffix));

                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RentedexAttachment attItemT = new RentedexAttachment();
                        attItemT.setId(attItem.getSourceDetailID());
                        attItemT.setTitle(attItem.getName());
                        attItemT.setSuffix(attItem.getSuffix());
                        attItemT.setCreateDate(attItem.getCreateTime());
                        attItemT.setModifyTime(attItem.getModifyTime());
                        FitAllDownloadAtt fit = new FitAllDownloadAtt();
                        if (fit.transform(activity, attItemT)) {

                        }
                    }
                });
                break;
            }
            // Unknown states only get a toast on click; no icon is set for them.
            default:
                viewHolder.v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity, activity.getStringFromResources(R.string.common_unexist_data),
                                Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

    /**
     * 显示在线附件
     *
     * @param attItem 附件源
     */
    public void displayAtt(RentedexAttachment attItem) {
        // Routes by suffix, compared case-sensitively against upper-case names: GIF, JPG and PNG
        // open the picture viewer in network mode by id, MP3, MP4 and AMR play through the shared
        // VideoUtile, HTML and HTM open the content screen as HTML, TXT as plain text, and every
        // other allowed suffix with both flags false. Suffixes the check rejects only get a toast.
        String suffix = attItem.getSuffix();
        AttachmentUtils attUtils = new AttachmentUtils(activity);
        /** 判断是否支持加载 */
        if (attUtils.checkIsAllowShowAtt(suffix)) {
            /** 图片 */
            if (suffix.equals("GIF") || suffix.equals("JPG")
                    || suffix.equals("PNG")) {// 显示图片
                Intent intent = new Intent(C_sFlowSend_pictureView);
                intent.putExtra("type", PictureView.C_iDisPictureType_Net);
                intent.putExtra("id", attItem.getId());
                activity.startActivity(intent);
            }
            /** 视频音乐 */
            else if (suffix.equals("MP3") || suffix.equals("MP4")
                    || suffix.equals("AMR")) {
                if (videoUtile == null) {
                    videoUtile = new VideoUtile(activity);
                }
                videoUtile.playMedia(attItem);

                /** 文本HTML */
            } else if (suffix.equals("HTML") || suffix.equals("HTM")) {
                getAttContent(attItem, true, false);
            } /* 纯文本 */ else {
                if (suffix.equals("TXT")) {
                    getAttContent(attItem, false, true);
                } else {
                    getAttContent(attItem, false, false);
                }
            }

        } else {
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getStringFromResources(R.string.archivie_styleWarn),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /* 设置上传图片的图标等 */
    private void setImageSource(ImageView attType, int type) {
        // Picks the icon for a state; callers pass the Flow_Send constant for every flow state so
        // they share one icon, and any unmatched state gets the unknown-type icon.
        switch (type) {
            case RentedexAssociateDocument.C_iAssociateSate_Flow_Send:
                attType.setImageResource(R.drawable.flow_content);
                break;

            case RentedexAssociateDocument.C_iAssociateSate_Archive_UploadFile:
                attType.setImageResource(R.drawable.common_contenttype_unkonwn);
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineHTML:
                attType.setImageResource(R.drawable.common_contenttype_htm);
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWord:
                attType.setImageResource(R.drawable.common_contenttype_doc);
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineExcel:
                attType.setImageResource(R.drawable.common_contenttype_xlsx);
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineWPS:
                attType.setImageResource(R.drawable.common_contenttype_wps);
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_OnlineET:
                attType.setImageResource(R.drawable.common_contenttype_et);
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_Document:
                attType.setImageResource(R.drawable.document_content);
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_Bulletin:
                attType.setImageResource(R.drawable.bulletin_content);
                break;
            case RentedexAssociateDocument.C_iAssociateSate_Archive_News:
                attType.setImageResource(R.drawable.news_content);
                break;
            default:
                attType.setImageResource(R.drawable.common_contenttype_unkonwn);
                break;
        }

    }

    /**
     * 点击流程类附件显示流程详细信息
     *
     * @param assItem
     * @param isFlow  该流程是否直接为流程
     */
    private void displayFlow(RentedexAssociateDocument assItem, boolean isFlow, int from) {
        // With isFlow true the row itself is the flow: id is sourceID and archiveID is -1.
        // Otherwise id is sourceDetailID and sourceID travels as archiveID. assId is always -1 and
        // the member id goes under memberID.
        Intent intent = new Intent(C_sForward_ShowFlow);
        if (isFlow) {
            intent.putExtra("id", assItem.getSourceID());
            intent.putExtra("archiveID", -1);
        } else {
            intent.putExtra("id", assItem.getSourceDetailID());
            intent.putExtra("archiveID", assItem.getSourceID());
        }

        intent.putExtra("from", from);
        intent.putExtra("memberID", assItem.getRelMemberID());
        intent.putExtra("assId", -1);
        activity.startActivity(intent);
    }

    /**
     * 点击公文附件显示公文详细信息
     *
     * @param assItem
     * @param isDoc   该公文附件是否直接为公文
     */
    public void showDocument(RentedexAssociateDocument assItem, boolean isDoc, int from) {
        // Same id rules as displayFlow, but the member id is sent under currentMemberID instead.
        Intent intent = new Intent(C_sShowDocAction);
        if (isDoc) {
            intent.putExtra("id", assItem.getSourceID());
            intent.putExtra("archiveID", -1);
        } else {
            intent.putExtra("id", assItem.getSourceDetailID());
            intent.putExtra("archiveID", assItem.getSourceID());
        }

        intent.putExtra("from", from);
        intent.putExtra("currentMemberID", assItem.getRelMemberID());
        intent.putExtra("assId", -1);
        activity.startActivity(intent);
    }

    private void showBulletin(long sourceId) {
        Intent in = new Intent(C_sShowBulletinAction);
        // The id is sent as a String, e.g. 42 becomes the text 42, so the receiving screen has to
        // read it as a string extra.
        in.putExtra("id", sourceId + "");
        activity.startActivity(in);
    }

    private void showNews(long sourceId) {
        Intent in = new Intent(C_sShowNewAction);
        in.putExtra("id", sourceId + "");
        activity.startActivity(in);
    }

    /**
     * Action of the screen that shows attachment text, used by both content methods below.
     */
    private static final String showAttContentActivity = "com.rentedex.mobile.android.common.activity.ShowAttContentActivity.RunACTION";

    // 查看文本内容
    @SuppressWarnings("unused")
    private void getAttContent(RentedexAttachment attItem, boolean isHtmlFile, boolean isTxTFile) {
        // Opens the content screen for the attachment in offline mode with its id, creation date
        // and title; the two flags tell it whether to render HTML or plain text.
        Intent intent = new Intent(showAttContentActivity);
        intent.putExtra("attid", attItem.getId());
        intent.putExtra("creatData", attItem.getCreateDate());
        intent.putExtra("title", attItem.getTitle());
        intent.putExtra("showType", 1);//0 在线，1离线
        intent.putExtra("isHtmlFile", isHtmlFile);
        intent.putExtra("isTxTFile", isTxTFile);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unused")
    private void getOnlineAttContent(RentedexAttachment attItem, boolean isHtmlFile, boolean isTxTFile) {
        // Online variant: sends showType 0 and neither the creation date nor the isTxTFile flag.
        Intent intent = new Intent(showAttContentActivity);
        intent.putExtra("title", attItem.getTitle());
        intent.putExtra("attid", attItem.getId());
        intent.putExtra("showType", 0);//0 在线，1离线
        intent.putExtra("isHtmlFile", isHtmlFile);
        activity.startActivity(intent);
    }

    /**
     * Binds a row view holding R.id.att_type: sets the icon from the name's uppercased suffix and,
     * on click, builds a RentedexAttachment from sourceDetailID, the name and that suffix and
     * passes it to displayAtt.
     */
    private void setUplodFlieShow(final RentedexAssociateDocument assItem, View v) {
        String name = assItem.getName();
        final String suffix = name.substring((name.lastIndexOf(".") + 1))
                .toUpperCase();
        ImageView attType = ((ImageView) v.findViewById(R.id.att_type));
        attType.setImageResource(AttachmentUtils.getAttImageID(suffix));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentedexAttachment attItem = new RentedexAttachment();

                attItem.setId(assItem.getSourceDetailID());
                attItem.setTitle(assItem.getName());
                attItem.setSuffix(suffix);
                displayAtt(attItem);
            }
        });

    }

    //----------------以下数据为和服务器交互的关联信息-----------------------------
    public void upLoadAllFile(final CallBack_Moree call) {
        // Without an adapter nothing was ever added, so both callbacks receive null straight away.
        if (assAdapter == null) {//没有添加附件
            call.returnAssList(null);
            call.returnAttID(null);
        } else {
            List<UpLoadItemEntity> listAtt = assAdapter.getObjects();

            if (listAtt != null) {
                attIDs = new ArrayList<UpLoadItemEntity>();
                assList = new ArrayList<RentedexAssociateDocument>();
                waitUploadFile = new ArrayList<UpLoadItemEntity>();

                // Sorting rule: state 500 or 501 rows with id 0 still need uploading, those with
                // an id are already on the server, and rows in any other state are associated
                // documents.
                for (UpLoadItemEntity item : listAtt) {
                    if (item.getState() == 500 || item.getState() == 501) {
                        if (item.getId() == 0) {
                            waitUploadFile.add(item);
                        } else {
                            attIDs.add(item);
                        }
                    } else {
                        assList.add(item);
                    }

                }


                // Associated documents are reported first and synchronously; the attachment list
                // may follow later from upload callbacks.
                call.returnAssList(assList);

                //判断是否有要上传的文件
                if (waitUploadFile.size() == 0) {
                    // With nothing waiting, the attachment list is reported at once; otherwise it
                    // is reported only from the upload callbacks.
                    call.returnAttID(attIDs);
                }

                // Each finished upload, success or failure, increments count; when count reaches
                // the number of waiting files the collected list is reported. A failed upload
                // arrives with id 0 and is still added, so the receiver must check ids. Only state
                // 500 rows are sent.
                count = 0;
                for (UpLoadItemEntity item : waitUploadFile) {
                    if (item.getState() == 500) {
                        upLoadFile(item, new CallBack_One() {

                            @Override
                            public void returnAttID(UpLoadItemEntity att) {
                                count++;
                                attIDs.add(att);

                                if (waitUploadFile.size() == count) {
                                    call.returnAttID(attIDs);
                                }
                            }

                            @Override
                            public void returnAssID(List<RentedexAssociateDocument> list) {

                            }
                        });
                    }
                }

            } else {
                call.returnAssList(null);
                call.returnAttID(null);
            }
        }

    }

    /**
     * 获取到现在为止所有的关联文档
     *
     * @return
     */
    private List<RentedexAssociateDocument> getAssFileList() {
        // Returns the associated-document rows, skipping local and uploaded files; null when there
        // is no adapter or it has no list, an empty list when it holds only files.
        List<RentedexAssociateDocument> assListTemp = null;
        if (assAdapter != null) {
            List<UpLoadItemEntity> listAtt = assAdapter.getObjects();
            if (listAtt != null) {
                assListTemp = new ArrayList<RentedexAssociateDocument>();
                for (UpLoadItemEntity item : listAtt) {
                    if (item.getState() != 500 && item.getState() != 501) {
                        assListTemp.add(item);
                    }
                }
            }
        }
        return assListTemp;
    }

    /**
     * 删除所有的关联文档
     */
    private void removeAssFileList() {
        // Removes every associated-document row. The index steps back after each removal so the
        // row that moved into slot i is checked next; this relies on getObjects returning the
        // adapter's own list.
        if (assAdapter != null) {
            List<UpLoadItemEntity> listAtt = assAdapter.getObjects();
            if (listAtt != null) {
                for (int i = 0; i < listAtt.size(); i++) {
                    UpLoadItemEntity item = listAtt.get(i);
                    if (item.getState() != 500 && item.getState() != 501) {
                        assAdapter.removeListItem(item);
                        i--;
                    }
                }

            }
        }
    }


    /**
     * Singleton fetched in the constructor and used for every upload.
     */
    SADownloadService downloadService;

    /**
     * Uploads with the content type that was given to the constructor.
     */
    private void upLoadFile(final UpLoadItemEntity entity, final CallBack_One call) {
        upLoadFile(entity, contentType, call);
    }

    /**
     * Uploads the file at entity.getPath() + entity.getName(), so the path must end with a
     * separator, and shows the activity's progress dialog while it runs. On success the returned
     * id is stored as id, sourceID and sourceDetailID and the creation time is set to now; on
     * error id is reset to 0. call.returnAttID receives the same entity object in both cases.
     */
    private void upLoadFile(final UpLoadItemEntity entity, int conentType, final CallBack_One call) {
        final ProgressDialog dialog = activity.getProgressDialog();

        downloadService.upload(activity, activity.getToken(), entity.getPath() + entity.getName(), conentType, new AbsSADataProccessHandler<Void, Void, Long>(activity, activity.getAttURL(), activity.getSessionHandler()) {

            @Override
            public void onSuccess(Long data) {
                dialog.setMessage("附件" + entity.getName() + "上传成功！");
                dialog.dismiss();
                entity.setId(data);
                entity.setSourceDetailID(data);
                entity.setSourceID(data);
                Date now = new Date();
                // The creation time uses the pattern yyyy-MM-dd HH:mm:ss in the device's default
                // time zone.
                SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                entity.setCreateTime(dateformat1.format(now));
                call.returnAttID(entity);
            }

            @Override
            public void handlerError(OAInterfaceException e) {
                entity.setId(0);
                call.returnAttID(entity);
                dialog.setMessage("附件 " + entity.getName() + "上传失败！");
                dialog.dismiss();

            }

            @Override
            public void onPreExecute() {
                dialog.setMessage("附件" + entity.getName() + "上传中...");
                dialog.show();
            }
        });
    }

    /**
     * Receives the results of upLoadAllFile: returnAssList gets the associated documents,
     * returnAttID the attachment rows, and both get null when there is no adapter or no row list.
     */
    public interface CallBack_Moree {
        public void returnAttID(List<UpLoadItemEntity> attIDs);

        public void returnAssList(List<RentedexAssociateDocument> list);//处理完毕的文档LIst，里面可能什么也没有
    }

    /**
     * Per-item results in immediate mode: returnAttID gets each uploaded row, with id 0 on
     * failure, and returnAssID gets the documents chosen in the associated-document picker,
     * possibly null.
     */
    public interface CallBack_One {
        public void returnAttID(UpLoadItemEntity att);

        public void returnAssID(List<RentedexAssociateDocument> list);
    }

    /**
     * Called when the source dialog is closed with its cancel button.
     */
    public interface CallBack_DillogDissmiss {
        public void dissmiss();
    }


    /**
     * Receives the file name confirmed in the rename dialog.
     */
    private interface CBack {
        public void doit(String result);
    }

    /**
     * Builds, but does not show, the rename dialog for a photo (type 1) or a recording (type 2);
     * callers must call show. The typed name is checked as it changes and again on confirm, and
     * cback receives the final file name only when no file of that name already exists in path.
     */
    public AlertDialog getEntiterDialog(final int type, final String path,
                                        final String name, final CBack cback) {

        LayoutInflater factory = LayoutInflater.from(activity);
        final View textEntryView = factory.inflate(
                R.layout.upload_flie_renameflie, null);
        final EditText etRename = (EditText) textEntryView
                .findViewById(R.id.et_uploadflie_rename);
        final TextView tvHit = (TextView) textEntryView
                .findViewById(R.id.tv_uploadfile_hit);
        final TextView tvError = (TextView) textEntryView
                .findViewById(R.id.tv_uploadfile_error);
        final String input = activity.getStringFromResources(R.string.flow_input);
        final String words = activity.getStringFromResources(R.string.flow_wordsNo);
        // Characters refused in a file name; the watcher removes a character as soon as one of
        // these appears.
        final String[] ss = {"\\", "/", ":", "*", "?", "\"", "<", ">", "|",};

        switch (type) {
            // The hint is a prefix followed by the original name, and it doubles as the resulting
            // name when the field is left empty.
            case 1: {// 图片

                etRename.setHint("照片" + name);

                break;
            }
            case 2: {// 录音

                etRename.setHint("录音" + name);
                break;
            }
        }

        etRename.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v("tag", "afterTextChanged    " + s.toString() + "  "
                        + sizeCount + "   " + s.length());

                editStart = etRename.getSelectionStart();
                editEnd = etRename.getSelectionEnd();

                // temp is the text as of the last onTextChanged, so icount is its length; the
                // remaining count shown is 40 minus that, e.g. 12 characters show 28.
                int icount = temp.length();

                // After a self-edit, setText runs this watcher again with a length equal to
                // sizeCount, so the error label stays visible on that second pass instead of being
                // hidden.
                if (sizeCount != s.length()) {
                    tvError.setVisibility(View.GONE);
                } else {
                    tvError.setVisibility(View.VISIBLE);
                }
                tvHit.setText(input + (40 - icount) + words);

                if (icount <= 40) {
                    for (String item : ss) {
                        if (s.toString().indexOf(item) != -1) {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(Html
                                    .fromHtml("<font color=red>输入的字符中不能包含\"\\/:*?\"<>|\"</font>"));

                            // Deletes the character just before the cursor, records the new length
                            // in sizeCount and writes the text back; e.g. typing ab/ leaves ab
                            // with sizeCount 2 and the cursor restored to where it was.
                            s.delete(editStart - 1, editEnd);

                            int tempSelection = editStart;
                            sizeCount = s.length();
                            etRename.setText(s);
                            etRename.setSelection(tempSelection);
                            break;
                        }
                    }

                } else {

                    // More than 40 characters is handled the same way: the last typed character is
                    // removed and the error shown.
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(Html
                            .fromHtml("<font color=red>你输入超过了40个字符</font>"));

                    s.delete(editStart - 1, editEnd);

                    int tempSelection = editStart;
                    sizeCount = s.length();
                    etRename.setText(s);
                    etRename.setSelection(tempSelection);

                }

            }
        });

        AlertDialog dialogg = new AlertDialog.Builder(activity)
                .setIcon(null).setTitle("命名").setView(textEntryView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Clearing mShowing on the dialog's superclass keeps it open after the button
                    // press; it is set back to true only on the success path, just before dismiss,
                    // so dismiss actually closes it. The same-name check returns while it is still
                    // false, leaving the dialog open for another try.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            Field field = dialog.getClass().getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为false，使点击按钮后对话框不自动关闭
                            field.set(dialog, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An empty field uses the hint as the name unchanged, with no extension
                        // added; typed text gets .jpg for photos or .amr for recordings, e.g.
                        // meeting becomes meeting.amr.
                        String result = etRename.getText().toString();
                        if (result == null || "".equals(result)) {
                            result = etRename.getHint().toString();
                        } else {
                            if (type == 2) {//语音
                                result = result + ".amr";
                            } else if (type == 1) {//照片
                                result = result + ".jpg";
                            }
                        }

                        // path must end with a separator because it is joined directly to the
                        // name.
                        File flie = new File(path + result);
                        if (flie.exists()) {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(Html
                                    .fromHtml("<font color=red>该位置已包含同名文件</font>"));

                            return;
                        }
                        try {
                            Field field = dialog.getClass().getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为true，使对话框可以正常关闭
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        // cback runs before dismiss, while the dialog is still on screen.
                        cback.doit(result);
                        dialog.dismiss();
                    }
                }).create();

        return dialogg;
    }

}
