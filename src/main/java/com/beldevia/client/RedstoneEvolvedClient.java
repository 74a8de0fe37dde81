/*
 * Sets up the mod's client side: it installs screen openers on the block classes, registers the
 * delayer and label renderers, and registers colour sources for the cable and for three component
 * blocks. The cable's tint comes from its own ACTIVATED state, and its break particles come from
 * its dye colour. Each component block gets seven sources. The first six tint an output stub from
 * the block it faces, in the order north, east, south, west, up, down, and the last tints the base
 * from the block on its input side. Several of these neighbour checks fall back to the component's
 * own state.
 */
package com.beldevia.client;

import com.beldevia.block.ModBlocks;
import com.beldevia.block.RedstoneCableBlock;
import com.beldevia.block.RedstoneCableInverterBlock;
import com.beldevia.block.RedstoneCableRepeaterBlock;
import com.beldevia.blockentity.ComponentBlockEntity;
import com.beldevia.blockentity.RedstoneCableRepeaterBlockEntity;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class RedstoneEvolvedClient implements ClientModInitializer {

    /**
     * Opaque white leaves the texture unchanged. The unpowered tint multiplies every channel by
     * 0x40/0xFF, about a quarter.
     */
    private static final int POWERED_TINT = ARGB.opaque(0xFFFFFF);
    private static final int UNPOWERED_TINT = ARGB.opaque(0x404040);

    /** No multiplicative tint. */
    private static final int UNTINTED = ARGB.opaque(0xFFFFFF);

    /** Terrain particle tint of an unpowered component. */
    private static final int OFF_PARTICLE_TINT = ARGB.opaque(0xCDEEFC);

    /**
     * Brightens the dye colour of cable particles before the unpowered darkening is applied.
     */
    private static final float PARTICLE_COLOR_BOOST = 1.6F;
    private static final int PARTICLE_UNPOWERED_TINT = ARGB.opaque(0x8C8C8C);

    public void onInitializeClient() {
        registerComponentScreens();
        DelayerRenderer.register();
        ComponentLabelRenderer.register();
        BlockColorRegistry.register(
            List.of(
                new BlockTintSource() {
                    @Override
                    public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                        // The in-world and level-free colours both depend only on the block's own
                        // ACTIVATED value.
                        return powerTint(state.getValue(RedstoneCableBlock.ACTIVATED));
                    }

                    @Override
                    public int color(BlockState state) {
                        return powerTint(state.getValue(RedstoneCableBlock.ACTIVATED));
                    }

                    @Override
                    public int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                        // Brighten the dye colour first, then darken it when the cable is unpowered.
                        int dye = ARGB.opaque(state.getValue(RedstoneCableBlock.COLOR).getTextureDiffuseColor());
                        int boosted = ARGB.scaleRGB(dye, PARTICLE_COLOR_BOOST);
                        return ARGB.multiply(
                            boosted,
                            state.getValue(RedstoneCableBlock.ACTIVATED) ? UNTINTED : PARTICLE_UNPOWERED_TINT
                        );
                    }
                }
            ),
            ModBlocks.REDSTONE_CABLE
        );

        // One source per direction, so each stub tints from its own face rather than the base neighbour.
        BlockColorRegistry.register(
            List.of(
                outputTintSource(Direction.NORTH),
                outputTintSource(Direction.EAST),
                outputTintSource(Direction.SOUTH),
                outputTintSource(Direction.WEST),
                outputTintSource(Direction.UP),
                outputTintSource(Direction.DOWN),
                // The base tints from the block on the input side.
                new BlockTintSource() {
                    @Override
                    public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                        // The base shows whether the input neighbour looks powered, not whether
                        // this component outputs.
                        return powerTint(inputLooksPowered(state, level, pos));
                    }

                    @Override
                    public int color(BlockState state) {
                        // Without a level there is no neighbour to inspect, so the base always
                        // uses the unpowered tint.
                        return powerTint(false);
                    }
                }
            ),
            ModBlocks.REDSTONE_CABLE_INVERTER,
            ModBlocks.REDSTONE_CABLE_DIODE,
            ModBlocks.REDSTONE_CABLE_REPEATER
        );
    }

    /**
     * Installs the client-side screen openers for the components: the delayer screen is built from the
     * configured delay, the component screen from the block entity's name and visibility.
     */
    private static void registerComponentScreens() {
        // The block classes hold these openers in static fields; assigning them here gives the
        // block code a client-side way to open screens.
        RedstoneCableRepeaterBlock.delayerScreenOpener = (level, pos) -> {
            RedstoneCableRepeaterBlockEntity delayer = RedstoneCableRepeaterBlock.delayerAt(level, pos);
            // A missing or different block entity falls back to DEFAULT_DELAY.
            int delay = delayer == null ? RedstoneCableRepeaterBlockEntity.DEFAULT_DELAY : delayer.getConfiguredDelay();
            openScreen(new DelayerScreen(pos, delay));
        };

        RedstoneCableInverterBlock.componentScreenOpener = (level, pos) -> {
            // An empty name and hidden label are used when the block entity is not a
            // ComponentBlockEntity.
            String name = "";
            boolean alwaysShown = false;
            if (level.getBlockEntity(pos) instanceof ComponentBlockEntity component) {
                name = component.getName();
                alwaysShown = component.isAlwaysShown();
            }
            // The title comes from the block at that position, so one screen class serves every
            // component block.
            Component title = level.getBlockState(pos).getBlock().getName();
            openScreen(new ComponentScreen(pos, title, name, alwaysShown));
        };
    }

    private static void openScreen(Screen screen) {
        Minecraft.getInstance().gui.setScreen(screen);
    }

    private static int powerTint(boolean powered) {
        return powered ? POWERED_TINT : UNPOWERED_TINT;
    }

    /** This stub tints from the block attached at its end, unless the face is disconnected. */
    private static BlockTintSource outputTintSource(Direction outputDirection) {
        return new BlockTintSource() {
            @Override
            public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                // In the world, each stub tints from the block on its own side.
                return powerTint(outputLooksPowered(state, level, pos, outputDirection));
            }

            @Override
            public int color(BlockState state) {
                // Without a level, every stub follows the component's own ACTIVATED value.
                return powerTint(state.getValue(RedstoneCableInverterBlock.ACTIVATED));
            }

            @Override
            public int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                // Particles use white when powered and a fixed pale tint when not.
                return state.getValue(RedstoneCableInverterBlock.ACTIVATED) ? UNTINTED : OFF_PARTICLE_TINT;
            }
        };
    }

    /**
     * A disconnected output is unpowered; a connected one feeding a cable is powered when that cable's facing
     * side is connected and the cable is activated. Otherwise the component's own state decides.
     */
    private static boolean outputLooksPowered(BlockState state, BlockAndTintGetter level, BlockPos pos, Direction outputDirection) {
        // The cast relies on the tinted block being a RedstoneCableInverterBlock.
        RedstoneCableInverterBlock inverter = (RedstoneCableInverterBlock) state.getBlock();
        if (!inverter.isOutputConnected(state, outputDirection)) {
            return false;
        }
        // Only an adjacent cable gets special handling.
        BlockState destination = level.getBlockState(pos.relative(outputDirection));
        if (destination.getBlock() instanceof RedstoneCableBlock cable) {
            BooleanProperty faceTowardInverter = cable.propertyForDirection(outputDirection.getOpposite());
            // The cable must both connect back toward this component and be activated; either one
            // alone shows unpowered.
            return destination.getValue(faceTowardInverter) && destination.getValue(RedstoneCableBlock.ACTIVATED);
        }
        // Any non-cable neighbour, air included, falls back to the component's own output state.
        return state.getValue(RedstoneCableInverterBlock.ACTIVATED);
    }

    /**
     * The base tints from the feeding block's state rather than the component's own output.
     */
    private static boolean inputLooksPowered(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        Direction inputDirection = state.getValue(RedstoneCableInverterBlock.INPUT);
        BlockState source = level.getBlockState(pos.relative(inputDirection));
        if (source.getBlock() instanceof RedstoneCableBlock cable) {
            BooleanProperty faceTowardInverter = cable.propertyForDirection(inputDirection.getOpposite());
            // A cable that does not connect toward this input shows unpowered, even if it is
            // activated.
            if (!source.getValue(faceTowardInverter)) {
                return false;
            }
            return source.getValue(RedstoneCableBlock.ACTIVATED);
        }
        // The neighbouring component counts only if its output faces this block.
        if (source.getBlock() instanceof RedstoneCableInverterBlock sourceInverter
            && sourceInverter.isOutputConnected(source, inputDirection.getOpposite())) {
            // Another component feeds this input directly: use its output state.
            return source.getValue(RedstoneCableInverterBlock.ACTIVATED);
        }
        // With no cable or facing component on the input side, the block class decides from the
        // state alone.
        return ((RedstoneCableInverterBlock) state.getBlock()).inputLooksPowered(state);
    }

}
