// Stand-in for Blaze3D's NativeImage: an ARGB image in memory that reads, scales, copies pixels and
// writes PNG files through javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private BufferedImage image;

    /**
     * useCalloc is ignored here and the pixels always start at zero, whereas the real NativeImage
     * zero-fills its native memory only when the flag is true.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage decoded = ImageIO.read(in);
        if (decoded == null)
            throw new IOException("Not a readable image");
        int w = decoded.getWidth(), h = decoded.getHeight();
        NativeImage result = new NativeImage(w, h, false);
        result.image.setRGB(0, 0, w, h, decoded.getRGB(0, 0, w, h, null, 0, w), 0, w);
        return result;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public int getPixel(int x, int y) {
        return image.getRGB(x, y);
    }

    public void setPixel(int x, int y, int color) {
        image.setRGB(x, y, color);
    }

    /** Scales the given area of this image to fill the whole of the target. */
    public void resizeSubRectTo(int x, int y, int width, int height, NativeImage target) {
        Graphics2D g = target.image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, target.getWidth(), target.getHeight(), x, y, x + width, y + height, null);
        g.dispose();
    }

    public void writeToFile(File file) throws IOException {
        ImageIO.write(image, "png", file);
    }

    @Override
    public void close() {
        image = null;
    }
}
