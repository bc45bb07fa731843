/*
 * Two-layer holder for a platform InputContentInfo: the outer object keeps an InfoImpl, and
 * callers reach the platform object through info.inputContentInfo.
 */
package inputmethod;

import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {

    public final InfoImpl info;

    public InputContentInfoCompat(InfoImpl impl) {
        info = impl;
    }

    public static final class InfoImpl {
        public final InputContentInfo inputContentInfo;

        public InfoImpl(InputContentInfo inputContentInfo) {
            this.inputContentInfo = inputContentInfo;
        }
    }
}
