/*
 * Runs the Cocos2d-x game in one activity and bridges it to the OutFace SDK. onCreate registers
 * the static instance, sets up JNI and starts SDK setup, and lifecycle events are forwarded to the
 * SDK once it exists. Login and pay call the SDK only after its init callback reports "0". A login
 * asked for before that is remembered and started from initback. SDK results come back through the
 * FlyFishSDK callback and go to the game via belnetia.onCallFunctionToDo as an event name plus a
 * string. Exit either leaves the quit box to the SDK or shows a confirm dialog and ends the
 * process.
 */
package com.jx.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;

import com.belnetia.Constant;
import com.belnetia.belnetia;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the Cocos2d-x game, forwards lifecycle events to the OutFace SDK and reports
 * SDK results to the game through belnetia.onCallFunctionToDo.
 */
public class jxgame extends Cocos2dxActivity {

	/**
	 * Set in onCreate to the latest created activity; the exit dialog's confirm button reaches
	 * _onExitGame through it.
	 */
	public static jxgame mClient = null;
	
	/**
	 * Becomes true only when initback reports "0"; until then login and pay re-run init instead of
	 * calling the SDK.
	 */
	private boolean isinit;
	/**
	 * Marks a login requested before init finished, so initback can start it.
	 */
	private boolean isOnLogin = false;
	/**
	 * Incremented on each login and sent as the custom string, so after two logins only a
	 * loginback carrying "2" is handled.
	 */
	private int nLoginCode = 0;
	
	public OutFace out;
	public OutFace.FlyFishSDK callback = new OutFace.FlyFishSDK() {
			public void initback(String pMessage) {
				// Any other init message still reaches the game as the init event, but leaves
				// isinit false.
				if ("0".equals(pMessage)) {
					isinit = true;
					if (jxgame.this.isOnLogin) {
						onSdkLogin();
					}
				}
				belnetia.onCallFunctionToDo("init", pMessage);
			}

			@Override
			public void loginback(String sessionid, String accountID, String status, String customString) {
				// Ignore callbacks that belong to an earlier login request
				if (!customString.equals("" + nLoginCode)) {
					System.out.println("AskLog==loginback ----> 多次调用 跳过");
					return;
				}
				
				// Status "0" sends the account id followed by "||"; "2" and every other status
				// reach the game as loginOut with an empty message.
				if ("0".equals(status)) {
					belnetia.onCallFunctionToDo("loginSuccess", accountID + "||");
				} else if ("2".equals(status)) {
					belnetia.onCallFunctionToDo("loginOut", "");
				} else {
					belnetia.onCallFunctionToDo("loginOut", "");
				}
			}

			@Override
			public void payback(String paycode, String status, String sum, String chargetype, String customorgerid, String customstring) {
				// Six fields joined by "_", e.g. p1, 0, 6, c, o, s give "p1_0_6_c_o_s".
				String msg = 
						 paycode + "_" + 
						 status + "_" + 
						 sum + "_" + 
						 chargetype + "_" + 
						 customorgerid + "_" + 
						 customstring;
//				status：支付状态：支付成功 0，支付失败 1，取消支付 2
				if (status.equals("0")) {
					belnetia.onCallFunctionToDo("paySuccess", msg);
				} else if(status.equals("1")) {
					belnetia.onCallFunctionToDo("payFail", msg);
				} else if (status.equals("2")) {
				}
			}

			@Override
			public void queryback(String paycode, String sum, String chargetype, String customstring) {
			}
		};
	/**
	 * Set by the SDK's launch callback; when true, onExitGame leaves the exit prompt to the SDK.
	 */
	public boolean hasExitBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The static instance and the JNI bridge are set up before super.onCreate runs the
		// Cocos2d-x setup.
		mClient = this;
		belnetia.initJni(this);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		// SDK setup starts after the activity is created; its init result arrives later through
		// initback.
		onSdkInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// out stays null until onSdkInit runs, so each lifecycle hook checks it first.
		if(out!=null){
			out.outOnResume(this);
		}
	}

	@Override
	protected void onPause() {
		// The SDK is paused, stopped and destroyed before the activity's own handling, but resumed
		// after it.
		if(out!=null){
			out.outOnPause(this);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if(out!=null){
			out.outOnStop(this);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if(out!=null){
			out.outDestroy(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(out!=null){
			out.outActivityResult(this, requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setUserInfo(String pMessage) {
		JSONObject l_json = null;
		try {
			// Any missing field throws JSONException, which is only printed, so the SDK receives
			// no role data.
			l_json = new JSONObject(pMessage);
			String serverSel = l_json.getString("serverSel");
			// An empty or "0" server selection is sent as server 1.
			if (serverSel.equals("")) {
				serverSel = "1";
			} else if (serverSel.equals("0")) {
				serverSel = "1";
			}
			
			// campId and roleSex are always "0", and userEMoney fills both ingot and payment.
			String roleInfo = belnetia.mapToJson(new String[] { 
					"ingot", l_json.getString("userEMoney"),
					"playerId", l_json.getString("userId"),
					// --玩家角色id
					"factionName", l_json.getString("userGuild"),
					// --角色所属帮派名
					"vipLevel", l_json.getString("userVip"),
					// --用户vip等级
					"serverName", l_json.getString("serverName"),
					// --服务器名称
					"serverId", serverSel , 
					// 服务器id
					"playerName", l_json.getString("userName"),
					"playerLevel", l_json.getString("userLv"),
					// --角色等级
					"campId", "0",
					"roleSex", "0", 
					"careerId", l_json.getString("accountId"),
					"experience", l_json.getString("userExp"),
					// --角色经验值 
					"coin", l_json.getString("userMoney"),
					"payment", l_json.getString("userEMoney"), 
					"roleCTime", l_json.getString("time"), 
					"sceneValue", l_json.getString("nType") 
				});
			if(out!=null){
				out.outInGame(roleInfo);
			}
		} catch (JSONException e) {
			 e.printStackTrace();
		}
	}

	public void onSdkInit() {
		out = OutFace.getInstance(this);
		out.setDebug(false);
		// The launch listener and the result callback are registered before init is called.
		out.outInitLaunch(this, true, new CallBackListener() {
			@Override
			public void callback(int code, boolean isHasExitBox) {
				// Only the exit-box flag is kept; the code argument is ignored.
				hasExitBox = isHasExitBox;
			}
		});
		out.callBack(this.callback, Constant.gamekey);
		out.init(Constant.cpid, Constant.gameid, Constant.gamekey,
				Constant.gamename);
		out.outOnCreate(this);
	}

	public void onSdkLogin() {
		if (this.isinit) {
			if (out != null) {
				// The counter bump and the login call run together on the UI thread, and the new
				// value becomes the custom string that loginback matches.
				this.runOnUiThread(new Runnable() {
					public void run() {
						nLoginCode ++;
						out.login(jxgame.this, "" + nLoginCode, Constant.gamekey);
					}
				});
			}
		} else {
			// Remembers the request and retries init; if initback then reports "0", it starts the
			// login.
			this.isOnLogin = true;
			if (out != null) {
				out.init(Constant.cpid, Constant.gameid, Constant.gamekey,
						Constant.gamename);
			}
		}
	}

	public void onSdkSwitch() {
		// Switching account runs a fresh login, which also makes replies to the previous login
		// stale.
		onSdkLogin();
	}
	
	protected long lastClickTime = 0;
	/**
	 * Allows one hit per 3000 ms. A call at 10000 after an accepted one at 8000 returns false and
	 * keeps lastClickTime at 8000, so the window counts from the last accepted hit.
	 */
	protected boolean isValidHits() {
		boolean hits = true;
		long systemTime = System.currentTimeMillis();
		if (systemTime - lastClickTime > 3000) {
			lastClickTime = System.currentTimeMillis();
			hits = true;
		} else {
			hits = false;
		}
		return hits;
	}

	public void onSdkPay(String payInfo) {
		JSONObject l_json = null;
		try {
			
			l_json = new JSONObject(payInfo);
			String url = l_json.getString("url");
			String goodmoney = l_json
					.getString("goodmoney");
			String goodName = l_json.getString("goodName"); 
			String gameType = l_json.getString("gameType"); 
			String serverSel = l_json.getString("serverSel"); 
			String accountId = l_json.getString("accountId");
			String order = l_json.getString("order");
			String nItemType = l_json.getString("nItemType");

			// 透传参数
			String customString = gameType + "_" + serverSel + "_" + accountId
					+ "_" + order + "_" + nItemType + "_" + goodmoney + "_"
					+ Constant.CHANNEL_NAME;
			// A pay request within 3 seconds of the last accepted one is dropped. Before init, the
			// request only re-runs init and is not repeated afterwards.
			if (isValidHits()) {
				if (this.isinit) {
					if (out != null) {
						out.pay(this, order, url, goodmoney, goodName,
								customString, Constant.gamekey);
					}
				} else if (out != null) {
					out.init(Constant.cpid, Constant.gameid, Constant.gamekey,
							Constant.gamename);
				}
			}
		} catch (JSONException e) {
			 e.printStackTrace();
		}
	}

	public void _onExitGame() {
		
		// The SDK quit runs first, then the activity finishes and the process is ended.
		if (out != null) {
			out.outQuit(this);
		}
		
		this.finish();
		System.exit(0);
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
	public void onExitGame() {
		// With the SDK's exit box, the SDK handles quitting. Otherwise a dialog's OK calls
		// _onExitGame and Cancel does nothing.
		if(hasExitBox){
			out.outQuit(this);
		}else{
			AlertDialog mExitAlertDlg = new AlertDialog.Builder(getContext())
					.setTitle("警告")
					.setMessage("确认退出？")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									jxgame.mClient._onExitGame();
								}
							})
					.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
							}).create(); // 创建对话框
			mExitAlertDlg.show(); // 显示对话框
		}
	}

	public static boolean installApp(String path) {
		// Returns false without acting if the file is missing; otherwise it starts the system
		// package installer on a file URI.
		File updateApk = new File(path);
		if (updateApk.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(updateApk),
					"application/vnd.android.package-archive");
			Cocos2dxActivity.getContext().startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	protected void onLoadNativeLibraries() {
		System.loadLibrary("game");
	}
	
	public static String getSDPath() {
		boolean sDcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// Falls back to the fixed /mnt/sdcard/ path when external storage is not mounted; either
		// way, the result ends in "/".
		String sDir = "/mnt/sdcard/";
		if (sDcardExist) {
			System.out.println(Environment.getExternalStorageDirectory().toString());
			sDir = Environment.getExternalStorageDirectory().toString() + "/";
		}
		return sDir;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
}
