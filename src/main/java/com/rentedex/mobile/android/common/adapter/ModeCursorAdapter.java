/*
 * Cursor-backed list adapter that binds each row normally, then hands the row view to an optional
 * callback for extra drawing, passing the row position when the callback supports it.
 */
package com.rentedex.mobile.android.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

/**
 * Cursor adapter that lets a callback draw each item view.
 * 
 * @see SimpleCursorAdapter
 */
public class ModeCursorAdapter extends SimpleCursorAdapter {

    /**
     * Callback told only about the row view, not its position.
     */
    public interface IOnDrawView {
		void OnDrawView(Context aContext, View aView);
	}

	/**
	 * Extended callback that also receives the row position.
	 */
	public interface IOnDrawViewEx extends IOnDrawView {
		void OnDrawViewEx(Context aContext, View aView, int aIndex);
	}

	private Context context;
	private IOnDrawView onDrawView;

	public ModeCursorAdapter(Context aContext, int layout, Cursor aCursor, String[] from, int[] to,
			IOnDrawView aOnDrawView) {
		super(aContext, layout, aCursor, from, to);

		context = aContext;
		onDrawView = aOnDrawView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent class inflates or reuses the row and binds cursor columns before the callback
		// runs, so the callback sees bound values.
		View v = super.getView(position, convertView, parent);
		doDrawSubView(v, position);
		return v;
	}
	
	private void doDrawSubView(View v, int aIndex) {
		if (onDrawView != null ) {
			// Callbacks implementing the extended interface always get the index variant; a null
			// callback leaves rows as bound.
			if (onDrawView instanceof IOnDrawViewEx) {
				((IOnDrawViewEx) onDrawView).OnDrawViewEx(context, v, aIndex);
			} else {
				onDrawView.OnDrawView(context, v);
			}
		}
	}
}
