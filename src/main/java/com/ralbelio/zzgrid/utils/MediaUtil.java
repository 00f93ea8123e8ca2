package com.ralbelio.zzgrid.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.util.HashMap;

/**
 * 播放音频(本地文件或网络地址)
 */
public class MediaUtil {
    private static final MediaUtil INSTANCE = new MediaUtil();
    private MediaPlayer mPlayer;

    private MediaUtil() {}

    public static MediaUtil getInstance() {
        return INSTANCE;
    }

    public void play(String path) {
        relese();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            relese();
        }
    }

    /** 时长(ms)，取不到时为0 */
    public long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void relese() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
