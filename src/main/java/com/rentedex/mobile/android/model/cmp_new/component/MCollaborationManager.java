/*
 * Serves the "getCollaboration" manager method with an AsyncTask. On a worker thread, it builds
 * MCollaborationManagerImpl over an HTTP request executor and fetches one collaboration using
 * fixed parameters. It copies the title and attachments into the cmp_new entity types and
 * serializes them to JSON. On the main thread, it shows a toast, and on success wraps the JSON in
 * a ResponseEntity for the callback. Other method names are ignored, and the synchronous execute
 * always returns null.
 */
package com.rentedex.mobile.android.model.cmp_new.component;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rentedex.apps.m1.collaboration.parameters.MGetCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.entity.communications.RequestEntity;
import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.provider.collaboration.impl.MCollaborationManagerImpl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MCollaborationManager extends IComponentManager {

    public MCollaborationManager(IComponentInterface componentInterfacace) {
        super(componentInterfacace);
    }

    @Override
    public void execute(RequestEntity requestEntity, final IRequestCallBackInterface callback) {
        final String methodName = requestEntity.getServiceIdentifier().getManagerMethod();
        if ("getCollaboration".equals(methodName)) {
            // doInBackground runs off the main thread and onPostExecute on it, so the network call
            // stays off the UI thread and the toasts and callback run on it.
            AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    M1ApplicationContext app = (M1ApplicationContext) componentInterfacace.getActivity().getApplication();
                    MCollaborationManagerImpl coll;
                    try {
                        coll = new MCollaborationManagerImpl(
                                CreateRequestExecutorFactory
                                        .createHttpRequestExecutor(app));
                    } catch (M1Exception e1) {
                        e1.printStackTrace();
                        // A failure to create the executor returns null, which onPostExecute
                        // reports with the failure toast only.
                        return null;
                    }
                    String s;
                    try {
                        MGetCollaborationParameter param = new MGetCollaborationParameter();
                        // Every request uses these fixed values (size 20, from 3, a constant
                        // affair id, and -1 or "-1" for the other ids); nothing is read from
                        // requestEntity.
                        param.setSize(20);
                        param.setFrom(3);
                        long affairId = Long.valueOf("-2290790635082399258");
                        param.setAffairID(affairId);
                        param.setSummaryID(-1L);
                        param.setArchiveID("-1");
                        param.setBaseObjectID("-1");
                        MCollaboration collaboration = coll.getCollaborationFromOther(param);
                        // Fully qualified because the cmp_new entity classes share the simple
                        // names MCollaboration and MAttachment with the imported value-object
                        // types.
                        com.rentedex.mobile.android.model.cmp_new.component.entity.MCollaboration collEntity = new com.rentedex.mobile.android.model.cmp_new.component.entity.MCollaboration();
                        collEntity.setTitle(collaboration.getTitle());
                        List<com.rentedex.mobile.android.model.cmp_new.component.entity.MAttachment> list = new ArrayList<com.rentedex.mobile.android.model.cmp_new.component.entity.MAttachment>();
                        for (MAttachment item : collaboration.getAttachmentList()) {
                            com.rentedex.mobile.android.model.cmp_new.component.entity.MAttachment tItem = new com.rentedex.mobile.android.model.cmp_new.component.entity.MAttachment();
                            // The attachment id becomes a decimal string, so 123 becomes "123".
                            tItem.setAttID(item.getAttID() + "");
                            tItem.setCategory(item.getCategory());
                            // The "yyyy-MM-dd" pattern keeps only the calendar day of the creation
                            // and modification times, in the device's default time zone.
                            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            tItem.setCreateDate(format1.format(item.getCreateDate()));
                            tItem.setIdentifier(item.getIdentifier());
                            tItem.setMimeType(item.getMimeType());
                            tItem.setModifyTime(format1.format(item.getModifyTime()));
                            tItem.setName(item.getName());
                            tItem.setReference(item.getReference());
                            tItem.setSize(item.getSize());
                            tItem.setSubReference(item.getSubReference());
                            tItem.setSuffix(item.getSuffix());
                            tItem.setVerifyCode(item.getVerifyCode());
                            list.add(tItem);
                        }
                        collEntity.setAttachmentList(list);
                        // The CMP-specific serializer produces the string that becomes the
                        // response data.
                        s = JSONUtil.writeEntityToJSONStringCMP(collEntity);
                    } catch (M1Exception e) {
                        // An M1Exception from the fetch or serialization is logged and turned into
                        // a null result.
                        CMPLog.e(e.toString());
                        s = null;
                    }
                    return s;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Only a non-null result reaches the callback; on null the caller gets no
                    // response at all.
                    if (result == null) {
                        Toast.makeText(componentInterfacace.getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(componentInterfacace.getActivity(), "获取数据成功", Toast.LENGTH_SHORT).show();
                        ResponseEntity responseEntity = new ResponseEntity();
                        // State 2 is set only on this success path, together with the serialized
                        // collaboration as data.
                        responseEntity.setState(2);
                        responseEntity.setData(result);
                        callback.callback(responseEntity);
                    }
                }
            };
            asyncTask.execute();
        }
    }

    @Override
    public String execute(RequestEntity requestEntity) {
        // The synchronous form returns null for every request; only the callback form does any
        // work.
        return null;
    }

}
