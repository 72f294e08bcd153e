package im.whale.alivia.localserver;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The plain stand-ins for image generation and segmentation: a generated image is a plain picture
 * of the requested size (colours taken from the prompt and style, or the given photo tinted), a
 * segmentation is two plain shapes, a mask is those shapes in white on black. No text is drawn, so
 * no font is needed.
 */
final class Images {
    private Images() {
    }

    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The picture in data, or null when it is not an image ImageIO can read. */
    static BufferedImage decode(byte[] data) {
        try {
            return data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    private static Color colorOf(String seed, int salt) {
        int h = (seed + "#" + salt).hashCode() * 0x9E3779B1;
        h ^= h >>> 15;
        return Color.getHSBColor((h & 0xffff) / 65535f, 0.45f + ((h >>> 16) & 0xff) / 1020f, 0.85f);
    }

    /** A w x h picture: a gradient and a few shapes whose colours and places come from seed. */
    static BufferedImage picture(int w, int h, String seed) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, colorOf(seed, 0), w, h, colorOf(seed, 1)));
        g.fillRect(0, 0, w, h);
        int hash = seed.hashCode() * 0x9E3779B1;
        for (int i = 0; i < 4; i++) {
            int v = Integer.rotateLeft(hash, i * 7);
            int size = Math.max(8, Math.min(w, h) / (3 + (v & 3)));
            int x = Math.floorMod(v, Math.max(1, w - size));
            int y = Math.floorMod(v >>> 11, Math.max(1, h - size));
            g.setColor(colorOf(seed, i + 2));
            if ((v & 1) == 0) g.fillOval(x, y, size, size);
            else g.fillRoundRect(x, y, size, size, size / 4, size / 4);
        }
        g.dispose();
        return img;
    }

    /** The given photo scaled to w x h and tinted with the colour of seed (image-to-image stand-in). */
    static BufferedImage tinted(BufferedImage base, int w, int h, String seed) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(base, 0, 0, w, h, null);
        Color c = colorOf(seed, 0);
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 90));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }

    /**
     * Repaint stand-in: the picture with the white part of mask (a mask with alpha, i.e. a masked
     * picture: its transparent part) filled by the colours of seed.
     */
    static BufferedImage inpainted(BufferedImage src, BufferedImage mask, String seed) {
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage fill = picture(w, h, seed);
        BufferedImage scaledMask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gm = scaledMask.createGraphics();
        gm.drawImage(mask, 0, 0, w, h, null);
        gm.dispose();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int m = scaledMask.getRGB(x, y);
                int bright = ((m >> 16) & 0xff) + ((m >> 8) & 0xff) + (m & 0xff);
                int alpha = (m >>> 24);
                boolean painted = mask.getColorModel().hasAlpha() ? alpha < 128 : bright > 384;
                out.setRGB(x, y, painted ? fill.getRGB(x, y) : src.getRGB(x, y));
            }
        }
        return out;
    }

    /**
     * Segmentation stand-in: two parts of a w x h picture, each a contour of [x, y] points: an
     * ellipse around the centre and a rectangle in the upper left.
     */
    static List<List<List<Integer>>> contours(int w, int h) {
        List<List<List<Integer>>> parts = new ArrayList<>();
        List<List<Integer>> ellipse = new ArrayList<>();
        int cx = w / 2;
        int cy = h * 11 / 20;
        int rx = w / 4;
        int ry = h / 4;
        for (int i = 0; i < 24; i++) {
            double a = 2 * Math.PI * i / 24;
            ellipse.add(List.of(cx + (int) Math.round(rx * Math.cos(a)), cy + (int) Math.round(ry * Math.sin(a))));
        }
        parts.add(ellipse);
        int x0 = w / 12;
        int y0 = h / 12;
        int x1 = w / 3;
        int y1 = h / 4;
        parts.add(List.of(List.of(x0, y0), List.of(x1, y0), List.of(x1, y1), List.of(x0, y1)));
        return parts;
    }

    private static List<Polygon> polygons(List<List<List<Integer>>> contours) {
        List<Polygon> list = new ArrayList<>();
        for (List<List<Integer>> contour : contours) {
            Polygon p = new Polygon();
            for (List<Integer> point : contour) {
                if (point.size() >= 2) p.addPoint(point.get(0), point.get(1));
            }
            if (p.npoints >= 3) list.add(p);
        }
        return list;
    }

    /** The chosen parts in white on black, w x h. */
    static BufferedImage mask(int w, int h, List<List<List<Integer>>> contours) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        for (Polygon p : polygons(contours)) g.fillPolygon(p);
        g.dispose();
        return img;
    }

    /** The picture with everything outside the chosen parts transparent. */
    static BufferedImage cutOut(BufferedImage src, List<List<List<Integer>>> contours) {
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage mask = mask(w, h, contours);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inside = (mask.getRGB(x, y) & 0xffffff) != 0;
                out.setRGB(x, y, inside ? (0xff000000 | src.getRGB(x, y)) : 0);
            }
        }
        return out;
    }
}
