/*
 * Floating action menu: a main button (ivMenu) switches between a folded and an unfolded state,
 * and while the menu is unfolded a row of shortcut buttons is shown, each opening FlowNewActivity
 * with its own type code. menuUnfold is the shared state; menuReset reads it through unfoldAllMenu
 * and foldAllMenu, which slide and fade the note and table groups with view animations, while the
 * main icon turns 45 degrees with an ObjectAnimator. When hovering is turned off through
 * setHoverEnable, the main button instead opens a new-item screen, chosen by the type of the
 * hosting BusinessShowActivity's request listener.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.listener.IAsyRequestListener;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.fragment.BusinessNoflowList2;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadDataUtil;
import com.rentedex.mobile.android.model.flow.FlowNewActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowListFragment;
import com.rentedex.mobile.android.model.template.TemplateShowActivity;

/**
 * Registered as the listener of every fold and unfold AnimationSet it builds; only onAnimationEnd
 * does any work.
 */
public class HoverMenu extends LinearLayout implements Animation.AnimationListener
{

	/**
	 * True while the menu is unfolded. unfoldAllMenu acts only while it is false and foldAllMenu
	 * only while it is true, so it must be flipped after they run.
	 */
	private boolean				menuUnfold	= false;

	/**
	 * True until the first unfold. The constructor hides the four groups with alpha 0, and the
	 * first unfold restores alpha 1 and clears this flag.
	 */
	private boolean				isFirst		= true;

	private Context				con;

	private View				view;

	private Animation			operatingAnim;

	private Animation			operatingAnimBack;

	/**
	 * Read and written only by menuAni; true means the new icon is showing.
	 */
	private boolean				isTip		= true;

	/**
	 * When false, a click on the main button launches a screen instead of toggling the menu.
	 */
	private boolean				isHoverEnable		= true;
	
	/**
	 * Read only on the BusinessNoflowList2 branch of the main-button click, where it is stored in
	 * BusinessLoadDataUtil before the screen opens.
	 */
	private MNoFlowFormBasicInfo basicInfo;
	
	/**
	 * Sent as the templateID extra to TemplateShowActivity; stays -1 until setHoverEnable supplies
	 * a value.
	 */
	private long			templateID		= -1L;

	private HoverClickEvent		clickEvent;

	private ImageView			ivMenu;

	private ImageView			ivNote;

	private ImageView			ivPhoto;

	private ImageView			ivVoice;

	private ImageView			ivTable;

	/**
	 * Container of the four *_res click targets, shown or removed from layout by isResEnable.
	 */
	private LinearLayout		allRes;

	private ImageView			ivNoteRES;

	private ImageView			ivPhotoRES;

	private ImageView			ivVoiceRES;

	private ImageView			ivTableRES;

	/**
	 * The GR_ groups are what the fold and unfold animations move and what the first-screen alpha
	 * applies to.
	 */
	private LinearLayout		GR_note;

	private LinearLayout		GR_voice;

	private LinearLayout		GR_photo;

	private LinearLayout		GR_table;

	/**
	 * Inflates the hovermenu layout with no parent, adds it to fill this layout, caches the
	 * children and loads the two tip animations with a shared decelerating curve.
	 */
	@SuppressLint("NewApi")
	public HoverMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		con = context;
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.hovermenu, null);
		addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		clickEvent = new HoverClickEvent();
		ivMenu = (ImageView) view.findViewById(R.id.ivMenu);
		ImageView ivMenu2 = (ImageView) view.findViewById(R.id.ivMenu2);
		ivNote = (ImageView) view.findViewById(R.id.ivNote);
		ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
		ivVoice = (ImageView) view.findViewById(R.id.ivVoice);
		ivTable = (ImageView) view.findViewById(R.id.ivTable);

		allRes = (LinearLayout) view.findViewById(R.id.all_iv_res);
		ivNoteRES = (ImageView) view.findViewById(R.id.ivNote_res);
		ivPhotoRES = (ImageView) view.findViewById(R.id.ivPhoto_res);
		ivVoiceRES = (ImageView) view.findViewById(R.id.ivVoice_res);
		ivTableRES = (ImageView) view.findViewById(R.id.ivTable_res);

		GR_note = (LinearLayout) view.findViewById(R.id.GR_note);
		GR_voice = (LinearLayout) view.findViewById(R.id.GR_voice);
		GR_photo = (LinearLayout) view.findViewById(R.id.GR_photo);
		GR_table = (LinearLayout) view.findViewById(R.id.GR_table);

		operatingAnim = AnimationUtils.loadAnimation(con, R.anim.tip);
		operatingAnimBack = AnimationUtils.loadAnimation(con, R.anim.tip_back);

		DecelerateInterpolator dip = new DecelerateInterpolator();
		operatingAnimBack.setInterpolator(dip);
		operatingAnim.setInterpolator(dip);

		// isFirst is always true at this point. On API 11+ the four groups start transparent and
		// the icon images disabled, so nothing shows before the first unfold; older levels skip
		// this because View.setAlpha is missing there.
		if (isFirst)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				GR_note.setAlpha(0);
				GR_voice.setAlpha(0);
				GR_photo.setAlpha(0);
				GR_table.setAlpha(0);
				isEnableViews(false);
			}
		}

		// Only the main button and the four *_res buttons receive clicks; the plain icon images
		// are only enabled or disabled.
		ivMenu.setOnClickListener(clickEvent);
		ivNoteRES.setOnClickListener(clickEvent);
		ivPhotoRES.setOnClickListener(clickEvent);
		ivVoiceRES.setOnClickListener(clickEvent);
		ivTableRES.setOnClickListener(clickEvent);
	}

	/**
	 * 菜单重置
	 */
	@SuppressLint("NewApi")
	public void menuReset(Boolean menuunfold)
	{
		// The argument is the current state, not the target: false unfolds and true folds. It is a
		// boxed Boolean, so passing null fails on unboxing.
		OvershootInterpolator oi = new OvershootInterpolator(1);
		if (!menuunfold)
		{
			if (operatingAnim != null)
			{
				try
				{
					// Turns the main icon from 0 to 45 degrees over 300 ms to mark the open state.
					ObjectAnimator animatorFirst = ObjectAnimator.ofFloat(ivMenu, "rotation",0,45);
					animatorFirst.setDuration(300);
					animatorFirst.start();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Must run before menuUnfold is set to true below, because unfoldAllMenu only animates
			// while the flag is still false.
			unfoldAllMenu();
			// Makes the groups opaque again on the first unfold. Below API 11 isFirst stays true,
			// but this branch then changes nothing.
			if (isFirst)
			{ // 第一屏
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					GR_note.setAlpha(1);
					GR_voice.setAlpha(1);
					GR_photo.setAlpha(1);
					GR_table.setAlpha(1);
					isFirst = false;
				}
			}

			menuUnfold = true;
		}
		else
		{
			if (operatingAnimBack != null)
			{
				// The icon turns back from 45 to 0 only if the menu really was open, so folding a
				// folded menu leaves the icon alone.
				if (menuUnfold)
				{
					try
					{
						ObjectAnimator animator = ObjectAnimator.ofFloat(ivMenu, "rotation",45,0);
						animator.setDuration(300);
						animator.start();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			// Called before menuUnfold is cleared, since foldAllMenu acts only while the flag is
			// still true.
			foldAllMenu();
			menuUnfold = false;
		}
	}

	/**
	 * Builds a slide-up and fade-in set for one group, where loc is how many group heights it
	 * rises. Example: a 60 px group with loc 2 ends at -120 px with overshoot tension 0.1*2+1 =
	 * 1.2, while loc 1 gives -60 px and 1.1. A group not yet laid out has height 0 and only fades
	 * in. fillAfter keeps the end position, and setAnimation runs the set when the view is next
	 * drawn.
	 */
	private void unfoldMenu(View v, int loc)
	{
		int l = -loc * v.getHeight();
		AnimationSet aSet = new AnimationSet(true);
		OvershootInterpolator oi = new OvershootInterpolator(0.1f * loc + 1);
		Animation am = new TranslateAnimation(0, 0, 0, l);
		AlphaAnimation ala = new AlphaAnimation(0, 1);
		aSet.addAnimation(am);
		aSet.addAnimation(ala);
		aSet.setDuration(240);
		aSet.setRepeatCount(0);
		aSet.setFillAfter(true);
		aSet.setAnimationListener(this);
		aSet.setInterpolator(oi);
		v.setAnimation(aSet);
	}

	/**
	 * Shows the button area, then raises the note group two heights and the table group one; does
	 * nothing if already unfolded.
	 */
	@SuppressLint("NewApi")
	private void unfoldAllMenu()
	{
		if (!menuUnfold)
		{
			isResEnable(true);
			unfoldMenu(GR_note, 2);
			unfoldMenu(GR_table, 1);
		}
	}

	/**
	 * Reverse of unfoldMenu but short (80 ms) and partial: the group slides only 60% of the way
	 * back while fading out. Example: a 60 px group with loc 2 moves from -120 to -48 px and ends
	 * invisible.
	 */
	private void foldMenu(View v, int loc)
	{
		int l = -loc * v.getHeight();
		AnimationSet aSet = new AnimationSet(true);
		Animation am = new TranslateAnimation(0, 0, l, 0.4f * l);
		AlphaAnimation ala = new AlphaAnimation(1, 0);
		aSet.addAnimation(am);
		aSet.addAnimation(ala);
		aSet.setDuration(80);
		aSet.setRepeatCount(0);
		aSet.setFillAfter(true);
		aSet.setAnimationListener(this);
		v.setAnimation(aSet);
	}

	/**
	 * 设置菜单重置后按钮是否可用
	 * 
	 * @param isEnable 是否可用
	 */
	private void isEnableViews(boolean isEnable)
	{
		// Only the icon images are affected, not the *_res click targets.
		ivNote.setEnabled(isEnable);
		ivVoice.setEnabled(isEnable);
		ivPhoto.setEnabled(isEnable);
		ivTable.setEnabled(isEnable);
	}

	/**
	 * Shows the cancel drawable only when isTip is true and the animation is not operatingAnim;
	 * every other call restores the new drawable and sets isTip to true.
	 */
	private void menuAni(Animation animation)
	{
		if (isTip && animation != operatingAnim)
		{
			ivMenu.setImageResource(R.drawable.ic_hover_cancel);
			isTip = false;
		}
		else
		{
			ivMenu.setImageResource(R.drawable.ic_hover_new);
			isTip = true;
		}
	}

	@SuppressLint("NewApi")
	public void foldAllMenu()
	{
		// Only hides and animates; it does not change menuUnfold, so a caller using it directly
		// must update the flag through setMenuUnfold.
		if (menuUnfold)
		{
			isResEnable(false);
			foldMenu(GR_note, 2);
			foldMenu(GR_table, 1);
		}
	}

	/**
	 * Sets the mode and the template id together; false turns the main button into a launcher.
	 */
	public void setHoverEnable(boolean enable,long templateID)
	{
		this.isHoverEnable = enable;
		this.templateID = templateID;
	}
	
	public void setNoflowInfo(MNoFlowFormBasicInfo basicInfo){
		this.basicInfo = basicInfo;
	}
	
	/**
	 * Changes only the flag, with no animation or visibility change; the next menuReset,
	 * unfoldAllMenu or foldAllMenu acts on it as given.
	 */
	public void setMenuUnfold(boolean menuUnfold)
	{
		this.menuUnfold = menuUnfold;
	}
	
	public boolean getMenuUnfold()
	{
		return this.menuUnfold;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Only the two animations loaded from resources sync the icon images' enabled state with
		// menuUnfold.
		if (animation == operatingAnim || animation == operatingAnimBack)
		{
			isEnableViews(menuUnfold);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	/**
	 * One listener shared by the main button and the four *_res buttons, dispatching on view
	 * identity.
	 */
	private class HoverClickEvent implements View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{

			// 菜单按钮
			if (view == ivMenu)
			{
				if(isHoverEnable)
				{
					// Passes the current state, so each click toggles: a folded menu unfolds and
					// an unfolded one folds.
					menuReset(menuUnfold);
				}
				else
				{
					// With hovering off, only a BusinessShowActivity host is handled. The target
					// depends on the type of its asyRequestListener, and any other host or
					// listener type makes the click do nothing.
					if(con instanceof BusinessShowActivity)
					{
						IAsyRequestListener listener = ((BusinessShowActivity)con).asyRequestListener;
						if(listener instanceof FlowListFragment)
						{
							Intent intent = new Intent();
							intent.setClass(con, TemplateShowActivity.class);
							intent.putExtra("templateID", templateID);
							intent.putExtra("affairID", -1); 
							intent.putExtra("listItem", "");
							intent.putExtra("modleType", 2);
							con.startActivity(intent);
						}
						else if(listener instanceof BusinessNoflowList2)
						{
							// basicInfo goes through BusinessLoadDataUtil's key store rather than
							// the intent, so setNoflowInfo must have been called before this
							// click.
							BusinessLoadDataUtil.setObjectForKey(BusinessLoadDataUtil.C_sBGSearch_BaseInfo, basicInfo);

							Intent intent = new Intent();
							// Reopens BusinessShowActivity with typeKey 4 and isnew true. The
							// result comes back to the host activity under request code 1002.
							intent.setClass(con, BusinessShowActivity.class);
							intent.putExtra("typeKey", 4);
							Bundle bundlee = new Bundle();
							bundlee.putBoolean("isnew", true);
							intent.putExtra("data", bundlee);
							((BusinessShowActivity)con).startActivityForResult(intent, 1002);
						}
					}
				}
			}

			// 便签按钮
			else if (view == ivNoteRES)
			{
				// menuReset(true) folds the menu, and turns the icon back if it was open, before
				// leaving. The type extra selects the new item: 1 here, 2 for photo, 4 for table
				// and 3 for voice.
				menuReset(true);
				Intent standardIntent = new Intent();
				standardIntent.setClass(con, FlowNewActivity.class);
				standardIntent.putExtra("type", 1);
				con.startActivity(standardIntent);
			}

			// 拍照按钮
			else if (view == ivPhotoRES)
			{
				menuReset(true);
				Intent photoIntent = new Intent();
				photoIntent.setClass(con, FlowNewActivity.class);
				photoIntent.putExtra("type", 2);
				con.startActivity(photoIntent);
			}

			// 表单按钮
			else if (view == ivTableRES)
			{
				menuReset(true);
				Intent tempIntent = new Intent();
				tempIntent.setClass(con, FlowNewActivity.class);
				tempIntent.putExtra("type", 4);
				con.startActivity(tempIntent);
			}

			// 语音按钮
			else if (view == ivVoiceRES)
			{
				menuReset(true);
				Intent soundIntent = new Intent();
				soundIntent.setClass(con, FlowNewActivity.class);
				soundIntent.putExtra("type", 3);
				con.startActivity(soundIntent);
			}
		}
	}

	/**
	 * 设置菜单按钮区域是否显示
	 */
	private void isResEnable(boolean isEnable)
	{
		// GONE rather than INVISIBLE, so the folded button area takes no layout space.
		if (isEnable)
		{
			allRes.setVisibility(View.VISIBLE);
		}
		else
		{
			allRes.setVisibility(View.GONE);
		}
	}
}
