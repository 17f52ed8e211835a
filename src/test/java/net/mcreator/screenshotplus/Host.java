package net.mcreator.screenshotplus;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/** Starts the mod in the stand-in host, as the README's run command does, and types commands into it. */
final class Host {
    /** Lets the thumbnail loads finish, then draws the frame that shows them. */
    static final String[] LOADED = { "frame", "wait 500", "frame" };

    private final Process process;
    private final BufferedReader out;
    private final Writer in;
    private final StringBuilder output = new StringBuilder();

    Host(Path gameDir) throws IOException {
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher", "--gameDir", gameDir.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
    }

    /** Runs the commands in a fresh host on the game folder and returns all that it printed. */
    static String run(Path gameDir, String... commands) throws IOException {
        return new Host(gameDir).send(commands).quit();
    }

    Host send(String... commands) throws IOException {
        for (String command : commands)
            in.write(command + "\n");
        in.flush();
        return this;
    }

    /** Reads what the host prints until a line holds the text. */
    void await(String text) throws IOException {
        String line;
        while ((line = out.readLine()) != null) {
            output.append(line).append('\n');
            if (line.contains(text))
                return;
        }
        throw new AssertionError("Host ended without printing " + text + ":\n" + output);
    }

    String quit() throws IOException {
        send("quit");
        String line;
        while ((line = out.readLine()) != null)
            output.append(line).append('\n');
        return output.toString();
    }

    /** What each `frame` printed, in order. */
    static List<String> frames(String output) {
        return Stream.of(output.split("(?=screen )")).filter(f -> f.startsWith("screen ")).toList();
    }

    /** What the last `frame` printed. */
    static String lastFrame(String output) {
        List<String> frames = frames(output);
        return frames.get(frames.size() - 1);
    }

    /** Writes a PNG whose pixel at x, y is 0xFF xx yy 00, modified at the given time. */
    static Path png(Path file, int width, int height, long modified) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, 0xFF000000 | (x & 0xFF) << 16 | (y & 0xFF) << 8);
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
        Files.setLastModifiedTime(file, FileTime.fromMillis(modified));
        return file;
    }

    static BufferedImage read(Path file) throws IOException {
        return ImageIO.read(file.toFile());
    }

    static void config(Path gameDir, String json) throws IOException {
        Path file = gameDir.resolve("config/screenshotplus/config.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }
}
