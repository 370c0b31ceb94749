/* Stand-in for the maker's share SDK: one share-panel entry (method, label, icon) and the content
 * a panel shares (title, content, image, link), written from the app's calls. */
package com.sina.sinagame.share.entity;

import android.graphics.Bitmap;

import com.sina.sinagame.share.ShareMethod;

public class ShareSelectModel {
    private ShareMethod method;
    private String name;
    private int icon;
    private String title;
    private String content;
    private String imgUrl;
    private Bitmap image;
    private String web_url;

    public ShareSelectModel() {
    }

    /** A panel entry: its method, label, optional preset title / content, and icon resource (0 for none). */
    public ShareSelectModel(ShareMethod method, String name, String title, String content, int icon) {
        this.method = method;
        this.name = name;
        this.title = title;
        this.content = content;
        this.icon = icon;
    }

    public ShareMethod getMethod() {
        return method;
    }

    public void setMethod(ShareMethod method) {
        this.method = method;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
