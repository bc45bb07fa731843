/*
 * Wraps an InputConnection so that committed content is offered to an OnCommitContentListener
 * first. The wrapped connection gets the content only when the listener returns false.
 */
package inputmethod;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final OnCommitContentListener listener;

    public ContentInputConnection(InputConnection inputConnection,
            OnCommitContentListener permissionGranter) {
        super(inputConnection, false);
        this.listener = permissionGranter;
    }

    @Override
    public boolean commitContent(
            InputContentInfo info,
            int flags,
            Bundle opts) {
        // Let the listener handle the content first; otherwise delegate to the wrapped connection.
        InputContentInfoCompat inputContentInfoCompat =
                (info == null) ? null
                        : new InputContentInfoCompat(new InputContentInfoCompat.InfoImpl(info));
        // The platform info is wrapped twice, in InfoImpl and then InputContentInfoCompat, before
        // it reaches the listener; a null info is passed on as a null wrapper.
        if (listener.onCommitContent(inputContentInfoCompat, flags, opts)) {
            return true;
        }
        // Delegation uses the original info, flags and opts, not the wrapper.
        return super.commitContent(info, flags, opts);
    }
}
