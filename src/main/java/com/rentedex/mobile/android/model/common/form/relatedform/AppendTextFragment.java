/*
 * Screen for writing free text for a form field. It uses a single FM1EditText as the whole view,
 * puts a done button and a close icon on the action bar, and limits input by the count passed in
 * the activity intent. Done returns the typed text under the content key with result code 1011 and
 * finishes the activity; close finishes without setting a result.
 */
package com.rentedex.mobile.android.model.common.form.relatedform;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.form.view.FM1EditText;

public class AppendTextFragment extends BaseFragment {
	/**
	 * Editor created in onCreateView and read again when done is pressed.
	 */
	private FM1EditText v ;
	/**
	 * Passed to setResult as the result code, so the caller matches on this value.
	 */
	public static final int C_iAppendText_Result = 1011;
	public static final String C_sAppendTextContent_key = "content";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 v = new FM1EditText(getActivity()); 
		v.setGravity(Gravity.TOP);
		v.setBackgroundResource(R.drawable.bg_set_label);
		// The cast requires the host activity to be an ActionBarBaseActivity.
		ActionBarBaseActivity.M1ActionBar bar = ((ActionBarBaseActivity)getActivity()).getM1Bar();
		bar.showNavigation(false);
		bar.setHeadTextViewContent(getString(R.string.content_add));
		Button btn = bar.addRightButton(getString(R.string.content_done));
		ImageView im =bar.addLaftIconButton(R.drawable.ic_banner_close);
		// The "num" extra is the limit in the form's count, and 0 is used when it is absent. A value of -1
		// means no limit, which is expressed as a 100000 cap with the flag off.
		int count = getActivity().getIntent().getIntExtra("num", 0);
		// Unchanged copy of the intent value, captured as final for the callback below, so the
		// message shows the number from the intent rather than the 100000 cap.
		final int count1 = count;
		boolean flag = true;
		if(count == -1){
			count = 100000;
			flag = false;
		}
		v.setContentNumber(getResources().getString(R.string.common_input_replyOpinion),
				count, flag,
				new FM1EditText.InterfaceEt() {

					@Override
					public void editTextTodo() {
						// Callback handed to the editor; it broadcasts a notice that puts count1
						// between two string resources.
						sendNotifacationBroad(getString(R.string.content_inputmost)+count1+getString(R.string.content_zi));
					}
				}, new FM1EditText.InterfaceEtOnTouch() {

					@Override
					public void etTouch() {
						
					}

				});
		im.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Reads the field through AppendTextFragment.this.v because the click parameter,
				// also named v, hides it.
				intent.putExtra(C_sAppendTextContent_key, AppendTextFragment.this.v.getText().toString());
				getActivity().setResult(C_iAppendText_Result, intent);
				getActivity().finish();
			}
		});
		return v;
	}

	
}
