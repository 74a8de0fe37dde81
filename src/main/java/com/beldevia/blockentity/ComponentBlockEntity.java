package com.beldevia.blockentity;

import com.beldevia.block.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.StringUtil;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Stores an optional label and display mode for a single redstone component.
 */
public class ComponentBlockEntity extends BlockEntity {
    /** Maximum label length, in characters after filtering. */
    public static final int MAX_NAME_LENGTH = 32;
    /** Saved as a string and omitted entirely when no custom label is set. */
    private static final String NAME_KEY = "name";
    /** Saved as a boolean and omitted when false. */
    private static final String ALWAYS_SHOWN_KEY = "always_shown";

    /** Custom label. Empty means the component has no custom name. */
    private String name = "";
    /** Whether the label is always shown. */
    private boolean alwaysShown;
    /** True when the server has loaded or changed data that clients still need to receive. */
    private boolean syncPending;

    public ComponentBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REDSTONE_COMPONENT, pos, state);
    }

    public String getName() {
        return name;
    }

    public boolean hasName() {
        return !name.isEmpty();
    }

    public boolean isAlwaysShown() {
        return alwaysShown;
    }

    /**
     * Stores a cleaned label and updates clients only when server-side data actually changed.
     */
    public void setLabel(String newName, boolean newAlwaysShown) {
        String cleaned = cleanName(newName);
        if (cleaned.equals(name) && newAlwaysShown == alwaysShown) {
            return;
        }
        name = cleaned;
        alwaysShown = newAlwaysShown;
        syncPending = true;
        setChanged();
        if (level != null && !level.isClientSide()) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_CLIENTS);
        }
    }

    /** Normalizes external input before persisting or syncing it. */
    public static String cleanName(String raw) {
        String filtered = StringUtil.filterText(raw == null ? "" : raw).strip();
        return filtered.length() > MAX_NAME_LENGTH ? filtered.substring(0, MAX_NAME_LENGTH).strip() : filtered;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        name = cleanName(input.getStringOr(NAME_KEY, ""));
        alwaysShown = input.getBooleanOr(ALWAYS_SHOWN_KEY, false);
        syncPending = true;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (!name.isEmpty()) {
            output.putString(NAME_KEY, name);
        }
        if (alwaysShown) {
            output.putBoolean(ALWAYS_SHOWN_KEY, true);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Skip the packet when there is no label to show and nothing is waiting to be synced.
        if (!hasName() && !alwaysShown && !syncPending) {
            return null;
        }
        syncPending = false;
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }
}
