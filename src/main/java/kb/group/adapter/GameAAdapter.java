/*
 * Shows a list of SelectGame entries as rows with name, value and close text, and lets the user
 * drop an entry by tapping its row. A tap first removes that entry from the shared list, then
 * refreshes the adapter, then calls the static PlayHalfActivity.add(). The list therefore changes
 * before the activity call runs. Entries whose value equals "0", in any case, are bound as blank
 * rows that do nothing. Row views are recycled through a ViewHolder kept in the view tag.
 */
package kb.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import kb.group.Activity.PlayHalfActivity;
import kb.group.R;
import kb.group.model.SelectGame;
import kb.group.utils.CustomTextView;

public class GameAAdapter extends BaseAdapter {

    private AppCompatActivity activity;
    /**
     * This is the caller's list itself, so removals made here are also seen by whoever passed it
     * in.
     */
    private ArrayList<SelectGame> downloadsArrayList;

    public GameAAdapter(AppCompatActivity activity, ArrayList<SelectGame> fbReelsArrayList) {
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_grid_recylerviewdownload_game_a, null);

            holder.tvS = (CustomTextView) view.findViewById(R.id.tvS);
            holder.tvTicket = (CustomTextView) view.findViewById(R.id.tvTicket);
            holder.tvDate = (CustomTextView) view.findViewById(R.id.tvDate);
            holder.value = (LinearLayout) view.findViewById(R.id.value);
            holder.tvClose = (CustomTextView) view.findViewById(R.id.tvClose);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // getValue() must not return null, because equalsIgnoreCase is called on it directly.
        SelectGame data = downloadsArrayList.get(i);
        // Entries with a value of "0" are not bound: their row is left blank, with no listener
        if (!data.getValue().equalsIgnoreCase("0")) {
            holder.tvS.setText(data.getName());
            holder.tvTicket.setText(data.getValue());
            holder.tvClose.setText(data.getClose());
            // The listener captures i, the position this row was bound at. notifyDataSetChanged()
            // rebinds the visible rows, so the remaining rows get listeners for their new
            // positions.
            holder.value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Remove the tapped entry and let the activity update
                    downloadsArrayList.remove(i);
                    notifyDataSetChanged();
                    PlayHalfActivity.add();
                }
            });
        } else {
            // Clearing is needed because a recycled row may still carry another entry's text and
            // click listener.
            holder.tvS.setText("");
            holder.tvTicket.setText("");
            holder.tvClose.setText("");
            holder.value.setOnClickListener(null);
        }

        return view;
    }


    public static class ViewHolder {

        public CustomTextView tvS, tvTicket, tvDate, tvClose;
        LinearLayout value;

    }


}
