/*
 * A plain data holder for one media row of a user's advert. Image, PDF link and video sit in
 * separate String fields, and nothing in the class says which of them a row fills.
 */
package com.zalravio.smilepleaseuser.model;

/**
 * One image, PDF or video row of the user's own advert (advimagelistview.php).
 */
public class AdvUserOwnImage {

    /**
     * Every field is null until its setter runs; the getters add no defaults, unlike ImageDetails,
     * which turns null into an empty string.
     */
    private String id;
    private String cat_id;
    private String reg_id;
    private String title;
    private String image;
    private String desc;
    private String pdf_link;
    private String advFullFileName;
    private String adv_id;
    private String adv_video;
    /**
     * The index is kept as text; sorting rows by it needs parsing by the caller, since string
     * order puts "10" before "2".
     */
    private String adv_imageIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getReg_id() {
        return reg_id;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    /**
     * Setters store the value as passed, with no trimming, checks or conversion.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPdf_link() {
        return pdf_link;
    }

    public void setPdf_link(String pdf_link) {
        this.pdf_link = pdf_link;
    }

    public String getAdvFullFileName() {
        return advFullFileName;
    }

    public void setAdvFullFileName(String advFullFileName) {
        this.advFullFileName = advFullFileName;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getAdv_video() {
        return adv_video;
    }

    public void setAdv_video(String adv_video) {
        this.adv_video = adv_video;
    }

    public String getAdv_imageIndex() {
        return adv_imageIndex;
    }

    public void setAdv_imageIndex(String adv_imageIndex) {
        this.adv_imageIndex = adv_imageIndex;
    }
}
