package vn.selviro.blur.background.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.selviro.blur.background.R;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {

    @Test
    public void tappingAnAppOpensItsStorePage() {
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerApps);
        list.measure(0, 0);
        // findViewHolderForAdapterPosition returns null for rows that aren't laid out. The manual
        // 1000 x 2000 px layout gives the last row a holder.
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        row.performClick();
        assertEquals("market://details?id=com.example.samplethree",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
