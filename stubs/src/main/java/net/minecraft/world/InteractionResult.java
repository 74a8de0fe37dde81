/* Stand-in for the host (Minecraft): the outcome of a use. */
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    FAIL,
    PASS,
    TRY_WITH_EMPTY_HAND
}
