package fr.m2m.hal.settings.data.interfaces.full;

/**
 * Data a settings generator is configured from.
 */
public interface IFullSettingsData {
}
