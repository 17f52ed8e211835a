// Stand-in for Minecraft's client: the game folder, the Gui, the font, textures, the connection
// (a single-player world or a server) and the tasks queued for the next tick. No world, no renderer.
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Gui gui;
    public final Font font = new Font();
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private IntegratedServer singleplayerServer;
    private ServerData currentServer;

    public Minecraft(File gameDirectory, int width, int height) {
        this.gameDirectory = gameDirectory;
        this.gui = new Gui(this, width, height);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    /** Host: be in a single-player world, on a server, or (both null) neither. */
    public void connect(IntegratedServer world, ServerData server) {
        this.singleplayerServer = world;
        this.currentServer = server;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    /** Queues the task for the next tick; safe from any thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host: runs the queued tasks, as the start of a client tick does. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null)
            task.run();
    }
}
