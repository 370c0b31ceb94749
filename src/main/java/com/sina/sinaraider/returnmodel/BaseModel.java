/*
 * Serializable base class that the return models extend; it adds no fields.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * 返回model的基类
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
