/* Stand-in for the host (Minecraft): a named block state property with a fixed list of values. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    /**
     * Every value here is named by its lowercased toString, whereas Minecraft names enum values by
     * getSerializedName.
     */
    public String getName(T value) {
        return value.toString().toLowerCase();
    }

    public Optional<T> getValue(String valueName) {
        return values.stream().filter(value -> getName(value).equals(valueName)).findFirst();
    }

    @Override
    public String toString() {
        return name;
    }
}
