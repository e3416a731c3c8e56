/*
 * Shows each TicketDetailsModel as a row of four CustomTextView cells: number, quantity, amount
 * and win amount. The first bind inflates the row and keeps the cells in a ViewHolder stored as
 * the view tag. Recycled rows reuse those cells, and all four texts are overwritten on each bind.
 */
package kb.group.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import kb.group.R;
import kb.group.model.TicketDetailsModel;
import kb.group.utils.CustomTextView;

public class TicketDetailsAdapter extends BaseAdapter {

    /**
     * Held by reference; the row count is read from this list on each getCount call.
     */
    private ArrayList<TicketDetailsModel> downloadsArrayList;
    private Activity activity;

    public TicketDetailsAdapter(Activity activity, ArrayList<TicketDetailsModel> downloadsArrayList) {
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
        // The position is used as the id, so ids change when rows shift.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_recylerviewdownload_new, null);

            viewHolder.tvNo = (CustomTextView) convertView.findViewById(R.id.tvNo);

            // The holder field tvAMT holds the view found by R.id.tvAmt.
            viewHolder.tvAMT = (CustomTextView) convertView.findViewById(R.id.tvAmt);
            viewHolder.tvBat = (CustomTextView) convertView.findViewById(R.id.tvBat);
            viewHolder.tvWin = (CustomTextView) convertView.findViewById(R.id.tvWin);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TicketDetailsModel downloadsSubModal = downloadsArrayList.get(position);
        viewHolder.tvNo.setText(downloadsSubModal.getNumber());
        // The cell named tvAMT shows the quantity and tvBat shows the amount.
        viewHolder.tvAMT.setText(downloadsSubModal.getQuantity());
        viewHolder.tvBat.setText(downloadsSubModal.getAmount());
        viewHolder.tvWin.setText(downloadsSubModal.getWin_amount());

        return convertView;
    }

    public static class ViewHolder {
        public CustomTextView tvNo;
        public CustomTextView tvAMT;
        public CustomTextView tvBat;
        public CustomTextView tvWin;
    }
}
