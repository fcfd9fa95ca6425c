/*
 * Collects data for a grid: an optional group title, the group column's values, static header
 * titles bundled under a group name, and static data stored column by column. addStaticTitle with
 * one title appends to an existing header group of the same name, found by getGroupColumn, or
 * starts a new group. The getters return the field lists themselves, so callers read and can
 * change the stored state directly.
 */
package com.rentedex.mobile.android.chart.entity;

import java.util.ArrayList;
import java.util.List;

public class GridEntity {
	String groupTitle = null;
	List<String> groupColumns = new ArrayList<String>();
	List<IGroupColumn> staticTitles = new ArrayList<IGroupColumn>();
	List<List<String>> staticColumns = new ArrayList<List<String>>();

	/**
	 * Linear search over staticTitles that returns the first group whose name equals the argument,
	 * or null when none matches.
	 */
	IGroupColumn getGroupColumn(String group) {
		for (IGroupColumn groupColumn : staticTitles) {
			if (groupColumn.getGroup().equals(group))
				return groupColumn;
		}
		return null;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public List<String> getGroupColumn() {
		return groupColumns;
	}

	public void addGroupColumn(List<String> groupColumn) {
		groupColumns.addAll(groupColumn);
	}

	public List<IGroupColumn> getStaticTitles() {
		return staticTitles;
	}

	public void addStaticTitle(String group, List<String> titles) {
		staticTitles.add(new GroupColumn(group, titles));
	}

	/**
	 * Adding "A" and then "B" under group "g" gives one group "g" with titles [A, B], not two
	 * groups.
	 */
	public void addStaticTitle(String group, String title) {
		IGroupColumn groupColumn = getGroupColumn(group);
		if (groupColumn != null) {
			groupColumn.getColumn().add(title);
		} else {
			List<String> titles = new ArrayList<String>();
			titles.add(title);
			addStaticTitle(group, titles);
		}
	}

	public List<List<String>> getStaticColumns() {
		return staticColumns;
	}

	public void addStaticColumn(List<String> column) {
		staticColumns.add(column);
	}

	public interface IGroupColumn {
		String getGroup();

		List<String> getColumn();
	}

	class GroupColumn implements IGroupColumn {
		private String group;
		private List<String> columns;

		private GroupColumn(String g, List<String> c) {
			this.group = g;
			this.columns = c;
		}

		@Override
		public String getGroup() {
			return group;
		}

		@Override
		public List<String> getColumn() {
			return columns;
		}
	}
}
