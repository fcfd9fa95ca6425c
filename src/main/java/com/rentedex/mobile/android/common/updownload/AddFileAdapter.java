/*
 * Holds a list of UpLoadItemEntity attachments and builds one row view per item from
 * common_upload_item. It is not an Android Adapter: a container such as SAListView calls getCount
 * and getView itself. Each row's views go into a ViewNameHolder, which is passed to the
 * IOnDrawViewEx callback for binding. Only removeListItem notifies the registered
 * RentedexNotifyDataChange listener; add, setObjects and addList do not, so callers must refresh
 * the container themselves.
 */
package com.rentedex.mobile.android.common.updownload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：附件添加adapter
 * 
 */

public class AddFileAdapter {

	/**
	 * setObjects or addList can make this null, which is why getCount and add guard against it.
	 */
	protected List<UpLoadItemEntity> objects; // 附件集合
	protected LayoutInflater mInflater;
	protected Context content;
	protected IOnDrawViewEx drawViewEx;
	private ArrayListAdapter.RentedexNotifyDataChange dataChange;

	public AddFileAdapter(Context contentx) {
		this.content = contentx;
		objects = new ArrayList<UpLoadItemEntity>();
		mInflater = (LayoutInflater) contentx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDrawViewEx(IOnDrawViewEx drewViewex) {
		this.drawViewEx = drewViewex;
	}

	/**
	 * Inflates a new row on every call, with no recycling. An index outside the list throws from
	 * objects.get, and without drawViewEx the row shows only its layout defaults.
	 */
	public View getView(int index, ViewGroup parent) {
		View row = mInflater.inflate(R.layout.common_upload_item, parent, false);
		ViewNameHolder viewHolder = new ViewNameHolder();
		viewHolder.imgAttType = (ImageView) row.findViewById(R.id.att_type);
		viewHolder.tvSuppType = (TextView) row.findViewById(R.id.tv_Doc_Size_Type);
		viewHolder.tvSuppTitle = (TextView) row.findViewById(R.id.tv_assDoc_title);
		viewHolder.imgDelelt = (ImageView) row.findViewById(R.id.img_delelt_att);

		viewHolder.v = row;
		// The holder is stored as the row's tag so later code can get the child views back from
		// the row.
		row.setTag(viewHolder);
		if (drawViewEx != null) {
			this.drawViewEx.OnDrawViewEx(this.content, objects.get(index), viewHolder, index);
		}

		return row;
	}

	public static class ViewNameHolder {
		public View v;

		public ImageView imgAttType; // 附件图片类型
		public TextView tvSuppType; // 附件类型
		public TextView tvSuppTitle; // 附件标题
		public ImageView imgDelelt;// 删除附件

	}

	public interface IOnDrawViewEx {
		public void OnDrawViewEx(Context context, UpLoadItemEntity item, ViewNameHolder viewholder, int index);
	}

	/**
	 * 获取数据列表
	 * 
	 * @return ：数据列表
	 */
	public List<UpLoadItemEntity> getObjects() {
		return this.objects;
	}

	/**
	 * 设置数据列表
	 * 
	 * @param objects
	 *            ：
	 * @return ：void
	 */
	public void setObjects(List<UpLoadItemEntity> objects) {
		// The caller's list itself is kept, so later changes to it appear on the next rebuild.
		this.objects = objects;
	}

	/**
	 * 获取数据个数
	 * 
	 * @return ：数据个数
	 */
	public int getCount() {
		return this.objects == null ? 0 : this.objects.size();
	}

	/**
	 * 将集合放入objects集合中
	 * 
	 * @param list
	 *            ：
	 * @return ：void
	 */
	public void addList(List<UpLoadItemEntity> list) {
		// Replaces the list rather than appending to it, exactly like setObjects.
		this.objects = list;

	}

	/**
	 * 增加文档信息
	 * 
	 * @param ass
	 *            ：
	 * @return ：void
	 */
	public void add(UpLoadItemEntity ass) {
		if (this.objects == null) {
			this.objects = new ArrayList<UpLoadItemEntity>();
		}

		// Duplicates are accepted, and no listener is notified.
		this.objects.add(ass);
	}

	public void removeListItem(UpLoadItemEntity u) {
		if (this.objects != null) {
			// List.remove(Object) removes the first equal element; the listener is notified even
			// if nothing matched.
			this.objects.remove(u);
			if (dataChange != null) {
				dataChange.NotifyDataChange();
			}
		}

	}

	public void setDataChange(ArrayListAdapter.RentedexNotifyDataChange dataChange) {
		this.dataChange = dataChange;
	}

}
