/*
 * Stand-in for the QR code scanner screen: the camera and the decoder are a device's and are not
 * rebuilt. The screen takes the text a scan would give (typed, or the intent extra "text"), hands it
 * back as the result extra "text" and closes.
 */
package com.alrinex.fileexplorer.purchase.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class QrcodeScannerActivity extends AppCompatActivity {
    public EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setText(getIntent().getStringExtra("text"));
        Button scan = new Button(this);
        scan.setText("OK");
        scan.setOnClickListener(v -> handBack(input.getText().toString()));
        root.addView(input);
        root.addView(scan);
        setContentView(root);
    }

    public void handBack(String text) {
        setResult(RESULT_OK, new Intent().putExtra("text", text));
        finish();
    }
}
