/*
 * Reads and writes a bought flag and a trial count, both in the app's default SharedPreferences,
 * so any new PrefsHelper sees what an earlier one committed. The count is stored as a string but
 * returned as an int, and it reads as FREE_PLAY_TRY_COUNT (3) until something is written.
 */
package com.seleuco.mame4all.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// 购买标记与试玩次数, 存在应用的 SharedPreferences 中, 重启后仍在.
public class PrefsHelper {

	// 未存过次数时的免费试玩次数
	public static final int FREE_PLAY_TRY_COUNT = 3;

	private static final String PREF_BUYED_GAME = "PREF_BUYED_GAME";
	private static final String PREF_PLAY_TRY_COUNT_HAS_NET = "PREF_PLAY_TRY_COUNT_HAS_NET";

	private final SharedPreferences mPrefs;

	public PrefsHelper(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean ifBuyedGame() {
		return mPrefs.getBoolean(PREF_BUYED_GAME, false);
	}

	public void BuyedGame(boolean buyed) {
		// commit() writes synchronously, so a PrefsHelper created right afterwards already reads
		// the new value.
		mPrefs.edit().putBoolean(PREF_BUYED_GAME, buyed).commit();
	}

	public int getCurrentPlayTryCountHasNet() {
		// Negative strings such as "-1" parse normally; a non-numeric stored string throws
		// NumberFormatException.
		return Integer.parseInt(mPrefs.getString(PREF_PLAY_TRY_COUNT_HAS_NET,
				String.valueOf(FREE_PLAY_TRY_COUNT)));
	}

	public void setCurrentPlayTryCountHasNet(String count) {
		mPrefs.edit().putString(PREF_PLAY_TRY_COUNT_HAS_NET, count).commit();
	}
}
