/*
 * Shows a list of SubCatModel entries as grid cells, each with a name, time, type and a betting
 * status message, and a start image that appears only while betting is open. Cells are recycled:
 * the first bind inflates the layout and keeps its views in a ViewHolder stored as the view tag,
 * and later binds reuse them. Tapping the start image writes the entry's time under
 * SharedPrefData.PREF_GAME and then opens StarSelectGameActivity, so the chosen time is already
 * saved when that screen starts.
 */
package kb.group.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kb.group.R;
import kb.group.model.SubCatModel;
import kb.group.starline.StarSelectGameActivity;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

public class SubCatStarAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, not copied, so count, items and bound views follow
     * whatever that list holds.
     */
    private ArrayList<SubCatModel> downloadsArrayList;
    private Activity activity;

    public SubCatStarAdapter(Activity activity, ArrayList<SubCatModel> downloadsArrayList) {
        super();
        this.activity = activity;
        this.downloadsArrayList = downloadsArrayList;
    }

    @Override
    public int getCount() {
        return downloadsArrayList.size();
    }

    @Override
    public Object getItem(int pos) {
        return downloadsArrayList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids are not stable once the list is reordered or
        // changed.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_sub_cat_star_new, null);

            viewHolder.ivStart = (ImageView) convertView.findViewById(R.id.ivStart);

            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvStart = (TextView) convertView.findViewById(R.id.st_game);
            viewHolder.st_message = (TextView) convertView.findViewById(R.id.st_message);
            viewHolder.st_game_result = (TextView) convertView.findViewById(R.id.st_game_result);


            convertView.setTag(viewHolder);
        } else {
            // A recycled cell still shows the text, visibility and listener of its previous row;
            // every one of these is set again below.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SubCatModel downloadsSubModal = downloadsArrayList.get(position);
        viewHolder.tvName.setText(downloadsSubModal.getName());
        viewHolder.tvStart.setText(downloadsSubModal.getTime());
        viewHolder.st_game_result.setText(downloadsSubModal.getType());

        // Only a close value of "yes", in any letter case, counts as closed; any other string
        // counts as open. A null value throws NullPointerException here.
        if (downloadsSubModal.getClose().equalsIgnoreCase("yes")) {
            viewHolder.st_message.setText("Betting Is Closed For Today");
            // INVISIBLE keeps the image's space in the layout, and an invisible view receives no
            // taps, so a closed entry cannot open the game screen.
            viewHolder.ivStart.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.st_message.setText("Betting Open Now");
            viewHolder.ivStart.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind, so a recycled cell always acts on the entry now
        // shown.
        viewHolder.ivStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The preference is written before the activity starts, so the new screen can read
                // this entry's time.
                Matka.writeStringPreference(SharedPrefData.PREF_GAME, downloadsSubModal.getTime());
                Intent i = new Intent(activity, StarSelectGameActivity.class);
                activity.startActivity(i);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvName;
        public TextView st_message;
        public TextView st_game_result;
        public TextView tvStart;
        ImageView ivStart;
    }

}
