/*
 * App-wide mutable settings: log level, identifiers and the base H5 page address.
 */
package common.app;

import android.util.Log;

public class Constant {

    //日志输出等级
    public static int LOG_LEVEL = Log.WARN;

   public static String COMMON_TXNID = "A";
    public static String DEVICE_ID="";

    public static class H5Url {
        public static String URL_MAIN = "http://203.0.113.10:8007/tp";
        /**
         * Built once when the class loads, so changing URL_MAIN later leaves this value unchanged.
         */
        public static String URL_MESSAGE = URL_MAIN + "/#/pages/tabBar/tabBar/alert/alert";
    }

    public static class HttpUrl {
    }
}
