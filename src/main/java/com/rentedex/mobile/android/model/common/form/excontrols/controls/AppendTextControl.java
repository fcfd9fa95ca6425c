/*
 * Lets a form field append text within a length budget. onFormContent converts the field's content
 * into an AppendTextEntity, works out how much room is left and opens AppendTextActivity for a
 * result. onActivityResult then puts the returned text into that same entity and sends it back to
 * the form. The entity is kept in an instance field between the two calls, so a result is only
 * usable after onFormContent has run on the shared singleton.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.form.entity.AppendTextEntity;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.common.form.relatedform.AppendTextActivity;
import com.rentedex.mobile.android.model.common.form.relatedform.AppendTextFragment;

public class AppendTextControl extends ExtendedControlsable
{
    private static Controlsable       instance;

    AppendTextEntity entity;

    /**
     * Lazily builds the one shared instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized Controlsable getInstance()
    {
        if (instance == null)
        {
            instance = new AppendTextControl();
        }
        return instance;
    }

    @Override
    public void onFormContent(Object content)
    {
        try
        {
            // The content is written to JSON and read back as AppendTextEntity, which converts
            // whatever object the form passed in.
            String con = JSONUtil.writeEntityToJSONString(content);
            MOrgMember me = ((M1ApplicationContext) getActivity().getApplication()).getCurrMember();
            String name = me.getOrgName();
            entity = JSONUtil.parseJSONString(con, AppendTextEntity.class);
            Intent in = new Intent();
            in.setClass(getActivity(), AppendTextActivity.class);
            // Room left is maxLen minus the weighted length of the initial value, minus that of
            // the member's org name plus a space, minus a fixed 18. For example, maxLen 100,
            // initValue "ab" and name "X" give 100 - 2 - 2 - 18 = 78.
            int count = entity.getMaxLen() - getTextLength(entity.getInitValue()) - getTextLength(name + " ") - 18;
            if (count < 0)
            {
                // A negative count with maxLen 0 still opens the editor, passing -1 as num; with
                // any other maxLen the user is only notified.
                if (entity.getMaxLen() == 0) {
                    in.putExtra("num", -1);
                    getActivity().startActivityForResult(in, 111);
                } else {
                    getActivity().sendNotifacationBroad("已无法追加");
                }
            }
            else
            {
                in.putExtra("num", count);
                getActivity().startActivityForResult(in, 111);
            }
        }
        catch (M1Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The request code must match the 111 used when the activity was started.
        if (requestCode == 111 && resultCode == AppendTextFragment.C_iAppendText_Result)
        {
            String content = data.getStringExtra("content");
            CMPLog.i(content);
            if (content != null)
            {
                // Reuses the entity parsed in onFormContent, so its other fields go back
                // unchanged.
                entity.setValue(content);
                JsonEntity<AppendTextEntity> json = new JsonEntity<AppendTextEntity>();
                json.setCommand(5);
                json.setValue(entity);
                transformEntityToFormstring(json);
            }
        }
    }

    /**
     * Counts each character below 256 as 1 and every other as 3, so "a中" gives 4; null or empty
     * input gives 0.
     */
    public static int getTextLength(String value)
    {
        int result = 0;
        if (value != null && value != "")
        {
            int len = value.length();
            for (int i = 0; i < len; i++)
            {
                if (value.charAt(i) < 256)
                {
                    result++;
                }
                else
                {
                    result+=3;
                }
            }
        }
        return result;
    }

}
