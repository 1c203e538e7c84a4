/*
 * Runs jxgame under Robolectric against the stub SDK and stub Lua bridge, and reads both back from
 * the log. OutFace lines are calls that reached the SDK, and Cocos2dxLuaJavaBridge lines are what
 * the Lua received. start returns a running activity with the log cleared. The stub GL thread and
 * the stub SDK answer at once, so each callback's effect shows right after the call that caused
 * it.
 */
package com.jx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JxgameTest {

	/**
	 * The keys are single-quoted, which org.json accepts. The expected pay line shows the custom
	 * string joining gameType, serverSel, accountId, order, nItemType and goodmoney with _, then
	 * askdfw, giving t_3_a_o1_9_6_askdfw.
	 */
	private static final String PAY = "{'url':'u','goodmoney':'6','goodName':'gem','gameType':'t',"
			+ "'serverSel':'3','accountId':'a','order':'o1','nItemType':'9'}";
	/**
	 * The %s is serverSel. The expected JSON maps userId to playerId, accountId to careerId and
	 * userEMoney to both ingot and payment, and fixes campId and roleSex at 0. It also carries
	 * serverId 1, though no call passes serverSel 1.
	 */
	private static final String ROLE = "{'userEMoney':'5','userId':'7','userGuild':'g','userVip':'2',"
			+ "'serverName':'s','userName':'n','userLv':'10','accountId':'a','userExp':'99',"
			+ "'userMoney':'300','time':'123','nType':'1','serverSel':'%s'}";

	/** What the game's Lua received, or what reached the SDK, one line each. */
	private static List<String> logs(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	private static List<String> game() {
		return logs("Cocos2dxLuaJavaBridge");
	}

	private static List<String> sdk() {
		return logs("OutFace");
	}

	/**
	 * Clearing after setup keeps the init lines from onCreate out of each test's lists.
	 */
	private static jxgame start() {
		jxgame activity = Robolectric.buildActivity(jxgame.class).setup().get();
		ShadowLog.clear();
		return activity;
	}

	@Test
	public void startFromLauncherInitsSdkAndGame() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jx.game");
		assertEquals(jxgame.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start and resume. onCreate is expected to send the SDK's init with
		// the fixed ids and the game name.
		jxgame activity = Robolectric.buildActivity(jxgame.class, launch).setup().get();

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Object view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof LuaGLSurfaceView);
		// These are private fields of the framework GLSurfaceView's size chooser, read by
		// reflection.
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		for (String[] size : new String[][] { { "mRedSize", "5" }, { "mGreenSize", "6" }, { "mBlueSize", "5" },
				{ "mAlphaSize", "0" }, { "mDepthSize", "16" }, { "mStencilSize", "8" } }) {
			assertEquals(size[0], size[1], "" + ReflectionHelpers.getField(chooser, size[0]));
		}
		assertTrue(sdk().contains("init [YOUR_CP_ID, YOUR_GAME_ID, YOUR_GAME_KEY, 勇士之路]"));
		// Only the init result reaches the Lua, and the stub's initback("0") gives init 0.
		assertEquals(List.of("init 0"), game());
	}

	@Test
	public void initResultReachesGameAndRunsLoginAskedBeforeIt() {
		ActivityController<jxgame> controller = Robolectric.buildActivity(jxgame.class);
		// Login is asked before the SDK exists. The expected lines show it sent with tag 1 once
		// init answers, and its success reaching the Lua before init 0.
		controller.get().onSdkLogin();
		controller.setup();
		assertTrue(sdk().contains("login [1, YOUR_GAME_KEY]"));
		assertEquals(List.of("loginSuccess guest||", "init 0"), game());

		ShadowLog.clear();
		controller.get().callback.initback("5");
		assertEquals(List.of("init 5"), game());
	}

	@Test
	public void loginTagsEachCallAndDropsOldCallbacks() {
		jxgame activity = start();
		// onSdkSwitch also logs in. Each call carries the next tag, 1 then 2, as the custom
		// string.
		activity.onSdkLogin();
		activity.onSdkSwitch();
		assertEquals(List.of("login [1, YOUR_GAME_KEY]", "login [2, YOUR_GAME_KEY]"), sdk());
		assertEquals(List.of("loginSuccess guest||", "loginSuccess guest||"), game());

		ShadowLog.clear();
		// Tag 1 is older than the last tag, 2, so this success is dropped. With tag 2, status 2
		// and status 1 each give loginOut with an empty message.
		activity.callback.loginback("s", "old", "0", "1");
		activity.callback.loginback("s", "b", "2", "2");
		activity.callback.loginback("s", "b", "1", "2");
		assertEquals(List.of("loginOut ", "loginOut "), game());
	}

	@Test
	public void payGoesToSdkOncePer3000ms() {
		jxgame activity = start();
		// The stub answers status 1, so the first call gives payFail with paycode, status, sum,
		// chargetype, order id and custom string joined by _. The second call, within 3000 ms,
		// reaches neither side.
		activity.onSdkPay(PAY);
		activity.onSdkPay(PAY);
		String call = "pay [o1, u, 6, gem, t_3_a_o1_9_6_askdfw, YOUR_GAME_KEY]";
		assertEquals(List.of(call), sdk());
		assertEquals(List.of("payFail o1_1_6_none_o1_t_3_a_o1_9_6_askdfw"), game());

		// Moves the last accepted pay back past the window.
		activity.lastClickTime -= 3001;
		activity.onSdkPay(PAY);
		assertEquals(List.of(call, call), sdk());

		activity.lastClickTime -= 3001;
		// Without an order key nothing reaches the SDK, even outside the window.
		activity.onSdkPay(PAY.replace("'order'", "'orderId'"));
		assertEquals(2, sdk().size());
	}

	@Test
	public void paybackReportsPaidAndFailedButNotCancelled() {
		jxgame activity = start();
		// Status 0 becomes paySuccess and 1 becomes payFail, while 2 is not reported.
		activity.callback.payback("p1", "0", "6", "a", "o", "c");
		activity.callback.payback("p1", "1", "6", "a", "o", "c");
		activity.callback.payback("p1", "2", "6", "a", "o", "c");
		assertEquals(List.of("paySuccess p1_0_6_a_o_c", "payFail p1_1_6_a_o_c"), game());
	}

	@Test
	public void roleInfoGoesToSdkAsJson() {
		jxgame activity = start();
		activity.setUserInfo(String.format(ROLE, "0"));
		activity.setUserInfo(String.format(ROLE, ""));
		activity.setUserInfo(String.format(ROLE, "4").replace("'nType'", "'type'"));
		String json = "outInGame [{\"ingot\":\"5\",\"playerId\":\"7\",\"factionName\":\"g\",\"vipLevel\":\"2\","
				+ "\"serverName\":\"s\",\"serverId\":\"1\",\"playerName\":\"n\",\"playerLevel\":\"10\","
				+ "\"campId\":\"0\",\"roleSex\":\"0\",\"careerId\":\"a\",\"experience\":\"99\",\"coin\":\"300\","
				+ "\"payment\":\"5\",\"roleCTime\":\"123\",\"sceneValue\":\"1\"}]";
		assertEquals(List.of(json, json), sdk());
	}

	@Test
	public void exitWithSdkBoxQuitsThroughSdk() {
		jxgame activity = start();
		activity.hasExitBox = true;
		activity.onExitGame();
		assertEquals(List.of("outQuit []"), sdk());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitWithoutSdkBoxAsksAndCancelKeepsRunning() {
		jxgame activity = start();
		// Without the SDK's box a confirm dialog appears. Its negative button leaves the activity
		// running and calls nothing in the SDK.
		activity.onExitGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("警告", shadowOf(dialog).getTitle().toString());
		assertEquals("确认退出？", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(activity.isFinishing());
		assertTrue(sdk().isEmpty());
	}

	@Test
	public void installAppStartsInstallerForExistingFile() throws Exception {
		jxgame activity = start();
		File apk = File.createTempFile("update", ".apk");
		// An existing file starts the package installer on its path and returns true. A missing
		// path returns false and starts nothing.
		assertTrue(jxgame.installApp(apk.getPath()));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(apk.getPath(), intent.getData().getPath());

		assertFalse(jxgame.installApp(apk.getPath() + ".missing"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sdPathFollowsExternalStorageState() {
		// Mounted storage gives the external directory plus /, and any other state gives
		// /mnt/sdcard/.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory() + "/", jxgame.getSDPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("/mnt/sdcard/", jxgame.getSDPath());
	}

	@Test
	public void lifecycleReachesSdk() {
		ActivityController<jxgame> controller = Robolectric.buildActivity(jxgame.class).setup();
		ShadowLog.clear();
		// Each call goes to the SDK in order, with arguments unchanged, null data included. There
		// is no outOnResume line because the log was cleared after setup.
		controller.get().onActivityResult(1, 2, null);
		controller.pause().stop().destroy();
		assertEquals(List.of("outActivityResult [1, 2, null]", "outOnPause []", "outOnStop []", "outDestroy []"), sdk());
	}
}
