// Stand-in for Chris Banes' PhotoView (uk.co.senab.photoview), which Central serves only as an
// AAR (com.github.chrisbanes.photoview:library). Only the tap listener the app uses is kept.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

	/** Called when the user taps the photo; x and y are the tap's position within the view. */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
