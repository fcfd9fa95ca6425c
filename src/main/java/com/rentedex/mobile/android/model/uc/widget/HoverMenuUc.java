/*
 * A floating menu with a toggle button (ivMenu) that slides two option rows (GR_photo, GR_table)
 * up out of it with a fade-in, and back down with a fade-out. menuReset is the central switch: it
 * plays the tip or tip_back animation on the toggle, calls unfoldAllMenu or foldAllMenu, and then
 * records the new state in menuUnfold. The widget listens to every animation it creates, but
 * onAnimationEnd reacts only to the two toggle animations. On those it swaps the toggle icon
 * through menuAni and enables ivPhoto and ivTable to match menuUnfold. Tapping either option area
 * folds the menu before calling the matching MenuOnclickListener callback.
 */
package com.rentedex.mobile.android.model.uc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class HoverMenuUc extends LinearLayout implements Animation.AnimationListener {

    private View      view;
    private ImageView ivMenu;

    private boolean menuUnfold = false; // 菜单展开状态
    private boolean isFirst    = true;  // 首次加载
    private boolean isTip      = true;  // 箭头图标
    /**
     * Gates only taps on the toggle; taps on the option areas still fold the menu and notify the
     * listener.
     */
    private boolean isHoverEnable = true;
    private long templateID = -1;

    /**
     * May stay null; every call site checks it before use.
     */
    private MenuOnclickListener menuOnclickListener;

    public interface MenuOnclickListener {

        /**
         * 拍照抄送
         */
        void second();

        /**
         * 电子表单
         */
        void frist();

        void onUnfoldAllMenu();
    }

    private ImageView     ivPhoto;
    private ImageView     ivPhotoRES;
    private ImageView     ivTable;
    private ImageView     ivTableRES;
    private LinearLayout  allRes;
    private LinearLayout  GR_photo;
    private LinearLayout  GR_table;
    /**
     * operatingAnim plays when unfolding and operatingAnimBack when folding; onAnimationEnd tells
     * them apart from the row animations by identity.
     */
    private Animation     operatingAnim, operatingAnimBack;
    private HoverClickEvent clickEvent;
    private Context         con;
    private MNoFlowFormBasicInfo basicInfo;

    /**
     * Inflates the layout without a parent and adds it at wrap_content, so these sizes replace the
     * root's own layout params. Both toggle animations start with a decelerate interpolator, which
     * menuReset later replaces with an overshoot. On first load the rows are made transparent and
     * ivPhoto/ivTable are disabled, so nothing shows or responds until the first unfold.
     */
    @SuppressLint("NewApi")
    public HoverMenuUc(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.con = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.hovermenu_uc, null);
        addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clickEvent = new HoverClickEvent();

        this.ivMenu = (ImageView) view.findViewById(R.id.ivMenu);
        this.ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
        this.ivTable = (ImageView) view.findViewById(R.id.ivTable);
        this.allRes = (LinearLayout) view.findViewById(R.id.all_iv_res);
        this.ivPhotoRES = (ImageView) view.findViewById(R.id.ivPhoto_res);
        this.ivTableRES = (ImageView) view.findViewById(R.id.ivTable_res);
        this.GR_photo = (LinearLayout) view.findViewById(R.id.GR_photo);
        this.GR_table = (LinearLayout) view.findViewById(R.id.GR_table);

        operatingAnim = AnimationUtils.loadAnimation(con, R.anim.tip);
        operatingAnimBack = AnimationUtils.loadAnimation(con, R.anim.tip_back);

        DecelerateInterpolator dip = new DecelerateInterpolator();
        operatingAnimBack.setInterpolator(dip);
        operatingAnim.setInterpolator(dip);

        // 首次加载
        if (isFirst) {
            GR_photo.setAlpha(0);
            GR_table.setAlpha(0);
            isEnableViews(false);
        }

        this.ivMenu.setOnClickListener(clickEvent);
        this.ivPhotoRES.setOnClickListener(clickEvent);
        this.ivTableRES.setOnClickListener(clickEvent);
    }

    /**
     * The argument is the current state, not the target: false unfolds and true folds. A fold
     * request while already folded plays no toggle animation, and foldAllMenu then does nothing
     * either.
     */
    @SuppressLint("NewApi")
    public void menuReset(Boolean menuunfold) {
        // Tension 1.0 replaces the decelerate interpolator set in the constructor, and the change
        // stays on the shared Animation objects.
        OvershootInterpolator oi = new OvershootInterpolator(1.0f);
        if (!menuunfold) {
            if (operatingAnim != null) {
                try {
                    operatingAnim.setInterpolator(oi);
                    operatingAnim.setDuration(300);
                    operatingAnim.setRepeatCount(0);
                    operatingAnim.setFillAfter(true);
                    // Registering this lets onAnimationEnd swap the icon and enable the option
                    // images once the toggle finishes.
                    operatingAnim.setAnimationListener(this);

                    this.ivMenu.setImageResource(R.drawable.ic_hover_new);
                    this.ivMenu.startAnimation(operatingAnim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 展开menu
            unfoldAllMenu();

            // 首次展开时重设Alpha
            if (isFirst) {
                // Restores the alpha cleared in the constructor; this runs once because isFirst is
                // then cleared.
                GR_photo.setAlpha(1000);
                GR_table.setAlpha(1000);
                isFirst = false;
            }
            // Set only after unfoldAllMenu, which reads the old false value to decide whether to
            // animate the rows.
            menuUnfold = true;
        } else {
            if (operatingAnimBack != null) {
                if (menuUnfold) { // 展开menu的时候收缩也加动画
                    try {
                        operatingAnimBack.setInterpolator(oi);
                        operatingAnimBack.setDuration(300);
                        operatingAnimBack.setRepeatCount(0);
                        operatingAnimBack.setFillAfter(true);
                        operatingAnimBack.setAnimationListener(this);

                        this.ivMenu.setImageResource(R.drawable.ic_hover_cancel);
                        this.ivMenu.startAnimation(operatingAnimBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // foldAllMenu must run while menuUnfold is still true, or it skips the fold animation.
            foldAllMenu();
            menuUnfold = false;
        }
    }

    /**
     * 菜单展开
     * 
     * @param v
     */
    private void unfoldMenu(View v, int loc) {
        // loc is the row's slot above the toggle. With a row height of 120 px and loc 2, l is
        // -240, so the row rises 240 px. The overshoot tension is 1.2 for loc 2 and 1.1 for loc 1,
        // so the farther row overshoots more.
        int l = -loc * v.getHeight();// 路径长度
        AnimationSet aSet = new AnimationSet(true);
        OvershootInterpolator oi = new OvershootInterpolator(1 + loc * 0.1f);

        Animation am = new TranslateAnimation(0, 0, 0, l);
        AlphaAnimation ala = new AlphaAnimation(0.0f, 1.0f);// 透明度

        aSet.addAnimation(am);
        aSet.addAnimation(ala);
        aSet.setDuration(240);
        aSet.setRepeatCount(0);
        // fillAfter keeps the row at its raised, opaque position after the set ends.
        aSet.setFillAfter(true);
        aSet.setAnimationListener(this);

        aSet.setInterpolator(oi);

        v.setAnimation(aSet);
    }

    /**
     * 展开该菜单上的所有的menu
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void unfoldAllMenu() {
        // Rows animate only from the folded state, but onUnfoldAllMenu is fired on every call.
        // allRes is shown first so its tap targets exist while the rows slide.
        if (!menuUnfold) {
            isResEnable(true);
            unfoldMenu(GR_photo, 2);
            unfoldMenu(GR_table, 1);

        }
        if (menuOnclickListener != null) {
            menuOnclickListener.onUnfoldAllMenu();
        }
    }

    /**
     * 收缩菜单
     * 
     * @param v
     * @param loc
     */
    private void foldMenu(View v, int loc) {
        // Reverses part of unfoldMenu. With height 120 and loc 2, the row moves from -240 to -96
        // over 80 ms while fading to 0, and fillAfter holds it there invisible.
        int l = -loc * v.getHeight();// 路径长度
        AnimationSet aSet = new AnimationSet(true);

        Animation am = new TranslateAnimation(0, 0, l, l * 0.4f);
        AlphaAnimation ala = new AlphaAnimation(1.0f, 0.0f);// 透明度
        aSet.addAnimation(am);
        aSet.addAnimation(ala);
        aSet.setDuration(80);
        aSet.setRepeatCount(0);
        aSet.setFillAfter(true);
        aSet.setAnimationListener(this);

        v.setAnimation(aSet);
    }

    /**
     * Covers only the two option images. It is called from the constructor and after each toggle
     * animation ends.
     */
    private void isEnableViews(boolean isEnable) {
        ivPhoto.setEnabled(isEnable);
        ivTable.setEnabled(isEnable);
    }

    /**
     * menu上图标旋转切换
     * 
     * @param animation
     */
    private void menuAni(Animation animation) {
        // Traced from isTip true: the end of a fold sets the cancel icon and clears isTip. The end
        // of an unfold, which uses operatingAnim, sets the new icon and sets isTip. This is the
        // reverse of the image menuReset sets before starting each animation.
        if (isTip && animation != operatingAnim) {
            this.ivMenu.setImageResource(R.drawable.ic_hover_cancel);
            isTip = false;
        } else {
            this.ivMenu.setImageResource(R.drawable.ic_hover_new);
            isTip = true;
        }
    }

    // ///收缩菜单
    /**
     * menu灯图标转向并收缩menu
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void foldAllMenu() {
        // Hides allRes at once, so the option targets vanish before the fade-out ends. It does not
        // clear menuUnfold; menuReset does that after calling it.
        if (menuUnfold) {
            // Unfold menu状态下
            isResEnable(false);

            foldMenu(GR_photo, 2);
            foldMenu(GR_table, 1);
        }
    }
    
    public void setHoverEnable(boolean enable,long templateID){
    	isHoverEnable = enable;
    	this.templateID = templateID;
    }
    
    public void setNoflowInfo(MNoFlowFormBasicInfo basicInfo){
        this.basicInfo = basicInfo;
    }

    /**
     * Overwrites the flag without touching views or animations, so the next menuReset acts on the
     * new value.
     */
    public void setMenuUnfold(boolean menuUnfold) {
        this.menuUnfold = menuUnfold;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Row animations also report here but fail this identity check. The enable state uses
        // menuUnfold as it stands when the toggle animation ends.
        if (animation == operatingAnim || animation == operatingAnimBack) {
            menuAni(animation);
            isEnableViews(menuUnfold);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * GONE also removes allRes from layout, unlike INVISIBLE.
     */
    private void isResEnable(boolean isEnable) {
        if (isEnable) {
            allRes.setVisibility(View.VISIBLE);
        } else {
            allRes.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the inflated child view, not this LinearLayout itself.
     */
    public void setVisibilityGone() {
        view.setVisibility(View.GONE);
    }

    public void setVisibilityVisible() {
        view.setVisibility(View.VISIBLE);
    }

    public void setOnMenuOnclickListener(MenuOnclickListener listener) {
        menuOnclickListener = listener;
    }

    /**
     * Option taps call menuReset(true), which folds the menu, animating the toggle only if it was
     * unfolded, before the listener is notified.
     */
    private class HoverClickEvent implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (view == ivMenu) {
            	if(isHoverEnable)
            		menuReset(menuUnfold);
            } else if (view == ivPhotoRES) {
                menuReset(true);
                if (menuOnclickListener != null) {
                    menuOnclickListener.second();
                }
            } else if (view == ivTableRES) {
                menuReset(true);
                if (menuOnclickListener != null) {
                    menuOnclickListener.frist();
                }
            }
        }

    }
}
