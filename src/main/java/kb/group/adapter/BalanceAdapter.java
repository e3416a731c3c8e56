/*
 * Feeds a list-style view with ticket records, one row per TicketsModel in the supplied list,
 * showing its ticket number, date, time and name. Rows are inflated once and then recycled. A
 * ViewHolder stored in each view's tag means the four text fields are looked up only when a row is
 * first inflated.
 */
package kb.group.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kb.group.R;
import kb.group.model.TicketsModel;
import kb.group.utils.CustomTextView;

public class BalanceAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * This is the caller's own list, not a copy, so changes the caller makes show up after
     * notifyDataSetChanged().
     */
    private ArrayList<TicketsModel> downloadsArrayList;

    public BalanceAdapter(Activity activity, ArrayList<TicketsModel> fbReelsArrayList) {
        this.activity = activity;
        this.downloadsArrayList = fbReelsArrayList;
    }

    @Override
    public int getCount() {
        return downloadsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return downloadsArrayList.get(i);
    }


    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the record itself.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_grid_recylerviewdownload_balance, null);

            holder.tvS = (CustomTextView) view.findViewById(R.id.tvS);
            holder.tvTicket = (CustomTextView) view.findViewById(R.id.tvTicket);
            holder.tvDate = (CustomTextView) view.findViewById(R.id.tvDate);
            holder.tvName = (CustomTextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding runs on every call, for new and recycled rows alike, so a reused row always gets
        // this position's values. Note that tvTicket takes the date and tvDate takes the time.
        TicketsModel data = downloadsArrayList.get(i);
        holder.tvS.setText(data.getTicket_number());
        holder.tvTicket.setText(data.getDate() );
        holder.tvDate.setText(data.getTime());
        holder.tvName.setText(data.getName());


        return view;
    }


    public static class ViewHolder {

        public CustomTextView tvS, tvTicket, tvDate, tvName;

    }


}
