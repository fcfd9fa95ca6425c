/*
 * Shows the details of one schedule entry. onCreate reads the "id" extra and getData fetches that
 * schedule asynchronously; the success callback sets the title and attachment icon, then
 * setListView builds an expandable list whose sections the set* helpers append in a fixed order,
 * each backed by a small TArrayListAdapter. The neighbouring schedules and the current position
 * come from ScheduleSession under keys owned by DayListSchedulActivity, and DownUp shows or hides
 * the previous and next buttons from them. Buttons and horizontal flings call up or down, which
 * store the new position back in the session, launch a new instance of this screen for the
 * neighbouring id, and finish this one.
 */
package com.rentedex.mobile.android.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.GovernmentLoadContent;
import com.rentedex.mobile.android.common.adapter.SchedulListAdapter;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.common.view.listviewAdapter.TArrayListAdapter;
import com.rentedex.mobile.android.common.view.listviewAdapter.ViewGropMap;
import com.rentedex.mobile.android.conference.activity.ShowConferenceActivity;
import com.rentedex.mobile.android.conference.utils.ConferenceUtils;
import com.rentedex.mobile.android.schedule.clicklistener.SourceOnClickListener;
import com.rentedex.mobile.android.schedule.session.ScheduleSession;
import com.rentedex.mobile.android.schedule.util.CalendarRepeat;
import com.rentedex.mobile.android.schedule.util.TransitionDate;
import com.rentedex.mobile.android.service.SAScheduleService;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexPlainContent;
import com.rentedex.oainterface.mobile.schedule.entity.IseeyonScheduleConstant;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexSchedule;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleReply;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日程详情
 */
public class LookSchedulActivity extends SABaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener {

    /**
     * Filled in getData with the service singleton, which performs the asynchronous schedule
     * fetch.
     */
    private SAScheduleService scheduleService = null;
    private SABaseActivity baseActivity = this;
    /**
     * Outer instance handed to SourceOnClickListener from inside the anonymous draw callback,
     * where a plain this would refer to the callback.
     */
    private LookSchedulActivity con = this;

    /**
     * Schedule id taken from the "id" extra, or -1 when the extra is absent; it is also passed to
     * SourceOnClickListener for the related-item row.
     */
    long id = -1;
    /**
     * Index of the shown schedule within li_item, read from the session in DownUp and advanced by
     * up and down; null when the session holds no index, which disables paging.
     */
    private Integer item = -1;
    /**
     * Neighbouring schedules placed in ScheduleSession by DayListSchedulActivity; null when
     * absent, in which case DownUp hides both buttons and onFling ignores swipes.
     */
    private List<RentedexScheduleListItem> li_item = null;
    /**
     * Holds every detail section. It is created at the start of setListView, and the set* helpers
     * check it before appending.
     */
    private SchedulListAdapter elAdapter = null;
    /**
     * Assigned in setListView; the set* helpers test it together with elAdapter and skip their
     * section while either is null.
     */
    private SaBaseExpandableListView elListview = null;
    /**
     * Receives touches forwarded from onTouchEvent and from the list's touch listener, and reports
     * horizontal swipes to onFling.
     */
    private GestureDetector detector;

    /**
     * Action of the implicit intent that up and down use to reopen this screen. It resolves only
     * if an intent filter declares this exact string.
     */
    private String C_sForward_LookSchedulActivity = "com.rentedex.mobile.android.schedul.LookSchedulActivity.RunACTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_look_activity);
        // Paints the root container white before any data arrives.
        findViewById(R.id.ll_off_showPrent).setBackgroundColor(getResources().getColor(R.color.white));
        View back = findViewById(R.id.ll_template_more);
        back.setOnClickListener(this);

        // The id must be read before getData. The fetch is asynchronous, so the list sections are
        // built later, in onSuccess, rather than here.
        Intent intent = getIntent();
        id = intent.getLongExtra("id", -1);
        getData(id);

        // 上、下一条
        ImageView down = (ImageView) findViewById(R.id.schedul_down);
        // An alpha of 180 out of 255 leaves the arrow backgrounds partly transparent over the
        // content.
        down.getBackground().setAlpha(180);
        down.setOnClickListener(this);
        ImageView up = (ImageView) findViewById(R.id.schedul_up);
        up.getBackground().setAlpha(180);
        up.setOnClickListener(this);
        // Runs after both click listeners are attached, so it only has to set visibility and
        // enabled state from the session data.
        DownUp(down, up);
        detector = new GestureDetector(this, this);
    }

    /**
     * 上、下一条 显示控制
     * @param down
     * @param up
     */
    @SuppressWarnings("unchecked")
    private void DownUp(ImageView down, ImageView up) {
        // Reads the list and index that the list screen stored; up and down later overwrite the
        // index under the same key before relaunching.
        li_item = (List<RentedexScheduleListItem>) ScheduleSession.getVal(DayListSchedulActivity.LookSchedulList);
        item = (Integer) ScheduleSession.getVal(DayListSchedulActivity.LookSchedulListItem);
        // Paging needs both values, so a missing list or missing index hides and disables both
        // arrows.
        if (item == null || li_item == null) {
            down.setVisibility(View.INVISIBLE);
            up.setVisibility(View.INVISIBLE);
            down.setEnabled(false);
            up.setEnabled(false);
            return;
        }

        // down
        if ((item + 1) >= li_item.size()) {
            down.setEnabled(false);
            down.setVisibility(View.INVISIBLE);
        }
        else {
            down.setEnabled(true);
            down.setVisibility(View.VISIBLE);
        }
        // up
        if (item <= 0) {
            up.setEnabled(false);
            up.setVisibility(View.INVISIBLE);
        }
        else {
            up.setEnabled(true);
            up.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载日程
     * @param scheduleID
     */
    private void getData(final long scheduleID) {

        // Stored in the field before the call; the callback below runs once the server answers.
        scheduleService = SAScheduleService.getInstance();
        final String token = getToken();
        // 异步调用 加载详细内容
        scheduleService.getSchedule(token, scheduleID, getCompanyID(),
            new AbsSADataProccessHandler<Void, Void, RentedexSchedule>(ctx, getBizURL(), getSessionHandler()) {

                @Override
                public void onSuccess(RentedexSchedule data) {
                    // A getCanNotViewType of 1 shows a deleted-schedule toast and closes the
                    // screen without building any sections.
                    if (data.getCanNotViewType() == 1){
                        Toast.makeText(getApplicationContext(), "该日程已被删除", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        TextView title = (TextView) findViewById(R.id.tv_template_title);
                        ImageView ivAtt = (ImageView) findViewById(R.id.iv_att);
                        // A null title is shown as an empty string, so no stale layout text
                        // remains.
                        if(data.getTitle()!=null){
                            title.setText(data.getTitle());
                        }else{
                            title.setText("");
                        }

                        // The paperclip icon follows the hasAttachments flag. The attachment rows
                        // themselves are added later by setAttachments.
                        if(data.isHasAttachments()){
                            ivAtt.setVisibility(View.VISIBLE);
                        }else{
                            ivAtt.setVisibility(View.GONE);
                        }
                        // Builds and binds every section. This is the only place elListview and
                        // elAdapter get assigned.
                        setListView(data);
                    }
                }
            });
    }

// ↓↓↓↓↓↓↓↓↓↓↓以下一系列方法主要是将数据封装并在日程详情页面中显示↓↓↓↓↓↓↓↓↓↓↓

    /**
     * 优先级
     *
     * @param level
     */
    private void setLevel(int level) {
        // Skips the section until setListView has created the list and adapter. The same guard
        // opens most helpers below.
        if (elListview == null || elAdapter == null)
            return;

        String str = "";

        // A level that matches none of the four constants leaves str empty, so the section is
        // still added, with blank text.
        switch (level) {
        case IseeyonScheduleConstant.C_iImportLevel_ImportAndUrgent:
            str = getResources().getString(R.string.zhong_yao_jin_ji);
            break;
        case IseeyonScheduleConstant.C_iImportLevel_UnImportAndUrgent:
            str = getResources().getString(R.string.bu_zhong_yao_jin_ji);
            break;
        case IseeyonScheduleConstant.C_iImportLevel_ImportAndUnurgent:
            str = getResources().getString(R.string.zhong_yao_bu_jin_ji);
            break;
        case IseeyonScheduleConstant.C_iImportLevel_UnImportAndUnurgent:
            str = getResources().getString(R.string.bu_zhong_yao_bu_jin_ji);
            break;
        }

        elAdapter.addSection(getResources().getString(R.string.zhong_yao_cheng_du),
            TextListAdapter(str));
    }

    /**
     * 状态
     *
     * @param state
     */
    private void setState(int state) {
        if (elListview == null || elAdapter == null)
            return;

        String str = "";

        // An unknown state value falls through with an empty string and still produces a section
        // with blank text.
        switch (state) {
        case IseeyonScheduleConstant.C_iScheduleState_Arranging:
            str = getResources().getString(R.string.dai_an_pai);
            break;
        case IseeyonScheduleConstant.C_iScheduleState_Arranged:
            str = getResources().getString(R.string.yi_an_pai);
            break;
        case IseeyonScheduleConstant.C_iScheduleState_Doing:
            str = getResources().getString(R.string.chu_li_zhong);
            break;
        case IseeyonScheduleConstant.C_iScheduleState_Done:
            str = getResources().getString(R.string.yi_wan_cheng);
            break;
        }

        elAdapter.addSection(getResources().getString(R.string.shi_jian_zhuang_tai),
            TextListAdapter(str));
    }

    /**
     * 内容
     *
     * @param content
     */
    private void setContent(RentedexContent content) {
        if (elListview == null || elAdapter == null)
            return;

        // The content must be a RentedexPlainContent. Any other subtype makes this cast throw
        // ClassCastException.
        RentedexPlainContent plainContent = (RentedexPlainContent) content;
        // Only the plain text body is shown; the content object is unwrapped here before the
        // single-row adapter is built.
        String str = plainContent.getContent();
        elAdapter
            .addSection(getResources().getString(R.string.nei_rong), TextListAdapter(str));
    }

    /**
     * 时间
     *
     * @param startTime
     * @param endTime
     */
    private void setTimeRange(String startTime, String endTime) {
        if (elListview == null || elAdapter == null)
            return;

        // 如果是今天
        boolean start_today = TransitionDate.isToday(startTime, "yyyy-MM-dd");
        // 如果是明天
        boolean start_tomorrow = TransitionDate.isTomorrow(startTime, "yyyy-MM-dd");
        // 如果是后天
        boolean start_afterTomorrow = TransitionDate.isAfterTomorrow(startTime, "yyyy-MM-dd");

        // 如果是今天
        boolean end_today = TransitionDate.isToday(endTime, "yyyy-MM-dd");
        // 如果是明天
        boolean end_tomorrow = TransitionDate.isTomorrow(endTime, "yyyy-MM-dd");
        // 如果是后天
        boolean end_afterTomorrow = TransitionDate.isAfterTomorrow(endTime, "yyyy-MM-dd");

        // 返回文本框 处理后的 时间
        String str = "";

        // Today takes priority over tomorrow, which takes priority over the day after. If either
        // end falls today, the jin_tian label is used even when the other end is tomorrow; if no
        // end matches any of the three days, an empty label is passed.
        if ((!start_today) && (!end_today)) {
            if ((!start_tomorrow) && (!end_tomorrow)) {
                if ((!start_afterTomorrow) && (!end_afterTomorrow)) {
                    str = ConferenceUtils.getStartEndTime(startTime, endTime, "");
                } else {
                    // 后天
                    str = ConferenceUtils.getStartEndTime(startTime, endTime, getResources()
                        .getString(R.string.hou_tian));
                }
            } else {
                // 明天
                str = ConferenceUtils.getStartEndTime(startTime, endTime, getResources()
                    .getString(R.string.ming_tian));
            }

        } else {
            // 今天
            str = ConferenceUtils.getStartEndTime(startTime, endTime, getResources().getString(
                R.string.jin_tian));
        }

        elAdapter.addSection(getResources().getString(R.string.shi_jian), TextListAdapter(str));
    }

    /**
     * 提醒时间
     *
     * @param index
     */
    private void setRemind(int index, int remind) {
        if (elListview == null || elAdapter == null)
            return;

        String str = "";

        // setListView passes getRemind as index and getRemindTimes as remind. Indexes 0 and 2
        // format the number, 1 and 3 show fixed labels, and any other index yields empty text.
        switch (index) {
        case 0:
            // Integer division picks the largest unit the value reaches. For example, 150 gives
            // 150 / 60 = 2 with the xiao_shi label, and 3000 gives 3000 / 1440 = 2 with the tian
            // label.
            if (remind < 60) {
                str = remind + "" + getResources().getString(R.string.feng_zhong);
            } else if (remind >= 60 && remind < 1440) {
                str = (remind / 60) + "" + getResources().getString(R.string.xiao_shi);
            } else if (remind >= 1440 && remind < 10080) {
                str = (remind / 1440) + "" + getResources().getString(R.string.tian);
            } else if (remind >= 10080) {
                str = (remind / 10080) + "" + getResources().getString(R.string.zhou);
            }
            break;
        case 1:
            str = getResources().getString(R.string.yi_ti_xing);
            break;
        case 2:
            if (remind < 60) {
                str = remind + "" + getResources().getString(R.string.feng_zhong);
            } else if (remind >= 60 && remind < 1440) {
                str = (remind / 60) + "" + getResources().getString(R.string.xiao_shi);
            } else if (remind >= 1440 && remind < 10080) {
                str = (remind / 1440) + "" + getResources().getString(R.string.tian);
            } else if (remind >= 10080) {
                str = (remind / 10080) + "" + getResources().getString(R.string.zhou);
            }
            break;
        case 3:
            str = getResources().getString(R.string.bu_ti_xing);
            break;
        }

        elAdapter.addSection(getResources().getString(R.string.ti_qian_ti_xing),
            TextListAdapter(str));
    }

    /**
     * 共享类型
     *
     * @param sharetype
     */
    private void setShareType(int sharetype) {
        if (elListview == null || elAdapter == null)
            return;

        String str = "";

        switch (sharetype) {
        case IseeyonScheduleConstant.C_iShareType_Personal:
            str = getResources().getString(R.string.si_ren_shi_jian);
            break;
        case IseeyonScheduleConstant.C_iShareType_Public:
            str = getResources().getString(R.string.gong_gong_shi_jian);
            break;
        case IseeyonScheduleConstant.C_iShareType_ShareToSuperior:
            str = getResources().getString(R.string.gong_xiang_gei_shang_ji);
            break;
        case IseeyonScheduleConstant.C_iShareType_ShareToSubordinate:
            str = getResources().getString(R.string.gong_xiang_gei_xia_ji);
            break;
        case IseeyonScheduleConstant.C_iShareType_ShareToDepartment:
            str = getResources().getString(R.string.gong_xiang_gei_bu_meng);
            break;
        case IseeyonScheduleConstant.C_iShareType_ShareToProject:
            str = getResources().getString(R.string.gong_xiang_gei_xiang_mu);
            break;
        }

        elAdapter.addSection(getResources().getString(R.string.gong_xiang_lei_xing),
                TextListAdapter(str));
    }

    /**
     * 获取 安排、委托 人名
     *
     * @param principal
     * @return
     */
    private String getArrangName(List<RentedexPerson> principal, long creatorID) {

        boolean flag = false;

        // flag ends up true if any person's company id differs from either the current company id
        // or creatorID. A single such person switches the whole list to the format that includes
        // the company.
        for (RentedexPerson p : principal) {
            // 判断人员是否是同单位
            if (p.getBelongCompany().getId() == getCompanyID()
                    && p.getBelongCompany().getId() == creatorID) {
                continue;
            } else {
                // 跨单位
                flag = true;
            }
        }

        StringBuffer sb = new StringBuffer();

        if (flag) {
            // 跨单位
            for (RentedexPerson p : principal) {
                // Every name is prefixed with the separator and, in this branch, suffixed with the
                // company short name, giving, for two people, "、A(X)、B(Y)".
                sb.append("、").append(p.getName() + "(" + p.getBelongCompany().getShortName() + ")");
            }
        } else {
            // 同单位
            for (RentedexPerson p : principal) {
                sb.append("、").append(p.getName());
            }
        }

        // Drops the separator that precedes the first name, so "、A、B" becomes "A、B".
        return sb.toString().substring(1);
    }

    /**
     * 安排 or 委托 类型
     *
     * @param scheduleType
     */
    private void setScheduleType(final int scheduleType,
                                 final List<RentedexPerson> principal,
                                 final long creatorID) {
        // This helper has no elListview/elAdapter guard. It relies on being called from
        // setListView after elAdapter exists, and a null principal list adds no section.
        if (principal == null)
            return;

        String type;

        final String list;

        // Only schedule types 2 and 4 get a section; every other value returns without adding
        // anything.
        switch (scheduleType) {
            case 2:
                type = getResources().getString(R.string.an_pai_gei);
                list = getArrangName(principal, creatorID);
                break;
            case 4:
                type = getResources().getString(R.string.wei_tuo_gei);
                list = getArrangName(principal, creatorID);
                break;
            default:
                return;
        }

        // Builds a custom group header instead of the string title used by the other sections. It
        // is inflated without a parent because the adapter takes it as a plain view.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取GroupHeader的布局
        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.list_schedule_header, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(type);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);

        LinearLayout linearLayout_image = (LinearLayout) view.findViewById(R.id.header_title);

        // Returning true below consumes every action on header_title, not only ACTION_UP.
        // ACTION_UP then opens a non-cancelable prompt chosen by scheduleType, using the same 2
        // and 4 split as above.
        linearLayout_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        //触屏事件
                        switch (scheduleType) {
                            case 2:
                                ShowDifferentTypeDialog.createDialogByType(
                                        LookSchedulActivity.this, ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable,
                                        getResources().getString(R.string.an_pai),
                                        getResources().getString(R.string.an_pai_gei_qi_ta_ren), null
                                );
                                break;
                            case 4:
                                ShowDifferentTypeDialog.createDialogByType(
                                        LookSchedulActivity.this, ShowDifferentTypeDialog.C_iDialogType_PromptNotCancelable,
                                        getResources().getString(R.string.wei_tuo),
                                        getResources().getString(R.string.wei_tuo_gei_qi_ta_ren),
                                        null
                                );
                                break;
                        }
                        break;
                    }
                }
                return true;
            }
        });

        // Uses the overload that takes a header view; the body is the joined person list from
        // getArrangName.
        elAdapter.addSection(view, TextListAdapter(list));
    }

    /**
     * Formats a "yyyy-MM-dd HH:mm:ss" string as a day word plus "HH:mm" when it falls today,
     * tomorrow or the day after, and as "MM-dd HH:mm" otherwise.
     */
    public String getStrTime(String time) {
        // 如果是今天
        boolean this_today = TransitionDate.isToday(time, "yyyy-MM-dd");
        // 如果是明天
        boolean this_tomorrow = TransitionDate.isTomorrow(time, "yyyy-MM-dd");
        // 如果是后天
        boolean this_afterTomorrow = TransitionDate.isAfterTomorrow(time, "yyyy-MM-dd");

        // The full pattern is needed here because the hours and the month-day text are both taken
        // from this one parsed Date.
        Date date_times = TransitionDate.StrToDate(time, "yyyy-MM-dd HH:mm:ss");
        String hours = TransitionDate.DateToStr(date_times, "HH:mm");
        String month = TransitionDate.DateToStr(date_times, "MM-dd");

        if (this_today) {
            return getResources().getString(R.string.jin_tian) + " " + hours;
        } else if (this_tomorrow) {
            return getResources().getString(R.string.ming_tian) + " " + hours;
        } else if (this_afterTomorrow) {
            return getResources().getString(R.string.hou_tian) + " " + hours;
        } else {
            return month + " " + hours;
        }
    }

    /**
     * 主题附件内容
     *
     * @param attachments
     */
    private void setAttachments(List<RentedexAttachment> attachments) {
        // A null or empty list adds nothing. Otherwise GovernmentLoadContent appends the
        // attachment rows to the shared elAdapter, so this must run after setListView has created
        // it.
        if (attachments == null || attachments.size() == 0) {
            return;
        }

        // 初始化 附件
        GovernmentLoadContent load = new GovernmentLoadContent(this);
        // 添加附件
        load.addAttTArrList(attachments,elAdapter);
    }

    /**
     * 日程回复
     *
     * @param scheduleReplies
     */
    private void setScheduleReplies(List<RentedexScheduleReply> scheduleReplies) {
        if (scheduleReplies == null || scheduleReplies.size() == 0) {
            return;
        }

        // A fresh adapter per call. It holds every reply, unlike the single-row adapters built for
        // the other sections.
        TArrayListAdapter<RentedexScheduleReply> schedule_Adapter = new TArrayListAdapter<RentedexScheduleReply>(
            this);

        schedule_Adapter.clear();
        schedule_Adapter.addListData(scheduleReplies);
        // Each reply is drawn from schedule_look_replies by the callback below, one row per list
        // element.
        schedule_Adapter.setLayout(R.layout.schedule_look_replies);
        // 绘制回调
        schedule_Adapter
            .setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<RentedexScheduleReply>() {

                @Override
                public void OnDrawViewEx(Context aContext, RentedexScheduleReply templateItem,
                                         ViewGropMap view, int aIndex) {
                    // Each reply's content must be a RentedexPlainContent and its replier must be
                    // non-null.
                    RentedexPlainContent plainContent = (RentedexPlainContent) templateItem
                        .getContent();
                    // The text is read first; the name, time and avatar come from the reply's
                    // replier.
                    String str = plainContent.getContent();

                    // 名
                    ((TextView) view.getView(R.id.text_name)).setText(templateItem.getReplier()
                        .getName());
                    // 内容
                    ((TextView) view.getView(R.id.text_content)).setText(str);
                    // 时间
                    ((TextView) view.getView(R.id.text_time)).setText(templateItem.getTime());
                    // 头像
                    RentedexPerson per = templateItem.getReplier();

                    // The replier id, as a string, is handed to the async image view as its URL
                    // value.
                    AsyncImageView imag = (AsyncImageView) view.getView(R.id.img_person);
                    imag.setUrl(per.getId() + "");
                }
            });

        // The group title carries the reply count, so 3 replies produce hui_fu followed by "(3)".
        elAdapter.addSection(
            getResources().getString(R.string.hui_fu) + "("
                    + scheduleReplies.size() + ")", schedule_Adapter);
    }

    /**
     * 关联
     * @param sourceID
     * @param relMemberID
     * @param sourceType
     * @param source
     * @return
     */
    private TArrayListAdapter<Object[]> RelevancyListAdapter(long sourceID, long relMemberID,
                                                             int sourceType, String source) {
        // Builds a one-row adapter for the related item. The row carries its raw values in an
        // Object[] so the draw callback can rebuild the click listener.
        TArrayListAdapter<Object[]> schedule_Adapter = new TArrayListAdapter<Object[]>(this);

        schedule_Adapter.clear();
        List<Object[]> li_content = new ArrayList<Object[]>();
        // Autoboxing stores Long, Long, Integer and String in slots 0 to 3. The casts in the
        // callback and in SourceOnClickListener depend on exactly this order and these types.
        Object[] obj_val = { sourceID, relMemberID, sourceType, source };
        li_content.add(obj_val);
        schedule_Adapter.addListData(li_content);
        schedule_Adapter.setLayout(R.layout.schedule_look_source);
        // 绘制回调
        schedule_Adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<Object[]>() {

            @Override
            public void OnDrawViewEx(Context aContext, Object[] templateItem, ViewGropMap view,
                                     int aIndex) {
                ImageView iv = (ImageView) view.getView(R.id.content_image);
                // Slot 2 is the source type. Types 2, 13 and 14 get the flow, conference and task
                // icons; any other type leaves the icon background as it was.
                if (((Integer) templateItem[2]) == 2) {
                    iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.flow_content));
                } else if (((Integer) templateItem[2]) == 13) {
                    iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.conference_content));
                } else if (((Integer) templateItem[2]) == 14) {
                    iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_content));
                }
                // Writes the wu placeholder back into the array, so both the displayed text and
                // the listener receive it instead of null.
                if (templateItem[3] == null) {
                    templateItem[3] = getResources().getString(R.string.wu);
                }
                ((TextView) view.getView(R.id.tv_content)).setText((String) templateItem[3]);
                // 给关联处添加监听事件
                SourceOnClickListener so = new SourceOnClickListener(con, id,
                        (Long) templateItem[0], (Long) templateItem[1], (Integer) templateItem[2], (String) templateItem[3]);
                ((LinearLayout) view.getView(R.id.linearLayout_relevancy)).setOnTouchListener(so);
            }
        });

        // Returned to setSource, which adds it under the related-item header.
        return schedule_Adapter;
    }

    /**
     * 关联
     *
     * @param sourceID
     * @param relMemberID
     * @param sourceType
     * @param source
     */
    private void setSource(long sourceID, long relMemberID, int sourceType, String source) {
        if (elListview == null || elAdapter == null)
            return;

        // A schedule with no source id and no source text is skipped when its type is File or
        // ArrangeBySelf, and gets no related-item section.
        if (sourceID == 0 && source == null
                && (sourceType == IseeyonScheduleConstant.C_iScheduleSourceType_File || sourceType == IseeyonScheduleConstant.C_iScheduleSourceType_ArrangeBySelf)) {
            return;
        }

        // backSource returns a name only for the Flow and Conference constants and for type 14.
        // Every other type returns null, and then no section is added.
        String sourceTypes = backSource(sourceID, relMemberID, sourceType, source);
        if (sourceTypes != null)
            elAdapter.addSection(
                    getResources().getString(R.string.guan_lian) + sourceTypes,
                    RelevancyListAdapter(sourceID, relMemberID, sourceType, source));
    }

    /**
     * 判断日程类型，仅协同、会议、任务返回类型名
     * @param sourceID
     * @param relMemberID
     * @param sourceType
     * @param source
     */
    private String backSource(long sourceID, long relMemberID, int sourceType, String source) {

        // Stays null unless one of the three cases that assign it is hit; the method ignores all
        // parameters except sourceType.
        String typestr = null;
        switch (sourceType)
        {
            case IseeyonScheduleConstant.C_iScheduleSourceType_File:
                break;
            case IseeyonScheduleConstant.C_iScheduleSourceType_Folder:
                break;
            // 2-协同
            case IseeyonScheduleConstant.C_iScheduleSourceType_Flow:
                typestr = getResources().getString(R.string.xie_tong);
                break;
            case IseeyonScheduleConstant.C_iScheduleSourceType_Link:
                break;
            // 4-计划
            case IseeyonScheduleConstant.C_iScheduleSourceType_Plan:
                getResources().getString(R.string.ji_hua);
                break;
            // 5-公文
            case IseeyonScheduleConstant.C_iScheduleSourceType_Document:
                getResources().getString(R.string.gong_wen);
                break;
            // 6-公告
            case IseeyonScheduleConstant.C_iScheduleSourceType_Bulletin:
                getResources().getString(R.string.gong_gao);
                break;
            case IseeyonScheduleConstant.C_iScheduleSourceType_Discussion:
                getResources().getString(R.string.tao_lun);
                break;
            case IseeyonScheduleConstant.C_iScheduleSourceType_Survey:
                getResources().getString(R.string.diao_cha);
                break;
            // 9-自我安排
            case IseeyonScheduleConstant.C_iScheduleSourceType_ArrangeBySelf:
                getResources().getString(R.string.zi_wo_an_pai);
                break;
            // 10-他人委托
            case IseeyonScheduleConstant.C_iScheduleSourceType_EntrustByOther:
                getResources().getString(R.string.ta_ren_wei_tuo);
                break;
            // 11-领导安排
            case IseeyonScheduleConstant.C_iScheduleSourceType_ArrangeByDirector:
                getResources().getString(R.string.ling_dao_an_pai);
                break;
            // 13-会议
            case IseeyonScheduleConstant.C_iScheduleSourceType_Conference:
                typestr = getResources().getString(R.string.hui_yi);
                break;
            // 14-任务
            case 14:
                // Type 14 is matched by its literal value rather than a named constant. It pairs
                // with the task icon chosen in RelevancyListAdapter.
                typestr = getResources().getString(R.string.ren_wu);
                break;
            default:
                typestr = null;
        }
        return typestr;
    }

    /**
     * 绘制 日程详情
     *
     * @param data
     */
    private void setListView(RentedexSchedule data) {
        // Both members are assigned before any set* call, so the null guards in the helpers pass
        // from here on.
        elListview = (SaBaseExpandableListView) findViewById(R.id.ConferenceListView1);

        // Sections appear in the order the calls below add them: time, reminder, content, state,
        // level, repeat, share type, related item, arranged-to, attachments and replies.
        elAdapter = new SchedulListAdapter(this);

        // 时间
        setTimeRange(data.getStartTime(), data.getEndTime());
        // 提醒
        setRemind(data.getRemind(), data.getRemindTimes());
        // 内容
        setContent(data.getContent());
        // 状态
        setState(data.getState());
        // 优先级
        setLevel(data.getLevel());
        // 周期
        elAdapter.addSection(getResources().getString(R.string.zhouqi), TextListAdapter(
            CalendarRepeat.getCalendarRepeatString(data.getRepeatType(),
                data.getCustomRepeatDefine())));
        // 共享类型
        setShareType(data.getShareType());
        // 关联
        setSource(data.getSourceID(), data.getRelMemberID(), data.getSourceType(),
            data.getSource());
        // 安排 or 委托
        setScheduleType(data.getScheduleType(), data.getPrincipal(), data.getCreator().getBelongCompany().getId());
        // 主题附件
        setAttachments(data.getAttachments());
        // 回复
        setScheduleReplies(data.getScheduleReplies());

        // 绑定数据
        elListview.setAdapter(elAdapter);
        // 展开
        elListview.ExpAllGrop();

        //给listView设置OnTouchListener监听事件
        elListview.setOnTouchListener(new View.OnTouchListener() {
            // Forwards list touches to the detector so swipes over the list reach onFling.
            // Returning the detector's result, which is false for ACTION_DOWN because onDown
            // returns false, lets the list keep handling its own scrolling.
            public boolean onTouch(View v, MotionEvent e) {
                //将事件直接交给GestureDetector
                //如果GestureDetector对事件进行了处理返回True
                //没处理返回False
                return detector.onTouchEvent(e);
            }
        });
    }

    /**
     * Activity-level fallback for touches that no view consumed; they go through the same
     * detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        //将事件交给GestureDetector处理
        return detector.onTouchEvent(e);
    }

    /**
     * 文本 数据显示
     *
     * @param content
     * @return
     */
    private TArrayListAdapter<String> TextListAdapter(String content) {
        // Builds a one-row adapter that draws a single string with the schedule_look_text layout.
        // Every plain-text section uses it.
        TArrayListAdapter<String> schedule_Adapter = new TArrayListAdapter<String>(this);

        // Clears the adapter before the single value is added, so it always holds exactly one row,
        // even when content is null or empty.
        schedule_Adapter.clear();
        List<String> li_content = new ArrayList<String>();
        li_content.add(content);
        schedule_Adapter.addListData(li_content);
        schedule_Adapter.setLayout(R.layout.schedule_look_text);
        // 绘制回调
        schedule_Adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<String>() {

            @Override
            public void OnDrawViewEx(Context aContext, String templateItem, ViewGropMap view,
                                     int aIndex) {
                ((TextView) view.getView(R.id.tv_content)).setText(templateItem);
            }
        });

        return schedule_Adapter;
    }

    @Override
    public void onClick(View v) {
        // ll_template_more acts as the back control and closes the screen; the two arrows page
        // through the session list.
        switch (v.getId()) {
        case R.id.ll_template_more:
            finish();
            break;
        //查看上一条日程
        case R.id.schedul_up:
            up();
            break;
        //查看下一条日程
        case R.id.schedul_down:
            down();
            break;
        }
    }

    /**
     * 查看下一条
     */
    public void down() {
        // The down arrow is enabled, and onFling calls this method, only when item + 1 is below
        // the list size.
        if (li_item == null) return;
        if (item < li_item.size()) {
            item += 1;
            // The new index must be in the session before the new instance starts, because its
            // DownUp reads the position from there.
            ScheduleSession.put(DayListSchedulActivity.LookSchedulListItem, item);
            RentedexScheduleListItem schedul = li_item.get(item);
            // An action-only intent with a null data Uri; the neighbour's id travels as the same
            // "id" extra that onCreate reads.
            Intent in = new Intent(C_sForward_LookSchedulActivity, null);
            in.putExtra("id", schedul.getId());

            // Finishing after the launch swaps this screen for the next one, so paging does not
            // stack detail screens.
            startActivity(in);// 启动另一个Activity进行处理
            finish();
        }
    }

    /**
     * 查看上一条
     */
    public void up() {
        // The up arrow is enabled, and onFling calls this method, only when item is above 0.
        if (li_item == null) return;
        if (item >= 0) {
            item -= 1;
            // Same session update as in down, so the relaunched screen shows the correct arrows
            // for the earlier position.
            ScheduleSession.put(DayListSchedulActivity.LookSchedulListItem, item);
            RentedexScheduleListItem schedul = li_item.get(item);
            Intent in = new Intent(C_sForward_LookSchedulActivity, null);
            in.putExtra("id", schedul.getId());

            startActivity(in);// 启动另一个Activity进行处理
            finish();
        }
    }

    /**
     * Returning false here makes detector.onTouchEvent report ACTION_DOWN as unhandled, so the
     * list and the window still process the touch.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * 屏幕滑动事件
     * @param e1
     * @param e2
     * @param velocityX
     * @param velocityY
     * @return
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without session data there is nothing to page to, so the fling is reported as unhandled.
        if (item == null || li_item == null)
            return false;

        // Either event can be null, so both are checked before the coordinates are read.
        if (e1 == null || e2 == null) {
            return false;
        }

        Log.i("tag", "DD" + (e1.getX() - e2.getX()));

        // down
        if (((item + 1) < li_item.size()) && ((e1.getX() - e2.getX()) > 100.0f)) {
            // A leftward swipe longer than 100 px moves to the next entry. For example, a start x
            // of 400 and an end x of 250 give 150 > 100, and down runs if a next item exists.
            down();
            return true;
        }

        //up
        if (item > 0 && ((e1.getX() - e2.getX()) < -100.0f)) {
            // A rightward swipe longer than 100 px moves to the previous entry. For example, 200
            // to 350 gives -150 < -100, and up runs if item is above 0.
            up();
            return true;
        }


        // Shorter or mainly vertical swipes, and swipes past either end of the list, are left
        // unhandled.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // When a launched activity returns ShowConferenceActivity.C_iCantFindCOnferenceResultCode,
        // a cantfindconference toast is shown. Any other result code is ignored.
        if(resultCode==ShowConferenceActivity.C_iCantFindCOnferenceResultCode){
            Toast.makeText(LookSchedulActivity.this,
                    R.string.cantfindconference, Toast.LENGTH_SHORT).show();
        }
    }
}
