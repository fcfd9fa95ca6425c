/*
 * A screen where the user picks exactly one person from the department whose id arrives in the
 * intent. onCreate checks the id and builds the list. getPersons then fetches the members
 * asynchronously, and its callback hands the result to initData. initData either fills the list
 * and makes the button return the chosen person as JSON, or shows a tip and makes the button open
 * SelectorActivity instead. The selectPerson field is shared by the row renderer and the confirm
 * handler, and both ways out finish with result code 12345.
 */
package com.rentedex.mobile.android.model.handernode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.workflow.MMoreSignSelectMembers;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:部门选人，单选一个人
 */

public class HandlerSelectDepatMentPerson extends ActionBarBaseActivity implements  OnClickListener
{

	/**
	 * Intent extra key for the department id; when the extra is missing the screen shows a message
	 * and closes.
	 */
	public static final String C_sSelectDepatMent_IDS = "id";

	private LinearLayout llFenzhi;
	private Button btnSelect;
	private TextView tvTip;
	
	private ListView lvPerson;	
	private TArrayListAdapter<MChooseOrg> listAdpter;

	/**
	 * Request code for the SelectorActivity launch; onActivityResult matches on it before
	 * forwarding the result.
	 */
	private int requestCode_select = 10001;

	private ImageView imgReturn;


	private String  depID;


	/**
	 * Nothing in this class assigns it, so it stays empty; it is forwarded to SelectorActivity
	 * under "title".
	 */
	private String title = "";
	private List<MChooseOrg> personList = null;

	/**
	 * Raw result of the member request; initData reads only the selected persons of its first
	 * entry.
	 */
	private MList<MMoreSignSelectMembers> depPersonList ;
	 /**
	  * The one chosen row, or null until a row is tapped; the renderer compares it by reference to
	  * decide each checkbox.
	  */
	 private MChooseOrg selectPerson;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		depID = getIntent().getStringExtra(C_sSelectDepatMent_IDS);
		
		// With no id the layout is never set, so the rest of onCreate must be skipped.
		if(depID ==null)
		{
			sendNotifacationBroad("传入 id 为空!");
			finish();
		}
		else
		{
			setContentView(R.layout.activity_select_nextperson);
			llFenzhi = (LinearLayout) findViewById(R.id.ll_fenzhi);
			btnSelect = (Button) findViewById(R.id.btn_select_nextperson);
			tvTip = (TextView) findViewById(R.id.tv_nextperson_tip);
			lvPerson = (ListView) findViewById(R.id.lv_nextperson_content);

			llFenzhi.setVisibility(View.VISIBLE);

			// The header text is set twice; the string resource set below is what remains shown.
			m1Bar.setHeadTextViewContent(title);
			m1Bar.showNavigation(false);

			m1Bar.setHeadTextViewContent(getResources().getString(R.string.common_ChooseAnExecutor));
			imgReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
			imgReturn.setOnClickListener(this);

			listAdpter = new TArrayListAdapter<MChooseOrg>(this);
			listAdpter.setLayout(R.layout.view_selector_listitem);
			listAdpter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MChooseOrg>()
			{

				@Override
				public void OnDrawViewEx(Context aContext, final MChooseOrg templateItem, ViewGropMap aGropMap, int aIndex)
				{

					CheckBox select = (CheckBox) aGropMap.getView(R.id.cb_selector);
					// Reference comparison: only the exact instance stored from a row tap is
					// checked, and every other row is unchecked, because recycled rows keep their
					// old checkbox state otherwise.
					if (selectPerson == templateItem)
					{
						select.setChecked(true);
					} else
					{
						select.setChecked(false);
					}
					aGropMap.getView(R.id.rl_selector_check).setVisibility(View.VISIBLE);
					aGropMap.getView(R.id.rl_selector_arr).setVisibility(View.GONE);


					// A tap on any part of the row replaces the selection and redraws all rows, so
					// the previously checked row clears and at most one stays checked.
					aGropMap.getView(R.id.ll_selector_item).setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							selectPerson = templateItem;
							listAdpter.notifyDataSetChanged();
						}
					});


					AsyncImageView asyImg = (AsyncImageView) aGropMap.getView(R.id.iv_selector_pic);
					// The account id is turned into a string by concatenating it with an empty
					// string.
					asyImg.setHandlerInfo(templateItem.getAccountID()+"",templateItem.getPersonInfo().getIcon());

					((TextView) aGropMap.getView(R.id.tv_selector_name)).setText(templateItem.getPersonInfo().getName());
					// Visibility is set on both branches because recycled rows may still show
					// another person's post.
					if (templateItem.getPost()!=null&&templateItem.getPost().getName()!=null)
					{
						((TextView) aGropMap.getView(R.id.tv_selector_countor)).setText(templateItem.getPost().getName());
						aGropMap.getView(R.id.tv_selector_countor).setVisibility(View.VISIBLE);
					} else
					{
						aGropMap.getView(R.id.tv_selector_countor).setVisibility(View.GONE);
					}

				}

			});
			lvPerson.setAdapter(listAdpter);
			lvPerson.setVisibility(View.VISIBLE);

			// The request goes out last, so listAdpter and btnSelect already exist when the
			// callback calls initData.
			getPersons();


		}
		
	}
	/** 
	* @Description:请求数据
	*/ 
	private void getPersons()
	{
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
				WorkflowManager.class, "getMoreSignSelectPersons", null);
		
		List<String> dptIds = new ArrayList<String>(); 
		// The call takes a list of department ids; this screen always sends a one-element list.
		dptIds.add(depID);
		
		// Arguments for the looked-up method, in order: the id list, then this activity.
		Object[] parms=new Object[]{dptIds,this};
		execute_asy(methodInfo, parms, new BizExecuteListener<MList<MMoreSignSelectMembers>>(
				this) {
			@Override
			public void sucess(MList<MMoreSignSelectMembers> result)
			{
				// A null result leaves the list empty and the button without a click handler.
				if (result!=null)
				{
					depPersonList = result;
					
					initData();
				}
			}
		});
		


	}
	/** 
	* @Description: 初始化数据
	*/ 
	private void initData()
	{
		List<MMoreSignSelectMembers> listMember = depPersonList	.getValue();
		// Only the first member group is used; an empty or missing list, or no persons in it,
		// falls through to the selector fallback below.
		if (listMember!=null&&listMember.size()>0)
		{ 
			List<MChooseOrg> chooseOrgList = listMember.get(0).getSelectPersons();
			if (chooseOrgList!=null&&chooseOrgList.size()>0)
			{
				personList = chooseOrgList;
				listAdpter.addListData(personList);
				listAdpter.notifyDataSetChanged();
				
				btnSelect.setText(getResources().getString(R.string.common_sure));
				btnSelect.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// Confirming with nothing selected repeats the prompt and keeps the screen
						// open.
						if (selectPerson==null)
						{
							sendNotifacationBroad(getResources().getString(R.string.common_ChooseAnExecutor));
						}else
						{
							Intent intent = new Intent();
							// The result is wrapped as a one-node MListNode with send type 1,
							// serialized to JSON and returned in the "personlist" extra.
							MListNode listNode = new MListNode();
							List<NodeEntity> nodeList = new ArrayList<NodeEntity>();
							
							NodeEntity entityT = new NodeEntity();
							entityT.setAccountID(selectPerson.getAccountID());
							entityT.setAccountName(selectPerson.getAccountShortName());
							entityT.setId(selectPerson.getPersonInfo().getMemberID());
							entityT.setName(selectPerson.getPersonInfo().getName());
							
							// The post name is copied only when both the post and its name exist;
							// otherwise it is left unset.
							if (selectPerson.getPost()!=null && selectPerson.getPost().getName()!=null)
							{
								entityT.setPostName(selectPerson.getPost().getName());
							}
							entityT.setType(selectPerson.getType());
							nodeList.add(entityT);
							
							listNode.setNodeList(nodeList);
							listNode.setSendType(1);
							
							String s ="";
							try
							{
								s = JSONUtil.writeEntityToJSONString(listNode);
							} catch (M1Exception e)
							{
								// If serialization fails the screen stays open, so the user can
								// try again.
								sendNotifacationBroad("转化选择结果出错");
								return;
							}
							intent.putExtra("personlist", s);
							setResult(12345, intent);
							finish();
						}
						
					}
				});
				// Returning here skips the fallback setup below, which would otherwise replace the
				// confirm handler.
				return;
			}
		}
		
		// Fallback when no persons came back: the list area is hidden, a tip is shown, and the
		// button opens the general selector.
		llFenzhi.setVisibility(View.GONE);
		tvTip.setVisibility(View.VISIBLE);
		tvTip.setText(getResources().getString(R.string.common_handernode_djhq_tip));
		
		
		btnSelect.setText(getResources().getString(R.string.coll_selectOthers));
		btnSelect.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent in = new Intent();
				in.putExtra("title", title);
				// A limit of 1 and type 5 are passed to the selector as given, together with the
				// send type 1 used by the confirm path.
				in.putExtra("limit_key", 1);
				in.putExtra("type_key", 5);
				in.putExtra("isFromEdoc", MConstant.C_iselectMemfrom_Coll);
				in.putExtra("sendtype_key", 1);
				in.putExtra("canselect_company", false);
				in.setClass(HandlerSelectDepatMentPerson.this,
						SelectorActivity.class);
				startActivityForResult(in, requestCode_select);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data)
	{
		super.onActivityResult(arg0, arg1, data);
		if (data != null)
		{
			// Any non-null data from the selector is returned unchanged with code 12345; the
			// selector's own result code is not checked.
			if (requestCode_select == arg0)
			{
				setResult(12345, data);
				finish();
			}
		}
	}


	@Override
	public void onClick(View v)
	{
		// Only the back icon registered in onCreate is handled here.
		if (v == imgReturn)
		{
			finish();
		}
	}

}
