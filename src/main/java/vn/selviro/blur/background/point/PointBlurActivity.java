package vn.selviro.blur.background.point;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import app.ads.ActivityAdsKt;
import app.blur.BitmapEffects;
import app.blur.ImageHelper;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.adjust.AdjustActivity;

/**
 * Point blur: the user picks a photo and paints the effect of the chosen blur type ("blur_type",
 * an index of R.array.text_blur) onto the parts of it the finger moves over.
 */
public class PointBlurActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The view of the latest screen; AdjustActivity reads the edited photo from its bitmap.
     */
    public static TouchImageView touchImageView;
    private int blurType;
    private final ActivityResultLauncher<String> pickImageLauncher;

    public PointBlurActivity() {
        // Registered in the constructor, as registration must happen before STARTED.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
                uri -> onImagePicked(uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_blur);
        touchImageView = findViewById(R.id.touchImageView);
        findViewById(R.id.btnPick).setOnClickListener(this);
        findViewById(R.id.btnUndo).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);
        blurType = getIntent().getIntExtra("blur_type", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The picker opens at once on a new screen; btnPick opens it again.
        if (savedInstanceState == null) {
            pickImageLauncher.launch("image/*");
        }
    }

    private void onImagePicked(Uri uri) {
        // A cancelled picker gives null and leaves the screen as it was.
        if (uri == null) {
            return;
        }
        // Looking the path up makes it ImageHelper's current path, which loadScaledBitmap(true, ..)
        // reads the rotation from.
        ImageHelper.getInstance().getPathFromUri(this, uri);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap photo = null;
        try {
            photo = BitmapEffects.loadScaledBitmap(true, this, uri, metrics.widthPixels, metrics.heightPixels);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (photo == null) {
            Toast.makeText(this, getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            return;
        }
        touchImageView.setImage(photo, createEffect(photo));
    }

    /**
     * The whole photo under this screen's effect, computed once per photo. The cases follow the
     * order of R.array.text_blur: blur, motion, radial, zoom.
     */
    private Bitmap createEffect(Bitmap photo) {
        switch (blurType) {
            case 1:
                return BitmapEffects.applyPositionEffect(this, photo, 50);
            case 2:
                return BitmapEffects.applyRadialEffect(this, photo, 50);
            case 3:
                return BitmapEffects.zoomBlur(photo, photo.getWidth() / 2f, photo.getHeight() / 2f, 0.1f);
            default:
                return BitmapEffects.applyBlurEffect(this, photo, 50);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPick:
                pickImageLauncher.launch("image/*");
                break;
            case R.id.btnUndo:
                // Nothing to undo before a photo is shown.
                if (touchImageView.bitmap != null) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.confirm)
                            .setMessage(R.string.undo_question)
                            .setPositiveButton(R.string.yes, (dialog, which) -> touchImageView.reset())
                            .setNegativeButton(R.string.no, new PointClickListener())
                            .show();
                }
                break;
            case R.id.btnNext:
                // Any "from" other than "quick" makes AdjustActivity read touchImageView.
                Intent intent = new Intent(this, AdjustActivity.class);
                intent.putExtra("from", "point");
                ActivityAdsKt.startActivityWithAd(this, intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
