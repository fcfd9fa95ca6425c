/*
 * Fills attendance list rows with data from an MAttendanceListItem, wires their click handlers,
 * and cuts pages of items out of a list adapter. setListViewItem2 and setListViewItem each bind
 * one row layout. setListViewItem hands its photo and comment clicks to setPhotoEvent and
 * setCommentEvent, and setListViewItemDeleteEvent adds a confirmed delete to a row. The click
 * handlers open LBSCommentActivity with the comment text, or LBSShowPhotoActivity with attachments
 * serialized to JSON, and several places cast the given Context to Activity. The static Calendar
 * ca is the only shared state and gives the reference year for date labels.
 */
package com.rentedex.mobile.android.model.lbs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.lbs.LBSCommentActivity;
import com.rentedex.mobile.android.model.lbs.LBSShowPhotoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @描述 LBS考勤列表项的工具方法
 */
public class LBSUtils {
    /**
     * Created once when the class is loaded and never updated, so setListViewItem compares item
     * years against the year at that moment, not at bind time.
     */
    private static Calendar ca = Calendar.getInstance();

    /**
     * Formats the current clock time with a year-month-day plus 24-hour hour:minute pattern.
     */
    public static String getCurrentDate(){
        return TransitionDate.DateToStr(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
    }

    /**
     * 把标注数据显示到列表项上
     *
     * @param aContext     环境
     * @param templateItem 模板
     * @param view         显示数据的控件
     * @param aIndex       索引
     */
    public static void setListViewItem2(final Activity aContext, final MAttendanceListItem templateItem, ViewGropMap view, int aIndex) {

        //获取头布局
        RelativeLayout rl_header = (RelativeLayout) view.getView(R.id.rl_header);
        //创建时间头
        TextView tv_time_header = (TextView) view.getView(R.id.tv_time_header);
        //创建时间
        TextView tv_time = (TextView) view.getView(R.id.tv_time);
        //创建地址
        TextView tv_address = (TextView) view.getView(R.id.tv_address);
        //声音
        ImageView iv_voice = (ImageView) view.getView(R.id.iv_voice);
        //图片
        ImageView iv_pic = (ImageView) view.getView(R.id.iv_attachment_pic);
        TextView tv_num_pic = (TextView) view.getView(R.id.tv_num_pic);
        //评论中的备注
        ImageView iv_remark = (ImageView) view.getView(R.id.iv_remark);

        // Pattern E appends the weekday name in the default locale; this string becomes the
        // section header text.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd E");

        final String date = dateformat.format(templateItem.getCreateDate());

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(templateItem.getCreateDate());

        String dateText = calendar.get(Calendar.YEAR) + "."
                + (calendar.get(Calendar.MONTH) + 1) + "."
                + calendar.get(Calendar.DATE);

        // Pads hour and minute to two digits by hand: 9 hours 5 minutes gives "09:05", while 14:30
        // stays unchanged.
        String date_time = (calendar.get(Calendar.HOUR_OF_DAY) > 9 ? calendar.get(Calendar.HOUR_OF_DAY) : "0" + calendar.get(Calendar.HOUR_OF_DAY)) + ":"
                + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));

        //暂且这样判断吧
        if (!templateItem.getSenderIds().equals("show")) {
            rl_header.setVisibility(View.GONE);
        } else {
            rl_header.setVisibility(View.VISIBLE);
            tv_time_header.setText(date);
        }

        final String address = templateItem.getLbsAddr();
        final String remark = templateItem.getLbsComment();

        tv_time.setText(date_time);
        tv_address.setText(address);

        List<MAttachment> attachments = templateItem.getAttachmentList();

        int images = 0;
        final List<MAttachment> picsMAttachment = new ArrayList<MAttachment>();
        new MAttachment();
        // Only jpg and png suffixes, compared ignoring case, count as pictures and are collected
        // for the photo viewer; attachments with no suffix are not counted here.
        if (attachments != null && attachments.size() > 0) {
            for (final MAttachment mAttachment : attachments) {
                if (mAttachment.getSuffix() != null) {
                    if (mAttachment.getSuffix().equalsIgnoreCase("jpg") || mAttachment.getSuffix().equalsIgnoreCase("png")) {
                        //把图片存入
                        images++;
                        picsMAttachment.add(mAttachment);
                    }
                }
            }

            if (images > 0) {
                iv_pic.setVisibility(View.VISIBLE);
                tv_num_pic.setVisibility(View.VISIBLE);
                tv_num_pic.setText(images + "");
            } else {
                iv_pic.setVisibility(View.GONE);
                tv_num_pic.setVisibility(View.GONE);
            }
            // Every attachment that is not a picture, including one with a null suffix, counts
            // toward the voice icon: three attachments with two png files show a picture count of
            // 2 and the voice icon.
            if (attachments.size() - images > 0) {
                iv_voice.setVisibility(View.VISIBLE);
            } else {
                iv_voice.setVisibility(View.GONE);
            }

        } else {
            iv_pic.setVisibility(View.GONE);
            tv_num_pic.setVisibility(View.GONE);
            iv_voice.setVisibility(View.GONE);
        }


        if (remark == null || "".equals(remark)) {
            iv_remark.setVisibility(View.GONE);
        } else {
            iv_remark.setVisibility(View.VISIBLE);
        }

        // Listeners are attached even when the icons are hidden; a GONE view gets no taps, so they
        // fire only while the icon is visible.
        iv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入到另外一个页面
                Intent in = new Intent();
                in.setClass(aContext,
                        LBSCommentActivity.class);
                in.putExtra("commmentkey", templateItem.getLbsComment());

                aContext.startActivity(in);
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(aContext, LBSShowPhotoActivity.class);

                try {
                    // Only the filtered pictures are serialized; if serialization throws
                    // M1Exception the stack trace is printed and the viewer is not started.
                    intent.putExtra("showphotoKEY", JSONUtil.writeEntityToJSONString(picsMAttachment));
                    aContext.startActivity(intent);
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
            }
        });

        iv_voice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the attachment list again at click time and applies the inverse of the
                // picture test, opening each non-picture attachment in turn through the shared
                // downloader.
                for (MAttachment mAttachment : templateItem.getAttachmentList()) {
                    if (mAttachment.getSuffix() == null || !(mAttachment.getSuffix().equalsIgnoreCase("jpg") || mAttachment.getSuffix().equalsIgnoreCase("png"))) {
                        //下载声音文件
                        FitAllDownloadAtt down = (FitAllDownloadAtt) FitAllDownloadAtt.getInstance();
                        // Clears any listener left on the singleton by an earlier caller before
                        // showing this attachment.
                        down.setOndownLoadListener(null);
                        down.showContent(aContext, "-1", mAttachment);
                    }
                }
            }
        });


    }

    /**
     * Binds the track-list row layout; aContext is cast to Activity for the comment and photo
     * handlers, so a non-Activity context fails with ClassCastException.
     */
    public static void setListViewItem(Context aContext, final MAttendanceListItem templateItem, ViewGropMap view, int aIndex) {
        TextView tvTitle = (TextView) view.getView(R.id.tv_lbs_trackitem_title);
        TextView tvIndex = (TextView) view.getView(R.id.tv_lbs_trackitem_index);
        TextView tvDate = (TextView) view.getView(R.id.tv_lbs_trackitem_date);
        TextView tvTime = (TextView) view.getView(R.id.tv_lbs_trackitem_time);

        TextView btnPIC = (TextView) view.getView(R.id.btn_lbs_trackitem_pic);
        View ivLocat = view.getView(R.id.iv_lbs_trackitem_locat);
        ivLocat.setVisibility(View.GONE);
        final View vPIC = view.getView(R.id.v_lbs_trackitem_pic);

        final TextView btnMarker = (TextView) view.getView(R.id.btn_lbs_trackitem_marker);


        // Unlike setListViewItem2, any attachment type shows the picture button, and its label is
        // the total attachment count.
        if (templateItem.getAttachmentList() == null || templateItem.getAttachmentList().size() == 0) {
            btnPIC.setVisibility(View.GONE);
            vPIC.setVisibility(View.GONE);
        } else {
            btnPIC.setVisibility(View.VISIBLE);
            vPIC.setVisibility(View.VISIBLE);
        }

        if (templateItem.getLbsComment() == null || "".equals(templateItem.getLbsComment())) {
            btnMarker.setVisibility(View.GONE);
        } else {
            btnMarker.setVisibility(View.VISIBLE);
        }
        // The comment handler is attached even when the marker is hidden.
        setCommentEvent((Activity)aContext,btnMarker, templateItem);

        // Row numbers start at 1 while aIndex is zero-based.
        tvIndex.setText((aIndex + 1) + "");
        // Strips every plain space character from the address before showing it.
        tvTitle.setText(templateItem.getLbsAddr().replaceAll(" ", ""));
        btnPIC.setText((templateItem.getAttachmentList() == null ? 0 : templateItem.getAttachmentList().size()) + "");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(templateItem.getCreateDate());

        String date = null;
        //租个判断，不是本年度显示年份
        if (ca.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            date = (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            date = calendar.get(Calendar.YEAR) + "\n" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        }
        tvDate.setText(date);

        // Only the minute is padded: 9 hours 7 minutes shows as "9:07".
        String MINUTE = "" + calendar.get(Calendar.MINUTE);
        if (MINUTE.length() == 1) {
            MINUTE = "0" + MINUTE;
        }

        tvTime.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + MINUTE);

        setPhotoEvent((Activity)aContext, btnPIC, templateItem);

        View llTitle = view.getView(R.id.ll_lbs_tracklist_title);
        // An empty listener still makes the title clickable, so taps on it are consumed here and
        // trigger nothing.
        llTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * Unlike setListViewItem2, sends the whole attachment list, pictures or not, as JSON to the
     * photo viewer; a serialization failure only prints the stack trace.
     */
    public static void setPhotoEvent(final Activity activity, View v, final MAttendanceListItem templateItem) {
        //点击查看图片事件
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, LBSShowPhotoActivity.class);

                try {
                    intent.putExtra("showphotoKEY", JSONUtil.writeEntityToJSONString(templateItem.getAttachmentList()));
                    activity.startActivity(intent);
                } catch (M1Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Opens the comment screen with the item's comment text under the extra key "commmentkey", the
     * same key setListViewItem2 uses.
     */
    public static void setCommentEvent(final Activity activity, View v, final MAttendanceListItem templateItem) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入到另外一个页面
                Intent in = new Intent();
                in.setClass(activity,
                        LBSCommentActivity.class);
                in.putExtra("commmentkey", templateItem.getLbsComment());

                activity.startActivity(in);

            }
        };
        v.setOnClickListener(onClickListener);
    }

    /**
     * 删除按钮事件
     *
     * @param aContext
     * @param templateItem
     * @param view
     * @param isMyself
     * @param listener
     */
    public static void setListViewItemDeleteEvent(final Context aContext, final MAttendanceListItem templateItem, ViewGropMap view,
                                                  final boolean isMyself, final BizExecuteListener<MBoolean> listener) {
        // Only the owner's rows show the delete control; the listener is set either way.
        TextView delete = (TextView) view.getView(R.id.iv_lbs_trackitem_delete);

        if (!isMyself) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
        }
        final View.OnClickListener listener2 = new View.OnClickListener() { //删除事件

            @Override
            public void onClick(View v) {
                // Deletion runs only after confirmation: the positive button passes the item's
                // lbsId and the caller's listener to LBSRequestToView.transDeleteAttendanceInfo,
                // while the negative button just closes the dialog.
                final AlertDialog.Builder dialog = new AlertDialog.Builder(aContext);
                dialog.setMessage(aContext.getString(R.string.lbs_isdelete));
                dialog.setPositiveButton(aContext.getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // aContext is cast to Activity here, so this method needs an Activity even
                        // though it accepts a Context.
                        LBSRequestToView.transDeleteAttendanceInfo(templateItem.getLbsId(), (Activity) aContext, listener);
                    }
                });
                dialog.setNegativeButton(aContext.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });


                dialog.show();
            }
        };
        delete.setOnClickListener(listener2);
    }

    /**
     * Builds one page of at most 30 items starting at firstIndex and stores firstIndex as the page
     * total; returns null when the adapter has no items.
     */
    public static MAttendanceListVO getTrackListMapDate(TArrayListAdapter<MAttendanceListItem> adapter, int firstIndex) {
        MAttendanceListVO aMAttendanceListVO = new MAttendanceListVO();
        MPageData<MAttendanceListItem> aMPageData = new MPageData<MAttendanceListItem>();
        aMPageData.setTotal(firstIndex);
        aMAttendanceListVO.setLstMAttendanceListItem(aMPageData);
        List<MAttendanceListItem> list = adapter.getListData();
        if (list == null || list.size() == 0) {
            //没有记录
            aMAttendanceListVO = null;
        } else {
            // With 75 items, firstIndex 30 gives items 30 to 59 and firstIndex 60 gives 60 to 74;
            // firstIndex must lie between 0 and the list size or subList throws, and the page is a
            // view over the adapter's list.
            if (list.size() > firstIndex + 30) {
                aMPageData.setDataList(list.subList(firstIndex, firstIndex + 30));
            } else {
                aMPageData.setDataList(list.subList(firstIndex, list.size()));
            }
        }
        return aMAttendanceListVO;
    }

}
