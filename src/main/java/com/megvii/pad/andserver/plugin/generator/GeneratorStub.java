/*
 * Declares an empty final class that has no members, state or behaviour.
 */
package com.megvii.pad.andserver.plugin.generator;

public final class GeneratorStub {
}
