/*
 * Declares an empty abstract base type with only a no-argument constructor.
 */
package com.ralnevio.common.customization;

abstract public class CustomizationBase {
    public CustomizationBase() {
    }
}
