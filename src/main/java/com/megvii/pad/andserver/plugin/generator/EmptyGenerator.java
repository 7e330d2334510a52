/*
 * Declares a final class with no fields or methods, so it holds no state or behavior.
 */
package com.megvii.pad.andserver.plugin.generator;

public final class EmptyGenerator {
}
