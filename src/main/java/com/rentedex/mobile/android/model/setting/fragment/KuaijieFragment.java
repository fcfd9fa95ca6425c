/*
 * Builds the shortcut-entry settings list in code. setKuaijieData splits the entries the user has
 * permission for into bar entries and the rest. It follows a per-user comma-separated list of
 * types, or takes the first entries when nothing has been saved. The fragment lists bar entries
 * first, then the others, each row with a toggle. A toggle moves its entity between oneList and
 * twoList and saves the bar list at once. setKuaijieData is public and static, so it fills
 * whatever two lists it is given.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷入口设置：列出当前用户有权限的快捷入口，打开的项显示在快捷栏（KuaijieMenu）中，
 * 最多C_iKuaijie_MaxCount个。选择按用户保存在SharedPreferences中。
 */
public class KuaijieFragment extends BaseFragment {

	/**
	 * Name of the SharedPreferences file. The key inside it is per user; see getKey.
	 */
	public static final String C_sKuaijie_Shared = "kuaijieShared";
	/**
	 * 快捷栏最多显示的个数
	 */
	public static final int C_iKuaijie_MaxCount = 4;

	/**
	 * 快捷入口：类型、名称、图标，按此顺序显示。类型与KuaijieMenu、KuaijieUtile的点击类型相同
	 */
	private static final int[][] C_aKuaijie_Items = {
			{ 104, R.string.kj_NewCol, R.drawable.ic_slid_menu_kflow },
			{ 102, R.string.kj_ColPending, R.drawable.ic_slid_menu_kflow_waitdo },
			{ 100, R.string.kj_ColWaitSend, R.drawable.ic_slid_menu_kflow_waitsend },
			{ 101, R.string.kj_ColSend, R.drawable.ic_slid_menu_kflow_sended },
			{ 103, R.string.kj_ColDone, R.drawable.ic_slid_menu_kflow_done },
			{ 2, R.string.kj_Edoc, R.drawable.ic_slid_menu_kedoc_waitdo },
			{ 105, R.string.kj_EdocSend, R.drawable.ic_slid_menu_kedoc_s },
			{ 106, R.string.kj_EdocRec, R.drawable.ic_slid_menu_kedoc_rec },
			{ 107, R.string.kj_EdocSign, R.drawable.ic_slid_menu_kedoc_q },
			{ 119, R.string.kj_MeetingPending, R.drawable.ic_slid_menu_kmetting_wait },
			{ 120, R.string.kj_MeetingDone, R.drawable.ic_slid_menu_kmetting_doen },
			{ 15, R.string.kj_Position, R.drawable.ic_slid_menu_ksign },
			{ 18, R.string.kj_Calendar, R.drawable.ic_slid_menu_kcalendar },
			{ 7, R.string.kj_AddressBook, R.drawable.ic_slid_menu_kcontact },
			{ 5, R.string.kj_IM, R.drawable.ic_im_slide },
			{ -110, R.string.kj_sys, R.drawable.ic_slid_menu_ksao } };

	/**
	 * Its rows are set once in onCreateView. Toggles move entities between the two lists without
	 * reordering the rows.
	 */
	private TArrayListAdapter<Entity> adapter;
	/**
	 * Bar entries in saved order. The toggles' checked state and saveKuaijieData both read this
	 * list.
	 */
	private List<Entity> oneList = new ArrayList<Entity>();
	/**
	 * Permitted entries that are not in the bar.
	 */
	private List<Entity> twoList = new ArrayList<Entity>();

	/**
	 * 按当前用户的设置填充快捷入口
	 * 
	 * @param oneList
	 *            显示在快捷栏中的入口
	 * @param twoList
	 *            其余有权限的入口
	 * @param activity
	 */
	public static void setKuaijieData(List<Entity> oneList, List<Entity> twoList, Activity activity) {
		// Both lists are cleared first, so a second call rebuilds them instead of appending.
		oneList.clear();
		twoList.clear();
		List<Entity> all = getAllKuaijie(activity);
		// The stored value holds the bar's types joined by commas, for example "104,7,5". null
		// means this user has never saved a choice.
		String saved = getShared(activity).getString(getKey(activity), null);
		if (saved == null) {
			// 没有设置过：前几个入口显示在快捷栏
			for (Entity entity : all) {
				// With nothing saved and, say, 6 permitted entries, the first 4 in table order go
				// to the bar and the other 2 to twoList.
				if (oneList.size() < C_iKuaijie_MaxCount) {
					oneList.add(entity);
				} else {
					twoList.add(entity);
				}
			}
			return;
		}
		// 按保存的顺序放入快捷栏，已无权限的类型跳过
		for (String type : saved.split(",")) {
			for (Entity entity : all) {
				if (String.valueOf(entity.getType()).equals(type) && !oneList.contains(entity)) {
					oneList.add(entity);
				}
			}
		}
		// Every permitted entry not in the bar goes to twoList, in table order.
		for (Entity entity : all) {
			if (!oneList.contains(entity)) {
				twoList.add(entity);
			}
		}
	}

	/**
	 * 当前用户有权限的全部快捷入口。扫一扫需要服务器6.0.0及以上，按通讯录(7)的权限判断，同MainActivity2
	 */
	private static List<Entity> getAllKuaijie(Activity activity) {
		List<Entity> list = new ArrayList<Entity>();
		RBACControlService service = (RBACControlService) M1ApplicationContext.getInstance().getM1Service("rbac");
		for (int[] item : C_aKuaijie_Items) {
			int type = item[0];
			// Type -110 is skipped when the server version compares lower than 6.0.0.
			if (type == -110 && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") < 0) {
				continue;
			}
			int resource = type == -110 ? 7 : type;
			// If the rbac service is null, every entry is skipped and the list comes back empty.
			if (service == null || !service.hasPermissionsByIdInAll(resource)) {
				continue;
			}
			Entity entity = new Entity();
			entity.setType(type);
			entity.setName(activity.getString(item[1]));
			// The icon's drawable id is kept in the entity's id field. The row binder passes it
			// back to setImageResource.
			entity.setId(item[2]);
			entity.setFrom(2);
			list.add(entity);
		}
		return list;
	}

	private static SharedPreferences getShared(Activity activity) {
		return activity.getSharedPreferences(C_sKuaijie_Shared, Context.MODE_PRIVATE);
	}

	private static String getKey(Activity activity) {
		// The key is the user id followed by "kuaijie", so each user on the device keeps a
		// separate bar.
		return ((M1ApplicationContext) activity.getApplication()).getUserID() + "kuaijie";
	}

	private void saveKuaijieData() {
		StringBuilder sb = new StringBuilder();
		// Types are joined in bar order, the same order setKuaijieData restores them in.
		for (Entity entity : oneList) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(entity.getType());
		}
		// commit writes synchronously, and each toggle change rewrites the whole list.
		getShared(getActivity()).edit().putString(getKey(getActivity()), sb.toString()).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ActionBarBaseActivity activity = (ActionBarBaseActivity) getActivity();
		ActionBarBaseActivity.M1ActionBar bar = activity.getM1Bar();
		bar.cleanAllView();
		bar.showNavigation(false);
		bar.setHeadTextViewContent(getString(R.string.Setting_Kuaijie));
		bar.addLaftIconButton(R.drawable.ic_banner_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		// Fills the instance lists before the adapter is built; the toggles below compare against
		// these same entity objects.
		setKuaijieData(oneList, twoList, activity);
		adapter = new TArrayListAdapter<Entity>(activity);
		adapter.setLayout(R.layout.view_menu_hideitem);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<Entity>() {
			public void OnDrawViewEx(Context aContext, final Entity entity, ViewGropMap view, int aIndex) {
				((TextView) view.getView(R.id.tv_menu_hide)).setText(entity.getName());
				((ImageView) view.getView(R.id.iv_menu_photo)).setImageResource(entity.getId());
				ToggleButton toggle = (ToggleButton) view.getView(R.id.cb_menu_hide);
				// The listener is detached before setChecked, so binding a row does not fire the
				// handler and move or save entries.
				toggle.setOnCheckedChangeListener(null);
				toggle.setChecked(oneList.contains(entity));
				toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// At the limit the toggle is switched back off. That fires the handler
							// again with false, where remove finds nothing and returns before
							// saving.
							if (oneList.size() >= C_iKuaijie_MaxCount) {
								buttonView.setChecked(false);
								OneToastUtils.showToast(activity,
										getString(R.string.Setting_Kuaijie_Max, C_iKuaijie_MaxCount));
								return;
							}
							twoList.remove(entity);
							oneList.add(entity);
						} else {
							if (!oneList.remove(entity)) {
								return;
							}
							// An entity taken out of the bar goes to the end of twoList, so
							// twoList no longer follows table order.
							twoList.add(entity);
						}
						saveKuaijieData();
					}
				});
			}
		});
		// A new list is built so later changes to oneList and twoList leave the rows as they are;
		// bar entries come first.
		List<Entity> all = new ArrayList<Entity>(oneList);
		all.addAll(twoList);
		adapter.addListData(all);

		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		return listView;
	}
}
