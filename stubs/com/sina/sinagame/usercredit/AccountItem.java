/* Stand-in for the maker's account SDK: one platform account (user name, profile, protocol =
 * platform name, access token as "resource", sync and expiry dates), written from the app's
 * calls. */
package com.sina.sinagame.usercredit;

import java.io.Serializable;
import java.util.Date;

public class AccountItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;
    private String nickName;
    private String avatar;
    private String gender;
    private String protocol;
    private String unionName;
    private String resource;
    private String password;
    private int priority;
    private Date lastSync;
    private Date expiresin;

    public AccountItem(String userName, String nickName, String avatar, String gender,
            String protocol, String unionName, String accessToken, String password,
            int priority, Date lastSync, Date expire) {
        this.userName = userName;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.protocol = protocol;
        this.unionName = unionName;
        this.resource = accessToken;
        this.password = password;
        this.priority = priority;
        this.lastSync = lastSync;
        this.expiresin = expire;
    }

    /** The account id on its platform (the user name). */
    public String getAccount() {
        return userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getUnionName() {
        return unionName;
    }

    /** The access token. */
    public String getResource() {
        return resource;
    }

    public String getPassword() {
        return password;
    }

    public int getPriority() {
        return priority;
    }

    public Date getLastSync() {
        return lastSync;
    }

    public Date getExpiresin() {
        return expiresin;
    }

    public boolean isExpired() {
        return expiresin != null && expiresin.getTime() <= System.currentTimeMillis();
    }
}
