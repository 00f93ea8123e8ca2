/*
 * Stand-in for Matisse (not served here): leaves out GIFs below a size.
 */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.filter.Filter;

/**
 * Its arguments are ignored; no GIF is left out.
 */
public class GifSizeFilter extends Filter {
    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
    }
}
