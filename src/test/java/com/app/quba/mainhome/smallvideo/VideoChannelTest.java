/*
 * Drives VideoChannelActivity under Robolectric in its two modes. With a categoryId it shows that
 * channel's videos and fetches another page when the list is scrolled to its end. With an empty
 * categoryId it lists channels, and each row starts the same activity for the tapped channel. open
 * builds the activity from an Intent and idles the main looper so posted loads finish. list and
 * rows then read the RecyclerView in the fragment container and the text of its laid-out rows.
 */
package com.app.quba.mainhome.smallvideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The channel screen: the Yilan stand-in's channels, and a channel's videos paged on load-more. */
@RunWith(RobolectricTestRunner.class)
public class VideoChannelTest {

    private VideoChannelActivity open(String categoryId, String desc) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChannelActivity.class)
                .putExtra("categoryId", categoryId).putExtra("desc", desc);
        // setup() takes the activity through create, start, resume and visible, so the list is
        // attached and laid out before the looper is idled.
        VideoChannelActivity activity = Robolectric.buildActivity(VideoChannelActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView list(VideoChannelActivity activity) {
        // The list must be the container's first child; any other view there makes this cast
        // throw.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.video_fragment_container)).getChildAt(0);
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently attached are read, so every row must be a TextView, and rows
            // scrolled out of view are absent from the result.
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void channelFeedShowsItsVideosAndLoadsTheNextPageAtItsEnd() {
        VideoChannelActivity activity = open("c1", "萌宠");
        assertEquals("萌宠", ((TextView) activity.findViewById(R.id.tv_title_desc)).getText().toString());
        RecyclerView list = list(activity);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("猫咪第一次见到雪", rows(list).get(0));

        // Reaching position 5, the last of the first six, fetches the next page: two more items
        // make eight.
        list.scrollToPosition(5);
        ShadowLooper.idleMainLooper();
        assertEquals(8, list.getAdapter().getItemCount());
        // Scrolling to the new end, position 7, brings nothing further, so the count stays at
        // eight.
        list.scrollToPosition(7);
        ShadowLooper.idleMainLooper();
        assertEquals("刺猬洗澡", rows(list).get(rows(list).size() - 1));
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void channelListOpensTheTappedChannel() {
        // An empty categoryId with a null desc yields the channel list under the default title.
        VideoChannelActivity activity = open("", null);
        assertEquals("短视频", ((TextView) activity.findViewById(R.id.tv_title_desc)).getText().toString());
        RecyclerView list = list(activity);
        assertEquals("[萌宠, 美食, 风景]", rows(list).toString());

        // Tapping the second row starts this activity again, with that channel's id and title as
        // extras.
        list.getChildAt(1).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2", next.getStringExtra("categoryId"));
        assertEquals("美食", next.getStringExtra("desc"));
    }
}
