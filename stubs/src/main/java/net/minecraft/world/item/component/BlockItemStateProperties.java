/* Stand-in for the host (Minecraft): block state values an item applies when placed, by property name. */
package net.minecraft.world.item.component;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockItemStateProperties(Map<String, String> properties) {
    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

    public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> property, T value) {
        Map<String, String> changed = new HashMap<>(properties);
        changed.put(property.getName(), property.getName(value));
        return new BlockItemStateProperties(Map.copyOf(changed));
    }

    public BlockState apply(BlockState state) {
        for (Property<?> property : state.getValues().keySet()) {
            state = applyOne(state, property);
        }
        return state;
    }

    private <T extends Comparable<T>> BlockState applyOne(BlockState state, Property<T> property) {
        String value = properties.get(property.getName());
        return value == null ? state : property.getValue(value).map(parsed -> state.setValue(property, parsed)).orElse(state);
    }
}
