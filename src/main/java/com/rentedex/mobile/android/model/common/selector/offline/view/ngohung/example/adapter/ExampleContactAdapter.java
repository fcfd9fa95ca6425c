/*
 * Sorts a copy of the items with ContactItemComparator, then groups neighbouring items by the
 * upper-case first letter of getItemForIndex, using "#" for anything else. The constructor records
 * each group's letter and starting position, and the SectionIndexer methods answer fast-scroll
 * queries from these. getView decides whether a row shows its letter header by comparing it with
 * the previous item. The section tables are built only in the constructor.
 */
package com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.example.models.ExampleContactItem;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget.ContactItemComparator;
import com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 离线通讯录人员列表的适配器：按拼音排序，每组第一项上显示首字母
 */
public class ExampleContactAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {

	private int resource;
	private LayoutInflater inflater;
	/** 各组的字母，及每组第一项的位置 */
	private List<String> sections = new ArrayList<String>();
	private List<Integer> sectionPositions = new ArrayList<Integer>();

	/**
	 * Sorting happens inside the super call, so getItem and the loop below already see sorted
	 * order.
	 */
	public ExampleContactAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, sort(items));
		this.resource = resource;
		this.inflater = LayoutInflater.from(context);
		for (int i = 0; i < getCount(); i++) {
			String letter = getLetter(getItem(i));
			// Compares only with the last group, so it relies on the sort keeping each letter
			// together; an order such as A, B, A would yield three sections.
			if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
				sections.add(letter);
				sectionPositions.add(i);
			}
		}
	}

	private static List<ContactItemInterface> sort(List<ContactItemInterface> items) {
		// Sorts a copy, so the caller's list keeps its order.
		List<ContactItemInterface> list = new ArrayList<ContactItemInterface>(items);
		Collections.sort(list, new ContactItemComparator());
		return list;
	}

	/** 首字母（大写），不是字母的归为"#" */
	private static String getLetter(ContactItemInterface item) {
		// For example, "zhangsan" gives "Z", while "3abc" or a key starting with a non-Latin
		// character gives "#".
		String key = item.getItemForIndex();
		if (key == null || key.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(key.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(resource, parent, false);
		}
		ContactItemInterface item = getItem(position);
		TextView tvSection = (TextView) row.findViewById(R.id.tv_off_contact_section);
		String letter = getLetter(item);
		// The header shows only on the first row of each letter, whether the row is new or
		// recycled.
		boolean first = position == 0 || !getLetter(getItem(position - 1)).equals(letter);
		tvSection.setVisibility(first ? View.VISIBLE : View.GONE);
		tvSection.setText(letter);
		if (item instanceof ExampleContactItem) {
			ExampleContactItem contact = (ExampleContactItem) item;
			((TextView) row.findViewById(R.id.tv_off_contact_name)).setText(contact.getNickName());
			((TextView) row.findViewById(R.id.tv_off_contact_post)).setText(contact.getPostName());
			AsyncImageView head = (AsyncImageView) row.findViewById(R.id.iv_off_contact_head);
			head.setDefaultImageResource(R.drawable.ic_head_img);
			// The member's org ID, as a string, goes to the image view together with the icon
			// data.
			head.setHandlerInfo(contact.getOrgID() + "", contact.getIcon());
		}
		return row;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		if (sectionPositions.isEmpty()) {
			return 0;
		}
		// Clamps the section index, e.g. 30 with five sections gives the start of the last group,
		// and a negative index gives the first.
		return sectionPositions.get(Math.max(0, Math.min(section, sectionPositions.size() - 1)));
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the last group starting at or before position; with starts [0,4,9], position 6
		// gives 1.
		int section = 0;
		for (int i = 0; i < sectionPositions.size(); i++) {
			if (sectionPositions.get(i) <= position) {
				section = i;
			}
		}
		return section;
	}
}
