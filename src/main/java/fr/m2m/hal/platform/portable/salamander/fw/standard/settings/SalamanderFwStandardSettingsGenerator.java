/*
 * Generates device settings for the standard firmware on this platform by specializing the generic
 * standard settings generator. The constructor builds a buffer writer whose mapping comes from the
 * groups and settings CSV files, plus an acquisition information generator sharing the same
 * properties and tools. Pulse voltage and pulse width setup are delegated to the platform's shared
 * generator tools. configure first prepares per-timeslot receive state on the setter and only then
 * runs the base configuration.
 */
package fr.m2m.hal.platform.portable.salamander.fw.standard.settings;

import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.portable.generic.ISettingsAjuster;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationConvSetter;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationPASetter;
import fr.m2m.hal.platform.portable.generic.fw.standard.settings.GekkoGenericFwStandardAcquisitionInformationGenerator;
import fr.m2m.hal.platform.portable.generic.fw.standard.settings.GekkoGenericFwStandardSettingsGenerator;
import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;
import fr.m2m.hal.platform.portable.salamander.fw.SalamanderFwGenericSettingsGeneratorTools;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.tools.SettingsGeneratorDataTools;

import java.io.File;

public class SalamanderFwStandardSettingsGenerator extends
    GekkoGenericFwStandardSettingsGenerator<SalamanderFwStandardSettingsBufferWriter>
{

  /**
   * The two CSV files are only used through createBufferMapperSupport, which builds the mapping
   * the buffer writer uses to place settings in its buffer.
   */
  public SalamanderFwStandardSettingsGenerator(IPlatformProperties platformProperties, IGekkoGenericFwStandardProperties fwProperties, File settingsGroupCsv, File settingsCsv,
      ISettingsAjuster settingsAjuster, IPlatformTools tools, IDataProvider dataProvider, ICalibrationManager calibrationManager)
  {
    super(platformProperties, fwProperties, settingsAjuster, tools, dataProvider,
        new GekkoGenericFwStandardAcquisitionInformationGenerator(platformProperties, fwProperties, tools),
        new SalamanderFwStandardSettingsBufferWriter(platformProperties, createBufferMapperSupport(settingsGroupCsv, settingsCsv)),
        calibrationManager);
  }

  @Override
  protected <T extends IChunkDigitizationPASetter & IChunkDigitizationConvSetter> void initializePulseVoltage(T setter, IFullSettingsDataGeneric data,
      ISettingsAjuster settingsAjuster)
  {
    // The hook receives the setter, the settings data and the adjuster, and forwards all three
    // unchanged to the shared tools.
    SalamanderFwGenericSettingsGeneratorTools.initializePulseVoltage(setter, data, settingsAjuster);
  }

  @Override
  protected <T extends IChunkDigitizationPASetter & IChunkDigitizationConvSetter> void initializePulseWidth(T setter, IFullSettingsDataGeneric data)
  {
    // Unlike the voltage hook, no adjuster is involved, so only the setter and the data are
    // forwarded.
    SalamanderFwGenericSettingsGeneratorTools.initializePulseWidth(setter, data);
  }

  @Override
  public void configure(IFullSettingsData fullData)
  {
    // The cast assumes the generic full-settings form; any other implementation throws
    // ClassCastException before anything is written.
    IFullSettingsDataGeneric data = (IFullSettingsDataGeneric)fullData;
    int tsCount = SettingsGeneratorDataTools.totalTimeslotCount(data);
    // The mux constraint is reset for the full timeslot count before any per-timeslot flag is set,
    // so it is sized to match, for example 4 slots when the data holds 4 timeslots.
    getSetter().resetMuxConstraint(tsCount);
    // Runs before the base configuration, which hands the buffer to the device. Every
    // timeslot gets the same always-rx flag, and nothing is written when there are no timeslots.
    for (int timeslotIdx = 0; timeslotIdx < tsCount; ++timeslotIdx)
    {
      // With 3 timeslots this runs for indexes 0, 1 and 2, each receiving the single value read
      // from the data.
      getSetter().set_dynamicParam_pg_rx_override(timeslotIdx, data.isAlwaysRxModeEnabled());
    }
    super.configure(data);
  }

}
