/*
 * Shows message notifications and plays the in-app alert for incoming messages. Both paths read
 * the same message-remind setting from Config.Global. The notification maps it to the system's
 * default sound and vibration, while startMessageBell plays the chat bell itself and/or vibrates.
 * A notification is identified by its id, which is also used as the PendingIntent request code.
 */
package com.syrario.util.natification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.syrario.R;
import com.syrario.data.Config;
import com.syrario.data.enumeration.MessageReminds;
import com.syrario.util.Consts;
import com.syrario.util.StringUtils;

/**
 * 消息通知与消息提示音. 提醒方式按消息提醒设置 {@link MessageReminds}: 未设置时响铃.
 */
public final class MyNotificationManager {

	/**
	 * Every notification posted by this class goes to this single channel on API 26 and later.
	 */
	private static final String CHANNEL_ID = "message";

	private MyNotificationManager() {
	}

	/**
	 * 在通知栏显示消息通知, 点击打开 intent 指向的界面. 同一 id 的通知会被替换.
	 */
	public static void messageNotification(Context context, String ticker, String title, String text,
			Intent intent, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder;
		// The channel is created on every call. Creating a channel that already exists with the
		// same values does nothing, so this call is needed only the first time.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		// Required so the activity can be started from a non-activity context when the
		// notification is tapped.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		// Using id as the request code keeps a separate PendingIntent for each notification id.
		// FLAG_UPDATE_CURRENT replaces the extras when the same id is posted again.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, flags);

		int defaults = 0;
		byte remind = Config.Global.getMessageRemind(context);
		// UNKNOWN counts as ring, so an unset preference still plays a sound.
		if (remind == MessageReminds.UNKNOWN || remind == MessageReminds.RING
				|| remind == MessageReminds.RIND_AND_VIBRATE) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		// RIND_AND_VIBRATE matches both checks and gets sound and vibration. SILENT matches
		// neither, so defaults stays 0.
		if (remind == MessageReminds.VIBRATE || remind == MessageReminds.RIND_AND_VIBRATE) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}

		builder.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(text)
				.setWhen(System.currentTimeMillis())
				.setDefaults(defaults)
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		manager.notify(id, builder.build());
	}

	/**
	 * 取消聊天消息通知
	 */
	public static void cancelMessageNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes only the notification posted under Consts.Notification.SMS_ID. Notifications
		// posted under other ids stay.
		manager.cancel(Consts.Notification.SMS_ID);
	}

	/**
	 * 收到消息时的提示: 响铃 (设置的聊天铃声, 没有时用 received_message) 和 / 或 振动.
	 */
	public static void startMessageBell(Context context) {
		byte remind = Config.Global.getMessageRemind(context);
		switch (remind) {
		case MessageReminds.SILENT:
			break;
		case MessageReminds.VIBRATE:
			startVibrator(context);
			break;
		case MessageReminds.RIND_AND_VIBRATE:
			startBell(context);
			startVibrator(context);
			break;
		// RING, UNKNOWN and any value not listed above all just ring.
		default:
			startBell(context);
			break;
		}
	}

	private static void startBell(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 系统通知音量为0时不响
		if (am.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0) {
			return;
		}

		// A non-empty setting is parsed as a URI. An empty setting falls back to the bundled
		// received_message resource.
		String setting = Config.Global.getChatBellPath(context);
		MediaPlayer bell;
		if (StringUtils.isEmpty(setting)) {
			bell = MediaPlayer.create(context, R.drawable.received_message);
		} else {
			bell = MediaPlayer.create(context, Uri.parse(setting));
		}
		// 资源无法准备时 create 返回 null, 不响
		if (bell != null) {
			// The player is not kept anywhere else, so it releases itself when playback ends. Each
			// alert gets a new player.
			bell.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			bell.start();
		}
	}

	private static void startVibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// A single 300 ms vibration.
		vibrator.vibrate(300);
	}
}
