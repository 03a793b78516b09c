/*
 * One plain data holder with getters and setters and no logic. MainActivity fills a list of them
 * from submenu JSON with Gson, which matches JSON keys to these field names, so renaming a field
 * changes which key it reads. Drawer, submenu and notification fields share the class, and any
 * field absent from the JSON keeps its default: null for strings, 0 for ints.
 */
package com.belbetix.fusefm.Modal;

/**
 * A drawer row, a submenu item of a product, or a notification of the shop.
 */
public class Food {
    /**
     * MainActivity uses a drawer row's name as the title of the web screen it opens.
     */
    private String name;
    private String key;
    /**
     * Full icon address; MainActivity shows no icon when the value ends with "/".
     */
    private String image;
    /**
     * Address opened for submenu types other than "audio", "events", "mynews" and "cms"; it may be
     * relative to the server.
     */
    private String urls;
    /**
     * Only 1 makes MainActivity ask for sign-in first; 0, the default when the key is absent,
     * opens directly.
     */
    private int login_required;
    /**
     * Kept as text and, unlike login_required, never checked by MainActivity.
     */
    private String member_login_require;
    private String r;
    private String g;
    private String b;
    private int add_to_news_room;
    /**
     * Text of the submenu row and title of the screen it opens.
     */
    private String submenu_title;
    /**
     * Matched case-insensitively against "events", "mynews", "cms" and "audio".
     */
    private String submenu_type;
    /**
     * HTML that the web screen loads directly for "cms" items.
     */
    private String cmsdata;
    /**
     * Address opened for "audio" items instead of urls.
     */
    private String audioUrl;
    private String datetime;
    private String message;
    private String attachment_type;
    private String attachment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public int getLogin_required() {
        return login_required;
    }

    public void setLogin_required(int login_required) {
        this.login_required = login_required;
    }

    public String getMember_login_require() {
        return member_login_require;
    }

    public void setMember_login_require(String member_login_require) {
        this.member_login_require = member_login_require;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setAdd_to_news_room(int add_to_news_room) {
        this.add_to_news_room = add_to_news_room;
    }

    public String getSubmenu_title() {
        return submenu_title;
    }

    public void setSubmenu_title(String submenu_title) {
        this.submenu_title = submenu_title;
    }

    public String getSubmenu_type() {
        return submenu_type;
    }

    public void setSubmenu_type(String submenu_type) {
        this.submenu_type = submenu_type;
    }

    public String getCmsdata() {
        return cmsdata;
    }

    public void setCmsdata(String cmsdata) {
        this.cmsdata = cmsdata;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
