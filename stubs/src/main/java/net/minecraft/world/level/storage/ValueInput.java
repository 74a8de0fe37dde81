/* Stand-in for the host (Minecraft): saved data being read. */
package net.minecraft.world.level.storage;

import java.util.Optional;

public interface ValueInput {
    String getStringOr(String key, String fallback);

    boolean getBooleanOr(String key, boolean fallback);

    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    Optional<int[]> getIntArray(String key);
}
