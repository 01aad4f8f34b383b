/*
 * Lets the user pick a skin from a grid and apply it. onCreate shows the current skin bitmap from
 * ContentData and calls init, which loads the skin list on a worker thread, records the flagged
 * entry's index in skinNum and posts a bundle to the main-thread handler; the handler shows any
 * error and, on success, binds the grid. Tapping a grid item moves the flag to that item, previews
 * its bitmap and stores it in ContentData. skinBackIBtn then writes the flags back through
 * SkinBackDropBiz, broadcasts skin on the shared action and finishes.
 */
package com.seltania.oc.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltania.custom.card.UploadSDCardData;
import com.seltania.oc.R;
import com.seltania.oc.ViewBase;
import com.seltania.oc.biz.SkinBackDropBiz;
import com.seltania.oc.custom.SkinGridAdapter;
import com.seltania.oc.helper.ContentData;
import com.seltania.oc.manager.Logger;
import com.seltania.oc.utility.CheckUtil;

import java.util.List;
import java.util.Map;

public class BackDropView extends ViewBase {
    private Logger logger = new Logger(this.getClass().getSimpleName());

    private Bitmap btmSkin;
    private GridView gv;
    private ImageView ocSkinImage;
    private RelativeLayout ocSkin;
    private SkinBackDropBiz biz;
    private SkinGridAdapter skinGridAdapter;
    /**
     * Skin entries with keys such as flag, numSkin, skinPath and skinName; the worker thread
     * writes this list, and the main thread reads it only after the handler receives bindGrid.
     */
    private List<Map<String, Object>> list;
    private Thread th = null;
    /**
     * Zero-based index of the selected skin; it stays 0 if no entry is flagged.
     */
    private int skinNum = 0;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Skin broadcasts on this action are ignored here; only cancelApp closes the screen.
            if (bundle != null && bundle.getBoolean("cancelApp")) {
                logger.i("BackDropView cancelApp !!");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backdrop);

        IntentFilter filter = new IntentFilter("com.seltania.oc.HASNEWSKINACTION");
        registerReceiver(receiver, filter);

        activityList.add(this);

        ocSkinImage = (ImageView) findViewById(R.id.ocSkinImage);
        ocSkinImage.setImageBitmap(ContentData.getBitmap());
        ocSkin = (RelativeLayout) findViewById(R.id.ocSkin);
        gv = (GridView) findViewById(R.id.ocSkinGrid);

        biz = new SkinBackDropBiz();
        biz.setContext(this);

        init();
    }

    public void init() {
        th = new Thread(new Runnable() {
            public void run() {
                // The bundle is sent from the finally block, so the handler always gets a message:
                // bindGrid on success or errMessage if loading threw.
                Bundle b = new Bundle();
                try {
                    // The load uses a local SkinBackDropBiz built here, separate from the field.
                    SkinBackDropBiz biz = new SkinBackDropBiz();
                    biz.setContext(BackDropView.this);
                    list = biz.getSkinFormatData();
                    for (Map<String, Object> map : list) {
                        int flag = Integer.parseInt(map.get("flag").toString());
                        if (flag == 1) {
                            // numSkin is one-based: an entry with flag 1 and numSkin 3 sets
                            // skinNum to 2. If several entries are flagged, the last one wins.
                            skinNum = Integer.parseInt(map.get("numSkin").toString()) - 1;
                        }
                    }
                    logger.i("" + skinNum);
                    b.putBoolean("bindGrid", true);
                } catch (Exception e) {
                    b.putString("errMessage", e.getMessage());
                } finally {
                    sendMsgHandle(handler, b);
                }
            }
        });

        try {
            th.start();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without calling the superclass, so it gets no base handling;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void skinBackIBtn(View v) {
        // The null check covers a click before loading finishes; in that case no flags are
        // written, but the broadcast still goes out.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (i == skinNum) {
                // Positions are passed one-based: with four skins and skinNum 2, the calls set
                // Flag to 0, 0, 1 and 0 for skins 1 to 4.
                biz.getUpdataSkinData("Flag", i + 1, 1);
            } else {
                biz.getUpdataSkinData("Flag", i + 1, 0);
            }
        }

        Bundle b = new Bundle();
        b.putBoolean("skin", true);
        // Screens listening on this action react to skin by refreshing their background.
        sendOutBroadcast(this, "com.seltania.oc.HASNEWSKINACTION", b, null);

        finish();
    }

    public void bindGrid() {
        try {
            skinGridAdapter = new SkinGridAdapter(this, list);
            gv.setAdapter(skinGridAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    skinNum = position;
                    // After this loop exactly one map, the tapped one, has flag 1, so the adapter
                    // redraw shows a single selection.
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = list.get(i);
                        if (i == position) {
                            map.put("flag", 1);
                        } else {
                            map.put("flag", 0);
                        }
                        list.set(i, map);
                    }
                    skinGridAdapter.notifyDataSetChanged();

                    Map<String, Object> mapSkin = list.get(position);
                    try {
                        // The file path is skinPath and skinName joined with no separator, so
                        // skinPath must end with one.
                        btmSkin = UploadSDCardData
                                .getReadSDCardBitmap(mapSkin
                                        .get("skinPath")
                                        .toString()
                                        + mapSkin.get("skinName").toString());
                    } catch (Exception e) {
                        logger.w(e);
                    }

                    // If the read throws, btmSkin keeps its previous value and that bitmap is
                    // shown; ContentData is updated only with a non-null bitmap.
                    ocSkinImage.setImageBitmap(btmSkin);
                    if (btmSkin != null) {
                        ContentData.setBitmap(btmSkin);
                    }
                }
            });
        } catch (Exception ex) {
            logger.w(ex);
        }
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

    /**
     * The handler is bound to the main looper so that bindGrid and the alert dialog run on the UI
     * thread rather than on the worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            try {
                String errMessage = msg.getData().getString("errMessage");
                if (!CheckUtil.stringIsEmpty(errMessage)) {
                    showAlertDialog(BackDropView.this, errMessage);
                }
                if (msg.getData().containsKey("bindGrid")) {
                    bindGrid();
                }
            } catch (Exception ex) {
                logger.w(ex);
            }
        }
    };
}
