package vn.selviro.blur.background.quick;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import app.ads.ActivityAdsKt;
import app.blur.BitmapEffects;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.adjust.AdjustActivity;

/**
 * Quick blur: the sharp photo lies under a blurred copy, and the active drawer view (focus circle
 * or focus band) writes the blurred copy with the focus cut out into imgBlur.
 */
public class QuickBlurActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // The composed photo; AdjustActivity reads it when opened with "from" = "quick".
    public static Bitmap resultBitmap;

    private final ActivityResultLauncher<String> pickLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> onPhotoPicked(uri));

    private View area, frameImage;
    private ImageView imgSharp, imgBlur;
    private DrawerCircleView drawerCircle;
    private DrawerRectView drawerRect;
    private SeekBar seekBlur;
    // The sharp photo at the size shown; null until one is picked.
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_blur);
        area = findViewById(R.id.layout_area);
        frameImage = findViewById(R.id.frame_image);
        imgSharp = findViewById(R.id.img_sharp);
        imgBlur = findViewById(R.id.img_blur);
        drawerCircle = findViewById(R.id.drawer_circle);
        drawerRect = findViewById(R.id.drawer_rect);
        seekBlur = findViewById(R.id.seek_blur);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_pick).setOnClickListener(this);
        findViewById(R.id.btn_circle).setOnClickListener(this);
        findViewById(R.id.btn_band).setOnClickListener(this);
        seekBlur.setOnSeekBarChangeListener(this);
    }

    private void onPhotoPicked(Uri uri) {
        // null when the picker was cancelled.
        if (uri == null) {
            return;
        }
        // Loading looks up the photo's path, which ImageHelper keeps as the current one.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapEffects.loadScaledBitmap(false, this, uri, metrics.widthPixels, metrics.heightPixels);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.picUpImg, Toast.LENGTH_LONG).show();
            return;
        }
        // Posted, so that a screen recreated while the picker was open has laid out its area first.
        Bitmap loaded = bitmap;
        area.post(() -> showPhoto(loaded));
    }

    private void showPhoto(Bitmap bitmap) {
        // The drawer views cut the focus at view coordinates out of a bitmap of their own size, so
        // the frame is sized to the photo and one view pixel is one bitmap pixel.
        photo = BitmapEffects.scaleToFit(bitmap, area.getWidth(), area.getHeight());
        ViewGroup.LayoutParams params = frameImage.getLayoutParams();
        params.width = photo.getWidth();
        params.height = photo.getHeight();
        frameImage.setLayoutParams(params);
        frameImage.setVisibility(View.VISIBLE);

        Bitmap blurred = BitmapEffects.applyBlurEffect(this, photo, seekBlur.getProgress());
        imgSharp.setImageBitmap(photo);
        imgBlur.setImageBitmap(blurred);
        // The focus starts as a circle across half the shorter side, or a band a quarter of it wide.
        int radius = Math.min(photo.getWidth(), photo.getHeight()) / 4;
        drawerCircle.setup(radius, blurred, imgBlur, 0, 0);
        drawerRect.setup(radius / 2, blurred, imgBlur, 0, seekBlur.getProgress());
    }

    private void showTool(boolean band) {
        // Only the visible drawer view draws, so it alone writes its mask into imgBlur.
        drawerCircle.setVisibility(band ? View.GONE : View.VISIBLE);
        drawerRect.setVisibility(band ? View.VISIBLE : View.GONE);
    }

    private void next() {
        if (photo == null) {
            Toast.makeText(this, R.string.picUpImg, Toast.LENGTH_LONG).show();
            return;
        }
        // As on screen: the sharp photo with the blurred copy, focus cut out, drawn over it.
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(((BitmapDrawable) imgBlur.getDrawable()).getBitmap(), 0, 0, null);
        resultBitmap = result;
        Intent intent = new Intent(this, AdjustActivity.class);
        intent.putExtra("from", "quick");
        ActivityAdsKt.startActivityWithAd(this, intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                next();
                break;
            case R.id.btn_pick:
                pickLauncher.launch("image/*");
                break;
            case R.id.btn_circle:
                showTool(false);
                break;
            case R.id.btn_band:
                showTool(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The blur is redone once the finger lifts; both views take it, the hidden one for later.
        if (photo != null) {
            Bitmap blurred = BitmapEffects.applyBlurEffect(this, photo, seekBar.getProgress());
            drawerCircle.setSourceBitmap(blurred);
            drawerRect.setSourceBitmap(blurred);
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
