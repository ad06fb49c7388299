/*
 * Formats dates as yyyy-MM-dd in the default time zone, for today or a number of days from today,
 * and compares two dates by calendar day against a 90-day limit.
 */
package com.frame.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	
	public static String getCurrentDate() {
		//获得日期格式化对象 
	    SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
	    //将当前时间格式化为需要的类型
	    String date = simpl.format(new Date(System.currentTimeMillis()));
		return date;
	}
	
public static String getDateAfterDays(int afterDays) {
        
        Calendar calendar = Calendar.getInstance();
        // Negative values count back from today; Calendar rolls over month and year ends.
        calendar.add(Calendar.DATE, afterDays);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String _date = fmt.format(calendar.getTime());
        // The result is also printed to standard output, with no line break.
        System.out.print(_date);
        return _date;
    }
	
	
	public static boolean isWithin90Days(java.util.Date new_date, java.util.Date old_date) throws ParseException{  
        boolean state = false;  
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");  
        // Formatting and reparsing drops the time of day, so both values fall at midnight and the
        // difference counts calendar days.
        Date new_data_1 = simp.parse(simp.format(new_date));  
        Date old_data_1 = simp.parse(simp.format(old_date));  
        Calendar c = Calendar.getInstance();  
        c.setTime(new_data_1);  
        long newDate = c.getTimeInMillis();  
        c.setTime(old_data_1);  
        long oldDate = c.getTimeInMillis();  
        // The difference is new minus old, so an old date 3 days before new gives 3; only an old
        // date more than 90 days before new returns false.
        int days = Integer.parseInt(String.valueOf((newDate - oldDate)/(24*60*60*1000)));  
        if (days<= 90) {  
            state = true;  
        }else{  
            state = false;  
        }  
          
          
        return state;  
    }  
}
