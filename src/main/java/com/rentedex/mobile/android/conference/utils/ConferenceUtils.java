/*
 * Turns a pair of start and end timestamps in the form yyyy-MM-dd HH:mm:ss into a short Chinese
 * date range, dropping the parts the two ends share: different years show both full dates,
 * different days show both days, and the same day shows the day once. getStartEndTimes and
 * getStartEndTimeForContent build the range from the small private formatters below, while
 * getStartEndTime builds a different style by cutting and rewriting one formatted string. When
 * firstName is 今天 (today), a day that is today is shown as that word. getTitleForDifferentCompany
 * separately prefixes a title with a company's short name.
 */
package com.rentedex.mobile.android.conference.utils;

import java.util.Date;

import com.rentedex.mobile.android.schedule.util.TransitionDate;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;

public class ConferenceUtils {
	public static String getStartEndTimes(String start, String end,String firstName) {
		return getStartEndTimeForContent(start, end, firstName);
	}
	
	public static String getStartEndTime(String start, String end,String firstName) {
		Date startDate = TransitionDate.StrToDate(start, "yyyy-MM-dd HH:mm:ss");
		Date endDate = TransitionDate.StrToDate(end, "yyyy-MM-dd HH:mm:ss");
		String startTime = TransitionDate.DateToStr(startDate, "yyyy年M月d日 HH:mm");
		String endTime = TransitionDate.DateToStr(endDate, "yyyy年M月d日 HH:mm");
		
		String startY = startTime.substring(0, startTime.indexOf("年"));
		String endY = endTime.substring(0, endTime.indexOf("年"));
		//获取月份（但不包括年和开始时间）
		String startM = startTime.substring( startTime.indexOf("年")+1, startTime.indexOf("日")+1);
		String endM = endTime.substring( endTime.indexOf("年")+1, endTime.indexOf("日")+1);
		
		String mouth = startM;
		if("今天".equals(firstName)){
			if(TransitionDate.isToday(start, "yyyy-MM-dd")){
				String first = startTime.substring(0, startTime.indexOf("年")+1);
				String last = startTime.substring(startTime.indexOf("日"));
				startTime = first + "今天" + last ;
				
				mouth = "今天";
			}
			if(TransitionDate.isToday(end, "yyyy-MM-dd")){
				String first = endTime.substring(0, endTime.indexOf("年")+1);
				String last = endTime.substring(endTime.indexOf("日"));
				endTime = first + "今天" + last ;
			}
		}
		
		if(!startY.equals(endY))
		{
			startTime = startTime.replaceAll("日", "");
			endTime = endTime.replaceAll("日", "");
			startTime = startTime.replace("月", "-");
			endTime = endTime.replace("月", "-");
			return startTime+" - "+ endTime;
		}
		else{
			
			if( !startM.equals(endM) )
			{
				startTime = startTime.replaceAll("日", "");
				endTime = endTime.replaceAll("日", "");
				startTime = startTime.substring(startTime.indexOf("年")+1);
				endTime = endTime.substring(endTime.indexOf("年")+1);
				startTime = startTime.replace("月", "-");
				endTime = endTime.replace("月", "-");
				return startTime+" - "+ endTime;
			}
			else{
				// Same day: 1月5日 09:00 to 1月5日 10:30 gives mouth 1-5, start 1-5 09:00 and end
				// 10:30 (the +2 skips 日 and the space), so the result is 1-5 09:00 - 10:30. A
				// start that is today gives 今天 09:00 instead.
				mouth = mouth.replaceAll("日", "");
				mouth = mouth.replace("月", "-");
				startTime = mouth + startTime.substring(startTime.indexOf("日")+1);
				endTime = endTime.substring(endTime.indexOf("日")+2);
				
				return startTime+" - "+ endTime;
			}
		}
	}

	public static String getStartEndTimeForContent(String start, String end,String firstName){
		String startMote = getMothe(start,firstName);
		String endMote = getMothe(end,firstName);
		
		String startHMTsString = getHMDateString(start);  // 获取时分时间
		String endHMTsString = getHMDateString(end);
		
		// Same day, e.g. 01-05 09:00 to 01-05 10:30, gives 1月05日 09:00 - 10:30. Different days
		// repeat the month-day before the end time.
		if( !getYear(start).equals(getYear(end)) )
		{
			// Different years show full zero-padded dates on both sides.
			return getAllTime(start) + "-" + getAllTime(end);
		}
		else{
			if( !startMote.equals(endMote) )
			{
				return startMote + " " + startHMTsString + " - " + endMote + " " + endHMTsString;
			}
			else{
				return startMote + " " + startHMTsString + " - " + endHMTsString;
			}
		}
		
	}
	
	private static String getYear(String s){
		Date startDate = TransitionDate.StrToDate(s,"yyyy-MM-dd HH:mm:ss");
		return TransitionDate.DateToStr(startDate, "yyyy");
	}
	
	private static String getAllTime(String s){
		Date startDate = TransitionDate.StrToDate(s,"yyyy-MM-dd HH:mm:ss");
		return TransitionDate.DateToStr(startDate, "yyyy年MM月dd日  HH:mm");
	}
	
	private static String getMothe(String s, String firstName){
		
		String showDateTimeString;
		// The today label applies only when firstName is 今天, so a null firstName always gets the
		// month-day form.
		if((TransitionDate.isToday(s, "yyyy-MM-dd")&& firstName != null && firstName.equals("今天"))){
			showDateTimeString = "今天";
		}else{
			Date startDate = TransitionDate.StrToDate(s,"yyyy-MM-dd HH:mm:ss");
			showDateTimeString = TransitionDate.DateToStr(startDate, "MM月dd日");
		}
		
		// Only the month's leading zero is removed, so 01月05日 becomes 1月05日 while the day keeps
		// its zero.
		if(showDateTimeString.startsWith("0"))
		{
			showDateTimeString = showDateTimeString.substring(1);
		}
		return showDateTimeString;
	}
	
	private static String getHMDateString(String s){
		Date startDate = TransitionDate.StrToDate(s,"yyyy-MM-dd HH:mm:ss");
		return TransitionDate.DateToStr(startDate, "HH:mm");
	}
	
	public static String getTitleForDifferentCompany(String title, long acountId, RentedexCompany com) {
		String titles = title;
		// A null company, or one whose id equals acountId, leaves the title unchanged.
		if(com != null && acountId != com.getId()){
			String comName = com.getShortName();
			titles = "("+comName+")"+title;
		}
		
		return titles;
};
}
