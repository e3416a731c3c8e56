/*
 * Lists SubCatModel rows showing name, type and either a closed notice or open and close times.
 * When getOpen_close() equals "yes" (ignoring case) the start icon is hidden. Otherwise the icon
 * is visible, and tapping it saves the row's name under PREF_GAME and opens SelectGameActivity,
 * which can read the chosen game from preferences. st_message is hidden in both branches.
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

import kb.group.Activity.SelectGameActivity;
import kb.group.R;
import kb.group.model.SubCatModel;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

public class SubCatAdapter extends BaseAdapter {


    public static class ViewHolder {
        ImageView ivStart;

        public TextView st_message;

        public TextView tvName;

        public TextView tvStart;

        public TextView st_game_result;
    }

    /**
     * The constructor replaces this with the caller's list by reference, without copying it.
     */
    private ArrayList<SubCatModel> downloadsArrayList = new ArrayList<>();
    private Activity activity;

    public SubCatAdapter(Activity activity, ArrayList<SubCatModel> downloadsArrayList) {
        this.activity = activity;
        this.downloadsArrayList = downloadsArrayList;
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

        // Position serves as the id, so ids are not stable across list changes.
        return i;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null) {

            holder = new ViewHolder();
            // A null parent means the root layout's layout_* attributes are not applied against
            // the grid.
            view = inflater.inflate(R.layout.item_grid_sub_cat_new, null);

            holder.st_message = (TextView) view.findViewById(R.id.st_message);

            holder.ivStart = (ImageView) view.findViewById(R.id.ivStart);

            holder.tvName = (TextView) view.findViewById(R.id.tvName);

            holder.tvStart = (TextView) view.findViewById(R.id.st_game);

            holder.st_game_result = view.findViewById(R.id.st_game_result);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final SubCatModel downloadsSubModal = downloadsArrayList.get(position);

        holder.tvName.setText(downloadsSubModal.getName());
        holder.st_game_result.setText(downloadsSubModal.getType());
        // getOpen_close() must be non-null. "yes" in any case (for example "YES") means betting is
        // closed, and any other value counts as open.
        if (downloadsSubModal.getOpen_close().equalsIgnoreCase("yes")) {
            holder.tvStart.setText("Betting Is Closed For Today");

            // INVISIBLE keeps the icon's space, so the row does not shift, and an invisible view
            // does not receive taps even though a listener is set below.
            holder.ivStart.setVisibility(View.INVISIBLE);
            holder.st_message.setVisibility(View.GONE);

        } else {
            // For time "10:00" and close "11:00" this reads "Open Time : 10:00 | Close Time :
            // 11:00".
            holder.tvStart.setText("Open Time : " + downloadsSubModal.getTime() + " | Close Time : " + downloadsSubModal.getClose());
            holder.ivStart.setVisibility(View.VISIBLE);
            holder.st_message.setVisibility(View.GONE);


        }

        // Set on every bind, so a recycled row's icon always opens the game for its current model.
        holder.ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Written before the activity starts so the next screen can find the chosen game
                // name.
                Matka.writeStringPreference(SharedPrefData.PREF_GAME, downloadsSubModal.getName());

                Intent startIntent = new Intent(activity, SelectGameActivity.class);
                activity.startActivity(startIntent);
            }
        });


        return view;
    }


}
