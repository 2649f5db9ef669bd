/*
 * Shows pension records as cards from the pensioncarddetails layout, using a different set of
 * indexes from the eKYC and Gravience adapters, with the serial number at 15, the cluster at 16,
 * the relation at 7 and the masked value at 4. The static rows list is set by the constructor and
 * replaced by PensionCardFilter.publishResults, which searches ApiRequestThread.dataRows.
 * getItemCount and onBindViewHolder read whichever list is current.
 */
package app.pension.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;

public final class PensionCardAdapter extends RecyclerView.Adapter<PensionCardAdapter.PensionCardHolder>
        implements Filterable {

    public final PensionCardFilter cardFilter;
    public Context context;

    /**
     * Static and shared by all instances of this class; the filter writes to this field directly,
     * not through the adapter.
     */
    public static ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();

    public PensionCardAdapter(Activity activity, ArrayList<ArrayList<String>> rows1) {
        this.cardFilter=new PensionCardFilter(this);
        this.rows = rows1;
        this.context = activity;

    }

    @Override
    public final Filter getFilter() {
        return cardFilter;
    }

    @Override
    public final PensionCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.pensioncarddetails, parent, false);
        return new PensionCardHolder(view);
    }

    @Override

    public final void onBindViewHolder(PensionCardHolder holder, int position) {
        // Indexes 0 to 5, 7, 15 and 16 are read, so each row needs at least 17 entries.
        ArrayList<String> currentItem = rows.get(position);
        holder.ageView.setText(context.getResources().getString(R.string.age) + "  : " +
                currentItem.get(0));
        holder.nameView.setText(context.getResources().getString(R.string.PensionID) + "  : " +
                currentItem.get(1));

        holder.pensionIdView.setText(context.getResources().getString(R.string.Name) + "  : " +
                currentItem.get(2));

        holder.schemeView.setText(context.getResources().getString(R.string.schemetel) + "  : " +
                currentItem.get(5));

        // The serial number is taken from the record, not from the position, so a card keeps its
        // own number after filtering.
        holder.snoView.setText("SL No : " + currentItem.get(15));

        holder.mobileView.setText(context.getResources().getString(R.string.mobileno) + " : " + currentItem.get(3));

        holder.relationView.setText(context.getResources().getString(R.string.relation) + " : " + currentItem.get(7));
        // Dropping the first eight characters turns a 12-character value into "**** **** " plus
        // its last four; a value shorter than eight characters makes substring throw.
        String aadhaar=currentItem.get(4);
        String idno="**** **** "+aadhaar.substring(8);
        holder.uidView.setText(context.getResources().getString(R.string.AadhaarNo) + " : " + idno);
        holder.clusterView.setText("Cluster : "+currentItem.get(16));
    }
    @Override
    public final int getItemCount() {
        return rows.size();
    }
    /**
     * Keeps as fields the nine TextViews that onBindViewHolder writes to, each found once per
     * inflated card.
     */
    public final class PensionCardHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView snoView;
        public final TextView schemeView;
        public final TextView pensionIdView;
        public final TextView uidView;
        public final TextView clusterView;
        public final TextView mobileView;
        public final TextView ageView;
        public final TextView relationView;


        public PensionCardHolder(View view) {
            super(view);
            snoView = view.findViewById(R.id.SNoTv);
            nameView = view.findViewById(R.id.name);
            pensionIdView = view.findViewById(R.id.pensionid);
            schemeView = view.findViewById(R.id.scheme);
            uidView = view.findViewById(R.id.uidpensioncard);
            ageView = view.findViewById(R.id.age1);
            TextView secratariatView = view.findViewById(R.id.SECRETERIAT_NAME_TELUGU);
            TextView paymntView = view.findViewById(R.id.pyment);
            clusterView = view.findViewById(R.id.cluster);
            mobileView = view.findViewById(R.id.mobile_no);
            relationView = view.findViewById(R.id.relationname);

        }
    }
}
