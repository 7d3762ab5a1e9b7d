/*
 * Feeds hand-written JSON strings to the static parsers of the income, sign-in, withdraw,
 * person-page and red-task models. Each test checks both the fields read and how the parser
 * handles broken, empty or refused input. The parsers differ: some return an empty list on bad
 * input, some return null, and RedTaskItem falls back to one default row. Each case pins the
 * contract that the pages' code relies on.
 */
package com.app.quba.mainhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.quba.mainhome.mine.coin.IncomeEntity;
import com.app.quba.mainhome.mine.person.PersonItem;
import com.app.quba.mainhome.mine.person.SignInfo;
import com.app.quba.mainhome.mine.person.WithdrawItem;
import com.app.quba.mainhome.redtask.model.RedTaskItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's answers as the pages' parsers read them, and what they make of broken ones. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void incomeRowsAndBrokenIncome() {
        // The three rows are a full object, an empty object and the bare string "x". The empty
        // object still yields an entry, while the string is dropped, so two rows remain.
        List<IncomeEntity> rows = IncomeEntity.parseList("{\"code\":1,\"data\":{\"rows\":[{\"id\":\"7\",\"coin\":250,"
                + "\"description\":\"答题奖励\",\"createdAt\":\"2026-12-01\",\"transaction_type\":1,\"coinType\":1},{},\"x\"]}}");
        assertEquals(2, rows.size());
        assertEquals(250, rows.get(0).coin);
        assertEquals(1, rows.get(0).transactionType);
        assertEquals(1, rows.get(0).coinType);
        assertEquals("答题奖励", rows.get(0).description);
        // Fields missing from a row come back as defaults, here coin 0.
        assertEquals(0, rows.get(1).coin);
        assertTrue(IncomeEntity.parseList("{\"code\":1}").isEmpty());
        // A response without data and text that is not JSON both give an empty list, not null or
        // an exception.
        assertTrue(IncomeEntity.parseList("not json").isEmpty());
    }

    @Test
    public void signInfoAndWithdrawItems() {
        String cash = "{\"code\":1,\"data\":{\"task_cashs_descs\":{\"desc\":\"连续签到\",\"label\":\"7天\",\"days\":3,\"needDays\":7},"
                + "\"normal_cashs\":[{\"type\":\"1\",\"money\":\"30\",\"denomination\":\"0.3\",\"status\":1,\"rejectStr\":\"\"}]}}";
        // The second argument names the object under data that is read.
        SignInfo sign = SignInfo.parseSignInfo(cash, "task_cashs_descs");
        assertEquals(3, sign.getDays());
        assertEquals(7, sign.getNeedDays());
        assertEquals("连续签到", sign.getDesc());
        // A missing key, a code other than 1 and empty text all give null.
        assertNull(SignInfo.parseSignInfo(cash, "missing"));
        assertNull(SignInfo.parseSignInfo("{\"code\":0,\"data\":{}}", "task_cashs_descs"));
        assertNull(SignInfo.parseSignInfo("", "task_cashs_descs"));

        // The same response carries the withdraw list under its own key.
        List<WithdrawItem> items = WithdrawItem.parseWithdrawItems(cash, "normal_cashs");
        assertEquals(1, items.size());
        assertEquals("0.3", items.get(0).denomination);
        assertEquals(1, items.get(0).status);
        // A key that data lacks gives an empty list, and so does a code other than 1. Null text,
        // by contrast, gives null.
        assertTrue(WithdrawItem.parseWithdrawItems(cash, "task_cashs").isEmpty());
        assertTrue(WithdrawItem.parseWithdrawItems("{\"code\":2}", "normal_cashs").isEmpty());
        assertNull(WithdrawItem.parseWithdrawItems(null, "normal_cashs"));
    }

    @Test
    public void personRowsInOrderAndPartialOnError() {
        // The four blocks come out as rows in the order user, banner, category, common, each
        // carrying its block's type.
        List<PersonItem> rows = PersonItem.parseList("{\"code\":1,\"data\":{"
                + "\"user_info\":{\"type\":0,\"task_name\":\"小明\",\"total_coin\":900},"
                + "\"banner_info\":{\"type\":2,\"banner_list_info\":[{\"id\":5,\"mSourceUrl\":\"u\",\"scheme\":\"s\"}]},"
                + "\"category_info\":{\"type\":3,\"category_list_info\":[]},"
                + "\"common_info\":{\"type\":5,\"common_list_info\":[{\"name\":\"小说\",\"type\":\"novel\"}]}}}");
        assertEquals(4, rows.size());
        // The user block's task_name is read into UserInfo.nick_name.
        assertEquals("小明", ((PersonItem.UserInfo) rows.get(0).object).nick_name);
        PersonItem.BannerInfo banner = (PersonItem.BannerInfo) rows.get(1).object;
        assertEquals(2, rows.get(1).type);
        assertEquals("u", banner.mBannerList.get(0).mSourceUrl);
        // The category block, whose list is empty, still makes a row, so the common block is the
        // fourth row.
        assertEquals(5, rows.get(3).type);

        List<PersonItem> partial = PersonItem.parseList("{\"code\":1,\"data\":{\"user_info\":{\"type\":0},"
                + "\"category_info\":{\"type\":3,\"category_list_info\":[null]}}}");
        // A null entry in the category list costs that block, and only the user row parsed before
        // it is kept.
        assertEquals(1, partial.size());
        assertTrue(PersonItem.parseList("{\"code\":0}").isEmpty());
        // A code other than 1 gives an empty list, but empty text gives null.
        assertNull(PersonItem.parseList(""));
    }

    @Test
    public void redTaskRowsAndHeadFallback() {
        // showType selects view_type: daily_redpacket gives 0, daily_checkin 1 and
        // daily_continous_task 3. An unknown type gives -1 and is still kept as a row.
        List<RedTaskItem> rows = RedTaskItem.parseList("{\"code\":1,\"data\":{\"tasks\":["
                + "{\"showType\":\"daily_redpacket\",\"redPacketList\":[{}]},"
                + "{\"showType\":\"daily_checkin\",\"status\":0,\"rewardList\":[{},{}]},"
                + "{\"showType\":\"daily_continous_task\",\"title\":\"看视频\",\"button_text\":\"去完成\",\"countdown\":30},"
                + "{\"showType\":\"other\"}]}}");
        assertEquals(4, rows.size());
        assertEquals(0, rows.get(0).view_type);
        assertEquals(1, rows.get(0).redPacketList.size());
        assertEquals(1, rows.get(1).view_type);
        assertEquals(2, rows.get(1).rewardList.size());
        assertEquals(3, rows.get(2).view_type);
        assertEquals("去完成", rows.get(2).button_text);
        assertEquals(30, rows.get(2).countdown);
        assertEquals(-1, rows.get(3).view_type);

        // A response without tasks, and even null text, yields one row of view type 0, so the page
        // always has its head row.
        List<RedTaskItem> fallback = RedTaskItem.parseList("{\"code\":1}");
        assertEquals(1, fallback.size());
        assertEquals(0, fallback.get(0).view_type);
        assertEquals(0, RedTaskItem.parseList(null).get(0).view_type);
    }
}
