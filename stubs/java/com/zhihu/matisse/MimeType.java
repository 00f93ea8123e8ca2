/*
 * Stand-in for Matisse (not served here): the kinds of media to choose from.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Matisse has one constant per format.
 */
public enum MimeType {
    IMAGE("png", "jpg", "jpeg", "gif", "bmp", "webp"),
    VIDEO("mp4", "3gp", "mkv", "mov", "avi");

    public final String[] extensions;

    MimeType(String... extensions) {
        this.extensions = extensions;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(VIDEO);
    }
}
