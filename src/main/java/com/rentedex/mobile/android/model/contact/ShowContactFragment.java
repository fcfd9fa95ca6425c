/*
 * Shows one directory member's contact card and the actions that go with it. onCreateView reads
 * the member as JSON from the host activity's intent, fills every row through setContent and, when
 * asked, fetches the member's mood over XMPP. The mood fetch is asynchronous: showMood registers
 * this fragment as an Observer of the application's packet listener, update receives IQ replies
 * and posts them to a Handler, and the Handler either asks for the mood of a resolved JID or shows
 * the mood text; onDestroy removes the registration. Intent extras such as isPrivate, flag,
 * isFromContact, isContact and chatTo decide which rows and actions appear, and onClick dispatches
 * calls, SMS, email, chat and sync to the phone's contacts.
 */
package com.rentedex.mobile.android.model.contact;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.view.contact.TwoListView;
import com.rentedex.mobile.android.model.contact.util.DoubleSimUtils;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.common.AnimCommon;
import com.rentedex.mobile.android.model.uc.common.DomXMLReader;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.ui.MyPacketListener;
import com.rentedex.mobile.android.model.uc.ui.UCChatActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.zxing.encoding.EncodingHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

public class ShowContactFragment extends BaseFragment implements View.OnClickListener, Observer {

    /**
     * Root view inflated in onCreateView; setContent and showMood look up their child views
     * through it, so both must run after inflation.
     */
    private View        v;

    /**
     * Telephony service fetched in onCreateView; onClick reads the SIM state from it before
     * placing a call.
     */
    private TelephonyManager tm;

    /**
     * Parsed from the "member" intent extra in onCreateView; onClick and the sync dialog read it
     * again later.
     */
    private MChooseMember  member;

    private LinearLayout    llMood;                                            // 心情布局

    private TextView        tvMood;// 心情

    private AppContext             app;

    /**
     * XMPP connection taken from the application in showMood; the Handler uses it to send the
     * follow-up mood request.
     */
    private XMPPConnection         conn;

    /**
     * Created only in showMood; update posts to it, and update can only be reached after showMood
     * has registered the observer.
     */
    private Handler                handler;

    /**
     * Kept so onDestroy can remove this fragment from the same listener it was added to.
     */
    private MyPacketListener       myPacketListener;

    /**
     * Marker for a masked value: a mobile number starting with it hides the call and SMS icons,
     * and any vCard field containing it is dropped.
     */
    private static final String    STAR                 = "******";

    /**
     * Computed once when the class loads, from the external storage root; saveBitmapToFile creates
     * the folder when it is missing.
     */
    private static final String    CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory()
                                                                    .toString() + "/DCIM/Camera";

    /**
     * Shown as the unit name; an absent extra becomes "" in onCreateView.
     */
    private String                 accountName;

    private String                 accountFullName;

    private LinearLayout           llSyncToLocal; // 同步到本地

    private ImageView              ivQrImage;    //二维码

    private View                   viewLine; 

    private LinearLayout           rlChart;

    /**
     * Avatar view; the sync dialog later reads its current drawable to attach a photo to the new
     * phone contact.
     */
    private AsyncImageView         imgHandler;

    /**
     * 创建，
     *
     * @param inflater
     *            布局生产器
     * @param container
     *            容器
     * @param savedInstanceState
     *            存储的实例状态
     * @return 返回一个view控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container.
        v = inflater.inflate(R.layout.fragment_contact, null);
        tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        ivQrImage = (ImageView) v.findViewById(R.id.iv_qr_image);
        Intent intent = getActivity().getIntent();
        String mem = intent.getStringExtra("member");
        accountName = intent.getStringExtra("accountName");
        accountName = accountName == null ? "" : accountName;
        accountFullName = intent.getStringExtra("accountFullName");
        try {
            // Parsing sits inside the try, so a malformed JSON string skips setContent and the
            // mood fetch, leaving the layout's default content.
            member = JSONUtil.parseJSONString(mem, MChooseMember.class);
            String chatTo = intent.getStringExtra("chatTo");
            // chatTo may be null; setContent uses its presence to hide the sync row and to decide
            // on the QR code.
            setContent(member, chatTo);// 给界面中控件设置数据
            boolean isShowMood = intent.getBooleanExtra("isShowMood", false);
            if (isShowMood) {
                // The long member id is turned into a String by prefixing ""; showMood only falls
                // back to it when chatTo is empty.
                showMood("" + member.getMemberID(), chatTo);
            }
        }
        catch (M1Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * 显示心情
     * @param memberId
     */
    private void showMood(String memberId, String chatTo){
        app = (AppContext) getActivity().getApplication();
        conn = app.connection();
        myPacketListener = app.packetListener;
        // Without a listener no observer is added, so update is never called and the mood row
        // keeps its layout default.
        if (myPacketListener != null) {
            myPacketListener.addObserver(this);
        }
        llMood = (LinearLayout) v.findViewById(R.id.ll_contact_mood);
        tvMood = (TextView) v.findViewById(R.id.tv_contact_mood);
        // Created on the thread that runs onCreateView, so handleMessage runs there and can touch
        // views even though update is called by the packet listener.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Second step of the two-step lookup: the JID resolved from the member id is
                    // now used to request that JID's mood.
                    case 1:
                        Bundle data = msg.getData();
                        String jid = data.getString("jid");
                        SendPacket.getMood(conn, jid);

                        break;
                    // The mood row is made visible only for a non-empty mood; an empty reply
                    // leaves it as the layout defines it.
                    case 2:
                        Bundle data2 = msg.getData();
                        String mood = data2.getString("mood");
                        if (mood != null && !mood.equals("")) {
                            llMood.setVisibility(View.VISIBLE);
                            tvMood.setText(mood == null ? "" : mood);
                        }
                        break;

                    default:
                        break;
                }
            }

        };

        // With a known chatTo JID the mood is requested directly; otherwise the JID is requested
        // by member id and its reply comes back through update as message 1, then the mood as
        // message 2. Without a connection nothing is sent.
        if (conn != null) {
            if(!TextUtils.isEmpty(chatTo)){
                SendPacket.getMood(conn, chatTo);
            }else if(!TextUtils.isEmpty(memberId)){
                SendPacket.getJidByMemberid(conn, memberId);
            }

        }

    }
    /**
     * 为界面控件设置内容
     *
     * @param member
     */
    private void setContent(MChooseMember member, String chatTo) {
        // 各个控件
        TextView tvName = (TextView) v.findViewById(R.id.tv_contact_name);
        ImageView ivSex = (ImageView) v.findViewById(R.id.iv_contact_sex);
        TextView tvContent = (TextView) v.findViewById(R.id.tv_contact_content);// 个人说明
        TextView tvUnit = (TextView) v.findViewById(R.id.tv_contact_unit);
        TextView tvWorkPhone = (TextView) v.findViewById(R.id.tv_contact_workphone);// 工作电话
        ImageView ivWorkPhone = (ImageView) v.findViewById(R.id.iv_contact_workphone_call);// 拨打工作电话
        ivWorkPhone.setOnClickListener(this);
        TextView tvMoblie = (TextView) v.findViewById(R.id.tv_contact_moblie);// 移动电话
        ImageView ivMobilePhone = (ImageView) v.findViewById(R.id.iv_contact_mobilephone_call);// 拨打移动电话
        ivMobilePhone.setOnClickListener(this);
        ImageView ivMobileSMS = (ImageView) v.findViewById(R.id.iv_contact_mobilephone_sms);// 发信息
        ivMobileSMS.setOnClickListener(this);

        TextView tvEmail = (TextView) v.findViewById(R.id.tv_contact_email);// 邮箱
        TextView tvDepart = (TextView) v.findViewById(R.id.tv_contact_depart);// 部门名称
        TextView tvDuty = (TextView) v.findViewById(R.id.tv_contact_duty);// 职务
        TextView tvFDuty = (TextView) v.findViewById(R.id.tv_contact_fduty);
        TextView tvD = (TextView) v.findViewById(R.id.tv_contact_d);
        TextView tvPost = (TextView) v.findViewById(R.id.tv_contact_post);// （保留字段,留给职务级别)
        TextView tvP = (TextView) v.findViewById(R.id.tv_contact_p);
        imgHandler = (AsyncImageView) v.findViewById(R.id.iv_contact_pic);// 用户头像

        // isPrivate false hides the account row; isPrivate true later hides the chat action.
        boolean isPrivate = getActivity().getIntent().getBooleanExtra("isPrivate", false);
        if (!isPrivate) {
            v.findViewById(R.id.ll_contact_account).setVisibility(View.GONE);
        }


        // 名字
        if (member.isPartTime()) {
            // Part-time members get a string resource appended to their name.
            tvName.setText(member.getName() + getString(R.string.AddressBook_And));
        }else{
            tvName.setText(member.getName());
        }

        // 性别
        if (member.getGender() == 1) {
            ivSex.setBackgroundResource(R.drawable.ic_male);
        }else if (member.getGender() == 2) {
            ivSex.setBackgroundResource(R.drawable.ic_female);
        }else{
            ivSex.setVisibility(View.GONE);
        }
        /**
         * 拨号功能本地没有电话号码时隐藏
         */
        if (member.getMobilePhone() == null || member.getMobilePhone().equals("")) {
            // Hides the whole mobile row, icons included, when there is no mobile number.
            v.findViewById(R.id.ll_contact_mobile).setVisibility(View.GONE);
        }
        // 头像
        imgHandler.setDefaultImageResource(R.drawable.ic_head_img);
        // The avatar is keyed by member id and icon; the default head image stays when no icon can
        // be shown.
        imgHandler.setHandlerInfo("" + member.getMemberID(), member.getIcon());
        // 个人说明
        tvContent.setText(member.getRemark());
        // 单位名称
        tvUnit.setText(accountName);
        // 工作电话,移动电话
        String workPhone = member.getOfficePhone();
        if (workPhone == null || workPhone.equals("")) {
            // Only the row is hidden; the text is still set below, and a null value is accepted.
            v.findViewById(R.id.ll_contact_workphone).setVisibility(View.GONE);
        }
        tvWorkPhone.setText(workPhone);
        String mobileNumber = member.getMobilePhone();
        tvMoblie.setText(mobileNumber);
        if (mobileNumber != null) {
            // A masked number such as "******1234" is still shown, but the call and SMS icons are
            // hidden so it cannot be dialled or texted.
            if (mobileNumber.startsWith(STAR)) {
                ivMobilePhone.setVisibility(View.GONE);
                ivMobileSMS.setVisibility(View.GONE);
            }
        }
        // 邮箱
        String emailStr = member.getEmail();
        if (emailStr == null || emailStr.equals("")) {
            v.findViewById(R.id.ll_contact_email).setVisibility(View.GONE);
        }
        else {
            tvEmail.setText(member.getEmail());
        }

        tvDepart.setText(member.getDepartmentName());
        if (!member.isPartTime()) {// 不是兼职人员
            // Non-part-time members with a main post and a non-empty deputy list show both; for
            // example post "Manager" with deputies ["A","B"] gives duty "Manager" and a visible
            // deputy row "A,B".
            if (member.getPostName() != null && !"".equals(member.getPostName()) && member.getSecondPostNameList() != null && member.getSecondPostNameList().size() != 0) {
                // 职务
                tvDuty.setText(member.getPostName());
                // 副岗，是一个数值数据明细
                String deputyPost = getCName(member.getSecondPostNameList());
                // The deputy row stays hidden when the joined list is empty, for example when it
                // holds only empty strings.
                if (!deputyPost.equals("")) {
                    tvFDuty.setText(deputyPost);
                    v.findViewById(R.id.ll_contact_fduty).setVisibility(View.VISIBLE);
                }
            }
            else if (member.getPostName() != null && !"".equals(member.getPostName())) {
                tvDuty.setText(member.getPostName());
            }
            else {
                // With no main post the deputy posts fill the duty row, and a null list gives "";
                // the label then depends on the static TwoListView.isContactPrivate flag.
                tvDuty.setText(getCName(member.getSecondPostNameList()));
                if (!TwoListView.isContactPrivate) {
                    tvD.setText(R.string.AddressBook_Deputy_Post);
                }
                else {
                    tvD.setText(R.string.AddressBook_Post);
                }

            }
        }
        else {// 是兼职人员
            // Part-time members show the main post when present, otherwise the joined deputy
            // posts, each with its own part-time label.
            if (member.getPostName() != null && !"".equals(member.getPostName())) {//主岗不为空
                tvDuty.setText(member.getPostName());
                tvD.setText(R.string.AddressBook_Part_time_Post);
            } else {
                tvDuty.setText(getCName(member.getSecondPostNameList()));
                tvD.setText(R.string.AddressBook_Part_time_FPost);
            }
            tvP.setText(R.string.AddressBook_Part_time_Positions);
        }

        // External members show the company and work rows; this block runs after the post logic,
        // so its duty label, duty text and hidden deputy row override what was set above.
        if (!member.isInternalFlag()) {// 外部人员
            v.findViewById(R.id.ll_contact_wcompany).setVisibility(View.VISIBLE);
            v.findViewById(R.id.ll_contact_workf).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.tv_contact_wcompany)).setText(member.getExtAccountName());
            ((TextView) v.findViewById(R.id.tv_contact_workf)).setText(getCName(member.getSecondPostNameList()));
            tvD.setText(R.string.AddressBook_Post);
            tvDuty.setText(member.getPostName());
            v.findViewById(R.id.ll_contact_fduty).setVisibility(View.GONE);
        }

        // The extra defaults to true, so the deputy row is hidden only when the caller passes
        // false explicitly.
        if (!getActivity().getIntent().getBooleanExtra("isFromContact", true)) {
            v.findViewById(R.id.ll_contact_fduty).setVisibility(View.GONE);
        }

        tvPost.setText(member.getLevelName());

        boolean isContact = getActivity().getIntent().getBooleanExtra("isContact", false);

        // 发起聊天
        rlChart = (LinearLayout) v.findViewById(R.id.ll_start_uc);
        boolean isHideUC = getActivity().getIntent().getBooleanExtra("flag", false);

        AppContext app = (AppContext) getActivity().getApplication();
        // The current user's org id is compared with the member id to decide whether this card
        // shows the current user.
        long currentMemberId = app.getCurrMember().getOrgID();
        boolean isSelf = false;
        if (currentMemberId == member.getMemberID()) {
            isSelf = true;
        }
        View bottomSep = v.findViewById(R.id.view_contact_bottom_sep);
        // Chat is hidden when the IM privilege is missing, when the card is private, when the
        // "flag" extra is true, or when the member is the current user.
        if (!isCanChart() || isPrivate || isHideUC || isSelf) {
            rlChart.setVisibility(View.GONE);
            bottomSep.setVisibility(View.GONE);
        }
        // The listener is set even when the row is hidden; a GONE view receives no clicks.
        rlChart.setOnClickListener(this);

        // The QR card is built when the caller asks for contact mode or when no chatTo was given.
        if(isContact||TextUtils.isEmpty(chatTo)){
            String resultStr = convertMemberToVcard(member);
            try {
                if(!TextUtils.isEmpty(resultStr)){
                    // The vCard text is encoded as a 350-pixel QR bitmap; a WriterException is
                    // caught and leaves the QR image hidden.
                    Bitmap qrCodeBitmap = EncodingHandler.createQRCode(resultStr, 350);
                    ivQrImage.setVisibility(View.VISIBLE);
                    ivQrImage.setImageBitmap(qrCodeBitmap);
                    // Copied into a final local so the anonymous listener can use it as the file
                    // name.
                    final String name = member.getName();

                    ivQrImage.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Confirm, "", baseActivity.getString(R.string.vcard_is_save_qrcode), new ShowDifferentTypeDialog.DialogCallBack() {
                            @Override
                            public void dialogToDo(int whichButton) {
                                switch (whichButton) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The saved image is rendered again from the ImageView
                                        // itself, not taken from qrCodeBitmap.
                                        String pic = saveBitmapToFile(ivQrImage, name);
                                        // A null or empty path from saveBitmapToFile selects the
                                        // failure message; the path toast is shown only on
                                        // success.
                                        String s = !TextUtils.isEmpty(pic) ? getString(R.string.uc_save_success) : getString(R.string.uc_save_fail);
                                        if(!TextUtils.isEmpty(pic)){
                                            Context ctx = getActivity();
                                            Resources resource = ctx.getResources();
                                            Toast.makeText(ctx,  resource.getString(R.string.vcard_pic_save)+pic, Toast.LENGTH_LONG).show();
                                        }
                                        // The notification message is sent for both outcomes.
                                        sendNotifacationBroad(s);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                });
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }


        /**
         * 同步到本地隐藏
         */
        llSyncToLocal = (LinearLayout) v.findViewById(R.id.ll_sync_to_local);
        // When the card was opened with a chatTo JID, the sync row and the bottom separator are
        // hidden.
        if(!TextUtils.isEmpty(chatTo)){
            llSyncToLocal.setVisibility(View.GONE);
            bottomSep.setVisibility(View.GONE);
        }
        llSyncToLocal.setOnClickListener(this);
        viewLine = v.findViewById(R.id.v_line);
        // The divider is shown only when at least one of the sync and chat rows is still visible.
        if(llSyncToLocal.getVisibility()==View.GONE&&rlChart.getVisibility() ==View.GONE){
            viewLine.setVisibility(View.GONE);
        }else{
            viewLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 保存QRcode
     * @return
     */
    private String saveBitmapToFile(ImageView iv, String name){
        // Stays null when there is no SD card or an I/O error occurs, and the caller reports
        // failure in that case.
        String pic = null;
        if(!FileUtil.checkSDCard()){
            return pic;
        }
        File cameraFile = new File(CAMERA_IMAGE_BUCKET_NAME);
        // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
        // throws FileNotFoundException and null is returned.
        if (!cameraFile.exists())
            cameraFile.mkdirs();
        try {
            // For the name "Li" the file is "VCard_Li.jpg"; saving the same name again overwrites
            // it, because the stream truncates an existing file.
            name = "VCard_"+name+".jpg";
            File fileStreamPath = new File(cameraFile, name);
            fileStreamPath.createNewFile();
            FileOutputStream fos = new FileOutputStream(fileStreamPath);
            try {
            iv.setDrawingCacheEnabled(true);
            // The cached bitmap is copied before caching is turned off, because disabling the
            // drawing cache destroys it.
            Bitmap obmp = Bitmap.createBitmap(iv.getDrawingCache());
            iv.setDrawingCacheEnabled(false);
            // JPEG at quality 100.
            obmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            } finally {
                // The finally block closes the stream even when compress or flush throws.
                fos.close();
            }
            pic = fileStreamPath.getAbsolutePath();
            // Only reached after a successful write, so the media scan covers finished files only.
            scanPhotos(getActivity(), fileStreamPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return pic;
    }

    /**
     * Broadcasts a media-scanner request for the file's URI so gallery apps index the saved image.
     */
    private void scanPhotos(Context context, File file ){
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * 将MChooseMember转换为VCard格式
     * @param member
     * @return
     */
    private String convertMemberToVcard(MChooseMember member){

        // A null member yields "", which setContent treats as "no QR code".
        StringBuilder result = new StringBuilder();
        if(member!=null){
            // Each property ends with "\n" and the text ends with "end:vcard" with no trailing
            // newline.
            result.append("begin:vcard\n");
            String fn = "";
            fn = member.getName()==null?"":member.getName();
            // A name that is empty or contains the mask marker is left out, and so is its "n:"
            // line.
            fn = convertStarToEmpty(fn);
            if(!TextUtils.isEmpty(fn)){
                result.append("n:").append(fn).append("\n");
            }
            String telWork = "";
            telWork = convertStarToEmpty(member.getOfficePhone());
            if(!TextUtils.isEmpty(telWork)){
                result.append("tel;work:").append(telWork).append("\n");
            }
            String telCell = "";
            telCell = convertStarToEmpty(member.getMobilePhone());
            if(!TextUtils.isEmpty(telCell)){
                result.append("tel;cell:").append(telCell).append("\n");
            }
            String email = "";
            email = convertStarToEmpty(member.getEmail());
            if(!TextUtils.isEmpty(email)){
                result.append("email:").append(email).append("\n");
            }

            // org is a fixed literal, not a member field, and it has no mask marker, so the org
            // line is always written.
            String org = "无";
            String department = "";
            org = convertStarToEmpty(org);
            department = convertStarToEmpty(member.getDepartmentName());
            if(!TextUtils.isEmpty(org)){
                result.append("org:").append(org);
                StringBuilder tempDepartment = new StringBuilder();
                tempDepartment.append("(").append(department).append(")");
                // For department "Sales" the line reads "org:" plus the literal plus "(Sales)";
                // the parenthesised part is skipped when empty or already inside org.
                if(!TextUtils.isEmpty(department)&&!org.contains(tempDepartment.toString())){
                    result.append(tempDepartment.toString());
                }
                result.append("\n");
            }

            String postname = "";
            // A null post name becomes "" before masking is checked.
            postname = member.getPostName()==null?"":convertStarToEmpty(member.getPostName());
            String levelName = "";
            levelName = convertStarToEmpty(member.getLevelName());
            // The title line depends on the level name alone; for level "L3" and post "Engineer"
            // it reads "title:L3(Engineer)", and with no level the post is left out entirely.
            if(!TextUtils.isEmpty(levelName)){
                result.append("title:").append(levelName);
                StringBuilder tempPost = new StringBuilder();
                tempPost.append("(").append(postname).append(")");
                if(!TextUtils.isEmpty(postname)&&!levelName.contains(tempPost.toString())){
                    result.append(tempPost.toString());
                }
                result.append("\n");
            }

            result.append("end:vcard");

        }

        return result.toString();
    }

    /**
     * 替换星号为空
     * @param str
     * @return
     */
    private String convertStarToEmpty(String str){
        String result = str;
        // null, empty, or any value containing the marker anywhere becomes ""; unlike setContent,
        // which checks only the start of the number.
        if(TextUtils.isEmpty(str)||str.contains(STAR)){
            result = "";
        }
        return result;
    }

    /**
     * 转换文本
     */
    private String getCName(List<String> list) {
        // A null list gives "".
        String s = "";
        if (list == null) {
            return s;
        }
        else {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                b.append(list.get(i));
                // A comma follows each non-empty element except the last; for ["A","","B"] the
                // trace gives "A," then "A," then "A,B".
                if (!list.get(i).equals("") && i != list.size() - 1) {
                    b.append(",");
                }
            }
            s = b.toString();
        }
        return s;
    }

    /**
     * 短信，邮件，工作电话
     *
     * @param duanxin
     * @param workPhone
     * @param tvMoblie
     * @param email
     */
    private void setSendMessage(TextView workPhone, TextView tvMoblie, TextView email, Button duanxin) {
        workPhone.setOnClickListener(this);
        // The mobile text gets a click listener only when it is not masked.
        if (!tvMoblie.getText().toString().startsWith(STAR)) {
            tvMoblie.setOnClickListener(this);
        }
        email.setOnClickListener(this);
        duanxin.setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param v
     *            事件所属的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact_workphone:// 拨打工作电话
            case R.id.iv_contact_workphone_call:
                // Only an unknown or absent SIM blocks the call with a toast; any other state goes
                // on to callPhone.
                int status = tm.getSimState();
                if (status == TelephonyManager.SIM_STATE_UNKNOWN || status == TelephonyManager.SIM_STATE_ABSENT) {
                    Toast.makeText(getActivity(), "没有电话卡", Toast.LENGTH_SHORT).show();
                }
                else {
                    callPhone(member.getOfficePhone());
                }
                break;
            case R.id.iv_contact_mobilephone_sms:// 给手机发短信
                // Sending an SMS does not check the SIM state.
                sendSMS(member.getMobilePhone());
                break;
            case R.id.iv_contact_mobilephone_call:// 给手机打电话
                int status_mobilephn = tm.getSimState();
                if (status_mobilephn == TelephonyManager.SIM_STATE_UNKNOWN || status_mobilephn == TelephonyManager.SIM_STATE_ABSENT) {
                    Toast.makeText(getActivity(), "没有电话卡", Toast.LENGTH_SHORT).show();
                }
                else {
                    callPhone(member.getMobilePhone());
                }
                break;
            case R.id.tv_contact_email:// 发邮件
                sendEmail(member.getEmail());
                break;
            case R.id.ll_start_uc:// 发起聊天
                long memberId = member.getMemberID();
                String name = member.getName();
                startUC(memberId, name);
                break;
            case R.id.ll_sync_to_local:// 同步到手机
                // The sync runs only after the user confirms, and only while member is set.
                ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Confirm, "", getString(R.string.AddressBook_is_sync), new ShowDifferentTypeDialog.DialogCallBack() {

                    @Override
                    public void dialogToDo(int whichButton) {
                        if (whichButton == DialogInterface.BUTTON_POSITIVE && member != null) {
                            // Whatever the avatar shows now, including the default image, is
                            // converted; syncToLocal attaches it only when the member has an icon
                            // path.
                            Drawable drawable = imgHandler.getDrawable();
                            syncToLocal(member, getDrawableToByte(drawable));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否可以跳转
     *
     * @param context
     *            上下文
     * @param intent
     *            待跳转的意图
     * @return true为可以跳转，false，不可以
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // Only activities matching the default category count; the result is true when at least
        // one resolves.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 是否有发起聊天的权限
     *
     * @return 没有授权会返回false，有授权会返回true
     */
    private boolean isCanChart() {
        // The privilege list comes from the service registered under "rbac".
        RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance().getM1Service("rbac");
        MList<MPrivilegeResource> mList = controlService.getPrivilegeResourceMList();
        List<MPrivilegeResource> rList = mList.getValue();
        // The first IM-menu resource with permission returns true; an empty list or no match
        // returns false.
        for (MPrivilegeResource res : rList) {
            if (res.getResourceType() == MPrivilegeConstant.C_iMPrivilegeMenu_IM && res.isHasPermissions()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer stops update from posting to this fragment's Handler after it is
        // destroyed.
        if (myPacketListener != null) {
            myPacketListener.deleteObserver(this);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Runs on the listener's thread, so results are passed to the Handler instead of touching
        // views here; packets that are not IQ and other packet ids are ignored.
        if (data instanceof IQ) {
            IQ iq = (IQ) data;
            // The packet id "jid" marks the reply to getJidByMemberid and becomes message 1.
            if ("jid".equals(iq.getPacketID())) {
                String newjid = DomXMLReader.getNewJid(iq);
                Message msg = handler.obtainMessage(1);
                Bundle data2 = msg.getData();
                data2.putString("jid", newjid);
                msg.setData(data2);
                handler.sendMessage(msg);
            }
            else if ("get_mood_flag".equals(iq.getPacketID())) {
                String mood = DomXMLReader.getMood(iq);
                Message msg = handler.obtainMessage(2);
                Bundle data2 = msg.getData();
                data2.putString("mood", mood);
                msg.setData(data2);
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * 同步到系统联系人
     *
     * @param member
     */
    private void syncToLocal(MChooseMember member, byte[] bytes) {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        // ACTION_INSERT on the Contacts URI opens the contacts app's editor with the fields filled
        // in; the user saves the contact there.
        Intent intent = new Intent(Intent.ACTION_INSERT, uri);
        // Each field is added only when non-empty: mobile as the primary phone, office as the
        // secondary phone, plus name and work email.
        if (!TextUtils.isEmpty(member.getMobilePhone())) {
            intent.putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, member.getMobilePhone());
        }
        if (!TextUtils.isEmpty(member.getOfficePhone())) {
            intent.putExtra("secondary_phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, member.getOfficePhone());
        }
        if (!TextUtils.isEmpty(member.getName())) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, member.getName());
        }
        if (!TextUtils.isEmpty(member.getEmail())) {
            intent.putExtra("email_type", ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, member.getEmail());
        }
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        MMemberIcon icon = member.getIcon();
        boolean isHasPic = icon!=null&&icon.getIconPath()!=null;
        // The photo row is added only when there are image bytes and the member has an icon path.
        if (bytes != null && isHasPic) {
            ContentValues photo = new ContentValues();
            // 隐藏key，这个地方想在插入联系人的时候顺带着把图片也插入
            photo.put(
                    "mimetype",
                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            // 真图片数据data
            photo.put(
                    "data15",
                    bytes);
            // 数据集合添加
            values.add(photo);
            // 携带的数据会被放到"data"键的数组中
            intent.putParcelableArrayListExtra("data",
                    values);
        }
        // Started without an isIntentAvailable check, unlike the SMS, email and call actions.
        startActivity(intent);
    }

    /**
     * drawable转成byte
     *
     * @param drawable
     * @return
     */
    private byte[] getDrawableToByte(Drawable drawable) {
        byte[] bytes = null;
        if (drawable != null) {
            // Expects a BitmapDrawable; any other Drawable subclass makes this cast throw
            // ClassCastException.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bm = bd.getBitmap();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            bytes = os.toByteArray();
        }
        return bytes;
    }

    /**
     * 启动UC
     *
     * @param memberId
     *            成员id
     * @param name
     *            名字
     */
    private void startUC(final long memberId, final String name) {
        UCJumpUtils utils = UCJumpUtils.getInstance();
        // Repeated taps within the double-click guard of UCJumpUtils are ignored.
        if (!utils.isFastDoubleClick()) {
            final AppContext app = (AppContext) getActivity().getApplication();
            final BaseActivity activity = (BaseActivity) getActivity();
            final String chatTo = getActivity().getIntent().getStringExtra("chatTo");
            // The current user's own JID must be cached; without it a login-info error is sent and
            // no chat starts.
            if (TextUtils.isEmpty(app.getMemCache("jid"))) {
                sendNotifacationBroad(getString(R.string.uc_error_get_login_info));
                return;
            }
            long currentMemberId = app.getCurrMember().getOrgID();
            // 不能和自己聊
            if (currentMemberId == memberId) {
                sendNotifacationBroad(getString(R.string.uc_canot_talk_to_yourself));
                return;
            }
            final String myJid = app.getMemCache("jid");
            final String myName = app.getCurrMember().getOrgName();
            // The permission check is asynchronous, so the callback re-reads getActivity and does
            // nothing when the fragment is no longer attached.
            utils.isChatAuthority(currentMemberId, memberId, activity, new UCJumpUtils.MyChatAuthorityListener() {

                @Override
                public void success(boolean isChatAuthority) {
                    if (isChatAuthority) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            Intent intent = new Intent(getActivity(), UCChatActivity.class);
                            Bundle arguments = new Bundle();
                            String groupId = "";
                            // Uses the Smack chat type name; groupId stays "" for a one-to-one
                            // chat.
                            String type = org.jivesoftware.smack.packet.Message.Type.chat.name();
                            // chatTo may be null when the card was opened from the directory
                            // rather than from a chat.
                            arguments.putParcelable("UC_CHAT", new UcChatParam(myJid, chatTo, myName, name, groupId,
                                    type, String.valueOf(memberId)));
                            intent.putExtras(arguments);
                            // The transition animation is set before the chat activity starts.
                            AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
                            // The host returns RESULT_OK and finishes, so the chat screen replaces
                            // this card.
                            activity.setResult(Activity.RESULT_OK);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                    else {
                        sendNotifacationBroad(getString(R.string.uc_not_chat_permission));
                    }
                }
            });
        }
    }

    /**
     * 发送短信
     *
     * @param phoneNumber
     *            电话号
     */
    private void sendSMS(String phoneNumber) {
        // The number goes into an "smsto:" URI, and the toast is shown when no app can handle it.
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentAvailable(getActivity(), it)) {
            startActivity(it);
        }
        else {
            Toast.makeText(getActivity(), R.string.AddressBook_Device_Not_Support, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送邮件
     *
     * @param email
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private void sendEmail(String email) {
        // A "mailto:" URI is sent to any mail app; with none installed a toast appears and, on
        // FROYO and newer, the add-account settings open.
        Uri uri = Uri.parse("mailto:" + email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentAvailable(getActivity(), intent)) {
            startActivity(intent);
        }
        else {
            Toast.makeText(getActivity(), R.string.AddressBook_Device_Not_Support, Toast.LENGTH_SHORT).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                Intent intent2 = new Intent("android.settings.ADD_ACCOUNT_SETTINGS");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                return;
            }
        }
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber
     *            电话号
     */
    private void callPhone(String phoneNumber) {
        // The returned instance is not used here.
        DoubleSimUtils.getInstance(getActivity());
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ACTION_CALL places the call directly instead of opening the dialer, which needs the
        // CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        if (isIntentAvailable(getActivity(), intent)) {
            startActivity(intent);
        }
        else {
            Toast.makeText(getActivity(), R.string.AddressBook_Device_Not_Support, Toast.LENGTH_SHORT).show();
        }
    }
}
