/*
 * Hosts an editor fragment chosen by platform level: the rich editor on API 14 or later, the plain
 * editor below that, both held through the shared AbstractFragment type. Back key presses, new
 * intents and activity results are routed to whichever fragment was created.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.AbstractFragment;
import com.sina.sinaraider.fragment.EditorFragment;
import com.sina.sinaraider.fragment.RichEditorFragment;

public class EditorActivity extends BaseFragmentActivity {

    /**
     * Protected so subclasses can reach it; null until addFragment runs.
     */
    protected AbstractFragment editorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    public void addFragment() {
        if (editorFragment == null) {
            // Example: a device on API 16 gets RichEditorFragment, one on API 10 gets
            // EditorFragment.
            if (Build.VERSION.SDK_INT >= 14) {
                editorFragment = new RichEditorFragment();
            } else {
                editorFragment = new EditorFragment();
            }
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, editorFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (editorFragment != null) {
            editorFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. When the fragment reports back as enabled, its own handling
            // result is returned; otherwise onDataRefreshed runs if extra data exists, else
            // onDataLoaded.
            if (editorFragment != null && editorFragment.isBackEnabled()) {
                return editorFragment.handleKeyDown(keyCode, event);
            } else {
                if (editorFragment != null && editorFragment.getExtraData() != null) {
                    editorFragment.onDataRefreshed();
                } else if (editorFragment != null) {
                    editorFragment.onDataLoaded();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (editorFragment != null) {
            editorFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
