package com.rentedex.mobile.android.model.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.rentedex.mobile.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** pdf查看的工具按钮: its picture above its text, the text's resource id as its tag. */
@RunWith(RobolectricTestRunner.class)
public class MyButtonTest {

	@Test
	public void buttonShowsItsPictureAndText() {
		Context context = RuntimeEnvironment.getApplication();
		MyButton button = new MyButton(context, R.drawable.ic_banner_return, R.string.Report);
		assertEquals(context.getString(R.string.Report), button.getText().toString());
		assertNotNull(button.getCompoundDrawables()[1]);
		assertEquals(R.string.Report, button.getTag());
	}
}
