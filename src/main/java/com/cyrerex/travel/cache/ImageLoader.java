package com.cyrerex.travel.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 网络图片加载: 内存缓存 + 文件缓存(应用 cache 目录下 images/), 后台线程用 HttpURLConnection 下载,
 * 完成后在主线程把图片设置到 ImageView; 加载失败时保留默认图片。
 */
public class ImageLoader {

	private static final int TIMEOUT = 20000;

	/** 解码时的最大边长 */
	private static final int MAX_SIZE = 800;

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final File cacheDir;

	/** 是否裁成圆角(头像) */
	private final boolean roundCorner;

	public ImageLoader(Context context) {
		this(context, false);
	}

	/**
	 * @param roundCorner
	 *            为 true 时图片显示为圆角(用于头像)
	 */
	public ImageLoader(Context context, boolean roundCorner) {
		this.roundCorner = roundCorner;
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * 显示 url 指向的图片; 先显示 defaultResId, 下载成功后替换
	 */
	public void DisplayImage(String url, ImageView imageView, int defaultResId) {
		if (url == null || url.length() == 0) {
			imageViews.remove(imageView);
			imageView.setImageResource(defaultResId);
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(cacheKey(url));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(defaultResId);
		executor.submit(new PhotoLoader(url, imageView));
	}

	private String cacheKey(String url) {
		return (roundCorner ? "r:" : "") + url;
	}

	private class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(imageView, url)) {
				return;
			}
			Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			if (roundCorner) {
				bitmap = toRoundCorner(bitmap);
			}
			memoryCache.put(cacheKey(url), bitmap);
			final Bitmap result = bitmap;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!imageViewReused(imageView, url)) {
						imageView.setImageBitmap(result);
					}
				}
			});
		}
	}

	/** 该 ImageView 已被用来显示别的图片 */
	private boolean imageViewReused(ImageView imageView, String url) {
		String current = imageViews.get(imageView);
		return current == null || !current.equals(url);
	}

	/**
	 * 从文件缓存读取, 没有时下载到文件缓存再读取; 失败返回 null
	 */
	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = decodeFile(file);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		File tmp = new File(cacheDir, file.getName() + "."
				+ Thread.currentThread().getId() + ".tmp");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			bitmap = decodeFile(tmp);
			if (bitmap != null) {
				tmp.renameTo(file);
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			tmp.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 按 MAX_SIZE 缩小解码, 不是图片或不存在时返回 null */
	private Bitmap decodeFile(File file) {
		if (!file.isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int scale = 1;
		while (opts.outWidth / scale > MAX_SIZE
				|| opts.outHeight / scale > MAX_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options decode = new BitmapFactory.Options();
		decode.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
	}

	private static Bitmap toRoundCorner(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, w, h);
		float radius = Math.min(w, h) / 8f;
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
