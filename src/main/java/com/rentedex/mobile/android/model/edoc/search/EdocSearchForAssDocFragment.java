/*
 * Runs the document search screen in a mode for picking associated documents. onCreate reads the
 * relation parameter and the containSubTable flag from the arguments. setListViewAdapter then
 * replaces the parent's adapter with one that shares the caller's selection map and limit, and
 * reports selection changes back to this fragment. Because the adapter only receives selectMap and
 * selectLimt when it is built, setSelectMap and setSelectLimt must be called before
 * setListViewAdapter runs. Both the search result count and the selection count are forwarded to
 * notifaInterface.
 */
package com.rentedex.mobile.android.model.edoc.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.mobile.android.model.edoc.fragment.EdocListForAssDocumentAdapter;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;

import java.util.Map;

public class EdocSearchForAssDocFragment extends EdocSearchFragment
        implements EdocListForAssDocumentAdapter.SelectDataChangerListener {

    private Map<Long, MEdocListItem> selectMap;
    /**
     * Cap on how many items can be selected, handed to the adapter through setSelectNum; it stays
     * 10000 unless setSelectLimt is called first.
     */
    private int selectLimt = 10000;
    private String relationInitParam;
    private boolean containSubTable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate so that parent code running later sees the associated-document
        // mode.
        isFromAss = true;

        Bundle bundle = getArguments();
        if (bundle != null) {
            relationInitParam = bundle.getString(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam);
            // With no arguments bundle, relationInitParam stays null and containSubTable stays
            // false.
            containSubTable = bundle.getBoolean("containSubTable", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //摁住防止穿透
            }
        });
        return view;
    }

    @Override
    public void setListViewAdapter() {
        super.setListViewAdapter();

        // The parent call still runs first, but its adapter is discarded here; the casts below
        // hold only because this line assigns the subclass adapter.
        edocContentAdapter = new EdocListForAssDocumentAdapter(baseActivity, modleType, relationInitParam, containSubTable);

        ((EdocListForAssDocumentAdapter) edocContentAdapter).setSelectMap(selectMap);
        ((EdocListForAssDocumentAdapter) edocContentAdapter).setDataChangerListener(this);
        ((EdocListForAssDocumentAdapter) edocContentAdapter).setSelectNum(selectLimt);
        listRefresh.setAdapter(edocContentAdapter);
        listRefresh.getListView().setDivider(null);
    }

    public void setSelectMap(Map<Long, MEdocListItem> selectMap) {
        this.selectMap = selectMap;
    }

    public void setSelectLimt(int selectNum) {
        this.selectLimt = selectNum;
    }

    @Override
    public void searchResultCount(int resultCount) {
        super.searchResultCount(resultCount);
        // Only reports whether any results exist (true for 1 or more, false for 0), unlike
        // notifacationDataChange, which passes the exact count.
        if (resultCount > 0) {
            if (notifaInterface != null) {
                notifaInterface.notifaMainActivity(true);
            }
        } else {
            if (notifaInterface != null) {
                notifaInterface.notifaMainActivity(false);
            }
        }
    }

    @Override
    public void notifacationDataChange(int resultCount) {
        if (notifaInterface != null) {
            notifaInterface.notifaMainActivity(resultCount);
        }
    }
}
