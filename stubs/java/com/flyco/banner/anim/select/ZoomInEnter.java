/*
 * Stand-in for FlycoBanner (not served here): the zoom-in animation of the selected indicator; named only.
 */
package com.flyco.banner.anim.select;

public class ZoomInEnter {
}
