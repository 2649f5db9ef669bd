/*
 * Lists unpaid pension rows as cards from the unpaidpensiondetails layout and narrows them by
 * pension ID. The rows live in the static records field, shared by every instance; the filter
 * reads its full set from PensionService.searchResults, replaces records with the matches on the
 * main thread and calls the enclosing adapter's notifyDataSetChanged. The filter is an anonymous
 * inner class, so it reaches the adapter without a stored reference.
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

import app.config.PensionService;

import java.util.ArrayList;
import java.util.List;

public final class UnpaidPensionAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Static, so all instances and the filter share one list; the constructor and publishResults
     * each replace it.
     */
    public static ArrayList<ArrayList<String>> records = new ArrayList<>();
    /**
     * Created with the adapter, so getFilter hands back this one instance every time.
     */
    public final Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            final List<ArrayList<String>> filteredrrecordslist = new ArrayList<ArrayList<String>>();
            final FilterResults results = new FilterResults();
            // Null or empty input restores all of PensionService.searchResults; otherwise column 1
            // must contain the lower-cased, trimmed text, so "0042" keeps a row with ID "AP0042".
            if (constraint == null || constraint.length() == 0) {
                filteredrrecordslist.addAll(PensionService.searchResults);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for ( ArrayList<String> data : PensionService.searchResults) {
                    if (data.get(1).toLowerCase().contains(filterPattern)) {
                        filteredrrecordslist.add(data);

                    }
                }
            }
            results.values = filteredrrecordslist;
            return results;

        }

        // Runs on the main thread; swapping the static list affects every instance, then this
        // adapter redraws.
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            final int count = results.count;
            records = (ArrayList<ArrayList<String>>) results.values;
            notifyDataSetChanged();
        }
    };

    public UnpaidPensionAdapter( ArrayList<ArrayList<String>> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.unpaidpensiondetails, viewGroup, false);
        return new UnpaidPensionViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

         // Rows need at least 7 columns: 0 serial, 1 pension ID, 2 name, 3 mobile, 4 UID, 5
         // scheme, 6 amount.
         final ArrayList<String> data = records.get(i);
         UnpaidPensionViewHolder holder2 = (UnpaidPensionViewHolder) holder;
        // Payment mode, paid by and portability views are hidden on every bind, so recycled cards
        // never show them.
        holder2.paymentMode.setVisibility(View.GONE);
        holder2.paidBy.setVisibility(View.GONE);
        holder2.portabilityStatus.setVisibility(View.GONE);
        final  String uid = data.get(4);
        // Masks all but the characters from index 8, e.g. "123456789012" becomes "**** **** 9012";
        // a UID shorter than 8 characters makes substring throw.
        final String maskedUid = "**** **** ".concat(uid.substring(8));

        holder2.serialNumber.setText("S.No :" + data.get(0));
        holder2.pensionId.setText("Pension ID :" + data.get(1));
        holder2.name.setText("Name :" + data.get(2));
        holder2.mobileNumber.setText("MobileNo :" + data.get(3));
        holder2.scheme.setText("Scheme :" + data.get(5));
        holder2.uidNumber.setText("UID No :" + maskedUid);
        holder2.amount.setText("Amount :" + data.get(6));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
    public final class UnpaidPensionViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView pensionId;
        public final TextView mobileNumber;
        public final TextView scheme;
        public final TextView amount;
        public final TextView uidNumber;
        public final TextView serialNumber;
        public final TextView portabilityStatus;
        public final TextView paymentMode;
        public final TextView paidBy;

        public UnpaidPensionViewHolder(View view) {

            super(view);

            serialNumber = view.findViewById(R.id.SNoTv);
            pensionId = view.findViewById(R.id.name);
            name = view.findViewById(R.id.pensionid);
            mobileNumber = view.findViewById(R.id.mobile_no);
            scheme = view.findViewById(R.id.scheme);
            uidNumber = view.findViewById(R.id.uidpension);
            TextView paidDate = view.findViewById(R.id.paiddate);
            amount = view.findViewById(R.id.amount);
            TextView sCCode = view.findViewById(R.id.sccode);
            TextView paymentStatus = view.findViewById(R.id.pyment);
            TextView cluster =  view.findViewById(R.id.cluster);
            TextView pensionerStatus = view.findViewById(R.id.PENSIONER_STATUS);
            portabilityStatus = view.findViewById(R.id.PORTABILITY_STATUS);
            paymentMode = view.findViewById(R.id.PAYMENT_MODE);
            paidBy = view.findViewById(R.id.PAID_BY);

            sCCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getAdapterPosition();
                }
            });
        }
    }
}
