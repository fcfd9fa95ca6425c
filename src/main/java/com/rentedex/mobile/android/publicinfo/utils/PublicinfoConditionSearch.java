/*
 * Runs the keyword search screen for news and bulletins. `initSpinner` stores the space type,
 * fills the search-field spinner from a string array, and wires the search and back buttons for
 * one content type. A search click reads the trimmed keyword, hides the keyboard, shows a waiting
 * dialog and asks the news or bulletin service for the first page. Its success callback refills
 * the matching adapter and sets up paging and item clicks. The paging callback stores the start
 * index and fetches later pages with the same keyword, field code and space type, appending them
 * to the adapter. `searchFlag` switches the screen between the condition panel and the result
 * list, and the back button reads it too.
 */
package com.rentedex.mobile.android.publicinfo.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.publicinfo.adapter.BulletinListAdapter;
import com.rentedex.mobile.android.publicinfo.adapter.NewsListAdapter;
import com.rentedex.mobile.android.service.SABulletinService;
import com.rentedex.mobile.android.service.SANewsService;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinListItem;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsListItem;

public class PublicinfoConditionSearch {
	private SABaseActivity activity;
	private BulletinListAdapter bListAdapter;
	private NewsListAdapter nListAdapter;

	private SANewsService newsService = SANewsService.getInstance();
	private SABulletinService bulletinService = SABulletinService.getInstance();
	private Page pageUtils = null;
	/**
	 * True means the next search click runs a search and shows the list; false means the list is
	 * showing and the next click returns to the condition panel.
	 */
	private boolean searchFlag = true;
	private String publicinfosearchtype[];
	/**
	 * Field code sent to both services. It holds 0 until the spinner reports a selection, then
	 * `rbTitle` (1) or `rbName` (3).
	 */
	private int publicinfoType;
	private static final String action_show_news = "com.rentedex.mobile.android.news.ShowNewsDetailActivity.RunACTION";
	private static final String activity_show_bulletin = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	// search field codes: by title, by name
	private static final int rbTitle = 1;
	private static final int rbName = 3;

	private ListView listview;
	/**
	 * Saved at search time so later page requests reuse the same keyword even if the text box has
	 * since changed.
	 */
	private String keyword; 

	/**
	 * Replaced on each `initSpinner` call; this default only applies before that.
	 */
	private int spaceType = ShowPublicinfoConstant.Publicinfo_SpaceType;
	/**
	 * Written by the paging callback just before a later page is fetched; the first page always
	 * starts at 0.
	 */
	private int startIndex = 0;

	public PublicinfoConditionSearch(SABaseActivity activity) {
		this.activity = activity;
		bListAdapter = new BulletinListAdapter(activity);
		nListAdapter = new NewsListAdapter(activity);
		// The pager is bound to the same list view that shows the results.
		pageUtils = new Page(activity,R.id.listView);
		listview = (ListView) activity.findViewById(R.id.listView);
	}

	/**
	 * May be called again when the space radio button changes; each call sets a new spinner
	 * adapter and new click listeners, which replace the earlier ones, so later searches use the
	 * new space type and `typeId`.
	 */
	public void initSpinner(int spaceTypes, int typeId) {
		
		this.spaceType = spaceTypes;
		Spinner spinner = (Spinner) activity
				.findViewById(R.id.sp_flow_searchType);
		spinner.setAdapter(getSpinerAdapter());
		setSpinnerOnItemSelect(spinner);

		searchListDialogClick(typeId);

	}

	private SpinnerAdapter getSpinerAdapter() {
		publicinfosearchtype = activity.getResources().getStringArray(
				R.array.publicinfo_searchtype);
		ArrayAdapter<String> adpater = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, publicinfosearchtype);
		adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adpater;
	}

	private void setSpinnerOnItemSelect(Spinner spinner) {

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Adapter adapters = parent.getAdapter();

				// Compares the chosen item's text with the first two entries of the string array.
				// Position 0 gives code 1, position 1 gives code 3, and any other item leaves
				// `publicinfoType` unchanged.
				if (adapters.getItem(position).equals(publicinfosearchtype[0])) {

					publicinfoType = rbTitle;
				} else if (adapters.getItem(position).equals(
						publicinfosearchtype[1])) {
					publicinfoType = rbName;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void searchListDialogClick(final int typeId) {
		LinearLayout btnsearch = (LinearLayout) activity
				.findViewById(R.id.ll_publicinfo_search);
		btnsearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setInputMethodManager();
				// When the condition panel is visible, the flag is forced to true so a click there
				// always searches, whatever state an earlier click left behind.
				if (activity.findViewById(R.id.ll_publicinfo_conditionSearch).isShown())
					searchFlag = true;
				if (searchFlag) {
					searchList(typeId);
					// After a search the result list becomes the only visible panel, and the flag
					// flips so the next click goes back to the conditions.
					activity.findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
					layoutVisible(R.id.ll_publicinfo_list);
					searchFlag = false;
				} else if (!searchFlag) {
					activity.findViewById(R.id.ll_main).setVisibility(View.GONE);
					layoutVisible(R.id.ll_publicinfo_conditionSearch);
					searchFlag = true;
				}
			}
		});

		LinearLayout llReturn = (LinearLayout) activity
				.findViewById(R.id.ll_back);
		llReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (activity.findViewById(R.id.ll_publicinfo_conditionSearch).isShown()) {
					activity.finish();
				}
				// With the list showing, back returns to the condition panel and shows the search
				// button again, unless the type-search panel is the visible one, in which case the
				// screen closes.
				if (!searchFlag) {
					if (activity.findViewById(R.id.ll_publicinfo_typeSearch).isShown()) {
						activity.finish();
					} else {
						layoutVisible(R.id.ll_publicinfo_conditionSearch);
						activity.findViewById(R.id.ll_main).setVisibility(View.GONE);
						activity.findViewById(R.id.ll_publicinfo_search).setVisibility(View.VISIBLE);
						searchFlag = true;
					}
				} else {
					activity.finish();
				}
			}
		});
	}

	/**
	 * Hides all four panels and then shows only `id`.
	 */
	private void layoutVisible(int id) {
		int[] panelIds = new int[] { R.id.ll_nocontent_hint,
				R.id.ll_publicinfo_list, R.id.ll_publicinfo_typeSearch,
				R.id.ll_publicinfo_conditionSearch };
		PublicinfoUtils.layoutVisible(panelIds, id, activity);
	}

	private String getKeyword() {
		EditText searchContent = (EditText) activity
				.findViewById(R.id.edt_publicinfo_search);
		Editable keywordcontent = searchContent.getText();
		// Trimmed, so a box holding only spaces sends an empty keyword.
		return keywordcontent.toString().trim();
	}
 
	private void searchList(final int typeId) {
		keyword = getKeyword();
		activity.showWaitingDialog(activity.getString(R.string.waiting),
					activity.getString(R.string.common_tip),
					activity.C_iDefaultDialogType);

		// Only the news and bulletin codes send a request; any other `typeId` sends nothing.
		switch (typeId) {
		case ShowPublicinfoConstant.C_iPblicinfo_News:
			// The first page starts at index 0. Its size comes from the preference key 8000 for
			// news (7000 for bulletins), the same key `setPage` and the page fetchers use, so page
			// sizes match.
			newsService.searchNewses(activity.getToken(),
					keyword,publicinfoType, spaceType, 0,
					activity.getPreferceService().getRowCountOfPage(8000),
					new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexNewsListItem>>(
							activity, activity.getBizURL(),
							activity.getSessionHandler()) {

						@Override
						public void onSuccess(RentedexPageObject<RentedexNewsListItem> arg0) {
							// Only a non-null page closes the waiting dialog and replaces the
							// list.
							if (arg0 != null) {
								activity.closeWaitingDialog();
								// The adapter is cleared first, so a new search replaces the
								// earlier results instead of appending to them.
								nListAdapter.clear();
								setPage(typeId, arg0.getTotal());
								nListAdapter.addListData(arg0.getList());
								listview.setAdapter(nListAdapter);
								// The click listener is set only after the adapter holds news
								// items, because it casts each clicked row to a news item.
								newsListItemClick(typeId);
							}
						}
					});

			break;
		case ShowPublicinfoConstant.C_iPblicinfo_Bulletin:
			Log.i("tag", "spaceType=" + spaceType);
			bulletinService.searchBulletins(activity.getToken(),
					keyword, publicinfoType, spaceType, 0, activity
							.getPreferceService().getRowCountOfPage(7000),
					new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexBulletinListItem>>(
							activity, activity.getBizURL(),
							activity.getSessionHandler()) {

						@Override
						public void onSuccess(RentedexPageObject<RentedexBulletinListItem> arg0) {
							if (arg0 != null) {
								activity.closeWaitingDialog();
								bListAdapter.clear();
								setPage(typeId, arg0.getTotal());
								bListAdapter.addListData(arg0.getList());
								listview.setAdapter(bListAdapter);
								bulletinListItemClick(typeId);
							}
						}
					});

			break;
		default:
			break;
		}
	}

	/**
	 * Gives the pager the total count and the page size for this content type. When the pager
	 * calls `openPage`, the start index is saved in `startIndex` and the fetch for the matching
	 * type runs.
	 */
	private void setPage(final int typeId, int total) {
		int totalNum = total;
		pageUtils.setPageAttribute_List(totalNum, activity
				.getPreferceService().getRowCountOfPage(typeId == ShowPublicinfoConstant.C_iPblicinfo_News ? 8000 : 7000),
				new Page.IOpenPage() {

					@Override
					public void openPage(int tmpStartIndex, int tmpPageIndex) {
						startIndex = tmpStartIndex;
						switch (typeId) {
						case ShowPublicinfoConstant.C_iPblicinfo_News:
							getNewsListPageByTypeId();
							break;
						case ShowPublicinfoConstant.C_iPblicinfo_Bulletin:
							getBulletinListPageByTypeId();
							break;
						}
					}
				});
	}

	/**
	 * Fetches the page at `startIndex` with the saved search settings and appends it to the news
	 * adapter, without clearing it, so earlier pages stay in the list.
	 */
	private void getNewsListPageByTypeId() {
		newsService.searchNewses(activity.getToken(),
				keyword,publicinfoType,spaceType, startIndex, activity.getPreferceService()
						.getRowCountOfPage(8000),
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexNewsListItem>>(
						activity, activity.getBizURL(),
						activity.getSessionHandler()) {

					@Override
					public void onSuccess(RentedexPageObject<RentedexNewsListItem> arg0) {
						if (arg0 != null) {
							pageUtils.closeWaitPress();
							nListAdapter.addListData(arg0.getList());
						}
					}
				});
	}

	/**
	 * Bulletin counterpart of the news page fetch: it appends the rows and closes the pager's
	 * progress indicator.
	 */
	private void getBulletinListPageByTypeId() {
		bulletinService.searchBulletins(activity.getToken(),
				keyword,publicinfoType, spaceType, startIndex, activity.getPreferceService()
						.getRowCountOfPage(7000),
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexBulletinListItem>>(
						activity, activity.getBizURL(),
						activity.getSessionHandler()) {

					@Override
					public void onSuccess(RentedexPageObject<RentedexBulletinListItem> arg0) {
						if (arg0 != null) {
							pageUtils.closeWaitPress();
							bListAdapter.addListData(arg0.getList());
						}
					}
				});
	}

	/**
	 * Opens the bulletin detail screen through an implicit intent action. It passes `id` (as a
	 * string), `name`, `title`, `date` and `isAtt`, the same extra keys the news click handler
	 * uses.
	 */
	private void bulletinListItemClick(final int typeID) {
		((ListView) activity.findViewById(R.id.listView))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						RentedexBulletinListItem p = (RentedexBulletinListItem) parent
								.getItemAtPosition(position);
						String action = activity_show_bulletin;
						Intent in = new Intent(action);
						// The numeric id is sent as its decimal string form.
						in.putExtra("id", new StringBuilder(String.valueOf(p.getId()))
								.toString());
						// The issuer is mapped to a display name by `getCompanyNameForDifferent`
						// before it is passed on.
						in.putExtra("name",CommonMethodActivity.getCompanyNameForDifferent(activity, p.getIssuer()));
						in.putExtra("title",p.getTitle());
						in.putExtra("date", p.getIssueDate());
						in.putExtra("isAtt",p.isHasAttachments());
						activity.startActivity(in);
					}
				});
	}

	/**
	 * Same extras as the bulletin handler, but the intent uses the news detail action and the
	 * clicked row is cast to a news item.
	 */
	private void newsListItemClick(final int typeID) {
		((ListView) activity.findViewById(R.id.listView))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						RentedexNewsListItem p = (RentedexNewsListItem) parent
								.getItemAtPosition(position);
						String action = null;
						action = action_show_news;
						Intent in = new Intent(action);
						in.putExtra("id", new StringBuilder(String.valueOf(p.getId()))
										.toString());
						in.putExtra("name",CommonMethodActivity.getCompanyNameForDifferent(activity, p.getIssuer()));
						in.putExtra("title", p.getTitle());
						in.putExtra("date", p.getIssueDate());
						in.putExtra("isAtt", p.isHasAttachments());
						activity.startActivity(in);

					}
				});
	}

	/**
	 * Hides the soft keyboard, using the window token of the search button's view;
	 * `HIDE_NOT_ALWAYS` is the flag passed.
	 */
	private void setInputMethodManager() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				activity.findViewById(R.id.ll_publicinfo_search).getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
