/*
 * Grid adapter over a caller-owned list of RecentContacts for a group's member screen. Each entry
 * renders as one of three tiles, chosen by msgType: an "add" button, a "subtract" button, or a
 * member with name, avatar and delete mark. Each contact's boolean flag drives delete mode: it
 * hides the add/subtract buttons and shows the member delete marks. Clicks go to a
 * GroupEditListener. Avatars come from the app-wide LruCache keyed by jid; on a miss they are
 * fetched by a remote member lookup or a ContactHeadImageTask, depending on the server version.
 * Because views are recycled, each async result is applied only if the image's tag still holds the
 * same jid.
 */
package com.rentedex.mobile.android.model.uc.group.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.RecentContacts;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.task.ContactHeadImageTask;

import java.util.List;

public class UCGroupMembersAdapter extends BaseAdapter {
    /**
     * Values matched against RecentContacts.getMsgType to mark the pseudo-entries that render as
     * the add and subtract buttons.
     */
    public static final String FLAG_ADD = "add";
    public static final String FLAG_SUBTRACT = "subtract";
    private BaseActivity context;
    private LayoutInflater inflater;
    private AppContext app;
    private GroupEditListener listener;
    private List<RecentContacts> contacts;

    /**
     * Leaves listener null. The list is kept by reference, so the caller's later edits show after
     * notifyDataSetChanged.
     */
    public UCGroupMembersAdapter(BaseActivity context,
            List<RecentContacts> contacts) {
        this.context = context;
        this.contacts = contacts;
        this.app = (AppContext) context.getApplication();
        this.inflater = LayoutInflater.from(context);
    }

    public UCGroupMembersAdapter(BaseActivity context,
            List<RecentContacts> contacts, GroupEditListener listener) {
        this.context = context;
        this.contacts = contacts;
        this.app = (AppContext) context.getApplication();
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View v;
        // Inflates and looks up child views only for a new row, storing them in the tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.uc_view_group_grid_item, null);
            holder.text = (TextView) v.findViewById(R.id.tv_name);
            holder.image = (AsyncImageView) v.findViewById(R.id.iv_user_icon);
            holder.item = v.findViewById(R.id.uc_group_item);
            holder.add = v.findViewById(R.id.uc_group_item_add);
            holder.subtract = v.findViewById(R.id.uc_group_item_subtract);
            holder.noContent = v.findViewById(R.id.tv_no_content);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        final RecentContacts contact = contacts.get(position);
        // Copy of the bind-time position for the delete click closure.
        final int location = position;
        if (FLAG_ADD.equals(contact.getMsgType())) {
            holder.item.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the cell's space while the button is hidden in delete
            // mode.
            holder.add.setVisibility(contact.flag ? View.INVISIBLE : View.VISIBLE);
            holder.noContent.setVisibility(View.INVISIBLE);
            holder.subtract.setVisibility(View.GONE);
            // Listeners are set on every bind because a recycled view may have held a different
            // tile type.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.add();
                }
            });
        } else if (FLAG_SUBTRACT.equals(contact.getMsgType())) {
            holder.item.setVisibility(View.GONE);
            holder.add.setVisibility(View.GONE);
            holder.subtract.setVisibility(contact.flag ? View.INVISIBLE : View.VISIBLE);
            holder.noContent.setVisibility(View.INVISIBLE);
            holder.subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.toggleShowDelete();
                }
            });
        } else {
            holder.item.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
            holder.noContent.setVisibility(View.GONE);
            holder.subtract.setVisibility(View.GONE);
            final String jid = contact.getBare();
            // Stamps the current jid on the image; every async callback below compares against it
            // to detect that the view now shows another contact.
            holder.image.setTag(jid);
            // The delete mark is not kept in the holder, so it is looked up on each bind.
            ImageView delete = (ImageView) v.findViewById(R.id.delete_markView);
            delete.setVisibility(contact.flag ? View.VISIBLE : View.GONE);
            final ViewHolder itemHolder = holder;
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes only if the tile still shows this contact, passing the position
                    // captured when it was bound.
                    if (jid.equals((String) itemHolder.image.getTag())) {
                        listener.delete(location);

                    }
                }
            });
            String name = contact.getName();
            final String memberId = contact.getMemberid();
            holder.text.setText(name);
            LruCache<String, Bitmap> cache = app.getUCImageCache();
            // A cache hit is shown at once and skips both fetch paths.
            if (cache != null && cache.get(jid) != null) {
                holder.image.setImageBitmap(cache.get(jid));
            } else {
                // The member-lookup path runs when compareVersion(server version, "6.1.0") is not
                // negative; otherwise the avatar loads from contact.filePath.
                if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.1.0") >= 0) {
                    MethodInvokeInfo methodInvokeInfo = MultiVersionController
                            .getMethodInvokeInfo(ChoosePersonBiz.class,
                                    "getMembersById", null);
                    try {
                        if (!"groupchat".equals(contact.getType())) {
                            // The jid is parsed as a long. A non-numeric jid throws
                            // NumberFormatException, which is caught below, so no request is made
                            // and the image is left as is.
                            ExecuteAsy.execute_asy(methodInvokeInfo,
                                    new Object[] {
                                            Long.parseLong(jid),
                                            -1l,
                                            context
                                    },
                                    new BizExecuteListener<MChooseOrg>(context) {
                                        @Override
                                        public void sucess(
                                                MChooseOrg result) {
                                            // A person state of 2 sends a notification broadcast
                                            // with the uc_member_leave_office text and sets no
                                            // image.
                                            if (result
                                                    .getPersonInfo()
                                                    .getState() == 2) {
                                                context.sendNotifacationBroad(context
                                                        .getString(R.string.uc_member_leave_office));
                                            } else if (jid.equals((String) itemHolder.image
                                                    .getTag())) {
                                                MChooseMember member = result
                                                        .getPersonInfo();
                                                // The member id is turned into a string and passed
                                                // with the icon to the AsyncImageView. Unlike the
                                                // file-path branch, this path writes nothing to the
                                                // LruCache.
                                                itemHolder.image
                                                        .setHandlerInfo(
                                                                ""
                                                                        + member
                                                                                .getMemberID(),
                                                                member.getIcon());
                                            }
                                        }
                                    });
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else {
                    String filePath = contact.filePath;
                    ContactHeadImageTask task = new ContactHeadImageTask(
                            context,
                            new ContactHeadImageTask.LoadImageCallBack() {
                                @Override
                                public void beforeImageLoad() {
                                }

                                @Override
                                public void afterImageLoad(Bitmap logo) {
                                    // A loaded bitmap is shown and cached under the jid only while
                                    // the tile still shows the contact, so a stale result is
                                    // neither displayed nor cached.
                                    if (logo != null) {
                                        if (jid.equals((String) itemHolder.image
                                                .getTag())) {
                                            itemHolder.image
                                                    .setImageBitmap(logo);
                                            String keyString = jid;
                                            app.getUCImageCache().put(
                                                    keyString, logo);
                                        }
                                    } else if (jid.equals((String) itemHolder.image
                                            .getTag())) {
                                        // With no bitmap, an empty memberId gets the
                                        // ic_staff_leave drawable and any other gets ic_head_img.
                                        if (StringUtils.isEmpty(memberId)) {
                                            itemHolder.image
                                                    .setImageResource(R.drawable.ic_staff_leave);
                                        } else {
                                            itemHolder.image
                                                    .setImageResource(R.drawable.ic_head_img);
                                        }
                                    }
                                }
                            });
                    task.execute(filePath);
                }
            }
            // A long press on the avatar toggles delete mode. Returning false leaves the event
            // unconsumed.
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.toggleShowDelete();
                    }
                    return false;
                }
            });
        }
        return v;
    }

    /**
     * Child views found once per inflated row, reused on every later bind of that row.
     */
    static class ViewHolder {
        public AsyncImageView image;
        public TextView text;
        public View add;
        public View item;
        public View subtract;
        private View noContent;
    }

    /**
     * Callbacks for the grid's edit actions; delete receives the adapter position of the tapped
     * member.
     */
    public interface GroupEditListener {
        void add();
        void delete(int position);
        void toggleShowDelete();
    }
}
