/* Stand-in for the maker's share SDK: content of a direct share (ShareManager.goToShare),
 * written from the app's calls. */
package com.sina.sinagame.share.entity;

import android.graphics.Bitmap;

public class ShareParams {
    public String title;
    public String text;
    public String imgUrl;
    public Bitmap img;

    public ShareParams() {
    }

    /** No platform here opens the link, so it is not kept. */
    public void setWeb_url(String web_url) {
    }
}
