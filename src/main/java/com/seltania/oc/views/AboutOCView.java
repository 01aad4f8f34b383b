/*
 * Shows an about screen with the current skin background and a version label, and offers a click
 * handler that opens the phone dialer. It listens on the shared skin action for two flags: skin
 * repaints the background from Constant, and cancelApp closes the screen. The receiver is
 * registered in onCreate and unregistered in finish, or in onDestroy when the activity is
 * destroyed without finishing.
 */
package com.seltania.oc.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.utility.CheckUtil;

public class AboutOCView extends ViewBase {
    private Logger logger = new Logger(this.getClass().getSimpleName());

    private RelativeLayout ocSkin;
    private TextView tvVer;

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Both flags arrive on the same action string, and skin is tested first, so a bundle
            // that carries both only repaints the background.
            if (bundle.getBoolean("skin")) {
                ocSkin.setBackgroundResource(Constant.getOcSkin());
            } else if (bundle.getBoolean("cancelApp")) {
                logger.i("AboutOcView cancelApp !!");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
        this.registerReceiver(receiver, filter);

        setContentView(R.layout.aboutoc);
        activityList.add(this);

        init();
    }

    private void init() {
        ocSkin = (RelativeLayout) findViewById(R.id.ocSkin);
        ocSkin.setBackgroundResource(Constant.getOcSkin());
        tvVer = (TextView) findViewById(R.id.ocVersionsText);
        // The label is the fixed prefix 版本v followed by the version_name string resource, so a
        // version_name of 2.1 shows 版本v2.1.
        tvVer.setText("版本v" + getResources().getString(R.string.version_name));
    }

    public void onTelClick(View view) {
        try {
            String phone_number = "4000000000";
            // 呼叫拨号窗口
            if (!CheckUtil.stringIsEmpty(phone_number)) {
                // The dial action only opens the dialer with the number filled in, and the user
                // still places the call; any failure to start it is logged rather than thrown.
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + phone_number));
                startActivity(intent);
            }
        } catch (Exception ex) {
            logger.w(ex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() already unregisters the receiver, so this runs only when the activity is
        // destroyed without finishing, which avoids unregistering it twice.
        if (!isFinishing()) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void finish() {
        super.finish();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
