/*
 * Checks the blur-type list screen with Robolectric. It waits until the screen's RecyclerView has
 * an adapter, then reads the title of every laid-out row and compares them with the text_blur
 * string array. It then taps the third row and checks that PointBlurActivity is started with
 * blur_type 2.
 */
package vn.selviro.blur.background.point;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.selviro.blur.background.R;

@RunWith(RobolectricTestRunner.class)
public class BlurTypeActivityTest {

    @Test
    public void listHoldsOneRowPerTypeAndOpensTheTappedType() throws Exception {
        BlurTypeActivity activity = Robolectric.buildActivity(BlurTypeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerBlurType);
        // The rows are handed over from a background thread.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            // The sleep gives the worker thread real time to run, and idle() then runs whatever it
            // posted to the main looper. The loop gives up after 250 × 20 ms, about 5 s.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle lets the RecyclerView lay out its rows once the adapter is set.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> titles = new ArrayList<>();
        View radial = null;
        // Only rows attached as children are visited, so the titles match the array only if every
        // row was laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvType);
            if (title != null) {
                titles.add(title.getText().toString());
                // The third title found is position 2 counted from zero, which is the blur_type
                // value asserted below.
                if (titles.size() == 3) {
                    radial = list.getChildAt(i).findViewById(R.id.llType);
                }
            }
        }
        assertArrayEquals(activity.getResources().getStringArray(R.array.text_blur), titles.toArray());

        // If fewer than three titles were found, radial is still null here and the test fails with
        // an exception.
        radial.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PointBlurActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("blur_type", -1));
    }
}
