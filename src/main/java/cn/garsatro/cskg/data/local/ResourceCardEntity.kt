package cn.garsatro.cskg.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id is the only key, so the same menuId and cardId pair is not unique at table level. Leaving id
 * at 0 lets Room assign it on insert.
 */
@Entity(tableName = "resource_cards")
data class ResourceCardEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val menuId: String,
    val cardId: String,
    val frontContext: String,
    val backContext: String,
    val timestamp: Long = System.currentTimeMillis()
)
