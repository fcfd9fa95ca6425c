/*
 * ListView subclass that adds no behaviour. Its three constructors pass straight to ListView, so
 * it can be created in code or inflated from XML with or without a default style.
 */
package com.rentedex.mobile.android.model.common.selector.offline.view.ngohung.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 离线通讯录人员列表：按拼音首字母分组，开启快速滚动时右侧显示字母（由适配器的SectionIndexer提供）
 */
public class ExampleContactListView extends ListView {

	public ExampleContactListView(Context context) {
		super(context);
	}

	public ExampleContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExampleContactListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
