/*
 * Shows the workflow diagram of a template, or in mode 3 of a summary, inside a two-way scroll
 * view. onCreate reads the ids from the intent and starts an async getFlowNode call through
 * FlowBiz. Its success callback stores the node and posts message 1 to handler, which runs
 * showNode to build the diagram or a no-flow text. flowNode is the state shared between the
 * callback and showNode.
 */
package com.rentedex.mobile.android.model.template;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.view.TwoDScrollView;
import com.rentedex.mobile.android.model.common.view.showNode.DocumentNodeShowForA8;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;

public class ShowTemplateFlowActivity extends ActionBarBaseActivity implements
		View.OnClickListener {
	/**
	 * Id sent to the flow lookup: the templateID extra, replaced by summaryID when modleType is 3.
	 */
	private long tempId = -1;
	// 模式类型，3时按summaryID取流程
	private int modleType = 1;
	private long affairID = -1, templateID = -1, summaryID = -1;
	/**
	 * Sent as the fourth lookup parameter; set to 1 only in mode 3 on servers older than 5.6.0.
	 */
	int form = 0;
	private ImageView imgView;
	private MFlowNode flowNode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_show_flow);

		tempId = getIntent().getLongExtra("templateID", -1);
		affairID = getIntent().getLongExtra("affairID", -1);
		templateID = getIntent().getLongExtra("templateID", -1);
		summaryID = getIntent().getLongExtra("summaryID", -1);
		modleType = getIntent().getIntExtra("modetype", 1);
		// Example: modetype 3 with summaryID 42 on a 5.5 server sends tempId 42 and form 1; on
		// 5.6.0 or newer form stays 0.
		if (modleType == 3) {
			tempId = summaryID;
			if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0) {
				form = 1;
			}
		}
		m1Bar.setHeadTextViewContent(getString(R.string.coll_from_flow));
		m1Bar.showNavigation(false);
		imgView = m1Bar
				.addLaftIconButton(R.drawable.ic_banner_return);
		imgView.setOnClickListener(this);
		getFlowNode();
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == imgView) {
			finish();
		}
	}

	// 从网络获取数据
	private void getFlowNode() {
		// Parameters are positional: a constant 1, the id, affairID, form, three "-1" strings, and
		// this activity as the last item.
		Object[] loginParms = { 1, tempId, affairID, form, "-1", "-1", "-1",
				this };
		MethodInvokeInfo methodinfo = MultiVersionController
				.getMethodInvokeInfo(FlowBiz.class,
						"getFlowNode", null);
		execute_asy(methodinfo, loginParms, new BizExecuteListener<MFlowNode>(
				this) {
			public void sucess(MFlowNode result) {
				// A null result still sends the message, so showNode shows the "no flow" text.
				if (result != null) {
					flowNode = result;
				}
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		});
	}

	// 展示数据
	private void showNode() {
		LinearLayout llFlow = (LinearLayout) findViewById(R.id.ll_flow);
		// 不为空且至少有一个节点
		if (flowNode != null && flowNode.getNodes() != null
				&& flowNode.getNodes().size() >= 1) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			TwoDScrollView twoS = (TwoDScrollView) findViewById(R.id.tsc_flow);
			int screenWidth = dm.widthPixels;
			// 100 dp in pixels, used as padding in the scroll target below.
			int temp = PxToDipUtile.dip2px(ShowTemplateFlowActivity.this, 100);
			final DocumentNodeShowForA8 flowView = new DocumentNodeShowForA8(
					ShowTemplateFlowActivity.this, flowNode,
					flowNode.getCurrentNodeID(), null, false, 0, 0);
			// The diagram is laid out at least as wide as the screen: a 1080 px screen with a 1500
			// px diagram uses 1500, and with a 600 px diagram uses 1080.
			if (flowView.getCurrentViewWeith() > screenWidth) {
				screenWidth = flowView.getCurrentViewWeith();
			}
			flowView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, flowView
					.getCurrentViewHight()));
			llFlow.getLayoutParams().height = flowView.getCurrentViewHight();
			llFlow.getLayoutParams().width = screenWidth;
			llFlow.addView(flowView);
			// Scrolls to x = temp/2 and a y that centres the padded diagram height in the scroll
			// view: with temp 300, diagram height 2000 and scroll height 1200, y is 1150 - 600 =
			// 550.
			twoS.smoothScrollTo(temp / 2, (flowView.getCurrentViewHight() + temp)
					/ 2 - twoS.getHeight() / 2);
			// 获取是否有循环路径，开关按钮需要出现
			boolean hasAnnu = flowView.hasAnnulusView();
			// The switch row may be absent from the layout; when found it is shown only if the
			// diagram has a loop, and its toggle redraws the loop lines on each change.
			final View view = findViewById(R.id.ll_flow_annulus_switch);
			if (view != null) {
				if (hasAnnu) {
					// 设置按钮显示
					view.setVisibility(View.VISIBLE);
					final ToggleButton tbShowAnnulus = (ToggleButton) view
							.findViewById(R.id.tb_flow_annulus_switch);
					tbShowAnnulus
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									// 根据开关状态更新-------->UI
									flowView.showAnulusLine(isChecked);
								}
							});
				} else {
					view.setVisibility(View.GONE);
				}
			}
		} else {
			TextView textView = new TextView(this);
			textView.setText(getString(R.string.coll_from_noflow));
			llFlow.addView(textView);
		}
	}

	/**
	 * Created without a looper argument while the activity is built, so it binds to the main
	 * looper and showNode runs there whichever thread posts the message.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showNode();
				break;
			}

		}
	};
}
