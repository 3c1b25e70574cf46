package fr.m2m.hal.fw.properties;

/**
 * Properties of the standard firmware.
 */
public interface IGekkoGenericFwStandardProperties {

	/**
	 * @return the sampling frequency in MHz (key samplingFrequency)
	 */
	double getSamplingFrequency();
}
