/*
 * Plain holder for one event or report file with no logic. Every field is a string kept exactly as
 * given, so dates and ids are neither parsed nor checked here. event_id, shop_name, pdfReport_id,
 * file_year and type have setters only, so they can be stored but not read back through this
 * class.
 */
package com.belbetix.fusefm.Modal;

/**
 * One of the member's events or report files.
 */
public class Gallery_model {
    /**
     * Set only through setEvent_id; the class offers no way to read it back.
     */
    private String event_id;
    private String shop_name;
    private String event_message;
    /**
     * Date text as given; no format is enforced here.
     */
    private String event_date;
    private String created_date;
    private String file_title;
    private String pdfReport_id;
    /**
     * Address of the report file, returned unchanged, whether whole or relative.
     */
    private String pdf_url;
    /**
     * File name as given; nothing here checks its characters or extension.
     */
    private String file_name;
    private String file_year;
    private String type;
    private String icon_gallery;
    /**
     * Type and message form a pair of plain strings, with no check that they agree.
     */
    private String feedback_type;
    private String feedback_message;

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getEvent_message() {
        return event_message;
    }

    public void setEvent_message(String event_message) {
        this.event_message = event_message;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getFile_title() {
        return file_title;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public void setPdfReport_id(String pdfReport_id) {
        this.pdfReport_id = pdfReport_id;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_year(String file_year) {
        this.file_year = file_year;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon_gallery() {
        return icon_gallery;
    }

    public void setIcon_gallery(String icon_gallery) {
        this.icon_gallery = icon_gallery;
    }

    public String getFeedback_type() {
        return feedback_type;
    }

    public void setFeedback_type(String feedback_type) {
        this.feedback_type = feedback_type;
    }

    public String getFeedback_message() {
        return feedback_message;
    }

    public void setFeedback_message(String feedback_message) {
        this.feedback_message = feedback_message;
    }
}
