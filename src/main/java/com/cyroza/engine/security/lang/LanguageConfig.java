/*
 * I18nManager reads this on each getSupport call to pick a locale.
 */
package com.cyroza.engine.security.lang;

/**
 * The language of the SDK's own texts, set by AVLEngine.SetLanguage; null means the device's.
 */
public class LanguageConfig {
	public static String language = null;
}
