/*
 * Holds one user's account data as returned by the account info request: name and avatar URL,
 * level, medal and experience figures, unread message count and push state. AccountInfoManager
 * names this class as the request's return model. It reads the values in its result callback and
 * copies them into dispatch tasks. objectUpdate lets one instance take on another instance's
 * values.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.db4o.DbEntity;
import com.sina.sinaraider.returnmodel.BaseModel;

public class AccountInfo extends BaseModel implements DbEntity<AccountInfo> {

    /**
     * Set by AccountInfoManager's result callback to the guid the request was sent with, replacing
     * any value parsed from the response.
     */
    private String account;
    private String name;
    private String headUrl;
    /**
     * These five experience and level counts travel together into a single ExperienceDispatchTask;
     * uLevel's accessors are spelled getULevel and setULevel.
     */
    private int currentLevelExperience;
    private int medalLevel;
    private int uLevel;
    private int totalExperience;
    private int nextLevelExperience;
    private int newMsgCount;
    private String pushState;

    @Override
    public void objectUpdate(AccountInfo newObj) {
        // Copies every field, including zeros and nulls, so this object ends up mirroring newObj;
        // a null newObj leaves it unchanged.
        if (newObj != null) {
            setAccount(newObj.getAccount());
            setName(newObj.getName());
            setHeadUrl(newObj.getHeadUrl());
            setCurrentLevelExperience(newObj.getCurrentLevelExperience());
            setMedalLevel(newObj.getMedalLevel());
            setULevel(newObj.getULevel());
            setTotalExperience(newObj.getTotalExperience());
            setNextLevelExperience(newObj.getNextLevelExperience());
            setNewMsgCount(newObj.getNewMsgCount());
            setPushState(newObj.getPushState());
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public int getCurrentLevelExperience() {
        return currentLevelExperience;
    }

    public void setCurrentLevelExperience(int currentLevelExperience) {
        this.currentLevelExperience = currentLevelExperience;
    }

    public int getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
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

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public int getULevel() {
        return uLevel;
    }

    public void setULevel(int uLevel) {
        this.uLevel = uLevel;
    }

    public String getPushState() {
        return pushState;
    }

    public void setPushState(String pushState) {
        this.pushState = pushState;
    }
}
