// Stand-in for the channel's login and billing SDK, which is not rebuilt here. It logs each call
// with what it got, answers init and login at once, and never takes a payment.
package fly.fish.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class OutFace {

	public interface FlyFishSDK {
		void initback(String status);

		void loginback(String sessionid, String accountID, String status, String customString);

		void payback(String paycode, String status, String sum, String chargetype, String customorderid, String customstring);

		void queryback(String paycode, String sum, String chargetype, String customstring);
	}

	private static OutFace instance = null;
	private FlyFishSDK listener;

	public static OutFace getInstance(Context context) {
		if (instance == null) {
			instance = new OutFace();
		}
		return instance;
	}

	private static void log(String call, Object... values) {
		Log.i("OutFace", call + " " + Arrays.asList(values));
	}

	public void setDebug(boolean debug) {
		log("setDebug", debug);
	}

	public void outInitLaunch(Activity activity, boolean landscape, CallBackListener callBackListener) {
		log("outInitLaunch", landscape);
		callBackListener.callback(0, false);
	}

	public void callBack(FlyFishSDK sdk, String gamekey) {
		log("callBack", gamekey);
		listener = sdk;
	}

	public void init(String cpid, String gameid, String gamekey, String gamename) {
		log("init", cpid, gameid, gamekey, gamename);
		listener.initback("0");
	}

	public void login(Activity activity, String customString, String gamekey) {
		log("login", customString, gamekey);
		listener.loginback(UUID.randomUUID().toString(), "guest", "0", customString);
	}

	public void pay(Activity activity, String order, String url, String money, String goodName, String customString, String gamekey) {
		log("pay", order, url, money, goodName, customString, gamekey);
		listener.payback(order, "1", money, "none", order, customString);
	}

	public void outInGame(String roleInfo) {
		log("outInGame", roleInfo);
	}

	public void outOnCreate(Activity activity) {
		log("outOnCreate");
	}

	public void outOnResume(Activity activity) {
		log("outOnResume");
	}

	public void outOnPause(Activity activity) {
		log("outOnPause");
	}

	public void outOnStop(Activity activity) {
		log("outOnStop");
	}

	public void outDestroy(Activity activity) {
		log("outDestroy");
	}

	public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log("outActivityResult", requestCode, resultCode, data);
	}

	public void outQuit(Activity activity) {
		log("outQuit");
	}
}
