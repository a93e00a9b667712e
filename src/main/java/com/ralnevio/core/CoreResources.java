/*
 * Non-instantiable holder: final, with only a private constructor.
 */
package com.ralnevio.core;

/**
 * Internal
 */
@SuppressWarnings("ALL")
public final class CoreResources {
	private CoreResources() {
	}
}
