/*
 * Decodes the file whose path arrives as the "imageSaveLocation" extra, at full size with no
 * sampling, into the image view, then asks the shared NativeAdManager2 for the ad tagged
 * "screen_done"; CollectionActivity opens this screen the same way.
 */
package vn.selviro.blur.background.done;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.NativeAdManager2;

import vn.selviro.blur.background.R;

// Shows the photo that AdjustActivity has just saved, above its native ad.
public class DoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        ImageView image = findViewById(R.id.image);
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageSaveLocation")));
        NativeAdManager2.companion.getInstance().showNativeAd(this, null, "screen_done");
    }
}
