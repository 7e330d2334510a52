/*
 * Declares an empty final class that cannot be subclassed and has no fields or methods.
 */
package com.megvii.pad.andserver.plugin.generator;

public final class Aqyactdoqd {
}
