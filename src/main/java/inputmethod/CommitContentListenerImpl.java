/*
 * Turns content that an input method commits into a payload for callback. When flag bit 1 is set,
 * it first asks for read permission and adds the content info to a copy of opts. It then wraps the
 * content URI and description in a ClipData and builds the payload with a builder chosen by SDK
 * level. The method returns true only when j0_2.b returns null for that payload.
 */
package inputmethod;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.i_2;
import androidx.core.view.j0_2;

import n.f_2;

public final class CommitContentListenerImpl implements OnCommitContentListener {
    public final f_2 callback;

    public CommitContentListenerImpl(f_2 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags,
            Bundle opts) {
        // Flag bit 1 asks for a read permission on the content.
        if ((flags & 1) != 0) {
            try {
                inputContentInfo.info.inputContentInfo.requestPermission();
            } catch (Exception e) {
                // A failed permission request leaves the content unhandled.
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo grantedInfo = inputContentInfo.info.inputContentInfo;
            // Copies opts instead of writing into the caller's Bundle; a null opts gets a fresh,
            // empty Bundle.
            opts = (opts == null) ? new Bundle() : new Bundle(opts);
            // The content info goes into opts only on the permission path; without bit 1, opts
            // reaches the builder unchanged.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", grantedInfo);
        }
        InputContentInfo contentInfo = inputContentInfo.info.inputContentInfo;
        ClipDescription description = contentInfo.getDescription();
        Uri contentUri = contentInfo.getContentUri();
        ClipData clip = new ClipData(description, new ClipData.Item(contentUri));
        i_2.b_2 builder;
        // From SDK 31 the i_2.a_2 builder takes clip and 2 in its constructor; below that, i_2.c_2
        // gets the same two values written into its fields a and b.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new i_2.a_2(clip, 2);
        } else {
            i_2.c_2 legacyBuilder = new i_2.c_2();
            builder = legacyBuilder;
            legacyBuilder.a = clip;
            legacyBuilder.b = 2;
        }
        // The link URI comes from the same content info, and the extras are opts as extended
        // above.
        builder.a(contentInfo.getLinkUri());
        builder.setExtras(opts);
        i_2 payload = builder.build();
        // Any non-null result from j0_2.b makes this return false, so the content counts as not
        // handled.
        return j0_2.b(callback, payload) == null;
    }
}
