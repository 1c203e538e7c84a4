/*
 * Only passes the context up. The test expects RGB565, 16-bit depth and 8-bit stencil.
 */
package com.jx.game;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's GL view, made by jxgame.onCreateView.
 */
public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {

	public LuaGLSurfaceView(Context context) {
		super(context);
	}
}
