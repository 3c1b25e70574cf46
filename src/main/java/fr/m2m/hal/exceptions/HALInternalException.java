/*
 * Unchecked error thrown for unknown frame versions, unknown setting names and files that cannot
 * be read.
 */
package fr.m2m.hal.exceptions;

/**
 * Internal error of the HAL.
 */
public class HALInternalException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HALInternalException(final String message) {
		super(message);
	}
}
