/*
 * RecyclerView adapter that shows one text cell per NameModel, filled with the model's name id.
 * Holders are created from item_grid_name and bound by position. The list is held by reference, so
 * the caller must notify the adapter after changing it.
 */
package kb.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kb.group.R;
import kb.group.model.NameModel;
import kb.group.utils.CustomTextView;

public class StarGameListAdapter   extends  RecyclerView.Adapter<StarGameListAdapter.MyViewHolder> {

    private List<NameModel> timeList;

    class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tvS;

        MyViewHolder(View view) {
            super(view);

            tvS = view.findViewById(R.id.tvS);
        }
    }

    public StarGameListAdapter(List<NameModel> timeList) {
        this.timeList = timeList;
    }

    @Override
    public StarGameListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving it to RecyclerView to attach the view.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_name, parent, false);

        return new StarGameListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

             NameModel model = timeList.get(position);

            holder.tvS.setText(model.getName_id());

    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }
}
