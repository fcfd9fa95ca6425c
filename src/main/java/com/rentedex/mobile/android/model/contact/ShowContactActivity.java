/*
 * Shows the detail screen for one directory member, parsed from the JSON "member" intent extra.
 * setContent fills the name, gender, phone, email, department, post and level rows, hiding rows
 * that are empty or masked with six asterisks, and wires actions for calling, SMS, email, chat,
 * saving to device contacts and a vCard QR code. When the isShowMood extra is set, showMood
 * registers the activity as an Observer of the application's packet listener and sends an XMPP
 * query. update() then forwards IQ replies to a main-thread Handler, which either asks for the
 * mood by jid or shows it. onDestroy removes the observer again.
 */
package com.rentedex.mobile.android.model.contact;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog.DialogCallBack;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.view.contact.TwoListView;
import com.rentedex.mobile.android.model.contact.util.DoubleSimUtils;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.common.AnimCommon;
import com.rentedex.mobile.android.model.uc.common.DomXMLReader;
import com.rentedex.mobile.android.model.uc.common.FileUtil;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.ui.MyPacketListener;
import com.rentedex.mobile.android.model.uc.ui.UCChatActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.zxing.encoding.EncodingHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

/**
 * @func 通讯录详情界面
 */
public class ShowContactActivity extends BaseActivity implements
		OnClickListener, Observer {
	/**
	 * Parsed in onCreate; if parsing throws, setContent never runs, so only the return button gets
	 * a click listener.
	 */
	private MChooseMember member;
	/**
	 * accountName is shown in the unit row and defaults to "" when the extra is missing;
	 * accountFullName feeds the vCard ORG line and may be null, which convertStarToEmpty turns
	 * into "".
	 */
	private String accountName, accountFullName;
	private TextView tvMood;
	private LinearLayout llMood;
	/**
	 * Set only by showMood, so onDestroy has to allow for null when the mood feature was not
	 * requested.
	 */
	private MyPacketListener myPacketListener;
	private AppContext app;
	/**
	 * Created in showMood; update() posts IQ results here so that view changes run on the thread
	 * that created it.
	 */
	private Handler handler;
	/**
	 * Avatar view; its current drawable also supplies the photo bytes for syncToLocal.
	 */
	private AsyncImageView imgHandler;
	private XMPPConnection conn;
	private ImageView ivQrImage;
	/**
	 * Marks a masked value: display code tests for it as a prefix, while convertStarToEmpty blanks
	 * any string that contains it.
	 */
	private static final String STAR = "******";
	/** 相机拍摄的图片存放位置 */
	private static final String CAMERA_IMAGE_BUCKET_NAME = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera";
	/**
	 * The two bottom actions, plus a divider that is shown only while at least one of them is
	 * visible.
	 */
	private LinearLayout rlChart;
	private LinearLayout llSyncToLocal;
	private View viewLine;

	/**
	 * Used to read the SIM state before any call is placed.
	 */
	private TelephonyManager tm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_contact);

		tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		ivQrImage = (ImageView) findViewById(R.id.iv_qr_image);

		Intent intent = getIntent();
		String result = intent.getStringExtra("member");
		accountName = intent.getStringExtra("accountName");
		// Avoids a null unit label; accountFullName is not defaulted here, so its consumers must
		// handle null.
		accountName = (accountName == null) ? "" : accountName;
		accountFullName = intent.getStringExtra("accountFullName");

		try {
			// On M1Exception both setContent and showMood are skipped, and the screen keeps its
			// layout defaults.
			member = JSONUtil.parseJSONString(result, MChooseMember.class);
			String chatTo = intent.getStringExtra("chatTo");
			this.setContent(member, chatTo);
			boolean isShowMood = intent.getBooleanExtra("isShowMood", false);

			if (isShowMood) {
				// Concatenating with "" turns the numeric member id into the string that the jid
				// lookup takes.
				this.showMood("" + member.getMemberID(), chatTo);
			}
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		// Wired outside the try block so the screen can be closed even when parsing fails.
		ImageView ivReturn = (ImageView) this
				.findViewById(R.id.iv_contact_return);
		ivReturn.setOnClickListener(this);
	}

	private void showMood(String memberId, String chatTo) {
		// conn can be null; the observer is still registered, but no query is sent.
		app = (AppContext) this.getApplication();
		conn = app.connection();
		myPacketListener = app.packetListener;
		if (myPacketListener != null) {
			myPacketListener.addObserver(this);
		}

		llMood = (LinearLayout) this.findViewById(R.id.ll_contact_mood);
		tvMood = (TextView) this.findViewById(R.id.tv_contact_mood);

		// Reply chain: getJidByMemberid answers with packet id "jid", which becomes message 1 and
		// triggers getMood. getMood answers with "get_mood_flag", which becomes message 2 and
		// shows the text.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					String jid = msg.getData().getString("jid");
					SendPacket.getMood(conn, jid);
					break;
				case 2:
					String mood = msg.getData().getString("mood");
					// An empty or missing mood leaves the mood row's visibility unchanged.
					if (!(mood == null || mood.equals(""))) {
						llMood.setVisibility(LinearLayout.VISIBLE);
						tvMood.setText((mood == null) ? "" : mood);
					}
					break;
				}
			};
		};
		// 说说
		if (conn != null) {
			// A chatTo jid allows asking for the mood directly; otherwise the jid is resolved from
			// the member id first, which costs one extra round trip.
			if (!TextUtils.isEmpty(chatTo)) {
				SendPacket.getMood(conn, chatTo);
			} else if (!TextUtils.isEmpty(memberId)) {
				// 根据memberID获取jid
				SendPacket.getJidByMemberid(conn, memberId);
			}
		}
	}

	private void setContent(final MChooseMember member, String chatTo) {
		TextView tvName = (TextView) this.findViewById(R.id.tv_contact_name);
		ImageView ivSex = (ImageView) this.findViewById(R.id.iv_contact_sex);
		TextView tvContent = (TextView) this
				.findViewById(R.id.tv_contact_content);
		TextView tvUnit = (TextView) this.findViewById(R.id.tv_contact_unit);
		TextView tvWorkPhone = (TextView) this
				.findViewById(R.id.tv_contact_workphone);
		ImageView ivWorkPhone = (ImageView) this
				.findViewById(R.id.iv_contact_workphone_call);
		ivWorkPhone.setOnClickListener(this);
		TextView tvMoblie = (TextView) this
				.findViewById(R.id.tv_contact_moblie);
		ImageView ivMobilePhone = (ImageView) this
				.findViewById(R.id.iv_contact_mobilephone_call);
		ivMobilePhone.setOnClickListener(this);
		TextView tvMobilePhone = (TextView) this
				.findViewById(R.id.tv_contact_mobilephone_call);
		// Repeats the SIM check from the phone icon's onClick case, so tapping the number text
		// behaves like tapping the icon.
		tvMobilePhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 获取状态, 0: 未知, 1: 没有电话卡
				int status = tm.getSimState();
				if (status == 0 || status == 1) {
					Toast.makeText(ShowContactActivity.this, "没有电话卡",
							Toast.LENGTH_SHORT).show();
				} else {
					callPhone(member.getMobilePhone(), false);
				}
			}
		});
		ImageView ivMobileSMS = (ImageView) this
				.findViewById(R.id.iv_contact_mobilephone_sms);
		ivMobileSMS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSMS(member.getMobilePhone());
			}
		});
		TextView tvEmail = (TextView) this.findViewById(R.id.tv_contact_email);
		TextView tvDepart = (TextView) this
				.findViewById(R.id.tv_contact_depart);
		TextView tvDuty = (TextView) this.findViewById(R.id.tv_contact_duty);
		TextView tvFDuty = (TextView) this.findViewById(R.id.tv_contact_fduty);
		TextView tvD = (TextView) this.findViewById(R.id.tv_contact_d);
		TextView tvPost = (TextView) this.findViewById(R.id.tv_contact_post);
		TextView tvP = (TextView) this.findViewById(R.id.tv_contact_p);
		imgHandler = (AsyncImageView) this.findViewById(R.id.iv_contact_pic);
		// Unless isPrivate is true the account row is hidden; a true value also hides the chat
		// action further down.
		boolean isPrivate = ShowContactActivity.this.getIntent()
				.getBooleanExtra("isPrivate", false);
		if (!isPrivate) {
			this.findViewById(R.id.ll_contact_account).setVisibility(
					View.GONE);
		}
		// Part-time members get a suffix string appended to their name.
		if (member.isPartTime()) {
			tvName.setText(member.getName()
					+ this.getString(R.string.AddressBook_And));
		} else {
			tvName.setText(member.getName());
		}
		// 性别
		if (member.getGender() == 1) {
			ivSex.setBackgroundResource(R.drawable.ic_male);
		} else if (member.getGender() == 2) {
			ivSex.setBackgroundResource(R.drawable.ic_female);
		} else {
			ivSex.setVisibility(View.GONE);
		}
		// A missing mobile number hides the whole row, while a masked one keeps the row but hides
		// its call and SMS buttons below.
		if (member.getMobilePhone() == null
				|| member.getMobilePhone().equals("")) {
			// 如果手机为null
			this.findViewById(R.id.ll_contact_mobile).setVisibility(
					View.GONE);
		}

		imgHandler.setDefaultImageResource(R.drawable.ic_head_img);
		// The member id, as a string, is passed with the icon to the async loader; the default
		// image stays until that loader replaces it.
		imgHandler.setHandlerInfo(member.getMemberID() + "", member.getIcon());

		tvContent.setText(member.getRemark());
		tvUnit.setText(accountName);
		String workPhone = member.getOfficePhone();
		// 判断处理工作电话
		if (workPhone == null || workPhone.equals("")
				|| workPhone.startsWith(STAR)) {
			this.findViewById(R.id.ll_contact_workphone).setVisibility(
					View.GONE);
		}
		tvWorkPhone.setText(workPhone);
		String mobileNumber = member.getMobilePhone();

		tvMoblie.setText(mobileNumber);
		// The null check is needed because the row may already be hidden for a null number, and
		// startsWith would throw on null.
		if (mobileNumber != null && mobileNumber.startsWith(STAR)) {
			// 手机号以******开头时隐藏拨号和短信按钮
			ivMobilePhone.setVisibility(View.GONE);
			ivMobileSMS.setVisibility(View.GONE);
			tvMobilePhone.setVisibility(View.GONE);
		}
		String emailStr = member.getEmail();
		if (emailStr == null || emailStr.equals("")) {
			this.findViewById(R.id.ll_contact_email).setVisibility(
					View.GONE);
		} else {
			tvEmail.setText(member.getEmail());

			// The mail icon gets its listener only when an email exists, so a tap can never send
			// to an empty address.
			this.findViewById(R.id.iv_contact_workphone_mail)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							sendEmail(member.getEmail());
						}
					});
		}

		if (TextUtils.isEmpty(member.getDepartmentName())) {
			this.findViewById(R.id.ll_contact_depart).setVisibility(
					View.GONE);
		} else {
			tvDepart.setText(member.getDepartmentName());
		}

		// For full-time members: a primary post plus secondary posts fills duty and deputy rows; a
		// primary post alone fills duty; with no primary post the joined secondary list goes into
		// the duty row.
		if (!member.isPartTime()) {
			if (member.getPostName() != null
					&& !"".equals(member.getPostName())
					&& member.getSecondPostNameList() != null
					&& member.getSecondPostNameList().size() != 0) {
				tvDuty.setText(member.getPostName());
				String fString = getCName(member.getSecondPostNameList());
				if (!fString.equals("")) {
					tvFDuty.setText(fString);
					this.findViewById(R.id.ll_contact_fduty)
							.setVisibility(View.VISIBLE);
				}
			} else if (member.getPostName() != null
					&& !"".equals(member.getPostName())) {
				tvDuty.setText(member.getPostName());
			} else {
				// getCName returns "" for a null or empty list, so a member with no posts at all
				// loses both the duty row and its top line.
				if (TextUtils.isEmpty(getCName(member.getSecondPostNameList()))) {
					this.findViewById(R.id.ll_contact_duty).setVisibility(
							View.GONE);
					this.findViewById(R.id.ll_contact_post_line_top)
							.setVisibility(View.GONE);
				}

				// The label depends on the static TwoListView.isContactPrivate flag, which is read
				// at this moment.
				tvDuty.setText(getCName(member.getSecondPostNameList()));
				if (!TwoListView.isContactPrivate) {
					tvD.setText(R.string.AddressBook_Deputy_Post);
				} else {
					tvD.setText(R.string.AddressBook_Post);
				}
			}
		} else {
			// For part-time members, the duty row shows the primary post when there is one, else
			// the joined secondary posts, each case with its own part-time label.
			if (member.getPostName() != null
					&& !"".equals(member.getPostName())) {
				tvDuty.setText(member.getPostName());
				tvD.setText(R.string.AddressBook_Part_time_Post);
			} else {
				tvDuty.setText(getCName(member.getSecondPostNameList()));
				tvD.setText(R.string.AddressBook_Part_time_FPost);
			}
			tvP.setText(R.string.AddressBook_Part_time_Positions);
		}
		// For external members, company and work rows are first made visible and then hidden one
		// by one when empty; the deputy row is always hidden.
		if (!member.isInternalFlag()) {
			// 外部人员
			this.findViewById(R.id.ll_contact_wcompany).setVisibility(
					View.VISIBLE);
			this.findViewById(R.id.ll_contact_workf).setVisibility(
					View.VISIBLE);
			String wcompany = member.getExtAccountName();

			if (wcompany == null || wcompany.equals("")) {
				this.findViewById(R.id.ll_contact_wcompany).setVisibility(
						View.GONE);
			} else {
				((TextView) this.findViewById(R.id.tv_contact_wcompany))
						.setText(wcompany);
			}
			String workf = getCName(member.getSecondPostNameList());
			if (workf.equals("")) {
				this.findViewById(R.id.ll_contact_workf).setVisibility(
						View.GONE);
			} else {
				((TextView) this.findViewById(R.id.tv_contact_workf))
						.setText(workf);
			}
			String postName = member.getPostName();
			if (postName == null || postName.equals("")) {

				this.findViewById(R.id.ll_contact_duty)
						.setVisibility(View.GONE);
			} else {
				tvD.setText(R.string.AddressBook_Post);
				tvDuty.setText(postName);
			}
			this.findViewById(R.id.ll_contact_fduty).setVisibility(
					View.GONE);
			if (member.getLevelName() == null
					|| member.getLevelName().equals("")) {
				this.findViewById(R.id.ll_contact_post).setVisibility(
						View.GONE);
			}
		}
		// isFromContact defaults to true, and false hides the deputy row whatever the branches
		// above decided.
		if (!this.getIntent().getBooleanExtra("isFromContact", true)) {
			this.findViewById(R.id.ll_contact_fduty).setVisibility(
					View.GONE);
		}
		// The level text is always set; only the external-member branch hides its row when it is
		// empty.
		tvPost.setText(member.getLevelName());
		// 发消息按钮设置监听
		boolean isContact = this.getIntent().getBooleanExtra("isContact", false);
		rlChart = (LinearLayout) this.findViewById(R.id.ll_start_uc);
		boolean isHideUC = this.getIntent().getBooleanExtra("flag", false);

		AppContext app = (AppContext) getApplication();
		// The current member's org id is compared with the viewed member's id to detect the user's
		// own card.
		long currentMemberId = app.getCurrMember().getOrgID();

		boolean isSelf = false;
		if (currentMemberId == member.getMemberID()) {
			isSelf = true;
		}

		View bottomSep = findViewById(R.id.view_contact_bottom_sep);
		// Chat is hidden when the IM privilege is missing, when the card is private, when the
		// "flag" extra is set, or when the card is the user's own.
		if (!this.isCanChart() || isPrivate || isHideUC || isSelf) {
			rlChart.setVisibility(LinearLayout.GONE);
			bottomSep.setVisibility(View.GONE);
		}
		rlChart.setOnClickListener(this);
		// 扫码看vcard
		if (isContact || TextUtils.isEmpty(chatTo)) {
			String resultStr = convertMemberToVcard(member);
			try {
				if (!TextUtils.isEmpty(resultStr)) {
					Bitmap qrCodeBitmap = EncodingHandler.createQRCode(
							resultStr, 450);
					ivQrImage.setVisibility(View.VISIBLE);
					ivQrImage.setImageBitmap(qrCodeBitmap);
					// Captured as a final local for the dialog callback; it becomes part of the
					// saved file name.
					final String name = member.getName();
					ivQrImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShowDifferentTypeDialog
									.createDialogByType(
											ShowContactActivity.this,
											ShowDifferentTypeDialog.C_iDialogType_Confirm,
											"",
											getString(R.string.vcard_is_save_qrcode),
											new DialogCallBack() {
												@Override
												public void dialogToDo(
														int whichButton) {
													switch (whichButton) {
													// whichButton 为 -1 时保存
													case -1: {
														String filePath = saveBitmapToFile(
																ivQrImage, name);
														// The success or failure toast always follows, so a
														// successful save shows two toasts: the path and
														// then the status.
														String contentString = "";
														if (!TextUtils
																.isEmpty(filePath)) {
															contentString = getString(R.string.uc_save_success);
														} else {
															contentString = getString(R.string.uc_save_fail);
														}

														if (!TextUtils
																.isEmpty(filePath)) {
															Toast.makeText(
																	ShowContactActivity.this,
																	getString(R.string.vcard_pic_save)
																			+ filePath,
																	Toast.LENGTH_SHORT)
																	.show();
														}
														sendNotifacationBroad1(contentString);

													}

														break;
													default:
														break;
													}
												}
											});
						}
					});
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		// 同步到本地
		llSyncToLocal = (LinearLayout) this.findViewById(R.id.ll_sync_to_local);
		// When a chat jid is present, sync-to-local and the bottom separator are both hidden.
		if (!TextUtils.isEmpty(chatTo)) {
			llSyncToLocal.setVisibility(LinearLayout.GONE);
			bottomSep.setVisibility(View.GONE);
		}
		llSyncToLocal.setOnClickListener(this);

		viewLine = this.findViewById(R.id.v_line);
		// Must run after both visibility decisions above; the divider shows if either action is
		// visible.
		if (llSyncToLocal.getVisibility() == View.GONE
				&& rlChart.getVisibility() == View.GONE) {
			viewLine.setVisibility(View.GONE);
		} else {
			viewLine.setVisibility(View.VISIBLE);
		}
	}

	// 存ImageView到sd卡 并返回路径
	private String saveBitmapToFile(ImageView imageView, String title) {
		// Stays null when there is no SD card or when writing fails; callers test the result with
		// TextUtils.isEmpty.
		String filePath = null;
		if (FileUtil.checkSDCard()) {
			File file = new File(CAMERA_IMAGE_BUCKET_NAME);
			if (!file.exists()) {
				file.mkdirs();
			}
			try {
				// The member name goes into the file name, so saving the same member again
				// rewrites the same file, because FileOutputStream truncates it.
				String imageName = "VCard_" + title + ".jpg";

				// 要保存的图像路径
				File f = new File(file, imageName);
				f.createNewFile();
				FileOutputStream fos = new FileOutputStream(f);
				try {
				// The drawing cache is enabled only long enough for the copy, and the copy is made
				// before the cache is disabled.
				imageView.setDrawingCacheEnabled(true);
				Bitmap obmp = Bitmap.createBitmap(imageView.getDrawingCache());
				imageView.setDrawingCacheEnabled(false);
				// 压缩保存
				obmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				} finally {
					fos.close();
				}
				filePath = f.getAbsolutePath();
				// 更新图库
				scanPhotos(this, f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	// 扫描路径文件更新图库
	private void scanPhotos(Context context, File file) {
		// Asks the media scanner to index this single file so that it shows up in the gallery.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	// 成员对象转VCard对象
	private String convertMemberToVcard(MChooseMember member) {
		// Fields are newline-separated, and the END line has no trailing newline. A null member
		// yields "".
		StringBuilder result = new StringBuilder();
		if (member != null) {
			result.append("BEGIN:VCARD\n");
			// N

			String name = "";
			if (member.getName() != null) {
				name = member.getName();
			}
			// Each field goes through convertStarToEmpty, so masked or empty values leave out
			// their whole line.
			String fn = convertStarToEmpty(name);

			if (!TextUtils.isEmpty(fn)) {
				result.append("N:").append(fn).append("\n");
			}

			// tel;work
			String telWork = convertStarToEmpty(member.getOfficePhone());
			if (!TextUtils.isEmpty(telWork)) {
				result.append("tel;work:".toUpperCase()).append(telWork)
						.append("\n");
			}

			// tel;cell
			String telCell = convertStarToEmpty(member.getMobilePhone());
			if (!TextUtils.isEmpty(telCell)) {
				result.append("tel;cell:".toUpperCase()).append(telCell)
						.append("\n");
			}

			// email
			String email = convertStarToEmpty(member.getEmail());
			if (!TextUtils.isEmpty(email)) {
				result.append("email:".toUpperCase()).append(email).append("\n");
			}

			// org
			String account = accountFullName;
			String org = convertStarToEmpty(account);

			String department = convertStarToEmpty(member.getDepartmentName());

			// Example: org "Head Office" with department "Sales" gives "ORG:Head Office(Sales)".
			// If org already contains "(Sales)", the department is not appended again.
			if (!TextUtils.isEmpty(org)) {
				result.append("org:".toUpperCase()).append(org);

				StringBuilder tempDepartment = new StringBuilder();
				tempDepartment.append("(").append(department).append(")");
				if (!TextUtils.isEmpty(department)
						&& !org.contains(tempDepartment.toString())) {
					result.append(tempDepartment.toString());
				}
				result.append("\n");
			}

			// title
			String post = "";
			if (member.getPostName() != null) {
				post = convertStarToEmpty(member.getPostName());
			}
			String title = convertStarToEmpty(member.getLevelName());

			// A post with no level name is dropped entirely. Level "Senior" with post "Lead" gives
			// "TITLE:Senior(Lead)".
			if (!TextUtils.isEmpty(title)) {
				result.append("title:".toUpperCase()).append(title);

				StringBuilder tempPost = new StringBuilder();
				tempPost.append("(").append(post).append(")");
				if (!TextUtils.isEmpty(post)
						&& !title.contains(tempPost.toString())) {
					result.append(tempPost.toString());
				}
				result.append("\n");
			}

			// 结束
			result.append("end:vcard".toUpperCase());
		}
		return result.toString();
	}

	private String convertStarToEmpty(String source) {
		String result = source;
		// Null, empty, or containing six asterisks anywhere returns "". Any other value is
		// returned unchanged.
		if (TextUtils.isEmpty(source) || source.contains(STAR)) {
			result = "";
		}
		return result;
	}

	private String getCName(List<String> list) {
		// A null list gives "". Elements must be non-null, because equals is called on each one.
		if (list == null)
			return "";
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			buffer.append(list.get(i));
			// No comma is added after an empty element or after the last one. ["A","","B"] gives
			// "A,B", while ["A",""] gives "A,".
			if (!(list.get(i).equals("")) && !(i == list.size() - 1))
				buffer.append(",");
		}
		return buffer.toString();
	}

	private void setSendMessage(TextView tvWorkPhone, TextView tvMoblie,
			TextView tvEmail, Button btnDuan) {
		// Makes this activity handle clicks on the given views; the mobile text gets no listener
		// when it starts with the mask.
		tvWorkPhone.setOnClickListener(this);
		if (!tvMoblie.getText().toString().startsWith("******")) {
			tvMoblie.setOnClickListener(this);
		}
		tvEmail.setOnClickListener(this);
		btnDuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Any id not listed falls through and does nothing.
		switch (v.getId()) {
		case R.id.iv_contact_return:
			finish();
			break;
		case R.id.iv_contact_workphone_call:
			// 获取状态, 0: 未知, 1: 没有电话卡
			int status = tm.getSimState();
			if (status == 0 || status == 1) {
				Toast.makeText(this, "没有电话卡", Toast.LENGTH_SHORT).show();
			} else {
				callPhone(member.getOfficePhone(), true);
			}
			break;
		case R.id.iv_contact_mobilephone_sms:
			sendSMS(member.getMobilePhone());
			break;
		case R.id.iv_contact_mobilephone_call:
			// 获取状态, 0: 未知, 1: 没有电话卡
			int status2 = tm.getSimState();
			if (status2 == 0 || status2 == 1) {
				Toast.makeText(this, "没有电话卡", Toast.LENGTH_SHORT).show();
			} else {
				callPhone(member.getMobilePhone(), false);
			}

			break;
		case R.id.tv_contact_email:
			sendEmail(member.getEmail());
			break;
		case R.id.ll_start_uc:
			// Name and id are read from the parsed member; startUC does its own double-click,
			// login and self checks.
			long memberId = member.getMemberID();
			String name = member.getName();
			startUC(memberId, name);
			break;
		case R.id.ll_sync_to_local:
			// 是否同步到本地通讯录
			ShowDifferentTypeDialog.createDialogByType(
					ShowContactActivity.this,
					ShowDifferentTypeDialog.C_iDialogType_Confirm, "",
					getString(R.string.AddressBook_is_sync), new DialogCallBack() {
						@Override
						public void dialogToDo(int whichButton) {
							// Guards against a null member because the callback runs later, after
							// the user answers.
							if (whichButton == DialogInterface.BUTTON_POSITIVE && member != null) {
								//头像
								Drawable drawable = imgHandler.getDrawable();
								syncToLocal(member,
										getDrawableToByte(drawable));
							}
						}
					});

			break;

		}
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY mirrors how startActivity resolves an implicit intent, so a true
		// result means startActivity will find a target.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	private boolean isCanChart() {
		// Looks up the rbac service each time it is called; nothing is cached.
		RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance().getM1Service("rbac");
		MList<MPrivilegeResource> mList = controlService
				.getPrivilegeResourceMList();
		List<MPrivilegeResource> rList = mList.getValue();
		// Returns true on the first IM-type resource that has permission, and false for an empty
		// list.
		for(MPrivilegeResource res:rList){
			// 资源类型 5 为聊天权限
			if ((res.getResourceType() == MPrivilegeConstant.C_iMPrivilegeMenu_IM)
					&& (res.isHasPermissions())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters from the application-level listener so that it no longer calls back into
		// this finished activity.
		if (myPacketListener != null)
			myPacketListener.deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Packets that are not IQ, and IQs with other packet ids, are ignored.
		if (data instanceof IQ) {
			IQ iq = (IQ) data;
			Message msg = null;
			Bundle bundle = null;
			// handler is assigned in showMood, which is also the only place that adds this
			// observer.
			if ("jid".equals(iq.getPacketID())) {
				String jid = DomXMLReader.getNewJid(iq);
				msg = handler.obtainMessage(1);
				// The bundle from obtainMessage is filled and set back, then sent to the handler
				// thread.
				bundle = msg.getData();
				bundle.putString("jid", jid);
				msg.setData(bundle);
				handler.sendMessage(msg);

			} else if ("get_mood_flag".equals(iq.getPacketID())) {
				String mood = DomXMLReader.getMood(iq);
				msg = handler.obtainMessage(2);
				bundle = msg.getData();
				bundle.putString("mood", mood);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}

	private void syncToLocal(MChooseMember member, byte[] photoBytes) {
		// insert to local contacts
		Uri insertUri = ContactsContract.Contacts.CONTENT_URI;
		Intent intent = new Intent(Intent.ACTION_INSERT, insertUri);

		// The mobile number goes in as the primary phone and the office number as the secondary,
		// each typed accordingly.
		if (!TextUtils.isEmpty(member.getMobilePhone())) {
			intent.putExtra(
					ContactsContract.Intents.Insert.PHONE_TYPE,
					ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE,
					member.getMobilePhone());
		}
		if (!TextUtils.isEmpty(member.getOfficePhone())) {
			intent.putExtra(
					ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
					ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
			intent.putExtra(
					ContactsContract.Intents.Insert.SECONDARY_PHONE,
					member.getOfficePhone());
		}
		if (!TextUtils.isEmpty(member.getName())) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME,
					member.getName());
		}
		if (!TextUtils.isEmpty(member.getEmail())) {
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,
					ContactsContract.CommonDataKinds.Email.TYPE_WORK);
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL,
					member.getEmail());
		}
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		boolean hasIcon = false;
		MMemberIcon icon = member.getIcon();
		// The photo is attached only if the member has an icon path, so a default avatar is not
		// copied into the device contact.
		if (icon != null) {
			if (icon.getIconPath() != null) {
				hasIcon = true;
			}
		}
		if (photoBytes != null && hasIcon) {
			ContentValues photo = new ContentValues();
			photo.put(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO,
					photoBytes);
			data.add(photo);
			intent.putParcelableArrayListExtra(
					ContactsContract.Intents.Insert.DATA, data);
		}

		startActivity(intent);
	}

	private byte[] getDrawableToByte(Drawable drawable) {
		byte[] result = null;
		if (drawable != null) {
			// Assumes the avatar is a BitmapDrawable; a null drawable returns null, and
			// syncToLocal then skips the photo.
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap bm = bd.getBitmap();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, os);
			result = os.toByteArray();
		}
		return result;
	}

	private void startUC(final long memberId, final String name) {
		/** 判断是否快速双击 */
		// 如果是true就直接回出该方法
		UCJumpUtils utils = UCJumpUtils.getInstance();
		// Repeated taps in quick succession are dropped, so only one chat screen opens.
		if (utils.isFastDoubleClick()) {
			return;
		}

		AppContext app = (AppContext) getApplication();
		String extraChatTo = getIntent().getStringExtra("chatTo");
		// Without a chatTo extra the jid is built from the member id; for example, 1024 becomes
		// "1024@localhost".
		String chatToTm = extraChatTo != null ? extraChatTo : memberId + "@localhost";
		final String chatTo = chatToTm;

		// Needs the user's own jid in the memory cache; without it a login-info error is shown.
		if (TextUtils.isEmpty(app.getMemCache("jid"))) {
			sendNotifacationBroad1(getString(R.string.uc_error_get_login_info));
		} else {
			long currentMemberId = app.getCurrMember().getOrgID();
			if (currentMemberId == memberId) {
				sendNotifacationBroad1(getString(R.string.uc_canot_talk_to_yourself));
				return;
			}
			// 发送消息需要将　jid获取到
			final String myJid = app.getMemCache("jid");
			final String myName = app.getCurrMember().getOrgName();
			// The authority check is asynchronous; the chat screen opens only from the callback
			// when the flag is true.
			utils.isChatAuthority(currentMemberId, memberId,
					ShowContactActivity.this, new UCJumpUtils.MyChatAuthorityListener() {
						@Override
						public void success(boolean flag) {
							if (flag) {
								/** 判断当前activity是否存在 */
								if (ShowContactActivity.this != null) {
									// 开启聊天界面
									Intent intent = new Intent(
											ShowContactActivity.this,
											UCChatActivity.class);
									Bundle extras = new Bundle();
									String groupName = "";
									// Uses the Smack message type name for one-to-one chat;
									// groupName stays empty.
									String chatType = org.jivesoftware.smack.packet.Message.Type.chat.name();
									extras.putParcelable(
											"UC_CHAT",
											new UcChatParam(myJid, chatTo, myName, name,
													groupName, chatType, String.valueOf(memberId)));// 个人聊天memberId为String
									intent.putExtras(extras);
									AnimCommon.set(R.anim.push_left_in,
											R.anim.push_left_out);
									// Reports RESULT_OK to the caller, then replaces this screen
									// with the chat screen.
									ShowContactActivity.this
											.setResult(Activity.RESULT_OK);
									startActivity(intent);
									finish();
								}
							} else {
								sendNotifacationBroad1(getString(R.string.uc_not_chat_permission));
								return;
							}
						}
					});
		}
	}

	private void sendSMS(String phoneNumber) {
		// The smsto scheme opens a composer addressed to the number. If no app handles it, a toast
		// is shown instead.
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (isIntentAvailable(ShowContactActivity.this, intent))
			startActivity(intent);
		else
			Toast.makeText(ShowContactActivity.this,
					R.string.AddressBook_Device_Not_Support,
					Toast.LENGTH_SHORT).show();
	}

	@TargetApi(8)
	private void sendEmail(String email) {
		// When no mail app handles mailto, the toast is followed by the add-account settings
		// screen on API 8 and above.
		Uri uri = Uri.parse("mailto:" + email);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (isIntentAvailable(ShowContactActivity.this, intent)) {
			startActivity(intent);
		} else {
			Toast.makeText(ShowContactActivity.this,
					R.string.AddressBook_Device_Not_Support,
					Toast.LENGTH_SHORT).show();

			if (Build.VERSION.SDK_INT >= 8) {
				Intent settings = new Intent(Settings.ACTION_ADD_ACCOUNT);
				settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(settings);
			}
		}
	}

	/**
	 * ACTION_CALL dials straight away rather than showing the dialer, and the number goes
	 * unescaped into the tel URI.
	 */
	private void callPhone(String phoneNumber, boolean isWork) {
		CMPLog.i("showContactActivity", "call phone .....");
		DoubleSimUtils.getInstance(this);
		Intent intent = new Intent();
		intent.setData(Uri.parse("tel:"+phoneNumber));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_CALL);
		if (isIntentAvailable(ShowContactActivity.this, intent)) {
			startActivity(intent);
		} else {
			Toast.makeText(ShowContactActivity.this,
					R.string.AddressBook_Device_Not_Support,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @param content
	 * @fuc 弹出提示信息
	 */
	private void sendNotifacationBroad1(String content) {
		// Shows the text as a short toast.
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
}
