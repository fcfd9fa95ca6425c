/*
 * Renders a chat conversation as list rows, choosing a layout from each ChatMessage's direction
 * code and wiring that row's clicks. Each row is inflated once per position and kept in rowViews;
 * the framework's convertView is ignored. The avatar comes from the application's LRU image cache
 * if present. Otherwise it is requested through the activity's handler when memberMap has an
 * entry, and failing that fetched from the server. Picture, file and video rows register their
 * views and messages in static AppContext maps keyed by file or picture id, so progress and
 * downloads handled elsewhere can find them. Clicks either hand a local file to the handler or ask
 * the XMPP connection for a download URL; long presses offer copy, share or save, and saves copy
 * the file in the background.
 */
package com.rentedex.mobile.android.model.uc.adapter;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.file.FilePathUtils;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.WechatUtils;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.ChatMessage;
import com.rentedex.mobile.android.model.uc.bean.VCardInfo;
import com.rentedex.mobile.android.model.uc.card.ui.UCCardActivity;
import com.rentedex.mobile.android.model.uc.common.Common;
import com.rentedex.mobile.android.model.uc.common.DateUtil;
import com.rentedex.mobile.android.model.uc.common.ExpressionUtil;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.ScreenUtil;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.ui.UCChatActivity;
import com.rentedex.mobile.android.model.uc.ui.UCTouchActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Holds no ViewHolder recycling of its own beyond the per-position rowViews cache, so every
 * visible and past row stays referenced for the adapter's lifetime.
 */
public class ChattingAdapter extends BaseAdapter {
	protected static final String TAG = "ChattingAdapter";
	private BaseActivity context;
	private List<ChatMessage> chatMessages;
	private LayoutInflater inflater;
	private String myJid;
	/**
	 * Maps a member JID to an array read by index: 0 goes into the handler message's obj, 1 is
	 * sent as both "jid" and "myJid", 2 as "memberId".
	 */
	private HashMap<String, String[]> memberMap;
	/**
	 * Filled with the avatar view under its row key (jid + "@@@@" + position) before an image-URL
	 * packet is sent, so the reply can find the view to update.
	 */
	private HashMap<String, ImageView> imageMap;
	/**
	 * Receives what codes from row events: 9 with "voiceUrl" to play a voice clip, 13 with
	 * "filePath" to open a local file, 21 to load a member avatar.
	 */
	private Handler handler;
	/**
	 * Keyed by list position, not message id, so inserting a message before existing ones makes
	 * old positions show reused views until the direction check forces a new inflate.
	 */
	private SparseArray<View> rowViews;
	private String chatType;
	private AppContext app;
	/**
	 * Created on the first card long press and reused afterwards, with only its content view
	 * replaced.
	 */
	private PopupWindow popupWindow;
	private static final String SEPARATE_FLAG = "@@@";
	/**
	 * POSISION_SEPARATE_FLAG contains SEPARATE_FLAG, so parsing takes the first "@@@" as the
	 * prefix boundary and the last "@@@@" as the position boundary.
	 */
	private static final String POSISION_SEPARATE_FLAG = "@@@@";
	public static final String CHAT_MEMBER_IMAGEURL_FLAG = "chat_member_imageurl_flag" + SEPARATE_FLAG;

	public ChattingAdapter(Context context, List<ChatMessage> chats,
			String chatType, String myJid,
			HashMap<String, ImageView> imageMap,
			HashMap<String, String[]> memberMap, Handler handler) {
		// The context must be a BaseActivity, and its application an AppContext; any other type
		// fails here with ClassCastException.
		this.context = (BaseActivity) context;
		this.app = (AppContext) ((BaseActivity) context).getApplication();
		this.chatMessages = chats;
		this.chatType = chatType;
		this.inflater = LayoutInflater.from(context);
		this.myJid = myJid;
		this.memberMap = memberMap;
		this.imageMap = imageMap;
		this.handler = handler;
		this.rowViews = new SparseArray<View>();
	}

	@Override
	public int getCount() {
		return chatMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return chatMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable across inserts.
		return position;
	}

	public static String getJidFromPacketId(String packetId) {
		StringBuilder jid = new StringBuilder();
		if (!StringUtils.isEmpty(packetId)) {
			if (packetId.contains(SEPARATE_FLAG)) {
				jid.append(packetId.substring(packetId.indexOf(SEPARATE_FLAG)
						+ SEPARATE_FLAG.length(), packetId.lastIndexOf(POSISION_SEPARATE_FLAG)));
			}
		}
		return jid.toString();
	}

	public static String getKeyFromPacketId(String packetId) {
		StringBuilder key = new StringBuilder();
		if (!StringUtils.isEmpty(packetId)) {
			if (packetId.contains(SEPARATE_FLAG)) {
				key.append(packetId.substring(packetId.indexOf(SEPARATE_FLAG)
						+ SEPARATE_FLAG.length()));
			}
		}
		return key.toString();
	}

	/**
	 * Builds or reuses the row for one message, then rebinds all of it: sender name, avatar, time
	 * and the content section chosen by direction. Listeners are attached again on every call, so
	 * they always capture the current message.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
		ViewHolder holder;
		final ChatMessage message = chatMessages.get(position);
		rowView = rowViews.get(position);// 刷新的时候根据索引取出View
		// A cached row is kept only while its holder's direction matches the message. A changed
		// direction at the same position needs a different layout.
		if (rowView == null
				|| ((ViewHolder) rowView.getTag()).flag != message
						.getDirection()) {// 如果View不存在或者Tag中的h里面的消息类型不等于现在的消息类型，重新获取布局，同时构造新的holder对象
			holder = new ViewHolder();
			holder.flag = message.getDirection();
			// Direction codes by layout name: 0/1 text, 2/3 picture, 4/5 file, 6/7 video (reusing
			// the picture layouts), 8/9 voice, 10/11 card. Even codes use the "from" layouts and
			// odd codes the "to" layouts.
			if (message.getDirection() == 0) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_from, null);
			} else if (message.getDirection() == 1) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_to, null);
			} else if (message.getDirection() == 3) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_to_picture,
						null);
			} else if (message.getDirection() == 2) {
				rowView = inflater.inflate(
						R.layout.uc_chatting_item_from_picture, null);
			} else if (message.getDirection() == 4) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_from_file, null);
			} else if (message.getDirection() == 5) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_to_file, null);
			} else if (message.getDirection() == 6) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_from_picture, null);
			} else if (message.getDirection() == 7) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_to_picture, null);
			} else if (message.getDirection() == 8) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_from_voice, null);
			} else if (message.getDirection() == 9) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_to_voice, null);
			} else if (message.getDirection() == 10) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_from_card, null);
			} else if (message.getDirection() == 11) {
				rowView = inflater.inflate(R.layout.uc_chatting_item_to_card, null);
			}
			// Only text and image views are held. Other row widgets are looked up on each bind,
			// and voice rows overwrite holder.text with the duration view.
			holder.text = (TextView) rowView.findViewById(R.id.chatting_content_itv);
			holder.image = (ImageView) rowView.findViewById(R.id.chatting_content_iv);
			rowView.setTag(holder);
			rowViews.put(position, rowView);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// The avatar view is looked up each time rather than cached in the holder at inflate.
		holder.head = (AsyncImageView) rowView.findViewById(R.id.head_chatting_state_iv);
		// The username view is made visible only for group chats and is never hidden again here.
		// This relies on the rows of one adapter sharing a single chatType.
		if ("groupchat".equals(chatType)) {
			TextView tv_username = (TextView) rowView.findViewById(R.id.tv_username);
			tv_username.setVisibility(View.VISIBLE);
			tv_username.setText(message.getName());
		}
		CMPLog.i("message", "jid=" + message.getJid());
		String str_jid = message.getJid();
		// The tag ties the avatar view to both sender and position, so an asynchronous reply can
		// check it is updating the intended row.
		String key = str_jid + POSISION_SEPARATE_FLAG + position;
		holder.head.setTag(key);
		// 将人员JID作为key
		LruCache<String, Bitmap> imageCache = app.getUCImageCache();
		// The lookup key is the full JID as stored on the message. Cache hits skip all network and
		// handler work.
		String[] memberValue = memberMap.get(str_jid);
		if (imageCache != null && (imageCache.get(str_jid) != null)) {
			holder.head.setImageBitmap(imageCache.get(str_jid));
		} else if ((memberValue != null) && (memberValue.length > 0)) {
			// 主要是为了缓存用户的头像
			Message msg = handler.obtainMessage();
			Bundle bundle = msg.getData();
			// The same memberValue[1] fills both "jid" and "myJid"; the handler reads them under
			// those keys.
			bundle.putString("jid", memberValue[1]);
			bundle.putString("myJid", memberValue[1]);
			bundle.putString("memberId", memberValue[2]);
			bundle.putString("key", key);
			msg.what = 21;
			msg.obj = memberValue[0];
			msg.setData(bundle);
			handler.sendMessage(msg);
		} else {
			// Versions are compared part by part as numbers.
			if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.1.0") >= 0) {
				UCJumpUtils.getInstance();
				// Takes the part before "@" and parses it as a long, e.g. "1001@host" gives 1001.
				// A JID without "@" or with a non-numeric user part throws here.
				String jid2 = str_jid.substring(0, str_jid.indexOf("@"));
				MethodInvokeInfo methodInvokeInfo = MultiVersionController
						.getMethodInvokeInfo(ChoosePersonBiz.class,
								"getMembersById", null);
				// Arguments for getMembersById, in order: member id, -1 and the activity context.
				Object[] values2 = new Object[3];
				values2[0] = Long.parseLong(jid2);
				values2[1] = Long.valueOf(-1);
				values2[2] = context;
				// holder is assigned on both branches above and so cannot be captured by the
				// anonymous listener; this local copy can.
				ViewHolder holder1 = holder;
				ExecuteAsy.execute_asy(methodInvokeInfo,
						values2, new BizExecuteListener<MChooseOrg>(context) {

							@Override
							public void sucess(MChooseOrg result) {
								// State 2 sends a leave-office notice instead of loading the
								// avatar.
								if (result.getPersonInfo().getState() == 2) {
									ChattingAdapter.this.context.sendNotifacationBroad(ChattingAdapter.this.context
											.getString(R.string.uc_member_leave_office));
								} else {
									MChooseMember member = result.getPersonInfo();
									holder1.head.setHandlerInfo(member.getMemberID() + "",
											member.getIcon());
								}
							}

						});
			} else {
				// Registered before sending, so the packet reply can resolve the view from the key
				// embedded in its packet id.
				imageMap.put(key, holder.head);
				XMPPConnection conn = app.connection();
				if (conn != null) {
					SendPacket.getMemberImageUrl(conn, context, str_jid,
							CHAT_MEMBER_IMAGEURL_FLAG + key);
				}
			}
		}
		TextView chatting_time_tv = (TextView) rowView.findViewById(R.id.chatting_time_tv);
		// Rows without a date string hide the time view, which matters because the view may have
		// shown another date before.
		if (message.getDateString() != null) {
			chatting_time_tv.setVisibility(View.VISIBLE);
			String[] arrayDay = context.getResources().getStringArray(R.array.uc_date_day);
			// The uc_date_day string array is passed to the date formatter as replacement text for
			// day words.
			String newDate = DateUtil.replacDateForSample(message.getDateString(), arrayDay);
			chatting_time_tv.setText(newDate);
			chatting_time_tv.setTextColor(context.getResources().getColor(R.color.gray));
		} else {
			chatting_time_tv.setVisibility(View.GONE);
		}

		// 头像的点击
		holder.head.setOnClickListener(new HeadOnClickListener(
				message.getJid(), context, "chatmember_detail_info", chatType));
		CMPLog.i("chattingAdapter", "message.getTo()="
				+ message.getTo());
		// 文字消息
		if (message.getDirection() == 0 || message.getDirection() == 1) {
			// Trailing whitespace is stripped before expressions are turned into spans. The same
			// stripped text is what the long-press copy or share uses.
			String str = convertBody(message.getBody());
			try {
				if (!TextUtils.isEmpty(str)) {
					holder.text.setText(ExpressionUtil.getSpannable(context,
							str.toString()));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Type 2 marks plain text, which opens the copy/share/forward dialog instead of
			// sharing directly.
			holder.text.setOnLongClickListener(new UCLongClick(str,
					2));

		} else if (message.getDirection() == 3 || message.getDirection() == 2) {
			// A placeholder image is shown until a decoded thumbnail replaces it below.
			holder.image.setImageResource(R.drawable.uc_loading_image);
			ProgressBar uploading_pb = (ProgressBar) rowView
					.findViewById(R.id.uploading_pb);
			// Thumbnail and full image live in different directories, each named by its own id
			// plus ".jpg".
			String thumbPath = FileUtil.getThumbImagePath(context)
					+ message.getPicThumbid() + ".jpg";
			final String path = FileUtil.getImagePath(context)
					+ message.getPicId() + ".jpg";
			File file = new File(thumbPath);
			// Both the thumbnail id and the full-picture id map to the same image view and
			// progress bar, so either download can update this row.
			AppContext.imageThumb.put(message.getPicThumbid(), holder.image);
			// 将缩略图的id和对应的进度条缓存起来，便于后期进度条更新
			AppContext.imageProgress
					.put(message.getPicThumbid(), uploading_pb);
			AppContext.imageThumb.put(message.getPicId(), holder.image);
			// 将原图的id和对应的进度条缓存起来，便于后期进度条更新
			AppContext.imageProgress.put(message.getPicId(), uploading_pb);
			// A local thumbnail shows the progress bar only while the message is still uploading.
			// A missing thumbnail always shows it while the thumbnail URL is requested.
			if (file.exists()) {
				if (message.isUpload()) {
					uploading_pb.setVisibility(View.VISIBLE);
				} else {
					uploading_pb.setVisibility(View.GONE);
				}
				// decodeFile returns null for an unreadable file. In that case the image is
				// cleared and the height is left unchanged.
				Bitmap bp = BitmapFactory.decodeFile(thumbPath);
				holder.image.setImageBitmap(bp);
				if (bp != null) {// 设置图片的LayoutParameter
					// Height is 100 dp scaled by the thumbnail's height/width ratio. A 200-wide,
					// 300-tall thumbnail gives 1.5, and with density 2 the height is 100 × 2 × 1.5
					// = 300 px.
					float a = (float) (bp.getHeight()) / (float) (bp.getWidth());
					holder.image
							.getLayoutParams().height = (int) (100 * ScreenUtil
							.getScreenDensity(context) * a);
				}
			} else {
				uploading_pb.setVisibility(View.VISIBLE);
				XMPPConnection conn = app.connection();
				if (conn != null) {
					SendPacket.getThumbImageDownloadUrl(conn, AppContext.JID,
							message.getPicThumbid());
				}
			}
			// The full-image path is passed as "imageUrl". BigOnClickListner opens the viewer only
			// once the upload is done and the bar is hidden.
			holder.image.setOnClickListener(new BigOnClickListner(message,
					message.getPicId(), path, thumbPath, uploading_pb));
			// Type 3 shares the thumbnail path directly, without the text dialog.
			holder.image.setOnLongClickListener(new UCLongClick(thumbPath,
					3));
		} else if (message.getDirection() == 5 || message.getDirection() == 4) {
			// Upload state alone controls this bar. Download progress is driven elsewhere through
			// the imageProgress entry registered below.
			final ProgressBar fileProgressBar = (ProgressBar) rowView.findViewById(R.id.uploading_pb);
			if (message.isUpload()) {
				fileProgressBar.setVisibility(View.VISIBLE);
			} else {
				fileProgressBar.setVisibility(View.GONE);
			}
			// 将文件的id和对应的进度条缓存起来
			AppContext.chatMessageMap.put(message.getFileId(), message);
			// Registered under the file id so download or upload progress reported elsewhere
			// reaches this row's bar.
			AppContext.imageProgress.put(message.getFileId(),
					fileProgressBar);
			AppContext.fileNameMap.put(message.getFileId(), message.getFileName());
			final String fileName = message.getFileName();// 文件展示的标题
			final String path;// 该文件在本地应用文件下的路径
			final LinearLayout uc_chatfile_bg = (LinearLayout) rowView.findViewById(R.id.uc_chatfile_bg);
			TextView chatting_file_desc = (TextView) rowView.findViewById(R.id.chatting_file_desc);
			TextView chatting_file_name = (TextView) rowView.findViewById(R.id.chatting_file_name);
			TextView chatting_file_size = (TextView) rowView.findViewById(R.id.chatting_file_size);
			ImageView chatting_file_iv = (ImageView) rowView.findViewById(R.id.chatting_file_iv);
			if (!StringUtils.isEmpty(message.getBody())) {
				chatting_file_desc.setVisibility(View.VISIBLE);
				chatting_file_desc.setText(message.getBody());
			}
			chatting_file_name.setText(fileName);
			chatting_file_size.setText(message.getFileSize());
			// The local name keeps the extension only if a dot appears after the first character.
			// "report.v2.pdf" becomes fileId + ".pdf", while ".profile" or "readme" become just
			// the file id.
			if (fileName != null && fileName.indexOf(".") > 0) {
				path = FileUtil.getFilePath(context) + message.getFileId()
						+ fileName.substring(fileName.lastIndexOf("."));
			} else {
				path = FileUtil.getFilePath(context) + message.getFileId();
			}
			// Icons are picked by lowercase name suffix, checked in order. The suffix test has no
			// dot, so any name ending in those letters matches.
			if (fileName != null) {
				if (fileName.toLowerCase().endsWith("doc") || fileName.toLowerCase().endsWith("docx")) {
					chatting_file_iv.setBackgroundResource(R.drawable.ic_doc_48);
				} else if (fileName.toLowerCase().endsWith("xls") || fileName.toLowerCase().endsWith("xlsx")) {
					chatting_file_iv.setBackgroundResource(R.drawable.ic_xls_48);
				} else if (fileName.toLowerCase().endsWith("ppt") || fileName.toLowerCase().endsWith("pptx")) {
					chatting_file_iv.setBackgroundResource(R.drawable.ic_ppt_48);
				} else if (fileName.toLowerCase().endsWith("txt")) {
					chatting_file_iv.setBackgroundResource(R.drawable.ic_txt_48);
				} else if (fileName.toLowerCase().endsWith("html") || fileName.toLowerCase().endsWith("htm")) {
					chatting_file_iv.setBackgroundResource(R.drawable.ic_html_48);
				} else if (fileName.toLowerCase().endsWith("pdf")) {
					chatting_file_iv.setBackgroundResource(R.drawable.ic_pdf_48);
				} else if (fileName.toLowerCase().endsWith("mp3")) {
					chatting_file_iv.setBackgroundResource(R.drawable.ic_mp3_48);
				} else if (fileName.toLowerCase().endsWith("jpg") || fileName.toLowerCase().endsWith("png")
						|| fileName.toLowerCase().endsWith("bmp") || fileName.toLowerCase().endsWith("gif")
						|| fileName.toLowerCase().endsWith("jpeg")) {
					chatting_file_iv.setBackgroundResource(R.drawable.ic_picture_48);
				} else {
					chatting_file_iv.setBackgroundResource(R.drawable.ic_unkown_48);
				}
			}
			// Clicks during upload do nothing. Otherwise a local copy is handed to the handler
			// (what 13), and a missing one shows the chat activity's shared dialog while its
			// download URL is requested.
			uc_chatfile_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!message.isUpload()) {
						File file = new File(path);
						if (file.exists()) {
							Message msg = handler.obtainMessage();
							Bundle data = msg.getData();
							data.putSerializable("filePath", path);
							msg.setData(data);
							msg.what = 13;
							handler.sendMessage(msg);
						} else {
							UCChatActivity.dialog.show();
							XMPPConnection conn = app.connection();
							if (conn != null) {
								SendPacket.getFileDownloadUrl(conn,
										AppContext.JID, message.getFileId());
							}
						}
					}
				}
			});
			// Long press offers to save the attachment, whether or not a local copy is present
			// yet.
			uc_chatfile_bg.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Existence is checked under the UC download directory by display name, only
					// to choose the dialog text ("already exists" or "save?").
					String toParentPath = FileUtil.getUCDownloadPath(context);
					String fileName = message.getFileName();
					boolean isExist = false;
					if(!TextUtils.isEmpty(fileName)) { // 判断文件是否已存在
						File toFile = new File(toParentPath, fileName);
						isExist = toFile.exists();
					}
					
					startSaveUCFile(context, message, path, isExist, "file");
					return true;
				}
			});
		} else if (message.getDirection() == 7 || message.getDirection() == 6) {
			// The bar starts hidden for video rows. It is shown only when a local file exists and
			// the message is still uploading.
			ProgressBar uploading_pb = (ProgressBar) rowView.findViewById(R.id.uploading_pb);
			uploading_pb.setVisibility(View.GONE);
			ImageView chatting_content_play = (ImageView) rowView.findViewById(R.id.chatting_content_play);
			chatting_content_play.setVisibility(View.VISIBLE);
			ImageView view = (ImageView) rowView
					.findViewById(R.id.chatting_content_iv);
			// A video is stored as its file id plus ".mp4" under the video directory.
			final String path = FileUtil.getVideoPath(context)
					+ message.getFileId() + ".mp4";
			final File file = new File(path);
			// 将文件的id和对应的进度条缓存起来
			AppContext.chatMessageMap.put(message.getFileId(), message);
			AppContext.imageProgress.put(message.getFileId(), uploading_pb);
			AppContext.fileNameMap.put(message.getFileId(), message.getFileName());
			if (file.exists()) {
				if (message.isUpload()) {
					uploading_pb.setVisibility(View.VISIBLE);
				} else {
					uploading_pb.setVisibility(View.GONE);
				}
			}
			// Playback hands the file to an external viewer. If no app accepts the MIME type, the
			// exception is turned into a "video not found" message.
			chatting_content_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!message.isUpload()) {
						if (file.exists()) {
							Intent it = new Intent();
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							it.setAction(android.content.Intent.ACTION_VIEW);
							// 使用系统自带应用打开
							String type = Common.getMIMEType(path);
							// The Uri is built from a new File for path rather than the captured
							// one; both point at the same path.
							it.setDataAndType(Uri.fromFile(new File(path)), type);
							try {
								context.startActivity(it);
							} catch (Exception e) {
								UCJumpUtils.getInstance().sendCommonMessage(context, context.getString(R.string.uc_video_not_found));
							}
						} else {
							// With no local file the video's download URL is requested. Nothing
							// plays in this click.
							XMPPConnection conn = app.connection();
							if (conn != null) {
								SendPacket.getVideoDownloadUrl(conn,
										AppContext.JID, message.getFileId());
							}
						}
					}
				}
			});
			// Same save flow as file rows, but "video" chooses the video download request when no
			// local file exists.
			chatting_content_play.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					String toParentPath = FileUtil.getUCDownloadPath(context);
					String fileName = message.getFileName();
					boolean isExist = false;
					if(!TextUtils.isEmpty(fileName)) { // 判断文件是否已存在
						File toFile = new File(toParentPath, fileName);
						isExist = toFile.exists();
					}
					
					startSaveUCFile(context, message, path, isExist, "video");
					return true;
				}
			});
		} else if (message.getDirection() == 9 || message.getDirection() == 8) {
			// Replaces the holder's text view with the voice duration view for this bind.
			holder.text = (TextView) rowView
					.findViewById(R.id.chatting_voice_tv);
			final ImageView voice_unread = (ImageView) rowView
					.findViewById(R.id.voice_unread);
			final ImageView chatting_state_ivv = (ImageView) rowView
					.findViewById(R.id.chatting_state_ivv);
			final RelativeLayout chatting_voice = (RelativeLayout) rowView
					.findViewById(R.id.chatting_voice);
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			ViewGroup.LayoutParams para = chatting_voice.getLayoutParams();
			// Bubble width is 125 plus size × 10 × density, so only the per-second part is scaled.
			// Size "5" at density 2 gives 125 + 100 = 225 px. A non-numeric size throws
			// NumberFormatException.
			int width = (int) (125 + Integer.parseInt(message.getSize()) * 10 * dm.density);
			// Capped at 60% of screen width. On a 1080-px screen, size "60" would give 1325 and is
			// cut to 648.
			if (width > dm.widthPixels * 6 / 10) {
				width = dm.widthPixels * 6 / 10;
			}
			para.width = width;
			chatting_voice.setLayoutParams(para);
			holder.text.setText(message.getSize() + "″");
			// Two local sources are tried: the message's own file path, then talkid + ".mp3" in
			// the voice directory.
			final String path = message.getFilePath();
			String pathTalkId = FileUtil.setMkdir(context)
					+ File.separator + message.getTalkid() + ".mp3";
			final File file = new File(path);
			final File fileTalkId = new File(pathTalkId);
			// The unread marker appears only for direction 8 and only when neither local file
			// exists.
			if (!file.exists() && !fileTalkId.exists()
					&& message.getDirection() == 8) {
				voice_unread.setVisibility(View.VISIBLE);
			}
			// Playback prefers the message's own file, then the talkid file. Failing both, the
			// marker is hidden and the download is requested, so the click itself starts no
			// playback.
			chatting_voice.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The direction and the state icon are stored in static AppContext fields
					// before playback so the player can animate the right icon.
					AppContext.VOICE_WHERE = message.getDirection();
					AppContext.VOICE_IMAGE = chatting_state_ivv;
					if (file.exists()) {
						Message msg = handler.obtainMessage();
						Bundle data = msg.getData();
						data.putSerializable("voiceUrl", path);
						msg.setData(data);
						msg.what = 9;
						handler.sendMessage(msg);
					} else if (fileTalkId.exists()) {
						Message msg = handler.obtainMessage();
						Bundle data = msg.getData();
						data.putSerializable("voiceUrl", pathTalkId);
						msg.setData(data);
						msg.what = 9;
						handler.sendMessage(msg);
					} else {
						voice_unread.setVisibility(View.GONE);
						UCChatActivity.getVoiceDownloadUrl(AppContext.JID,
								message.getTalkid());
					}
				}
			});
		} else if (message.getDirection() == 11 || message.getDirection() == 10) {
			// The card fields are left unchanged and no listeners are attached if the vCard JSON
			// fails to parse.
			TextView tvCardName = (TextView) rowView.findViewById(R.id.chatting_card_name);
			TextView tvNumber = (TextView) rowView.findViewById(R.id.chatting_phone_number);
			ImageView ivCardMore = (ImageView) rowView.findViewById(R.id.iv_card_more);
			final FrameLayout flbubble = (FrameLayout) rowView.findViewById(R.id.uc_chatto_bg);
			VCardInfo vCardInfo = null;
			// parseJSONString failures are caught and leave vCardInfo null.
			try {
				vCardInfo = JSONUtil.parseJSONString(message.getVcardInfo(), VCardInfo.class);
			} catch (M1Exception e) {
				e.printStackTrace();
			}
			if (vCardInfo != null) {
				tvCardName.setText(vCardInfo.getCardName());
				String phoneNumber = vCardInfo.convertSinglePhoneNumber();
				tvNumber.setText(phoneNumber);
				// 查看名片详情
				ivCardMore.setOnClickListener(new View.OnClickListener() {
					// Hands the card screen the raw vCard JSON and the current user's JID.
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, UCCardActivity.class);
						Bundle extras = new Bundle();
						extras.putString("cardInfo", message.getVcardInfo());
						extras.putString("UC_JID", myJid);
						intent.putExtras(extras);
						context.startActivity(intent);
					}
				});
				// 长按转发名片给不同人
				flbubble.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						// Shows the forward popup anchored on the bubble itself.
						showNotifyAsDrop(inflater, flbubble, message);
						return true;
					};
				});
			}
		}
		return rowView;
	}
	/**
	 * Shows a forward popup above the anchor, horizontally centred. Clicking it opens the
	 * send-card screen with this message's vCard JSON.
	 */
	private PopupWindow showNotifyAsDrop(LayoutInflater inflater, View anchor, final ChatMessage message) {
		View contentView = inflater.inflate(R.layout.uc_card_transmit_popup,
				null);
		
		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// One PopupWindow is shared by all card rows. Later calls only swap in a freshly inflated
		// content view and reattach the click listener.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(contentView, width, height);
		} else {
			popupWindow.setContentView(contentView);
		}
		// 设置可触控
		popupWindow.setFocusable(true);
		// Outside touches dismiss the popup only together with the non-null background set right
		// after.
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

		// 适配各个版本，点击外部区域，popupWindow消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		
		// 记得要用showAsDropDown,不然偏移无效
		// 计算弹出框的高度和宽度
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
		// offsets below need.
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		contentView.measure(w,h);
		// 垂直补偿控件的高度和弹出框的高度
		int xoff = -anchor.getHeight()-contentView.getMeasuredHeight();
		// 水平方向上居中
		int yoff = (anchor.getWidth()-contentView.getMeasuredWidth())/2;
		// The value named xoff is the vertical offset and yoff the horizontal one, passed as (x,
		// y) = (yoff, xoff). An anchor 400×120 with a 200×80 popup gives x = 100 and y = -200,
		// placing the popup just above the anchor's top edge.
		popupWindow.showAsDropDown(anchor, yoff, xoff);
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UCJumpUtils.getInstance().jumpToSendCardMessage(context, message.getVcardInfo(), myJid);
			}
		});
		
		return popupWindow;
	}

	/**
	 * Flag stores the direction the row was inflated for, which getView compares to decide whether
	 * to re-inflate.
	 */
	static class ViewHolder {
		public int flag;
		ImageView image;
		TextView text;
		AsyncImageView head;
	}

	/**
	 * Removes trailing spaces, tabs and line breaks, e.g. "hi \n" becomes "hi". Null or empty
	 * input is returned as is.
	 */
	private String convertBody(String body) {
		if (!TextUtils.isEmpty(body)) {
			// 要去掉末尾的空白和换行符
			Pattern p = Pattern.compile("(\\s*|\t*|\r*|\n*)$");
			Matcher m = p.matcher(body);
			return m.replaceAll("");
		}
		return body;
	}
	
	/**
	 * Opens the full-size image viewer, passing the picture id, the local full-image path and the
	 * thumbnail path.
	 */
	class BigOnClickListner implements View.OnClickListener {
		private ChatMessage message;
		private String picID;
		private String imageUrl;
		private String thumbImage;
		private ProgressBar uploading_pb;
		
		public BigOnClickListner(ChatMessage message, String picID, String imageUrl, String thumbImage, ProgressBar uploading_pb) {
			this.message = message;
			this.picID = picID;
			this.imageUrl = imageUrl;
			this.thumbImage = thumbImage;
			this.uploading_pb = uploading_pb;
		}
		
		@Override
		public void onClick(View v) {
			UCJumpUtils utils = UCJumpUtils.getInstance();
			// Fast repeated taps are ignored, and a missing SD card shows a message instead of
			// opening the viewer.
			if (!utils.isFastDoubleClick()) {
				if (!FileUtil.checkSDCard()) {
					utils.sendCommonMessage(context, context.getString(R.string.uc_no_sdcard));
				} else {
					// The upload flag and a visible bar both block opening, covering an image that
					// is still uploading or still downloading.
					if (!message.isUpload() && uploading_pb.getVisibility() != View.VISIBLE) {
						Intent intent = new Intent(context, UCTouchActivity.class);
						intent.putExtra("picID", picID);
						intent.putExtra("imageUrl", imageUrl);
						intent.putExtra("thumbImage", thumbImage);
						context.startActivity(intent);
					}
				}
			}
		}
	}
	
	/**
	 * Long-press handler for text (type 2) and picture (type 3) rows. The type also becomes the
	 * shared news item's import level.
	 */
	private class UCLongClick implements View.OnLongClickListener {
		private String textOrUrl;
		private int shareType;

		/**
		 * 
		 * @param textOrUrl
		 *            分享文本内容或文件路径
		 * @param type
		 */
		public UCLongClick(String textOrUrl, int type) {
			this.textOrUrl = textOrUrl;
			this.shareType = type;
		}

		@Override
		public boolean onLongClick(View v) {
			// Gives haptic feedback for 100 ms before any dialog or share appears.
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
			// Text gets three choices. Copy puts the text on the clipboard, share sends it as a
			// news item, and forward opens the send-text screen for the current JID.
			if (shareType == 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.common_tip))
						.setMessage(context.getString(R.string.copy_or_share))
						.setPositiveButton(context.getString(R.string.copy),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ClipboardManager cmb = (ClipboardManager) context
												.getSystemService(Context.CLIPBOARD_SERVICE);
										cmb.setText(textOrUrl);
										Toast.makeText(
												context,
												context.getString(R.string.copy_successfully),
												Toast.LENGTH_SHORT).show();
									}
								})
						.setNegativeButton(context.getString(R.string.share),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										MNews news = new MNews();
										news.setForwordToWeixin(true);
										news.setForwordToWork(true);
										news.setModuleType(0);
										news.setContextJson(textOrUrl);// 分享的文本内容
										// The share type is carried in the import level field, so
										// 2 marks text content.
										news.setImportLevel(shareType);
										
										news.setTitle("");// 这些是给微信分享使用的
										news.setBrief("");// 这些是给微信分享使用的
										WechatUtils.share2WxDajia(context, news);
									}
								}) // 转发
						.setNeutralButton("转发",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The neutral button forwards the text within the app as
										// the current user.
										UCJumpUtils.getInstance().jumpToSendText(context, textOrUrl, myJid);
									}
								}).show();
			} else {
				// Non-text types skip the dialog and share the given path at once.
				MNews news = new MNews();
				news.setForwordToWeixin(true);
				news.setForwordToWork(true);
				news.setModuleType(0);
				news.setContextJson(textOrUrl);// 分享的文本内容
				news.setImportLevel(shareType);
				
				news.setTitle("");// 这些是给微信分享使用的
				news.setBrief("");// 这些是给微信分享使用的
				WechatUtils.share2WxDajia(context, news);
			}
			return true;
		}

		/**
		 * Launches the launcher activity of the named package with the share data as extras, or
		 * broadcasts a notice if no such activity is found.
		 */
		private void redirect2Third() {
			Intent intent = getAppOpenIntentByPackageName(context, "com.android.rentedex2wechat");
			if (intent == null) { // 没有安装微信插件
				context.sendNotifacationBroad("没有安装微信插件");
			} else {
				intent.addCategory("android.intent.category.LAUNCHER");
				intent.putExtra("from", 0);
				intent.putExtra("isForwordToWeixin", true);
				intent.putExtra("isForwordToWork", true);
				intent.putExtra("textOrUrl", textOrUrl);
				intent.putExtra("shareType", shareType);
				context.startActivity(intent);
			}
		}

		/**
		 * Queries every launcher activity and returns an intent targeting the first whose package
		 * matches. Null is returned when none matches.
		 */
		private Intent getAppOpenIntentByPackageName(Context context, String packageName) {
			String mainAct = null;
			PackageManager pkgMag = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			@SuppressWarnings("deprecation")
			List<ResolveInfo> list = pkgMag.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
			for (int i = 0; i < list.size(); i++) {
				ResolveInfo info = list.get(i);
				if (info.activityInfo.packageName.equals(packageName)) {
					mainAct = info.activityInfo.name;
					break;
				}
			}
			// mainAct stays null when the loop finds no match, which yields the null return.
			if (TextUtils.isEmpty(mainAct)) {
				return null;
			}
			intent.setComponent(new ComponentName(packageName, mainAct));
			return intent;
		}
	}
	
	/**
	 * Copies fromPath into toParentPath under fileName on a background thread, then reports
	 * success or failure on the UI thread.
	 */
	private void copyfileTolocalDir(final String fromPath, final String toParentPath,
			final String fileName) {
		AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				String fromPath = params[0];
				String toParentPath = params[1];
				String fileName = params[2];
				File toFile = new File(toParentPath, fileName);
				// Refuses to write when the name resolves outside the target directory, e.g.
				// "../x". The task then reports failure like a failed copy.
				if (!isInsideDir(new File(toParentPath), toFile)) {
					return false;
				}
				// The final true argument is passed through to FileUtil.copyfile.
				return FileUtil.copyfile(fromPath, toFile.getAbsolutePath(), true);
			}
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread, so the notification broadcast is sent from
				// there.
				showDownloadMessage(result);
			}
		};
		task.execute(fromPath, toParentPath, fileName);
	}

	/**
	 * Compares canonical paths so "..", "." and symbolic links are resolved first. A failing
	 * canonicalisation counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// A separator is appended before the prefix test so "/data/save2/f" is not taken to be
			// inside "/data/save".
			return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Sends the save result through the activity's notification broadcast.
	 */
	private void showDownloadMessage(boolean isSuccess) {
		String showMessage;
		if (isSuccess) {
			showMessage = context.getResources().getString(R.string.uc_save_success);
		} else {
			showMessage = context.getResources().getString(R.string.uc_save_fail);
		}
		 
		context.sendNotifacationBroad(showMessage);
	}
	
	/**
	 * Asks for confirmation, with the wording chosen by isExist. Only the positive button acts,
	 * and only for a finished upload on a device with an SD card.
	 */
	private void startSaveUCFile(BaseActivity baseActivity,
			final ChatMessage message, final String path, boolean isExist, final String type) {
		ShowDifferentTypeDialog.createDialogByType(baseActivity, ShowDifferentTypeDialog.C_iDialogType_Confirm, 
		"", baseActivity.getString(isExist ? R.string.uc_file_exist : R.string.uc_is_save_file), new ShowDifferentTypeDialog.DialogCallBack() {
			
			@Override
			public void dialogToDo(int whichButton) {
				switch (whichButton) {
				case AlertDialog.BUTTON_POSITIVE:
					if (!message.isUpload() && FilePathUtils.judgeIsExistSdCard()) {
						File file = new File(path);
						if (file.exists()) {
							// The copy goes into a save directory derived from the current
							// member's org id, not the directory checked for isExist.
							MOrgMember me = app.getCurrMember();
							String memberId = me.getOrgID() + "";
							File toParent = FileUtils.getSaveDirPath(memberId);
							// The saved copy keeps the message's display name rather than the
							// id-based local name.
							copyfileTolocalDir(path, toParent.getAbsolutePath(), message.getFileName());
						} else {
							XMPPConnection conn = app.connection();
							if (conn != null) {
								// Without a local copy the attachment URL is requested: the file
								// request for "file" and the video request for any other type.
								if ("file".equals(type)) {
									SendPacket.getAttachmentDownloadUrl(conn,
											AppContext.JID, message.getFileId());
								} else {
									SendPacket.getAttachmentVideoDownloadUrl(conn,
											AppContext.JID, message.getFileId());
								}
							}
						}
					}
					break;

				default:
					break;
				}
			}
		});
	}
}
