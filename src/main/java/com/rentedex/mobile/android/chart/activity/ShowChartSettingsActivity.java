/*
 * Shows and stores display options for one chart: a four-way display mode and two groups of
 * checkboxes, attitude and flow. onCreate reads the chart's id, name and option codes from the
 * launching Intent. It opens a SharedPreferences file keyed by user, table and name, and restores
 * the widgets through loadSettings. It then attaches listeners that keep one mode selected and at
 * least one box checked in each enabled group. Pressing back writes every widget's state through
 * saveSettings, starts the grid activity with the same extras and finishes this one.
 */
package com.rentedex.mobile.android.chart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;

/**
 * 图表设置页面
 *
 */
public class ShowChartSettingsActivity extends ChartBaseActivity implements OnCheckedChangeListener {
	
	public final static String RunACTION="com.rentedex.mobile.android.contacts.ShowChartSettingsActivity.RunACTION";
	/**
	* 设置页面参数
	* mm_chart_settingsCon_1	通用设置：只显示图表
	* mm_chart_settingsCon_2	通用设置：只显示数据
	* mm_chart_settingsCon_3	通用设置：显示图表和数据
	* mm_chart_settingsCon_4	通用设置：显示图表和数据，可以切换
	* attitudeCon_1				态度设置：显示支持度
	* attitudeCon_2				态度设置：显示反对度
	* attitudeCon_3				态度设置：显示中立度
	* attitudeCon_4				态度设置：显示态度数据明细
	* flowCon_1					流向设置：显示发送人->接收人数据明细
	* flowCon_2					流向设置：显示发送人->部门数据明细
	* flowCon_3					流向设置：显示部门->部门数据明细
	*/
	private int tem[] = new int[]{R.id.ll_setting1,R.id.ll_setting2,R.id.ll_setting3
			,R.id.ll_setting4,R.id.ll_setting5,R.id.ll_setting6,R.id.ll_setting7,
			R.id.ll_setting8,R.id.ll_setting9,R.id.ll_setting10,R.id.ll_setting11};
	/**
	 * Ids of the four display-mode radio buttons; onCreate uses this list so that checking one
	 * button unchecks the other three.
	 */
	private int radio[] = new int[]{R.id.mm_chart_settings_Con_1,R.id.mm_chart_settings_Con_2,
			R.id.mm_chart_settings_Con_3,R.id.mm_chart_settings_Con_4};

	
	
	/**
	 * Preferences file for this user, table and chart name, opened in onCreate; loadSettings and
	 * saveSettings both read or write it, so neither may run before onCreate sets it.
	 */
	private SharedPreferences settings;
	/**
	 * Single editor reused by saveSettings; its changes reach the file only when commit is called.
	 */
	private SharedPreferences.Editor editor;
	
	RadioButton mm_chart_settings_Con_1;
	RadioButton mm_chart_settings_Con_2;
	RadioButton mm_chart_settings_Con_3;
	RadioButton mm_chart_settings_Con_4;
	
	CheckBox mm_chart_settings_attitudeCon_1;
	CheckBox mm_chart_settings_attitudeCon_2;
	CheckBox mm_chart_settings_attitudeCon_3;
	CheckBox mm_chart_settings_attitudeCon_4;
	
	CheckBox mm_chart_settings_flowCon_1;
	CheckBox mm_chart_settings_flowCon_2;
	CheckBox mm_chart_settings_flowCon_3;
	
	TextView tv_chart_settings_attitudeCon_1;
	TextView tv_chart_settings_attitudeCon_2;
	TextView tv_chart_settings_attitudeCon_3;
	TextView tv_chart_settings_attitudeCon_4;
	
	TextView tv_chart_settings_flowCon_1;
	TextView tv_chart_settings_flowCon_2;
	TextView tv_chart_settings_flowCon_3;
	
	/**
	 * Chart id from the "ID" extra, -1 when the extra is absent; it is part of the preferences
	 * file name and is sent back on exit.
	 */
	private long tableId;
	/**
	 * Chart name from the "Name" extra; it must be present, because onCreate calls name.hashCode()
	 * to build the preferences file name.
	 */
	private String name;
	
	/**
	 * Codes that choose the default checked boxes when no full saved state exists; if this or
	 * flowCon is null, onCreate hides the attitude and flow sections.
	 */
	private int[] attitudeCon;
	private int[] flowCon;
	
	/**
	 * Codes that choose which attitude boxes get enabled; the guard listeners are attached only
	 * when both attitudeCon2 and flowCon2 are non-null.
	 */
	private int[] attitudeCon2;
	private int[] flowCon2;
	
	/**
	 * From the "hasPictureData" extra, defaulting to true; false hides the display-mode section.
	 */
	private boolean hasPictureData;
	/**
	 * Inflates the layout, sends the back bar to the default click handler and caches every widget
	 * through initWidget; the widget fields stay null until this runs.
	 */
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.chart_settings_activity);
		this.setLinearLayoutOnClick(R.id.ll_back, this.getDefaultViewOnClickListenter());
		initWidget();
	}
	/**
	 * 初始化内容
	 */
	private void initWidget() {
		
		mm_chart_settings_Con_1 = (RadioButton) this.findViewById(R.id.mm_chart_settings_Con_1);
		mm_chart_settings_Con_2 = (RadioButton) this.findViewById(R.id.mm_chart_settings_Con_2);
		mm_chart_settings_Con_3 = (RadioButton) this.findViewById(R.id.mm_chart_settings_Con_3);
		mm_chart_settings_Con_4 = (RadioButton) this.findViewById(R.id.mm_chart_settings_Con_4);
		
		
		mm_chart_settings_attitudeCon_1= (CheckBox) this.findViewById(R.id.mm_chart_settings_attitudeCon_1);
		mm_chart_settings_attitudeCon_2= (CheckBox) this.findViewById(R.id.mm_chart_settings_attitudeCon_2);
		mm_chart_settings_attitudeCon_3= (CheckBox) this.findViewById(R.id.mm_chart_settings_attitudeCon_3);
		mm_chart_settings_attitudeCon_4= (CheckBox) this.findViewById(R.id.mm_chart_settings_attitudeCon_4);
		
		mm_chart_settings_flowCon_1= (CheckBox) this.findViewById(R.id.mm_chart_settings_flowCon_1);
		mm_chart_settings_flowCon_2= (CheckBox) this.findViewById(R.id.mm_chart_settings_flowCon_2);
		mm_chart_settings_flowCon_3= (CheckBox) this.findViewById(R.id.mm_chart_settings_flowCon_3);
		
		tv_chart_settings_attitudeCon_1= (TextView) this.findViewById(R.id.tv_chart_settings_attitudeCon_1);
		tv_chart_settings_attitudeCon_2= (TextView) this.findViewById(R.id.tv_chart_settings_attitudeCon_2);
		tv_chart_settings_attitudeCon_3= (TextView) this.findViewById(R.id.tv_chart_settings_attitudeCon_3);
		tv_chart_settings_attitudeCon_4= (TextView) this.findViewById(R.id.tv_chart_settings_attitudeCon_4);
		
		tv_chart_settings_flowCon_1= (TextView) this.findViewById(R.id.tv_chart_settings_flowCon_1);
		tv_chart_settings_flowCon_2= (TextView) this.findViewById(R.id.tv_chart_settings_flowCon_2);
		tv_chart_settings_flowCon_3= (TextView) this.findViewById(R.id.tv_chart_settings_flowCon_3);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate calls findViewById right after super.onCreate, so the layout must already be
		// set by then.
		TextView tv_publicinfo_bar_temp = (TextView) findViewById(R.id.tv_publicinfo_bar);
		tv_publicinfo_bar_temp.setText(getString(R.string.chart_setting));
		
		Intent dataIntent = this.getIntent();
		tableId=dataIntent.getLongExtra("ID", -1);
		name=dataIntent.getStringExtra("Name");
		long userid=getUserID();
		
		attitudeCon=dataIntent.getIntArrayExtra("AttitudeCon");
		flowCon=dataIntent.getIntArrayExtra("FlowCon");
		
		attitudeCon2=dataIntent.getIntArrayExtra("AttitudeCon2");
		flowCon2=dataIntent.getIntArrayExtra("FlowCon2");
		
		
		hasPictureData=dataIntent.getBooleanExtra("hasPictureData", true);

		// With user 7 and table 12 the file is "mm_chart_settings_7_12_" followed by the name's
		// hashCode; mode 0 is Context.MODE_PRIVATE.
		settings = getSharedPreferences("mm_chart_settings_"+userid + "_"+tableId+"_"+name.hashCode(), 0);
		editor = settings.edit();
		
		// Without both default code arrays the attitude and flow headings and bodies are hidden as
		// a whole.
		if(attitudeCon==null||flowCon==null){
			this.findViewById(R.id.tv_attitude).setVisibility(View.GONE);
			this.findViewById(R.id.tv_flow).setVisibility(View.GONE);
			this.findViewById(R.id.ll_attitude).setVisibility(View.GONE);
			this.findViewById(R.id.ll_flow).setVisibility(View.GONE);
		}
		if(!hasPictureData){
			this.findViewById(R.id.tv_set).setVisibility(View.GONE);
			this.findViewById(R.id.ll_set).setVisibility(View.GONE);
		}
		
		// Loading runs before any listener is attached, so its setChecked calls trigger neither
		// the radio exclusion nor the at-least-one guards below.
		loadSettings(this,userid,tableId,name,attitudeCon,flowCon);
		Log.i("tag", "mm_chart_settings_"+userid + "_"+tableId+"_"+name.hashCode());
		
	// Each of the eleven setting rows gets the default click listener, and its background alpha is
	// set to 70 of 255, about 27% opacity.
	for(int id:tem){
		 this.setLinearLayoutOnClick(id, this.getDefaultViewOnClickListenter());
		 this.findViewById(id).getBackground().setAlpha(70);//0~255透明度值
	}
	
	for(final int id:radio){
		RadioButton rd = (RadioButton) this.findViewById(id);
		// Checking one button unchecks the other three by id; those setChecked(false) calls fire
		// their own listeners, which see an unchecked button and do nothing.
		rd.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(buttonView.isChecked()){
					for(int rid:radio){
						if(rid!=id){
							((RadioButton) ShowChartSettingsActivity.this.findViewById(rid)).setChecked(false);
						}
					}
				}
			}
		});
	}
	
	
	if(flowCon2!=null&&attitudeCon2!=null){
		// attBox holds the flow boxes returned by getCanSelectFlow; entries stay null for codes
		// that map to no box, hence the null checks.
		CheckBox[] attBox = getCanSelectFlow(flowCon2);
	for(CheckBox att :attBox){
		if(att==null)continue;
		att.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only an uncheck is examined: if no other non-null box in the same array is still
				// checked, a toast is shown and the box is checked again. That re-check fires this
				// listener once more with a checked box, which falls through.
				if(!buttonView.isChecked()){
					boolean flag = false;
					for(CheckBox att :attBox){
						if(att!=null&&att!=buttonView&&att.isChecked()){
							flag=true;
						}
					}
					if(!flag){
						Toast.makeText(ShowChartSettingsActivity.this, ShowChartSettingsActivity.this.getString(R.string.chart_onlyOne), Toast.LENGTH_SHORT).show();
						buttonView.setChecked(true);
					}
				}
			}
		});
	}
	
		// flowBox holds the attitude boxes returned by getCanSelectAttitude and gets the same
		// at-least-one guard as the flow group.
		CheckBox[] flowBox = getCanSelectAttitude(attitudeCon2);
		for(CheckBox att :flowBox){
			if(att==null)continue;
			att.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(!buttonView.isChecked()){
						boolean flag = false;
						for(CheckBox att :flowBox){
							if(att!=null&&att!=buttonView&&att.isChecked()){
								flag=true;
							}
						}
						if(!flag){
							Toast.makeText(ShowChartSettingsActivity.this, ShowChartSettingsActivity.this.getString(R.string.chart_onlyOne), Toast.LENGTH_SHORT).show();
							buttonView.setChecked(true);
						}
					}
				}
			});
		}
		
		
		
		
	}
	
	}

	private void saveSettings() {
		// settingsCon and conName are parallel: index i names the key for widget i, and
		// loadSettings builds its arrays in this same order.
		CompoundButton[] settingsCon = {mm_chart_settings_Con_1,mm_chart_settings_Con_2,mm_chart_settings_Con_3,mm_chart_settings_Con_4,
																			 mm_chart_settings_attitudeCon_1,mm_chart_settings_attitudeCon_2,mm_chart_settings_attitudeCon_3,mm_chart_settings_attitudeCon_4,
																			 mm_chart_settings_flowCon_1,mm_chart_settings_flowCon_2,mm_chart_settings_flowCon_3};
		String[] conName = {"chart_settingsCon_1","chart_settingsCon_2","chart_settingsCon_3","chart_settingsCon_4",
																 "attitudeCon_1","attitudeCon_2","attitudeCon_3","attitudeCon_4",
																 "flowCon_1","flowCon_2","flowCon_3",};

		// Each key gets 1 for checked and -1 otherwise, so every key is written on each save; for
		// example, mode 2 with no boxes checked stores 1 under chart_settingsCon_2 and -1 under
		// the other ten.
		for (int i = 0; i < settingsCon.length; i++) {
			if (settingsCon[i].isChecked()) {
				editor.putInt(conName[i], 1);
			} else {
				editor.putInt(conName[i], -1);
			}
		}
		// commit writes synchronously, so the values are stored before the grid activity is
		// started.
		editor.commit();
	}
	
	private void loadSettings(Context context,long userid,long tableId,String name,int[] attitudeCon,int[] flowCon) {
		if (settings != null) {
			// A full restore runs only if chart_settingsCon_1 was stored and all three flow keys
			// hold a value other than -1. Since saveSettings writes -1 for an unchecked box, one
			// unchecked flow box at save time sends the next load down the else branch.
			if(settings.contains("chart_settingsCon_1")&&
					settings.getInt("flowCon_1", -1)!=-1&&
							settings.getInt("flowCon_2", -1)!=-1&&
							settings.getInt("flowCon_3", -1)!=-1){
			Log.i("tag", "mm_chart_settings_"+userid + "_"+tableId+"_"+name.hashCode());
			int chartCon_1 = settings.getInt("chart_settingsCon_1", -1);
			int chartCon_2 = settings.getInt("chart_settingsCon_2", -1);
			int chartCon_3 = settings.getInt("chart_settingsCon_3", -1);
			int chartCon_4 = settings.getInt("chart_settingsCon_4", -1);
			int attitudeCon_1 = settings.getInt("attitudeCon_1", -1);
			int attitudeCon_2 = settings.getInt("attitudeCon_2", -1);
			int attitudeCon_3 = settings.getInt("attitudeCon_3", -1);
			int attitudeCon_4 = settings.getInt("attitudeCon_4", -1);
			int flowCon_1 = settings.getInt("flowCon_1", -1);
			int flowCon_2 = settings.getInt("flowCon_2", -1);
			int flowCon_3 = settings.getInt("flowCon_3", -1);
			Log.i("chartSetting", "@@@"+chartCon_1+chartCon_2+chartCon_3+chartCon_4+
					attitudeCon_1+attitudeCon_2+attitudeCon_3+attitudeCon_4+
					flowCon_1+flowCon_2+flowCon_3);
			CompoundButton[] cb = {mm_chart_settings_Con_1,mm_chart_settings_Con_2,mm_chart_settings_Con_3,mm_chart_settings_Con_4,
					 mm_chart_settings_attitudeCon_1,mm_chart_settings_attitudeCon_2,mm_chart_settings_attitudeCon_3,mm_chart_settings_attitudeCon_4,
					 mm_chart_settings_flowCon_1,mm_chart_settings_flowCon_2,mm_chart_settings_flowCon_3};
			int[] cbCon = {chartCon_1,chartCon_2,chartCon_3,chartCon_4,attitudeCon_1,attitudeCon_2,attitudeCon_3,attitudeCon_4,
					flowCon_1,flowCon_2,flowCon_3};
			for(int i=0;i<cbCon.length;i++){
				// Only values of 1 act; a -1 leaves the widget in whatever state the layout gave
				// it.
				if(cbCon[i]== 1){
					cb[i].setChecked(true);
				}
			}
			
			}else{
			// Partial restore: the saved display mode comes back, and the boxes are then checked
			// from the intent codes rather than from the saved values.
			if(settings.contains("chart_settingsCon_1")){
				int chartCon_1 = settings.getInt("chart_settingsCon_1", -1);
				int chartCon_2 = settings.getInt("chart_settingsCon_2", -1);
				int chartCon_3 = settings.getInt("chart_settingsCon_3", -1);
				int chartCon_4 = settings.getInt("chart_settingsCon_4", -1);
				CompoundButton[] cb = {mm_chart_settings_Con_1,mm_chart_settings_Con_2,mm_chart_settings_Con_3,mm_chart_settings_Con_4};
				int[] cbCon = {chartCon_1,chartCon_2,chartCon_3,chartCon_4};
				for(int i=0;i<cbCon.length;i++){
					if(cbCon[i]== 1){
						cb[i].setChecked(true);
					}
				}
			}else{
				// With nothing saved, the first display mode is selected by default.
				mm_chart_settings_Con_1.setChecked(true);
				}
			if(attitudeCon!=null&&flowCon!=null){
				// Attitude codes map 1 to box 3, 2 to box 4, 3 to box 2 and 4 to box 1; any other
				// code checks nothing.
				for(int att:attitudeCon){
					switch(att){
					case 1:mm_chart_settings_attitudeCon_3.setChecked(true);break;//中立
					case 2:mm_chart_settings_attitudeCon_4.setChecked(true);break;//反对
					case 3:mm_chart_settings_attitudeCon_2.setChecked(true);break;//支持
					case 4:mm_chart_settings_attitudeCon_1.setChecked(true);break;//态度明细
					}
				}
				if(flowCon!=null){
					// Flow codes map 1 to box 2, 2 to box 3 and 3 to box 1.
					for(int flow:flowCon){
						switch(flow){
						case 1:mm_chart_settings_flowCon_2.setChecked(true);break;//发送人->部门
						case 2:mm_chart_settings_flowCon_3.setChecked(true);break;//部门->部门
						case 3:mm_chart_settings_flowCon_1.setChecked(true);break;//发送人->接收人
						}
					}
				}
			}
			}
		}
	}

	/**
	 * Left empty; check-change handling lives in the anonymous listeners attached in onCreate.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	@Override
	public void defaultViewOnClickEvent(int id, View v,
			OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		// Of the rows sharing the default listener, only ll_back is handled; every other id falls
		// to default after the super call.
		switch(id){
		case R.id.ll_back:
			saveSettings();
			// The grid activity is started by action string and receives the id, name and all four
			// code arrays before this activity finishes.
			Intent intent= new Intent("com.rentedex.mobile.android.contacts.ShowChartGridActivity.RunACTION");
			intent.putExtra("ID", tableId);
			intent.putExtra("Name", name);
			intent.putExtra("AttitudeCon", attitudeCon);
			intent.putExtra("FlowCon", flowCon);
			intent.putExtra("attitudeCon2", attitudeCon2);
			intent.putExtra("flowCon2", flowCon2);
			startActivity(intent);
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Returns an array as long as the codes, enabling each mapped box and turning its label black;
	 * for example, codes {1, 4} give [attitudeCon_3, attitudeCon_1], and an unknown code leaves a
	 * null slot.
	 */
	private CheckBox[] getCanSelectAttitude(int[] attitudeCon2) {
		CheckBox[] att = new CheckBox[attitudeCon2.length];
		for(int i=0;i<attitudeCon2.length;i++){
			switch (attitudeCon2[i]) {
			case 1:att[i] =mm_chart_settings_attitudeCon_3;mm_chart_settings_attitudeCon_3.setEnabled(true);tv_chart_settings_attitudeCon_3.setTextColor(Color.BLACK);break;
			case 2:att[i] =mm_chart_settings_attitudeCon_4;mm_chart_settings_attitudeCon_4.setEnabled(true);tv_chart_settings_attitudeCon_4.setTextColor(Color.BLACK);break;
			case 3:att[i] =mm_chart_settings_attitudeCon_2;mm_chart_settings_attitudeCon_2.setEnabled(true);tv_chart_settings_attitudeCon_2.setTextColor(Color.BLACK);break;
			case 4:att[i] =mm_chart_settings_attitudeCon_1;mm_chart_settings_attitudeCon_1.setEnabled(true);tv_chart_settings_attitudeCon_1.setTextColor(Color.BLACK);break;
			default:	break;
			}
		}
		return att;
	}
	/**
	 * Same scheme for flow: codes {3, 9} give [flowCon_1, null], and only flowCon_1 is enabled and
	 * relabelled.
	 */
	private CheckBox[] getCanSelectFlow(int[] flowCon2) {
		CheckBox[] flow = new CheckBox[flowCon2.length];
		for(int i=0;i<flowCon2.length;i++){
			switch (flowCon2[i]) {
			case 1:flow[i] =mm_chart_settings_flowCon_2;mm_chart_settings_flowCon_2.setEnabled(true);tv_chart_settings_flowCon_2.setTextColor(Color.BLACK);break;
			case 2:flow[i] =mm_chart_settings_flowCon_3;mm_chart_settings_flowCon_3.setEnabled(true);tv_chart_settings_flowCon_3.setTextColor(Color.BLACK);break;
			case 3:flow[i] =mm_chart_settings_flowCon_1;mm_chart_settings_flowCon_1.setEnabled(true);tv_chart_settings_flowCon_1.setTextColor(Color.BLACK);break;
			default:	break;
			}
		}
		return flow;
	}

}
