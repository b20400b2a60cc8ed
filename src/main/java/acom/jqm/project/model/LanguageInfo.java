package acom.jqm.project.model;

/**
 * 语言 (getCategoryList id=277), the translation categories.
 */
public class LanguageInfo {

	private String id;
	private String title;
	private String is_show;
	private String keywords;
	private String sort;
	private String pinying;
	private String name;
	private String discription;
	private String is_cate;
	private String parent_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setPinying(String pinying) {
		this.pinying = pinying;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public void setIs_cate(String is_cate) {
		this.is_cate = is_cate;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
