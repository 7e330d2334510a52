/*
 * Declares an empty final class that cannot be subclassed and holds no state or behavior.
 */
package com.megvii.pad.andserver.plugin.generator;

public final class Generator {
}
