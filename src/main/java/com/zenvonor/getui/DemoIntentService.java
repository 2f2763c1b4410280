/*
 * Receives push SDK callbacks through its intent service. Most callbacks only log what arrives.
 * The client id is stored in the AppBean singleton. A clicked notification either opens the
 * message web page or posts an EventBus event, depending on whether an app process counts as
 * running. appBean is fetched lazily on first need and reused by getAccessToken and
 * onReceiveClientId. Transparent-message payloads are acknowledged to the SDK before they are
 * logged.
 */
package com.zenvonor.getui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zenvonor.electric.activity.WebViewWarnActivity;
import com.zenvonor.electric.bean.EventBusBean;
import com.temperature.reminder.R;

import common.app.AppBean;
import common.app.Constant;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {

	private static final String logTag = "--DemoIntentService";
	
	/**
	 * Filled on first use from AppBean.getInstance(), so the methods that need it can run in any
	 * order.
	 */
	private AppBean appBean;
	/**
	 * 为了观察透传数据变化.
	 */
	private static int transmissionCount = 0;

	/**
	 * Decides from the first listed process whose name starts with this package name, so whichever
	 * matching process the system lists first decides the answer. Foreground and background
	 * importance both count as running. Any other importance, no matching process, or a null list
	 * yields false.
	 */
	private boolean isAppInForeground() {
		String packageName = getPackageName();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// The name of the process that this object is associated with.
				if (appProcess.processName.startsWith(packageName)) {
					int importance = appProcess.importance;
					// 应用程序在前台或后台运行
					if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							|| importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Returns an empty string instead of null when the "accesToken" entry is absent.
	 */
	public String getAccessToken() {
		if (appBean == null) {
			appBean = AppBean.getInstance();
		}
		String accessToken = "";
		if (appBean.getData("accesToken") != null) {
			accessToken = appBean.getData("accesToken");
		}
		return accessToken;
	}
	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
		Log.d(logTag, "--onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId()
				+ "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
		Log.d(logTag, "--onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId()
				+ "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
		// Despite the method name, true here also covers background importance.
		boolean isAppRunning = isAppInForeground();
		if (isAppRunning) {
			Log.d("--isAppRunning","true");
			Intent i = new Intent(this,WebViewWarnActivity.class);
			// Needed because the activity is started from a service context, which has no task of
			// its own to join.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("targetUrl", Constant.H5Url.URL_MESSAGE);
			startActivity(i);
		}else {
			Log.d("--isAppRunning","false");
			// When no process counts as running, no activity is started, and only subscribers
			// registered on the default EventBus see the "warnning" flag.
			EventBusBean eventBusBean = new EventBusBean();
			eventBusBean.setFlag("warnning");
			EventBus.getDefault().post(eventBusBean);
		}

	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e("--DemoIntentService", "--onReceiveClientId -> " + "clientid = " + clientid);

		if (appBean == null) {
			appBean = AppBean.getInstance();
		}
		// Overwrites any earlier id, so the latest id the SDK reports is the one kept.
		appBean.setClientID(clientid);
	}

	@Override
	public void onReceiveMessageData(final Context context, GTTransmitMessage msg) {
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkgName = msg.getPkgName();
		String cid = msg.getClientId();
		// Reports receipt of this task and message pair to the SDK with action code 90001. The
		// result is only logged and does not change the steps below.
		boolean isSuccess = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
		Log.d("--DemoIntentService", "--call sendFeedbackMessage = " + (isSuccess ? "success" : "failed"));
		Log.d("--DemoIntentService", "--onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
				+ pkgName + "\ncid = " + cid);
		if (payload == null) {
			Log.e("--DemoIntentService", "--receiver payload = null");
		} else {
			// Decodes the bytes with the platform default charset.
			String data = new String(payload);
			Log.d("--DemoIntentService", "--receiver payload = " + data);
			// Only a payload equal to the push_transmission_data string resource gets the counter
			// suffix. For example, with the count at 2 it becomes "<text>-2" and the count moves
			// to 3.
			if (data.equals(getResources().getString(R.string.push_transmission_data))) {
				data = data + "-" + transmissionCount;
				transmissionCount++;
			}

		}
		Log.d("--DemoIntentService","----------------------------------------------------------------------------------------------");
	}

	/**
	 * Online state, command results and the service pid are only logged here, and no state
	 * changes.
	 */
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d("--DemoIntentService", "--onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		Log.d("--DemoIntentService", "--onReceiveCommandResult -> " + cmdMessage);
	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.d("--DemoIntentService", "--onReceiveServicePid -> " + pid);
	}
}
