/* Stand-in for the host (Minecraft): the in-game GUI and the open screen. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    public Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Opens the screen at the window's GUI size, or closes the open one for null. */
    public void setScreen(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
    }
}
