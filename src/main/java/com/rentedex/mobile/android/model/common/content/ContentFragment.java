/*
 * Fills one shared content page for several record kinds: collaboration flows, official documents,
 * bulletins, news, calendar events, meetings and archives. Most setters follow the same order.
 * They decide whether the opinion area shows, render the body with setContentText, then append
 * attachments and related documents. Each of those two calls gets the size of the other list.
 * Where the kind has them, supplements and opinions or replies come after. Each setter also points
 * the page script at the record's id and model type, though the point in the sequence where this
 * happens varies. setFlowContentAdapter4Edoc reuses the flow path and then chooses which tab opens
 * first.
 */
package com.rentedex.mobile.android.model.common.content;

import android.view.View;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.bulletin.vo.MBulletin;
import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.content.MFormContent;
import com.rentedex.apps.m1.common.vo.opinion.MForwardComment;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplySate;
import com.rentedex.apps.m1.meeting.vo.MMeetingSummInfo;
import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.content.utils.ContentUtils;
import com.rentedex.mobile.android.model.common.content.utils.OnContentNavigationClickUtils;
import com.rentedex.mobile.android.model.common.content.utils.ShowWebContent;
import com.rentedex.mobile.android.model.common.form.BaseRunJavaScript;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.meeting.pojo.MeetingAttendeeInfo;

import java.util.List;

public class ContentFragment extends BaseContentFragment2 {

    /**
     * Filled lazily from getJavaScript() by the bulletin, news, meeting and archive setters; the
     * flow and edoc setters call getJavaScript() each time and leave this field untouched.
     */
    private RunJavaScript script;

    public ShowWebContent setFlowContentAdapter(MCollaboration flow, String relationInitParam) {
        // Only this setter calls clearFragment() before filling the page.
        clearFragment();
        /**设置基础数据**/
        setSummeryID(flow.getSummaryID());
        setAffairId(flow.getAffairID());
        setOperationID(flow.getRightID());

        /**设置正文**/
        boolean isShowOpinion = true;
        // The opinion area is hidden only when there are no opinions (a null page or a total of 0)
        // and isAllNone holds for all four lists together; with a total of 0 but any list present,
        // it still shows.
        if ((flow.getOpinionList() == null || flow.getOpinionList().getTotal() == 0)
                && ContentUtils.isAllNone(flow.getAttachmentList(), flow.getAssociateDocumentList(),
                flow.getSupplementInfoList(), flow.getOriginalColOpinionList())) {
            isShowOpinion = false;
        }

        /**set正文**/
       ShowWebContent webContent;
        // A non-null, non-empty relationInitParam selects the three-argument setContentText
        // overload; a null or empty value uses the two-argument one.
        if(relationInitParam != null && !"".equals(relationInitParam)){
            webContent =  setContentText(flow.getContent(), isShowOpinion, relationInitParam);
        }else{
            webContent =  setContentText(flow.getContent(), isShowOpinion );
        }

        /**set 相关信息**/
        getJavaScript().setCurrentModelID(flow.getSummaryID());

        /** 设置附件到正文底部**/
        setContentAtt("" + flow.getSummaryID(), flow.getAttachmentList(), flow.getAssociateDocumentList() == null ? 0 : flow.getAssociateDocumentList().size());
        /** 设置关联文档到正文底部**/
        setContentAss("" + flow.getSummaryID(), flow.getAssociateDocumentList(), flow.getAttachmentList() == null ? 0 : flow.getAttachmentList().size());


        List<MForwardComment> originalOpinionList = flow.getOriginalColOpinionList();
        // Forwarded original opinions are added only when their list is non-null, together with
        // the flow state.
        if(originalOpinionList != null){

            setContentReOpinion("" + flow.getSummaryID(), originalOpinionList, flow.getFlowState());
        }

        /** 设置补充到正文底部**/
        setContentSupp("" + flow.getSummaryID(), flow.getSupplementInfoList());
        /** 设置处理意见**/
        MPageData<MOpinion> flowOpinion = flow.getOpinionList();
        // Opinions are added with their total only when the page exists, whereas the supplement
        // call above always runs.
        if(flowOpinion != null){
            setContentOpinion(flow, flowOpinion.getTotal());
        }
       return webContent;
    }

    /**
     * Follows the flow sequence without clearing the page first; only three lists take part in the
     * opinion check, and the script is given the document model type.
     */
    public void setEdocContentAdapter(MEdocSummary edoc) {

        setSummeryID(edoc.getEdocID());
        setAffairId(edoc.getAffairID());



        /** 设置正文 **/
        boolean isShowOpinion = true;
        if ((edoc.getOpinionList() == null || edoc.getOpinionList().getTotal() == 0)
                && ContentUtils.isAllNone(edoc.getAttachmentList(), edoc.getAssociateDocumentList(), edoc.getSupplementInfoList())) {
            isShowOpinion = false;
        }

        // When the form is not to be shown, the body's form content is replaced with a new
        // MFormContent that holds the show message, before setContentText renders it.
        if(edoc.isNotShowEdocForm()){
            MFormContent mf = new MFormContent();
            mf.setFormContent(edoc.getShowMessage());
            edoc.getContent().setFormContent(mf);
        }

        setContentText(edoc.getContent(), isShowOpinion);
        /** set 相关的信息设置**/
        getJavaScript().setModelType(BaseRunJavaScript.C_iModelType_doc);
        getJavaScript().setCurrentModelID(edoc.getEdocID());

        // Each appender receives the other list's size, or 0 when that list is null; for example,
        // 2 related documents and 3 attachments give setContentAtt 2 and setContentAss 3.
        int assCount = edoc.getAssociateDocumentList() == null ? 0: edoc.getAssociateDocumentList().size();
        /** 设置附件到正文底部**/
        setContentAtt("" + edoc.getEdocID(), edoc.getAttachmentList(), assCount);
        /** 设置关联文档到正文底部**/
        int attCount = edoc.getAttachmentList() == null ? 0: edoc.getAttachmentList().size();
        setContentAss("" + edoc.getEdocID(), edoc.getAssociateDocumentList(), attCount );

        /** 设置补充到正文底部**/
        setContentSupp("" + edoc.getEdocID(), edoc.getSupplementInfoList());
        /** 设置处理意见**/
        MPageData<MOpinion> edocOpinion = edoc.getOpinionList();
        if (edocOpinion != null) {
            setContentOpinion(edoc, edocOpinion.getTotal());
        }
    }

    /**
     * 以协同方式显示的公文：内容与协同相同，再按 tabIndex 打开初始页（2 公文正文，3 签批单）。
     * 只显示正文时打开正文页。
     */
    public ShowWebContent setFlowContentAdapter4Edoc(MCollaboration flow, String relationInitParam, boolean isEdoc,
            int tabIndex, boolean isOnlyShowContent, boolean showQWQP) {
        ShowWebContent webContent = setFlowContentAdapter(flow, relationInitParam);
        // Tab handling needs the hosting activity; without it, only the flow content is set and
        // that result is still returned.
        if (isEdoc && getActivity() != null) {
            View docTab = getActivity().findViewById(R.id.tv_flow_nav_gw_zw);
            if (docTab != null) {
                docTab.setVisibility(View.VISIBLE);
                // A tabIndex of 2, or content-only mode, fires the tab's own click handler through
                // performClick(), just as a tap would.
                if (tabIndex == 2 || isOnlyShowContent) {
                    docTab.performClick();
                }
            }
            // All three conditions must hold; a missing navigation listener silently skips opening
            // this view.
            if (tabIndex == 3 && showQWQP && getaNavigationClickListener() != null) {
                // 签批单：待页面拿到协同（签批按钮）后再打开
                final OnContentNavigationClickUtils.OnContentNavigationClickListener listener = getaNavigationClickListener();
                // post() defers the call to a later turn of the main thread's message queue, so it
                // runs after the work in progress. The listener is copied into a final local
                // because the Runnable captures it.
                getActivity().getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.setViewContent(5, null);
                    }
                });
            }
        }
        return webContent;
    }


    protected void setBulletinContent(MBulletin bulletin) {

        /** 设置正文 **/
        boolean isShowOpinion = true;
        // Bulletins have no opinion list, so only attachments and related documents decide whether
        // the opinion area shows.
        if (ContentUtils.isAllNone(bulletin.getBulletinAttachment(), bulletin.getBulletinAssociateDocument())) {
            isShowOpinion = false;
        }
        setContentText(bulletin.getContent(), isShowOpinion);
        /** set 相关的信息设置**/
        if (script == null) {
            script = getJavaScript();
        }
        script.setCurrentModelID(bulletin.getBulletinID());
        // Model types are literal values here: 15 for bulletins, 16 for news, 13 for meetings and
        // 5 for archives. The edoc path uses the BaseRunJavaScript.C_iModelType_doc constant
        // instead.
        script.setModelType(15);

        int assCount = bulletin.getBulletinAssociateDocument() == null ? 0: bulletin.getBulletinAssociateDocument().size();
        int attCount = bulletin.getBulletinAttachment() == null ? 0: bulletin.getBulletinAttachment().size();

        /** 设置附件和关联文档到正文底部**/
        setContentAtt("" + bulletin.getBulletinID(), bulletin.getBulletinAttachment(),assCount);
        setContentAss("" + bulletin.getBulletinID(), bulletin.getBulletinAssociateDocument(), attCount);

    }

    protected void setNewsContent(MNews news) {
        /** 设置正文 **/
        boolean isShowOpinion = true;
        if (ContentUtils.isAllNone(news.getNewsAttachment(), news.getNewsAssociateDocument())) {
            isShowOpinion = false;
        }

        int assCount = news.getNewsAssociateDocument() == null ? 0: news.getNewsAssociateDocument().size();
        int attCount = news.getNewsAttachment() == null ? 0: news.getNewsAttachment().size();
        // Hides the content navigation before rendering; the meeting and archive setters do the
        // same, while the flow, edoc and bulletin setters do not.
        setContentNavigationVisiable(View.GONE);

        setContentText(news.getContent(), isShowOpinion);
        setContentAtt("" + news.getNewsID(), news.getNewsAttachment() ,assCount);
        setContentAss("" + news.getNewsID(), news.getNewsAssociateDocument(), attCount);
        /** set 相关的信息设置**/
        if (script == null) {
            script = getJavaScript();
        }
        // Unlike the bulletin path, the script is pointed at the news item only after the
        // attachments and related documents are appended.
        script.setCurrentModelID(news.getNewsID());
        script.setModelType(16);
    }

    protected void setSchduelContent(MCalEvent cal) {
        // Calendar events are rendered through setContentTextForCalendar, with no opinion flag,
        // and this setter never updates the script.
        setContentTextForCalendar(cal);
        int assCount = cal.getAssociateDocumentList() == null ? 0: cal.getAssociateDocumentList().size();
        int attCount = cal.getAttachments() == null ? 0: cal.getAttachments().size();
        setContentAtt("" + cal.getCalEventId(), cal.getAttachments(), assCount);
        setContentAss("" + cal.getCalEventId(), cal.getAssociateDocumentList(), attCount);
        /** 设置关联协同 **/
        setCalendarAssContent(cal);

        /** 设置日程事件评论**/
        setContentOpinionForCal(cal, cal.getCalReplies().getTotal());

    }

    /**
     * Dispatches on the runtime type. MMeetingDetail shows the meeting with its attendees and
     * replies, and MMeetingSummInfo shows the summary's own lists. Any other object, including
     * null, leaves the page unchanged.
     */
    protected void setConferenceContent(Object meetingObj, int meetingFrom, List<MeetingAttendeeInfo> attendeeInfoList,
                                        List<MMeetingReplySate> replyStateList) {


        if(meetingObj instanceof MMeetingDetail){
            MMeetingDetail meetingDetail = (MMeetingDetail) meetingObj;

            /** 设置正文 **/
            boolean isShowOpinion = true;
            // The attendee list also counts here, so a meeting that has attendees but no documents
            // still shows the opinion area.
            if (ContentUtils.isAllNone(meetingDetail.getAssociateDocumentList(), meetingDetail.getAttachmentList() , attendeeInfoList)) {
                isShowOpinion = false;
            }
            setContentNavigationVisiable(View.GONE);

            int assCount = meetingDetail.getAssociateDocumentList() == null ? 0: meetingDetail.getAssociateDocumentList().size();
            int attCount = meetingDetail.getAttachmentList() == null ? 0: meetingDetail.getAttachmentList().size();


            setContentText(meetingDetail.getContent(), isShowOpinion);
            // The last argument is 1 in the detail branch and 2 in the summary branch.
            setMeetingAttendee(attendeeInfoList, replyStateList, 1);
            setContentAtt("" + meetingDetail.getMeetingId(), meetingDetail.getAttachmentList() , assCount);
            setContentAss("" + meetingDetail.getMeetingId(), meetingDetail.getAssociateDocumentList(), attCount);
            MPageData<MMeetingReply> replyData = meetingDetail.getmMeetingReplys();
            // setMeetingOpinion runs only when the reply page exists, and it receives the whole
            // detail plus meetingFrom rather than that page.
            if (replyData != null) {
                setMeetingOpinion(meetingDetail, meetingFrom);
            }

            /** set 相关的信息设置**/
            if (script == null) {
                script = getJavaScript();
            }
            script.setCurrentModelID(meetingDetail.getMeetingId());
            script.setModelType(13);

        }else if(meetingObj instanceof MMeetingSummInfo){
            MMeetingSummInfo meetingSumInfo = (MMeetingSummInfo) meetingObj;

            /** 设置正文 **/
            boolean isShowOpinion = true;
            if (ContentUtils.isAllNone(meetingSumInfo.getSummaryAssociateDocumentList(), meetingSumInfo.getSummaryAttachmentList() , attendeeInfoList)) {
                isShowOpinion = false;
            }

            int assCount = meetingSumInfo.getSummaryAssociateDocumentList() == null ? 0: meetingSumInfo.getSummaryAssociateDocumentList().size();
            int attCount = meetingSumInfo.getSummaryAttachmentList() == null ? 0: meetingSumInfo.getSummaryAttachmentList().size();
            setContentNavigationVisiable(View.GONE);

            setContentText(meetingSumInfo.getContent(), isShowOpinion);
            setMeetingAttendee(attendeeInfoList, replyStateList, 2);
            setContentAtt("" + meetingSumInfo.getMeetingId(), meetingSumInfo.getSummaryAttachmentList(), assCount);
            setContentAss("" + meetingSumInfo.getMeetingId(), meetingSumInfo.getSummaryAssociateDocumentList(), attCount);

            /** set 相关的信息设置**/
            if (script == null) {
                script = getJavaScript();
            }
            script.setCurrentModelID(meetingSumInfo.getMeetingId());
            script.setModelType(13);
        }
    }


    protected void setSchduelContent() {
    }

    protected void setArchiveContent(MArchive archive) {

        /** 设置正文 **/
        boolean isShowOpinion = true;
        if (ContentUtils.isAllNone(archive.getAttachmentList(), archive.getAssociateDocumentList())) {
            isShowOpinion = false;
        }

        int assCount = archive.getAssociateDocumentList() == null ? 0: archive.getAssociateDocumentList().size();
        int attCount = archive.getAttachmentList() == null ? 0: archive.getAttachmentList().size();
        setContentNavigationVisiable(View.GONE);


        setContentText(archive.getContent(), isShowOpinion);
        // Attachments are keyed by the affair id and related documents by the archive id, and
        // setFrom(5) is applied between the two appender calls.
        setContentAtt("" + archive.getAffairID(), archive.getAttachmentList() ,assCount);
        setFrom(5);
        setContentAss("" + archive.getArchiveID(), archive.getAssociateDocumentList(), attCount);
        /** set 相关的信息设置**/
        if (script == null) {
            script = getJavaScript();
        }

        script.setCurrentModelID(archive.getArchiveID());
        script.setModelType(5);
    }




}
