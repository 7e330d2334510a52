/*
 * Declares an empty final class with no members or behaviour.
 */
package com.megvii.pad.andserver.plugin.generator;

/**
 * Final blocks subclassing; the implicit public constructor still allows instances.
 */
public final class PluginGenerator {
}
