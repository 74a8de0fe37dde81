/* Stand-in for the host (Minecraft): the vanilla blocks the mod meets. */
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", new Block(properties("air").noCollision().replaceable()));
    public static final Block STONE = register("stone", new Block(properties("stone")));
    public static final Block LEVER = register("lever", new LeverBlock(properties("lever").noCollision()));
    public static final Block STONE_BUTTON = register("stone_button", new ButtonBlock(properties("stone_button").noCollision()));
    public static final Block REDSTONE_LAMP = register("redstone_lamp", new RedstoneLampBlock(properties("redstone_lamp")));
    /**
     * The pistons and redstone wire are plain blocks here, without Minecraft's behaviour or state
     * properties.
     */
    public static final Block PISTON = register("piston", new Block(properties("piston")));
    public static final Block STICKY_PISTON = register("sticky_piston", new Block(properties("sticky_piston")));
    public static final Block MOVING_PISTON = register("moving_piston", new Block(properties("moving_piston").noCollision()));
    public static final Block REDSTONE_WIRE = register("redstone_wire", new Block(properties("redstone_wire").noCollision()));

    private Blocks() {
    }

    private static BlockBehaviour.Properties properties(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
