package com.rentedex.mobile.android.model.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.menu.view.HoverMenuTest;
import com.rentedex.mobile.android.model.common.selectfile.FileSelectActivity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.contact.ShowContactActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.uc.bean.ChatMessage;
import com.rentedex.mobile.android.model.uc.bean.Filetrans;
import com.rentedex.mobile.android.model.uc.bean.ImageMessage;
import com.rentedex.mobile.android.model.uc.bean.Microtalk;
import com.rentedex.mobile.android.model.uc.bean.MicrotalkMessage;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.bean.UcMessage;
import com.rentedex.mobile.android.model.uc.bean.VCardInfo;
import com.rentedex.mobile.android.model.uc.bean.VCardMessage;
import com.rentedex.mobile.android.model.uc.bean.VideoMessage;
import com.rentedex.mobile.android.model.uc.card.ui.UCCardActivity;
import com.rentedex.mobile.android.model.uc.common.DateUtil;
import com.rentedex.mobile.android.model.uc.common.DomXMLReader;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.common.UploadUtil;
import com.rentedex.mobile.android.model.uc.connection.UCConstants;
import com.rentedex.mobile.android.model.uc.connection.UCNotificationService;
import com.rentedex.mobile.android.model.uc.connection.UCXmppManager;
import com.rentedex.mobile.android.model.uc.group.ui.UCAddGroupActivity;
import com.rentedex.mobile.android.model.uc.group.ui.UCGroupListActivity;
import com.rentedex.mobile.android.model.uc.ui.ImageSelectActivity;
import com.rentedex.mobile.android.model.uc.ui.UCChatActivity;
import com.rentedex.mobile.android.model.uc.ui.UCGroupActivity;
import com.rentedex.mobile.android.model.uc.ui.UCTouchActivity;
import com.rentedex.mobile.android.model.uc.ui.VideoDownloaderActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.rentedex.stub.server.OfficeServer;
import com.rentedex.stub.server.OfficeSession;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * 聊天: 李四 (member 1002) logs in to the chat server (prosody on 127.0.0.1:5222, started by
 * .ci/run) through the app's UC login and chats with 王五 (1003), who is a plain Smack connection
 * here: text both ways, a picture, a file and a voice message (through the file service the
 * office server's UC component names), and a discussion group; 张三 is denied chat. The files and groups need
 * prosody's components uc.localhost and group.localhost (port 5347, see UcComponent).
 */
@RunWith(RobolectricTestRunner.class)
public class UcChatServerTest {

	private OfficeSession session;
	private XMPPConnection other;
	private ServiceController<UCNotificationService> service;
	private ActivityController<UCChatActivity> chat;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("lisi");
	}

	@After
	public void tearDown() {
		if (chat != null) {
			chat.pause().stop().destroy();
		}
		if (service != null) {
			service.destroy();
		}
		if (other != null) {
			other.disconnect();
		}
		session.close();
	}

	/** UC登录信息 from the office server, saved as the app saves it after login. */
	private void ucLoginInfo() throws Exception {
		final AppContext app = session.app;
		UCJumpUtils.getInstance().initUcLoginInfo(1002, app, session.activity);
		assertTrue("UC login info saved", waitFor(10000, new Callable<Boolean>() {
			public Boolean call() {
				return app.getSharedPreferences("mobile", Context.MODE_PRIVATE).getString(UCConstants.UC_HOST, null) != null;
			}
		}));
		assertEquals("1002@localhost", app.getMemCache("jid"));
	}

	/** The UC service that LoadActivity starts after login, which connects to the saved chat server. */
	private void startUcService() throws Exception {
		final AppContext app = session.app;
		final Intent[] started = new Intent[1];
		assertTrue("UC service started", waitFor(5000, new Callable<Boolean>() {
			public Boolean call() {
				Intent intent;
				while ((intent = shadowOf(app).getNextStartedService()) != null) {
					if (UCNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
						started[0] = intent;
					}
				}
				return started[0] != null;
			}
		}));
		service = Robolectric.buildService(UCNotificationService.class, started[0]).create().startCommand(0, 1);
	}

	/**
	 * 李四 logs in to the chat server as LoadActivity does, 王五 is on a plain Smack connection
	 * (what he receives goes to the queue).
	 */
	private void chatLogin(final BlockingQueue<Message> received) throws Exception {
		final AppContext app = session.app;
		ucLoginInfo();
		startUcService();
		assertTrue("logged in to the chat server on 127.0.0.1:5222 (prosody, see .ci/run)",
				waitFor(30000, new Callable<Boolean>() {
					public Boolean call() {
						UCXmppManager manager = app.getUcXmppManager();
						return manager != null && manager.isAuthenticated() && AppContext.JID.length() > 0;
					}
				}));
		assertEquals("1002@localhost/mobile", AppContext.JID);

		// 王五 on a plain Smack connection
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1",
				session.server.getData().serverInt("ucPort", 5222), "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		other = new XMPPConnection(config);
		other.connect();
		other.login("1003", "123456", "test");
		other.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				// one stored while 王五 was offline (an earlier test's) comes stamped with a delay
				if (packet.getExtension("urn:xmpp:delay") == null) {
					received.add((Message) packet);
				}
			}
		}, new PacketTypeFilter(Message.class));

	}

	private UCChatActivity openChat(final BlockingQueue<Message> received) throws Exception {
		chatLogin(received);
		// the chat screen as the contact card opens it
		Intent intent = new Intent(session.app, UCChatActivity.class);
		intent.putExtra("UC_CHAT", new UcChatParam(session.app.getMemCache("jid"), "1003@localhost", "李四", "王五", "", "chat", "1003"));
		chat = Robolectric.buildActivity(UCChatActivity.class, intent).setup();
		return chat.get();
	}

	/** A chat server that offers TLS is asked to start it before the login sends the member's password. */
	@Test
	public void chatLoginStartsTlsWhereTheServerOffersIt() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10000);
		SharedPreferences prefs = session.app.getSharedPreferences("mobile", Context.MODE_PRIVATE);
		try {
			ucLoginInfo();
			prefs.edit().putInt(UCConstants.UC_PORT, server.getLocalPort()).commit();
			startUcService();
			Socket client = server.accept();
			client.setSoTimeout(10000);
			byte[] read = new byte[4096];
			assertTrue(new String(read, 0, client.getInputStream().read(read), "UTF-8").contains("<stream:stream"));
			client.getOutputStream().write(("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
					+ " id='tls' from='localhost' version='1.0'><stream:features><starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>"
					+ "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
					+ "</stream:features>").getBytes("UTF-8"));
			String next = new String(read, 0, client.getInputStream().read(read), "UTF-8");
			assertTrue(next, next.contains("<starttls"));
			client.close();
		} finally {
			// no reconnection to the closed test server
			prefs.edit().putBoolean(UCConstants.UC_IsLoginOut, true).commit();
			server.close();
		}
	}

	@Test
	public void textIsSentAndAnswerIsShown() throws Exception {
		final AppContext app = session.app;
		final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		final UCChatActivity activity = openChat(received);
		// 表情 shows the emoji grid under the editor, a second tap hides it
		View faces = activity.findViewById(R.id.chatting_gridView1);
		OfficeSession.tap(activity, "表情");
		assertTrue(faces.isShown());
		OfficeSession.tap(activity, "表情");
		assertFalse(faces.isShown());
		((EditText) activity.findViewById(R.id.text_editor)).setText("下午三点开会");
		OfficeSession.tap(activity.findViewById(R.id.send_button));

		Message sent = received.poll(10, TimeUnit.SECONDS);
		assertNotNull("王五 receives the text", sent);
		assertEquals("下午三点开会", sent.getBody());
		assertEquals("1002@localhost/mobile", sent.getFrom());
		assertTrue(sent.toXML().contains("<name>李四</name>"));
		assertEquals("下午三点开会", last(activity).getBody());

		// 王五 answers as the app does, with the names in the UC extension
		UcMessage answer = new UcMessage();
		answer.setTo("1002@localhost");
		answer.setType(Message.Type.chat);
		answer.setName("王五");
		answer.setToname("李四");
		answer.setBody("收到，准时到");
		other.sendPacket(answer);
		assertTrue("the answer reaches the chat screen", waitFor(10000, new Callable<Boolean>() {
			public Boolean call() {
				return "收到，准时到".equals(last(activity).getBody());
			}
		}));
		ChatMessage shown = last(activity);
		assertEquals("1003@localhost", shown.getJid());
		assertEquals("王五", shown.getName());
		assertEquals("下午三点开会", activity.messages.get(activity.messages.size() - 2).getBody());
		// its row: the text beside 王五's head, no upload spinner
		View row = lastRow(activity), head = row.findViewById(R.id.head_chatting_state_iv);
		int[] at = new int[2], text = new int[2];
		head.getLocationOnScreen(at);
		row.findViewById(R.id.chatting_content_itv).getLocationOnScreen(text);
		assertTrue(text[0] > at[0] && text[1] < at[1] + head.getHeight());
		assertFalse(row.findViewById(R.id.uploading_pb).isShown());
		assertNotNull("kept as the latest message of the conversation", app.lastMessageMap.get(app.getMessageKey(shown)));
	}

	/**
	 * 图片: chosen from the chat's "more" grid, the picture goes to the file service that the chat
	 * server's UC component (the office server) names; 王五 gets a message with its id, under which
	 * the file service holds the picture.
	 */
	@Test
	public void imageIsUploadedAndItsIdSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		UCChatActivity activity = openChat(received);
		File picture = new File(activity.getExternalCacheDir(), "whiteboard.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		byte[] taken = Files.readAllBytes(picture.toPath());
		Pictures.path = picture.getPath();
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		Intent chooser = more(activity, "图片", ImageSelectActivity.class);

		// the picker lists the phone's pictures; the one ticked is sent
		ImageSelectActivity picker = OfficeSession.open(chooser);
		GridView grid = (GridView) picker.findViewById(R.id.images_gv);
		assertTrue(waitFor(10000, () -> grid.getAdapter() != null));
		OfficeSession.texts(picker);
		OfficeSession.tap(grid.getChildAt(0).findViewById(R.id.list_item_cb_click_area));
		assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.list_item_cb)).isChecked());
		OfficeSession.tap(picker.findViewById(R.id.btn_send));
		OfficeSession.returnTo(activity, chooser, picker);

		Message sent = poll(received);
		assertNotNull("王五 receives the picture message", sent);
		ChatMessage message = DomXMLReader.readNewOneMessage(sent);
		assertEquals("image", message.getType());
		assertEquals("李四", message.getName());
		byte[] stored = download(message.getPicId());
		assertTrue("the album's picture stays as it was", Arrays.equals(taken, Files.readAllBytes(picture.toPath())));
		File copy = new File(FileUtil.getImagePath(activity), "whiteboard.jpg");
		assertTrue("the file service holds the picture", Arrays.equals(Files.readAllBytes(copy.toPath()), stored));
		assertNotNull("and its thumbnail", download(message.getPicThumbid()));
	}

	/**
	 * 收图片: 王五 uploads a picture to the chat file service as the app does and sends its id; 李四's
	 * chat screen shows it and downloads its thumbnail from the file service; tapped, the picture
	 * opens in the viewer, which downloads it, and the viewer's "more" saves it to the album.
	 */
	@Test
	public void receivedImageIsShownAndDownloaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final UCChatActivity activity = openChat(new LinkedBlockingQueue<Message>());
		final File picture = new File(activity.getExternalCacheDir(), "plan.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		PacketCollector reply = other.createPacketCollector(new PacketIDFilter("filetrans_2"));
		SendPacket.getSmallImageUplaodUrl(other, "1002@localhost", picture.getPath());
		Filetrans file = DomXMLReader.getNewFiletrans((IQ) reply.nextResult(10000));
		assertEquals("success", UploadUtil.uploadToServer(picture.getPath(), file.getUploadUrl() + file.getId()));
		assertEquals("success", UploadUtil.uploadToServer(picture.getPath(),
				file.getThumbnailUploadUrl() + file.getThumbnailID()));
		other.sendPacket(new ImageMessage("1003@localhost/test", "1002@localhost", file.getId(), file.getThumbnailID(),
				"王五", "李四", String.valueOf(picture.length()), "plan.jpg", DateUtil.getUTCDate()));

		final File thumb = new File(FileUtil.getThumbImagePath(activity) + file.getThumbnailID() + ".jpg");
		assertTrue("the picture is shown and its thumbnail downloaded", waitFor(20000, () ->
				"image".equals(last(activity).getType()) && thumb.length() == picture.length()));
		assertEquals("王五", last(activity).getName());
		assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(thumb.toPath())));

		assertTrue(waitFor(10000, () -> lastRow(activity).findViewById(R.id.uploading_pb)
				.getVisibility() != View.VISIBLE));
		assertFalse("no play button on a picture", lastRow(activity).findViewById(R.id.chatting_content_play).isShown());
		OfficeSession.tap(lastRow(activity).findViewById(R.id.chatting_content_iv));
		final UCTouchActivity viewer = OfficeSession.open(OfficeSession.nextScreen(activity));
		assertTrue("the viewer shows the downloaded picture",
				waitFor(20000, () -> ((ViewGroup) viewer.findViewById(R.id.ll_show_image)).getChildCount() > 0));
		OfficeSession.tap(viewer.findViewById(R.id.iv_head_more));
		View more = OfficeSession.latestPopup();
		assertEquals(Arrays.asList("朋友圈", "保存", "微信好友"), OfficeSession.texts(more));
		more.findViewById(R.id.iv_uc_head_more_save).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + file.getId() + ".jpg");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved.toPath())));
	}

	/** 收图片 on a phone whose numbers take a decimal comma: the viewer still downloads and saves the picture. */
	@Test
	public void receivedImageIsDownloadedWithADecimalComma() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			receivedImageIsShownAndDownloaded();
		} finally {
			Locale.setDefault(locale);
		}
	}

	/**
	 * 收名片: 王五's business card shows in 李四's chat with its name and number; its "more" opens
	 * the card's detail, whose 保存 hands the card to the phone's contacts (an outside app).
	 */
	@Test
	public void receivedCardShowsItsDetail() throws Exception {
		final UCChatActivity activity = openChat(new LinkedBlockingQueue<Message>());
		VCardInfo info = new VCardInfo();
		info.setCardName("赵六");
		info.getPhoneNumbers().add("13800001234");
		info.getEmails().add("zhaoliu@example.com");
		VCardMessage card = new VCardMessage();
		card.setInfo(info);
		card.setTo("1002@localhost");
		card.setName("王五");
		card.setToName("李四");
		card.setBody("");
		card.setType(Message.Type.vcard);
		other.sendPacket(card);

		assertTrue("the card is shown", waitFor(10000, () -> OfficeSession.shown(activity, "赵六") != null));
		assertNotNull(OfficeSession.shown(activity, "13800001234"));
		OfficeSession.tap(lastRow(activity).findViewById(R.id.iv_card_more));
		UCCardActivity detail = OfficeSession.open(OfficeSession.nextScreen(activity));
		assertTrue(OfficeSession.texts(detail).containsAll(Arrays.asList("赵六", "13800001234", "zhaoliu@example.com")));
		OfficeSession.tap(detail, "保存");
		Intent insert = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("赵六", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("13800001234", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	/**
	 * 收视频: 王五's video (a file message with a video's name, uploaded as the app does) shows with
	 * a play button; tapped, it is downloaded from the chat file service and handed to the phone's
	 * player (an outside app).
	 */
	@Test
	public void receivedVideoIsDownloadedWhenPlayed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final UCChatActivity activity = openChat(new LinkedBlockingQueue<Message>());
		File video = new File(activity.getExternalCacheDir(), "clip.mp4");
		Files.write(video.toPath(), "ftypmp42 video".getBytes("US-ASCII"));
		PacketCollector reply = other.createPacketCollector(new PacketIDFilter("filetrans_6"));
		SendPacket.getVideoUplaodUrl(other, "1002@localhost", video.getPath());
		Filetrans file = DomXMLReader.getNewFiletrans((IQ) reply.nextResult(10000));
		assertEquals("success", UploadUtil.uploadToServer(video.getPath(), file.getUploadUrl() + file.getId()));
		other.sendPacket(new VideoMessage("1003@localhost/test", "1002@localhost", file.getId(), "", "王五", "李四",
				String.valueOf(video.length()), "clip.mp4", DateUtil.getUTCDate()));

		assertTrue("the video is shown", waitFor(10000, () -> "video".equals(last(activity).getType())));
		OfficeSession.tap(lastRow(activity).findViewById(R.id.chatting_content_play));
		VideoDownloaderActivity downloader = OfficeSession.open(OfficeSession.nextScreen(activity));
		Intent play = OfficeSession.nextScreen(downloader);
		File downloaded = new File(FileUtil.getVideoPath(downloader) + file.getId() + ".mp4");
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(downloaded), play.getData());
		assertTrue(Arrays.equals(Files.readAllBytes(video.toPath()), Files.readAllBytes(downloaded.toPath())));
	}

	/**
	 * 收语音: 王五's voice message shows in 李四's chat as not yet heard; tapped, it is downloaded from
	 * the chat file service to where the row looks for it, and played.
	 */
	@Test
	public void receivedVoiceIsDownloadedWhenTapped() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		final UCChatActivity activity = openChat(new LinkedBlockingQueue<Message>());
		File recording = new File(activity.getExternalCacheDir(), "talk.amr");
		Files.write(recording.toPath(), "#!AMR\n voice".getBytes("US-ASCII"));
		PacketCollector reply = other.createPacketCollector(new PacketIDFilter("microtalk_2"));
		SendPacket.getVoiceUplaodUrl(other, "1002@localhost");
		Microtalk talk = DomXMLReader.getNewMicrotalk((IQ) reply.nextResult(10000));
		assertEquals("success", UploadUtil.uploadToServer(recording.getPath(), talk.getUploadUrl() + talk.getId()));
		other.sendPacket(new MicrotalkMessage("1003@localhost/test", "1002@localhost", talk.getId(), "王五", "李四", "3"));

		// (the chat's history may hold earlier voice messages)
		assertTrue("the voice message is shown", waitFor(10000, () -> last(activity).getDirection() == 8
				&& talk.getId().equals(last(activity).getTalkid())));
		View row = lastRow(activity);
		assertEquals("3″", ((TextView) row.findViewById(R.id.chatting_voice_tv)).getText().toString());
		assertTrue("the unread mark shows", row.findViewById(R.id.voice_unread).isShown()
				&& row.findViewById(R.id.voice_unread).getHeight() > 0);
		OfficeSession.tap(row.findViewById(R.id.chatting_voice));
		final File downloaded = new File(last(activity).getFilePath());
		assertTrue("downloaded when tapped", waitFor(10000, () -> downloaded.length() == recording.length()));
		assertTrue(Arrays.equals(Files.readAllBytes(recording.toPath()), Files.readAllBytes(downloaded.toPath())));
	}

	/** 文件: chosen from the chat's "more" grid, it goes to the chat file service; 王五 gets its id and name. */
	@Test
	public void fileIsUploadedAndItsIdSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		UCChatActivity activity = openChat(received);
		Intent chooser = more(activity, "文件", FileSelectActivity.class);
		File file = new File(activity.getExternalCacheDir(), "会议纪要.txt");
		Files.write(file.toPath(), "周五前交预算".getBytes("UTF-8"));
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putExtra(FileSelectActivity.C_sFileSelect_RESULT_Path, file.getPath()));

		Message sent = poll(received);
		assertNotNull("王五 receives the file message", sent);
		ChatMessage message = DomXMLReader.readNewOneMessage(sent);
		assertEquals("file", message.getType());
		assertEquals("会议纪要.txt", message.getFileName());
		assertEquals("周五前交预算", new String(download(message.getFileId()), "UTF-8"));
	}

	/** 语音: held down for 1.5 s, the talk button records; the recording goes to the chat file service and 王五 gets its id. */
	@Test
	public void voiceIsUploadedAndItsIdSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		UCChatActivity activity = openChat(received);
		// the microphone shows the talk button in the editor's place, the keyboard brings the editor back
		View editor = activity.findViewById(R.id.text_editor);
		OfficeSession.tap(activity.findViewById(R.id.voice_input));
		assertNotNull(OfficeSession.shown(activity, "按住说话"));
		assertFalse(editor.isShown());
		OfficeSession.press(activity.findViewById(R.id.recording), 1500);

		Message sent = poll(received);
		assertNotNull("王五 receives the voice message", sent);
		ChatMessage message = DomXMLReader.readNewOneMessage(sent);
		assertEquals("microtalk", message.getType());
		assertEquals("RIFF", new String(download(message.getTalkid()), 0, 4, "US-ASCII"));
		OfficeSession.tap(activity.findViewById(R.id.write_input));
		assertTrue(editor.isShown());
		assertNull(OfficeSession.shown(activity, "按住说话"));
	}

	/**
	 * 讨论组: from 群组's 创建, 李四 names a group with 王五 (as the member selector opens it), the group
	 * chat opens and the old group list closes; its line reaches 王五 from the group and is in the group
	 * chat's history; the group is in 李四's group list and its member list (from the group chat's bar)
	 * shows both.
	 */
	@Test
	public void groupIsCreatedListedAndShowsItsMembers() throws Exception {
		BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		chatLogin(received);
		String myJid = session.app.getMemCache("jid");
		// 群组 → 创建 opens the member selector
		UCGroupListActivity before = OfficeSession.open(new Intent(session.app, UCGroupListActivity.class).putExtra("UC_JID", myJid));
		OfficeSession.tap(before, before.getString(R.string.uc_create_group));
		Intent select = OfficeSession.nextScreen(before);
		SelectorActivity selector = OfficeSession.open(select);
		NodeEntity wangwu = new NodeEntity();
		wangwu.setId(1003);
		wangwu.setName("王五");
		MListNode nodes = new MListNode();
		nodes.setNodeList(Arrays.asList(wangwu));
		Intent create = new Intent(session.app, UCAddGroupActivity.class).putExtra("type", 1).putExtra("UC_JID", myJid)
				.putExtra("list", JSONUtil.writeEntityToJSONString(nodes));
		UCAddGroupActivity add = OfficeSession.open(create);
		((EditText) add.findViewById(R.id.et_group_name)).setText("预算讨论组");
		OfficeSession.tap(add, "保存");
		Intent groupChat = OfficeSession.nextScreen(add);
		UCChatActivity group = OfficeSession.open(groupChat);
		// with the group's chat open, the name screen closes with 149, the selector hands it back and the
		// old group list closes, so 群组 opened again lists the new group
		selector.onActivityResult(9527, shadowOf(add).getResultCode(), null);
		shadowOf(before).receiveResult(select, shadowOf(selector).getResultCode(), null);
		assertTrue(selector.isFinishing() && before.isFinishing());

		((EditText) group.findViewById(R.id.text_editor)).setText("明天讨论预算");
		OfficeSession.tap(group.findViewById(R.id.send_button));
		Message line = poll(received);
		assertNotNull("王五 receives the group's line", line);
		assertEquals("明天讨论预算", line.getBody());
		String groupJid = ChatMessage.bareJid(line.getFrom());
		assertEquals(groupJid + "/1002@localhost", line.getFrom());
		// opened again, the group chat shows the line from the group's history (its JID answers the query)
		UCChatActivity again = OfficeSession.open(groupChat);
		assertTrue(OfficeSession.waitFor(() -> "明天讨论预算".equals(last(again).getBody())));

		OfficeSession.tap(group.findViewById(R.id.iv_menu_search));
		UCAddGroupActivity members = OfficeSession.open(OfficeSession.nextScreen(group));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(members, "王五") != null));
		assertNotNull(OfficeSession.shown(members, "李四"));

		UCGroupListActivity list = OfficeSession.open(new Intent(session.app, UCGroupListActivity.class).putExtra("UC_JID", myJid));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "预算讨论组") != null));

		// the group chat's member button: the members' list, whose refresh asks the group service again
		OfficeSession.tap(again.findViewById(R.id.button_group));
		UCGroupActivity memberList = OfficeSession.open(OfficeSession.nextScreen(again));
		ListView rows = (ListView) memberList.findViewById(R.id.lv_all_user);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(memberList, "王五") != null));
		assertEquals("群组(2)", ((TextView) memberList.findViewById(R.id.tv_title)).getText().toString());
		ListAdapter loaded = rows.getAdapter();
		memberList.findViewById(R.id.iv_refresh).performClick();
		assertTrue("reloaded", OfficeSession.waitFor(() -> rows.getAdapter() != loaded));
		assertNotNull(OfficeSession.shown(memberList, "李四"));
	}

	/** 群组 opened and closed: the closed list no longer listens to the chat's packets. */
	@Test
	public void closedGroupListStopsListening() throws Exception {
		chatLogin(new LinkedBlockingQueue<Message>());
		int observers = session.app.packetListener.countObservers();
		Robolectric.buildActivity(UCGroupListActivity.class, new Intent(session.app, UCGroupListActivity.class)
				.putExtra("UC_JID", session.app.getMemCache("jid"))).setup().pause().stop().destroy();
		assertEquals(observers, session.app.packetListener.countObservers());
	}

	/** 群组成员 without a chat connection: a tap on the still empty list asks for more, and the screen stays. */
	@Test
	public void emptyMemberListLoadsMore() throws Exception {
		UCGroupActivity members = OfficeSession.open(new Intent(session.app, UCGroupActivity.class)
				.putExtra("chatTo", "group@group.localhost").putExtra("UC_JID", "1002@localhost"));
		OfficeSession.tap(members.findViewById(R.id.lv_all_user));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertFalse(members.isFinishing());
	}

	/** 群名称 takes at most 30 characters: a longer name pasted into the field is cut to 30. */
	@Test
	public void groupNameIsCutAtThirtyCharacters() throws Exception {
		MListNode nodes = new MListNode();
		nodes.setNodeList(Arrays.asList(new NodeEntity()));
		UCAddGroupActivity add = OfficeSession.open(new Intent(session.app, UCAddGroupActivity.class).putExtra("type", 1)
				.putExtra("UC_JID", "1002@localhost").putExtra("list", JSONUtil.writeEntityToJSONString(nodes)));
		EditText name = (EditText) add.findViewById(R.id.et_group_name);
		name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二");
		assertEquals("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十", name.getText().toString());
	}

	/** The chat connection drops twice (as when the network goes): each time the app logs in again. */
	@Test
	public void chatLogsInAgainAfterEachDrop() throws Exception {
		chatLogin(new LinkedBlockingQueue<Message>());
		final UCXmppManager manager = session.app.getUcXmppManager();
		for (int drop = 1; drop <= 2; drop++) {
			manager.getConnection().disconnect();
			manager.getConnectionListener().connectionClosedOnError(new Exception("Connection reset"));
			assertTrue("logged in again after drop " + drop, waitFor(15000, () -> manager.isAuthenticated()));
			Thread.sleep(5000); // the reconnection thread ends one try after the login
		}
	}

	/**
	 * 发消息 from a member's card (as the chat opens it): the server lets 李四 chat with 王五, but not
	 * with 张三, who is denied chat; 李四 is told so and no chat opens.
	 */
	@Test
	public void chatFromACardIsRefusedWithAMemberDeniedChat() throws Exception {
		chatLogin(new LinkedBlockingQueue<Message>());
		ShowContactActivity zhangsan = card(1001);
		OfficeSession.tap(zhangsan.findViewById(R.id.ll_start_uc));
		String refused = zhangsan.getString(R.string.uc_not_chat_permission);
		assertTrue(waitFor(10000, () -> refused.equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(zhangsan).getNextStartedActivity());

		ShowContactActivity wangwu = card(1003);
		Thread.sleep(800); // a second tap within 0.8 s counts as a double tap
		OfficeSession.tap(wangwu.findViewById(R.id.ll_start_uc));
		assertEquals(UCChatActivity.class.getName(), OfficeSession.nextScreen(wangwu).getComponent().getClassName());
	}

	/** The member's card, as the chat screen opens it (the member from the office server). */
	private ShowContactActivity card(long memberId) throws Exception {
		UCJumpUtils.getInstance().getMemberInfo(memberId, memberId + "@localhost", session.activity, "chat");
		return OfficeSession.open(OfficeSession.nextScreen(session.activity));
	}

	/** Opens the chat's "more" grid and picks the item; the chooser it starts. */
	private static Intent more(UCChatActivity activity, String item, Class<?> chooser) throws Exception {
		OfficeSession.tap(activity.findViewById(R.id.send_image2));
		OfficeSession.tap(activity, item);
		Intent started = OfficeSession.nextScreen(activity);
		assertEquals(chooser.getName(), started.getComponent().getClassName());
		return started;
	}

	/** What 王五 receives within 20 s (the main looper runs meanwhile: the uploads report to it). */
	private static Message poll(final BlockingQueue<Message> received) throws Exception {
		waitFor(20000, new Callable<Boolean>() {
			public Boolean call() {
				return !received.isEmpty();
			}
		});
		return received.poll();
	}

	/** The bytes the office server's chat file service holds under the id, or null. */
	private byte[] download(String id) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + session.server.getPort()
				+ "/uc?method=ucDownload&id=" + id).openConnection();
		if (connection.getResponseCode() != 200) {
			return null;
		}
		return OfficeServer.readAll(connection.getInputStream());
	}

	/** The latest message's row as the screen shows it (the list's header and footer aside). */
	private static View lastRow(UCChatActivity activity) {
		OfficeSession.texts(activity);
		ListView list = activity.chatHistoryLv;
		return list.getChildAt(list.getCount() - 1 - list.getFooterViewsCount() - list.getFirstVisiblePosition());
	}

	private static ChatMessage last(UCChatActivity activity) {
		return activity.messages.isEmpty() ? new ChatMessage() : activity.messages.get(activity.messages.size() - 1);
	}

	/** The phone's media store, holding the one picture a test made. */
	public static class Pictures extends HoverMenuTest.PhoneMediaStore {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			rows.addRow(new Object[] {path});
			return rows;
		}
	}

	/** Runs the main looper until the condition holds or the time is up. */
	private static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
	}
}
