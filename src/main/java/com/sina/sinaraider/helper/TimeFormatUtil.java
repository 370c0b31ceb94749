/*
 * Turns timestamps into short display strings. parseDateTime converts yyyy-MM-dd HH:mm:ss text to
 * epoch milliseconds. formatElapsedTime or formatElapsedTimeSafe then pick a relative phrase for
 * the last 24 hours, or fall back to formatDate, which shows MM-dd for the current year and
 * yyyy-MM-dd for earlier years. formatNewsTime is a separate path: it accepts two input layouts
 * and uses calendar boundaries (start of this year, one day ago) instead of fixed elapsed ranges.
 * All results depend on the device clock and its default time zone.
 */
package com.sina.sinaraider.helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间辅助类
 */
public class TimeFormatUtil {
    // yyyy-MM-dd HH:mm:ss form data
    public static String currentDateTimeString() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone tz = Calendar.getInstance().getTimeZone();
        df.setTimeZone(tz);
        String nowAsISO = df.format(new Date());
        return nowAsISO;
    }

    //得到格式化后的日期
    public static String formatDate(Long foo) {

        long curentTime = System.currentTimeMillis();

        Date date = new Date(foo);
        Date today = new Date(curentTime);

        // getYear returns the year minus 1900, but only the comparison matters here. A date from
        // an earlier year gets yyyy-MM-dd; the current or a later year gets MM-dd.
        int year = date.getYear();
        int yearToday = today.getYear();

        SimpleDateFormat simpleDateFormat;

        if (year < yearToday) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            //都是同一年
            simpleDateFormat = new SimpleDateFormat("MM-dd");
        }
        // format accepts the Long as epoch milliseconds.
        String dateResult = simpleDateFormat.format(foo);

        return dateResult;
    }

    public static long parseDateTime(String dateTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long dateTimeMilli = 0;
        try {
            // A null or badly formatted input is caught and yields 0.
            dateTimeMilli = df.parse(dateTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTimeMilli;
    }

    public static String formatElapsedTime(long milli) {
        String result;
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - milli;

        // Zero or negative input gives "从未更新", and a future time falls back to formatDate.
        // Otherwise the elapsed time is truncated to its unit: 45000 ms gives "45秒前", 125000 ms
        // gives "2分钟前", and 3 h 10 min gives "3小时前".
        if (milli <= 0) {
            result = "从未更新";
        } else if (elapsedTime <= 0) {
            result = formatDate(milli);
        } else if (elapsedTime < 10 * 1000) {
            //10秒内
            result = "刚刚";
        } else if (elapsedTime < 60 * 1000) {
            //1分钟内
            result = elapsedTime / 1000 + "秒前";
        } else if (elapsedTime < 60 * 60 * 1000) {
            //1小时内
            result = elapsedTime / (60 * 1000) + "分钟前";
        } else if (elapsedTime < 24 * 60 * 60 * 1000) {
            //24小时内
            result = elapsedTime / (60 * 60 * 1000) + "小时前";
        } else {
            result = formatDate(milli);
        }

        return result;
    }

    public static String formatRelativeTimeString(String time) {
        long milli = parseDateTime(time);
        return formatElapsedTimeSafe(milli);
    }

    public static String formatElapsedTimeSafe(long milli) {
        String result;
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - milli;

        // Unlike formatElapsedTime, there is no check for input 0. A failed parse therefore ends
        // in formatDate(0), an epoch date. An elapsed time of exactly 0 gives "刚刚".
        if (elapsedTime < 0) {
            result = formatDate(milli);
        } else if (elapsedTime < 10 * 1000) {
            //10秒内
            result = "刚刚";
        } else if (elapsedTime < 60 * 1000) {
            //1分钟内
            result = elapsedTime / 1000 + "秒前";
        } else if (elapsedTime < 60 * 60 * 1000) {
            //1小时内
            result = elapsedTime / (60 * 1000) + "分钟前";
        } else if (elapsedTime < 24 * 60 * 60 * 1000) {
            //24小时内
            result = elapsedTime / (60 * 60 * 1000) + "小时前";
        } else {
            result = formatDate(milli);
        }

        return result;
    }

    public static String formatNewsTime(String newsTime) {

        String result;
        Date timeDate = null;
        // Tries the seconds pattern first, then the minutes pattern. If both fail, the current
        // time is used, which later formats as "刚刚".
        if (newsTime == null || newsTime.length() == 0) {
            return "未知";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            timeDate = simpleDateFormat.parse(newsTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeDate == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                timeDate = simpleDateFormat.parse(newsTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (timeDate == null) {
            timeDate = new Date();
        }

        long timeNumber = timeDate.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Marks the start of the current year at 00:00:00. Anything earlier is shown as an
        // unpadded Chinese date such as 2012年6月1日.
        calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        long timeSince = calendar.getTime().getTime();
        if (timeNumber < timeSince) {
            //今年以前取年月日（2012年6月1日）
            calendar.setTime(timeDate);
            String yearString = calendar.get(Calendar.YEAR) + "";
            String monthString = (calendar.get(Calendar.MONTH) + 1) + "";
            String dayOfMonthString = calendar.get(Calendar.DAY_OF_MONTH) + "";
            result = yearString + "年" + monthString + "月" + dayOfMonthString + "日";
        } else {
            calendar.setTime(new Date());
            // The boundary is this moment minus one calendar day. Older times from this year get
            // zero-padded MM-dd, so March 5 becomes 03-05.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            timeSince = calendar.getTime().getTime();
            if (timeNumber < timeSince) {
                //一天以前取月份和天数（06-01）
                calendar.setTime(timeDate);
                String monthString = (calendar.get(Calendar.MONTH) + 1) + "";
                String dayOfMonthString = calendar.get(Calendar.DAY_OF_MONTH) + "";
                monthString = String.valueOf(monthString);
                dayOfMonthString = String.valueOf(dayOfMonthString);
                if (monthString.length() < 2) {
                    monthString = "0" + monthString;
                }
                if (dayOfMonthString.length() < 2) {
                    dayOfMonthString = "0" + dayOfMonthString;
                }

                result = monthString + "-" + dayOfMonthString;
            } else {
                //一天内取相对时间
                timeNumber = new Date().getTime() - timeNumber;
                if (timeNumber < 60 * 1000) {
                    //1分钟内
                    result = "刚刚";
                } else if (timeNumber < 60 * 60 * 1000) {
                    //1小时内
                    result = timeNumber / (60 * 1000) + "分钟前";
                } else if (timeNumber < 24 * 60 * 60 * 1000) {
                    //24小时内
                    result = timeNumber / (60 * 60 * 1000) + "小时前";
                } else {
                    result = "24小时前";
                }
            }
        }
        return result;
    }
}
