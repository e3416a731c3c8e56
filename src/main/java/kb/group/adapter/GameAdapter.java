/*
 * Shows a list of SelectGame entries as tappable rows of name and value, and removes an entry when
 * its row is tapped. A tap removes the entry from the shared list first, then refreshes the
 * adapter, then calls the static PlayGameActivity.add(). Entries whose value equals "0", ignoring
 * case, are bound as blank rows with no listener. Row views are recycled, with a ViewHolder kept
 * in each view's tag.
 */
package kb.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import kb.group.Activity.PlayGameActivity;
import kb.group.R;
import kb.group.model.SelectGame;
import kb.group.utils.CustomTextView;

public class GameAdapter extends BaseAdapter {

    private AppCompatActivity activity;
    /**
     * This is the same list object the caller passed in, so a removal here changes it for the
     * caller too.
     */
    private ArrayList<SelectGame> downloadsArrayList;

    public GameAdapter(AppCompatActivity activity, ArrayList<SelectGame> fbReelsArrayList) {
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
        // The position serves as the id, so after a removal the later entries shift down and take
        // new ids.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_grid_recylerviewdownload_game, null);

            holder.tvS = (CustomTextView) view.findViewById(R.id.tvS);
            holder.tvTicket = (CustomTextView) view.findViewById(R.id.tvTicket);
            holder.tvDate = (CustomTextView) view.findViewById(R.id.tvDate);
            holder.value = (LinearLayout) view.findViewById(R.id.value);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null from getValue() would throw here, because equalsIgnoreCase is called on it.
        SelectGame data = downloadsArrayList.get(i);
        // Entries with a value of "0" are not bound: their row is left blank, with no listener
        if (!data.getValue().equalsIgnoreCase("0")) {
            holder.tvS.setText(data.getName());
            holder.tvTicket.setText(data.getValue());

            // The listener captures i, the position at bind time. The refresh after a removal
            // rebinds visible rows, so each one gets a listener for its new position.
            holder.value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Remove the tapped entry and let the activity update
                    downloadsArrayList.remove(i);
                    notifyDataSetChanged();
                    PlayGameActivity.add();
                }
            });
        } else {
            // Blanking the text and dropping the listener stop a recycled row from showing, or
            // acting for, a previous entry.
            holder.tvS.setText("");
            holder.tvTicket.setText("");
            holder.value.setOnClickListener(null);
        }

        return view;
    }


    public static class ViewHolder {

        public CustomTextView tvS, tvTicket, tvDate;
        LinearLayout value;

    }


}
