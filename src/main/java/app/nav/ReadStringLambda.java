/*
 * Reads the user token synchronously by running the loader coroutine with runBlocking on the
 * calling thread, and returns an empty string when the loader yields null.
 */
package app.nav;

import cn.garsatro.cskg.MainActivity;
import cn.garsatro.cskg.data.DataStoreManager;

public final class ReadStringLambda implements kotlin.jvm.functions.Function0 {
    public final DataStoreManager dataStore;

    public ReadStringLambda(DataStoreManager dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public final Object invoke() {
        MainActivity.UserTokenLoader loader = new MainActivity.UserTokenLoader(
                dataStore,
                null
        );
        // The calling thread is blocked until the data store read completes.
        String userToken = (String) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, loader);
        return userToken == null ? "" : userToken;
    }
}
