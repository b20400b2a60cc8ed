/*
 * Loads avatar bitmaps for XMPP ids off the UI thread and caches them in memory in two forms per
 * id: the loaded bitmap and an offline variant derived from it. displayImage and
 * displayOffLineImage answer from the map when it holds the key. Otherwise they show a placeholder
 * resource and push a request onto a stack that one lazily started worker thread drains. The
 * worker reads a file cache or fetches vCard bytes, stores both variants, then posts the result to
 * the UI thread only if the view's tag still names that request.
 */
package com.solmeno.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solmeno.core.ALog;
import com.cyrerex.travel.LiveApplication;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Stack;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class ImageManager {
	/**
	 * Suffix appended to an id to form the key and view tag of the offline variant, so "abc"
	 * becomes "abcoffline".
	 */
	static final String OFFLINE = "offline";
	private HashMap<String, Bitmap> imageMap = new HashMap<String, Bitmap>();

	/**
	 * Set by clearCache; once true, BitmapDisplayer shows the default resource instead of any
	 * loaded bitmap.
	 */
	private boolean cleared;
	private ImageQueue imageQueue = new ImageQueue();
	/**
	 * A single worker, created here but started only by the first queued request.
	 */
	private Thread imageLoaderThread = new Thread(new ImageQueueManager());

	public ImageManager(Context context) {
		imageLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
	}

	/**
	 * Raises cleared before recycling so that displays still pending do not set a recycled bitmap
	 * on a view.
	 */
	public synchronized void clearCache() {
		cleared = true;
		Collection<Bitmap> bs = imageMap.values();
		for (Bitmap b : bs) {
			if (b != null && !b.isRecycled())
				b.recycle();
		}
		imageMap.clear();
	}

	/**
	 * A hit shows the stored bitmap; a miss shows resId at once and queues a load that replaces it
	 * later.
	 */
	public synchronized void displayImage(String jid, ImageView imageView, int resId) {
		if (imageMap.containsKey(jid)) {
			Bitmap b = imageMap.get(jid);
			if (b != null)
				imageView.setImageBitmap(b);
			else
				imageView.setImageResource(resId);

		} else {
			queueImage(jid, imageView, resId, true);
			imageView.setImageResource(resId);

		}
	}

	public synchronized void displayOffLineImage(String jid, ImageView imageView, int resId) {
		if (imageMap.containsKey(jid + OFFLINE)) {
			Bitmap b = imageMap.get(jid + OFFLINE);
			if (b != null)
				imageView.setImageBitmap(b);
			else
				imageView.setImageResource(resId);
		} else {
			// Queues the plain id with online=false; the worker loads the same source bitmap for
			// both variants.
			queueImage(jid, imageView, resId, false);
			imageView.setImageResource(resId);
		}
	}

	private void queueImage(String jid, ImageView imageView, int resId, boolean online) {
		// Drops older requests for this view, so a reused view loads only its latest id.
		imageQueue.Clean(imageView);
		imageView.setTag(jid + (online ? "" : OFFLINE));
		ImageRef p = new ImageRef(jid, imageView, resId, online);

		synchronized (imageQueue.imageRefs) {
			imageQueue.imageRefs.push(p);
			imageQueue.imageRefs.notifyAll();
		}

		// Starts the thread only once, because starting it a second time throws
		// IllegalThreadStateException.
		if (imageLoaderThread.getState() == Thread.State.NEW)
			imageLoaderThread.start();
	}

	private Bitmap getBitmap(String jid) {
		if (StringUtils.isBlank(jid))
			return null;
		// local cache first, otherwise fetch the vCard image
		Bitmap bitmap = null;
		String localName = String.valueOf(jid.hashCode());
		File imgFile = new File(FileUtil.getDir("cache"), localName);

		bitmap = FileUtil.getAvatarMaxSizeBitmap(imgFile);
		if (bitmap != null)
			ALog.i("load from local image size" + imgFile.length());
		else
			try {
				// On a file-cache miss, fetches the vCard image over the shared XMPP connection;
				// any exception leaves the result null.
				byte[] p = org.jivesoftware.smack.Managers.getVardImage(LiveApplication.xmpp, jid);
				if (p != null) {
					if (imgFile == null || !imgFile.exists()) {
						imgFile.createNewFile();
					}
					FileUtils.writeByteArrayToFile(imgFile, p);
					bitmap = FileUtil.getAvatarMaxSizeBitmap(imgFile);
				}
			} catch (Exception e) {
			}
		return bitmap;
	}

	/* ImageQueue stores a stack of imageRefs to display */
	private class ImageQueue {
		private Stack<ImageRef> imageRefs = new Stack<ImageRef>();

		// removes all instances of this ImageView
		public void Clean(ImageView view) {
			synchronized (imageRefs) {
				// The index advances only when nothing is removed, because remove shifts later
				// items left.
				for (int i = 0; i < imageRefs.size();) {
					if (imageRefs.get(i).imageView == view)
						imageRefs.remove(i);
					else
						++i;
				}
			}
		}
	}

	private class ImageRef {
		public ImageRef(String p, ImageView v, int i, boolean o) {
			jid = p;
			imageView = v;
			resId = i;
			online = o;
		}

		public String jid;
		public ImageView imageView;
		public int resId;
		public boolean online;
	}

	private class ImageQueueManager implements Runnable {
		@Override
		public void run() {
			try {
				while (true) {
					// thread waits until there are images in the
					// queue to be retrieved
					synchronized (imageQueue.imageRefs) {
						if (imageQueue.imageRefs.size() == 0) {
							imageQueue.imageRefs.wait();
						}
					}

					// When we have images to be loaded
					if (imageQueue.imageRefs.size() != 0) {
						ImageRef imageToLoad;

						// Re-checked under the lock because the size test above ran unlocked.
						synchronized (imageQueue.imageRefs) {
							if (imageQueue.imageRefs.size() == 0)
								continue;
							// pop takes the newest request, so the most recently shown views load
							// first.
							imageToLoad = imageQueue.imageRefs.pop();
						}

						Bitmap bmp = getBitmap(imageToLoad.jid);
						Bitmap bmpOffline = null;
						if (bmp != null) {
							// The offline variant is built from the loaded bitmap; a failed load
							// caches neither key.
							bmpOffline = FileUtil.getGrayBitmap(bmp, String.valueOf((imageToLoad.jid + OFFLINE).hashCode()));
							synchronized (ImageManager.this) {
								imageMap.put(imageToLoad.jid + OFFLINE, bmpOffline);
							}
						}

						if (bmp != null)
							// cache image
							synchronized (ImageManager.this) {
								imageMap.put(imageToLoad.jid, bmp);
							}

						// Drops the result if the view has since been tagged for another id or
						// variant.
						Object tag = imageToLoad.imageView.getTag();
						String expectedTag = imageToLoad.jid + (imageToLoad.online ? "" : OFFLINE);

						// Make sure we have the right view
						if (tag != null && ((String) tag).equals(expectedTag)) {
							if (imageToLoad.online) {
								BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmp, imageToLoad.imageView, imageToLoad.resId);
								// The view's context is cast to Activity to reach the UI thread,
								// so views must be hosted in an Activity.
								Activity a = (Activity) imageToLoad.imageView.getContext();
								a.runOnUiThread(bmpDisplayer);
							} else {
								BitmapDisplayer bmpDisplayer = new BitmapDisplayer(bmpOffline, imageToLoad.imageView, imageToLoad.resId);
								Activity a = (Activity) imageToLoad.imageView.getContext();
								a.runOnUiThread(bmpDisplayer);

							}
						}
					}

					if (Thread.interrupted()) break;
				}
			} catch (InterruptedException e) {
				ALog.i(e.getMessage());
			}

		}
	}

	// used to display bitmap in the UI thread
	private class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageView imageView;
		int defaultResId;

		public BitmapDisplayer(Bitmap b, ImageView i, int resId) {
			bitmap = b;
			imageView = i;
			defaultResId = resId;
		}

		public void run() {
			if (bitmap != null && !cleared)
				imageView.setImageBitmap(bitmap);
			else if (defaultResId != 0)
				imageView.setImageResource(defaultResId);
		}
	}

}
