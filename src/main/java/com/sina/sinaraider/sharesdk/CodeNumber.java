/*
 * Result model for a verification code request, holding the phone number and the time before a
 * code can be requested again; objectUpdate copies both fields from a non-null object and ignores
 * null.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.db4o.DbEntity;
import com.sina.sinaraider.returnmodel.BaseModel;

/**
 * 验证码返回model
 */
public class CodeNumber extends BaseModel implements DbEntity<CodeNumber> {
    private String phone; //号码
    private int validtime; //重新验证时间

    @Override
    public void objectUpdate(CodeNumber newObj) {
        if (newObj != null) {
            setPhone(newObj.getPhone());
            setValidtime(newObj.getValidtime());
        }
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getValidtime() {
        return validtime;
    }

    public void setValidtime(int validtime) {
        this.validtime = validtime;
    }
}
