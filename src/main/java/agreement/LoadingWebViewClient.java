/*
 * Mirrors WebView page loading into a Compose boolean state: it sets the state to true when a page
 * starts and to false when it finishes, so the UI that reads it can show or hide a loading
 * indicator.
 */
package agreement;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.compose.runtime.MutableState;

public final class LoadingWebViewClient extends WebViewClient {
    public final MutableState<Boolean> loadingState;

    public LoadingWebViewClient(MutableState<Boolean> loadingState) {
        this.loadingState = loadingState;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingState.setValue(Boolean.FALSE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadingState.setValue(Boolean.TRUE);
    }
}
