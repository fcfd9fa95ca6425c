// Stand-in for the QR scan screen of the zxing demo module the app copied in (com.zxing.activity),
// which is on no registry. A camera screen cannot run here: this one returns RESULT_CANCELED with
// no data at once, which every caller treats as "nothing scanned".
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
