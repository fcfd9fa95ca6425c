/*
 * Turns a repeat type code and its definition text into a Chinese reminder description. Unknown
 * codes, and types 6 or 8 with the wrong number of comma-separated parts, keep the default "不重复".
 */
package com.rentedex.mobile.android.schedule.util;

/**
 * 
 * 根据提醒规则 计算提醒方式
 * 
 */
public class CalendarRepeat {
	public CalendarRepeat() {
	}

	/**
	 * 计算提醒
	 * 
	 * @param repeatType
	 * @param repeatDefine
	 */
	public static String getCalendarRepeatString(int repeatType,
			String repeatDefine) {
		String content = "不重复";
		switch (repeatType) {
		case 1:
			content = "每" + repeatDefine + "天提醒一次";
			break;
		case 2:
			content = "工作日提醒";
			break;
		case 3:
			content = "每周" + repeatDefine + "提醒";
			break;
		case 4: {
			// Input "2,3" gives "每月的第2个周3提醒".
			String[] strArr = repeatDefine.split(",");
			if (strArr.length == 2) {
				content = "每月的第" + strArr[0] + "个周" + strArr[1] + "提醒";
				break;
			}
		}
		// 规则不是两段时按每月第几天处理
		case 5:
			content = "每月的第" + repeatDefine + "天提醒";
			break;
		case 6: {
			String[] strArr = repeatDefine.split(",");
			if (strArr.length == 2) {
				content = "每年的" + strArr[0] + "月" + strArr[1] + "日提醒";
			}
			break;
		}
		case 8: {
			String[] strArr = repeatDefine.split(",");
			if (strArr.length == 3) {
				content = "每年" + strArr[0] + "月第" + strArr[1] + "个周"
						+ strArr[2] + "提醒";
			}
			break;
		}
		}
		return content;
	}
}
