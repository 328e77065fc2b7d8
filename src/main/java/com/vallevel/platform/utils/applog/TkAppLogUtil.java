/*
 * Holds only a logging tag taken from the class's fully qualified name.
 */
package com.vallevel.platform.utils.applog;

public class TkAppLogUtil {
    public static final String TAG = TkAppLogUtil.class.getName();


}
