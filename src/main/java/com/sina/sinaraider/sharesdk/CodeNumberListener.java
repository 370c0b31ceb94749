package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseUIListener;

/**
 * 获取验证码结果回调，在UI线程调用。
 * The callback given to UserManager.requestCodeNumber is told first; UI listeners registered
 * under this type are told afterwards (the callback itself only once).
 */
public interface CodeNumberListener extends BaseUIListener {

    /**
     * 验证码已发送
     *
     * @param phone 手机号
     * @param codeNumber 返回的验证码信息（含重新获取的等待时间）
     */
    void onCodeNumberSuccess(String phone, CodeNumber codeNumber);

    /**
     * 获取验证码失败
     *
     * @param phone 手机号
     * @param reason 失败原因，不为空
     */
    void onCodeNumberFailed(String phone, String reason);
}
