/*
 * Stand-in for Matisse (not served here): loads thumbnails; the picker here lists names only.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
