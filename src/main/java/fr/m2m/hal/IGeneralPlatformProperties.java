package fr.m2m.hal;

/**
 * General platform properties, supplied by the caller of the library.
 */
public interface IGeneralPlatformProperties {
}
