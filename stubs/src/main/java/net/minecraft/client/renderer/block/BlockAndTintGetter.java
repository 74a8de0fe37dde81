/* Stand-in for the host (Minecraft): a level the client tints and shades blocks in. */
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CardinalLighting;

public interface BlockAndTintGetter extends BlockGetter {
    CardinalLighting cardinalLighting();
}
