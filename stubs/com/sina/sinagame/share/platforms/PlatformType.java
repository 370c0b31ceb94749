/* Stand-in for the maker's share SDK: the platforms it knows, written from the app's calls.
 * Declaration order matters to callers: the third-party platforms come first, then MobileCom
 * (phone login), then MI (game-centre login). */
package com.sina.sinagame.share.platforms;

public enum PlatformType {
    SinaWeibo,
    Wechat,
    WechatMoment,
    QQ,
    QZone,
    MobileCom,
    MI
}
