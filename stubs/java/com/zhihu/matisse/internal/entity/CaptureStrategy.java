/*
 * Stand-in for Matisse (not served here): where captured photos would go; the picker here takes no photos.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
