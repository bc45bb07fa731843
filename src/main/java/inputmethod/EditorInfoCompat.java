package inputmethod;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

@SuppressLint("PrivateConstructorForUtilityClass")
public final class EditorInfoCompat {

    public static final class Api30Impl {
        public static void setSurroundingSubText(EditorInfo editorInfo, CharSequence charSequence) {
            // The whole sequence is passed, so its start offset is zero.
            editorInfo.setInitialSurroundingSubText(charSequence, 0);
        }
    }

    /**
     * Extras key for the (possibly truncated) text around the selection.
     */
    public static final String CONTENT_SURROUNDING_TEXT = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT";

    /**
     * Extras key for the selection start within that text.
     */
    public static final String CONTENT_SELECTION_HEAD = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD";

    /**
     * Extras key for the selection end within that text.
     */
    public static final String CONTENT_SELECTION_END = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END";

    /**
     * Selections longer than this are left out of a truncated text.
     */
    public static final int MAX_INITIAL_SELECTION_LENGTH = 1024;

    /**
     * Texts up to this length are stored whole; longer ones are truncated around the selection.
     */
    private static final int MAX_FULL_TEXT_LENGTH = 2048;

    /**
     * Stores the text surrounding the selection in the editor's extras. Password fields and
     * selections outside the text store no text.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        // From API 30 the platform call stores the text itself, so none of the extras below are
        // written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30Impl.setSurroundingSubText(editorInfo, charSequence);
            return;
        }
        // Below API 30 a null text throws NullPointerException.
        if (charSequence == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30Impl.setSurroundingSubText(editorInfo, charSequence);
            return;
        }

        int selStart = editorInfo.initialSelStart;
        int selEnd = editorInfo.initialSelEnd;
        // sel1 is the smaller offset and sel2 the larger, so a reversed selection works the same
        // as a forward one.
        int sel1 = selStart > selEnd ? selEnd : selStart;
        int sel2 = selStart > selEnd ? selStart : selEnd;
        int length = charSequence.length();

        // A selection reaching outside the text stores null text with both offsets set to 0.
        if (sel1 < 0 || sel2 > length) {
            putSurroundingExtras(editorInfo, null, 0, 0);
            return;
        }

        // Only the class and variation bits are compared, so extra flags on a password field still
        // match.
        int inputType = editorInfo.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        boolean isPasswordType = inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // We add CharSequence only when its not of password type.
        if (isPasswordType) {
            putSurroundingExtras(editorInfo, null, 0, 0);
        } else if (length <= MAX_FULL_TEXT_LENGTH) {
            putSurroundingExtras(editorInfo, charSequence, sel1, sel2);
        } else {
            int selLength = sel2 - sel1;
            // A selection longer than 1024 is dropped from the stored text, which leaves all 2048
            // chars for its context.
            int keptSelLength = selLength > MAX_INITIAL_SELECTION_LENGTH ? 0 : selLength;
            int available = MAX_FULL_TEXT_LENGTH - keptSelLength;
            // Up to 80% of the space goes before the selection and the rest after, and unused
            // space before moves to after. Example: length 5000 with the cursor at 3000 gives
            // available 2048, 1638 chars before and 410 after, so start is 1362.
            int numCharsAfterCursor = Math.min(charSequence.length() - sel2,
                    available - Math.min(sel1, (int) (available * 0.8)));
            int numCharsBeforeCursor = Math.min(sel1, available - numCharsAfterCursor);
            int start = sel1 - numCharsBeforeCursor;
            // This keeps the cut from splitting a surrogate pair at the start by dropping the
            // orphaned low half.
            if (Character.isLowSurrogate(charSequence.charAt(start))) {
                start++;
                numCharsBeforeCursor--;
            }
            // Likewise, a high surrogate whose partner falls past the end is dropped.
            if (Character.isHighSurrogate(charSequence.charAt(sel2 + numCharsAfterCursor - 1))) {
                numCharsAfterCursor--;
            }
            int selectionEnd = numCharsBeforeCursor + keptSelLength;
            CharSequence truncatedCharSequence;
            // When the selection was dropped, the text before and after is joined, so head and end
            // are both numCharsBeforeCursor.
            if (keptSelLength != selLength) {
                truncatedCharSequence = TextUtils.concat(charSequence.subSequence(start, start + numCharsBeforeCursor),
                        charSequence.subSequence(sel2, sel2 + numCharsAfterCursor));
            } else {
                truncatedCharSequence = charSequence.subSequence(start, start + selectionEnd + numCharsAfterCursor);
            }
            // The offsets are relative to the truncated text, not the original.
            putSurroundingExtras(editorInfo, truncatedCharSequence, numCharsBeforeCursor, selectionEnd);
        }
    }

    // Stores the (possibly null) surrounding text as a SpannableStringBuilder together with the
    // selection offsets within it in the editor's extras.
    public static void putSurroundingExtras(EditorInfo editorInfo, CharSequence surroundingText, int selectionHead,
            int selectionEnd) {
        // An existing extras bundle is reused, and other keys in it are kept.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder truncatedCharSequence = null;
        if (surroundingText != null) {
            truncatedCharSequence = new SpannableStringBuilder(surroundingText);
        }
        editorInfo.extras.putCharSequence(CONTENT_SURROUNDING_TEXT,
                truncatedCharSequence);
        editorInfo.extras.putInt(CONTENT_SELECTION_HEAD, selectionHead);
        editorInfo.extras.putInt(CONTENT_SELECTION_END, selectionEnd);
    }
}
