/*
 * Displays a flow chart fetched through chartManager as swipeable pages, one per chart item.
 * onCreate reads the ID, Name, AttitudeCon and FlowCon extras, opens preferences scoped to user
 * and chart, and requests the data. The success callback builds pages from PictureDataAdapter's
 * ChartEntity list for server type a6, or from the picture data list for a8. Each page's inner
 * ViewFlipper holds pie, bar and scatter views at children 1, 2 and 3, matching the switch
 * dialog's labels. switchChartView changes and saves the current page's child, and
 * showDisplayedChart reads saved choices back as pages are built.
 */
package com.rentedex.mobile.android.chart.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.chart.adapter.PictureDataAdapter;
import com.rentedex.mobile.android.chart.entity.ChartEntity;
import com.rentedex.mobile.android.chart.mobimind.common.view.ViewSwapper;
import com.rentedex.mobile.android.chart.mobimind.mchart.AxisView;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartPoint;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartScatter;
import com.rentedex.mobile.android.chart.mobimind.mchart.view.MovableBarView;
import com.rentedex.mobile.android.chart.mobimind.mchart.view.RotatablePieView;
import com.rentedex.mobile.android.chart.mobimind.mchart.view.ScatterView;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChart;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartPictureData;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartPicturevalue;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class ShowChartActivity extends ChartBaseActivity {
	public static final String RunACTION = "com.rentedex.mobile.android.contacts.ShowChartActivity.RunACTION";
	/**
	 * Opened in onCreate under a name built from user, chart ID and Name hash; holds the saved
	 * chart kind for each page.
	 */
	private SharedPreferences mSettings;
	private ViewSwapper flipper;
	/**
	 * Starts at 1; showDisplayedChart replaces it with the highest of chart_settingsCon_1 to 3
	 * that is set, and switchChartView saves it as chart_settingsCon_otherall.
	 */
	private int otherAll = 1;
	/**
	 * Range last picked on any page's scatter chart, or null after a deselect; the scatter title
	 * click lists its points.
	 */
	private AxisView.IRange mRange = null;
	/**
	 * Built in onCreate and fed every touch that reaches onTouchEvent.
	 */
	private GestureDetector detector;
	
	private void showToast(String text) {
		Toast.makeText(ShowChartActivity.this, text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void setContentView() {
		// Called from the base onCreate, so the views looked up later in onCreate come from this
		// layout.
		setContentView(R.layout.chart_show_activity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// By this point the base class has installed the layout and assigned chartManager, both
		// used below.
		super.onCreate(savedInstanceState);
		// Only onFling acts; the other callbacks do nothing or return false.
		detector = new GestureDetector(new GestureDetector.OnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

				// One 100-pixel threshold sets both the height of the bottom band and the minimum
				// horizontal travel. With the flipper's bottom at 1200, a fling starting at y 1150
				// is handled and one starting at y 1000 is ignored; at least two pages are needed.
				int width = 100;

				// 只响应图表底部区域的横向滑动
				if (!(e1.getY() < flipper.getBottom() - width) && flipper.getChildCount() >= 2) {
					// Dragging left by more than 100 pixels, e.g. from x 400 to 250 (difference
					// 150), moves to the next page.
					if (e1.getX() - e2.getX() > width) {
						View prevChart = flipper.getCurrentView();
						// The page being left releases its three charts' memory before the switch.
						freeMemory(prevChart);
						flipper.setInAnimation(AnimationUtils.loadAnimation(ShowChartActivity.this, R.anim.left_in));
						flipper.setOutAnimation(AnimationUtils.loadAnimation(ShowChartActivity.this, R.anim.left_out));
						flipper.showNext();
						View nextChart = flipper.getCurrentView();
						// The settings bar follows the newly shown page.
						setVisibility(nextChart);
						if (prevChart.equals(nextChart)) {
						}
						return true;
					}
					else if (e1.getX() - e2.getX() < -width) {
						View prevChart = flipper.getCurrentView();
						freeMemory(prevChart);
						flipper.setInAnimation(AnimationUtils.loadAnimation(ShowChartActivity.this, R.anim.right_in));
						flipper.setOutAnimation(AnimationUtils.loadAnimation(ShowChartActivity.this, R.anim.right_out));
						flipper.showPrevious();
						View nextChart = flipper.getCurrentView();
						setVisibility(nextChart);
						if (prevChart.equals(nextChart)) {
						}
						return true;
					}
				}
				// Reached when the fling starts above the bottom band, there is only one page, or
				// horizontal travel is 100 pixels or less.
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			// Shows ll_setting only for untagged pages; createChartView tags a page 2 when it has
			// only a scatter chart, so such pages hide it.
			private void setVisibility(View v) {
				int visibility = ((v.getTag() == null) ? View.VISIBLE : View.INVISIBLE);
				findViewById(R.id.ll_setting).setVisibility(visibility);
			}

			// Expects each page, inflated from chart_view_set, to contain all three chart views.
			private void freeMemory(View v) {
				((RotatablePieView)v.findViewById(R.id.view_chart_pie)).freeMemory();
				((MovableBarView)v.findViewById(R.id.view_chart_bar)).freeMemory();
				((ScatterView)v.findViewById(R.id.view_chart_scatter)).freeMemory();
			}
		});

		// The launching intent must carry these extras, and Name must be non-null because its hash
		// is part of the preferences name.
		Bundle map = getIntent().getExtras();
		
		long id = map.getLong("ID");
		String name = map.getString("Name");
		int[] attitudeCon = map.getIntArray("AttitudeCon");
		int[] flowCon = map.getIntArray("FlowCon");
		
		long user_id = getUserID();
		// Keeps settings apart per user, chart ID and name; user 7, ID 42 and Name "A" (hashCode
		// 65) give mm_chart_settings_7_42_65.
		mSettings = getSharedPreferences("mm_chart_settings_" + user_id + "_" + id + "_" + name.hashCode(), Context.MODE_PRIVATE);
		
		flipper = (ViewSwapper) findViewById(R.id.flipper);

		// Clicks on the settings bar go to defaultViewOnClickEvent below.
		setLinearLayoutOnClick(R.id.ll_setting, getDefaultViewOnClickListenter());
		
		// Pages are added only when the asynchronous result arrives in onSuccess.
		chartManager.getFlowChart(getToken(), id, name, attitudeCon, flowCon, new AbsSADataProccessHandler<Void, Void, RentedexFlowChart>(ctx, getBizURL(), getSessionHandler()) {
			@Override
			public void onSuccess(RentedexFlowChart data) {
				// Null data builds no pages and leaves the settings bar as it was.
				if (data != null) {
					findViewById(R.id.ll_setting).setVisibility(View.VISIBLE);
					
					PropertyList content = null;
					// If conversion throws, content stays null; the a6 path does not use it, but
					// the a8 path then builds nothing.
					try {
						content = data.saveToPropertyList();
					} catch (OAInterfaceException e1) {
						e1.printStackTrace();
					}
					
					String serverType = getServerType();
					Log.i("tag",serverType);
					
				
					
					// Server type chooses how the response becomes pages; any type other than a6
					// or a8 gets only a toast.
					if (serverType.equalsIgnoreCase("a6")) {
						PictureDataAdapter mItemsProvider =  new PictureDataAdapter(data);
						List<ChartEntity> chartData = null;
						// Any exception from getCharts leaves chartData null, so the user sees a
						// toast and no pages.
						try {
							chartData = mItemsProvider.getCharts();
						}catch (Exception e) {
							e.printStackTrace();
							showToast(getString(R.string.chart_exception));
						}
						if (chartData != null) {
							
							// Only common and cross chart types produce pages; any other type
							// skips every item, since the switch has no default.
							int chartType = mItemsProvider.getChartType();
							for (int i = 0; i < chartData.size(); i++) {
								switch (chartType) {
									case RentedexFlowChart.C_iChartType_Common:
									case RentedexFlowChart.C_iChartType_Cross:
										ChartEntity chartEntity = chartData.get(i);
										View newChart = createChartView(chartEntity);
										flipper.addView(newChart);
										// Only convertible entities take the saved chart choice;
										// others keep the child createChartView picked.
										if (chartEntity.getConvertible()) {
											showDisplayedChart(mSettings, newChart, i);
										}
										break;
								}
							}
						}
						
					}else if(serverType.equalsIgnoreCase("a8")){
						List<RentedexChartPictureData> list = data.getPictureData();
						// A null or empty list, or a missing property list, adds no pages.
						if(list != null && list.size() != 0 && content != null){
							// Here the chart type comes from the serialized property list rather
							// than from an adapter.
							int chartType = content.getInt("chartType");
							for (int i = 0; i < list.size(); i++) {
								RentedexChartPictureData picData = list.get(i);
								switch (chartType) {
									case RentedexFlowChart.C_iChartType_Common:
									case RentedexFlowChart.C_iChartType_Cross:
										View newChart = createChartView(picData);
										flipper.addView(newChart);
										// Every a8 page applies the saved choice; i is the item's
										// position, the key suffix that switchChartView writes
										// from the pager's displayed index.
										showDisplayedChart(mSettings, newChart, i);
										break;
								}
							}
						}
					}else{
						showToast(getString(R.string.chart_otherSystem));
					}
				}
			}
		});
	}

	/**
	 * Touches not consumed by child views reach the activity here and go to the gesture detector,
	 * whose result is returned.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/**
	 * Builds one a6 page: groups become x-axis labels and scatters become the series. Without
	 * points the page gets only the scatter chart, a tag of 2 that hides the settings bar, and
	 * child 3; with points it gets pie and bar charts and starts on child 1. Groups and scatters
	 * must be non-null.
	 */
	private View createChartView(ChartEntity chartEntity) {
		
		List<String> chartGroups = chartEntity.getChartGroups();
		String[] mXAxisItems = new String[chartGroups.size()];
		chartGroups.toArray(mXAxisItems);
		
		List<ChartScatter> chartScatters = chartEntity.getChartScatters();
		ChartScatter[] mItems = new ChartScatter[chartScatters.size()];
		chartScatters.toArray(mItems);
		
		List<ChartPoint> chartPoints = chartEntity.getChartPoints();
		
		LinearLayout chartView = (LinearLayout)View.inflate(ShowChartActivity.this, R.layout.chart_view_set, null);
		TextView textview_title = (TextView)chartView.findViewById(R.id.view_chart_textview_title);
		textview_title.setText(chartEntity.getmTitle());
		ViewFlipper view_child = (ViewFlipper)chartView.findViewById(R.id.view_chart_set);
		
		if(chartPoints == null){
			fillScatterChart(mXAxisItems, mItems, view_child);
			chartView.setTag(2);
			view_child.setDisplayedChild(3);
		}else{
			ChartPoint[] mPoints = new ChartPoint[chartPoints.size()];
			chartPoints.toArray(mPoints);
			fillPieChart(mPoints, view_child);
			
			fillBarChart(mXAxisItems, mItems, view_child);
			view_child.setDisplayedChild(1);
		}

		return chartView;
	}
	
	/**
	 * Builds one a8 page with all three charts from the picture values; PictureDataAdapter is
	 * asked for two scatter sets, with flag true for the bar chart and false for the scatter
	 * chart, and the page starts on child 1.
	 */
	private View createChartView(RentedexChartPictureData pictureData) {
		String title = pictureData.getName();
		List<RentedexChartPicturevalue> pictureValues = pictureData.getPictureValues();
		String[] staticName = pictureData.getStaticName();
		ChartPoint[] mPoints = PictureDataAdapter.getChartPoints(pictureValues);
		String[] mXAxisItems = PictureDataAdapter.getXAxisValue(pictureValues);
		ChartScatter[] Items1 = PictureDataAdapter.getChartScatters(staticName, pictureValues, true);
		ChartScatter[] Items2 = PictureDataAdapter.getChartScatters(staticName, pictureValues, false);
		
		LinearLayout chartView = (LinearLayout)View.inflate(ShowChartActivity.this, R.layout.chart_view_set, null);
		TextView textview_title = (TextView)chartView.findViewById(R.id.view_chart_textview_title);
		textview_title.setText(title);
		ViewFlipper view_child = (ViewFlipper)chartView.findViewById(R.id.view_chart_set);
		view_child.setDisplayedChild(1);
		
		fillPieChart(mPoints, view_child);
		
		fillBarChart(mXAxisItems, Items1, view_child);
		
		fillScatterChart(mXAxisItems, Items2, view_child);
		
		return chartView;
	}

	/**
	 * Looks up the pie view and the four detail labels in its parent container, then fills the
	 * labels whenever the pie rotates to a slice.
	 */
	private void fillPieChart(ChartPoint[] mPoints, View view) {
		RotatablePieView pieView = (RotatablePieView) view.findViewById(R.id.view_chart_pie);
		View view_tv_sub = (View)pieView.getParent();
		final TextView tv_Color = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Color);
		final TextView tv_Title = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Title);
		final TextView tv_Text = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Text);
		final TextView tv_Value = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Value);

		// The percentage always shows two decimals in the default locale; a degree of 0.2537
		// becomes 25.37%.
		final NumberFormat nbf=NumberFormat.getInstance();  
		nbf.setMinimumFractionDigits(2);
		nbf.setMaximumFractionDigits(2);
		
		// The raw value keeps up to three decimals with digit grouping, e.g. 1234.5 gives 1,234.5
		// in an English locale.
		final DecimalFormat format = new DecimalFormat("#,##0.###");
		
		pieView.setOnPieChartListener(new RotatablePieView.OnPieChartListener() {
			public boolean onRotateEvent(View chart, ChartPoint range, double degree, int color) {
				// Slices below 0.01 leave the labels showing the previous slice.
				if (range != null && degree > 0.01) {
					tv_Color.setBackgroundColor(color);
					tv_Title.setText(range.getName());
					tv_Text.setText(format.format(range.getValue()));
					tv_Value.setText(nbf.format(100 * degree) + "%");
				}
				return true;
			}
		});
		pieView.setItems(mPoints);
	}
	
	/**
	 * Uses the same label lookup for the bar chart; moving off every bar clears the labels, and
	 * the percentage label stays blank for bars.
	 */
	private void fillBarChart(String[] mXAxisItems, ChartScatter[] Items1,View view) {
		MovableBarView barView = (MovableBarView) view.findViewById(R.id.view_chart_bar);
		View view_tv_sub = (View)barView.getParent();
		final TextView tv_Color = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Color);
		final TextView tv_Title = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Title);
		final TextView tv_Text = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Text);
		final TextView tv_Value = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Value);
		final DecimalFormat format = new DecimalFormat("#,##0.###");

		barView.setOnAxisChartListener(new AxisView.OnAxisChartListener() {
			public boolean onMoveEvent(View chart, AxisView.IRange range, int index) {
				if (range == null) {
					tv_Color.setBackgroundColor(0);
					tv_Title.setText("");
					tv_Text.setText("");
					tv_Value.setText("");
				}else {
					// index must lie within the range's item list.
					ChartPoint evt = range.getItems().get(index);
					tv_Color.setBackgroundColor(evt.getColor());
					tv_Title.setText(evt.getName());
					tv_Text.setText(format.format(evt.getValue()));
					tv_Value.setText("");
				}
				return true;
			}
		});
		barView.setXAxisValue(mXAxisItems);
		barView.setItems(Items1);
	}

	/**
	 * Works like the bar chart, but a selection also shows the show-scatters button, records the
	 * range in the activity-wide mRange, and re-registers the title click that lists the range's
	 * points.
	 */
	private void fillScatterChart(String[] mXAxisItems, ChartScatter[] Items2,final View view) {
		ScatterView lineView = (ScatterView) view.findViewById(R.id.view_chart_scatter);
		final View view_tv_sub = (View)lineView.getParent();
		final View button = view_tv_sub.findViewById(R.id.view_chart_button_show_scatters);
		// Stays hidden until a range is selected.
		button.setVisibility(View.INVISIBLE);
		final TextView tv_Color = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Color);
		final TextView tv_Title = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Title);
		final TextView tv_Text = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Text);
		final TextView tv_Value = (TextView) view_tv_sub.findViewById(R.id.view_chart_textview_sub_Value);
		final DecimalFormat format = new DecimalFormat("#,##0.###");

		lineView.setOnAxisChartListener(new AxisView.OnAxisChartListener() {
			public boolean onMoveEvent(View chart, AxisView.IRange range, int index) {
				if (range == null) {
					button.setVisibility(View.INVISIBLE);
					// mRange is one field for the whole activity, so a deselect on any page clears
					// it.
					mRange = null;
					tv_Color.setBackgroundColor(0);
					tv_Title.setText("");
					tv_Text.setText("");
					tv_Value.setText("");
				}else{
					button.setVisibility(View.VISIBLE);
					mRange = range;
					ChartPoint evt = range.getItems().get(index);
					tv_Color.setBackgroundColor(evt.getColor());
					tv_Title.setText(evt.getName());
					tv_Text.setText(format.format(evt.getValue()));
					tv_Value.setText("");
					// Each selection installs a fresh click listener on this page's title area.
					setScatterTitleOnclick(view_tv_sub, format);
				}
				return true;
			}
		});
		lineView.setXAxisValue(mXAxisItems);
		lineView.setItems(Items2);
	}

	/**
	 * The listener reads mRange when clicked, not when installed, so it lists whichever range was
	 * picked last.
	 */
	private void setScatterTitleOnclick(final View view, final DecimalFormat format) {
		LinearLayout layout_title = (LinearLayout)view.findViewById(R.id.ll_title);
		layout_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mRange != null) {
					Context ctx = ShowChartActivity.this;
					View layout = View.inflate(ShowChartActivity.this, R.layout.chart_view_scatter_list, null);
					// The minimum size is the screen size in pixels, so the list content is at
					// least screen-sized.
					layout.setMinimumWidth(ctx.getResources().getDisplayMetrics().widthPixels);
					layout.setMinimumHeight(ctx.getResources().getDisplayMetrics().heightPixels);
					LinearLayout view_child = (LinearLayout)layout.findViewById(R.id.view_chart_layout_sub);
					view_child.removeAllViews();
					for (ChartPoint evt : mRange.getItems()) {
						View convertView = View.inflate(ctx, R.layout.chart_view_scatter_item, null);
						TextView tv_Color = (TextView) convertView.findViewById(R.id.view_chart_textview_sub_Color);
						TextView tv_Title = (TextView) convertView.findViewById(R.id.view_chart_textview_sub_Title);
						TextView tv_Value = (TextView) convertView.findViewById(R.id.view_chart_textview_sub_Value);
						tv_Color.setBackgroundColor(evt.getColor());
						tv_Title.setText(evt.getName());

						double value = evt.getValue().doubleValue();
						// Positive values are drawn in opaque black; zero and negative values are
						// translucent.
						tv_Value.setTextColor((value > 0) ? Color.parseColor("#000000") : Color.parseColor("#88000000"));
						tv_Value.setText(format.format(value));
						view_child.addView(convertView);
						// A one-pixel grey row separates entries.
						TextView line = new TextView(ctx);
						line.setBackgroundColor(Color.parseColor("#88888888"));
						line.setHeight(1);
						view_child.addView(line);
					}
					String title = mRange.getName();
					AlertDialog.Builder ad = new AlertDialog.Builder(ctx);
					// A null or empty title is replaced by a space.
					if ((title == null) || (title.equals(""))) title = " ";
					
					ad.setTitle(title).setView(layout).setNegativeButton(getString(R.string.common_sure), null).create().show();
				}
			}
		});
	}

	/**
	 * Chooses which chart child a page shows from the saved settings.
	 */
	private void showDisplayedChart(SharedPreferences settings, View chart, int i) {
		int chartCon_ = -1;
		// The highest of keys 1 to 3 that is not -1 wins: with 1 and 3 set, chartCon_ becomes 3,
		// and otherAll takes that value.
		int chartCon_1 = settings.getInt("chart_settingsCon_" + 1, -1);
		if (chartCon_1 != -1) chartCon_ = 1;
		int chartCon_2 = settings.getInt("chart_settingsCon_" + 2, -1);
		if (chartCon_2 != -1) chartCon_ = 2;
		int chartCon_3 = settings.getInt("chart_settingsCon_" + 3, -1);
		if (chartCon_3 != -1) chartCon_ = 3;
		
		if (chartCon_ != -1) {
			otherAll = chartCon_;
		}
		
		int chartCon_4 = settings.getInt("chart_settingsCon_" + 4, -1);
		Log.i("tag", "chartCon_=" + chartCon_1 + chartCon_2 + chartCon_3 + chartCon_4);
		// Key 4, which switchChartView sets to 1, switches to per-page choices. After bar (2) is
		// picked on page 0, page 0 reads 2, while page 1 has no entry and falls back to
		// chart_settingsCon_otherall.
		if (chartCon_4 != -1) {
			chartCon_ = settings.getInt("chart_displayedCon_" + i, -1);
			Log.i("tag",chartCon_+"");
			if (chartCon_ == -1) {
				chartCon_ = settings.getInt("chart_settingsCon_otherall", -1);
			}
		}
		
		// With nothing saved, the page shows child 1.
		if (chartCon_ == -1) chartCon_ = 1;
		
		ViewFlipper view_child = (ViewFlipper)chart.findViewById(R.id.view_chart_set);
		if (view_child.getDisplayedChild() != chartCon_) {
			view_child.setDisplayedChild(chartCon_);
		}
	}

	/**
	 * Applies a dialog choice of 1 to 3 to the current page; 0 is ignored, and choosing the child
	 * already shown changes nothing and shows no toast.
	 */
	private void switchChartView(int target) {
		if (target != 0) {
			View prevChart = flipper.getCurrentView();
			View prevChartSet = prevChart.findViewById(R.id.view_chart_button_show_scatters);
			// The show-scatters button is hidden whenever a switch is requested, even if the child
			// stays the same.
			prevChartSet.setVisibility(View.INVISIBLE);
			ViewFlipper prevChartSets = (ViewFlipper)prevChart.findViewById(R.id.view_chart_set);
			if (prevChartSets.getDisplayedChild() != target) {
				prevChartSets.setDisplayedChild(target);
				SharedPreferences.Editor editor = mSettings.edit();
				// The key suffix is the current page's position, the same i that
				// showDisplayedChart reads; keys 1 to 3 are reset and key 4 is set so that later
				// loads use per-page choices.
				editor.putInt("chart_displayedCon_" + flipper.getDisplayedChild(), target);
				editor.putInt("chart_settingsCon_1", -1);
				editor.putInt("chart_settingsCon_2", -1);
				editor.putInt("chart_settingsCon_3", -1);
				editor.putInt("chart_settingsCon_4", 1);
				editor.putInt("chart_settingsCon_otherall", otherAll);
				// commit writes synchronously, so the choice is stored before the toast appears.
				editor.commit();
				
				Resources res = getResources();
				String toast = getString(R.string.chart_other);
				// Targets outside 1 to 3 keep the generic chart_other text.
				switch (target) {
					case 1:
						toast = res.getString(R.string.chart_pie);
						break;
					case 2:
						toast = res.getString(R.string.chart_bar);
						break;
					case 3:
						toast = res.getString(R.string.chart_scatter);
						break;
				}
				showToast(toast);
			}
		}
	}

	@Override
	public void defaultViewOnClickEvent(int id, final View v, View.OnClickListener aListener) {
		// The base class still handles the back bar; only ll_setting is added here.
		super.defaultViewOnClickEvent(id, v, aListener);
		
		if(id == R.id.ll_setting){
			// Disabled until the dialog is answered or cancelled, which prevents opening a second dialog.
			v.setEnabled(false);
			Resources res = getResources();
			String serverType = getServerType();
			String[] items;
			// a6 offers pie and bar, and a8 adds scatter; other server types re-enable the button
			// and open no dialog.
			if (serverType.equalsIgnoreCase("a6")) {
				items = new String[] { res.getString(R.string.chart_pie), res.getString(R.string.chart_bar) };
			}else if (serverType.equalsIgnoreCase("a8")) {
				items = new String[] { res.getString(R.string.chart_pie), res.getString(R.string.chart_bar),res.getString(R.string.chart_scatter) };
			}else {
				v.setEnabled(true);
				return;
			}
			String cancel = getResources().getString(R.string.common_cancel);
			new AlertDialog.Builder(this).setTitle(getString(R.string.chart_switch)).setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					v.setEnabled(true);
					// Item positions are 0-based, so picking the second item (bar) passes 2.
					switchChartView(whichButton + 1);
				}
			}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					v.setEnabled(true);
					dialog.dismiss();
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				// Cancelling the dialog, e.g. with the back key, also re-enables the button.
				public void onCancel(DialogInterface dialog) {
					v.setEnabled(true);
				}
			}).create().show();
		}
	}
	
	public int getLevel() {
		return 6;
	}
}
