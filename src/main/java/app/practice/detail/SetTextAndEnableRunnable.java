/*
 * Copies the captured recognized text into the editable text state, then switches the text-input
 * flag on; running it again rewrites the same values.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

/**
 * 更新文本状态 + 启用文本输入
 */
public final class SetTextAndEnableRunnable implements Runnable {
    public final MutableState<String> $editableText$delegate;
    /**
     * The text is fixed when the runnable is built, so later changes to its source are not seen
     * here.
     */
    public final String $recognizedText;
    public final MutableState<Boolean> $useTextInput$delegate;

    public SetTextAndEnableRunnable(String recognizedText, MutableState<String> editableText, MutableState<Boolean> useTextInput) {
        this.$recognizedText = recognizedText;
        this.$editableText$delegate = editableText;
        this.$useTextInput$delegate = useTextInput;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.$editableText$delegate.setValue(this.$recognizedText);
        this.$useTextInput$delegate.setValue(Boolean.TRUE);
    }
}
