/*
 * Unchecked error for a rejected value; the message names it, for example: Invalid value
 * <frameId=7>.
 */
package fr.m2m.hal.exceptions;

/**
 * A value given to the HAL is not valid.
 */
public class HALInvalidValueException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HALInvalidValueException(final String name, final Object value) {
		super("Invalid value <" + name + "=" + value + ">");
	}
}
