/*
 * Sets up the process: it keeps the Application for static access, starts Hawk storage, the
 * database helper and the log agent, then registers this app as the live module's host.
 */
package com.vallevel.platform;

import android.app.Application;

import com.orhanobut.hawk.Hawk;
import com.vallevel.platform.database.DataBaseHelper;
import com.vallevel.platform.utils.applog.TkLogAgent;

public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        DataBaseHelper.Companion.getInstance().setup(this);
        TkLogAgent.init("");
        com.vallevel.platform.v2.utils.InjectionUtil.INSTANCE.injectLiveHost(this);
    }
}
