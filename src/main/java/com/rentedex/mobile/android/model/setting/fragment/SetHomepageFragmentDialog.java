/*
 * Shows a dialog where the user picks which bottom-menu item opens as the home page.
 * getMainViewEntityList builds the candidate items, and laodItemView draws them in one row with
 * the saved choice highlighted. The saved choice is read by organisation ID. Tapping an item
 * highlights it through setSelectItem, saves its type, reports its name through the SetHmoeName
 * callback and closes the dialog. setSetHomeName must be called before any item is tapped, since
 * the click handler calls the callback directly. A tap outside the content area also closes the
 * dialog.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.provider_local.utile.M1SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置首页菜单选择页面
 */
public class SetHomepageFragmentDialog extends DialogFragment {

	/**
	 * Static, so it is shared by every instance; onCreateView sets it from getOrgID(), and the
	 * item click handler uses it as the key for the saved default.
	 */
	private static long currID= 0;
	SetHmoeName hmoeName;
	public void setSetHomeName(SetHmoeName hmoeName) {
		this.hmoeName = hmoeName;
	}
	public static SetHomepageFragmentDialog newInstance() {
		return new SetHomepageFragmentDialog();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent no-title theme lets the screen underneath show around the dialog
		// content.
		int style = DialogFragment.STYLE_NORMAL, theme = 0;
		theme = android.R.style.Theme_Translucent_NoTitleBar;
		setStyle(style, theme);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fragment_dialog_homepage_setting, container, false);
		LinearLayout llContent = (LinearLayout) v
				.findViewById(R.id.ll_homepagesetting_content);

		currID = M1ApplicationContext.getInstance().getCurrMember().getOrgID();
		List<Entity> listEntity = getMainViewEntityList();
		// The saved value is an entity type as a string, for example "10003"; laodItemView treats
		// null or "" as "to-do selected".
		String currIcon = M1SharedPreferencesUtil.getDefHomePage(getActivity(),""+currID);
		laodItemView(listEntity, llContent,currIcon);
		// This empty listener consumes taps on the content so they never reach the root view's
		// listener, which would dismiss the dialog.
		llContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Taps on the root area outside the content close the dialog without changing the saved
		// choice.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return v;
	}


	/**
	 *         获取快捷菜单数据
	 */
	private List<Entity> getMainViewEntityList() {
		List<Entity> entityList = new ArrayList<Entity>();
		// Versions are compared part by part as numbers. For example,
		// "6.1" passes and "5.5" does not. The to-do and portal items appear only when the check
		// passes.
		if( HttpConfigration.compareVersion("5.6", HttpConfigration.C_sServerversion) <= 0 ){
			Entity allTodo = new Entity();
			allTodo.setName(getString(R.string.Main_Todo));
			// 10001 is also the type laodItemView highlights when nothing has been saved yet.
			allTodo.setType(10001);
			// Icon arrays hold three IDs: index 0 is drawn when unselected and index 2 when
			// selected; index 1 is not read by this class.
			allTodo.setIconResID(new int[] {
					R.drawable.ic_buttom_menu_todo_d,R.drawable.ic_buttom_menu_todo_p,R.drawable.ic_buttom_menu_todo_p
			});
			entityList.add(allTodo);
			// 门户
			Entity portal = new Entity();
			portal.setName(getString(R.string.Menu_Portal_Info));
			portal.setType(10002);
			portal.setIconResID(new int[] {
					R.drawable.ic_buttom_menu_p_d,R.drawable.ic_buttom_menu_p_p,R.drawable.ic_buttom_menu_p_p
			});
			entityList.add(portal);
		}


		// 全部应用
		Entity allApp = new Entity();
		allApp.setName(getString(R.string.Menu_All));
		allApp.setType(10003);
		allApp.setIconResID(new int[] {
				R.drawable.ic_buttom_menu_app_d,R.drawable.ic_buttom_menu_p,R.drawable.ic_buttom_menu_p
		});
		entityList.add(allApp);
		// 通讯录
		RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance()
				.getM1Service("rbac");
		// Permission ID 7 decides whether the address book is offered; its type comes from the
		// shared privilege constant rather than a local code.
		if (controlService.hasPermissionsById(7L)) {
			Entity entity = new Entity();
			entity.setName(getString(R.string.Menu_AddressBook));
			entity.setType(MPrivilegeConstant.C_iMPrivilegeMenu_AddressBook);
			entity.setIconResID(new int[] {
					R.drawable.ic_buttom_menu_c_d,R.drawable.ic_buttom_menu_c_p,R.drawable.ic_buttom_menu_c_p
			});
			entityList.add(entity);
		}
		return entityList;
	}

	/**
	 *         加载底部菜单选项
	 */
	private void laodItemView(List<Entity> menuEntityList, final LinearLayout llMenu ,String currIcon) {
		// Clearing first keeps repeated loads from adding duplicate items.
		llMenu.removeAllViews();
		for (final Entity item : menuEntityList) {
			View itemView = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_buttom_menu, null);
			// The tag carries the entity so the click handler and setSelectItem can recover it
			// from the view.
			itemView.setTag(item);

			ImageView icon = (ImageView) itemView
					.findViewById(R.id.iv_kuaijie_menu_icon);
			TextView text = (TextView) itemView
					.findViewById(R.id.iv_kuaijie_menu_text);
			itemView.findViewById(R.id.ll_kuaijie_menu_content)
					.setBackgroundDrawable(null);
			// Only arrays of exactly three IDs set an icon; otherwise the layout's own image
			// stays.
			if(item.getIconResID() != null && item.getIconResID().length==3){
				// Types are compared as strings: an entity of type 10002 matches a saved "10002".
				// With nothing saved, the to-do item (10001) is highlighted instead, and if the
				// server is below 5.6 there is no to-do item, so nothing is highlighted.
				if((item.getType()+"").equals(currIcon)){
					icon.setImageResource(item.getIconResID()[2]);
				}else{
					if((currIcon == null || "".equals(currIcon)) && item.getType() == 10001){
						icon.setImageResource(item.getIconResID()[2]);
					}else{
						icon.setImageResource(item.getIconResID()[0]);
					}
				}
			}
			text.setText(item.getName());
			// Every item starts with the unselected text colour; only setSelectItem applies the
			// selected colour, on a tap.
			text.setTextColor(getResources().getColor(R.color.main_buttom_meun_bar_textcolor_d));
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Object objOnClickEntity = v.getTag();
					if (objOnClickEntity != null
							&& objOnClickEntity instanceof Entity) {
						Entity onClickEntity = (Entity) objOnClickEntity;
						// The highlight, save and callback run only when the tag is an Entity, but
						// dismiss runs on every tap.
						setSelectItem(llMenu, onClickEntity);
						M1SharedPreferencesUtil.saveDefHomePage(""+currID, ""+onClickEntity.getType(), getActivity());
						hmoeName.clickName(onClickEntity.getName());
					}
					dismiss();
				}
			});
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Weight 1 on every item shares the row's spare width equally among them.
			layoutParams.weight = 1.0f;
			llMenu.addView(itemView, layoutParams);
		}
	}
	/**
	 * Resets every child to icon index 0 and the unselected text colour, then gives only the
	 * clicked entity icon index 2 and the selected colour.
	 */
	public void setSelectItem(LinearLayout llCotent, Entity onClickEntity) {
		for (int i = 0; i < llCotent.getChildCount(); i++) {
			View view = llCotent.getChildAt(i);
			Object objEntiy = view.getTag();
			if (objEntiy != null && objEntiy instanceof Entity) {
				Entity entityItem = (Entity) objEntiy;
				ImageView ticon = (ImageView) view
						.findViewById(R.id.iv_kuaijie_menu_icon);
				TextView ttext = (TextView) view
						.findViewById(R.id.iv_kuaijie_menu_text);
				if (ticon != null && entityItem.getIconResID() != null && entityItem.getIconResID().length==3) {
					ticon.setImageResource(entityItem.getIconResID()[0]);
				}
				if(ttext != null){
					ttext.setTextColor(getResources().getColor(R.color.main_buttom_meun_bar_textcolor_d));
				}
				// Uses reference equality, which works because each view's tag is the same Entity
				// instance that was passed in from the list.
				if (objEntiy == onClickEntity) {
					ttext.setTextColor(getResources().getColor(R.color.main_buttom_meun_bar_textcolor_p));
					if (entityItem.getIconResID() != null && entityItem.getIconResID().length==3) {
						ticon.setImageResource(entityItem.getIconResID()[2]);
					}
				}
			}
		}
	}


	/**
	 * Callback for the host; it receives the display name of the item the user chose.
	 */
	public interface SetHmoeName{
		public void clickName(String name);
	}
}
