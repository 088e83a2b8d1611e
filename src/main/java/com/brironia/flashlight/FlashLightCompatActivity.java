/*
 * Turns the back camera's torch on or off through the legacy Camera API, from an almost invisible
 * activity that is started with an "on" or "off" extra. The camera and the isShining flag are
 * static, so a camera opened by an "on" run is still held after finish() and is reused by a later
 * "off" run. For "on", openCamera() hooks the activity to the preview surface, and
 * surfaceCreated() then sets torch mode and starts the preview. For "off", the flash is cleared
 * and the camera released at once. Each outcome is sent to FlashLightControlService as a status
 * action.
 */
package com.brironia.flashlight;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.android.launcher3.BaseActivity;
import com.ioslauncher.free2.R;

import java.io.IOException;

public class FlashLightCompatActivity extends BaseActivity implements SurfaceHolder.Callback
{
    private static Camera mCamera = null;
    private Camera.Parameters params;
    private SurfaceView mPreview;

    private SurfaceHolder mHolder;
    private static boolean isShining=false;

    private void sendAction(String action) {
        final Intent serviceIntent = new Intent();
        serviceIntent.setClass(this,FlashLightControlService.class);
        serviceIntent.setAction(action);
        startService(serviceIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final Display display = getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window shrinks to 1% of the display in each dimension and becomes fully transparent
        // with no dimming, so the SurfaceView can exist unseen; for example, a 1080x2340 display
        // truncates to a 10x23 window.
        lp.height = (int) (display.getHeight() * 0.01);
        lp.width = (int) (display.getWidth() * 0.01);
        lp.alpha = 0.0f;
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
        setContentView(R.layout.b1);
        mPreview = (SurfaceView) findViewById(R.id.l6);
        String command = getIntent().getStringExtra("service_to_torch_activity");

        // Both branches call openCamera(). It keeps a camera that is already held, so an "off" run
        // works on the camera an earlier "on" run left open.
        if (command.equals("on")) {
            openCamera();
        }else
        {
            openCamera();
            //stop flash
            try {
                if (params != null)
                {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(params);
                }
            } catch (Exception e) {
            }

            try {
                mCamera.setPreviewCallback(null);
            } catch (Exception e) {
            } catch (Error e) {
            }
            try {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                isShining=false;
                sendAction("com.brironia.flashlight.status.off");

            } catch (Exception e) {}
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height)
    {
    }

    /**
     * Runs once the preview surface exists, after openCamera() registered this callback. The
     * static isShining guard skips all work while the torch is already lit.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (!isShining) {

            try
            {

                // The camera must list torch mode. Otherwise the flash is set off, the camera is
                // released, and a fail status is sent.
                if(params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH))
                {
                    mCamera.setPreviewDisplay(mHolder);
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(params);
                    sendAction("com.brironia.flashlight.status.on");
                }
                else
                {
                    //stop flash
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(params);
                    try {
                        mCamera.setPreviewDisplay(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                    isShining = false;
                    Intent serviceIntent=new Intent();
                    serviceIntent.setClass(this,FlashLightControlService.class);
                    serviceIntent.setAction("com.brironia.flashlight.status.fail");
                    startService(serviceIntent);
                    finish();
                    return;
                }
            } catch (Exception ex) {
                // No flash modes, or the torch cannot be set: released and reported as failed.
                mCamera.release();
                mCamera = null;
                sendAction("com.brironia.flashlight.status.fail");
                finish();
                return;
            }
            try
            {
                mCamera.startPreview();

            } catch (Exception ex) {
                mCamera.release();
                mCamera = null;
                Intent serviceIntent=new Intent();
                serviceIntent.setClass(this,FlashLightControlService.class);
                serviceIntent.setAction("com.brironia.flashlight.status.fail");
                startService(serviceIntent);
                finish();
                return;

            }
            // finish() does not release the camera, so the torch stays lit with the static camera
            // held until an "off" run releases it.
            isShining = true;
            finish();
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Opens the default camera, reads its parameters and registers this activity for the preview
     * surface's callbacks. Any failure sends a fail status and finishes, leaving mCamera null.
     */
    public void openCamera(){

        int nowOpenTime=0;
        // A null from Camera.open() is retried, while an exception ends the attempt at once. For
        // example, six nulls in a row bring nowOpenTime to 6, which passes the limit.
        while (mCamera==null) {
            try {
                mCamera = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
                sendAction("com.brironia.flashlight.status.fail");
                finish();
                return ;
            }
            nowOpenTime++;
            // give up after more than 5 attempts
            if(nowOpenTime>5){
                sendAction("com.brironia.flashlight.status.fail");
                finish();
                return ;
            }
        }
        if(mCamera==null){
            sendAction("com.brironia.flashlight.status.fail");
            finish();
            return ;
        }
        try {
            params = mCamera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (params == null) {
            mCamera.release();
            mCamera = null;
            isShining=false;
            sendAction("com.brironia.flashlight.status.fail");
            finish();
            return;
        }

        mHolder = mPreview.getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }
}
