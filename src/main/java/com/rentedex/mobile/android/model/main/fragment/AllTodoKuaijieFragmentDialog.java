package com.rentedex.mobile.android.model.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.pending.MPendingColumn;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.main.utile.KuaijieUtile;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment") public class AllTodoKuaijieFragmentDialog extends DialogFragment implements AdapterView.OnItemClickListener
{
    private OnDismissListener onDismissListener;
    private ScrollView svContent;
    private TodoTypeChangeListener todoTypeChangeListener;
    /** 待办类型 */
    private List<View> listChangeType = null;
    private LayoutInflater inflater;
    private List<MPendingColumn> listPendingColumn;
    /**
     * Compared by reference against the list items, so it must be the same object as one of them
     * to show as selected.
     */
    private MPendingColumn currPendingCoulumn;
    private GridView gvMeun;
    private LinearLayout llChangeType;

    @SuppressLint("ValidFragment") public AllTodoKuaijieFragmentDialog()
    {
        super();
    }

    @SuppressLint("ValidFragment") public AllTodoKuaijieFragmentDialog(
            List<MPendingColumn> listPendingColumn, MPendingColumn currPendingCoulumn)
    {
        super();
        this.listPendingColumn = listPendingColumn;
        this.currPendingCoulumn = currPendingCoulumn;
    }

    public static AllTodoKuaijieFragmentDialog newInstance(
            List<MPendingColumn> listPendingColumn, MPendingColumn currPendingCoulumn)
    {
        return new AllTodoKuaijieFragmentDialog(listPendingColumn,
                currPendingCoulumn);
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The translucent, title-less theme lets the root view cover the screen, and the click
        // listener set in onCreateView turns that backdrop into a tap-to-close area.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Stored before initMenu runs, because getlistV inflates its rows with it; initMenu also
        // needs gvMeun and llChangeType, so it must come after the findViewById calls.
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.fragment_allto_kuaijie_dialog, container, false);
        gvMeun = (GridView) v.findViewById(R.id.gv_allto_kj_content);
        llChangeType = (LinearLayout) v.findViewById(R.id.ll_alltodo_changeType);
        svContent = (ScrollView) v.findViewById(R.id.sv_alltodo_cotent);
        gvMeun.setOnItemClickListener(this);
        initMenu();
        // Only taps that reach the root view close the dialog here; rows and grid items handle
        // their own clicks.
        v.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                dismiss();
            }
        });
        return v;
    }

    public void setTodoTypeChangeListener(TodoTypeChangeListener todoTypeChangeListener)
    {
        this.todoTypeChangeListener = todoTypeChangeListener;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The entity's type is the same permission id that getKuajieList checked, and it is passed
        // on as the redirect code. The dialog closes even when the item is not an Entity.
        Object obj = gvMeun.getAdapter().getItem(position);
        if (obj instanceof Entity)
        {
            // The host activity must be a BaseActivity, otherwise this cast throws a
            // ClassCastException.
            KuaijieUtile.redirectByKuaijie(((Entity) obj).getType(), (BaseActivity) getActivity());
        }
        dismiss();
    }

    private void initMenu()
    {
        // The return value is unused; the rows are added into llChangeType as a side effect.
        getlistV();

        TArrayListAdapter<Entity> t = new TArrayListAdapter<Entity>(getActivity());
        t.setIsItemBackGround(false);
        // 加载页面
        t.setLayout(R.layout.view_todo_kuaijie_menu_item);
        // 控件绑定
        t.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<Entity>()
        {

            // Each entity carries its label in name and a drawable resource id in id, both set in
            // getKuajieList.
            @Override
            public void OnDrawViewEx(Context aContext, Entity tempLateitem, ViewGropMap view,
                    int aIndex)
            {
                // 获取该布局内的文本视图
                TextView module = (TextView) view.getView(R.id.iv_todo_kuaijie_menu_text);
                // 获取该布局内的图片视图
                ImageView icon = (ImageView) view.getView(R.id.iv_todo_kuaijie_menu_icon);
                // 为文本视图设置文本内容
                module.setText(tempLateitem.getName());
                // 为图片视图设置图片资源
                icon.setImageResource(tempLateitem.getId());
            }
        });
        // 添加数据
        List<Entity> mList = getKuajieList();
        // With no granted permissions the list is empty and the grid shows nothing.
        t.addListData(mList);
        // 添加适配器
        gvMeun.setAdapter(t);

        // The Handler is created on the main thread during onCreateView, so the scroll runs there
        // 100 ms later, once the views just added have been laid out. A null activity means the
        // dialog was detached in the meantime, and the callback then does nothing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        svContent.scrollTo(0, 0);
                    }
                });
            }
        }, 100);
    }

    private List<Entity> getKuajieList()
    {
        List<Entity> mList = new ArrayList<Entity>();
        Entity item;
        // The RBAC service is looked up by the "rbac" key, and its answers decide which shortcuts
        // appear.
        RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance()
                .getM1Service("rbac");
        // The order of these checks sets the grid order. For example, if only 101 and 120 are
        // granted, the grid shows the sent entry first and the held-meeting entry second.
        if (controlService.hasPermissionsByIdInAll(103))
        {
            item = new Entity();
            item.setType(103);
            item.setName(getString(R.string.done_event));
            item.setId(R.drawable.ic_todo_kj_df);
            mList.add(item);
        }
        if (controlService.hasPermissionsByIdInAll(101))
        {
            item = new Entity();
            item.setType(101);
            item.setName(getString(R.string.sent_event));
            item.setId(R.drawable.ic_todo_kj_yf);
            mList.add(item);
        }
        if (controlService.hasPermissionsByIdInAll(100))
        {
            item = new Entity();
            item.setType(100);
            item.setName(getString(R.string.unsent_event));
            item.setId(R.drawable.ic_todo_kj_df);
            mList.add(item);
        }
        if (controlService.hasPermissionsByIdInAll(120))
        {
            item = new Entity();
            item.setType(120);
            item.setName(getString(R.string.held_meeting));
            item.setId(R.drawable.ic_todo_kj_ykhy);
            mList.add(item);
        }
        return mList;
    }

    private View getlistV()
    {
        LinearLayout layout = null;
        // A null column list returns null and adds no rows.
        if (listPendingColumn != null)
        {
            // Drops the views from an earlier call so a click only compares against the rows built
            // now.
            if (listChangeType != null)
            {
                listChangeType.clear();
            }
            LinearLayout ll = new LinearLayout(getActivity());
            ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.VERTICAL);
            for (final MPendingColumn item : listPendingColumn)
            {
                final View row = inflater.inflate(R.layout.view_todo_pop_item_new, null, false);
                ImageView imgCheckSate = (ImageView) row.findViewById(R.id.img_todo_popitem_check);
                TextView tvPopName = (TextView) row.findViewById(R.id.tv_todo_popitem_name);
                // Reference comparison: an equal but separate column object is shown as
                // unselected.
                if (currPendingCoulumn == item)
                {
                    imgCheckSate.setImageResource(R.drawable.rb_all_select);
                }
                else
                {
                    imgCheckSate.setImageResource(R.drawable.rb_all_default);
                }
                tvPopName.setText(item.getColumuTitle());
                row.setTag(item);
                row.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        // Marks the tapped row as selected and every other tracked row as default.
                        if (listChangeType != null)
                        {
                            for (View vItem : listChangeType)
                            {
                                ImageView imgCheckSate = (ImageView) vItem
                                        .findViewById(R.id.img_todo_popitem_check);
                                if (v == vItem)
                                {
                                    imgCheckSate.setImageResource(R.drawable.rb_all_select);
                                }
                                else
                                {
                                    imgCheckSate.setImageResource(R.drawable.rb_all_default);
                                }
                            }
                        }
                        // With no listener set, a tap only moves the check mark.
                        if (todoTypeChangeListener != null)
                        {
                            todoTypeChangeListener.todoTypeChange(item);
                        }
                    }
                });
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.addView(row);
                // The list is created lazily on the first row, so it stays null when the column
                // list is empty.
                if (listChangeType == null)
                {
                    listChangeType = new ArrayList<View>();
                }
                listChangeType.add(row);
            }
            // Each call appends a new container to llChangeType rather than replacing the old one.
            llChangeType.addView(ll);
            layout = llChangeType;
        }
        return layout;
    }

    /**
     * The listener fires only for closes that go through this method, which both the background
     * tap and the grid click do.
     */
    @Override public void dismiss()
    {
        super.dismiss();
        if (onDismissListener != null)
        {
            onDismissListener.dismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener)
    {
        this.onDismissListener = onDismissListener;
    }
    /**
     * Called after the dialog has been dismissed through dismiss().
     */
    public interface OnDismissListener
    {
        public void dismiss();
    }
    /**
     * Receives the column of the row the user tapped; the dialog itself does not change
     * currPendingCoulumn.
     */
    public interface TodoTypeChangeListener
    {
        public void todoTypeChange(MPendingColumn currMPendingColumn);
    }
}
