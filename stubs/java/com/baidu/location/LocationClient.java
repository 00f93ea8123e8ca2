/*
 * Stand-in for the Baidu location SDK's LocationClient (not served here); the app only declares a
 * field of this type.
 */
package com.baidu.location;

public class LocationClient {
}
