/*
 * Shows a static About screen. It runs the shared window setup, inflates the layout, applies the
 * Montserrat font to the title and sets the version label from a literal. The on-screen back
 * button goes through onBackPressed, so both ways out end the activity the same way.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends base.BaseActivity {

    Button backButton;
    TextView titleView;
    Typeface typeface;

    TextView versionView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity after the default back handling has run.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils.WindowUtil.setup(this);
        setContentView(R.layout.activity_about);
        backButton = findViewById(R.id.btnBackAbout);
        titleView = findViewById(R.id.tvTitle);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        titleView.setTypeface(typeface);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        versionView = findViewById(R.id.version);
        versionView.setText("1.2.2");

    }
}
