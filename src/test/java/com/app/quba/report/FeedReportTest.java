package com.app.quba.report;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.quba.ad.model.AdBean;
import com.app.quba.feed.FeedAdapter;
import com.app.quba.feed.FeedItem;
import com.app.quba.net.Backend;
import com.app.quba.server.QubaServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Feed items seen for 500 ms and clicked reach the stand-in server in batches. */
@RunWith(RobolectricTestRunner.class)
public class FeedReportTest {

    private QubaServer server;
    private RecyclerView list;
    private FeedReportUtils report;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        List<AdBean> items = new ArrayList<>();
        for (int i = 0; i < 52; i++) {
            AdBean bean = new AdBean(0);
            bean.feedItem = new Gson().fromJson("{id:'n" + i + "',title:'新闻" + i + "',source:'趣报'}", FeedItem.class);
            items.add(bean);
        }
        list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        FeedAdapter adapter = new FeedAdapter(items);
        list.setAdapter(adapter);
        report = new FeedReportUtils(list, adapter);
        report.startListening();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void layout(int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    private JsonObject batch(String type) {
        for (JsonObject r : server.feedReports) {
            if (type.equals(r.get("type").getAsString())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void exposuresAreSentOnceMoreThanFiftyItemsWereSeen() throws Exception {
        layout(100000); // every row shows
        assertEquals(52, list.getChildCount());
        Thread.sleep(600);
        layout(1); // 51 rows leave the screen after 600 ms
        Backend.await(() -> batch("1") != null);
        assertEquals(51, report.exposureCount);
        JsonObject sent = batch("1");
        assertEquals(51, sent.getAsJsonArray("items").size());
        assertEquals("趣报", sent.getAsJsonArray("items").get(0).getAsJsonObject().get("source").getAsString());
    }

    @Test
    public void clicksAreSentOnceMoreThanFiveWereMade() throws Exception {
        for (int i = 0; i < 5; i++) {
            report.reportClick(i);
            Thread.sleep(50);
        }
        assertEquals(null, batch("2"));
        report.reportClick(5);
        Backend.await(() -> batch("2") != null);
        assertEquals("n5", batch("2").getAsJsonArray("items").get(5).getAsJsonObject().get("id").getAsString());
    }
}
