// Stand-in for Minecraft's Util: the clock, the date-time file name and the IO pool.
package net.minecraft.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Util {
    private static final DateTimeFormatter FILENAME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss");
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(r -> {
        // Every thread gets the same name, unlike Minecraft, which numbers each IO worker.
        Thread thread = new Thread(r, "IO-Worker");
        thread.setDaemon(true);
        return thread;
    });

    private Util() {
    }

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static String getFilenameFormattedDateTime() {
        return LocalDateTime.now().format(FILENAME_FORMAT);
    }

    public static ExecutorService ioPool() {
        return IO_POOL;
    }
}
