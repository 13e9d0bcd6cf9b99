package com.zalravio.smilepleaseuser.model;

/**
 * One page of an advert's images: the picture (or video id), its title, description, PDF link and type. Getters never return null.
 */
public class ImageDetails {

    private String image;
    private String title;
    private String desc;
    private String pdfLink;
    private String type;

    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPdfLink() {
        return pdfLink == null ? "" : pdfLink;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
