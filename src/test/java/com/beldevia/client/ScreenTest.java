/*
 * Tests the two client screens opened by using a block with an empty hand: the repeater's delay
 * slider and the component label editor. Input arrives as synthetic key, character and mouse
 * events. Nothing reaches the server block entity until world.tick(1), after which both the server
 * copy and the client copy are checked. The tests also check that a value is sent only when
 * release, close or Enter finds it changed, so edits made on the server in the meantime survive.
 */
package com.beldevia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevia.TestWorld;
import com.beldevia.block.ModBlocks;
import com.beldevia.block.RedstoneCableRepeaterBlock;
import com.beldevia.blockentity.ComponentBlockEntity;
import com.beldevia.blockentity.RedstoneCableRepeaterBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ScreenTest {
    private static final BlockPos POS = new BlockPos(0, 0, 0);
    private static final KeyEvent ENTER = new KeyEvent(KeyEvent.KEY_ENTER, 0, 0);
    private static final KeyEvent ESCAPE = new KeyEvent(KeyEvent.KEY_ESCAPE, 0, 0);

    /** The client player uses the block at pos with an empty hand; the screen it opened. */
    private static Screen open(TestWorld world, BlockPos pos) {
        world.use(world.clientPlayer, ItemStack.EMPTY, pos, Direction.UP);
        return Minecraft.getInstance().gui.screen;
    }

    private static RedstoneCableRepeaterBlockEntity delayer(Level level) {
        return RedstoneCableRepeaterBlock.delayerAt(level, POS);
    }

    /**
     * Draws one frame into a recording GuiGraphicsExtractor and takes the first text ending in
     * "t", the delay readout such as "7t". orElseThrow fails the test if no readout is drawn.
     */
    private static String shownDelay(Screen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractFrame(graphics, 0, 0, 0.0F);
        return graphics.drawn.stream().filter(GuiGraphicsExtractor.Text.class::isInstance)
                .map(text -> ((GuiGraphicsExtractor.Text) text).text()).filter(text -> text.endsWith("t")).findFirst().orElseThrow();
    }

    /** A mouse event on the delay slider's track at the given delay. */
    private static MouseButtonEvent track(Screen screen, double delay, int button) {
        // The panel is 246 by 100, centred. The track starts 23 pixels in, at 10 pixels per tick,
        // 70 pixels down. With a width of 400: (400 - 246) / 2 = 77, + 23 = 100, so delay 7 sits
        // at x 170.
        return new MouseButtonEvent((screen.width - 246) / 2 + 23 + delay * 10, (screen.height - 100) / 2 + 70, button);
    }

    @Test
    void delayScreenDragsAndSendsTheDelayOnceOnReleaseOrClose() {
        TestWorld world = new TestWorld();
        world.set(POS, ModBlocks.REDSTONE_CABLE_REPEATER.defaultBlockState());
        delayer(world.level).setConfiguredDelay(7);
        Screen screen = open(world, POS);
        assertTrue(screen instanceof DelayerScreen);
        assertEquals("7t", shownDelay(screen));
        // A right-click (button 1) on the track is not handled.
        assertFalse(screen.mouseClicked(track(screen, 15, 1), false));
        assertTrue(screen.mouseClicked(track(screen, 7, 0), false));
        // The drag to 15.3 already shows 15 on screen, but the server keeps 7 until the release is
        // delivered by a tick.
        assertTrue(screen.mouseDragged(track(screen, 15.3, 0), 83, 0));
        assertEquals("15t", shownDelay(screen));
        assertTrue(screen.mouseReleased(track(screen, 15.3, 0)));
        assertEquals(7, delayer(world.level).getConfiguredDelay());
        world.tick(1);
        assertEquals(15, delayer(world.level).getConfiguredDelay());
        // The client's copy of the block entity also receives 15 after the tick.
        assertEquals(15, delayer(world.client).getConfiguredDelay());
        // Closing unchanged sends nothing: another change on the server stays.
        delayer(world.level).setConfiguredDelay(4);
        screen.keyPressed(ESCAPE);
        assertNull(Minecraft.getInstance().gui.screen);
        world.tick(1);
        assertEquals(4, delayer(world.level).getConfiguredDelay());
        // Closing while dragging past the end sends 20.
        screen = open(world, POS);
        assertEquals("4t", shownDelay(screen));
        screen.mouseClicked(track(screen, 4, 0), false);
        screen.mouseDragged(track(screen, 30, 0), 260, 0);
        screen.keyPressed(ESCAPE);
        world.tick(1);
        assertEquals(20, delayer(world.level).getConfiguredDelay());
    }

    @Test
    void labelScreenTypesANameAndFlipsTheSwitch() {
        TestWorld world = new TestWorld();
        BlockPos diodePos = new BlockPos(2, 0, 0);
        world.set(POS, ModBlocks.REDSTONE_CABLE_INVERTER.defaultBlockState());
        world.set(diodePos, ModBlocks.REDSTONE_CABLE_DIODE.defaultBlockState());
        ComponentBlockEntity inverter = (ComponentBlockEntity) world.level.getBlockEntity(POS);
        inverter.setLabel("Clock", true);
        Screen screen = open(world, POS);
        assertTrue(screen instanceof ComponentScreen);
        assertEquals("Redstone Cable Inverter", screen.getTitle().getString());
        // On opening, the name box has focus and is filled with the current label.
        EditBox name = (EditBox) screen.getFocused();
        assertEquals("Clock", name.getValue());
        // The second child is the show-always toggle, whose message reflects the current setting.
        assertEquals("Label always shown", screen.children().get(1).getMessage().getString());
        for (char c : " of the north gate, left side!".toCharArray()) {
            screen.charTyped(new CharacterEvent(c, 0));
        }
        // Typing stops at 32 characters: "Clock" plus " of the north gate, left si".
        assertEquals("Clock of the north gate, left si", name.getValue());
        // Enter closes the screen and sends the name, which the server and then the client hold
        // after a tick.
        screen.keyPressed(ENTER);
        assertNull(Minecraft.getInstance().gui.screen);
        world.tick(1);
        assertEquals("Clock of the north gate, left si", inverter.getName());
        assertEquals(inverter.getName(), ((ComponentBlockEntity) world.client.getBlockEntity(POS)).getName());

        ComponentBlockEntity diode = (ComponentBlockEntity) world.level.getBlockEntity(diodePos);
        screen = open(world, diodePos);
        assertEquals("Redstone Cable Diode", screen.getTitle().getString());
        AbstractWidget toggle = screen.children().get(1);
        // Clicking inside the toggle flips its message at once and sends the switch, which the
        // server applies on the next tick.
        assertTrue(screen.mouseClicked(new MouseButtonEvent(toggle.getX() + 8, toggle.getY() + 8, 0), false));
        assertEquals("Label always shown", toggle.getMessage().getString());
        world.tick(1);
        assertTrue(diode.isAlwaysShown());
        // Enter with nothing changed since the switch sends nothing more.
        diode.setLabel("Other", false);
        // The server's own change to Other and false survives, because Enter finds nothing changed
        // on the screen since the switch was sent.
        screen.keyPressed(ENTER);
        world.tick(1);
        assertEquals("Other", diode.getName());
        assertFalse(diode.isAlwaysShown());
    }
}
