// Stand-in for the outside customer-service chat SDK (cn.xiaoneng.*), which no registry serves.
// The SDK's chat screen: here it only shows whom the chat is for and the page it was opened from.
package cn.xiaoneng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("startPageTitle") + "\n" + getIntent().getStringExtra("userName")
                + "\n" + getIntent().getStringExtra("settingId"));
        setContentView(text);
    }
}
