/*
 * Platform computations: the default FIR band, the conversions between pulse width and central
 * frequency, aperture checks, and the count of digitized samples for a depth at a sampling
 * frequency.
 */
package fr.m2m.hal.platform;

import java.util.Set;

/**
 * Platform computations.
 */
public interface IPlatformTools {

	/**
	 * @return the default FIR band {min, max} for a transducer central frequency
	 */
	double[] computeDefaultFIRFreqMinMax(double transducerCentralFrequency, boolean tofd);

	double computeCentralFrequency(double pulseWidth);

	double computePulseWidth(double centralFrequency);

	/**
	 * @return true when the emission and reception channels can be used together
	 */
	boolean checkAperture(Set<Integer> channelEmission, Set<Integer> channelReception);

	int computeDigitSampleCount(double samplingFrequency, double depth);
}
