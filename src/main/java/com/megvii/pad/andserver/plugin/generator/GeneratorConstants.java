/*
 * Declares an empty final class holding no constants or members.
 */
package com.megvii.pad.andserver.plugin.generator;

/**
 * Final blocks subclassing, but the implicit public constructor still allows instances.
 */
public final class GeneratorConstants {

}
