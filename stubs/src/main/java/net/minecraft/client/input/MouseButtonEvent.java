/* Stand-in for the host (Minecraft): a mouse button at a position in GUI units; button 0 is the left one. */
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) implements InputWithModifiers {
}
