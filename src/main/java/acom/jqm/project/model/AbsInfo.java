package acom.jqm.project.model;

/**
 * 轮播图 (getBannerList); thumb_url is already absolute, appcode is the HTML shown when the banner is tapped.
 */
public class AbsInfo {

	private String id;
	private String title;
	private String thumb_url;
	private String url;
	private String appcode;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
}
