/*
 * Builds the attachment menu for a form, hands the chosen action to UploadUtile, and reports the
 * outcome to the caller's listeners. The constructor takes UploadUtile's result listener and
 * adapter, then registers this object as the adapter's selection-finish listener. When a selection
 * finishes, assSelectFinish either turns associated-document entries into UpLoadAttValue items for
 * IAddAssCompaltListener, or registers this object as the upload listener of the first local
 * attachment. The upload callbacks then drive a shared wait dialog and pass the first uploaded
 * attachment to IUpLoadCompaltListener. currUploadAtt is shared between the selection step, the
 * dialog's cancel button and OnError.
 */
package com.rentedex.mobile.android.model.common.updownload.upload;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.form.entity.UpLoadAttValue;
import com.rentedex.mobile.android.model.common.updownload.upload.adapter.AssFileAdapter;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.AssFileEntity;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.LocalAttachment;
import com.rentedex.mobile.android.model.common.updownload.upload.entity.UpLoadOperEntity;
import com.rentedex.mobile.android.model.common.updownload.upload.utile.UploadUtile;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.listener.OnViewResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 表单类附件操作
 *
 */
public class UpLoadForFrom implements AssFileAdapter.AssSelectFinishListener, IUpLoadListener {
    /**
     * These type constants both select the menu set in show() and build each menu entry, so one
     * value serves as a menu mode and as an operation id.
     */
    public static final int C_iUpLoadType_All = 1;
    public static final int C_iUpLoadType_Att = 2;
    public static final int C_iUpLoadType_Pic = 3;
    /**
     * The three association values 4, 5 and 6 all make show() offer only the association entry,
     * and assSelectFinish treats them the same way.
     */
    public static final int C_iUpLoadType_Ass_All = 4;
    /**
     * 关联流程类型
     */
    public static final int C_iUpLoadType_Ass_Flow = 5;

    /**
     * 关联文档类型
     */
    public static final int C_iUpLoadType_Ass_Doc = 6;

    /**
     * 事件接口监听
     *
     */
    public static interface IAddAssCompaltListener {
        /**
         * 完成关联文档选择
         *
         * @param assDocs
         */
        public void compaltAssDoc(List<UpLoadAttValue> assDocs);
    }

    /**
     * 上传完成接口
     *
     */
    public static interface IUpLoadCompaltListener {
        public void compaltUplodAtt(final UpLoadAttValue attValue);
    }

    /**
     * Null until setUploadListener is called; onFinished then skips building results entirely.
     */
    private IUpLoadCompaltListener upLoadCompaltListener;
    private IAddAssCompaltListener addAssCompaltListener;
    private BaseActivity context;
    /**
     * The constructor overwrites this default, so the value passed there decides both the menu and
     * which branch assSelectFinish takes.
     */
    private int uploadType = 1;
    private UploadUtile upLoadUtile;
    private AssFileAdapter assFileAdapter;
    private List<MAssociateDocument> associateDocumentList;//待选取的关联文档列表
    private OnViewResultListener onViewResultListener;
    /**
     * Created lazily on the first onStart and reused for later uploads of this instance.
     */
    private WaitDialog dialog = null;
    /**
     * Set only when the first selected entry is a local attachment; OnError and the dialog's
     * cancel button read it to tell a user abort from a real failure.
     */
    private AttachmentUpLoadItem currUploadAtt = null;


    /**
     * The adapter must be fetched from the same UploadUtile before registering, so selections made
     * through that utility call back into assSelectFinish here.
     */
    public UpLoadForFrom(BaseActivity baseActivity, int type) {
        this.context = baseActivity;
        upLoadUtile = new UploadUtile(baseActivity, 1);
        this.uploadType = type;
        this.setOnViewResultListener(upLoadUtile.getOnViewResultListener());
        assFileAdapter = upLoadUtile.getAssFileAdapter();
        assFileAdapter.setAssSelectFilsh(this);
    }

    public void setUploadListener(IUpLoadCompaltListener listener) {
        this.upLoadCompaltListener = listener;
    }

    public IAddAssCompaltListener getAddAssCompaltListener() {
        return addAssCompaltListener;
    }

    public void setAddAssCompaltListener(IAddAssCompaltListener addAssCompaltListener) {
        this.addAssCompaltListener = addAssCompaltListener;
    }

    /**
     * An uploadType outside 1 to 6 leaves the list empty, so nothing is shown and no action runs.
     */
    public void show() {
        List<UpLoadOperEntity> listOperEntities = new ArrayList<UpLoadOperEntity>();
        // Entries are built from the type constants, and the switch below adds them in a fixed
        // order that sets the order of the menu rows.
        UpLoadOperEntity operItemLocalPic = new UpLoadOperEntity(C_iUpLoadType_Att, context.getResources());
        UpLoadOperEntity operItemPhoto = new UpLoadOperEntity(C_iUpLoadType_All, context.getResources());
        UpLoadOperEntity operItemVoic = new UpLoadOperEntity(C_iUpLoadType_Pic, context.getResources());
        UpLoadOperEntity operItemAss = new UpLoadOperEntity(C_iUpLoadType_Ass_All, context.getResources());
        UpLoadOperEntity operItemFlie = new UpLoadOperEntity(C_iUpLoadType_Ass_Doc, context.getResources());
        UpLoadOperEntity operItemVideo = new UpLoadOperEntity(C_iUpLoadType_Ass_Flow, context.getResources());
        switch (uploadType) {
            case C_iUpLoadType_All:
                listOperEntities.add(operItemPhoto);
                listOperEntities.add(operItemLocalPic);
                listOperEntities.add(operItemVoic);
                listOperEntities.add(operItemVideo);
                listOperEntities.add(operItemFlie);
                listOperEntities.add(operItemAss);
                break;
            case C_iUpLoadType_Att:
                listOperEntities.add(operItemPhoto);
                listOperEntities.add(operItemLocalPic);
                listOperEntities.add(operItemVoic);
                listOperEntities.add(operItemVideo);
                listOperEntities.add(operItemFlie);
                break;
            case C_iUpLoadType_Pic:
                listOperEntities.add(operItemPhoto);
                listOperEntities.add(operItemLocalPic);
                break;
            case C_iUpLoadType_Ass_All:
                listOperEntities.add(operItemAss);
                break;
            case C_iUpLoadType_Ass_Doc:
                listOperEntities.add(operItemAss);
                break;
            case C_iUpLoadType_Ass_Flow:
                listOperEntities.add(operItemAss);
                break;
        }

        // With a single option the action runs at once with no chooser; with several, the row
        // index picked maps straight back into listOperEntities.
        if (listOperEntities.size() >= 1) {
            if (listOperEntities.size() == 1) {
                upLoadUtile.forwordAction(listOperEntities.get(0), associateDocumentList);
            } else {
                String[] nodeHanderOpers = new String[listOperEntities.size()];
                int i = 0;
                for (UpLoadOperEntity operEntity : listOperEntities) {
                    nodeHanderOpers[i] = operEntity.getOperName();
                    i++;
                }
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setItems(nodeHanderOpers, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // associateDocumentList is read when the row is clicked, not when
                                // the dialog is built, so a list set in between is still used.
                                upLoadUtile.forwordAction(listOperEntities.get(which), associateDocumentList);
                            }
                        })
                        .setIcon(null)
                        .setNegativeButton(context.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }
    }

    public OnViewResultListener getOnViewResultListener() {
        return onViewResultListener;
    }

    public void setOnViewResultListener(OnViewResultListener onViewResultListener) {
        this.onViewResultListener = onViewResultListener;
    }

    public List<MAssociateDocument> getAssociateDocumentList() {
        return associateDocumentList;
    }

    /**
     * A null argument keeps the earlier list and adapter contents. Each call appends wrappers to
     * the adapter without clearing it, so calling twice with the same list adds each document
     * twice.
     */
    public void setAssociateDocumentList(List<MAssociateDocument> associateDocumentList) {
        if (associateDocumentList != null) {
            this.associateDocumentList = associateDocumentList;
            for (MAssociateDocument item : associateDocumentList) {
                AssFileEntity assFileEntity = new AssFileEntity(item);
                if (assFileAdapter != null)
                    assFileAdapter.add(assFileEntity);
                else
                    break;
            }
        }
    }

    @Override
    public void assSelectFinish() {
        // Cleared first so a stale local upload cannot affect OnError or the cancel button after a
        // new selection.
        currUploadAtt = null;
        if (uploadType == C_iUpLoadType_Ass_All || uploadType == C_iUpLoadType_Ass_Doc || uploadType == C_iUpLoadType_Ass_Flow) {
            if (assFileAdapter != null && assFileAdapter.getObjects() != null && assFileAdapter.getObjects().size() > 0) {
                List<UpLoadAttValue> listAssDoc = new ArrayList<UpLoadAttValue>();
                for (AssFileEntity item : assFileAdapter.getObjects()) {
                    // Only entries of type 3 become association results; other entries in the
                    // adapter are skipped, and the listener may receive an empty list.
                    if (item.getType() == 3) {
                        MAssociateDocument assItem = (MAssociateDocument) item.getAssFile();
                        UpLoadAttValue attItem = new UpLoadAttValue();
                        attItem.setName(assItem.getName());
                        attItem.setType(item.getType());
                        attItem.setModuleType(assItem.getModuleType() + "");
                        // The pattern keeps minutes precision, so seconds are dropped from the
                        // reported creation date.
                        attItem.setCreateDate(TransitionDate.DateToStr(assItem.getCreateDate(), "yyyy-MM-dd HH:mm"));
                        // Archive documents are keyed by docID with mime type "km"; every other
                        // module is keyed by sourceID with mime type "collaboration".
                        if (assItem.getModuleType() == MConstant.C_iModuleType_Archive) {
                            attItem.setMimeType("km");
                            attItem.setAttID(assItem.getDocID() + "");
                        } else {
                            attItem.setMimeType("collaboration");
                            attItem.setAttID(assItem.getSourceID() + "");
                        }
                        listAssDoc.add(attItem);
                    }
                }
                if (addAssCompaltListener != null)
                    addAssCompaltListener.compaltAssDoc(listAssDoc);
            }
        } else {
            if (assFileAdapter != null && assFileAdapter.getObjects() != null && assFileAdapter.getObjects().size() > 0) {
                // Only the first adapter entry is looked at, and only type 1 starts tracking an
                // upload; onFinished reads the same first entry again to recover the local path.
                AssFileEntity fileEntity = assFileAdapter.getObjects().get(0);
                if (fileEntity.getType() == 1) {
                    ((LocalAttachment) fileEntity.getAssFile()).setUploadListListener(this);
                    currUploadAtt = ((LocalAttachment) fileEntity.getAssFile()).getUploadItem();
                }
            }
        }
    }

    @Override
    public void OnError(M1Exception error) {
        if (context != null && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // If the tracked upload was aborted, for example by the dialog's cancel button, no failure
        // notification is sent; with no tracked upload, the notification is always sent.
        if (this.currUploadAtt == null || !this.currUploadAtt.isAborted()) {
            context.sendNotifacationBroad(context.getString(R.string.common_upload_tip_2));
        }
    }

    @Override
    public void onStart() {
        if (dialog == null) {
            if (context == null) return;
            // The cancel button aborts only while the item reports it is still uploading, then
            // closes the dialog either way.
            dialog = new WaitDialog(context).setContext(context.getString(R.string.common_upload_tip_1)).setCancelBtn(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (currUploadAtt != null && currUploadAtt.ismIsUpLoadIng())
                        currUploadAtt.abortUpload();
                    dialog.dismiss();
                }
            }, context.getString(R.string.common_cancel));
        }
        // The text is reset on every start because onProgress replaces it with a percentage during
        // the previous upload.
        dialog.setContext(context.getString(R.string.common_upload_tip_1));
        dialog.show();
    }

    @Override
    public void onFinished(String attID) {
        if (context != null && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (upLoadCompaltListener != null) {
            try {
                String localPath = "";
                // localPath stays empty unless the first adapter entry is a local attachment.
                if (assFileAdapter != null && assFileAdapter.getObjects() != null && assFileAdapter.getObjects().size() > 0) {
                    AssFileEntity fileEntity = assFileAdapter.getObjects().get(0);
                    if (fileEntity.getType() == 1) {
                        localPath = ((LocalAttachment) fileEntity.getAssFile()).getUploadItem().getFilePath();
                    }
                }
                // attID holds the server's JSON reply, parsed as a list of attachment parameters
                // rather than a single id.
                MList<MAttachmentParameter> attListItem = JSONUtil.parseJSONString(attID, new TypeReference<MList<MAttachmentParameter>>() {
                });
                // An empty or missing list reports nothing, and the caller's listener is not
                // called.
                if (attListItem.getValue() != null && attListItem.getValue().size() > 0) {
                    // only the first uploaded attachment is reported
                    Iterator<MAttachmentParameter> iterator = attListItem.getValue().iterator();
                    if (iterator.hasNext()) {
                        MAttachmentParameter itemAtt = iterator.next();
                        String fileName = itemAtt.getName();
                        String fileUrl = itemAtt.getFileUrl();
                        UpLoadAttValue attValue = new UpLoadAttValue();
                        // The file URL from the reply, not a numeric id, is stored as the
                        // attachment id.
                        attValue.setAttID(fileUrl);
                        attValue.setName(fileName);
                        attValue.setLocalPath(localPath);
                        attValue.setCreateDate(itemAtt.getCreateDate());
                        upLoadCompaltListener.compaltUplodAtt(attValue);
                    }
                }
            } catch (M1Exception e) {
                // A reply that cannot be parsed is turned into a user notification instead of
                // reaching the caller.
                context.sendNotifacationBroad("转化上传对象出错");
            }
        }
    }

    @Override
    public void onProgress(final int progress) {
        // Progress is shown only while the dialog is visible; for example, 42 becomes the text "42
        // %".
        if (dialog != null && dialog.isShowing()) {
            this.dialog.setContext(progress + "  %");
        }
    }

    @Override
    public void onAbort() {

    }
}
