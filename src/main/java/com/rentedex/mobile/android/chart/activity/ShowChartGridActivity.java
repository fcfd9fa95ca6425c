/*
 * Shows one chart as a grid. It reads the chart id, name and two pairs of condition arrays from
 * the launching intent, then replaces the first pair with any conditions saved for this user and
 * chart. It requests the chart from chartManager with those conditions. On success it sets which
 * header bars are visible, adds sum entries for A6 cross charts, and turns the group and static
 * data into a GridEntity one column at a time for MGridView. hasChart and hasChartA6 are written
 * by that callback and read by the click handler, so a tap before the response arrives sees them
 * as false.
 */
package com.rentedex.mobile.android.chart.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.chart.entity.GridEntity;
import com.rentedex.mobile.android.chart.mobimind.common.view.MGridView;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChart;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartCrossData;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartGroupData;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartGroupValue;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartPictureData;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartStaticData;

import java.util.ArrayList;
import java.util.List;

public class ShowChartGridActivity extends ChartBaseActivity {
	/**
	 * Implicit-intent action other screens use to open this grid; ShowChartListItemActivity sends
	 * it with ID, Name and the condition arrays as extras.
	 */
	public final static String RunACTION = "com.rentedex.mobile.android.contacts.ShowChartGridActivity.RunACTION";
	private long id; // 图表id
	private String name; // 图表名称
	/**
	 * Set in the request callback: true when the response carries picture data. It is also
	 * forwarded to the settings screen as hasPictureData.
	 */
	private boolean hasChart = false;
	/**
	 * Set in the request callback: true when the first group has a non-null value list. It is read
	 * only when the server type is "A6".
	 */
	private boolean hasChartA6 = false;
    private int[] attitudeCon; // 我的主管/我的下属
    private int[] flowCon; // 待审、 待发、  在办
	/**
	 * The second condition pair is only read from the extras and passed on to the settings screen;
	 * nothing here changes it.
	 */
	private int[] attitudeCon2;
	private int[] flowCon2;

	@Override
	public void setContentView() {
		setContentView(R.layout.chart_grid_activity);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Taps on both bars go through the default listener and are handled in
		// defaultViewOnClickEvent, which switches on these two ids.
		setLinearLayoutOnClick(R.id.ll_context, this.getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_setting, this.getDefaultViewOnClickListenter());
		
		// The launching intent must carry extras with ID and Name. A missing bundle or a null Name
		// throws NullPointerException here or at name.hashCode() below.
		Bundle bundleParams = this.getIntent().getExtras();
		id = bundleParams.getLong("ID");
		name = bundleParams.getString("Name");
		attitudeCon = bundleParams.getIntArray("attitudeCon");
		flowCon = bundleParams.getIntArray("flowCon");
		attitudeCon2 = bundleParams.getIntArray("attitudeCon2");
		flowCon2 = bundleParams.getIntArray("flowCon2");
		
		TextView tvName = (TextView) this.findViewById(R.id.tv_publicinfo_bar);
		tvName.setText(name);

		// One private preference file per user, chart id and name hash. For example, user u1,
		// chart 42 and a name hashing to 123 give "mm_chart_settings_u1_42_123".
		SharedPreferences settings = this.getSharedPreferences(
				"mm_chart_settings_" + this.getUserID() + "_" + id + "_" + name.hashCode(), 0);
		
		// Must run after the intent arrays are read. Each getter falls back to the current field
		// when no condition is stored, so the intent values stay in force by default.
		attitudeCon = getAttitudeCon(settings);
		flowCon = getFlowCon(settings);

		final MGridView gridView = (MGridView) this.findViewById(R.id.chart_grid_layout);
		
		chartManager.getFlowChart(getToken(), id, name, attitudeCon, flowCon,
				new AbsSADataProccessHandler<Void, Void, RentedexFlowChart>(ctx, getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexFlowChart content) {

						if (content != null) {
							List<RentedexChartPictureData> pictureData = content.getPictureData();
							// The grid needs both group and static data; if either is null,
							// nothing on screen changes.
							boolean hasExcptions = content.getGroupData() == null || content.getStaticData() == null;
							if(!hasExcptions){
								ShowChartGridActivity.this.findViewById(R.id.ll_news_content).setVisibility(View.VISIBLE);
								hasChart = (pictureData != null && pictureData.size()>0);
                                // The isEmpty check keeps get(0) from throwing on an empty group
                                // list.
                                hasChartA6 = (!content.getGroupData().isEmpty() && content.getGroupData().get(0).getValues() != null);
								// 如果没有请求过数据，则不显示setting
								if(!hasChart && attitudeCon == null && flowCon == null || getServerType().equals("A6") || hasExcptions){
									ShowChartGridActivity.this.findViewById(R.id.ll_context).setVisibility(View.INVISIBLE);
								} else {
									ShowChartGridActivity.this.findViewById(R.id.ll_context).setVisibility(View.VISIBLE);
								}
								// 如果没有图片数据则不显示setting
								if(hasChart && getServerType().equalsIgnoreCase("a8") || hasChartA6&& getServerType().equals("A6")){
									ShowChartGridActivity.this.findViewById(R.id.ll_setting).setVisibility(View.VISIBLE);
								}else{
									ShowChartGridActivity.this.findViewById(R.id.ll_setting).setVisibility(View.GONE);
									ShowChartGridActivity.this.findViewById(R.id.ll_gone).setVisibility(View.INVISIBLE);
								}
								//A6分组统计数据进行加工 ，其他情况返回原数据
								content = comPropertyListForSum(content);
								GridEntity gridEntity = new GridEntity();
								int chartType = content.getChartType(); // 哪种类型:单维度、多维度
								boolean hasAmount = content.isHasAmount(); // 是否需要统计
								// 处理分组标题和分组列数据
								List<RentedexChartGroupData> groupData = content.getGroupData();
								// The first group gives the grid's group title and row-label
								// column; every later group becomes a static column with a
								// synthetic key. For example, groups [Dept, Region] give group
								// title Dept and a column keyed "mm_fix_gd_1_column" titled
								// Region.
								for (int i = 0, len = groupData.size(); i < len; i++) {
									String title = groupData.get(i).getName();
									if (i == 0) {
										gridEntity.setGroupTitle(title);
									} else {
										gridEntity.addStaticTitle("mm_fix_gd_" + i + "_column", title);
									}

									List<RentedexChartGroupValue> values = groupData.get(i).getValues();
									List<String> groupColumn = new ArrayList<String>();
									if (values != null) {
										for (int j = 0; j < values.size(); j++) {
											groupColumn.add(values.get(j).getName());
										}
									}
									
									// With totals on, every column gets exactly one extra cell so
									// rows stay aligned. The first group column gets the
									// chart_total label and the other group columns get " ".
									if (hasAmount)
                                        groupColumn.add(i == 0 ? ShowChartGridActivity.this.getString(R.string.chart_total) : " ");
										
									if (i == 0) {
										gridEntity.addGroupColumn(groupColumn);
									} else {
										gridEntity.addStaticColumn(groupColumn);
									}
								}
								// 处理静态列标题及静态列数据
								List<RentedexChartStaticData> staticData = content.getStaticData();
								for (int i = 0, len = staticData.size(); i < len; i++) {
									String title = staticData.get(i).getName();
									// Common charts key titles by index; cross charts use the
									// cross data's name when present. For any other chart type no
									// title is added, but the column is still added below.
									switch (chartType) {
									case RentedexFlowChart.C_iChartType_Common:// 单维度
										gridEntity.addStaticTitle("mm_fix_sd_" + i + "_column", title);
										break;
									case RentedexFlowChart.C_iChartType_Cross:// 多维度
										RentedexChartCrossData crossData = staticData.get(i).getBelongCrossData();
										gridEntity.addStaticTitle(crossData == null ? "mm_fix_sd_" + i
												+ "_column" : crossData.getName(), title);
										break;
									}
									
									String[] values = staticData.get(i).getValues();
									List<String> staticColumn = new ArrayList<String>();
									if (values != null) {
										for (int j = 0; j < values.length; j++) {
											staticColumn.add(values[j]);
										}
									}
									
									// The amount cell keeps this column as long as the group
									// columns. Columns that don't need an amount get " ".
									if (hasAmount)
										staticColumn.add(staticData.get(i).isNeedAmount() ? staticData.get(i)
												.getAmountValue() : " ");
									
									gridEntity.addStaticColumn(staticColumn);
								}

								// Called once per successful response, with every column already
								// added.
								gridView.init(gridEntity);
							}
						}
					}
				});
	}
	
	
	
	/**
	 * Routes the two bar taps. The context bar opens the settings screen and finishes this one.
	 * The setting bar opens the chart view, or shows a no-data dialog when the server type lacks
	 * chart data.
	 */
	@Override
	public void defaultViewOnClickEvent(int viewId, View v, View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(viewId, v, aListener);
		
		switch (viewId) {
			case (R.id.ll_context) : {
				// The settings screen gets all four condition arrays plus hasPictureData. finish()
				// takes this grid off the back stack.
				Intent intent = new Intent("com.rentedex.mobile.android.contacts.ShowChartSettingsActivity.RunACTION");
				intent.putExtra("ID", id);
				intent.putExtra("Name", name);
				intent.putExtra("AttitudeCon", attitudeCon);
				intent.putExtra("FlowCon", flowCon);
				intent.putExtra("AttitudeCon2", attitudeCon2);
				intent.putExtra("FlowCon2", flowCon2);
				intent.putExtra("hasPictureData", hasChart);
				startActivity(intent);
				finish();
				break;
			}
			case (R.id.ll_setting) : {
				String serverType = this.getServerType();
				
				// Same server-type rule as the setting bar's visibility: "a8" in any case is
				// checked against hasChart, exactly "A6" against hasChartA6.
				if((!hasChart && serverType.equalsIgnoreCase("a8")) 
                        || (!hasChartA6 && serverType.equals("A6"))){
					// The dialog has only a negative button, labelled with common_cancel and with
					// a null listener, so tapping it just dismisses the dialog.
					String confirmStr = this.getResources().getString(R.string.common_cancel);
					AlertDialog noChardDialog = new AlertDialog.Builder(this).setTitle(name)
					.setMessage(getString(R.string.chart_nodata))
					.setNegativeButton(confirmStr, null).create();
					noChardDialog.show();
				}else{
					// The chart view gets only the first condition pair.
					Intent intent = new Intent("com.rentedex.mobile.android.contacts.ShowChartActivity.RunACTION");
					intent.putExtra("ID", id);
					intent.putExtra("Name", name);
					intent.putExtra("AttitudeCon", attitudeCon);
					intent.putExtra("FlowCon", flowCon);

					startActivity(intent);
				}
				
				break;
			}
		}
	}



	@Override
	public int getLevel() {
		// Returns 5; the library screen returns 3 and the list screen 4.
		return 5;
	}
	
	/**
	 * Each preference key that holds a value other than -1 adds a fixed code, in this order:
	 * attitudeCon_1→4, _2→3, _3→1, _4→2. For example, only _2 and _4 stored gives [3, 2]. A stored
	 * -1 counts as absent.
	 */
	private int[] getAttitudeCon(SharedPreferences settings){
		int[] attitudeCon2 = null;
		List<Integer> tempConList = new ArrayList<Integer>();

		int mySuperior = settings.getInt("attitudeCon_1",
				-1);
		if (mySuperior != -1) tempConList.add(4);
		int mySubordinate = settings.getInt("attitudeCon_2",
				-1);
		if (mySubordinate != -1) tempConList.add(3);
		int allSubordinate = settings.getInt("attitudeCon_3",
				-1);
		if (allSubordinate != -1) tempConList.add(1);	
		int allSuperior = settings.getInt("attitudeCon_4",
				-1);
		if (allSuperior != -1) tempConList.add(2);		
		// 如果当都时没有条件，则使用默认条件
		attitudeCon2 = new int[tempConList.size()];
		for (int i = 0; i < tempConList.size(); i++) {
			attitudeCon2[i] = tempConList.get(i);
		}

		// With no key stored, the empty array built above is discarded and the intent's
		// attitudeCon is returned, which may be null.
		if (mySuperior == -1 && mySubordinate == -1 && allSubordinate == -1 && allSuperior == -1) {
			attitudeCon2 = attitudeCon;
			Log.i("tag", "att+TRUE");
		}
		return attitudeCon2;
	}
	
	/**
	 * 状态
	 */
	private int[] getFlowCon(SharedPreferences settings){
		// Same scheme as getAttitudeCon: flowCon_1→3, flowCon_2→1, flowCon_3→2. For example, _1
		// and _3 stored gives [3, 2]. With none stored it returns the intent's flowCon, possibly
		// null.
		int[] flowCon2 = null;
		List<Integer> tempConList = new ArrayList<Integer>();

		int sent = settings.getInt("flowCon_1",
				-1);
		if (sent != -1) tempConList.add(3);
		int done = settings.getInt("flowCon_2",
				-1);
		if (done != -1) tempConList.add(1);
		int doing = settings.getInt("flowCon_3",
				-1);
		if (doing != -1) tempConList.add(2);		

		// 如果当初时没有条件，则使用默认条件
		flowCon2 = new int[tempConList.size()];
		for (int i = 0; i < tempConList.size(); i++) {
			flowCon2[i] = tempConList.get(i);
		}

		if (sent == -1 && done == -1 && doing == -1) {
			flowCon2 = flowCon;
			Log.i("tag", "flow+TRUE");
		}
		return flowCon2;
	}

	/**
	 * A6多维度图表：在第一个分组的值末尾追加合计项，并在每个静态列末尾追加合计值
	 * @param p 服务端结果返回的图表
	 * @return 加工后的图表结果
	 */
	private RentedexFlowChart comPropertyListForSum(RentedexFlowChart p){
		
		// Changes the chart only when the server type is exactly "A6", the chart is cross type and
		// groups exist; otherwise p comes back untouched.
		if("A6".equals(this.getServerType())){
			  if((p.getChartType()==RentedexFlowChart.C_iChartType_Cross)&&(p.getGroupData()!=null)&&!p.getGroupData().isEmpty()){ //A6的需要加总后的加工，非A6原样返回
				  
				  //1先修改实体的属性
				  //如果多维度则需要对图表分组和静态数据重新加工
				  List<RentedexChartGroupData> groupData = p.getGroupData();
				  
				  //分组统计取出group标题名称list
				  List<RentedexChartGroupValue> values1 = groupData.get(0).getValues();
				
				  //新建值加到group标题名称最后
				  RentedexChartGroupValue value = new RentedexChartGroupValue();
				  // The sum entry uses the chart_sum string as both id and name and has no return
				  // value.
				  value.setId(getString(R.string.chart_sum));
				  value.setName(getString(R.string.chart_sum));
				  value.setReturnValue(null);
				  
				  List<RentedexChartGroupValue> values2 = null;
				  
				  if(values1==null||values1.size()==0){
					  values2 = new ArrayList<RentedexChartGroupValue>();
					  values2.add(value);
				  }else{
					  values2 = new ArrayList<RentedexChartGroupValue>();  
					  // Copies the existing values and puts the sum entry at index size(). For
					  // example, [A, B] becomes [A, B, Sum].
					  for(int i=0;i<values1.size()+1;i++){
						  if(i!=values1.size())
							  values2.add(values1.get(i));
						  else
							  values2.add(value);
					  }
				  }
				  // Replaces the first group's value list on the chart object itself.
				  groupData.get(0).setValues(values2);
				  
				  //修改静态数据
				  List<RentedexChartStaticData> staticData = p.getStaticData();
				  String[] staticvalues1;
				  String [] staticvalues2;
				  // The caller has already checked that getStaticData() is non-null. Each column
				  // gets its amount value appended to match the extra group row; for example,
				  // ["5","7"] with amount "12" becomes ["5","7","12"].
				  for(int i=0;i<staticData.size();i++){
					  staticvalues1 = staticData.get(i).getValues();
					  if(staticvalues1==null||staticvalues1.length==0){
						  staticvalues2 = new String[1];
						  staticvalues2[0] = staticData.get(i).getAmountValue();
					  }else{
					  		staticvalues2 = new String[staticvalues1.length+1];
					  		for(int x=0;x<staticvalues2.length;x++){
					  			if(x!=staticvalues1.length)
					  				staticvalues2[x] = staticvalues1[x];
					  			else
					  				staticvalues2[x] = staticData.get(i).getAmountValue();
					  		}
					  }
					  staticData.get(i).setValues(staticvalues2);
				  }
				    
			  }
		  }
		return p;
	}
}
