/*
 * Declares a final class that has no fields, constructors or methods.
 */
package com.zenratra.ai;

public final class MainActivity$$ExternalSyntheticBackport0 {
}
