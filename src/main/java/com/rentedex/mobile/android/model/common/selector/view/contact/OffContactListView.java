/*
 * Shows the offline phone book for one account id, loaded off the main thread. setContent starts a
 * background task that reads every contact for the id from OffContactManager. The task then
 * reports the count through the unit and the optional title listener, and binds the results to an
 * indexed contact list. Tapping a contact fetches its details and opens ShowContactActivity with
 * them.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.selector.offline.dao.OffContactManager;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.example.adapter.ExampleContactAdapter;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.example.models.ExampleContactItem;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.view.ExampleContactListView;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget.ContactItemInterface;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;
import com.rentedex.mobile.android.model.contact.ShowContactActivity;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * 离线电话簿列表
 */
@SuppressLint("NewApi")
public class OffContactListView extends LinearLayout {
    private ExampleContactListView offListview;
    private ExampleContactAdapter adapter;
    /**
     * Placeholder view that stays visible while the load runs and is hidden once results arrive.
     */
    private View none;
    private View v;
    /**
     * Optional callback; it is left unset unless a caller registers one, and only told about the
     * amount after a load.
     */
    private TwoListView.OnSetSelectCompanyBarTitleListener onSetSelectCompanyBarTitleListener;
    
    public OffContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        v = LayoutInflater.from(context).inflate(R.layout.view_selector_offlistview, null);
        this.addView(v, -1, -1);
        offListview = (ExampleContactListView)v.findViewById(R.id.lv_selector_off);
        none = v.findViewById(R.id.rl_selector_offnone);
        // Turns on the fast-scroll thumb so long contact lists can be jumped through.
        offListview.setFastScrollEnabled(true);
    }

    public OffContactListView(Context context) {
        this(context, null);
    }
    
    public void setOnSetSelectCompanyBarTitleListener(TwoListView.OnSetSelectCompanyBarTitleListener l) {
        onSetSelectCompanyBarTitleListener = l;
    }

    public void setContent(final long id,final MChooseUnit chooseUnit) {
        final AsyncTask<Void, Void, List<ContactItemInterface>> task = new AsyncTask<Void, Void, List<ContactItemInterface>>() {
      
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clears the previous adapter and shows the placeholder before each load, so a
                // repeated call starts from an empty state.
                adapter = null;
                none.setVisibility(View.VISIBLE);
            }

            @Override
            protected List<ContactItemInterface> doInBackground(Void... params) {
                return OffContactManager.getInstance(getContext()).selectAllUserByAaccountIDM(id);
            }

            @Override
            protected void onPostExecute(final List<ContactItemInterface> result) {
                super.onPostExecute(result);
                // Writes the number of loaded contacts into the caller's unit before the title
                // listener reads it, for example 57 rows give amount 57.
                chooseUnit.setAmount(result.size());
                if(onSetSelectCompanyBarTitleListener != null) {
                    onSetSelectCompanyBarTitleListener.setTitle(chooseUnit);
                }
                none.setVisibility(View.GONE);
                adapter = new ExampleContactAdapter(v.getContext(), R.layout.off_example_contact_item, result);
                offListview.setAdapter(adapter);
                offListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long ids) {
                        // The click position is used directly as an index into result, the same
                        // list the adapter was built from.
                        ExampleContactItem ex = (ExampleContactItem) result.get(position);
                        // Fetches the member's details again by account id and org id, and uses
                        // only the first entry returned.
                        MChooseOrg templateItem = OffContactManager.getInstance(getContext()).getMemberDetailByID(id, ex.getOrgID()).get(0);
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ShowContactActivity.class);
                        try {
                            // The person info goes to the detail screen as a JSON string, and the
                            // full account name is added only when the unit has a non-empty name.
                            // If serialisation throws M1Exception, the stack trace is printed and
                            // the screen is not opened.
                            intent.putExtra("member", JSONUtil.writeEntityToJSONString(templateItem.getPersonInfo()));
                            intent.putExtra("isContact", CUtils.getIsContact(getContext()));
                            intent.putExtra("accountName", templateItem.getAccountShortName());
                            MChooseUnit unit = templateItem.getOrgUnit();
                            if (unit != null && !TextUtils.isEmpty(unit.getName())) {
                                intent.putExtra("accountFullName",unit.getName());
                            }
                            getContext().startActivity(intent);
                        } catch (M1Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Build.VERSION.SDK is a string, so it is parsed before comparison. From API 11 on, each
        // call runs its task on a new cached thread pool, and older versions use the default
        // execute.
        if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }
    }
}
