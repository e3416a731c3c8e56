/*
 * Shows one row per NameDetailModel in a list, laying out a date range and, for each weekday,
 * three text cells whose content and colour come from the model. getView inflates the row layout
 * once, caches its child views in a ViewHolder stored as the view's tag, and rebinds that holder
 * on every call, recycled rows included. Which weekend columns appear and the row's weight sum are
 * read from static fields of NameDetailActivity, so those fields must be set before the list
 * draws. Each day follows one rule: an empty final string gives blank three-line placeholders and
 * hides some of that day's plain views, otherwise the final and double strings are split one
 * character per line.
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
import android.widget.TextView;

import java.util.ArrayList;

import kb.group.Activity.NameDetailActivity;
import kb.group.R;
import kb.group.model.NameDetailModel;

public class NameDetailAdapter extends BaseAdapter {

    /**
     * Supplies the LayoutInflater used when a new row has to be built.
     */
    private Activity activity;
    /**
     * The caller's list itself, not a copy; adding to or removing from it must be followed by
     * notifyDataSetChanged so getCount and getView see the new size.
     */
    private ArrayList<NameDetailModel> downloadsArrayList;


    public NameDetailAdapter(Activity activity, ArrayList<NameDetailModel> downloadsArrayList) {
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
        // Row ids are just positions, so an id does not stay attached to an item when the list
        // changes.
        return position;
    }

    @SuppressLint({"SetTextI18n", "ViewHolder", "InflateParams"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder = null;

        // A null convertView means there is no row to recycle, so the layout is inflated and every
        // child is looked up once; later calls reuse those lookups through the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_ attributes are not turned into
            // LayoutParams at this point.
            convertView = inflater.inflate(R.layout.adapter_name_detail, null);
            holder.viewFive = convertView.findViewById(R.id.view_five);
            holder.viewMonOne = convertView.findViewById(R.id.view_mon_one);
            holder.viewMonTwo = convertView.findViewById(R.id.view_mon_two);
            holder.viewTueOne = convertView.findViewById(R.id.view_tue_one);
            holder.viewTueTwo = convertView.findViewById(R.id.view_tue_two);
            holder.viewWedOne = convertView.findViewById(R.id.view_wed_one);
            holder.viewWedTwo = convertView.findViewById(R.id.view_wed_two);
            holder.viewThuOne = convertView.findViewById(R.id.view_thu_one);
            holder.viewThuTwo = convertView.findViewById(R.id.view_thu_two);
            holder.viewFriOne = convertView.findViewById(R.id.view_fri_one);
            holder.viewFriTwo = convertView.findViewById(R.id.view_fri_two);
            holder.viewSatTwo = convertView.findViewById(R.id.view_sat_two);
            holder.viewSatOne = convertView.findViewById(R.id.view_sat_one);
            holder.viewSatThree = convertView.findViewById(R.id.view_sat_three);
            holder.viewSunOne = convertView.findViewById(R.id.view_sun_one);
            holder.viewSunTwo = convertView.findViewById(R.id.view_sun_two);
            holder.viewSunThree = convertView.findViewById(R.id.view_sun_three);
            holder.layoutSatNew = convertView.findViewById(R.id.l_saturday);
            holder.layoutSunNew = convertView.findViewById(R.id.l_sunday);
            holder.tvdate = convertView.findViewById(R.id.date);
            holder.layoutMain = convertView.findViewById(R.id.layout_main);

            holder.tvMonFinal = convertView.findViewById(R.id.tv_mon_final);
            holder.tvMonDouble = convertView.findViewById(R.id.tv_mon_double);
            holder.tvMonSingle = convertView.findViewById(R.id.tv_mon_single);
            holder.tvTueFinal = convertView.findViewById(R.id.tv_tue_final);
            holder.tvTueDouble = convertView.findViewById(R.id.tv_tue_double);
            holder.tvTueSingle = convertView.findViewById(R.id.tv_tue_single);
            holder.tvWedFinal = convertView.findViewById(R.id.tv_wed_final);
            holder.tvWedDouble = convertView.findViewById(R.id.tv_wed_double);
            holder.tvWedSingle = convertView.findViewById(R.id.tv_wed_single);
            holder.tvThuFinal = convertView.findViewById(R.id.tv_thu_final);
            holder.tvThuDouble = convertView.findViewById(R.id.tv_thu_double);
            holder.tvThuSingle = convertView.findViewById(R.id.tv_thu_single);
            holder.tvFriFinal = convertView.findViewById(R.id.tv_fri_final);
            holder.tvFriDouble = convertView.findViewById(R.id.tv_fri_double);
            holder.tvFriSingle = convertView.findViewById(R.id.tv_fri_single);
            holder.tvSatFinal = convertView.findViewById(R.id.tv_sat_final);
            holder.tvSatDouble = convertView.findViewById(R.id.tv_sat_double);
            holder.tvSatSingle = convertView.findViewById(R.id.tv_sat_single);
            holder.tvSunFinal = convertView.findViewById(R.id.tv_sun_final);
            holder.tvSunDouble = convertView.findViewById(R.id.tv_sun_double);
            holder.tvSunSingle = convertView.findViewById(R.id.tv_sun_single);

            // The holder is kept as the tag so the else branch can recover it; a recycled view
            // whose tag is not a ViewHolder would fail the cast.
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every setter below runs on each call because the row may be a recycled one still showing
        // another item's text, colours and visibility.
        final NameDetailModel reccentTransactionsModel = downloadsArrayList.get(position);


        // Only IndexOutOfBoundsException is caught, which includes the
        // StringIndexOutOfBoundsException charAt throws when a final or double string has fewer
        // than three characters; binding then stops at that day and the row is returned
        // part-filled. Color.parseColor throws IllegalArgumentException for an unparsable colour
        // string, and that is not caught here.
        try {
            // Even positions get one background and odd positions the other: 0, 2 and 4 take the
            // first colour, 1 and 3 the second.
            if (position == 0 || position % 2 == 0) {
                holder.layoutMain.setBackgroundColor(Color.parseColor("#ffffff"));

            } else {
                holder.layoutMain.setBackgroundColor(Color.parseColor("#E9E095"));
            }

            // The weight sum depends on whether NameDetailActivity's layoutSat and layoutSun are
            // VISIBLE or GONE, so each row follows those layouts at the moment it is bound. Only
            // those four combinations are handled; if either is INVISIBLE no branch runs and the
            // row keeps its previous weight sum.
            if (NameDetailActivity.layoutSat.getVisibility() == View.VISIBLE && NameDetailActivity.layoutSun.getVisibility() == View.VISIBLE) {
                // viewFive is shown only when both layouts are visible and hidden only when both
                // are gone; in the two mixed cases it keeps the state the recycled row already
                // had.
                holder.viewFive.setVisibility(View.VISIBLE);
                holder.layoutMain.setWeightSum(8);

            } else if (NameDetailActivity.layoutSat.getVisibility() == View.VISIBLE && NameDetailActivity.layoutSun.getVisibility() == View.GONE) {
                // Either single weekend layout being visible gives the same sum, whichever one it
                // is.
                holder.layoutMain.setWeightSum(7.09f);

            } else if (NameDetailActivity.layoutSat.getVisibility() == View.GONE && NameDetailActivity.layoutSun.getVisibility() == View.VISIBLE) {
                holder.layoutMain.setWeightSum(7.09f);

            } else if (NameDetailActivity.layoutSat.getVisibility() == View.GONE && NameDetailActivity.layoutSun.getVisibility() == View.GONE) {
                holder.layoutMain.setWeightSum(6.18f);
                holder.viewFive.setVisibility(View.GONE);
            }

            // satPanel is compared ignoring case, so "on" and "ON" both show the Saturday cells;
            // any other value, including an empty string, hides them. A null satPanel would throw
            // NullPointerException, which the catch does not handle.
            if (NameDetailActivity.satPanel.equalsIgnoreCase("on")) {
                // All Saturday views are made visible first because a recycled row may have had
                // them set GONE by the else branch below.
                holder.viewSatOne.setVisibility(View.VISIBLE);
                holder.viewSatTwo.setVisibility(View.VISIBLE);
                holder.viewSatThree.setVisibility(View.VISIBLE);
                holder.layoutSatNew.setVisibility(View.VISIBLE);
                holder.tvSatSingle.setVisibility(View.VISIBLE);
                holder.tvSatDouble.setVisibility(View.VISIBLE);
                holder.tvSatFinal.setVisibility(View.VISIBLE);

                // An empty sat_final blanks the Saturday cells but still applies sat_color, so the
                // model must carry a parsable colour even when it has no value.
                if (reccentTransactionsModel.getSat_final().equalsIgnoreCase("")) {

                    // " \n \n  " spans three lines, the same shape as a filled cell.
                    holder.tvSatFinal.setText(" \n" + " " + "\n " + " ");
                    holder.tvSatSingle.setText(" ");
                    holder.tvSatSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getSat_color()));
                    holder.tvSatDouble.setText(" \n" + " " + "\n " + " ");
                    // Only viewSatOne and viewSatTwo are hidden for an empty value; viewSatThree
                    // stays visible.
                    holder.viewSatOne.setVisibility(View.INVISIBLE);
                    holder.viewSatTwo.setVisibility(View.INVISIBLE);
                } else {

                    holder.viewSatOne.setVisibility(View.VISIBLE);
                    holder.viewSatTwo.setVisibility(View.VISIBLE);

                    // The first three characters of sat_final go on separate lines, e.g. "123"
                    // becomes "1\n2\n3"; anything past the third character is not shown.
                    holder.tvSatFinal.setText(reccentTransactionsModel.getSat_final().charAt(0) + "\n" + reccentTransactionsModel.getSat_final().charAt(1) + "\n" + reccentTransactionsModel.getSat_final().charAt(2));
                    holder.tvSatSingle.setText(reccentTransactionsModel.getSat_single());
                    holder.tvSatSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getSat_color()));
                    holder.tvSatDouble.setText(reccentTransactionsModel.getSat_double().charAt(0) + "\n" + reccentTransactionsModel.getSat_double().charAt(1) + "\n" + reccentTransactionsModel.getSat_double().charAt(2));
                }
            } else {

                // With the panel off only the plain views and layoutSatNew are set GONE; the
                // Saturday text views keep their last text and visibility.
                holder.viewSatOne.setVisibility(View.GONE);
                holder.viewSatTwo.setVisibility(View.GONE);
                holder.viewSatThree.setVisibility(View.GONE);
                holder.layoutSatNew.setVisibility(View.GONE);
            }

            // Same rule as Saturday, keyed on sunPanel.
            if (NameDetailActivity.sunPanel.equalsIgnoreCase("on")) {
                holder.viewSunOne.setVisibility(View.VISIBLE);
                holder.viewSunTwo.setVisibility(View.VISIBLE);
                holder.viewSunThree.setVisibility(View.VISIBLE);
                // Unlike the Saturday branch, this one does not set the visibility of the Sunday
                // text views.
                holder.layoutSunNew.setVisibility(View.VISIBLE);



                if (reccentTransactionsModel.getSun_final().equalsIgnoreCase("")) {


                    // For Sunday it is viewSunTwo and viewSunThree that are hidden on an empty
                    // value, while viewSunOne stays visible.
                    holder.viewSunTwo.setVisibility(View.INVISIBLE);
                    holder.viewSunThree.setVisibility(View.INVISIBLE);

                    holder.tvSunFinal.setText(" \n" + " " + "\n " + " ");
                    holder.tvSunSingle.setText(" ");
                    holder.tvSunSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getSun_color()));
                    holder.tvSunDouble.setText(" \n" + " " + "\n " + " ");
                } else {
                    holder.viewSunTwo.setVisibility(View.VISIBLE);
                    holder.viewSunThree.setVisibility(View.VISIBLE);
                    // Split one character per line as for Saturday.
                    holder.tvSunFinal.setText(reccentTransactionsModel.getSun_final().charAt(0) + "\n" + reccentTransactionsModel.getSun_final().charAt(1) + "\n" + reccentTransactionsModel.getSun_final().charAt(2));
                    holder.tvSunSingle.setText(reccentTransactionsModel.getSun_single());
                    holder.tvSunSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getSun_color()));
                    holder.tvSunDouble.setText(reccentTransactionsModel.getSun_double().charAt(0) + "\n" + reccentTransactionsModel.getSun_double().charAt(1) + "\n" + reccentTransactionsModel.getSun_double().charAt(2));
                }
            } else {

                holder.viewSunOne.setVisibility(View.GONE);
                holder.viewSunTwo.setVisibility(View.GONE);
                holder.viewSunThree.setVisibility(View.GONE);
                holder.layoutSunNew.setVisibility(View.GONE);
            }
            // Start and end dates are stacked on three lines with "To" between them, e.g. start A
            // and end B shows A, To, B.
            holder.tvdate.setText(reccentTransactionsModel.getStart_date() + "\n" + "To" + "\n" + reccentTransactionsModel.getEnd_date());


            // Monday to Friday have no panel switch and are bound on every call unless an earlier
            // day threw; each uses the same empty-versus-split rule as the weekend days.
            if (reccentTransactionsModel.getMon_final().equalsIgnoreCase("")) {
                // INVISIBLE rather than GONE, so these views keep their space in the row.
                holder.viewMonOne.setVisibility(View.INVISIBLE);
                holder.viewMonTwo.setVisibility(View.INVISIBLE);
                holder.tvMonFinal.setText(" \n" + " " + "\n " + " ");
                holder.tvMonSingle.setText("  ");
                holder.tvMonSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getMon_color()));
                holder.tvMonDouble.setText(" \n" + " " + "\n " + " ");
            } else {

                // Set back to VISIBLE explicitly because the recycled row may have hidden them for
                // an empty value.
                holder.viewMonOne.setVisibility(View.VISIBLE);
                holder.viewMonTwo.setVisibility(View.VISIBLE);
                holder.tvMonFinal.setText(reccentTransactionsModel.getMon_final().charAt(0) + "\n" + reccentTransactionsModel.getMon_final().charAt(1) + "\n" + reccentTransactionsModel.getMon_final().charAt(2));
                // mon_single is shown whole, unlike final and double, which are split.
                holder.tvMonSingle.setText(reccentTransactionsModel.getMon_single());
                holder.tvMonSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getMon_color()));
                holder.tvMonDouble.setText(reccentTransactionsModel.getMon_double().charAt(0) + "\n" + reccentTransactionsModel.getMon_double().charAt(1) + "\n" + reccentTransactionsModel.getMon_double().charAt(2));
            }

            if (reccentTransactionsModel.getTue_final().equalsIgnoreCase("")) {
                holder.viewTueOne.setVisibility(View.INVISIBLE);
                holder.viewTueTwo.setVisibility(View.INVISIBLE);
                holder.tvTueFinal.setText(" \n" + " " + "\n " + " ");
                holder.tvTueSingle.setText(" ");
                holder.tvTueSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getTue_color()));
                holder.tvTueDouble.setText(" \n" + " " + "\n " + " ");
            } else {

                holder.viewTueOne.setVisibility(View.VISIBLE);
                holder.viewTueTwo.setVisibility(View.VISIBLE);
                holder.tvTueFinal.setText(reccentTransactionsModel.getTue_final().charAt(0) + "\n" + reccentTransactionsModel.getTue_final().charAt(1) + "\n" + reccentTransactionsModel.getTue_final().charAt(2));
                holder.tvTueSingle.setText(reccentTransactionsModel.getTue_single());
                holder.tvTueSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getTue_color()));
                holder.tvTueDouble.setText(reccentTransactionsModel.getTue_double().charAt(0) + "\n" + reccentTransactionsModel.getTue_double().charAt(1) + "\n" + reccentTransactionsModel.getTue_double().charAt(2));
            }

            if (reccentTransactionsModel.getWed_final().equalsIgnoreCase("")) {
                holder.viewWedOne.setVisibility(View.INVISIBLE);
                holder.viewWedTwo.setVisibility(View.INVISIBLE);
                holder.tvWedFinal.setText(" \n" + " " + "\n " + " ");
                holder.tvWedSingle.setText(" ");
                holder.tvWedSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getWed_color()));
                holder.tvWedDouble.setText(" \n" + " " + "\n " + " ");
            } else {

                holder.viewWedOne.setVisibility(View.VISIBLE);
                holder.viewWedTwo.setVisibility(View.VISIBLE);
                holder.tvWedFinal.setText(reccentTransactionsModel.getWed_final().charAt(0) + "\n" + reccentTransactionsModel.getWed_final().charAt(1) + "\n" + reccentTransactionsModel.getWed_final().charAt(2));
                holder.tvWedSingle.setText(reccentTransactionsModel.getWed_single());
                holder.tvWedSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getWed_color()));
                holder.tvWedDouble.setText(reccentTransactionsModel.getWed_double().charAt(0) + "\n" + reccentTransactionsModel.getWed_double().charAt(1) + "\n" + reccentTransactionsModel.getWed_double().charAt(2));
            }

            // Thursday reads its values from the thrus_ getters but its colour from getThu_color.
            if (reccentTransactionsModel.getThrus_final().equalsIgnoreCase("")) {
                holder.viewThuOne.setVisibility(View.INVISIBLE);
                holder.viewThuTwo.setVisibility(View.INVISIBLE);
                holder.tvThuFinal.setText(" \n" + " " + "\n " + " ");
                holder.tvThuSingle.setText(" ");
                holder.tvThuSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getThu_color()));
                holder.tvThuDouble.setText(" \n" + " " + "\n " + " ");
            } else {

                holder.viewThuOne.setVisibility(View.VISIBLE);
                holder.viewThuTwo.setVisibility(View.VISIBLE);
                holder.tvThuFinal.setText(reccentTransactionsModel.getThrus_final().charAt(0) + "\n" + reccentTransactionsModel.getThrus_final().charAt(1) + "\n" + reccentTransactionsModel.getThrus_final().charAt(2));
                holder.tvThuSingle.setText(reccentTransactionsModel.getThrus_single());
                holder.tvThuSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getThu_color()));
                holder.tvThuDouble.setText(reccentTransactionsModel.getThrus_double().charAt(0) + "\n" + reccentTransactionsModel.getThrus_double().charAt(1) + "\n" + reccentTransactionsModel.getThrus_double().charAt(2));
            }

            if (reccentTransactionsModel.getFri_final().equalsIgnoreCase("")) {
                holder.viewFriOne.setVisibility(View.INVISIBLE);
                holder.viewFriTwo.setVisibility(View.INVISIBLE);
                holder.tvFriFinal.setText(" \n" + " " + "\n " + " ");
                holder.tvFriSingle.setText(" ");
                holder.tvFriSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getFri_color()));
                holder.tvFriDouble.setText(" \n" + " " + "\n " + " ");
            } else {

                holder.viewFriOne.setVisibility(View.VISIBLE);
                holder.viewFriTwo.setVisibility(View.VISIBLE);
                holder.tvFriFinal.setText(reccentTransactionsModel.getFri_final().charAt(0) + "\n" + reccentTransactionsModel.getFri_final().charAt(1) + "\n" + reccentTransactionsModel.getFri_final().charAt(2));
                holder.tvFriSingle.setText(reccentTransactionsModel.getFri_single());
                holder.tvFriSingle.setTextColor(Color.parseColor(reccentTransactionsModel.getFri_color()));
                holder.tvFriDouble.setText(reccentTransactionsModel.getFri_double().charAt(0) + "\n" + reccentTransactionsModel.getFri_double().charAt(1) + "\n" + reccentTransactionsModel.getFri_double().charAt(2));
            }


        } catch (IndexOutOfBoundsException e) {
            // The trace is printed and the partly bound row is still returned, so the list never
            // sees the exception.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the looked-up child views of one inflated row so getView can rebind without calling
     * findViewById again.
     */
    public static class ViewHolder {
        public TextView tvdate;

        /**
         * Shown or hidden together with the weight sum, depending on both weekend layouts.
         */
        private View viewFive;
        private View viewMonOne;
        private View viewMonTwo;
        private View viewTueOne;
        private View viewTueTwo;
        private View viewWedOne;
        private View viewWedTwo;
        private View viewThuOne;
        private View viewThuTwo;
        private View viewFriOne;
        private View viewFriTwo;
        /**
         * Weekend days have three plain views each, weekdays two.
         */
        private View viewSatOne;
        private View viewSatTwo;
        private View viewSatThree;
        private View viewSunOne;
        private View viewSunTwo;
        private View viewSunThree;

        /**
         * Containers for Saturday and Sunday, set GONE when the matching panel is off.
         */
        private LinearLayout layoutSatNew;
        private LinearLayout layoutSunNew;

        /**
         * Three text cells per day: final and double are shown one character per line, single is
         * shown whole in the day's colour.
         */
        public TextView tvMonFinal, tvMonDouble, tvMonSingle,
                tvTueFinal, tvTueDouble, tvTueSingle,
                tvWedFinal, tvWedDouble, tvWedSingle,
                tvThuFinal, tvThuDouble, tvThuSingle,
                tvFriFinal, tvFriDouble, tvFriSingle,
                tvSatFinal, tvSatDouble, tvSatSingle,
                tvSunFinal, tvSunDouble, tvSunSingle;

        /**
         * Row root whose background alternates by position and whose weight sum follows the
         * weekend layouts.
         */
        private LinearLayout layoutMain;
    }
}
