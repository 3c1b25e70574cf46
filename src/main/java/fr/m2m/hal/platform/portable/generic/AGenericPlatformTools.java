package fr.m2m.hal.platform.portable.generic;

import fr.m2m.hal.exceptions.HALInternalException;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.portable.lowlevel.NativeMethods;
import fr.m2m.tools.FiltreFIRUtil;

import java.nio.ByteBuffer;
import java.util.Set;

/**
 * Do generic platform computations.
 *
 */
public abstract class AGenericPlatformTools implements IPlatformTools {
	private final boolean isEmu;
	private final int countOfPAChannelMax;
	private final int countOfPAChannelReceptionMax;
	private final int countOfPAChannelEmissionMax;

	/**
	 * Constructor<br>
	 * @param isEmu true in emulation mode; passed negated to the native buffer allocation.
	 * @param countOfPAChannelMax count of PA channel max
	 * @param countOfPAChannelReceptionMax use to check aperture
	 * @param countOfPAChannelEmissionMax use to check aperture
	 */
	protected AGenericPlatformTools(final boolean isEmu, final int countOfPAChannelMax, final int countOfPAChannelReceptionMax, final int countOfPAChannelEmissionMax) {
		this.isEmu = isEmu;
		this.countOfPAChannelMax = countOfPAChannelMax;
		this.countOfPAChannelReceptionMax = countOfPAChannelReceptionMax;
		this.countOfPAChannelEmissionMax = countOfPAChannelEmissionMax;
		// The channel maximum must be an exact multiple of both the reception and emission maxima,
		// e.g. 64 with 16 passes, 64 with 24 throws. A zero reception or emission maximum raises
		// ArithmeticException here instead.
		if(countOfPAChannelMax % countOfPAChannelReceptionMax != 0 || countOfPAChannelMax % countOfPAChannelEmissionMax != 0) {
			throw new HALInternalException("PA Channel Max/R/E count not supported !");
		}
	}
	
	@Override
	public double[] computeDefaultFIRFreqMinMax(final double transducerCentralFrequency, final boolean tofd) {
		return FiltreFIRUtil.computeDefaultFIRFreqMinMax(transducerCentralFrequency, tofd);
	}

	@Override
	public double computeCentralFrequency(final double pulseWidth) {
		// Pulse width is treated as half a period, e.g. width 50 gives 1000 / 50 / 2 = 10. A
		// double pulseWidth keeps this in floating point.
		return 1000 / pulseWidth / 2;
	}
	
	@Override
	public double computePulseWidth(final double centralFrequency) {
		// Inverse of computeCentralFrequency, e.g. frequency 10 gives 50. A zero frequency yields
		// Infinity rather than an exception.
		return 1000d / centralFrequency / 2;
	}

	/**
	 * Allocate a buffer 
	 * @param capacity buffer capacity
	 * @return allocated buffer
	 */
	public ByteBuffer allocateBuffer(final int capacity) {
		// The native allocator receives the negated flag, so it gets true only outside emulation.
		return NativeMethods.BufferAllocate(capacity, !this.isEmu);
	}

	/**
	 * Release a buffer previously allocated using {@link AGenericPlatformTools#allocateBuffer(int)}
	 * @param buffer buffer to release
	 */
	public void releaseBuffer(final ByteBuffer buffer) {
		NativeMethods.BufferRelease(buffer);
	}

	@Override
	public boolean checkAperture(final Set<Integer> channelEmission, final Set<Integer> channelReception) {
		if(channelEmission.isEmpty() || channelEmission.size() > this.countOfPAChannelMax) { return false; }
		if(channelReception.isEmpty() || channelReception.size() > this.countOfPAChannelMax) { return false; }
		// The multiplexer check runs only when a side has fewer channels than the total. With a
		// reception maximum of 16, channels 3 and 19 share slot 3 and the aperture is rejected.
		if(this.countOfPAChannelReceptionMax < this.countOfPAChannelMax && !checkMux(this.countOfPAChannelReceptionMax, this.countOfPAChannelReceptionMax, channelReception)) { return false; }
		if(this.countOfPAChannelEmissionMax < this.countOfPAChannelMax && !checkMux(this.countOfPAChannelEmissionMax, this.countOfPAChannelEmissionMax, channelEmission)) { return false; }
		return true;
	}
	
	/**
	 * Check that no two channels share the same multiplexer slot (channel modulo the given value).
	 */
	private static boolean checkMux(final int chMuxCount, final int modulo, final Set<Integer> channels) {
    	final boolean[] chUsed = new boolean[chMuxCount];
    	for (Integer ch : channels) {
			final int chMux = ch % modulo;
			if(chUsed[chMux]) { return false; }
			chUsed[chMux] = true;
		}
    	return true;
    }

	/**
	 * Compute the count of digitized samples for the given depth and sampling frequency.
	 */
	@Override
	public int computeDigitSampleCount(final double samplingFrequency, final double depth) {
		// Both ends of the depth are counted and the product is truncated, e.g. depth 10 at
		// frequency 100.5 gives 1005 + 1 = 1006 samples.
		return (int) (depth * samplingFrequency) + 1;
	}

}
