/*
 * Full-screen image gallery that reads an ImagesBrowseModel and two comment ids from the host
 * activity's intent extras. It shows one zoomable PhotoView page per image URL and overlays top
 * and bottom bars with counters, a title, content and comment entry. onCreate loads the data,
 * animations and message dialog; onCreateView then builds the pages and views and fills in the
 * counters. Images are loaded by Universal Image Loader as each page is instantiated. Tapping an
 * image starts a show or hide animation, and the bars' visibility flips when that animation ends.
 * ImagePageChangeListener tracks the current position and refreshes the counters.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.CommentActivity;
import com.sina.sinaraider.custom.photoview.PhotoView;
import com.sina.sinaraider.custom.view.HackyViewPager;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageBrowseFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {
	private ImageView returnButton;
	private View commentLayout;
	/**
	 * Zero-based index of the shown image. It starts from the model's curPos, is updated by
	 * ImagePageChangeListener, and is displayed as index + 1.
	 */
	int currentPosition = 0;
	private TextView totalCountView;
	private TextView titleView;
	private TextView contentView;
	private TextView commentCountView;
	private View commentContainer;
	private TextView commentEditView;
	private String imageId;
	private String setId;
	private TextView countView;
	private View topLayout;
	private View bottomLayout;
	/**
	 * Package-visible so that ImagePageChangeListener can show the last-page message.
	 */
	MessageDialog toast;
	private ImagesBrowseModel model;
	
	private HackyViewPager pager;
	private ImagePagerAdapter adapter;
	private Animation showAnimation;
    private Animation hideAnimation;
    private DisplayImageOptions displayOptions;
	/**
	 * The adapter loads images by position from this list, so it must stay index-aligned with
	 * pageViews.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	private List<View> pageViews = new ArrayList<View>();
	private int commentCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate because initViews needs imageUrls, currentPosition and displayOptions
		// to be ready.
		loadArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (needInflateRootView()) {
			rootView = inflater.inflate(R.layout.image_browse_fragment, container, false);
			initViews(rootView);
			// Called after initViews, because it writes to the text views assigned there.
			updateCounters();
		}
		return rootView;
	}

	/**
	 * Inflates one page per URL with a fit-center PhotoView; the image itself is loaded later, in
	 * instantiateItem.
	 */
	private List<View> createPageViews(List<String> imageUrls, int currentPosition) {
		List<View> pageViews = new ArrayList<View>();
		for (int i = 0; i < imageUrls.size(); i++) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_browse_paper_item, null, false);
			PhotoView imageView = (PhotoView) view
					.findViewById(R.id.images_detail_item_image);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			pageViews.add(view);
		}
		return pageViews;
	}

	private void initDisplayOptions() {
		// Shows a placeholder for an empty URI or a failed load, and caches images in memory and
		// on disc. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_750_300)
				.showImageOnFail(R.drawable.default_750_300).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	private void loadArguments() {
		// The data comes from the host activity's intent extras, not from fragment arguments. If
		// the intent has no extras, getSerializable throws NullPointerException.
		Bundle args = getActivity().getIntent().getExtras();
		model = (ImagesBrowseModel) args.getSerializable("image_browse_object");
		// Without a model, imageUrls stays empty, the pager has zero pages and currentPosition
		// stays 0.
		if (model != null) {
			currentPosition = model.getCurPos();

			imageUrls.clear();
			imageUrls.addAll(model.getImageUrlArray());
		}
		imageId = args.getString("comment_reletive_imageid");
		setId = args.getString("comment_reletive_setid");

		initDisplayOptions();
		// Each animation is loaded once, and both report to this fragment, whose onAnimationEnd
		// flips the bars.
		if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.images_detail_screen_in);
            showAnimation.setAnimationListener(this);
        }
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.images_detail_screen_out);
            hideAnimation.setAnimationListener(this);
        }
        // Built with the application context rather than the activity.
        toast = new MessageDialog(getActivity().getApplicationContext());
	}

	private void initViews(View view) {
		pager = (HackyViewPager) view.findViewById(R.id.images_detail_pager);
		adapter = new ImagePagerAdapter();
		// Replaces the pageViews field, so updateCounters counts these pages.
		pageViews = createPageViews(imageUrls, 1);
		adapter.setPageViews(pageViews);

		pager.setAdapter(adapter);
		// Jumps without smooth scrolling to the starting image; for example, curPos 3 opens on the
		// fourth image.
		pager.setCurrentItem(currentPosition, false);
		returnButton = (ImageView) rootView.findViewById(R.id.images_browse_return);
		returnButton.setOnClickListener(this);
		topLayout = view.findViewById(R.id.images_up_layout);
		bottomLayout = view.findViewById(R.id.images_browse_down_main_layout);
		commentLayout = view.findViewById(R.id.images_detail_comment_layout);
		countView = (TextView) view.findViewById(R.id.images_detail_count);
		// Kept hidden until updateCounters fills in the number and shows it.
		countView.setVisibility(View.GONE);
		totalCountView = (TextView) view.findViewById(R.id.images_detail_totail);
		pager.setOnPageChangeListener(new ImagePageChangeListener(this));
		totalCountView = (TextView) view.findViewById(R.id.images_detail_totail);
		titleView = (TextView) view.findViewById(R.id.images_detail_title);
		titleView.setText("");
		contentView = (TextView) view.findViewById(R.id.images_detail_content);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		commentCountView = (TextView) view.findViewById(R.id.images_detail_comment_count);
		commentCountView.setOnClickListener(this);
		commentEditView = (TextView) view.findViewById(R.id.images_detail_comment_edit);
		commentEditView.setOnClickListener(this);
		commentContainer = view.findViewById(R.id.images_detail_comment_layout);
		// The comment area is shown only when both the image id and the set id are non-empty.
		if (TextUtils.isEmpty(imageId) || TextUtils.isEmpty(setId)) {
			commentContainer.setVisibility(View.GONE);
		} else {
			commentContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Decides from the top bar alone and sets both bars to the same state.
	 */
	private void toggleBars() {
		if (topLayout.getVisibility() == View.VISIBLE) {
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Chooses the hide or show animation from the top bar's visibility. The actual visibility
	 * change happens later, in onAnimationEnd through toggleBars.
	 */
	final void animateBars() {
		if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.startAnimation(hideAnimation);
            bottomLayout.startAnimation(hideAnimation);
        } else {
            topLayout.startAnimation(showAnimation);
            bottomLayout.startAnimation(showAnimation);
        }
	}

	/**
	 * For example, with 5 pages and currentPosition 2, the total label is formatted with 5 and the
	 * counter shows "3".
	 */
	final void updateCounters() {
		String countLabelFormat = getResources().getString(R.string.images_detail_count);
		String totalPageCount = String.format(countLabelFormat, pageViews.size());
		totalCountView.setText(totalPageCount);
		countView.setText(String.valueOf(currentPosition + 1));
		countView.setVisibility(View.VISIBLE);
		// A null title leaves the title view as it was, cleared to "" in initViews.
		if (model != null && model.getTitle() != null) {
			titleView.setText(model.getTitle());
		} 
		if (model != null && model.getContent() != null) {
			contentView.setText(model.getContent());
		} else {
			contentView.setVisibility(View.GONE);
		} 
		// The comment count text is set only when the model has content.
		if (model != null && model.getContent() != null) {
			commentCountView.setText(commentCount + "");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The return button finishes the activity with a custom exit transition. Clicks on any
		// view other than the two handled ids do nothing.
		if (id == R.id.images_browse_return) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.images_detail_newsdetail_in, R.anim.images_detail_newsdetail_out);
		} else if (id == R.id.images_detail_comment_edit) {
			// Opens CommentActivity with the same two ids under the same extra keys that
			// loadArguments reads.
			Intent intent = new Intent(getActivity(), CommentActivity.class);
			intent.putExtra("comment_reletive_imageid", imageId);
			intent.putExtra("comment_reletive_setid", setId);
			getActivity().startActivity(intent);
		}
	}

	private static class FadeInImageListener extends SimpleImageLoadingListener {
		/**
		 * This static synchronized list is shared by all listener instances, so each URL fades in
		 * at most once per process.
		 */
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, the first completed load of URL A fades in over 500 ms and records
				// A; later completions for A skip the animation.
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

	class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Exposes the enclosing fragment so that PhotoViewTapListener can reach animateBars.
		 */
		final ImageBrowseFragment fragment = ImageBrowseFragment.this;
		private List<View> pageViews = new ArrayList<View>();

		public void setPageViews(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view by object rather than by position.
			if (object instanceof View) {
				container.removeView((View) object);
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged re-instantiate every page.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each instantiation re-adds the pre-built view, attaches a new tap listener and
			// starts a fresh image load for that position.
			container.addView(pageViews.get(position), 0);
			PhotoView imageView = (PhotoView) pageViews.get(position).findViewById(R.id.images_detail_item_image);
			String imageUrl = imageUrls.get(position);
            imageView.setOnViewTapListener(new PhotoViewTapListener(this));
            ImageLoader.getInstance().displayImage(imageUrl, imageView,
            		displayOptions, new FadeInImageListener());
            return pageViews.get(position);
		}

		@Override
		public int getCount() {
			// The count comes from pageViews, which has one entry per URL, so it equals
			// imageUrls.size().
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	};

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs after both the hide and the show animation, so visibility flips only once the
		// animation has played.
		toggleBars();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
