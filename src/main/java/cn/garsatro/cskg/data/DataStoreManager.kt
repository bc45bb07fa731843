/*
 * Keeps app settings and login credentials in a preferences DataStore, giving each value a Flow
 * that emits again whenever the store changes and a suspend save function that writes it inside an
 * edit block. When a key is missing, the flows fall back to defaults: false, a fixed practice-mode
 * label, 10, 1 or DEFAULT_BASE_URL, while the user fields stay null. The selected bank is stored
 * as a JSON string and decoded on read. The three user keys are written and removed together.
 */
package cn.garsatro.cskg.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import cn.garsatro.cskg.features.practice.Bank
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

class DataStoreManager(private val context: Context) {
    companion object {
        /**
         * The string names are the keys the values are stored under, so renaming one makes any
         * earlier saved value unreachable and its flow falls back to its default.
         */
        private val SELECTED_BANK_KEY = stringPreferencesKey("selected_bank")
        private val PRACTICE_MODE_KEY = stringPreferencesKey("practice_mode")
        private val PRACTICE_COUNT_KEY = intPreferencesKey("practice_count")
        private val PRACTICE_TYPE_KEY = intPreferencesKey("practice_type")
        private val USER_ID_KEY = stringPreferencesKey("user_id")
        private val USER_MOBILE_KEY = stringPreferencesKey("user_mobile")
        private val USER_TOKEN_KEY = stringPreferencesKey("user_token")
        private val BASE_URL_KEY = stringPreferencesKey("base_url")
        private val MEMORY_CARD_COUNT_KEY = intPreferencesKey("memory_card_count")
        private val SHOW_LECTURE_KEY = booleanPreferencesKey("init_config_show_lecture")

        const val DEFAULT_BASE_URL = "https://api.quizapp.example/"
        const val TEST_BASE_URL = "https://apitest.quizapp.example/"
    }

    val selectedBankFlow: Flow<Bank?> = context.dataStore.data
        .map { preferences ->
            preferences[SELECTED_BANK_KEY]?.let {
                // Decoding uses the same serializer as saveSelectedBank, so a saved bank reads
                // back as an equal Bank; a stored string that is not valid Bank JSON makes
                // decodeFromString throw inside the flow.
                Json.decodeFromString(Bank.serializer(), it)
            }
        }

    val showLectureFlow: Flow<Boolean> = context.dataStore.data
        .map { preferences ->
            preferences[SHOW_LECTURE_KEY] ?: false
        }
    val practiceModeFlow: Flow<String> = context.dataStore.data
        .map { preferences ->
            preferences[PRACTICE_MODE_KEY] ?: "做题模式"
        }
    
    val practiceCountFlow: Flow<Int> = context.dataStore.data
        .map { preferences ->
            preferences[PRACTICE_COUNT_KEY] ?: 10
        }

    val memoryCardCountFlow: Flow<Int> = context.dataStore.data
        .map { preferences -> preferences[MEMORY_CARD_COUNT_KEY] ?: 10 }

    /**
     * An unset practice type reads as 1, while both count flows fall back to 10.
     */
    val practiceTypeFlow: Flow<Int> = context.dataStore.data
        .map { preferences -> preferences[PRACTICE_TYPE_KEY] ?: 1 }

    val userIdFlow: Flow<String?> = context.dataStore.data
        .map { preferences -> preferences[USER_ID_KEY] }
    val userMobileFlow: Flow<String?> = context.dataStore.data
        .map { preferences -> preferences[USER_MOBILE_KEY] }
    val userTokenFlow: Flow<String?> = context.dataStore.data
        .map { preferences -> preferences[USER_TOKEN_KEY] }

    val userInfoFlow: Flow<LoginModel?> = context.dataStore.data
        .map { preferences ->
            val id = preferences[USER_ID_KEY]
            val mobile = preferences[USER_MOBILE_KEY]
            val token = preferences[USER_TOKEN_KEY]
            // A LoginModel is built only when all three keys are present; for example, an id and
            // mobile with no token give null.
            if (id != null && mobile != null && token != null) {
                LoginModel(id = id, mobile = mobile, token = token)
            } else null
        }

    val baseUrlFlow: Flow<String> = context.dataStore.data
        .map { preferences ->
            preferences[BASE_URL_KEY] ?: DEFAULT_BASE_URL
        }

    suspend fun saveSelectedBank(bank: Bank) {
        // This encoding is the format selectedBankFlow decodes, so the stored string replaces any
        // earlier bank whole.
        val bankJson = Json.encodeToString(Bank.serializer(), bank)
        context.dataStore.edit { preferences ->
            preferences[SELECTED_BANK_KEY] = bankJson
        }
    }
    suspend fun saveShowLecture(showLecture: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[SHOW_LECTURE_KEY] = showLecture
        }
    }
    suspend fun savePracticeMode(mode: String) {
        context.dataStore.edit { preferences ->
            preferences[PRACTICE_MODE_KEY] = mode
        }
    }
    /**
     * The count is stored with no range check; practiceCountFlow returns it as saved and uses 10
     * only while the key is unset.
     */
    suspend fun savePracticeCount(count: Int) {
        context.dataStore.edit { preferences ->
            preferences[PRACTICE_COUNT_KEY] = count
        }
    }

    suspend fun saveMemoryCardCount(count: Int) {
        context.dataStore.edit { preferences ->
            preferences[MEMORY_CARD_COUNT_KEY] = count
        }
    }

    suspend fun savePracticeType(type: Int) {
        context.dataStore.edit { preferences ->
            preferences[PRACTICE_TYPE_KEY] = type
        }
    }

    suspend fun saveUserInfo(loginModel: LoginModel) {
        // All three writes sit in one edit, so the change is applied as a single update and
        // userInfoFlow does not see a mix of old and new fields from this call.
        context.dataStore.edit { preferences ->
            preferences[USER_ID_KEY] = loginModel.id
            preferences[USER_MOBILE_KEY] = loginModel.mobile
            preferences[USER_TOKEN_KEY] = loginModel.token
        }
    }

    suspend fun clearUserInfo() {
        // Afterwards userInfoFlow and the three single-field flows emit null; removing keys that
        // are already absent changes nothing.
        context.dataStore.edit { preferences ->
            preferences.remove(USER_ID_KEY)
            preferences.remove(USER_MOBILE_KEY)
            preferences.remove(USER_TOKEN_KEY)
        }
    }

    /**
     * The URL is stored as given, and from then on baseUrlFlow returns it instead of
     * DEFAULT_BASE_URL, since no method here removes this key.
     */
    suspend fun saveBaseUrl(url: String) {
        context.dataStore.edit { preferences ->
            preferences[BASE_URL_KEY] = url
        }
    }
}
