/*
 * Holds one category with a title, id, image and a list of subcategories. objectUpdate copies the
 * strings and rebuilds the subcategory list through setItem.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import java.util.ArrayList;
import java.util.List;

public class RaiderClassifyModel extends BaseModel implements DbEntity<RaiderClassifyModel>{

	private static final long serialVersionUID = 1L;
	private List<RaiderSubClassifyModel> item = new ArrayList<RaiderSubClassifyModel>();
	private String abstitle;
	private String absImage;
	private String absId;
	
	public String getAbstitle() {
		return abstitle;
	}
	public void setAbstitle(String abstitle) {
		this.abstitle = abstitle;
	}
	public String getAbsId() {
		return absId;
	}
	public void setAbsId(String absId) {
		this.absId = absId;
	}
	public List<RaiderSubClassifyModel> getItem() {
		return item;
	}
	/**
	 * Empties the list, then adds a new RaiderSubClassifyModel, filled by objectUpdate, for each
	 * non-null element, so this model never holds the caller's subcategory objects. For example, a
	 * list [a, null, b] yields two fresh copies, and a null argument leaves the list empty.
	 */
	public void setItem(List<RaiderSubClassifyModel> item) {
		if (this.item == null) {
			this.item = new ArrayList<RaiderSubClassifyModel>();
		}
		this.item.clear();
		if ( item != null) {
			for ( RaiderSubClassifyModel classifyModel : item ) {
				if ( null != classifyModel) {
					RaiderSubClassifyModel temp = new RaiderSubClassifyModel();
					temp.objectUpdate(classifyModel);
					this.item.add(temp);
				}
			}
		}
	}
	
	public String getAbsImage() {
		return absImage;
	}
	public void setAbsImage(String absImage) {
		this.absImage = absImage;
	}
	@Override
	public void objectUpdate(RaiderClassifyModel model) {
		if (model != null) {
			setAbstitle(model.getAbstitle());
			setAbsId(model.getAbsId());
			setItem(model.getItem());
			setAbsImage(model.getAbsImage());
		}
	}
}
