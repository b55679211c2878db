/*
 * Stand-in for android-gif-drawable's native decoder (its .so is built for Android only): a
 * Robolectric shadow, named in robolectric.properties, that decodes a GIF file with the JDK's
 * image reader, draws each frame over the last at its offset, and renders the frames in turn with
 * their delays. Only the natives that GifDrawable(String) and its rendering call are given.
 */
package shadows;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Gif> OPEN = new ConcurrentHashMap<>();

    private static final class Gif {
        int width;
        int height;
        final List<int[]> frames = new ArrayList<>();
        final List<Integer> delays = new ArrayList<>();
        int current;
    }

    /**
     * The library's GifInfoHandle loads its native library from its static initializer; this empty
     * body replaces that, so nothing native is loaded and every call below runs in Java.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFile(String path) throws Exception {
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            Gif gif = new Gif();
            Element screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            gif.width = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
            gif.height = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
            BufferedImage canvas = new BufferedImage(gif.width, gif.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = canvas.createGraphics();
            int count = reader.getNumImages(true);
            for (int i = 0; i < count; i++) {
                IIOMetadata meta = reader.getImageMetadata(i);
                Node tree = meta.getAsTree("javax_imageio_gif_image_1.0");
                Element descriptor = child(tree, "ImageDescriptor");
                g.drawImage(reader.read(i), Integer.parseInt(descriptor.getAttribute("imageLeftPosition")),
                        Integer.parseInt(descriptor.getAttribute("imageTopPosition")), null);
                gif.frames.add(canvas.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width));
                Element control = child(tree, "GraphicControlExtension");
                gif.delays.add(control == null ? 100 : Math.max(20, Integer.parseInt(control.getAttribute("delayTime")) * 10));
            }
            g.dispose();
            long handle = NEXT.getAndIncrement();
            OPEN.put(handle, gif);
            return handle;
        } catch (Exception e) {
            // GifIOException's constructor is the library's own (package-private).
            java.lang.reflect.Constructor<?> failure = Class.forName("pl.droidsonroids.gif.GifIOException")
                    .getDeclaredConstructor(int.class, String.class);
            failure.setAccessible(true);
            throw (Exception) failure.newInstance(101, e.getMessage()); // OPEN_FAILED;
        }
    }

    private static Element child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** Draws the next frame into the bitmap and returns how long it shows, in milliseconds. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap bitmap) {
        Gif gif = OPEN.get(handle);
        if (gif == null || gif.frames.isEmpty()) {
            return -1;
        }
        int index = gif.current;
        // Here the frame index wraps round without end, because no loop count is read from the
        // file. The library instead stops an animation once the GIF's loop count is reached.
        gif.current = (index + 1) % gif.frames.size();
        bitmap.setPixels(gif.frames.get(index), 0, gif.width, 0, 0, gif.width, gif.height);
        return gif.delays.get(index);
    }

    @Implementation
    protected static int getWidth(long handle) {
        return OPEN.get(handle).width;
    }

    @Implementation
    protected static int getHeight(long handle) {
        return OPEN.get(handle).height;
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return OPEN.get(handle).frames.size();
    }

    @Implementation
    protected static void free(long handle) {
        OPEN.remove(handle);
    }
}
