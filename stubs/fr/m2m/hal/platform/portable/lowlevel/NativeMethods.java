package fr.m2m.hal.platform.portable.lowlevel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the native driver library: buffers are plain direct buffers.
 */
public final class NativeMethods {

	private NativeMethods() {
	}

	/**
	 * @param onDevice true when the buffer is for the device (not emulation); no difference here
	 * @return a direct buffer in native byte order
	 */
	public static ByteBuffer BufferAllocate(final int capacity, final boolean onDevice) {
		return ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
	}

	/**
	 * Nothing to free: the direct buffer goes with the garbage collector.
	 */
	public static void BufferRelease(final ByteBuffer buffer) {
	}
}
