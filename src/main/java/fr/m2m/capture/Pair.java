/*
 * Holds two values in final fields, which are set once through the static of factory;
 * CaptureFrameAccess uses it for a frame's file position and size.
 */
package fr.m2m.capture;

/**
 * Two values held together.
 *
 * @param <A> type of the first value
 * @param <B> type of the second value
 */
public final class Pair<A, B> {

	private final A first;
	private final B second;

	private Pair(final A first, final B second) {
		this.first = first;
		this.second = second;
	}

	public static <A, B> Pair<A, B> of(final A first, final B second) {
		return new Pair<A, B>(first, second);
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
