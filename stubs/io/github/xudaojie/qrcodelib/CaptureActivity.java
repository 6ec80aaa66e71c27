package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera QR scanner screen, which no registry here serves and which drives a
 * camera. There is no camera: the screen takes typed text and hands it to handleResult as a
 * decode would, and has the gallery action.
 */
public class CaptureActivity extends Activity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("票码");
        layout.addView(input);
        Button decode = new Button(this);
        decode.setText("检票");
        decode.setOnClickListener(v -> handleResult(input.getText().toString().trim()));
        layout.addView(decode);
        Button gallery = new Button(this);
        gallery.setText("相册");
        gallery.setOnClickListener(v -> openGallery());
        layout.addView(gallery);
        setContentView(layout);
    }

    /**
     * Called with each decoded text; ready for the next code.
     */
    protected void handleResult(String resultString) {
        input.setText("");
    }

    /**
     * No gallery to decode from here: subclasses add their own action.
     */
    protected void openGallery() {
    }
}
