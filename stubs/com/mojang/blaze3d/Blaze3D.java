// Stand-in for Blaze3D's openPath: prints the path in place of the system's file manager.
package com.mojang.blaze3d;

import java.nio.file.Path;

public final class Blaze3D {
    private Blaze3D() {
    }

    public static void openPath(Path path) {
        System.out.println("Opening " + path);
    }
}
