/*
 * Gives the settings generators their per-timeslot inputs; sequences are used to count the
 * timeslots across the data.
 */
package fr.m2m.hal.settings.data.interfaces.full;

/**
 * Settings data of the generic firmware, supplied by the caller. Timeslots are numbered across
 * sequences.
 */
public interface IFullSettingsDataGeneric extends IFullSettingsData {

	int getSequenceCount();

	/**
	 * The sum of these counts over all sequences bounds the timeslot index that the per-timeslot
	 * getters take.
	 */
	int getTimeslotCount(int sequenceIdx);

	/**
	 * @return the pulse voltage in V
	 */
	double getPulseVoltage(int timeslotIdx);

	/**
	 * @return the pulse width in ns
	 */
	double getPulseWidth(int timeslotIdx);

	/**
	 * @return the depth in us
	 */
	double getDepth(int timeslotIdx);

	boolean isAlwaysRxModeEnabled();
}
