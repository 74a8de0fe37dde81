/* Stand-in for the host (Minecraft): a component that can take a style. */
package net.minecraft.network.chat;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class MutableComponent implements Component {
    private final Supplier<String> text;
    private Style style = Style.EMPTY;

    MutableComponent(Supplier<String> text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text.get();
    }

    /**
     * Nothing here reads the style back, while the game draws text with it.
     */
    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
