/*
 * Shows an activity that can appear over the lock screen, wake the display and keep it on. It
 * publishes the most recently created instance in a static field, which is cleared when that
 * instance is destroyed.
 */
package com.raldefen.unity.lwp.note;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

public class PopActivity extends Activity  {
    public static Activity popActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each creation overwrites this static reference, so it points at the newest instance;
        // onDestroy clears it again.
        popActivity = this;
        Log.e("qqqq", "PopActivity");

        // 在锁屏上显示、点亮屏幕、解除锁屏并保持屏幕常亮。
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance, destroyed after a newer one was created,
        // from clearing the newer one's reference.
        if (popActivity == this) {
            popActivity = null;
        }
    }
}
