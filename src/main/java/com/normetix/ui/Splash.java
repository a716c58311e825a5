/*
 * Splash screen that waits TIME_SPLASH milliseconds on a background thread, then sends a message
 * to a handler on the main thread that opens the home activity and closes the splash. Each resume
 * starts a fresh wait after interrupting the previous one, and finish interrupts the current wait.
 * The handler holds the activity only weakly, so a collected activity launches nothing.
 */
package com.normetix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.ellerex.voip.utils.TrackerHelper;
import com.dramelor.R;

import java.lang.ref.WeakReference;

public class Splash extends AppCompatActivity {

    /**
     * The wait in milliseconds; 1000 gives one second.
     */
    protected static final long TIME_SPLASH = 1000;

    protected Handler mHandler;
    protected Thread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        TrackerHelper.onMeasuringReferrals(this, getIntent());

        // Created in onCreate on the main thread, so the handler's messages run on the UI thread
        // where startActivity is called.
        mHandler = new MainActivityLauncher(this);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Interrupting the previous wait makes its thread return without sending a message, so
        // only the newest wait can launch home.
        if (mThread != null) {
            try {
                mThread.interrupt();
                mThread = null;
            } catch (Exception e) {
            }
        }
        mThread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    Thread.sleep(TIME_SPLASH);
                } catch (InterruptedException e) {
                    // Back, or a later resume with its own wait: this wait launches nothing.
                    return;
                }
                // Posting the message hands the launch from this worker thread to the main thread.
                mHandler.sendEmptyMessage(0);
            }
        });

        mThread.start();

    }

    @Override
    public void finish() {

        try {
            // If finish runs before any onResume, mThread is null and the catch swallows the
            // resulting exception.
            mThread.interrupt();
            mThread = null;
        } catch (Exception e) {
        }

        super.finish();
    }

    /**
     * Handler that starts the home screen, holding the parent activity through a weak reference.
     */
    public static class MainActivityLauncher extends Handler {
        /**
         * A static class with a weak reference keeps a queued message from holding the activity in
         * memory.
         */
        final WeakReference<Activity> mWeakHolderActivity;

        public MainActivityLauncher(Activity activity) {
            mWeakHolderActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Activity parent = mWeakHolderActivity.get();

            // If the activity has already been collected, the message does nothing.
            if (parent != null) {

                Intent homeIntent = new Intent(parent, CustomHome.class);
                parent.startActivity(homeIntent);
                // This calls Splash.finish, which also interrupts the waiting thread, though that
                // thread has already ended.
                parent.finish();
            }
        }
    }
}
