/* Stand-in for the host (Minecraft): a key press, by GLFW key code. */
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_ENTER = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_KP_ENTER = 335;

    public boolean isEscape() {
        return key == KEY_ESCAPE;
    }

    public boolean isConfirmation() {
        return key == KEY_ENTER || key == KEY_KP_ENTER;
    }
}
