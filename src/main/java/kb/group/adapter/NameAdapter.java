/*
 * Lists NameModel entries by name and opens a detail screen for the one tapped. Each bind sets the
 * entry's name and a click listener on the row layout. The listener starts NameDetailActivity with
 * the entry's id under "id" and its name under "name". Rows are recycled through a ViewHolder
 * stored in the view tag.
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

import kb.group.Activity.NameDetailActivity;
import kb.group.R;
import kb.group.model.NameModel;

public class NameAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The list is held by reference, so the caller's later changes appear once the adapter is
     * notified.
     */
    private ArrayList<NameModel> downloadsArrayList;

    public NameAdapter(Activity activity, ArrayList<NameModel> fbReelsArrayList) {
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
            view = inflater.inflate(R.layout.adapter_name, null);

            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.layoutName = (LinearLayout) view.findViewById(R.id.layout_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        NameModel data = downloadsArrayList.get(i);
        holder.tvName.setText(data.getName());
        // A new listener is set on every bind, replacing any listener left on a recycled row from
        // an earlier position.
        holder.layoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,NameDetailActivity.class);
                // Both extras are read from the list when the row is tapped, not when it is bound.
                intent.putExtra("id",downloadsArrayList.get(i).getName_id());
                intent.putExtra("name",downloadsArrayList.get(i).getName());
                activity.startActivity(intent);
            }
        });


        return view;
    }


    public static class ViewHolder {

        public TextView tvName, tvStart, tvEnd, tvResult;
        public LinearLayout layoutName;

    }


}
