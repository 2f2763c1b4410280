/*
 * Stand-in for the push SDK's PushManager (com.igexin.sdk), which no registry here serves. The push
 * service is a server that can't be had: initialize keeps the application context, and feedback on
 * a message is taken, and logged, once the manager has been initialised.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (this.context == null) {
            return false;
        }
        // Only logs and returns true once initialised in this stub, whereas the SDK's manager
        // reports the feedback to its push server.
        Log.d("PushManager", "feedback taskid=" + taskid + " messageid=" + messageid + " actionid=" + actionid);
        return true;
    }
}
