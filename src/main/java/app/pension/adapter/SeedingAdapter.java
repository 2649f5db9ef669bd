/*
 * Lists records as simple cards that show a running serial number, an ID, a name and a scheme. The
 * rows are held in a static list that the constructor replaces, so every instance shows the list
 * passed to the most recent constructor call. getItemCount and onBindViewHolder both read that
 * list.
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

public final class SeedingAdapter extends RecyclerView.Adapter<SeedingAdapter.SeedingHolder> {

    /**
     * Static, so it is shared by all SeedingAdapter instances; the constructor reassigns it rather
     * than filling it.
     */
    public static ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();

    public SeedingAdapter(ArrayList<ArrayList<String>> rows) {
        this.rows = rows;

    }

    @NonNull
    @Override
    public SeedingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.pen_data_seedingdetails, parent, false);
        return new SeedingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SeedingHolder holder, int position) {
        ArrayList<String> currentItem = rows.get(position);
        // The serial number is derived from the position and starts at 1, so the card at position
        // 0 shows "S.No :1".
        holder.snoView.setText("S.No :"+(position+1));
        // Indexes 1, 2 and 5 are read, so each row needs at least six entries or get throws.
        holder.nameView.setText("Pension ID :"+currentItem.get(1));
        holder.pensionIdView.setText("Name :"+currentItem.get(2));
        holder.schemeView.setText("Scheme :"+currentItem.get(5));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Keeps the four TextViews that binding fills, found once when the card is inflated.
     */
    public final class SeedingHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView snoView;
        public final TextView schemeView;
        public final TextView pensionIdView;



        public SeedingHolder(View view) {
            super(view);
            snoView = view.findViewById(R.id.SNoTv);
            nameView = view.findViewById(R.id.name);
            pensionIdView = view.findViewById(R.id.pensionid);
            schemeView = view.findViewById(R.id.scheme);
            TextView paymntView = view.findViewById(R.id.pyment);

        }
    }
}
