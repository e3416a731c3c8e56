/*
 * Builds one list row per StarNameModel: a date cell plus twelve numbered slots, each slot holding
 * a "result_final" cell and a "result_single" cell. The model's data string is parsed as a JSON
 * array of objects. Each object's "mark_time" is looked up in the model's time list, and the index
 * it is found at picks the slot it fills. Row views are recycled through a ViewHolder kept in the
 * view's tag, so every slot is blanked before the current row is filled. JSON failures are only
 * logged and leave the row as far as it got.
 */
package kb.group.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kb.group.R;
import kb.group.model.StarNameModel;
import kb.group.utils.CustomTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarGameDataListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference
     * and not copied, so later changes to that list appear here.
     */
    private ArrayList<StarNameModel> downloadsArrayList = new ArrayList<>();
    private Activity activity;

    public StarGameDataListAdapter(Activity activity, ArrayList<StarNameModel> downloadsArrayList) {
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

        // The row position is used as the id, so ids are not stable when items are inserted or
        // removed.
        return i;
    }

    /**
     * Reuses the tag's holder when Android passes back a recycled view; otherwise it inflates a
     * new row and looks up all 25 cells once. After that it writes the date, clears the slots and
     * fills only the slots whose time is found.
     */
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null) {

            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_* attributes from the XML are
            // not applied against the list.
            view = inflater.inflate(R.layout.item_grid_game_data, null);

            holder.tvS = view.findViewById(R.id.tvS);
            holder.tvS1 = view.findViewById(R.id.tvS1);
            holder.tvS2 = view.findViewById(R.id.tvS2);
            holder.tvS3 = view.findViewById(R.id.tvS3);
            holder.tvS4 = view.findViewById(R.id.tvS4);
            holder.tvS5 = view.findViewById(R.id.tvS5);
            holder.tvS6 = view.findViewById(R.id.tvS6);
            holder.tvS7 = view.findViewById(R.id.tvS7);
            holder.tvS8 = view.findViewById(R.id.tvS8);
            holder.tvS9 = view.findViewById(R.id.tvS9);
            holder.tvS10 = view.findViewById(R.id.tvS10);
            holder.tvS11 = view.findViewById(R.id.tvS11);
            holder.tvS12 = view.findViewById(R.id.tvS12);
            holder.tvA1 = view.findViewById(R.id.tvA1);
            holder.tvA2 = view.findViewById(R.id.tvA2);
            holder.tvA3 = view.findViewById(R.id.tvA3);
            holder.tvA4 = view.findViewById(R.id.tvA4);
            holder.tvA5 = view.findViewById(R.id.tvA5);
            holder.tvA6 = view.findViewById(R.id.tvA6);
            holder.tvA7 = view.findViewById(R.id.tvA7);
            holder.tvA8 = view.findViewById(R.id.tvA8);
            holder.tvA9 = view.findViewById(R.id.tvA9);
            holder.tvA10 = view.findViewById(R.id.tvA10);
            holder.tvA11 = view.findViewById(R.id.tvA11);
            holder.tvA12 = view.findViewById(R.id.tvA12);

            // Storing the holder as the tag lets recycled rows skip the 25 findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final StarNameModel model = downloadsArrayList.get(position);
        holder.tvS.setText(model.getDate());
        // Every slot starts blank, so a recycled row shows only its own date's results.
        for (CustomTextView slot : new CustomTextView[]{holder.tvS1, holder.tvS2, holder.tvS3, holder.tvS4,
                holder.tvS5, holder.tvS6, holder.tvS7, holder.tvS8, holder.tvS9, holder.tvS10, holder.tvS11,
                holder.tvS12, holder.tvA1, holder.tvA2, holder.tvA3, holder.tvA4, holder.tvA5, holder.tvA6,
                holder.tvA7, holder.tvA8, holder.tvA9, holder.tvA10, holder.tvA11, holder.tvA12}) {
            slot.setText("");
        }

        // An empty JSON array string skips parsing, so the row keeps blank slots; getData() must
        // be non-null for this check.
        if (!model.getData().equalsIgnoreCase("[]")) {

            try {
                JSONArray timeArray = new JSONArray(model.getData());

                for (int i = 0; i < timeArray.length(); i++) {
                    JSONObject timeObject = timeArray.getJSONObject(i);
                    // Example: with getTimeL() = ["10:00 AM", "11:00 AM"] and an object whose
                    // mark_time is "11:00 am", the case-insensitive match succeeds at j = 1. That
                    // gives b = 2, which fills tvS2 and tvA2. A later object with the same
                    // mark_time overwrites that slot.
                    for (int j = 0; j < model.getTimeL().size(); j++) {
                        // getString throws JSONException when a key is missing, which stops
                        // processing of every object after it in the array.
                        if (timeObject.getString("mark_time").equalsIgnoreCase(model.getTimeL().get(j))) {
                            // Slots are 1-based, so b = j + 1. A match at index 12 or higher gives
                            // b above 12, which no branch handles, and that result is not shown.
                            int b = j + 1;
                            if (b == 1) {
                                holder.tvS1.setText(timeObject.getString("result_final"));
                                holder.tvA1.setText(timeObject.getString("result_single"));
                            } else if (b == 2) {
                                holder.tvS2.setText(timeObject.getString("result_final"));
                                holder.tvA2.setText(timeObject.getString("result_single"));
                            } else if (b == 3) {
                                holder.tvS3.setText(timeObject.getString("result_final"));
                                holder.tvA3.setText(timeObject.getString("result_single"));
                            } else if (b == 4) {
                                holder.tvS4.setText(timeObject.getString("result_final"));
                                holder.tvA4.setText(timeObject.getString("result_single"));
                            } else if (b == 5) {
                                holder.tvS5.setText(timeObject.getString("result_final"));
                                holder.tvA5.setText(timeObject.getString("result_single"));
                            } else if (b == 6) {
                                holder.tvS6.setText(timeObject.getString("result_final"));
                                holder.tvA6.setText(timeObject.getString("result_single"));
                            } else if (b == 7) {
                                holder.tvS7.setText(timeObject.getString("result_final"));
                                holder.tvA7.setText(timeObject.getString("result_single"));
                            } else if (b == 8) {
                                holder.tvS8.setText(timeObject.getString("result_final"));
                                holder.tvA8.setText(timeObject.getString("result_single"));
                            } else if (b == 9) {
                                holder.tvS9.setText(timeObject.getString("result_final"));
                                holder.tvA9.setText(timeObject.getString("result_single"));
                            } else if (b == 10) {
                                holder.tvS10.setText(timeObject.getString("result_final"));
                                holder.tvA10.setText(timeObject.getString("result_single"));
                            } else if (b == 11) {
                                holder.tvS11.setText(timeObject.getString("result_final"));
                                holder.tvA11.setText(timeObject.getString("result_single"));
                            } else if (b == 12) {
                                holder.tvS12.setText(timeObject.getString("result_final"));
                                holder.tvA12.setText(timeObject.getString("result_single"));
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                // Slots filled before the failing object keep their text; the rest stay blank from
                // the reset above.
                e.printStackTrace();
                Log.e("jsonError", "" + e);
            }
        }

        return view;
    }

    /**
     * tvS is the date cell. tvSn gets "result_final" and tvAn gets "result_single" for the time at
     * index n-1 of the model's time list.
     */
    public static class ViewHolder {

        public CustomTextView tvS;
        public CustomTextView tvS1;
        public CustomTextView tvS2;
        public CustomTextView tvS3;
        public CustomTextView tvS4;
        public CustomTextView tvS5;
        public CustomTextView tvS6;
        public CustomTextView tvS7;
        public CustomTextView tvS8;
        public CustomTextView tvS9;
        public CustomTextView tvS10;
        public CustomTextView tvS11;
        public CustomTextView tvS12;
        public CustomTextView tvA1;
        public CustomTextView tvA2;
        public CustomTextView tvA3;
        public CustomTextView tvA4;
        public CustomTextView tvA5;
        public CustomTextView tvA6;
        public CustomTextView tvA7;
        public CustomTextView tvA8;
        public CustomTextView tvA9;
        public CustomTextView tvA10;
        public CustomTextView tvA11;
        public CustomTextView tvA12;


    }
}
