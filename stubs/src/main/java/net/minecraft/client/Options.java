/* Stand-in for the host (Minecraft): the client options the mod reads. */
package net.minecraft.client;

public class Options {
    public boolean backgroundForChatOnly = true;
    public double textBackgroundOpacity = 0.5;

    public float getBackgroundOpacity(float defaultOpacity) {
        return backgroundForChatOnly ? defaultOpacity : (float) textBackgroundOpacity;
    }
}
