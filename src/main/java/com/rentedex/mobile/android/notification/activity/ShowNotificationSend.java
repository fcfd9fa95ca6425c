/*
 * Screen for composing a text message to one person, either as a new message or as a reply. In
 * send mode the recipient is picked through a person-select activity whose result sets userId; in
 * reply mode the recipient id and the quoted text come from the launching intent. The send button
 * checks that the content is non-empty and that userId has been set, then calls the notification
 * service and closes the screen on success.
 */
package com.rentedex.mobile.android.notification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.service.SANotificationService;

import java.util.ArrayList;

public class ShowNotificationSend extends SABaseActivity {
	/**
	 * 发送消息
	 * */
	public final static int C_iSendNotificationType_Send = 1;
	/**
	 * 回复消息
	 * */
	public final static int C_iSendNotificationType_Replay = 2;

	private static final int GET_CODE = 100;

	private EditText messContent;
	private TextView sendTo;
	private TextView content;
	private String msgContent;
	private SANotificationService notificationService;

	/**
	 * Lists returned by the person picker, read by index 0; only a single selected entry whose
	 * type is 0 is accepted as recipient.
	 */
	ArrayList<String> names = null;
	ArrayList<Integer> pID = null;
	ArrayList<Integer> type = null;

	/**
	 * -1 means no recipient yet; generateIdSendMessage refuses to send while it holds this value.
	 */
	long userId = -1;

	/**
	 * Read from the "type" intent extra in init, defaulting to send mode.
	 */
	int sendtype = C_iSendNotificationType_Send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notification_send);
		notificationService = SANotificationService.getInstance();
		messContent = (EditText) findViewById(R.id.et_notification_sendcontent);
		sendTo = (TextView) findViewById(R.id.et_notification_sendto);
		content = (TextView) findViewById(R.id.tv_notification_conent);
		Button btnSend = (Button) findViewById(R.id.btn_notification_send);
		Button btnSendCancel = (Button) findViewById(R.id.btn_notification_sendcancel);
		init();
		btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ShowNotificationSend.this.generateIdSendMessage();
			}
		});

		btnSendCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ShowNotificationSend.this.finish();
			}
		});

		sendTo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent in = new Intent("com.rentedex.mobile.android.common.PersonSelect.RunACTION");
				startActivityForResult(in, GET_CODE);
			}
		});

	}

	/**
	 * Picker results: a null name list shows the "no people selected" toast, more than one name
	 * shows the single-selection toast, and otherwise the first entry is used only when its type
	 * is 0, widening its int id into userId.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case GET_CODE:

				names = data.getStringArrayListExtra("nameList");
				pID = data.getIntegerArrayListExtra("idList");
				type = data.getIntegerArrayListExtra("type");
				if (names == null) {
					showToast(this.getStringFromResources(R.string.notification_noselectPeople));
					
				} else if (names.size() > 1) {
					showToast(this.getStringFromResources(R.string.notification_select));
				} else {
					if (type.get(0) == 0) {
						sendTo.setText(names.get(0));
						userId = pID.get(0);
					} else {
						showToast(this.getStringFromResources(R.string.notification_noselectPeople));
					}
				}
				break;
			}

		}
	}

	private void init() {

		// Send mode shows the recipient field and hides the quoted text; reply mode does the
		// reverse, builds the text as name + the speak string + content, and takes userId from the
		// "id" extra, so a missing extra leaves it at -1.
		Intent intent = getIntent();
		sendtype = intent.getIntExtra("type", C_iSendNotificationType_Send);

		switch (sendtype) {
		case C_iSendNotificationType_Send:
			sendTo.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
			break;

		case C_iSendNotificationType_Replay:
			sendTo.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			String s = intent.getStringExtra("conent");
			String name = intent.getStringExtra("name");
			userId = intent.getLongExtra("id", -1);
			String speak=this.getStringFromResources(R.string.notification_speak);
			content.setText(name + speak + s);
			break;
		}
	}

	/**
	 * send notification
	 * */
	private void generateIdSendMessage() {

		// isContentEmpty must run first because it also stores the typed text in msgContent, which
		// sendMessage sends.
		if (this.isContentEmpty()) {
			this.showToast(this.getStringFromResources(R.string.notification_contentEmpty));
		} else {
			if (userId==-1) {
				this.showToast(this.getStringFromResources(R.string.notification_receiverEmpty));
			} else {
				
				this.sendMessage(userId, msgContent);
			}
		}
	}

	private void sendMessage(long id, String content) {
		// On success the toast is shown and the screen finishes.
		notificationService.sendOnlineMessageToPerson(
				getToken(),
				id,
				content,
				new AbsSADataProccessHandler<Void, Void, Boolean>(ctx,
						getBizURL(), this.getSessionHandler()) {
					@Override
					public void onSuccess(Boolean data) {
						ShowNotificationSend.this.showToast(ShowNotificationSend.this.getStringFromResources(R.string.notification_send_success));
						ShowNotificationSend.this.finish();
					}
				});

	}

	/**
	 * 判断内容为空
	 */
	private boolean isContentEmpty() {
		// Only an exact empty string counts as empty, so text made only of spaces passes.
		msgContent = messContent.getText().toString();
		return msgContent.equals("");
	}

	/**
	 * show toast
	 * */
	private void showToast(String message) {
		// Built with the application context, so the toast can still display after finish() has
		// been called in sendMessage.
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.show();
	}

	public int getLevel() {
		return 4;
	}

}
