/*
 * Shows a full-screen translucent dialog with a grid of shortcut entries, then opens the matching
 * screen when one is tapped. onCreateView builds the grid from getKuajieList, which filters
 * entries by RBAC permission and server version, and plays an entrance layout animation. A grid
 * tap routes the entry's type through toKuaijieModule and dismisses at once. The close button
 * instead runs removeGridViewItem from the last child to the first, using downNum and isMultiple
 * as shared state, and dismisses only after the first child has finished animating.
 */
package com.rentedex.mobile.android.model.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarNewActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.menu.activity.KContactActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KEdocListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KFlowListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KMettingListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KUCActivity;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.debug.DebugActivity;
import com.rentedex.mobile.android.model.flow.FlowNewActivity;
import com.rentedex.mobile.android.model.lbs.LBSSignInLocActivity;
import com.rentedex.mobile.android.model.task.TaskShowActivity;
import com.rentedex.mobile.android.model.template.TemplateListActivity;
import com.zxing.activity.CaptureActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷入口--弹出窗口
 * */
public class KuaijieFragmentDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gvMeun;
	private View closeView;
	/**
	 * The entries shown in the grid, kept so the close handler knows how many children to animate
	 * out.
	 */
	private List<Entity> mList;
	/**
	 * Index of the grid child whose exit animation is running; it counts down to -1 during the
	 * close sequence.
	 */
	private int downNum;
	/**
	 * True while a close sequence is running, so repeated close taps do not start a second chain
	 * of animations.
	 */
	private boolean isMultiple = false;

	public static KuaijieFragmentDialog newInstance() {
		return new KuaijieFragmentDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent, title-less theme lets the screen behind show through the dialog's
		// unfilled area.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kuaijie_dialog, container, false);
		gvMeun = (GridView) view.findViewById(R.id.gv_kuaijie_content);
		// The layout animation is set before the adapter is attached, so it plays when the grid
		// first lays out its children.
		gvMeun.setLayoutAnimation(getAnimationController());
		closeView = view.findViewById(R.id.img_kuaijie_close);
		closeView.setOnClickListener(this);
		// initMenu fills mList, which onClick relies on later.
		initMenu();
		gvMeun.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the adapter rather than the clicked view, so its Entity type
		// decides the target screen.
		Object obj = gvMeun.getAdapter().getItem(position);
		if (obj instanceof Entity) {
			Entity item = (Entity) obj;
			// getActivity() is passed as the launcher, so any startActivityForResult reply goes to
			// the host activity, not this fragment.
			toKuaijieModule(item.getType(), getActivity());
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// isMultiple is set before the view check, so every tap after the first is ignored until
		// the close sequence clears it.
		if(isMultiple){
			return;
		}
		isMultiple = true;
		if (v == closeView) {
			CMPLog.i("dialog", "点击了消失按钮");
			// Starts from the last entry: with 3 entries downNum is 2, and children 2, 1, 0 then
			// slide out in turn.
			downNum = mList.size() - 1;
			if (downNum < 0) {
				// 没有菜单项，直接关闭
				isMultiple = false;
				dismiss();
				return;
			}
			// The list index is used as the grid child index here.
			removeGridViewItem(gvMeun.getChildAt(downNum), downNum);
		}
	}

	/** 从最后一项开始依次播放消失动画，全部结束后关闭窗口 */
	private void removeGridViewItem(final View view, final int position) {
		// Each exit step moves the child down by its own height while fading it out; both parts
		// take 100 ms, so 3 entries close in about 300 ms.
		AnimationSet setOut = new AnimationSet(true);
		Animation tran = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0,
		        Animation.RELATIVE_TO_SELF, 1.0f);
		tran.setDuration(100);
		setOut.addAnimation(tran);

		AlphaAnimation ani = new AlphaAnimation(1.0f, 0.0f);
		ani.setDuration(100);
		setOut.addAnimation(ani);
		setOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Without fillAfter the view would snap back once the animation ends, so it is
				// hidden explicitly.
				view.setVisibility(View.INVISIBLE);
				downNum--;
				// Reaching -1 means child 0 has finished, so the flag is cleared and the dialog is
				// dismissed; otherwise the previous child is animated next.
				if (downNum == -1) {
					isMultiple = false;
					dismiss();
				} else {
					removeGridViewItem(gvMeun.getChildAt(downNum), downNum);
				}
			}
		});
		view.startAnimation(setOut);
	}

	private void initMenu() {
		TArrayListAdapter<Entity> adapter = new TArrayListAdapter<Entity>(getActivity());
		adapter.setIsItemBackGround(false);
		adapter.setLayout(R.layout.view_kuaijie_menu_item);
		// Each cell shows the entry's name as text and its id field as a drawable resource.
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<Entity>() {
			@Override
			public void OnDrawViewEx(Context aContext, Entity entity, ViewGropMap vgm, int aIndex) {
				TextView tvMenu = (TextView) vgm.getView(R.id.iv_kuaijie_menu_text);
				ImageView ivMeun = (ImageView) vgm.getView(R.id.iv_kuaijie_menu_icon);
				tvMenu.setText(entity.getName());
				ivMeun.setImageResource(entity.getId());
			}
		});
		mList = getKuajieList();
		adapter.addListData(mList);
		gvMeun.setAdapter(adapter);
	}

	/**
	 * 快捷模块点击事件
	 * 
	 * @param gid
	 *            快捷模块
	 * @param activity
	 *            用于启动目标界面
	 */
	public static void toKuaijieModule(int gid, Activity activity) {
		// Entry types that match no case do nothing, and the caller still dismisses the dialog.
		switch (gid) {
		case -110:// 扫一扫
			Intent cameraScan = new Intent(activity, CaptureActivity2.class);
			// The scanner and debug screens are started for a result with request code 110, so the
			// host activity's onActivityResult receives their reply.
			activity.startActivityForResult(cameraScan, 110);
			break;
		case 2:// 公文->全部待办
			Intent inEdoc = new Intent(activity, KEdocListActivity.class);
			// stateID carries a view id resource, which selects the tab that KEdocListActivity
			// opens on.
			inEdoc.putExtra("stateID", R.id.tv_edoclist_allwaittodo);
			activity.startActivity(inEdoc);
			break;
		case 100:// 新建协同->待发
			Intent inColWSend = new Intent(activity, KFlowListActivity.class);
			// initLoadList values 1 to 4 select the waiting-to-send, sent, pending and done lists
			// for types 100 to 103.
			inColWSend.putExtra("initLoadList", 1);
			activity.startActivity(inColWSend);
			break;
		case 101:// 新建协同->已发
			Intent inColSend = new Intent(activity, KFlowListActivity.class);
			inColSend.putExtra("initLoadList", 2);
			activity.startActivity(inColSend);
			break;
		case 102:// 新建协同->待办
			Intent inColPending = new Intent(activity, KFlowListActivity.class);
			inColPending.putExtra("initLoadList", 3);
			activity.startActivity(inColPending);
			break;
		case 103:// 新建协同->已办
			Intent inColDone = new Intent(activity, KFlowListActivity.class);
			inColDone.putExtra("initLoadList", 4);
			activity.startActivity(inColDone);
			break;
		case 104:// 新建协同
			Intent inCol = new Intent(activity, FlowNewActivity.class);
			inCol.putExtra("type", 1);
			activity.startActivity(inCol);
			break;
		case 105:// 公文->发文
			Intent inEdocSend = new Intent(activity, KEdocListActivity.class);
			inEdocSend.putExtra("stateID", R.id.tv_edoclist_send);
			activity.startActivity(inEdocSend);
			break;
		case 106:// 公文->收文
			Intent inEdocRec = new Intent(activity, KEdocListActivity.class);
			inEdocRec.putExtra("stateID", R.id.tv_edoclist_rec);
			activity.startActivity(inEdocRec);
			break;
		case 107:// 公文->待办
			Intent inEdocDoc = new Intent(activity, KEdocListActivity.class);
			inEdocDoc.putExtra("stateID", R.id.tv_edoclist_sign);
			activity.startActivity(inEdocDoc);
			break;
		case 1000: //模板
			Intent inFrom = new Intent(activity, TemplateListActivity.class);
			activity.startActivity(inFrom);
			break;
		case 15:// 快速签到
			Intent inPosition = new Intent(activity, LBSSignInLocActivity.class);
			activity.startActivity(inPosition);
			break;
		case 18:// 新建日程
			Intent inCal = new Intent(activity,ShowCalendarNewActivity.class);
			activity.startActivity(inCal);
			break;
		case 24://新建任务
			Intent intent = new Intent(activity, TaskShowActivity.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		case 5://新建聊天
			Intent inIm = new Intent(activity,KUCActivity.class);
			activity.startActivity(inIm);
			break;
		case 7://通讯录
			Intent inContact = new Intent(activity, KContactActivity.class);
			activity.startActivity(inContact);
			break;
		case 119://会议待开
			Intent inMettingP = new  Intent(activity,KMettingListActivity.class);
			// tabShow 0 opens the pending-meetings tab and 1 opens the held-meetings tab.
			inMettingP.putExtra("tabShow", 0);
			activity.startActivity(inMettingP);
			break;
		case 120://会议已开
			Intent inMettingD = new  Intent(activity,KMettingListActivity.class);
			inMettingD.putExtra("tabShow", 1);
			activity.startActivity(inMettingD);
			break;
		case -111:// debug
			Intent debug = new Intent(activity, DebugActivity.class);
			activity.startActivityForResult(debug, 110);
			break;
		}

	}

	private List<Entity> getKuajieList() {
		// The order of additions is the order in the grid; types 2, 7, 100 to 103, 105 to 107,
		// 119, 120 and -111 are never added here, although toKuaijieModule can route them.
		List<Entity> mList = new ArrayList<Entity>();
		RBACControlService service = (RBACControlService) M1ApplicationContext.getInstance().getM1Service("rbac");
		// A single permission check on 104 adds both the new-collaboration entry and the template
		// entry (type 1000).
		if (service.hasPermissionsByIdInAll(104)) {
			Entity item = new Entity();
			item.setType(104);
			item.setName(getKJString(104));
			item.setId(R.drawable.ic_fd_kj_bzxt);
			
			Entity item1 = new Entity();
			item1.setType(1000);
			item1.setName(getKJString(1000));
			item1.setId(R.drawable.ic_fd_kj_bdxt);
			mList.add(item);
			mList.add(item1);
		}
		// 快速签到
		if (service.hasPermissionsByIdInAll(15)) {
			Entity item = new Entity();
			item.setType(15);
			item.setName(getKJString(15));
			item.setId(R.drawable.ic_fd_kj_ksqd);
			mList.add(item);
		}
		if (service.hasPermissionsByIdInAll(18)) {
			Entity item = new Entity();
			item.setType(18);
			item.setName(getKJString(18));
			item.setId(R.drawable.ic_fd_kj_xjrc);
			mList.add(item);
		}
		// Versions are compared part by part as numbers. For example, "5.6.10" is above
		// "5.6.4", and "5.10.0" is above "5.6.1".
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.1") >= 0 && HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") < 0){
			Entity item = new Entity();
			item.setType(24);
			item.setName(getKJString(24));
			item.setId(R.drawable.ic_fd_kj_xjrw);
			// Below 5.6.4 it is added without a permission check. From 5.6.4 on it needs
			// hasPermissionsById(24L): "5.6.2" always shows it, "5.6.5" shows it only with that
			// permission, and "6.0.0" never does.
			if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.4") < 0) {
				mList.add(item);
			} else if (service.hasPermissionsById(24L)) {
				mList.add(item);
			}
		}
		if (service.hasPermissionsByIdInAll(5)) {
			Entity item = new Entity();
			item.setType(5);
			item.setName(getKJString(5));
			item.setId(R.drawable.ic_fd_kj_uc);
			mList.add(item);
		}
		
		// The scan entry appears only when the server version is 6.0.0 or higher, the same range
		// where the task entry is left out.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
			Entity item = new Entity();
			item.setType(-110);
			item.setName(getKJString(-110));
			item.setId(R.drawable.ic_fd_kj_scan);
			mList.add(item);
		}
		return mList;
	}

	/**
	 * 文字渲染
	 * 
	 * @param gid
	 * @return
	 */
	private String getKJString(int gid) {
		// Maps an entry type to its label resource. Types 1001 to 1003 have labels but no route in
		// toKuaijieModule.
		int mStr = -1;
		switch (gid) {
		case 104:// 新建协同
			mStr = R.string.kj_NewCol;
			break;
		case 100:// 新建协同->待发
			mStr = R.string.kj_ColWaitSend;
			break;
		case 101:// 新建协同->已发
			mStr = R.string.kj_ColSend;
			break;
		case 102:// 新建协同->待办
			mStr = R.string.kj_ColPending;
			break;
		case 103:// 新建协同->已办
			mStr = R.string.kj_ColDone;
			break;
		case 1000://新建模板
			mStr = R.string.kj_NewTCol;
			break;
		case 2:// 公文
			mStr = R.string.kj_Edoc;
			break;
		case 105:// 公文->发文
			mStr = R.string.kj_EdocSend;
			break;
		case 106:// 公文->收文
			mStr = R.string.kj_EdocRec;
			break;
		case 107:// 公文->待办
			mStr = R.string.kj_EdocSign;
			break;
		case 15:// 快速签到
			mStr = R.string.kj_Position;
			break;
		case 18:// 新建日程
			mStr = R.string.kj_Calendar;
			break;
		case 24:// 新建任务
			mStr = R.string.kj_Task;
			break;
		case 5://新建聊天
			mStr = R.string.kj_IM;
			break;
		case 7://通讯录
			mStr = R.string.kj_AddressBook;
			break;
		case 119://会议待开
			mStr = R.string.kj_MeetingPending;
			break;
		case 120://会议已开
			mStr = R.string.kj_MeetingDone;
			break;
		case -110:// 系统界面
			mStr = R.string.kj_sys;
			break;
		case -111:// debug
			mStr = R.string.kj_debug;
			break;
		case 1001:// show
			mStr = R.string.kj_show;
			break;
		case 1002:// footprint
			mStr = R.string.kj_footprint;
			break;
		case 1003:// salary
			mStr = R.string.kj_salary;
			break;
		default:
			// Any unmapped type returns the literal text "null" instead of a null reference, so a
			// cell never receives a null label.
			return "null";
		}
		return getString(mStr);
	}

	/** 显示动画 */
	protected LayoutAnimationController getAnimationController() {
		// Each grid child fades in while sliding up from one own-height below its place, over 200
		// ms.
		final int duration = 200;
		AnimationSet set = new AnimationSet(true);
		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(duration);
		set.addAnimation(alpha);
		Animation tran = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
		        Animation.RELATIVE_TO_SELF, 0);
		tran.setDuration(duration);
		set.addAnimation(tran);
		// A delay of 0.5 starts each child half the duration (100 ms) after the previous one, so
		// the third child starts at 200 ms.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		// ORDER_NORMAL animates children from first to last, the reverse of the close sequence.
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

}
