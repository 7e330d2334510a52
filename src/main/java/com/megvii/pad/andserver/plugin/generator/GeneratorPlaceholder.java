/*
 * Declares a final class with no members, so it holds no behavior or state.
 */
package com.megvii.pad.andserver.plugin.generator;

public final class GeneratorPlaceholder {
}
