package kb.group.starline;

import android.widget.BaseAdapter;

import java.util.ArrayList;

import kb.group.Activity.ChartNewActivity;
import kb.group.adapter.StartNameAdapter;
import kb.group.model.NameModel;
import kb.group.utils.Cofig;

/** Starline chart list: the games from STAR_CHART with StartNameAdapter (rows open StartNameDetailActivity). */
public class StarChartNewActivity extends ChartNewActivity {

    @Override
    protected BaseAdapter makeAdapter(ArrayList<NameModel> list) {
        return new StartNameAdapter(this, list);
    }

    @Override
    protected String chartUrl() {
        return Cofig.STAR_CHART;
    }
}
