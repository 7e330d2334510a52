/*
 * Declares a class that holds no state and has no behavior.
 */
package com.megvii.pad.andserver.plugin.generator;

/**
 * Final prevents subclassing, but the implicit public constructor still permits instances.
 */
public final class AndServerGeneratorStub {
}
