// Stand-in for the app engine's call context: one call from a page, with its JSON arguments.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {

	public UZModuleContext(String json) throws JSONException {
		super(json);
	}

	// hands the answer to the page: here, prints it
	public void success(JSONObject ret, boolean delete) {
		System.out.println(ret);
	}
}
