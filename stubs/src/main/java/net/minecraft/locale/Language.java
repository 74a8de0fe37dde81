/* Stand-in for the host (Minecraft): en_us translations read from assets/<namespace>/lang/en_us.json on the class path. */
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, Map<String, String>> byNamespace = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Keys are "kind.namespace.rest"; a key without a translation stands for itself. */
    public String getOrDefault(String key) {
        String[] parts = key.split("\\.", 3);
        if (parts.length < 2) {
            return key;
        }
        // Searches only the file named by the key's second segment, so "block.demo.lamp" is looked
        // up only in assets/demo/lang/en_us.json, while the game keeps one map for all keys.
        return byNamespace.computeIfAbsent(parts[1], Language::load).getOrDefault(key, key);
    }

    public String format(String key, Object... args) {
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        return String.format(Locale.ROOT, getOrDefault(key), plain);
    }

    private static Map<String, String> load(String namespace) {
        InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) {
            return Map.of();
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
