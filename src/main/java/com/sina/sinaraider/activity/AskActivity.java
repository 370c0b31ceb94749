/*
 * Hosts the question-asking fragment, offers a static launch helper that packs the game and
 * question details into intent extras, and forwards key presses and activity results to the
 * fragment. It also overrides the base class's game-list notice: while the user is editing, the
 * count goes into a reusable credit dialog instead of a toast.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.AskFragment;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.usercredit.CreditDialog;

import java.util.List;

public class AskActivity extends BaseFragmentActivity {

    private AskFragment askFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    private void addFragment() {
        askFragment = new AskFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, askFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (askFragment != null) {
            // The fragment's return value is ignored; the default handling decides the result.
            askFragment.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        askFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The tag argument travels under the question_id key and the title under qa_content, next to
     * the game id and name.
     */
    public static void launch(Context context, String gameId, String gameName, String tag, String title) {
        Intent intent = new Intent(context, AskActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_title", gameName);
        intent.putExtra("question_id", tag);
        intent.putExtra("qa_content", title);
        context.startActivity(intent);
    }

    /**
     * Created on first use and reused for later notices.
     */
    CreditDialog creditDialog;

    @Override
    protected void showGameList(List<RaidersHomeGameModel> model) {
        // Example: with three games and an edit in progress, the dialog's count is set to 3 and
        // shown; when not editing, the base class shows a toast with the same count.
        if (askFragment != null && askFragment.isEditing()) {
            if (creditDialog == null) {
                creditDialog = new CreditDialog(this);
            }
            creditDialog.setCount(model.size());
            creditDialog.show();
        } else {
            super.showGameList(model);
        }
    }
}
