/*
 * Lets the user write a supplement note of up to 500 characters for one flow, attach uploaded
 * files and associated documents, and submit it. Pressing send first uploads all files, and the
 * upload callback hands the attachment entities to addSuppInfo. addSuppInfo validates the text and
 * builds the request object, plus a matching RentedexSupplementInformation that it serialises into
 * suppP, then calls the flow service. When the server answers true, callBack returns suppP as
 * bytes to the calling screen and finishes. The flow id is read from the "id" intent extra in
 * initData, which runs before any button listener is set.
 */
package com.rentedex.mobile.android.flow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.updownload.UpLoadItemEntity;
import com.rentedex.mobile.android.common.updownload.UploadFileActivityUtils;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexPlainContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformation;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformationForHandle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddSupplementInformationActivity extends SABaseActivity {

    private SAFlowService flowService = null;

    // 用于返回补充信息界面，数据传递的Key
    public static final String C_sReturnDataKey = "data";

    // 补充信息请求码
    public static final int C_iAddSupplementInforReCode = 100009;

    /**
     * Serialised copy of the supplement being sent. It is set before the request and cleared if
     * building it throws, and callBack only returns a result while it is non-null.
     */
    private PropertyList suppP = null;

    public static final String C_sPropertyKey_Flow_ID = "id";
    public static final String C_sPropertyKey_Flow_Title = "title";
    public static final String C_sPropertyKey_Flow_SendDate = "sendDate";
    public static final String C_sPropertyKey_Flow_CreatorName = "creator.name";
    public static final String C_sPropertyKey_Flow_CreatorID = "creator.id";

    private TextView countTv = null;
    private TextView contentTv = null;

    private boolean isRemind = false;
    /**
     * Stays -1 when the launching intent carries no "id" extra.
     */
    private long flowID = -1;
    private UploadFileActivityUtils upload;
    /**
     * Associated documents reported by the upload helper's returnAssList callback. They are shown
     * again in the upload dialog and copied into the request when non-null.
     */
    private List<RentedexAssociateDocument> assdocList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flow_addsupptinfo);
        upload=new UploadFileActivityUtils(this,false,0,100);

        countTv = (TextView) this.findViewById(R.id.tv_count);
        contentTv = (TextView) this.findViewById(R.id.edt_flowaddsupp_content);
        contentTv.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Shows the remaining count against 500. For example, 480 characters shows input + 20
            // + words. At 510 characters that text is set with -10, then replaced by the "already
            // beyond" text with 10 in red.
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // 现在输入字数
                    int icount = s.toString().length();
                    String input = AddSupplementInformationActivity
                            .this
                            .getStringFromResources(R.string.flow_input);
                    String words = AddSupplementInformationActivity
                            .this
                            .getStringFromResources(R.string.flow_wordsNo);
                    // 还可输入字数
                    AddSupplementInformationActivity.this.countTv
                            .setText(input + (500 - icount) + words);
                    if (icount > 500) {
                        String alreadyBeyond = AddSupplementInformationActivity
                                .this
                                .getStringFromResources(R.string.flow_alreadyBeyond);
                        String wordsNo = AddSupplementInformationActivity
                                .this
                                .getStringFromResources(R.string.flow_wordsNo);
                        // 超出字数
                        AddSupplementInformationActivity.this.countTv.setText(Html.fromHtml(alreadyBeyond
                                + "<font color=red>" + (icount - 500) + "</font>" + wordsNo));
                        if (!isRemind) {
                            isRemind = true;
                        }
                    }
                }
            }
        });
        this.initData();
        this.initButtonOnclickEvent();

    }

    /**
     * Receives clicks from the shared listener registered in initButtonOnclickEvent and switches
     * on the clicked view's id.
     */
    public void defaultViewOnClickEvent(int id, View v,
                                        android.view.View.OnClickListener listener) {
        switch (id) {
            case R.id.btn_flowsend_back:
                this.finish();
                break;
            case R.id.btn_flowsend_send:
                // Submission waits for the uploads: addSuppInfo runs only from the returnAttID
                // callback, receiving the uploaded entities. The same callback object also
                // refreshes assdocList.
                upload.upLoadAllFile(new UploadFileActivityUtils.CallBack_Moree() {
                    @Override
                    public void returnAttID(List<UpLoadItemEntity> listEntity) {
                        addSuppInfo(listEntity);
                    }

                    @Override
                    public void returnAssList(List<RentedexAssociateDocument> listEntity) {
                        if(listEntity != null) {
                            Log.i("tag", "listEntity" + listEntity.size());
                        }
                        assdocList = listEntity;
                    }
                });
                break;
            case R.id.ll_flowsend_att:
                // Reopens the upload dialog with the documents chosen so far, so earlier choices
                // are passed back in.
                upload.showUpLoadDilag(4,assdocList, 0);
                break;
        }
    }

    /**
     * All three views share one default listener, which routes each click to
     * defaultViewOnClickEvent.
     */
    private void initButtonOnclickEvent() {
        this.setButtonOnClick(R.id.btn_flowsend_back,
                this.getDefaultViewOnClickListenter());
        this.setButtonOnClick(R.id.btn_flowsend_send,
                this.getDefaultViewOnClickListenter());
        this.setLinearLayoutOnClick(R.id.ll_flowsend_att, this.getDefaultViewOnClickListenter());
    }

    private void initData() {

        flowService = SAFlowService.getInstance();

        flowID = this.getIntent().getLongExtra("id", -1);

    }

    /**
     * Blank text, or text longer than 500 characters, is rejected with a toast and the send bar is
     * re-enabled. Otherwise the request is built and sent. The length is checked before the
     * platform suffix is appended, so the suffix does not count toward the 500.
     */
    private void addSuppInfo(final List<UpLoadItemEntity> listEntity) {

        TextView edt_content = (TextView) this
                .findViewById(R.id.edt_flowaddsupp_content);
        String str_content = edt_content.getText().toString();

        if (str_content != null && !str_content.trim().equals("")) {
            if (str_content.length() > 500) {
                String most = AddSupplementInformationActivity.this
                        .getStringFromResources(R.string.flow_most);
                Toast.makeText(getApplicationContext(), most, Toast.LENGTH_SHORT).show();
                this.findViewById(R.id.ll_flow_assup_send).setEnabled(true);
            } else {

                // The suffix is added after validation, so the content actually sent can be longer
                // than 500 characters.
                str_content += "\n\n"
                        + this.getStringFromResources(R.string.flow_fromAndroid);

                final RentedexSupplementInformationForHandle supp = new RentedexSupplementInformationForHandle();
                // The request carries only attachment ids, while the serialised copy built below
                // carries full attachment entities from the same list.
                supp.setAttIDs(getAttID(listEntity));
                if (assdocList!=null){
                    supp.setAssociateDocuments(assdocList);
                }
                RentedexPlainContent plainContent = new RentedexPlainContent();
                plainContent.setContent(str_content);
                supp.setContent(plainContent);

                // Minute-precision time in the device's default time zone, for example "2000-01-31
                // 09:05".
                SimpleDateFormat dataFore = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = new Date();
                String today = dataFore.format(date.getTime());
                supp.setTime(today);

                String token = getToken();
                supp.setRefID(this.flowID);
                try {
                    // The serialised copy is built from the request object and gets its
                    // attachments separately. If anything in this try block throws
                    // OAInterfaceException, suppP is cleared and a failure toast is shown.
                    RentedexSupplementInformation sup = getSupp(supp);
                    sup.setAttachments(getAtt(listEntity));
                    suppP = sup.saveToPropertyList();
                    flowService.addSupplementInformation(token, this.flowID, supp, new AbsSADataProccessHandler<Void, Void, Boolean>(
                            ctx, this.getBizURL(), this.getSessionHandler()) {

                        @Override
                        public void release() {
                            super.release();
                        }

                        @Override
                        public void onSuccess(Boolean builder) {
                            // A null result produces no toast and no return.
                            if (builder != null) {
                                addSuppIsSuccess(builder);
                            }
                        }
                    });
                } catch (OAInterfaceException e) {
                    suppP = null;
                    Toast.makeText(this, this.getStringFromResources(R.string.flow_supplyFailed), Toast.LENGTH_LONG).show();
                }

            }
        } else {
            Toast.makeText(this, this.getStringFromResources(R.string.flow_contentEmpty), Toast.LENGTH_SHORT).show();
            this.findViewById(R.id.ll_flow_assup_send).setEnabled(true);
        }
    }


    /**
     * On true, shows success and returns the data through callBack. On false, only an error toast
     * is shown and the screen stays open.
     */
    private void addSuppIsSuccess(boolean result) {
        if (result) {
            Toast.makeText(getApplicationContext(), this.getStringFromResources(R.string.flow_supplySuccess), Toast.LENGTH_SHORT).show();
            this.callBack();
        } else {
            Toast.makeText(getApplicationContext(), this.getString(R.string.s_flow_addsupp_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The id in the returned property list is overwritten with -1 before serialising. The result
     * code is C_iAddSupplementInforReCode rather than RESULT_OK, so the caller must check for that
     * code.
     */
    private void callBack() {
        if (suppP != null) {
            suppP.setLong(C_sPropertyKey_Flow_ID, -1);
            Intent fin = new Intent();
            fin.putExtra(C_sReturnDataKey, PropertyListUtils.propertyListToByte(suppP));
            this.setResult(C_iAddSupplementInforReCode, fin);
            this.finish();
        }
    }

    /**
     * Entities with id 0 are skipped. The method returns null rather than an empty array when the
     * list is null or holds no non-zero ids. For example, ids 0, 12, 0, 7 give {12, 7}.
     */
    private long[] getAttID(List<UpLoadItemEntity> att){
        long[] id = null;
        if ( att != null ){
            List<UpLoadItemEntity> realAtt = new ArrayList<UpLoadItemEntity>();
            for ( UpLoadItemEntity t:att){
                if ( t.getId() == 0){
                    continue;
                }
                realAtt.add(t);
            }
            if ( realAtt.size() != 0 ){
                id = new long[realAtt.size()];
                for (int i=0;i<realAtt.size();i++){
                    id[i] = realAtt.get(i).getId();
                }

            }
            return id;
        }
        return id;

    }

    /**
     * Uses the same id-0 filter as getAttID and maps each remaining entity's time, size, id, name
     * and suffix into an attachment. It returns null when none remain.
     */
    private List<RentedexAttachment> getAtt(List<UpLoadItemEntity> att){
        List<RentedexAttachment> attList=null;
        if ( att != null ){
            List<UpLoadItemEntity> realAtt = new ArrayList<UpLoadItemEntity>();
            for ( UpLoadItemEntity t:att){
                if ( t.getId() == 0){
                    continue;
                }
                realAtt.add(t);
            }
            if ( realAtt.size() != 0 ){
                attList = new ArrayList<RentedexAttachment>();
                for (int i=0;i<realAtt.size();i++){
                    RentedexAttachment at = new RentedexAttachment();
                    UpLoadItemEntity up = realAtt.get(i);
                    at.setCreateDate(up.getCreateTime());
                    at.setSize(up.getSize());
                    at.setId(up.getId());
                    at.setTitle(up.getName());
                    at.setSuffix(up.getSuffix());
                    at.setExist(true);
                    attList.add(at);
                }

            }
            return attList;
        }
        return attList;

    }
    /**
     * The id is taken from the request's refID, which is the flow id; callBack later replaces it
     * with -1 in the serialised copy.
     */
    private RentedexSupplementInformation getSupp(RentedexSupplementInformationForHandle handle){
        RentedexSupplementInformation supp = new RentedexSupplementInformation();
        supp.setId(handle.getRefID());
        supp.setContent(handle.getContent());
        supp.setTime(handle.getTime());
        supp.setAssociateDocuments(handle.getAssociateDocuments());
        return supp;
    }

    /**
     * Forwards picker results to the upload helper, together with the view id it uses. The
     * callbacks here only log the returned document count.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        upload.onActivityResult(R.id.salist_sendflow_vido, requestCode, resultCode, data, new UploadFileActivityUtils.CallBack_One() {
            @Override
            public void returnAttID(UpLoadItemEntity o) {

            }

            @Override
            public void returnAssID(List<RentedexAssociateDocument> list) {
                if(list != null){
                    Log.i("tag","result"+list.size());
                }
            }
        });
    }
}
