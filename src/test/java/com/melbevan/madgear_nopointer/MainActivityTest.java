/*
 * Drives MainActivity under Robolectric by clicking its buttons and sending back-key events, then
 * checks the started intent, dialogs, toasts and the PrefsHelper values left behind. The
 * DianJinPlatform stub answers an offer-wall open with the status the test set, so the toast text
 * shows how the activity handled that status: 7 activates, 9 gives ALREADY, and any other status
 * gives FAILED. Each click is followed by idling the main looper so that posted work has run
 * before the asserts.
 */
package com.melbevan.madgear_nopointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.nd.dianjin.DianJinPlatform;
import com.seleuco.mame4all.MAME4all;
import com.seleuco.mame4all.helpers.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The activity's toasts are compared with these strings exactly, punctuation included.
	 */
	private static final String FAILED = "游戏激活失败,请重新下载其他应用或者游戏重新激活，谢谢";
	private static final String ACTIVATED = "游戏激活成功!";
	private static final String ALREADY = "本手机已安装过该应用，不可重复激活！,请重新下载其他应用或者游戏重新激活，谢谢";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// The stub keeps the status in a static field, so a value a previous test set could still
		// be there; it is reset to 8 before the activity is created.
		DianJinPlatform.setActivationStatus(8);
		launch();
	}

	private void launch() {
		// setup() takes the activity through create, start and resume, so its buttons and the SDK
		// registration exist before any test step.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		// Runs everything queued on the main looper, so toasts, dialog changes and started
		// activities from a click are in place when asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickDialogButton(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	private Intent nextStarted() {
		// This takes the intent off the shadow's queue, and gives null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertStartedEmulator() {
		Intent started = nextStarted();
		// If nothing was started, started is null and this line throws instead of failing an
		// assert.
		assertEquals(MAME4all.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void launchShowsMainScreenAndRegistersListener() {
		Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		assertEquals("开始游戏", ((Button) activity.findViewById(R.id.startbutton)).getText().toString());
		assertEquals("退出", ((Button) activity.findViewById(R.id.exitbutton)).getText().toString());

		// The stub answers only after initialize and a listener have both been set, so this FAILED
		// toast (status 8) shows the launch did both.
		DianJinPlatform.showOfferWall(activity, DianJinPlatform.Oriention.SENSOR,
				DianJinPlatform.OfferWallStyle.ORANGE);
		idle();
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void boughtGameStartsEmulatorAndKeepsTrialCount() {
		DianJinPlatform.setActivationStatus(7);
		// With status 7, the exit button's offer wall marks the game bought before start is
		// pressed.
		click(R.id.exitbutton);

		click(R.id.startbutton);

		assertStartedEmulator();
		// A bought game starts without spending a trial, so the count stays at 3.
		assertEquals(PrefsHelper.FREE_PLAY_TRY_COUNT, new PrefsHelper(activity).getCurrentPlayTryCountHasNet());
	}

	@Test
	public void trialGameStartsEmulatorAndCountsDownAcrossRestarts() {
		click(R.id.startbutton);
		assertStartedEmulator();
		assertEquals(PrefsHelper.FREE_PLAY_TRY_COUNT - 1, new PrefsHelper(activity).getCurrentPlayTryCountHasNet());

		// A full teardown and a new activity show that the count comes from preferences and not
		// from activity state: 3 goes to 2, then to 1.
		controller.pause().stop().destroy();
		launch();
		click(R.id.startbutton);
		assertStartedEmulator();
		assertEquals(PrefsHelper.FREE_PLAY_TRY_COUNT - 2, new PrefsHelper(activity).getCurrentPlayTryCountHasNet());
	}

	@Test
	public void trialOverShowsActivationDialogThatOpensOfferWall() {
		// "-1" checks that any count at or below zero blocks play, and not only exactly zero.
		for (String count : new String[] { "0", "-1" }) {
			new PrefsHelper(activity).setCurrentPlayTryCountHasNet(count);
			ShadowToast.reset();
			click(R.id.startbutton);

			// Nothing may be started once the trials are used up.
			assertNull(nextStarted());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("提示", shadowOf(dialog).getTitle().toString());
			assertEquals(activity.getString(R.string.tips_content), shadowOf(dialog).getMessage().toString());
			assertEquals("激活", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

			// "激活" opens the offer wall; status 8 then gives FAILED.
			clickDialogButton(dialog, AlertDialog.BUTTON_POSITIVE);
			assertFalse(dialog.isShowing());
			assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
			// Failed activation leaves the count as written, and parsing round-trips both "0" and
			// "-1".
			assertEquals(count, String.valueOf(new PrefsHelper(activity).getCurrentPlayTryCountHasNet()));
		}
	}

	@Test
	public void activationAnswersToastAndOnlySevenMarksBought() {
		// Statuses 8 and 42 give the same result, so any status other than 7 or 9 counts as a
		// failure.
		for (int status : new int[] { 8, 42 }) {
			DianJinPlatform.setActivationStatus(status);
			ShadowToast.reset();
			click(R.id.exitbutton);
			assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
			assertFalse(new PrefsHelper(activity).ifBuyedGame());
		}

		DianJinPlatform.setActivationStatus(9);
		click(R.id.exitbutton);
		assertEquals(ALREADY, ShadowToast.getTextOfLatestToast());
		assertFalse(new PrefsHelper(activity).ifBuyedGame());

		DianJinPlatform.setActivationStatus(7);
		// shownToastCount counts from this reset, so exactly one toast is expected for the
		// successful activation.
		ShadowToast.reset();
		click(R.id.exitbutton);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(ACTIVATED, ShadowToast.getTextOfLatestToast());
		assertTrue(new PrefsHelper(activity).ifBuyedGame());

		click(R.id.exitbutton);
		// A second exit click after buying adds no toast, so the count stays at 1.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void exitButtonOpensOfferWallAndStaysOpen() {
		click(R.id.exitbutton);

		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		// The exit button only opens the offer wall and does not finish the activity.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backKeyShowsLeaveDialogOnFirstPressOnly() {
		AlertDialog dialog = pressBack(0);
		assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.leavemes), shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("更多应用", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		clickDialogButton(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		// The negative button just dismisses, and no toast has appeared anywhere in this test.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		dialog = pressBack(0);
		clickDialogButton(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		dialog = pressBack(0);
		clickDialogButton(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());

		// The reset stops getLatestAlertDialog from returning the earlier dialog; a repeated key
		// press (repeat count 1) must open none.
		ShadowAlertDialog.reset();
		pressBackKey(1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private AlertDialog pressBack(int repeatCount) {
		pressBackKey(repeatCount);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private void pressBackKey(int repeatCount) {
		// Calls onKeyDown directly rather than dispatching the event, so only the activity's own
		// handler runs, and its return value is not checked.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, repeatCount));
		idle();
	}

	@Test
	public void destroyShutsSdkDown() {
		controller.pause().stop().destroy();

		DianJinPlatform.showOfferWall(activity, DianJinPlatform.Oriention.SENSOR,
				DianJinPlatform.OfferWallStyle.ORANGE);
		idle();
		// No toast after destroy shows the activity left the stub uninitialized or without a
		// listener.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
