/*
 * Holds one logged-in user's profile, token, experience figures and local login details, and is a
 * database entity. objectUpdate copies a whole record in place, and UserItemWriter uses it to take
 * a snapshot before writing. The two check methods compare incoming server values with the stored
 * ones and return true only for the same guid with a differing value.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.db4o.DbEntity;
import com.sina.sinaraider.returnmodel.BaseModel;

/**
 * 登录用户资料，保存在USER_ITEM_DB_NAME数据库中。
 * The login request returns it; account, accessToken and protocol are not in the response and
 * are filled in locally from the login that produced it.
 */
public class UserItem extends BaseModel implements DbEntity<UserItem> {

    private String guid; // 用户id
    private String gtoken; // 登录令牌
    private String deadline; // gtoken过期时间
    private String name; // 昵称
    private String headUrl; // 头像
    private String birthday;
    private String sex;
    private int uLevel; // 用户等级
    private int medalLevel; // 徽章等级
    private int currentLevelExperience; // 当前等级的起始经验值
    private int totalExperience; // 总经验值
    private int nextLevelExperience; // 下一等级所需经验值

    private String account; // 平台帐号或手机号
    private String accessToken; // 平台access_token或验证码
    private String protocol; // 平台类型名，见PlatformType

    /**
     * Copies every field, the local ones included. A null newObj leaves this object unchanged.
     */
    @Override
    public void objectUpdate(UserItem newObj) {
        if (newObj != null) {
            setGuid(newObj.getGuid());
            setGtoken(newObj.getGtoken());
            setDeadline(newObj.getDeadline());
            setName(newObj.getName());
            setHeadUrl(newObj.getHeadUrl());
            setBirthday(newObj.getBirthday());
            setSex(newObj.getSex());
            // The getuLevel value copied here is the field that checkExperienceChanged compares
            // against its aLevel argument.
            setuLevel(newObj.getuLevel());
            setMedalLevel(newObj.getMedalLevel());
            setCurrentLevelExperience(newObj.getCurrentLevelExperience());
            setTotalExperience(newObj.getTotalExperience());
            setNextLevelExperience(newObj.getNextLevelExperience());
            // The local-only fields are copied too, so a snapshot keeps the account, token and
            // protocol of the login that produced it.
            setAccount(newObj.getAccount());
            setAccessToken(newObj.getAccessToken());
            setProtocol(newObj.getProtocol());
        }
    }

    /**
     * 判断用户资料是否改变
     * True only when the guid matches, ignoring case, and the name or the avatar differs.
     */
    public boolean checkInfoChanged(String aGuid, String aName, String aHeadUrl) {
        // Example: a stored guid "AbC" and an incoming "abc" match. A null incoming guid returns
        // false at once, and a null stored guid fails as well, because equalsIgnoreCase(null) is
        // false. With a stored name null and an incoming name "", the result counts as changed.
        return aGuid != null && aGuid.equalsIgnoreCase(guid)
                && (!same(aName, name) || !same(aHeadUrl, headUrl));
    }

    /**
     * 判断用户经验值是否改变
     * True only when the guid matches, ignoring case, and any of the five values differs.
     */
    public boolean checkExperienceChanged(String aGuid, int aLevel, int aCurrentLevelExperience,
            int aMedalLevel, int aTotalExperience, int aNextLevelExperience) {
        // Only the five ints are compared, not name or avatar. For example, totalExperience going
        // from 120 to 135 with everything else equal still returns true.
        return aGuid != null && aGuid.equalsIgnoreCase(guid)
                && (aLevel != uLevel || aCurrentLevelExperience != currentLevelExperience
                        || aMedalLevel != medalLevel || aTotalExperience != totalExperience
                        || aNextLevelExperience != nextLevelExperience);
    }

    /**
     * Null-safe equality: two nulls are equal, but null and any string, even an empty one, are
     * not. It is case-sensitive, unlike the guid check.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Both check methods compare against this value ignoring case, and UserItemWriter skips any
     * item whose guid is null.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGtoken() {
        return gtoken;
    }

    public void setGtoken(String gtoken) {
        this.gtoken = gtoken;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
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

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getuLevel() {
        return uLevel;
    }

    public void setuLevel(int uLevel) {
        this.uLevel = uLevel;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }

    public int getCurrentLevelExperience() {
        return currentLevelExperience;
    }

    public void setCurrentLevelExperience(int currentLevelExperience) {
        this.currentLevelExperience = currentLevelExperience;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public void setTotalExperience(int totalExperience) {
        this.totalExperience = totalExperience;
    }

    public int getNextLevelExperience() {
        return nextLevelExperience;
    }

    public void setNextLevelExperience(int nextLevelExperience) {
        this.nextLevelExperience = nextLevelExperience;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Plain text with no check against PlatformType here, so any string set is stored as given.
     */
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
