/*
 * Calls the mod's classes directly in the test JVM rather than through a host process. Each test
 * builds a Minecraft on its temporary folder with an 854 x 480 window, sets ScreenshotPlus.Config
 * fields where needed, and checks ShotFiles' listing, naming and path rules and Thumbs' loading.
 * The Config fields are static, so resetConfig restores saveDir and perWorldFolder after each
 * test. Nothing here resets Thumbs, so the texture-number test reads the counter from a fresh load
 * rather than assuming where it starts.
 */
package net.mcreator.screenshotplus;

import static net.mcreator.screenshotplus.Host.png;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;

/** The rules under the jobs: listing, names, paths, sizes and thumbnails, on the host's Minecraft stand-in. */
class RulesTest {
    @TempDir
    Path game;
    Path screenshots;

    @BeforeEach
    void start() {
        // Sets up the Minecraft that the code under test reaches through Minecraft.getInstance,
        // rooted in this test's folder.
        new Minecraft(game.toFile(), 854, 480);
        screenshots = game.resolve("screenshots");
    }

    @AfterEach
    void resetConfig() {
        ScreenshotPlus.Config.saveDir = "";
        ScreenshotPlus.Config.perWorldFolder = false;
    }

    @Test
    void listJoinsThreeFoldersToDepthThreeEachFileOnceNewestFirst() throws IOException {
        ScreenshotPlus.Config.saveDir = "custom";
        ScreenshotPlus.Config.perWorldFolder = true;
        // Joining a local world named W makes the per-world subfolder custom/W.
        Minecraft.getInstance().connect(new IntegratedServer("W"), null);
        png(game.resolve("custom/W/world.png"), 2, 2, 5_000L);
        png(game.resolve("custom/root.png"), 2, 2, 4_000L);
        png(screenshots.resolve("default.png"), 2, 2, 3_000L);
        png(screenshots.resolve("1/2/deep.png"), 2, 2, 2_000L);
        png(screenshots.resolve("1/2/3/deeper.png"), 2, 2, 6_000L);
        Files.writeString(screenshots.resolve("notes.txt"), "not a shot");
        List<String> names = ShotFiles.list().stream().map(ShotFiles.Shot::name).toList();
        // Depth counts from each folder: 1/2/deep.png is included but 1/2/3/deeper.png is not,
        // though it is the newest, and notes.txt is skipped; the rest sort by time, 5000 down to
        // 2000.
        assertEquals(List.of("world.png", "root.png", "default.png", "deep.png"), names);
    }

    @Test
    void sanitizeMakesAFolderName() {
        // The colon becomes an underscore and the trailing dot is dropped.
        assertEquals("My_World", ShotFiles.sanitize("My:World."));
        assertEquals("a_b_c_d_e_f_g_h_i_j", ShotFiles.sanitize(" a/b\\c*d?e\"f<g>h|i\tj "));
        // A 67-character name comes back as its first 63 characters.
        assertEquals("x".repeat(63), ShotFiles.sanitize("x".repeat(63) + " yyy"));
        assertEquals("", ShotFiles.sanitize(null));
    }

    @Test
    void uniquifyAndCropTargetCountUpFromFreeNames() throws IOException {
        // The source ends in .PNG, yet each derived name ends in lower-case .png.
        Path shot = png(screenshots.resolve("a.PNG"), 2, 2, 1_000L);
        assertEquals(screenshots.resolve("b.png"), ShotFiles.uniquify(screenshots.resolve("b.png")));
        assertEquals(screenshots.resolve("a_1.png"), ShotFiles.uniquify(shot));
        png(screenshots.resolve("a_1.png"), 2, 2, 1_000L);
        assertEquals(screenshots.resolve("a_2.png"), ShotFiles.uniquify(shot));
        assertEquals(screenshots.resolve("a_crop.png"), ShotFiles.cropTarget(shot));
        png(screenshots.resolve("a_crop.png"), 2, 2, 1_000L);
        assertEquals(screenshots.resolve("a_crop_1.png"), ShotFiles.cropTarget(shot));
    }

    @Test
    void resolveReadsBlankRelativeAndAbsoluteInput() {
        Path root = game.toAbsolutePath();
        // Blank text gives the default folder under the absolute game folder; relative text is
        // trimmed and normalized, absolute text only normalized, and text that is not a valid
        // path, here with a NUL character, falls back to the default.
        assertEquals(root.resolve("screenshots"), ShotFiles.resolve("  "));
        assertEquals(root.resolve("shots/mine"), ShotFiles.resolve(" shots/./mine "));
        assertEquals(Path.of("/data/pics"), ShotFiles.resolve("/data/other/../pics"));
        assertEquals(root.resolve("screenshots"), ShotFiles.resolve("bad\0name"));
    }

    @Test
    void humanSizeSteps() {
        // Below 1024 bytes stays in bytes; 1536 / 1024 = 1.5 KB, and 2 MB also shows one decimal.
        assertEquals("1023 B", ShotFiles.humanSize(1023));
        assertEquals("1.5 KB", ShotFiles.humanSize(1536));
        assertEquals("2.0 MB", ShotFiles.humanSize(2L * 1024 * 1024));
    }

    /** Pumps finished loads until the thumbnail is there. */
    static Thumbs.Image await(Path file, int size) throws InterruptedException {
        // Up to 200 tries 10 ms apart, about two seconds; pump applies loads that have finished,
        // and get returns null until the thumbnail is ready.
        for (int i = 0; i < 200; i++) {
            Thumbs.pump();
            Thumbs.Image image = Thumbs.get(file, 0L, size);
            if (image != null)
                return image;
            Thread.sleep(10);
        }
        throw new AssertionError("No thumbnail of " + file);
    }

    @Test
    void thumbnailsShrinkToTheLongSideButNeverGrow() throws Exception {
        // 400 x 200 at size 100 gives 100 x 50, keeping the 2:1 ratio, with the source size kept;
        // 30 x 60 already fits, so it is not enlarged.
        Thumbs.Image wide = await(png(screenshots.resolve("wide.png"), 400, 200, 1_000L), 100);
        assertEquals(List.of(100, 50, 400, 200), List.of(wide.width, wide.height, wide.sourceWidth, wide.sourceHeight));
        Thumbs.Image small = await(png(screenshots.resolve("small.png"), 30, 60, 1_000L), 100);
        assertEquals(List.of(30, 60), List.of(small.width, small.height));
    }

    @Test
    void failedLoadIsRetriedAfterTheDelay() throws Exception {
        Path file = screenshots.resolve("late.png");
        Files.createDirectories(screenshots);
        Files.writeString(file, "not yet a png");
        // The first get starts a load that fails on the text file; the later nulls show the
        // failure is kept, even after the file becomes a real PNG at about 300 ms, until the delay
        // runs out somewhere after about 600 ms.
        assertNull(Thumbs.get(file, 0L, 64));
        Thread.sleep(300);
        Thumbs.pump();
        png(file, 8, 8, 1_000L);
        // Within the delay the failure stands and nothing is loaded again.
        assertNull(Thumbs.get(file, 0L, 64));
        Thread.sleep(300);
        Thumbs.pump();
        assertNull(Thumbs.get(file, 0L, 64));
        Thread.sleep(500);
        assertEquals(8, await(file, 64).width);
    }

    @Test
    void clearDuringALoadNeitherLoadsTwiceNorKeepsAStrayTexture() throws Exception {
        String before = await(png(screenshots.resolve("small.png"), 2, 2, 1_000L), 64).location.toString();
        Path big = png(screenshots.resolve("big.png"), 2000, 2000, 1_000L);
        // big.png, 2000 x 2000, takes long enough to load that clear runs while it is in flight;
        // the get after clear must not start it again.
        assertNull(Thumbs.get(big, 0L, 64));
        Thumbs.clear();
        assertNull(Thumbs.get(big, 0L, 64));
        Thread.sleep(1500);
        Thumbs.pump();
        // One load, so the next texture number: a second load would have replaced it unreleased.
        int next = Integer.parseInt(before.substring(before.lastIndexOf('_') + 1)) + 1;
        // If before ends in _3, the big thumbnail must be thumb_4.
        assertEquals("screenshotplus:thumb_" + next, await(big, 64).location.toString());
    }
}
