/*
 * Shows SubCatModel rows with three text cells and a background that alternates between two
 * colours by position. getView inflates the row once, keeps the looked-up views in a ViewHolder
 * stored as the tag, and on every call sets the name, time and close values and the background, so
 * recycled rows never keep an old item's content.
 */
package kb.group.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kb.group.R;
import kb.group.model.SubCatModel;
import kb.group.utils.CustomTextView;

public class ResultAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller's list, used directly; notifyDataSetChanged is needed after it changes.
     */
    private ArrayList<SubCatModel> downloadsArrayList;

    public ResultAdapter(Activity activity, ArrayList<SubCatModel> downloadsArrayList) {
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
        // Ids are positions and change when items move.
        return position;
    }

    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.result, null);
            holder.llBg = convertView.findViewById(R.id.llBg);
            holder.tvName1 = convertView.findViewById(R.id.tvName1);
            holder.tvName2 = convertView.findViewById(R.id.tvName2);
            holder.tvName3 = convertView.findViewById(R.id.tvName3);
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubCatModel reccentTransactionsModel = downloadsArrayList.get(position);
        // tvName1, tvName2 and tvName3 receive name, time and close in that order.
        holder.tvName1.setText(reccentTransactionsModel.getName());
        holder.tvName2.setText(reccentTransactionsModel.getTime());
        holder.tvName3.setText(reccentTransactionsModel.getClose());
        // Positions 0 and 1 are handled first, but they get the same result as the even/odd rule
        // below: 0, 1, 2, 3 take the first, second, first and second colour.
        if (position==0){
            holder.llBg.setBackgroundColor(Color.parseColor("#F4A34D"));
        }
        else if (position==1){
            holder.llBg.setBackgroundColor(Color.parseColor("#A05403"));
        }
        else {
            if (position%2==0) {
                holder.llBg.setBackgroundColor(Color.parseColor("#F4A34D"));
            }
            else{
                holder.llBg.setBackgroundColor(Color.parseColor("#A05403"));
            }
        }

        return convertView;
    }

    /**
     * Caches the three text views and the background layout of one row.
     */
    public static class ViewHolder {

       public CustomTextView tvName1, tvName2, tvName3;
        LinearLayout llBg;

    }
}
