/*
 * Lets the user tune brightness, contrast, saturation, warmth and hue of a photo handed over by
 * one of the blur screens, then save it as a JPEG. The photo is scaled once into originalBit,
 * which nothing later replaces. bit is the base that single-slider previews filter, and updateBit
 * is the image on screen and the one saved. When a slider is released, PreviewTask applies just
 * that adjustment to bit. Once an adjustment is flagged as applied, a later release instead runs
 * FilterTask, which rebuilds every flagged adjustment from originalBit. The tab buttons move the
 * shown image into bit, and the cancel buttons reset one slider and rebuild without it.
 */
package vn.selviro.blur.background.adjust;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import analytics.EventLogger;

import app.blur.BitmapEffects;
import app.blur.ScanListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import imagefilter.BrightnessFilter;
import imagefilter.ContrastFilter;
import imagefilter.HueFilter;
import imagefilter.FilterPipeline;
import imagefilter.SaturationFilter;
import imagefilter.WarmthFilter;

import adjuster.FilterAdjuster;

import app.ads.ActivityAdsKt;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.done.DoneActivity;
import vn.selviro.blur.background.point.PointBlurActivity;
import vn.selviro.blur.background.quick.QuickBlurActivity;

public class AdjustActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * All three start as the same scaled bitmap and are reassigned by the tasks and click handlers
     * as edits go on.
     */
    private Bitmap bit, originalBit, updateBit;
    private ImageView img;
    private ProgressBar progressBar;
    /**
     * Evaluated once per instance. initView creates the folder if it is missing, so saveImage can
     * open a file inside it.
     */
    private final String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + "/Blur Photo";
    private String finalPath;
    /**
     * Both arrays hold brightness, contrast, saturation, warmth and hue in that order, and
     * showPanel and highlightTab find entries by view id, not by index.
     */
    private final View[] panels = new View[5];
    private final View[] tabs = new View[5];
    private SeekBar seek_Bright, seek_Warmth, seek_Contrast, seek_Satu, seek_hue;
    /**
     * Shared by all five sliders: it holds whatever value any slider reported last, and
     * PreviewTask reads it as the value of the slider just released.
     */
    private int lastProgress = 0;
    /**
     * "ok" means the adjustment is part of the image and FilterTask must include it; "" means it
     * is not.
     */
    private String hueApplied = "", brightApplied = "", contrastApplied = "", saturationApplied = "", warmthApplied = "";
    /**
     * The box the source bitmap is scaled into: the full screen width, and the screen height less
     * 150 dp for the controls.
     */
    private int width, height;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);
        // initView must run first, because the other two use the views it looks up.
        initView();
        initSeek();
        btnListener();
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        img = findViewById(R.id.image);

        panels[0] = findViewById(R.id.lay_brightness);
        panels[1] = findViewById(R.id.lay_contrast);
        panels[2] = findViewById(R.id.lay_sat);
        panels[3] = findViewById(R.id.lay_warmth);
        panels[4] = findViewById(R.id.lay_hue);

        tabs[0] = findViewById(R.id.layBright);
        tabs[1] = findViewById(R.id.layCons);
        tabs[2] = findViewById(R.id.laySatu);
        tabs[3] = findViewById(R.id.layWarmth);
        tabs[4] = findViewById(R.id.layHue);

        seek_Bright = findViewById(R.id.seek_bright);
        seek_Warmth = findViewById(R.id.seek_warmth);
        seek_Contrast = findViewById(R.id.seek_contrast);
        seek_Satu = findViewById(R.id.seek_sat);
        seek_hue = findViewById(R.id.seek_hue);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        File fi = new File(filePath);

        if (!fi.exists())
            fi.mkdirs();
    }

    private void initSeek() {
        seek_Bright.setOnSeekBarChangeListener(this);
        seek_Warmth.setOnSeekBarChangeListener(this);
        seek_Contrast.setOnSeekBarChangeListener(this);
        seek_Satu.setOnSeekBarChangeListener(this);
        seek_hue.setOnSeekBarChangeListener(this);
    }

    private void btnListener() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels - BitmapEffects.dpToPx(this, 150);
        // Callers must set the "from" extra: "quick", in any letter case, takes
        // QuickBlurActivity's result bitmap, and any other value takes the bitmap of
        // PointBlurActivity's touch view.
        String from = getIntent().getStringExtra("from");
        if (from.equalsIgnoreCase("quick")) {
            if (QuickBlurActivity.resultBitmap == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
                // finish() does not return from this method, so execution still reaches
                // setImageBitmap below with bit still null.
                finish();
            } else {
                bit = BitmapEffects.scaleToFit(QuickBlurActivity.resultBitmap, width, height);
                // originalBit keeps this scaled source for every later rebuild from scratch.
                originalBit = bit;
                updateBit = originalBit;
            }
        } else {
            if (PointBlurActivity.touchImageView != null) {
                if (PointBlurActivity.touchImageView.bitmap != null) {
                    bit = BitmapEffects.scaleToFit(PointBlurActivity.touchImageView.bitmap, width, height);
                    originalBit = bit;
                    updateBit = originalBit;
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        img.setImageBitmap(bit);
    }

    // Marks every adjustment whose seek bar has left its neutral value.
    private void markMovedSliders() {
        // Neutral is 25 for brightness, contrast, saturation and warmth and 0 for hue. Flags set
        // here stay set even if the slider is dragged back to neutral; only the cancel buttons
        // clear them.
        if (seek_Bright.getProgress() != 25) {
            brightApplied = "ok";
        }
        if (seek_Contrast.getProgress() != 25) {
            contrastApplied = "ok";
        }
        if (seek_Satu.getProgress() != 25) {
            saturationApplied = "ok";
        }
        if (seek_Warmth.getProgress() != 25) {
            warmthApplied = "ok";
        }
        if (seek_hue.getProgress() != 0) {
            hueApplied = "ok";
        }

    }

    /**
     * Previews a single adjustment, the one whose slider was just released and not yet applied,
     * applied to bit.
     */
    private class PreviewTask extends AsyncTask<String, Void, Bitmap> {
        Bitmap bmp = null;

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * lastProgress holds the last value reported by whichever slider moved last. An unknown name
         * matches no branch and returns null.
         */
        protected Bitmap doInBackground(String... strings) {
            String name = strings[0];
            // A fresh pipeline with one filter, so the preview shows only this adjustment on top
            // of bit, whatever earlier previews did.
            FilterPipeline chain = new FilterPipeline(AdjustActivity.this);
            Log.e("str_Name", name + " ," + lastProgress);
            if (name.equals("bright")) {
                BrightnessFilter filter = new BrightnessFilter();
                chain.setFilter(filter);
                FilterAdjuster adjuster = new FilterAdjuster(filter);
                adjuster.adjust(lastProgress);
                chain.refresh();
                bmp = chain.getFilteredBitmap(bit);
            } else if (name.equals("warmth")) {
                WarmthFilter filter = new WarmthFilter();
                chain.setFilter(filter);
                FilterAdjuster adjuster = new FilterAdjuster(filter);
                adjuster.adjust(lastProgress);
                chain.refresh();
                bmp = chain.getFilteredBitmap(bit);

            } else if (name.equals("contrast")) {
                ContrastFilter filter = new ContrastFilter();
                chain.setFilter(filter);
                FilterAdjuster adjuster = new FilterAdjuster(filter);
                adjuster.adjust(lastProgress);
                chain.refresh();
                bmp = chain.getFilteredBitmap(bit);

            } else if (name.equals("sat")) {
                SaturationFilter filter = new SaturationFilter();
                chain.setFilter(filter);
                FilterAdjuster adjuster = new FilterAdjuster(filter);
                adjuster.adjust(lastProgress);
                chain.refresh();
                bmp = chain.getFilteredBitmap(bit);
            } else if (name.equals("hue")) {
                HueFilter filter = new HueFilter();
                chain.setFilter(filter);
                FilterAdjuster adjuster = new FilterAdjuster(filter);
                adjuster.adjust(lastProgress);
                chain.refresh();
                bmp = chain.getFilteredBitmap(bit);
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // A result that arrives after the screen is closing is dropped without touching any
            // view.
            if (AdjustActivity.this.isFinishing()) {
                return;
            } else if (isDestroyed()) {
                return;
            }

            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

            Log.e("result", "" + result);

            // Only updateBit takes the preview; bit stays as it was, so releasing the same slider
            // again still filters the same base rather than stacking.
            updateBit = result;
            img.setImageBitmap(result);

            // Flags the slider just previewed. For example, releasing brightness at 40 previews it
            // and sets brightApplied to "ok"; releasing it again at 30 then goes through
            // FilterTask from originalBit with brightness 30.
            markMovedSliders();

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Every change lands here, from the user or from setProgress in the cancel buttons,
        // without checking which slider sent it.
        lastProgress = i;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // An adjustment that was already applied is rebuilt from the original image, as bit may
        // hold it since a tab switch, so it is not applied on top of itself.
        String applied = seekBar == seek_Bright ? brightApplied : seekBar == seek_Contrast ? contrastApplied
                : seekBar == seek_Satu ? saturationApplied : seekBar == seek_Warmth ? warmthApplied : hueApplied;
        if (applied.equals("ok")) {
            // The five values are always passed in the order FilterTask parses them: brightness,
            // contrast, saturation, warmth, hue. Values of unflagged adjustments are ignored
            // there.
            new FilterTask(originalBit).execute("" + seek_Bright.getProgress(), "" + seek_Contrast.getProgress(), "" + seek_Satu.getProgress(), "" + seek_Warmth.getProgress(), "" + seek_hue.getProgress());
            return;
        }

        // Each name matches a branch in PreviewTask.doInBackground.
        switch (seekBar.getId()) {

            case R.id.seek_bright:
                new PreviewTask().execute("bright");
                break;
            case R.id.seek_warmth:
                new PreviewTask().execute("warmth");
                break;
            case R.id.seek_contrast:
                new PreviewTask().execute("contrast");
                break;
            case R.id.seek_sat:
                new PreviewTask().execute("sat");
                break;
            case R.id.seek_hue:
                new PreviewTask().execute("hue");
                break;


        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through the ad helper in place of the default back handling.
        ActivityAdsKt.onBackPressShowAd(this);
    }


    /**
     * Applies every flagged adjustment in turn to the bitmap given to its constructor, in the
     * fixed order brightness, contrast, saturation, warmth, hue, each step feeding the next. With
     * no flag set, the input comes back unchanged.
     */
    private class FilterTask extends AsyncTask<String, Void, Bitmap> {
        Bitmap bmp;

        public FilterTask(Bitmap input) {
            bmp = input;
        }

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        protected Bitmap doInBackground(String... strings) {
            // The strings come from getProgress, so they always parse as integers.
            int brightness = Integer.parseInt(strings[0]);
            int contrast = Integer.parseInt(strings[1]);
            int saturation = Integer.parseInt(strings[2]);
            int warmth = Integer.parseInt(strings[3]);
            int hue = Integer.parseInt(strings[4]);


            // One pipeline is reused, with a new filter set before each step.
            FilterPipeline chain = new FilterPipeline(AdjustActivity.this);
            if (brightApplied.equals("ok")) {
                BrightnessFilter filter = new BrightnessFilter();
                chain.setFilter(filter);
                FilterAdjuster adjuster = new FilterAdjuster(filter);
                adjuster.adjust(brightness);
                chain.refresh();
                bmp = chain.getFilteredBitmap(bmp);
            }

            if (contrastApplied.equals("ok")) {
                ContrastFilter filter = new ContrastFilter();
                chain.setFilter(filter);
                FilterAdjuster adjuster = new FilterAdjuster(filter);
                adjuster.adjust(contrast);
                chain.refresh();
                bmp = chain.getFilteredBitmap(bmp);
            }
            if (saturationApplied.equals("ok")) {
                SaturationFilter filter = new SaturationFilter();
                chain.setFilter(filter);
                FilterAdjuster adjuster = new FilterAdjuster(filter);
                adjuster.adjust(saturation);
                chain.refresh();
                bmp = chain.getFilteredBitmap(bmp);
            }
            if (warmthApplied.equals("ok")) {
                WarmthFilter filter = new WarmthFilter();
                chain.setFilter(filter);
                FilterAdjuster adjuster = new FilterAdjuster(filter);
                adjuster.adjust(warmth);
                chain.refresh();
                bmp = chain.getFilteredBitmap(bmp);
            }

            if (hueApplied.equals("ok")) {
                HueFilter filter = new HueFilter();
                chain.setFilter(filter);
                FilterAdjuster adjuster = new FilterAdjuster(filter);
                adjuster.adjust(hue);
                chain.refresh();
                bmp = chain.getFilteredBitmap(bmp);
            }

            return bmp;

        }

        @Override
        protected void onPostExecute(Bitmap result) {

            if (AdjustActivity.this.isFinishing()) {
                return;
            } else if (isDestroyed()) {
                return;
            }

            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

            // Both fields take the full result, so a later preview of an unflagged slider builds
            // on every applied adjustment.
            updateBit = result;
            bit = result;
            img.setImageBitmap(updateBit);
        }
    }

    void saveImage() {
        // The file is named after the current time in milliseconds and placed in the folder
        // created in initView.
        finalPath = filePath + "/" + System.currentTimeMillis() + ".jpg";
        File fi = new File(finalPath);
        try (FileOutputStream fOutputStream = new FileOutputStream(fi)) {
            // A false return from compress is turned into an IOException, so the catch deletes the
            // partial file.
            if (!updateBit.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream)) {
                throw new IOException("JPEG not written");
            }
            fOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            fi.delete();
        }
        // The media scan and the move to DoneActivity happen only when the file was written whole.
        if (fi.exists()) {
            // The scanner gets the connection after it is built, because the connection needs the
            // scanner as its client.
            ScanListener scanner = new ScanListener(finalPath);
            MediaScannerConnection connection = new MediaScannerConnection(this, scanner);
            scanner.setConnection(connection);
            connection.connect();
            Intent intent = new Intent(this, DoneActivity.class);
            // DoneActivity receives the saved path under this key.
            intent.putExtra("imageSaveLocation", finalPath);
            ActivityAdsKt.startActivityWithAd(this, intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.adjust_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case R.id.save:
                // Saving needs a confirmation. "Yes" logs a save_image event and then saves on the
                // UI thread.
                final AlertDialog saveImageDialog = new AlertDialog.Builder(AdjustActivity.this).create();
                saveImageDialog.setTitle(getString(R.string.confirm));
                saveImageDialog.setMessage(getString(R.string.save_question));
                saveImageDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventLogger.logEvent(AdjustActivity.this, "save_image");
                        saveImage();
                    }
                });

                saveImageDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                saveImageDialog.show();
                return true;

            case android.R.id.home:
                // The toolbar's up arrow takes the same path as the back button, ad included.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_brightness:
                // Each tab first copies the shown image into bit, so the next slider's preview
                // builds on the earlier edits. The other tabs do the same, and markMovedSliders
                // then flags every moved slider, so later releases of those sliders rebuild from
                // originalBit.
                bit = updateBit;
                showPanel(R.id.lay_brightness);
                highlightTab(R.id.layBright);
                markMovedSliders();
                break;

            case R.id.btn_contrast:
                bit = updateBit;
                markMovedSliders();
                showPanel(R.id.lay_contrast);
                highlightTab(R.id.layCons);
                break;

            case R.id.btn_satu:
                bit = updateBit;
                markMovedSliders();
                showPanel(R.id.lay_sat);
                highlightTab(R.id.laySatu);
                break;

            case R.id.btn_warmth:
                bit = updateBit;
                markMovedSliders();
                showPanel(R.id.lay_warmth);
                highlightTab(R.id.layWarmth);
                break;

            case R.id.btn_hue:
                bit = updateBit;
                markMovedSliders();
                showPanel(R.id.lay_hue);
                highlightTab(R.id.layHue);
                break;

            // Cancel resets this slider to neutral. If its adjustment was applied, it starts over
            // from the original image and reapplies the other flagged adjustments; the flag is
            // cleared first so FilterTask skips this one. Otherwise the image stays as it is.
            case R.id.btn_cancel1:
                // setProgress also fires onProgressChanged, so lastProgress becomes 25.
                seek_Bright.setProgress(25);
                if (brightApplied.equals("ok")) {
                    brightApplied = "";
                    // updateBit is reset as well, so until FilterTask finishes, saving writes the
                    // unedited source.
                    bit = originalBit;
                    updateBit = bit;
                    new FilterTask(bit).execute("" + seek_Bright.getProgress(), "" + seek_Contrast.getProgress(), "" + seek_Satu.getProgress(), "" + seek_Warmth.getProgress(), "" + seek_hue.getProgress());
                }
                break;

            case R.id.btn_cancel2:
                seek_Contrast.setProgress(25);
                if (contrastApplied.equals("ok")) {
                    contrastApplied = "";
                    bit = originalBit;
                    updateBit = bit;
                    new FilterTask(bit).execute("" + seek_Bright.getProgress(), "" + seek_Contrast.getProgress(), "" + seek_Satu.getProgress(), "" + seek_Warmth.getProgress(), "" + seek_hue.getProgress());
                }
                break;

            case R.id.btn_cancel3:
                seek_Satu.setProgress(25);
                if (saturationApplied.equals("ok")) {
                    saturationApplied = "";
                    bit = originalBit;
                    updateBit = bit;
                    new FilterTask(bit).execute("" + seek_Bright.getProgress(), "" + seek_Contrast.getProgress(), "" + seek_Satu.getProgress(), "" + seek_Warmth.getProgress(), "" + seek_hue.getProgress());
                }
                break;

            case R.id.btn_cancel4:
                seek_Warmth.setProgress(25);
                if (warmthApplied.equals("ok")) {
                    warmthApplied = "";
                    bit = originalBit;
                    updateBit = bit;
                    new FilterTask(bit).execute("" + seek_Bright.getProgress(), "" + seek_Contrast.getProgress(), "" + seek_Satu.getProgress(), "" + seek_Warmth.getProgress(), "" + seek_hue.getProgress());
                }
                break;

            case R.id.btn_cancel5:
                // Hue's neutral value is 0, not 25, as markMovedSliders expects.
                seek_hue.setProgress(0);
                if (hueApplied.equals("ok")) {
                    hueApplied = "";
                    bit = originalBit;
                    updateBit = bit;
                    new FilterTask(bit).execute("" + seek_Bright.getProgress(), "" + seek_Contrast.getProgress(), "" + seek_Satu.getProgress(), "" + seek_Warmth.getProgress(), "" + seek_hue.getProgress());
                }
                break;
        }
    }


    /**
     * Shows the one panel whose id matches and hides the rest; an id that no panel has hides all
     * five.
     */
    public void showPanel(final int id) {
        for (int count = 0; count < panels.length; ++count) {
            if (panels[count].getId() == id) {
                panels[count].setVisibility(View.VISIBLE);
            } else {
                panels[count].setVisibility(View.GONE);
            }
        }
    }

    /**
     * The matching tab gets the selected color and the others become transparent; an unknown id
     * clears all five.
     */
    public void highlightTab(final int id) {
        for (int count = 0; count < tabs.length; ++count) {
            if (tabs[count].getId() == id) {
                tabs[count].setBackgroundColor(getResources().getColor(R.color.selected_color));
            } else {
                tabs[count].setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
