package com.ralbelio.zzgrid;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The device's microphone and speaker, for the host here (registered in robolectric.properties).
 * Robolectric's MediaRecorder writes nothing; this one also leaves at the app's output path the clip
 * it recorded: AMR-NB frames of silence, one for each 20 ms between start and stop. The player
 * ({@link #player()}) takes the app's local clips and the ones the back end serves, and plays them
 * silently for as long as their frames last, which is also the duration {@link Retriever} reads.
 */
@Implements(MediaRecorder.class)
public class AudioStandIn extends ShadowMediaRecorder {
    /**
     * The magic header every AMR file starts with; millis() refuses anything that lacks it.
     */
    private static final byte[] HEADER = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
    /** Bytes of an AMR-NB frame, its header byte included, by its frame type. */
    private static final int[] FRAME_BYTES = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Set by start(). stop() counts frames from it, so a stop with no start counts from zero
     * uptime.
     */
    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        // The frame is 32 bytes, the size FRAME_BYTES gives type 7, so millis() steps through the
        // written file one frame at a time.
        byte[] frame = new byte[32];
        frame[0] = 0x3c; // frame type 7 (12.2 kbit/s), good quality: silence
        try (OutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(HEADER);
            // Only whole 20 ms steps become frames: 1000 ms gives 50 frames, 30 ms gives 1, and
            // under 20 ms leaves the header alone.
            for (long t = started; t + 20 <= SystemClock.uptimeMillis(); t += 20) out.write(frame);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the device's player take local and served AMR clips; anything else it refuses. */
    static void player() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // A path that is unreadable or not AMR gives -1, and then no media info is returned
            // for it.
            int millis = millis(path(source));
            return millis < 0 ? null : new ShadowMediaPlayer.MediaInfo(millis, 0);
        });
    }

    /** The device's media metadata: besides what a test registers, how long an AMR clip lasts. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        private DataSource source;

        @Override
        public void setDataSource(DataSource dataSource) {
            super.setDataSource(dataSource);
            source = dataSource;
        }

        @Implementation
        @Override
        protected String extractMetadata(int keyCode) {
            String known = super.extractMetadata(keyCode);
            // The clip is read only when nothing is registered and the key is the duration, so a
            // registered value always wins.
            int millis = known == null && keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION ? millis(path(source)) : -1;
            return millis < 0 ? known : String.valueOf(millis);
        }
    }

    private static String path(DataSource source) {
        try {
            // DataSource keeps its path in a private field. If that field is renamed, every lookup
            // throws IllegalStateException.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How long the AMR-NB clip at a local path or served URL lasts, 20 ms a frame; -1 when there is none. */
    static int millis(String path) {
        byte[] clip;
        // Paths starting with "http" are fetched from the back end; anything else is opened as a
        // local file.
        try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
            clip = in.readAllBytes();
        } catch (IOException e) {
            // A missing file or a failed fetch counts as no clip, not as an error.
            return -1;
        }
        for (int i = 0; i < HEADER.length; i++) {
            // A clip shorter than the header, or differing in any byte of it, is not AMR.
            if (clip.length <= i || clip[i] != HEADER[i]) return -1;
        }
        int frames = 0;
        // The frame type is bits 3 to 6 of a frame's first byte, and its size is the step to the
        // next frame. For 0x3c, (0x3c >> 3) & 0x0f = 7, a step of 32. A cut-short last frame still
        // counts.
        for (int at = HEADER.length; at < clip.length; at += FRAME_BYTES[(clip[at] >> 3) & 0x0f]) frames++;
        // 50 frames give 1000 ms.
        return frames * 20;
    }
}
