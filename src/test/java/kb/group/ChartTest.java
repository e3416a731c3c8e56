/*
 * Drives the main chart and the Starline chart screens in Robolectric and checks what their list
 * adapters bind. For the main chart it checks the final, single and double values in each day
 * cell, and that the weekend columns are hidden per market with the row's weights matching the
 * header. For Starline it checks that each result sits under its time header and that a reused row
 * is cleared. An unknown chart id must give a toast and an empty list. The helpers navigate from a
 * logged-in dashboard and wait for adapter counts before returning, so the assertions only run
 * once the asynchronous data has arrived.
 */
package kb.group;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import kb.group.Activity.DeshBoardActivity;
import kb.group.Activity.NameDetailActivity;
import kb.group.starline.StartNameDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the main panel chart and the Starline chart, reached from the drawers. */
public class ChartTest extends AppTest {

    @Test
    public void mainChartShowsEachWeeksResultsInTheirDayCells() throws Exception {
        Activity list = chartList();
        // The market's chart has three weekly rows, so the helper blocks until the adapter holds
        // three.
        NameDetailActivity chart = openChart(list, "DAWN BAZAR", 3); // sat "on", sun "off"
        ListView weeks = chart.findViewById(R.id.lvChart);
        // A null convertView makes the adapter inflate a fresh row, so no earlier binding can leak
        // into these checks.
        View week = weeks.getAdapter().getView(0, null, weeks);
        assertEquals("16-11-2026\nTo\n22-11-2026", text(week, R.id.date));
        assertCell(week, R.id.tv_mon_final, "2\n6\n0", R.id.tv_mon_single, "80", R.id.tv_mon_double, "1\n1\n8");
        assertCell(week, R.id.tv_thu_final, "3\n9\n0", R.id.tv_thu_single, "24", R.id.tv_thu_double, "6\n9\n9");
        // A day without a result is bound as spaces laid out in the same lines as a filled cell,
        // not as empty text.
        assertCell(week, R.id.tv_fri_final, " \n \n  ", R.id.tv_fri_single, " ", R.id.tv_fri_double, " \n \n  ");
        assertCell(week, R.id.tv_sat_final, "2\n4\n8", R.id.tv_sat_single, "46", R.id.tv_sat_double, "2\n6\n8");
        // layoutSat and layoutSun are static fields, so they refer to the header of the chart
        // opened most recently; these checks must follow the openChart call for this market.
        assertEquals(View.VISIBLE, NameDetailActivity.layoutSat.getVisibility());
        assertEquals(View.GONE, NameDetailActivity.layoutSun.getVisibility());
        assertEquals(View.GONE, week.findViewById(R.id.l_sunday).getVisibility());
        assertLinedUp(week);
        // 26-11-2026, a Thursday: 990-88-378, a jodi of twin digits, in red.
        week = weeks.getAdapter().getView(1, null, weeks);
        assertCell(week, R.id.tv_thu_final, "9\n9\n0", R.id.tv_thu_single, "88", R.id.tv_thu_double, "3\n7\n8");
        // Only the twin-digit jodi is coloured red, while its neighbour keeps black text.
        assertEquals(Color.RED, ((TextView) week.findViewById(R.id.tv_thu_single)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) week.findViewById(R.id.tv_fri_single)).getCurrentTextColor());
    }

    @Test
    public void weekendColumnsFollowEachMarketsSaturdayAndSunday() throws Exception {
        Activity list = chartList();
        // With both weekend days off, the Saturday header and the row's Saturday cell must both be
        // gone.
        NameDetailActivity chart = openChart(list, "RIVER NIGHT", 3); // both "off"
        ListView weeks = chart.findViewById(R.id.lvChart);
        View week = weeks.getAdapter().getView(0, null, weeks);
        assertEquals(View.GONE, NameDetailActivity.layoutSat.getVisibility());
        assertEquals(View.GONE, NameDetailActivity.layoutSun.getVisibility());
        assertEquals(View.GONE, week.findViewById(R.id.l_saturday).getVisibility());
        assertLinedUp(week);

        // A second chart opened from the same list replaces the static header fields, so the
        // checks below see this market's header.
        chart = openChart(list, "ALL DAY", 3); // both "on"
        weeks = chart.findViewById(R.id.lvChart);
        week = weeks.getAdapter().getView(0, null, weeks);
        assertEquals(View.VISIBLE, NameDetailActivity.layoutSat.getVisibility());
        assertEquals(View.VISIBLE, NameDetailActivity.layoutSun.getVisibility());
        assertCell(week, R.id.tv_sun_final, "6\n7\n0", R.id.tv_sun_single, "32", R.id.tv_sun_double, "5\n8\n9");
        assertLinedUp(week);
    }

    @Test
    public void starlineChartPutsEachResultUnderItsTime() throws Exception {
        StartNameDetailActivity chart = starChart();
        ListView dates = chart.findViewById(R.id.lvChart);

        RecyclerView times = chart.findViewById(R.id.rvTimes);
        // Twelve time headers are expected; positions 0, 6 and 11 are the first, seventh and last.
        assertEquals(12, times.getAdapter().getItemCount());
        assertEquals("12:00 AM", header(times, 0));
        assertEquals("03:00 PM", header(times, 6));
        assertEquals("11:59 PM", header(times, 11));
        // 03-12-2026 has no 03:00 PM result (slot 7); 12:00 AM (slot 1) has none on any date.
        View day = dates.getAdapter().getView(2, null, dates);
        assertEquals("03-12-2026", text(day, R.id.tvS));
        assertSlot(day, R.id.tvS2, "344", R.id.tvA2, "1");
        assertSlot(day, R.id.tvS7, "", R.id.tvA7, "");
        assertSlot(day, R.id.tvS8, "680", R.id.tvA8, "4");
        assertSlot(day, R.id.tvS1, "", R.id.tvA1, "");
        // 05-12-2026 has results up to 01:00 PM only.
        day = dates.getAdapter().getView(0, null, dates);
        assertEquals("05-12-2026", text(day, R.id.tvS));
        assertSlot(day, R.id.tvS5, "259", R.id.tvA5, "6");
        assertSlot(day, R.id.tvS6, "", R.id.tvA6, "");
    }

    @Test
    public void aReusedStarlineRowShowsOnlyItsOwnDatesResults() throws Exception {
        StartNameDetailActivity chart = starChart();
        ListView dates = chart.findViewById(R.id.lvChart);
        // 03-12-2026 has a 04:00 PM result (slot 8); 05-12-2026, bound into the same row, has none.
        View day = dates.getAdapter().getView(2, null, dates);
        assertSlot(day, R.id.tvS8, "680", R.id.tvA8, "4");
        day = dates.getAdapter().getView(0, day, dates);
        assertEquals("05-12-2026", text(day, R.id.tvS));
        assertSlot(day, R.id.tvS5, "259", R.id.tvA5, "6");
        assertSlot(day, R.id.tvS8, "", R.id.tvA8, "");
    }

    @Test
    public void aChartTheServerDoesNotKnowShowsItsMessageAndNoRows() {
        // The same unknown id "7" is tried on both chart screens. Resetting the toasts first means
        // latestToast only sees this screen's message.
        for (Class<? extends Activity> screen : Arrays.asList(NameDetailActivity.class, StartNameDetailActivity.class)) {
            ShadowToast.reset();
            Activity chart = open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "7"));
            waitUntil(() -> "No chart".equals(latestToast()));
            assertEquals(0, ((ListView) chart.findViewById(R.id.lvChart)).getAdapter().getCount());
        }
    }

    /**
     * Logs in, taps the chart tile and waits until the market list holds its five names.
     */
    private static Activity chartList() throws Exception {
        DeshBoardActivity board = login("demo", "demo123");
        click(board, R.id.llChart);
        Activity list = open(nextStarted(board));
        ListView names = list.findViewById(R.id.lvChart);
        waitUntil(() -> names.getAdapter().getCount() == 5);
        return list;
    }

    /** The Starline chart, reached from the main drawer, Starline's drawer and the chart list. */
    private static StartNameDetailActivity starChart() throws Exception {
        // Goes from the main drawer to the Starline dashboard, then to its chart list. There it
        // taps the only market and waits for five dated rows.
        DeshBoardActivity board = login("demo", "demo123");
        click(board, R.id.llStarLine);
        Activity star = open(nextStarted(board));
        click(star, R.id.llChart);
        Activity list = open(nextStarted(star));
        ListView names = list.findViewById(R.id.lvChart);
        waitUntil(() -> names.getAdapter().getCount() == 1);
        names.getAdapter().getView(0, null, names).findViewById(R.id.layout_name).performClick();
        StartNameDetailActivity chart = open(nextStarted(list));
        ListView dates = chart.findViewById(R.id.lvChart);
        waitUntil(() -> dates.getAdapter().getCount() == 5);
        return chart;
    }

    /**
     * Clicks the row whose name matches. Checking the "name" extra confirms that the started
     * intent came from that row before the helper waits for the given number of weekly rows.
     */
    private static NameDetailActivity openChart(Activity list, String name, int weeks) throws Exception {
        ListView names = list.findViewById(R.id.lvChart);
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            View row = names.getAdapter().getView(i, null, names);
            if (text(row, R.id.tvName).equals(name)) {
                row.findViewById(R.id.layout_name).performClick();
            }
        }
        Intent intent = nextStarted(list);
        assertEquals(name, intent.getStringExtra("name"));
        NameDetailActivity chart = open(intent);
        ListView rows = chart.findViewById(R.id.lvChart);
        waitUntil(() -> rows.getAdapter().getCount() == weeks);
        return chart;
    }

    /** The row's weight sum is the sum of the header's shown columns, so they line up. */
    private static void assertLinedUp(View week) {
        ViewGroup header = (ViewGroup) NameDetailActivity.layoutSat.getParent();
        float sum = 0;
        for (int i = 0; i < header.getChildCount(); i++) {
            View cell = header.getChildAt(i);
            sum += cell.getVisibility() == View.GONE ? 0 : ((LinearLayout.LayoutParams) cell.getLayoutParams()).weight;
        }
        assertEquals(sum, ((LinearLayout) week.findViewById(R.id.layout_main)).getWeightSum(), 0.001);
    }

    /**
     * Compares a day's three cells (final, single, double) in one call.
     */
    private static void assertCell(View row, int fin, String f, int single, String s, int dbl, String d) {
        assertEquals(f, text(row, fin));
        assertEquals(s, text(row, single));
        assertEquals(d, text(row, dbl));
    }

    /**
     * Compares one Starline slot's final and single values.
     */
    private static void assertSlot(View row, int fin, String f, int single, String s) {
        assertEquals(f, text(row, fin));
        assertEquals(s, text(row, single));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String header(RecyclerView times, int position) {
        RecyclerView.Adapter adapter = times.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(times, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    /**
     * Assumes the id names a TextView inside the row; a wrong id fails with a cast or null error.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
