/*
 * Lets the user pick companies, departments, occupations or otype levels, chosen by the "type"
 * intent extra, and returns the chosen names and IDs to the caller. onCreate reads the extra and
 * session values, then init loads the first list through SAOrganizationService callbacks. Each
 * loader sets photoType, refills one of four adapters, installs it on the shared ListView and
 * rewires the top-left return button through setReturnOnclick. Rows are drawn by onDraw, which
 * attaches tap navigation and a per-row select button. Picks collect in pL and pID up to limit,
 * and the OK button sends both lists back with RESULT_OK.
 */
package com.rentedex.mobile.android.common.selector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.service.SAOrganizationService;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartment;
import com.rentedex.oainterface.mobile.common.entity.RentedexOccupation;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObj;
import com.rentedex.oainterface.mobile.common.entity.RentedexOtype;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公文登录选择人员界面
 * 
 */
public class SelectorForDocformActivity extends SABaseActivity {

	/**
	 * Singleton used for every network load; each result arrives in an AbsSADataProccessHandler
	 * onSuccess callback.
	 */
	private SAOrganizationService service;
	/**
	 * The one list shared by all four adapters; every loader replaces its adapter instead of
	 * adding another view.
	 */
	private ListView listview;
	private RentedexDepartmentAdapter departmentAdapter;
	private RentedexCompanyAdapter companyAdapter;
	private RentedexOccupationAdapter occupationAdapter;
	private RentedexOtypeAdapter otypeAdapter;

	/**
	 * Holds the "type" extra, or -1 when the extra is absent; init, the return button and row taps
	 * all branch on it.
	 */
	private int selectType;
	/**
	 * Starts as the session company and is replaced when a company row is tapped; comparing it
	 * with getCompanyID() decides whether the heading shows the session name or companyName.
	 */
	private long companyID;
	private String token;
	private String companyName;
	/**
	 * The id last passed to getDepartmentData; the return handler compares a parent id against it.
	 */
	private long curruntDepID;
	private Button btnReturn; // 左上返回按钮
	private TextView tvHead; // 标题栏文字
	/**
	 * Upper bound on pL's size; with the value 1, a second successful pick is refused with a
	 * warning toast.
	 */
	private int limit = 1; // 限定的选择人员个数
	private int photoType; // 提供图片的类型  1 公司 2 部门 3岗位 4职务级别
	/**
	 * Becomes false only when the server type equals "A6"; the occupation and otype loaders then
	 * hide the return button.
	 */
	private boolean isA8 = true; // 判断是选择人员A6还是A8

	// 选择后的人员姓名以及ID的list集合
	private ArrayList<String> pL = new ArrayList<String>();
	/**
	 * Holds IDs as decimal strings at the same index as the matching name in pL; both grow
	 * together, only in addPersonToArrayList.
	 */
	private ArrayList<String> pID = new ArrayList<String>();

	/**
	 * These values drive onDraw's switch, which picks the row background for each list kind.
	 */
	private static final int photoDept = 2;
	private static final int photoCompany = 1;
	private static final int photoOccupation = 3;
	private static final int photoOtype = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selector_docform_activity);

		service = SAOrganizationService.getInstance();
		listview = (ListView) findViewById(R.id.lv_depart);
		departmentAdapter = new RentedexDepartmentAdapter(this);
		companyAdapter = new RentedexCompanyAdapter(this);
		occupationAdapter = new RentedexOccupationAdapter(this);
		otypeAdapter = new RentedexOtypeAdapter(this);

		// 选择类型：2为部门 3为职务级别 4为岗位 9为单位
		selectType = getIntent().getIntExtra("type", -1);

		// Read once here; companyID can change later, token cannot.
		companyID = getCompanyID();
		token = getToken();
		if (getServerType().equals("A6")) {
			isA8 = false;
		}
		// initLayout must run first because init writes to btnReturn and tvHead.
		initLayout();
		init();

	}

	/**
	 * Shows the bottom bar, labels the return button and sends the back button to
	 * defaultViewOnClickEvent through the default listener.
	 */
	private void initLayout() {
		btnReturn = (Button) findViewById(R.id.btn_return);
		View layoutBottomView = findViewById(R.id.ll_bottom_a);
		layoutBottomView.setVisibility(View.VISIBLE);
		btnReturn.setText(R.string.contacts_returnfont);
		tvHead = (TextView) findViewById(R.id.tv_personHead);
		setButtonOnClick(R.id.btn_selectperson_back, getDefaultViewOnClickListenter());
	}

	private void init() {
		switch (selectType) {
		case 9: // 如果是9的话只选择单位
			btnReturn.setVisibility(View.GONE);
			tvHead.setText(R.string.contacts_selectCompany);
			getCompanyData();
			break;
		case 2:
			// Fetches the parent of the user's own department to pick the starting level: id 0
			// loads the company's root departments, the user's own id loads the children of 0 with
			// return hidden, and any other id loads that parent's children.
			service.getParentDepartment(token, getSession().getDepartmentID(),
					new AbsSADataProccessHandler<Void, Void, RentedexDepartment>(ctx, getBizURL(),
							getSessionHandler()) {
						@Override
						public void onSuccess(RentedexDepartment dep) {
							// tvHead is the same view as tv_personHead, so the text set on the
							// next lines replaces this list label.
							if (dep.getId() == 0) {
								setTextViewText(R.id.tv_personHead,
										getString(R.string.contacts_departList));
								// Both IDs are equal at start, so the session company name is
								// shown until a company row changes companyID.
								if (companyID == getCompanyID()) {
									tvHead.setText(getSession().getCompanyName());
								} else {
									tvHead.setText(companyName);
								}
								getRootDepData();
							} else {
								if (dep.getId() == getSession().getDepartmentID()) {
									btnReturn.setVisibility(View.INVISIBLE);
									tvHead.setText(R.string.contacts_departList);
									getDepartmentData(0);
								} else {
									setTextViewText(R.id.tv_personHead, dep.getName());
									getDepartmentData(dep.getId());
								}
							}
						}
					});

			break;
		case 3:
			tvHead.setText(getSession().getCompanyName());
			getOtypesData();
			break;
		case 4:
			tvHead.setText(getSession().getCompanyName());
			getOccupationsData();
			break;
		// For -1 or any other value nothing loads, and the list stays empty.
		default:
			break;
		}

	}

	/**
	 * Handles clicks on buttons given the default listener; the OK button gets that listener only
	 * after a select button is first tapped.
	 */
	@Override
	public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);

		switch (id) {
		case R.id.btn_selectperson_back:
			finish();
			break;
		case R.id.btn_selectperson_ok:
			sendPersonOnclick();
			break;
		default:
			break;
		}
	}

	// 左上返回键的onclick事件填充 上级id
	private void setReturnOnclick(final RentedexDepartment data) {

		// Reinstalled after each list loads; data is the parent of the shown department, or null
		// after a top-level list.
		btnReturn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (selectType) {
				case 2: {
					// A null parent only comes from the root-department, company, occupation or
					// otype loaders, so return goes to the company list.
					if (data == null) {
						// 如果没有部门信息，说明本来是在单位界面的，返回应该到单位列表
						getCompanyData();
						break;
					}
					long parentDepID = data.getId();
					Log.i("tag", "parentDepID=" + parentDepID);
					// Example: shown departments have parent 0, so return reloads root departments
					// of companyID and restores the company heading.
					if (parentDepID == 0) {
						setTextViewText(R.id.tv_personHead,
								getString(R.string.contacts_departList));
						if (companyID == getCompanyID()) {
							tvHead.setText(getSession().getCompanyName());
						} else {
							tvHead.setText(companyName);
						}
						getRootDepData();
					} else {
						// When the parent equals the department last requested, the children of 0
						// load and the return button is hidden.
						if (parentDepID == curruntDepID) {
							btnReturn.setVisibility(View.INVISIBLE);
							tvHead.setText(R.string.contacts_departList);
							getDepartmentData(0);
						} else {
							setTextViewText(R.id.tv_personHead, data.getName());
							getDepartmentData(parentDepID);
						}
					}
				}
					break;

				// For every select type other than 2, return always reloads the company list.
				default:
					getCompanyData();
					break;
				}

			}
		});

	}

	/**
	 * Sends two requests one after another: the child request refills the list, and the parent
	 * request only rewires the return button.
	 */
	private void getDepartmentData(long id) {
		curruntDepID = id;
		// Set before loading because onDraw reads photoType when each row is drawn.
		photoType = photoDept;
		// 获得该级id下所有部门信息
		service.getChildDepartment(token, id, -1, -1,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDepartment>>(ctx,
						getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexDepartment> data) {
						departmentAdapter.clear();
						departmentAdapter.addListData(data.getList());
						listview.setAdapter(departmentAdapter);
					}
				});

		// 获得父级部门ID信息
		service.getParentDepartment(token, id,
				new AbsSADataProccessHandler<Void, Void, RentedexDepartment>(ctx, getBizURL(),
						getSessionHandler()) {
					@Override
					public void onSuccess(RentedexDepartment data) {
						setReturnOnclick(data);
					}
				});

	}

	/**
	 * Uses the current companyID, so after a company row is tapped this lists that company's top
	 * departments.
	 */
	private void getRootDepData() {
		photoType = photoDept;
		// 获得单位顶层部门id信息
		service.getRootDepartmentByCompanyID(token, companyID, -1, -1,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDepartment>>(ctx,
						getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexDepartment> data) {
						departmentAdapter.clear();
						departmentAdapter.addListData(data.getList());
						listview.setAdapter(departmentAdapter);

						// 顶层部门设置父级id永远为null
						setReturnOnclick(null);
					}
				});
	}

	/**
	 * Loads the companies the token can access into companyAdapter, then calls setReturnOnclick
	 * with null.
	 */
	private void getCompanyData() {
		photoType = photoCompany;
		service.getAccessableCompanyList(token,
				new AbsSADataProccessHandler<Void, Void, List<RentedexCompany>>(ctx, getBizURL(),
						getSessionHandler()) {
					@Override
					public void onSuccess(List<RentedexCompany> data) {
						companyAdapter.clear();
						companyAdapter.addListData(data);
						listview.setAdapter(companyAdapter);

						// 单位弹出为最上级，父级设置为null
						setReturnOnclick(null);
					}
				});

	}

	/**
	 * On A6 servers the return button is hidden before loading; the arguments other than token and
	 * companyID are fixed.
	 */
	private void getOccupationsData() {
		photoType = photoOccupation;
		if (!isA8) {
			btnReturn.setVisibility(View.INVISIBLE);
		}
		service.getOccupationByCompanyID(token, companyID, -1L, -1, -1,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexOccupation>>(ctx,
						getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexOccupation> data) {
						occupationAdapter.clear();
						occupationAdapter.addListData(data.getList());
						listview.setAdapter(occupationAdapter);

						// 单位弹出为最上级，父级设置为null
						setReturnOnclick(null);
					}
				});
	}

	/**
	 * Mirrors getOccupationsData with the otype service call, otypeAdapter and the otype
	 * background.
	 */
	private void getOtypesData() {
		photoType = photoOtype;
		if (!isA8) {
			btnReturn.setVisibility(View.INVISIBLE);
		}
		service.getOtypes(token, -1L, companyID, -1, -1,
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexOtype>>(ctx,
						getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexPageObject<RentedexOtype> data) {
						otypeAdapter.clear();
						otypeAdapter.addListData(data.getList());
						listview.setAdapter(otypeAdapter);

						// 单位弹出为最上级，父级设置为null
						setReturnOnclick(null);
					}
				});
	}

	/**
	 * The four adapters differ only in entity type; each inflates the same row layout and passes
	 * id, name and type to onDraw.
	 */
	class RentedexCompanyAdapter extends ArrayListAdapter<RentedexCompany> {
		public RentedexCompanyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A non-null convertView is a recycled row, so onDraw must reset every state it may
			// have changed before.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.person_selectitem_a8, null);
			}

			RentedexCompany p = getItem(position);

			onDraw(p.getId(), p.getName(), p.getType(), convertView, position);
			return convertView;
		}
	}

	class RentedexDepartmentAdapter extends ArrayListAdapter<RentedexDepartment> {
		public RentedexDepartmentAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.person_selectitem_a8, null);
			}

			RentedexDepartment p = getItem(position);

			onDraw(p.getId(), p.getName(), p.getType(), convertView, position);
			return convertView;
		}
	}

	class RentedexOccupationAdapter extends ArrayListAdapter<RentedexOccupation> {
		public RentedexOccupationAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.person_selectitem_a8, null);
			}

			RentedexOccupation p = getItem(position);

			onDraw(p.getId(), p.getName(), p.getType(), convertView, position);
			return convertView;
		}
	}

	class RentedexOtypeAdapter extends ArrayListAdapter<RentedexOtype> {
		public RentedexOtypeAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.person_selectitem_a8, null);
			}

			RentedexOtype p = getItem(position);

			onDraw(p.getId(), p.getName(), p.getType(), convertView, position);
			return convertView;
		}
	}

	// 填充非按钮的控件的值
	private void onDraw(final long id, final String name, final int type, final View v, int aIndex) {

		// Finds the row widgets by id; the same lookups work for every adapter because all share
		// one layout.
		final ImageView ivAdd = (ImageView) v.findViewById(R.id.iv_PersonAdd);
		TextView tvName = (TextView) v.findViewById(R.id.tv_PersonName);
		final TextView tvCount = (TextView) v.findViewById(R.id.tv_PersonCount);
		final ImageView ivExpand = (ImageView) v.findViewById(R.id.iv_personPhone);
		ivExpand.setVisibility(View.INVISIBLE); // 这里面都用不到展开的按钮
		RelativeLayout rlPhoto = (RelativeLayout) v.findViewById(R.id.rl_node_bg);

		// Reset on each draw because a recycled row may have had its button hidden.
		ivAdd.setVisibility(View.VISIBLE);
		tvCount.setVisibility(View.GONE);
		tvName.setText(name);
		// Type 5 marks a company row; outside company selection (type 9) it gets no select button
		// but can still be tapped to navigate.
		if (selectType != 9) {
			if (type == 5) {
				// 非单位选择时，单位条目不显示选择按钮
				ivAdd.setVisibility(View.GONE);
			}
		}

		// 添加条目的点击事件
		setListOnclick();
		// 添加选择按钮事件
		addSelector(id, name, v, ivAdd);
		// setListColor receives the row index, so colouring can vary by position.
		setListColor(v, aIndex);

		// Chooses the background from the list kind last loaded, not from the row's own type.
		switch (photoType) {
		case photoCompany:
			rlPhoto.setBackgroundResource(R.drawable.flownode_typ_gs);
			break;
		case photoDept:
			rlPhoto.setBackgroundResource(R.drawable.person_depart);
			break;
		case photoOccupation:
			rlPhoto.setBackgroundResource(R.drawable.flownode_typ_gw);
			break;
		case photoOtype:
			rlPhoto.setBackgroundResource(R.drawable.flownode_typ_zwjb);
			break;
		default:
			break;
		}
	}

	// 为listview设置item的点击事件,点击后跳转到下一级
	private void setListOnclick() {
		// Runs for every drawn row and replaces the previous listener each time, so one listener
		// serves the whole list.
		final ListView lv = (ListView) findViewById(R.id.lv_depart);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In type 2 any tapped row navigates; in types 3 and 4 only company rows do, and
				// other rows are picked with their select button.
				switch (selectType) {
				case 2: {
					RentedexOrganizationObj dep = (RentedexOrganizationObj) parent
							.getItemAtPosition(position);
					if (dep != null) {
						btnReturn.setVisibility(View.VISIBLE);
						// A type 5 row is cast to RentedexCompany, so the item must really be a
						// company object or the cast throws.
						if (dep.getType() == 5) {
							RentedexCompany company = (RentedexCompany) parent
									.getItemAtPosition(position);
							setIDAndNameForOnclick(company.getId(), company.getName());
							getRootDepData();
						} else {
							RentedexDepartment deps = (RentedexDepartment) parent
									.getItemAtPosition(position);
							tvHead.setText(deps.getName());
							getDepartmentData(deps.getId());
						}
					}
				}
					break;
				// Example: tapping a type 5 row with id 7 sets companyID to 7 and reloads otypes
				// for that company.
				case 3: {
					RentedexOrganizationObj otype = (RentedexOrganizationObj) parent
							.getItemAtPosition(position);
					if (otype != null) {
						btnReturn.setVisibility(View.VISIBLE);
						// 单位条目：切换到该单位并重新加载
						if (otype.getType() == 5) {
							setIDAndNameForOnclick(otype.getId(), otype.getName());
							getOtypesData();
						}
					}
				}
					break;
				case 4: {
					RentedexOrganizationObj occupation = (RentedexOrganizationObj) parent
							.getItemAtPosition(position);
					if (occupation != null) {
						btnReturn.setVisibility(View.VISIBLE);
						if (occupation.getType() == 5) {
							setIDAndNameForOnclick(occupation.getId(), occupation.getName());
							getOccupationsData();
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

	/**
	 * Switches the working company for all later loaders and shows its name as the heading.
	 */
	private void setIDAndNameForOnclick(long id, String name) {
		companyID = id;
		companyName = name;
		tvHead.setText(companyName);
	}

	// 为选择按钮添加点击事件
	private void addSelector(final long id, final String name, final View vv, final ImageView ivAdd) {
		// Each row's button captures that row's id and name when the row is drawn, so recycled
		// rows get a fresh listener.
		ivAdd.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 检查是否已经超过limit,如果没有就直接加到数组中；如果超过就弹出提示框
				if (pL.size() < limit) {
					// Example: with limit 1 and pL empty the pick is tried; on the next tap size 1
					// is not below 1, so the toast shows.
					addPersonToArrayList(id, name, vv);
				} else {
					Toast.makeText(SelectorForDocformActivity.this,
							getString(R.string.contacts_selectWarn), Toast.LENGTH_SHORT).show();

				}
				// Runs on every tap of a select button, whether or not the pick was added.
				setButtonOnClick(R.id.btn_selectperson_ok, getDefaultViewOnClickListenter());
			}

		});
	}

	/**
	 * 選中哪個人員就將他的名字和ID加入
	 * 
	 * @param id
	 *            id號
	 * @param name
	 *            名字
	 * @param vv
	 *            要動畫的控件
	 */
	private void addPersonToArrayList(long id, String name, View vv) {
		// Duplicates are found by the id string, e.g. 42 becomes "42"; a repeated id shows a toast
		// and leaves both lists unchanged.
		if (!pID.contains(id + "")) {
			// 該ID沒有在List中才能繼續
			Animation ani = AnimationUtils.loadAnimation(this, R.anim.person_select_ani);
			vv.findViewById(R.id.tv_PersonName).startAnimation(ani);
			pL.add(name);
			pID.add(id + "");
		} else {
			Toast.makeText(this, name + getString(R.string.contacts_selectRepeat),
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Returns both lists even when empty, then closes the screen.
	 */
	private void sendPersonOnclick() {
		// 點確定時 不需要判斷是否為空，直接傳回參數
		Intent in = new Intent();
		in.putStringArrayListExtra("nameList", pL);
		in.putStringArrayListExtra("idList", pID);
		setResult(RESULT_OK, in);
		finish();
	}
	
	/**
	 * Returns the fixed value 10 for every instance.
	 */
	public int getLevel() {
		return 10;
	}

}
