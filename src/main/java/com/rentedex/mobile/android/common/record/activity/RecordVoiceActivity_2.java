/*
 * Records microphone audio into a temporary file, plays it back, and on insert returns the file's
 * directory, name and size to the calling activity. The state field switches between idle,
 * recording and playing. One handler loop, started by record and by play, ticks every 100 ms to
 * update the time label and flash the background until state leaves that mode. Finishing without
 * insert stops everything and deletes the temporary file, while after insert only the player is
 * released.
 */
package com.rentedex.mobile.android.common.record.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.common.utils.SaveFileToSDCard;

import java.io.File;
import java.io.IOException;

public class RecordVoiceActivity_2 extends SABaseActivity {

	private MediaRecorder mediaRecorder = null;

	private MediaPlayer mediaPlayer;

	private File audioFile;

	private String path = "";

	private long duration = 0;

	/**
	 * Holds IDLE, RECORDING or PlAYING, and both the handler and the click logic branch on it.
	 */
	private int state = 0;

	private String name = null;

	private boolean isRecord = false;

	private boolean hasRecord = false;

	private boolean isPlaying = false;

	private TextView tvTime = null;

	private TextView tvTitle = null;

	private ImageView imgPlay;
	
	private ImageView imgRecord;

	private static final int IDLE = 0;

	private static final int RECORDING = 1;

	public static final int PlAYING = 2;
	
	public static final int UPDATE = 0;
	
	private LinearLayout bg = null;

	private boolean isBack = true;

	public static final int C_iRecordVoiceActivity_RequestCode = 701;

	/**
	 * The last max amplitude that triggered a flash, compared against each new reading.
	 */
	private long amplitude = 1;

	private boolean flashOn = false;
	
	/**
	 * Each recording tick adds one to duration, so duration counts tenths of a second; e.g. after
	 * 125 ticks the label shows getTime(12), which is 00:00:12.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (state == RECORDING) {
				super.handleMessage(msg);
				duration++;
				// getMaxAmplitude returns the peak since its previous call. A jump of more than
				// 1000 from the stored value lights the background, and the next tick always turns
				// it off again, so a flash lasts one tick.
				int tempAmp = mediaRecorder.getMaxAmplitude();
				if ((tempAmp - amplitude > 1000 || tempAmp - amplitude < -1000)
						&& !flashOn) {
					amplitude = tempAmp;
					bg.setBackgroundResource(R.drawable.a002);
					flashOn = true;
				} else {
					bg.setBackgroundResource(R.drawable.a001);
					flashOn = false;
				}
				tvTime.setText(getTime(duration / 10));
				handler.sendMessageDelayed(handler.obtainMessage(UPDATE), 100);
			} else if (state == PlAYING) {
				if (!flashOn) {
					bg.setBackgroundResource(R.drawable.a002);
					flashOn = true;
				} else {
					bg.setBackgroundResource(R.drawable.a001);
					flashOn = false;
				}
				int position = mediaPlayer.getCurrentPosition();
				int mMax = mediaPlayer.getDuration();
				// Shows the remaining whole seconds, e.g. a duration of 30000 ms at position 12500
				// gives 17.
				tvTime.setText(getTime((mMax - position) / 1000));
				Log.v("tag", " sheng xia shijian is " + (mMax - position));
				handler.sendMessageDelayed(handler.obtainMessage(PlAYING), 100);
				// The message queued just above stays pending, but when it arrives it finds state
				// IDLE and does nothing, which ends the loop.
				if (!mediaPlayer.isPlaying()) {
					handler.removeMessages(UPDATE);
					state = IDLE;
					imgPlay.setBackgroundResource(R.drawable.common_recod_play);
					imgRecord.setEnabled(true);
					isPlaying = false;
					tvTitle.setText(getStringFromResources(R.string.common_audioEnd));
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_record_video_2);
		
		tvTime = (TextView) this.findViewById(R.id.tv_videoTime);
		tvTitle = (TextView) this.findViewById(R.id.tv_videoTitle);
		imgPlay = (ImageView) this.findViewById(R.id.img_paly);
		imgRecord = (ImageView) this.findViewById(R.id.img_record);
		bg = (LinearLayout) this.findViewById(R.id.ll_record_bg);
		
		setImageViewOnClick(R.id.img_paly, getDefaultViewOnClickListenter());
		setImageViewOnClick(R.id.img_record, getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.btn_record_instert, getDefaultViewOnClickListenter());
    	setButtonOnClick(R.id.btn_record_cancel, getDefaultViewOnClickListenter());
	}
	
	@Override
    public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
    	super.defaultViewOnClickEvent(id, v, aListener);
    	switch(id) {
    	case R.id.img_record:
			if (!isRecord) {
				record();
				// record leaves state unchanged when it fails, so the button and title keep their
				// previous look.
				if (state != RECORDING) {
					break;
				}
				isRecord = true;
				imgRecord.setBackgroundResource(R.drawable.common_recod_pause);
				imgPlay.setEnabled(false);
				tvTitle.setText(getStringFromResources(R.string.common_recording));
			} else {
				stop();
				isRecord = false;
				imgRecord.setBackgroundResource(R.drawable.common_recod_record);
				imgPlay.setEnabled(true);
				tvTitle.setText(getStringFromResources(R.string.common_recordEnd));
			}
			break;
		case R.id.img_paly:
			if (!isPlaying) {
				play();
			} else {
				stopPlay();
			}
			break;
		case R.id.btn_record_instert:
			isBack = false;
			callBack();
			break;
		case R.id.btn_record_cancel:
			finish();
			break;
    	default:
    		break;
    	}
    }
	
	

	private void play() {
		// An empty path means nothing has been recorded yet in this activity.
		if (("").equals(path)) {
			return;
		}

		if (state != RECORDING) {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			} else {
				// A reused player must be reset before a new data source can be set.
				mediaPlayer.reset();
			}
			try {
				mediaPlayer.setDataSource(audioFile.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();
				state = PlAYING;
				handler.sendEmptyMessage(UPDATE);
				imgPlay.setBackgroundResource(R.drawable.common_recod_stop);
				imgRecord.setEnabled(false);
				isPlaying = true;
				tvTitle.setText(getStringFromResources(R.string.common_playing));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void record() {
		try {
			// Playback is stopped first, so recording does not overlap it.
			stopPlay();
			if (mediaRecorder == null) {
				mediaRecorder = new MediaRecorder();
			}
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			if ((path.equals("")) || (path == "")) {
				// 2 selects the audio media type
				name = FileUtile
						.getOutputMediaFile(2);
				// path is filled only once, so every later recording in this activity reuses the
				// same file name, and the old file is deleted before the new one is written.
				path = FileUtile.getPath("temp");
				audioFile = new File(path, name);
			}
			SaveFileToSDCard.deleteFile("temp", name);
			mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
			state = RECORDING;
			handler.sendEmptyMessage(UPDATE);
			hasRecord = false;
			imgPlay.setEnabled(false);
		} catch (IllegalStateException e) {
			// On failure the recorder is released and cleared, and state is not set to RECORDING,
			// which the click handler checks.
			e.printStackTrace();
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}

	}

	private void stop() {
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
		}
		// Marks a finished take that callBack may return. Because the recorder is cleared here,
		// the next record creates a new one.
		hasRecord = true;
		mediaRecorder = null;
		handler.removeMessages(UPDATE);
		state = IDLE;
		// Resetting the tick count makes the next recording's timer start at zero.
		duration = 0;
	}

	/**
	 * Without a finished recording only a toast appears. Otherwise the constant is passed as the
	 * result code, along with the path, the name and, when a file object exists, its length in
	 * bytes.
	 */
	private void callBack() {


		if (hasRecord) {
			stopPlay();
			Intent intent = new Intent();
			intent.putExtra("path", path);
			intent.putExtra("name", name);

			if (audioFile != null) {
				intent.putExtra("size", audioFile.length());
			}
			setResult(C_iRecordVoiceActivity_RequestCode, intent);
			finish();
		} else {
			Toast.makeText(RecordVoiceActivity_2.this, getStringFromResources(R.string.common_norecord),
					Toast.LENGTH_SHORT).show();
		}

	}

	private void stopPlay() {
		// The record button is re-enabled even when nothing was playing.
		imgRecord.setEnabled(true);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			handler.removeMessages(UPDATE);
			handler.removeMessages(PlAYING);
			state = IDLE;
			imgPlay.setBackgroundResource(R.drawable.common_recod_play);
			isPlaying = false;
			tvTitle.setText(getStringFromResources(R.string.common_playEnd));
		}
	}

	private void exit() {
		stop();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// Removes the recorded file, so a session that ends without insert leaves nothing in the
		// temp directory.
		SaveFileToSDCard.deleteFile("temp", name);
	}

	protected Handler mProgressHandler;

	

	private String getTime(long time) {

		// Splits a count of seconds into hours, minutes and seconds, each padded to two digits;
		// e.g. 3725 gives 01:02:05.
		long second = time % 60;
		long minuteTotal = time / 60;
		long minute = minuteTotal % 60;
		long hour = minuteTotal / 60;
		String secondS = null;
		String nimuteS = null;
		String hourS = null;

		if (second < 10) {
			secondS = "0" + second;
		} else {
			secondS = "" + second;
		}

		if (minute < 10) {
			nimuteS = "0" + minute;
		} else {
			nimuteS = "" + minute;
		}

		if (hour < 10) {
			hourS = "0" + hour;
		} else {
			hourS = "" + hour;
		}

		return hourS + ":" + nimuteS + ":" + secondS;
	}

	@Override
	public void finish() {
		// isBack is cleared only by the insert button, which keeps the recorded file for the
		// caller. Every other finish goes through exit and deletes the file.
		if (isBack) {
			exit();
		} else if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.finish();
	}

}
