/*
 * Runnable that shows a short custom toast with the given text, built from the credit_toast layout
 * using the application context.
 */
package com.sina.sinaraider.usercredit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.R;

class CreditToastRunnable implements Runnable {
    
    final QaManager owner;
    final String text;

    CreditToastRunnable(QaManager owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied; the view goes to the toast as it is.
        View toastView = LayoutInflater.from(RunningEnvironment.getInstance().getApplicationContext()).inflate(R.layout.credit_toast, null);
        TextView greetingText = (TextView) toastView.findViewById(R.id.text);
        greetingText.setText(text);
        // A Toast needs a thread with a Looper, so run() has to execute on such a thread, for
        // example the UI thread.
        Toast toast = new Toast(RunningEnvironment.getInstance().getApplicationContext());
        // Margins are fractions of the screen size: 0 horizontally and 0.29 of the height
        // vertically, moving the toast away from its default position.
        toast.setMargin(0.00f, 0.29f);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show(); 
        
    }
    

}
