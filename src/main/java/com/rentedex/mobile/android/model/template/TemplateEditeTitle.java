/*
 * Lets the user edit a title passed in the "title" extra and returns it to the caller. The text
 * starts fully selected, is cut back to 85 characters as it is typed, and is checked again on
 * save. The keyboard's done key goes through the same save path as the save button. A valid title
 * is returned under the same key with result code 20000.
 */
package com.rentedex.mobile.android.model.template;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 流程编辑标题
 */
public class TemplateEditeTitle extends ActionBarBaseActivity implements View.OnClickListener {
	public static final String C_sTemplate_Title = "title";
	/**
	 * Passed to setResult in place of RESULT_OK, so the caller must test for 20000.
	 */
	public static final int C_iTemplateEditeTitle_ResultCode = 20000;
	private ImageView imgClose;
	private Button btnSave;
	private EditText etTitle;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_template_title_edit);
		findViewById(R.id.tv_template_title).setVisibility(View.GONE);
		etTitle = (EditText)findViewById(R.id.et_template_title);
		etTitle.setVisibility(View.VISIBLE);
		title = getIntent().getStringExtra(C_sTemplate_Title);
		
		etTitle.setText(title);
		etTitle.setSelected(true);
		Editable editable = etTitle.getText();
		// Selecting from 0 to the length highlights the whole title, so typing replaces it.
		Selection.setSelection(editable, 0,editable.length());
		m1Bar.cleanAllView();
		m1Bar.showNavigation(false);
		m1Bar.setHeadTextViewContent(getString(R.string.common_editeTitle));
		imgClose = m1Bar.addLaftIconButton(R.drawable.ic_banner_close);
		btnSave = m1Bar.addRightButton(getString(R.string.coll_new_save));
		imgClose.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		etTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				//点击键盘的完成按钮
				case EditorInfo.IME_ACTION_DONE:
					onClick(btnSave);
					break;

				default:
					break;
				}
				// Returning true consumes every editor action, not just done.
				return true;
			}
		});
		etTitle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s != null){
					int count = s.toString().length();
					// Anything past index 85 is deleted, so pasting 100 characters leaves 85; the
					// notice is also sent when the length is exactly 85, where nothing is removed.
					if(count >= 85){
						s.delete(85, count);
						sendNotifacationBroad(getString(R.string.common_title_canNot_more_than_xx_words, 85));
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v == imgClose){
			finish();
		}else if(v == btnSave){
			// 设置返回值并且关闭当前页面
			Intent intent = new Intent();
			String tTitle = etTitle.getText().toString();
			// A null, empty or spaces-only title is refused and the screen stays open.
			if(tTitle == null || "".equals(tTitle) || "".equals(tTitle.trim())){
				sendNotifacationBroad(getString(R.string.common_inputTitle_canNotEmpty));
			}else{
				// Line breaks become spaces, so "a\nb" is saved as "a b", and the length limit is
				// checked again on this result.
				tTitle = tTitle.replaceAll("\n", " ");
				if(tTitle.length() > 85){
					 sendNotifacationBroad(getString(R.string.common_title_canNot_more_than_xx_words, 85));
				}else{
					intent.putExtra(C_sTemplate_Title, tTitle);
					setResult(C_iTemplateEditeTitle_ResultCode,
							intent);
					finish();
				}
			}
		}
	}
	
}
