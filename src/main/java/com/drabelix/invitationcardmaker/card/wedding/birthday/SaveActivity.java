/*
 * Shows the finished invitation card, read from the temporary Card.png in the app's external
 * downloads folder, and offers save, edit, home and share actions. Saving copies the image view's
 * contents into the next free CardN.png under PartyInvitationCards. It then hands the path and
 * bitmap to CardImageHolder, records the card with its event name in the database and moves to
 * LastActivity. Editing copies the details loaded from the "Key_Edit" preferences into
 * "Key_Edit_1" and opens a details or content screen, chosen by a default preference flag. All
 * four share buttons send the temporary image, not the saved copy, with currentActivity as the
 * activity handed to ShareUtil.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazic.ads.util.AppOpenManager;
import com.drabelix.invitationcardmaker.card.wedding.birthday.db.Database;

import java.io.File;
import java.io.FileOutputStream;

import ads.AdsEnabledChecker;
import common.ContentState;
import common.ShareUtil;
import base.BaseActivity;
import model.CardEntity;
import utils.WindowUtil;
import ads.AdIds;
import data.CardImageHolder;
import data.SelectedEventHolder;

public class SaveActivity extends BaseActivity {

    Button backButton;
    Animation pushAnimation;
    ImageView mainImage;
    LinearLayout homeLayout;
    LinearLayout saveLayout;
    LinearLayout editLayout;
    /**
     * Default shared preferences; the "check" flag in it decides which screen editing opens.
     */
    private SharedPreferences defaultPrefs;
    private SharedPreferences.Editor prefsEditor;
    Typeface typeface;
    String outputDir;
    String name;
    String recipient;
    String cardFileName;
    /**
     * Number used in saved file names; it starts at 0 for each new instance and grows by at least
     * two on each save (see saveCardToFile).
     */
    int cardIndex;
    String venue;
    String date;
    String mr;
    String miss;
    String time;

    SharedPreferences myPrefs;

    /**
     * Set in initViews and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed does not wipe a newer one's reference.
     */
    public static Activity currentActivity;
    SharedPreferences generalPrefs;


    ImageView whatsAppIcon;
    ImageView facebookIcon;
    ImageView instagramIcon;
    ImageView shareMoreIcon;


    /**
     * Copies the fields loaded from "Key_Edit" into "Key_Edit_1" under the "_1_1" keys, then
     * sets the content state to 0 (load these details) before leaving for the edit screens.
     */
    private void saveKeyEdit() {
        generalPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        myPrefs.edit();
        ContentState.state = 0;
        SharedPreferences.Editor prefsEditor = getSharedPreferences("Key_Edit_1", MODE_PRIVATE).edit();
        prefsEditor.putString("name_1_1", name);
        prefsEditor.putString("recipient_1_1", recipient);
        prefsEditor.putString("venue_1_1", venue);
        prefsEditor.putString("date_1_1", this.date);
        prefsEditor.putString("time_1_1", time);
        prefsEditor.putString("mr_1_1", mr);
        prefsEditor.putString("miss_1_1", miss);
        prefsEditor.apply();
        // apply() updates the in-memory preferences at once, so the next screen sees the "_1_1"
        // values even if the disk write has not finished.
        openNextScreen();
    }

    private void openNextScreen() {
        // Finishing any live CardDetailActivity first means that, if it is started again below,
        // only the new copy remains.
        Activity activity = CardDetailActivity.currentActivity;
        if (activity != null) {
            activity.finish();
        }

        // The flag defaults to true, so the details screen opens when "check" was never written.
        if (defaultPrefs.getBoolean("check", true)) {
            startActivity(new Intent(SaveActivity.this, CardDetailActivity.class));
        } else {
            startActivity(new Intent(this, SelectContentActivity.class));
        }

        finish();
    }

    private void openLastScreen() {
        startActivity(new Intent(this, LastActivity.class));
        finish();
    }

    private void saveCardToFile() {
        try {
            myPrefs.edit();
            // App-specific external storage, so this folder needs no storage permission.
            outputDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/PartyInvitationCards/";
            File folder = new File(outputDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            cardFileName = "Card";
            generalPrefs = getSharedPreferences("mykeyall", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = generalPrefs.edit();
            // The raised index is stored under "valueall" before the name search below, so the
            // stored value can differ from the number the file actually gets.
            cardIndex = cardIndex + 1;
            prefsEditor.putInt("valueall", cardIndex);
            prefsEditor.apply();
            // The drawing cache has to be built before it is read, and the bitmap is taken before
            // the cache is disabled, because disabling it destroys the cache.
            mainImage.setDrawingCacheEnabled(true);
            mainImage.buildDrawingCache();
            final Bitmap thumbnailBitmap = Bitmap.createBitmap(mainImage.getDrawingCache());
            mainImage.setDrawingCacheEnabled(false);
            File cardFile;
            // Pick the first card file name that is not taken yet
            do {
                // Each pass tries the current index and then raises it, so after the loop the
                // index is one past the name chosen: starting at 1 with Card1.png taken, Card2.png
                // is used and the index ends at 3.
                cardFile = new File(folder, cardFileName + cardIndex + ".png");
                cardIndex = cardIndex + 1;
            } while (cardFile.exists());

            // The path is published before the write, so it is already set even if the write fails
            // and the catch below runs.
            CardImageHolder.path = cardFile.getAbsolutePath();
            try (FileOutputStream fileOutputStream = new FileOutputStream(cardFile)) {
                // PNG is lossless, so Android ignores the quality value of 80.
                thumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                fileOutputStream.flush();
            }

            CardImageHolder.bitmap = thumbnailBitmap;

            // Asks the media scanner to look at the whole PartyInvitationCards folder rather than
            // only the new file.
            scanMediaFile();
            Toast.makeText(this, getString(R.string.Your_Invitation_Card_is_saved), Toast.LENGTH_SHORT).show();

            // finish() inside does not return from this method, so the database insert below still
            // runs after LastActivity is started, and an exception there still shows the error
            // toast.
            openLastScreen();

            saveToDatabase(SelectedEventHolder.event, CardImageHolder.path);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.Something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private void scanMediaFile() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/PartyInvitationCards/")));
        sendBroadcast(intent);
    }

    private void initViews() {
        currentActivity = this;
        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        // Each missing key becomes an empty string, which saveKeyEdit later copies on unchanged.
        SharedPreferences editPrefs = getSharedPreferences("Key_Edit", MODE_PRIVATE);
        this.name = editPrefs.getString("name_1", "");
        this.recipient = editPrefs.getString("recipient_1", "");
        this.venue = editPrefs.getString("venue_1", "");
        this.date = editPrefs.getString("date_1", "");
        this.time = editPrefs.getString("time_1", "");
        this.mr = editPrefs.getString("mr_1", "");
        this.miss = editPrefs.getString("miss_1", "");
        mainImage = findViewById(R.id.imgMain);
        homeLayout = findViewById(R.id.btnCardHome);
        saveLayout = findViewById(R.id.btnCardSave);
        editLayout = findViewById(R.id.btnCardEdit);
        backButton = findViewById(R.id.btnBack);
        mainImage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom));
        // myPrefs must be set here because saveKeyEdit and saveCardToFile call edit() on it and
        // would throw if it were null.
        myPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        startScaleAnimation();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null when the temporary file is missing or unreadable, which leaves
        // the image view empty; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = BitmapFactory.decodeFile(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+ "/.temp~cache/Card.png", options);
        mainImage.setImageBitmap(bitmap);

        whatsAppIcon = findViewById(R.id.btnWhatsApp);
        facebookIcon = findViewById(R.id.btnFaceBook);
        instagramIcon = findViewById(R.id.btnInstagram);
        shareMoreIcon = findViewById(R.id.btnShareMore);

    }
    // Records the saved card in the local database
    private void saveToDatabase(String event, String card) {
        Database db = Database.getInstance(getApplicationContext());
        CardEntity cardRecord = new CardEntity();
        cardRecord.eventName = event;
        cardRecord.path = card;
        db.cardDao().insert(cardRecord);
    }
    private void setShareListeners() {
        // All four share listeners make the same AppOpenManager call with this class before
        // sending the image to their own target.
        whatsAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.K().E(SaveActivity.class);
                shareToWhatsApp();
            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.K().E(SaveActivity.class);
                shareToFacebook();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.K().E(SaveActivity.class);
                shareToInstagram();
            }
        });

        shareMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.K().E(SaveActivity.class);
                shareMore();
            }
        });
    }

    private void shareToFacebook() {
        // Parsing a plain absolute path gives a URI with no scheme, so getPath() returns that same
        // path for ShareUtil.
        Uri uri = Uri.parse(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/.temp~cache/Card.png");
        ShareUtil.shareTo(currentActivity, uri.getPath(), ShareUtil.facebookPackage, false);
    }

    private void shareToInstagram() {
        Uri uri = Uri.parse(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/.temp~cache/Card.png");
        ShareUtil.shareTo(currentActivity, uri.getPath(), ShareUtil.instagramPackage, false);
    }

    private void shareMore(){
        Uri uri = Uri.parse(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/.temp~cache/Card.png");
        ShareUtil.shareGeneric(currentActivity, uri.getPath(),false);
    }

    private void shareToWhatsApp(){
        Uri uri = Uri.parse(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/.temp~cache/Card.png");
        ShareUtil.shareTo(currentActivity, uri.getPath(), ShareUtil.whatsAppPackage,false);
    }

    public void startScaleAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.08f, 1f, 1.08f);
        Animation scaleAnimation1 = new ScaleAnimation(1.08f, 1f, 1.08f, 1f);
        scaleAnimation.setDuration(1000);
        scaleAnimation1.setDuration(1000);
        scaleAnimation.start();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowUtil.setup(this);
        setContentView(R.layout.activity_save_and_share);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = defaultPrefs.edit();
        com.amazic.ads.util.e_2.r().w(this, AdIds.bannerAll);
        // Only the banner's visibility depends on this check; the ad call above runs either way.
        if (AdsEnabledChecker.isEnabled(this)) {
            findViewById(R.id.banner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.banner).setVisibility(View.GONE);
        }

        // initViews must run before the listeners below are set, because it looks up the layouts
        // and share icons they attach to.
        initViews();
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home screen without finishing this one, so pressing back returns here.
                Intent intent = new Intent(SaveActivity.this, HomeAppActivity.class);
                startActivity(intent);
            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                saveCardToFile();
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(pushAnimation);
                saveKeyEdit();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setShareListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image view's reference to the decoded card bitmap as the screen closes.
        mainImage.setImageBitmap(null);
        if (currentActivity == this) {
            currentActivity = null;
        }
    }
}
