/*
 * Checks AdapterChannel and AdapterHomeChannel inside one hand-laid RecyclerView: when the
 * load-more listener fires, what a filtered list shows, and which view, item and position the
 * click listeners receive. layout() attaches an adapter only when it is new, then measures and
 * lays out at 480 by 2000 pixels and idles the main looper. Rows are therefore bound and posted
 * work has run before any assert.
 */
package com.calnonix.tvdominicana.adapters;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.models.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own list view, shared by
     * layout() and shownName.
     */
    private final RecyclerView recyclerView = new RecyclerView(context);

    private static Channel channel(String name) {
        Channel c = new Channel();
        c.channel_name = name;
        c.channel_image = null;
        return c;
    }

    private static ArrayList<Channel> channels(String... names) {
        ArrayList<Channel> list = new ArrayList<>();
        for (String n : names) list.add(channel(n));
        return list;
    }

    /** Lays the list out, which binds the rows that fit, then runs what was posted. */
    private void layout(RecyclerView.Adapter<?> adapter) {
        // Later calls in one test keep the attached adapter and only lay out again after its data
        // changes.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        shadowOf(getMainLooper()).idle();
    }

    private String shownName(int row) {
        // The row index is a child of the list view, so it counts only rows that are laid out.
        return ((TextView) recyclerView.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void loadMoreGetsThePageWhenTheLastRowIsBoundAndNotWhileLoading() {
        ArrayList<Channel> items = new ArrayList<>();
        AdapterChannel adapter = new AdapterChannel(context, recyclerView, items);
        List<Integer> pages = new ArrayList<>();
        adapter.setOnLoadMoreListener(pages::add);

        adapter.insertData(channels("a", "b"));
        layout(adapter);
        assertEquals(Arrays.asList(1), pages);

        adapter.setLoading();
        adapter.notifyDataSetChanged();
        layout(adapter);
        assertEquals(3, adapter.getItemCount());
        assertEquals(Arrays.asList(1), pages);

        adapter.insertData(channels("c"));
        layout(adapter);
        assertEquals(3, adapter.getItemCount());
        assertEquals("c", items.get(2).channel_name);
        assertEquals(Arrays.asList(1, 2), pages);
    }

    @Test
    public void filteredListShowsTheFilteredRowsAndKeepsTheWholeList() {
        ArrayList<Channel> items = channels("news", "sport", "music");
        AdapterChannel adapter = new AdapterChannel(context, recyclerView, items);

        adapter.filteredList(new ArrayList<>(items.subList(1, 2)));
        layout(adapter);

        assertEquals(1, adapter.getItemCount());
        assertEquals("sport", shownName(0));
        assertEquals(3, items.size());
    }

    @Test
    public void clicksHandTheRowItemToTheListeners() {
        ArrayList<Channel> items = channels("one", "two");
        AdapterHomeChannel adapter = new AdapterHomeChannel(context, items);
        // Each array captures the view, item and position that the lambda receives, so they can be
        // checked after the clicks.
        Object[] clicked = new Object[3];
        Object[] overflow = new Object[3];
        adapter.setOnItemClickListener((v, obj, position) -> {
            clicked[0] = v; clicked[1] = obj; clicked[2] = position;
        });
        adapter.setOnItemOverflowClickListener((v, obj, position) -> {
            overflow[0] = v; overflow[1] = obj; overflow[2] = position;
        });
        layout(adapter);

        // The second row is used so that a position of 1 cannot be mistaken for a default 0. The
        // overflow button must report the same item as the row.
        View row = recyclerView.getChildAt(1);
        row.performClick();
        View button = row.findViewById(R.id.img_overflow);
        button.performClick();

        assertSame(row, clicked[0]);
        assertSame(items.get(1), clicked[1]);
        assertEquals(1, clicked[2]);
        assertSame(button, overflow[0]);
        assertSame(items.get(1), overflow[1]);
    }
}
