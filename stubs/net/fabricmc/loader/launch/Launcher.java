// Stand-in for Fabric's client launcher: reads fabric.mod.json from the class path, registers the
// HEAD injections of the mixins that its mixin configs list, makes the game folder and the Minecraft
// stand-in, calls each client entrypoint, then runs the commands read from standard input, one a
// line, each followed by one client tick, until `quit` or the end of input.
package net.fabricmc.loader.launch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;

public final class Launcher {
    /** "owner.Class#method" to the mixin handlers injected at its HEAD. */
    private static final Map<String, List<Method>> HEAD_INJECTIONS = new HashMap<>();
    private static Minecraft minecraft;
    private static int mouseX, mouseY;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        String gameDir = "run";
        int width = 854, height = 480;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = args[i + 1];
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        File dir = new File(gameDir).getAbsoluteFile();
        dir.mkdirs();
        new FabricLoader(dir.toPath());
        minecraft = new Minecraft(dir, width, height);
        JsonObject mod = readJson("fabric.mod.json");
        // Each mixins entry must be a plain config name, and each client entrypoint a plain class
        // name. Fabric also accepts objects in both places, such as a config with an environment
        // or an entrypoint with an adapter, and entrypoint references of the form Class::member.
        for (JsonElement config : mod.getAsJsonArray("mixins"))
            registerMixins(readJson(config.getAsString()));
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client"))
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                    .onInitializeClient();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (line.isBlank())
                continue;
            try {
                command(line.trim().split(" ", 2));
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
            tick();
            System.out.flush();
        }
    }

    private static JsonObject readJson(String resource) throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null)
                throw new IOException("Missing " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void registerMixins(JsonObject config) throws Exception {
        List<JsonElement> names = new ArrayList<>();
        for (String side : new String[] { "mixins", "client" })
            if (config.has(side))
                config.getAsJsonArray(side).forEach(names::add);
        for (JsonElement name : names) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            String target = mixinTarget(mixin);
            for (Method method : mixin.getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                // Only cancellable injections at HEAD are kept. Mixin weaves every @Inject, at any
                // point and whether cancellable or not, so other handlers never run under this
                // host.
                if (inject == null || !inject.cancellable() || !inject.at()[0].value().equals("HEAD"))
                    continue;
                method.setAccessible(true);
                // The descriptor after "(" is cut off, so handlers register by method name and
                // overloads share them. Mixin can match a single overload by its descriptor.
                for (String targetMethod : inject.method())
                    HEAD_INJECTIONS.computeIfAbsent(target + "#" + targetMethod.split("\\(")[0], k -> new ArrayList<>())
                            .add(method);
            }
        }
    }

    /** The class that {@code @Mixin} names, read from the class file, since the annotation isn't kept at run time. */
    private static String mixinTarget(Class<?> mixin) throws IOException {
        String[] target = new String[1];
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;"))
                        return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return this;
                        }

                        @Override
                        public void visit(String name, Object value) {
                            // Each value overwrites the last, so a mixin naming several targets
                            // registers only for the last one. Mixin applies it to all of them.
                            target[0] = ((Type) value).getClassName();
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return target[0];
    }

    /**
     * Calls the HEAD handlers injected into the game's method; returns the callback of the one that
     * cancelled, or null when the game's own code should run.
     */
    public static <R> CallbackInfoReturnable<R> head(Class<?> owner, String method, Object... args) {
        for (Method handler : HEAD_INJECTIONS.getOrDefault(owner.getName() + "#" + method, List.of())) {
            CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, true);
            Object[] withCallback = Arrays.copyOf(args, args.length + 1);
            withCallback[args.length] = callback;
            try {
                // Invoked with a null receiver, so only static handlers can run. Mixin merges
                // handlers into the target class, where they may be instance methods.
                handler.invoke(null, withCallback);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e.getCause());
            }
            if (callback.isCancelled())
                return callback;
        }
        return null;
    }

    private static void command(String[] parts) {
        String arg = parts.length > 1 ? parts[1].trim() : "";
        String[] n = arg.split("\\s+");
        Screen screen = minecraft.gui.screen();
        switch (parts[0]) {
            case "key" -> key(arg.toUpperCase());
            case "click" -> {
                press(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
                release();
            }
            case "drag" -> {
                press(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
                int x = Integer.parseInt(n[2]), y = Integer.parseInt(n[3]);
                Screen current = minecraft.gui.screen();
                if (current != null)
                    current.mouseDragged(new MouseButtonEvent(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT), x - mouseX, y - mouseY);
                mouseX = x;
                mouseY = y;
                release();
            }
            case "scroll" -> {
                if (screen != null)
                    screen.mouseScrolled(Integer.parseInt(n[0]), Integer.parseInt(n[1]), 0, Double.parseDouble(n[2]));
            }
            case "type" -> {
                if (screen != null)
                    arg.chars().forEach(c -> screen.charTyped((char) c));
            }
            case "world" -> minecraft.connect(new IntegratedServer(arg), null);
            case "server" -> minecraft.connect(null, new ServerData(n.length > 1 ? arg.substring(n[0].length()).trim() : "", n[0]));
            case "leave" -> minecraft.connect(null, null);
            case "wait" -> {
                try {
                    Thread.sleep(Long.parseLong(arg));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "frame" -> frame();
            default -> System.out.println("Unknown command: " + parts[0]);
        }
    }

    private static void key(String name) {
        Integer code = KeyMapping.KEYS.get(name);
        if (code == null) {
            System.out.println("Unknown key: " + name);
        } else if (code == GLFW.GLFW_KEY_F2) {
            Screenshot.grab(minecraft.gameDirectory, minecraft.gui.width, minecraft.gui.height);
        } else if (minecraft.gui.screen() != null) {
            minecraft.gui.screen().keyPressed(new KeyEvent(code, 0, 0));
        } else {
            KeyMapping.click(code);
        }
    }

    private static void press(int x, int y) {
        mouseX = x;
        mouseY = y;
        Screen screen = minecraft.gui.screen();
        if (screen != null)
            screen.mouseClicked(new MouseButtonEvent(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT), false);
    }

    private static void release() {
        Screen screen = minecraft.gui.screen();
        if (screen != null)
            screen.mouseReleased(new MouseButtonEvent(mouseX, mouseY, GLFW.GLFW_MOUSE_BUTTON_LEFT));
    }

    private static void frame() {
        Screen screen = minecraft.gui.screen();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft.gui.width);
        minecraft.gui.extractRenderState(graphics, mouseX, mouseY);
        System.out.println("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        graphics.drawn.forEach(line -> System.out.println("  " + line));
    }

    private static void tick() {
        minecraft.runTasks();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners())
            listener.onEndTick(minecraft);
    }
}
