/*
 * Holds the media attached to a detail page: images, image groups, videos and a second video list
 * named errorVideos. Each list is created once with the object and its setter swaps the contents,
 * so references taken from the getters stay valid after an update. objectUpdate refills all four
 * lists in turn from another instance.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;
import java.util.ArrayList;
import java.util.List;

public class RaiderDetailInfoAttributeModel extends BaseModel implements DbEntity<RaiderDetailInfoAttributeModel>{

	private static final long serialVersionUID = 1L;
	private List<RaiderDetailInfoAttributeImageModel> images = new ArrayList<RaiderDetailInfoAttributeImageModel>();
	private List<RaiderDetailInfoAttributeImageGroupModel> imgGroup  = new ArrayList<RaiderDetailInfoAttributeImageGroupModel>();
	private List<RaiderDetailInfoAttributeVedioModel> videos  = new ArrayList<RaiderDetailInfoAttributeVedioModel>();
	private List<RaiderDetailInfoAttributeVedioModel> errorVideos  = new ArrayList<RaiderDetailInfoAttributeVedioModel>();
	
	public List<RaiderDetailInfoAttributeImageModel> getImages() {
		return images;
	}
	public void setImages(List<RaiderDetailInfoAttributeImageModel> images) {
		// The same rule holds for all four setters. The list is cleared first, so a null argument
		// empties it and then makes addAll throw, and passing this model's own list leaves it
		// empty.
		this.images.clear();
		this.images.addAll(images);
	}
	public List<RaiderDetailInfoAttributeImageGroupModel> getImgGroup() {
		return imgGroup;
	}
	public void setImgGroup(List<RaiderDetailInfoAttributeImageGroupModel> imgGroup) {
		this.imgGroup.clear();
		this.imgGroup.addAll(imgGroup);
	}
	public List<RaiderDetailInfoAttributeVedioModel> getVideos() {
		return videos;
	}
	public void setVideos(List<RaiderDetailInfoAttributeVedioModel> videos) {
		this.videos.clear();
		this.videos.addAll(videos);
	}
	public List<RaiderDetailInfoAttributeVedioModel> getErrorVideos() {
		return errorVideos;
	}
	public void setErrorVideos(List<RaiderDetailInfoAttributeVedioModel> errorVideos) {
		this.errorVideos.clear();
		this.errorVideos.addAll(errorVideos);
	}
	
	@Override
	public void objectUpdate(RaiderDetailInfoAttributeModel model) {
		if (model != null) {
			setImages(model.getImages());
			setImgGroup(model.getImgGroup());
			setVideos(model.getVideos());
			setErrorVideos(model.getErrorVideos());
		}
	}
}
