/*
 * Shows records as cards with the same layout and view ids as EkycCardAdapter, but prints the
 * index-3 value unmasked and puts the raw index-12 text in the status view. Rows live in a static
 * list that both the constructor and GravienceCardFilter.publishResults replace, and getItemCount
 * and onBindViewHolder read that list. getFilter returns the single filter created in the
 * constructor, which searches ConsentFragment.recordList.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;

public final class GravienceCardAdapter extends RecyclerView.Adapter<GravienceCardAdapter.GravienceCardHolder>
        implements Filterable {

    public final GravienceCardFilter cardFilter;
    public Context context;

    /**
     * Static, so every instance of this class shares one list, and the last assignment from either
     * the constructor or the filter wins.
     */
    public static ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();


    public GravienceCardAdapter(Activity activity, ArrayList<ArrayList<String>> rows1) {
        this.cardFilter=new GravienceCardFilter(this);
        // Setting the static list through the instance means that a newly built adapter also
        // changes what any existing GravienceCardAdapter displays.
        this.rows = rows1;
        this.context = activity;

    }

    @Override
    public final Filter getFilter() {
        return cardFilter;
    }

    @NonNull
    @Override
    public final GravienceCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ekycpensioncarddetails, parent, false);
        return new GravienceCardHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull GravienceCardHolder holder, int position) {
        // Indexes 0 to 5 and 9 to 12 are read, so each row needs at least 13 entries or get
        // throws.
        ArrayList<String> currentItem = rows.get(position);

        // When index 10 equals "New" in any case, the index-1 value gets the Gravience Id label;
        // otherwise it gets the localized pension ID label.
        if (currentItem.get(10).equalsIgnoreCase("New")) {
            holder.nameView.setText("Gravience Id : " + currentItem.get(1));
        } else {
            holder.nameView.setText(context.getResources().getString(R.string.PensionID) + "  : " + currentItem.get(1));
        }

        holder.pensionIdView.setText(context.getResources().getString(R.string.Name) + "  : " + currentItem.get(2));
        holder.schemeView.setText(context.getResources().getString(R.string.schemetel) + "  : " + currentItem.get(4));
        holder.snoView.setText("SL No : " + currentItem.get(0));
        holder.ageView.setText(context.getResources().getString(R.string.age) + " : " + currentItem.get(9));
        holder.pensionTypeView.setText(context.getResources().getString(R.string.pensiontype) + " : " + currentItem.get(10));
        holder.mobileView.setText(context.getResources().getString(R.string.mobileno) + " : " + currentItem.get(11));
        holder.genderView.setText(context.getResources().getString(R.string.gender) + "   : " + currentItem.get(5));
        // Unlike in EkycCardAdapter, the index-3 value is shown whole, with no masking or length
        // requirement.
        String sub = currentItem.get(3);
        String uid = sub;
        holder.uidView.setText(context.getResources().getString(R.string.AadhaarNo) + " : " + uid);
        // The status view shows the index-12 text as it is, instead of a message chosen from a
        // flag.
        holder.ekycView.setText(currentItem.get(12));
    }

    @Override
    public final int getItemCount() {
        return rows.size();
    }

    /**
     * Holds the ten TextViews that binding writes to, looked up once for each inflated card.
     */
    public final class GravienceCardHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView snoView;
        public final TextView schemeView;
        public final TextView pensionIdView;
        public final TextView ageView;
        public final TextView ekycView;
        public final TextView uidView;
        public final TextView mobileView;
        public final TextView genderView;
        public final TextView pensionTypeView;


        public GravienceCardHolder(View view) {
            super(view);
            snoView = view.findViewById(R.id.SNoTv);
            nameView = view.findViewById(R.id.name);
            pensionIdView = view.findViewById(R.id.pensionid);
            schemeView = view.findViewById(R.id.scheme);
            uidView = view.findViewById(R.id.uidkyc);
            ageView = view.findViewById(R.id.age1);
            ekycView = view.findViewById(R.id.EKYC);
            mobileView = view.findViewById(R.id.mobile_no);
            genderView = view.findViewById(R.id.genderpen);
            pensionTypeView = view.findViewById(R.id.pensiontype);

        }
    }
}
