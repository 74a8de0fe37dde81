/* Stand-in for the host (Fabric Loader): reads fabric.mod.json from the class path and runs the "main", then the "client" entrypoints, once. */
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Launcher {
    private static JsonObject started;

    private Launcher() {
    }

    /** Starts the mod on first call and returns its fabric.mod.json. */
    public static synchronized JsonObject start() throws ReflectiveOperationException, IOException {
        if (started != null) {
            return started;
        }
        JsonObject metadata;
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IOException("fabric.mod.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                metadata = JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        // Takes each entrypoint as a plain class name with a no-argument constructor and needs
        // both arrays; Fabric Loader also accepts adapter objects, member references and absent
        // keys.
        JsonObject entrypoints = metadata.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) instantiate(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) instantiate(name)).onInitializeClient();
        }
        started = metadata;
        return metadata;
    }

    private static Object instantiate(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }
}
