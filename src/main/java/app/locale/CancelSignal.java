/*
 * One-shot cancellation flag: the first cancel sets mCancelInProgress and wakes every thread
 * waiting on this object. Later calls return early.
 */
package app.locale;

@Deprecated
public final class CancelSignal {
    public boolean mCancelInProgress;

    public void cancel() {
        synchronized (this) {
            if (this.mCancelInProgress) {
                return;
            }
            this.mCancelInProgress = true;
        }
        synchronized (this) {
            notifyAll();
        }
    }

    public interface CancelListener {
        void onCancel();
    }
}
