/*
 * Lists pension payment rows as cards from the pensiondetails layout, choosing for each row which
 * parts to show from its payment status and messenger flag, and narrows them by pension ID or
 * name. Rows are kept in a static records field shared by all instances; the constructor sets it,
 * and PensionDetailsFilter replaces it with matches taken from ApiRequestThread.dataRows and then
 * calls notifyDataSetChanged. Binding reads records by the position RecyclerView passes, so the
 * list must not change between getItemCount and onBindViewHolder without a notify.
 */
package app.pension.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.R;

import app.data.ApiRequestThread;

import java.util.ArrayList;
import java.util.List;

public final class PensionDetailsAdapter2 extends RecyclerView.Adapter implements Filterable {

    /**
     * Static, so every instance of this adapter and its filter read and write the same list.
     */
    public static ArrayList<ArrayList<String>> records = new ArrayList<>();
    public final PensionDetailsFilter filter;

    public PensionDetailsAdapter2( ArrayList<ArrayList<String>> records) {
        this.filter = new PensionDetailsFilter(this);
        this.records = records;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pensiondetails, viewGroup, false);
        return new PensionDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int poss) {
        PensionDetailsViewHolder holder2 = (PensionDetailsViewHolder) holder;
        // Rows need at least 29 columns: 0 serial, 1 pension ID, 2 name, 3 mobile, 4 UID, 5
        // scheme, 6 payment date, 7 amount, 8 payment status, 9 SC code, 10 pensioner status, 11
        // cluster, 20 and 21 messenger name and UID, 22 messenger flag, 27 age, 28 caste.
        final  ArrayList<String> data = records.get(poss);

        // Holders are recycled, so each bind sets visibility again for every view it toggles;
        // otherwise a card would keep the state of the row it showed before.
        holder2.paidBy.setVisibility(View.GONE);
        holder2.paymentMode.setVisibility(View.GONE);
        holder2.portabilityStatus.setVisibility(View.GONE);

        holder2.serialNumber.setText("S.No :" + data.get(0));
        holder2.pensionId.setText("Pension ID :" + data.get(1));
        holder2.name.setText("Name :" + data.get(2));
        holder2.scheme.setText("Scheme :" + data.get(5));
        holder2.amount.setText("Amount :" + data.get(7));
        // Column 8 is shown as it is, with no label, and also decides the payment date branch
        // below.
        holder2.paymentStatus.setText(data.get(8));
        String uid = data.get(4);
        // Masks all but the characters from index 8, e.g. "123456789012" becomes "**** **** 9012";
        // a UID under 8 characters makes substring throw.
        String maskedUid = "**** **** ".concat(uid.substring(8));
        holder2.uidNumber.setText("UID Number:" + maskedUid);
        holder2.sCCode.setText("SCCode :" + data.get(9));
        holder2.cluster.setText("Cluster Name :" + data.get(11));
        holder2.mobileNumber.setText("Mobile Number :" + data.get(3));
        // Made visible here first so the PAID branch below can hide it; swapping those two steps
        // would leave the status line showing on paid rows.
        holder2.pensionerStatus.setVisibility(View.VISIBLE);
        holder2.pensionerStatus.setText("Status :" + data.get(10));
        holder2.age.setVisibility(View.VISIBLE);
        holder2.caste.setVisibility(View.VISIBLE);
        holder2.ageCasteLayout.setVisibility(View.VISIBLE);
        holder2.age.setText("Age :" + data.get(27));
        holder2.caste.setText("Caste :" + data.get(28));
        // Only "Y" in any case, such as "y", shows the messenger lines; any other value, empty
        // included, hides both.
        if(data.get(22).equalsIgnoreCase("Y")) {
            final String messengerUidNumber = data.get(21);
            holder2.messengerUid.setVisibility(View.VISIBLE);
            holder2.messengerUid.setText("Messenger UID:" + messengerUidNumber);
            holder2.messengerName.setVisibility(View.VISIBLE);
            holder2.messengerName.setText("Messenger Name :" + data.get(20));
        }
        else
        {
            holder2.messengerUid.setVisibility(View.GONE);
            holder2.messengerName.setVisibility( View.GONE);
        }
        // For "PAID" in any case, the date from column 6 takes the place of the status line; for
        // any other status the date is hidden and the status from column 10 stays.
        if(data.get(8).equalsIgnoreCase("PAID")) {
            holder2.paymentDate.setVisibility(View.VISIBLE);
            holder2.paymentDate.setText("Payment Date :" + data.get(6));
            holder2.pensionerStatus.setVisibility(View.GONE);
        }
        else
        {
            holder2.paymentDate.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
    /**
     * Looks up each card's views once when the card is inflated, so binds write to the stored
     * fields without searching the view tree.
     */
    public final class PensionDetailsViewHolder extends RecyclerView.ViewHolder{

        public final TextView  name;
        public final TextView  pensionId;
        public final TextView  mobileNumber;
        public final TextView  scheme;
        public final TextView  amount;
        public final TextView  uidNumber;
        public final TextView  paymentDate;
        public final TextView  cluster;
        public final TextView  serialNumber;
        public final TextView  sCCode;
        public final TextView  paymentStatus;
        public final TextView  pensionerStatus;
        public final TextView  portabilityStatus;
        public final TextView  paymentMode;
        public final TextView  paidBy;
        public final TextView  messengerName;
        public final TextView  messengerUid;
        public final TextView  age;
        public final TextView  caste;
        public final LinearLayout ageCasteLayout;

        public PensionDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

             serialNumber = itemView.findViewById(R.id.SNoTv);
             pensionId = itemView.findViewById(R.id.name);
             name = itemView.findViewById(R.id.pensionid);
             mobileNumber =  itemView.findViewById(R.id.mobile_no);
             scheme =  itemView.findViewById(R.id.scheme);
             uidNumber =  itemView.findViewById(R.id.uidpension);
             paymentDate =  itemView.findViewById(R.id.paiddate);
             amount =  itemView.findViewById(R.id.amount);
             sCCode =  itemView.findViewById(R.id.sccode);
             paymentStatus =  itemView.findViewById(R.id.pyment);
             cluster =  itemView.findViewById(R.id.cluster);
             pensionerStatus = itemView.findViewById(R.id.PENSIONER_STATUS);
             portabilityStatus = itemView.findViewById(R.id.PORTABILITY_STATUS);
             paymentMode = itemView.findViewById(R.id.PAYMENT_MODE);
             paidBy = itemView.findViewById(R.id.PAID_BY);
             messengerName = itemView.findViewById(R.id.msgname);
             messengerUid = itemView.findViewById(R.id.msguid);
             age = itemView.findViewById(R.id.agepensioner);
             caste = itemView.findViewById(R.id.castepensioner);
             ageCasteLayout = itemView.findViewById(R.id.ltagecaste);

            sCCode.setOnClickListener(new View.OnClickListener()  {

                  @Override
                  public void onClick(View view) {
                      getAdapterPosition();
                  }
              });
        }


    }
    public static final class PensionDetailsFilter extends Filter {
        private final PensionDetailsAdapter2 adapter;

        public PensionDetailsFilter(PensionDetailsAdapter2 adapter) {
            this.adapter = adapter;

        }

        /**
         * Runs on the worker thread; null or empty input keeps every row of
         * ApiRequestThread.dataRows, otherwise the lower-cased, trimmed text must appear in column
         * 1 or column 2, so "ram" finds a row whether it sits in the ID or the name.
         */
        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            final List<ArrayList<String>> filteredrrecordslist = new ArrayList<ArrayList<String>>();
            final FilterResults results = new FilterResults();

            if (constraint == null || constraint.length() == 0) {
                filteredrrecordslist.addAll(ApiRequestThread.dataRows);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for ( ArrayList<String> data : ApiRequestThread.dataRows) {
                    if (data.get(1).toLowerCase().contains(filterPattern) || data.get(2).toLowerCase().contains(filterPattern) ) {
                        filteredrrecordslist.add(data);

                    }
                }
            }
            results.values = filteredrrecordslist;

            return results;

        }

        /**
         * On the main thread, swaps the shared static records for the new list, so any other
         * instance of this adapter also shows the filtered rows, then redraws.
         */
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            final int count = results.count;
            records = (ArrayList<ArrayList<String>>) results.values;
            adapter.notifyDataSetChanged();
        }

    }
}
