/*
 * EngineManager.check fills the fields one by one. download reads the two states to choose which
 * files to fetch, and the sizes to check their lengths.
 */
package com.cyroza.engine.core.update;

import com.cyroza.engine.AVLCheckUpdate;

/**
 * The engine's update check: the server's versions and sizes, and whether each is needed. Both
 * states stay ACTION_UPDATE_FAIL until the server has answered.
 */
public class CheckUpdateResult {
	public int engineUpdate = AVLCheckUpdate.ACTION_UPDATE_FAIL;
	public long engineSize = 0;
	public String engineVersion = "0";
	public int virusLibUpdate = AVLCheckUpdate.ACTION_UPDATE_FAIL;
	public long virusLibSize = 0;
	public String virusLibVersion = "0";
}
