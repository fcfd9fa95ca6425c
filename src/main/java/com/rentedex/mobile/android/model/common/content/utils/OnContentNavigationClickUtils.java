/*
 * Wires the navigation controls of content screens. setOnContentNavigation shows a title button
 * when there is more than one content view. Tapping it opens a single-choice dialog. The choice
 * shows or hides the handler bar, retitles the button, and either switches the content locally or
 * fetches it by index from FlowBiz, depending on the server version. setFlowNavigation puts a
 * three-tab bar in the action bar for flow and document screens, flips a ViewFlipper between its
 * children and reports each switch to an optional listener. Fetched content always arrives
 * asynchronously and is handed to ShowWebContent.switchContent.
 */
package com.rentedex.mobile.android.model.common.content.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.content.BaseContentFragment2;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.form.BaseRunJavaScript;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容界面，顶部导航按钮
 * 
 */
public class OnContentNavigationClickUtils {

	/**
	 * Receives the view type constant and the ViewFlipper child now shown each time a flow
	 * navigation tab is tapped.
	 */
	public interface OnContentNavigationClickListener {
		public final static int C_iContentViewType_From = 1;
		public final static int C_iContentViewType_Content = 2;
		public final static int C_iContentViewType_Flow = 3;
		public final static int C_iContentViewType_Switch = 4;
		public void setViewContent(int _iViewType, View _view);
	}

	/**
	 * 设置内容页面跳转导航按钮
	 * 
	 * @param fragment
	 * @param v
	 * @param showContent
	 * @param listContent
	 */
	public static void setOnContentNavigation(BaseFragment fragment, View v,
			final ShowWebContent showContent, final List<MContent> listContent) {
		Activity activity = fragment.getActivity();
		// Nothing is changed unless the host is an ActionBarBaseActivity and there are at least
		// two contents; otherwise the button keeps the visibility it has in the layout.
		if (activity instanceof ActionBarBaseActivity) {
			TextView tvChangeView = (TextView) v.findViewById(R.id.tv_moreView);
			if (listContent != null && listContent.size() > 1) {
				tvChangeView.setVisibility(View.VISIBLE);
				MContent contentItem = listContent.get(0);
				tvChangeView.setText(contentItem.getTitle());
				// The tag is the first title followed by its index, for example "Form0", the same
				// title-plus-index form that selectView matches against.
				String tag = contentItem.getTitle() + "0";
				tvChangeView.setTag(tag);
				tvChangeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View textview) {
						switchDialog(textview, showContent, listContent, fragment);
					}
				});
			}
		}
	}

	/**
	 * 设置流程页面跳转导航按钮
	 * 
	 * @param fragment
	 * @param v
	 * @param aNavigationClickListener
	 */
	public static void setFlowNavigation(BaseFragment fragment, View v,
			OnContentNavigationClickListener aNavigationClickListener) {
		// Only flow and document screens get the tab bar; for other fragments the method does
		// nothing.
		if (fragment instanceof FlowShowFragment|| fragment instanceof EdocShowFragment) {
			Activity activity = fragment.getActivity();

			if (activity instanceof ActionBarBaseActivity) {
				final ActionBarBaseActivity baseActivity = (ActionBarBaseActivity) activity;
				ActionBarBaseActivity.M1ActionBar m1Bar = baseActivity
						.getM1Bar();

				LinearLayout view = (LinearLayout) ((LayoutInflater) baseActivity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.view_flow_navi, null);
				final View vTitle = v.findViewById(R.id.rl_content_title);
				// The bar is added to the action bar before its tabs get listeners, while the
				// content views come from v, the fragment's own layout.
				m1Bar.addFlowNaviView(view);
				final ViewFlipper vfContent = (ViewFlipper) v
						.findViewById(R.id.vf_content);

				final TextView tvContent = (TextView) view
						.findViewById(R.id.tv_flow_nav_wd);
				final TextView tvDocContent = (TextView) view
						.findViewById(R.id.tv_flow_nav_gw_zw);
				final TextView tvFlow = (TextView) view
						.findViewById(R.id.tv_flow_nav_flow);

				// One listener serves all three tabs: child 0 is the first tab, child 1 the
				// document body and child 2 the flow. The title row is shown for the first two and
				// hidden for the flow.
				View.OnClickListener onclickListener = new View.OnClickListener() {

					@Override
					public void onClick(View vv) {

						final int id = vv.getId();
						switch (id) {

						case R.id.tv_flow_nav_wd:
							vfContent.setDisplayedChild(0);
							vTitle.setVisibility(View.VISIBLE);
							if (aNavigationClickListener != null) {
								aNavigationClickListener.setViewContent(
										OnContentNavigationClickListener.C_iContentViewType_From,
										vfContent.getCurrentView());
							}
							break;
						case R.id.tv_flow_nav_gw_zw:
							vfContent.setDisplayedChild(1);
							vTitle.setVisibility(View.VISIBLE);
							if (aNavigationClickListener != null) {
								aNavigationClickListener.setViewContent(
										OnContentNavigationClickListener.C_iContentViewType_Content,
										vfContent.getCurrentView());
							}
							break;

						case R.id.tv_flow_nav_flow:
							vfContent.setDisplayedChild(2);
							vTitle.setVisibility(View.GONE);
							if (aNavigationClickListener != null) {
								aNavigationClickListener.setViewContent(
										OnContentNavigationClickListener.C_iContentViewType_Flow,
										vfContent.getCurrentView());
							}
							break;
						default:
							break;
						}
						// The highlight moves to the tapped id even when the switch matched no
						// case.
						setDefaultPress((ViewGroup) view, id);
					}
				};

				tvContent.setOnClickListener(onclickListener);
				tvDocContent.setOnClickListener(onclickListener);
				tvFlow.setOnClickListener(onclickListener);
				if (fragment instanceof FlowShowFragment) {
					// For flow screens the body tab appears only when the server version is at
					// least 6.0.0 and the form has its red-head setting; for example, a 5.6.0
					// server hides it.
					if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0
							&& ((FlowShowFragment) fragment).isFormSetRed()) {
						tvDocContent.setVisibility(View.VISIBLE);
					} else {
						tvDocContent.setVisibility(View.GONE);
					}

					if (((FlowShowFragment) fragment).isForm()) { // 表单模板
						tvContent.setText(fragment
								.getString(R.string.content_coll_form));
					} else { // 正文模板
						tvContent.setText(fragment.getString(R.string.content_text));
					}
				} else {
					// Document screens keep the body tab's layout visibility; only the two labels
					// change.
					tvDocContent.setText(fragment.getString(R.string.content_text)); // 正文内容
					tvContent.setText(fragment.getString(R.string.content_form));
				}

				// This initial state highlights the first tab and shows the title, but it neither
				// changes the flipper's child nor calls the listener.
				vTitle.setVisibility(View.VISIBLE);
				setDefaultPress((ViewGroup) view, R.id.tv_flow_nav_wd);
			}
		}
	}

	/**
	 * 设置默认选中的按钮的样式
	 * 
	 * @param viewGroup
	 * @param clickId
	 */
	private static void setDefaultPress(ViewGroup viewGroup, int clickId) {
		final ViewGroup vg = viewGroup;
		// Only direct children of the bar are styled. The child with the matching id gets the gray
		// stroke and blue text, and every other child loses its background and gets white text.
		int _iCount = vg.getChildCount();
		for (int i = 0; i < _iCount; i++) {
			final View itemView = vg.getChildAt(i);
			if (itemView.getId() == clickId) {
				// 设置默认view的样式
				itemView.setBackgroundResource(R.drawable.rect_gray_stroke);
				if(itemView instanceof TextView){
					((TextView)itemView).setTextColor(Color.rgb(72, 160, 222));
				}
			} else {
				itemView.setBackgroundDrawable(null);
				if(itemView instanceof TextView){
					((TextView)itemView).setTextColor(Color.parseColor("#ffffff"));
				}
			}
		}
	}

	/**
	 * 换成多视图样式
	 * 
	 * @param v
	 * @param showContent
	 * @param listContent
	 * @param fragment
	 */
	private static void switchDialog(final View v,
			final ShowWebContent showContent, final List<MContent> listContent,
			final BaseFragment fragment) {
		// A null showContent, a null list or a single content opens no dialog.
		if (showContent != null && listContent != null
				&& listContent.size() != 1) {

			String[] arrays = new String[listContent.size()];
			for (int i = 0; i < listContent.size(); i++) {
				String title = listContent.get(i).getTitle();
				// Null or empty titles become four spaces so that each dialog row still has some
				// text.
				if (title == null || "".equals(title)) {
					title = "    ";
				}
				arrays[i] = title;
			}
			ShowDifferentTypeDialog.createSingleItem(
					v.getContext(),
					v.getContext().getString(R.string.content_look_more),
					arrays, showContent.getWhichD(),
					new ShowDifferentTypeDialog.DialogCallBack() {
						@Override
						public void dialogToDo(int _whichButton) {
							// The handler bar is shown only for the first content. Its tag is set
							// to 8 when it is shown and 9 when it is hidden, recording that state
							// on the view.
							View v0 = v.getRootView().findViewById(
									R.id.ll_flow_hander_bar);
							if (v0 != null) {
								if (_whichButton == 0) {
									v0.setVisibility(View.VISIBLE);
									v0.setTag(8);
								} else {
									v0.setVisibility(View.INVISIBLE);
									v0.setTag(9);
								}
							}
							// The choice is stored before any fetch, so showContent already knows
							// the new index when the result arrives.
							showContent.setWhichD(_whichButton);
							((TextView) v).setText(listContent
									.get(_whichButton).getTitle());

							// The server version is compared part by part. From "5.6.0" on, the
							// form style is reset to its first style and the content is fetched by
							// index. Older servers switch locally to the list entry. The newer
							// path requires fragment to be a BaseContentFragment2, otherwise the
							// cast throws.
							if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion,
									"5.6.0") >= 0) {
								String style = ((BaseContentFragment2) fragment)
										.getFormStyleFirst();
								((BaseContentFragment2) fragment)
										.setFormStyle(style);
								getMutiContentByIndex(showContent,
										_whichButton, v.getContext(), fragment);
							} else {
								showContent.switchContent(
										listContent.get(_whichButton),
										_whichButton);
							}
						}
					});
		}
	}

	private static void selectView(View v, final ShowWebContent showContent,
			List<MContent> listContent, BaseFragment fragment) {
		if (showContent != null && listContent != null
				&& listContent.size() != 1) {
			// The view must carry a non-null tag. A null title is concatenated as "null", so it
			// matches a tag such as "null1".
			final String tat = v.getTag().toString();
			int whichButton = 0;
			// With no matching entry, whichButton stays 0 and the first content is chosen.
			for (int i = 0; i < listContent.size(); i++) {
				String title = listContent.get(i).getTitle();
				title += i;
				if (title.equals(tat)) {
					whichButton = i;
				}
			}
			View v0 = v.getRootView().findViewById(R.id.ll_flow_hander_bar);
			if (v0 != null) {
				if (whichButton == 0) {
					v0.setVisibility(View.VISIBLE);
					v0.setTag(8);
				} else {
					v0.setVisibility(View.INVISIBLE);
					v0.setTag(9);
				}
			}
			showContent.setWhichD(whichButton);
			if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
				String style = ((BaseContentFragment2) fragment)
						.getFormStyleFirst();
				((BaseContentFragment2) fragment).setFormStyle(style);
				getMutiContentByIndex(showContent, whichButton, v.getContext(),
						fragment);
			} else {
				showContent.switchContent(listContent.get(whichButton),
						whichButton);
			}
		}
	}

	/**
	 * Fetches the content at whichButton again, keeping the fragment's current form style;
	 * getMutiContentByIndex instead sends style "0".
	 */
	public static void showContentByIndex(final ShowWebContent showContent,
			final int whichButton, final Context con, final BaseFragment fragment) {

		getMutiContentByChangeStyle(showContent, whichButton, con, fragment);
	}

	private static void getMutiContentByIndex(
			final ShowWebContent showContent, final int whichButton,
			final Context con, final BaseFragment fragment) {
		// Index 0 is fetched at once. Any other index first runs the multi-view script in the web
		// content and fetches only after that script reports success.
		if (whichButton != 0) {

			showContent.duoshitu(new BaseRunJavaScript.JSCallBack() {

				@Override
				public void onSuccess() {

					getMutiContentBy(showContent, whichButton, con, fragment);
				}
			});
		} else {
			getMutiContentBy(showContent, whichButton, con, fragment);
		}
	}

	private static void getMutiContentBy(final ShowWebContent showContent,
			final int whichButton, final Context con, final BaseFragment fragment) {
		// When the fragment is not a BaseContentFragment2, the request goes out with a null
		// rightID, summaryID 1 and from 0.
		String _sCollID = null;
		long _sCollSumID = 1;
		int _from = 0;
		String _formStyle = "0";

		if (fragment instanceof BaseContentFragment2) {
			BaseContentFragment2 fr2 = (BaseContentFragment2) fragment;
			_sCollID = fr2.getOperationID();
			_sCollSumID = fr2.getSummeryID();
			_from = fr2.getFlowFrom();
			// The chosen index is stored on the fragment before the request, so it changes even if
			// the request fails.
			fr2.setContentIndex(whichButton);
		}
		// The fragment must be attached, since getActivity is dereferenced. The progress view is
		// only shown here, not hidden.
		View viewPb = fragment.getActivity().findViewById(R.id.web_pb);
		if (viewPb != null) {
			viewPb.setVisibility(View.VISIBLE);
		}

		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(FlowBiz.class,
						"getMutiContentByIndex", null);

		Object[] loginParms = new Object[2];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rightID", _sCollID);
		params.put("summaryID", _sCollSumID);
		params.put("from", _from);
		params.put("indexParam", whichButton);
		params.put("style", _formStyle);

		loginParms[0] = params;
		// The context is passed as is, with no BaseActivity cast, as the second positional
		// argument after the map.
		loginParms[1] = con;

		ExecuteAsy.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MContent>(con) {

					@Override
					public void sucess(MContent mContent) {
						// Each fetched content has its type set to 5 before it replaces the
						// current view at whichButton.
						mContent.setType(5);
						showContent.switchContent(mContent, whichButton);
					}
				});
	}

	/**
	 * 按当前表单样式获取多视图内容
	 * 
	 * @param showContent
	 * @param whichButton
	 * @param con
	 * @param fragment
	 */
	private static void getMutiContentByChangeStyle(
			final ShowWebContent showContent, final int whichButton,
			final Context con, final BaseFragment fragment) {
		String _sCollID = null;
		long _sCollSumID = 1;
		int _from = 0;
		// The default style here is "1", and a BaseContentFragment2 supplies its current form
		// style instead; the rest matches getMutiContentBy.
		String _formStyle = "1";

		if (fragment instanceof BaseContentFragment2) {
			BaseContentFragment2 fr2 = (BaseContentFragment2) fragment;
			_sCollID = fr2.getOperationID();
			_sCollSumID = fr2.getSummeryID();
			_from = fr2.getFlowFrom();
			_formStyle = fr2.getFormStyle();
			CMPLog.i("content", "formStyle: " + _formStyle);
			fr2.setContentIndex(whichButton);
		}
		View viewPb = fragment.getActivity().findViewById(R.id.web_pb);
		if (viewPb != null) {
			viewPb.setVisibility(View.VISIBLE);
		}

		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(FlowBiz.class,
						"getMutiContentByIndex", null);

		Object[] loginParms = new Object[2];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rightID", _sCollID);
		params.put("summaryID", _sCollSumID);
		params.put("from", _from);
		params.put("indexParam", whichButton);
		params.put("style", _formStyle);

		loginParms[0] = params;
		loginParms[1] = con;

		ExecuteAsy.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MContent>(con) {

					@Override
					public void sucess(MContent mContent) {
						mContent.setType(5);
						showContent.switchContent(mContent, whichButton);
					}
				});
	}

}
