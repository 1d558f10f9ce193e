/*
 * Hosts the short-video fragment in a bare FragmentActivity against the test server, waits for it
 * to place a ViewPager2 in its container, then checks the feed's item count, the texts on the
 * first page, and that a jump to position 2 lands there and shows that video's title.
 */
package com.galraro.xinke.main;

import static com.galraro.xinke.TestSupport.texts;
import static com.galraro.xinke.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galraro.xinke.R;
import com.galraro.xinke.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** The short-video tab: the content SDK's feed in the tab's container. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyVideoDrawFragmentTest {

    /** The feed pages vertically through the six videos, each page showing its title and number. */
    @Test
    public void videoTabPagesThroughVideos() {
        // The server must be running before the fragment is added, since the feed is loaded once
        // the fragment is created.
        TestSupport.server();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyVideoDrawFragment()).commitNow();
        ViewGroup box = a.findViewById(R.id.fl_video_draw);
        waitFor("feed", () -> box.getChildCount() > 0);
        // The container's first child is taken as the pager, and the pager's first child is its
        // internal RecyclerView, which gives access to each page's view holder.
        ViewPager2 pager = (ViewPager2) box.getChildAt(0);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        assertEquals(6, pager.getAdapter().getItemCount());
        waitFor("page 1", () -> pages.findViewHolderForAdapterPosition(0) != null);
        assertEquals(Arrays.asList("海边的日落", "第1条"), texts(pages.findViewHolderForAdapterPosition(0).itemView));
        pager.setCurrentItem(2, false);
        // One second of main-looper time lets the jump finish and page 2 be bound before its
        // holder is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(texts(pages.findViewHolderForAdapterPosition(2).itemView).contains("小猫第一次见雪"));
    }
}
