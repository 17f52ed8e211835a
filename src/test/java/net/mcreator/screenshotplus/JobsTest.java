/*
 * Drives every user-facing job end to end. Each test fills its temporary game folder with PNGs and
 * a config.json, starts a host process through Host, types key, click, drag, scroll, type, wait
 * and frame commands, then checks the printed frames and the files left on disk. The click
 * constants are fixed pixel centres in the 854 x 480 window, so moving a button breaks each test
 * that clicks it. Frame indices count the frame commands in order, and each LOADED adds two of
 * them, which is why some indices go unchecked. Each run or Host.run call is a new process, so
 * only files carry state between them.
 */
package net.mcreator.screenshotplus;

import static net.mcreator.screenshotplus.Host.LOADED;
import static net.mcreator.screenshotplus.Host.frames;
import static net.mcreator.screenshotplus.Host.lastFrame;
import static net.mcreator.screenshotplus.Host.png;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the mod, driven through the stand-in host with its commands, in an 854 x 480 window. */
class JobsTest {
    // Gallery buttons and grid cells.
    static final String VIEW = "click 247 464", CROP = "click 319 464", DELETE = "click 391 464",
            FOLDER = "click 463 464", SETTINGS = "click 535 464", DONE = "click 607 464";
    /**
     * Grid cells of the first row, 136 px apart, so CELL_2 picks the third shot shown.
     */
    static final String CELL_0 = "click 87 70", CELL_1 = "click 223 70", CELL_2 = "click 359 70";
    // Viewer, crop, confirmation and settings buttons.
    static final String VIEW_PREV = "click 247 464", VIEW_NEXT = "click 319 464", VIEW_DELETE = "click 463 464",
            VIEW_FOLDER = "click 535 464", VIEW_BACK = "click 607 464";
    /**
     * Crop-screen buttons. Positions repeat across screens, as VIEW and VIEW_PREV are both 247
     * 464, so a click only means the named button while that screen is open.
     */
    static final String SAVE_NEW = "click 286 464", OVERWRITE = "click 380 464", SELECT_ALL = "click 474 464";
    /**
     * Yes and No of the confirmation screen that delete and overwrite open.
     */
    static final String YES = "click 347 186", NO = "click 507 186";
    /**
     * Settings-screen controls; DIR_BOX focuses the folder box so that a following type command
     * goes into it.
     */
    static final String DIR_BOX = "click 427 56", PER_WORLD = "click 425 102", PREVIEW = "click 349 126",
            MINUS = "click 441 126", PLUS = "click 563 126", OPEN_TYPED = "click 349 154", USE_DEFAULT = "click 505 154",
            SETTINGS_DONE = "click 349 462", SETTINGS_CANCEL = "click 505 462";

    /**
     * A fresh folder per test; tests that need a second setup make a subfolder of it with
     * createTempDirectory, so each host reads its own config.
     */
    @TempDir
    Path game;

    /** Commands and groups of commands, as one list. */
    static String[] cmds(Object... parts) {
        // Spreads String[] groups such as LOADED in place and casts every other part to String, so
        // cmds("key F6", LOADED) gives key F6, frame, wait 500, frame; a part of any other type
        // throws ClassCastException.
        return Stream.of(parts).flatMap(p -> p instanceof String[] a ? Stream.of(a) : Stream.of((String) p))
                .toArray(String[]::new);
    }

    /**
     * Names of the direct entries ending in lower-case .png, sorted: files in subfolders and a.PNG
     * are not counted, and a folder that does not exist makes Files.list throw
     * NoSuchFileException.
     */
    static List<String> pngs(Path dir) throws IOException {
        try (Stream<Path> files = Files.list(dir)) {
            return files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".png")).sorted().toList();
        }
    }

    /**
     * Starts a new host process on this test's folder for each call.
     */
    private String run(Object... commands) throws IOException {
        return Host.run(game, cmds(commands));
    }

    @Test
    void loadReadsSavedSettingsClampedOrDefaults() throws IOException {
        Host.config(game, "{\"previewSeconds\": 99, \"showPreview\": false}");
        // Settings opened from the gallery shows the loaded values: 99 seconds is held to 30, and
        // the absent perWorldFolder reads as off.
        String frame = lastFrame(run("key F6", SETTINGS, "frame"));
        assertTrue(frame.contains("\"30 sec\"") && frame.contains("Preview: OFF"), frame);
        assertTrue(frame.contains("Per-world subfolder: OFF"), frame);

        // An empty file and a cut-off object with a wrong-typed value must both give every
        // default, 4 seconds and preview on; each case gets its own game folder.
        for (String broken : new String[] { "", "{\"previewSeconds\": \"many\"" }) {
            Path other = Files.createTempDirectory(game, "g");
            Host.config(other, broken);
            frame = lastFrame(Host.run(other, "key F6", SETTINGS, "frame"));
            assertTrue(frame.contains("\"4 sec\"") && frame.contains("Preview: ON"), frame);
        }
    }

    @Test
    void f6OpensGalleryOnlyWithNoScreenOpen() throws IOException {
        // Frames: 0 before F6, 1 the gallery, 2 after F6 is pressed on the settings screen, which
        // must stay open, 3 after two Escapes, the first back to the gallery and the second
        // closing it.
        List<String> frames = frames(run("frame", "key F6", "frame", SETTINGS, "key F6", "frame", "key ESCAPE",
                "key ESCAPE", "frame"));
        assertEquals("screen none", frames.get(0).trim());
        assertTrue(frames.get(1).startsWith("screen GalleryScreen") && frames.get(1).contains("\"Screenshots (0)\""));
        for (String button : new String[] { "View", "Crop", "Delete", "Folder", "Settings", "Done" })
            assertTrue(frames.get(1).contains("widget \"" + button + "\""), button);
        assertTrue(frames.get(2).startsWith("screen SettingsScreen"), frames.get(2));
        assertEquals("screen none", frames.get(3).trim());
    }

    @Test
    void f2WritesDateTimeNameInScreenshots() throws IOException {
        String out = run("key F2");
        List<String> shots = pngs(game.resolve("screenshots"));
        assertEquals(1, shots.size());
        // Date then time: four-digit year, two-digit month and day, an underscore, then hour,
        // minute and second joined by dots.
        assertTrue(shots.get(0).matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.png"), shots.get(0));
        assertTrue(out.contains("Saved screenshot as " + shots.get(0)), out);
    }

    @Test
    void f2GoesToConfiguredFolderAndWorldSubfolder() throws IOException {
        Path pics = game.resolve("elsewhere/pics");
        // saveDir is an absolute path here, and perWorldFolder puts each shot in a subfolder named
        // after the world or server.
        Host.config(game, "{\"saveDir\": \"" + pics + "\", \"perWorldFolder\": true}");
        // Expected folders: world My:World. is sanitized to My_World, a server with no name uses
        // its address, a named server uses the name Friends, and after leave the shot goes to the
        // root of pics.
        run("world My:World.", "key F2", "server play.example.net", "key F2", "server mc.example.org Friends", "key F2",
                "leave", "key F2");
        assertEquals(1, pngs(pics.resolve("My_World")).size());
        assertEquals(1, pngs(pics.resolve("play.example.net")).size());
        assertEquals(1, pngs(pics.resolve("Friends")).size());
        // Only the last shot sits directly in pics; the other three are in subfolders, which pngs
        // does not list.
        assertEquals(1, pngs(pics).size());
    }

    @Test
    void f2AddsSuffixWhenTakenAndFallsBackWhenFolderCantBeMade() throws IOException {
        // Three shots within one second: at least two share a date-time name.
        run("key F2", "key F2", "key F2");
        List<String> shots = pngs(game.resolve("screenshots"));
        assertEquals(3, shots.size());
        // At least one name must carry the _1 suffix; whether a _2 also appears depends on where
        // the second boundary falls.
        assertTrue(shots.stream().anyMatch(n -> n.endsWith("_1.png")), shots.toString());

        Path other = Files.createTempDirectory(game, "g");
        // A plain file named blocker makes blocker/shots impossible to create, so the shot must
        // land in the default screenshots folder instead.
        Files.writeString(other.resolve("blocker"), "a file");
        Host.config(other, "{\"saveDir\": \"blocker/shots\"}");
        Host.run(other, "key F2");
        assertEquals(1, pngs(other.resolve("screenshots")).size());
    }

    @Test
    void previewShowsAtTopRightThenExpires() throws IOException {
        Host.config(game, "{\"previewSeconds\": 2}");
        // With previewSeconds 2: frame 0 right after F2, frame 1 at about 600 ms once the
        // thumbnail has loaded, frame 2 at about 2200 ms, past the two seconds.
        List<String> frames = frames(run("key F2", "frame", "wait 600", "frame", "wait 1600", "frame"));
        // 718 + 128 = 846 leaves an 8 px margin at the right of the 854 px window; the hint's y of
        // 84 below is 4 px under the image's bottom at 80.
        assertTrue(frames.get(1).contains("image screenshotplus:thumb_0 718,8 128x72"), frames.get(1));
        // Under the image, right-aligned with it.
        assertTrue(frames.get(1).contains("text \"F6: Gallery\" 780,84"), frames.get(1));
        // A frame of only "screen none" means neither image nor hint is drawn once the time is up.
        assertEquals("screen none", frames.get(2).trim());

        Path other = Files.createTempDirectory(game, "g");
        Host.config(other, "{\"showPreview\": false}");
        // With showPreview false nothing is drawn even at 600 ms.
        assertEquals("screen none", lastFrame(Host.run(other, "key F2", "frame", "wait 600", "frame")).trim());
    }

    @Test
    void galleryListsNewestFirstAndMovesSelection() throws IOException {
        // Modified times give the order new, mid, old: new.png in the configured pics folder,
        // mid.png one level down in the default folder, old.png at its root.
        png(game.resolve("screenshots/old.png"), 20, 10, 1_000_000L);
        png(game.resolve("screenshots/sub/mid.png"), 20, 10, 2_000_000L);
        png(game.resolve("pics/new.png"), 20, 10, 3_000_000L);
        Host.config(game, "{\"saveDir\": \"pics\"}");
        Host host = new Host(game).send("key F6", "frame");
        // Waits for the first listing so that later.png, written next, can only be picked up by
        // the F5 refresh.
        host.await("Screenshots (3)");
        png(game.resolve("screenshots/later.png"), 20, 10, 500_000L);
        // Frames: 0 start, 1 after clicking the third cell, 2 after Left, 3 and 4 from LOADED
        // after F5, 5 the viewer, 6 after Up and Right, 7 the viewer after Down, 8 after F2, 9
        // after Done.
        List<String> frames = frames(host.send(cmds(CELL_2, "frame", "key LEFT", "frame", "key F5", LOADED, "key ENTER",
                "frame", "key ESCAPE", "key UP", "key RIGHT", "frame", "key DOWN", "key KP_ENTER", "frame", "key ESCAPE",
                "key F2", "frame", DONE, "frame")).quit());
        String first = frames.get(0);
        assertTrue(first.indexOf("\"new.png\"") < first.indexOf("\"sub/mid.png\"")
                && first.indexOf("\"sub/mid.png\"") < first.indexOf("\"old.png\""), first);
        // The status line joins the name, a middle part and the folder the file is in, with " - "
        // between them.
        assertTrue(first.contains("\"new.png - ") && first.contains(" - " + game.resolve("pics") + "\""), first);
        assertTrue(frames.get(1).contains("\"old.png - "), frames.get(1));
        assertTrue(frames.get(2).contains("\"mid.png - "), frames.get(2));
        // F5 re-reads the folders: later.png, the oldest at 500,000 ms, joins at the end, and
        // LOADED lets the thumbnails draw.
        assertTrue(frames.get(4).contains("Screenshots (4)") && frames.get(4).contains("image "), frames.get(4));
        // Enter opens the viewer; a shot in a subfolder shows its path under the listed folder,
        // and 2/4 is mid's place in new, mid, old, later.
        assertTrue(frames.get(5).contains("\"sub/mid.png   (2/4)\""), frames.get(5));
        // Up and Down step a row of six and stop at the ends.
        assertTrue(frames.get(6).contains("\"mid.png - "), frames.get(6));
        // From index 1, Up is held at 0 and Right returns to mid; Down from 1 would reach 7 and is
        // held at the last index 3, later.png, which keypad Enter opens.
        assertTrue(frames.get(7).contains("\"later.png   (4/4)\""), frames.get(7));
        // The shot taken with the gallery open is listed at once.
        assertTrue(frames.get(8).contains("Screenshots (5)"), frames.get(8));
        // Done closes the gallery.
        assertEquals("screen none", frames.get(9).trim());
    }

    @Test
    void galleryWheelScrollsAndDoubleClickOpens() throws IOException {
        // Twenty-five shots sa to sy, each older than the one before, so sa comes first and the
        // list fills more than four rows of six.
        for (int i = 0; i < 25; i++)
            png(game.resolve("screenshots/s" + (char) ('a' + i) + ".png"), 4, 4, 1_000_000L * (100 - i));
        // Scrolling 5 rows up from row 1 is held at the top, so CELL_1 is again the second shot,
        // sb; two clicks on it in a row open the viewer rather than only selecting.
        List<String> frames = frames(run("key F6", "scroll 400 200 -1", CELL_0, "frame", "scroll 400 200 5", CELL_1,
                CELL_1, "frame"));
        // One row down, the grid starts at the seventh shot.
        assertTrue(frames.get(0).contains("\"sg.png - "), frames.get(0));
        assertTrue(frames.get(1).contains("\"sb.png   (2/25)\""), frames.get(1));
    }

    @Test
    void viewerShowsSourceAndStepsThroughList() throws IOException {
        // a.png is newer, so the viewer opens on it first.
        png(game.resolve("screenshots/a.png"), 200, 100, 2_000_000L);
        png(game.resolve("screenshots/b.png"), 300, 150, 1_000_000L);
        // Frames: 0 and 1 the viewer on a, 2 and 3 on b after Right, 4 after the < button, 5 after
        // > then Left, 6 the gallery after > and Back, which keeps b selected.
        List<String> frames = frames(run("key F6", VIEW, LOADED, "key RIGHT", LOADED, VIEW_PREV, "frame", VIEW_NEXT,
                "key LEFT", "frame", VIEW_NEXT, VIEW_BACK, "frame"));
        assertTrue(frames.get(1).contains("\"200 x 100 - ") && frames.get(1).contains("\"a.png   (1/2)\""));
        assertTrue(frames.get(3).contains("\"300 x 150 - ") && frames.get(3).contains("\"b.png   (2/2)\""));
        // On the last shot the > button, centred on VIEW_NEXT's 319,464 as 285 + 34 and 454 + 10,
        // is drawn inactive.
        assertTrue(frames.get(3).contains("widget \">\" 285,454 68x20 inactive"), frames.get(3));
        assertTrue(frames.get(4).contains("\"a.png   (1/2)\"") && frames.get(5).contains("\"a.png   (1/2)\""));
        assertTrue(frames.get(6).startsWith("screen GalleryScreen") && frames.get(6).contains("\"b.png - "));
    }

    @Test
    void cropSavesSelectionAsNewThenOverwrites() throws IOException {
        Path src = png(game.resolve("screenshots/src.png"), 200, 100, 1_000_000L);
        // The 200 x 100 image is drawn at 33,30 in 788 x 394: its left half ends at x 427.
        String leftHalf = "drag 33 30 427 424";
        // Frames: 2 after the drag, 3 after saving as new; the second crop saves src with no drag,
        // the third overwrites src and shows the confirmation in frame 8, and frame 9 follows Yes.
        // The waits give each save time to finish.
        List<String> frames = frames(run("key F6", CROP, LOADED, leftHalf, "frame", SAVE_NEW, "wait 500", "frame",
                CELL_1, CROP, LOADED, SAVE_NEW, "wait 500", CELL_2, CROP, LOADED, leftHalf, OVERWRITE, "frame", YES,
                "wait 500", "frame"));
        // The drag covers image x and y from 0 to 100, as the scale is 788 / 200 = 3.94: (427 -
        // 33) / 3.94 = 100 and (424 - 30) / 3.94 = 100.
        assertTrue(frames.get(2).contains("\"Selection: 100 x 100 px\""), frames.get(2));
        assertTrue(frames.get(3).startsWith("screen GalleryScreen") && frames.get(3).contains("\"src_crop.png - "));
        BufferedImage crop = Host.read(game.resolve("screenshots/src_crop.png"));
        assertEquals(100, crop.getWidth());
        assertEquals(100, crop.getHeight());
        // The crop starts at the image origin, so its pixel 99,40 keeps the source colour that png
        // wrote there: red 99, green 40.
        assertEquals(0xFF000000 | 99 << 16 | 40 << 8, crop.getRGB(99, 40));
        // The second crop, saved with no drag, keeps the full 200 px width, and with src_crop
        // taken it is named src_crop_1.
        assertEquals(200, Host.read(game.resolve("screenshots/src_crop_1.png")).getWidth());
        assertTrue(frames.get(8).startsWith("screen ConfirmScreen"), frames.get(8));
        assertTrue(frames.get(9).contains("\"src.png - "), frames.get(9));
        // Overwriting replaces src.png itself with the 100 px wide left half.
        assertEquals(100, Host.read(src).getWidth());
    }

    @Test
    void cropSelectionIsOrderedTinyOrClamped() throws IOException {
        png(game.resolve("screenshots/src.png"), 200, 100, 1_000_000L);
        // Drags: reversed corners, one running past the image to 900,470, one of a single pixel,
        // then a drag followed by Select all.
        List<String> frames = frames(run("key F6", CROP, LOADED, "drag 427 424 33 30", "frame", "drag 427 227 900 470", "frame",
                "drag 100 100 101 101", "frame", "drag 33 30 427 424", SELECT_ALL, "frame"));
        assertTrue(frames.get(2).contains("\"Selection: 100 x 100 px\""), frames.get(2));
        // The second drag starts at image x 100, y 50, since (427 - 33) / 3.94 = 100 and (227 -
        // 30) / 3.94 = 50, and is held to the image's right and bottom edges.
        assertTrue(frames.get(3).contains("\"Selection: 100 x 50 px\""), frames.get(3));
        // A drag this small gives the whole 200 x 100 image rather than a 1 px area, even after
        // the 100 x 50 selection before it.
        assertTrue(frames.get(4).contains("\"Selection: 200 x 100 px\""), frames.get(4));
        assertTrue(frames.get(5).contains("\"Selection: 200 x 100 px\""), frames.get(5));
    }

    @Test
    void cropFailureKeepsScreenWithMessage() throws IOException {
        Path src = png(game.resolve("screenshots/src.png"), 200, 100, 1_000_000L);
        Host host = new Host(game).send(cmds("key F6", CROP, LOADED));
        // Waits until the crop screen shows its selection, so the image is loaded before its file
        // is removed and only the save can fail.
        host.await("Selection:");
        Files.delete(src);
        String frame = lastFrame(host.send(SAVE_NEW, "wait 500", "frame").quit());
        assertTrue(frame.startsWith("screen CropScreen") && frame.contains("\"Could not save the cropped image\""));
        // The Save as new button, centred on SAVE_NEW's 286,464, is active again after the
        // failure.
        assertTrue(frame.contains("widget \"Save as new\" 241,454 90x20 active"), frame);
    }

    @Test
    void deleteAsksThenRemovesAndSelectsNeighbour() throws IOException {
        for (String name : new String[] { "a", "b", "c", "d" })
            png(game.resolve("screenshots/" + name + ".png"), 4, 4, 1_000_000L * (10 - name.charAt(0) + 'a'));
        // Frames: 0 the confirmation for b, 1 after No, 2 after the Delete key and Yes, 3 after
        // deleting c from the viewer, 4 the confirmation for d, which is never answered before
        // quit.
        List<String> frames = frames(run("key F6", CELL_1, DELETE, "frame", NO, "frame", "key DELETE", YES, "frame",
                VIEW, VIEW_DELETE, YES, "frame", VIEW, "key DELETE", "frame"));
        assertTrue(frames.get(0).startsWith("screen ConfirmScreen") && frames.get(0).contains("\"b.png\""));
        assertTrue(frames.get(1).contains("\"b.png - "), frames.get(1));
        // Deleting b selects c, the shot that moves into its place.
        assertTrue(frames.get(2).contains("Screenshots (3)") && frames.get(2).contains("\"c.png - "));
        // Deleting c from the viewer ends with d, now in c's place, shown with its gallery status
        // line.
        assertTrue(frames.get(3).contains("Screenshots (2)") && frames.get(3).contains("\"d.png - "));
        assertTrue(frames.get(4).startsWith("screen ConfirmScreen") && frames.get(4).contains("\"d.png\""));
        // Only b and c were confirmed, so a and d remain.
        assertEquals(List.of("a.png", "d.png"), pngs(game.resolve("screenshots")));
    }

    @Test
    void foldersOpenInFileManager() throws IOException {
        png(game.resolve("screenshots/sub/a.png"), 4, 4, 1_000_000L);
        Host.config(game, "{\"saveDir\": \"mine\"}");
        // FOLDER opens the configured folder, VIEW_FOLDER the folder of the shot being viewed, and
        // OPEN_TYPED the box's text, where typed is appended to the existing mine.
        String out = run("key F6", FOLDER, VIEW, VIEW_FOLDER, VIEW_BACK, SETTINGS, DIR_BOX, "type typed", OPEN_TYPED);
        // The trailing newline makes this match the exact path, so the later minetyped line cannot
        // satisfy it.
        assertTrue(out.contains("Opening " + game.resolve("mine") + "\n"), out);
        // Opening a folder that does not exist yet creates it first.
        assertTrue(Files.isDirectory(game.resolve("mine")));
        assertTrue(out.contains("Opening " + game.resolve("screenshots/sub") + "\n"), out);
        assertTrue(out.contains("Opening " + game.resolve("minetyped") + "\n"), out);
    }

    @Test
    void settingsApplyOnDoneAndDropOnCancel() throws IOException {
        // kept.png in shots is only listed once saveDir is switched to shots.
        png(game.resolve("shots/kept.png"), 4, 4, 1_000_000L);
        Host.config(game, "{\"previewSeconds\": 2}");
        // Thirty presses from 1 second would reach 31, above the 30 limit.
        String[] plus30 = Collections.nCopies(30, PLUS).toArray(String[]::new);
        // Frames: 0 the gallery, 1 the edited settings, 2 the gallery after Done, 3 settings after
        // F2, thirty pluses and Use default, 4 settings reopened after Cancel, 5 the gallery after
        // Escape.
        List<String> frames = frames(run("key F6", "frame", SETTINGS, DIR_BOX, "type shots", PER_WORLD, PREVIEW, MINUS,
                MINUS, "frame", SETTINGS_DONE, "frame", "key F2", SETTINGS, plus30, USE_DEFAULT, "frame", SETTINGS_CANCEL,
                SETTINGS, "frame", "key ESCAPE", "frame"));
        assertTrue(frames.get(0).contains("Screenshots (0)"), frames.get(0));
        assertTrue(frames.get(1).contains("widget \"shots\"") && frames.get(1).contains("\"" + game.resolve("shots") + "\""));
        assertTrue(frames.get(1).contains("Per-world subfolder: ON") && frames.get(1).contains("Preview: OFF"));
        // MINUS twice from 2 seconds gives 1 and then stays at 1, the lowest value.
        assertTrue(frames.get(1).contains("\"1 sec\""), frames.get(1));
        assertTrue(frames.get(2).contains("Screenshots (1)") && frames.get(2).contains("\"kept.png - "));
        String saved = Files.readString(game.resolve("config/screenshotplus/config.json"));
        // Done writes the config file with the folder text as typed, still relative.
        assertTrue(saved.contains("\"saveDir\": \"shots\"") && saved.contains("\"previewSeconds\": 1"), saved);
        // kept.png plus the F2 shot; per-world is on, but with no world joined the shot lands in
        // shots itself.
        assertEquals(2, pngs(game.resolve("shots")).size());
        // Thirty pluses are held at 30, and Use default shows the default screenshots folder.
        assertTrue(frames.get(3).contains("\"30 sec\"") && frames.get(3).contains("\"" + game.resolve("screenshots") + "\""));
        // Cancel drops those changes, so the reopened settings show the saved values.
        assertTrue(frames.get(4).contains("widget \"shots\"") && frames.get(4).contains("\"1 sec\""), frames.get(4));
        // Escape on the settings screen returns to the gallery.
        assertTrue(frames.get(5).startsWith("screen GalleryScreen"), frames.get(5));
    }
}
