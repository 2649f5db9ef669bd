/*
 * Shows eKYC pension records as cards in a RecyclerView, where each record is a list of strings
 * read by fixed index. The row list is a static field, so the constructor and
 * EkycCardFilter.publishResults both replace the one list that every instance of this class reads.
 * getItemCount and onBindViewHolder then work on whichever list was assigned last. Searching goes
 * through getFilter, whose single EkycCardFilter builds a new list and calls notifyDataSetChanged
 * on this adapter.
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

public final class EkycCardAdapter extends RecyclerView.Adapter<EkycCardAdapter.EkycCardHolder>
                                  implements Filterable {

    /**
     * Created once in the constructor and given this adapter, so that filter results can trigger a
     * redraw of this same adapter.
     */
    public final EkycCardFilter cardFilter;
    public Context context;

    /**
     * Static, so one list is shared by all instances of the class; both the constructor and the
     * filter overwrite the reference instead of copying into the list.
     */
    public static ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();


    public EkycCardAdapter(Activity activity, ArrayList<ArrayList<String>> rows1) {
        this.cardFilter=new EkycCardFilter(this);
        // The static list is assigned through the instance, so creating another EkycCardAdapter
        // also changes the rows that an earlier one shows.
        this.rows = rows1;
        this.context = activity;

    }

    @Override
    public final Filter getFilter() {
        return cardFilter;
    }

    @NonNull
    @Override
    public final EkycCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ekycpensioncarddetails, parent, false);
        return new EkycCardHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull EkycCardHolder holder, int position) {
        // Indexes up to 15 are read below, so each row needs at least 16 entries; a shorter row
        // makes get throw IndexOutOfBoundsException.
        ArrayList<String> currentItem = rows.get(position);

        // Index 10 is also shown below as the pension type. When it equals "New" in any letter
        // case, the index-1 value is labelled as a Gravience Id instead of a pension ID.
        if (currentItem.get(10).equalsIgnoreCase("New")) {
            holder.nameView.setText("Gravience Id : " + currentItem.get(1));
        } else {
            holder.nameView.setText(context.getResources().getString(R.string.PensionID)
                    + "  : " + currentItem.get(1));
        }

        holder.pensionIdView.setText(context.getResources().getString(R.string.Name) +
                "  : " + currentItem.get(2));

        holder.schemeView.setText(context.getResources().getString(R.string.schemetel) +
                "  : " + currentItem.get(4));

        holder.snoView.setText("SL No : " + currentItem.get(0));

        holder.ageView.setText(context.getResources().getString(R.string.age) +
                " : " + currentItem.get(9));

        holder.pensionTypeView.setText(context.getResources().getString(R.string.pensiontype) +
                " : " + currentItem.get(10));

        holder.mobileView.setText(context.getResources().getString(R.string.mobileno) +
                " : " + currentItem.get(11));

        holder.genderView.setText(context.getResources().getString(R.string.gender) +
                "   : " + currentItem.get(5));

        // Masks the index-3 value by dropping its first eight characters, so a 12-character value
        // prints as "**** **** " followed by its last four. A value shorter than eight characters
        // makes substring throw.
        String sub = currentItem.get(3);
        String sub1 = sub.substring(8);
        String uid = "**** **** " + sub1;
        holder.uidView.setText(context.getResources().getString(R.string.AadhaarNo) +
                " : " + uid);

        // An index-15 value of "N", in any case, selects the capture prompt; every other value,
        // including an empty one, shows as already captured.
        boolean ekycStatus=currentItem.get(15).equalsIgnoreCase("N");
        holder.ekycView.setText(ekycStatus?"eKYC Capture Remarks":"Remarks Captured");
    }

    @Override
    public final int getItemCount() {
        return rows.size();
    }

    /**
     * Finds each TextView once when a card is inflated, so binding a recycled card only sets text
     * and does not search the view tree again.
     */
    public final class EkycCardHolder extends RecyclerView.ViewHolder {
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


        public EkycCardHolder(View view) {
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
