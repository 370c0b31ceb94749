/*
 * Picks how RequestDispatcher sends a request: query string, urlencoded form body, or multipart
 * body.
 */
package com.sina.engine.base.enums;

/**
 * 请求方式：get、post表单、upload多段上传
 */
public enum HttpTypeEnum {
    get, post, upload
}
