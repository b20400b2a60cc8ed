/*
 * Stores and loads the app's chat images, voice clips and cached bitmaps as files. Every path
 * comes from getDir, which uses a fixed folder on external storage when it is mounted and
 * otherwise the app's cache directory. Incoming images are saved as a full ".jpg" plus a "_s.jpg"
 * thumbnail under one base name, so ImageSuffix can later find either file. Images are decoded
 * with a sample size picked from their height to bound memory, and thumbnails are scaled so
 * neither side exceeds SIDE_MAX. A MediaRecorder must pass through startCreateAmr and then
 * stopCreateAmr, which releases it.
 */
package com.solmeno.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaRecorder;
import android.os.Environment;

import com.solmeno.core.ALog;
import com.cyrerex.travel.LiveApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class FileUtil {
	/**
	 * Height in pixels that getMaxSizeBitmap divides by to pick a sample size; AVATAR_MAX_HEIGHT
	 * plays the same role for the avatar decoders.
	 */
	public static long MAX_HEIGHT= 800;
	public static long AVATAR_MAX_HEIGHT= 100;
	/**
	 * Longest side, in pixels, that scaleImage allows for a thumbnail.
	 */
	private static final float SIDE_MAX = 140;
	public static final String IMAGES_DIR = "images";
	public static final String CACHE_DIR = "cache";
	public static final String FILE_DIR = "files";
	public static final String AUDIO_DIR = "audios";
	public static final String RECEIVER_DIR = "receiver";
	/**
	 * When storage is not mounted, name is ignored and the one cache directory is returned, so all
	 * categories share it. Both callers of mkdirs ignore its result, so the returned directory may
	 * not exist.
	 */
	public static File getDir(String name) {
		File appDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			appDir = new File("/sdcard/kim/" + name);
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
		} else {
			appDir = LiveApplication.mInstance.getCacheDir();
		}
		return appDir;
	}
	public static File getFileInDir(String dir, String file) {

		return new File(getDir(dir), file);
	}

	/**
	 * MediaRecorder needs this order: source, format, encoder, output file, prepare, start. An
	 * out-of-order call or a failed prepare is caught and printed, and the file is deleted, so the
	 * caller finds no file when recording did not start.
	 */
	public static void startCreateAmr(File f, MediaRecorder mMediaRecorder) {
		try {
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			mMediaRecorder.setOutputFile(f.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			f.delete();
		} catch (IOException e) {
			e.printStackTrace();
			f.delete();
		}
	}

	/**
	 * Runs the same call sequence as the File overload, but leaves any file at filePath in place
	 * when setup fails.
	 */
	public static void startCreateAmr(String filePath, MediaRecorder mMediaRecorder) {
		try {
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			mMediaRecorder.setOutputFile(filePath);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * After release the recorder cannot be reused; a new one is needed for the next recording. A
	 * recorder that never started is only released.
	 */
	public static void stopCreateAmr(MediaRecorder mMediaRecorder) {
		try {
			mMediaRecorder.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mMediaRecorder.release();
	}
	static final String AUDIO_SUFFIX = ".amr";

	/**
	 * Names the clip by the current millisecond time, so two calls in the same millisecond get the
	 * same path; createNewFile then leaves the existing file alone.
	 */
	public static File createNewAmr() {
		File f = new File(getDir("audios"), System.currentTimeMillis() + AUDIO_SUFFIX);

		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * Matches the name's ending without the dot: "a.JPG" gives ".jpg", while "a.jpeg" does not end
	 * in "jpg" and falls through to ".jpeg", as does any unknown type.
	 */
	public static String getImageType(File file) {
		String name = file.getName();
		name = name.toLowerCase();
		if (name.endsWith("jpg")) {
			return ".jpg";
		} else if (name.endsWith("png")) {
			return ".png";
		} else if (name.endsWith("gif")) {
			return ".gif";
		} else if (name.endsWith("bmp")) {
			return ".bmp";
		} else {
			return ".jpeg";
		}
	}
	/**
	 * Pairs a base file name with its full image or its thumbnail, so one name reaches both files.
	 */
	public static enum  ImageSuffix{
		RAW(".jpg"),THUMBNAIL("_s.jpg");
		private final String value;
		private ImageSuffix(String s){
			value=s;
		}
		public String getValue(){
			return value;
		}
	}

	/**
	 * Copies the stream into the images directory 1 KB at a time and closes it either way; the
	 * File is returned even when the copy failed partway.
	 */
	private static File createImgByInputStream(String fileName, InputStream inputStream) {
		File f = new File(getDir("images"), fileName);
		OutputStream os = null;
		try {

			os = new FileOutputStream(f);
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			inputStream.close();
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			ALog.i(e.getMessage());
		} finally {
			IOUtils.closeQuietly(os);
			IOUtils.closeQuietly(inputStream);
		}
		return f;
	}

	/**
	 * Moves the file to "<millis>.jpg" in the images directory and writes "<millis>_s.jpg" beside
	 * it. If the move fails, the decode returns null and no thumbnail is made.
	 */
	public static File saveLocalChatImageByFile(File imgFile) {
		String fileName = System.currentTimeMillis()+"";
		File f =new File(getDir("images"), fileName+ImageSuffix.RAW.getValue());
		try {
			FileUtils.moveFile(imgFile, f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bmp = getMaxSizeBitmap(f);
		if (bmp != null) {
			Bitmap thumbnail = scaleImage(bmp);
			saveToLocal(fileName + ImageSuffix.THUMBNAIL.getValue(), thumbnail);
			// createBitmap may return the source object itself when no scaling is needed, so
			// recycling the thumbnail can also recycle bmp; the isRecycled checks stop a second
			// recycle.
			if (!thumbnail.isRecycled()) {
				thumbnail.recycle();
			}
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		return f;
	}

	/**
	 * Same as the File variant, except that the caller chooses the base name and the bytes come
	 * from a stream.
	 */
	public static File saveLocalChatImageByStream(InputStream imgFileStream, String fileName) {
		File f = createImgByInputStream(fileName+ImageSuffix.RAW.getValue(), imgFileStream);
		Bitmap bmp = getMaxSizeBitmap(f);
		if (bmp != null) {
			Bitmap thumbnail = scaleImage(bmp);
			saveToLocal(fileName + ImageSuffix.THUMBNAIL.getValue(), thumbnail);
			if (!thumbnail.isRecycled()) {
				thumbnail.recycle();
			}
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		return f;
	}
	/**
	 * Returns null when the file is missing, without trying to decode it.
	 */
	public static Bitmap getLocalChatImageBy(String fileName,ImageSuffix suffix){
		File f= new File(getDir("images"), fileName+suffix.getValue());
		if (f.exists()) {
			return  getMaxSizeBitmap(f);
		}else{
			return null;
		}
	}
	public static Bitmap getRecieveLocalChatImageBy(String fileName, ImageSuffix suffix) {
		File f = new File(getDir("receiver"), fileName + suffix.getValue());
		if (f.exists()) {
			return getMaxSizeBitmap(f);
		} else {
			return null;
		}
	}
	/**
	 * Takes the suffix as a raw string, for names that do not follow ImageSuffix.
	 */
	public static Bitmap getRecieveLocalChatImageBy(String fileName,String suffix){
		File f= new File(getDir("receiver"), fileName+suffix);
		if (f.exists()) {
			return  getMaxSizeBitmap(f);
		}else{
			return null;
		}
	}
	/**
	 * Each side larger than SIDE_MAX gets its own factor. For example, 600x300 gives 140/600 ≈
	 * 0.233 across and 1 down, so both become 0.233 and the result is 140x70. An image within 140
	 * on both sides keeps factor 1.
	 */
	private static Bitmap scaleImage(Bitmap bitmap) {

		int src_w = bitmap.getWidth();
		int src_h = bitmap.getHeight();
		float scal_x = 1;
		float scal_y = 1;
		if (src_w > SIDE_MAX) {
			scal_x = SIDE_MAX / src_w;
		}
		if (src_h > SIDE_MAX) {
			scal_y = SIDE_MAX / src_h;
		}
		// use the smaller factor for both axes to keep the aspect ratio
		if (scal_x > scal_y) {
			scal_x = scal_y;
		} else {
			scal_y = scal_x;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scal_x, scal_y);
		Bitmap nbmp2 = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
		return nbmp2;
	}

	/**
	 * Crops the top-left square whose side is the shorter dimension, then rounds its corners with
	 * a radius of 10. The white rounded rectangle serves as a mask, and SRC_IN keeps bitmap pixels
	 * only where the mask was drawn.
	 */
	private static Bitmap toRoundCorner(Bitmap bitmap) {
		Bitmap output ;
		int side = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
		int pixels = 10;
		output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffffffff;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, side, side);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The encoding follows the extension, so the "_s.jpg" thumbnails are written as JPEG. Failures
	 * are only logged, and the File is returned regardless.
	 */
	private static File saveToLocal(String imgName, Bitmap bmp) {
		// 按扩展名将Bitmap压缩成PNG或JPEG编码，质量为100的流输出

		File f = new File(getDir("images"), imgName);
		OutputStream outStream = null;
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			outStream = new FileOutputStream(f);
			 if (FilenameUtils.getExtension(imgName).equalsIgnoreCase("png")) {
			 bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			 }else{
				 bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			 }
			outStream.flush();
			outStream.close();
			ALog.i("Image saved tosd");

		} catch (Exception e) {
			ALog.e(e);
		} finally {
			IOUtils.closeQuietly(outStream);
		}
		return f;
	}

	/**
	 * Same as saveToLocal, but writes into the receiver directory.
	 */
	private static File saveToRecieve(String imgName, Bitmap bmp) {
		// 按扩展名将Bitmap压缩成PNG或JPEG编码，质量为100的流输出
		File f = new File(getDir("receiver"), imgName);
		OutputStream outStream = null;
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			outStream = new FileOutputStream(f);
				if (FilenameUtils.getExtension(imgName).equalsIgnoreCase("png")) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			}else{
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			}
			outStream.flush();
			outStream.close();
			ALog.i("Image saved tosd");

		} catch (Exception e) {

			ALog.e(e);
		} finally {
			IOUtils.closeQuietly(outStream);
		}
		return f;
	}
	/**
	 * Names the thumbnail after the source's base name, so "123.jpg" gives "123_s.jpg" in the
	 * receiver directory. The source file itself is not copied.
	 */
	public static void saveThumbnailImgToLocal(File f){
		if (f == null || !f.exists()) {
			return;
		}
		File file = new File(getDir("receiver"), FilenameUtils.getBaseName(f.getName())+ ImageSuffix.THUMBNAIL.value);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			Bitmap bmp = getMaxSizeBitmap(f);
			if(bmp!=null){
			saveToRecieve(file.getName(), scaleImage(bmp));
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
			ALog.i("Image saved tosd");
			}
		} catch (Exception e) {
			ALog.i(e.getMessage());

		}
	
	}

	/**
	 * The first pass reads only the bounds. The sample size is the height divided by MAX_HEIGHT,
	 * truncated. For example, 2000 px gives 2. A height under 800, or the -1 height of a failed
	 * bounds decode, gives 0, which is raised to 1. BitmapFactory rounds sample sizes down to a
	 * power of two, so 3 acts as 2.
	 */
	private static Bitmap getMaxSizeBitmap(File f) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
		opts.inJustDecodeBounds = false;
		int size = (int) ((float) opts.outHeight / MAX_HEIGHT);
		if (size <= 0) {
			size = 1;
		}
		opts.inSampleSize = size;

		return BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
	}
	/**
	 * Same two-pass decode, but divides by AVATAR_MAX_HEIGHT: a 450 px tall image gives 4.
	 */
	public static Bitmap getAvatarMaxSizeBitmap(File f) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
		opts.inJustDecodeBounds = false;
		int size = (int) ((float) opts.outHeight / AVATAR_MAX_HEIGHT);
		if (size <= 0) {
			size = 1;
		}
		opts.inSampleSize = size;

		return BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
	}
	/**
	 * Same avatar sizing as the file variant, applied to in-memory bytes. The array is decoded
	 * twice, once for the bounds and once for the pixels.
	 */
	public static Bitmap getAvatarBitmapByByte(byte[]photoDatas) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(photoDatas, 0, photoDatas.length, opts);
		opts.inJustDecodeBounds = false;
		int size = (int) ((float) opts.outHeight / AVATAR_MAX_HEIGHT);
		if (size <= 0) {
			size = 1;
		}
		opts.inSampleSize = size;
		return BitmapFactory.decodeByteArray(photoDatas, 0, photoDatas.length, opts);
	}
	
	/**
	 * A saturation of 0 turns the drawing gray. The result is written as JPEG to descfile in the
	 * cache directory and read back from disk, so the returned bitmap is the re-decoded JPEG. Any
	 * exception yields null.
	 */
	public static Bitmap getGrayBitmap(Bitmap bitmap,String descfile) {
		Bitmap saveBmp = null;
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			Paint paint = new Paint();
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
			paint.setColorFilter(f);
			c.drawBitmap(bitmap, 0, 0, paint);
			File file = FileUtil.getFileInDir(FileUtil.CACHE_DIR, descfile);
			FileOutputStream fos;
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			saveBmp = BitmapFactory.decodeFile(file.getAbsolutePath());

		} catch (Exception e) {
			ALog.i(e.getMessage());
		}
		return saveBmp;

	}

}
