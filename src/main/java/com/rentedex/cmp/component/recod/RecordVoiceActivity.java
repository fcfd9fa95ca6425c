/*
 * Records one voice clip and hands its file back to the caller. The screen is built in code. The
 * record button toggles between startRecord and stopRecord, and the play button replays the file
 * once a recording has finished. Insert sets the result extras and finishes. Three flags tie this
 * together: isRecording drives the timer and the toggle, hasRecord gates play and insert, and
 * isInserted tells the overridden finish whether to keep or delete the file. The same file is
 * reused across retakes, and every way out stops the recorder and player first.
 */
package com.rentedex.cmp.component.recod;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.cmp.component.recod.view.VoicePathView;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.utils.file.FilePathUtils;

import java.io.File;
import java.io.IOException;

/**
 * 录音：录制一段语音，可试听，点"插入"返回录音文件<br>
 * 返回码为 C_iRecordVoiceActivity_ResultCode，Intent 的 "path" 为录音文件的完整路径，另有文件名"name"、大小"size"、时长"time"（秒）；取消时不返回数据
 */
public class RecordVoiceActivity extends Activity implements View.OnClickListener {

	public static final int C_iRecordVoiceActivity_ResultCode = 701;

	private static final int C_iRecordType_Audio = 2;

	private TextView tvTitle;
	private TextView tvTime;
	private VoicePathView voicePathView;
	private Button btnRecord;
	private Button btnPlay;
	private Button btnInsert;
	private Button btnCancel;

	private MediaRecorder mediaRecorder;
	private MediaPlayer mediaPlayer;
	private File audioFile;
	private boolean isRecording = false;
	private boolean hasRecord = false;
	private boolean isInserted = false;
	private long startTime;
	/** 录音时长（秒） */
	private long recordSeconds;

	private final Handler handler = new Handler();
	/**
	 * While isRecording is true it shows elapsed whole seconds and reschedules itself every 500
	 * ms; once the flag is cleared it stops rescheduling, and stopRecord also removes any pending
	 * run.
	 */
	private final Runnable timeRunnable = new Runnable() {

		@Override
		public void run() {
			if (isRecording) {
				tvTime.setText(formatTime((System.currentTimeMillis() - startTime) / 1000));
				handler.postDelayed(this, 500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);

		tvTitle = new TextView(this);
		tvTitle.setText("点击录音开始");
		root.addView(tvTitle);

		tvTime = new TextView(this);
		tvTime.setText(formatTime(0));
		root.addView(tvTime);

		voicePathView = new VoicePathView(this);
		// Height 0 with weight 1 lets the waveform view take all vertical space left after the
		// text and buttons.
		root.addView(voicePathView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		btnRecord = addButton(buttons, "录音");
		btnPlay = addButton(buttons, "试听");
		btnInsert = addButton(buttons, "插入");
		btnCancel = addButton(buttons, "取消");
		btnPlay.setEnabled(false);
		root.addView(buttons);

		setContentView(root);
	}

	private Button addButton(LinearLayout parent, String text) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(this);
		// Width 0 with weight 1 gives each of the four buttons an equal share of the row.
		parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void onClick(View v) {
		if (v == btnRecord) {
			if (isRecording) {
				stopRecord();
			} else {
				startRecord();
			}
		} else if (v == btnPlay) {
			play();
		} else if (v == btnInsert) {
			insert();
		} else if (v == btnCancel) {
			finish();
		}
	}

	private void startRecord() {
		// Playback is stopped first so the player no longer holds the file that is about to be
		// replaced.
		stopPlay();
		if (!FilePathUtils.judgeIsExistSdCard()) {
			Toast.makeText(this, "没有sd卡，不能录音", Toast.LENGTH_SHORT).show();
			return;
		}
		if (audioFile == null) {
			// The file is chosen once and reused, so later retakes overwrite the same path.
			audioFile = new File(FilePathUtils.getTempFolder(), FilePathUtils.getOutputMediaFile(this, C_iRecordType_Audio));
		}
		if (audioFile.exists()) {
			// The previous take is deleted before recording so a failed new take cannot leave old
			// audio that looks like a fresh one.
			audioFile.delete();
		}
		try {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IOException e) {
			CMPLog.e("录音出错：" + e.toString());
			// On any setup or start failure the recorder is released and the flags stay unchanged,
			// so the screen remains in its previous state.
			releaseRecorder();
			Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
			return;
		} catch (RuntimeException e) {
			CMPLog.e("录音出错：" + e.toString());
			releaseRecorder();
			Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
			return;
		}
		isRecording = true;
		// Cleared until stopRecord succeeds, so play and insert refuse a take that is still in
		// progress.
		hasRecord = false;
		startTime = System.currentTimeMillis();
		handler.post(timeRunnable);
		voicePathView.drawVoice();
		tvTitle.setText("正在录音");
		btnRecord.setText("停止");
		btnPlay.setEnabled(false);
	}

	private void stopRecord() {
		// Whole seconds by integer division, measured before stop; for example, 2900 ms gives 2.
		recordSeconds = (System.currentTimeMillis() - startTime) / 1000;
		if (mediaRecorder != null) {
			try {
				// stop throws when almost nothing was captured; hasRecord is then false and play
				// stays disabled.
				mediaRecorder.stop();
				hasRecord = true;
			} catch (RuntimeException e) {
				// 录音时间过短时没有数据
				hasRecord = false;
			}
		}
		releaseRecorder();
		isRecording = false;
		handler.removeCallbacks(timeRunnable);
		voicePathView.stop();
		tvTitle.setText(hasRecord ? "录音结束" : "点击录音开始");
		btnRecord.setText("录音");
		btnPlay.setEnabled(hasRecord);
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	private void play() {
		// Playback runs only for a finished take, never while the microphone is writing the file.
		if (!hasRecord || isRecording) {
			return;
		}
		// Any earlier player is released first, so at most one player exists.
		stopPlay();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(audioFile.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
			tvTitle.setText("正在播放");
		} catch (IOException e) {
			CMPLog.e("播放录音出错：" + e.toString());
			stopPlay();
		}
	}

	private void stopPlay() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void insert() {
		if (isRecording) {
			// An insert during recording ends the take first, so the file is finalized and
			// recordSeconds is set before the checks.
			stopRecord();
		}
		if (!hasRecord || audioFile == null || !audioFile.isFile()) {
			Toast.makeText(this, "还没有录音", Toast.LENGTH_SHORT).show();
			return;
		}
		stopPlay();
		Intent intent = new Intent();
		intent.putExtra("path", audioFile.getAbsolutePath());
		intent.putExtra("name", audioFile.getName());
		intent.putExtra("size", audioFile.length());
		// The duration goes out as a string of seconds, while size is a long of bytes.
		intent.putExtra("time", String.valueOf(recordSeconds));
		setResult(C_iRecordVoiceActivity_ResultCode, intent);
		// Set before finish so the overridden finish keeps the returned file rather than deleting
		// it.
		isInserted = true;
		finish();
	}

	@Override
	public void finish() {
		if (isRecording) {
			// Every exit that goes through finish, including cancel, ends recording and playback
			// before the file check below.
			stopRecord();
		}
		stopPlay();
		// 取消时删除录音文件
		if (!isInserted && audioFile != null && audioFile.exists()) {
			audioFile.delete();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (isRecording) {
			// Covers the activity being destroyed without finish, so the recorder and player are
			// still released.
			stopRecord();
		}
		stopPlay();
		super.onDestroy();
	}

	/**
	 * 秒数格式化为 时:分:秒，如 3725 为 01:02:05
	 */
	private static String formatTime(long seconds) {
		// Hours are not wrapped at 24; 90000 seconds gives 25:00:00.
		return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}
}
