/*
 * Hosts the MiSnap workflow fragment in a container built in code and receives the captured JPEG
 * bytes through onPictureTaken. The side name from the launching intent is copied to
 * MiSnapFragment.JOB_NAME and is also used to name the saved file.
 */
package com.valvario.mdc.mdcmodule;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.lanlazo.misnap.MiSnapFragment;
import com.lanlazo.misnap.misnapworkflow.R;
import com.lanlazo.misnap.misnapworkflow.ui.FragmentLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures one side of a cheque (extra "checkSide": CheckFront or CheckBack) through the MiSnap workflow, saves
 * the picture in the app's files and returns its path as extra "BitmapImage".
 */
public class MDCLauncherActivity extends FragmentActivity implements Camera.PictureCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.misnapWorkflowFragmentContainer);
        setContentView(container);
        getIntent().putExtra(MiSnapFragment.JOB_NAME, getIntent().getStringExtra("checkSide"));
        // The fragment is shown only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            new FragmentLoader(true).showScreen(this, MiSnapFragment.class);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The file name is the side plus .jpg, for example CheckFront.jpg in getFilesDir(). Each
        // capture of the same side overwrites the previous file.
        File picture = new File(getFilesDir(), getIntent().getStringExtra("checkSide") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(data);
            setResult(RESULT_OK, new Intent().putExtra("BitmapImage", picture.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
