/*
 * Shows a full-screen popup with a contact's details that grows from the point where a photo or
 * view was tapped. Each setPhotoPopwindow overload works out that point, inflates the card, plays
 * a scale-up animation and starts a thread that posts message 2 after 500 ms. The handler then
 * fetches the full contact and fills the card. Touching outside the inner card plays a shrink
 * animation and posts message 1 after 400 ms, which dismisses the popup. The phone and email
 * fields route clicks through onClick to dial, SMS or mail intents, and each intent is checked
 * with isIntentAvailable first.
 */
package com.rentedex.mobile.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.service.SAContactService;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_All;

import java.util.List;

public class PopWindowForPhoto implements View.OnClickListener{
	/**
	 * Created with the looper of the constructing thread, so messages from the worker threads run
	 * there. Message 1 dismisses the popup and message 2 loads the contact into the current view.
	 */
	private Handler handle = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {    
                pop.dismiss();
            }else if(msg.what ==2){
            	getConactPropertylist(view);
            } 
            return false;
        } 

    });
	private PopupWindow pop;
	/**
	 * -1 equals MATCH_PARENT, so the popup covers the whole window and every touch reaches the
	 * content view's listener.
	 */
	private int popwidth=-1;
	private int popheight=-1;
	/**
	 * The latest inflated card. Message 2 reads this field when it is handled, so a popup opened
	 * within 500 ms of another loads into the newer card.
	 */
	private View view=null;
	private TextView telePhone;
	/**
	 * A value of 0 skips the contact fetch.
	 */
	private long id;
	private SABaseActivity activity;
	private int layoutID;
	public PopWindowForPhoto(SABaseActivity activity){
		this.activity=activity;
	}
	public void setPhotoPopwindow(long id,int layoutID,View im){
		// Uses the center of im, in its parent's coordinates, as the growth point.
		setPhotoPopwindow(id,layoutID,im.getLeft()+(im.getRight()-im.getLeft())/2,
				im.getTop()+(im.getBottom()-im.getTop())/2);
	}
	public void setPhotoPopwindow(long id,int layoutID,View listParent,View listitem,View photo){
		listParent.getLeft();
		photo.getLeft();
		// Adds the offsets of the list and the photo to get the photo's horizontal center, and
		// uses the list item's vertical center for y.
		int x=listParent.getLeft()+photo.getLeft()+(photo.getRight()-photo.getLeft())/2;
		int y=listParent.getTop()+listitem.getTop()+(listitem.getBottom()-listitem.getTop())/2;
		setPhotoPopwindow(id,layoutID,x,y);
	}
	private int middleX,middleY;
	/**
	 * Stores the contact id, anchor layout and center, then shows the popup and schedules the
	 * delayed load.
	 */
	public void setPhotoPopwindow(long id,int layoutID,int x,int y){
		this.id=id;
		this.layoutID=layoutID;
		this.middleX=x;
		this.middleY=y;
		Log.i("tag", "middleX="+middleX+"middleY="+middleY);
		LayoutInflater mLayoutInflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mLayoutInflater.inflate(R.layout.contactdetail_photoonclick, null);
		setPopWindowUtil(view);
		new Thread(new AnimationThread(500,2)).start();
	}
	
	
	public void setPhotoPopwindowByView(long id,int layoutID,View v){
		this.id=id;
		this.layoutID=layoutID;
		// With a null view nothing is shown and nothing is loaded.
		if(v!=null){
			int location[]= new int[2];
			// Screen coordinates, so the center does not depend on the view's parents.
			v.getLocationOnScreen(location);
			int x=location[0]+v.getWidth()/2;
			int y=location[1]+v.getHeight()/2;
			this.middleX=x;
			this.middleY=y;
			LayoutInflater mLayoutInflater =(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.contactdetail_photoonclick, null);
			setPopWindowUtil(view);
			new Thread(new AnimationThread(500,2)).start();
		}
	}

	private void setPopWindowUtil(View view){
	
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.ll_contact);
		// Focusable, so the popup takes input while it is open.
		pop = new PopupWindow(view, popwidth,popheight,true);
		DisplayMetrics dm=activity.getApplicationContext().getResources().getDisplayMetrics();
		float width=dm.widthPixels;
		float height= dm.heightPixels;
		Log.i("tag", "width="+width+"height="+dm.heightPixels);
		// The tap point is moved 27 pixels down and then turned into fractions of the screen. For
		// a tap at x 540 on a screen 1080 pixels wide, px is 0.5. Because the content fills the
		// screen, these fractions used as self-relative pivots put the pivot at the tapped point.
		int realMiddleY=middleY+27;
		float px = middleX/width;
		float py = realMiddleY/height;
		this.pivotX=px;
		this.pivotY=py;
		Log.i("tag", this.pivotX+"*****"+this.pivotY);
		pop.getContentView().startAnimation(setPopAnimation(this.pivotX,this.pivotY));
		pop.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		pop.update();
		// The view with id layoutID must be a LinearLayout, or this cast throws.
		pop.showAtLocation((LinearLayout)activity.findViewById(layoutID), Gravity.CENTER, 0, 0);
		// The shrink animation reuses the same pivot fractions, so the card collapses back toward
		// where it grew from.
		setPopOntouch(ll,px,py);
		
		
		
	}
	private void setPopOntouch(final LinearLayout ll, final float pivotX,final float pivotY){
		pop.getContentView().setOnTouchListener(new View.OnTouchListener(){
			//1:pop.dismiss();
			//2:getConactPropertylist(view);
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch coordinates are relative to the content view and are checked against the
				// card's bounds within its parent. Only a down event outside the card closes the
				// popup, and every event is consumed.
				int x = (int)event.getX();
				int y = (int)event.getY();
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if(x<ll.getLeft()||x>ll.getRight()||y<ll.getTop()||y>ll.getBottom())
					{
						pop.getContentView().startAnimation(setSmallPopAnimation(pivotX, pivotY));
						new Thread(new AnimationThread(400,1)).start();
					}
				}
				return true;
			
			}
			
		});
	}

	
	
	private Animation setPopAnimation(float pivotX,float pivotY){
		// The second and fourth arguments make the pivot type self-relative on both axes. Over 500
		// ms the card scales from zero to full size.
		Animation animation = new ScaleAnimation(0f,1.0f,0f,1.0f,Animation.RELATIVE_TO_SELF,pivotX,1,pivotY);
		animation.setDuration(500);
		return animation;
	}
	private Animation setSmallPopAnimation(float pivotX,float pivotY){
		Animation animation = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,Animation.RELATIVE_TO_SELF,pivotX,1,pivotY);
		animation.setDuration(500);
		return animation;
	}
	
	private float pivotX;
	private float pivotY;
	
	private void getConactPropertylist(final View v){
		// The fetch is asynchronous, and onSuccess fills the card that was passed in.
		if(id != 0){
			SAContactService service = SAContactService.getInstance();
			service.viewFullContact(activity.getToken(), id,new AbsSADataProccessHandler<Void,Void,RentedexContactDetail_All>(activity,activity.getBizURL(),activity.getSessionHandler()){

				@Override
				public void onSuccess(final RentedexContactDetail_All p) {
					setPhotoContact(v,p);
				}});
		}	
		
	}
	private void setPhotoContact(View v, RentedexContactDetail_All p) {
		
		// Assumes the department, occupation and type objects are non-null, or this throws.
		setTexeViewText(v, R.id.tv_name, p.getName());
		setTexeViewText(v,R.id.tv_sex,getSexType(p.getSexType()));
		setTexeViewText(v,R.id.tv_departname,p.getDepartment().getName());
		setTexeViewText(v,R.id.tv_unitName,p.getOccupation().getName());
		setTexeViewText(v,R.id.tv_dutyname,p.getOtype().getName());
		setPhooneAndEmail(v,p);
		setPhoto(v,p);
	}
	
	private void setPhoto(View v, RentedexContactDetail_All p) {
		// The contact id, as a string, is the image's URL.
		AsyncImageView iv = (AsyncImageView)v.findViewById(R.id.iv_phone);
		iv.setUrl(""+p.getId());
		
	}

	private void setPhooneAndEmail(View v, RentedexContactDetail_All p) {
		TextView workPhone= (TextView)v.findViewById(R.id.tv_workPhoneName);
		telePhone = (TextView)v.findViewById(R.id.tv_telePhoneName);
		TextView telePhonemail= (TextView)v.findViewById(R.id.tv_telePhonemail);
		TextView emali = (TextView)v.findViewById(R.id.tv_eMailName);
		if(p.getPhones()!=null){
			// Index 0 is the personal phone and index 1 the work phone; with one entry the work
			// phone is empty. An empty number shows "无" with a disabled background and no
			// click listener.
			String workPhonename=p.getPhones().size()>1?p.getPhones().get(1).getPhoneNumber():"";
			// A non-null but empty phone list throws here.
			String personPhone = p.getPhones().get(0).getPhoneNumber();
			if(workPhonename==null||"".equals(workPhonename)){
				workPhone.setText("无");
				workPhone.setBackgroundResource(R.drawable.btn_default_small_normal_disable);
			}else{
				workPhonename=workPhonename.trim();
				workPhone.setText(workPhonename);
				workPhone.setOnClickListener(this);
			}
			if(personPhone==null||"".equals(personPhone)){
				telePhone.setText("无");
				telePhone.setBackgroundResource(R.drawable.btn_default_small_normal_disable);
				telePhonemail.setBackgroundResource(R.drawable.btn_default_small_normal_disable);
			}else{
				personPhone=personPhone.trim();
				telePhone.setText(personPhone);
				telePhone.setOnClickListener(this);
				telePhonemail.setOnClickListener(this);
				
				
				
			}
		}
		if(p.getEmails()!=null){
			// The entry at index 1 is shown, or the only one.
			String emailstring=p.getEmails().get(p.getEmails().size()>1?1:0).getEmailAddress();

			if(emailstring==null||emailstring.equals("")){
				emali.setText("无");
				emali.setBackgroundResource(R.drawable.btn_default_small_normal_disable);
			}else{
				Log.i("tag", "$$"+emailstring+"&&");
				emali.setText(emailstring);
				emali.setOnClickListener(this);
			}
		}
	
		
	}

	@Override
	public void onClick(View v) {
		// Both phone fields dial their own text. The mail field opens email, and the SMS field
		// texts the number shown in the personal phone field. Fields showing "无" have no listener,
		// so they never reach this method.
		switch(v.getId()){
		case R.id.tv_workPhoneName:
			String tel=((TextView)v).getText().toString();
			setCallevent(tel);
			break;
		case R.id.tv_telePhoneName:
			tel=((TextView)v).getText().toString();
			setCallevent(tel);
			break;
		case R.id.tv_eMailName:
			tel=((TextView)v).getText().toString();
			setEmailevent(tel);
			break;
		case R.id.tv_telePhonemail:
			tel=telePhone.getText().toString();
			setMailevent(tel);
			break;
		}
	}
	private void setCallevent(String tel) {
		// ACTION_CALL dials directly and needs the CALL_PHONE permission. Without a matching
		// activity, a toast is shown instead.
		final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
		if(isIntentAvailable(activity,intent)){
			activity.startActivity(intent);
		}else{
			Toast.makeText(activity, "抱歉，该设备没有此功能", Toast.LENGTH_SHORT).show();
		}
		
	}
	private void setMailevent(String tel){
		// An smsto: URI with ACTION_SENDTO opens a message composer addressed to the number.
		Uri uri = Uri.parse("smsto:"+tel);  
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		if(isIntentAvailable(activity,it)){
			activity.startActivity(it);
		}else{
			Toast.makeText(activity, "抱歉，该设备没有此功能", Toast.LENGTH_SHORT).show();
		}
	}
	private void setEmailevent(String email) {
		
		// A mailto: URI with ACTION_SENDTO targets email apps only.
		Uri uri = Uri.parse("mailto:"+email);  
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		if(isIntentAvailable(activity,intent)){
			activity.startActivity(intent);
		}else{
			Toast.makeText(activity, "抱歉，该设备没有此功能", Toast.LENGTH_SHORT).show();
		}
	}
	private String getSexType(int value) {
		// Only the value 1 maps to "女"; every other value, 0 and 2 included, maps to "男".
		String sex = "男";
		if (value == 1) {
			sex = "女";
		} else if (value == 2) {
			sex = "男";
		}
		return sex;
	}
	private void setTexeViewText(View v,int id, String text) {
		((TextView) v.findViewById(id)).setText(text);

	}
	/**
	 * MATCH_DEFAULT_ONLY keeps only activities in the default category, the ones startActivity can
	 * launch for an implicit intent.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
	    final PackageManager packageManager = context.getPackageManager();
	    List<ResolveInfo> list =
	            packageManager.queryIntentActivities(intent,
	                    PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}
	
	/**
	 * Waits off the main thread and then posts howDo as the message code, 1 to dismiss or 2 to
	 * load. If it is interrupted, no message is sent.
	 */
	class AnimationThread implements Runnable {
		private int time;
		private int howDo=1;
		public AnimationThread(int time,int howDo){
			this.time=time;
			this.howDo=howDo;
		}
		/** 
	     * @see java.lang.Runnable#run() 
	     */
	    public void run() {
	        try {
	            Thread.sleep(time);
	            Message mes = new Message();
	            mes.what = howDo;
	            handle.sendMessage(mes);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	    }
	}
}
