/*
 * Runs a location sign-in form: it shows the address, date and location passed in the host
 * activity's intent, collects a remark, up to nine photos, one voice recording and a list of
 * @-mentioned people, and submits them all with LBSRequestToView.transSaveAttendanceInfo. Each
 * photo or recording starts uploading as soon as its result arrives, and the server reply fills in
 * the entity's attachment parameters. Results from the selector, photo, common-phrase and
 * recording screens all enter through onActivityResult and are told apart by request and result
 * codes. The mention state lives in nameList and thisNodeList, and thisNodeList is the same list
 * object as the static nodeList. onCreateView must run initLayout before initListener and
 * atForLBS, because those two use the views that initLayout looks up.
 */
package com.rentedex.mobile.android.model.lbs.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.m1.utils.net.NetworkUtiles;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.base.listener.OnActivityResultListener;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.UpLoadOperEntity;
import com.rentedex.mobile.android.model.common.updownload.upload.utile.UploadUtile;
import com.rentedex.mobile.android.model.lbs.LBSPhotoActivity;
import com.rentedex.mobile.android.model.lbs.LBSRegularActivity;
import com.rentedex.mobile.android.model.lbs.LBSShowPhotoActivity;
import com.rentedex.mobile.android.model.lbs.entity.LBSPhotoEntity;
import com.rentedex.mobile.android.model.lbs.utils.LBSRequestToView;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implements OnActivityResultListener so that the host ActionBarBaseActivity, with which
 * onCreateView registers it, can pass activity results to this fragment.
 */
public class LBSSignInFragment extends BaseFragment implements
        OnActivityResultListener
{

    /**
     * Key under which lbstype is put into atUserMap before submitting.
     */
    public static final String C_sLBS_Sigin_lbsType = "lbstype";

    /**
     * Key for the comma-terminated ID string that getIDs builds from the selected people.
     */
    public static final String C_sLBS_Sigin_atUserList = "accountIDs";

    /**
     * Result code that means the returned intent carries common-phrase text under "textKEY" for
     * the remark field.
     */
    public static final int C_iLBS_SingnResultKey = 1012;

    private LBSSignInFragment ll;

    /**
     * Stays 0 until saveSignData finds that getIDs returns non-null, and then becomes 1. That
     * happens once any selector result has set thisNodeList, even if every name was later deleted,
     * because an emptied list gives "" and not null.
     */
    private int lbstype = 0;

    /**
     * Horizontal photo strip, looked up only when the first photo result arrives. The delete
     * handler hides it when the last photo is removed.
     */
    private View addView;

    private LayoutInflater mInflater = null;

    private View v;

    /**
     * Parsed from the intent's "jsonString" extra and stays null if parsing fails. Its address is
     * replaced by the detail address before it is submitted.
     */
    private AMapLocationInfo myLocationPoint;

    public static final String C_sLBS_SinginAddressKEY = "address";

    public static final String C_sLBS_SinginDateKEY = "date";

    /**
     * Request code that onActivityResult matches to handle a returned voice recording.
     */
    private int C_iRequestCode_Recode = 103;

    /**
     * Cleared when the photo button is tapped and set again when a photo upload finishes.
     * saveSignData calls myExit only while it is true.
     */
    private boolean is100 = true;

    /**
     * Together with result code 11, marks the intent coming back from the people selector.
     */
    private static final int iActivityRequestForSelector = 19;

    // 员工选择器返回的数据
    public static List<NodeEntity> nodeList;

    /**
     * Rebuilt from scratch on each selector result, in the same order as nodeList.
     */
    public static ArrayList<Long> IDs;

    /**
     * Parallel to IDs: the name at each index belongs to the ID at that index.
     */
    public static ArrayList<String> Names;

    // 保存名字ID的对应关系
    public static Map<String, Object> nameIdPair;

    public static int lbsType = 0;

    /**
     * This class only ever sets it to true, after a selector result that has a node list.
     */
    public static boolean check = false;

    // 初次登陆
    public static int C_iLBS_FirstSignin = 1;

    /**
     * Photo entities in the order they were added. saveSignData also appends the recording entity
     * once, and the tile delete action removes entries.
     */
    private List<LBSPhotoEntity> mPhotoList = new ArrayList<LBSPhotoEntity>();

    private LinearLayout atGroup;

    private View iv_at, iv_voice, ll_at, ll_take, ll_record;

    /**
     * Created in onCreateView and filled with the two C_sLBS_Sigin keys right before each submit.
     */
    private HashMap<String, Object> atUserMap;

    private EditText tv_atUsers;

    private UploadUtile upLoadUtile;

    /**
     * The single recording entity, reused across recordings. Its attachment parameters are
     * non-null only after a recording upload succeeds and before the user removes it, and that is
     * what saveSignData checks.
     */
    private LBSPhotoEntity mRecond = new LBSPhotoEntity();

    /**
     * Created on the first tap on the recording row. onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;

    private TextView tvRecTime;

    private LinearLayout recLayout;

    private ImageView ivRec;

    private View recView;

    /**
     * Current mention selection. It is null until the selector returns, and delAtUser then shrinks
     * it in place.
     */
    private List<NodeEntity> thisNodeList;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflates with the activity's own inflater and a null root, so the returned view gets its
        // layout parameters from the container that adds it.
        mInflater = (LayoutInflater) getActivity().getSystemService(
                getActivity().LAYOUT_INFLATER_SERVICE);
        v = mInflater.inflate(R.layout.fragment_lbs_signin, null);
        ((ActionBarBaseActivity) getActivity()).setOnActivityResultListener(this);
        upLoadUtile = new UploadUtile((BaseActivity) getActivity());
        // initLocation only needs v, but initLayout must come before initListener and atForLBS,
        // which use tv_atUsers, ll_at and ll_record.
        initLocation();
        initLayout();
        initListener();
        // Only saveSignData, which runs on a later submit tap, reads this map, so creating it
        // after the listeners are set is fine.
        atUserMap = new HashMap<String, Object>();
        photoForLBS();
        atForLBS();
        return v;
    }

    @Override
    public void onDestroy()
    {
        if (mediaPlayer != null)
        {
            // Frees the player's native resources. Nulling the field makes a later tap build a new
            // player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initLocation()
    {
        EditText tvAddress = (EditText) v.findViewById(R.id.et_lbs_sign_address);
        TextView tvDetailAdd = (TextView) v.findViewById(R.id.et_lbs_sign_detailAdd);
        TextView tvDate = (TextView) v.findViewById(R.id.tv_lbs_sign_date);
        // The host activity's intent supplies the location JSON, the detail address, the date and
        // the building name.
        Intent intent = getActivity().getIntent();
        String jsonString = intent.getStringExtra("jsonString");

        String detailAdd = intent.getStringExtra(C_sLBS_SinginAddressKEY);
        String date = intent.getStringExtra(C_sLBS_SinginDateKEY);
        String address = intent.getStringExtra("building");
        try
        {
            // On M1Exception the field keeps its previous value, normally null, so the date and
            // address views keep their layout defaults.
            myLocationPoint = JSONUtil.parseJSONString(jsonString,
                    AMapLocationInfo.class);
        }
        catch (M1Exception e)
        {
            e.printStackTrace();
        }

        if (myLocationPoint != null)
        {
            // The date is optional. Without it the date view keeps its layout text even when a
            // location exists.
            if (date != null)
            {
                tvDate.setText(date);
            }
            // The submitted location carries the detail address from the intent, not whatever the
            // parsed JSON held.
            myLocationPoint.setAddress(detailAdd);
            tvAddress.setText(address);
            tvDetailAdd.setText(detailAdd);
        }
        // Consuming every touch keeps the address field from taking focus or showing a keyboard,
        // so it acts as a display.
        tvAddress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

    }

    private void initLayout()
    {
        M1EditText m1Content = (M1EditText) v.findViewById(R.id.et_lbs_sign_remark);
        // The inner container and inner edit field are whitened as well, so no default background
        // shows through.
        m1Content.setBackgroundColor(Color.WHITE);

        m1Content.findViewById(R.id.ll_m1et).setBackgroundColor(Color.WHITE);
        m1Content.findViewById(R.id.et_custom_content).setBackgroundColor(
                Color.WHITE);
        m1Content.setCommonVisibility(View.VISIBLE);
        m1Content.setCommonText(getString(R.string.coll_replyopin_regular));
        // The phrase button only starts LBSRegularActivity. A chosen phrase comes back through
        // onActivityResult under result code C_iLBS_SingnResultKey.
        m1Content.commonEvent(new M1EditText.InterfaceEt() {
            @Override
            public void editTextTodo()
            {
                Intent in = new Intent();
                in.setClass(baseActivity, LBSRegularActivity.class);
                baseActivity.startActivity(in);

            }
        });

        // Sets the remark's counter label and a 140-character limit. The first callback shows the
        // "more than 140 words" notice when the limit is hit, and the touch callback does nothing.
        m1Content.setContentNumber(getResources().getString(R.string.lbs_remark),
                140, true, new M1EditText.InterfaceEt() {
                    @Override
                    public void editTextTodo()
                    {
                        sendNotifacationBroad(getResources().getString(
                                R.string.common_title_input_more_than_xx_words, 140));
                    }
                }, new M1EditText.InterfaceEtOnTouch() {
                    @Override
                    public void etTouch()
                    {
                    }
                });

        ActionBarBaseActivity.M1ActionBar m1Bar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
        m1Bar.setHeadTextViewContent(getString(R.string.lbs_newsign));
        m1Bar.showNavigation(false);
        // The left close icon and the right submit button are created on the shared action bar of
        // the host activity.
        final ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_close);
        final Button ivSave = m1Bar.addRightButton(getString(R.string.coll_process_submit));

        ivReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Closing returns RESULT_OK to the caller and submits nothing.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        ivSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Submit goes ahead only when a network connection is active; otherwise it only
                // shows a network-error notice.
                if (NetworkUtiles.checkNetActive(getActivity()))
                {
                    saveSignData();
                }
                else
                {
                    ((ActionBarBaseActivity) getActivity())
                    .sendNotifacationBroad(getActivity().getResources().getString(
                            R.string.common_NetworkError));
                }

            }
        });

        tv_atUsers = (EditText) v.findViewById(R.id.tv_atUsers);
        atGroup = (LinearLayout) v.findViewById(R.id.at_group);
        ll_take = v.findViewById(R.id.ll_take_photo_sign);
        ll_at = v.findViewById(R.id.ll_at_sign);
        ll_record = v.findViewById(R.id.ll_record_sign);
        // The mention row stays hidden until a selector result puts names into it.
        atGroup.setVisibility(View.GONE);

        // The same view IDs as ll_at and ll_record, so iv_at and iv_voice point to those two entry
        // rows.
        iv_at = v.findViewById(R.id.ll_at_sign);
        iv_voice = v.findViewById(R.id.ll_record_sign);
        // 版本判断
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0)
        {
            // Against a server older than 5.6.0, the @ and recording entries are hidden, so
            // neither feature can be reached.
            iv_at.setVisibility(View.GONE);
            iv_voice.setVisibility(View.GONE);

        }

    }

    private void saveSignData()
    {
        M1EditText m1Content = (M1EditText) v.findViewById(R.id.et_lbs_sign_remark);
        // 这里是@的功能
        String ids = "";
        // getIDs returns a comma-terminated list: selected IDs 7 and 9 give "7,9,". It returns
        // null only when nothing was ever selected, and in that case ids stays "".
        if (getIDs() != null)
        {
            ids = getIDs();
            lbstype = 1;
        }

        // 录音啊
        if (mRecond.getAttParams() != null && !mPhotoList.contains(mRecond))
        {
            mPhotoList.add(mRecond);
        }
        atUserMap.put(C_sLBS_Sigin_atUserList, ids);
        atUserMap.put(C_sLBS_Sigin_lbsType, lbstype);
        // Sends the photo list, which may hold the recording, plus the remark text, the location
        // and the mention map in a single call.
        LBSRequestToView.transSaveAttendanceInfo(baseActivity, mPhotoList,
                m1Content.getEtText(), myLocationPoint, atUserMap);
        if (is100)
        {
            myExit();
        }
    }

    public void myExit()
    {
        Intent intent = new Intent();
        intent.setAction("exitAct");
    }

    private void photoForLBS()
    {
        OnClickListener onclick = new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Clearing is100 makes a submit made before this photo's upload finishes skip
                // myExit.
                is100 = false;
                // Once the list holds nine entries, the photo screen is not opened and a notice is
                // shown instead.
                if (mPhotoList.size() == 9)
                {
                    ((BaseActivity) getActivity()).sendNotifacationBroad(getString(R.string.lbs_photo9most));
                }
                else
                {
                    Intent in = new Intent();
                    in.setClass(getActivity(), LBSPhotoActivity.class);
                    getActivity().startActivity(in);
                }
            }
        };

        // The add-photo row and the image button at the end of the photo strip share one listener.
        v.findViewById(R.id.ll_take_photo_sign).setOnClickListener(onclick);
        v.findViewById(R.id.ib_lbs_sign_pic).setOnClickListener(onclick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Branches are tried in order: selector (request 19 and result 11), then photo by result
        // code alone, then common phrase by result code, then recording by request code with
        // non-null data. The first match wins.
        if (requestCode == iActivityRequestForSelector && resultCode == 11)
        {
            // 这里的是@人员返回结果
            String str = data.getStringExtra("personlist");
            try
            {
                MListNode entity = JSONUtil.parseJSONString(str, MListNode.class);
                if (entity != null)
                {
                    // Replaces all three static collections, so the previous selection is fully
                    // discarded.
                    IDs = new ArrayList<Long>();
                    Names = new ArrayList<String>();
                    nameIdPair = new HashMap<String, Object>();
                    nodeList = entity.getNodeList();
                    if (nodeList != null)
                    {
                        Iterator<NodeEntity> iter = nodeList.iterator();
                        while (iter.hasNext())
                        {
                            NodeEntity node = iter.next();
                            Long ID = node.getId();
                            String Name = node.getName();
                            IDs.add(ID);
                            Names.add(Name);
                            nameIdPair.put(Name, ID);
                        }
                        // Aliases the static list. Edits made later through thisNodeList, such as
                        // removeAll and clear, change nodeList as well.
                        thisNodeList = nodeList;

                        // An empty string tells updateNameList to rebuild nameList from
                        // thisNodeList.
                        updateNameList("");
                        if (nameList != null)
                        {
                            // Writes the names as "@A @B" and shows the mention row.
                            transNameListToString();
                            atGroup.setVisibility(View.VISIBLE);
                        }
                        check = true;
                    }
                }
            }
            catch (M1Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (resultCode == LBSPhotoFragment.C_iRequestCode_Photo)
        {
            try
            {
                // The returned photo entity arrives as JSON under "photoKEY". A parse failure
                // skips the whole branch, so no tile or upload is created.
                LBSPhotoEntity photo = JSONUtil.parseJSONString(data.getStringExtra("photoKEY"), LBSPhotoEntity.class);
                // The strip is shown when the first photo arrives and hidden again when the last
                // one is deleted.
                addView = v.findViewById(R.id.hs_sign);
                if (!addView.isShown())
                {
                    addView.setVisibility(View.VISIBLE);
                }
                mPhotoList.add(photo);
                AttachmentUpLoadItem uploadItem = new AttachmentUpLoadItem(photo.getFileUrl(), 0, 1, (BaseActivity) getActivity());
                // Builds the thumbnail tile and returns its overlay text view, which the upload
                // callbacks below use as the progress and status label.
                final TextView tv = addPhotoToPICVessel(photo, uploadItem);
                { // 以下为上传文件的回调
                    uploadItem.startUpLoad();
                    uploadItem.setUpLoadListener(new IUpLoadListener() {
                        @Override
                        public void onStart()
                        {
                        }
                        @Override
                        public void onProgress(int progress)
                        {
                            // A reported 100 is shown as 99, so the label reads 100% only after
                            // onFinished has parsed the server reply.
                            if(progress==100){
                                progress=99;
                            }
                            tv.setText(progress+"%");
                            CMPLog.i(progress+"%");
                        }
                        @Override
                        public void onFinished(String attID)
                        {
                            is100 = true;
                            tv.setText("100%");
                            tv.setVisibility(View.INVISIBLE);
                            ObjectMapper mapper = new ObjectMapper();
                            try
                            {
                                // The reply is read as an object whose "value" array's first entry
                                // supplies every attachment field. Numbers go through toString and
                                // valueOf, so both numeric and quoted values parse. A missing key
                                // or entry raises an exception, which the catch below turns into
                                // the failed state.
                                Map<String, List<LinkedHashMap<String, Object>>> contRaw = mapper.readValue(attID, LinkedHashMap.class);
                                LinkedHashMap<String, Object> value = contRaw.get("value").get(0);
                                CMPLog.i(value.toString());

                                MAttachmentParameter attParams = new MAttachmentParameter();
                                attParams.setFileUrl(value.get("fileUrl").toString());
                                attParams.setSize(Long.valueOf(value.get("size").toString()));
                                attParams.setCreateDate(value.get("createDate").toString());
                                attParams.setMimeType(value.get("mimeType").toString());
                                attParams.setName(value.get("name").toString());
                                attParams.setReference(Long.valueOf(value.get("reference").toString()));
                                attParams.setSubReference(Long.valueOf(value.get("subReference").toString()));
                                attParams.setType(Integer.valueOf(value.get("type").toString()));

                                photo.setAttParams(attParams);
                                // Sucess 1 marks an upload that finished and parsed. The tile menu
                                // treats only 2 specially.
                                photo.setSucess(1);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                String et1 = getActivity().getResources().getString(R.string.lbs_att_tip2);
                                String et2 = getActivity().getResources().getString(R.string.common_fial);
                                photo.setErrorMsg(et1);
                                // Failure state 2 makes the tile menu offer its alternate array,
                                // whose third item restarts the upload.
                                photo.setSucess(2);
                                tv.setVisibility(View.VISIBLE);
                                tv.setText(et2);
                                sendNotifacationBroad(et1);
                            }
                        }
                        @Override
                        public void onAbort()
                        {
                        }
                        @Override
                        public void OnError(M1Exception error)
                        {
                            // Marks the photo as failed so that tapping its tile offers a retry,
                            // and leaves the failure text on the tile.
                            photo.setSucess(2);
                            photo.setErrorMsg(error.getMessage());
                            String et1 = getActivity().getResources().getString(R.string.lbs_att_tip3);
                            String et2 = getActivity().getResources().getString(R.string.common_fial);
                            tv.setText(et2);
                            sendNotifacationBroad(et1);
                        }
                    });
                }
            }
            catch (M1Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (resultCode == C_iLBS_SingnResultKey)
        {
            M1EditText m1Content = (M1EditText) v.findViewById(R.id.et_lbs_sign_remark);
            // Replaces the whole remark text with the returned phrase; it is not appended.
            m1Content.setEtText(data.getStringExtra("textKEY"));
        }
        // 以下是录音
        else if (requestCode == C_iRequestCode_Recode && data != null)
        {// String 形式的对象路径
            final String path = data.getStringExtra("path");
            final String name = data.getStringExtra("name");
            // Defaults to -1 when the recorder supplied no size.
            long sizee = data.getLongExtra("size", -1);
            recView = v.findViewById(R.id.lay_lbs_rec);
            recLayout = (LinearLayout) v.findViewById(R.id.sal_list);
            tvRecTime = (TextView) v.findViewById(R.id.recTime);
            ivRec = (ImageView) v.findViewById(R.id.iv_lbs_rec);

            String recordTime = data.getStringExtra("time");
            // Besides formatting, transTime sets time and time_copy to the length in seconds,
            // which drives the playback animation. "0:00:07" shows as 7 followed by a double-quote
            // mark.
            tvRecTime.setText(transTime((recordTime)) + "\"");
            recLayout.setVisibility(View.VISIBLE);
            recView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // One player is kept for the fragment and reset before each use, so repeated
                    // taps do not create new players.
                    if (mediaPlayer == null)
                    {
                        mediaPlayer = new MediaPlayer();
                    }
                    File audioFile = new File(path);

                    try
                    {
                        // A tap toggles playback. Stopping sets time to 0, so the next animation
                        // tick finds count above it and shows the resting frame.
                        if (mediaPlayer.isPlaying())
                        {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            time = 0;
                        }
                        else
                        {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // Starts the frame cycle at frame 0. The handler runs this message
                            // only after this click handler returns on the same thread, so time is
                            // already restored by then.
                            mHandler.sendEmptyMessage(0);
                            time = time_copy;
                        }
                    }
                    catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Each tap restarts the tick count, so a fresh playback animates for time * 2
                    // half-second frames.
                    count = 0;
                }
            });

            recView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v)
                {
                    String[] string = getResources().getStringArray(
                            R.array.lbs_arr_voice);
                    ShowDifferentTypeDialog.createSingleItemDiloagNoTitle(baseActivity, string,
                            new ShowDifferentTypeDialog.DialogCallBack() {

                                @Override
                                public void dialogToDo(int whichButton)
                                {
                                    // The first dialog item drops the uploaded recording and hides
                                    // its row, so saveSignData no longer attaches it.
                                    if (whichButton == 0)
                                    {
                                        mRecond.setAttParams(null);
                                        recLayout.setVisibility(View.GONE);
                                    }

                                }
                            });
                    return false;
                }
            });

            // 这里是附件的上传
            LocalAttachment attItem = new LocalAttachment();
            attItem.setName(name);
            attItem.setSize(sizee);
            // The recording uploads from its local path in the same way a photo does.
            AttachmentUpLoadItem uploadItem = new AttachmentUpLoadItem(path,
                    0, 1, baseActivity);
            attItem.setUploadItem(uploadItem);
            {// 以下为上传文件的回调
                uploadItem.startUpLoad();
                uploadItem.setUpLoadListener(new IUpLoadListener() {

                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onProgress(int progress)
                    {
                        // The clamp here only changes the logged value, because the recording row
                        // has no progress label.
                        if(progress==100){
                            progress=99;
                        }
                        CMPLog.i(progress+"%");
                    }

                    @Override
                    public void onFinished(String attID)
                    {
                        ObjectMapper mapper = new ObjectMapper();
                        try
                        {
                            Map<String, List<LinkedHashMap<String, Object>>> contRaw = mapper.readValue(attID, LinkedHashMap.class);
                            LinkedHashMap<String, Object> value = contRaw.get("value").get(0);
                            CMPLog.i(value.toString());

                            MAttachmentParameter attParams = new MAttachmentParameter();
                            attParams.setFileUrl(value.get("fileUrl").toString());
                            attParams.setSize(Long.valueOf(value.get("size").toString()));
                            attParams.setCreateDate(value.get("createDate").toString());
                            attParams.setMimeType(value.get("mimeType").toString());
                            attParams.setName(value.get("name").toString());
                            attParams.setReference(Long.valueOf(value.get("reference").toString()));
                            attParams.setSubReference(Long.valueOf(value.get("subReference").toString()));
                            attParams.setType(Integer.valueOf(value.get("type").toString()));
                            // Only a fully parsed reply sets the parameters. Without them,
                            // saveSignData leaves the recording out.
                            mRecond.setAttParams(attParams);

                        }
                        catch (JsonParseException e)
                        {
                            e.printStackTrace();
                            // All three parse failures show the same upload-failed notice and
                            // leave mRecond unchanged.
                            sendNotifacationBroad(getActivity().getResources().getString(R.string.common_upload_tip_2));
                        }
                        catch (JsonMappingException e)
                        {
                            e.printStackTrace();
                            sendNotifacationBroad(getActivity().getResources().getString(R.string.common_upload_tip_2));
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            sendNotifacationBroad(getActivity().getResources().getString(R.string.common_upload_tip_2));
                        }
                    }

                    @Override
                    public void onAbort()
                    {
                    }

                    @Override
                    public void OnError(M1Exception error)
                    {
                        // An upload error shows the same notice and leaves mRecond unchanged.
                        sendNotifacationBroad(getActivity().getResources().getString(R.string.common_upload_tip_2));
                    }
                });
            }
        }
    }

    // 添加图片到 LinearLayout
    private TextView addPhotoToPICVessel(
            final LBSPhotoEntity photo,
            final AttachmentUpLoadItem uploadItem)
    {
        // 拿到放置图片的容器
        final LinearLayout llVessel = (LinearLayout) v
                .findViewById(R.id.ll_lbs_sign);
        // The image button is the last child of the strip; the new tile is inserted before it.
        final ImageButton button = (ImageButton) v
                .findViewById(R.id.ib_lbs_sign_pic);
        final RelativeLayout rl = new RelativeLayout(baseActivity);
        final ImageView ivPhoto = new ImageView(getActivity());
        ivPhoto.setBackgroundDrawable(getThumbnail(photo.getFileUrl()));
        // Tiles are square, sign_pic_width on both sides, with a 10-pixel left margin, and
        // centered vertically in the strip.
        LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.sign_pic_width), (int) getResources().getDimension(R.dimen.sign_pic_width));
        lap.leftMargin = 10;
        lap.gravity = Gravity.CENTER_VERTICAL;
        rl.addView(ivPhoto, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        TextView tv = new TextView(baseActivity);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.white));
        // The text view fills the tile over the thumbnail, so progress and failure text are drawn
        // centered on the image.
        rl.addView(tv,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // Inserting at childCount - 1 keeps the add-photo button last. With two tiles and the
        // button present, the new tile goes to index 2.
        llVessel.addView(rl, llVessel.getChildCount() - 1, lap);
        ivPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // 弹出一个对话框
                String[] array;
                // The menu array depends on the upload state: state 2 uses the array whose third
                // item, index 2 below, restarts the upload.
                if (photo.isSucess() == 2)
                {
                    array = getResources().getStringArray(R.array.lbs_arr_photo2);
                }
                else
                {
                    array = getResources().getStringArray(R.array.lbs_arr_photo);
                }
                ShowDifferentTypeDialog.createSingleItemDiloagNoTitle(baseActivity, array,
                        new ShowDifferentTypeDialog.DialogCallBack() {

                            @Override
                            public void dialogToDo(int whichButton)
                            {

                                if (whichButton == 0)
                                {// 查看大图
                                    Intent intent = new Intent();
                                    intent.setClass(baseActivity, LBSShowPhotoActivity.class);
                                    intent.putExtra("showphotopathKEY", photo.getFileUrl());
                                    baseActivity.startActivity(intent);
                                }
                                // 删除图片
                                else if (whichButton == 1)
                                {
                                    // Looks up the tile's current index because earlier deletions
                                    // shift the children.
                                    llVessel.removeViewAt(llVessel.indexOfChild(rl));
                                    mPhotoList.remove(photo);
                                    if (mPhotoList.size() == 0)
                                    {
                                        // Hides the strip once no photo entries remain.
                                        addView.setVisibility(View.GONE);
                                    }
                                    // Aborts the upload so a deleted photo stops transferring.
                                    uploadItem.abortUpload();
                                }
                                else if (whichButton == 2)
                                {
                                    uploadItem.startUpLoad();
                                }
                            }
                        });
            }
        });
        return tv;
    }

    // 拿到图片的 缩略图 (列表预览图)
    private Drawable getThumbnail(String url)
    {
        Options options = new Options();
        // The decoder rounds 20 down to a power of two, 16, so a 4000 by 3000 photo decodes to
        // about 250 by 188 pixels.
        options.inSampleSize = 20;
        Bitmap bitmap = BitmapFactory.decodeFile(url, options);
        // compressImage recycles the decoded bitmap and returns a new one, so only the returned
        // bitmap is used.
        return new BitmapDrawable((compressImage(bitmap)));
    }

    /**
     * Expects "h:m:s" with three numeric parts. It returns a short label and, as a side effect,
     * stores the total seconds in time and time_copy.
     */
    private String transTime(String oldtime)
    {
        String newtime = "";
        String[] times = oldtime.trim().split(":");
        int hour = Integer.parseInt(times[0]);
        int min = Integer.parseInt(times[1]);
        int sec = Integer.parseInt(times[2]);
        // "0:01:05" gives 65 seconds here.
        time = hour * 60 * 60 + min * 60 + sec;
        time_copy = time;
        if (hour != 0)
        {
            // Minutes are followed by ' and two-digit seconds. For example, 1:02:03 yields
            // "1:02'03", and 0:00:00 yields the empty string.
            newtime = Integer.toString(hour) + ":" + String.format("%02d", min) + "'" + String.format("%02d", sec);
        }
        else if (min != 0)
        {
            // "0:01:05" yields "1'05".
            newtime = Integer.toString(min) + "'" + String.format("%02d", sec);
        }
        else if (sec != 0)
        {
            // Under a minute, only the bare seconds are shown: "0:00:07" yields "7".
            newtime = Integer.toString(sec);
        }
        return newtime;

    }

    private void atForLBS()
    {
        ll_at.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Opens the people selector, preloaded with the current selection.
                start();
            }
        });

        ll_record.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                UpLoadOperEntity operItemVoic = new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_VOIC,
                        getActivity().getResources());
                // Starts recording through UploadUtile with its voice operation. The result
                // handled here is the one with request code C_iRequestCode_Recode.
                upLoadUtile.forwordAction(operItemVoic, null);

            }
        });
    }

    protected void start()
    {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SelectorActivity.class);
        intent.putExtra("canselect_company", false);
        intent.putExtra("sendtype_key", 0);
        // Single-selection settings: companies cannot be chosen, and the send type and type values
        // are the ones this screen uses.
        intent.putExtra("type_key", 11);
        // 把node设置进去
        if (thisNodeList != null && !thisNodeList.isEmpty())
        {
            // 把nodelist对象变成 string形式
            MListNode mListNode = new MListNode();
            mListNode.setNodeList(thisNodeList);
            String str;
            try
            {
                str = JSONUtil.writeEntityToJSONString(mListNode);
                intent.putExtra("nodes_key", str);
            }
            catch (M1Exception e)
            {
                e.printStackTrace();
            }
        }
        getActivity().startActivity(intent);
    }

    private void updataNodeList(String name)
    {
        // Matches are collected first and removed afterwards, because removing from thisNodeList
        // while iterating over it would throw ConcurrentModificationException.
        List<NodeEntity> upNodeList = new ArrayList<NodeEntity>();
        for (NodeEntity nodeEntity : thisNodeList)
        {
            if (!nameList.contains(nodeEntity.getName()))
            {
                upNodeList.add(nodeEntity);
            }
        }
        // removeAll drops every node whose name is no longer in nameList. It changes the shared
        // list, so the static nodeList loses them as well.
        thisNodeList.removeAll(upNodeList);
    }

    // 这里存放名字集合
    private ArrayList<String> nameList = new ArrayList<String>();

    private void updateNameList(String oldname)
    {
        // An empty name rebuilds nameList from thisNodeList; any other name removes one entry.
        if (oldname == "" || oldname.equals(""))
        {
            // 当name = "" 的时候是在初始化之前刷新一次 nameslist 集合
            ArrayList<String> upNameList = new ArrayList<String>();
            Iterator<NodeEntity> Iter = thisNodeList.iterator();
            while (Iter.hasNext())
            {
                NodeEntity node = Iter.next();
                String name = node.getName();
                upNameList.add(name);
            }
            nameList = upNameList;
        }
        else
        {
            // 当oldname 的时候是在删除 namelist 中某个节点
            if (nameList.contains(oldname))
            {
                // Removes only the first equal entry. With names "A" and "A", one "A" remains, so
                // updataNodeList keeps both "A" nodes.
                nameList.remove(oldname);

            }
        }

    }

    private void transNameListToString()
    {
        StringBuffer names = new StringBuffer("");
        Iterator<String> Iter = nameList.iterator();
        while (Iter.hasNext())
        {
            String name = Iter.next();
            // Names ["A", "B"] build " @A @B", and the trim turns it into "@A @B".
            names.append(" @").append(name);
        }
        tv_atUsers.setText(names.toString().trim());
    }

    // 这里需要的是IDs集合
    private String getIDs()
    {
        StringBuffer IDs = new StringBuffer();
        // Returns null before any selection. An emptied selection gives "", and both 7 and 9 give
        // "7,9,".
        if (thisNodeList != null)
        {
            Iterator<NodeEntity> Iter = thisNodeList.iterator();
            while (Iter.hasNext())
            {
                NodeEntity node = Iter.next();
                long id = node.getId();
                IDs.append(id).append(",");
            }
            return IDs.toString();
        }
        return null;
    }

    @SuppressLint("NewApi")
    private void delAtUser()
    {
        // The name to delete is the one between the nearest '@' at or before the cursor and the
        // next '@' after it.
        int currentLoc = tv_atUsers.getSelectionStart();
        String atUsersText = tv_atUsers.getText().toString().replace("\n", "").trim();
        if (nameList != null && atUsersText != null)
        {
            int start = atUsersText.lastIndexOf("@", currentLoc);
            // A cursor just before an '@' aims at the preceding name. In "@A @B" with the cursor
            // at 3, the search moves back to index 0 and "A" is removed.
            if (start == currentLoc)
            {
                start = atUsersText.lastIndexOf("@", currentLoc - 1);
            }
            if (start < 0)
            {
                start = 0;
            }
            // With the cursor at the end of "@A @B" (index 5), no later '@' is found, so the range
            // runs to the end, giving "@B" and then "B".
            int end = atUsersText.indexOf("@", currentLoc);
            if (end == -1)
            {
                end = atUsersText.length();
            }
            String name = atUsersText.substring(start, end).replace("@", "").trim();
            if (name != null)
            {
                name = name.replace("@", "");
                updateNameList(name);
                updataNodeList(name);
                transNameListToString();
                // The caret goes one position before the deleted name's '@', clamped so that it
                // never goes below 0.
                if (start < 1)
                {
                    start = 1;
                }
                tv_atUsers.setSelection(start - 1);
                // Once no names remain, the list, the shared nodes and the text are cleared and
                // the mention row is hidden. getIDs then returns "".
                if (nameList.isEmpty() || atUsersText.isEmpty())
                {
                    nameList.clear();
                    thisNodeList.clear();
                    tv_atUsers.setText(null);
                    atGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initListener()
    {
        tv_atUsers.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only a delete key press acts, and it removes a whole name through delAtUser.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                        && (event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    delAtUser();
                }
                // Returning true consumes every key event this listener receives, so the field's
                // text never changes one character at a time through it.
                return true;
            }
        });
    }

    /**
     * 处理图片
     * 
     * @param image
     *            传入的bitmap
     * @return 输出的bitmap
     */
    private Bitmap compressImage(Bitmap image)
    {
        // Re-encodes as JPEG at quality 80 in memory and decodes the bytes back into a new bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 80;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        if (!image.isRecycled())
        {
            // The input bitmap is recycled here, so callers must use only the returned bitmap
            // afterwards.
            image.recycle();
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        try
        {
            isBm.close();
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Cycles the recording icon through three frames, one every 500 ms. msg.what carries the frame
     * index, and each message posts the next one.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            count += 1;
            // Allows two frames per second of recording: a 3-second clip animates for 6 ticks, and
            // tick 7 shows the resting frame and stops the chain.
            if (count <= time * 2)
            {
                int frameIndex = msg.what;
                if (frameIndex % 3 == 0)
                {
                    ivRec.setImageResource(R.drawable.ic_lbs_recond_1);
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(1), 500);
                }
                else if (frameIndex % 3 == 1)
                {
                    ivRec.setImageResource(R.drawable.ic_lbs_recond_2);
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(2), 500);
                }
                else if (frameIndex % 3 == 2)
                {
                    ivRec.setImageResource(R.drawable.ic_lbs_recond_3);
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(0), 500);
                }
            }
            else
            {
                // Ends on the third frame and posts nothing more, which stops the animation.
                ivRec.setImageResource(R.drawable.ic_lbs_recond_3);
            }

        }
    };

    /**
     * Recording length in seconds, set by transTime. Setting it to 0 when playback stops ends the
     * animation on the next tick.
     */
    private int time = 0;

    /**
     * Keeps the length so that time can be restored when playback starts again after a stop.
     */
    private int time_copy;

    /**
     * Ticks since the last tap on the recording row, compared against time * 2.
     */
    private int count = 0;
}
