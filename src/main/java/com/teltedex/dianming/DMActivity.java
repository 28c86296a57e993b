/*
 * Submits one scanned record: onCreate reads type, hash and state from the launching intent's
 * extras, which MainActivity fills from a scanned code. When an ID is stored, it posts logicalId,
 * type, hash and state to app_scan.php on a new thread running DMPollThread; DMHandler is created
 * with this activity alongside it. paused is cleared just before that thread starts and set again
 * in onPause.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DMActivity extends Activity {

    TextView statusText;
    String state;
    String pending;

    private String type;
    private String hash;
    private String logicalId;

    private String scanUrl = ServerConfig.baseUrl + "app_scan.php";
    PostRequest httpHelper;

    /**
     * Starts true and is cleared only once a post body is ready; onPause sets it back.
     */
    volatile boolean paused = true;

    DMHandler scanHandler = new DMHandler(this);
    private Thread scanThread = new DMPollThread(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dm);
        statusText = (TextView) findViewById(R.id.dm);
        // 获取信息
        Bundle extras = getIntent().getExtras();
        type = extras.getString("type");
        hash = extras.getString("hash");
        state = extras.getString("state");
        SharedPreferences preferences = getSharedPreferences("Account",
                Context.MODE_PRIVATE);
        // 查看登陆状态
        logicalId = preferences.getString("ID", "");
        // An empty stored ID means nobody is logged in, and the activity shows a notice and
        // finishes 1.5 s later (message 259), without blocking the UI thread.
        if (logicalId.equals("")) {
            statusText.setText("好像没有登陆呢");
            scanHandler.sendEmptyMessageDelayed(259, 1500);
        } else {
            httpHelper = new PostRequest(this, scanUrl);
            // 提交
            try {
                StringBuilder builder = new StringBuilder();
                // Only logicalId goes in unencoded; the three scanned values are URL-encoded as
                // UTF-8, so an & or = inside them cannot split the form body.
                builder.append("logicalId=");
                builder.append(logicalId);
                builder.append("&type=");
                builder.append(URLEncoder.encode(type, "utf-8"));
                builder.append("&hash=");
                builder.append(URLEncoder.encode(hash, "utf-8"));
                builder.append("&state=");
                builder.append(URLEncoder.encode(state, "utf-8"));
                httpHelper.setPostBody(builder.toString());
                paused = false;
                // scanThread serves as the Runnable of a new Thread, so its run() executes there
                // while the scanThread object itself is never started.
                new Thread(scanThread).start();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.unknown_exception,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }
}
