/*
 * Downloads an installer package on a background thread, shows progress in a notification, then
 * posts a notification that opens the downloaded file. onStartCommand reads the app name and URL
 * from the intent extras, prepares the target file through UpdateManager, shows the initial
 * notification and starts the worker thread. isDownloading keeps a second start request from
 * launching another download while one runs. The worker streams bytes to UpdateManager.updateFile,
 * updating the shared RemoteViews as it goes, and reports success or failure to a Handler, which
 * replaces the notification and stops the service.
 */
package com.cyrerex.travel.ui.my.more;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.cyrerex.travel.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	/**
	 * Used for both the connect and the read timeout, in milliseconds (10 seconds).
	 */
	private static final int TIMEOUT = 10 * 1000;
	/**
	 * Message codes sent from the worker thread to the handler in createThread.
	 */
	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;

	/**
	 * A single id, so progress, success and failure all replace the same notification.
	 */
	private static final int NOTIFY_ID = 0;

	private String mDownloadUrl;
	private String mAppName;

	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	private RemoteViews contentView;
	private boolean isDownloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start requests are ignored while a download runs, and a null intent is skipped
		// as well.
		if (!isDownloading && intent != null) {
			isDownloading = true;
			mAppName = intent.getStringExtra("app_name");
			mDownloadUrl = intent.getStringExtra("download_url");
			// The file is prepared before the thread starts, because the worker writes to
			// UpdateManager.updateFile.
			UpdateManager.createFile(mAppName);
			createNotification();
			createThread();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void createThread() {
		// The no-argument Handler binds to the calling thread's looper, here the main thread
		// running onStartCommand, so the outcome is handled there rather than on the worker.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWN_OK:
					// On success the tap action becomes a view intent for the downloaded file with
					// the package-archive MIME type, and FLAG_AUTO_CANCEL removes the notification
					// once it is tapped.
					Uri uri = Uri.fromFile(UpdateManager.updateFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
					
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.setLatestEventInfo(UpdateService.this, mAppName,
							getResources().getText(R.string.soft_update_success),
							pendingIntent);
					
					notificationManager.notify(NOTIFY_ID, notification);

					isDownloading = false;
					stopSelf();
					break;
				case DOWN_ERROR:
					// On failure the tap action stays the empty-intent pending intent set in
					// createNotification.
					notification.setLatestEventInfo(UpdateService.this, mAppName,
							getResources().getText(R.string.soft_update_fail),
							pendingIntent);
					notificationManager.notify(NOTIFY_ID, notification);
					isDownloading = false;
					stopSelf();
					break;

				default:
					isDownloading = false;
					stopSelf();
					break;
				}
			}

		};

		final Message message = new Message();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					isDownloading = true;
					// A returned size of 0 counts as a failure, as does any exception, including
					// the one thrown for a 404.
					long downloadSize = downloadUpdateFile(mDownloadUrl,
							UpdateManager.updateFile.toString());
					if (downloadSize > 0) {
						message.what = DOWN_OK;
						handler.sendMessage(message);
					} else {
						message.what = DOWN_ERROR;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}

			}
		}).start();

	}

	public void createNotification() {
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = getResources().getText(
				R.string.soft_update_begin);

		contentView = new RemoteViews(getPackageName(),
				R.layout.download_notify_layout);
		contentView.setTextViewText(R.id.notificationTitle, getResources()
				.getText(R.string.soft_updating));
		contentView.setTextViewText(R.id.notificationPercent, getResources()
				.getText(R.string.soft_updating_rate_zero));
		// The bar is scaled from 0 to 100, so it takes the percentage value directly.
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;

		// An empty intent is wrapped as the initial tap action; the success branch of the handler
		// replaces it.
		Intent updateIntent = new Intent();
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, updateIntent, 0);
		notification.contentIntent = pendingIntent;

		notificationManager.notify(NOTIFY_ID, notification);
	}

	public long downloadUpdateFile(String down_url, String file)
			throws Exception {
		int down_step = 5;
		int totalSize = 0;
		int downloadCount = 0;
		int updateCount = 0;

		InputStream inputStream = null;
		OutputStream outputStream = null;

		URL url = new URL(down_url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
		httpURLConnection.setReadTimeout(TIMEOUT);
		// getContentLength returns -1 when the server sends no length; the totalSize > 0 check
		// then keeps progress at its first 5% step.
		totalSize = httpURLConnection.getContentLength();
		if (httpURLConnection.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		try {
			inputStream = httpURLConnection.getInputStream();
			outputStream = new FileOutputStream(file, false);

			byte buffer[] = new byte[1024];
			int readsize = 0;

			while ((readsize = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readsize);
				// The first read always shows 5%. After that, one step is added per read once the
				// real percent minus 5 reaches the shown value. For a 1000-byte file, the display
				// reaches 10% at 100 bytes, because 10 - 5 >= 5. The long cast keeps downloadCount
				// * 100 from overflowing an int for files over about 21 MB.
				downloadCount += readsize;

				// refresh the progress every down_step percent
				if (updateCount == 0
						|| (totalSize > 0 && ((long) downloadCount * 100 / totalSize - down_step) >= updateCount)) {

					updateCount += down_step;

					contentView.setTextViewText(R.id.notificationPercent,
							updateCount + "%");
					contentView.setProgressBar(R.id.notificationProgress, 100,
							updateCount, false);
					
					notificationManager.notify(NOTIFY_ID, notification);

				}

			}
		} finally {
			// The nested finally disconnects the connection even if closing a stream throws.
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} finally {
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
		}

		// Returns the number of bytes actually read, not totalSize; the worker thread treats any
		// value above 0 as success.
		return downloadCount;
	}
}
