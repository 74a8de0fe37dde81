/* Stand-in for the host (Minecraft): a typed character. */
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
}
