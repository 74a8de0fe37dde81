/* Stand-in for the host (Minecraft): a keyed tag of saved values, readable and writable as block entity data. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class CompoundTag implements ValueInput, ValueOutput {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    /**
     * A value stored under another type gives the fallback, such as a long read by getIntOr or a
     * boolean read as an int; the game's tags convert between numeric types.
     */
    private <T> T get(String key, Class<T> type, T fallback) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    @Override
    public void putIntArray(String key, int[] value) {
        values.put(key, value.clone());
    }

    @Override
    public String getStringOr(String key, String fallback) {
        return get(key, String.class, fallback);
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) {
        return get(key, Boolean.class, fallback);
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return get(key, Integer.class, fallback);
    }

    @Override
    public long getLongOr(String key, long fallback) {
        return get(key, Long.class, fallback);
    }

    @Override
    public Optional<int[]> getIntArray(String key) {
        return Optional.ofNullable(get(key, int[].class, null)).map(int[]::clone);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
