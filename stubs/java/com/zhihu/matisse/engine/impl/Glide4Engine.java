/*
 * Stand-in for Matisse (not served here): the Glide 4 image engine.
 */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class Glide4Engine implements ImageEngine {
}
