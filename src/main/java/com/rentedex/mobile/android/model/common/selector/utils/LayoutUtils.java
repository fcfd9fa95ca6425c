/*
 * Renders and handles taps on the rows of a member/organization selector list. Every row is an
 * MChooseOrg whose type picks which part is shown: type 5 uses the person info, types 1, 2 and 3
 * the org unit, 7 the post and 4 the level. The caller's orgList is the shared selection. A row is
 * checked when an entry in orgList has the same ID, and the click handler, addNode and deleteNode
 * add entries to or remove them from that same list. Static CUtils settings read from the view's
 * context pick the mode: contact browsing or selection, the selector type, LBS mode and the
 * selection limit.
 */
package com.rentedex.mobile.android.model.common.selector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.view.contact.OnAddDeleteNodeListener;
import com.rentedex.mobile.android.model.common.selector.view.contact.SearchListView;
import com.rentedex.mobile.android.model.contact.ShowContactActivity;

import java.util.List;

public class LayoutUtils
{
	/**
	 * Fills one row of the person/department selector from item. position and fliter together hide
	 * the drill-down arrow on the first row of a filtered list, and isClickDepOrShare set to false
	 * hides the arrow on every unit row. The checkbox state comes from a scan of orgList, so
	 * rendering costs time in proportion to the selection size.
	 */
	public static void setDepAndPersonitem(boolean fliter, int position, final MChooseOrg item, ViewGropMap vh, final List<MChooseOrg> orgList, boolean isClickDepOrShare)
	{

		final AsyncImageView headView = (AsyncImageView) vh.getView(R.id.iv_selector_pic);
		final CheckBox cb = (CheckBox) vh.getView(R.id.cb_selector);
		final RelativeLayout rlCB = (RelativeLayout) vh.getView(R.id.rl_selector_check);
		RelativeLayout arrRight = (RelativeLayout) vh.getView(R.id.rl_selector_arr);
		final RelativeLayout rlContent = (RelativeLayout) vh.getView(R.id.ll_selector_contentitem);
		final TextView tvName = (TextView) vh.getView(R.id.tv_selector_name);
		final TextView tvCountor = (TextView) vh.getView(R.id.tv_selector_countor);

		// Devices whose Build.DEVICE is "bravo" let the name and counter wrap over several lines.
		// All other devices show a single line cut with an ellipsis at the end.
		if (Build.DEVICE.equals("bravo"))
		{
			tvName.setSingleLine(false);
			tvName.setEllipsize(null);
			tvCountor.setSingleLine(false);
			tvCountor.setEllipsize(null);
		}
		else
		{
			tvName.setSingleLine(true);
			tvName.setEllipsize(TextUtils.TruncateAt.END);
			tvCountor.setSingleLine(true);
			tvCountor.setEllipsize(TextUtils.TruncateAt.END);
		}

		int type = item.getType();

		rlContent.setBackgroundColor(rlContent.getResources().getColor(R.color.caldroid_white));

		// In contact-browsing mode rows are not selectable, so the check area is removed from
		// layout. Otherwise the check mark is set from whether orgList already holds an entry with
		// the same ID.
		if (CUtils.getIsContact(headView.getContext()))
		{
			rlCB.setVisibility(View.GONE);
		}
		else
		{
			rlCB.setVisibility(View.VISIBLE);
			if (isCheckForListView(item, orgList))
			{
				cb.setChecked(true);
			}
			else
			{
				cb.setChecked(false);
			}
		}

		// Unit and group rows get the disabled checkbox drawable when the selector type is 5, 8, 9
		// or 12, in LBS mode, or when the unit has zero members. In all other cases they get the
		// normal selector drawable.
		if (type == 2 || type == 1)
		{
			if ((CUtils.getType(headView.getContext()) == 5)
					|| (CUtils.getType(cb.getContext()) == 8)
					|| (CUtils.getType(cb.getContext()) == 9)
					|| (CUtils.getType(headView.getContext()) == 12)
					|| CUtils.isLbs(cb.getContext())
					|| item.getOrgUnit().getAmount() == 0)
			{
				cb.setBackgroundResource(R.drawable.all_che_list_dis);
			}
			else
			{
				cb.setBackgroundResource(R.drawable.all_che_list_selector);
			}

			if (type == 2)
			{
				headView.setImageResource(R.drawable.ic_group2);
			}
			else
			{
				headView.setImageResource(R.drawable.ic_unit_png);
			}

			// Empty units and screens where drill-down is off get no arrow. The first row of a
			// filtered list also hides it, unless CUtils.isCurrDepReturn is set, contact mode is
			// on, or the selector type is 8 or 9.
			if (item.getOrgUnit().getAmount() == 0 || !isClickDepOrShare)
			{
				arrRight.setVisibility(View.GONE);
			}
			else
			{
				if (!CUtils.isCurrDepReturn && position == 0 && fliter && !CUtils.getIsContact(cb.getContext())
						&& (CUtils.getType(cb.getContext()) != 8)
						&& (CUtils.getType(cb.getContext()) != 9))
				{
					arrRight.setVisibility(View.GONE);
				}
				else
				{
					arrRight.setVisibility(View.VISIBLE);
				}
			}

			tvName.setText(item.getOrgUnit().getName());
			// The member count is shown in parentheses, for example an amount of 12 becomes
			// "(12)".
			tvCountor.setText("(" + item.getOrgUnit().getAmount() + ")");
		}
		else if (type == 5)
		{
			// Person rows start with the normal drawable, which the checks below may replace.
			cb.setBackgroundResource(R.drawable.all_che_list_selector);

			// A person already in orgList whose matching entry has an org unit with parent ID
			// 10101 is drawn with the "sel" drawable. The click handler ignores taps on such rows.
			if (isCanEditor(item, orgList))
			{
				cb.setBackgroundResource(R.drawable.all_che_list_sel);
			}
			else if (CUtils.getType(headView.getContext()) == 11 || CUtils.isLbs(cb.getContext()))
			{
				MLoginResult loginResult = ((M1ApplicationContext) ((Activity) headView.getContext()).getApplicationContext()).getLoginResult();
				if (loginResult != null && loginResult.getCurrentUser().getOrgID() == item.getPersonInfo().getMemberID())
				{
					cb.setBackgroundResource(R.drawable.all_che_list_dis);
				}
			}

			headView.setDefaultImageResource(R.drawable.ic_head_img);
			// The avatar is loaded with the member ID, turned into a string, as key together with
			// the icon value. ic_head_img is shown until it arrives.
			headView.setHandlerInfo(item.getPersonInfo().getMemberID() + "", item.getPersonInfo().getIcon());

			arrRight.setVisibility(View.GONE);

			boolean isPartTime = item.getPersonInfo().isPartTime();

			// Part-time members get the AddressBook_And string appended to their name.
			if (isPartTime)
			{
				tvName.setText(item.getPersonInfo().getName() + headView.getContext().getString(R.string.AddressBook_And));
			}
			else
			{
				tvName.setText(item.getPersonInfo().getName());
			}

			setItemPostName(item.getPersonInfo(), tvCountor);

		}
		else
		{
			// Types other than 1, 2 and 5 get only the normal checkbox and the default head image.
			// Their name and counter are left as they were.
			cb.setBackgroundResource(R.drawable.all_che_list_selector);
			headView.setImageResource(R.drawable.ic_head_img);
		}
	}

	/**
	 * Fills a row for units (types 1, 2, 3), posts (7) or levels (4). The checkbox is always
	 * shown. The arrow is set INVISIBLE rather than GONE, so it keeps its space and names stay
	 * aligned. Other types change only the checkbox.
	 */
	public static void setDepAndOtheritem(int position, final MChooseOrg item, ViewGropMap vh, final List<MChooseOrg> orgList)
	{
		final CheckBox cb = (CheckBox) vh.getView(R.id.cb_selector);
		final RelativeLayout rlCB = (RelativeLayout) vh.getView(R.id.rl_selector_check);
		RelativeLayout arrRight = (RelativeLayout) vh.getView(R.id.rl_selector_arr);
		TextView tvName = (TextView) vh.getView(R.id.tv_selector_name);

		rlCB.setVisibility(View.VISIBLE);
		if (isCheckForListView(item, orgList))
		{
			cb.setChecked(true);
		}
		else
		{
			cb.setChecked(false);
		}
		int type = item.getType();
		if (type == 2 || type == 1 || type == 3)
		{

			// Only units that report children get a drill-down arrow.
			if (!item.getOrgUnit().isHasChildren())
			{
				arrRight.setVisibility(View.INVISIBLE);
			}
			else
			{
				arrRight.setVisibility(View.VISIBLE);
			}
			tvName.setText(item.getOrgUnit().getName());
		}
		else if (type == 7)
		{
			arrRight.setVisibility(View.INVISIBLE);
			tvName.setText(item.getPost().getName());
		}
		else if (type == 4)
		{
			arrRight.setVisibility(View.INVISIBLE);
			tvName.setText(item.getLevel().getName());
		}
	}


	/**
	 * Returns true when orgList holds the same person (by member ID) tied to an org unit whose
	 * parent ID is 10101. Non-person items always give false. This flag marks rows as fixed for
	 * both the drawable and the click handler.
	 */
	private static boolean isCanEditor(MChooseOrg org, List<MChooseOrg> orgList)
	{
		boolean result = false;
		int type = org.getType();
		for (int i = 0; i < orgList.size(); i++)
		{
			MChooseOrg fororg = orgList.get(i);
			if (type == 5 && fororg.getPersonInfo() != null)
			{
				if (org.getPersonInfo().getMemberID() == fororg.getPersonInfo().getMemberID() && fororg.getOrgUnit() != null && fororg.getOrgUnit().getParentID() == 10101L)
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public static boolean isCheckForListView(MChooseOrg org, List<MChooseOrg> orgList)
	{
		// result is returned as true only from inside the loop on the first ID match. An empty
		// list, or no match, gives false.
		boolean result = true;
		int type = org.getType();
		for (int i = 0; i < orgList.size(); i++)
		{
			MChooseOrg fororg = orgList.get(i);
			if (type == 5 && fororg.getPersonInfo() != null)
			{
				// A person row matches any entry with the same member ID, so the same person
				// listed under different units counts as checked.
				if (org.getPersonInfo().getMemberID() == fororg.getPersonInfo().getMemberID())
				{
					return result;
				}
			}
			else if (type == 1 || type == 2 || type == 3)
			{
				if (fororg.getOrgUnit() != null)
				{
					if (org.getOrgUnit().getUnitID() == fororg.getOrgUnit().getUnitID())
					{
						return result;
					}
				}
			}
			else if (type == 7)
			{
				if (fororg.getPost() != null)
				{
					if (org.getPost().getPostID() == fororg.getPost().getPostID())
					{
						return result;
					}
				}
			}
			else if (type == 4)
			{
				if (fororg.getLevel() != null)
				{
					if (org.getLevel().getLevelID() == fororg.getLevel().getLevelID())
					{
						return result;
					}
				}
			}
		}

		result = false;
		return result;
	}

	/**
	 * Looks up the entity's matching entry by ID and removes it. The adapter is refreshed even
	 * when nothing matched, so the list is redrawn either way.
	 */
	public static <T> void deleteNode(NodeEntity entity, List<MChooseOrg> orgList, ArrayListAdapter<T> adapter, OnSetAccountLayoutListener listener)
	{
		MChooseOrg org = NodeEntity.getMChooseOrg(entity);
		int index = getDeletedIndex(org, orgList, listener);
		if (index == -1)
		{
			adapter.notifyDataSetChanged();
		}
		else
		{
			orgList.remove(index);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Callback that getDeletedIndex invokes with a unit ID while it scans unit entries.
	 */
	public static interface OnSetAccountLayoutListener
	{
		public void onSetAccount(long accountID);
	}

	/**
	 * Appends the entity only if no entry with the same ID is present, so orgList holds no
	 * duplicates by ID. The adapter is refreshed in both cases.
	 */
	public static <T> void addNode(NodeEntity entity, List<MChooseOrg> orgList, ArrayListAdapter<T> adapter, OnSetAccountLayoutListener listener)
	{
		MChooseOrg org = NodeEntity.getMChooseOrg(entity);
		int index = getDeletedIndex(org, orgList, listener);
		if (index != -1)
		{
			adapter.notifyDataSetChanged();
		}
		else
		{
			orgList.add(org);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the index of the last entry in orgList with the same ID as org, or -1. The loop does
	 * not stop at the first match.
	 */
	private static int getDeletedIndex(MChooseOrg org, List<MChooseOrg> orgList, OnSetAccountLayoutListener listener)
	{
		int type = org.getType();
		int index = -1;
		for (int i = 0; i < orgList.size(); i++)
		{
			MChooseOrg fororg = orgList.get(i);
			if (type == 5 && fororg.getPersonInfo() != null)
			{
				if (org.getPersonInfo().getMemberID() == fororg.getPersonInfo().getMemberID())
				{
					index = i;
				}
			}
			else if (type == 1 || type == 2 || type == 3)
			{
				if (fororg.getOrgUnit() != null)
				{
					if (org.getOrgUnit().getUnitID() == fororg.getOrgUnit().getUnitID())
					{
						index = i;
					}
					// For unit items, the listener is called once for every list entry that has an
					// org unit, not only for the match. Each call passes org's own unit ID. For
					// example, a list of three unit entries gives three onSetAccount calls.
					if (listener != null)
					{
						listener.onSetAccount(org.getOrgUnit().getUnitID());
					}
				}
			}
			else if (type == 7)
			{
				if (fororg.getPost() != null)
				{
					if (org.getPost().getPostID() == fororg.getPost().getPostID())
					{
						index = i;
					}
				}
			}
			else if (type == 4)
			{
				if (fororg.getLevel() != null)
				{
					if (org.getLevel().getLevelID() == fororg.getLevel().getLevelID())
					{
						index = i;
					}
				}
			}
		}
		return index;
	}

	/**
	 * Overload for callers that are not showing private contacts; isPrivate is passed as false.
	 */
	public static void setDepAndPersonOnclick(final MChooseOrg item, ViewGropMap vh, final List<MChooseOrg> orgList, final OnAddDeleteNodeListener listener, boolean
			isCanDep)
	{
		setDepAndPersonOnclick(item, vh, orgList, listener, isCanDep, false);
	}


	/**
	 * Attaches the tap handler for a selector row. In contact mode a tap opens a person's card or
	 * reports the person to the listener. In selection mode it checks or unchecks the row,
	 * changing orgList and calling the listener, and shows a notice when the selector's rules
	 * refuse the item.
	 */
	public static void setDepAndPersonOnclick(final MChooseOrg item, ViewGropMap vh, final List<MChooseOrg> orgList, final OnAddDeleteNodeListener listener, boolean
			isCanDep, final boolean isPrivate)
	{
		View rlCheck;
		// With isCanDep the handler goes on the content area only, so the rest of the row, such as
		// the arrow, can take its own taps. Otherwise the whole row reacts.
		if (isCanDep)
		{
			rlCheck = vh.getView(R.id.ll_selector_contentitem);
		}
		else
		{
			rlCheck = vh.getView(R.id.ll_selector_item);
		}

		final CheckBox cb = (CheckBox) vh.getView(R.id.cb_selector);
		// The row's context must be an ActionBarBaseActivity, because it is cast here to show
		// notices.
		final ActionBarBaseActivity activity = (ActionBarBaseActivity) cb.getContext();
		rlCheck.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Rows marked fixed by isCanEditor ignore taps entirely.
				if (!isCanEditor(item, orgList))
				{
					// In contact mode only person rows react. Selector type 7 passes the person to
					// listener.onAddNode without touching orgList. Other types open
					// ShowContactActivity.
					if (CUtils.getIsContact(cb.getContext()))
					{
						if (item.getType() == 5)
						{
							if ((CUtils.getType(cb.getContext()) == 7))
							{
								// Items coming from search history refresh that person's history
								// entry before the action. getClassType must not be null here.
								if (item.getClassType().equals("history"))
								{
									SearchListView.updateSearchHistory(cb.getContext(), item.getPersonInfo().getName());
								}
								if (listener != null)
								{
									listener.onAddNode(item);
								}
							}
							else
							{
								if (item.getClassType().equals("history"))
								{
									SearchListView.updateSearchHistory(cb.getContext(), item.getPersonInfo().getName());
								}
								Intent intent = new Intent();
								intent.setClass(cb.getContext(), ShowContactActivity.class);
								try
								{
									// If the member cannot be written as JSON, M1Exception is
									// caught and the contact screen is not opened.
									intent.putExtra("member", JSONUtil.writeEntityToJSONString(item.getPersonInfo()));

									intent.putExtra("isPrivate", isPrivate);
									intent.putExtra("isContact", CUtils.getIsContact(cb.getContext()));
									intent.putExtra("accountName", item.getAccountShortName());

									MChooseUnit unit = item.getOrgUnit();
									// accountFullName uses the unit name when it is present and
									// falls back to the account short name.
									if (unit != null && !TextUtils.isEmpty(unit.getName()))
									{
										intent.putExtra("accountFullName", unit.getName());
									}
									else
									{
										intent.putExtra("accountFullName", item.getAccountShortName());
									}

									cb.getContext().startActivity(intent);
								}
								catch (M1Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}
					else if ((CUtils.getType(cb.getContext()) != 8 && CUtils.getType(cb.getContext()) != 9)
							|| item.getType() == 5)
					{
						// Selection mode is reached for every type except 8 and 9, where only
						// person rows react. In type 11 or LBS mode non-person rows do nothing,
						// and choosing oneself shows the lbs_no_myslef notice.
						if (CUtils.getType(cb.getContext()) == 11 || CUtils.isLbs(cb.getContext()))
						{
							if (item.getType() == 5)
							{
								MLoginResult loginResult = ((M1ApplicationContext) ((Activity) cb.getContext()).getApplicationContext()).getLoginResult();
								if (loginResult != null && loginResult.getCurrentUser().getOrgID() == item.getPersonInfo().getMemberID())
								{
									((BaseActivity) (cb.getContext())).sendNotifacationBroad(cb.getContext().getResources().getString(R.string.lbs_no_myslef));
									return;
								}
							}
							else
							{
								return;
							}
						}

						// Selector types 5 and 12 accept persons only, so a unit tap shows a
						// notice and changes nothing.
						if (item.getOrgUnit() != null && item.getType() != 5 && (CUtils.getType(cb.getContext()) == 5
								|| CUtils.getType(cb.getContext()) == 12))
						{
							activity.sendNotifacationBroad(activity.getString(R.string.AddressBook_Select_OnlySelectPerson));
						}
						else if (item.getOrgUnit() != null && item.getType() != 5
								&& !item.getOrgUnit().isAccessable() && (CUtils.getType(cb.getContext()) == 0
								|| CUtils.getType(cb.getContext()) == 6))
						{
							// In selector types 0 and 6, units flagged as not accessible are
							// refused with a notice.
							activity.sendNotifacationBroad(item.getOrgUnit().getName() + activity.getString(R.string.AddressBook_Select_HasCanotSelect));
						}
						else
						{
							// Outside selector types 1 and 2, a unit with zero members cannot be
							// selected.
							if (item.getOrgUnit() != null && CUtils.getType(cb.getContext()) != 1 && CUtils.getType(cb.getContext()) != 2
									&& item.getType() != 5)
							{
								int amount = item.getOrgUnit().getAmount();
								if (amount == 0)
								{
									activity.sendNotifacationBroad(item.getOrgUnit().getName() + activity.getString(R.string.Org_NoPepoleForChoose));
									return;
								}
							}

							// Unchecking removes the item through List.remove(Object), so it
							// relies on MChooseOrg equality rather than on the ID match used
							// elsewhere.
							if (cb.isChecked())
							{
								cb.setChecked(false);
								orgList.remove(item);
								if (listener != null)
								{
									listener.onDeleteNode(item);
								}
							}
							else
							{
								// isFisrtOne only shows a notice; it does not stop the selection
								// below.
								if (CUtils.isFisrtOne(cb.getContext()))
								{
									activity.sendNotifacationBroad(activity.getString(R.string.Org_FaceChooseePerson));
								}
								// While CUtils.isCanSelectNode allows more picks, the item is
								// checked, appended and reported.
								if (CUtils.isCanSelectNode(cb.getContext()))
								{
									if (item.getClassType().equals("history"))
									{
										SearchListView.updateSearchHistory(cb.getContext(), item.getPersonInfo().getName());
									}
									cb.setChecked(true);
									orgList.add(item);
									if (listener != null)
									{
										listener.onAddNode(item);
									}
								}
								else
								{
									// At the limit, a limit other than 1 shows a message built
									// from two strings around the number, for example a limit of 3
									// gives "…3…".
									if (CUtils.getSLimit(cb.getContext()) != 1)
									{
										activity.sendNotifacationBroad(activity.getString(R.string.AddressBook_Selector_OnlySelect) + CUtils.getSLimit(cb.getContext())
												+ activity.getString(R.string.AddressBook_Select_Count));
									}
									else
									{
										// single selection: the new node replaces the oldest one
										if (item.getClassType().equals("history"))
										{
											SearchListView.updateSearchHistory(cb.getContext(), item.getPersonInfo().getName());
										}
										// Example: orgList holds [A] and B is tapped. B is
										// appended to give [A, B], then index 0 is removed to
										// leave [B]. The listener receives onAddNode(B) and then
										// onDeleteNode(A).
										cb.setChecked(true);
										orgList.add(item);
										if (listener != null)
										{
											listener.onAddNode(item);
											listener.onDeleteNode(orgList.remove(0));
										}
										else
										{
											orgList.remove(0);
										}
									}
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Shows the soft keyboard for the view when flag is true, after giving it focus, and hides the
	 * keyboard for the view's window otherwise.
	 */
	public static void setInputMethodManager(View editText, boolean flag)
	{
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (flag)
		{
			editText.requestFocus();
			imm.showSoftInput(editText, 0);
		}
		else
		{
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 隐藏键盘
		}

	}

	/**
	 * Chooses the second line of a person row. Internal members use the post name, then the first
	 * entry of the secondary post list, then an empty string. A part-time internal member always
	 * shows the post name, even if it is null. External members use the post name or an empty
	 * string.
	 */
	private static void setItemPostName(MChooseMember member, TextView tvCountor)
	{
		if (member.isInternalFlag())
		{
			if (member.isPartTime())
			{
				tvCountor.setText(member.getPostName());
			}
			else if (member.getPostName() != null && !member.getPostName().equals(""))
			{
				tvCountor.setText(member.getPostName());
			}
			else if (member.getSecondPostNameList() != null && member.getSecondPostNameList().size() != 0)
			{
				tvCountor.setText((CharSequence) member.getSecondPostNameList().get(0));
			}
			else
			{
				tvCountor.setText("");
			}
		}
		else
		{
			if (member.getPostName() != null && !member.getPostName().equals(""))
			{
				tvCountor.setText(member.getPostName());
			}
			else
			{
				tvCountor.setText("");
			}
		}
	}
}
