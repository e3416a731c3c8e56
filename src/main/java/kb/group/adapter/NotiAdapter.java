/*
 * Shows a list of TicketsModel rows, inflating the row layout once per new view and caching its
 * four text views in a ViewHolder kept in the view's tag. Each getView call copies the model's
 * ticket number, date, time and name into those views, so a recycled row is overwritten.
 */
package kb.group.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kb.group.R;
import kb.group.model.TicketsModel;
import kb.group.utils.CustomTextView;

public class NotiAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller's list, kept by reference; changes to it need notifyDataSetChanged before the
     * list shows them.
     */
    private ArrayList<TicketsModel> downloadsArrayList;

    public NotiAdapter(Activity activity, ArrayList<TicketsModel> downloadsArrayList) {
        this.activity = activity;
        this.downloadsArrayList = downloadsArrayList;
    }

    @Override
    public int getCount() {
        return downloadsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return downloadsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids do not follow items when the list changes.
        return position;
    }

    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_recylerviewdownload_noti, null);
            holder.tvS = convertView.findViewById(R.id.tvS);
            holder.tvTicket = convertView.findViewById(R.id.tvTicket);
            holder.tvDate= convertView.findViewById(R.id.tvDate);
            holder.tvName = convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TicketsModel reccentTransactionsModel = downloadsArrayList.get(position);
        // Views are filled by what the code assigns, not by their names: tvS gets the ticket
        // number, tvTicket the date and tvDate the time.
        holder.tvS.setText(reccentTransactionsModel.getTicket_number());
        holder.tvTicket.setText(reccentTransactionsModel.getDate());
        holder.tvDate.setText(reccentTransactionsModel.getTime());
        holder.tvName.setText(reccentTransactionsModel.getName());


        return convertView;
    }

    /**
     * Caches the four text views of one row.
     */
    public static class ViewHolder {

        public CustomTextView tvS, tvTicket, tvDate,tvName;


    }
}
