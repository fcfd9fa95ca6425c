/*
 * Two argument-less callbacks, move and stop, that implementers react to.
 */
package com.rentedex.mobile.android.model.common.menu.view;

public interface MoveListener {
	void move();
	void stop();
}
