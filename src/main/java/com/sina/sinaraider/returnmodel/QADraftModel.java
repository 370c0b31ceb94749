/*
 * Answer draft stored as a DbEntity, keyed by question id and holding the draft text.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

/**
 * 回答草稿，按问题id保存
 */
public class QADraftModel extends BaseModel implements DbEntity<QADraftModel> {
	private static final long serialVersionUID = 1L;
	/** 问题id */
	private String absId;
	/** 草稿文字 */
	private String htmlText;

	/**
	 * Copies the question id and text; copying absId means the draft takes on the source's
	 * question, and null input does nothing.
	 */
	@Override
	public void objectUpdate(QADraftModel model) {
		if (model != null) {
			setAbsId(model.getAbsId());
			setHtmlText(model.getHtmlText());
		}
	}

	public String getAbsId() {
		return absId;
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}

	public String getHtmlText() {
		return htmlText;
	}

	public void setHtmlText(String htmlText) {
		this.htmlText = htmlText;
	}
}
