/*
 * Turns a count of seconds into duration text in three styles: Chinese unit labels,
 * colon-separated clock form capped at 99:59:59, and clock form with a day prefix. Each method
 * splits the count by division and remainder and pads every part through unitFormat.
 */
package com.vallevel.platform.utils;

public class TimeUtil {


    /**
     * 秒数转化为时分秒文字
     */
    public static String secToTime(int time) {
        String timeStr;
        int hour;
        int minute;
        int second;
        // Zero and negative inputs both return the short clock-style placeholder, not unit text.
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                // Under one minute only seconds are shown, e.g. 45 gives 45秒 while 75 gives
                // 01分15秒.
                if (minute == 0) {
                    timeStr = unitFormat(second) + "秒";
                } else {
                    timeStr = unitFormat(minute) + "分" + unitFormat(second) + "秒";
                }
            } else {
                hour = minute / 60;
                // Counts of 360000 seconds (100 hours) or more are capped at a fixed clock-style
                // string.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + "小时" + unitFormat(minute) + "分" + unitFormat(second) + "秒";
            }
        }
        return timeStr;
    }

    /**
     * 秒数转化为 mm:ss 或 HH:mm:ss
     */
    public static String secToTimeString(int time) {
        String timeStr;
        int hour;
        int minute;
        int second;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Example: 3725 gives hour 1, minute 62 % 60 = 2, second 3725 - 3600 - 120 = 5, so
                // 01:02:05.
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * 秒数转化为天、时分秒
     */
    public static String secondToTime(long sec) {
        // Example: 90061 splits into 1 day, 1 hour, 1 minute and 1 second, giving 01天01:01:01;
        // values under a day drop the day prefix.
        long day = sec / 86400;
        long hour = (sec % 86400) / 3600;
        long min = (sec % 3600) / 60;
        long s = sec % 60;
        if (day > 0){
            return unitFormat((int) day) +"天"+ unitFormat((int) hour) +":"+ unitFormat((int)min) +":"+ unitFormat((int) s);
        }else {
            return unitFormat((int) hour) +":"+ unitFormat((int)min) +":"+ unitFormat((int) s);
        }
    }
    /**
     * Pads 0 to 9 with a leading zero; negatives and values of 10 or more come back as plain
     * decimal text, so 100 stays 100.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}
