// Stand-in for the ShareSDK framework (cn.sharesdk): a share platform without network; share() reports
// completion to the listener at once.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_SHARE = 9;

	private PlatformActionListener mListener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** Nothing is sent anywhere; the listener gets onComplete with the shared fields. */
	public void share(ShareParams params) {
		if (mListener != null) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.mParams));
		}
	}

	public static class ShareParams {

		private final HashMap<String, Object> mParams = new HashMap<String, Object>();

		public void setTitle(String title) {
			mParams.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			mParams.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			mParams.put("text", text);
		}

		public void setImagePath(String imagePath) {
			mParams.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			mParams.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			mParams.put("url", url);
		}

		public void setSite(String site) {
			mParams.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			mParams.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			mParams.put("shareType", shareType);
		}
	}
}
