// Stand-in for the emulator activity (a whole emulator, not rebuilt here): it only opens.
package com.seleuco.mame4all;

import android.app.Activity;

public class MAME4all extends Activity {
}
