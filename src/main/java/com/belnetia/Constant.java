/*
 * Holds process-wide settings: debug and logging switches, channel names and ids, the game
 * identifiers that jxgame hands to the OutFace SDK, and numeric HANDLE_MESSAGE codes.
 */
package com.belnetia;

public class Constant {
	
	public final static boolean DEBUG_RECHARGE = false;

	public final static boolean askLog = false;
	public final static boolean askPay = false;

	public final static String CHANNEL_PAY_TYPE = "default";
	public final static String CHANNEL_NAME = "askdfw";
	public static String gamename = "勇士之路";
	/**
	 * These four are not final, so they can be reassigned at runtime; jxgame passes all four to
	 * OutFace.init and also passes gamekey to login, pay and callBack.
	 */
	public static String cpid = "YOUR_CP_ID";
	public static String gameid = "YOUR_GAME_ID";
	public static String gamekey = "YOUR_GAME_KEY";
	public static String gameabbr = "hayxw";
	public final static String askMoney = "1"; 


	public static String game_secret = "YOUR_GAME_SECRET";

	public final static String CHANNEL_NAME_NODE = "baidu";
	public final static int CHANNEL_ID_NODE = 0x01;
	
	public final static int HANDLE_MESSAGE_LOGIN = 100;
	public final static int HANDLE_MESSAGE_PAY = 101;
	public final static int HANDLE_MESSAGE_SWITH = 102;
	public final static int HANDLE_MESSAGE_LOGOUT = 103;
	public final static int HANDLE_MESSAGE_USERINFO = 104;
	public final static int HANDLE_MESSAGE_INIT = 105;
	
}
