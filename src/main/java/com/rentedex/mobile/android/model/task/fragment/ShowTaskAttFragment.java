/*
 * Shows a task's attachment list, passed to the host activity's intent as JSON, and lets the user
 * add one more attachment from a local file, the gallery or the camera. onCreateView builds the
 * action bar and the list, then loads the intent data. The upload button opens a popup whose
 * buttons route back to the same onClick, which launches a picker activity under one of three
 * request codes. onActivityResult makes a compressed, rotated copy of the picked file and uploads
 * it. On success it appends a new MAttachment to attList, attMap and the shared static
 * fromLocalList, then refreshes the adapter.
 */
package com.rentedex.mobile.android.model.task.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.m1.utils.sdcard.SdcardUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.menu.activity.FileUtils;
import com.rentedex.mobile.android.model.common.menu.activity.HeaderImageSelectActivity;
import com.rentedex.mobile.android.model.common.selectfile.FileSelectActivity;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.utils.ImageCompressUtil;
import com.rentedex.mobile.android.model.lbs.utils.ExifPhotoUitl;
import com.rentedex.mobile.android.model.task.adapter.TaskAttAdapter;
import com.rentedex.mobile.android.model.uc.common.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 描述：我的任务的附件列表
 */
public class ShowTaskAttFragment extends BaseFragment implements View.OnClickListener {
    private ActionBarBaseActivity.M1ActionBar actionBar;
    private ImageView ivBarReturn;
    private Button btnBarSave;
    private ListView listView;
    private LinearLayout llNoContent;
    private TaskAttAdapter attAdapter;
    private View mainView;
    /**
     * Created anew by popWindow4Att each time the picker popup opens; the popup button cases in
     * onClick dismiss it, so they rely on it having been created first.
     */
    private PopupWindow pw;
    /**
     * Public and static, so it is shared by every instance of this fragment and readable by other
     * classes; here it only gains entries, one per newly uploaded attachment.
     */
    public static List<MAttachment> fromLocalList = new ArrayList<MAttachment>();
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * picker returned; they must stay distinct.
     */
    public static final int C_iShowCalendarAttAssoFragment_Local = 10000;
    public static final int C_sShowCalendarAttAssoFragment_Gallery = 10001;
    public static final int C_sShowCalendarAttAssoFragment_Photo = 10002;
    private FileUtils fileUtils;
    /**
     * Full path the camera is told to write to, set just before the capture intent starts and read
     * back in the photo case of onActivityResult.
     */
    private String imgPath;
    private ActionBarBaseActivity activity;
    private LocalAttachment localItem;
    /**
     * Directory of the last file chosen through the local picker; empty means no choice yet, so
     * the picker opens the default save directory instead.
     */
    private String lastSelectDir = "";
    private List<MAttachment> attList = new ArrayList<MAttachment>();
    private WaitDialog wd = null;
    private List<MAttachment> attSelectedList = new ArrayList<MAttachment>();
    private boolean isEditCal = false;
    private boolean canEdit = true;
    /**
     * When true, the upload button resets the list and the selection instead of opening the picker
     * popup.
     */
    private boolean isAttLongClick = false;
    /**
     * Attachments keyed by file name; used to skip adding an upload whose name is already listed,
     * so files sharing a name map to one entry.
     */
    private Map<String, MAttachment> attMap = new HashMap<String, MAttachment>();
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = inflater.inflate(R.layout.fragment_calendar_advance_attasso, null);
        activity = (ActionBarBaseActivity)getActivity();
        actionBar = activity.getM1Bar();
        actionBar.cleanAllView();
        actionBar.showNavigation(false);
        //左侧放回按钮
        ivBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
        ivBarReturn.setOnClickListener(this);
        //标题
        actionBar.setHeadTextViewContent(getString(R.string.content_att));
        //右侧上传按钮
        btnBarSave = actionBar.addRightButton(getString(R.string.schedule_new_advance_att_upload));
        btnBarSave.setOnClickListener(this);

        //----组件初始化------------------
        listView = ((ListView)mainView.findViewById(R.id.list_calendar_advance));
        llNoContent = (LinearLayout)mainView.findViewById(R.id.ll_calendar_advance_tip);
        attAdapter = new TaskAttAdapter(activity);
        // initAttList reads btnBarSave, listView, llNoContent and attAdapter, so it must run after
        // they are assigned above.
        initAttList();
        // The wait dialog is used only by onActivityResult, so creating it after the list load is
        // enough.
        wd = new WaitDialog(activity);
        wd.setContext(getString(R.string.xlistview_header_hint_loading));
        fileUtils = new FileUtils(getActivity());
        return mainView;
    }

    /**
     * 初始话附件列表
     */
    @SuppressLint("NewApi")
    private void initAttList() {
        intent = activity.getIntent();
        if (intent.hasExtra("data")) {
            String attStr = intent.getStringExtra("data");
            try {
                // If parsing fails the exception is only printed and attList keeps the empty list
                // it was initialised with, so the no-content tip is shown.
                attList = JSONUtil.parseJSONString(attStr, new TypeReference<List<MAttachment>>() {
                });
            } catch (M1Exception e) {
                e.printStackTrace();
            }
            // A later entry with the same name replaces the earlier one in attMap, while attList
            // keeps both.
            for (MAttachment att : attList) {
                attMap.put(att.getName(), att);
            }
        }
        if (intent.hasExtra("canEdit")) {
            // The extra's presence alone marks isEditCal; its value decides canEdit, defaulting to
            // true.
            canEdit = intent.getBooleanExtra("canEdit", true);
            isEditCal = true;
        }
        if (!canEdit) {
            btnBarSave.setVisibility(View.GONE);
        } else {
            btnBarSave.setVisibility(View.VISIBLE);
        }
        btnBarSave.setVisibility(View.GONE);
        TextView tvContentTip = ((TextView)mainView.findViewById(R.id.tv_calendar_advance_tip_text));
        // With at least one attachment the list replaces the tip; otherwise the tip text is set
        // and the list hidden.
        if (attList.size() >= 1) {
            llNoContent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            attAdapter.clear();
            attAdapter.addListData(attList);
            attAdapter.notifyDataSetChanged();
            listView.setAdapter(attAdapter);
        } else {
            llNoContent.setVisibility(View.VISIBLE);
            tvContentTip.setText(getString(R.string.schedule_new_advance_att_no));
            listView.setVisibility(View.GONE);
        }
        listView.setAdapter(attAdapter);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View view) {
        // Action bar buttons are handled first; the switch below then handles the popup's buttons,
        // which popWindow4Att wires to this same listener.
        if(view==ivBarReturn){
            activity.finish();
        }
        else if(view==btnBarSave){
            // In this mode the button rebinds the adapter to redraw every row, restores its upload
            // label and clears the selection, leaving the mode.
            if(isAttLongClick){
                attAdapter.notifyDataSetChanged();
                listView.setAdapter(attAdapter);
                listView.invalidateViews();
                btnBarSave.setText(getString(R.string.schedule_new_advance_att_upload));
                isAttLongClick = false;
                attSelectedList.clear();
            }
            else{
                popWindow4Att(view);
            }
        }

        switch (view.getId()) {
            case R.id.btn_calendar_advance_local:
                // The file picker needs external storage; without it only a notification is sent,
                // and the popup is still dismissed.
                if (SdcardUtils.isExistSdCard()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, FileSelectActivity.class);
                    intent.putExtra(FileSelectActivity.C_sFileSelect_Title, getString(R.string.common_selectfile_tip));
                    // With no earlier pick, the picker starts in the save directory derived from
                    // the current member's org ID; after a pick it reopens the directory that file
                    // came from.
                    if (lastSelectDir != null && lastSelectDir.equals("")) {
                        String userId = "" + ((M1ApplicationContext)activity.getApplication()).getCurrMember().getOrgID();
                        intent.setDataAndType(Uri.parse(com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils.getSaveDirPath(userId).getAbsolutePath()), "*/*");
                    } else {
                        intent.setDataAndType(Uri.parse(lastSelectDir), "*/*");
                    }
                    activity.startActivityForResult(intent, C_iShowCalendarAttAssoFragment_Local);
                } else {
                    activity.sendNotifacationBroad(getString(R.string.common_selectfile_tip_4));
                }
                pw.dismiss();
                break;
            case R.id.btn_calendar_advance_gallery:
                Intent intent = new Intent(activity, HeaderImageSelectActivity.class);
                intent.putExtra("source", 3);
                activity.startActivityForResult(intent, C_sShowCalendarAttAssoFragment_Gallery);
                pw.dismiss();
                break;
            case R.id.btn_calendar_advance_photo:
                pw.dismiss();
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String strImgPath = FileUtil.getImagePath(activity);
                // The photo name is the capture time to the second, fourteen digits then .jpg, so
                // two photos taken in the same second get the same name.
                String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                File out = new File(strImgPath);
                // The image directory is created if absent so the camera has somewhere to write
                // the file.
                if (!out.exists()) {
                    out.mkdirs();
                }
                File out1 = new File(strImgPath, fileName);
                // The path is joined without a separator, so it names the same file as out1 only
                // when strImgPath ends with one.
                imgPath = strImgPath + fileName;
                Uri uri = Uri.fromFile(out1);
                // EXTRA_OUTPUT makes the camera write the image to this file; the result intent
                // then carries no path, which is why imgPath is kept in a field.
                i.putExtra(MediaStore.EXTRA_OUTPUT, uri); // set the image file
                i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                activity.startActivityForResult(i, C_sShowCalendarAttAssoFragment_Photo);// 回调拍照功能
                break;
            case R.id.btn_calendar_advance_cancel:
                pw.dismiss();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancel is processed, and the wait dialog is shown before the
        // source is resolved.
        if (resultCode != Activity.RESULT_CANCELED) {
            wd.show();
            String localPath = "";
            switch (requestCode) {
                case C_iShowCalendarAttAssoFragment_Local:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        localPath = bundle.getString(FileSelectActivity.C_sFileSelect_RESULT_Path);
                        // Remembers the chosen file's directory, e.g. /sdcard/docs/a.pdf gives
                        // /sdcard/docs, for the next local pick.
                        lastSelectDir = localPath.substring(0, localPath.lastIndexOf("/"));
                    } else {
                        return;
                    }
                    break;
                case C_sShowCalendarAttAssoFragment_Gallery:
                    if (data != null) {
                        localPath = data.getStringExtra("path");
                    } else {
                        return;
                    }
                    break;
                case C_sShowCalendarAttAssoFragment_Photo:
                    // The camera returns no path, so the one chosen in onClick is used.
                    if (imgPath != null)
                        localPath = imgPath;
                    break;
            }
            String fileName = new File(localPath).getName();
            String fileUrl = localPath;
            // Every picked file, from any of the three sources, passes through the EXIF rotation
            // read and the compression below.
            int degree = ExifPhotoUitl.readPictureDegree(fileUrl);

            // 图片压缩并按拍摄方向旋转
            Bitmap bitmap = ExifPhotoUitl.rotateBitmap(ImageCompressUtil.getimage(fileUrl), degree);
            try {
                // The processed bitmap is saved under the original file name in fileUtils' storage
                // directory; that copy, not the picked file, is what gets uploaded.
                fileUtils.savaBitmap(fileName, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                wd.dismiss();
                sendNotifacationBroad(getString(R.string.schedule_new_advance_att_uploaderror));
                return;
            }


            // Repoints both paths at the saved copy, so the size, the name and the upload below
            // all refer to it.
            fileUrl = fileUtils.getStorageDirectory() + File.separator + fileName;
            localPath = fileUrl;
            File file = new File(localPath);
            localItem = new LocalAttachment();
            localItem.setName(fileName);
            localItem.setSize(file.length());
            localItem.setMimeType(localPath);
            // The suffix is the text after the last dot, e.g. scan.v2.jpg gives jpg; a name
            // without a dot gives the whole name, since lastIndexOf returns -1 and the start
            // becomes 0.
            localItem.setSuffix(fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()));
            localItem.setCreateDate(new Date());
            AttachmentUpLoadItem uploadItem = new AttachmentUpLoadItem(localPath, 0, 1, activity);
            localItem.setUploadItem(uploadItem);
            // The wait dialog stays up until the listener's onFinished or OnError closes it; all
            // list updates happen in onFinished.
            uploadItem.startUpLoad();
            uploadItem.setUpLoadListener(new IUpLoadListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFinished(String attID) {
                    // A null reply skips the list update but still closes the wait dialog.
                    if (attID != null) {
                        try {
                            // The reply is parsed as a JSON list of attachment parameters; if it
                            // holds several, the loop leaves the last one's values on localItem.
                            MList<MAttachmentParameter> attListItem = JSONUtil
                                    .parseJSONString(
                                            attID, new TypeReference<MList<MAttachmentParameter>>() {
                                            }
                                    );

                            if (attListItem.getValue() != null && attListItem.getValue().size() > 0) {
                                for (MAttachmentParameter itemAtt : attListItem.getValue()) {
                                    // The returned file URL becomes the attachment ID, which is
                                    // later parsed as a long for the MAttachment.
                                    localItem.setAttID(itemAtt.getFileUrl());
                                    localItem.setReference(itemAtt.getReference());
                                    localItem.setSubReference(itemAtt.getSubReference());
                                }
                            }

                        } catch (M1Exception e) {
                            e.printStackTrace();
                            wd.dismiss();
                            sendNotifacationBroad(getString(R.string.schedule_new_advance_att_uploaderror));
                            return;
                        }
                        // An upload whose file name is already in attMap is not added again, yet
                        // the list is still refreshed.
                        if (!attMap.containsKey(localItem.getName())) {
                            MAttachment attItem = new MAttachment();
                            attItem.setAttID(Long.parseLong(localItem.getAttID()));
                            attItem.setCategory(localItem.getCategory());
                            attItem.setCreateDate(localItem.getCreateDate());
                            attItem.setIdentifier(localItem.getIdentifier());
                            attItem.setMimeType(localItem.getMimeType());
                            attItem.setModifyTime(localItem.getModifyTime());
                            attItem.setName(localItem.getName());
                            attItem.setReference(localItem.getReference());
                            attItem.setSubReference(localItem.getSubReference());
                            attItem.setSuffix(localItem.getSuffix());
                            attItem.setVerifyCode(localItem.getVerifyCode());
                            // The new attachment goes into the visible list, the static list
                            // shared with other code and the name map together, keeping all three
                            // in step.
                            attList.add(attItem);
                            fromLocalList.add(attItem);
                            attMap.put(localItem.getName(), attItem);
                        }
                        // The adapter is reloaded from the full attList and the tip hidden, since
                        // attList now holds at least one entry.
                        attAdapter.clear();
                        attAdapter.addListData(attList);
                        attAdapter.notifyDataSetChanged();
                        llNoContent.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(attAdapter);
                    }
                    wd.dismiss();
                }

                @Override
                public void onAbort() {
                }

                @Override
                public void OnError(M1Exception error) {
                    // Upload errors close the wait dialog and send the same error notice used when
                    // saving or parsing fails.
                    wd.dismiss();
                    sendNotifacationBroad(getString(R.string.schedule_new_advance_att_uploaderror));
                }
            });
        }

    }

    @SuppressLint("InlinedApi")
    private void popWindow4Att(View view) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View mainview = inflater.inflate(R.layout.view_calendar_advance_popwindow, null);
        // A new popup is built on every call, replacing the reference held in pw.
        pw = new PopupWindow(mainview);

        final LinearLayout ll = (LinearLayout)mainview.findViewById(R.id.ll_calendar_btn);
        Animation annimation = AnimationUtils.loadAnimation(activity,
                R.anim.header_icon_menu_push_bottom_in
        );
        // The button panel is made visible as its slide-in from the bottom starts.
        annimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        ll.setAnimation(annimation);
        // The popup is full-screen and focusable, with a background drawable set, which lets the
        // PopupWindow close on an outside touch or the back key.
        pw.setWidth(LayoutParams.MATCH_PARENT);
        pw.setHeight(LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.showAtLocation(view, Gravity.TOP, 0, 0);
        Button btn_local_picture = (Button)mainview.findViewById(R.id.btn_calendar_advance_local);
        Button btn_gallery = (Button)mainview.findViewById(R.id.btn_calendar_advance_gallery);
        btn_gallery.setOnClickListener(this);
        Button btn_take_photo = (Button)mainview.findViewById(R.id.btn_calendar_advance_photo);
        Button btn_cancel = (Button)mainview.findViewById(R.id.btn_calendar_advance_cancel);
        // Each button routes to this fragment's onClick, whose switch matches their ids.
        btn_local_picture.setOnClickListener(this);
        btn_gallery.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }
}
