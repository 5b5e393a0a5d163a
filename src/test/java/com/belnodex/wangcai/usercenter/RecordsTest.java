/*
 * Checks the investment records list: the figures in an investing row, the tab holding repaid
 * records, the protocol page a row links to and the product a row opens. A user with no
 * investments sees the empty hint. Rows are located by name through Screens, polling until the
 * list has loaded.
 */
package com.belnodex.wangcai.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.belnodex.wangcai.AppTestBase;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.homepage.activities.IndexDetailActivity;
import com.belnodex.wangcai.usercenter.activities.UserCenterActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class RecordsTest extends AppTestBase {

    private static UserCenterDetailActivity openRecords() {
        UserCenterActivity center = UserCenterTest.openUserCenter();
        allowNextClick();
        click(center, R.id.ll_lcjl);
        return launch(nextStarted(UserCenterDetailActivity.class));
    }

    private static View record(UserCenterDetailActivity records, String name) {
        View[] row = new View[1];
        // The one-element array lets the polling lambda hand back the row it found, since it
        // cannot assign a local variable.
        waitFor(() -> (row[0] = Screens.row(records, R.id.lv_record, R.id.tv_record_name, name)) != null);
        return row[0];
    }

    @Test
    public void listsInvestingRepayingAndRepaidWithTheirProtocolAndProduct() throws Exception {
        UserCenterDetailActivity records = openRecords();
        assertEquals("理财记录", text(records, R.id.tv_title));
        View investing = record(records, "车贷宝2407期");
        assertEquals("2000.00", Screens.text(investing, R.id.tv_record_amount));
        assertEquals("9.80%", Screens.text(investing, R.id.tv_record_rate));
        assertEquals("3个月", Screens.text(investing, R.id.tv_record_period));
        // 2000.00 at 9.80% for 3 of 12 months gives 2000 × 0.098 × 3 / 12 = 49.00.
        assertEquals("49.00", Screens.text(investing, R.id.tv_record_interest));
        record(records, "车贷宝2406期"); // repaying
        // Screens.rows only reads lists that are shown, so repaid records are found only after
        // switching to this tab.
        Screens.tab(records, "已回款");
        record(records, "车贷宝2312期");

        investing.findViewById(R.id.tv_record_protocol).performClick();
        Intent protocol = nextStarted(ShowWebViewActivity.class);
        String page;
        // The protocol page is fetched directly from the "url" extra, and its visible text is
        // checked for this record's amount.
        try (InputStream in = new URL(protocol.getStringExtra("url")).openStream()) { // the page's GET
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(Html.fromHtml(page).toString().contains("出借金额：2000.00"));

        investing.performClick();
        // The row opens the product's detail screen, identified by the "borrowNid" extra.
        assertEquals("B2024007", nextStarted(IndexDetailActivity.class).getStringExtra("borrowNid"));
    }

    @Test
    public void aUserWithoutInvestmentsSeesTheEmptyHint() throws Exception {
        register("13900000010", "norecords", "123456");
        logIn("norecords", "123456");
        // Launching the list screen directly with the "recoder" tag gives the same list the user
        // center's records entry opens.
        UserCenterDetailActivity records = launch(UserCenterDetailActivity.class, new Intent().putExtra("tag", "recoder"));
        waitFor(() -> text(records, R.id.tv_empty).equals(records.getString(R.string.no_tendering_recoder)));
        assertTrue(isShown(records, R.id.tv_empty));
    }
}
