/*
 * Holds three text lines and a string list, with protected fields for subclasses. Unlike the other
 * models, it neither extends BaseModel nor implements DbEntity.
 */
package com.sina.sinaraider.returnmodel;

import java.util.ArrayList;
import java.util.List;

public class TextListModel{
	protected String firstText;
	protected String secondText;
	protected String thirdText;
	
	protected List<String> items = new ArrayList<String>();

	public String getFirstText() {
		return firstText;
	}

	public void setFirstText(String firstText) {
		this.firstText = firstText;
	}

	public String getThirdText() {
		return thirdText;
	}

	public void setThirdText(String thirdText) {
		this.thirdText = thirdText;
	}

	public String getSecondText() {
		return secondText;
	}

	public void setSecondText(String secondText) {
		this.secondText = secondText;
	}

	public List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		// Keeps the same list object and swaps its contents. A null argument makes addAll throw
		// after the list has been cleared.
		this.items.clear();
		this.items.addAll(items);
	}
}
