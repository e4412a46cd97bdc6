/*
 * Tests CollectionActivity, which lists the photos in Pictures/Blur Photo with the newest first
 * and opens a tapped one in DoneActivity. Photos are empty files whose modification times set the
 * order. With no files, the activity hides the list and shows the tvEmpty text.
 */
package vn.selviro.blur.background.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import vn.selviro.blur.background.R;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    /**
     * Creates an empty file and sets its modification time, the only thing that sets the order
     * here.
     */
    private static File savePhoto(String name, long time) throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blur Photo");
        folder.mkdirs();
        File photo = new File(folder, name);
        photo.createNewFile();
        photo.setLastModified(time);
        return photo;
    }

    @Test
    public void newestPhotoComesFirstAndOpensInDone() throws Exception {
        // Files are written in the order 1, 3, 2, so creation order doesn't put the newest first.
        savePhoto("1.jpg", 1_000_000L);
        File newest = savePhoto("3.jpg", 3_000_000L);
        savePhoto("2.jpg", 2_000_000L);
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerCollection);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The short class name is relative to the app package, hence the leading dot.
        assertEquals(".done.DoneActivity", next.getComponent().getShortClassName());
        // The tapped row hands DoneActivity the absolute path of 3.jpg, the file with the latest
        // time.
        assertEquals(newest.getAbsolutePath(), next.getStringExtra("imageSaveLocation"));
    }

    @Test
    public void emptyFolderShowsThatThereIsNothingYet() {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());
        // With nothing to list, the recycler is GONE as well as the empty text being shown.
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerCollection).getVisibility());
    }
}
