/*
 * Four independent boolean flags with plain getters and setters. Each starts as false until its
 * setter is called, so a flag never set reads as off, and no setter touches any other flag.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 审核状态：是否显示下载、评分、审核中、推荐
 */
public class CheckStatusModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    private boolean download;
    private boolean rateMe;
    private boolean review;
    private boolean recommend;

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isRateMe() {
        return rateMe;
    }

    public void setRateMe(boolean rateMe) {
        this.rateMe = rateMe;
    }

    public boolean isReview() {
        return review;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
