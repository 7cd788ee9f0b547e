/*
 * Formats the current date, weekday and clock time as Chinese-labelled strings, and computes the
 * whole-second gap between two timestamp strings. The date and weekday methods read a Calendar set
 * to GMT+8, while the clock method formats in the device's default time zone. The static fields
 * only hold the parts from the latest call and are overwritten on each call.
 */
package com.core.carp.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {
	
	private static String year;
	private static String month;
	private static String dayOfMonth;
	private static String weekDayIndex;
	
	//取当前日期有多少：月－日
	
	public static String getDate(){		
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); 
		year=String.valueOf(calendar.get(Calendar.YEAR));
		// Calendar months are zero-based, hence the +1; the ninth month gives 9 rather than 8.
		month=String.valueOf(calendar.get(Calendar.MONTH)+1);
		dayOfMonth=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));		
		return month+"月"+dayOfMonth+"日";
	}
	
    //获取当前日期是星期几
	
	public static String getWeekday(){
		
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); 
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 1 maps to 日 and 2 to 7 map to
		// the numerals 一 through 六.
		weekDayIndex=String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if("1".equals(weekDayIndex)){
			weekDayIndex="日";			
		}else if("2".equals(weekDayIndex)){
			weekDayIndex="一";				
		}else if("3".equals(weekDayIndex)){
			weekDayIndex="二";				
		}else if("4".equals(weekDayIndex)){
			weekDayIndex="三";				
		}else if("5".equals(weekDayIndex)){
			weekDayIndex="四";				
		}else if("6".equals(weekDayIndex)){
			weekDayIndex="五";				
		}else if("7".equals(weekDayIndex)){
			weekDayIndex="六";				
		}	
		
		return "星期"+weekDayIndex;
	}
	
	//获取当前时刻：时：分
	 @SuppressLint("SimpleDateFormat")
	public static String getClockTime(){
		SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm");   
		return formatter.format(new Date(System.currentTimeMillis()));	
	}
	 
	   //两个日期相差的秒数
	
	public static String getTimeDifference(String date1, String date2){
		
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 
		 long day = 0;
		 
		 long hour = 0;
		 
		 long min = 0;
		 
		 long second = 0;
		 
		 
	    try {
			// Both strings must match yyyy-MM-dd HH:mm:ss; if either fails to parse, every part
			// stays 0 and the method returns "0".
			Date time1 = formatter.parse(date1);
			Date time2 = formatter.parse(date2);	    
			
			long time_1 = time1.getTime();
			long time_2 = time2.getTime();
			long diff; 
			
			// Takes the absolute gap, so argument order does not change the result.
			if(time_1<time_2){
				diff = time_2 - time_1;  
			}else{
				diff = time_1 - time_2;
			}
			
			day=diff/(24*60*60*1000);// 天
			
			hour=(diff/(60*60*1000)-day*24);// 小时
			
			min=((diff/(60*1000))-day*24*60-hour*60);// 分钟
			
			second=(diff/1000-day*24*60*60-hour*60*60-min*60);// 秒
			
		} catch (ParseException e) {
			e.printStackTrace();
		}		
	     	 
		// Rebuilds total seconds from the split parts; a gap of 90,061,000 ms gives day 1, hour 1,
		// min 1, second 1, then 86400+3600+60+1 = 90061.
		String time=day*24*60*60+hour*60*60+min*60+second+"";
		return time;
	 }
}
