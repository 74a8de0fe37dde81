/* Stand-in for the host (Minecraft): blocks by position (air elsewhere), block entities, updates and signals. */
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    /**
     * The build height is fixed to these bounds here, while Minecraft takes it from the dimension
     * type.
     */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;
    private static final int MAX_UPDATE_DEPTH = 512;

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final boolean clientSide;
    protected final RandomSource random = RandomSource.create();
    protected long gameTime;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public MinecraftServer getServer() {
        return null;
    }

    /**
     * Gives an empty lookup here, unlike Minecraft, which exposes the level's registries.
     */
    public HolderLookup.Provider registryAccess() {
        return HolderLookup.Provider.EMPTY;
    }

    /** Every stored (non-air) block. */
    public Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    /**
     * Only the height is checked here; Minecraft also checks the horizontal bounds and that the
     * chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= MIN_Y && pos.getY() < MAX_Y;
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        return isLoaded(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // Outside the build height this gives plain air, where Minecraft gives void air.
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, MAX_UPDATE_DEPTH);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        BlockState oldState = getBlockState(pos);
        if (oldState == state || !isLoaded(pos)) {
            return false;
        }
        if (state.is(Blocks.AIR)) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        boolean typeChanged = !oldState.is(state.getBlock());
        if (typeChanged) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        } else if (blockEntities.containsKey(pos)) {
            blockEntities.get(pos).setBlockState(state);
        }
        if (!clientSide) {
            if (typeChanged) {
                oldState.affectNeighborsAfterRemoval((ServerLevel) this, pos, false);
            }
            state.onPlace(this, pos, oldState, false);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(pos, oldState, state, flags);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, oldState.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            for (Direction direction : BlockBehaviour.UPDATE_SHAPE_ORDER) {
                neighborShapeChanged(direction.getOpposite(), pos.relative(direction), pos, state,
                        flags & ~Block.UPDATE_NEIGHBORS, recursionLeft - 1);
            }
        }
        return true;
    }

    /** The block at pos re-checks its shape against its neighbour in direction, which has changed. */
    public void neighborShapeChanged(Direction direction, BlockPos pos, BlockPos neighborPos, BlockState neighborState, int flags, int recursionLeft) {
        BlockState state = getBlockState(pos);
        BlockState updated = state.updateShape(this, this, pos, direction, neighborPos, neighborState, random);
        if (updated != state) {
            setBlock(pos, updated, flags, recursionLeft);
        }
    }

    /**
     * Nothing is sent in this stub; on a Minecraft server the change goes to the players watching
     * the chunk.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * The tick is dropped here, so a pressed button never lets go; Minecraft runs the block's tick
     * after the delay.
     */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    public void neighborChanged(BlockPos pos, Block sourceBlock, Orientation orientation) {
        getBlockState(pos).handleNeighborChanged(this, pos, sourceBlock, orientation, false);
    }

    public void updateNeighborsAt(BlockPos pos, Block sourceBlock) {
        updateNeighborsAtExceptFromFacing(pos, sourceBlock, null, null);
    }

    public void updateNeighborsAtExceptFromFacing(BlockPos pos, Block sourceBlock, Direction skipSide, Orientation orientation) {
        for (Direction direction : BlockBehaviour.UPDATE_SHAPE_ORDER) {
            if (direction != skipSide) {
                neighborChanged(pos.relative(direction), sourceBlock, orientation);
            }
        }
    }

    /** The signal the block at pos gives toward pos.relative(direction.getOpposite()). */
    public int getSignal(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        int signal = state.getSignal(this, pos, direction);
        return state.isRedstoneConductor(this, pos) ? Math.max(signal, getDirectSignalTo(pos)) : signal;
    }

    public int getDirectSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getDirectSignal(this, pos, direction);
    }

    /** The strongest direct signal the block at pos receives. */
    public int getDirectSignalTo(BlockPos pos) {
        int strongest = 0;
        for (Direction direction : Direction.values()) {
            strongest = Math.max(strongest, getDirectSignal(pos.relative(direction), direction));
        }
        return strongest;
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (getSignal(pos.relative(direction), direction) > 0) {
                return true;
            }
        }
        return false;
    }
}
