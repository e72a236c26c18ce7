/*
 * getSupport runs each time a text is needed. It returns the caller's support if one is set, else
 * a new ResourceSupport built from ResourceHolder's resources; ResourceSupport only forwards each
 * call to those Resources.
 */
package com.cyroza.engine.ui;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.cyroza.engine.AVLi18nSupport;
import com.cyroza.engine.core.EngineManager;
import com.cyroza.engine.security.lang.LanguageConfig;

import java.util.Locale;

/**
 * Where the SDK's own texts come from: the caller's support once SetI18NSupport has set one, else
 * the SDK's resources in the language that SetLanguage chose (the device's until then).
 */
public class I18nManager {
	private static AVLi18nSupport support;

	public static void setSupport(AVLi18nSupport anotherSupport) {
		support = anotherSupport;
	}

	public static AVLi18nSupport getSupport() {
		if (support != null) {
			return support;
		}
		// Needs ResourceHolder.instance to be set, and with a language chosen also EngineManager's
		// context, so Init must have run first.
		Resources resources = ResourceHolder.instance.getResources();
		if (LanguageConfig.language != null) {
			// The configuration is copied so the app's own resources keep their locale; only the
			// new context's resources use the chosen one.
			Configuration config = new Configuration(resources.getConfiguration());
			// The language string is taken as a language code, such as "de".
			config.setLocale(new Locale(LanguageConfig.language));
			resources = EngineManager.getInstance().getContext().createConfigurationContext(config).getResources();
		}
		return new ResourceSupport(resources);
	}

	private static class ResourceSupport implements AVLi18nSupport {
		private final Resources resources;

		ResourceSupport(Resources resources) {
			this.resources = resources;
		}

		@Override
		public String getString(int id) {
			return resources.getString(id);
		}

		@Override
		public String getString(int id, Object... formats) {
			return resources.getString(id, formats);
		}

		@Override
		public String[] getStringArray(int id) {
			return resources.getStringArray(id);
		}

		@Override
		public String getQuantityString(int id, int quantity) {
			return resources.getQuantityString(id, quantity);
		}

		@Override
		public String getQuantityString(int id, int quantity, Object... formats) {
			return resources.getQuantityString(id, quantity, formats);
		}
	}
}
