/*
 * A plain data holder for one cart row: every field, the quantity and ids included, is a String
 * stored as given, and each getter returns exactly what its setter last stored.
 */
package com.zalravio.smilepleaseuser.model;

/**
 * One row of the user's cart as view_cart_adv_detail.php returns it.
 */
public class AddtocartList {

    /**
     * All fields start as null and stay null until their setter is called; nothing here supplies a
     * default.
     */
    private String index;
    private String id;
    private String category_id;
    private String img_id;
    private String sr;
    /**
     * The quantity is text; any arithmetic on it needs parsing by the caller, and nothing here
     * checks that it holds a number.
     */
    private String qty;
    private String note;
    private String product;
    /**
     * advCart_id and id are separate fields; nothing in this class links or compares them.
     */
    private String advCart_id;
    private String advRegiId;
    private String productimg;
    private String category;
    private String unit;
    private String status;

    public String getIndex() {
        return index;
    }

    /**
     * No setter checks or converts its value: an empty or null value is stored just as passed.
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAdvCart_id() {
        return advCart_id;
    }

    public void setAdvCart_id(String advCart_id) {
        this.advCart_id = advCart_id;
    }

    public String getAdvRegiId() {
        return advRegiId;
    }

    public void setAdvRegiId(String advRegiId) {
        this.advRegiId = advRegiId;
    }

    public String getProductimg() {
        return productimg;
    }

    public void setProductimg(String productimg) {
        this.productimg = productimg;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is accepted; no set of allowed status values is enforced.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
