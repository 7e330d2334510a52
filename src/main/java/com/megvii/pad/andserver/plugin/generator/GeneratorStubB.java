/*
 * Declares an empty final class with no members or behaviour.
 */
package com.megvii.pad.andserver.plugin.generator;

public final class GeneratorStubB {}
