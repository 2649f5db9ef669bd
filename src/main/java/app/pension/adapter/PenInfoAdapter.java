/*
 * Shows pension rows, each a list of string columns, as cards built from the peninfoupdate_details
 * layout, and narrows them by a typed pension ID. The rows come in through the constructor but are
 * kept in the static records field, so every instance of the adapter and its filter read and
 * replace the same list. A search goes through getFilter: PenInfoFilter matches against
 * ApiRequestThread.dataRows, not against records, and publishResults swaps the static list for the
 * matches and redraws. Binding reads records by position, so records must hold the rows whose
 * count getItemCount last reported.
 */
package app.pension.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.R;

import app.data.ApiRequestThread;

import java.util.ArrayList;
import java.util.List;

public final class PenInfoAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Static, so all instances share it; the constructor and the filter each replace the whole
     * list rather than add to it.
     */
    public static ArrayList<ArrayList<String>> records = new ArrayList<>();
    public final PenInfoFilter filter;

    public PenInfoAdapter( ArrayList<ArrayList<String>> records) {
        this.filter = new PenInfoFilter(this);
        // Stores the caller's list object itself, so later changes the caller makes to it show
        // after the next redraw.
        this.records = records;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.peninfoupdate_details, viewGroup, false);
       return new PenInfoViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int poss) {
        PenInfoViewHolder holder2 = (PenInfoViewHolder) holder;
        // Each row needs at least nine columns: 0 serial, 1 pension ID, 2 name, 3 mobile, 4 UID, 5
        // scheme, 6 amount, 8 cluster; column 7 is not read here.
        final ArrayList<String> data = records.get(poss);
        holder2.serialNumber.setText("S.No :" + data.get(0));
        holder2.pensionId.setText("Pension ID :" + data.get(1));
        holder2.name.setText("Name :" + data.get(2));
        holder2.scheme.setText("Scheme :" + data.get(5));
        holder2.amount.setText("Amount :" + data.get(6));
        String uid = data.get(4);
        // Keeps the characters from index 8 on behind a fixed mask, so "123456789012" shows as
        // "**** **** 9012"; a UID shorter than 8 characters makes substring throw.
        String maskedUid = "**** **** ".concat(uid.substring(8));
        holder2.uidNumber.setText("UID Number:" + maskedUid);
        holder2.cluster.setText("Cluster Name :" + data.get(8));
        holder2.mobileNumber.setText("Mobile Number :" + data.get(3));

    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public final class PenInfoViewHolder extends RecyclerView.ViewHolder{

        public final TextView  name;
        public final TextView  pensionId;
        public final TextView  mobileNumber;
        public final TextView  scheme;
        public final TextView  amount;
        public final TextView  uidNumber;
        public final TextView  cluster;
        public final TextView  serialNumber;

        public PenInfoViewHolder(@NonNull View itemView) {
            super(itemView);

            serialNumber = itemView.findViewById(R.id.SNoTv);
            pensionId = itemView.findViewById(R.id.name);
            name = itemView.findViewById(R.id.pensionid);
            mobileNumber =  itemView.findViewById(R.id.mobile_no);
            scheme =  itemView.findViewById(R.id.scheme);
            uidNumber =  itemView.findViewById(R.id.uidpension);
            amount =  itemView.findViewById(R.id.amount);
            TextView sccode =  itemView.findViewById(R.id.sccode);
            TextView pyment =  itemView.findViewById(R.id.pyment);
            cluster =  itemView.findViewById(R.id.cluster);
        }
    }
    public static final class PenInfoFilter extends Filter {
        private final PenInfoAdapter adapter;

        public PenInfoFilter(PenInfoAdapter adapter) {
            this.adapter = adapter;

        }

        /**
         * Runs on the Filter's worker thread and builds a new list each time, always starting from
         * the full ApiRequestThread.dataRows, so a shorter search widens the results again.
         */
        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            final List<ArrayList<String>> filteredrrecordslist = new ArrayList<ArrayList<String>>();
            final FilterResults results = new FilterResults();

            // Null or empty input restores every row; a constraint of only spaces trims to "" and,
            // since every string contains "", also keeps every row.
            if (constraint == null || constraint.length() == 0) {
                filteredrrecordslist.addAll(ApiRequestThread.dataRows);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for ( ArrayList<String> data : ApiRequestThread.dataRows) {
                    // Case-insensitive substring match on column 1 only; for example "ab12" keeps
                    // a row whose ID is "XAB123".
                    if (data.get(1).toLowerCase().contains(filterPattern)) {
                        filteredrrecordslist.add(data);

                    }
                }
            }
            results.values = filteredrrecordslist;

            return results;

        }

        /**
         * Called on the main thread with what performFiltering returned; it replaces the shared
         * static records, then redraws every visible row.
         */
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            final int count = results.count;
            records = (ArrayList<ArrayList<String>>) results.values;
            adapter.notifyDataSetChanged();
        }

    }
}
