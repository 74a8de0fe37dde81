/* Stand-in for the host (Minecraft): how submitted geometry is drawn. */
package net.minecraft.client.renderer.rendertype;

public record RenderType(String name) {
}
