/* Stand-in for the host (Minecraft): saved data being written. */
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putIntArray(String key, int[] value);
}
