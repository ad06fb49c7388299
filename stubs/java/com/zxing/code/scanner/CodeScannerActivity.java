// Stand-in for the outside QR-code scanner activity (com.zxing.code.scanner), which no registry serves.
// The app only starts it by a plain Intent and reads no result. There is no camera here: a decoded
// text is handed to handleDecode, which shows it on the app's ShowCodeInfoAty (extra "info").
package com.zxing.code.scanner;

import android.app.Activity;
import android.content.Intent;

public class CodeScannerActivity extends Activity {
    public void handleDecode(String text) {
        startActivity(new Intent().setClassName(this, getPackageName() + ".ShowCodeInfoAty").putExtra("info", text));
        finish();
    }
}
