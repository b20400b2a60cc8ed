package acom.jqm.project.model;

/**
 * 地区 (getCategoryList id=249): countries have parent_id 249, their areas the country's id.
 */
public class AreaInfo {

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

	public String getPinying() {
		return pinying;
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

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
