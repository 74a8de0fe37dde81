/*
 * Keeps one CableNetworkManager per level in a weak map, so a level that is no longer referenced
 * elsewhere can be collected along with its manager.
 */
package com.beldevia.cable;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public class CableNetworks {
    private static final Map<Level, CableNetworkManager> MANAGERS = new WeakHashMap<>();

    public static CableNetworkManager get(Level level) {
        return MANAGERS.computeIfAbsent(level, ignored -> new CableNetworkManager());
    }

    /**
     * Replaces any existing manager outright, so later get calls for this level return the new
     * empty one.
     */
    public static CableNetworkManager reset(Level level) {
        CableNetworkManager manager = new CableNetworkManager();
        MANAGERS.put(level, manager);
        return manager;
    }
}
