/*
 * Shows a filled-in invitation card over a chosen background and lets the user restyle and move
 * its text before saving it as an image. onCreate sets the layout and shows or hides the detail
 * sections from a default preference. bindViews then looks up the views and the background list,
 * and loadCardData fills the texts from the "Key" preferences and restores the saved background;
 * loadCardData depends on bindViews having run first. Text blocks are dragged through onTouch,
 * resized by the plus and minus buttons or by a pinch fed through onTouchEvent, and restyled by
 * font and color dialogs that share the textColor field. Saving renders the card layout into a PNG
 * in app-specific storage, copies some fields into the "Key_Edit" preferences and moves on to
 * SaveActivity, while the back key and the back button just close the screen.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazic.ads.util.AppOpenManager;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The activity is itself the drag listener for the movable text blocks. All view fields are null
 * until onCreate calls bindViews, so no listener or helper that reads them may run before that.
 */
public class CardDisplayActivity extends base.BaseActivity implements View.OnTouchListener {
    /**
     * Set to the running instance in bindViews and cleared in onDestroy, but only while it still
     * points at that instance. It is null before any instance is created and after the last one is
     * destroyed.
     */
    public static Activity currentActivity = null;

    RecyclerView imageList;
    Button backButton;
    Button fontPlusButton;
    Button fontMinusButton;
    Button chooseFromGalleryButton;
    SharedPreferences myPrefs;
    String fileName;
    /**
     * The card surface: it is the view rendered into the PNG on save, and its background is set by
     * the thumbnail list, the gallery result and the saved background number.
     */
    RelativeLayout cardLayout;
    LinearLayout toPersonLayout;
    LinearLayout containerLayout;
    LinearLayout fromDetailsLayout;
    LinearLayout eventDateLayout;
    LinearLayout timeLayout;
    LinearLayout venueLayout;
    LinearLayout coupleLayout;
    Animation clickAnimation;
    TextView dateTitle;
    TextView commaLabel;
    TextView venueTitle;
    TextView timeTitle;
    TextView fromTitle;
    Button fontStyleButton;
    LinearLayout saveCardButton;
    Button fontColorButton;
    Button undoButton;
    Button redoButton;
    /**
     * Both permissions are requested together when the gallery button is tapped on Android 6.0 or
     * later without read access.
     */
    private final static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Static, so it is shared by all instances; it is rebuilt on every save and holds the folder
     * last written to.
     */
    private static String cacheDirPath;
    /**
     * Offset between a dragged view's position and the finger's raw screen position, taken on
     * ACTION_DOWN and reused on each ACTION_MOVE. One pair serves every draggable view, so only
     * one drag is tracked at a time.
     */
    float touchOffsetX;
    float touchOffsetY;
    /**
     * Recreated on each showFontPicker call; the font row listeners dismiss whichever dialog this
     * field holds when they run.
     */
    AlertDialog fontDialog;
    Typeface titleTypeface;
    /**
     * Texts read from the "Key" preferences in loadCardData, with an empty string for any missing
     * key, so they are not null after it runs. saveCardImage writes all of them back under
     * "Key_Edit" except title and content.
     */
    String savedTitle, savedContent, savedName, savedRecipient, savedVenue, savedDate, savedTime, savedMr, savedMiss;
    /**
     * Current text color and the initial color of the picker; white until the user confirms or
     * moves the wheel.
     */
    int textColor = Color.WHITE;
    /**
     * Background number read from the "image" preference. Its default of 0 matches no case in
     * loadCardData, so the layout's own background stays.
     */
    int imageIndex = 0;
    /**
     * Elapsed-realtime stamp of the last accepted save tap, used to drop taps that come within one
     * second of it.
     */
    private long lastSaveClickTime = 0L;
    TextView eventTitle;
    TextView eventContent;
    TextView fromPersonName;
    TextView toPersonName;
    TextView venueName;
    TextView eventDate;
    TextView eventTime;
    TextView dearLabel;
    ScaleGestureDetector scaleDetector;
    TextView mrLabel;
    TextView missLabel;
    TextView andLabel;
    /**
     * Chooses the branch in leaveOrSave: true finishes the screen, false opens SaveActivity.
     */
    boolean backPressed = false;

    private SharedPreferences defaultPreferences;

    /**
     * Used by leaveOrSave for the back path; it finishes the activity and nothing else.
     */
    private void closeScreen() {
        finish();
    }

    /**
     * Opens a flower-style color wheel that starts at textColor. Each wheel selection updates
     * textColor at once, but the views are recolored only on OK. After Cancel, textColor keeps the
     * last wheel value, so the next dialog opens at that color while the text still shows the old
     * one.
     */
    private void showTextColorPicker() {
        ColorPickerDialogBuilder.with(CardDisplayActivity.this)
                .setTitle(getString(R.string.Choose_Text_color))
                .initialColor(textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        textColor = selectedColor;
                    }
                })
                .setPositiveButton(getString(R.string.ok), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allSelectedColors) {
                        // The chosen color goes to all sixteen text views, including the "and" and
                        // comma labels, which the font and size controls leave alone.
                        textColor = selectedColor;
                        andLabel.setTextColor(textColor);
                        eventTitle.setTextColor(textColor);
                        eventContent.setTextColor(textColor);
                        fromPersonName.setTextColor(textColor);
                        toPersonName.setTextColor(textColor);
                        venueName.setTextColor(textColor);
                        eventDate.setTextColor(textColor);
                        eventTime.setTextColor(textColor);
                        dearLabel.setTextColor(textColor);
                        fromTitle.setTextColor(textColor);
                        venueTitle.setTextColor(textColor);
                        dateTitle.setTextColor(textColor);
                        timeTitle.setTextColor(textColor);
                        commaLabel.setTextColor(textColor);
                        mrLabel.setTextColor(textColor);
                        missLabel.setTextColor(textColor);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build().show();
    }

    /**
     * SaveActivity is started and this activity finished, so going back from the save screen does
     * not return to this card.
     */
    private void openSaveScreen() {
        Intent intent = new Intent(CardDisplayActivity.this, SaveActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Single exit point shared by the back key and saveCardImage. Each caller sets backPressed
     * first to choose the path.
     */
    private void leaveOrSave() {
        if (backPressed) {
            closeScreen();
        } else {
            openSaveScreen();
        }
    }

    /**
     * Builds the font dialog on every call and loads the heading face and eleven sample faces from
     * assets each time. Each sample row shows its own face and, when tapped, applies that face to
     * fourteen text views and closes the dialog; the "and" and comma labels keep their current
     * face.
     */
    private void showFontPicker() {

        fontDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its content is set, so the custom font layout replaces the
        // content AlertDialog installs when first shown. The findViewById calls below depend on
        // that layout being in place.
        fontDialog.show();
        fontDialog.setContentView(R.layout.font);
        fontDialog.setCancelable(true);
        fontDialog.setTitle("Select Font");
        // Kept in a field, but only the dialog heading below uses it.
        titleTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Literata.ttf");

        TextView titleView = fontDialog.findViewById(R.id.tvTitle);
        titleView.setTypeface(titleTypeface);

        TextView font_1 = fontDialog.findViewById(R.id.tvFont1);
        TextView font_2 = fontDialog.findViewById(R.id.tvFont2);
        TextView font_3 = fontDialog.findViewById(R.id.tvFont3);
        TextView font_4 = fontDialog.findViewById(R.id.tvFont4);
        TextView font_5 = fontDialog.findViewById(R.id.tvFont5);
        TextView font_6 = fontDialog.findViewById(R.id.tvFont6);
        TextView font_7 = fontDialog.findViewById(R.id.tvFont7);
        TextView font_8 = fontDialog.findViewById(R.id.tvFont8);
        TextView font_9 = fontDialog.findViewById(R.id.tvFont9);
        TextView font_10 = fontDialog.findViewById(R.id.tvFont10);
        TextView font_11 = fontDialog.findViewById(R.id.tvFont11);

        // Declared final so the anonymous click listeners below can capture them.
        final Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
        final Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
        final Typeface font3 = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
        final Typeface font4 = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
        final Typeface font5 = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
        final Typeface font6 = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
        final Typeface font7 = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
        final Typeface font8 = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
        final Typeface font9 = Typeface.createFromAsset(getAssets(), "fonts/font9.ttf");
        // The tenth face is loaded from an OpenType file; the other ten are TrueType.
        final Typeface font10 = Typeface.createFromAsset(getAssets(), "fonts/font10.otf");
        final Typeface font11 = Typeface.createFromAsset(getAssets(), "fonts/font11.ttf");

        font_1.setTypeface(font1);
        font_2.setTypeface(font2);
        font_3.setTypeface(font3);
        font_4.setTypeface(font4);
        font_5.setTypeface(font5);
        font_6.setTypeface(font6);
        font_7.setTypeface(font7);
        font_8.setTypeface(font8);
        font_9.setTypeface(font9);
        font_10.setTypeface(font10);
        font_11.setTypeface(font11);

        // Every row listener follows this same pattern. Adding a font means a new TextView id in
        // the font layout, a new asset and a listener that sets all fourteen views and dismisses
        // the dialog.
        font_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font1);
                timeTitle.setTypeface(font1);
                eventTitle.setTypeface(font1);
                fromTitle.setTypeface(font1);
                dateTitle.setTypeface(font1);
                eventContent.setTypeface(font1);
                fromPersonName.setTypeface(font1);
                toPersonName.setTypeface(font1);
                venueName.setTypeface(font1);
                eventDate.setTypeface(font1);
                eventTime.setTypeface(font1);
                dearLabel.setTypeface(font1);
                mrLabel.setTypeface(font1);
                missLabel.setTypeface(font1);
                fontDialog.dismiss();
            }
        });

        font_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font2);
                timeTitle.setTypeface(font2);
                eventTitle.setTypeface(font2);
                fromTitle.setTypeface(font2);
                dateTitle.setTypeface(font2);
                eventContent.setTypeface(font2);
                fromPersonName.setTypeface(font2);
                toPersonName.setTypeface(font2);
                venueName.setTypeface(font2);
                eventDate.setTypeface(font2);
                eventTime.setTypeface(font2);
                dearLabel.setTypeface(font2);
                mrLabel.setTypeface(font2);
                missLabel.setTypeface(font2);
                fontDialog.dismiss();
            }
        });

        font_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font3);
                timeTitle.setTypeface(font3);
                eventTitle.setTypeface(font3);
                fromTitle.setTypeface(font3);
                dateTitle.setTypeface(font3);
                eventContent.setTypeface(font3);
                fromPersonName.setTypeface(font3);
                toPersonName.setTypeface(font3);
                venueName.setTypeface(font3);
                eventDate.setTypeface(font3);
                eventTime.setTypeface(font3);
                dearLabel.setTypeface(font3);
                mrLabel.setTypeface(font3);
                missLabel.setTypeface(font3);
                fontDialog.dismiss();
            }
        });

        font_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font4);
                timeTitle.setTypeface(font4);
                eventTitle.setTypeface(font4);
                fromTitle.setTypeface(font4);
                dateTitle.setTypeface(font4);
                eventContent.setTypeface(font4);
                fromPersonName.setTypeface(font4);
                toPersonName.setTypeface(font4);
                venueName.setTypeface(font4);
                eventDate.setTypeface(font4);
                eventTime.setTypeface(font4);
                dearLabel.setTypeface(font4);
                mrLabel.setTypeface(font4);
                missLabel.setTypeface(font4);
                fontDialog.dismiss();
            }
        });

        font_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font5);
                timeTitle.setTypeface(font5);
                eventTitle.setTypeface(font5);
                fromTitle.setTypeface(font5);
                dateTitle.setTypeface(font5);
                eventContent.setTypeface(font5);
                fromPersonName.setTypeface(font5);
                toPersonName.setTypeface(font5);
                venueName.setTypeface(font5);
                eventDate.setTypeface(font5);
                eventTime.setTypeface(font5);
                dearLabel.setTypeface(font5);
                mrLabel.setTypeface(font5);
                missLabel.setTypeface(font5);
                fontDialog.dismiss();
            }
        });

        font_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font6);
                timeTitle.setTypeface(font6);
                eventTitle.setTypeface(font6);
                fromTitle.setTypeface(font6);
                dateTitle.setTypeface(font6);
                eventContent.setTypeface(font6);
                fromPersonName.setTypeface(font6);
                toPersonName.setTypeface(font6);
                venueName.setTypeface(font6);
                eventDate.setTypeface(font6);
                eventTime.setTypeface(font6);
                dearLabel.setTypeface(font6);
                mrLabel.setTypeface(font6);
                missLabel.setTypeface(font6);
                fontDialog.dismiss();
            }
        });

        font_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font7);
                timeTitle.setTypeface(font7);
                eventTitle.setTypeface(font7);
                fromTitle.setTypeface(font7);
                dateTitle.setTypeface(font7);
                eventContent.setTypeface(font7);
                fromPersonName.setTypeface(font7);
                toPersonName.setTypeface(font7);
                venueName.setTypeface(font7);
                eventDate.setTypeface(font7);
                eventTime.setTypeface(font7);
                dearLabel.setTypeface(font7);
                mrLabel.setTypeface(font7);
                missLabel.setTypeface(font7);
                fontDialog.dismiss();
            }
        });

        font_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font8);
                timeTitle.setTypeface(font8);
                eventTitle.setTypeface(font8);
                fromTitle.setTypeface(font8);
                dateTitle.setTypeface(font8);
                eventContent.setTypeface(font8);
                fromPersonName.setTypeface(font8);
                toPersonName.setTypeface(font8);
                venueName.setTypeface(font8);
                eventDate.setTypeface(font8);
                eventTime.setTypeface(font8);
                dearLabel.setTypeface(font8);
                mrLabel.setTypeface(font8);
                missLabel.setTypeface(font8);
                fontDialog.dismiss();
            }
        });

        font_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font9);
                timeTitle.setTypeface(font9);
                eventTitle.setTypeface(font9);
                fromTitle.setTypeface(font9);
                dateTitle.setTypeface(font9);
                eventContent.setTypeface(font9);
                fromPersonName.setTypeface(font9);
                toPersonName.setTypeface(font9);
                venueName.setTypeface(font9);
                eventDate.setTypeface(font9);
                eventTime.setTypeface(font9);
                dearLabel.setTypeface(font9);
                mrLabel.setTypeface(font9);
                missLabel.setTypeface(font9);
                fontDialog.dismiss();
            }
        });

        font_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font10);
                timeTitle.setTypeface(font10);
                eventTitle.setTypeface(font10);
                fromTitle.setTypeface(font10);
                dateTitle.setTypeface(font10);
                eventContent.setTypeface(font10);
                fromPersonName.setTypeface(font10);
                toPersonName.setTypeface(font10);
                venueName.setTypeface(font10);
                eventDate.setTypeface(font10);
                eventTime.setTypeface(font10);
                dearLabel.setTypeface(font10);
                mrLabel.setTypeface(font10);
                missLabel.setTypeface(font10);
                fontDialog.dismiss();
            }
        });

        font_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                venueTitle.setTypeface(font11);
                timeTitle.setTypeface(font11);
                eventTitle.setTypeface(font11);
                fromTitle.setTypeface(font11);
                dateTitle.setTypeface(font11);
                eventContent.setTypeface(font11);
                fromPersonName.setTypeface(font11);
                toPersonName.setTypeface(font11);
                venueName.setTypeface(font11);
                eventDate.setTypeface(font11);
                eventTime.setTypeface(font11);
                dearLabel.setTypeface(font11);
                mrLabel.setTypeface(font11);
                missLabel.setTypeface(font11);
                fontDialog.dismiss();
            }
        });

    }

    /**
     * Looks up every view this screen uses and sets up the pinch detector, the click animation and
     * the horizontal background list. It must run after setContentView, which supplies the views,
     * and before loadCardData, which reads the text fields filled here.
     */
    private void bindViews() {
        // Static reference to the running instance, set on each creation and cleared when this
        // instance is destroyed.
        currentActivity = CardDisplayActivity.this;
        myPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        // The detector is fed only from this activity's onTouchEvent, so it sees only touches that
        // no child view consumed.
        scaleDetector = new ScaleGestureDetector(this, new ScaleTextListener());
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        cardLayout = findViewById(R.id.layMainRelative);

        eventTitle = findViewById(R.id.tvEventTitle);
        eventContent = findViewById(R.id.tvEventContent);
        fromPersonName = findViewById(R.id.tvFromPersonName);
        toPersonName = findViewById(R.id.tvToPersonName);
        venueName = findViewById(R.id.tvVenueName);
        eventDate = findViewById(R.id.tvEventDate);
        eventTime = findViewById(R.id.tvEventTime);
        dateTitle = findViewById(R.id.tvDateTitle);
        timeTitle = findViewById(R.id.tvTimeName);
        mrLabel = findViewById(R.id.tvMr);
        missLabel = findViewById(R.id.tvMiss);
        andLabel = findViewById(R.id.tvAnd);
        dearLabel = findViewById(R.id.tvDear);
        fromTitle = findViewById(R.id.tvFromTitle);
        venueTitle = findViewById(R.id.tvVenueTitle);
        commaLabel = findViewById(R.id.tvComma);

        fontStyleButton = findViewById(R.id.btnFontStyle);
        saveCardButton = findViewById(R.id.btnSaveCard);
        fontColorButton = findViewById(R.id.btnFontColor);
        fontMinusButton = findViewById(R.id.btnFontMinus);
        fontPlusButton = findViewById(R.id.btnFontPlus);
        chooseFromGalleryButton = findViewById(R.id.btncChooseCardFromGallary);

        backButton = findViewById(R.id.btnBack);
        toPersonLayout = findViewById(R.id.layToPersonName);
        containerLayout = findViewById(R.id.layContain);
        fromDetailsLayout = findViewById(R.id.layFromDtails);
        eventDateLayout = findViewById(R.id.layEventDateDetails);
        timeLayout = findViewById(R.id.linearTime);
        venueLayout = findViewById(R.id.layVenueDetails);
        coupleLayout = findViewById(R.id.layCouple);
        undoButton = findViewById(R.id.btnUndo);
        redoButton = findViewById(R.id.btnRedo);
        imageList = findViewById(R.id.rcvListImg);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(CardDisplayActivity.this, LinearLayoutManager.HORIZONTAL, false);
        imageList.setLayoutManager(horizontalLayoutManager);
        // Tapping a thumbnail stores its position in CardBackgrounds.selectedIndex and paints that
        // drawable straight onto the card. imageIndex and the "image" preference stay unchanged,
        // so loadCardData still restores the older number on a later creation.
        cards.CardImageAdapter adapter = new cards.CardImageAdapter(CardDisplayActivity.this, new cards.CardImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                cards.CardBackgrounds.selectedIndex = pos;
                cardLayout.setBackgroundResource(cards.CardBackgrounds.drawables[pos]);
            }
        });
        imageList.setAdapter(adapter);
    }

    /**
     * Renders the card layout into Card.png in a hidden folder under the app's external Downloads
     * files directory and replaces any earlier file of that name. On any exception it shows a
     * toast and stays. On success it copies the name, place and time fields into "Key_Edit" and
     * hands over to SaveActivity through leaveOrSave.
     */
    private void saveCardImage() {
        //Saving to downloads folder

        try {
            // getExternalFilesDir returns a File, whose string form is its path, so the result
            // ends in "/.temp~cache/" and the file name can be appended directly. If mkdirs below
            // cannot create the folder, opening the output stream throws and the catch block
            // handles it.
            cacheDirPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/.temp~cache/";
            File cacheDir = new File(cacheDirPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            fileName = "Card";

            // Enabling and building the drawing cache draws the card with its current background,
            // fonts, sizes, colors and dragged positions, so the image matches what is on screen.
            cardLayout.setDrawingCacheEnabled(true);
            cardLayout.buildDrawingCache();
            // The cached bitmap is copied before the cache is disabled, because disabling it
            // discards the cache the copy is made from.
            Bitmap bmp = Bitmap.createBitmap(cardLayout.getDrawingCache());
            cardLayout.setDrawingCacheEnabled(false);
            File file = new File(cacheDirPath + fileName + ".png");
            // try-with-resources closes the stream even when compress or flush throws, and that
            // exception still reaches the outer catch.
            try (OutputStream fOut = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 80 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 80, fOut);
                fOut.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Without the image there is nothing to save, so this screen stays.
            Toast.makeText(this, getString(R.string.Something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }

        // Seven fields are carried over, each key ending in "_1". Title, content, the background
        // and any styling are not written here.
        final SharedPreferences editPrefs = getSharedPreferences("Key_Edit", MODE_PRIVATE);
        final SharedPreferences.Editor myPreferencesEditor = editPrefs.edit();
        myPreferencesEditor.putString("name_1", savedName);
        myPreferencesEditor.putString("recipient_1", savedRecipient);
        myPreferencesEditor.putString("venue_1", savedVenue);
        myPreferencesEditor.putString("date_1", savedDate);
        myPreferencesEditor.putString("time_1", savedTime);
        myPreferencesEditor.putString("mr_1", savedMr);
        myPreferencesEditor.putString("miss_1", savedMiss);
        // apply writes to disk in the background, but other readers of "Key_Edit" in this process
        // see the new values at once.
        myPreferencesEditor.apply();


        // Cleared so that leaveOrSave opens SaveActivity even if the flag was set earlier.
        backPressed = false;
        leaveOrSave();
    }

    /**
     * Fills the card from the "Key" preferences: headings get the Montserrat face, body fields get
     * bodyFont, and labels tied to empty fields are hidden. It then makes eight blocks draggable
     * and restores the background from the saved "image" number. Typefaces are loaded from assets
     * on each call.
     */
    private void loadCardData() {
        SharedPreferences pref = getSharedPreferences("Key", MODE_PRIVATE);
        savedTitle = pref.getString("title", "");
        savedContent = pref.getString("content", "");
        savedName = pref.getString("name", "");
        savedRecipient = pref.getString("recipient", "");
        savedVenue = pref.getString("venue", "");
        savedDate = pref.getString("date", "");
        savedTime = pref.getString("time", "");
        savedMr = pref.getString("mr", "");
        savedMiss = pref.getString("miss", "");

        Typeface type = Typeface.createFromAsset(this.getAssets(), "fonts/Montserrat-Medium.ttf");
        eventTitle.setText(savedTitle);
        eventTitle.setTypeface(type);
        fromTitle.setTypeface(type);
        dateTitle.setTypeface(type);
        venueTitle.setTypeface(type);
        timeTitle.setTypeface(type);

        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/bodyFont.ttf");
        eventContent.setText(savedContent);
        eventContent.setTypeface(typeFace);
        fromPersonName.setText(savedName);
        fromPersonName.setTypeface(typeFace);
        toPersonName.setText(savedRecipient);
        toPersonName.setTypeface(typeFace);
        venueName.setText(savedVenue);
        venueName.setTypeface(typeFace);
        eventDate.setText(savedDate);
        eventDate.setTypeface(typeFace);
        eventTime.setText(savedTime);
        eventTime.setTypeface(typeFace);
        mrLabel.setText(savedMr);
        mrLabel.setTypeface(typeFace);
        missLabel.setText(savedMiss);
        missLabel.setTypeface(typeFace);

        //Setting visibility
        if (savedName.equals("")) {
            fromTitle.setVisibility(View.INVISIBLE);
        }
        if (savedRecipient.equals("")) {
            dearLabel.setVisibility(View.INVISIBLE);
            commaLabel.setVisibility(View.INVISIBLE);
        }

        if (savedDate.equals("")) {
            dateTitle.setVisibility(View.INVISIBLE);
        }
        if (savedTime.equals("")) {
            timeTitle.setVisibility(View.INVISIBLE);
        }
        if (savedVenue.equals("")) {
            venueTitle.setVisibility(View.INVISIBLE);
        }

        // The "and" label is hidden when either name is empty, so it shows only when both the Mr
        // and the Miss texts are present.
        if (savedMr.equals("")) {
            mrLabel.setVisibility(View.INVISIBLE);
            andLabel.setVisibility(View.INVISIBLE);
        }
        if (savedMiss.equals("")) {
            missLabel.setVisibility(View.INVISIBLE);
            andLabel.setVisibility(View.INVISIBLE);
        }
        //Setting draggability
        eventTitle.setOnTouchListener(this);
        // Layouts are dragged as a whole, so a label moves together with its value; eventTitle is
        // the only single TextView made draggable.
        toPersonLayout.setOnTouchListener(this);
        containerLayout.setOnTouchListener(this);
        fromDetailsLayout.setOnTouchListener(this);
        eventDateLayout.setOnTouchListener(this);
        timeLayout.setOnTouchListener(this);
        venueLayout.setOnTouchListener(this);
        coupleLayout.setOnTouchListener(this);

        //Setting Saved Background
        imageIndex = pref.getInt("image", imageIndex);

        // Numbers 1 to 20 map to card_53 through card_72, and 21 to 72 map to card_01 through
        // card_52. For example 5 gives card_57 (52 + 5) and 25 gives card_05 (25 - 20). Any other
        // number, 0 included, keeps the background set in the layout.
        switch (imageIndex) {
            case 1:
                cardLayout.setBackgroundResource(R.drawable.card_53);
                break;
            case 2:
                cardLayout.setBackgroundResource(R.drawable.card_54);
                break;
            case 3:
                cardLayout.setBackgroundResource(R.drawable.card_55);
                break;
            case 4:
                cardLayout.setBackgroundResource(R.drawable.card_56);
                break;
            case 5:
                cardLayout.setBackgroundResource(R.drawable.card_57);
                break;
            case 6:
                cardLayout.setBackgroundResource(R.drawable.card_58);
                break;
            case 7:
                cardLayout.setBackgroundResource(R.drawable.card_59);
                break;
            case 8:
                cardLayout.setBackgroundResource(R.drawable.card_60);
                break;
            case 9:
                cardLayout.setBackgroundResource(R.drawable.card_61);
                break;
            case 10:
                cardLayout.setBackgroundResource(R.drawable.card_62);
                break;
            case 11:
                cardLayout.setBackgroundResource(R.drawable.card_63);
                break;
            case 12:
                cardLayout.setBackgroundResource(R.drawable.card_64);
                break;
            case 13:
                cardLayout.setBackgroundResource(R.drawable.card_65);
                break;
            case 14:
                cardLayout.setBackgroundResource(R.drawable.card_66);
                break;
            case 15:
                cardLayout.setBackgroundResource(R.drawable.card_67);
                break;
            case 16:
                cardLayout.setBackgroundResource(R.drawable.card_68);
                break;
            case 17:
                cardLayout.setBackgroundResource(R.drawable.card_69);
                break;
            case 18:
                cardLayout.setBackgroundResource(R.drawable.card_70);
                break;
            case 19:
                cardLayout.setBackgroundResource(R.drawable.card_71);
                break;
            case 20:
                cardLayout.setBackgroundResource(R.drawable.card_72);
                break;
            case 21:
                cardLayout.setBackgroundResource(R.drawable.card_01);
                break;
            case 22:
                cardLayout.setBackgroundResource(R.drawable.card_02);
                break;
            case 23:
                cardLayout.setBackgroundResource(R.drawable.card_03);
                break;
            case 24:
                cardLayout.setBackgroundResource(R.drawable.card_04);
                break;
            case 25:
                cardLayout.setBackgroundResource(R.drawable.card_05);
                break;
            case 26:
                cardLayout.setBackgroundResource(R.drawable.card_06);
                break;
            case 27:
                cardLayout.setBackgroundResource(R.drawable.card_07);
                break;
            case 28:
                cardLayout.setBackgroundResource(R.drawable.card_08);
                break;
            case 29:
                cardLayout.setBackgroundResource(R.drawable.card_09);
                break;
            case 30:
                cardLayout.setBackgroundResource(R.drawable.card_10);
                break;
            case 31:
                cardLayout.setBackgroundResource(R.drawable.card_11);
                break;
            case 32:
                cardLayout.setBackgroundResource(R.drawable.card_12);
                break;
            case 33:
                cardLayout.setBackgroundResource(R.drawable.card_13);
                break;
            case 34:
                cardLayout.setBackgroundResource(R.drawable.card_14);
                break;
            case 35:
                cardLayout.setBackgroundResource(R.drawable.card_15);
                break;
            case 36:
                cardLayout.setBackgroundResource(R.drawable.card_16);
                break;
            case 37:
                cardLayout.setBackgroundResource(R.drawable.card_17);
                break;
            case 38:
                cardLayout.setBackgroundResource(R.drawable.card_18);
                break;
            case 39:
                cardLayout.setBackgroundResource(R.drawable.card_19);
                break;
            case 40:
                cardLayout.setBackgroundResource(R.drawable.card_20);
                break;
            case 41:
                cardLayout.setBackgroundResource(R.drawable.card_21);
                break;
            case 42:
                cardLayout.setBackgroundResource(R.drawable.card_22);
                break;
            case 43:
                cardLayout.setBackgroundResource(R.drawable.card_23);
                break;
            case 44:
                cardLayout.setBackgroundResource(R.drawable.card_24);
                break;
            case 45:
                cardLayout.setBackgroundResource(R.drawable.card_25);
                break;
            case 46:
                cardLayout.setBackgroundResource(R.drawable.card_26);
                break;
            case 47:
                cardLayout.setBackgroundResource(R.drawable.card_27);
                break;
            case 48:
                cardLayout.setBackgroundResource(R.drawable.card_28);
                break;
            case 49:
                cardLayout.setBackgroundResource(R.drawable.card_29);
                break;
            case 50:
                cardLayout.setBackgroundResource(R.drawable.card_30);
                break;
            case 51:
                cardLayout.setBackgroundResource(R.drawable.card_31);
                break;
            case 52:
                cardLayout.setBackgroundResource(R.drawable.card_32);
                break;
            case 53:
                cardLayout.setBackgroundResource(R.drawable.card_33);
                break;
            case 54:
                cardLayout.setBackgroundResource(R.drawable.card_34);
                break;
            case 55:
                cardLayout.setBackgroundResource(R.drawable.card_35);
                break;
            case 56:
                cardLayout.setBackgroundResource(R.drawable.card_36);
                break;
            case 57:
                cardLayout.setBackgroundResource(R.drawable.card_37);
                break;
            case 58:
                cardLayout.setBackgroundResource(R.drawable.card_38);
                break;
            case 59:
                cardLayout.setBackgroundResource(R.drawable.card_39);
                break;
            case 60:
                cardLayout.setBackgroundResource(R.drawable.card_40);
                break;
            case 61:
                cardLayout.setBackgroundResource(R.drawable.card_41);
                break;
            case 62:
                cardLayout.setBackgroundResource(R.drawable.card_42);
                break;
            case 63:
                cardLayout.setBackgroundResource(R.drawable.card_43);
                break;
            case 64:
                cardLayout.setBackgroundResource(R.drawable.card_44);
                break;
            case 65:
                cardLayout.setBackgroundResource(R.drawable.card_45);
                break;
            case 66:
                cardLayout.setBackgroundResource(R.drawable.card_46);
                break;
            case 67:
                cardLayout.setBackgroundResource(R.drawable.card_47);
                break;
            case 68:
                cardLayout.setBackgroundResource(R.drawable.card_48);
                break;
            case 69:
                cardLayout.setBackgroundResource(R.drawable.card_49);
                break;
            case 70:
                cardLayout.setBackgroundResource(R.drawable.card_50);
                break;
            case 71:
                cardLayout.setBackgroundResource(R.drawable.card_51);
                break;
            case 72:
                cardLayout.setBackgroundResource(R.drawable.card_52);
                break;

        }
    }


    /**
     * Grows the fourteen text views by half a pixel per tap, each from its own current size, so
     * sizes that differ keep their gap. For example, 30px and 42px become 30.5px and 42.5px.
     */
    class IncreaseTextSizeListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.startAnimation(clickAnimation);
            // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX. The default
            // sp unit would scale the pixel value again by density and font scale.
            eventContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventContent.getTextSize() + 0.5f);
            toPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPersonName.getTextSize() + 0.5f);
            dearLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dearLabel.getTextSize() + 0.5f);
            eventTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventTitle.getTextSize() + 0.5f);
            fromPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fromPersonName.getTextSize() + 0.5f);
            fromTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fromTitle.getTextSize() + 0.5f);
            eventDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventDate.getTextSize() + 0.5f);
            dateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTitle.getTextSize() + 0.5f);
            eventTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventTime.getTextSize() + 0.5f);
            timeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTitle.getTextSize() + 0.5f);
            venueName.setTextSize(TypedValue.COMPLEX_UNIT_PX, venueName.getTextSize() + 0.5f);
            venueTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, venueTitle.getTextSize() + 0.5f);
            mrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mrLabel.getTextSize() + 0.5f);
            missLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, missLabel.getTextSize() + 0.5f);
        }
    }

    /**
     * Mirrors the increase listener: half a pixel less per tap for the same fourteen views. The
     * size is not clamped here, so repeated taps keep moving it toward zero.
     */
    class DecreaseTextSizeListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.startAnimation(clickAnimation);
            eventContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventContent.getTextSize() - 0.5f);
            toPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPersonName.getTextSize() - 0.5f);
            dearLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dearLabel.getTextSize() - 0.5f);
            eventTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventTitle.getTextSize() - 0.5f);
            fromPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fromPersonName.getTextSize() - 0.5f);
            fromTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fromTitle.getTextSize() - 0.5f);
            eventDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventDate.getTextSize() - 0.5f);
            dateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTitle.getTextSize() - 0.5f);
            eventTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventTime.getTextSize() - 0.5f);
            timeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTitle.getTextSize() - 0.5f);
            venueName.setTextSize(TypedValue.COMPLEX_UNIT_PX, venueName.getTextSize() - 0.5f);
            venueTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, venueTitle.getTextSize() - 0.5f);
            mrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mrLabel.getTextSize() - 0.5f);
            missLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, missLabel.getTextSize() - 0.5f);

        }
    }

    /**
     * On Android 6.0 or later without read access, it requests both storage permissions with
     * request code 1 and does nothing else, so the user taps again after granting. Otherwise it
     * opens the system image picker with request code 2, and onActivityResult turns the picked
     * image into the card background.
     */
    class PickImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            view.startAnimation(clickAnimation);
            AppOpenManager.K().E(CardDisplayActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(CardDisplayActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CardDisplayActivity.this, storagePermissions, 1);
            } else {
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery, 2);
            }
        }
    }

    /**
     * Handles two cases independently. Any RESULT_OK result is decoded as a picked image, and
     * request code 1116 re-checks all-files access whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            Bitmap bitmap = null;
            try {
                // The picked content URI is decoded into a full bitmap through the content
                // resolver. An IOException is printed and leaves bitmap null.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bitmap is wrapped with system resources, so its density comes from the system
            // rather than from this app's resources. If decoding failed, bitmap is null and the
            // background stays as it was.
            if (bitmap != null) {
                cardLayout.setBackground(new BitmapDrawable(Resources.getSystem(), bitmap));
            }
        }
        // While all-files access is still missing, the settings screen is reopened with the same
        // code 1116, so this branch runs again each time the user returns. The first intent
        // targets this app's own page through a package: URI; the general settings screen is the
        // fallback when that intent cannot be started.
        if (requestCode == 1116){
            if (!Environment.isExternalStorageManager()) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(String.format("package:%s", this.getPackageName())));
                    this.startActivityForResult(intent, 1116);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    this.startActivityForResult(intent, 1116);
                }
            }
        }
    }


    /**
     * Sets all fourteen text views to one size: eventContent's size times the pinch factor. After
     * a pinch they share one size even if the buttons had made them differ; for example,
     * eventContent at 40px with factor 1.1 puts every view at 44px.
     */
    public class ScaleTextListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float currentSize = eventContent.getTextSize();
            float newSize = currentSize * detector.getScaleFactor();
            eventContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            toPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            dearLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            eventTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            fromPersonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            fromTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            eventDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            dateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            eventTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            timeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            venueName.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            venueTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            mrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            missLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            // Returning true tells the detector the factor was used, so the next factor is
            // measured from this event's span rather than from the start of the pinch.
            return true;

        }
    }


    /**
     * super.onBackPressed finishes the activity by default. The flag then routes leaveOrSave to
     * closeScreen, so the back key never opens SaveActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
        leaveOrSave();
    }

    /**
     * setContentView must come before every findViewById. Section visibility is set from the
     * "check" preference before bindViews, and loadCardData may then hide single labels inside
     * those sections.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils.WindowUtil.setup(this);
        setContentView(R.layout.activity_card_preview);

        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        com.amazic.ads.util.e_2.r().w(this, ads.AdIds.bannerAll);

        if (ads.AdsEnabledChecker.isEnabled(this)) {
            findViewById(R.id.banner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.banner).setVisibility(View.GONE);
        }

        // A missing "check" key counts as true. When it is false, the couple block becomes
        // INVISIBLE and keeps its space, while the other five sections collapse with GONE.
        if (defaultPreferences.getBoolean("check", true)) {
            findViewById(R.id.layToPersonName).setVisibility(View.VISIBLE);
            findViewById(R.id.layCouple).setVisibility(View.VISIBLE);
            findViewById(R.id.layFromDtails).setVisibility(View.VISIBLE);
            findViewById(R.id.layVenueDetails).setVisibility(View.VISIBLE);
            findViewById(R.id.linearTime).setVisibility(View.VISIBLE);
            findViewById(R.id.layEventDateDetails).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layToPersonName).setVisibility(View.GONE);
            findViewById(R.id.layCouple).setVisibility(View.INVISIBLE);
            findViewById(R.id.layFromDtails).setVisibility(View.GONE);
            findViewById(R.id.layVenueDetails).setVisibility(View.GONE);
            findViewById(R.id.linearTime).setVisibility(View.GONE);
            findViewById(R.id.layEventDateDetails).setVisibility(View.GONE);
        }

        bindViews();
        loadCardData();

        fontStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                showFontPicker();
            }
        });

        fontMinusButton.setOnClickListener(new DecreaseTextSizeListener());
        fontPlusButton.setOnClickListener(new IncreaseTextSizeListener());

        fontColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                showTextColorPicker();
            }
        });

        saveCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted one are dropped. For example, a tap at
                // 5000 ms is accepted and one at 5600 ms is ignored. The stamp changes only on
                // accepted taps, so a tap at 6100 ms goes through.
                if (SystemClock.elapsedRealtime() - lastSaveClickTime < 1000) return;
                lastSaveClickTime = SystemClock.elapsedRealtime();
                saveCardImage();
            }
        });

        // The on-screen back button finishes directly and bypasses both onBackPressed and
        // leaveOrSave.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                finish();
            }
        });

        chooseFromGalleryButton.setOnClickListener(new PickImageClickListener());

        initExtra();
    }

    /**
     * Codes 1111 and 1112 are handled the same way. grantCount counts denied results, and any
     * denial requests both storage permissions again under 1112 and at once opens this app's
     * settings page. Other codes go only to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1111) {
            int grantCount = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    grantCount += 1;
                }
            }
            if (grantCount > 0) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1112);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        } else if (requestCode == 1112) {
            int grantCount = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    grantCount += 1;
                }
            }
            if (grantCount > 0) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1112);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppOpenManager.K().H(CardDisplayActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check against this instance means that when a newer instance has already set the
        // reference, destroying an older one does not clear it.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    /**
     * Drags the touched block with the finger. For example, a view at x = 100 touched at rawX =
     * 300 stores an offset of -200; when the finger reaches rawX = 350, the view moves to x = 150.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The offset mixes the parent-relative position with raw screen coordinates. It
                // works because both move by the same amount during a drag.
                touchOffsetX = view.getX() - event.getRawX();
                touchOffsetY = view.getY() - event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A duration of 0 moves the view to the finger at once through its x and y
                // properties. The layout params stay untouched, so the new position is not stored
                // anywhere; only saveCardImage's render captures it.
                view.animate()
                        .x(event.getRawX() + touchOffsetX)
                        .y(event.getRawY() + touchOffsetY)
                        .setDuration(0)
                        .start();
                break;
            }
            // Up, cancel and every other action return false. Returning true on ACTION_DOWN is
            // what keeps the later MOVE events coming to this listener.
            default: {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives only touches that no child view consumed, such as pinches on empty parts of the
     * card, passes each to the scale detector and always reports it as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        scaleDetector.onTouchEvent(motionEvent);
        return true;
    }

    private void initExtra() {

    }
}
