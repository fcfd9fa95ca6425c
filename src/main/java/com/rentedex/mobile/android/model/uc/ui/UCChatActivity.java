package com.rentedex.mobile.android.model.uc.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.selectfile.FileSelectActivity;
import com.rentedex.mobile.android.model.common.selector.utils.TelInterceptUtils;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.adapter.ChattingAdapter;
import com.rentedex.mobile.android.model.uc.adapter.UCChatImageAsyncLoader;
import com.rentedex.mobile.android.model.uc.adapter.UCImageAsyncLoader;
import com.rentedex.mobile.android.model.uc.bean.ChatMessage;
import com.rentedex.mobile.android.model.uc.bean.Expressions;
import com.rentedex.mobile.android.model.uc.bean.FeedIQ;
import com.rentedex.mobile.android.model.uc.bean.FeedIQProvider;
import com.rentedex.mobile.android.model.uc.bean.Filetrans;
import com.rentedex.mobile.android.model.uc.bean.GroupInfo;
import com.rentedex.mobile.android.model.uc.bean.ImageMessage;
import com.rentedex.mobile.android.model.uc.bean.Microtalk;
import com.rentedex.mobile.android.model.uc.bean.MicrotalkMessage;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.bean.UcMessage;
import com.rentedex.mobile.android.model.uc.bean.UserMember;
import com.rentedex.mobile.android.model.uc.bean.VCardInfo;
import com.rentedex.mobile.android.model.uc.bean.VCardMessage;
import com.rentedex.mobile.android.model.uc.bean.VideoMessage;
import com.rentedex.mobile.android.model.uc.common.CommonUtil;
import com.rentedex.mobile.android.model.uc.common.DateUtil;
import com.rentedex.mobile.android.model.uc.common.DomXMLReader;
import com.rentedex.mobile.android.model.uc.common.ExpressionUtil;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.ImageUtil;
import com.rentedex.mobile.android.model.uc.common.ScreenUtil;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.common.TimeUtil;
import com.rentedex.mobile.android.model.uc.common.UploadUtil;
import com.rentedex.mobile.android.model.uc.group.ui.UCAddGroupActivity;
import com.rentedex.mobile.android.model.uc.task.ContactHeadImageTask;
import com.rentedex.mobile.android.model.uc.task.FileUploadTask;
import com.rentedex.mobile.android.model.uc.task.ImageUploadTask;
import com.rentedex.mobile.android.model.uc.task.VideoUploadTask;
import com.rentedex.mobile.android.model.uc.utils.FileOpenUtils;
import com.rentedex.mobile.android.model.uc.utils.UCContactUtils;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.rentedex.mobile.android.model.uc.widget.XPListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Implements the history list's refresh listener, list item clicks and long clicks, the proximity
 * sensor listener and Observer, so the shared packet listener can hand IQ replies straight to
 * update().
 */
public class UCChatActivity extends ActionBarBaseActivity implements
        XPListView.IXListViewListener, OnItemClickListener,
        OnItemLongClickListener, SensorEventListener, Observer {
    protected static final String TAG = "UCChatActivity";
    /**
     * Request code for the camera video capture started from the add-more grid; onActivityResult
     * handles it in the requestCode 4 branch and reads the captured file from mediaFile, not from
     * the returned Intent.
     */
    private static final int REQUEST_CODE_TAKE_VIDEO = 4;
    /**
     * Upper bound in bytes for videos and files: 1024 * 1024 * 50 = 52,428,800. checkFileSize and
     * the video branches compare with a strict >, so a file of exactly this size is still
     * accepted.
     */
    protected static final long MAX_FILE_SIZE = 1024 * 1024 * 50;
    public XPListView chatHistoryLv;
    /**
     * Created lazily by the first what-1 refresh in listViewHandler; init() sets it to null so
     * each new screen builds its own adapter.
     */
    public ChattingAdapter chatHistoryAdapter;
    /**
     * Backing list shared with ChattingAdapter: the first history page replaces its contents,
     * older pages are inserted at index 0 (case 6), new messages are appended (case 1), and
     * addUploadTask appends the messages of restored uploads.
     */
    public List<ChatMessage> messages = new ArrayList<ChatMessage>();
    /**
     * Progress dialog built in init(); handler cases 7 and 13 dismiss it when a file download
     * fails or finishes.
     */
    public static Dialog dialog;
    /**
     * Time of the newest message seen; case 1 sets it only while it is still 0, and every
     * ChatMessage built here receives it. Being static, it keeps its value when the screen is
     * opened again.
     */
    public static long lastChattime = 0L;
    /**
     * Created in onCreate as a ServiceHandler; a what-1 message posted to it starts
     * MyIntentService with a file path and an upload URL.
     */
    public Handler handlerService;
    /**
     * Absolute path handed to the camera for a new photo; the requestCode 3 result reads the photo
     * back from this path because the camera writes there.
     */
    public String imgPath = "";
    private String myJid;
    private String myName;
    private String chatto;
    private String toName;
    private String groupname;
    private String chatType;
    /**
     * Path of the current recording file, an .mp3 named after the current time; uploadAmr uploads
     * from it and stores it on the local voice message.
     */
    private String amrPath;
    private Button sendBtn;
    private Button faceBtn;
    private EditText textEditor;
    private ImageView buttonGroup;
    private ImageView sendImageIv1;
    private ImageView sendImageIv2;
    private ImageView voiceImageIv;
    private ImageView writeImageIv;
    private ImageView chatBackImage;
    private ImageView earIv;
    /**
     * Set in onCreate. It is static so the static AddAndRefreshChat and getVoiceDownloadUrl can
     * reach the connection and the last-message map, which means an instance must have run
     * onCreate before those are called.
     */
    private static AppContext application;
    /**
     * True while the user has not chosen earpiece mode. The ear button flips it, showM1Bar sets it
     * false when the saved preference asks for the earpiece, and onSensorChanged switches audio
     * routing only while it is true.
     */
    private boolean flag = true;
    private LinearLayout write_linearLayout;
    private LinearLayout voice_linearLayout;
    private RelativeLayout chatting_RLayout;
    public String[] face;
    /**
     * Drawable ids of the expressions from Expressions.getFaceIds(); copied into data for the
     * emoji grid in the same order as the face codes, so grid position i inserts face[i].
     */
    private int image_array[];
    private GridView gridView1;
    /**
     * Items of the emoji grid: each expression drawable id followed by the three markers -1, -2
     * and -3.
     */
    private ArrayList<Integer> data;
    private File mRecAudioFile;
    private File mRecAudioPath;
    private MediaRecorder mMediaRecorder;
    private MP3Recorder mp3Recorder;
    private RelativeLayout nothingView;
    /**
     * imageMap holds the avatar ImageView for each key, and memberMap below holds {imageUrl, jid,
     * memberId} per jid; both are handed to ChattingAdapter. update() fills memberMap from the
     * head image reply, and case 21 looks up imageMap to place the loaded picture.
     */
    private HashMap<String, ImageView> imageMap;// 头像key
    // 值imageview
    private HashMap<String, String[]> memberMap;// 头像key
    // 值内容
    private SensorManager mSensorManager;// 距离传感器
    /**
     * Pop-up that shows the recording meter; a new one is built on each ACTION_DOWN and dismissed
     * when recording ends by finger lift, screen off or the 60-second limit.
     */
    private PopupWindow menuWindow;
    private AudioManager mAudioManager;
    /**
     * Press-and-hold view whose touch listener runs the recording state machine.
     */
    private View recording;
    /**
     * Serves both as the request code for UCAddGroupActivity and as the result code that screen
     * returns with a new group name; setRenameResult passes the same code back to this screen's
     * caller.
     */
    private final static int MODITY_GROUP_REQUEST_CODE = 0x96;
    private DisplayMetrics displayMetrics;
    /**
     * Packet ids for history IQs. update() uses them to tell the first page, posted as what 1 and
     * replacing the list, from older pages, posted as what 6 and inserted in front.
     */
    public static final String FIRST_HISTORY_MSG_FLAG = "first_history_msg";
    public static final String NEXT_HISTORY_MSG_FLAG = "next_history_msg";
    /**
     * Handler what code for showing a member's details; the matching IQ reply carries the packet
     * id CHATMEMBER_DETAIL_INFO_FLAG.
     */
    public static final int CHATMEMBER_DETAIL_INFO = 14;
    public static final String CHATMEMBER_DETAIL_INFO_FLAG = "chatmember_detail_info";
    /**
     * Handler what code that stores a member id from the memberid IQ reply.
     */
    public static final int GET_MEMBER_ID = 19;
    /**
     * Registered in onCreate for the group destroy broadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver mGroupHandlerReceiver;
    private ActionBarBaseActivity.M1ActionBar m1Bar;
    /**
     * Right-hand bar button shown only in group chats; it opens UCAddGroupActivity for result.
     */
    private View reFreshList;
    /**
     * Member id of the peer. While it is empty in a single chat, sending text, opening the
     * add-more panel and finishing a voice clip are refused with a notice. It is filled from the
     * intent, from the getMemberList call, or from the memberid IQ via case 19.
     */
    private String memberId;
    /**
     * New group name reported back by UCAddGroupActivity; setRenameResult returns it to this
     * screen's caller.
     */
    private String renameGroupName;
    /**
     * Request code whose RESULT_OK result also closes this screen.
     */
    public static final int REQUEST_FINISH = 10;

    // 录音相关
    private int RECODE_STATE = 0;
    /**
     * Values stored in RECODE_STATE: RECORD_NO (0) idle or rejected as too short, RECORD_ING (1)
     * recording, RECORD_END (5) stopped. The polling thread loops only while the state is
     * RECORD_ING, so setting any other value ends it.
     */
    private int RECORD_ING = 1;
    private int RECORD_END = 5;
    private int RECORD_NO = 0;
    private TextView pls_talk;
    /**
     * Makes the first what-1 refresh restore pending uploads through addUploadTask; it is then
     * cleared, so this runs once per screen.
     */
    private boolean isFirst = true;
    // 播放录音
    Timer mTimer = null;
    TimerTask mTimerTask = null;
    /**
     * Animation frame counter; the timer task cycles it through 0, 1, 2 and sends it as the
     * Message what.
     */
    int index = 1;
    /**
     * Handler bound to the icon of the clip now playing; playAudioAnimation sends the old one what
     * 3 to reset its icon before replacing it.
     */
    AudioAnimationHandler audioAnimationHandler = null;
    /**
     * Player for voice clips; playVoice releases it and makes a new one for each clip, and
     * onDestroy releases it.
     */
    public MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Seconds recorded so far. The recording thread adds 0.2 every 200 ms, and the value is
     * compared with MIX_TIME (1 s) and MAX_TIME (60 s). Example: six ticks give about 1.2 s, long
     * enough to send, while four give 0.8 s and the clip is dropped.
     */
    private float recodeTime = 0.0f;
    /**
     * Latest volume from MP3Recorder.getRealVolume; setDialogImage maps it to a meter image, and
     * it is reset to 0 whenever recording stops.
     */
    private double voiceValue = 0.0;
    /**
     * When recodeTime reaches 60 the recording thread posts what 0 to imgHandle, which stops and
     * sends the clip.
     */
    private float MAX_TIME = 60;
    /**
     * Clips shorter than 1 s are dropped on finger lift; uploadAmr and sendTalkMessage raise the
     * stated length to at least 1 before sending.
     */
    private float MIX_TIME = 1;
    /**
     * The local* fields describe the media being sent between the check IQ and the server's reply:
     * onActivityResult sets them, and update() reads them later, so a second pick before the reply
     * replaces the first.
     */
    private String localSelectImage;
    private String localFilePath;
    private String localVideoPath;
    private String localSelectImageThumb;
    /**
     * Name sent with pictures, videos and files; every picker branch overwrites this default with
     * the chosen file's name.
     */
    private String localFileName = "uc_pic.jpg";
    /**
     * Size in bytes as a decimal string; uploadFile parses it with Integer.parseInt, which holds
     * for sizes up to MAX_FILE_SIZE.
     */
    private String localFileSize;
    /**
     * Target file for the camera video capture, set just before the capture starts and read when
     * request code 4 returns.
     */
    private File mediaFile;
    private TextView chatting_username;
    /**
     * Preference key of the form name + "_temp" for this chat's unsent draft, also used as the
     * suffix of the saved upload lists; built from the group name in group chats and from the peer
     * name otherwise.
     */
    private String chatToTemp = "";
    /**
     * Set on finger lift when the finger is inside the centre cancel zone; the recording is then
     * discarded. onResume resets it.
     */
    private boolean deleteVoiceFlag = false;
    /**
     * Dialog shown when this group is destroyed or the user is removed from it; dismissed in
     * onStop and onDestroy.
     */
    private Dialog showDialog;
    /**
     * Preferences file UC_CACHE holding drafts, the earpiece choice per login name and the
     * first-run recording flag.
     */
    private SharedPreferences sp;
    /**
     * Ids and URL of the picture being sent: imageThumbid, imageThumbId and imageThumbUrl come
     * from the thumbnail reply and imageid from the original; uploadOrgFile copies them into the
     * ChatMessage and the ImageUploadTask.
     */
    private String imageid;
    private String imageThumbUrl;
    private String imageThumbid;
    private String imageThumbId;
    /**
     * Set to this in onCreate; typed as BaseActivity so sendNotifacationBroad can be called on it
     * from inner classes.
     */
    public BaseActivity context;
    /**
     * listViewHandler of the most recently created screen. It is static so AddAndRefreshChat,
     * upload tasks and adapters can post to it without a reference to this instance.
     */
    public static Handler handler;
    /**
     * Card or text to forward, from the intent extra cardInfo; forwardCardMessage sends it
     * whenever a chat target becomes known.
     */
    private String cardInfo;
    /**
     * Clip now playing; a second tap on the same clip while it plays stops it instead of
     * restarting it.
     */
    private String currentVoiceUrl;
    /**
     * Loads downloaded picture thumbnails for case 7 and calls back when a picture arrives.
     */
    UCChatImageAsyncLoader asyncImageLoader = new UCChatImageAsyncLoader(this);

    /**
     * 正在上传的文件列表
     */
    public static List<String> fileUploadArray;

    /**
     * Ids of pictures being uploaded from this chat. Like fileUploadArray and videoUploadArray it
     * is null until addUploadTask runs on the first list refresh, and saveUploadTask stores and
     * nulls it in onDestroy; AppContext keeps a parallel set of every running upload.
     */
    public static List<String> imageUploadArray;

    /**
     * Ids of videos being uploaded from this chat, handled the same way as the picture list.
     */
    public static List<String> videoUploadArray;

    /**
     * Set to MODITY_GROUP_REQUEST_CODE when the group screen returned a rename; setRenameResult
     * then passes the new name back to the caller.
     */
    private int chatResultCode = -1;

    // 监听是否锁屏
    BroadcastReceiver lockReceiver = new BroadcastReceiver() {

        // Registered for SCREEN_OFF on each ACTION_DOWN. If the screen turns off while recording,
        // it ends the clip as a finger lift would: stop, hide the pop-up, then cancel, reject a
        // clip under 1 s, or start the voice upload handshake. It unregisters itself, which is why
        // ACTION_UP catches IllegalArgumentException.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (RECODE_STATE == RECORD_ING) {
                RECODE_STATE = RECORD_END;
                pls_talk.setText(R.string.voice_up);
                recording.setBackgroundResource(R.drawable.uc_btn_process_def);
                stop();
                if (menuWindow != null) {
                    menuWindow.dismiss();
                }
                voiceValue = 0.0;
                if (deleteVoiceFlag) {
                    sendNotifacationBroad(getString(R.string.uc_voice_cancel));
                } else {
                    if (recodeTime < MIX_TIME) {
                        RECODE_STATE = RECORD_NO;
                        sendNotifacationBroad(getString(R.string.uc_voice_too_short));
                    } else {
                        // mRecAudioFile is set on ACTION_DOWN before recording starts, so null
                        // here means no file was created for this press.
                        if (mRecAudioFile != null) {
                            XMPPConnection conn = application.connection();
                            if (conn != null) {
                                CMPLog.e("test", "lockReceiver  checkVoiceUplaod");
                                // Step one of the voice handshake: the microtalk_1 reply leads to
                                // getVoiceUploadUrl, and the microtalk_2 reply to uploadAmr.
                                SendPacket.checkVoiceUplaod(conn, chatto);
                            }
                        } else {
                            sendNotifacationBroad(getString(R.string.uc_voice_too_short));
                        }
                    }
                }
            }
            context.unregisterReceiver(lockReceiver);
        }
    };

    // 监听点击事件
    private OnClickListener buttonClickListener = new OnClickListener() {

        // One listener for the send button, both add-more buttons, the voice and keyboard toggles,
        // the emoji button, the earpiece button and the editor; it branches on the id of the
        // clicked view.
        @Override
        public void onClick(View v) {
            if (v.getId() == sendBtn.getId()) {
                String str = textEditor.getText().toString();
                // A single chat needs the peer's member id before anything is sent; group chats
                // skip this check.
                if (StringUtils.isEmpty(memberId)
                        && !"groupchat".equals(chatType)) {
                    sendNotifacationBroad(getString(R.string.uc_member_leave_office));
                } else {
                    // Text made only of whitespace is refused: trim removes the outer blanks and
                    // the replaceAll calls strip \r, \t, \n and \f. Example: "\t\n" becomes empty
                    // and shows the notice, while "a b" is sent.
                    if (str == null
                            || str.trim()
                            .replaceAll("\r", "")
                            .replaceAll("\t", "")
                            .replaceAll("\n", "")
                            .replaceAll("\f", "").isEmpty()) {
                        sendNotifacationBroad(getString(R.string.uc_input_not_null));
                    } else {
                        // Type 1 marks a text message in the local ChatMessage; the untrimmed text
                        // is what gets sent, and the editor is cleared only after sendMessage
                        // returns.
                        sendMessage(str, 1);
                        textEditor.setText("");
                    }
                }
            } else if (v.getId() == sendImageIv1.getId()) {
                // Picture, video and file sending need external storage, so the panel is not
                // opened without it.
                if (!FileUtil.checkSDCard()) {
                    sendNotifacationBroad(context.getString(R.string.uc_no_sdcard));
                    return;
                }
                if (StringUtils.isEmpty(memberId)
                        && !"groupchat".equals(chatType)) {
                    sendNotifacationBroad(getString(R.string.uc_member_leave_office));
                } else {
                    // The add-more panel toggles: an open panel is closed, a closed one is built
                    // and opened by showAddMore.
                    LinearLayout llAddMore = (LinearLayout) context.findViewById(R.id.ll_add_more);

                    if (llAddMore.isShown()) {
                        hideAddMore();
                    } else {
                        showAddMore();
                    }
                }
            } else if (v.getId() == sendImageIv2.getId()) {
                // Same handling as sendImageIv1; the text watcher shows this button in place of
                // the send button while the editor is empty.
                if (!FileUtil.checkSDCard()) {
                    sendNotifacationBroad(context.getString(R.string.uc_no_sdcard));
                    return;
                }
                if (StringUtils.isEmpty(memberId)
                        && !"groupchat".equals(chatType)) {
                    sendNotifacationBroad(getString(R.string.uc_member_leave_office));
                } else {
                    LinearLayout llAddMore = (LinearLayout) context.findViewById(R.id.ll_add_more);

                    if (llAddMore.isShown()) {
                        hideAddMore();
                    } else {
                        showAddMore();
                    }
                }
            } else if (v.getId() == voiceImageIv.getId()) {
                changeToVoiceView();
            } else if (v.getId() == writeImageIv.getId()) {
                changeToWriteView();
            } else if (v.getId() == faceBtn.getId()) {
                // Toggles the emoji grid: closing it restores the emoji icon and toggles the soft
                // keyboard, opening it shows the keyboard icon and hides the keyboard, so grid and
                // keyboard are not both shown.
                hideAddMore();

                if (chatting_RLayout.getVisibility() == View.VISIBLE) {
                    chatting_RLayout.setVisibility(View.GONE);
                    faceBtn.setBackgroundResource(R.drawable.uc_ic_expression_selector);
                    InputMethodManager m = (InputMethodManager) faceBtn
                            .getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    m.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    faceBtn.setBackgroundResource(R.drawable.uc_ic_keyboard);
                    chatting_RLayout.setVisibility(View.VISIBLE);
                    ((InputMethodManager) getSystemService(UCChatActivity.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    faceBtn.getWindowToken(), 0); // 隐藏软键盘
                }
            } else if (v.getId() == earIv.getId()) {
                // Switches between earpiece (MODE_IN_CALL) and speaker, and saves the choice under
                // "ear" + login name so showM1Bar restores it when a chat is opened again.
                String loginname = ((M1ApplicationContext) getApplicationContext()).getLoginName();
                if (flag) {
                    earIv.setImageResource(R.drawable.uc_ic_ear);
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                    sp.edit().putBoolean("ear" + loginname, true).commit();
                } else {
                    earIv.setImageResource(R.drawable.uc_ic_speaker);
                    mAudioManager.setMode(AudioManager.MODE_NORMAL);
                    sp.edit().putBoolean("ear" + loginname, false).commit();
                }
                flag = !flag;
            } else if (v.getId() == textEditor.getId()) {
                // A tap in the editor closes the emoji grid and the add-more panel, leaving room
                // for the keyboard.
                if (chatting_RLayout.isShown()) {
                    faceBtn.setBackgroundResource(R.drawable.uc_ic_expression_selector);
                    chatting_RLayout.setVisibility(View.GONE);
                }
                hideAddMore();
            }
        }

    };
    /**
     * Handler that redraws the volume meter image on any message it receives.
     */
    Handler vHandler = new voiceHandler();
    /**
     * Forwarding mode read from the Card_Or_Text extra: 1 sends cardInfo as a parsed vCard, 2
     * sends it as plain text, and 0 forwards nothing.
     */
    private int cardOrText = 0; // 是否转发非正常消息卡片格式，名片

    /**
     * Builds the screen from the UC_CHAT parcel. With a chat target it asks for group info,
     * forwards any card, requests the first history page and, if the member id is missing, fetches
     * it; without a target it asks the server for the jid by member id, and case 15 continues from
     * there. It then restores the draft and wires the emoji grid, the buttons and the
     * hold-to-record listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_chatting);
        // Runs before the views are looked up: builds the static progress dialog, clears the
        // static chat flags and decides isNewVersion.
        init();
        imageMap = new HashMap<String, ImageView>();
        memberMap = new HashMap<String, String[]>();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        displayMetrics = getResources().getDisplayMetrics();
        context = this;
        sp = context.getSharedPreferences("UC_CACHE", Context.MODE_PRIVATE);
        // Assigned before anything reads the static application, including AddAndRefreshChat.
        application = (AppContext) getApplication();
        // Replaces the static handler, so posts from tasks started by an earlier screen now reach
        // this one.
        handler = new listViewHandler();
        handlerService = new ServiceHandler();

        chatHistoryLv = (XPListView) findViewById(R.id.chatting_history_lv);
        chatHistoryLv.setXListViewListener(this);
        chatHistoryLv.getHeaderView().setCountGone();
        // deleteObservers removes every earlier observer first, so IQ replies are delivered to
        // this screen alone.
        if (application.packetListener != null) {
            application.packetListener.deleteObservers();
            application.packetListener.addObserver(this);
        }

        Intent intent = getIntent();
        // The parcel is required: every field below is read from it without a null check.
        params = (UcChatParam) intent.getParcelableExtra("UC_CHAT");
        groupname = params.getGroupName();
        myJid = params.getMyJid();
        myName = params.getMyName();
        chatto = params.getChatTo();
        // Records the open chat target in the application.
        application.setNowChatTo(chatto);
        CMPLog.i(TAG, "chatTo~~~~~~~~~~~~~~" + chatto);
        toName = params.getToName();
        chatType = params.getChatType();
        memberId = params.getMemberId();
        cardInfo = intent.getStringExtra("cardInfo");
        cardOrText = intent.getIntExtra("Card_Or_Text", 0);
        chatting_username = (TextView) findViewById(R.id.uc_chatting_username);
        pls_talk = (TextView) findViewById(R.id.pls_talk);
        sendBtn = (Button) findViewById(R.id.send_button);
        faceBtn = (Button) findViewById(R.id.face_button);
        textEditor = (EditText) findViewById(R.id.text_editor);
        sendImageIv1 = (ImageView) findViewById(R.id.send_image1);
        sendImageIv2 = (ImageView) findViewById(R.id.send_image2);
        voiceImageIv = (ImageView) findViewById(R.id.voice_input);
        writeImageIv = (ImageView) findViewById(R.id.write_input);
        chatBackImage = (ImageView) findViewById(R.id.back_button);
        earIv = (ImageView) findViewById(R.id.button_shoplistforarea_map);
        buttonGroup = (ImageView) findViewById(R.id.button_group);
        nothingView = (RelativeLayout) findViewById(R.id.rl_chat_nothing);

        // A jid containing "@group" is a group chat; the single_group_info reply updates the title
        // through case 18.
        if (!TextUtils.isEmpty(chatto) && chatto.contains("@group")) {
            XMPPConnection conn = application.connection();
            if (conn != null) {
                SendPacket.querySingleGroupInfo(conn, myJid, chatto);
            }
        }

        // With a known target, any pending card is forwarded before the first history page is
        // requested; that reply comes back as what 1.
        if (!TextUtils.isEmpty(chatto)) {
            forwardCardMessage();
            getHistoryMsgList(null);
            // Missing member id: servers at 6.1.0 or later are asked through ChoosePersonBiz
            // getMemberList with the part of myJid before "@"; older servers get a memberid IQ,
            // answered by case 19.
            if (TextUtils.isEmpty(memberId)) {
                final XMPPConnection conn = application.connection();
                int compareTo = HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.1.0");
                if (compareTo >= 0) {
                    MListParameters p = new MListParameters();
                    // myJid must contain "@"; indexOf would return -1 and substring would throw
                    // otherwise.
                    int index = myJid.indexOf("@");
                    p.add(myJid.substring(0, index));
                    Object[] params = {p, this};
                    MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class, "getMemberList", null);
                    ExecuteAsy.execute_asy(methodInfo, params, new BizExecuteListener<MList<MChooseMember>>(this) {

                        @Override
                        public void error(M1Exception e) {
                            CMPLog.i("map", e.toString());
                        }

                        @Override
                        public void sucess(MList<MChooseMember> result) {
                            CMPLog.i("map", result.toString());
                            List<MChooseMember> mChooseMembers = result.getValue();
                            // Reads only the first member returned; a state other than 2 supplies
                            // its member id, so state 2 leaves memberId empty and sending stays
                            // blocked in a single chat.
                            if (mChooseMembers.get(0).getState() != 2) {
                                memberId = String.valueOf(mChooseMembers.get(0).getMemberID());
                            }
                        }
                    });
                } else if (conn != null) {
                    SendPacket.getMemberDetailInfoByJid(conn, chatto, "memberid");
                }
            }
        } else {
            // No target yet: ask for the jid of memberId. The reply arrives as case 15, which sets
            // chatto, forwards the card and loads history.
            getJid();
        }
        // Group chats use the group name for the title and the draft key, and show the group
        // button and the member-list button; single chats use the peer's name and hide the group
        // button.
        if ("groupchat".equals(chatType)) {
            toName = groupname;
            chatToTemp = groupname + "_temp";
            chatting_username.setText(groupname);
            buttonGroup.setVisibility(View.VISIBLE);
            buttonGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the group screen with CLEAR_TOP and closes this chat.
                    Intent intent = new Intent(UCChatActivity.this,
                            UCGroupActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("chatTo", params.getChatTo());
                    intent.putExtra("UC_JID", myJid);
                    intent.putExtra("myName", myName);
                    startActivity(intent);
                    finish();
                }
            });
            showM1Bar(groupname, true);
        } else {
            buttonGroup.setVisibility(View.GONE);
            CMPLog.i("im", "~~~~~~~~~~~toname=" + toName);
            chatting_username.setText(toName);
            chatToTemp = toName + "_temp";
            showM1Bar(toName, false);
        }
        // Restores this chat's unsent draft, drawing expression codes as images, and puts the
        // cursor at its end.
        textEditor
                .setText(ExpressionUtil
                        .getSpannable(
                                context,
                                sp.getString(chatToTemp, "")));
        textEditor.setSelection(textEditor
                .getEditableText().toString().length());

        // Shows a blocking dialog when the destroy or kick-out broadcast names this screen's group
        // jid; its OK button closes the screen with result 500.
        mGroupHandlerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type = intent.getStringExtra("type");
                String groupJid = intent.getStringExtra("groupJid");
                String message = intent.getStringExtra("message");
                if (("destroy_group".equals(type) || "kitout_group"
                        .equals(type))
                        && chatto.equals(groupJid)) {
                    showDialog = showPopDialog(context, message);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rentedex.mobile.android.DESTORY_GROUP");
        registerReceiver(mGroupHandlerReceiver, filter);

        voice_linearLayout = (LinearLayout) findViewById(R.id.voice_linearLayout);
        write_linearLayout = (LinearLayout) findViewById(R.id.write_linearLayout);
        chatting_RLayout = (RelativeLayout) findViewById(R.id.chatting_RLayout);

        // The grid shows each expression id, then -1 and -2 (blank cells) and -3 (the delete key);
        // GridAdapter draws them and the click listener below relies on this order.
        image_array = Expressions.getFaceIds();

        face = Expressions.getFace();
        gridView1 = (GridView) findViewById(R.id.chatting_gridView1);
        data = new ArrayList<Integer>();
        for (int i = 0; i < image_array.length; i++) {
            data.add(image_array[i]);
        }
        // 两个空白格和一个删除键
        data.add(-1);
        data.add(-2);
        data.add(-3);
        GridAdapter gd = new GridAdapter(context, data);
        gridView1.setAdapter(gd);
        // Positions below face.length insert that expression at the cursor; position face.length +
        // 2 is the delete key; the two blank cells do nothing. Example: with N faces, positions N
        // and N + 1 are blanks and N + 2 deletes.
        gridView1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int selectionStart = textEditor.getSelectionStart();// 获取光标的位置
                String body = textEditor.getText().toString();
                if (position >= 0 && position < face.length) {
                    // Keeps the text within 300 characters counting the code's length. Example:
                    // 295 characters plus a 4-character code gives 299 and is inserted; 298 + 4 =
                    // 302 is ignored.
                    if (textEditor.getText().toString().length() + face[position].length() <= 300)
                        textEditor
                                .getText()
                                .insert(selectionStart,
                                        ExpressionUtil.getFace(context, position));
                } else if (position == face.length + 2) {
                    // Passes the cursor and the current text so a whole expression code can be
                    // removed in one step.
                    deleteExpression(selectionStart, body);
                }
            }

        });
        // Touching the empty area above the input hides the keyboard, the emoji grid and the
        // add-more panel; returning false does not consume the touch.
        findViewById(R.id.view_empty_close_input).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    if (textEditor != null) {
                        inputManager.hideSoftInputFromWindow(
                                textEditor.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                if (chatting_RLayout.isShown()) {
                    chatting_RLayout.setVisibility(View.GONE);
                }
                hideAddMore();
                return false;
            }
        });
        // earIv now refers to the bar button made in showM1Bar, which ran earlier in onCreate, so
        // the listener lands on the bar button.
        earIv.setOnClickListener(buttonClickListener);
        sendBtn.setOnClickListener(buttonClickListener);
        faceBtn.setOnClickListener(buttonClickListener);
        sendImageIv1.setOnClickListener(buttonClickListener);
        sendImageIv2.setOnClickListener(buttonClickListener);
        voiceImageIv.setOnClickListener(buttonClickListener);
        writeImageIv.setOnClickListener(buttonClickListener);
        recording = findViewById(R.id.recording);
        // The text watcher is added only after the draft was set, so a restored draft must switch
        // to the send button here.
        if (!TextUtils.isEmpty(ExpressionUtil
                .getSpannable(
                        context,
                        sp.getString(chatToTemp, "")))) {
            sendBtn.setVisibility(View.VISIBLE);
            sendImageIv2.setVisibility(View.GONE);
        }
        textEditor.setOnClickListener(buttonClickListener);
        // Shows the send button while the editor has text and the add-more button while it is
        // empty.
        textEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s != null && s.length() > 0) {
                    sendBtn.setVisibility(View.VISIBLE);
                    sendImageIv2.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                    sendImageIv2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Released in onDestroy; the recording itself uses MP3Recorder.
        mMediaRecorder = new MediaRecorder();
        // Hold-to-record. DOWN starts an MP3 recording, the polling thread and the meter pop-up;
        // MOVE changes the pop-up depending on whether the finger is in the centre zone; UP stops,
        // then discards, rejects or sends the clip. Returning true keeps the gesture on this view
        // so MOVE and UP arrive.
        recording.setOnTouchListener(new OnTouchListener() {
            // Pop-up content, inflated on the first press and reused afterwards with the
            // MyViewHolder kept in its tag.
            private View view;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {

                    case MotionEvent.ACTION_DOWN: {
                        // A second DOWN while already recording is ignored.
                        if (RECODE_STATE != RECORD_ING) {
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("android.intent.action.SCREEN_OFF");
                            // A screen-off during recording ends the clip through lockReceiver.
                            context.registerReceiver(lockReceiver, intentFilter);
                            RECODE_STATE = RECORD_ING;
                            pls_talk.setText(R.string.voice_down);
                            v.setBackgroundResource(R.drawable.uc_btn_process_pre);
                            LayoutInflater mInflater = LayoutInflater.from(UCChatActivity.this);
                            ViewGroup root = (ViewGroup) findViewById(R.id.chat_root);
                            if (view == null) {
                                view = mInflater.inflate(R.layout.uc_audio_recorder_ring, null);
                                viewHolder = new MyViewHolder();
                                viewHolder.recordImageView = (ImageView) view
                                        .findViewById(R.id.iv_recording);
                                viewHolder.noticeView = (TextView) view
                                        .findViewById(R.id.tv_notice_text);
                                viewHolder.deleteImageView = (ImageView) view
                                        .findViewById(R.id.iv_delete_record);
                                viewHolder.ll_volume = view.findViewById(R.id.ll_volume);
                                viewHolder.tv_recording_second = (TextView) view
                                        .findViewById(R.id.tv_recording_second);
                                view.setTag(viewHolder);
                            } else {
                                viewHolder = (MyViewHolder) view.getTag();
                            }
                            viewHolder.noticeView.setText(R.string.uc_voice_move_cancel);
                            viewHolder.deleteImageView
                                    .setImageResource(R.drawable.pic_delete_big);
                            CommonUtil.dip2px(context, 350.0f);
                            CommonUtil.dip2px(context, 350.0f);
                            menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                                    -12);
                            // Transparent background so only the pop-up's own layout is drawn over
                            // the chat, centred on the root view.
                            menuWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
                            menuWindow.showAtLocation(root, Gravity.CENTER, 0, 0);

                            // dialog_img is the image setDialogImage changes with each volume
                            // reading.
                            dialog_img = viewHolder.recordImageView;

                            String path = FileUtil.setMkdir(UCChatActivity.this);
                            mRecAudioPath = new File(path);
                            if (!mRecAudioPath.exists()) {
                                mRecAudioPath.mkdir();
                            }
                            try {
                                long time = System.currentTimeMillis();
                                String pathname = FileUtil.setMkdir(UCChatActivity.this.context)
                                        + File.separator + time + ".mp3";
                                mRecAudioFile = new File(pathname);
                                // If MP3Recorder cannot start, the exception shows a toast and the
                                // polling thread is not started.
                                startMP3Record();
                                amrPath = pathname;
                                mythread();
                            } catch (IOException e) {
                                Toast.makeText(UCChatActivity.this, "录音被拒绝", Toast.LENGTH_SHORT)
                                        .show();
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                Toast.makeText(UCChatActivity.this, "录音被拒绝", Toast.LENGTH_SHORT)
                                        .show();
                                e.printStackTrace();
                            }
                        }
                    }
                        break;

                    case MotionEvent.ACTION_UP: {
                        try {
                            // lockReceiver may already have unregistered itself on screen off,
                            // hence the caught exception.
                            context.unregisterReceiver(lockReceiver);
                        } catch (IllegalArgumentException e) {
                            // 锁屏时已注销
                        }
                        // The cancel zone is a square of half the screen width centred on the
                        // screen: x within width/2 ± width/4 and y within height/2 ± width/4.
                        // Example on 1080 × 1920: x from 270 to 810 and y from 690 to 1230.
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        if ((x >= displayMetrics.widthPixels / 2 - (displayMetrics.widthPixels / 4)) && (x <= displayMetrics.widthPixels / 2 + (displayMetrics.widthPixels / 4))) {
                            if ((y >= displayMetrics.heightPixels / 2 - displayMetrics.widthPixels / 4)
                                    && (y <= displayMetrics.heightPixels / 2 + (displayMetrics.widthPixels / 4))) {
                                deleteVoiceFlag = true;
                            } else {
                                deleteVoiceFlag = false;
                            }
                        } else {
                            deleteVoiceFlag = false;
                        }
                        // Only a recording in progress is finished here; a lift after lockReceiver
                        // or the 60-second limit already ended it does nothing more.
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECORD_END;
                            pls_talk.setText(R.string.voice_up);
                            v.setBackgroundResource(R.drawable.uc_et_all);
                            stop();
                            if (menuWindow != null) {
                                menuWindow.dismiss();
                            }
                            voiceValue = 0.0;
                            if (deleteVoiceFlag) {
                                sendNotifacationBroad(getString(R.string.uc_voice_cancel));
                            } else {
                                // The member-id check runs after the recording has stopped, so a
                                // refused clip is still ended cleanly.
                                if (StringUtils.isEmpty(memberId)
                                        && !"groupchat".equals(chatType)) {
                                    sendNotifacationBroad(getString(R.string.uc_member_leave_office));
                                } else {
                                    // Clips under 1 s set the state to RECORD_NO and are not sent.
                                    if (recodeTime < MIX_TIME) {
                                        RECODE_STATE = RECORD_NO;
                                        sendNotifacationBroad(getString(R.string.uc_voice_too_short));
                                    } else {
                                        if (mRecAudioFile != null) {
                                            XMPPConnection conn = application.connection();
                                            if (conn != null) {
                                                CMPLog.e("test", "ACTION_UP  checkVoiceUplaod");
                                                SendPacket.checkVoiceUplaod(conn, chatto);
                                            }
                                        } else {
                                            sendNotifacationBroad(getString(R.string.uc_voice_too_short));
                                        }
                                    }
                                }
                            }

                        }
                        CMPLog.i(TAG, "---onTouchEvent action:ACTION_UP");
                    }
                        break;

                    // Uses the same centre zone as ACTION_UP: inside it the notice and delete icon
                    // switch to their release-to-cancel form and the volume row is hidden; outside
                    // they return to normal.
                    case MotionEvent.ACTION_MOVE: {
                        int mx = (int) event.getRawX();
                        int my = (int) event.getRawY();

                        if ((mx >= displayMetrics.widthPixels / 2 - (displayMetrics.widthPixels / 4)) && (mx <= displayMetrics.widthPixels / 2 + (displayMetrics.widthPixels / 4))) {
                            if ((my >= displayMetrics.heightPixels / 2 - displayMetrics.widthPixels / 4)
                                    && (my <= displayMetrics.heightPixels / 2 + (displayMetrics.widthPixels / 4))) {
                                viewHolder.noticeView.setText(R.string.uc_voice_relax_cancel);
                                viewHolder.deleteImageView
                                        .setImageResource(R.drawable.pic_delete_pre);
                                viewHolder.ll_volume.setVisibility(View.INVISIBLE);
                            } else {
                                viewHolder.noticeView.setText(R.string.uc_voice_move_cancel);
                                viewHolder.deleteImageView
                                        .setImageResource(R.drawable.pic_delete_big);
                                viewHolder.ll_volume.setVisibility(View.VISIBLE);
                            }
                        } else {
                            viewHolder.noticeView.setText(R.string.uc_voice_move_cancel);
                            viewHolder.deleteImageView
                                    .setImageResource(R.drawable.pic_delete_big);
                            viewHolder.ll_volume.setVisibility(View.VISIBLE);
                        }

                    }
                        break;

                }
                return true;
            }
        });
        // On first run (preference record_frist still true) a record and stop pair runs once, and
        // the flag is then saved as false.
        if (sp.getBoolean("record_frist", true)) {
            record();
            stop();
            sp.edit().putBoolean("record_frist", false).commit();
        }

    }

    /**
     * Creates a new MP3Recorder for mRecAudioFile and starts it, so callers must set mRecAudioFile
     * first; stop() ends it.
     */
    private void startMP3Record() throws IOException, IllegalStateException {
        mp3Recorder = new MP3Recorder(mRecAudioFile);
        mp3Recorder.start();
    }

    /**
     * Deletes backwards from the cursor. If the text from the last "[" before the cursor up to the
     * cursor is exactly one known expression code, the whole code is removed; otherwise one
     * character is. Example: "hi[wx]" with the cursor at 6 becomes "hi", while "hi[x" loses only
     * the "x". Nothing happens at position 0 or on empty text.
     */
    private void deleteExpression(int selectionStart, String body) {
        if (selectionStart > 0 && !TextUtils.isEmpty(body)) {
            String tempStr = body.substring(0, selectionStart);
            int i = tempStr.lastIndexOf("[");
            if (i != -1) {
                String input = tempStr.substring(i, selectionStart);
                // Pattern.matches needs the whole span to equal one code, so with "hi[wx]ab" and
                // the cursor at the end the span "[wx]ab" fails and only "b" is deleted.
                if (Pattern.matches("\\[wx\\]|\\[cy\\]|\\[dx\\]|\\[tl\\]|\\[huaix\\]|\\[hx\\]|\\[xa\\]|\\[wq\\]|\\[dk\\]|\\[sx\\]|\\[sq\\]|\\[han\\]|\\[zk\\]|\\[jy\\]|\\[yw\\]|\\[gz\\]|\\[bb\\]|\\[jb\\]|\\[yl\\]|\\[ws\\]|\\[hao\\]|\\[fd\\]|\\[dg\\]|\\[jz\\]|\\[zan\\]|\\[5_1\\]|\\[5_2\\]|\\[5_3\\]|\\[5_4\\]|\\[5_5\\]|\\[5_6\\]|\\[5_7\\]|\\[5_8\\]|\\[5_9\\]|\\[5_10\\]|\\[5_11\\]|\\[5_12\\]|\\[5_13\\]|\\[5_14\\]|\\[5_15\\]|\\[5_16\\]|\\[5_17\\]|\\[5_18\\]|\\[5_19\\]|\\[5_20\\]|\\[5_21\\]|\\[5_22\\]|\\[5_23\\]|\\[5_24\\]|\\[5_25\\]|\\[5_26\\]|\\[5_27\\]|\\[5_28\\]|\\[5_29\\]|\\[5_30\\]|\\[5_31\\]|\\[5_32\\]",
                        input)) {
                    textEditor.getEditableText().delete(i, selectionStart);
                    return;
                }
            }
            // tempStr.length() - 1 equals selectionStart - 1, so exactly the character before the
            // cursor is removed.
            textEditor.getEditableText().delete(tempStr.length() - 1,
                    selectionStart);
        }
    }

    /**
     * Builds the static progress dialog, clears the static IS_CHAT and CHAT_ACTION values and the
     * adapter reference, and reads isNewVersion from TelInterceptUtils.
     */
    public void init() {
        dialog = new Dialog(this, R.style.simple_dialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.uc_progress, null);
        dialog.setContentView(view);
        AppContext.IS_CHAT = false;
        chatHistoryAdapter = null;
        AppContext.CHAT_ACTION = "";

        isNewVersion = TelInterceptUtils.isShowInterceptButton();
    }

    /**
     * Releases the player and the recorder, saves the pending upload ids and the draft under
     * chatToTemp, returns audio to normal mode, and detaches from the packet listener and the
     * group receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null)
            mMediaPlayer.release();
        if (mMediaRecorder != null)
            mMediaRecorder.release();
        if (showDialog != null)
            showDialog.dismiss();
        // The upload lists are written before being set to null, so a later screen's addUploadTask
        // can bring back the ones still running.
        saveUploadTask(chatToTemp);

        // toString does not return null, so the draft is written every time; an emptied editor
        // therefore clears the old draft.
        if (textEditor.getEditableText().toString() != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(chatToTemp, textEditor.getEditableText()
                    .toString());
            editor.commit();
        }
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        if (application.packetListener != null) {
            application.packetListener.deleteObserver(this);
        }
        if (mGroupHandlerReceiver != null) {
            unregisterReceiver(mGroupHandlerReceiver);
        }
    }

    /**
     * Joins each upload list with "-" and stores it under fileUploadArray_, videoUploadArray_ or
     * imageUploadArray_ plus flag, or an empty string when the list is null or empty, then nulls
     * all three static lists. Example: ids a1 and b2 are stored as "a1-b2". The format relies on
     * ids without "-" so addUploadTask can split them back.
     */
    private void saveUploadTask(String flag) {
        if (fileUploadArray != null && fileUploadArray.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String subFileUploadArray : fileUploadArray) {
                sb.append(subFileUploadArray).append("-");
            }
            // Drops the trailing "-" the loop leaves behind.
            String str = sb.substring(0, sb.toString().length() - 1);
            CommonUtil.writeSpValue(context, "fileUploadArray_" + flag, str);
        } else {
            CommonUtil.writeSpValue(context, "fileUploadArray_" + flag, "");
        }
        if (videoUploadArray != null && videoUploadArray.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String subVideoUploadArray : videoUploadArray) {
                sb.append(subVideoUploadArray).append("-");
            }
            String str = sb.substring(0, sb.toString().length() - 1);
            CommonUtil.writeSpValue(context, "videoUploadArray_" + flag, str);
        } else {
            CommonUtil.writeSpValue(context, "videoUploadArray_" + flag, "");
        }
        if (imageUploadArray != null && imageUploadArray.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String subImageUploadArray : imageUploadArray) {
                sb.append(subImageUploadArray).append("-");
            }
            String str = sb.substring(0, sb.toString().length() - 1);
            CommonUtil.writeSpValue(context, "imageUploadArray_" + flag, str);
        } else {
            CommonUtil.writeSpValue(context, "imageUploadArray_" + flag, "");
        }
        fileUploadArray = null;
        imageUploadArray = null;
        videoUploadArray = null;
    }

    /**
     * Rebuilds the action bar: the title, a back button that returns the rename result, in group
     * chats a member-list button opening UCAddGroupActivity for result, and the earpiece button
     * whose state comes from the saved "ear" + login name preference.
     */
    private void showM1Bar(String name, boolean flag) {
        m1Bar = getM1Bar();
        m1Bar.cleanRight();
        m1Bar.cleanLeftView();

        m1Bar.setHeadTextViewContent(name);
        m1Bar.showNavigation(false);
        // The back button goes through setRenameResult so a rename made in the group screen
        // reaches the caller.
        chatBackImage = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
        chatBackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setRenameResult();
            }
        });

        // Padding values in pixels for 15 dp and 12 dp, used for the bar buttons below.
        int dip15 = UCImageAsyncLoader.dip2px(context, 15);
        int dip12 = UCImageAsyncLoader.dip2px(context, 12);

        if (flag) {
            reFreshList = m1Bar.getRightBarButton();
            reFreshList.setBackgroundResource(R.drawable.ic_view_member_list);
            reFreshList.setVisibility(View.VISIBLE);
            reFreshList.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UCAddGroupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    bundle.putString("UC_JID", myJid);
                    bundle.putString("groupJid", chatto);
                    bundle.putString("groupName", groupname);
                    bundle.putString("myName", myName);
                    intent.putExtras(bundle);
                    context.startActivityForResult(intent, MODITY_GROUP_REQUEST_CODE);
                }
            });

            reFreshList.setPadding(dip15, dip15, dip12, dip15);
        }


        // Replaces the earIv found in the layout; onCreate attaches the click listener after this
        // call, so it lands on this bar button.
        earIv = m1Bar.addRightButton(R.drawable.uc_ic_speaker);
        String loginname = ((M1ApplicationContext) getApplicationContext()).getLoginName();

        // A saved earpiece choice sets flag false, which stops the proximity sensor from switching
        // audio back to the speaker.
        if (sp.getBoolean("ear" + loginname, false)) {
            this.flag = false;
            earIv.setImageResource(R.drawable.uc_ic_ear);
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        } else {
            earIv.setImageResource(R.drawable.uc_ic_speaker);
        }
        earIv.setPadding(dip12, dip15, dip15, dip15);
    }

    /**
     * Finishes with result MODITY_GROUP_REQUEST_CODE carrying groupJid and the new name when the
     * group screen reported a rename; otherwise finishes with result 149.
     */
    private void setRenameResult() {
        if (MODITY_GROUP_REQUEST_CODE == chatResultCode && !TextUtils.isEmpty(renameGroupName)) {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putString("groupJid", params.getChatTo());
            extras.putString("renameGroupName", renameGroupName);
            intent.putExtras(extras);
            setResult(MODITY_GROUP_REQUEST_CODE, intent);
        } else {
            setResult(149);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same result as the bar's back button is
        // set.
        super.onBackPressed();
        setRenameResult();
    }

    /**
     * A member id opens the member profile by id; otherwise contact details are looked up by jid.
     * The id must be numeric for Long.parseLong.
     */
    private void showUserInfo(String jid, String memberid) {
        UCJumpUtils utils = UCJumpUtils.getInstance();

        CMPLog.i("im", "showUserInfo,jid=" + jid + ",memberid=" + memberid);
        if (!StringUtils.isEmpty(memberid)) {
            utils.getMemberInfo(Long.parseLong(memberid), jid, context, chatType);
        } else {
            utils.showContactDetailInfo(null, jid, context, chatType);
        }

    }

    /**
     * 表情切换
     */
    private ListAdapter getMoodAdapter(ArrayList<HashMap<String, Object>> data) {

        // Binds each row's itemImage entry to the grid's image view.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
                R.layout.uc_chatting_item_grid,
                new String[]{"itemImage"},
                new int[]{R.id.chat_grid_imageview});
        return simpleAdapter;
    }

    /**
     * Registers for the proximity sensor while the screen is visible, if the device has one, and
     * clears the cancel flag; onPause unregisters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        application.setModuleUITag(UCChatActivity.class.getSimpleName());
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor mDefaultSensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (mDefaultSensor != null) {
            mSensorManager.registerListener(this, mDefaultSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        deleteVoiceFlag = false;
    }

    @Override
    protected void onPause() {
        CMPLog.i("aaa", "onPause");


        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    /**
     * Cancels the playback animation task, stops playback and hides the group dialog when the
     * screen leaves view.
     */
    @Override
    protected void onStop() {
        CMPLog.i("aaa", "onStop");
        super.onStop();

        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
        }
        if (showDialog != null) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 播放距离传感器
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Acts only while the user has not chosen earpiece mode: a reading under 1 (something
        // close to the proximity sensor) routes sound to the earpiece, any other reading back to
        // the speaker.
        if (flag) {
            if (event.values[0] < 1) {
                earIv.setImageResource(R.drawable.uc_ic_ear);
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            } else {
                earIv.setImageResource(R.drawable.uc_ic_speaker);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    /**
     * Shows the saved or failed notice after an attachment download in case 22.
     */
    private void showDownloadMessage(boolean isSuccess) {
        String showMessage;
        if (isSuccess) {
            showMessage = context.getResources().getString(R.string.uc_save_success);
        } else {
            showMessage = context.getResources().getString(R.string.uc_save_fail);
        }
        context.sendNotifacationBroad(showMessage);
    }

    /**
     * Non-cancellable alert; its OK button closes the screen with result 500.
     */
    private Dialog showPopDialog(Context context, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("提示").setMessage(msg).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(500);
                        finish();
                    }
                }).create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Rebuilds the three static upload lists from the strings saveUploadTask stored under flag. An
     * id still in AppContext's running set is kept and its cached ChatMessage appended to
     * messages; any other id is removed from chatMessageMap. Called by the first what-1 refresh.
     */
    public void addUploadTask(String flag) {
        String fileUploadArrayStr = CommonUtil.readSpValue(context,
                "fileUploadArray_" + flag, "");
        if (fileUploadArray == null) {
            fileUploadArray = new ArrayList<String>();
        } else {
            fileUploadArray.clear();
        }
        // An empty stored string splits into a single empty id, which is not found in the running
        // set, so nothing is restored.
        if (fileUploadArrayStr != null || !"".equals(fileUploadArrayStr)) {
            String[] subFileUpdate = fileUploadArrayStr.split("-");
            for (String str : subFileUpdate) {
                if (AppContext.contextFileUploadArray.contains(str)) {// 在执行作业中
                    fileUploadArray.add(str);
                    ChatMessage msg = AppContext.chatMessageMap.get(str);
                    // The contains check keeps a message that is already shown from being added
                    // twice.
                    if (msg != null && !messages.contains(msg)) {
                        messages.add(msg);
                    }
                } else {
                    // Uploads that ended while no chat screen was open are cleared from the
                    // message cache here.
                    if (AppContext.chatMessageMap.get(str) != null)
                        AppContext.chatMessageMap.remove(str);// 清除缓存中的值
                }
            }
        }

        String videoUploadArrayStr = CommonUtil.readSpValue(context,
                "videoUploadArray_" + flag, "");
        if (videoUploadArray == null) {
            videoUploadArray = new ArrayList<String>();
        } else {
            videoUploadArray.clear();
        }
        if (videoUploadArrayStr != null || !"".equals(videoUploadArrayStr)) {
            String[] subVideoUpdate = videoUploadArrayStr.split("-");
            for (String str : subVideoUpdate) {
                if (AppContext.contextVideoUploadArray.contains(str)) {// 在执行作业中
                    videoUploadArray.add(str);
                    ChatMessage msg = AppContext.chatMessageMap.get(str);
                    if (msg != null && !messages.contains(msg)) {
                        messages.add(msg);
                    }
                } else {
                    if (AppContext.chatMessageMap.get(str) != null)
                        AppContext.chatMessageMap.remove(str);// 清除缓存中的值
                }
            }
        }

        String imageUploadArrayStr = CommonUtil.readSpValue(context,
                "imageUploadArray_" + flag, "");
        if (imageUploadArray == null) {
            imageUploadArray = new ArrayList<String>();
        } else {
            imageUploadArray.clear();
        }
        if (imageUploadArrayStr != null || !"".equals(imageUploadArrayStr)) {
            String[] subImageUpdate = imageUploadArrayStr.split("-");
            for (String str : subImageUpdate) {
                if (AppContext.contextImageUploadArray.contains(str)) {// 在执行作业中
                    imageUploadArray.add(str);
                    ChatMessage msg = AppContext.chatMessageMap.get(str);
                    if (msg != null && !messages.contains(msg)) {
                        messages.add(msg);
                    }
                } else {
                    if (AppContext.chatMessageMap.get(str) != null)
                        AppContext.chatMessageMap.remove(str);// 清除缓存中的值
                }
            }
        }
    }

    /**
     * Entry point for showing a new message: it sets IS_CHAT, records the message as the latest
     * for its chat key and posts it as what 1 to the static handler, which appends it. It only
     * posts, so it can be called from the thread that delivers update().
     */
    public static void AddAndRefreshChat(ChatMessage chatMessage) {
        AppContext.IS_CHAT = true;
        application.lastMessageMap.put(application.getMessageKey(chatMessage), chatMessage);// 存储最新聊天记录
        Message msg = Message.obtain();
        Bundle b = msg.getData();
        b.putParcelable("message", chatMessage);
        msg.what = 1;
        msg.setData(b);
        handler.sendMessage(msg);
    }

    private UcChatParam params;

    /**
     * Dispatcher for everything that touches the list or views; its cases are the what codes
     * posted by update(), upload tasks, worker threads and AddAndRefreshChat.
     */
    class listViewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 1 carries either a first history page under "messages", which replaces the
                // list, or one new "message", which is appended; it then refreshes the adapter,
                // scrolls to the end, saves the newest time and clears the unread count.
                case 1:
                    // Pending uploads are restored only on the first refresh of this screen.
                    if (isFirst) {
                        addUploadTask(chatToTemp);
                        isFirst = false;
                    }
                    Bundle bundle1 = msg.getData();
                    ArrayList<ChatMessage> newChatMessages = bundle1
                            .getParcelableArrayList("messages");

                    // An empty or absent page leaves the current list as it is.
                    if (newChatMessages != null && newChatMessages.size() > 0) {
                        messages.clear();
                        messages.addAll(newChatMessages);
                    }

                    ChatMessage chatMessage = bundle1.getParcelable("message");
                    if (chatMessage != null) {
                        // The new message receives the time of the message before it through
                        // setLastChattime.
                        if (messages != null && !messages.isEmpty()) {
                            ChatMessage messsage = messages.get(messages.size() - 1);
                            chatMessage.setLastChattime(messsage.getLongTime());
                        }
                        messages.add(chatMessage);
                    }

                    if (chatHistoryAdapter == null) {
                        chatHistoryAdapter = new ChattingAdapter(
                                UCChatActivity.this, messages, chatType, myJid,
                                imageMap, memberMap, handler);
                        chatHistoryLv.setAdapter(chatHistoryAdapter);
                    } else {
                        chatHistoryAdapter.notifyDataSetChanged();
                    }
                    // Selecting position messages.size() scrolls the list to its end.
                    chatHistoryLv.setSelection(messages.size());
                    chatHistoryLv.removeFooter();

                    int size = messages.size();
                    nothingView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
                    onLoad();

                    // When the last-message map has no entry for the newest message's chat key,
                    // that message is stored there with flag set to true.
                    if (messages.size() > 0) {
                        ChatMessage messsage = messages.get(messages.size() - 1);
                        ChatMessage chatmsg = application.lastMessageMap.get(application.getMessageKey(messsage));
                        if (chatmsg == null) {
                            messsage.flag = true;
                            application.lastMessageMap.put(application.getMessageKey(messsage), messsage);
                        }

                        if (messsage != null) {
                            // Saves the newest message time in preferences uc_per under the chat
                            // jid; lastChattime takes it only while it is still 0.
                            SharedPreferences preferences = getSharedPreferences("uc_per", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putLong(chatto, messsage.getLongTime());
                            editor.commit();
                            if (lastChattime == 0) {
                                lastChattime = messsage.getLongTime();
                            }
                        }
                    }

                    if (!StringUtils.isEmpty(chatto)) {
                        UCJumpUtils.getInstance().clearZeroUnReadCountFromSP(context, chatto);
                    }
                    break;
                // Case 2 follows a finished voice upload: sendTalkMessage sends the microtalk
                // packet for the uploaded clip.
                case 2:
                    Bundle bundle2 = msg.getData();
                    String id = bundle2.getString("id");
                    String sendDate = bundle2.getString("sendDate");
                    sendTalkMessage(id, sendDate);
                    break;
                // Cases 3 to 5 are posted when a picture, video or file upload ends; each clears
                // that message's uploading state.
                case 3:
                    Bundle bundle3 = msg.getData();
                    String id3 = bundle3.getString("id");
                    sendImageMessage(id3);
                    break;
                case 4:
                    Bundle bundle4 = msg.getData();
                    String id4 = bundle4.getString("id");
                    sendVideoMessage(id4);
                    break;
                case 5:
                    Bundle bundle5 = msg.getData();
                    String id5 = bundle5.getString("id");
                    sendFileMessage(id5);
                    break;
                // Older page: inserted at the front, then the list is invalidated and scrolled to
                // "selection", which update() set to the page size. Example: 20 inserted messages
                // give selection 20, keeping the previously first row in view.
                case 6:
                    Bundle bundle6 = msg.getData();
                    int selection = bundle6.getInt("selection");
                    ArrayList<ChatMessage> moreChatMessages = bundle6.getParcelableArrayList("messages");

                    if (moreChatMessages != null && moreChatMessages.size() > 0) {
                        messages.addAll(0, moreChatMessages);
                    }
                    chatHistoryAdapter.notifyDataSetInvalidated();
                    chatHistoryLv.setSelection(selection);
                    onLoad();
                    chatHistoryLv.setTotalNumber(String.valueOf(AppContext.TOTAL_CHAT_NUMBER));
                    break;
                // Result of a download request: errortype picks a failure display, while without
                // errortype "path" is the rewritten download URL of a picture, loaded into the
                // thumbnail view and progress bar kept under id7 in AppContext.
                case 7:
                    Bundle bundle7 = msg.getData();
                    String id7 = bundle7.getString("id");
                    String path7 = bundle7.getString("path");
                    final String errortype = bundle7.getString("errortype");

                    final ImageView image = AppContext.imageThumb.get(id7);
                    final ProgressBar progress = AppContext.imageProgress.get(id7);
                    // Expired or missing pictures show the broken-picture image, and tapping it
                    // only shows a notice.
                    if ("imageovertime".equals(errortype)) {
                        if (progress != null)
                            progress.setVisibility(View.GONE);
                        if (image != null) {
                            image.setImageResource(R.drawable.uc_xmp_pic_unsec);
                            image.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendNotifacationBroad(getString(R.string.uc_picture_overdue));
                                }
                            });
                        }
                        break;
                    } else if ("videoovertime".equals(errortype)) {
                        if (image != null)
                            image.setImageResource(R.drawable.uc_ic_video_no);
                        sendNotifacationBroad(getString(R.string.uc_video_overdue));
                        break;
                    } else if ("fileovertime".equals(errortype)) {
                        // File download failures close the progress dialog before the notice.
                        dialog.dismiss();
                        sendNotifacationBroad(getString(R.string.uc_file_overdue));
                        break;
                    } else if ("talkovertime".equals(errortype)) {
                        sendNotifacationBroad(getString(R.string.uc_voice_overdue));
                        break;
                    } else if ("imagenotfound".equals(errortype)) {
                        if (progress != null)
                            progress.setVisibility(View.GONE);
                        if (image != null) {
                            image.setImageResource(R.drawable.uc_xmp_pic_unsec);
                            image.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    sendNotifacationBroad(getString(R.string.uc_picture_not_found));
                                }
                            });
                        }
                        break;
                    } else if ("notfound".equals(errortype)) {
                        dialog.dismiss();
                        sendNotifacationBroad(getString(R.string.uc_file_not_found));
                        break;
                    } else {
                        // The drawable is shrunk to 60 dp and the view's height set from its
                        // aspect ratio: density × 100 × height/width. Example: density 2 and a 400
                        // × 300 picture give 2 × 100 × 0.75 = 150 px.
                        if (FileUtil.checkSDCard()) {
                            Drawable cachedImage = asyncImageLoader.loadDrawable(
                                    path7, id7,
                                    new UCChatImageAsyncLoader.ImageChatCallback() {
                                        @Override
                                        public void imageLoaded(
                                                Drawable imageDrawable,
                                                String imageUrl) {
                                            if (imageDrawable != null) {
                                                if (image != null) {
                                                    image.setVisibility(View.VISIBLE);
                                                    image.setImageDrawable(UCImageAsyncLoader
                                                            .zoomDrawable(
                                                                    imageDrawable,
                                                                    UCImageAsyncLoader
                                                                            .dip2px(UCChatActivity.this,
                                                                                    60),
                                                                    UCImageAsyncLoader
                                                                            .dip2px(UCChatActivity.this,
                                                                                    60)));
                                                    float a = (float) imageDrawable.getIntrinsicHeight() / (float) imageDrawable.getIntrinsicWidth();
                                                    image.getLayoutParams().height = (int) (ScreenUtil.getScreenDensity(context) * 100 * a);
                                                }
                                                progress.setVisibility(View.GONE);
                                            }
                                        }
                                    });

                            // A drawable already cached by the loader is applied at once with the
                            // same sizing.
                            if (cachedImage != null && image != null) {
                                image.setImageDrawable(UCImageAsyncLoader.zoomDrawable(
                                        cachedImage,
                                        UCImageAsyncLoader.dip2px(UCChatActivity.this, 60),
                                        UCImageAsyncLoader.dip2px(UCChatActivity.this, 60)));
                                float a = (float) cachedImage.getIntrinsicHeight() / (float) cachedImage.getIntrinsicWidth();
                                image.getLayoutParams().height = (int) (ScreenUtil.getScreenDensity(context) * 100 * a);
                            }
                        } else {
                            progress.setVisibility(View.GONE);
                        }
                        break;
                    }

                // Case 9 receives the local path of a downloaded voice clip and plays it.
                case 9:
                    Bundle bundle8 = msg.getData();
                    String voiceUrl = bundle8.getString("voiceUrl");
                    CMPLog.i("im1", "voiceUrl=" + voiceUrl);
                    playVoice(voiceUrl);
                    break;
                case 10:
                    if (!FileUtil.checkSDCard()) {
                        UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_no_sdcard));
                        return;
                    }
                    Filetrans file = (Filetrans) msg.obj;
                    Intent intent = new Intent(context,
                            VideoDownloaderActivity.class);
                    String downloadUrl = file.getDownloadUrl();
                    downloadUrl = "http://"
                            + application.getMemCache("ip")
                            + downloadUrl.substring(
                            downloadUrl.lastIndexOf(":"), downloadUrl.length());
                    intent.putExtra("request_url", downloadUrl);
                    intent.putExtra("file_id", file.getId());
                    context.startActivity(intent);
                    break;
                // Posted by an upload task with its type name: the message stops showing as
                // uploading, its progress bar is hidden and its id leaves this screen's matching
                // list.
                case 11:
                    Bundle bundle11 = msg.getData();
                    String id11 = bundle11.getString("id");
                    String type = bundle11.getString("type");
                    if ("ImageUploadTask".equals(type)) {
                        if (imageUploadArray != null
                                && imageUploadArray.contains(id11)) {
                            AppContext.chatMessageMap.get(id11).setUpload(false);
                            AppContext.imageProgress.get(id11).setVisibility(
                                    View.GONE);
                            imageUploadArray.remove(id11);
                        }
                    } else if ("VideoUploadTask".equals(type)) {
                        if (videoUploadArray != null
                                && videoUploadArray.contains(id11)) {
                            AppContext.chatMessageMap.get(id11).setUpload(false);
                            AppContext.imageProgress.get(id11).setVisibility(
                                    View.GONE);
                            videoUploadArray.remove(id11);
                        }
                    } else if ("FileUploadTask".equals(type)) {
                        if (fileUploadArray != null
                                && fileUploadArray.contains(id11)) {
                            AppContext.imageProgress.get(id11).setVisibility(
                                    View.GONE);
                            AppContext.chatMessageMap.get(id11).setUpload(false);
                            fileUploadArray.remove(id11);
                        }
                    }
                    break;
                // Case 13 gets the path of a downloaded file; an empty path means the download
                // failed, otherwise the file is opened if it exists.
                case 13:
                    Bundle bundle13 = msg.getData();
                    String filePath = bundle13.getString("filePath");
                    dialog.dismiss();
                    if (!FileUtil.checkSDCard()) {
                        sendNotifacationBroad(getString(R.string.uc_no_sdcard));
                        return;
                    }
                    if (StringUtils.isEmpty(filePath)) {
                        sendNotifacationBroad(getString(R.string.uc_file_download_fail));
                        return;
                    }
                    File openFile = new File(filePath);
                    if (openFile.exists()) {
                        FileOpenUtils.getInstance().openFile(context, openFile);
                    }
                    break;
                // Opens the member profile or contact details for the jid in the reply.
                case CHATMEMBER_DETAIL_INFO:
                    Bundle bundle14 = msg.getData();
                    String userJid = bundle14.getString("jid");
                    String memberid = bundle14.getString("memberid");
                    showUserInfo(userJid, memberid);
                    break;
                // Case 15 gets the jid found for memberId, makes it the chat target and does what
                // onCreate does for a known target: forward any card and load the first page.
                case 15:
                    Bundle bundle15 = msg.getData();
                    String chatToJid = bundle15.getString("jid");
                    chatto = chatToJid;
                    application.setNowChatTo(chatto);
                    forwardCardMessage();
                    getHistoryMsgList(null);
                    break;
                // Stores the member id from the memberid reply, which unblocks sending in a single
                // chat.
                case GET_MEMBER_ID:
                    Bundle bundle19 = msg.getData();
                    memberId = bundle19.getString("memberid");
                    break;
                // An empty group name from the server keeps the current name, which stays in the
                // title.
                case 18:
                    Bundle bundle18 = msg.getData();
                    String groupName = bundle18.getString("groupName");
                    if (!TextUtils.isEmpty(groupName)) {
                        groupname = groupName;
                    }
                    m1Bar.setHeadTextViewContent(TextUtils.isEmpty(groupName) ? groupname : groupName);
                    break;
                // Loads a head image with ContactHeadImageTask and sets it only if the ImageView
                // registered under key still carries key as its tag, so a reused row keeps its own
                // picture. The result, or a fallback image, is cached per jid: an empty memberId
                // gets the staff-leave image, otherwise the default head image.
                case 21:
                    String imageUrl = (String) msg.obj;
                    Bundle bundle21 = msg.getData();
                    final String jid = bundle21.getString("jid");
                    final String memberId = bundle21.getString("memberId");
                    final String key = bundle21.getString("key");
                    ContactHeadImageTask task = new ContactHeadImageTask(context,
                            new ContactHeadImageTask.LoadImageCallBack() {
                                @Override
                                public void beforeImageLoad() {

                                }

                                @Override
                                public void afterImageLoad(Bitmap result) {
                                    ImageView imageView = imageMap.get(key);
                                    if (imageView != null && key.equals((String) imageView.getTag())) {
                                        if (result != null) {
                                            imageView.setImageBitmap(result);
                                            application.getUCImageCache().put(jid, result);
                                        } else {
                                            if (StringUtils.isEmpty(memberId)) {
                                                imageView.setImageResource(R.drawable.ic_staff_leave);
                                                application.getUCImageCache().put(jid, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_staff_leave));
                                            } else {
                                                imageView.setImageResource(R.drawable.ic_head_img);
                                                application.getUCImageCache().put(jid, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_head_img));
                                            }
                                        }
                                    }
                                }
                            });
                    task.execute(imageUrl);
                    break;
                // Downloads an attachment in the background into the current member's save folder
                // after rewriting the host; a target that resolves outside that folder returns
                // null before any download, and the notice shows success only when a path comes
                // back.
                case 22:
                    Bundle bundle22 = msg.getData();
                    String downloadUrl1 = bundle22.getString("downloadUrl");
                    String fileName = bundle22.getString("fileName");
                    AsyncTask<String, Integer, String> downloadFileTask = new AsyncTask<String, Integer, String>() {
                        @Override
                        protected String doInBackground(String... params) {
                            String downloadUri = params[0];
                            String hostPort = "http://" + application.getMemCache("ip");
                            downloadUri = hostPort
                                    + downloadUri.substring(
                                    downloadUri.lastIndexOf(":"),
                                    downloadUri.length());
                            String fileName = params[1];
                            MOrgMember me = application.getCurrMember();
                            String memberId = "" + me.getOrgID();
                            File toParent = FileUtils.getSaveDirPath(memberId);
                            File targetFile = new File(
                                    toParent.getAbsolutePath(), fileName);
                            // A name such as "../x" resolves outside the folder and stops the
                            // download here.
                            if (!isInsideFolder(toParent, targetFile)) {
                                return null;
                            }
                            return UploadUtil.downloadUCAttachmentFile(downloadUri, targetFile.getAbsolutePath());
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            showDownloadMessage(!TextUtils.isEmpty(result));
                        }
                    };
                    downloadFileTask.execute(downloadUrl1, fileName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compares canonical paths. The folder path gets a trailing separator so a sibling such as
     * /data/files2 does not count as inside /data/files. Example: folder /data/files with name
     * "../x" resolves to /data/x and fails. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Asks the server for the jid that belongs to memberId; the reply with packet id "jid" becomes
     * case 15.
     */
    private void getJid() {
        XMPPConnection conn = application.connection();
        if (conn != null) {
            SendPacket.getJidByMemberid(conn, memberId);
        }
    }

    /**
     * Sends a history IQ for up to 20 messages before endTime, or the newest page when endTime is
     * empty. A null or empty endTime tags the packet FIRST_HISTORY_MSG_FLAG, otherwise
     * NEXT_HISTORY_MSG_FLAG, so update() routes the reply to case 1 or case 6. It also clears the
     * unread count for the bare jid.
     */
    private void getHistoryMsgList(String endTime) {
        XMPPConnection conn = application.connection();
        try {
            if (conn != null) {
                AppContext.CHAT_ACTION = "";
                // Registers FeedIQProvider for the history:msg:query namespace before the query is
                // sent.
                FeedIQProvider fp = new FeedIQProvider();
                ProviderManager.getInstance().addIQProvider("query", "history:msg:query",
                        fp);

                StringBuilder tempXml = new StringBuilder();
                tempXml.append("<query xmlns=\"history:msg:query\">");
                tempXml.append("<begin_time></begin_time>");
                tempXml.append("<end_time>");
                if (!StringUtils.isEmpty(endTime)) {
                    tempXml.append(endTime);
                }
                tempXml.append("</end_time>");
                tempXml.append("<count>20</count>");
                tempXml.append("</query>");
                FeedIQ myIQ = new FeedIQ(tempXml.toString());
                String packetId;
                if (StringUtils.isEmpty(endTime)) {
                    packetId = FIRST_HISTORY_MSG_FLAG;
                } else {
                    packetId = NEXT_HISTORY_MSG_FLAG;
                }
                myIQ.setPacketID(packetId);
                myIQ.setType(IQ.Type.GET);
                myIQ.setFrom(AppContext.JID);
                myIQ.setTo(chatto);

                CMPLog.e("loadmore", myIQ.toXML());
                conn.sendPacket(myIQ);

                String chatToJid;
                // Strips any resource after the last "/", e.g. "u@h/r" becomes "u@h", so the
                // unread count is cleared under the bare jid.
                if (chatto.lastIndexOf("/") >= 0) {
                    chatToJid = chatto.substring(0, chatto.lastIndexOf("/"));
                } else {
                    chatToJid = chatto;
                }
                UCJumpUtils.getInstance()
                        .clearZeroUnReadCountFromSP(context, chatToJid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends cardInfo to chatto when both it and a connection exist: mode 1 parses it as VCardInfo
     * JSON into a vcard packet, mode 2 sends it as plain body text. Group chats put the group name
     * in both toName and groupName; the local list is not updated here.
     */
    private void forwardCardMessage() {
        final XMPPConnection conn = application.connection();
        if (!TextUtils.isEmpty(cardInfo) && conn != null) {
            if (cardOrText == 1) {
                try {
                    VCardInfo vcardInfo = JSONUtil.parseJSONString(cardInfo, VCardInfo.class);

                    final VCardMessage vCardMessage = new VCardMessage();
                    vCardMessage.setInfo(vcardInfo);
                    vCardMessage.setPacketID("chat");
                    vCardMessage.setFrom(AppContext.JID);
                    vCardMessage.setTo(chatto);
                    vCardMessage.setName(myName);
                    vCardMessage.setBody("");
                    if ("chat".equals(chatType)) {// 单聊,toname为对方名字
                        vCardMessage.setToName(toName);
                    } else if ("groupchat".equals(chatType)) {// 群聊,toname为群名称
                        vCardMessage.setToName(groupname);
                        vCardMessage.setGroupName(groupname);
                    }
                    vCardMessage
                            .setType(org.jivesoftware.smack.packet.Message.Type.vcard);

                    conn.sendPacket(vCardMessage);
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
            } else if (cardOrText == 2) {
                UcMessage message = new UcMessage();
                message.setPacketID("chat");
                message.setFrom(AppContext.JID);
                message.setTo(chatto);
                message.setType(org.jivesoftware.smack.packet.Message.Type.chat);
                message.setName(myName);
                if ("chat".equals(chatType)) {// 单聊,toname为对方名字
                    message.setToname(toName);
                } else if ("groupchat".equals(chatType)) {// 群聊
                    message.setToname(groupname);
                    message.setGroupName(groupname);
                }
                message.setBody(cardInfo);
                conn.sendPacket(message);
            }
        }
    }

    /**
     * Switches the input row to hold-to-talk: closes the add-more panel, the emoji grid and the
     * keyboard, then shows the voice row in place of the text row.
     */
    @Override
    public void changeToVoiceView() {
        hideAddMore();
        if (chatting_RLayout != null && chatting_RLayout.isShown()) {
            faceBtn.setBackgroundResource(R.drawable.uc_ic_expression);
            chatting_RLayout.setVisibility(View.GONE);
        }
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            if (textEditor != null) {
                inputManager.hideSoftInputFromWindow(textEditor.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        if (!voice_linearLayout.isShown()) {
            voice_linearLayout.setVisibility(View.VISIBLE);
        }
        if (write_linearLayout.isShown()) {
            write_linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the text row and focuses the editor; the keyboard is requested after 500 ms on a Timer
     * thread, once the editor is visible and focused.
     */
    private void changeToWriteView() {
        hideAddMore();
        if (voice_linearLayout.isShown()) {
            voice_linearLayout.setVisibility(View.GONE);
        }
        if (!write_linearLayout.isShown()) {
            write_linearLayout.setVisibility(View.VISIBLE);
        }
        if (textEditor != null) {
            textEditor.setFocusable(true);
            textEditor.setFocusableInTouchMode(true);
            textEditor.requestFocus();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(textEditor, 0);
                }

            },
                    500);
        }
    }

    /**
     * Voice handshake step two; the microtalk_2 reply carries the upload URL and id.
     */
    public void getVoiceUploadUrl() {
        XMPPConnection conn = application.connection();
        if (conn != null) {
            SendPacket.getVoiceUplaodUrl(conn, chatto);
        }
    }

    /**
     * Static so message views can request a voice clip; the microtalk_3 reply downloads it and
     * case 9 plays it.
     */
    public static void getVoiceDownloadUrl(String from, String id) {
        XMPPConnection conn = application.connection();
        if (conn != null) {
            SendPacket.getVoiceDownloadUrl(conn, from, id);
        }
    }

    /**
     * Video handshake step two for localVideoPath; the filetrans_6 reply carries the upload URL.
     */
    private void getVideoUploadUrl() {
        XMPPConnection conn = application.connection();
        if (conn != null) {
            SendPacket.getVideoUplaodUrl(conn, chatto, localVideoPath);
        }
    }

    /**
     * File handshake step two for localFilePath; the filetrans_9 reply carries the upload URL.
     */
    private void getFileUploadUrl() {
        XMPPConnection conn = application.connection();
        if (conn != null) {
            SendPacket.getFileUplaodUrl(conn, chatto, localFilePath);
        }
    }

    /**
     * Set in init() from TelInterceptUtils. When true, the filetrans_2 reply carries both
     * thumbnail and original upload URLs; when false, it carries one URL and the original is
     * requested separately, answered as filetrans_3.
     */
    private boolean isNewVersion = true;

    /**
     * Writes a thumbnail of localSelectImage into the thumb folder under a time-based name;
     * uploadThumbImageFile later renames it to the server's id.
     */
    private void getSmallImage() {
        String tempFilename = System.currentTimeMillis() + ".jpg";
        localSelectImageThumb = FileUtil.getThumbImagePath(context)
                + tempFilename;
        ImageUtil.extractMiniThumb(localSelectImage, localSelectImageThumb);
    }

    /**
     * Picture handshake step two: make the thumbnail, then ask for upload URLs; the reply is
     * filetrans_2.
     */
    private void getSmallImageUplaodUrl() {
        getSmallImage();
        XMPPConnection conn = application.connection();
        if (conn != null) {
            SendPacket.getSmallImageUplaodUrl(conn, chatto, localSelectImage);
        }

    }

    /**
     * Renames the local thumbnail to id + ".jpg" and remembers its id and upload URL for
     * ImageUploadTask; under the old protocol it then asks for the original's upload URL.
     */
    private void uploadThumbImageFile(String id, String uploadUrl) {
        imageThumbid = id;
        FileUtil.FileRename(localSelectImageThumb,
                FileUtil.getThumbImagePath(context) + id + ".jpg");
        localSelectImageThumb = FileUtil.getThumbImagePath(context) + id
                + ".jpg";
        imageThumbUrl = uploadUrl;
        imageThumbId = id;
        if (!isNewVersion) {
            XMPPConnection conn = application.connection();
            if (conn != null) {
                SendPacket.getImageUplaodUrl(conn, chatto, localSelectImage);
            }
        }
    }

    /**
     * Creates the local picture message (type 3, showing the thumbnail, marked uploading), posts
     * it to the list, and builds an ImageUploadTask that uploads the picture and thumbnail and
     * sends the ImageMessage. The task is registered in AppContext and queued by addImageTask, and
     * the id goes into both running lists so a reopened chat can find it.
     */
    private void uploadOrgFile(String id, String uploadUrl, String sendDate) {
        XMPPConnection conn = application.connection();
        if (conn != null) {
            imageid = id;
            // 普通聊天保存图片
            ChatMessage msg = new ChatMessage(chatType,
                    3, localSelectImageThumb, null,
                    sendDate, lastChattime, myJid, myName, groupname, toName,
                    AppContext.JID, chatto);
            msg.setPicId(imageid);
            msg.setPicThumbid(imageThumbid);
            msg.setTimestamp(sendDate);
            msg.setUpload(true);
            // The message is cached by id so finish and failure cases can clear its uploading
            // state later.
            AppContext.chatMessageMap.put(id, msg);

            AddAndRefreshChat(msg);
            ChatManager chatManager = conn.getChatManager();
            Chat chat = chatManager.createChat(chatto, null);
            ImageMessage message = new ImageMessage(AppContext.JID, chatto,
                    imageid, imageThumbid, myName, toName, localFileSize,
                    localFileName, sendDate);
            CMPLog.e("image", message.toXML());
            ImageUploadTask task = new ImageUploadTask(context,
                    localSelectImage, uploadUrl, id, chat, message,
                    localSelectImageThumb, imageThumbUrl, imageThumbId, handler);
            AppContext.imageUploadMap.put(id, task);
            AppContext.contextImageUploadArray.add(id);
            imageUploadArray.add(id);
            AppContext.addImageTask(id);
        }
    }

    /**
     * Same flow as uploadOrgFile for a video: a type 7 message marked uploading, a VideoUploadTask
     * registered and queued, and the id added to both running lists.
     */
    private void uploadVideo(String id, String uploadUrl, String sendDate) {
        XMPPConnection conn = application.connection();
        if (conn != null) {
            ChatMessage msg = new ChatMessage(chatType,
                    7, localVideoPath, null,
                    sendDate, lastChattime, myJid, myName, groupname, toName,
                    AppContext.JID, chatto);
            msg.setFileId(id);
            msg.setTimestamp(sendDate);
            msg.setUpload(true);
            AppContext.chatMessageMap.put(id, msg);

            AddAndRefreshChat(msg);
            ChatManager chatManager = conn.getChatManager();
            Chat chat = chatManager.createChat(chatto, null);
            VideoMessage message = new VideoMessage(AppContext.JID, chatto, id,
                    null, myName, toName, localFileSize, localFileName, sendDate);
            VideoUploadTask task = new VideoUploadTask(context, localVideoPath,
                    uploadUrl, id, chat, message, handler);
            AppContext.videoUploadMap.put(id, task);
            AppContext.addVideoTask(id);
            videoUploadArray.add(id);
            AppContext.contextVideoUploadArray.add(id);
        }
    }

    /**
     * Same flow for a file: a type 5 message with name and formatted size, a FileUploadTask
     * registered and queued, and the id added to both running lists; the packet sent after the
     * upload is a VideoMessage built with the file's id, name and size.
     */
    private void uploadFile(String id, String uploadUrl, String sendDate) {
        XMPPConnection conn = application.connection();
        if (conn != null) {
            ChatMessage msg = new ChatMessage(chatType,
                    5, "", null,
                    DateUtil.getUTCDate(), lastChattime, myJid, myName,
                    groupname, toName, AppContext.JID, chatto);
            msg.setFileId(id);
            msg.setFileName(localFileName);
            msg.setFileSize(FileUtil.FormetFileSize(Integer.parseInt(localFileSize)));
            msg.setUpload(true);

            msg.setTimestamp(sendDate);
            AppContext.chatMessageMap.put(id, msg);

            AddAndRefreshChat(msg);

            ChatManager chatManager = conn.getChatManager();
            Chat chat = chatManager.createChat(chatto, null);
            VideoMessage message = new VideoMessage(AppContext.JID, chatto, id,
                    null, myName, toName, localFileSize, localFileName, sendDate);
            CMPLog.e("file", message.toXML());
            FileUploadTask task = new FileUploadTask(context, localFilePath,
                    uploadUrl, id, chat, message, handler);
            AppContext.fileUploadMap.put(id, task);
            AppContext.addFileTask(id);
            fileUploadArray.add(id);
            AppContext.contextFileUploadArray.add(id);
        }
    }

    /**
     * Called by case 5 when a file upload ends: hides its progress bar if one is registered, marks
     * the message not uploading and removes the id from this screen's list.
     */
    private void sendFileMessage(String id) {
        try {
            if (fileUploadArray != null) {
                if (fileUploadArray.contains(id)) {
                    if (AppContext.imageProgress != null && AppContext.imageProgress.containsKey(id)) {
                        AppContext.imageProgress.get(id).setVisibility(
                                View.GONE);
                    }
                    AppContext.chatMessageMap.get(id).setUpload(false);
                    fileUploadArray.remove(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by case 4 when a video upload ends: hides the progress bar, marks the message not
     * uploading and removes the id.
     */
    private void sendVideoMessage(String id) {
        try {
            if (videoUploadArray != null) {
                if (videoUploadArray.contains(id)) {
                    AppContext.imageProgress.get(id).setVisibility(View.GONE);
                    AppContext.chatMessageMap.get(id).setUpload(false);
                    videoUploadArray.remove(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by case 3 when a picture upload ends. If no progress bar is registered for the id,
     * the row was not drawn yet, so an empty what-1 message redraws the list with the new state;
     * the catch does the same.
     */
    private void sendImageMessage(String id) {
        try {
            if (imageUploadArray != null) {
                if (imageUploadArray.contains(id)) {
                    AppContext.chatMessageMap.get(id).setUpload(false);
                    imageUploadArray.remove(id);// 上传前增加
                    ProgressBar bar = AppContext.imageProgress.get(id);
                    if (bar != null) {
                        AppContext.imageProgress.get(id)
                                .setVisibility(View.GONE);
                    } else {
                        System.out.println("bar====null");
                        AppContext.chatMessageMap.get(id).setUpload(false);
                        AppContext.IS_CHAT = true;
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.chatMessageMap.get(id).setUpload(false);
            AppContext.IS_CHAT = true;
            handler.sendEmptyMessage(1);

        }

    }

    /**
     * Adds the voice message (type 9, length in whole seconds, at least 1) to the list at once,
     * then uploads the recording on AppContext's executor to uploadUrl + id. A reply without
     * "error" posts what 2 so sendTalkMessage sends the packet; otherwise a failure notice is
     * shown. Example: 3.8 s is shown as "3".
     */
    public void uploadAmr(final String id, final String uploadUrl,
                          final String sendDate) {
        XMPPConnection conn = application.connection();
        if (conn != null) {
            if (recodeTime < MIX_TIME) {
                recodeTime = MIX_TIME;
            }
            ChatMessage msg = new ChatMessage(chatType,
                    9, null,
                    String.valueOf((int) recodeTime), sendDate, lastChattime,
                    myJid, myName, groupname, toName, AppContext.JID, chatto);
            msg.setTalkid(id);
            msg.setFilePath(FileUtil.getPath(context, amrPath));
            msg.setTimestamp(sendDate);
            AddAndRefreshChat(msg);
            AppContext.executorService.execute(new Runnable() {
                @Override
                public void run() {
                    String result = UploadUtil.uploadToServer(amrPath,
                            uploadUrl + id);
                    if (result != null && !result.contains("error")) {
                        Message mess = Message.obtain();
                        Bundle bundle = mess.getData();
                        bundle.putString("id", id);
                        bundle.putString("sendDate", sendDate);
                        mess.setData(bundle);
                        mess.what = 2;
                        handler.sendMessage(mess);
                    } else {
                        UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_voice_send_fail));
                    }
                }
            });
        }

    }

    /**
     * Sends a MicrotalkMessage with the clip id and its length in whole seconds over a Smack Chat;
     * any exception shows the voice-send failure notice.
     */
    private void sendTalkMessage(String id, String sendDate) {
        try {
            if (recodeTime < MIX_TIME) {
                recodeTime = MIX_TIME;
            }
            XMPPConnection conn = application.connection();
            if (conn != null) {
                ChatManager chatManager = conn.getChatManager();
                Chat chat = chatManager.createChat(chatto, null);
                MicrotalkMessage message = new MicrotalkMessage(AppContext.JID,
                        chatto, id, myName, toName,
                        String.valueOf((int) recodeTime));
                CMPLog.e("sendTalkMessage", message.toXML());

                chat.sendMessage(message);
            }
        } catch (Exception e) {
            CMPLog.e("error", e.getMessage());
            UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_voice_send_fail));
        }
    }

    /**
     * Sends text as a UcMessage of type chat with the peer's name, or type groupchat with the
     * group name, then adds a local ChatMessage of the given type. Any other chatType sends
     * nothing but still adds the local message. Exceptions show a fixed failure text.
     */
    private void sendMessage(String sendStr, int type) {
        try {
            XMPPConnection conn = application.connection();
            if (conn != null) {
                ChatManager chatManager = conn.getChatManager();
                if ("chat".equals(chatType)) {// 单聊，toname为对方用户名
                    chatManager.createChat(chatto, null);
                    UcMessage message = new UcMessage();
                    message.setPacketID("chat");
                    message.setFrom(AppContext.JID);
                    message.setTo(chatto);
                    message.setType(org.jivesoftware.smack.packet.Message.Type.chat);
                    message.setName(myName);
                    message.setToname(toName);
                    message.setBody(sendStr);
                    conn.sendPacket(message);
                } else if ("groupchat".equals(chatType)) {// 群聊，toname为群组名
                    chatManager.createChat(chatto, null);

                    UcMessage message = new UcMessage();
                    message.setPacketID("chat");
                    message.setFrom(AppContext.JID);
                    message.setTo(chatto);
                    message.setType(org.jivesoftware.smack.packet.Message.Type.groupchat);
                    message.setName(myName);
                    message.setBody(sendStr);
                    message.setToname(groupname);
                    CMPLog.e("SendMessage**", message.toXML());
                    conn.sendPacket(message);
                }
                ChatMessage msg = new ChatMessage(chatType,
                        type, sendStr,
                        null, DateUtil.getUTCDate(), lastChattime, myJid,
                        myName, groupname, toName, AppContext.JID, chatto);
                msg.setName(myName);
                AddAndRefreshChat(msg);
            }
        } catch (Exception e) {
            UCJumpUtils.getInstance().sendCommonMessage(context, "\u53d1\u9001\u6d88\u606f\u5931\u8d25");
        }
    }

    private void sendTestMessage(String sendStr, int type) {
        try {
            int count = Integer.parseInt(sendStr);
            for (int i = 0; i < count; i++) {
                sendMessage(sendStr + "_" + (i + 1), type);
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            sendMessage(sendStr, type);
        }
    }


    /**
     * Fills sender, target and names on the vcard packet, sends it, and adds a local message of
     * type 11 carrying the card as JSON.
     */
    private void sendVCardMessage(VCardMessage vCardMessage, VCardInfo info) {
        XMPPConnection conn = application.connection();
        if (conn != null) {
            vCardMessage.setPacketID("chat");
            vCardMessage.setFrom(AppContext.JID);
            vCardMessage.setTo(chatto);
            vCardMessage.setName(myName);
            vCardMessage.setBody("");
            if ("chat".equals(chatType)) {// 单聊,toname为对方名字
                vCardMessage.setToName(toName);
            } else if ("groupchat".equals(chatType)) {// 群聊,toname为群名称
                vCardMessage.setToName(groupname);
                vCardMessage.setGroupName(groupname);
            }
            vCardMessage
                    .setType(org.jivesoftware.smack.packet.Message.Type.vcard);

            conn.sendPacket(vCardMessage);
            CMPLog.i("SendMessage", "cardToXML=" + vCardMessage.toXML());
            ChatMessage msg = new ChatMessage(chatType,
                    11, "", null,
                    DateUtil.getUTCDate(), lastChattime, myJid, myName,
                    groupname, toName, AppContext.JID,
                    chatto);
            msg.setName(myName);
            try {
                msg.setVcardInfo(JSONUtil.writeEntityToJSONString(info));
            } catch (M1Exception e) {
                e.printStackTrace();
            }

            AddAndRefreshChat(msg);
        }
    }

    /**
     * Asks before sending a phone contact as a card; only the positive button goes on to
     * queryAndSendVCard.
     */
    private void showIsSendCardDialog(final int contactId, final String displayName) {
        Resources res = getResources();
        String message = res.getString(R.string.uc_is_send_vcard_info, displayName);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.uc_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        queryAndSendVCard(contactId, displayName);
                    }
                }).setNegativeButton(R.string.uc_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Reads the contact's phone numbers and emails in doInBackground, then sends the card from
     * onPostExecute.
     */
    private void queryAndSendVCard(int contactId, final String displayName) {
        AsyncTask<Integer, Integer, VCardInfo> task = new AsyncTask<Integer, Integer, VCardInfo>() {
            @Override
            protected VCardInfo doInBackground(Integer... params) {
                Integer contactId = params[0];
                SparseArray<String> phoneArray = UCContactUtils.getPhoneNumber(
                        context, contactId);
                SparseArray<String> emailArray = UCContactUtils.getEmail(
                        context, contactId);
                VCardInfo info = new VCardInfo();
                info.fillInfo(displayName, phoneArray, emailArray);
                return info;
            }

            @Override
            protected void onPostExecute(VCardInfo result) {
                super.onPostExecute(result);
                VCardMessage vCardMessage = new VCardMessage();
                vCardMessage.setInfo(result);
                sendVCardMessage(vCardMessage, result);
            }

        };
        task.execute(contactId);
    }

    /**
     * Dispatches picker results by request and result code. Each media branch fills the local*
     * fields and sends the matching check IQ, and update() continues when the server replies.
     * Cancelled results return at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CMPLog.i(TAG, "MainActivity onActivityResult requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data
                + ",imagePath=" + imgPath);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // A child screen started with REQUEST_FINISH closes this screen as well.
        if (requestCode == REQUEST_FINISH
                && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 2 && resultCode == VideoSelectActivity.C_iResultCode_Video) {
            // get video send
            localVideoPath = data.getStringExtra("path");
            localFileName = data.getStringExtra("name");
            File file = new File(localVideoPath);
            if (file.exists()) {
                localFileSize = file.length() + "";
            }
            // Here the size extra from the picker, not the file's length, is checked against the
            // 50 MB limit.
            long size = data.getLongExtra("size", 0);
            if (TextUtils.isEmpty(localVideoPath)) {
                sendNotifacationBroad(getString(R.string.uc_file_is_exist));
            } else {
                if (size > MAX_FILE_SIZE) {
                    sendNotifacationBroad(getString(R.string.uc_file_too_large));
                } else {
                    XMPPConnection conn = application.connection();
                    if (conn != null) {
                        SendPacket.checkVideoUplaod(conn, chatto);
                    }
                }
            }

        } else if (requestCode == 7 && data != null && resultCode == RESULT_OK) {
            // Reads the picked contact's id and display name and asks before sending it as a card;
            // the cursor is closed in either case.
            Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                showIsSendCardDialog(contactId, displayName);
            } else {
                Toast.makeText(this, R.string.uc_no_read_contact, Toast.LENGTH_SHORT).show();
            }
            if (cursor != null) {
                cursor.close();
            }
        } else if (resultCode == 120) {
            // Result 120: the group's last-message entry is removed and the result is passed on to
            // this screen's caller.
            if (data != null) {
                String groupJid = data.getStringExtra("groupJid");
                if (!TextUtils.isEmpty(groupJid)) {
                    application.lastMessageMap.remove(groupJid);
                }
            }
            setResult(120, data);
            finish();
        } else if (resultCode == MODITY_GROUP_REQUEST_CODE) {
            // The group screen renamed the group: the title and groupname change now, and
            // chatResultCode lets setRenameResult return the name when this screen closes.
            chatResultCode = MODITY_GROUP_REQUEST_CODE;
            renameGroupName = data.getExtras().getString("renameGroupName");
            if (!TextUtils.isEmpty(renameGroupName) && m1Bar != null) {
                m1Bar.setHeadTextViewContent(renameGroupName);
                groupname = renameGroupName;
            }
            setResult(MODITY_GROUP_REQUEST_CODE, data);
        } else {
            // Re-targets this screen at the chat in the returned UC_CHAT parcel and repeats
            // onCreate's start-up steps; here a present member sets memberId to "default" rather
            // than to the member's id.
            if (requestCode == 33) {
                this.params = (UcChatParam) data.getParcelableExtra("UC_CHAT");
                groupname = this.params.getGroupName();
                myJid = this.params.getMyJid();
                myName = this.params.getMyName();
                chatto = this.params.getChatTo();
                application.setNowChatTo(chatto);
                CMPLog.i(TAG, "chatTo~~~~~~~~~~~~~~" + chatto);
                toName = this.params.getToName();
                chatType = this.params.getChatType();
                memberId = this.params.getMemberId();
                cardInfo = data.getStringExtra("cardInfo");
                cardOrText = data.getIntExtra("Card_Or_Text", 0);
                if (!TextUtils.isEmpty(chatto)) {
                    forwardCardMessage();
                    getHistoryMsgList(null);
                    if (TextUtils.isEmpty(memberId)) {
                        final XMPPConnection conn = application.connection();
                        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.1.0") >= 0) {
                            MListParameters p = new MListParameters();
                            int index = myJid.indexOf("@");
                            p.add(myJid.substring(0, index));
                            Object[] params = {p, this};
                            final MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class, "getMemberList", null);
                            ExecuteAsy.execute_asy(methodInfo, params, new BizExecuteListener<MList<MChooseMember>>(this) {

                                @Override
                                public void error(M1Exception e) {
                                    CMPLog.i("map", e.toString());
                                }

                                @Override
                                public void sucess(MList<MChooseMember> result) {
                                    CMPLog.i("map", result.toString());
                                    List<MChooseMember> mChooseMembers = result.getValue();
                                    if (mChooseMembers.get(0).getState() != 2) {
                                        memberId = "default";
                                    }
                                }
                            });
                        } else if (conn != null) {
                            SendPacket.getMemberDetailInfoByJid(conn, chatto, "memberid");
                        }
                    }
                } else {
                    getJid();
                }
            }

            // Each picked image is decoded with inSampleSize = ceil(height / 512), saved as JPEG
            // at quality 50 into the app image folder, and followed by an image check IQ. Example:
            // a 2000-px-tall photo gives ceil(3.9) = 4 and decodes about 500 px tall.
            if (requestCode == 1 && data != null && resultCode == 300) {
                ArrayList<String> array = data.getStringArrayListExtra("image");
                for (String image : array) {
                    localFileName = image.substring(image.lastIndexOf("/") + 1);
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    newOpts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(image, newOpts);
                    // The first decode only reads the bounds; this switch makes the next decode
                    // load pixels.
                    newOpts.inJustDecodeBounds = false;
                    int h = newOpts.outHeight;
                    float hh = 512f;
                    int be = 1;
                    if (h > hh)
                        be = (int) Math.ceil(newOpts.outHeight / hh);
                    if (be <= 0) {
                        be = 1;
                    }
                    newOpts.inSampleSize = be;
                    Bitmap bitmap = BitmapFactory.decodeFile(image, newOpts);
                    // the compressed copy is sent; the picture picked from the album stays as it is
                    localSelectImage = FileUtil.getImagePath(context) + localFileName;
                    OutputStream fos = null;
                    try {
                        fos = new FileOutputStream(localSelectImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The size sent is that of the compressed copy, not of the album file.
                    localFileSize = String.valueOf(new File(localSelectImage).length());
                    XMPPConnection conn = application.connection();
                    if (conn != null) {
                        SendPacket.checkImageUplaod(conn, chatto);
                    }
                }
            } else if (requestCode == 1 && data != null && resultCode == RESULT_OK) {
                // A single picked image: its file path comes from the MediaStore DATA column, or
                // from the Uri path when the query finds no row, and its size is read from the
                // bounds.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                String picturePath;
                try {
                    Cursor cursor = context.getContentResolver().query(selectedImage, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        picturePath = selectedImage.getPath();
                    }
                } catch (Exception e) {
                    sendNotifacationBroad(context.getString(R.string.uc_select_file_fail));
                    return;
                }
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picturePath, newOpts);
                int width = newOpts.outWidth;
                int height = newOpts.outHeight;
                if (selectedImage != null) {
                    // Opens the system crop screen with the full size as aspect and output,
                    // writing into a new time-named file; the result comes back as request code 6.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(selectedImage, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", width);
                    intent.putExtra("aspectY", height);
                    intent.putExtra("outputX", width);
                    intent.putExtra("outputY", height);
                    intent.putExtra("scale", true);
                    Uri imageUri = Uri.fromFile(new File(FileUtil.getImagePath(this), System.currentTimeMillis() + ".jpg"));
                    localSelectImage = imageUri.getPath();
                    localFileName = localSelectImage.substring(localSelectImage.lastIndexOf("/") + 1);
                    localFileSize = String.valueOf(new File(localSelectImage).length());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            imageUri);
                    intent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true); // no face detection
                    intent.putExtra("return-data", false);
                    startActivityForResult(intent, 6);
                }
            } else if (requestCode == 2 && data != null && resultCode == RESULT_OK) {

                // A video from the gallery: its path is resolved like a picture's, and
                // checkFileSize must pass before the video check IQ is sent.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Video.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);

                String picturePath;
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                } else {
                    picturePath = selectedImage.getPath();
                }
                File file = new File(picturePath);
                if (checkFileSize(file)) {
                    localVideoPath = picturePath;
                    localFileName = localVideoPath
                            .substring(localVideoPath.lastIndexOf("/") + 1);
                    localFileSize = String.valueOf(file.length());
                    XMPPConnection conn = application.connection();
                    if (conn != null) {
                        SendPacket.checkVideoUplaod(conn, chatto);
                    }
                }

            } else if (requestCode == 3 && resultCode == RESULT_OK) {
                // Camera photo at imgPath: downsampled like the album branch, saved as JPEG at
                // quality 50 into the application folder, then the image check IQ is sent.
                localSelectImage = imgPath;
                localFileName = imgPath.substring(imgPath.lastIndexOf("/") + 1);

                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, newOpts);
                newOpts.inJustDecodeBounds = false;
                int h = newOpts.outHeight;
                float hh = 512f;
                int be = 1;
                if (h > hh)
                    be = (int) Math.ceil(newOpts.outHeight / hh);
                if (be <= 0) {
                    be = 1;
                }
                newOpts.inSampleSize = be;
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath, newOpts);

                localSelectImage = FilePathUtils.getApplicationFolder()
                        + localFileName;
                OutputStream fos = null;
                try {
                    fos = new FileOutputStream(localSelectImage);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                localFileName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
                localFileSize = String.valueOf(new File(localSelectImage).length());
                XMPPConnection conn = application.connection();
                if (conn != null) {
                    SendPacket.checkImageUplaod(conn, chatto);
                }
            } else if (requestCode == 4 && resultCode == RESULT_OK) {
                // Camera video: the file comes from mediaFile, set before the capture started; it
                // goes on only if it is within MAX_FILE_SIZE.
                if (mediaFile != null) {
                    localVideoPath = mediaFile.getAbsolutePath();
                    localFileName = mediaFile.getName();
                    long size = mediaFile.length();
                    localFileSize = String.valueOf(size);
                    if (TextUtils.isEmpty(localVideoPath)) {
                        sendNotifacationBroad(getString(R.string.uc_file_is_exist));
                    } else {
                        if (size > MAX_FILE_SIZE) {
                            sendNotifacationBroad(getString(R.string.uc_file_too_large));
                        } else {
                            XMPPConnection conn = application.connection();
                            if (conn != null) {
                                SendPacket.checkVideoUplaod(conn, chatto);
                            }
                        }
                    }
                }
            } else if (requestCode == 5 && data != null) {// 文件

                // File picker result: the returned path must pass checkFileSize before the file
                // check IQ is sent.
                String path = data.getStringExtra(FileSelectActivity.C_sFileSelect_RESULT_Path);
                File file = new File(path);
                if (checkFileSize(file)) {
                    localFilePath = path;
                    localFileName = localFilePath.substring(localFilePath
                            .lastIndexOf("/") + 1);
                    localFileSize = String.valueOf(file.length());
                    XMPPConnection conn = application.connection();
                    if (conn != null) {
                        SendPacket.checkFileUplaod(conn, chatto);
                    }
                }
            } else if (requestCode == 6 && data != null && resultCode == 300) {
                // Pictures from ImageSelectActivity: each is downsampled, compressed and announced
                // like the album branch, and the decoded bitmap is recycled once written.
                ArrayList<String> array = data.getStringArrayListExtra("image");
                for (String image : array) {
                    localFileName = image.substring(image.lastIndexOf("/") + 1);
                    localSelectImage = image;
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    newOpts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localSelectImage, newOpts);
                    newOpts.inJustDecodeBounds = false;
                    int h = newOpts.outHeight;
                    float hh = 512f;
                    int be = 1;
                    if (h > hh)
                        be = (int) Math.ceil(newOpts.outHeight / hh);

                    if (be <= 0) {
                        be = 1;
                    }
                    newOpts.inSampleSize = be;
                    Bitmap bitmap = BitmapFactory.decodeFile(localSelectImage, newOpts);
                    // the compressed copy is sent; the picture picked from the album stays as it is
                    localSelectImage = FileUtil.getImagePath(context) + localFileName;

                    OutputStream fos = null;
                    try {
                        fos = new FileOutputStream(localSelectImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    try {
                        if (fos != null)
                            fos.close();
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    localFileSize = String.valueOf(new File(localSelectImage).length());

                    XMPPConnection conn = application.connection();
                    if (conn != null) {
                        SendPacket.checkImageUplaod(conn, chatto);
                    }
                }
            }
        }
    }

    /**
     * True only for an existing file of at most 52,428,800 bytes; otherwise the matching notice is
     * shown.
     */
    private boolean checkFileSize(File file) {
        if (!file.exists()) {
            sendNotifacationBroad(getString(R.string.uc_file_is_exist));
            return false;
        } else if (file.length() > MAX_FILE_SIZE) {
            sendNotifacationBroad(getString(R.string.uc_file_too_large));
            return false;
        }
        return true;
    }

    /**
     * Hides the add-more panel if it is shown.
     */
    private void hideAddMore() {
        LinearLayout llAddMore = (LinearLayout) context.findViewById(R.id.ll_add_more);

        if (llAddMore.isShown()) {
            llAddMore.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard and emoji grid, builds the grid from uc_choose_array titles paired in
     * order with six icons, leaving out the contacts item when isNewVersion() is false, shows it,
     * and makes sure the text row is visible.
     */
    private void showAddMore() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            if (textEditor != null) {
                inputManager.hideSoftInputFromWindow(
                        textEditor.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        if (chatting_RLayout.isShown()) {
            chatting_RLayout.setVisibility(View.GONE);
        }
        final LinearLayout llAddMore = (LinearLayout) context.findViewById(R.id.ll_add_more);
        GridView addMoreGridView = (GridView) llAddMore.findViewById(R.id.gv_add_more);
        final Resources res = getResources();
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        int picture = R.drawable.uc_add_pic_selector,
                video = R.drawable.uc_add_video_selector,
                Photograph = R.drawable.uc_add_camera_up,
                camara = R.drawable.uc_add_take_vedio_selector, file = R.drawable.uc_add_file_selector, addressBook = R.drawable.uc_add_contacts_selector;
        final String[] titles = res.getStringArray(R.array.uc_choose_array);
        // images[i] is read for each title, so uc_choose_array must have at most six entries in
        // the order picture, video, photo, camera video, file, contacts.
        Integer[] images = {picture, video, Photograph, camara, file, addressBook};
        int length = titles.length;
        boolean isSupportCard = isNewVersion();
        for (int i = 0; i < length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", images[i]);
            map.put("title", titles[i]);
            if (images[i].equals(addressBook)) {
                if (isSupportCard) {
                    data.add(map);
                }
            } else {
                data.add(map);
            }
        }

        int resource = R.layout.uc_view_chat_add_more_grid_item;
        String[] from = {"image", "title"};
        llAddMore.setVisibility(View.VISIBLE);

        SimpleAdapter adapter = new SimpleAdapter(context, data, resource, from, new int[]{R.id.iv_send_type, R.id.tv_send_type});

        addMoreGridView.setAdapter(adapter);
        addMoreGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Map<String, Object> itemMap = (Map<String, Object>) parent.getAdapter().getItem(position);
                        String title = (String) itemMap.get("title");
                        // Items are recognised by title text, so the click still works when the
                        // contacts item is left out.
                        if (title.equals(titles[0])) {

                            Intent intent = new Intent(getApplicationContext(), ImageSelectActivity.class);
                            // Pictures from ImageSelectActivity return as request code 6.
                            startActivityForResult(intent, 6);
                        } else if (title.equals(titles[1])) {
                            // Any video upload running anywhere in the app blocks choosing another
                            // video.
                            if (AppContext.contextVideoUploadArray.size() >= 1) {
                                sendNotifacationBroad(context.getString(R.string.uc_video_upload_waiting));
                                return;
                            }
                            Intent intent = new Intent(getApplicationContext(),
                                    VideoSelectActivity.class);
                            startActivityForResult(intent, 2);
                        } else if (title.equals(titles[2])) {
                            // Camera photo: the target file is named from the current time and its
                            // path kept in imgPath for the request code 3 result.
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            String strImgPath = FileUtil.getImagePath(context);
                            String fileName = new SimpleDateFormat(
                                    "yyyyMMddHHmmss").format(new Date())
                                    + ".jpg";
                            File out = new File(strImgPath);
                            if (!out.exists()) {
                                out.mkdirs();
                            }
                            File out1 = new File(strImgPath, fileName);
                            imgPath = strImgPath + fileName;// 该照片的绝对路径

                            Uri uri = Uri.fromFile(out1);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            intent.putExtra("android.intent.extra.videoQuality", 1);
                            try {
                                startActivityForResult(intent, 3);
                            } catch (ActivityNotFoundException e) {
                                CMPLog.i(e.getMessage());
                                e.printStackTrace();
                            }
                        } else if (title.equals(titles[3])) {
                            // Camera video has the same one-video-at-a-time limit.
                            if (AppContext.contextVideoUploadArray.size() >= 1) {
                                sendNotifacationBroad(context.getString(R.string.uc_video_upload_waiting));
                                return;
                            }
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            String timeStamp = new SimpleDateFormat(
                                    "yyyyMMdd_HHmmss").format(new Date());
                            mediaFile = new File(
                                    FileUtil.getVideoPath(context)
                                            + File.separator + "VID_"
                                            + timeStamp + ".mp4");
                            Uri fileUri = Uri.fromFile(mediaFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            startActivityForResult(intent,
                                    REQUEST_CODE_TAKE_VIDEO);
                        } else if (title.equals(titles[4])) {
                            // The file picker opens at the current member's save folder and
                            // returns as request code 5.
                            Intent intent = new Intent();
                            intent.setClass(UCChatActivity.this, FileSelectActivity.class);
                            intent.putExtra(FileSelectActivity.C_sFileSelect_Title, res.getString(R.string.uc_choose_file));
                            String userId = ""
                                    + ((M1ApplicationContext) context.getApplication()).getCurrMember()
                                    .getOrgID();
                            File file = new File(FileUtils.getSaveDirPath(
                                    userId).getAbsolutePath());
                            intent.setDataAndType(Uri.fromFile(file), "*/*");
                            startActivityForResult(intent, 5);
                        } else if (title.equals(titles[5])) {
                            // Contact pick returns as request code 7 and leads to the send-card
                            // dialog.
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 7);
                        }
                        llAddMore.setVisibility(View.GONE);
                    }
                });
        if (voice_linearLayout.isShown()) {
            voice_linearLayout.setVisibility(View.GONE);
        }
        if (!write_linearLayout.isShown()) {
            write_linearLayout.setVisibility(View.VISIBLE);
        }
        if (textEditor != null) {
            textEditor.setFocusable(true);
            textEditor.setFocusableInTouchMode(true);
            textEditor.requestFocus();
        }
    }

    /**
     * True when both the client and the server version, with dots removed, start with a two-digit
     * number of at least 51. Example: "5.1.2" becomes "512", giving 51, which passes; "4.9" gives
     * 49, which fails. Empty or non-numeric versions give false.
     */
    private boolean isNewVersion() {
        String clientVersion = HttpConfigration.getC_sClientversion();
        String serverVersion = HttpConfigration.getC_sServerversion();
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(clientVersion) && !TextUtils.isEmpty(serverVersion)) {
                String cv = clientVersion.replace(".", "");
                String sv = serverVersion.replace(".", "");

                int c = Integer.parseInt(cv.substring(0, 2));
                int s = Integer.parseInt(sv.substring(0, 2));
                if (c >= 51 && s >= 51) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } catch (NumberFormatException e) {
            CMPLog.e("test", "isShowInterceptButton " + e.getMessage());
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Starts an MP3 recording into a time-named file and sets amrPath; exceptions are only logged.
     * onCreate pairs it with stop() on first run.
     */
    private void record() {
        // 开始录音
        try {
            long time = System.currentTimeMillis();//取得当前时间的长整形数
            String pathname = FileUtil.setMkdir(context) + File.separator + time + ".mp3";
            mRecAudioFile = new File(pathname);
            startMP3Record();
            amrPath = pathname;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops MP3Recorder only if a recording file was set; any exception from stop is swallowed, so
     * a second stop has no effect on the caller.
     */
    private void stop() {
        if (mRecAudioFile != null) {
            try {
                mp3Recorder.stop();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tapping the clip that is playing stops it. Any other clip stops the current one, starts the
     * animation on AppContext.VOICE_IMAGE and plays through a new MediaPlayer, releasing the old
     * one. prepare() blocks until the source is ready.
     */
    public void playVoice(String voiceUrl) {
        if (!FileUtil.checkSDCard()) {
            sendNotifacationBroad(context.getString(R.string.uc_no_sdcard));
            return;
        }
        if (StringUtils.isEmpty(voiceUrl)) {
            sendNotifacationBroad(context.getString(R.string.uc_voice_download_fail));
            return;
        }
        try {
            if (mMediaPlayer.isPlaying() && voiceUrl.equals(currentVoiceUrl)) {
                mMediaPlayer.stop();
            } else {
                if (mMediaPlayer != null)
                    mMediaPlayer.stop();
                currentVoiceUrl = voiceUrl;
                playAudioAnimation(AppContext.VOICE_IMAGE);
                Uri mvoiceUri = Uri.parse(voiceUrl);
                MediaPlayer oldPlayer = mMediaPlayer;
                mMediaPlayer = new MediaPlayer();
                if (oldPlayer != null)
                    oldPlayer.release();
                try {
                    mMediaPlayer.setDataSource(context, mvoiceUri);
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every 500 ms the task advances index through 0, 1, 2 while audio plays and sends it to the
     * handler; when not playing it sends 3, the resting frame, and cancels the timer once playback
     * has been seen. The previous handler first receives 3 so the old clip's icon returns to rest.
     */
    private void playAudioAnimation(ImageView imageView) {
        stopTimer();
        mTimer = new Timer();
        if (audioAnimationHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            audioAnimationHandler.sendMessage(msg);
        }
        audioAnimationHandler = new AudioAnimationHandler(imageView);
        mTimerTask = new TimerTask() {

            // False until playback starts, so the timer keeps waiting while the player is still
            // preparing.
            public boolean hasPlayed = false;

            @Override
            public void run() {
                if (mMediaPlayer.isPlaying()) {
                    hasPlayed = true;
                    index = (index + 1) % 3;
                    Message msg = new Message();
                    msg.what = index;
                    audioAnimationHandler.sendMessage(msg);
                } else {
                    // 未获取流之前无法判断，如果播放过，则在播放完毕后停止timer
                    Message msg = new Message();
                    msg.what = 3;
                    audioAnimationHandler.sendMessage(msg);
                    if (hasPlayed) {
                        stopTimer();
                    }
                }
            }

        };
        mTimer.schedule(mTimerTask, 0, 500);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {

            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Frames 0 to 2 select images 2 to 4 and any other value the last one; isleft, set when
     * VOICE_WHERE is 8, chooses the blue set.
     */
    class AudioAnimationHandler extends Handler {

        ImageView imageView;
        boolean isleft;

        public AudioAnimationHandler(ImageView imageView) {
            this.imageView = imageView;
            isleft = AppContext.VOICE_WHERE == 8;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageView.setImageResource(isleft ? R.drawable.uc_blue2
                            : R.drawable.uc_2);
                    break;
                case 1:
                    imageView.setImageResource(isleft ? R.drawable.uc_blue3
                            : R.drawable.uc_3);
                    break;
                case 2:
                    imageView.setImageResource(isleft ? R.drawable.uc_blue4
                            : R.drawable.uc_4);
                    break;
                default:
                    imageView.setImageResource(isleft ? R.drawable.uc_blue4
                            : R.drawable.uc_4);
                    break;
            }
        }

    }

    /**
     * Emoji grid adapter over drawable ids and the -1, -2, -3 markers; getItem returns the
     * position, and getView inflates a new cell on every call without reusing convertView.
     */
    public class GridAdapter extends BaseAdapter {

        private Context mContext;

        private List<Integer> data;

        public GridAdapter(Context context, List<Integer> data) {
            mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(mContext, R.layout.uc_chatting_item_grid, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.chat_grid_imageview);
            ImageView delete = (ImageView) convertView.findViewById(R.id.chat_grid_imageview_delete);
            // -1 and -2 stay blank cells, -3 shows the delete icon instead of an image, and any
            // other key is drawn as a drawable id.
            Integer key = data.get(position);
            // -1、-2 为空白格，-3 为删除键
            if (key != -1 && key != -2) {
                if (key == -3) {
                    delete.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setImageResource(key);
                }
            }
            return convertView;
        }

    }

    /**
     * Starts the polling thread for the recording that ACTION_DOWN just began.
     */
    void mythread() {
        Thread recordThread = new Thread(runnable);
        recordThread.start();
    }

    // 定义录音、定时的线程
    private Runnable runnable = new Runnable() {

        // Loops while RECODE_STATE is RECORD_ING: each pass sleeps 200 ms, adds 0.2 s, reads the
        // volume and posts what 1 to update the meter and seconds. Once recodeTime reaches 60 it
        // posts what 0, which makes imgHandle end the recording and so ends the loop.
        @Override
        public void run() {
            recodeTime = 0.0f;
            while (RECODE_STATE == RECORD_ING) {
                if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
                    imgHandle.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(200);
                        recodeTime += 0.2;
                        if (RECODE_STATE == RECORD_ING) {
                            voiceValue = mp3Recorder.getRealVolume();
                            imgHandle.sendEmptyMessage(1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Handles the polling thread's messages: what 0 ends a recording that reached 60 s and starts
     * the voice handshake unless the clip is under 1 s; what 1 updates the meter image and the
     * seconds label.
     */
    Handler imgHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (RECODE_STATE == RECORD_ING) {
                        RECODE_STATE = RECORD_END;
                        if (menuWindow.isShowing()) {
                            menuWindow.dismiss();
                        }
                        stop();
                        voiceValue = 0.0;
                        // 判断是否录音时间过短
                        if (recodeTime < MIX_TIME) {
                            RECODE_STATE = RECORD_NO;
                        } else {
                            pls_talk.setText(R.string.voice_up);
                            recording
                                    .setBackgroundResource(R.drawable.uc_btn_process_def);
                            XMPPConnection conn = application.connection();
                            if (conn != null) {
                                CMPLog.e("test", "imgHandle  checkVoiceUplaod");
                                SendPacket.checkVoiceUplaod(conn, chatto);
                            }
                        }

                    }
                    break;
                case 1:
                    setDialogImage();
                    if (viewHolder != null) {
                        int time = (int) recodeTime;
                        // Pads to two digits, e.g. 7.4 s shows as 07".
                        String time_record = String.format("%02d", time);
                        viewHolder.tv_recording_second.setText(time_record + "\"");
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private MyViewHolder viewHolder;

    /**
     * Views of the recording pop-up, kept in the pop-up's tag so later presses reuse them.
     */
    class MyViewHolder {
        TextView tv_recording_second;
        ImageView recordImageView;
        TextView noticeView;
        ImageView deleteImageView;
        View ll_volume;
    }

    /**
     * Redraws the volume meter image on every message.
     */
    class voiceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            setDialogImage();
        }

    }

    // 录音时显示Dialog图片跟随话音大小变化
    private ImageView dialog_img;

    /**
     * Maps volume to seven meter images: under 400 → 1, 400 to 1600 → 2, 1600 to 5000 → 3, 5000 to
     * 10000 → 4, 10000 to 17000 → 5, 17000 to 24000 → 6, above 24000 → 7. Example: 3000 shows
     * image 3. Each band uses strict bounds, so a value exactly on a boundary such as 400.0 keeps
     * the previous image.
     */
    void setDialogImage() {
        if (voiceValue < 200.0) {
            dialog_img.setImageResource(R.drawable.uc_record_animate1);
        } else if (voiceValue > 200.0 && voiceValue < 400) {
            dialog_img.setImageResource(R.drawable.uc_record_animate1);
        } else if (voiceValue > 400.0 && voiceValue < 800) {
            dialog_img.setImageResource(R.drawable.uc_record_animate2);
        } else if (voiceValue > 800.0 && voiceValue < 1600) {
            dialog_img.setImageResource(R.drawable.uc_record_animate2);
        } else if (voiceValue > 1600.0 && voiceValue < 3200) {
            dialog_img.setImageResource(R.drawable.uc_record_animate3);
        } else if (voiceValue > 3200.0 && voiceValue < 5000) {
            dialog_img.setImageResource(R.drawable.uc_record_animate3);
        } else if (voiceValue > 5000.0 && voiceValue < 7000) {
            dialog_img.setImageResource(R.drawable.uc_record_animate4);
        } else if (voiceValue > 7000.0 && voiceValue < 10000.0) {
            dialog_img.setImageResource(R.drawable.uc_record_animate4);
        } else if (voiceValue > 10000.0 && voiceValue < 14000.0) {
            dialog_img.setImageResource(R.drawable.uc_record_animate5);
        } else if (voiceValue > 14000.0 && voiceValue < 17000.0) {
            dialog_img.setImageResource(R.drawable.uc_record_animate5);
        } else if (voiceValue > 17000.0 && voiceValue < 20000.0) {
            dialog_img.setImageResource(R.drawable.uc_record_animate6);
        } else if (voiceValue > 20000.0 && voiceValue < 24000.0) {
            dialog_img.setImageResource(R.drawable.uc_record_animate6);
        } else if (voiceValue > 24000.0 && voiceValue < 28000.0) {
            dialog_img.setImageResource(R.drawable.uc_record_animate7);
        } else if (voiceValue > 28000.0) {
            dialog_img.setImageResource(R.drawable.uc_record_animate7);
        }
    }

    /**
     * 检查是否拥有录音权限
     *
     * @return false 没有录音权限，<br/>
     * ture 有录音权限
     */
    private boolean hasRecordPermission() {
        int permissionCheck = getPackageManager().checkPermission(
                "android.permission.RECORD_AUDIO", "packageName");
        if (PackageManager.PERMISSION_GRANTED == permissionCheck) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
        // Opens the context menu for the pressed row; returning false does not consume the long
        // press.
        openContextMenu(arg1);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 - 1 because the list header takes position 0; a microtalk row plays its clip from
        // the voice folder as talkid + ".mp3" when that file exists.
        ChatMessage message = messages.get(arg2 - 1);
        if (message.getType().equals("microtalk")) {

            String path = FileUtil.setMkdir(context) + File.separator
                    + message.getTalkid() + ".mp3";
            File file = new File(path);
            CMPLog.i("im1", "filePath=" + path + ",isExists=" + file.exists());
            if (file.exists()) {
                playVoice(path);
            }
        }
    }

    /**
     * Ends the list's refresh and load-more animations and stamps the refresh time.
     */
    private void onLoad() {
        chatHistoryLv.stopRefresh();
        chatHistoryLv.stopLoadMore();
        chatHistoryLv.setRefreshTime(TimeUtil.getNowTime());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh waits 1 s, then asks for the 20 messages before the oldest one shown.
        // With fewer than 20 in the list, endTime stays null and the first page is requested
        // again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String endTime = null;
                if (messages != null && messages.size() >= 20) {
                    endTime = messages.get(0).getTimestamp();
                }
                getHistoryMsgList(endTime);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Loading more at the bottom only logs; older history comes from pull-to-refresh.
        CMPLog.i(TAG, "method is onLoadMore");
    }

    /**
     * Hands URLs used for uploads and downloads to UCJumpUtils.saveUC2File under keys such as
     * voiceUpload or fileDownload.
     */
    private void saveUC2File(Map<String, String> map) {
        UCJumpUtils.getInstance().saveUC2File(map);
    }

    /**
     * Observer callback from the shared packet listener. Only IQ packets are handled: RESULT
     * replies are routed by packet id through the media handshakes and lookups, and ERROR replies
     * for downloads become what-7 failure messages. UI work is posted to handler, and downloads
     * run on AppContext.executorService.
     */
    @Override
    public void update(Observable observable, final Object data) {
        if (data instanceof IQ) {
            final IQ iq = (IQ) data;
            String packetId = iq.getPacketID();
            if (iq.getType() == IQ.Type.RESULT) {
                // Voice step one replied; unless the reply's XML mentions "error", the upload URL
                // is requested.
                if ("microtalk_1".equals(packetId)) {
                    if (!iq.toXML().contains("error")) {
                        getVoiceUploadUrl();
                    }

                } else if ("microtalk_2".equals(packetId)) {
                    Microtalk talk = DomXMLReader.getNewMicrotalk(iq);
                    String uploadUrl = talk.getUploadUrl();
                    uploadUrl = "http://"
                            + application.getMemCache("ip")
                            + uploadUrl.substring(uploadUrl.lastIndexOf(":"),
                            uploadUrl.length());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("voiceUpload", uploadUrl);
                    saveUC2File(map);
                    uploadAmr(talk.getId(), uploadUrl, DateUtil.getUTCDate());
                } else if ("microtalk_3".equals(packetId)) {
                    // Voice download: on the executor, the clip is fetched into local storage and
                    // its path posted as what 9 to play it.
                    AppContext.executorService.execute(new Runnable() {
                        @Override
                        public void run() {

                            Microtalk talk = DomXMLReader.getNewMicrotalk(iq);
                            String downloadUrl = talk.getDownloadUrl();
                            downloadUrl = "http://"
                                    + application.getMemCache("ip")
                                    + downloadUrl.substring(downloadUrl
                                    .lastIndexOf(":"), downloadUrl.length());
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("voiceDownload", downloadUrl);
                            saveUC2File(map);
                            String talkfile = UploadUtil.downloadVoiceFile(downloadUrl, talk.getId());
                            Message msg = handler.obtainMessage();
                            Bundle bundle = msg.getData();
                            bundle.putSerializable("voiceUrl", talkfile);
                            msg.setData(bundle);
                            msg.what = 9;
                            handler.sendMessage(msg);
                        }
                    });

                } else if ("filetrans_1".equals(packetId)) {
                    // Picture step one replied; getSmallImageUplaodUrl makes the thumbnail and
                    // requests upload URLs.
                    if (!iq.toXML().contains("error")) {
                        getSmallImageUplaodUrl();
                    }

                } else if ("filetrans_2".equals(packetId)) {
                    // Picture step two. New protocol: the thumbnail is recorded first so
                    // uploadOrgFile finds its id and URL, then the original's upload starts with
                    // its own rewritten URL. Old protocol: the single URL is used for the
                    // thumbnail and the original is requested separately, answered as filetrans_3.
                    Filetrans file = DomXMLReader.getNewFiletrans(iq);
                    String uploadUrl;
                    if (isNewVersion) {
                        uploadUrl = file.getThumbnailUploadUrl();
                    } else {
                        uploadUrl = file.getUploadUrl();
                    }
                    uploadUrl = "http://"
                            + application.getMemCache("ip")
                            + uploadUrl.substring(uploadUrl.lastIndexOf(":"),
                            uploadUrl.length());
                    CMPLog.i(TAG, "uploadUrl: " + uploadUrl);
                    if (isNewVersion) {
                        uploadThumbImageFile(file.getThumbnailID(), uploadUrl);
                        Map<String, String> map1 = new HashMap<String, String>();
                        map1.put("picUpload", uploadUrl);
                        saveUC2File(map1);
                        if (file.getId() != null
                                && file.getUploadUrl() != null) {
                            String sendDate = DateUtil.getUTCDate();
                            String orgUploadUrl = file.getUploadUrl();
                            orgUploadUrl = "http://"
                                    + application.getMemCache("ip")
                                    + orgUploadUrl.substring(
                                    orgUploadUrl.lastIndexOf(":"),
                                    orgUploadUrl.length());
                            uploadOrgFile(file.getId(), orgUploadUrl, sendDate);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("picUpload", orgUploadUrl);
                            saveUC2File(map);
                        }
                    } else {
                        uploadThumbImageFile(file.getId(), uploadUrl);
                        Map<String, String> map1 = new HashMap<String, String>();
                        map1.put("picUpload", uploadUrl);
                        saveUC2File(map1);
                    }

                } else if ("filetrans_3".equals(packetId)) {
                    // Old-protocol original upload URL: rewritten and passed to uploadOrgFile with
                    // the current UTC date.
                    Filetrans file = DomXMLReader.getNewFiletrans(iq);
                    if (file.getId() != null && file.getUploadUrl() != null) {
                        String uploadUrl = file.getUploadUrl();
                        uploadUrl = "http://"
                                + application.getMemCache("ip")
                                + uploadUrl.substring(
                                uploadUrl.lastIndexOf(":"), uploadUrl.length());
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("picUpload", uploadUrl);
                        saveUC2File(map);
                        String sendDate = DateUtil.getUTCDate();
                        uploadOrgFile(file.getId(), uploadUrl, sendDate);
                    }

                } else if ("filetrans_4".equals(packetId)) {
                    // Picture download reply: an expired or not-found code in the XML becomes a
                    // what-7 failure; otherwise the rewritten download URL and file id go to case
                    // 7 to load the thumbnail.
                    if (iq.toXML().contains(
                            "code=\"" + AppContext.FILE_OVERTIME + "\"")) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        bundle.putSerializable("overtime", "true");
                        bundle.putSerializable("errortype", "imageovertime");
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    } else if (iq.toXML().contains(
                            "code=\"" + AppContext.FILE_NOTFOUND + "\"")) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        bundle.putSerializable("errortype", "imagenotfound");
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    } else {
                        Filetrans file = DomXMLReader.getNewFiletrans(iq);
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        String downloadUrl = file.getDownloadUrl();
                        downloadUrl = "http://"
                                + application.getMemCache("ip")
                                + downloadUrl
                                .substring(
                                        downloadUrl.lastIndexOf(":"),
                                        downloadUrl
                                                .length());
                        bundle.putSerializable("path", downloadUrl);
                        bundle.putSerializable("id", file.getId());
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }

                } else if ("filetrans_5".equals(packetId)) {
                    // Video step one replied; unless it mentions "error", the video upload URL is
                    // requested.
                    if (!iq.toXML().contains("error")) {
                        getVideoUploadUrl();
                    }

                } else if ("filetrans_6".equals(packetId)) {
                    // Video step two: the rewritten upload URL starts uploadVideo when both id and
                    // URL are present.
                    Filetrans file = DomXMLReader.getNewFiletrans(iq);
                    if (file.getId() != null && file.getUploadUrl() != null) {
                        String uploadUrl = file.getUploadUrl();
                        uploadUrl = "http://"
                                + application.getMemCache("ip")
                                + uploadUrl.substring(
                                uploadUrl.lastIndexOf(":"), uploadUrl.length());
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("videoUpload", uploadUrl);
                        saveUC2File(map);
                        uploadVideo(file.getId(), uploadUrl, DateUtil.getUTCDate());
                    }

                } else if ("filetrans_7".equals(packetId)) {
                    // Video download reply: the Filetrans goes to case 10, which opens the
                    // downloader screen.
                    Filetrans file = DomXMLReader.getNewFiletrans(iq);
                    if (file != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 10;
                        msg.obj = file;
                        handler.sendMessage(msg);
                    }

                } else if ("filetrans_77".equals(packetId)) {
                    // File download on the executor. The local name is the file id plus the
                    // extension of the name kept in AppContext.fileNameMap: id "f9" with
                    // "report.pdf" gives "f9.pdf". Without a name or dot it is just the id, and
                    // since indexOf must be above 0, a name like ".cfg" also gives just the id.
                    AppContext.executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Filetrans file = DomXMLReader.getNewFiletrans(iq);
                                String fileName = AppContext.fileNameMap.get(file.getId());
                                String path;
                                if (!StringUtils.isEmpty(fileName)) {
                                    if (fileName.indexOf(".") > 0) {
                                        path = file.getId() + fileName.substring(fileName.lastIndexOf("."));
                                    } else {
                                        path = file.getId();
                                    }
                                } else {
                                    path = file.getId();
                                }
                                String downloadUrl = file.getDownloadUrl();
                                String hostPort = "http://" + application.getMemCache("ip");
                                downloadUrl = hostPort
                                        + downloadUrl.substring(
                                        downloadUrl.lastIndexOf(":"),
                                        downloadUrl.length());
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("fileDownload", downloadUrl);
                                saveUC2File(map);
                                String filePath = UploadUtil.downloadFile(downloadUrl, path);
                                Message msg = handler.obtainMessage();
                                Bundle bundle = msg.getData();
                                bundle.putSerializable("filePath", filePath);
                                msg.setData(bundle);
                                msg.what = 13;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if ("filetrans_8".equals(packetId)) {
                    // File step one replied; unless it mentions "error", the file upload URL is
                    // requested.
                    if (!iq.toXML().contains("error")) {
                        getFileUploadUrl();
                    }

                } else if ("filetrans_9".equals(packetId)) {
                    // File step two: the rewritten upload URL starts uploadFile when both id and
                    // URL are present.
                    Filetrans file = DomXMLReader.getNewFiletrans(iq);
                    if (file.getId() != null && file.getUploadUrl() != null) {

                        String uploadUrl = file.getUploadUrl();
                        uploadUrl = "http://"
                                + application.getMemCache("ip")
                                + uploadUrl.substring(
                                uploadUrl.lastIndexOf(":"), uploadUrl.length());
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("fileUpload", uploadUrl);
                        saveUC2File(map);
                        uploadFile(file.getId(), uploadUrl, DateUtil.getUTCDate());

                    }

                } else if (CHATMEMBER_DETAIL_INFO_FLAG
                        .equals(packetId)) {
                    // Member detail reply: jid and member id go to case 14 to open the profile.
                    String[] ids = DomXMLReader.getNewMemberid(iq);
                    Message msg = handler.obtainMessage();
                    Bundle bundle = msg.getData();
                    bundle.putString("jid", ids[0]);
                    bundle.putString("memberid", ids[1]);
                    msg.setData(bundle);
                    msg.what = CHATMEMBER_DETAIL_INFO;
                    handler.sendMessage(msg);
                } else if ("jid".equals(packetId)) {
                    // Jid lookup reply: case 15 makes the jid the chat target.
                    String jid = DomXMLReader.getNewJid(iq);
                    Message msg = handler.obtainMessage();
                    Bundle bundle = msg.getData();
                    bundle.putString("jid", jid);
                    msg.setData(bundle);
                    msg.what = 15;
                    handler.sendMessage(msg);
                } else if (FIRST_HISTORY_MSG_FLAG.equals(packetId)
                        || NEXT_HISTORY_MSG_FLAG.equals(packetId)) {
                    // First page goes to case 1, replacing the list; later pages go to case 6 with
                    // selection set to the page size.
                    ArrayList<ChatMessage> messages = DomXMLReader
                            .readNewMessage(iq);
                    Message msg = handler.obtainMessage();
                    Bundle bundle = msg.getData();
                    bundle.putParcelableArrayList("messages", messages);
                    if (FIRST_HISTORY_MSG_FLAG.equals(packetId)) {
                        msg.what = 1;
                    } else if (NEXT_HISTORY_MSG_FLAG.equals(packetId)) {
                        bundle.putInt("number", messages.size());
                        bundle.putInt("selection", messages.size());
                        msg.what = 6;
                    }
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else if ("single_group_info".equals(packetId)) {
                    // A missing group info becomes an empty name, which case 18 treats as keep the
                    // current name.
                    GroupInfo groupInfo = DomXMLReader.getSingleGroupInfo(iq);
                    Message msg = handler.obtainMessage();
                    Bundle bundle = msg.getData();
                    bundle.putString("groupName", groupInfo == null ? "" : groupInfo.getGroupName());
                    msg.setData(bundle);
                    msg.what = 18;
                    handler.sendMessage(msg);
                } else if ("memberid"
                        .equals(packetId)) {
                    // Member id reply for the peer; case 19 stores it.
                    String[] ids = DomXMLReader.getNewMemberid(iq);
                    Message msg = handler.obtainMessage();
                    Bundle bundle = msg.getData();
                    bundle.putString("jid", ids[0]);
                    bundle.putString("memberid", ids[1]);
                    msg.setData(bundle);
                    msg.what = GET_MEMBER_ID;
                    handler.sendMessage(msg);
                } else if (!StringUtils.isEmpty(packetId) && packetId.startsWith("chat_member_imageurl_flag@@@")) {
                    String jid = ChattingAdapter.getJidFromPacketId(packetId);
                    final String key = ChattingAdapter.getKeyFromPacketId(packetId);
                    UserMember member = DomXMLReader.getNewOneMemberid(iq);
                    String imageUrl = member.getJidh();
                    String myjid = member.getJidj();
                    String memberId = member.getJidi();
                    final Message msg = handler.obtainMessage();
                    Bundle bundle = msg.getData();
                    bundle.putString("jid", jid);
                    bundle.putString("myJid", myjid);
                    bundle.putString("memberId", memberId);
                    bundle.putString("key", key);
                    String[] value = {imageUrl, jid, memberId};
                    memberMap.put(jid, value);
                    msg.what = 21;
                    msg.obj = imageUrl;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else if ("filetrans_78".equals(packetId)
                        || "filetrans_79".equals(packetId)) {
                    // Attachment save reply: the bundle receives the file's unmodified download
                    // URL and its recorded name, and case 22 does its own host rewrite before
                    // downloading.
                    Filetrans file = DomXMLReader.getNewFiletrans(iq);
                    String fileName = AppContext.fileNameMap.get(file.getId());
                    Message msg = handler.obtainMessage();
                    Bundle bundle = msg.getData();
                    String downloadUrl = file.getDownloadUrl();
                    String s1 = "http://" + application.getMemCache("ip");
                    downloadUrl = s1
                            + downloadUrl.substring(
                            downloadUrl.lastIndexOf(":"),
                            downloadUrl.length());
                    bundle.putString("downloadUrl", file.getDownloadUrl());
                    bundle.putString("fileName", fileName);
                    msg.what = 22;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

            } else if (iq.getType() == IQ.Type.ERROR) {
                // Error replies are handled only for picture, video, file and voice downloads; the
                // code in the XML decides expired or not found. Picture errors also carry the file
                // id so case 7 can find its thumbnail view.
                if ("filetrans_4".equals(packetId)) {
                    Filetrans file = DomXMLReader.getNewFiletrans(iq);
                    if (iq.toXML().contains(
                            "code=\"" + AppContext.FILE_OVERTIME + "\"")) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        bundle.putSerializable("errortype", "imageovertime");
                        bundle.putSerializable("id", file.getId());
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    } else if (iq.toXML().contains(
                            "code=\"" + AppContext.FILE_NOTFOUND + "\"")) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        bundle.putSerializable("errortype", "imagenotfound");
                        bundle.putSerializable("id", file.getId());
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }
                } else if ("filetrans_7".equals(packetId)) {
                    if (iq.toXML().contains(
                            "code=\"" + AppContext.FILE_OVERTIME + "\"")) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        bundle.putSerializable("errortype", "videoovertime");
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    } else if (iq.toXML().contains(
                            "code=\"" + AppContext.FILE_NOTFOUND + "\"")) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        bundle.putSerializable("errortype", "notfound");
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }
                } else if ("filetrans_77".equals(packetId)) {
                    if (iq.toXML().contains(
                            "code=\"" + AppContext.FILE_OVERTIME + "\"")) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        bundle.putSerializable("errortype", "fileovertime");
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    } else if (iq.toXML().contains(
                            "code=\"" + AppContext.FILE_NOTFOUND + "\"")) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        bundle.putSerializable("errortype", "notfound");
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }
                } else if ("microtalk_3".equals(packetId)) {
                    if (iq.toXML().contains(
                            "code=\"" + AppContext.FILE_OVERTIME + "\"")) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        bundle.putSerializable("errortype", "talkovertime");
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    } else if (iq.toXML().contains(
                            "code=\"" + AppContext.FILE_NOTFOUND + "\"")) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = msg.getData();
                        bundle.putSerializable("errortype", "notfound");
                        msg.setData(bundle);
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * what 1 starts MyIntentService with the localFilePath and uploadUrl carried in the message;
     * other codes are ignored.
     */
    class ServiceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle1 = msg.getData();
                    String localFilePath = bundle1.getString("localFilePath");
                    String uploadUrl = bundle1.getString("uploadUrl");
                    Intent intent = new Intent(context, MyIntentService.class);
                    intent.putExtra("localFilePath", localFilePath);
                    intent.putExtra("uploadUrl", uploadUrl);
                    startService(intent);
                    break;

                default:
                    break;
            }
        }
    }
}
