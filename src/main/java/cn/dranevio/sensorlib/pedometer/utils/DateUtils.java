/*
 * Formats and compares calendar days and turns a Date into the first or last millisecond of its
 * day, all in the default time zone. The day checks compare formatted text or eight-digit numbers
 * rather than times, so only the calendar day matters. The step provider code moves from one day
 * to the next by adding one to getEndOfDateMillis.
 */
package cn.dranevio.sensorlib.pedometer.utils;

import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {


    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");

    /**
     * @return 当前日期 (yyyy-MM-dd )
     */
    public static String getTodayDate(){
        Date currentTime = new Date(System.currentTimeMillis());
        String dateString =  sdf.format(currentTime);
        return dateString;
    }


    /**
     * @return 昨日的日期 （yyyy-MM-dd）
     */
    public static String getYesterdayDate(){
        // Yesterday is the previous calendar day in the default time zone, formatted as yyyy-MM-dd.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterdayTime = cal.getTime();
        String dateString =  sdf.format(yesterdayTime);
        return dateString;
    }


    /**
     * 判断是否是今天的时间
     * @param dateString yyyy-MM-dd格式
     *
     */
    public static boolean isTodayDate(String dateString){
        String todayDate = getTodayDate();
        // An exact text match, so the argument must be zero-padded yyyy-MM-dd; any other layout
        // never matches.
        if(todayDate.equals(dateString)){
            return true;
        }
        return false;
    }

    /**
     * 判断是否是今天的时间
     *
     */
    public static boolean isTodayDate(Date date){

        String todayDate = getTodayDate();
        String curDate = sdf.format(date);
        if(todayDate.equals(curDate)){
            return true;
        }
        return false;
    }


    /**
     * 判断今日是否在 某个日期区间内
     *
     */
    public static boolean isTodayDateBetwwen(Date beginDate, Date endDate){
        // yyyyMMdd puts year, month and day most significant first with zero padding, so integer
        // order equals calendar order. Both ends are inclusive, and the time of day is ignored.
        int today = Integer.parseInt(sdf2.format(new Date()));
        int begin = Integer.parseInt(sdf2.format(beginDate));
        int end = Integer.parseInt(sdf2.format(endDate));

        if(today >= begin && today <= end){
            return true;
        }else{
            return false;
        }
    }



    /**
     * 获取 Date
     * @param dateString
     * @return
     */
    public static Date getDateFromString(String dateString){
        try {
            // A parsed string gives midnight of that day in the default time zone.
            Date date = sdf.parse(dateString);
            return date;
        }catch (ParseException e){
            Logger.e(e,"date format error " + dateString);
            // An unparsable string yields the current moment instead of an exception, so callers
            // cannot tell bad input from now.
            return  new Date();
        }
    }


    /**
     * 其实就是 当天的 00:00:00，
     * @param date
     */
    public static long getBeginOfDateMillis(Date date){
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(date);
        // Only the four time fields are reset; year, month and day stay as in the given date, read
        // in the default zone.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }


    /**
     * 其实就是 当天的 23:59:59
     * @param date
     * @return
     */
    public static long getEndOfDateMillis(Date date){
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(date);
        // The result is 23:59:59.999, not 23:59:59, so one millisecond later is the next day's
        // midnight. The provider's day-by-day loop depends on that step.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.SECOND,59);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTimeInMillis();
    }

}
