/*
 * Shows bulletin types as publicinfo_listitem_maintype rows, each with the type name, its total
 * and its count of child types. A ViewNameHolder kept in the row's tag caches the four TextViews,
 * so recycled rows skip findViewById. When the activity's server type is "A8", the child-type
 * label and its count are hidden after the values are written.
 */
package com.rentedex.mobile.android.publicinfo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType;
import com.rentedex.oainterface.mobile.publicinfo.common.entity.RentedexPublicInfoType;

public class BulletinTypesAdapter extends
		ArrayListAdapter<RentedexBulletinType> {
	private SABaseActivity activity;

	public BulletinTypesAdapter(SABaseActivity context) {
		super(context);
		activity = context;
	}

	/**
	 * A new row is inflated and gets its holder through setTag, and a recycled row must already
	 * carry that holder in its tag; this holds because only this branch creates rows for the
	 * adapter.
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

		RentedexBulletinType newsType = getItem(position);

		onDraw(newsType, holder);

		return v;
	}

	/**
	 * Takes the shared RentedexPublicInfoType, so the same drawing fits any type entity. The total
	 * becomes text by string concatenation, and the child count is the list size, so three child
	 * types show "3" and a null list shows "0".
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
	 * 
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
	 * Holds the row's four TextViews; one instance is attached to each inflated row through its
	 * tag.
	 */
	public static class ViewNameHolder {
		public TextView childTypeAmount;
		public TextView childTypeNameAmount;
		public TextView publicinfo_name;
		public TextView childtype;
	}
}
