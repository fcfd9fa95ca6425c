/*
 * Shows news types as publicinfo_listitem_maintype rows with the type name, its total and its
 * number of child types. A ViewNameHolder stored in each row's tag keeps the four TextViews, so
 * rows can be reused without new lookups. On an "A8" server the child-type label and count are
 * made invisible once the values are set.
 */
package com.rentedex.mobile.android.publicinfo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.oainterface.mobile.publicinfo.common.entity.RentedexPublicInfoType;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType;

public class NewsTypesAdapter extends ArrayListAdapter<RentedexNewsType> {

	private SABaseActivity activity;

	public NewsTypesAdapter(SABaseActivity context) {
		super(context);
		activity = context;
	}

	/**
	 * New rows are inflated and tagged with a fresh holder; recycled rows are assumed to carry
	 * that holder, which holds because rows are only created here.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewNameHolder holder;
		if (v == null) {
			v = mInflater.inflate(R.layout.publicinfo_listitem_maintype, parent,
					false);
			holder = new ViewNameHolder();

			holder.childTypeAmount = (TextView) v
					.findViewById(R.id.tv_childTypeAmount);
			holder.childTypeNameAmount = (TextView) v
					.findViewById(R.id.tv_childTypeNameAmount);
			holder.childtype = (TextView) v.findViewById(R.id.tv_childtype);
			holder.publicinfo_name = (TextView) v
					.findViewById(R.id.tv_publicinfo_name);

			v.setTag(holder);
		} else {
			holder = (ViewNameHolder) v.getTag();
		}

		v.getBackground().setAlpha(70);

		RentedexNewsType newsType = getItem(position);

		onDraw(newsType, holder);

		return v;
	}

	/**
	 * Works on the shared RentedexPublicInfoType. The total is shown through string concatenation,
	 * and a null child list shows "0" rather than a size; a list of two shows "2".
	 */
	private void onDraw(RentedexPublicInfoType newsType, ViewNameHolder holder) {
		holder.publicinfo_name.setText(newsType.getName());
		holder.childTypeAmount.setText(newsType.getTotal() + "");
		if (newsType.getChildTypes() != null) {
			holder.childTypeNameAmount.setText(newsType.getChildTypes().size()
					+ "");
		} else {
			holder.childTypeNameAmount.setText("0");
		}

		hintChildtypeForA8(holder);

	}

	/**
	 * a8项：隐藏“子栏目：   x个”
	 * @param holder
	 */
	private void hintChildtypeForA8(ViewNameHolder holder) {
		String serverType = activity.getServerType();
		if (serverType.equals("A8")) {
			holder.childtype.setVisibility(View.INVISIBLE);
			holder.childTypeNameAmount.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Caches the row's four TextViews in the row tag.
	 */
	public static class ViewNameHolder {
		public TextView childTypeAmount;
		public TextView childTypeNameAmount;
		public TextView publicinfo_name;
		public TextView childtype;
	}
}
