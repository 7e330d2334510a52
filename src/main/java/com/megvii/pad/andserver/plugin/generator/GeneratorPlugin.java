package com.megvii.pad.andserver.plugin.generator;

/**
 * Generator plugin.
 */
public final class GeneratorPlugin {

}
