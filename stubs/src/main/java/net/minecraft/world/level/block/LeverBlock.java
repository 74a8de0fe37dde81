/* Stand-in for the host (Minecraft): a lever that toggles when used. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class LeverBlock extends FaceAttachedHorizontalDirectionalBlock {
    public LeverBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // On the client, Minecraft's lever shows redstone particles when switched on; this stub
        // does nothing there.
        if (!level.isClientSide()) {
            setPowered(state.cycle(POWERED), level, pos);
        }
        return InteractionResult.SUCCESS;
    }
}
