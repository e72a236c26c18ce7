/*
 * I18nManager takes its resources from the static instance, which stays null until it is assigned,
 * so no text can be read before then.
 */
package com.cyroza.engine.ui;

import android.content.res.Resources;

/**
 * The resources of the app that last called AVLEngine.Init, where the SDK's own texts are.
 */
public class ResourceHolder {
	public static ResourceHolder instance;

	private final Resources resources;

	public ResourceHolder(Resources resources) {
		this.resources = resources;
	}

	public Resources getResources() {
		return resources;
	}
}
