/*
 * initJni must run before onCallFunctionToDo, which otherwise has no activity to post through.
 * mapToJson turns a flat array of alternating keys and values into one JSON object string.
 */
package com.belnetia;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between Java and the game's Lua: keeps the activity from initJni and hands SDK results to
 * the Lua function of the same name on the engine's GL thread.
 */
public class belnetia {

	private static Cocos2dxActivity mActivity = null;

	public static void initJni(Cocos2dxActivity activity) {
		mActivity = activity;
	}

	public static void onCallFunctionToDo(final String function, final String message) {
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, message);
			}
		});
	}

	/**
	 * Alternating keys and values to one JSON object, keys in the given order.
	 */
	public static String mapToJson(String[] pairs) {
		JSONObject json = new JSONObject();
		try {
			// A trailing key with no value is dropped, so {a, 1, b} gives {"a":"1"}. A repeated
			// key keeps its later value.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				json.put(pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
