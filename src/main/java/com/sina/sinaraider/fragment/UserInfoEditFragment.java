/*
 * Shows and edits the current user's nickname and avatar. Tapping the nickname row starts
 * UserEditNickNameActivity with request 10001. Tapping the avatar opens an ActionSheet with
 * pick-photo and take-photo items, handled by PhotoSourceListener. Results for 10018 and 10019 go
 * through handlePickedData to cropImage, which downsamples and rotates the source, stores it in
 * the media library and starts a 250×250 crop with request 10020. The cropped bitmap is saved to a
 * file and uploaded through NetworkChecker and SaveAvatarTask. While resumed, the fragment is
 * registered with RunningEnvironment as a UserInfoChangedListener and refreshes header and
 * nickname on each change.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sina.engine.base.log.Logger;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.UserEditNickNameActivity;
import com.sina.sinaraider.custom.view.ActionSheet;
import com.sina.sinaraider.helper.ImageFileUtils;
import com.sina.sinaraider.sharesdk.UserInfoChangedListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.NetworkChecker;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserInfoEditFragment extends BaseFragment implements
		View.OnClickListener,UserInfoChangedListener {
	
	private View nicknameLayout;
	private TextView nicknameView;
	private ImageView headerView;
	/**
	 * Package-visible so SaveAvatarTask and SaveAvatarCallback can show and dismiss it. It is
	 * created in onCreate, before any view.
	 */
	LoadingDialog progressDialog;
	private DisplayImageOptions displayOptions;
	
	ImageLoadingListener imageLoadingListener = new HeaderImageLoadingListener();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDisplayOptions();
		progressDialog = new LoadingDialog(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView;
		// Reuses the earlier view when needInflateRootView() is false, so initViews runs once per
		// rootView.
		if (!needInflateRootView()) {
			contentView = this.rootView;
			
		} else {
			this.rootView = inflater.inflate(R.layout.userinfo_edit_fragment, container, false);
			initViews(rootView);
			contentView = this.rootView;
		}
		
		return contentView;
	}
	
	private void initViews(View view) {
		nicknameLayout = (View) view.findViewById(R.id.user_nickname_ly);
		nicknameLayout.setOnClickListener(this);
		nicknameView = (TextView) view.findViewById(R.id.user_nickname);
		headerView = (ImageView) view.findViewById(R.id.user_header_view);
		headerView.setOnClickListener(this);
		headerView.setImageResource(R.drawable.person_head_icon);
		// progressDialog is created in onCreate(Bundle) before the view, so it exists here.
		progressDialog.setMessage(R.string.userinfo_header_uploading);
	}
	
	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.person_head_icon)
				.showImageOnFail(R.drawable.person_head_icon)
				.cacheOnDisc(true).build();
	}
	
	@Override
	public void onClick(View v) {
		int id  = v.getId();
		Intent intent;
		switch(id) {
		case R.id.user_nickname_ly:
			intent = new Intent();
			intent.setClass(getActivity(), UserEditNickNameActivity.class);
			getActivity().startActivityForResult(intent,10001);
			break;
		case R.id.user_header_view:
			showPickerDialog();
			break;
		}
	}
	
	private void showPickerDialog() {
		ActionSheet.createBuilder(this.getActivity(), this.getChildFragmentManager())
			.setCancelTitle(getString(R.string.userinfo_cancel))
			.setItemTitles(getString(R.string.userinfo_pick_photo),
					getString(R.string.userinfo_take_photo))
			.setCancelableOnTouchOutside(true).setListener(new PhotoSourceListener(this)).show();
	}
	
	private void refreshNickname() {
		String nickname = UserManager.getInstance().getCurrentNickName();
		if (!TextUtils.isEmpty(nickname)) {
			nicknameView.setText(nickname);
		}
	}
	
	/**
	 * A null or empty URL shows the default icon directly. Otherwise ImageLoader loads the URL,
	 * and displayOptions fall back to the same icon for an empty URI or a failed load.
	 */
	private void refreshHeader() {
		String imageUri = UserManager.getInstance().getCurrentHeadUrl();
		if (imageUri == null || imageUri.length() <= 0) {
			headerView.setImageResource(R.drawable.person_head_icon);
			return;
		}
		ImageLoader.getInstance().displayImage(imageUri, headerView,
				displayOptions, new HeaderImageLoadingListener());
	}

	/**
	 * Removes the current head URL from both the disk and the memory cache, so the next
	 * refreshHeader fetches the image again instead of showing the old cached one.
	 * SaveAvatarCallback calls it after a successful upload.
	 */
	final void clearHeaderCache() {
		String imageUri = UserManager.getInstance().getCurrentHeadUrl();
		if (imageUri != null && imageUri.length() > 0) {
			File cacheFile = DiskCacheUtils.findInCache(imageUri,
					ImageLoader.getInstance().getDiscCache());
			if (cacheFile != null && cacheFile.exists()) {
				cacheFile.delete();
			}
			MemoryCacheUtils.removeFromCache(imageUri,
					ImageLoader.getInstance().getMemoryCache());
		}
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final Activity parentActivity = this.getActivity();

		// Only RESULT_OK results are handled; cancelled or failed results fall through with no
		// action.
		if (resultCode == parentActivity.RESULT_OK) {
			if (requestCode == 10020) {
				if (data != null) {
					// The cropped bitmap arrives in the "data" extra because cropImage set
					// return-data. It is saved as Avatar.jpg and recycled, so only the file path
					// is passed to the upload.
					Bitmap mPhoto = data.getParcelableExtra("data");
					if (mPhoto == null) {
						return;
					}
					String filepath = ImageFileUtils.saveBitmap(getActivity(), "Avatar.jpg", mPhoto);
					if (!mPhoto.isRecycled())
						mPhoto.recycle();
					uploadAvatar(filepath);
				}
				return;
			} else if (requestCode == 10018) {
				// The 10018 and 10019 branches do the same thing: they copy the result's extras
				// and data Uri into a fresh Intent and hand it to handlePickedData.
				Intent intent = new Intent();
				if (data.getExtras() != null) {
					intent.putExtras(data.getExtras());
				}
				if (data.getData() != null) {
					intent.setData(data.getData());
				}
				handlePickedData(intent);
				return;
			} else if (requestCode == 10019) {
				Intent intent = new Intent();
				if (data.getExtras() != null) {
					intent.putExtras(data.getExtras());
				}
				if (data.getData() != null) {
					intent.setData(data.getData());
				}
				handlePickedData(intent);
			} else if (requestCode == 10001) {
				// Returning from UserEditNickNameActivity, the nickname is reread from
				// UserManager; an empty one leaves the current text in place.
				String nickname = UserManager.getInstance()
				.getCurrentNickName();
				if (!TextUtils.isEmpty(nickname)) {
					nicknameView.setText(nickname);
				}
			}
		}
	}
	/**
	 * Uses the data Uri when there is one. Otherwise it takes the "data" bitmap extra, inserts it
	 * into the media library to get a Uri for the crop, and recycles it after cropImage returns.
	 */
	private void handlePickedData(Intent data) {
		if (data != null) {
			Uri url = data.getData();
			if (url != null) {
				cropImage(url);
			} else {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = bundle.getParcelable("data");
					if (bitmap != null) {
						// 保存图片到媒体库，以便裁剪
						Uri imgUri = Uri.parse(MediaStore.Images.Media
								.insertImage(this.getActivity().getContentResolver(), bitmap,
										null, null));
						cropImage(imgUri);
						bitmap.recycle();
					}
				}
			}
		}
	}
	
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.putExtra("crop", "true");

		// A 1:1 aspect gives a square crop.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// Makes the crop activity return the bitmap in the "data" extra, which the 10020 branch of
		// onActivityResult reads.
		intent.putExtra("return-data", true);
		
		// The source is re-encoded first: it is decoded with sampling and EXIF rotation, inserted
		// into the media library, and that new Uri replaces the original. If the path does not
		// resolve or the insert returns nothing, the original uri is kept.
		String srcPath = ImageFileUtils.getPathFromUri(getActivity(), uri);
		Bitmap bitmap = srcPath == null ? null : decodeSampledBitmap(srcPath);
		String path = bitmap == null ? null : MediaStore.Images.Media
			.insertImage(this.getActivity().getContentResolver(), bitmap,
					null, null);
		if (path != null && path.length() > 0) {
			uri = Uri.parse(path);
		}
		
		// From API 19 the crop gets a file Uri built from the resolved path, or the Uri itself when
		// it resolves to none. Earlier versions get the Uri as it is.
		if (Build.VERSION.SDK_INT >= 19) {
			String filePath = ImageFileUtils.getPathFromUri(getActivity(), uri);
			intent.setDataAndType(filePath == null ? uri : Uri.fromFile(new File(filePath)), "image/*");
		} else {
			ImageFileUtils.getPathFromUri(getActivity(), uri);
			intent.setDataAndType(uri, "image/*");
		}

		startActivityForResult(intent, 10020);
	}
	
	/**
	 * The result is upright, because readExifRotation supplies the angle and rotateBitmap applies
	 * it after the sampled decode.
	 */
	public static Bitmap decodeSampledBitmap(String pathName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int degree = readExifRotation(pathName);
		int value = calculateSampleSize(pathName);
		if (value > 0) {
			options.inSampleSize = value;
		}
		options.inJustDecodeBounds = false;
		return rotateBitmap(degree, BitmapFactory.decodeFile(pathName, options));
	}
	
	// keeps the decoded image within an eighth of the heap; 0 means no sampling
	private static int calculateSampleSize(String pathName) {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int sampleSize = 0;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		// Example: with a 64 MB heap (67,108,864 bytes) the limit is 8,388,608. A 4000×3000 image
		// needs 48,000,000 bytes at 4 bytes per pixel, and integer division gives 5. BitmapFactory
		// rounds inSampleSize down to a power of two, so the decode is 1/4 per side.
		int length = options.outWidth * options.outHeight * 4;
		if (length > maxMemory / 8) {
			sampleSize = (int) Math.ceil(length / (maxMemory / 8));
			// An image just over the limit divides to 1; raising it to 2 still halves each side.
			if (sampleSize < 2) {
				sampleSize = 2;
			}
		}
		
		return sampleSize;
	}
	
	
	/**
	 * Converts the EXIF orientation to clockwise degrees of 90, 180 or 270. Any other value,
	 * including mirrored orientations or a file that throws IOException, gives 0.
	 */
	public static int readExifRotation(String path) {
		int orientation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
		}

		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			orientation = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			orientation = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			orientation = 270;
			break;
		default:
			orientation = 0;
			break;
		}

		return orientation;
	}
	
	/**
	 * The width and height swap at 90 and 270 degrees; for example, 400×300 rotated by 90 becomes
	 * 300×400. An angle of 0 returns a bitmap of the same size.
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * The upload runs only through the SaveAvatarTask passed to NetworkChecker together with the
	 * activity.
	 */
	private void uploadAvatar(final String path) {
		Runnable command = new SaveAvatarTask(this,path);
		new NetworkChecker(getActivity(), command);
	}

	/**
	 * Returns true only when ActionSheet.current reports it is dismissed, so ActionSheet.current
	 * must be non-null when this is called.
	 */
	public boolean canGoBack() {
		return ActionSheet.current.isDismissed();
	}
	
	/**
	 * Consumes every back key by dismissing the current ActionSheet; any other key returns false.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActionSheet.current.dismiss();
			return true;
		}
		return false;
	}
	
	/**
	 * Fades in a URI only the first time it loads. shownUris is static and synchronized, so every
	 * listener instance shares it and it grows by one entry for each new URI.
	 */
	private static class HeaderImageLoadingListener extends
			SimpleImageLoadingListener {

		static final List<String> shownUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			if (bitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !shownUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					shownUris.add(imageUri);
				}
			}
		}
	};
	
	@Override
	public void onPause() {
		// Unregistering here pairs with the registration in onResume, so onUserInfoChanged updates
		// the views only while the fragment is resumed.
		RunningEnvironment.getInstance().removeUIListener(
				UserInfoChangedListener.class, this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		RunningEnvironment.getInstance().addUIListener(
				UserInfoChangedListener.class, this);
		// Refreshes on resume to pick up any change made while paused, since no listener was
		// registered then.
		refreshHeader();
		refreshNickname();
	}
	
	@Override
	public void onUserInfoChanged(String reason) {
		Logger.log("AI","onUserInfoChanged");
		refreshHeader();
		refreshNickname();
	}

}
