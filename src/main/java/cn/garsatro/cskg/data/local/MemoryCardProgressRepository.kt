/*
 * Stores per-menu memory-card study progress through a Room DAO: one progress row holds id lists
 * and per-card Int maps as JSON text, and card contents go in separate card rows. saveProgress
 * encodes everything and hands one entity to the DAO, while getProgress decodes it back, replacing
 * any unreadable column with an empty value. getCardsWithProgress joins the stored cards with the
 * decoded progress. deleteProgress and clearAll remove both progress and cards, and a single
 * shared instance comes from getInstance.
 */
package cn.garsatro.cskg.data.local

import android.content.Context
import cn.garsatro.cskg.features.memoryCard.ResourceCard
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 记忆卡片进度缓存仓库
 */
class MemoryCardProgressRepository private constructor(context: Context) {

    /**
     * Every read and write goes through this DAO, obtained once at construction.
     */
    private val dao: MemoryCardProgressDao = AppDatabase.getDatabase(context).memoryCardProgressDao()

    fun getAllProgressFlow(): Flow<List<MemoryCardProgressEntity>> = dao.getAllProgressFlow()

    suspend fun getProgress(menuId: String): MemoryCardProgressData? {
        // Without a progress row the result is null, which getCardsWithProgress also passes on.
        val entity = dao.getProgressByMenuId(menuId) ?: return null
        // Each column is decoded on its own, so one corrupt column becomes empty without losing
        // the others; for example "[\"a\",\"b\"]" gives listOf("a", "b"), while malformed text
        // gives emptyList().
        val remainingCardIds = try {
            Json.decodeFromString(ListSerializer(String.serializer()), entity.remainingCardIds)
        } catch (e: Exception) {
            emptyList()
        }
        val rememberedCardIds = try {
            Json.decodeFromString(ListSerializer(String.serializer()), entity.rememberedCardIds)
        } catch (e: Exception) {
            emptyList()
        }
        val viewedCardIds = try {
            Json.decodeFromString(ListSerializer(String.serializer()), entity.viewedCardIds)
        } catch (e: Exception) {
            emptyList()
        }
        val dismissedCardIds = try {
            Json.decodeFromString(ListSerializer(String.serializer()), entity.dismissedCardIds)
        } catch (e: Exception) {
            emptyList()
        }
        // Maps are card id to Int; for example {"c1":2} decodes to mapOf("c1" to 2), and bad JSON
        // gives emptyMap().
        val cardStatusById = try {
            Json.decodeFromString(MapSerializer(String.serializer(), Int.serializer()), entity.cardStatusById)
        } catch (e: Exception) {
            emptyMap()
        }
        val cardDurationMsById = try {
            Json.decodeFromString(MapSerializer(String.serializer(), Int.serializer()), entity.cardDurationMsById)
        } catch (e: Exception) {
            emptyMap()
        }
        // cards is left empty here; only getCardsWithProgress fills it from the card rows.
        return MemoryCardProgressData(
            cards = emptyList(),
            remainingIds = remainingCardIds,
            rememberedIds = rememberedCardIds,
            viewedIds = viewedCardIds,
            dismissedIds = dismissedCardIds,
            durationMs = entity.durationMs,
            cardStatusById = cardStatusById,
            cardDurationMsById = cardDurationMsById
        )
    }

    suspend fun getCardsWithProgress(menuId: String): MemoryCardProgressData? {
        val cardEntities = dao.getCardsByMenuId(menuId)
        // Returns null when no cards are stored, even if a progress row exists, so a session is
        // never rebuilt without card content.
        if (cardEntities.isEmpty()) return null
        
        val progress = getProgress(menuId) ?: return null
        
        val cards = cardEntities.map { 
            ResourceCard(it.cardId, it.frontContext, it.backContext)
        }
        
        // copy keeps every decoded progress field and replaces only cards.
        return progress.copy(cards = cards)
    }

    suspend fun saveProgress(
        menuId: String,
        menuName: String,
        remainingIds: List<String>,
        rememberedIds: List<String>,
        viewedIds: List<String> = emptyList(),
        dismissedIds: List<String> = emptyList(),
        durationMs: Int = 0,
        cardStatusById: Map<String, Int> = emptyMap(),
        cardDurationMsById: Map<String, Int> = emptyMap()
    ) {
        // The same serializers as in getProgress are used, so the stored text decodes back to the
        // same values.
        val remainingCardIdsJson = Json.encodeToString(ListSerializer(String.serializer()), remainingIds)
        val rememberedCardIdsJson = Json.encodeToString(ListSerializer(String.serializer()), rememberedIds)
        val viewedCardIdsJson = Json.encodeToString(ListSerializer(String.serializer()), viewedIds)
        val dismissedCardIdsJson = Json.encodeToString(ListSerializer(String.serializer()), dismissedIds)
        val cardStatusJson = Json.encodeToString(MapSerializer(String.serializer(), Int.serializer()), cardStatusById)
        val cardDurationJson = Json.encodeToString(MapSerializer(String.serializer(), Int.serializer()), cardDurationMsById)
        dao.insertOrUpdateProgress(
            MemoryCardProgressEntity(
                menuId = menuId,
                menuName = menuName,
                remainingCardIds = remainingCardIdsJson,
                rememberedCardIds = rememberedCardIdsJson,
                viewedCardIds = viewedCardIdsJson,
                dismissedCardIds = dismissedCardIdsJson,
                durationMs = durationMs,
                cardStatusById = cardStatusJson,
                cardDurationMsById = cardDurationJson,
                timestamp = System.currentTimeMillis()
            )
        )
    }

    suspend fun saveCardsWithProgress(
        menuId: String,
        taskItemId: String,
        cards: List<ResourceCard>,
        remainingCardIds: List<String>,
        rememberedCardIds: List<String>,
        viewedCardIds: List<String> = emptyList()
    ) {
        val cardEntities = cards.map {
            ResourceCardEntity(
                menuId = menuId,
                cardId = it.cardId,
                frontContext = it.frontContext,
                backContext = it.backContext
            )
        }
        // Cards are written before the progress row.
        dao.insertCards(cardEntities)
        // taskItemId fills the menuName slot, and the omitted parameters take their defaults, so
        // dismissed ids, duration and both per-card maps are stored as empty or zero.
        saveProgress(menuId, taskItemId, remainingCardIds, rememberedCardIds, viewedCardIds)
    }

    suspend fun deleteProgress(menuId: String) {
        // Progress and card rows are both removed for the menu, so getProgress and
        // getCardsWithProgress return null afterwards.
        dao.deleteProgressByMenuId(menuId)
        dao.deleteCardsByMenuId(menuId)
    }

    suspend fun clearAll() {
        dao.clearAll()
        dao.clearAllCards()
    }

    companion object {
        /**
         * Volatile lets the unlocked first read in getInstance see an instance published by
         * another thread.
         */
        @Volatile
        private var INSTANCE: MemoryCardProgressRepository? = null

        fun getInstance(context: Context): MemoryCardProgressRepository {
            return INSTANCE ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                INSTANCE?.let { return it }
                // The application context is kept, so the shared instance holds no reference to a
                // shorter-lived context.
                val instance = MemoryCardProgressRepository(context.applicationContext)
                INSTANCE = instance
                instance
            }
        }
    }
}
