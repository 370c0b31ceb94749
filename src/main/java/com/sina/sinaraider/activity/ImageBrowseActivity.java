/*
 * Full-screen image browser: a fragment in the plain frame shows the images described by an
 * ImagesBrowseModel, which launch puts into the intent under image_browse_object. Opening and
 * closing use the same pair of transition animations.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.ImageBrowseFragment;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;

public class ImageBrowseActivity extends BaseFragmentActivity {

    private ImageBrowseFragment browseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.images_detail_newsdetail_in,  R.anim.images_detail_newsdetail_out);
		setContentView(R.layout.content_frame);
		addFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Back is consumed after finishing so the default back handling does not also run; the
            // animation pair matches the one used on open.
            overridePendingTransition(R.anim.images_detail_newsdetail_in,  R.anim.images_detail_newsdetail_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addFragment() {
		browseFragment = new ImageBrowseFragment();
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		fm.add(R.id.content_frame, browseFragment);
		fm.commit();
    }
    
    public static void launch(Context context,ImagesBrowseModel obj){
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        // The model goes in as an intent extra, so its type has to be one putExtra accepts,
        // Serializable or Parcelable.
        intent.putExtra("image_browse_object", obj);
        context.startActivity(intent);
    }
}
