package com.cyrerex.travel.util;

import java.util.LinkedHashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Message;

/**
 * 上传文件到 ac=my_upload_img, 结果发给 handler: what=3 且 obj 为响应内容(含 {flag, image_path, image_name}),
 * 失败时 what=0。uploadFile 在调用线程中同步执行, 调用者应在子线程中调用。
 */
public class FileUploadUtil {

	/** 默认上传地址 */
	public static final String UPLOAD_URL = "http://203.0.113.10/index.php?flow=api&ac=my_upload_img";

	/** 上传成功 */
	public static final int UPLOAD_SUCCESS = 3;

	/** 上传失败 */
	public static final int UPLOAD_FAIL = 0;

	/** 文件字段名, 同时作为查询参数 img */
	private static final String FILE_FIELD = "myuserfile";

	private Handler handler;
	private String filePath;
	private String imageType;
	private String id;
	private boolean sendUser;
	private String cookie;

	/**
	 * @param imageType
	 *            上传类型(查询参数 imageType): 0 服务图片, 4 报价图片, 5 投诉图片, 6 退款图片, 9 通话录音
	 * @param id
	 *            关联记录 id(查询参数 id), 可为 null
	 */
	public FileUploadUtil(Handler handler, String filePath, String imageType,
			String id) {
		this(handler, filePath, imageType, id, false, null);
	}

	/**
	 * @param sendUser
	 *            为 true 时把 cookie(登录返回的 user 令牌)作为表单字段 user 一起提交
	 */
	public FileUploadUtil(Handler handler, String filePath, String imageType,
			String id, boolean sendUser, String cookie) {
		this.handler = handler;
		this.filePath = filePath;
		this.imageType = imageType;
		this.id = id;
		this.sendUser = sendUser;
		this.cookie = cookie;
	}

	/**
	 * 上传到默认地址
	 */
	public void uploadFile() {
		uploadFile(null);
	}

	/**
	 * 上传到 url(为 null 时用默认地址), 查询串后加 img、imageType、id
	 */
	public void uploadFile(String url) {
		String actionUrl = (url == null ? UPLOAD_URL : url) + "&img="
				+ FILE_FIELD + "&imageType=" + (imageType == null ? "" : imageType)
				+ "&id=" + (id == null ? "" : id);
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (sendUser && cookie != null) {
			fields.put("user", cookie);
		}
		String result = HttpUtil.upload(actionUrl, filePath, FILE_FIELD, fields);
		Message msg = handler.obtainMessage();
		if (result != null) {
			msg.what = UPLOAD_SUCCESS;
			msg.obj = result;
		} else {
			msg.what = UPLOAD_FAIL;
		}
		handler.sendMessage(msg);
	}
}
