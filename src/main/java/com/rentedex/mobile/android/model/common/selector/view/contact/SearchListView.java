/*
 * Shows contact search results in a refreshable list, above a list of past search keywords kept in
 * SharedPreferences. The constructor inflates the layout, wires the adapter and picks a `from`
 * source code from the caller type, contact mode and server version; only the offline lookup reads
 * that code. Searches run online through ContactRequestToView, either by name in an account or
 * within a team, or offline in an AsyncTask against OffContactManager when OffContactUtile reports
 * offline use for the account. onGetMore repeats the last online query from the remembered name,
 * account and team flag. Static helpers read, update and clear per-member history.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.offline.dao.OffContactManager;
import com.rentedex.mobile.android.model.common.selector.offline.dao.OfflineOrgControl;
import com.rentedex.mobile.android.model.common.selector.offline.utile.OffContactUtile;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.selector.utils.LayoutUtils;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchListView extends ListObserverLayout implements
		RefreshListView.OnRefreshListener {
	private View rootView;
	private EditText etSearch;
	private RefreshListLayout listview;
	private String name;
	private long accountID;
	/**
	 * Debounce flag for search: true for about 50 ms after an online name search starts, so repeat
	 * calls in that window are dropped.
	 */
	private boolean falg;
	/**
	 * Source code passed to the offline scope check and lookup in searchOff; it is fixed once in
	 * the constructor.
	 */
	private int from = 0;
	/**
	 * Records whether the last online search was a team search, so onGetMore repeats the same kind
	 * of query.
	 */
	private boolean isTeam;

	// 搜索记录
	private ListView listviewH;

	public SearchListView(Context context) {
		this(context, null);
	}

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_selector_searchlistview, null);
		this.addView(rootView, -1, -1);
		initLayout();
		listviewH = (ListView) rootView
				.findViewById(R.id.lv_selector_search_history);

		// choose the search source from the caller type and the server version
		if (CUtils.getType(listview.getContext()) == 0) {
			if (CUtils.isFromEdoc(listview.getContext()) == MConstant.C_iselectMemfrom_Edoc
					&& HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.2") > 0) {
				from = MConstant.C_iselectMemfrom_Edoc;
			} else if (CUtils.isFromEdoc(listview.getContext()) == MConstant.C_iselectMemfrom_Form) {
				from = MConstant.C_iselectMemfrom_Form;
			} else {
				from = MConstant.C_iselectMemfrom_Coll;
			}
		} else {
			if (CUtils.isFromEdoc(listview.getContext()) == MConstant.C_iselectMemfrom_Edoc
					&& HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.2") > 0) {
				from = MConstant.C_iselectMemfrom_Edoc;
			} else if (CUtils.isFromEdoc(listview.getContext()) == MConstant.C_iselectMemfrom_Coll) {
				from = MConstant.C_iselectMemfrom_Coll;
			} else {
				from = MConstant.C_iselectMemfrom_Form;
			}
		}
		// Contact mode overrides the choice above: it keeps Coll only for Coll callers and uses
		// AddressBook for all others.
		if (CUtils.getIsContact(listview.getContext())) {

			if (CUtils.isFromEdoc(listview.getContext()) == MConstant.C_iselectMemfrom_Coll) {
				from = MConstant.C_iselectMemfrom_Coll;
			} else {
				from = MConstant.C_iselectMemfrom_AddressBook;
			}
		}
		// Applied last, so it overrides every earlier choice when compareVersion("5.1.0", server)
		// is positive: AddressBook in contact mode, otherwise Other.
		if (HttpConfigration.compareVersion("5.1.0", HttpConfigration.getC_sServerversion()) > 0) {
			if (CUtils.getIsContact(listview.getContext())) {
				from = MConstant.C_iselectMemfrom_AddressBook;
			} else {
				from = MConstant.C_iselectMemfrom_Other;
			}
		}
	}

	/**
	 * Stores the account and fills the history list; with no saved history, getSearchHistory
	 * returns null and the list is hidden.
	 */
	public void initHistoryListView(long accountID) {
		this.accountID = accountID;
		final List<String> list = getSearchHistory(rootView.getContext());
		if (list == null) {
			listviewH.setVisibility(View.GONE);
		} else {
			listviewH.setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getContext(), R.layout.view_tv_search_history, list);
			listviewH.setAdapter(adapter);
			listviewH.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					listviewH.setVisibility(View.GONE);
					// Picking an entry hides the history; the text is copied only if setETSearch
					// has supplied an editor.
					if (etSearch != null) {
						etSearch.setText(list.get(position));
					}
				}
			});
		}
	}

	private void initLayout() {
		listview = (RefreshListLayout) rootView
				.findViewById(R.id.lv_selector_search);
		adapter = new TArrayListAdapter<MChooseOrg>(getContext());
		adapter.setLayout(R.layout.view_selector_listitem);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MChooseOrg>() {
			@Override
			public void OnDrawViewEx(final Context aContext,
					MChooseOrg templateItem, ViewGropMap view, final int aIndex) {
				// 进行适配
				LayoutUtils.setDepAndPersonitem(true, aIndex, templateItem,
						view, orgList,false);
				// Each drawn item is tagged with class type "history" before its click handling is
				// set up.
				templateItem.setClassType("history");
				LayoutUtils.setDepAndPersonOnclick(templateItem, view, orgList,
						listener,false);
			}
		});
		listview.setAdapter(adapter);
	}

	/**
	 * Hides history, clears the team flag and stores account and name so onGetMore can fetch
	 * further results for the same query.
	 */
	public void search(final long accountID, String name) {
		listviewH.setVisibility(View.GONE);
		isTeam = false;
		this.accountID = accountID;
		this.name = name;
		listview.setOnRefreshListener(this);
		if (!falg) {
			ContactRequestToView.searchMembersByName(accountID, name, listview,
					adapter);
			falg = true;
			// A short-lived thread clears the flag after a 50 ms sleep, which reopens search for
			// later calls.
			Runnable rin = new Runnable() {
				public void run() {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					falg = false;
				}
			};
			new Thread(rin).start();
		}
	}

	public <T> void addCannotEditNode(NodeEntity entity) {
		entity.setCanEdit(10101l);// 对于此节点不需要做任何操作
		// Adds the marked entity through LayoutUtils using the inherited org list and adapter.
		LayoutUtils.addNode(entity, orgList, adapter, null);
	}

	/**
	 * Keeps only the name, because team search takes no account ID; isTeam routes onGetMore to the
	 * team query.
	 */
	public void searchTeam(String name) {
		isTeam = true;
		this.name = name;
		listview.setOnRefreshListener(this);
		ContactRequestToView.searchMemberInTeam(name, listview, adapter);
	}

	/**
	 * Does nothing for a null or empty keyword. When offline use is off for the account it falls
	 * back to the online search.
	 */
	public void searchOff(final long accountID, final String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			if (!OffContactUtile.getIsUseOff(accountID)) {
				CMPLog.i("contact","search online");
				search(accountID, keyword);
			} else {
				AsyncTask<Void, Void, MPageData<MChooseOrg>> task = new AsyncTask<Void, Void, MPageData<MChooseOrg>>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						listviewH.setVisibility(View.GONE);
						// The list is restarted before the query runs and again before results are
						// added.
						listview.reStartListView();
					}

					@Override
					protected MPageData<MChooseOrg> doInBackground(Void... params) {
						// Runs off the main thread and casts the list's context to Activity, so
						// this view must sit inside an Activity.
						M1ApplicationContext m1 = (M1ApplicationContext) ((Activity) listview
								.getContext()).getApplicationContext();
						OfflineOrgControl contorl = new OfflineOrgControl(
								listview.getContext(), m1.getLoginResult()
										.getCurrentUser());
						// The scope check runs before the lookup with the same account and source
						// code.
						contorl.checkeOfflineOrgScope(accountID, from);
						List<MChooseOrg> list = OffContactManager
								.getInstance(getContext()).getUsersByStringM(
										keyword, accountID, from);
						// The whole offline match list goes into a single page.
						MPageData<MChooseOrg> page = new MPageData<MChooseOrg>();
						page.setDataList(list);
						return page;
					}

					@Override
					protected void onPostExecute(MPageData<MChooseOrg> result) {
						super.onPostExecute(result);
						listview.reStartListView();
						RefreshListViewUtils.getMoreListView(result, listview,
								adapter);
					}

				};
				task.execute();
			}
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onGetMore() {
		if (isTeam) {
			ContactRequestToView.searchMemberInTeam(name, listview, adapter);
		} else {
			ContactRequestToView.searchMembersByName(accountID, name, listview,
					adapter);
		}
	}

	/**
	 * Returns null, not an empty list, when nothing is stored. The key is "hia" plus the member's
	 * org ID, with "R" appended in contact mode unless the type is 7. For example, org 42 in
	 * contact mode with type 3 reads "hia42R". Empty entries from the trailing comma are skipped.
	 */
	public static List<String> getSearchHistory(Context con) {
		MOrgMember me = ((M1ApplicationContext) ((Activity) con)
				.getApplication()).getCurrMember();
		String shareString = "hia" + me.getOrgID();
		if (CUtils.getIsContact(con)&& CUtils.getType(con) != 7) {
			shareString =shareString + "R";
		}
		List<String> list = new ArrayList<String>();
		SharedPreferences share = con.getSharedPreferences("searchhistory",
				Context.MODE_PRIVATE);
		String historyString = share.getString(shareString, "");
		if (historyString.equals("")) {
			list = null;
		} else {
			String[] historyItems = historyString.split(",");
			for (String item : historyItems) {
				if (item != null && !item.equals("")) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * Blanks both the plain and the "R" key for the current member, so both modes lose their
	 * history.
	 */
	public static void clearSearchHistory(Context con) {
		MOrgMember me = ((M1ApplicationContext) ((Activity) con)
				.getApplication()).getCurrMember();
		String shareString = "hia" + me.getOrgID();
		String shareString1 = "hia" + me.getOrgID()+"R";
		SharedPreferences share = con.getSharedPreferences("searchhistory",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(shareString, "");
		editor.putString(shareString1, "");
		editor.commit();
	}

	/**
	 * Puts name first and removes its older copies, then saves at most 10 entries, each followed
	 * by a comma. For example, stored "b,a," plus name "a" is saved as "a,b,".
	 */
	public static void updateSearchHistory(Context con, String name) {
		MOrgMember me = ((M1ApplicationContext) ((Activity) con)
				.getApplication()).getCurrMember();
		String shareString = "hia" + me.getOrgID();
		if (CUtils.getIsContact(con)&&CUtils.getIsContact(con) && CUtils.getType(con) != 7) {
			shareString =shareString + "R";
		}
		List<String> list = new ArrayList<String>();
		SharedPreferences share = con.getSharedPreferences("searchhistory",
				Context.MODE_PRIVATE);
		String historyString = share.getString(shareString, "");
		if (!historyString.equals("")) {
			String[] historyItems = historyString.split(",");
			for (String item : historyItems) {
				if (!item.equals(name)) {
					list.add(item);
				}
			}
			list.add(0, name);
		} else {
			list.add(name);
		}
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			// Entries beyond the tenth are dropped from the saved string.
			if (i < 10) {
				b.append(list.get(i));
				b.append(",");
			}
		}
		SharedPreferences.Editor editor = share.edit();
		editor.putString(shareString, b.toString());
		editor.commit();
	}

	/**
	 * Only the first editor passed in is kept; later calls are ignored.
	 */
	public void setETSearch(EditText et) {
		if (etSearch == null) {
			etSearch = et;
		}
	}
}
