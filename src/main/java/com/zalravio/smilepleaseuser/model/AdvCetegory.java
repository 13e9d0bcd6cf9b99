/*
 * Plain holder for one advertisement category: id, title, image path and status, all kept as
 * strings. It has getters and setters only, with no parsing or checks.
 */
package com.zalravio.smilepleaseuser.model;

public class AdvCetegory {

	/**
	 * Every field starts null until its setter runs.
	 */
	private String cate_id;
	private String cetegory_title;
	private String image_path;
	private String category_status;

	public String getCategory_status() {
		return category_status;
	}

	public void setCategory_status(String category_status) {
		this.category_status = category_status;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCetegory_title() {
		return cetegory_title;
	}

	public void setCetegory_title(String cetegory_title) {
		this.cetegory_title = cetegory_title;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
}
