/*
 * Callback chosen by kind. Kind 0 loads the selected bank from the data store and returns its id.
 * Kind 1 passes ContentType.MINDMAP to a consumer. Any other kind sets a Boolean state to false.
 */
package app.nav;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.MainActivity;
import cn.garsatro.cskg.data.DataStoreManager;
import cn.garsatro.cskg.features.practice.Bank;
import app.network.request.ContentType;

public final class ReadBankLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object arg;

    public ReadBankLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                DataStoreManager dataStoreManager = (DataStoreManager) arg;
                MainActivity.SelectedBankLoader loader = new MainActivity.SelectedBankLoader(
                        dataStoreManager,
                        null
                );
                // runBlocking waits on the current thread for the loader coroutine to finish, so a
                // call from the UI thread blocks it until the read completes.
                Bank bank = (Bank) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, loader);
                if (bank != null) {
                    String id = bank.id;
                    if (id != null) {
                        return id;
                    }
                }
                // This fallback id is returned when no bank is stored or the stored bank has a
                // null id. For example, a null bank gives "301".
                return "301";
            }
            case 1:
                ((kotlin.jvm.functions.Function1) arg).invoke(ContentType.MINDMAP);
                return kotlin.Unit.INSTANCE;
            default:
                ((MutableState<Boolean>) arg).setValue(false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
