/*
 * Declares data access for memory-card progress rows and resource card rows, both keyed by menu
 * id. Every method except getAllProgressFlow is a Kotlin suspend function seen from Java: it takes
 * a Continuation and returns an Object.
 */
package cn.garsatro.cskg.data.local;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

public interface MemoryCardProgressDao {
    Object clearAll(Continuation<? super Unit> continuation);

    Object clearAllCards(Continuation<? super Unit> continuation);

    Object deleteCardsByMenuId(String menuId, Continuation<? super Unit> continuation);

    Object deleteProgressByMenuId(String menuId, Continuation<? super Unit> continuation);

    /**
     * Not suspending: the returned Flow re-emits the whole progress list, newest timestamp first,
     * whenever that table changes.
     */
    Flow<List<MemoryCardProgressEntity>> getAllProgressFlow();

    Object getCardsByMenuId(String menuId, Continuation<? super List<ResourceCardEntity>> continuation);

    Object getProgressByMenuId(String menuId, Continuation<? super MemoryCardProgressEntity> continuation);

    Object insertCards(List<ResourceCardEntity> cards, Continuation<? super Unit> continuation);

    Object insertOrUpdateProgress(MemoryCardProgressEntity memoryCardProgressEntity, Continuation<? super Unit> continuation);
}
