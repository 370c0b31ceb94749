/*
 * Declares no fields or methods; it only gives such responses a concrete type.
 */
package com.sina.sinaraider.returnmodel;

/**
 * 没有数据的返回结果，只关心结果码
 */
public class EmptyReturnModel extends BaseModel {
	private static final long serialVersionUID = 1L;
}
