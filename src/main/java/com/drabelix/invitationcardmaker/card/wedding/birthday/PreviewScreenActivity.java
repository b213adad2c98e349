/*
 * Shows one saved card full screen in a TouchImageView and lets the user share it, delete it after
 * confirmation, go home or go back. The card comes from static state of the activity that opened
 * it. With the "activity_select" extra at 0 it is MyCreationActivity.cardGroups at selectedGroup
 * and selectedPosition; otherwise it is SeeAllActivity.cardList at its selectedPosition, so those
 * fields must be set before this screen starts. decodeSampledBitmap decodes the file downsampled,
 * sharing goes through a FileProvider content URI, and a delete removes the card from disk and
 * Database before the opening screen is started again.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import base.BaseActivity;

import com.amazic.ads.util.AppOpenManager;
import com.drabelix.invitationcardmaker.card.wedding.birthday.db.Database;
import com.drabelix.invitationcardmaker.card.wedding.birthday.utils.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PreviewScreenActivity extends BaseActivity {

    /**
     * Negative button handler for the delete dialog; cancel only dismisses it.
     */
    private class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }

    Button backButton;
    LinearLayout deleteLayout;
    LinearLayout homeLayout;
    LinearLayout shareLayout;
    TouchImageView previewImage;
    // 0 when opened from MyCreationActivity, otherwise from SeeAllActivity
    int sourceType;
    Uri shareUri;

    public PreviewScreenActivity() {
        this.sourceType = 0;
    }

    private void bindClickListeners() {
        this.backButton.setOnClickListener(this::onBackClick);
        this.deleteLayout.setOnClickListener(this::onDeleteClick);
        this.homeLayout.setOnClickListener(this::onHomeClick);
        this.shareLayout.setOnClickListener(this::onShareClick);
    }

    private void deleteFromDatabase(int id) {
        Database.getInstance(this).cardDao().deleteById(id);
    }

    private void initViews() {
        backButton = findViewById(R.id.layBack);
        deleteLayout = findViewById(R.id.layDelete);
        homeLayout = findViewById(R.id.layHome);
        shareLayout = findViewById(R.id.layShare);
        previewImage = findViewById(R.id.imgFinalCards);
        // A missing extra reads as 0, which selects the MyCreationActivity source.
        this.sourceType = getIntent().getIntExtra("activity_select", 0);
        if (this.sourceType == 0) {
            // This lookup throws if cardGroups or the indices no longer point at a card, so the
            // opener must set selectedGroup and selectedPosition just before starting this
            // activity.
            this.previewImage.setImageBitmap(decodeSampledBitmap(new File(MyCreationActivity.cardGroups.get(MyCreationActivity.selectedGroup).getCards().get(MyCreationActivity.selectedPosition).path)));
        } else {
            this.previewImage.setImageBitmap(decodeSampledBitmap(new File(SeeAllActivity.cardList.get(SeeAllActivity.selectedPosition).path)));
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onDeleteClick(View view) {
        showDeleteDialog();
    }

    private void onHomeClick(View view) {
        startActivity(new Intent(this, HomeAppActivity.class));
        finish();
    }

    private void onShareClick(View view) {
        AppOpenManager.K().E(PreviewScreenActivity.class);
        Intent intent;
        if (this.sourceType == 0) {
            // getUriForFile turns the file path into a content URI under the given authority,
            // which must match a provider declared in the manifest with a path covering this file;
            // the receiving app reads the image through that URI.
            this.shareUri = FileProvider.getUriForFile(this, "com.drabelix.invitationcardmaker.card.wedding.birthday.provider", new File(MyCreationActivity.cardGroups.get(MyCreationActivity.selectedGroup).getCards().get(MyCreationActivity.selectedPosition).path));
            try {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
                // The chooser lets the user pick the target app each time; if starting it fails,
                // the exception is caught and the method returns.
                startActivity(Intent.createChooser(intent, "Share image using"));
                return;
            } catch (Exception e) {
                e.toString();
                return;
            }
        }
        // The same sharing steps for a card opened from SeeAllActivity, read from its cardList and
        // selectedPosition.
        this.shareUri = FileProvider.getUriForFile(this, "com.drabelix.invitationcardmaker.card.wedding.birthday.provider", new File(SeeAllActivity.cardList.get(SeeAllActivity.selectedPosition).path));
        try {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
            startActivity(Intent.createChooser(intent, "Share image using"));
        } catch (Exception e) {
            e.toString();
        }
    }

    private void showDeleteDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.You_want_to_delete_this_InvitationCard));
            // Back or a touch outside dismisses the dialog without deleting.
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        Intent intent;
                        File file;
                        if (PreviewScreenActivity.this.sourceType == 0) {
                            // The file is deleted first, then the Database row with the same
                            // card's id. The card list itself is not edited here because the
                            // MyCreationActivity started below rebuilds cardGroups from the
                            // database in onCreate.
                            file = new File(MyCreationActivity.cardGroups.get(MyCreationActivity.selectedGroup).getCards().get(MyCreationActivity.selectedPosition).path);
                            file.delete();
                            PreviewScreenActivity.this.deleteFromDatabase(MyCreationActivity.cardGroups.get(MyCreationActivity.selectedGroup).getCards().get(MyCreationActivity.selectedPosition).id);
                            MyCreationActivity.cardGroupAdapter.notifyDataSetChanged();
                            MyCreationActivity.cardRecyclerView.setAdapter(MyCreationActivity.cardGroupAdapter);
                            intent = new Intent(PreviewScreenActivity.this, MyCreationActivity.class);
                            PreviewScreenActivity.this.startActivity(intent);
                            PreviewScreenActivity.this.finish();
                        } else {
                            file = new File(SeeAllActivity.cardList.get(SeeAllActivity.selectedPosition).path);
                            file.delete();
                            PreviewScreenActivity.this.deleteFromDatabase(SeeAllActivity.cardList.get(SeeAllActivity.selectedPosition).id);
                            ArrayList<model.CardEntity> cardList = SeeAllActivity.cardList;
                            // remove is given the element, not the index, so the first list entry
                            // equal to the selected card is dropped; the lookup happens before
                            // removal, while selectedPosition still points at it.
                            cardList.remove(cardList.get(SeeAllActivity.selectedPosition));
                            SeeAllActivity.cardAdapter.notifyDataSetChanged();
                            SeeAllActivity.cardRecyclerView.setAdapter(SeeAllActivity.cardAdapter);
                            // SeeAllActivity is started again and this preview finishes, returning
                            // the user to the shortened list.
                            intent = new Intent(PreviewScreenActivity.this, SeeAllActivity.class);
                            PreviewScreenActivity.this.startActivity(intent);
                            PreviewScreenActivity.this.finish();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.No), new CancelClickListener());
            builder.create().show();
        } catch (Exception e) {
            e.toString();
        }
    }

    public Bitmap decodeSampledBitmap(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only powers of two are tried, which matches BitmapFactory rounding inSampleSize down
            // to a power of two.
            int sampleSize = 1;
            // With inJustDecodeBounds set, the first pass fills outWidth and outHeight without
            // allocating pixels, and decodeStream returns null here.
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Halve the sample size until either side would drop below 390 pixels
            while (true) {
                // For example, a 3000x2000 image gives sampleSize 4: halving again would give 375
                // pixels for the shorter side, which is under 390. The image then decodes at
                // 750x500.
                if (options.outWidth / sampleSize / 2 >= 390 && options.outHeight / sampleSize / 2 >= 390) {
                    sampleSize *= 2;
                } else {
                    // Fresh options clear inJustDecodeBounds so the second pass reads pixels; the
                    // file is opened again because the first stream was consumed and closed.
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    try (FileInputStream in = new FileInputStream(file)) {
                        return BitmapFactory.decodeStream(in, null, options);
                    }
                }
            }
        } catch (IOException e) {
            e.toString();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        utils.WindowUtil.setup(this);
        setContentView(R.layout.image_zoomdialog);
        com.amazic.ads.util.e_2.r().w(this, ads.AdIds.bannerAll);
        if (ads.AdsEnabledChecker.isEnabled(this))
            findViewById(R.id.banner).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.banner).setVisibility(View.GONE);
        initViews();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppOpenManager.K().H(PreviewScreenActivity.class);
    }
}
