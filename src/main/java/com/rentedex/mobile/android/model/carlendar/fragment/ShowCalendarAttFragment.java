/*
 * Shows and edits the attachment list of a calendar entry's advanced settings, inside an activity
 * whose action bar it takes over. The list arrives as JSON in the host activity's intent and is
 * shown through an adapter in a swipeable list. New files come from a file picker, an image picker
 * or the camera through a popup, and each is uploaded as soon as it returns; the server reply
 * fills in the attachment's IDs before it joins the list. Attachments are keyed by file name in a
 * map, and a static list marks the ones added in this way. Pressing return packs the adapter's
 * list and the associated documents back into a settings object and hands it to notifaInterface.
 */
package com.rentedex.mobile.android.model.carlendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.m1.utils.sdcard.SdcardUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.model.archive.view.ArchiveListView;
import com.rentedex.mobile.android.model.archive.view.SwipeListViewListener;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.adapter.CalendarAttAdapter;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarAdvanceSetting;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.menu.activity.FileUtils;
import com.rentedex.mobile.android.model.common.menu.activity.HeaderImageSelectActivity;
import com.rentedex.mobile.android.model.common.selectfile.FileSelectActivity;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.utils.ImageCompressUtil;
import com.rentedex.mobile.android.model.lbs.utils.ExifPhotoUitl;
import com.rentedex.mobile.android.model.offline.OfflineUtils;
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

public class ShowCalendarAttFragment extends BaseFragment implements View.OnClickListener, CalendarAttAdapter.CalendarAttAssDelete {

    /**
     * Root view inflated in onCreateView; initAttList and the upload callback look up child views
     * from it.
     */
    private View mainView;
    /**
     * Popup built by popWindow4Att; the popup button branches in onClick dismiss it, so they rely
     * on it having been shown first.
     */
    private PopupWindow pw;
    /**
     * Directory of the last file picked locally; the empty string means no pick has happened yet,
     * so the picker opens in the default save directory.
     */
    private String lastSelectDir = "";
    /**
     * Working list of attachments; replaced by the parsed settings' list when that is non-null,
     * and appended to after each finished upload.
     */
    private List<LocalAttachment> attList = new ArrayList<LocalAttachment>();
    private List<MAssociateDocument> assoList = new ArrayList<MAssociateDocument>();
    private WaitDialog waitDialog = null;
    private List<LocalAttachment> attSelectedList = new ArrayList<LocalAttachment>();
    /**
     * Set true whenever the intent carries a canEdit extra, whatever its value; it chooses the
     * swipe mode and gates the close handling in onStartClose.
     */
    private boolean isEditCal = false;
    // 日程是否可以编辑
    private boolean canEdit = true;
    /**
     * Selection-state flag; the upload button leaves that state when it is true and opens the
     * popup when it is false.
     */
    private boolean isAttLongClick = false;

    private ActionBarBaseActivity.M1ActionBar actionBar;
    private ActionBarBaseActivity activity;

    // ActionBar return button
    private ImageView ivBarReturn;
    // ActionBar upload button
    private Button btnBarSave;
    private FileUtils fileUtils;

    /* 附件列表 */
    private ArchiveListView listView;

    private LinearLayout llNoContent;
    private CalendarAttAdapter attAdapter;
    private Intent intent;
    private CalendarAdvanceSetting advanceSetting;
    /**
     * Attachment built for the most recent picker or camera result; the upload callback fills in
     * its IDs and adds it to the list.
     */
    private LocalAttachment attItem;
    /**
     * Name-to-attachment index used to skip adding a second attachment with a file name already
     * present.
     */
    private Map<String, LocalAttachment> attMap = new HashMap<String, LocalAttachment>();
    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them; it
     * holds attachments added through upload and is what isFromLocal checks by name.
     */
    public static List<LocalAttachment> fromLocalList = new ArrayList<LocalAttachment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the root's layout parameters are left to the container that
        // receives the returned view.
        mainView = inflater.inflate(R.layout.fragment_calendar_advance_att, null);

        activity = (ActionBarBaseActivity) getActivity();
        actionBar = activity.getM1Bar();

        // Clears whatever the previous screen put in the action bar before the return icon, title
        // and upload button are added.
        actionBar.cleanAllView();
        actionBar.showNavigation(false);

        ivBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
        ivBarReturn.setOnClickListener(this);
        actionBar.setHeadTextViewContent(getString(R.string.content_att));
        btnBarSave = actionBar.addRightButton(getString(R.string.schedule_new_advance_att_upload));
        btnBarSave.setOnClickListener(this);

        listView = (ArchiveListView) mainView.findViewById(R.id.list_calendar_advanceatt);
        llNoContent = (LinearLayout) mainView.findViewById(R.id.ll_calendar_advanceatt_tip);
        attAdapter = new CalendarAttAdapter(activity);
        attAdapter.setDelete(this);
        fileUtils = new FileUtils(getActivity());

        // Must run after listView, llNoContent, attAdapter and btnBarSave are assigned, because it
        // uses all of them.
        initAttList();
        waitDialog = new WaitDialog(activity);
        waitDialog.setContext(getString(R.string.xlistview_header_hint_loading));
        // imgPath is set just before the camera is launched and read in onActivityResult;
        // restoring it here lets a recreated fragment still find the photo, while a value already
        // in the field takes precedence.
        if (savedInstanceState != null && imgPath == null) {
            imgPath = savedInstanceState.getString("imgPath");
        }
        return mainView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView so the pending photo path survives recreation
        // while the camera activity is in front.
        outState.putString("imgPath", imgPath);
    }

    @SuppressLint("NewApi")
    private void initAttList() {
        intent = activity.getIntent();
        if (intent.hasExtra("advanceStr")) {
            String advanceStr = intent.getStringExtra("advanceStr");
            try {
                // A parse failure leaves attList, attMap and assoList at their empty defaults, so
                // the screen then shows the empty tip.
                advanceSetting = JSONUtil.parseJSONString(advanceStr, CalendarAdvanceSetting.class);
                attList = (advanceSetting.getAttList() != null) ? advanceSetting.getAttList() : attList;
                for (LocalAttachment att : attList) {
                    // Keyed by name, so of two attachments sharing a file name the later one is
                    // the one the map keeps.
                    attMap.put(att.getName(), att);
                }
                assoList = (advanceSetting.getAssoList() != null) ? advanceSetting.getAssoList() : assoList;
            } catch (M1Exception e) {
                e.printStackTrace();
            }
        }
        if (intent.hasExtra("canEdit")) {
            // Defaults to true if the extra is present but unreadable as a boolean; a false value
            // hides the upload button below.
            canEdit = intent.getBooleanExtra("canEdit", true);
            isEditCal = true;
        }
        if (!canEdit) {
            btnBarSave.setVisibility(View.GONE);
        } else {
            btnBarSave.setVisibility(View.VISIBLE);
        }

        TextView tvContentTip = (TextView) mainView.findViewById(R.id.tv_calendar_advanceatt_tip_text);
        // With no attachments the tip text is shown and the list hidden; otherwise the adapter is
        // refilled from attList and attached.
        if (attList.size() < 1) {
            llNoContent.setVisibility(View.VISIBLE);
            tvContentTip.setText(getString(R.string.schedule_new_advance_att_no));
            listView.setVisibility(View.GONE);
        } else {
            llNoContent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            attAdapter.clear();
            attAdapter.addListData(attList);
            attAdapter.notifyDataSetChanged();
            listView.setAdapter(attAdapter);
        }
        // Swipe mode 3 when editing and 0 otherwise; when canEdit is false, mode 0 is applied
        // again further down and wins.
        if (isEditCal) {
            listView.setSwipeMode(3);
        } else {
            listView.setSwipeMode(0);
        }
        // Multi-choice modal mode and its listener are API 11 features, hence the two version
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Returning false here makes the framework abort the action mode, so no
                    // contextual action bar is shown.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    menu.clear();
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Clears the list's own selection marks whenever an action mode ends.
                    listView.unselectedChoiceStates();
                }

                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                }
            });
        }
        final Display display = baseActivity.getWindowManager().getDefaultDisplay();
        // Swipe reveal offset is four fifths of the screen width minus 20 pixels; on a
        // 1080-pixel-wide display that is 864 - 20 = 844.
        listView.setSwipeOffsetLeft(display.getWidth() * 4 / 5 - 20);
        if (!canEdit) {
            listView.setSwipeMode(0);
        }
        listView.setSwipeListViewListener(new SwipeListViewListener() {

            @Override
            public void onOpened(int position, boolean toRight) {

            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onListChanged() {

            }

            @Override
            public void onLastListItem() {
            }

            @Override
            public void onFirstListItem() {
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                // Only refreshes the views; removal from the lists is done in delete.
                attAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClosed(int position, boolean fromRight) {

            }

            @Override
            public void onClickFrontView(View view, int position) {
                // The click position is one more than the adapter index, so it is reduced by one
                // before the lookup.
                LocalAttachment localAtt = attAdapter.getItem(position - 1);
                listView.setLongClickable(isAttLongClick);
                // Attachments not added through upload in this process are opened with the
                // attachment manager using their ID; ones added here are passed to third-party
                // apps through OfflineUtils.
                if (!isFromLocal(localAtt)) {
                    AttDocInterface in = AttDocManager.getManager(localAtt);
                    // When the mime type field still holds a file path ending in the suffix, as
                    // set in onActivityResult, it is replaced by the mime type derived from the
                    // name.
                    if (localAtt.getMimeType().contains("." + localAtt.getSuffix())) {
                        localAtt.setMimeType(FilePathUtils.getMimeTypeForName(localAtt.getName()));
                    }
                    in.showContent(baseActivity, localAtt.getAttID() + "", localAtt);
                } else {
                    // For uploaded items the mime type field holds the local path set in
                    // onActivityResult, and that value is what is passed on here.
                    OfflineUtils.displayByThirdPartySoftware(baseActivity, localAtt.getSuffix().toUpperCase(), localAtt.getMimeType());
                }
            }

            @Override
            public void onClickBackView(int position) {
                // Same one-position offset as the front-view click before indexing the adapter.
                LocalAttachment att = attAdapter.getItem(position - 1);
                AttDocInterface in = AttDocManager.getManager(att);
                in.showContent(baseActivity, "100", att);
            }

            @Override
            public void onChoiceStarted() {
            }

            @Override
            public void onChoiceEnded() {
            }

            @Override
            public void onChoiceChanged(int position, boolean selected) {
            }

            @Override
            public int onChangeSwipeMode(int position) {
                // Every row reports swipe mode 3, whatever its position.
                return 3;
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {

            }

            @Override
            public void onStartClose(int position, boolean right) {
                // Only a close from the right while editing an editable entry triggers this: the
                // row animates shut, any other open rows close, and swipe mode is put back to 3.
                if (right && isEditCal && canEdit) {
                    listView.closeAnimate(position);
                    listView.closeOpenedItems();
                    listView.setSwipeMode(3);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        });
        // The list is a plain attachment list: no load-more footer and no pull-to-refresh, and a
        // long press opens a row's swipe.
        listView.setSwipeCloseAllItemsWhenMoveList(true);
        listView.setIsHasGetMore(false);
        listView.setIsHasRefresh(false);
        listView.setSwipeOpenOnLongPress(true);
        listView.setAdapter(attAdapter);

    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View view) {
        // Action-bar clicks are matched by view identity here, and popup buttons by view ID in the
        // switch below; both checks run on every click.
        if (view == ivBarReturn) {
            if (advanceSetting == null) {
                advanceSetting = new CalendarAdvanceSetting();
            }
            // The adapter's list, not attList, is sent back, so deletions made through the adapter
            // are included; a new settings object is created if none was parsed.
            advanceSetting.setAttList(attAdapter.getListData());
            advanceSetting.setAssoList(assoList);
            notifaInterface.notifaMainActivity(advanceSetting);

        } else if (view == btnBarSave) {
            // While in selection state the upload button only resets the list, its own label and
            // the selected items instead of opening the popup.
            if (isAttLongClick) {
                attAdapter.notifyDataSetChanged();
                listView.setAdapter(attAdapter);
                listView.invalidateViews();
                btnBarSave.setText(getString(R.string.schedule_new_advance_att_upload));
                isAttLongClick = false;
                listView.onLongState(isAttLongClick);
                attSelectedList.clear();
            } else {
                popWindow4Att(view);
            }
        }
        switch (view.getId()) {
            case R.id.btn_calendar_advance_local:
                //获取SD卡可用状态
                if (SdcardUtils.isExistSdCard()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, FileSelectActivity.class);
                    intent.putExtra(FileSelectActivity.C_sFileSelect_Title, getString(R.string.common_selectfile_tip));
                    // First pick opens the default save directory built from the current member's
                    // org ID; later picks reopen the directory of the previous file.
                    if (lastSelectDir != null && lastSelectDir.equals("")) {
                        String userId = ((M1ApplicationContext) activity.getApplication()).getCurrMember().getOrgID() + "";
                        intent.setDataAndType(Uri.parse(com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils.getSaveDirPath(userId).getAbsolutePath()), "*/*");
                    } else {
                        intent.setDataAndType(Uri.parse(lastSelectDir), "*/*");
                    }
                    // Started on the activity, so the result arrives through the activity;
                    // onActivityResult below handles the three request codes.
                    activity.startActivityForResult(intent, C_iShowCalendarAttAssoFragment_Local);
                } else {
                    activity.sendNotifacationBroad(getString(R.string.common_selectfile_tip_4));
                }
                // Dismissed after the picker is launched, also when no SD card is present and only
                // a notification is sent.
                pw.dismiss();
                break;

            case R.id.btn_calendar_advance_gallery:
                Intent intent = new Intent(activity, HeaderImageSelectActivity.class);
                intent.putExtra("source", 3);
                activity.startActivityForResult(intent, C_sShowCalendarAttAssoFragment_Gallery);
                pw.dismiss();
                break;
            case R.id.btn_calendar_advance_photo:
                // The camera branch dismisses the popup before building the capture intent, unlike
                // the other pickers.
                pw.dismiss();
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String strImgPath = FileUtil.getImagePath(activity);
                // Photo names are a fourteen-digit timestamp from year to second with .jpg
                // appended, so two photos in the same second get the same name and only the first
                // is added to the list.
                String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                fileName += ".jpg";// 照片命名
                File out = new File(strImgPath);
                if (!out.exists()) {
                    out.mkdirs();
                }
                out = new File(strImgPath, fileName);
                // Stored so onActivityResult can find the photo, since the camera returns no path
                // when EXTRA_OUTPUT is given.
                imgPath = strImgPath + fileName;// 该照片的绝对路径
                Uri uri = Uri.fromFile(out);
                i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                activity.startActivityForResult(i, C_sShowCalendarAttAssoFragment_Photo);
                break;
            case R.id.btn_calendar_advance_cancel:
                pw.dismiss();
                break;
        }
    }

    /**
     * Request codes sent to the pickers and camera; onActivityResult switches on them to find
     * where the file path is.
     */
    public static final int C_iShowCalendarAttAssoFragment_Local = 10000;
    public static final int C_sShowCalendarAttAssoFragment_Gallery = 10001;
    public static final int C_sShowCalendarAttAssoFragment_Photo = 10002;

    private String imgPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancel proceeds; the wait dialog stays up until the upload
        // finishes or fails, or a picker returns no data.
        if (resultCode != Activity.RESULT_CANCELED) {
            waitDialog.show();

            String localPath = "";

            switch (requestCode) {
                case C_iShowCalendarAttAssoFragment_Local:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        localPath = bundle.getString(FileSelectActivity.C_sFileSelect_RESULT_Path);
                        // Remembers the parent directory for the next pick; for
                        // "/sdcard/docs/a.pdf" it stores "/sdcard/docs".
                        lastSelectDir = localPath.substring(0, localPath.lastIndexOf("/"));
                    } else {
                        waitDialog.dismiss();
                        return;
                    }
                    break;
                case C_sShowCalendarAttAssoFragment_Gallery:
                    if (data != null) {
                        localPath = data.getStringExtra("path");
                    } else {
                        waitDialog.dismiss();
                        return;
                    }
                    break;
                case C_sShowCalendarAttAssoFragment_Photo:
                    // If imgPath is null, localPath stays empty and the steps below run on an
                    // empty path.
                    if (imgPath != null) {
                        localPath = imgPath;
                    }
                    break;
            }

            String fileName = (new File(localPath)).getName();

            // 拍照的图片按拍摄方向旋转后重新保存
            if (requestCode == C_sShowCalendarAttAssoFragment_Photo) {
                String fileUrl = localPath;

                // The photo is read through ImageCompressUtil, rotated by its EXIF orientation,
                // and saved under the FileUtils storage directory with the same name; that copy
                // becomes the upload path.
                int degrees = ExifPhotoUitl.readPictureDegree(fileUrl);
                Bitmap bitmap = ExifPhotoUitl.rotateBitmap(ImageCompressUtil.getimage(fileUrl), degrees);

                try {
                    fileUtils.savaBitmap(fileName, bitmap);
                    fileUrl = fileUtils.getStorageDirectory() + File.separator + fileName;
                    localPath = fileUrl;
                } catch (IOException e) {
                    // On a save failure localPath keeps the camera's original file, which is then
                    // uploaded unrotated.
                    e.printStackTrace();
                }

            }
            File file = new File(localPath);
            attItem = new LocalAttachment();
            attItem.setName(fileName);
            attItem.setSize(file.length());
            // The mime type field is given the local path here; onClickFrontView later checks for
            // this and passes it on.
            attItem.setMimeType(localPath);
            // Suffix is the text after the last dot: "report.final.pdf" gives "pdf", and a name
            // with no dot gives the whole name, since lastIndexOf returns -1.
            attItem.setSuffix(fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()));
            attItem.setCreateDate(new Date());

            AttachmentUpLoadItem uploadItem = new AttachmentUpLoadItem(localPath, 0, 1, activity);
            attItem.setUploadItem(uploadItem);
            // The listener is attached after the upload is started, so onFinished and OnError are
            // the only callbacks handled.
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
                    // A null reply skips adding the attachment but still closes the wait dialog
                    // below.
                    if (attID != null) {
                        try {
                            // The reply is parsed as a JSON list of attachment parameters; each
                            // entry overwrites the ID and references, so the last entry's values
                            // are the ones kept.
                            MList<MAttachmentParameter> attListItem = JSONUtil.parseJSONString(attID, new TypeReference<MList<MAttachmentParameter>>() {
                            });
                            if (attListItem.getValue() != null && attListItem.getValue().size() > 0) {
                                for (MAttachmentParameter itemAtt : attListItem.getValue()) {
                                    attItem.setAttID(itemAtt.getFileUrl());
                                    attItem.setReference(itemAtt.getReference());
                                    attItem.setSubReference(itemAtt.getSubReference());
                                }
                            }
                        } catch (M1Exception e) {
                            // If parsing fails the attachment is still added below, without an ID
                            // from the server.
                            e.printStackTrace();
                        }

                        // An attachment whose name is already listed is not added again; the
                        // adapter is refilled from attList either way.
                        if (!attMap.containsKey(attItem.getName())) {
                            attList.add(attItem);
                            fromLocalList.add(attItem);
                            attMap.put(attItem.getName(), attItem);
                        }
                        attAdapter.clear();
                        attAdapter.addListData(attList);
                        attAdapter.notifyDataSetChanged();
                        if (attList.size() > 0) {
                            llNoContent.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            llNoContent.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        listView.setAdapter(attAdapter);
                    }
                    waitDialog.dismiss();
                }

                @Override
                public void onAbort() {

                }

                @Override
                public void OnError(M1Exception error) {
                    waitDialog.dismiss();
                    // The failed attachment is not added to any list; only a notification is sent.
                    sendNotifacationBroad(getString(R.string.schedule_new_advance_att_uploaderror));
                }
            });
        }
    }

    @SuppressLint("InlinedApi")
    private void popWindow4Att(View view) {
        View mainview = LayoutInflater.from(activity).inflate(R.layout.view_calendar_advance_popwindow, null);
        // Popup built over a fresh inflated layout for each call; it is full screen and focusable,
        // with a background drawable set.
        pw = new PopupWindow(mainview);
        final LinearLayout ll = (LinearLayout) mainview.findViewById(R.id.ll_calendar_btn);

        Animation annimation = AnimationUtils.loadAnimation(activity, R.anim.header_icon_menu_push_bottom_in);
        annimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The button panel becomes visible when its slide-in animation starts.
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

        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置窗口大小
        pw.setFocusable(true);// 设置窗口可点击
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.showAtLocation(view, Gravity.TOP, 0, 0);
        Button btn_local_picture = (Button) mainview.findViewById(R.id.btn_calendar_advance_local);
        Button btn_gallery = (Button) mainview.findViewById(R.id.btn_calendar_advance_gallery);
        // Every popup button sends its click to onClick, which dispatches on the button's ID.
        btn_gallery.setOnClickListener(this);
        Button btn_take_photo = (Button) mainview.findViewById(R.id.btn_calendar_advance_photo);
        Button btn_cancel = (Button) mainview.findViewById(R.id.btn_calendar_advance_cancel);
        btn_local_picture.setOnClickListener(this);
        btn_gallery.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }

    /**
     * 判断附件是不是本地添加的
     */
    private boolean isFromLocal(LocalAttachment localAtt) {
        // Linear scan by file name, so an attachment counts as local if any uploaded attachment
        // has the same name, even a different object.
        boolean flag = false;
        for (int i = 0; i < fromLocalList.size(); i++) {
            if (localAtt.getName().equals(fromLocalList.get(i).getName())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void delete(int position) {
        // Uses the position as given, with no offset, unlike the swipe click handlers.
        LocalAttachment att = attAdapter.getItem(position);
        attAdapter.remove(att);
        attAdapter.notifyDataSetChanged();
        listView.setAdapter(attAdapter);
        // Removes the attachment from the static list, the name map and attList so that a later
        // upload with the same name is accepted again.
        fromLocalList.remove(att);
        attMap.remove(att.getName());
        attList.remove(att);
        // When the last attachment is removed the empty tip replaces the list; the tip text set in
        // initAttList is not set again here.
        if (attAdapter.getCount() == 0) {
            llNoContent.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

}
