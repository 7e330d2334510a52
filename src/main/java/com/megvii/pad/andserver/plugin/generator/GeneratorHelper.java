/*
 * Declares an empty final class with no fields or methods.
 */
package com.megvii.pad.andserver.plugin.generator;

public final class GeneratorHelper {
}
