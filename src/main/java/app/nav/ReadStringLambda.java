package app.nav;

import cn.garsatro.cskg.MainActivity;
import cn.garsatro.cskg.data.DataStoreManager;

public final class ReadStringLambda implements l6.a_2 {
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
        // The token is loaded during each invoke; a null result becomes an empty string, so
        // callers never see null.
        String userToken = (String) a1.d_2.n(b6.h_2.c, loader);
        return userToken == null ? "" : userToken;
    }
}
