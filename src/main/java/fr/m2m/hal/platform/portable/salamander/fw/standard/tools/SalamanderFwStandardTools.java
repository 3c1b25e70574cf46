/*
 * Wraps another IPlatformTools and answers every call by forwarding it with the same arguments and
 * returning the result unchanged. Its behaviour is therefore exactly that of the wrapped tools.
 */
package fr.m2m.hal.platform.portable.salamander.fw.standard.tools;

import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.platform.IPlatformTools;

import java.util.Set;

/**
 * Platform tools of the Salamander standard firmware: forwards to the platform tools.
 */
public class SalamanderFwStandardTools implements IPlatformTools {
	/**
	 * This delegate receives every call and is the only state kept.
	 */
	private final IPlatformTools tools;

	public SalamanderFwStandardTools(final IGekkoGenericFwStandardProperties fwProperties, final IPlatformTools tools) {
		this.tools = tools;
	}

	@Override
	public double[] computeDefaultFIRFreqMinMax(final double transducerCentralFrequency, final boolean tofd) {
		return tools.computeDefaultFIRFreqMinMax(transducerCentralFrequency, tofd);
	}

	@Override
	public double computeCentralFrequency(final double pulseWidth) {
		return tools.computeCentralFrequency(pulseWidth);
	}

	@Override
	public double computePulseWidth(final double centralFrequency) {
		return tools.computePulseWidth(centralFrequency);
	}

	@Override
	public boolean checkAperture(final Set<Integer> channelEmission, final Set<Integer> channelReception) {
		// The result, including any refusal of an aperture, comes entirely from the delegate.
		return tools.checkAperture(channelEmission, channelReception);
	}

	@Override
	public int computeDigitSampleCount(final double samplingFrequency, final double depth) {
		return tools.computeDigitSampleCount(samplingFrequency, depth);
	}
}
