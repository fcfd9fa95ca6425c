/*
 * Adds a located photo as an attachment to a form field. onFormContent converts the field content
 * into an UpLoadAttEntity kept in uplaodEntity and opens LBSPhotoActivity. When a photo comes
 * back, onActivityResult shows a progress dialog and uploads the file. It then reads the uploaded
 * attachment's details from the upload response and saves them, with the photo's location, through
 * transSaveAttendance. On success a new UpLoadAttValue is added to the entity's list and the whole
 * entity is sent to the form. Upload and parse failures broadcast a tip and close the dialog. A
 * result is only usable after onFormContent has set uplaodEntity on the shared singleton.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.model.common.form.entity.AppendTextEntity;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.entity.UpLoadAttEntity;
import com.rentedex.mobile.android.model.common.form.entity.UpLoadAttValue;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.lbs.LBSPhotoActivity;
import com.rentedex.mobile.android.model.lbs.entity.LBSPhotoEntity;
import com.rentedex.mobile.android.model.lbs.fragment.LBSPhotoFragment;
import com.rentedex.mobile.android.model.lbs.utils.LBSRequestToView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class LBSPhotoLocationControl extends ExtendedControlsable
{
    private static Controlsable       instance;
    AppendTextEntity                  entity;
    private UpLoadAttEntity uplaodEntity;

    public static synchronized Controlsable getInstance()
    {
        if (instance == null)
        {
            instance = new LBSPhotoLocationControl();
        }
        return instance;
    }

    @Override
    public void onFormContent(Object content)
    {
        try {
            // Converts the form's object to UpLoadAttEntity by a JSON round trip; a conversion
            // error is only printed, and the photo screen is not opened.
            String temp = JSONUtil.writeEntityToJSONString(content);
            uplaodEntity = JSONUtil.parseJSONString(temp, UpLoadAttEntity.class);
            Intent in = new Intent();
            in.putExtra("formKEY", true);
            in.setClass(getActivity(), LBSPhotoActivity.class);
            // Started without a request code, so the result is matched only by its resultCode
            // below.
            getActivity().startActivity(in);
        } catch (M1Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The photo comes back as JSON under photoKEY.
        if (resultCode == LBSPhotoFragment.C_iRequestCode_Photo)
        {
            try
            {
                final LBSPhotoEntity photo = JSONUtil.parseJSONString(data
                        .getStringExtra("photoKEY"), LBSPhotoEntity.class);
                // Outside touches don't close the dialog; dialogDismiss closes it when the upload
                // or save finishes or fails.
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(getActivity().getString(R.string.common_upload_tip_1));
                dialog.show();
                AttachmentUpLoadItem uploadItem = new AttachmentUpLoadItem(photo.getFileUrl(),
                        0, 1, getActivity());
                uploadItem.startUpLoad();
                uploadItem.setUpLoadListener(new IUpLoadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {
                        // A progress of 100 is logged as 99, so the log shows "99%" at completion
                        // and never "100%".
                        CMPLog.i((progress == 100 ? (progress - 1) : progress) + "%");
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFinished(String attID) {
                        // attID holds the upload response JSON, with a "value" array of attachment
                        // maps. A parse failure is reported to the user and the dialog closed.
                        ObjectMapper mapper = new ObjectMapper();
                        LinkedHashMap<String, Object> response = null;
                        try {
                            response = mapper.readValue(attID, LinkedHashMap.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (response != null) {
                            // Only the first entry of the value array is used, so the response
                            // must hold at least one entry.
                            final LinkedHashMap<String, Object> value = ((ArrayList<LinkedHashMap<String, Object>>) response
                                    .get("value")).get(0);
                            //mattachment
                            MAttachmentParameter attParams = new MAttachmentParameter();
                            // Each key must be present; size, reference and subReference must
                            // parse as longs, and type must parse as an int.
                            attParams.setFileUrl(value.get("fileUrl").toString());
                            attParams.setSize(Long.valueOf(value.get("size").toString()));
                            attParams.setCreateDate(value.get("createDate").toString());
                            attParams.setMimeType(value.get("mimeType").toString());
                            attParams.setName(value.get("name").toString());
                            attParams.setReference(Long.valueOf(value.get("reference").toString()));
                            attParams.setSubReference(Long.valueOf(value.get("subReference").toString()));
                            attParams.setType(Integer.valueOf(value.get("type").toString()));
                            photo.setAttParams(attParams);

                            // The photo, now carrying attParams, is saved together with its own
                            // geo point.
                            LBSRequestToView.transSaveAttendance(getActivity(), photo, photo.getGeoPoint(), new BizExecuteListener<MString>(getActivity()) {
                                @Override
                                public void sucess(MString result) {
                                    JsonEntity<UpLoadAttEntity> json = new JsonEntity<UpLoadAttEntity>();
                                    UpLoadAttValue attItem = new UpLoadAttValue();
                                    // The new item goes into the list from the entity set by the
                                    // latest onFormContent, and the whole entity is sent, not just
                                    // the new item.
                                    List<UpLoadAttValue> fromAttList = uplaodEntity.getValue();
                                    json.setCommand(28);
                                    // The attachment id comes from the save result and the other
                                    // fields from the upload response, so both must succeed before
                                    // the form is updated.
                                    attItem.setAttID(result.getValue());
                                    attItem.setCreateDate(value.get("createDate").toString());
                                    attItem.setLocalPath(photo.getFileUrl());
                                    attItem.setMimeType(value.get("mimeType").toString());
                                    // moduleType is javaScript's model type turned into a string.
                                    attItem.setModuleType("" + javaScript.getModelType());
                                    attItem.setName(value.get("name").toString());
                                    // Here size is parsed as an Integer, while attParams above
                                    // holds it as a long.
                                    attItem.setSize(Integer.valueOf(value.get("size").toString()));
                                    attItem.setType(Integer.valueOf(value.get("type").toString()));
                                    fromAttList.add(attItem);
                                    json.setValue(uplaodEntity);
                                    transformEntityToFormstring(json);
                                }

                                @Override
                                public void error(M1Exception e) {
                                    super.error(e);
                                    // The exception text is appended to the message.
                                    getActivity().sendNotifacationBroad("保存位置信息出错"+e.toString());
                                }

                                @Override
                                public void onPostExecute() {
                                    super.onPostExecute();
                                    // The dialog is closed here, not in sucess or error.
                                    dialogDismiss(dialog);
                                }
                            });
                        } else {
                            // Reached when the upload response could not be parsed.
                            String tip = getActivity().getResources().getString(R.string.lbs_att_tip3);
                            getActivity().sendNotifacationBroad(tip);
                            dialogDismiss(dialog);
                        }
                    }

                    @Override
                    public void onAbort() {
                    }

                    @Override
                    public void OnError(M1Exception error) {
                        // Upload errors show the same tip as an unparseable response.
                        String tip = getActivity().getResources().getString(R.string.lbs_att_tip3);
                        getActivity().sendNotifacationBroad(tip);
                        dialogDismiss(dialog);
                    }
                });
            }catch (M1Exception e){
                // The exception text is broadcast as it is.
                getActivity().sendNotifacationBroad(e.toString());
            }
        }
    }

    /**
     * Dismisses only a non-null dialog that is showing, so later calls on an already closed dialog
     * do nothing.
     */
    private void dialogDismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
