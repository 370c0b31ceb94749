/* Stand-in for the maker's share SDK: the entries a share panel can hold (share targets first,
 * then page actions), written from the app's calls. */
package com.sina.sinagame.share;

public enum ShareMethod {
    SinaWeibo,
    Wechat,
    WechatMoment,
    QQ,
    QZone,
    EDIT,
    DELETE,
    COLLECT,
    REPORT,
    REFRESH,
    OPEN_URL,
    COPY_URL
}
