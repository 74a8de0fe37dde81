/*
 * Client screen for editing a component's label name and its always-shown flag. The EditBox writes
 * each edit into name, and the switch flips alwaysShown. sendLabelIfChanged compares the cleaned
 * name and the flag with the last values sent, and only on a difference sends a
 * SetComponentLabelPayload for the component's position. Pressing the switch sends at once, while
 * name edits go out when the screen closes, including through Enter in the name field. The layout
 * is a fixed 246 by 48 panel centred on the screen, with every widget placed relative to its
 * top-left corner.
 */
package com.beldevia.client;

import com.beldevia.RedstoneEvolved;
import com.beldevia.blockentity.ComponentBlockEntity;
import com.beldevia.network.SetComponentLabelPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ComponentScreen extends Screen {
    private static final Identifier BACKGROUND = RedstoneEvolved.id("textures/gui/component_ui_background.png");
    private static final int UI_WIDTH = 246;
    private static final int UI_HEIGHT = 48;
    private static final int NAME_X = 20;
    private static final int NAME_Y = 20;
    private static final int NAME_WIDTH = 154;
    private static final int NAME_HEIGHT = 9;
    private static final int HINT_COLOR = 0xFFE0CA9F;
    private static final int SWITCH_X = 214;
    private static final int SWITCH_Y = 16;
    private static final int SWITCH_BORDER = 1;
    private static final int SWITCH_HOVER_COLOR = 0x30FFFFFF;

    private final BlockPos componentPos;
    private String name;
    private boolean alwaysShown;
    /**
     * These start as the opening values and are then updated after each send, so a close or toggle
     * that changes nothing sends no packet.
     */
    private String sentName;
    private boolean sentAlwaysShown;
    private EditBox nameField;

    public ComponentScreen(BlockPos componentPos, Component title, String name, boolean alwaysShown) {
        super(title);
        // The position is stored as an immutable copy, so the payload target cannot shift if the
        // caller passes a mutable BlockPos.
        this.componentPos = componentPos.immutable();
        this.name = name;
        this.alwaysShown = alwaysShown;
        this.sentName = name;
        this.sentAlwaysShown = alwaysShown;
    }

    @Override
    protected void init() {
        int left = left();
        int top = top();

        nameField = new EditBox(
                font,
                left + NAME_X,
                top + NAME_Y,
                NAME_WIDTH,
                NAME_HEIGHT,
                Component.translatable("gui.redstone-evolved.component.name")
        );
        nameField.setBordered(false);
        // Typing is capped at the block entity's name limit, and the value is still cleaned before
        // it is sent.
        nameField.setMaxLength(ComponentBlockEntity.MAX_NAME_LENGTH);
        nameField.setTextColor(UiTextures.TEXT_COLOR);
        nameField.setTextShadow(false);
        nameField.setValue(name);
        // Every edit is copied into name, so the text survives a re-init, because init seeds the
        // new box from that field.
        nameField.setResponder(value -> name = value);

        addRenderableWidget(nameField);
        setInitialFocus(nameField);

        addRenderableWidget(new SwitchButton(left + SWITCH_X, top + SWITCH_Y));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        UiTextures.blitFull(graphics, BACKGROUND, left(), top(), UI_WIDTH, UI_HEIGHT);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The translated placeholder is drawn in the field's spot only while the field is empty,
        // and it is drawn before super so the widgets render over it.
        if (nameField.getValue().isEmpty()) {
            graphics.text(
                    font,
                    Component.translatable("gui.redstone-evolved.component.name"),
                    left() + NAME_X,
                    top() + NAME_Y,
                    HINT_COLOR,
                    false
            );
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter in the name field closes the screen, and so saves, instead of passing the key on
        // to the box.
        if (event.isConfirmation() && getFocused() == nameField) {
            onClose();
            return true;
        }

        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Sending before super.onClose ensures the pending name edit goes out as the screen is
        // left.
        sendLabelIfChanged();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means opening this screen does not pause the game.
        return false;
    }

    private int left() {
        // Centres the panel using integer division, e.g. a width of 427 gives (427 - 246) / 2 =
        // 90.
        return (width - UI_WIDTH) / 2;
    }

    private int top() {
        return (height - UI_HEIGHT) / 2;
    }

    private void sendLabelIfChanged() {
        // Names are compared after cleaning, so an edit that cleans back to the last sent name
        // sends nothing.
        String cleaned = ComponentBlockEntity.cleanName(name);
        if (cleaned.equals(sentName) && alwaysShown == sentAlwaysShown) {
            return;
        }

        // The payload always carries both values, so a toggle also delivers the name as typed so
        // far.
        ClientPlayNetworking.send(new SetComponentLabelPayload(componentPos, cleaned, alwaysShown));
        sentName = cleaned;
        sentAlwaysShown = alwaysShown;
    }

    /**
     * Chooses the on or off translation key; the result serves as the switch's message and
     * tooltip.
     */
    private static Component switchDescription(boolean alwaysShown) {
        return Component.translatable(alwaysShown
                ? "gui.redstone-evolved.component.always_shown.on"
                : "gui.redstone-evolved.component.always_shown.off");
    }

    /**
     * Toggle for alwaysShown, drawn from the shared elements texture; it reads and writes the
     * enclosing screen's fields directly.
     */
    private final class SwitchButton extends AbstractButton {
        SwitchButton(int x, int y) {
            super(x, y, UiTextures.SWITCH_SIZE, UiTextures.SWITCH_SIZE, Component.empty());
            // Sets the message and tooltip from the starting flag, so narration and hover text are
            // right before the first press.
            refreshDescription();
        }

        @Override
        public void onPress(InputWithModifiers input) {
            alwaysShown = !alwaysShown;
            refreshDescription();
            // Sends immediately instead of waiting for close.
            sendLabelIfChanged();
        }

        @Override
        public boolean shouldTakeFocusAfterInteraction() {
            // Returning false leaves focus where it was, so Enter still confirms from the name
            // field after the switch is clicked.
            return false;
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            // Picks the on or off sprite column; both states share SWITCH_V and the same square
            // size.
            int u = alwaysShown ? UiTextures.SWITCH_ON_U : UiTextures.SWITCH_OFF_U;
            UiTextures.blitRegion(graphics, UiTextures.ELEMENTS, UiTextures.ELEMENTS_SIZE,
                    getX(), getY(), getWidth(), getHeight(), u, UiTextures.SWITCH_V,
                    UiTextures.SWITCH_SIZE, UiTextures.SWITCH_SIZE);

            // The translucent white hover fill is inset by SWITCH_BORDER pixels on every side,
            // leaving the sprite's outer pixel ring uncovered.
            if (isHoveredOrFocused()) {
                graphics.fill(getX() + SWITCH_BORDER, getY() + SWITCH_BORDER,
                        getRight() - SWITCH_BORDER, getBottom() - SWITCH_BORDER, SWITCH_HOVER_COLOR);
            }
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }

        private void refreshDescription() {
            Component description = switchDescription(alwaysShown);
            setMessage(description);
            setTooltip(Tooltip.create(description));
        }
    }
}
