/*
 * Collects a written opinion for withdrawing an electronic document and submits it through
 * SADocumentService. onCreate reads the document, member, node state and handling mode from the
 * launching Intent. A text watcher keeps isEmpty and isMore100 in step with the text box and
 * updates a remaining-characters counter. Send hides the keyboard and calls cancelDocument, which
 * submits only non-empty text of at most 100 characters. Back asks for confirmation only when text
 * has been typed, and a successful submit shows a toast and then calls toList.
 */
package com.rentedex.mobile.android.document.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.service.SADocumentService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * 公文撤销意见
 */
public class DocumentCancelComments extends SABaseActivity {

	/**
	 * Keys of the Intent extras read in onCreate.
	 */
	private static final String C_sDocumentCancelComments_docID = "docID";
	private static final String C_sDocumentCancelComments_memberID = "memberID";
	private static final String C_sDocumentCancelComments_nodeState = "nodeState";
	private static final String C_sDocumentCancelComments_wayOfHandle = "wayOfHandle";

	private EditText content;
	private TextView count;
	private TextView title;

	/** 电子公文ID **/
	private long docID;

	/** 当前人 **/
	private long memberID;

	/** 驳回状态 **/
	private int nodeState;

	/** 处理方式 **/
	private int wayOfHandle = -1;

	/**
	 * Set only by the text watcher; isEmpty starts true, so an untouched box counts as empty for
	 * both back and send.
	 */
	private boolean isMore100 = false;
	private boolean isEmpty = true;

	/**
	 * Created empty in init and passed unchanged to handleDocument with each submit.
	 */
	private List<IRentedexFlowNodeHandle> handles = null;

	/** 保存处理意见 **/
	private RentedexFlowHandleOpinionForHandle opinionForHandle = null;
	private SADocumentService documentService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flow_addsupptinfo);

		// Must run before the watcher is attached, because init assigns content and count, which
		// the watcher uses.
		init();

		Intent intent = getIntent();

		// Missing IDs become -1. A missing nodeState becomes 1, which cancelDocument accepts
		// because it refuses only 2 and 3. A missing wayOfHandle becomes 9, replacing the field's
		// initial -1.
		docID = intent.getLongExtra(C_sDocumentCancelComments_docID, -1l);
		memberID = intent.getLongExtra(C_sDocumentCancelComments_memberID, -1l);
		nodeState = intent.getIntExtra(C_sDocumentCancelComments_nodeState, 1); // 表明是否驳回
		wayOfHandle = intent.getIntExtra(C_sDocumentCancelComments_wayOfHandle, 9);

		setButtonOnClick(R.id.btn_flowsend_back, getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_flowsend_send, getDefaultViewOnClickListenter());

		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// Example: 30 characters shows input + 70 + words; 105 characters replaces
					// that text with the beyond message and 5 in red. Exactly 100 still counts as
					// allowed.
					int icount = s.toString().length();

					String input = getStringFromResources(R.string.flow_input);
					String words = getStringFromResources(R.string.flow_wordsNo);
					count.setText(input + (100 - icount) + words);

					if (icount > 100) {
						String alreadyBeyond = getStringFromResources(R.string.flow_alreadyBeyond);
						String wordsNo = getStringFromResources(R.string.flow_wordsNo);
						count.setText(Html.fromHtml(alreadyBeyond + "<font color=red>" + (icount - 100) + "</font>"
								+ wordsNo));

						isMore100 = true;
					} else {
						isMore100 = false;
					}

					// Only length is checked, so text made only of spaces counts as non-empty.
					if (icount == 0) {
						isEmpty = true;
					} else {
						isEmpty = false;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	// 初始化控件
	private void init() {
		this.documentService = SADocumentService.getInstance();
		
		title = (TextView) findViewById(R.id.tv_supplement_title);
		// The title and, further down, the bottom bar of the layout stay hidden but keep their
		// space.
		title.setVisibility(View.INVISIBLE);
		content = (EditText) findViewById(R.id.edt_flowaddsupp_content);
		content.setHint(getStringFromResources(R.string.flow_sureCancel_A8));

		count = (TextView) findViewById(R.id.tv_count);
		// This tip is replaced by the counter on the first edit.
		count.setText(getStringFromResources(R.string.flow_cancelTip));

		LinearLayout ll_flow_bottom_layout = (LinearLayout) findViewById(R.id.ll_flow_bottom);
		ll_flow_bottom_layout.setVisibility(View.INVISIBLE);

		opinionForHandle = new RentedexFlowHandleOpinionForHandle();
		handles = new ArrayList<IRentedexFlowNodeHandle>();
	}

	@Override
	public void defaultViewOnClickEvent(int id, View view, View.OnClickListener listener) {
		switch (id) {
		case R.id.btn_flowsend_back:
			backQueryDialog();
			break;
		case R.id.btn_flowsend_send:
			hideInput();
			cancelDocument();
			break;
		}
	}

	private void backQueryDialog() {
		// With no text the screen closes at once; otherwise "sure" closes it and "cancel" only
		// dismisses the dialog.
		if (isEmpty) {
			this.finish();
		} else {
			String title = getStringFromResources(R.string.common_tip);
			String message = getStringFromResources(R.string.flow_noSaved);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title).setMessage(message);

			builder.setPositiveButton(getStringFromResources(R.string.common_sure),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.setNegativeButton(getStringFromResources(R.string.common_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	private void cancelDocument() {
		// Node states 2 and 3 are refused with a toast, and toList still runs because the flag is
		// true.
		if ((nodeState == 2) || (nodeState == 3)) {
			showToast(getStringFromResources(R.string.flow_cancel_nosupport), true);
		} else {
			// Empty text is tested before length, so an empty box always gets the not-empty
			// message.
			if ((!isMore100) && (!isEmpty)) {

				// The same opinion object is reused on each press, and both fields are overwritten
				// before every submit.
				opinionForHandle.setWayOfHandle(wayOfHandle);
				opinionForHandle.setContent(content.getText().toString());
				documentService.handleDocument(getToken(),docID, memberID, opinionForHandle, handles, new AbsSADataProccessHandler<Void, Void, Boolean>(this, getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(Boolean result) {
						showToast(getStringFromResources(R.string.document_cancel_success), true);
					}
					public void handlerError(OAInterfaceException e) {
						super.handlerError(e);
						// Only error code -1 shows the service message and moves to the list; any
						// other code is left to the superclass handler.
						if (e.getErrcode() == -1) {
							showToast(e.getServiceMsg(), true);
						}
					};
				});
			} else if (isEmpty) {
				showToast(getStringFromResources(R.string.flow_cancel_notEmpty), false);
			} else {
				showToast(getStringFromResources(R.string.flow_cancel_more100), false);
			}
		}
	}

	/**
	 * Shows a short toast and, when toList is true, calls toList right after.
	 */
	private void showToast(String text, boolean toList) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		if (toList) {
			toList();
		}
	}

	// 隐藏输入法
	private void hideInput() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view's window token works here; the send button's token is used to close the soft
		// keyboard.
		inputManager.hideSoftInputFromWindow(findViewById(R.id.btn_flowsend_send).getWindowToken(), 0);
	}

}
