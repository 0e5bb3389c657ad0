package com.parse;

import java.util.Map;

/**
 * Test helper in Parse's package: resets Parse's statics between tests (each test has a new
 * Application) and sets the config that the app holds, as a fetch would.
 */
public class ParseTestHelper {

	public static void reset() {
		Parse.destroy();
		Parse.disableLocalDatastore();
	}

	public static void setCurrentConfig(Map<String, Object> params) throws InterruptedException {
		ParseConfig.getConfigController().getCurrentConfigController()
				.setCurrentConfigAsync(new ParseConfig(params)).waitForCompletion();
	}
}
