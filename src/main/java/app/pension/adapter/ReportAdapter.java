/*
 * Shows report rows on the same pensiondetails card layout as the pension details list, with no
 * filtering, and with the paid date shown or hidden by the status chosen in Report. Rows are held
 * in the instance field items, set by the constructor; the serial number comes from the position,
 * not from a column. Each bind reads Report.selectedStatus at that moment, so a status change
 * shows only on rows bound afterwards.
 */
package app.pension.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.R;
import com.norlavan.ysrpkonline.online.fragment.Report;

import java.util.ArrayList;

public final class  ReportAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list object, not a copy; the constructor replaces the initial empty list.
     */
    public ArrayList<ArrayList<String>> items= new ArrayList<>();;

    public ReportAdapter(ArrayList<ArrayList<String>> items) {

        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         final ReportViewHolder holder2 = (ReportViewHolder) holder;
         // Rows need at least 13 columns: 0 pension ID, 1 name, 3 UID, 4 scheme, 5 amount, 7 paid
         // date, 9 cluster, 10 payment mode, 11 paid by, 12 portability status.
         final ArrayList<String> data = items.get(position);

        // Position 0 shows as 1, so numbering follows display order.
        holder2.serialNumber.setText("S.No :" + (position + 1));
        holder2.pensionId.setText("Pension ID :" + data.get(0));
        holder2.name.setText("Name :" + data.get(1));
        holder2.scheme.setText("Scheme :" + data.get(4));
        holder2.amount.setText("Amount :" + data.get(5));
        holder2.paymentStatus.setVisibility(View.GONE);
        holder2.cluster.setVisibility(View.VISIBLE);

        // Compared ignoring case, so "not-paid" also hides the paid date; any other status writes
        // column 7 as the paid date.
        if(Report.selectedStatus.equalsIgnoreCase("NOT-PAID"))
        {
            holder2.paidDate.setVisibility(View.GONE);
        }
        else {
            holder2.paidDate.setText("Paid Date:"+data.get(7));
        }
        holder2.uidNumber.setText("UID Number:"+maskUid(data.get(3)));
        holder2.name.setText("Name :"+data.get(1));
        holder2.scheme.setText("Scheme :"+data.get(4));
        holder2.paidBy.setVisibility(View.VISIBLE);
        holder2.paymentMode.setVisibility(View.VISIBLE);
        holder2.portabilityStatus.setVisibility(View.GONE);
        holder2.mobileNumber.setVisibility(View.GONE);
        holder2.cluster.setText("Cluster Name :"+data.get(9));
        holder2.paymentMode.setText("Payment Mode :"+data.get(10));
        holder2.paidBy.setText("Paid By :"+data.get(11));
        holder2.portabilityStatus.setText(" Portable Payment Status :"+data.get(12));
    }

    /** The other adapters' mask, "123456789012" as "**** **** 9012"; a value under 8 characters stays as it is. */
    private static String maskUid(String uid) {
        return uid.length() < 8 ? uid : "**** **** ".concat(uid.substring(8));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pensiondetails, viewGroup, false);
        return new ReportViewHolder(view);
    }

    /**
     * Keeps the pensiondetails views that this adapter writes to, found once per inflated card.
     */
    public final class ReportViewHolder extends RecyclerView.ViewHolder {

        public final TextView  name;
        public final TextView  pensionId;
        public final TextView  mobileNumber;
        public final TextView  scheme;
        public final TextView  amount;
        public final TextView  uidNumber;
        public final TextView  paidDate;
        public final TextView  cluster;
        public final TextView  serialNumber;
        public final TextView  paymentStatus;
        public final TextView  portabilityStatus;
        public final TextView  paymentMode;
        public final TextView  paidBy;


        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);

            mobileNumber =  itemView.findViewById(R.id.mobile_no);

            serialNumber = itemView.findViewById(R.id.SNoTv);
            pensionId = itemView.findViewById(R.id.name);
            name = itemView.findViewById(R.id.pensionid);
            scheme =  itemView.findViewById(R.id.scheme);
            uidNumber =  itemView.findViewById(R.id.uidpension);
            paidDate =  itemView.findViewById(R.id.paiddate);
            amount =  itemView.findViewById(R.id.amount);
            TextView sCCode =  itemView.findViewById(R.id.sccode);
            paymentStatus =  itemView.findViewById(R.id.pyment);
            cluster =  itemView.findViewById(R.id.cluster);
            TextView pensionerStatus = itemView.findViewById(R.id.PENSIONER_STATUS);
            portabilityStatus = itemView.findViewById(R.id.PORTABILITY_STATUS);
            paymentMode = itemView.findViewById(R.id.PAYMENT_MODE);
            paidBy = itemView.findViewById(R.id.PAID_BY);
        }
    }
}
