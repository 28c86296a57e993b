/*
 * Drives a scan end to end under Robolectric. MainActivity's scan button starts CaptureActivity
 * for a result, and the test grants the camera permission. It then feeds fake NV21 preview frames
 * through the shadow camera and hands the returned text back to MainActivity. The second test
 * feeds refused texts straight to MainActivity's result handling and checks the toast each one
 * shows.
 */
package com.google.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teltedex.dianming.DMActivity;
import com.teltedex.dianming.MainActivity;
import com.teltedex.dianming.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The scan button, the scanner screen and MainActivity's reading of its result. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A 640x480 NV21 preview frame showing the QR code of the text, or nothing for null. */
    private static byte[] frame(String text) throws WriterException {
        // NV21 is a full-size Y plane followed by chroma at half resolution in both directions.
        // 640x480 therefore takes 460800 bytes, and the Y plane is the first 307200.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // Luma 255 is white, and chroma 128 is neutral, so an empty frame is plain white.
        Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
        if (text != null) {
            // A 300x300 code at (170, 90) sits centred, since (640-300)/2 = 170 and (480-300)/2 =
            // 90.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    // Only the Y plane is written, and dark modules become luma 0.
                    nv21[(y + 90) * 640 + x + 170] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return nv21;
    }

    private static ShadowActivity.IntentForResult scanFrom(MainActivity main) {
        main.findViewById(R.id.main_dianming_button).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // Cleared so that a later getNextStartedActivity returns what the result handling starts,
        // not this scan intent.
        shadowOf(main).clearNextStartedActivities();
        return scan;
    }

    @Test
    public void scannedRollCallOpensSignIn() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.IntentForResult scan = scanFrom(main);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup();
        CaptureActivity capture = controller.get();
        // A fresh environment has no camera permission, so onCreate asks for it and onResume
        // leaves camera null.
        assertEquals(Manifest.permission.CAMERA, shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(capture.camera);

        // The permission dialog pauses the screen; the host creates the preview surface.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming replays the closing of the dialog, and onResume now sees the grant
        // and opens the camera.
        controller.pause().resume();
        Camera camera = capture.camera;
        SurfaceView preview = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        // Calling every registered callback reaches surfaceCreated, which starts the preview now
        // that both camera and holder are set.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(camera).isPreviewing());

        // A blank frame holds no code, so decode throws and the activity keeps waiting.
        shadowOf(camera).invokePreviewCallback(frame(null));
        assertFalse(capture.isFinishing());
        // The fields after the prefix are separated by &: hash, type, the current time in
        // milliseconds, and state.
        String text = "dianMing:5f2b9c1e&2&" + System.currentTimeMillis() + "&1";
        shadowOf(camera).invokePreviewCallback(frame(text));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(text, result.getStringExtra("result"));
        // onPause clears the preview callback, stops and releases the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());

        // Hands back the result as if CaptureActivity had returned, and the expected extras are
        // the fields of text.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(DMActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("5f2b9c1e", signIn.getStringExtra("hash"));
        assertEquals("2", signIn.getStringExtra("type"));
        assertEquals("1", signIn.getStringExtra("state"));
    }

    @Test
    public void oldAndForeignCodesAreRefused() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A time 6000 ms in the past must be refused as too old.
        String old = "dianMing:5f2b9c1e&2&" + (System.currentTimeMillis() - 6000) + "&1";
        shadowOf(main).receiveResult(scanFrom(main).intent, Activity.RESULT_OK, new Intent().putExtra("result", old));
        assertEquals(main.getString(R.string.main_outoftime_text), ShadowToast.getTextOfLatestToast());
        // a foreign code, too few or too many fields, a time that is no number
        String now = "&" + System.currentTimeMillis();
        for (String code : new String[]{"http://example.com/", "dianMing:5f2b9c1e&2", "dianMing:5f2b9c1e&2" + now + "&1&x", "dianMing:5f2b9c1e&2&soon&1"}) {
            ShadowToast.reset();
            shadowOf(main).receiveResult(scanFrom(main).intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
            // code is the assertion message, so a failure names the text that was not refused.
            assertEquals(code, main.getString(R.string.main_qrcode_alert), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused codes may start an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
