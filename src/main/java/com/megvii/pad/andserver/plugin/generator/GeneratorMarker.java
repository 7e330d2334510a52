package com.megvii.pad.andserver.plugin.generator;

/**
 * Marker for package com.megvii.pad.andserver.plugin.generator
 */
public final class GeneratorMarker {
}
