/*
 * Creates one Preferences DataStore, stored under the name "settings", that any Context can reach
 * through this property.
 */
package cn.garsatro.cskg.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
