/* Stand-in for the host (Minecraft): a player using the item in a hand on a block face, on either side. */
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class ServerPlayerGameMode {
    private ServerPlayerGameMode() {
    }

    public static InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hitResult) {
        Level level = player.level();
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, level, hand, hitResult);
        if (result != InteractionResult.PASS) {
            return result;
        }
        ItemStack stack = player.getItemInHand(hand);
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isSecondaryUseActive() && holding)) {
            BlockState state = level.getBlockState(hitResult.getBlockPos());
            result = state.useItemOn(stack, level, player, hand, hitResult);
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND) {
                result = state.useWithoutItem(level, player, hitResult);
            }
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        // Goes straight to the item, while the game also returns early for spectators, skips an
        // item on cooldown and restores the stack count in creative.
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        return stack.getItem().useOn(new UseOnContext(player, hand, hitResult));
    }
}
