/*
 * Declares a final class with no fields, constructors or methods, so it holds no state and
 * performs no work.
 */
package com.megvii.pad.andserver.plugin.generator;

public final class AndServerCodeGenerator {
}
