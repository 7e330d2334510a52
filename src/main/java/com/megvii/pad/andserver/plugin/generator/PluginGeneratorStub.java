/*
 * Declares an empty final class with no fields or methods, which no class can extend.
 */
package com.megvii.pad.andserver.plugin.generator;

public final class PluginGeneratorStub {
}
