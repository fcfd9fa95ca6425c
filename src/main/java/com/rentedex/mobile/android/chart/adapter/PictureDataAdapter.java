/*
 * Turns one RentedexFlowChart into a list of ChartEntity objects, each holding a title, x-axis
 * labels, scatter series and sometimes pie-style points. getCharts reads the static rows, the
 * group labels and, for cross charts, the cross data. It builds the joined x labels once and hands
 * slices of the rows to the private builders, which return the points and series for each entity.
 * The finished list is cached in chartEntityList. The static helpers at the end work separately on
 * RentedexChartPicturevalue lists and share only label joining and color lookup with the rest.
 */
package com.rentedex.mobile.android.chart.adapter;

import android.util.Log;

import com.rentedex.mobile.android.chart.entity.ChartEntity;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartPoint;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartScatter;
import com.rentedex.mobile.android.chart.utils.ColorUtils;
import com.rentedex.oainterface.mobile.chart.entity.RentedexFlowChart;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartCrossData;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartGroupData;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartGroupValue;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartPicturevalue;
import com.rentedex.oainterface.mobile.chart.entity.form.RentedexChartStaticData;

import java.util.ArrayList;
import java.util.List;

public class PictureDataAdapter
{
	/**
	 * Copied from the content once at construction; getCharts reads the type from mContent rather
	 * than from this field.
	 */
	private int mType ;
	// ChartEntity 由 x轴，chartPoint,chartScatters 组成
	private List<ChartEntity> chartEntityList  = new ArrayList<ChartEntity>() ;
	/**
	 * Source of all data; getCharts reads it only on calls made while the cached list is still
	 * empty.
	 */
	private RentedexFlowChart mContent ;

	
	public PictureDataAdapter(RentedexFlowChart content) 
	{
		mContent = content ;
		// Dereferences content immediately, so a null argument fails here with
		// NullPointerException.
		mType = content.getChartType() ;
	}
	
	
	public int getChartType()
	{
		return mType ;
	}
	
	/**
	 * 获取 List<ChartEntity>
	 * 
	 *        @return List<ChartEntity>
	 *      @throws Exception
	 */
	public List<ChartEntity> getCharts() throws Exception
	{			
		// Acts as a cache: after one successful build the same list object is returned. If no
		// static rows produced anything, the list stays empty and the next call tries again.
		if(chartEntityList == null || chartEntityList.size() == 0)
		{
			List<RentedexChartStaticData> staticData = mContent.getStaticData();
			List<RentedexChartGroupData> groupDatas = mContent.getGroupData();
			// The first group's value list sets the number of x positions. getGroupData must hold
			// at least one group or get(0) throws, and this happens before the empty-static check.
			List<RentedexChartGroupValue> groupData = groupDatas.get(0).getValues();


			if (staticData == null || staticData.size() == 0) 
			{return chartEntityList;}

			// 表单图和维度图都需要用这些构造数据
			String[]XVavlues = new String[groupData.size()];
			// Each x label joins the i-th value name of every group with spaces, then trims. For
			// example, groups {A,B} and {x,y} give "A x" and "B y". Every group must have at least
			// as many values as the first.
			for (int i = 0; i < groupData.size(); i++) 
			{
				String value = "" ;
				for (RentedexChartGroupData  group  : groupDatas) 
				{
					value += group.getValues().get(i).getName() +" " ;
				}
				XVavlues[i] = value.trim() ;
			}
			
			// 交叉表单图
			if (mContent.getChartType() == RentedexFlowChart.C_iChartType_Cross)
			{
				List<RentedexChartCrossData> crossData = mContent.getCrossData();
				// Static rows are treated as crossData.size() consecutive blocks of n =
				// staticData.size()/crossData.size() rows, and the loop makes 2n entities. For
				// example, 6 rows and 2 cross items give n=3. Iterations i=0..2 build summed bar
				// and pie entities, and i=3..5 build scatter entities for rows 0..2. Rows past
				// n*crossData.size() are never read, and an empty cross list makes the division
				// throw ArithmeticException.
				for (int i = 0; i < staticData.size() / crossData.size() * 2; i++)
				{
					List<ChartPoint> chartPointsList = new ArrayList<ChartPoint>();
					List<ChartScatter> chartScattersList	= new ArrayList<ChartScatter>();
					List<String> mGroups = new ArrayList<String>();
					
					if (i < staticData.size() / crossData.size())
					{
						// A label is kept only when its value summed across the blocks is nonzero,
						// matching the zero-sum filter in getChartScattersListForCrossForBar.
						for (int x = 0; x < groupData.size(); x++)
						{
							float value = 0;
							for (int j = 0; j < crossData.size() ; j++)
							{
								// With n=3, row i=1 reads row 1 from the first block and row 4
								// from the second.
								String staticValue0 = staticData.get(staticData.size() /crossData.size() * j + i).getValues()[x];
								if (staticValue0 == null || staticValue0.equals("") || staticValue0.indexOf("null") != -1) {
									staticValue0 = "0";
								}
								value += Float.parseFloat(staticValue0);
							}
							if (value != 0)
							{
								mGroups.add(XVavlues[x]);
							}
						}
						chartPointsList = getChartPointListForCross(chartPointsList, crossData, staticData, groupData.size(), XVavlues, i) ;
						chartScattersList = getChartScattersListForCrossForBar(chartScattersList, crossData, staticData, groupData, i, mGroups.size()) ;
						ChartEntity chartEntity = new ChartEntity(staticData.get(i).getName(), mGroups, chartScattersList, chartPointsList) ;
						chartEntityList.add(chartEntity) ;
					}
					else
					{
						// Second half: the labels are the cross item names, and each x position
						// becomes a series with one value per cross block.
						for (RentedexChartCrossData data : crossData)
						{
							mGroups.add(data.getName());
						}
						chartScattersList = getChartScattersListForCross(chartScattersList, crossData, staticData, XVavlues, i - staticData.size() / crossData.size(), mGroups.size()) ;
						ChartEntity chartEntity = new ChartEntity(staticData.get(i - staticData.size() / crossData.size()).getName(), mGroups, chartScattersList) ;
						chartEntityList.add(chartEntity) ;
					}
				}	
			}
			else 
			{
				// The loop runs one step past the last row. Each row gets its own entity, and the
				// extra step builds one combined entity over all rows, titled with the chart name.
				for (int i = 0; i < staticData.size() + 1; i++)
				{
					List<ChartPoint> chartPointsList = new ArrayList<ChartPoint>();
					List<ChartScatter> chartScattersList	= new ArrayList<ChartScatter>();
					List<String> mGroups = new ArrayList<String>();
					
					if (i != staticData.size())
					{
						for (int x = 0; x < groupData.size(); x++)
						{
							String staticData0 = staticData.get(i).getValues()[x];
							// Only cells that are non-null, non-empty and not exactly "null"
							// become labels. getChartScattersListForBar must keep the same number
							// of cells or it throws.
							if(staticData0 != null && !staticData0.equals("") && !staticData0.equals("null"))
							{
								mGroups.add(XVavlues[x]);	
							}
						}
						
						chartPointsList = getChartPointList(chartPointsList, staticData.get(i), XVavlues) ;
						chartScattersList = getChartScattersListForBar(chartScattersList, staticData.get(i), groupData, mGroups.size()) ;
						ChartEntity chartEntity = new ChartEntity(staticData.get(i).getName(), mGroups, chartScattersList, chartPointsList) ;
						chartEntityList.add(chartEntity) ;
					}
					else 
					{
						// One label per row name, so the label count equals the per-series item
						// count in getChartScattersList.
						for (RentedexChartStaticData data : staticData)
						{
							mGroups.add(data.getName());
						}
						chartScattersList = getChartScattersList(chartScattersList, staticData, XVavlues, mGroups.size()) ;
						ChartEntity chartEntity = new ChartEntity(mContent.getName(), mGroups, chartScattersList) ;
						chartEntityList.add(chartEntity) ;
					}
				}
				
			}	
		}
	
		
		return chartEntityList ;
	}
	
	/**
	 * 
	 * 
	 * 构建 分组表单图 ChartPoint 集合
	 * @param chartPointsList
	 * @param list
	 * @param XValues
	 * @return
	 */
	private List<ChartPoint> getChartPointList(List<ChartPoint> chartPointsList,RentedexChartStaticData list,  String[] XValues)
	{
		// Every cell yields a point, with blanks read as 0, so a row with k cells gives k points
		// colored by position. XValues must have at least k labels.
		String[] pictureValues = list.getValues();
		ChartPoint[] mPoints = new ChartPoint[pictureValues.length];
		for (int j = 0; j < pictureValues.length; j++)
		{
			String groupValue0 = list.getName();
			String staticValue0 = pictureValues[j];
			if(staticValue0 == null || staticValue0.equals("") || staticValue0.indexOf("null") != -1) {
				staticValue0 = "0";
			}
			Log.i("tag", groupValue0
					+ "    " + staticValue0);
			int color = ColorUtils.getPieColor(j);
			mPoints[j] = new ChartScatter( XValues[j],
					new double[]{ Double.valueOf(staticValue0)})
			.toChartPoint(color);
			chartPointsList.add(mPoints[j]);
		}
		return chartPointsList ;
	}
	
	/**
	 * 
	 * 构建 交叉表单图 的 ChartPoint 集合
	 * @param chartPointsList
	 * @param crossData
	 * @param staticData
	 * @param length
	 * @param XValues
	 * @param index
	 * @return
	 */
	private List<ChartPoint> getChartPointListForCross(List<ChartPoint> chartPointsList,List<RentedexChartCrossData> crossData,List<RentedexChartStaticData> staticData,int length, String[] XValues, int index)
	{
		// One point per x position, holding the sum of that cell over row index of every cross
		// block; blank cells add zero.
		ChartPoint[] mPoints = new ChartPoint[length];
		for (int i = 0; i < length; i++)
		{
			float count = 0;
			for (int j = 0; j < crossData.size(); j++)
			{
				String values = staticData.get(staticData.size()/ crossData.size()* j+ index).getValues()[i];
				if (values == null || values.equals("") || values.indexOf("null") != -1)
				{
					values = "0";
				}
				Log.i("tag", values);
				count += Float.valueOf(values);
			}
			int color = ColorUtils.getPieColor(i);
			mPoints[i] = new ChartScatter(XValues[i], new double[] { count })
					.toChartPoint(color);

			chartPointsList.add(mPoints[i]);
		}
		return chartPointsList ;
	}
		
	
	/**
	 * 构建 分组表单图 的 ChartScatter 集合
	 * @param chartScattersList
	 * @param staticData
	 * @param XValues
	 * @param xAxisCount
	 * @return
	 * @throws Exception
	 */
	private List<ChartScatter> getChartScattersList(List<ChartScatter> chartScattersList, List<RentedexChartStaticData> staticData, String[] XValues, int xAxisCount) throws Exception
	{
		// For each x position, builds a series with one value per row and omits positions whose
		// values are all zero. A kept series keeps its color index i, so colors stay tied to
		// positions even when some are skipped.
		ArrayList<ChartScatter> mItems = new ArrayList<ChartScatter>();
		// Counts the series added so far, so mItems.get(listX) is always the item just appended.
		int listX = 0;
		for (int i = 0; i < XValues.length; i++)
		{
			double[] items = new double[staticData.size()];
			boolean isNOAllNull = false;
			for (int j = 0; j < staticData.size(); j++)
			{
				String staticValue0 = staticData.get(j).getValues()[i];
				
				if (staticValue0 == null || staticValue0.equals("") || staticValue0.indexOf("null") != -1)
				{
					staticValue0 = "0";
				}
				
				// Parsed as float and then widened to double, so the values carry float precision.
				items[j] = Float.parseFloat(staticValue0);
				
				if (Float.parseFloat(staticValue0) != 0)
				{
					isNOAllNull = true;
				}
				
			}
			// getCharts passes the row count here, and each series has one value per row.
			if (items.length != xAxisCount)
			{throw new Exception();}
			if (isNOAllNull)
			{
				mItems.add(new ChartScatter(XValues[i],ColorUtils.getScatterColor(i), items));
				chartScattersList.add(mItems.get(listX));
				listX++;
			}
		}
		return chartScattersList ;
	}
	
	
	/**
	 * 构建 交叉表单图 的 ChartScatter 集合
	 * @param chartScattersList
	 * @param crossData
	 * @param staticData
	 * @param XValues
	 * @param index
	 * @param xAxisCount
	 * @return
	 * @throws Exception
	 */
	private List<ChartScatter> getChartScattersListForCross(List<ChartScatter> chartScattersList,List<RentedexChartCrossData> crossData, List<RentedexChartStaticData> staticData, String[] XValues, int index, int xAxisCount) throws Exception
	{
		
		ArrayList<ChartScatter> mItems = new ArrayList<ChartScatter>();
		int listX = 0;
		for (int i = 0; i < XValues.length; i++)
		{
			double[] items = new double[crossData.size()];
			boolean isNOAllNull = false;
			for (int j = 0; j < crossData.size(); j++)
			{
				// Same shape as getChartScattersList, but position i reads row index from each
				// cross block instead of every row.
				String staticValue0 = staticData.get(staticData.size() / crossData.size() * j + index).getValues()[i];

				if (staticValue0 == null || staticValue0.equals("")
						|| staticValue0.indexOf("null") != -1)
				{
					staticValue0 = "0";
				}
				
				items[j] = Float.parseFloat(staticValue0);
				
				if (Float.parseFloat(staticValue0) != 0)
				{
					isNOAllNull = true;
				}
			}
			if (items.length != xAxisCount) throw new Exception();
			if (isNOAllNull)
			{
				mItems.add(new ChartScatter(XValues[i], ColorUtils.getScatterColor(i), items));
				chartScattersList.add(mItems.get(listX));
				listX++;
			}
		}
		return chartScattersList ;
	}
	
	/**
	 * 根据 分组表单的柱形图 **构造** ChartScatter 集合
	 * 
	 * @param chartScattersList
	 * @param staticData
	 * @param groupData
	 * @param xAxisCount
	 * @return
	 * @throws Exception
	 */
	private List<ChartScatter> getChartScattersListForBar(List<ChartScatter> chartScattersList,RentedexChartStaticData staticData, List<RentedexChartGroupValue> groupData, int xAxisCount) throws Exception
	{
		// One-element array, so the loop runs once and the bar color is always getBarColor(0).
		ChartScatter[] mItems = new ChartScatter[1];
		for (int i = 0; i < mItems.length; i++)
		{
			ArrayList<Double> items = new ArrayList<Double>();
			for (int j = 0; j < groupData.size(); j++)
			{
				// Reads only the first groupData.size() cells. Blanks are skipped rather than
				// zeroed, so the series can be shorter than the number of x positions and lines up
				// with the filtered labels.
				String staticValue0 = staticData.getValues()[j];
				// 跳过空值
				if (staticValue0 != null && !staticValue0.equals("")&& staticValue0.indexOf("null") == -1)
				{
					items.add(Double.parseDouble(staticValue0));
				}
			}
			// Throws a plain Exception with no message when the kept count differs from the
			// caller's label count.
			if (items.size() != xAxisCount) throw new Exception();
			
			double[] item = new double[items.size()];
			for (int is = 0; is < items.size(); is++)
			{
				item[is] = items.get(is);
			}
			mItems[i] = new ChartScatter(staticData.getName(),ColorUtils.getBarColor(i), item);
			chartScattersList.add(mItems[i]);
		}
		return chartScattersList;
	}
	
	/**
	 * 构建 交叉表单的柱形图 的 ChartScatter 集合
	 * @param chartScattersList
	 * @param crossData
	 * @param staticData
	 * @param groupData
	 * @param index
	 * @param xAxisCount
	 * @return
	 * @throws Exception
	 */
	private List<ChartScatter> getChartScattersListForCrossForBar(List<ChartScatter> chartScattersList,
			List<RentedexChartCrossData> crossData, List<RentedexChartStaticData> staticData, List<RentedexChartGroupValue> groupData,
			int index, int xAxisCount) throws Exception
	{
		ChartScatter[] mItems = new ChartScatter[1];
		for (int i = 0; i < mItems.length; i++)
		{
			ArrayList<Double> items = new ArrayList<Double>();
			for (int x = 0; x < groupData.size(); x++)
			{
				double value = 0;
				for (int j = 0; j < crossData.size(); j++)
				{
					// Sums cell x of row index across all cross blocks, treating blanks as 0.
					String staticValue0 = staticData.get(staticData.size() / crossData.size() * j + index).getValues()[x];
					if (staticValue0 == null || staticValue0.equals("") || staticValue0.indexOf("null") != -1)
					{
						staticValue0 = "0";
					}
					value += Float.parseFloat(staticValue0);
				}
				// Zero sums are dropped, the same filter getCharts applies when it builds the
				// labels for this entity.
				if (value != 0)
				{
					items.add(value);
				}
			}
			if (items.size() != xAxisCount)
			{throw new Exception();}

			double[] item = new double[items.size()];
			for (int is = 0; is < items.size(); is++)
			{
				item[is] = items.get(is);
			}
			// Titled by row index, the row in the first block.
			mItems[i] = new ChartScatter(staticData.get(index).getName(), ColorUtils.getBarColor(i), item);
			chartScattersList.add(mItems[i]);
		}
		return chartScattersList  ;
	}

	
	/**
	 * Joins with single spaces and trims, so {"A","B"} gives "A B" and an empty array gives "".
	 */
	private static String getTitle(String[] subTitles)
	{
		String title = "";
		for (int j = 0; j < subTitles.length; j++)
		{
			title += subTitles[j] + " ";
		}
		return title.trim();
	}

	/**
	 * Commas are removed before parsing, so "1,234.5" becomes 1234.5.
	 */
	private static double[] toFloatArray(String[] values)
	{
		double[] items = new double[values.length];
		for (int j = 0; j < values.length; j++)
		{
			items[j] = Float.parseFloat(values[j].replace(",", ""));
		}
		return items;
	}

	/**
	 * Get chart scatters []. The isBarView flag is used to set scatter color.
	 * Bar view use bar color section and other use scatter section.
	 * 
	 * @param staticName
	 *            the static name
	 * @param pictureValues
	 *            the picture values
	 * @param isBarView
	 *            the is bar view
	 * @return the chart scatters []
	 */
	public static ChartScatter[] getChartScatters(String[] staticName,	List<RentedexChartPicturevalue> pictureValues, boolean isBarView)
	{
		// One series per static name. Series i takes the i-th static value of every picture value,
		// so each getStaticValue array needs at least staticName.length entries.
		ChartScatter[] items = new ChartScatter[staticName.length];

		for (int i = 0; i < items.length; i++)
		{
			int i1;
			double[] subItems = new double[pictureValues.size()];
			for (int j = 0; j < pictureValues.size(); j++)
			{
				String[] staticValue0 = pictureValues.get(j).getStaticValue();
				subItems[j] = Float
						.parseFloat(staticValue0[i].replace(",", ""));
			}

			// Bar views draw colors from the bar palette and all other views from the scatter
			// palette, both indexed by series position.
			if (isBarView)
			{
				i1 = ColorUtils.getBarColor(i);
			}
			else
			{
				i1 = ColorUtils.getScatterColor(i);
			}

			items[i] = new ChartScatter(staticName[i], i1, subItems);
		}
		return items;
	}

	
	public static ChartPoint[] getChartPoints(
			List<RentedexChartPicturevalue> pictureValues)
	{
		// One point per picture value, titled by its joined group values and holding all of its
		// static values, colored by position through getPieColor.
		ChartPoint[] points = new ChartPoint[pictureValues.size()];
		for (int j = 0; j < pictureValues.size(); j++)
		{
			String[] groupValue0 = pictureValues.get(j).getGroupValue();
			String[] staticValue0 = pictureValues.get(j).getStaticValue();
			int color = ColorUtils.getPieColor(j);
			points[j] = new ChartScatter(getTitle(groupValue0),
					toFloatArray(staticValue0)).toChartPoint(color);
		}
		return points;
	}

	/**
	 * 获取X轴对应的 数据
	 * 
	 * @param pictureValues
	 * @return
	 */
	public static String[] getXAxisValue(
			List<RentedexChartPicturevalue> pictureValues)
	{
		// One label per picture value, joined the same way as in getChartPoints, so a label and a
		// point at the same index describe the same picture value.
		String[] xAxisValue = new String[pictureValues.size()];
		for (int j = 0; j < pictureValues.size(); j++)
		{
			String[] groupValue0 = pictureValues.get(j).getGroupValue();
			xAxisValue[j] = groupValue0.length == 0 ? "" : getTitle(groupValue0);
		}
		return xAxisValue;
	}
}
