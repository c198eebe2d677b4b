/*
 * Shows a start screen with start and exit buttons that either launches the MAME4all activity or
 * opens the DianJin offer wall. Starting is free once PrefsHelper records the game as bought,
 * which the activation callback sets on status 7. Until then, each start uses up one stored trial,
 * and at zero a dialog offers the wall instead. The SDK is initialized in onCreate before the
 * buttons are wired and destroyed in onDestroy.
 */
package com.melbevan.madgear_nopointer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;
import com.seleuco.mame4all.MAME4all;
import com.seleuco.mame4all.helpers.PrefsHelper;

public class MainActivity extends Activity implements View.OnClickListener {

	private Button startbutton;
	private Button exitbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Every click path and the back dialog call showOfferWall, so the SDK and its activation
		// listener are set up before any listener is attached.
		initAd();
		startbutton = findViewById(R.id.startbutton);
		exitbutton = findViewById(R.id.exitbutton);
		startbutton.setOnClickListener(this);
		exitbutton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁SDK
		DianJinPlatform.destroy();
	}

	private void initAd() {
		// 初始化
		DianJinPlatform.initialize(this,
				0,
				"YOUR_APP_KEY");

		// 激活回调
		DianJinPlatform.setAppActivatedListener(new AppActivatedListener() {
			@Override
			public void onAppActivatedResponse(int status) {

				// Status 8 and any unlisted status show the same failure text, and 9 shows a
				// separate already-activated text. None of these change the stored purchase flag.
				switch (status) {
				case 7:
					PrefsHelper mPrefsHelper = new PrefsHelper(MainActivity.this);
					// The toast and the write happen only on the first successful activation, so
					// later status 7 callbacks stay silent.
					if(!mPrefsHelper.ifBuyedGame())
					{
						Toast.makeText(MainActivity.this, "游戏激活成功!", Toast.LENGTH_SHORT).show();
						mPrefsHelper.BuyedGame(true);
					}
					break;
				case 8:
					Toast.makeText(MainActivity.this,
							"游戏激活失败,请重新下载其他应用或者游戏重新激活，谢谢",
							Toast.LENGTH_SHORT).show();
					break;
				case 9:
					Toast.makeText(MainActivity.this,
							"本手机已安装过该应用，不可重复激活！,请重新下载其他应用或者游戏重新激活，谢谢",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(MainActivity.this,
							"游戏激活失败,请重新下载其他应用或者游戏重新激活，谢谢",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startbutton:	
		    PrefsHelper mPrefsHelper = new PrefsHelper(this);
			if(!mPrefsHelper.ifBuyedGame())
			{
				// The count is lowered before launching, so 3 stored is written back as "2" and
				// then the emulator starts. At 0 or below nothing is written and the dialog shows.
				int tryCount = mPrefsHelper.getCurrentPlayTryCountHasNet();
				if (tryCount > 0) {
					mPrefsHelper.setCurrentPlayTryCountHasNet(String.valueOf(tryCount - 1));
					startActivity(new Intent(MainActivity.this, MAME4all.class));
				}else{
				new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.tips_title))
				.setMessage(
						getResources().getString(R.string.tips_content))
				.setPositiveButton(
						getResources().getString(R.string.activate),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The dialog only opens the offer wall. Any resulting activation
								// arrives later through the listener set in initAd, not here.
								DianJinPlatform.showOfferWall(
										MainActivity.this,
										DianJinPlatform.Oriention.SENSOR,
										DianJinPlatform.OfferWallStyle.ORANGE);
							}
						}).show();}
			}
			else{
				startActivity(new Intent(MainActivity.this, MAME4all.class));
			}
			break;
		// Despite its id, this button does not finish the activity; it only opens the offer wall.
		case R.id.exitbutton:
			DianJinPlatform.showOfferWall(this,
					DianJinPlatform.Oriention.SENSOR,
					DianJinPlatform.OfferWallStyle.ORANGE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 limits the dialog to the first key-down, so holding
		// back does not stack dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.leavetitle))
					.setMessage(
							getResources().getString(R.string.leavemes))
					.setPositiveButton(
							getResources().getString(R.string.sure),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Confirming finishes the activity, which triggers onDestroy
									// and its SDK teardown.
									MainActivity.this.finish();
								}
							})
					.setNeutralButton(
							getResources().getString(R.string.more_apps),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									DianJinPlatform.showOfferWall(MainActivity.this,
											DianJinPlatform.Oriention.SENSOR,
											DianJinPlatform.OfferWallStyle.ORANGE);
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		}
		return false;
	}
}
