package com.tellalor.log;

import android.content.Context;

import com.tellalor.log.formatter.Formatter;
import com.tellalor.log.interceptor.Interceptor;
import com.tellalor.log.logger.Logger;
import com.tellalor.log.net.HttpLogUploader;

import java.io.File;

/** Sets the log module up: where lines go, how they look, and the uploader. */
public class WLogInit {

    /** Post logs over http instead of https. */
    public static volatile boolean usingHttp;

    public static class WLogInitConfig {
        public int cloudType = 1;
        public boolean compress;
        public Formatter formatter;
        public boolean isIsolateMode;
        public boolean isServer;
        public String tableName;
        public Interceptor interceptor;
        public Logger logger;
    }

    public static void setCloudType(int cloudType) {
        WLog.cloudType = cloudType;
        HttpLogUploader.updateCloud();
    }

    /** Log files go to files/wlog/<tableName>; the uploader is started. */
    public static void init(Context context, WLogInitConfig config) {
        if (config.tableName != null) HttpLogUploader.TABLE_NAME = config.tableName;
        File dir = new File(new File(context.getFilesDir(), "wlog"), HttpLogUploader.TABLE_NAME);
        WLog.setup(dir, config.formatter, config.interceptor, config.logger);
        setCloudType(config.cloudType);
        HttpLogUploader.getInstance().start(context);
    }
}
