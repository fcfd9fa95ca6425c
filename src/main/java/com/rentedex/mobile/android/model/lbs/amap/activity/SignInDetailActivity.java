/*
 * Shows the detail of one check-in record: a map marker at its coordinates, the poster's avatar,
 * name and time, the address, a remark followed by up to ten recipient names, image thumbnails and
 * an optional voice clip. The record comes from one of three sources: an asynchronous fetch by the
 * intent's "reference" id, a MAttendanceOther passed as "current_distribute", or a list VO in the
 * "data" bundle plus an index into its item list; is_current_dis records which model initView and
 * the file helpers read. initView starts the attachment downloads, and each finished download
 * either adds an image path to pics and resizes the grid, or builds a MediaPlayer for the voice
 * clip. A Timer posts a tick to a Handler every 200 ms to cycle the play icon until the clip's
 * length has passed, and onDestroy cancels the timer, drops queued ticks and releases the player.
 */
package com.rentedex.mobile.android.model.lbs.amap.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.lbs.vo.MAttendanceOther;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.m1.base.connection.listener.IDownLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentDownLoadItem;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.common.attachment.third.db.AttThridDB;
import com.rentedex.mobile.android.model.common.remotImage.widget.OffAsyncImageView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.uc.ui.UCTouchActivity;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.BaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.amap.implamap.AmapUtilImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 打卡详情页面
 * 
 */
public class SignInDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Record id from the intent; a nonzero value makes onCreate fetch the record, zero makes it
     * read the record from the intent extras.
     */
    private long reference;
    /**
     * Hosts the marker; the activity's lifecycle callbacks are forwarded to it.
     */
    private BaseMapView mapview;
    /**
     * Filled only when neither a reference nor a "current_distribute" record is given; initView
     * reads the item at index from its data list.
     */
    private MAttendanceListVO mAttendanceListVO;
    private int index;// 点击的item索引
    private GridView gridview;
    private ImageView iv_voice_play;
    /**
     * Created in the download callback for each non-image file; a new one releases the one before
     * it.
     */
    private MediaPlayer mMediaPlayer;
    private TextView tv_voice_length;
    /**
     * Non-null only while the icon animation runs; every place that cancels it also nulls it, so
     * onClick can test it to see whether an animation is active.
     */
    private Timer timer;
    private AmapUtilImpl amapUtilImpl;
    
    private MAttendanceOther attendanceOther;// 被派给一个人的item详情
    /**
     * When true, initView, isFileExist and downloadFile read attendanceOther; otherwise they read
     * mAttendanceListVO and the item at index.
     */
    private boolean is_current_dis = false;// 是否是被派给一个人的详情item
    /**
     * Static, but replaced on every onCreate with an instance bound to the application context.
     */
    private static AttThridDB db;
    /**
     * Local paths of finished image downloads, each added once; the grid adapter reads this list
     * directly.
     */
    private List<String> pics = new ArrayList<String>();
    /**
     * Created on the first finished image download, which is also when the grid gets its adapter
     * and click listener.
     */
    private MyAdapter adapter = null;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lbs_sign_in_detail_activity);
        mapview = (BaseMapView) findViewById(R.id.mapView_sign_in_detail);
        // The map view needs the saved state to restore itself, so it is created before anything
        // draws on it.
        mapview.onCreate(savedInstanceState);
        amapUtilImpl = new AmapUtilImpl();
        db = new AttThridDB(getApplicationContext());
        reference = getIntent().getLongExtra("reference", 0);
        ImageView iv_return = (ImageView) findViewById(R.id.iv_return_sign_in_detail);
        iv_return.setOnClickListener(this);
        
        // With a reference, initView runs later from the fetch's success callback; otherwise it
        // runs at once on data taken from the intent.
        if(reference != 0){
        	getDeatil();
        }else{
        	attendanceOther = (MAttendanceOther) getIntent().getExtras().get("current_distribute");
        	if (attendanceOther != null) {
                is_current_dis = true;
            }
            // Without a distributed record, the intent must carry a "data" bundle holding "index"
            // and the list VO as JSON under "data_vo".
            if (!is_current_dis) {
                Bundle bundle = getIntent().getBundleExtra("data");
                index = bundle.getInt("index");
                try {
                    // A parse failure is only logged, and mAttendanceListVO stays null.
                    mAttendanceListVO = JSONUtil.parseJSONString(bundle.getString("data_vo"), MAttendanceListVO.class);
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
            }
        	initView();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each of these callbacks hands the same lifecycle step to the map view, after the
        // activity's own step.
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
        // Cancelling the timer stops new ticks, and removing the handler's messages drops ticks
        // already queued; handleMessage reads mMediaPlayer, which is released and nulled just
        // below.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        hander.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void getDeatil(){
    	
    	// Looks up LbsBiz.getMAttendanceOtherById through the multi-version controller and runs it
    	// via ExecuteAsy, with the reference and this activity as arguments.
    	MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(LbsBiz.class, "getMAttendanceOtherById", null);
        Object[] loginParms = {reference,this};
        ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<MAttendanceOther>(this){
        	@Override
        	public void sucess(MAttendanceOther result) {
        		// A null result leaves the page unfilled; a non-null one switches to the
        		// distributed-record model and fills the views.
        		if(null != result){
        			attendanceOther = result;
        			is_current_dis = true;
        			initView();
        		}
        	}
        	@Override
        	public void error(M1Exception e) {
        		// After the listener's default error handling, the activity closes.
        		super.error(e);
        		SignInDetailActivity.this.finish();
        	}
        });
    }
    private void initView() {
        OffAsyncImageView iv_header = (OffAsyncImageView) findViewById(R.id.iv_header_sign_in_detail);// 头像
        TextView tv_header = (TextView) findViewById(R.id.tv_name_sign_in_detail);// 发起者名字
        TextView tv_time = (TextView) findViewById(R.id.tv_time_sign_in_detail);// 时间
        // The marker uses the distributed record's coordinates, or those of the list item at
        // index.
        if (is_current_dis) {
            amapUtilImpl.addMarker(attendanceOther.getLbsLatitude(), attendanceOther.getLbsLongitude(), mapview);
        } else {
            MAttendanceListItem item = mAttendanceListVO.getLstMAttendanceListItem().getDataList().get(index);
            amapUtilImpl.addMarker(item.getLbsLatitude(), item.getLbsLongitude(), mapview);
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_address_sign_in_detail);// 地址的线性布局
        TextView tv_address = (TextView) findViewById(R.id.tv_address_sign_in_detail);// 地址
        LinearLayout ll_remark = (LinearLayout) findViewById(R.id.ll_remark_sign_in_detail);// 备注的线性布局
        TextView tv_remark = (TextView) findViewById(R.id.tv_remark_sign_in_detail);// 备注+蓝色部分
        LinearLayout ll_voice = (LinearLayout) findViewById(R.id.ll_voice_sign_in_detail);// 播放语音的线性布局
        iv_voice_play = (ImageView) findViewById(R.id.iv_voice_sign_in_detail);// 语音播放按钮
        tv_voice_length = (TextView) findViewById(R.id.tv_voice_time_sign_in_detail);// 语音时长
        LinearLayout ll_pic = (LinearLayout) findViewById(R.id.ll_pic_sign_in_detail);// 图片的线性布局
        gridview = (GridView) findViewById(R.id.gv_pic_sign_in_detail);// 图片
        // Both branches below run the same steps; only the source of each value differs.
        if (is_current_dis) {
            iv_header.setHandlerInfo("" + attendanceOther.getBelongUserID(), attendanceOther.getBelongUserIcon());// 头像
            tv_header.setText(attendanceOther.getBelongUserName());// 发起者名字
            // 时间
            SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd HH:mm");
            String date = dateformat.format(attendanceOther.getCreateDate());
            tv_time.setText(date);
            tv_address.setText(attendanceOther.getLbsAddr());// 地址
            // 备注
            String remark = attendanceOther.getLbsComment();// 说明
            // Collects at most ten recipient names, each prefixed by a space, and adds "..." when
            // there are more than ten. For example, names A and B give " A B", and twelve names
            // give the first ten followed by "...".
            String others = "";
            List<String> senders = attendanceOther.getSenderNames();// 接收人
            if (senders != null && senders.size() > 0) {
                int j;
                if (senders.size() > 10) {
                    j = 10;
                } else {
                    j = senders.size();
                }
                for (int i = 0; i < j; i++) {
                    others = others + " " + senders.get(i);
                }
            }
            if (senders != null && senders.size() > 10) {
                others = others + "...";
            }
            // A null remark becomes "", so the checks below only compare against the empty string.
            if (remark == null) {
                remark = "";
            }
            // Recipients are shown only after a remark: if there are recipients but the remark is
            // empty, the whole remark row is hidden.
            if (!TextUtils.isEmpty(others)) {
                // The names are wrapped in a font color span and appended after the plain remark
                // text.
                Spanned text = Html.fromHtml("<font color=#48a0de>" + others + "</font>");
                if ((text == null || "".equals(text)) || "".equals(remark)) {
                    ll_remark.setVisibility(View.GONE);
                } else {
                    tv_remark.setText(remark);
                    tv_remark.append(text);
                }
            } else {
                if (remark == null || "".equals(remark))
                    ll_remark.setVisibility(View.GONE);
                else
                    tv_remark.setText(remark);
            }
            // 附件
            List<MAttachment> mAttachments = attendanceOther.getAttachmentList();
            MAttachment attachmentVoice = null;// 语音
            int images = 0;
            // Attachments with a jpg or png suffix (any case) are images and are always
            // downloaded; any other attachment is taken as the voice clip, and when there are
            // several, the last one wins.
            if (mAttachments != null && mAttachments.size() > 0) {
                for (MAttachment mAttachment : mAttachments) {
                    if ("jpg".equalsIgnoreCase(mAttachment.getSuffix()) || "png".equalsIgnoreCase(mAttachment.getSuffix())) {
                        images++;
                        List<MAttachment> attachmentPics = new ArrayList<MAttachment>();
                        attachmentPics.add(mAttachment);
                        downloadFile(mAttachment, "");
                    } else {
                        attachmentVoice = mAttachment;
                    }
                }
                // With no images, the picture row is hidden and the voice clip is downloaded only
                // if it is not already on disk.
                if (images == 0) {
                    ll_pic.setVisibility(View.GONE);
                    if(!isFileExist(attachmentVoice)){
                    	downloadFile(attachmentVoice, "");
                    }
                } else {
                    // With images but no voice clip, the voice row is hidden.
                    if (attachmentVoice == null) {
                        ll_voice.setVisibility(View.GONE);
                    } else {
                    	if(!isFileExist(attachmentVoice)){
                        	downloadFile(attachmentVoice, "");
                        }
                    }
                }
            } else {
                // With no attachments at all, both media rows are hidden.
                ll_voice.setVisibility(View.GONE);
                ll_pic.setVisibility(View.GONE);
            }
        } else {
            // The avatar and name come from the list VO itself; the time, address, remark,
            // recipients and attachments come from the item at index.
            iv_header.setHandlerInfo("" + mAttendanceListVO.getBelongUserID(), mAttendanceListVO.getBelongUserIcon());// 头像
            tv_header.setText(mAttendanceListVO.getBelongUserName());// 发起者名字
            MAttendanceListItem mAttendanceListItem = mAttendanceListVO.getLstMAttendanceListItem().getDataList().get(index);
            SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd HH:mm");
            String date = dateformat.format(mAttendanceListItem.getCreateDate());
            tv_time.setText(date);// 时间
            tv_address.setText(mAttendanceListItem.getLbsAddr());// 地址
            // 备注
            String remark = mAttendanceListItem.getLbsComment();// 说明
            String others = "";
            List<String> senders = mAttendanceListItem.getSenderNames();// 接收人
            if (senders != null && senders.size() > 0) {
                int j;
                if (senders.size() > 10) {
                    j = 10;
                } else {
                    j = senders.size();
                }
                for (int i = 0; i < j; i++) {
                    others = others + " " + senders.get(i);
                }
            }
            if (senders != null && senders.size() > 10) {
                others = others + "...";
            }
            if (remark == null) {
                remark = "";
            }
            if (!TextUtils.isEmpty(others)) {
                Spanned text = Html.fromHtml("<font color=#48a0de>" + others + "</font>");
                if ((text == null || "".equals(text)) || "".equals(remark)) {
                    ll_remark.setVisibility(View.GONE);
                } else {
                    tv_remark.setText(remark);
                    tv_remark.append(text);
                }
            } else {
                if (remark == null || "".equals(remark))
                    ll_remark.setVisibility(View.GONE);
                else
                    tv_remark.setText(remark);
            }
            // 附件
            List<MAttachment> mAttachments = mAttendanceListItem.getAttachmentList();
            MAttachment attachmentVoice = null;// 语音
            int images = 0;
            if (mAttachments != null && mAttachments.size() > 0) {
                for (MAttachment mAttachment : mAttachments) {
                    if ("jpg".equalsIgnoreCase(mAttachment.getSuffix()) || "png".equalsIgnoreCase(mAttachment.getSuffix())) {
                        images++;
                        List<MAttachment> attachmentPics = new ArrayList<MAttachment>();
                        attachmentPics.add(mAttachment);
                        downloadFile(mAttachment, "");
                    } else {
                        attachmentVoice = mAttachment;
                    }
                }
                if (images == 0) {
                    ll_pic.setVisibility(View.GONE);
                    if(!isFileExist(attachmentVoice)){
                    	downloadFile(attachmentVoice, "");
                    }
                } else {
                    if (attachmentVoice == null) {
                        ll_voice.setVisibility(View.GONE);
                    } else {
                    	if(!isFileExist(attachmentVoice)){
                        	downloadFile(attachmentVoice, "");
                        }
                    }
                }
            } else {
                ll_voice.setVisibility(View.GONE);
                ll_pic.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_return_sign_in_detail:
            finish();
            break;
        case R.id.iv_voice_sign_in_detail:// 点击播放语音
            // A tap during playback stops the clip, shows the resting icon and prepares the player
            // again, because a stopped MediaPlayer cannot start until prepare() is called. If
            // playback runs without an animation, the tap does nothing.
            if (mMediaPlayer.isPlaying()) {// 如果正在播放
                if (timer != null) {// 且已经开启动画
                    timer.cancel();
                    timer = null;
                    mMediaPlayer.stop();
                    iv_voice_play.setImageResource(images[2]);
                    try {
                        mMediaPlayer.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // When the clip is not playing, the tap starts it and starts the icon animation.
            mMediaPlayer.start();
            startVoiceAnim();
            break;
        }
    }

    /**
     * The three frames of the play icon; index 2 is also the resting frame shown when the
     * animation stops.
     */
    int[] images = { R.drawable.lbs_voice_play_1, R.drawable.lbs_voice_play_2, R.drawable.lbs_voice_play_3 };

    /**
     * Ticks start at once and repeat every 200 ms. The counter lives in the TimerTask, so each new
     * animation starts again from tick 0. run() executes on the Timer's own thread, so it only
     * posts the tick number as the message's what value.
     */
    private void startVoiceAnim() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            int i;

            public void run() {
                hander.sendEmptyMessage(i++);
            }
        }, 0, 200);
    }

    /**
     * Built during construction of the activity, so its messages run on the main thread, where the
     * views may be changed.
     */
    private Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Tick n stands for n times 200 ms of playback. With a 3100 ms clip, tick 15 (3000 ms)
            // still shows frame 15 % 3 = 0, and tick 16 (3200 ms) cancels the timer and shows the
            // resting frame.
            if (msg.what * 200 > mMediaPlayer.getDuration()) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    iv_voice_play.setImageResource(images[2]);
                }
            } else {
                iv_voice_play.setImageResource(images[msg.what % 3]);
            }
        };
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions match pics indexes, because the adapter binds pics.get(position).
        String picpath = pics.get(position);
        if(picpath != null && !"".equals(picpath)){
            Intent intent = new Intent(this, UCTouchActivity.class);
            intent.putExtra("imageUrl", picpath);
            startActivity(intent);
        }
    }
    
    /**
     * Builds the same AttEntity as downloadFile, then checks whether a file named by getFileName
     * exists in the save folder that FileUtils gives for the poster's user id.
     */
    private boolean isFileExist(MAttachment attachment){
    	AttEntity att = new AttEntity();
    	if (attachment.getReference() == -1) {
            // When the reference is -1, the verify code is used as the path, and the text after
            // its last dot as the type; for example "x/clip.amr" gives "amr". An empty or null
            // code means the file does not exist.
            String t = attachment.getVerifyCode();
            if (t == null || "".equals(t))
                return false;
            String suffix = t.substring(t.lastIndexOf(".") + 1);
            att.setAttType(suffix);
            att.setType(1028);
            att.setPath(t);
        } else {
            // The server version is compared part by part against 5.0.4, so "5.0.4" and "5.1"
            // both pass the check below.
            if (attachment.getCategory() == -10028 && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.0.4") >= 0) {
                att.setDownLoadType(1);
            }
            // The remaining fields are copied from the attachment, with both dates formatted as
            // yyyy-MM-dd.
            att.setType(13);
            att.setAttType(attachment.getSuffix());
            att.setCreatDate(TransitionDate.DateToStr(attachment.getCreateDate(), "yyyy-MM-dd"));
            att.setId(attachment.getAttID());
            att.setModifyDate(TransitionDate.DateToStr(attachment.getModifyTime(), "yyyy-MM-dd"));
            att.setName(attachment.getName());
            att.setvCode(attachment.getVerifyCode());
            att.setSize(attachment.getSize());
        }
    	boolean exists;
    	if (is_current_dis) {
            String path = FileUtils.getSaveFilePath("" + attendanceOther.getBelongUserID(), getFileName(att));
            File file = new File(path);
            exists = file.exists();
        }else{
        	String path = FileUtils.getSaveFilePath("" + mAttendanceListVO.getBelongUserID(),getFileName(att));
        	File file = new File(path);
        	exists = file.exists();
        }
    	return exists;
    }

    /**
     * Starts a download for one attachment and registers the callback that turns the finished file
     * into a thumbnail or a voice player. An empty verify code on an attachment whose reference is
     * -1 ends the method without downloading.
     */
    private void downloadFile(MAttachment attachment, String type) {
        AttEntity att = new AttEntity();
        if (attachment.getReference() == -1) {
            String t = attachment.getVerifyCode();
            if (t == null || "".equals(t))
                return;
            String suffix = t.substring(t.lastIndexOf(".") + 1);
            att.setAttType(suffix);
            att.setType(1028);
            att.setPath(t);
        } else {
            if (attachment.getCategory() == -10028 && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.0.4") >= 0) {
                att.setDownLoadType(1);
            }
            att.setType(13);
            att.setAttType(attachment.getSuffix());
            att.setCreatDate(TransitionDate.DateToStr(attachment.getCreateDate(), "yyyy-MM-dd"));
            att.setId(attachment.getAttID());
            att.setModifyDate(TransitionDate.DateToStr(attachment.getModifyTime(), "yyyy-MM-dd"));
            att.setName(attachment.getName());
            att.setvCode(attachment.getVerifyCode());
            att.setSize(attachment.getSize());
        }
        // The name handed to the download item is the attachment id plus the type, for example id
        // 42 with type jpg gives "42.jpg". This can differ from the getFileName result that
        // isFileExist checks.
        String fileName = att.getId() + "." + att.getAttType();
        if (is_current_dis) {
            FileUtils.getSaveFilePath("" + attendanceOther.getBelongUserID(), getFileName(att));
        } else {
            FileUtils.getSaveFilePath("" + mAttendanceListVO.getBelongUserID(), getFileName(att));
        }
        // The download item takes the download type, the id as text, the file name, the creation
        // date, the verify code and this activity.
        final AttachmentDownLoadItem downloadItem = new AttachmentDownLoadItem(att.getDownLoadType(), att.getId() + "", fileName,
                att.getCreatDate(), att.getvCode(), this);
        downloadItem.startDownLoad();
        downloadItem.setDownLoadListener(new IDownLoadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int percentage) {

            }

            @Override
            public void onFinished(String filePath) {
                // The suffix of the finished path decides how the file is used; only jpg and png
                // count as images.
                String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
                if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("png")) {
                    if (!pics.contains(filePath)) {
                        pics.add(filePath);
                        // The first image creates the adapter and shows one column whose width is
                        // 1.2 times the grid height; for example, a height of 200 px gives a width
                        // of 240 px.
                        if (adapter == null) {
                            adapter = new MyAdapter();
                            gridview.setAdapter(adapter);
                            gridview.setOnItemClickListener(SignInDetailActivity.this);
                            if (pics.size() == 1){
                            	gridview.setNumColumns(1);
                            	gridview.getLayoutParams().width = (int) (gridview.getLayoutParams().height * 1.2);
                            }
                        } else {
                        	// Two images give two columns at twice that width (480 px in the same
                        	// example); three give three columns across the full parent width.
                        	if(pics.size() == 2){
                        		gridview.setNumColumns(2);
                        		gridview.getLayoutParams().width = (int) (gridview.getLayoutParams().height * 1.2) * 2;
                        	}
                        	if(pics.size() == 3){
                        		gridview.setNumColumns(3);
                        		ViewGroup.LayoutParams layoutParams = gridview.getLayoutParams();
                        		gridview.getLayoutParams();
                        		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        	}
                            adapter.notifyDataSetChanged();
                            // The fourth image doubles the height to make room for a second row,
                            // and the seventh multiplies it by 1.5; for example, 200 px becomes
                            // 400 px and then 600 px.
                            if (pics.size() == 4) {
                                gridview.getLayoutParams().height = gridview.getLayoutParams().height * 2;
                            }else if(pics.size() == 7){
                            	gridview.getLayoutParams().height = (int) (gridview.getLayoutParams().height * 1.5);
                            }
                        }
                    }
                } else {
                    // Any file that is not an image is treated as the voice clip. The player built
                    // for an earlier clip is released before the new one replaces it.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                    }
                    mMediaPlayer = new MediaPlayer();
                    try {
                        mMediaPlayer.setDataSource(filePath);
                        mMediaPlayer.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The clip's length is shown in whole seconds followed by a double quote, so
                    // 4500 ms shows as 4". The play button's click listener is set only here, so
                    // taps before this do nothing.
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            tv_voice_length.setText(mp.getDuration() / 1000 + "\"");
                            iv_voice_play.setOnClickListener(SignInDetailActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onAbort() {

            }

            @Override
            public void OnError(M1Exception error) {

            }
        });
    }

    /**
     * Adds the type as an extension unless the name already ends with it, ignoring case. For
     * example, "photo" with jpg gives "photo.jpg", "photo.JPG" stays as it is, and "voice.tmp"
     * with amr gives "voice.tmp.amr".
     */
    private String getFileName(AttEntity entity) {
        String fileName = entity.getName();
        String attType = entity.getAttType();
        if ("jpg".equalsIgnoreCase(attType) || "png".equalsIgnoreCase(attType) || "gif".equalsIgnoreCase(attType)
                || "bmp".equalsIgnoreCase(attType)) {

        }

        if (!fileName.contains(".")) {
            fileName = fileName + "." + attType;
        } else {
            if (!fileName.substring(fileName.lastIndexOf(".") + 1).equalsIgnoreCase(attType)) {
                fileName = fileName + "." + attType;
            }
        }
        return fileName;
    }

    /**
     * Shows one thumbnail per path in pics. Views are reused through ViewHolder, but every call to
     * getView decodes the image from disk again.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lbs_sign_detail_imageview, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_sign_detail_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Bitmap bitmap = getimage(pics.get(position));
            holder.iv.setImageBitmap(bitmap);
            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv;
    }

    /**
     * Encodes the bitmap as a JPEG at quality 80 in memory, recycles the source and decodes the
     * bytes into a new bitmap of the same size. Callers must not use the bitmap they passed in
     * after this call.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 80;
        baos.reset();// 重置baos即清空baos
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        if (!image.isRecycled()) {
            image.recycle();
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        try {
            isBm.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes the file at a reduced size within roughly a 480x800 box, then passes the result
     * through compressImage.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        // The first decode reads only the image size. The RGB_565 setting also applies to the
        // second decode, which asks for 16-bit pixels without alpha.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // An image that already fits, such as 400x600, keeps a sample size of 1 and is decoded at
        // full size.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            // The sample size is the ratio to the 480x800 box plus 2. A 1920x1080 photo gives 1920
            // / 480 + 2 = 6, and a 1080x1920 photo gives 1920 / 800 + 2 = 4. The decoder rounds
            // inSampleSize down to a power of two, so 6 acts as 4. A square image is scaled by its
            // width.
            be = (int) (newOpts.outWidth / ww) + 2;
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh) + 2;
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 新的压缩方法重新计算了图片的大小
        Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap1);
    }

}
