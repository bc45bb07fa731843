/*
 * Callback chosen by kind. Kind 0 pops the back stack. Kind 1 turns a generated serializer's
 * type-parameter serializers into a compact array of their descriptors. Any other kind reads a
 * State holding memory-card progress rows and returns the set of their menu ids, so repeated ids
 * appear only once.
 */
package app.nav;

import androidx.compose.runtime.State;

import cn.garsatro.cskg.data.local.MemoryCardProgressEntity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class SerializerListLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object arg;

    public SerializerListLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                androidx.navigation.NavHostController navController = (androidx.navigation.NavHostController) arg;
                navController.popBackStack();
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                kotlinx.serialization.internal.GeneratedSerializer<?> typeDescriptor = (kotlinx.serialization.internal.GeneratedSerializer<?>) arg;
                // This stays null when arg or its serializer array is null, and compactArray then
                // receives null.
                List<SerialDescriptor> descriptors = null;
                if (typeDescriptor != null) {
                    KSerializer<?>[] serializers = typeDescriptor.typeParametersSerializers();
                    if (serializers != null) {
                        // The list is presized to the array length, and the descriptors keep the
                        // serializers' order. For example, serializers for String and Int give
                        // those two descriptors in that order.
                        List<SerialDescriptor> result = new ArrayList<>(serializers.length);
                        for (int i = 0; i < serializers.length; i++) {
                            result.add(serializers[i].getDescriptor());
                        }
                        descriptors = result;
                    }
                }
                return kotlinx.serialization.internal.Platform_commonKt.compactArray(descriptors);
            }
            default: {
                State<List<MemoryCardProgressEntity>> uniqueIdsState = (State<List<MemoryCardProgressEntity>>) arg;
                List<MemoryCardProgressEntity> progressList = uniqueIdsState.getValue();
                // collectionSizeOrDefault uses the list's size when the list is a Collection and
                // 10 otherwise. The number only sets the initial capacity.
                ArrayList<String> mappedIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(progressList, 10));
                for (MemoryCardProgressEntity p : progressList) {
                    mappedIds.add(p.getMenuId());
                }
                // toSet keeps the first-seen order and drops repeats. For example, the ids a, b, a
                // give the set {a, b}.
                return kotlin.collections.CollectionsKt.toSet(mappedIds);
            }
        }
    }
}
