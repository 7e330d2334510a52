package com.megvii.pad.andserver.plugin.generator;

/**
 * Empty marker class.
 */
public final class PluginGeneratorMarker {
}
