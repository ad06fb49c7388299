// Stand-in for the outside QR-code scanner activity (com.zxing.code.scanner), which no registry serves.
// The app only starts it by a plain Intent and reads no result; the camera scan is not stood in for.
package com.zxing.code.scanner;

import android.app.Activity;

public class CodeScannerActivity extends Activity {
}
