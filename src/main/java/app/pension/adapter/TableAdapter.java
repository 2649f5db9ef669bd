/*
 * Fills table rows from the tablelayout layout, one for each summary row of strings, showing for
 * each user the totals and the counts and amounts of paid and unpaid pensioners. There is no
 * filter; the list passed to the constructor is used as it is and its size is the row count.
 */
package app.pension.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;

public final class TableAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the caller passed; changes to it show once the adapter is notified.
     */
    public ArrayList<ArrayList<String>> items = new ArrayList<>();

   public TableAdapter(ArrayList<ArrayList<String>> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        final TableViewHolder holder2 = (TableViewHolder) holder;

        // Each row needs at least 13 columns; only 0, 2, 3, 4 and 9 to 12 are shown, in order user
        // ID, user name, total count, total amount, paid pensioners, paid amount, unpaid
        // pensioners, unpaid amount.
        final   ArrayList<String> data = items.get(i);
            // Serial number is the position plus one, so it runs 1, 2, 3 in display order whatever
            // the row holds.
            holder2.serialNumber.setText(Integer.toString(i + 1));
            holder2.userId.setText(data.get(0));
            holder2.userName.setText(data.get(2));
            holder2.totalCount.setText(data.get(3));
            holder2.totalAmount.setText(data.get(4));
            holder2.paidPensioners.setText(data.get(9));
            holder2.paidAmount.setText(data.get(10));
            holder2.unpaidPensioners.setText(data.get(11));
            holder2.unpaidAmount.setText(data.get(12));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tablelayout, viewGroup, false);
        return new TableViewHolder(view);

    }

    public final class TableViewHolder extends RecyclerView.ViewHolder {

        public final TextView  userId;
        public final TextView  userName;
        public final TextView  totalCount;
        public final TextView  totalAmount;
        public final TextView  paidPensioners;
        public final TextView  paidAmount;
        public final TextView  unpaidPensioners;
        public final TextView  unpaidAmount;
        public final TextView  serialNumber;
       public TableViewHolder(@NonNull View itemView) {
            super(itemView);

            serialNumber = itemView.findViewById(R.id.SNoTv);
            userId = itemView.findViewById(R.id.userid);
            userName = itemView.findViewById(R.id.username1);
            totalCount = itemView.findViewById(R.id.total);
            totalAmount =  itemView.findViewById(R.id.totalamount1);
            paidPensioners =  itemView.findViewById(R.id.paidpen);
            paidAmount =  itemView.findViewById(R.id.paidamount1);
            unpaidPensioners =  itemView.findViewById(R.id.unpaiadpen);
            unpaidAmount =  itemView.findViewById(R.id.unpaidamnt);
        }
    }
}
