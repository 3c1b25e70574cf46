/*
 * Computes the default FIR pass band as a fixed fraction around the transducer central frequency.
 */
package fr.m2m.tools;

/**
 * FIR filter computations.
 */
public final class FiltreFIRUtil {

	private FiltreFIRUtil() {
	}

	/**
	 * Default FIR band around the central frequency: half to one and a half times it, a quarter
	 * to one and three quarters with TOFD.
	 * @return {min, max}
	 */
	public static double[] computeDefaultFIRFreqMinMax(final double transducerCentralFrequency, final boolean tofd) {
		final double halfBand = tofd ? 0.75 : 0.5;
		// For example, a central frequency of 5 gives {2.5, 7.5}, or {1.25, 8.75} with TOFD.
		return new double[] { (1 - halfBand) * transducerCentralFrequency, (1 + halfBand) * transducerCentralFrequency };
	}
}
