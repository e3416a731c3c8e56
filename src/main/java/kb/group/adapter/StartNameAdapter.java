/*
 * Shows one row per NameModel with its name. Tapping the row's layout opens
 * StartNameDetailActivity, passing the model's name id as "id" and its name as "name". Rows reuse
 * a ViewHolder kept in the view's tag.
 */
package kb.group.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kb.group.R;
import kb.group.model.NameModel;
import kb.group.starline.StartNameDetailActivity;

public class StartNameAdapter extends BaseAdapter {


    /**
     * Only tvName and layoutName are looked up in getView; the other fields stay null.
     */
    public static class ViewHolder {

        public TextView tvStart;
        public TextView tvEnd;
        public TextView tvResult;

        public TextView tvName;

        public LinearLayout layoutName;

    }

    /**
     * The constructor swaps in the caller's list by reference, so changes the caller makes are
     * seen on the next redraw.
     */
    private ArrayList<NameModel> downloadsArrayList = new ArrayList<>();
    private Activity activity;

    public StartNameAdapter(Activity activity, ArrayList<NameModel> downloadsArrayList) {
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

        return i;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null) {

            holder = new ViewHolder();
            // A null parent means the root layout's layout_* attributes are not applied against
            // the list.
            view = inflater.inflate(R.layout.adapter_name, null);

            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.layoutName = (LinearLayout) view.findViewById(R.id.layout_name);



            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        NameModel downloadsSubModal = downloadsArrayList.get(position);

        holder.tvName.setText(downloadsSubModal.getName());

        // Set again on each bind, so a recycled row never keeps a listener from an earlier
        // position.
        holder.layoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(activity, StartNameDetailActivity.class);
                // The extras are read from the list at tap time, using the position captured when
                // the row was bound.
                startIntent.putExtra("id", downloadsArrayList.get(position).getName_id());
                startIntent.putExtra("name", downloadsArrayList.get(position).getName());
                activity.startActivity(startIntent);
            }
        });


        return view;
    }


}
