/*
 * Browses the contents of one archive library as a folder tree, starting from the root folder
 * passed in the launching intent. Each folder load sends a key string built from folder id, folder
 * level, type, creator id and lend type. A successful load pushes the folder's id, title and
 * returned page onto three stacks kept at equal depth. Back pops all three and redraws the
 * previous folder from its cached page without a new request, and finishes the activity when the
 * stacks run empty. A tapped item is opened by its type: as a subfolder load, another activity, an
 * attachment viewer or a not-supported toast.
 */
package com.rentedex.mobile.android.archive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.archive.adapter.ArchiveListContentAdatper;
import com.rentedex.mobile.android.archive.utils.ArchiveUtil;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.common.attachment.third.ShowAttByThirdPartySoftware;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.service.SAArchiveService;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;

import java.util.Stack;

public class ShowArchiveListContentForA8 extends SABaseActivity {

	/**
	 * Item type codes compared with RentedexArchiveListItem.getType() when a row is tapped. Link
	 * and SystemTemplate show a not-supported toast, and Plan, Conference, Discussion and Survey
	 * do nothing. Codes not listed here fall through to the generic attachment viewer.
	 */
	public static final int C_iArchiveType_Folder = 1;
	public static final int C_iArchiveType_File = 2;
	public static final int C_iArchiveType_Flow = 3;
	public static final int C_iArchiveType_Document = 4;
	public static final int C_iArchiveType_Plan = 5;
	public static final int C_iArchiveType_Conference = 6;
	public static final int C_iArchiveType_Discussion = 7;
	public static final int C_iArchiveType_Survey = 8;
	public static final int C_iArchiveType_Bulletin = 9;
	public static final int C_iArchiveType_News = 10;
	public static final int C_iArchiveType_Link = 11;
	public static final int C_iArchiveType_Html = 12;
	public static final int C_iArchiveType_Word = 13;
	public static final int C_iArchiveType_Excel = 14;
	public static final int C_iArchiveType_Wps = 15;
	public static final int C_iArchiveType_Et = 16;
	public static final int C_iArchiveType_SystemTemplate = 17;

	/**
	 * Intent actions for the official document and flow screens; both are started with the source
	 * id, the member id, the archive id and a from value of 2000.
	 */
	private static final String C_sForward_ShowDocument = "com.rentedex.mobile.android.ShowOfficialDocActivity.RunACTION";
	private static final String C_sForward_ShowFlow = "com.rentedex.mobile.android.flow.ShowFlowActivity.RunACTION";

	/**
	 * Upper-case file suffixes handed to ArchiveUtil.displayAtt for the HTML and office item
	 * types.
	 */
	private static final String C_sArchiveType_Suffix_Html = "HTML";
	private static final String C_sArchiveType_Suffix_Doc = "DOC";
	private static final String C_sArchiveType_Suffix_Txt = "TXT";
	private static final String C_sArchiveType_Suffix_Excel = "XLS";
	private static final String C_sArchiveType_Suffix_Wps = "WPS";
	private static final String C_sArchiveType_Suffix_ET = "ET";

	/**
	 * Actions for the bulletin and news detail screens, each started with only the source id as a
	 * string extra.
	 */
	private static final String activity_show_bulletin = "com.rentedex.mobile.android.bulletin.ShowBulletinActivity.RunACTION";
	private static final String action_flow = "com.rentedex.mobile.android.news.ShowNewsDetailActivity.RunACTION";

	private ArchiveListContentAdatper archiveAdapter;
	private ListView archiveContentList;
	private SAArchiveService service;
	/**
	 * Offset of the page the pager asked for; it is set in the openPage callback just before
	 * ArchiveListForPage reads it.
	 */
	private int startIndex;
	/**
	 * Root level from the intent; a value of 2 shifts both the initial folder level and the paging
	 * level up by one.
	 */
	private int level;
	private int type;
	private String name;
	private int lendType;
	private long creatorID;
	private Page pageUtils;
	/**
	 * Folder level sent with the next folder request; it starts at 1 or 2, rises by one on each
	 * successful load and falls by one on each back step.
	 */
	private int getFolderLevelForBack;
	/**
	 * Id and title of the folder to load next; they are set from the intent, then overwritten by
	 * resumeDate when a subfolder is tapped.
	 */
	private long id;
	/**
	 * Parallel stacks with one entry per successfully loaded folder: its page, its id and its
	 * title. They are pushed only in the load callback and popped only in popFolderStack, so their
	 * sizes stay equal and their top entries describe the folder on screen.
	 */
	private Stack<RentedexPageObject<RentedexArchiveListItem>> folderStack = new Stack<RentedexPageObject<RentedexArchiveListItem>>();
	private Stack<Long> folderID = new Stack<Long>();
	private Stack<String> folderName = new Stack<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_list_content);
		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());
		init();

	}

	/**
	 * getRelativeData must run before the title is set and before the first request, because both
	 * read the name, id and level fields it fills.
	 */
	private void init() {
		service = SAArchiveService.getInstance();
		archiveAdapter = new ArchiveListContentAdatper(this);
		getRelativeData();
		((TextView) findViewById(R.id.tv_publicinfo_bar)).setText(name);
		archiveContentList = (ListView) findViewById(R.id.lv_archive_list);
		pageUtils = new Page(this, R.id.lv_archive_list);
		ArchiveList(getArchiveListType(), false);
	}

	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_back:
			// All three stacks drop the current folder here, which leaves the parent on top.
			popFolderStack();
			if (!isEmptyFolderStack()) {
				((TextView) findViewById(R.id.tv_publicinfo_bar)).setText(folderName.get(folderName.size() - 1));
				if (findViewById(R.id.ll_nocontent_hint).isShown()) {
					findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
					findViewById(R.id.lv_archive_list).setVisibility(View.VISIBLE);

				}
				// The parent is redrawn from its cached page, so no request is sent and the pager
				// is reset to that page's total.
				this.setPage(getTopFolderStack());
				this.setListMapping(getTopFolderStack());
			} else {
				// Going back from the root folder empties the stacks, which closes the screen.
				finish();
			}
			break;

		}
	}

	private void ArchiveList(String ArchiveListType, final boolean ifback) {
		Log.d("tag", "!!!!!!!!!!!!!!!" + ArchiveListType);
		// id and name are copied now so the values pushed on success match the folder that was
		// requested, even if another tap changes the fields before the reply arrives.
		final long loadId = id;
		final String loadName = name;

		showWaitingDialog(getString(R.string.waiting), getString(R.string.common_tip), C_iDefaultDialogType);
		// Always asks for the first page at offset 0; later pages are fetched through
		// ArchiveListForPage.
		service.getArchiveList(getToken(), ArchiveListType, 1, 0, this.getPreferceService().getRowCountOfPage(
				9000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexArchiveListItem>>(
				ctx, getBizURL(), getSessionHandler()) {
			@Override
			public void onSuccess(RentedexPageObject<RentedexArchiveListItem> data) {
				// A null reply pushes nothing, so the stacks and the level stay as they were.
				if (data != null) {
					// Every caller passes false, so each successful load raises the level by one.
					if (!ifback) {
						getFolderLevelForBack++;
					}
					folderID.push(loadId);
					folderName.push(loadName);
					((TextView) ShowArchiveListContentForA8.this.findViewById(R.id.tv_publicinfo_bar)).setText(loadName);
					ShowArchiveListContentForA8.this.archiveAdapter.clear();
					ShowArchiveListContentForA8.this.archiveAdapter.addListData(data.getList());
					getArchiveListOnReturn(data);
				}
			}
		});
	}

	/**
	 * Completes a successful load by recording the page on folderStack, then drawing the list and
	 * configuring the pager from it. A total of 0 shows the no-content hint in place of the list.
	 */
	private void getArchiveListOnReturn(RentedexPageObject<RentedexArchiveListItem> data) {
		addFolderStack(data);
		closeWaitingDialog();
		int total = data.getTotal();
		if (total == 0) {
			CommonMethodActivity.setNoContentHint(this, getString(R.string.common_noContent),
					R.id.lv_archive_list);
		}
		this.setPage(data);
		this.setListMapping(data);
	}

	/**
	 * Replaces the adapter contents with the page's items, then reattaches the adapter and the
	 * click listener. The back handler also calls it to redraw a cached folder.
	 */
	private void setListMapping(RentedexPageObject<RentedexArchiveListItem> data) {
		archiveAdapter.clear();
		archiveAdapter.addListData(data.getList());
		archiveAdapter.setDrawViewEx(new ArchiveListContentAdatper.IOnDrawViewEx() {

			@Override
			public void OnDrawViewEx(Context aContext, final RentedexArchiveListItem archiveItem,
					ArchiveListContentAdatper.ViewNameHolder aViewHolder, int aIndex) {
				// The shared row drawing runs first, so the title, attachment icon, creator and
				// time set below are written after it.
				ArchiveUtil.ondrowListItem(ShowArchiveListContentForA8.this, aContext, archiveItem, aViewHolder, aIndex);
				setAttIcon(aContext, archiveItem, aViewHolder);
				aViewHolder.tvTitle.setText(archiveItem.getTitle());
				if (archiveItem.isHasAttachments()) {
					aViewHolder.ivAtt.setVisibility(View.VISIBLE);
				} else {
					aViewHolder.ivAtt.setVisibility(View.GONE);
				}
				// getCreator().getName() is called for every row, so each item needs a creator.
				aViewHolder.tvCreator.setText(archiveItem.getCreator().getName());
				aViewHolder.tvCreateTime.setText(archiveItem.getCreateTime());
				
			}
		});
		archiveContentList.setAdapter(archiveAdapter);
		setListOnClick();
	}

	private void setAttIcon(Context context, final RentedexArchiveListItem archiveItem,
			ArchiveListContentAdatper.ViewNameHolder aViewHolder) {
		if (archiveItem.isHasAttachments()) {
			aViewHolder.ivAtt.setVisibility(View.VISIBLE);
		} else {
			aViewHolder.ivAtt.setVisibility(View.GONE);
		}
	}

	private void setListOnClick() {
		archiveContentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long rowId) {
				// An item with permission 1 is refused with a toast; any other value is opened by
				// type.
				final RentedexArchiveListItem listItem = (RentedexArchiveListItem) parent.getItemAtPosition(position);
				if (listItem != null) {
					if (listItem.getPermission() == 1) {
						Toast.makeText(ShowArchiveListContentForA8.this, getString(R.string.error_nopower), Toast.LENGTH_SHORT)
								.show();
					} else {
						setListOnclickEveryEvent(listItem);
					}
				}
			}
		});
	}

	private void setListOnclickEveryEvent(final RentedexArchiveListItem listItem) {
		// This local type is the item's type and hides the field of the same name that came from
		// the intent.
		int type = listItem.getType();
		String title = listItem.getTitle();
		String stringSourceId = listItem.getSourceID();
		long sourceId = 0;
		// A null or empty source id stays 0. Any other value must parse as a long, or the tap
		// throws NumberFormatException.
		if (stringSourceId != null && stringSourceId.length() > 0) {
			sourceId = Long.parseLong(stringSourceId);
		}
		long memberID = listItem.getMemberID();
		String suffix;
		
		FitAllDownloadAtt fit = new FitAllDownloadAtt();
		
		// When FitAllDownloadAtt.transform returns true it has taken the item, and the type switch
		// is skipped.
		if(!fit.transform(this, listItem)){
		switch (type) {
		case C_iArchiveType_Folder:
			((TextView) findViewById(R.id.tv_publicinfo_bar)).setText(listItem.getTitle());
			// id and name are set before ArchiveList reads them to build the key and to capture
			// the folder being loaded.
			resumeDate(listItem);
			ArchiveList(getArchiveListType(), false);
			break;
		case C_iArchiveType_File:
			showSameAtt(listItem, title, sourceId);
			break;
		case C_iArchiveType_Flow:
			showFlowArchive(sourceId, memberID, listItem);
			break;
		case C_iArchiveType_Document:
			Intent in = new Intent(C_sForward_ShowDocument);
			in.putExtra("id", sourceId);
			in.putExtra("currentMemberID", listItem.getMemberID());
			in.putExtra("from", 2000);
			in.putExtra("archiveID", listItem.getId());
			startActivity(in);
			break;
		case C_iArchiveType_Html:
			suffix = C_sArchiveType_Suffix_Html;
			ArchiveUtil.displayAtt(listItem, title, suffix, sourceId, this);
			break;
		case C_iArchiveType_Word:
			suffix = C_sArchiveType_Suffix_Doc;
			ArchiveUtil.displayAtt(listItem, title, suffix, sourceId, this);
			break;
		case C_iArchiveType_Excel:
			suffix = C_sArchiveType_Suffix_Excel;
			ArchiveUtil.displayAtt(listItem, title, suffix, sourceId, this);
			break;
		case C_iArchiveType_Wps:
			suffix = C_sArchiveType_Suffix_Wps;
			ArchiveUtil.displayAtt(listItem, title, suffix, sourceId, this);
			break;
		case C_iArchiveType_Et:
			suffix = C_sArchiveType_Suffix_ET;
			ArchiveUtil.displayAtt(listItem, title, suffix, sourceId, this);
			break;
		case C_iArchiveType_News:
			showNewsArchive(sourceId);
			break;
		case C_iArchiveType_Bulletin:
			showBulletinArchive(sourceId);
			break;
		case C_iArchiveType_SystemTemplate:
			showNOSupport();
			break;
		case C_iArchiveType_Link:
			showNOSupport();
			break;
		case C_iArchiveType_Plan:
		case C_iArchiveType_Conference:
		case C_iArchiveType_Discussion:
		case C_iArchiveType_Survey:
			break;
		// Unknown type codes are opened like plain files.
		default:
			showSameAtt(listItem, title, sourceId);
		}
	}

	}

	/**
	 * Makes the tapped folder the current one. Its id and title are pushed together with the page
	 * that folderStack receives when the load returns.
	 */
	private void resumeDate(RentedexArchiveListItem listItem) {
		id = listItem.getId();
		name = listItem.getTitle();
	}

	private void showNOSupport() {
		Toast.makeText(this, getString(R.string.archivie_tip_content), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Takes the text after the title's last dot, upper-cased, as the file type and hands an
	 * AttEntity built from the item to ShowAttByThirdPartySoftware. For "plan.pdf" the suffix is
	 * "PDF"; a title with no dot gives "UX", and a trailing dot gives an empty suffix.
	 */
	private void showSameAtt(final RentedexArchiveListItem listItem, String title, long sourceId) {
		String suffix;
		int pointOffsit = title.lastIndexOf(".");
		if (pointOffsit == -1) {
			suffix = "UX";
		} else {
			suffix = title.substring(pointOffsit + 1);
			suffix = suffix.toUpperCase();
		}
		ShowAttByThirdPartySoftware showAtt = new ShowAttByThirdPartySoftware();
		AttEntity entity = new AttEntity();
		entity.setAttType(suffix);
		entity.setCreatDate(listItem.getCreateTime());
		entity.setId(sourceId);
		entity.setName(title);
		entity.setType(listItem.getType());
		entity.setModifyDate(listItem.getModifyTime());
		showAtt.ShowAtt(this, 2, entity);
		
	}

	private void showFlowArchive(long sourceId, long memberID, final RentedexArchiveListItem listItem) {

		Intent intent = new Intent(C_sForward_ShowFlow, null);
		intent.putExtra("memberID", memberID);
		intent.putExtra("id", sourceId);
		intent.putExtra("sourceType", 20003);
		intent.putExtra("from", 2000);
		intent.putExtra("archiveID", listItem.getId());
		startActivity(intent);
	}

	private void showBulletinArchive(long sourceId) {
		Intent in = new Intent(activity_show_bulletin);
		// The id is passed as a decimal string, so 15 becomes "15", whereas the document and flow
		// screens receive a long.
		in.putExtra("id", sourceId + "");
		startActivity(in);
	}

	private void showNewsArchive(long sourceId) {
		Intent in = new Intent(action_flow);
		in.putExtra("id", sourceId + "");
		startActivity(in);
	}

	/**
	 * Missing int and long extras default to -1, and a missing name is null. A level of 2 starts
	 * the folder level at 2; any other value starts it at 1.
	 */
	private void getRelativeData() {
		Intent in = getIntent();
		level = in.getIntExtra("level", -1);
		type = in.getIntExtra("type", -1);
		lendType = in.getIntExtra("lendType", -1);
		creatorID = in.getLongExtra("creatorID", -1);
		id = in.getLongExtra("id", -1);
		name = in.getStringExtra("name");
		if (level == 2) {
			getFolderLevelForBack = 2;
		} else {
			getFolderLevelForBack = 1;
		}
	}

	private String getArchiveListType() {
		return getArchiveListType(id, getFolderLevelForBack, type, creatorID, lendType);
	}

	/**
	 * Configures the pager with the folder's total and the preferred row count. Each page request
	 * stores its start offset and fetches that page for the folder on top of folderID.
	 */
	private void setPage(final RentedexPageObject<RentedexArchiveListItem> listItem) {
		int totalNum = listItem.getTotal();
		pageUtils.setPageAttribute_List(totalNum, this.getPreferceService().getRowCountOfPage(
				9000), new Page.IOpenPage() {

			@Override
			public void openPage(int tmpStartIndex, int tmpPageIndex) {
				startIndex = tmpStartIndex;
				Log.d("tag", "startIndex=" + startIndex);
				ArchiveListForPage(listItem);
				
			}
		});
		
	}

	/**
	 * Requests a later page of the current folder and appends its items to the adapter without
	 * clearing it, so the list grows as pages are opened.
	 */
	private void ArchiveListForPage(final RentedexPageObject<RentedexArchiveListItem> listItem) {
		service.getArchiveList(getToken(), getListTypeBySavedata(listItem), 1, startIndex, this.getPreferceService()
				.getRowCountOfPage(9000),
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexArchiveListItem>>(ctx, getBizURL(),
						getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexArchiveListItem> data) {
						pageUtils.closeWaitPress();
						archiveAdapter.addListData(data.getList());
					}
				});
	}

	/**
	 * Rebuilds the folder key for paging from the stacks rather than from the level field. The
	 * level equals folderStack's depth, plus one when the root level is 2, which matches the level
	 * the folder was first loaded with. With root level 1, for example, the first subfolder is
	 * requested at level 2 and then sits at depth 2, which gives 2 again.
	 */
	private String getListTypeBySavedata(final RentedexPageObject<RentedexArchiveListItem> listItem) {
		long fileId = (long) folderID.peek();
		int backFloderLevel = 0;
		int getFolderLevelForBackk;
		if (level == 2) {
			getFolderLevelForBackk = folderStack.size() + 1;
		} else {
			getFolderLevelForBackk = folderStack.size();
		}
		// A8 servers expect folder level 0 when paging
		if (this.getServerType().equals("A8")) {
			backFloderLevel = 0;
		} else {
			backFloderLevel = getFolderLevelForBackk;
		}

		return getArchiveListType(fileId, backFloderLevel, type, creatorID, lendType);
	}

	/**
	 * Joins the five values with the separators @, $, ! and ^. For folder 42, level 2, type 3,
	 * creator 7 and lend type 0 it returns "42@2$3!7^0".
	 */
	public String getArchiveListType(long arcId, int getFolderLevelForBack, int folderRoot, long otherPersonId,
			int isShareAndBorrowRoot) {

		return arcId + "@" + getFolderLevelForBack + "$" + folderRoot + "!" + otherPersonId + "^" + isShareAndBorrowRoot;
	}

	private void addFolderStack(RentedexPageObject<RentedexArchiveListItem> pageObject) {

		folderStack.push(pageObject);
	}

	/**
	 * Lowers the level and pops all three stacks together, keeping them at equal depth.
	 */
	private void popFolderStack() {
		getFolderLevelForBack--;
		folderStack.pop();
		folderID.pop();
		folderName.pop();
	}

	/**
	 * Returns the page of the folder now on screen without removing it.
	 */
	private RentedexPageObject<RentedexArchiveListItem> getTopFolderStack() {
		return folderStack.peek();
	}

	private boolean isEmptyFolderStack() {
		return folderStack.isEmpty();
	}
	
}
