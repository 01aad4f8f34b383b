/*
 * Lets the user edit and save the web service address. fillViewsById sets up the skin and logo
 * views, and init loads the saved big logo and fills the text box with the path from ServerSetBiz.
 * onFinishClick checks and normalises the entry, saves it, broadcasts addPreLoad on the shared
 * action and closes the screen. The receiver repaints the skin from ContentData or finishes on
 * cancelApp.
 */
package com.seltania.oc.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltania.custom.card.ReadObject;
import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.biz.ServerSetBiz;
import com.seltania.oc.helper.Constant;
import com.seltania.oc.helper.ContentData;

public class ConnectionFailView extends ViewBase {
    private ImageView ocSkinImage;
    private ImageView ocLogoImage;
    private RelativeLayout ocSkin;
    private EditText edt;

    /**
     * Created in init and reused afterwards; onFinishClick relies on init having run first.
     */
    private ServerSetBiz serverSetBiz = null;

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The bitmap read here is the one BackDropView stores in ContentData when a skin is
            // chosen.
            if (bundle.getBoolean("skin")) {
                ocSkinImage.setImageBitmap(ContentData.getBitmap());
            } else if (bundle.getBoolean("cancelApp")) {
                logger.i("ConnectionFailView cancelApp !!");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
        registerReceiver(receiver, filter);

        setContentView(R.layout.connectionfail);
        activityList.add(this);

        // fillViewsById must run first, because init writes to ocLogoImage and edt.
        fillViewsById();
        init();
    }

    public void fillViewsById() {
        ocSkinImage = (ImageView) findViewById(R.id.ocSkinImage);
        ocSkinImage.setImageBitmap(ContentData.getBitmap());
        ocLogoImage = (ImageView) findViewById(R.id.ocLogoImage);
        edt = (EditText) findViewById(R.id.fail_edit);
    }

    public void init() {
        try {
            // The logo path is the image folder constant plus the big-logo file name, and
            // login_logo is passed along with it. Any read error is logged, so the rest of init
            // still runs.
            String bigPath = Constant.SaveFolderImage + Constant.saveBigLogo;
            ocLogoImage.setImageBitmap(ReadObject.getReadBitmap(ConnectionFailView.this, bigPath, R.drawable.login_logo));
        } catch (Exception ex) {
            logger.w(ex);
        }

        if (serverSetBiz == null) {
            serverSetBiz = new ServerSetBiz();
        }
        serverSetBiz.setContext(ConnectionFailView.this);
        edt.setText(serverSetBiz.getWebServicePath());
    }

    public void failBtnClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void onFinishClick(View v) {
        String edtText = edt.getText().toString();
        // Empty input shows a centred toast asking for the server address and keeps the screen
        // open without saving.
        if (edtText == null || edtText.length() == 0) {
            Toast toast = Toast.makeText(ConnectionFailView.this,
                    "请输入服务器地址！！", 500);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (!edtText.toLowerCase().startsWith("http://")) {
            edtText = "http://" + edtText;
        }

        logger.i("设置服务地址：" + edtText);
        serverSetBiz.setWebServicePath(edtText);

        Bundle bundle = new Bundle();
        bundle.putBoolean("addPreLoad", true);
        // The flag goes out only after the new path is saved, so listeners that act on addPreLoad
        // see the updated address.
        sendOutBroadcast(this, "com.seltania.oc.HASNEWSKINACTION", bundle, null);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() already unregisters, so this only covers a destroy without finishing, which
        // avoids a second unregister.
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
