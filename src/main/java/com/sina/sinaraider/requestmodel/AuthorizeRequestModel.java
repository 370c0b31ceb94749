/*
 * Holds a phone number, a login platform type with that platform's user id, unionid and access
 * token, and profile fields (name, avatar URL, birthday, sex) for login and verification-code
 * requests. Every value is a String and starts null. This class requires no field and checks none,
 * so which fields to set is up to the caller for each call.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 登录授权及获取验证码的请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class AuthorizeRequestModel extends RequestModel {
    /** 手机号 */
    private String phone;
    /** 登录平台类型 */
    private String type;
    /** 平台用户id */
    private String userid;
    /** 平台unionid */
    private String unionid;
    /** 平台access token */
    private String accesstoken;
    /** 昵称 */
    private String name;
    /** 头像地址 */
    private String headUrl;
    /** 生日 */
    private String birthday;
    /** 性别 */
    private String sex;

    /**
     * Passes the server URL and path to RequestModel; no field is given a default.
     */
    public AuthorizeRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Stores the number exactly as passed, with no format or length validation.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    /**
     * Free-form String; no set of allowed platform values is enforced here.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    /**
     * The token is held as a plain String field for as long as this object lives.
     */
    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * Stored as given; the string is not parsed or checked as a URL here.
     */
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Kept as a raw String; no date parsing or format check happens in this class.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    /**
     * A free String rather than a fixed set of values; any text is accepted.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }
}
