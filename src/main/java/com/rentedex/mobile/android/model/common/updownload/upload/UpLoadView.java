/*
 * Shows an attachment panel where the user adds local files or videos, photos, voice recordings
 * and associated documents, and later turns the entries into request parameter lists. The
 * constructors store the context and call initView, which inflates the layout and wires the entry
 * buttons to onClick. initView also creates one UploadUtile whose AssFileAdapter backs the list
 * view and every getter below. Button choices become UpLoadOperEntity objects passed to
 * forwordAction, and each adapter change refreshes the optional count TextView and then calls the
 * caller's dataChange. The getAttachmentList and getDocAttachmentList getters build results only
 * when checkAttCompleteUpload reports success, and the setOrg setters preload existing items into
 * the same adapter.
 */
package com.rentedex.mobile.android.model.common.updownload.upload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.updownload.upload.adapter.AssFileAdapter;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.AssFileEntity;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.UpLoadOperEntity;
import com.rentedex.mobile.android.model.common.updownload.upload.utile.UploadUtile;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.SAListView;
import com.rentedex.mobile.android.model.common.view.listener.OnViewResultListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.codehaus.jackson.type.TypeReference;

/**
 * A LinearLayout that holds the inflated attachment layout and is itself the click listener for
 * the four entry rows.
 */
public class UpLoadView extends LinearLayout implements View.OnClickListener {

    /**
     * Every constructor sets this before initView runs, and the view casts it to BaseActivity for
     * UploadUtile and for notification broadcasts, so it must be a BaseActivity.
     */
    private Context context;
    //LayoutInflater实例，用于将xml布局转换成View对象。
    private LayoutInflater mInflater = null;

    //View实例，该实例作为mInflater的传入参数，用于获取相应Id的对象。
    private View vAtt = null;
    //SAListView实例
    private SAListView salAttlist;
    //本地附件控件
    private LinearLayout llAttLocal;
    //照相或图库附件控件
    private LinearLayout llAttPhoto;
    //录音附件控件
    private LinearLayout llAttVoic;
    //关联文件控件
    private LinearLayout llAssFile;
    //UploadUtile实例
    private UploadUtile upLoadUtile;
    //附件列表容器
    private List<MAttachmentParameter> attachmentList;
    //关联文件列表容器
    private List<MAssociateDocumentParameter> associateDocumentList;
    //附件个数显示控件
    private TextView tvAttCount;
    //上传图标控件
    private LinearLayout llUploadIcon;
    //数据更新接口
    private  ArrayListAdapter.RentedexNotifyDataChange dataChange;

    //原有附件显示列表
    private List<MAssociateDocument> orgAssociateDocumentList;
    /**
     * Kept exactly as passed to setOrgAttachmentList, and its items are also pushed into the
     * adapter there.
     */
    private List<MAttachment> orgAttachmentList;

    //view结果返回监听接口
    private OnViewResultListener onViewResultListener;
    //view附件项被点击监听接口
    private OnViewItemListener onViewItemListener;

    /**
     * uploadType picks which entry rows initView hides. Types 4, 5 and 6 hide the same rows, and
     * any value not listed in the switch hides nothing.
     */
    public static final int C_iUpLoadType_All       = 1;    //附件类型，全部显示
    public static final int C_iUpLoadType_Att       = 2;    //附件类型，没有关联
    public static final int C_iUpLoadType_Pic       = 3;    //附件类型，没有录音和关联
    public static final int C_iUpLoadType_Ass_All   = 4;    //附件类型，没有本地附件、拍照和录音
    public static final int C_iUpLoadType_Ass_Flow  = 5;    //附件类型，没有本地附件、拍照和录音
    public static final int C_iUpLoadType_Ass_Doc   = 6;    //附件类型，没有本地附件、拍照和录音
    public static final int C_iUpLoadType_Nothing   = 10;   //附件类型，没有关联、本地附件、拍照、录音

    /**
     * Used by the constructors that take no type, so those show every entry row.
     */
    private int uploadType = C_iUpLoadType_All;             //附件类型

    public UpLoadView(Context context) {
        super(context);

        this.context = context;

        initView();
    }

    /**
     * Both constructors that take a type assign uploadType before initView, because the visibility
     * switch reads it only once, during initialization.
     */
    public UpLoadView(Context context,int uploadType) {
        super(context);

        this.context = context;
        this.uploadType = uploadType;

        initView();
    }

    /**
     * When non-null, the attachment list is placed inside this outside container instead of the
     * inflated layout. It must be set before initView runs.
     */
    private ViewGroup attListGrop;
    public UpLoadView(Context context, int uploadType , ViewGroup attListView) {
        super(context);

        this.context = context;
        this.uploadType = uploadType;
        this.attListGrop = attListView;

        initView();
    }

    /**
     * The field is assigned before initView, as in the three-argument constructor, so the outside
     * container is used.
     */
    public UpLoadView(Context context, ViewGroup attListView) {
        super(context);

        this.attListGrop = attListView;
        this.context = context;

        initView();
    }

    /**
     * Used for XML inflation. uploadType stays C_iUpLoadType_All and attListGrop stays null, so
     * the list comes from the layout and every row is shown.
     */
    public UpLoadView(Context context, AttributeSet attrs) {
        super(context,attrs);

        this.context = context;

        initView();
    }

    /**
     * tvAttCount is read only inside the NotifyDataChange callback, so the count shown here
     * changes only after the next adapter change.
     */
    public void setTextCount(TextView tvCount){
        this.tvAttCount = tvCount;
    }

    /**
     * 初始化附件中内容，赋值默认操作，解析对应附件类型操作
     */
    private void initView() {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its root layout params are dropped, and
        // addView below gives it fill-parent width and height.
        vAtt = mInflater.inflate(R.layout.view_flow_process_attachment,null);

        addView(vAtt, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        // The list view comes from the inflated layout when there is no outside container.
        // Otherwise a new vertical SAListView is built and added to attListGrop.
        if(attListGrop == null) {
            salAttlist = ((SAListView) vAtt.findViewById(R.id.sal_flow_process_attlist));
        }else{
            // In this branch the layout's own sal_flow_process_attlist is not given the adapter,
            // and only this new instance is.
            salAttlist = new SAListView(context);
            salAttlist.setOrientation(LinearLayout.VERTICAL);
            attListGrop.addView(salAttlist, LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.FILL_PARENT);
        }
        llAttLocal  = (LinearLayout)vAtt.findViewById(R.id.ll_process_att_local);
        llAttPhoto  = (LinearLayout)vAtt.findViewById(R.id.ll_process_att_photo);
        llAttVoic   = (LinearLayout)vAtt.findViewById(R.id.ll_process_att_voice);
        llAssFile   = (LinearLayout)vAtt.findViewById(R.id.ll_process_att_asso);
        llUploadIcon = (LinearLayout)vAtt.findViewById(R.id.ll_upload_att_icon);

        // Listeners go on the ll_process_att_* rows. The switch below hides the
        // ll_flow_process_att_* views, which are separate ids.
        llAttLocal.setOnClickListener(this);
        llAttPhoto.setOnClickListener(this);
        llAttVoic.setOnClickListener(this);
        llAssFile.setOnClickListener(this);

        // The cast throws ClassCastException when the context is not a BaseActivity. The adapter
        // this UploadUtile owns is shared by the list view and every getter in this class.
        upLoadUtile = new UploadUtile((BaseActivity)context);
        // The list view gets the UploadUtile adapter and the inflated root view, so list changes
        // and the count below both read that one adapter.
        salAttlist.setFileAdapter(upLoadUtile.getAssFileAdapter(), vAtt);
        // Stores the UploadUtile listener, so callers who get it through getOnViewResultListener
        // reach this UploadUtile instance.
        setOnViewResultListener(upLoadUtile.getOnViewResultListener());
        // Runs on each adapter change. It first updates the count label and then forwards to the
        // caller's listener.
        salAttlist.setDataChange(new ArrayListAdapter.RentedexNotifyDataChange(){
            @Override
            public void NotifyDataChange() {//附件项变化监听接口
                if(tvAttCount!=null){
                    // An empty list makes the label INVISIBLE, which keeps its space in the
                    // layout. Otherwise the count is shown as text, so 3 entries show "3".
                    if(upLoadUtile.getAssFileAdapter().getCount()==0){
                        tvAttCount.setVisibility(INVISIBLE);
                    }else {
                        tvAttCount.setVisibility(VISIBLE);
                        // Appending an empty string turns the int into text. setText with a bare
                        // int would be read as a string resource id.
                        tvAttCount.setText(upLoadUtile.getAssFileAdapter().getCount()+"");
                    }
                }
                // dataChange may be null until setDataChange is called, so the forward is skipped
                // until then.
                if(dataChange!=null){
                    dataChange.NotifyDataChange();
                }
            }
        });

        //解析到底附件内容显示哪些
        switch (this.uploadType){
            case C_iUpLoadType_All:
                break;
            case C_iUpLoadType_Att: //只把关联隐藏
                vAtt.findViewById(R.id.ll_flow_process_att_asso).setVisibility(GONE);
                break;
            case C_iUpLoadType_Pic://录音、关联隐藏
                vAtt.findViewById(R.id.ll_flow_process_att_voice).setVisibility(GONE);
                vAtt.findViewById(R.id.ll_flow_process_att_asso).setVisibility(GONE);
                break;
            // The three associated-document types share this body and differ only in the
            // uploadType value callers pass.
            case C_iUpLoadType_Ass_All://拍照、录音、附件隐藏
                vAtt.findViewById(R.id.ll_flow_process_att_local).setVisibility(GONE);
                vAtt.findViewById(R.id.ll_flow_process_att_photo).setVisibility(GONE);
                vAtt.findViewById(R.id.ll_flow_process_att_voice).setVisibility(GONE);
                break;
            case C_iUpLoadType_Ass_Flow://拍照、录音、附件隐藏
                vAtt.findViewById(R.id.ll_flow_process_att_local).setVisibility(GONE);
                vAtt.findViewById(R.id.ll_flow_process_att_photo).setVisibility(GONE);
                vAtt.findViewById(R.id.ll_flow_process_att_voice).setVisibility(GONE);
                break;
            case C_iUpLoadType_Ass_Doc://拍照、录音、附件隐藏
                vAtt.findViewById(R.id.ll_flow_process_att_local).setVisibility(GONE);
                vAtt.findViewById(R.id.ll_flow_process_att_photo).setVisibility(GONE);
                vAtt.findViewById(R.id.ll_flow_process_att_voice).setVisibility(GONE);
                break;
            // Hides all four entry rows and leaves only the list of existing entries visible.
            case C_iUpLoadType_Nothing://关联、拍照、录音、附件全部隐藏
                vAtt.findViewById(R.id.ll_flow_process_att_asso).setVisibility(GONE);
                vAtt.findViewById(R.id.ll_flow_process_att_local).setVisibility(GONE);
                vAtt.findViewById(R.id.ll_flow_process_att_photo).setVisibility(GONE);
                vAtt.findViewById(R.id.ll_flow_process_att_voice).setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(onViewItemListener!=null){
            onViewItemListener.onItemSelect();//通知附件项被点击
        }
        switch (v.getId()){
            // Opens a two-item chooser. Item 0 sends operation id 5 and item 1 sends operation id
            // 6 to forwordAction.
            case R.id.ll_process_att_local://本地附件
                String[] operList2 = {
                        context.getString(R.string.common_localVideo),
                        context.getString(R.string.common_local_file)};
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setItems(operList2, new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the index of the tapped item in operList2, and
                                        // it is checked in the same order as that array.
                                        if (which == 0) {
                                            UpLoadOperEntity operItemVideo =
                                                    new UpLoadOperEntity(
                                                            5,
                                                            context.getResources());
                                            // The second argument to forwordAction is null for
                                            // every action this class starts.
                                            upLoadUtile.forwordAction(operItemVideo, null);
                                        } else if (which == 1) {
                                            UpLoadOperEntity operItemLocal =
                                                    new UpLoadOperEntity(
                                                            6,
                                                            context.getResources());
                                            upLoadUtile.forwordAction(operItemLocal, null);
                                        }
                                    }
                                })
                        .setIcon(null)
                        .setNegativeButton(context.getString(R.string.common_cancel),
                                new DialogInterface.OnClickListener() {
                                    // Cancel only closes the dialog, so no operation is forwarded.
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                break;
            // Opens a chooser for photos. Item 0 sends operation id 1 and item 1 sends operation
            // id 2.
            case R.id.ll_process_att_photo://拍照选择菜单
                String[] operList = {
                        context.getString(R.string.common_photo),
                        context.getString(R.string.common_localPicture)};
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setItems(operList, new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            UpLoadOperEntity operItemPhoto =
                                                    new UpLoadOperEntity(
                                                            1,
                                                            context.getResources());
                                            upLoadUtile.forwordAction(operItemPhoto, null);
                                        } else if (which == 1) {
                                            UpLoadOperEntity operItemPhoto =
                                                    new UpLoadOperEntity(
                                                            2,
                                                            context.getResources());
                                            upLoadUtile.forwordAction(operItemPhoto, null);
                                        }
                                    }
                                })
                        .setIcon(null)
                        .setNegativeButton(context.getString(R.string.common_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                break;
            // Voice recording and associated documents skip the chooser and forward their named
            // operation constant at once.
            case R.id.ll_process_att_voice://录音附件
                UpLoadOperEntity operItemVoic = new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_VOIC,
                                                                    context.getResources());
                upLoadUtile.forwordAction(operItemVoic, null);
                break;
            case R.id.ll_process_att_asso://关联文檔
                UpLoadOperEntity operItemAss = new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_ASSDOC,
                                                                    context.getResources());
                upLoadUtile.forwordAction(operItemAss, null);
                break;
        }
    }

    //直接进入录音
    public void goToRecode(){
        // Starts the same voice operation as the voice row, but the onViewItemListener is not
        // notified because onClick is bypassed.
        UpLoadOperEntity operItemVoic = new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_VOIC,
                context.getResources());
        upLoadUtile.forwordAction(operItemVoic, null);
    }
    //直接进入拍照
    public void goToPhone(){
        // Sends C_iUpLoadOperID_PZ straight to forwordAction and skips the photo chooser and the
        // item listener.
        UpLoadOperEntity operItemPhoto = new UpLoadOperEntity(UpLoadOperEntity.C_iUpLoadOperID_PZ,
                context.getResources());
        upLoadUtile.forwordAction(operItemPhoto, null);
    }

    /**
     * 设置附件数据发现变化接口
     * @param dataChange
     */
    public void setDataChange(ArrayListAdapter.RentedexNotifyDataChange dataChange) {
        // Called from the adapter change callback in initView, after the count label has been
        // updated.
        this.dataChange = dataChange;
    }
    /**
     * 获取附件项的数量
     * @return 附件数量
     */
    public int getCount(){
        // Returns 0 instead of failing when the adapter is missing.
        if(upLoadUtile==null||upLoadUtile.getAssFileAdapter()==null){
            return 0;
        }
        return upLoadUtile.getAssFileAdapter().getCount();
    }

    /**
     * 获取附件附件列表
     * @return 附件列表
     */
    public List<MAttachmentParameter> getAttachmentList() {
        // Returns null while uploads are still running or have failed, after broadcasting a tip,
        // and also on a JSON parse error. Any other non-success result returns a new empty list.
        List<MAttachmentParameter> attachmentList = null;

        int result = upLoadUtile.checkAttCompleteUpload();
        if(result == UploadUtile.C_iUpload_Result_Sucess) {
            AssFileAdapter assFileAdapter = upLoadUtile.getAssFileAdapter();
            List<AssFileEntity> objects = assFileAdapter.getObjects();
            // On success the shared field is cleared and refilled in place. A list returned
            // earlier, or one passed to setAttachmentList, therefore changes on the next call.
            if (this.attachmentList == null) {
                this.attachmentList = new ArrayList<MAttachmentParameter>();
            } else {
                this.attachmentList.clear();
            }
            for (AssFileEntity ass : objects) {
                // For a local entry, attID holds a JSON list of upload results. A null or empty
                // attID adds nothing for that entry.
                if (ass.getAssFile() instanceof LocalAttachment) {
                    LocalAttachment localAtt = (LocalAttachment) ass.getAssFile();
                    String sAtt = localAtt.getAttID();
                    if (sAtt != null && !"".equals(sAtt)) {
                        try {
                            MList<MAttachmentParameter> attListItem =
                                    JSONUtil.parseJSONString(
                                            sAtt,
                                            new TypeReference<MList<MAttachmentParameter>>() {});
                            if (attListItem.getValue()!=null
                                    && attListItem.getValue().size()>0) {
                                for(MAttachmentParameter itemAtt:attListItem.getValue()) {
                                    CMPLog.i(itemAtt.getName());
                                    // Each parsed item takes the local file's name and a MIME type
                                    // worked out from it, replacing the name the upload returned.
                                    // Two items from one local entry end up with the same name.
                                    String fileName = localAtt.getName();
                                    CMPLog.i(fileName);
                                    String conType = FilePathUtils.getMimeTypeForName(fileName);
                                    itemAtt.setMimeType(conType);
                                    itemAtt.setName(fileName);
                                    this.attachmentList.add(itemAtt);
                                }
                            }
                        } catch (M1Exception e) {
                            ((BaseActivity)context).sendNotifacationBroad("转化上传对象出错");
                            return null;
                        }
                    }
                } else if (ass.getAssFile() instanceof MAttachment) {
                    MAttachment attachment = (MAttachment) ass.getAssFile();
                    MAttachmentParameter attp = new MAttachmentParameter();
                    attp.setFileUrl("" + attachment.getAttID());
                    attp.setMimeType(attachment.getMimeType());
                    attp.setName(attachment.getName()+"."+attachment.getSuffix());
                    attp.setSize(attachment.getSize());
                    attp.setCreateDate(
                            TransitionDate.DateToStr(attachment.getCreateDate(),"yyyy-MM-dd HH:mm:ss"));
                    attp.setReference(attachment.getReference());
                    attp.setSubReference(attachment.getSubReference());
                    this.attachmentList.add(attp);
                }
            }
            attachmentList = this.attachmentList;//返回附件
        }else if(result == UploadUtile.C_iUpload_Result_UPING){
            ((BaseActivity)context).sendNotifacationBroad(context.getString(R.string.common_upload_tip_1));
        }else if(result == UploadUtile.C_iUpload_Result_UPFAIL){
            ((BaseActivity)context).sendNotifacationBroad(context.getString(R.string.common_upload_tip_2));
        }else{
            // The field is left untouched here, and the caller gets a new empty list.
            attachmentList = new ArrayList<MAttachmentParameter>();
        }
        return attachmentList;
    }

    public void setAttachmentList(List<MAttachmentParameter> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * 获取关联文件列表
     * @return 关联文件列表
     */
    public List<MAssociateDocumentParameter> getAssociateDocumentList() {
        // Assumes the adapter exists. Unlike getCount, there is no null check here.
        AssFileAdapter assFileAdapter = upLoadUtile.getAssFileAdapter();
        List<AssFileEntity> objects = assFileAdapter.getObjects();

        // associateDocumentList is only created once and is cleared here, so every call rebuilds it
        // from the adapter's current documents; the TreeSet below collapses repeats.
        if (associateDocumentList != null) {
            associateDocumentList.clear();
        }
        for(AssFileEntity ass:objects) {
            if (ass.getAssFile() instanceof MAssociateDocument) {
                MAssociateDocument localAtt = (MAssociateDocument) ass.getAssFile();
                // The list is created only when the first associated document is found, so a first
                // call with none returns null.
                if (associateDocumentList == null) {
                    associateDocumentList = new ArrayList<MAssociateDocumentParameter>();
                }
                MAssociateDocumentParameter par = new MAssociateDocumentParameter();
                par.setModuleType(localAtt.getModuleType());
                par.setDocID(localAtt.getDocID());
                par.setSourceID(localAtt.getSourceID());
                par.setName(localAtt.getName());
                associateDocumentList.add(par);
            }
        }
        // The shared AssDocumentUtils map is cleared on every call, including calls that return
        // null.
        AssDocumentUtils.getAssDocuMap().clear();//销毁原先关联文档内容
        List<MAssociateDocumentParameter> associateDocumentListItem = this.associateDocumentList;
        if(associateDocumentListItem==null){
            return associateDocumentListItem;
        }else{
            //按sourceID去重
            Set<MAssociateDocumentParameter> assoSet =
                    new TreeSet<MAssociateDocumentParameter>(
                            new Comparator<MAssociateDocumentParameter>() {
                                @Override
                                public int compare(MAssociateDocumentParameter lhs,
                                                   MAssociateDocumentParameter rhs) {
                                    return Long.valueOf(lhs.getSourceID()).compareTo(
                                            Long.valueOf(rhs.getSourceID()));
                                }
                            });
            assoSet.addAll(associateDocumentList);
            // The caller gets a new list. The field itself still holds the duplicates.
            associateDocumentListItem = new ArrayList<MAssociateDocumentParameter>(assoSet);
            return associateDocumentListItem;
        }
    }

    /**
     * 转化关联文件对象
     * @return 关联文件列表
     */
    public List<MAssociateDocument> assEntityToAssDoc(){
        List<MAssociateDocument> assList = null;
        // Returns null when there is no adapter, and otherwise returns a list that may be empty.
        if(upLoadUtile.getAssFileAdapter()==null){
            return assList;
        }
        List<AssFileEntity> objects = upLoadUtile.getAssFileAdapter().getObjects();
        assList = new ArrayList<MAssociateDocument>();
        for(AssFileEntity item:objects){
            // Entries with type 3 are cast to MAssociateDocument, so that type must always carry
            // one. The adapter's own objects are returned, not copies.
            if(item.getType() == 3){
                MAssociateDocument ass = (MAssociateDocument)item.getAssFile();
                assList.add(ass);
            }
        }
        return assList;
    }

    /**
     * 获取附件中的文档对象， MAttachment
     * @return List<MAttachment>
     */
    public List<MAttachment> getDocAttachmentList() {
        // Follows the same upload check as getAttachmentList but builds MAttachment objects. On
        // success and on an unmatched result it returns the local list, and it returns null while
        // uploads run, after a failure, or on a parse error.
        List<MAttachment> attachmentList = null;
        int result = upLoadUtile.checkAttCompleteUpload();
        List<MAttachment> tempAttachmentList = new ArrayList<MAttachment>();
        if(result == UploadUtile.C_iUpload_Result_Sucess) {
            AssFileAdapter assFileAdapter = upLoadUtile.getAssFileAdapter();
            List<AssFileEntity> objects = assFileAdapter.getObjects();
            for (AssFileEntity ass : objects) {
                if (ass.getAssFile() instanceof LocalAttachment) {
                    LocalAttachment localAtt = (LocalAttachment) ass.getAssFile();
                    String sAtt = localAtt.getAttID();
                    if (sAtt != null && !"".equals(sAtt)) {
                        try {
                            MList<MAttachmentParameter> attListItem =
                                    JSONUtil.parseJSONString(
                                            sAtt,
                                            new TypeReference<MList<MAttachmentParameter>>() {});
                            if (attListItem.getValue()!=null
                                    && attListItem.getValue().size()>0) {
                                for(MAttachmentParameter itemAtt:attListItem.getValue()) {
                                    // Unlike getAttachmentList, the name and MIME type come from
                                    // the upload result's own name, not the local file name.
                                    String fileName = itemAtt.getName();
                                    String conType = FilePathUtils.getMimeTypeForName(fileName);
                                    itemAtt.setMimeType(conType);
                                    MAttachment item = new MAttachment();
                                    // fileUrl must hold a decimal id, since Long.valueOf parses it
                                    // into attID.
                                    item.setAttID(Long.valueOf(itemAtt.getFileUrl()));
                                    // Creation and modify times are both set to the time of this
                                    // call, not to the file's times.
                                    item.setCreateDate(new Date());
                                    item.setMimeType(itemAtt.getMimeType());
                                    item.setModifyTime(new Date());
                                    item.setName(itemAtt.getName());
                                    item.setSize(itemAtt.getSize());
                                    item.setSuffix(FilePathUtils.getFileSuffix(fileName));
                                    // New uploads get reference -1L here, while
                                    // setOrgAttachmentList gives preloaded attachments 1000L.
                                    item.setReference(-1L);
                                    //设置本地文件地址
                                    item.setVerifyCode(localAtt.getUploadItem().getFilePath());

                                    tempAttachmentList.add(item);
                                }
                            }
                        } catch (M1Exception e) {
                            ((BaseActivity)context).sendNotifacationBroad("转化上传对象出错");
                            return null;
                        }
                    }
                } else if (ass.getAssFile() instanceof MAttachment) {
                    MAttachment attachment = (MAttachment) ass.getAssFile();
                    tempAttachmentList.add(attachment);
                }
            }
            attachmentList = tempAttachmentList;//返回附件
        }else if(result == UploadUtile.C_iUpload_Result_UPING){
            ((BaseActivity)context).sendNotifacationBroad(context.getString(R.string.common_upload_tip_1));
        }else if(result == UploadUtile.C_iUpload_Result_UPFAIL){
            ((BaseActivity)context).sendNotifacationBroad(context.getString(R.string.common_upload_tip_2));
        }else{
            // For results other than success, in-progress or failed, the empty local list is
            // returned instead of null.
            attachmentList = tempAttachmentList;
        }
        return attachmentList;
    }



    public List<MAssociateDocument> getOrgAssociateDocumentList() {
        return orgAssociateDocumentList;
    }

    /**
     * A null argument only clears the stored list and leaves the adapter unchanged.
     */
    public void setOrgAssociateDocumentList(List<MAssociateDocument> orgAssociateDocumentList) {
        this.orgAssociateDocumentList = orgAssociateDocumentList;
        // New entries are appended to the list the adapter returns, or to a new list if it returns
        // null, and that list is then passed to addList.
        List<AssFileEntity> objects = upLoadUtile.getAssFileAdapter().getObjects();
        AssFileEntity assEntity = null;
        if(orgAssociateDocumentList!=null) {
            if(objects == null){
                objects = new ArrayList<AssFileEntity>();
            }
            for (MAssociateDocument item : orgAssociateDocumentList) {
                assEntity = new AssFileEntity(item);
                objects.add(assEntity);
            }
            upLoadUtile.getAssFileAdapter().addList(objects);
        }
    }

    public List<MAttachment> getOrgAttachmentList() {
        return orgAttachmentList;
    }

    /**
     * A null argument only stores null. Otherwise each attachment is wrapped and handed to the
     * adapter the same way as associated documents.
     */
    public void setOrgAttachmentList(List<MAttachment> orgAttachmentList) {
        this.orgAttachmentList = orgAttachmentList;
        List<AssFileEntity> objects = upLoadUtile.getAssFileAdapter().getObjects();
        AssFileEntity assEntity = null;
        if(orgAttachmentList!=null) {
            if(objects == null){
                objects = new ArrayList<AssFileEntity>();
            }
            for (MAttachment item : orgAttachmentList) {
                // This changes the caller's MAttachment objects in place by setting their
                // reference to 1000L before wrapping them.
                item.setReference(1000L);//设置附件引用标识
                assEntity = new AssFileEntity(item);
                objects.add(assEntity);
            }
            upLoadUtile.getAssFileAdapter().addList(objects);
        }
    }

    /**
     * Holds the UploadUtile listener installed in initView unless a caller has replaced it.
     */
    public OnViewResultListener getOnViewResultListener() {
        return onViewResultListener;
    }

    /**
     * initView calls this, so a caller that replaces the listener changes what
     * getOnViewResultListener returns.
     */
    public void setOnViewResultListener(OnViewResultListener onViewResultListener) {
        this.onViewResultListener = onViewResultListener;
    }

    public OnViewItemListener getOnViewItemListener() {
        return onViewItemListener;
    }

    /**
     * The listener set here is called at the start of every onClick.
     */
    public void setOnViewItemListener(OnViewItemListener onViewItemListener) {
        this.onViewItemListener = onViewItemListener;
    }

    //view项选中接口对外接口
    public interface OnViewItemListener{
        /**
         * Called before the chooser dialog opens or the action is forwarded.
         */
        public void onItemSelect();
    }
}
