/*
 * Mutable holder for one advertisement's data, including name, title, date, link, price, category,
 * several identifiers, cart state and image paths. Every value is a String except the image path
 * list. Each field has a plain getter and setter with no parsing or checks, and fields stay null
 * until set.
 */
package com.zalravio.smilepleaseuser.model;

import java.util.ArrayList;

public class Advertise {

	/**
	 * cartstatus and carttext have no access modifier, so classes in this package can also reach
	 * them directly, not only through the accessors.
	 */
	String cartstatus;
	String carttext;
	private String advpdf;
	private String advName;
	private String advDate;
	private String imagePath;
	/**
	 * Rs starts with a capital letter and its setter takes lowercase rs, so the assignment needs
	 * no this qualifier.
	 */
	private String Rs;
	private String advTitle;
	private String advLink;
	private String advId;
	private String advCat_id;
	private String cat_name;
	private String advimg_id;
	private String userRightPrice;
	private String productIdOfUser;
	/**
	 * advRegiId and advRegId are two separate fields with their own accessors, so setting one
	 * leaves the other unchanged.
	 */
	private String advRegiId;
	private String advRegId;
	private String index;

	/**
	 * Holds several image paths alongside the single imagePath field and stays null until
	 * setImagepathList runs.
	 */
	private ArrayList<String> imagepathList;

	public String getAdvpdf() {
		return advpdf;
	}

	public void setAdvpdf(String advpdf) {
		this.advpdf = advpdf;
	}

	public String getCarttext() {
		return carttext;
	}

	public void setCarttext(String carttext) {
		this.carttext = carttext;
	}

	public String getCartstatus() {
		return cartstatus;
	}

	public void setCartstatus(String cartstatus) {
		this.cartstatus = cartstatus;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getAdvId() {
		return advId;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public String getAdvCat_id() {
		return advCat_id;
	}

	public void setAdvCat_id(String advCat_id) {
		this.advCat_id = advCat_id;
	}

	public String getAdvRegiId() {
		return advRegiId;
	}

	public void setAdvRegiId(String advRegiId) {
		this.advRegiId = advRegiId;
	}

	public String getProductIdOfUser() {
		return productIdOfUser;
	}

	public void setProductIdOfUser(String productIdOfUser) {
		this.productIdOfUser = productIdOfUser;
	}

	public String getUserRightPrice() {
		return userRightPrice;
	}

	public void setUserRightPrice(String userRightPrice) {
		this.userRightPrice = userRightPrice;
	}

	public String getAdvRegId() {
		return advRegId;
	}

	public void setAdvRegId(String advRegId) {
		this.advRegId = advRegId;
	}

	public ArrayList<String> getImagepathList() {
		return imagepathList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through
	 * getImagepathList.
	 */
	public void setImagepathList(ArrayList<String> imagepathList) {
		this.imagepathList = imagepathList;
	}

	public String getAdvimg_id() {
		return advimg_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public void setAdvimg_id(String advimg_id) {
		this.advimg_id = advimg_id;
	}

	public String getAdvTitle() {
		return advTitle;
	}

	public void setAdvTitle(String advTitle) {
		this.advTitle = advTitle;
	}

	public String getAdvLink() {
		return advLink;
	}

	public void setAdvLink(String advLink) {
		this.advLink = advLink;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRs() {
		return Rs;
	}

	public void setRs(String rs) {
		Rs = rs;
	}

	public String getAdvName() {
		return advName;
	}

	public void setAdvName(String advName) {
		this.advName = advName;
	}

	public String getAdvDate() {
		return advDate;
	}

	public void setAdvDate(String advDate) {
		this.advDate = advDate;
	}
}
