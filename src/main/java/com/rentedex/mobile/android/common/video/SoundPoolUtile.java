/*
 * Loads sound resources into one SoundPool and caches each resource ID's pool sound ID, so
 * repeated addSund calls for the same resource reuse the first load. playSoud plays only resources
 * already added. It uses the volume given to setVolueNum, or else the current ring volume as a
 * fraction of its maximum.
 */
package com.rentedex.mobile.android.common.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolUtile {
	 private Context context;
	 private SoundPool snd;
	 /**
	  * -1 means no fixed volume is set, so the ring stream's level is used instead.
	  */
	 private float volueNum=-1;
	 private Map<Integer,Integer> mapOnLoadCompletSound;
	 
	 public SoundPoolUtile(Context context) {  
	        this.context=context;
	        snd = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
	        mapOnLoadCompletSound = new HashMap<Integer,Integer>(); 
	    } 
	 /**
	  * 加载相应ID资源
	  * @param resID
	  * @param priority
	  *                优先级，暂时无用
	  * @return
	  */
	 public int addSund(int resID,int priority){
		 int soundID = 0; 
		 // Without a context nothing is loaded or cached, and 0 is returned.
		 if(context==null)return soundID;
		 if(mapOnLoadCompletSound!=null && mapOnLoadCompletSound.containsKey(resID)){
			 soundID = mapOnLoadCompletSound.get(resID).intValue(); 
		 }else{
			 soundID = snd.load(context, resID, priority);
			 mapOnLoadCompletSound.put(resID, Integer.valueOf(soundID));
		 }
		 return soundID;
	 }
	 /**
	  * 播放相应资源文件ID
	  * @param resID
	  */
	 public void playSoud(int resID){
		 if(mapOnLoadCompletSound!=null && mapOnLoadCompletSound.containsKey(resID)){
			 int soundID = mapOnLoadCompletSound.get(resID);
			 if(soundID!=0){
				 float volumnRatio = getPlayRingVolume();//获取播放音量
				 // The same ratio is used for left and right, with priority 0, no loop and normal
				 // rate 1.
				 snd.play(soundID, volumnRatio,volumnRatio, 0, 0, 1);
			 }
		 }
	 }
	 /**
	  * 判定是否已加载相应资源文件
	  * @param resID
	  * 		资源文件ID
	  * @return
	  */
	 public boolean hasLoadSound(int resID){
		 if(mapOnLoadCompletSound!=null && mapOnLoadCompletSound.containsKey(resID))return true;
		 return false;
	 }
	 
	 public void setVolueNum(float num){
		 this.volueNum = num;
	 }
	 
	  /**
	  * 获取播放声音
	  *            
	  */
	 private float getPlayRingVolume(){
		 float volumnRatio;
		 if(volueNum !=-1){
			 return volueNum;
		 }else{
			 AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);// 实例化AudioManager对象
			    float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_RING);// 返回当前AudioManager
															// 对象的音量值
			    float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_RING);// 返回当前AudioManager
															// 对象的最大音量值

			    volumnRatio = audioCurrentVolumn / audioMaxVolumn; 
		 }
		return volumnRatio;
	 }

}
