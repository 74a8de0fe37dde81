/*
 * Tests the label held by component block entities. A label set on the server reaches the client
 * block entity at once, survives a save and load, and when cleared drops out of the saved data and
 * stops further update packets. cleanName trims, strips and shortens names, and the tests check
 * which label changes or loads lead to a sync.
 */
package com.beldevia.blockentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevia.TestWorld;
import com.beldevia.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class LabelTest {
    private static final BlockPos POS = new BlockPos(0, 0, 0);

    @Test
    void labelSurvivesSaveAndLoadAndReachesTheClient() {
        TestWorld world = new TestWorld();
        world.set(POS, ModBlocks.REDSTONE_CABLE_DIODE.defaultBlockState());
        // Server and client each hold their own block entity at POS, created because the placement
        // reaches the linked client level.
        ComponentBlockEntity server = (ComponentBlockEntity) world.level.getBlockEntity(POS);
        ComponentBlockEntity client = (ComponentBlockEntity) world.client.getBlockEntity(POS);
        server.setLabel("Clock", true);
        // The client already has the label right after setLabel, with no tick.
        assertEquals("Clock", client.getName());
        assertTrue(client.isAlwaysShown());
        ComponentBlockEntity loaded = new ComponentBlockEntity(POS, server.getBlockState());
        // The saved tag is loaded into a new entity that is not in any level, so only the saved
        // data can supply the label.
        loaded.loadWithComponents(server.saveCustomOnly(HolderLookup.Provider.EMPTY));
        assertEquals("Clock", loaded.getName());
        assertTrue(loaded.isAlwaysShown());
        // Cleared: the client hears of it, the saved data leaves both out, then nothing more is sent.
        server.setLabel("", false);
        assertEquals("", client.getName());
        assertFalse(client.isAlwaysShown());
        CompoundTag cleared = server.saveCustomOnly(HolderLookup.Provider.EMPTY);
        assertFalse(cleared.contains("name"));
        assertFalse(cleared.contains("always_shown"));
        // Once the cleared label has been sent, nothing is left to send.
        assertNull(server.getUpdatePacket());
    }

    @Test
    void namesAreCleanedAndOnlyChangesOrLoadsAreSynced() {
        // A null name becomes the empty string.
        assertEquals("", ComponentBlockEntity.cleanName(null));
        String thirtyOne = "x".repeat(31);
        // 36 characters go in and 31 come out: the 32nd character is the space after the x's, and
        // it is not kept.
        assertEquals(thirtyOne, ComponentBlockEntity.cleanName(thirtyOne + " tail"));
        // 40 characters are cut to 32.
        assertEquals("y".repeat(32), ComponentBlockEntity.cleanName("y".repeat(40)));

        TestWorld world = new TestWorld();
        world.set(POS, ModBlocks.REDSTONE_CABLE_INVERTER.defaultBlockState());
        ComponentBlockEntity server = (ComponentBlockEntity) world.level.getBlockEntity(POS);
        ComponentBlockEntity client = (ComponentBlockEntity) world.client.getBlockEntity(POS);
        // A newly placed component with no label gives no update packet.
        assertNull(server.getUpdatePacket());
        // The surrounding spaces and the § formatting sign are both removed.
        server.setLabel("  Gate\u00a7 ", false);
        assertEquals("Gate", server.getName());
        // The same cleaned label again sends nothing: the client keeps what it has.
        client.setLabel("Mine", false);
        // The client is given a different label locally so that any packet from the server would
        // show; the unchanged server label sends none.
        server.setLabel("Gate", false);
        assertEquals("Mine", client.getName());
        // A switch alone is kept and sent.
        server.setLabel("", true);
        // An empty name with always-shown set is still a change, and it reaches the client.
        assertTrue(client.isAlwaysShown());
        assertNotNull(server.getUpdatePacket());
        // A load is sent once, even with nothing to show.
        ComponentBlockEntity loaded = new ComponentBlockEntity(POS, server.getBlockState());
        // The first update-packet call after a load, even from an empty tag, returns a packet and
        // the second returns null: the load marks a single sync that the call uses up.
        loaded.setLevel(world.level);
        loaded.loadWithComponents(new CompoundTag());
        assertNotNull(loaded.getUpdatePacket());
        assertNull(loaded.getUpdatePacket());
    }
}
