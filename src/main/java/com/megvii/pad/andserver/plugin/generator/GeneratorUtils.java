/*
 * Declares a final class with no members, so it cannot be subclassed and adds no behavior.
 */
package com.megvii.pad.andserver.plugin.generator;

public final class GeneratorUtils {
}
