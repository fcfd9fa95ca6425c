/*
 * Turns a broadcast's JSON "content" into a list of Entity objects and hands that list to the
 * listener from the constructor. Type 2 maps each MMenuItemsCount to a new Entity that has only
 * its type and count set. Any other type, including a missing extra, is parsed as a single Entity.
 * A parse error is logged and the listener is not called. A null parse result still delivers an
 * empty list.
 */
package com.rentedex.mobile.android.model.base.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.menu.MMenuItemsCount;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.common.menu.view.Entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 模块数目广播接收器<br>
 * notifacation_type 为 1 时内容是单个模块（Entity）的JSON，
 * 为 2 时内容是服务器返回的各模块数目（MList&lt;MMenuItemsCount&gt;）的JSON
 */
public class ModleCountBroadReciever extends BroadcastReceiver {

	public static final String C_sModleCountBroad_Content = "content"; // 内容
	public static final String C_sModleCountBroad_Type = "notifacation_type"; // 内容类型

	public static final int C_iModleCountBroad_Type_Entity = 1;
	public static final int C_iModleCountBroad_Type_MenuCount = 2;

	/**
	 * 回调
	 */
	public interface ModleCountBroadLisener {

		public void recievedBroadCommonModle(List<Entity> info);
	}

	private ModleCountBroadLisener modleCountLisener;

	public ModleCountBroadReciever(ModleCountBroadLisener modleCountLisener) {
		this.modleCountLisener = modleCountLisener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String content = intent.getStringExtra(C_sModleCountBroad_Content);
		// Broadcasts without the type extra default to the single-entity format.
		int type = intent.getIntExtra(C_sModleCountBroad_Type, C_iModleCountBroad_Type_Entity);
		List<Entity> info = new ArrayList<Entity>();
		try {
			if (type == C_iModleCountBroad_Type_MenuCount) {
				MList<MMenuItemsCount> counts = JSONUtil.parseJSONString(content, new TypeReference<MList<MMenuItemsCount>>() {
				});
				if (counts != null && counts.getValue() != null) {
					for (MMenuItemsCount item : counts.getValue()) {
						Entity entity = new Entity();
						entity.setType(item.getModuleType());
						entity.setCount(item.getCount());
						info.add(entity);
					}
				}
			} else {
				Entity entity = JSONUtil.parseJSONString(content, Entity.class);
				if (entity != null) {
					info.add(entity);
				}
			}
		} catch (M1Exception e) {
			// Returning here skips the listener entirely, unlike a null result, which still
			// delivers an empty list.
			CMPLog.e("error", "解析模块数目出错：" + e.getDetails());
			return;
		}
		// The list may be empty, but it is never null.
		modleCountLisener.recievedBroadCommonModle(info);
	}
}
