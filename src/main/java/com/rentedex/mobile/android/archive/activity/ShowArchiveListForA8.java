/*
 * Shows the archive libraries of the session's company and opens the tapped one in
 * ShowArchiveListContentForA8. The library list is fetched once in init and drawn with one name
 * per row. The list's click listener is attached only after a non-null reply arrives, and back
 * closes the screen.
 */
package com.rentedex.mobile.android.archive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.archive.adapter.ArchiveListAdapter;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.service.SAArchiveService;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveLibrary;

import java.util.List;

public class ShowArchiveListForA8 extends SABaseActivity {

	private ArchiveListAdapter archiveAdapter;
	private SAArchiveService service;
	private long companyID;
	private ListView archiveList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_list_libraries);
		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());
		init();
	}

	private void init() {
		archiveAdapter = new ArchiveListAdapter(this);
		service = SAArchiveService.getInstance();
		// The company id from the session selects which libraries the server returns.
		companyID = this.getSession().getCompanyID();
		archiveList = (ListView) findViewById(R.id.lv_archive_libraries);
		getLibraries();
	}

	private void getLibraries() {
		showWaitingDialog(getString(R.string.waiting), getString(R.string.common_tip), C_iDefaultDialogType);
		service.getArchiveLibraries(getToken(), companyID,
				new AbsSADataProccessHandler<Void, Void, List<RentedexArchiveLibrary>>(ctx, getBizURL(),
						getSessionHandler()) {

					@Override
					public void onSuccess(List<RentedexArchiveLibrary> data) {
						// A null reply leaves the list empty and attaches no click listener.
						if (data != null) {
							archiveAdapter.addListData(data);
							ArchiveLibrariesOnReturn(data);
						}
					}
				});
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	/**
	 * Closes the waiting dialog opened in getLibraries before the rows are drawn.
	 */
	private void ArchiveLibrariesOnReturn(List<RentedexArchiveLibrary> data) {
		closeWaitingDialog();
		setListMaping(data);
	}

	private void setListMaping(List<RentedexArchiveLibrary> data) {
		archiveAdapter.setDrawViewEx(new ArchiveListAdapter.IOnDrawViewEx() {

			@Override
			public void OnDrawViewEx(Context aContext, final RentedexArchiveLibrary archiveItem,
					ArchiveListAdapter.ViewNameHolder aViewHolder, int aIndex) {
				// Each row shows only the library's name.
				aViewHolder.tvName.setText(archiveItem.getName());
			}
		});
		archiveList.setAdapter(archiveAdapter);
		setListOnClick();
	}

	private void setListOnClick() {
		archiveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long rowId) {
				final RentedexArchiveLibrary archiveLibrary = (RentedexArchiveLibrary) parent.getItemAtPosition(position);
				if (archiveLibrary != null) {
					sendOtherActivity(archiveLibrary);

				}
			}
		});

	}
	/**
	 * Passes the library's level, type, name, lend type, creator id and id as extras. The content
	 * screen reads them in getRelativeData as its root folder, and a level of 2 there starts its
	 * folder level one higher.
	 */
	private void sendOtherActivity(RentedexArchiveLibrary library) {
		Intent intent = new Intent("com.rentedex.mobile.android.archive.activity.ShowArchiveListContentForA8.RunACTION");
		intent.putExtra("level", library.getLevel());
		intent.putExtra("type", library.getType());
		intent.putExtra("name", library.getName());
		intent.putExtra("lendType", library.getLendType());
		intent.putExtra("creatorID", library.getCreatorID());
		intent.putExtra("id", library.getId());
		startActivity(intent);
	}

}
