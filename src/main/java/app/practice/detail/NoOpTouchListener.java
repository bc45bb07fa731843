/*
 * Touch listener that never consumes events. Returning false lets each MotionEvent go on to the
 * view's normal handling.
 */
package app.practice.detail;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener {
    @Override  
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
