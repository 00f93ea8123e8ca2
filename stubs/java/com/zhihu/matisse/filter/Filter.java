/*
 * Stand-in for Matisse (not served here): a rule that leaves media out of the picker; none is applied here.
 */
package com.zhihu.matisse.filter;

public abstract class Filter {
}
