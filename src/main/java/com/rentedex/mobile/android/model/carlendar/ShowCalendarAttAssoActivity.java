/*
 * Shows one of two calendar fragments in a shared container and returns a chosen advance setting
 * to the caller. The intent extra "type" picks the fragment: 1 shows the attachment fragment and 2
 * shows the associated-document fragment. Each gets a bundle carrying "canEdit" and this activity
 * as its notification receiver. onActivityResult forwards results to whichever fragment was
 * created, keyed on the same type. When a fragment notifies with a CalendarAdvanceSetting, it is
 * written to JSON, returned under "advanceSetting" with result code 1, and the activity finishes.
 */
package com.rentedex.mobile.android.model.carlendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.carlendar.fragment.ShowCalendarAttAssoFragment;
import com.rentedex.mobile.android.model.carlendar.fragment.ShowCalendarAttFragment;
import com.rentedex.mobile.android.model.carlendar.pojo.CalendarAdvanceSetting;

public class ShowCalendarAttAssoActivity extends ActionBarBaseActivity implements BaseNotifaMainActivityInterface {
    /**
     * Intent extra key whose int value must equal one of the two type constants below for any
     * fragment to be shown.
     */
    public static final String C_sShowCalendarAttAssoActivity_Type = "type";

    public static final int C_iShowCalendarAttAssoActivity_Type_Att = 1;
    public static final int C_iShowCalendarAttAssoActivity_Type_Ass = 2;
    /**
     * Read once in onCreate and checked again in onActivityResult, so results reach the same
     * fragment that was added.
     */
    private int type;
    /**
     * Defaults to false when the caller passes no "canEdit" extra; it is handed to the fragment
     * under the same key.
     */
    private boolean canEdit;

    /**
     * At most one of these two fields is set, the one matching type; the other stays null.
     */
    private ShowCalendarAttFragment attFragment;
    private ShowCalendarAttAssoFragment assoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("activity_common"));
        FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();

        Intent intent = getIntent();
        // A missing extra gives -1, which matches neither branch below, so no fragment is placed
        // in the container.
        type = intent.getIntExtra(C_sShowCalendarAttAssoActivity_Type, -1);
        canEdit = intent.getBooleanExtra("canEdit", false);

        Bundle bundle = new Bundle(); 
        bundle.putBoolean("canEdit", canEdit);
        if(viewGenerator == null) {
            finish();
        }

        if( C_iShowCalendarAttAssoActivity_Type_Att == type ) {
            ViewInfo vi = MultiVersionController.getViewInfo(ShowCalendarAttFragment.class.getName(), null);
            attFragment = (ShowCalendarAttFragment) viewGenerator.getView(vi);
            attFragment.setArguments(bundle);
            attFragment.setNotifaInterfacer(this);
            ftransaction.replace(R.id.fl_activity_content, attFragment);
        } else if( C_iShowCalendarAttAssoActivity_Type_Ass == type ) {
            ViewInfo vi = MultiVersionController.getViewInfo(ShowCalendarAttAssoFragment.class.getName(), null);
            assoFragment = (ShowCalendarAttAssoFragment) viewGenerator.getView(vi);
            assoFragment.setArguments(bundle);
            // The associated-document fragment is also told its type, which is always 2 on this
            // path.
            assoFragment.setFragmentType(type);
            assoFragment.setNotifaInterfacer(this);
            ftransaction.replace(R.id.fl_activity_content, assoFragment);

        }
        // Commits even when neither branch ran, in which case the transaction holds no operations.
        ftransaction.commit();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data){
    	// The activity receives the result first and passes it on explicitly; the null checks
    	// cover a type that created no fragment.
    	super.onActivityResult(requestCode, resultCode, data);
    	
        if( C_iShowCalendarAttAssoActivity_Type_Att == type ) {
        	if(attFragment != null) {
        		attFragment.onActivityResult(requestCode, resultCode, data);
        	}
        } else if( C_iShowCalendarAttAssoActivity_Type_Ass == type ) {
        	if(assoFragment != null) {
        		assoFragment.onActivityResult(requestCode, resultCode, data);
        	}
        }
    }

    @Override
    public void notifaMainActivity(Object notifa) {
        // Any notification object other than a CalendarAdvanceSetting is ignored and the activity
        // stays open.
        if( notifa instanceof CalendarAdvanceSetting) {
            CalendarAdvanceSetting advanceSetting = (CalendarAdvanceSetting) notifa;
            try {
                String advanceSettingStr = JSONUtil.writeEntityToJSONString(advanceSetting);
                Intent intent = new Intent();
                intent.putExtra("advanceSetting", advanceSettingStr);
                // The caller gets result code 1 and reads the JSON string from the
                // "advanceSetting" extra.
                setResult(1, intent);
                finish();
            } catch (M1Exception e) {
                e.printStackTrace();
            }
        }
    }
}
