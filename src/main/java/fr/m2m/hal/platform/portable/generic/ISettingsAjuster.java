package fr.m2m.hal.platform.portable.generic;

/**
 * Platform adjustment of settings values, supplied by the caller.
 */
public interface ISettingsAjuster {

	/**
	 * @return the pulse voltage to use for the given one, in V
	 */
	double adjustPulseVoltage(double pulseVoltage);
}
