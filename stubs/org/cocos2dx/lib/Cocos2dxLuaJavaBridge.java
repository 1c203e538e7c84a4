// Stand-in for Cocos2d-x's Lua bridge: stands for the game's Lua, and logs what the game receives.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	/**
	 * This stub returns void. Cocos2d-x's method is native and returns an int.
	 */
	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + " " + value);
	}
}
