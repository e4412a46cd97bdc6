/*
 * Lists the regular files in the Pictures folder's Blur Photo directory, sorts them by
 * last-modified time with the newest first, and hands that list to PhotoAdapter for a three-column
 * grid. Each bind decodes a downsampled thumbnail through decodeThumbnail, and a tap sends the
 * file's absolute path to DoneActivity under "imageSaveLocation". The list is built once in
 * onCreate, so files saved while the screen is open appear only when it is created again.
 */
package vn.selviro.blur.background.collection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.done.DoneActivity;

/**
 * Shows the photos saved in Pictures/Blur Photo, newest first. Tapping one opens it in DoneActivity.
 */
public class CollectionActivity extends AppCompatActivity {

    private static final int THUMBNAIL_SIZE = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<File> photos = loadPhotos();
        RecyclerView recyclerView = findViewById(R.id.recyclerCollection);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new PhotoAdapter(photos));
        // An empty folder (or none yet) shows the empty text instead of the grid.
        findViewById(R.id.tvEmpty).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private List<File> loadPhotos() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blur Photo");
        // The File::isFile filter drops subdirectories; listFiles gives null when the folder does
        // not exist or cannot be listed.
        File[] files = folder.listFiles(File::isFile);
        List<File> photos = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        // The arguments are swapped (b before a) so larger timestamps come first: files modified
        // at 300 and 100 are ordered 300, 100.
        photos.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return photos;
    }

    private void openPhoto(File photo) {
        Intent intent = new Intent(this, DoneActivity.class);
        intent.putExtra("imageSaveLocation", photo.getAbsolutePath());
        startActivity(intent);
    }

    // Decodes a copy small enough for a grid cell.
    private static Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving once more would still leave the longest side at
        // least 256: a 1024x768 photo goes 1, 2, 4 and stops because 1024/8 is 128, giving a
        // 256x192 thumbnail; photos under 512 on their longest side keep sample size 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= THUMBNAIL_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
        private final List<File> photos;

        PhotoAdapter(List<File> photos) {
            this.photos = photos;
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            // Nothing is cached: every bind, including rebinding a recycled holder while
            // scrolling, decodes the file again.
            holder.imageView.setImageBitmap(decodeThumbnail(photos.get(position).getAbsolutePath()));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class PhotoHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;

            PhotoHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgPhoto);
                // The position is read at click time, so the tap opens the file the holder is
                // bound to at that moment.
                itemView.setOnClickListener(v -> openPhoto(photos.get(getAdapterPosition())));
            }
        }
    }
}
