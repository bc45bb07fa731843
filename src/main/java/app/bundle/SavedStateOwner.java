/*
 * Adds a getter returning a c_2 registry to the p_2 contract.
 */
package app.bundle;

import androidx.lifecycle.p_2;

import app.bundle.c_2;

/**
 * 自定义拥有保存状态注册表的拥有者
 */
public interface SavedStateOwner extends p_2 {

    c_2 getSavedStateRegistry();
}
