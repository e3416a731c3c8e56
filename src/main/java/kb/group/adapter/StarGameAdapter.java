/*
 * Lists SelectGame entries and lets a tap on a row's value area remove that entry. getView reuses
 * rows through a ViewHolder in the view's tag; a row whose value is "0" is blanked, while any
 * other row shows name and value and removes its item on click. Removal changes the caller's own
 * list, then redraws the list and calls the static StarPlayGameActivity.add.
 */
package kb.group.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import kb.group.R;
import kb.group.model.SelectGame;
import kb.group.starline.StarPlayGameActivity;
import kb.group.utils.CustomTextView;

public class StarGameAdapter extends BaseAdapter {

    public StarGameAdapter(AppCompatActivity activity, ArrayList<SelectGame> downloadsArrayList) {
        this.activity = activity;
        this.downloadsArrayList = downloadsArrayList;
    }

    private AppCompatActivity activity;
    /**
     * Held by reference, so remove in the click handler changes the list the caller passed in.
     */
    private ArrayList<SelectGame> downloadsArrayList;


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
        return position;
    }

    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_recylerviewdownload_game, null);
            holder.tvS = convertView.findViewById(R.id.tvS);
            holder.tvTicket = convertView.findViewById(R.id.tvTicket);
            holder.tvDate= convertView.findViewById(R.id.tvDate);
            holder.value= convertView.findViewById(R.id.value);

            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SelectGame reccentTransactionsModel = downloadsArrayList.get(position);


        // Rows whose value is exactly "0" are left blank, with no listener, recycled views too.
        if (!reccentTransactionsModel.getValue().equalsIgnoreCase("0")) {
            holder.tvS.setText(reccentTransactionsModel.getName());
            holder.tvTicket.setText(reccentTransactionsModel.getValue());
            holder.value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured when this row was bound; notifyDataSetChanged
                    // rebinds the visible rows, replacing each listener with one that holds the
                    // row's new position.
                    downloadsArrayList.remove(position);
                    notifyDataSetChanged();
                    // Called after both the removal and notifyDataSetChanged, in that order.
                    StarPlayGameActivity.add();
                }
            });
        } else {
            holder.tvS.setText("");
            holder.tvTicket.setText("");
            // The listener is cleared because a recycled view may still carry the removal listener
            // of an earlier row.
            holder.value.setOnClickListener(null);
        }


        return convertView;
    }

    /**
     * Caches the row's text views and its clickable value layout.
     */
    public static class ViewHolder {

        public CustomTextView tvS, tvTicket, tvDate;
        LinearLayout value;


    }
}
