package com.rentedex.mobile.android.model.common.recod;

/**
 * 录音页面，即com.rentedex.cmp.component.recod.RecordVoiceActivity：返回"path"、"name"、"size"和"time"（秒）
 */
public class RecordVoiceActivity extends com.rentedex.cmp.component.recod.RecordVoiceActivity {
}
