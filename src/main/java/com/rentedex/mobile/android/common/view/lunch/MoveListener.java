/*
 * Two argument-free callbacks, move and stop, for movement start and end.
 */
package com.rentedex.mobile.android.common.view.lunch;

public interface MoveListener {
	public void move();
	
	public void stop();
}
