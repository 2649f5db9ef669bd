/*
 * Binds one volunteer per list item: onCreateViewHolder inflates R.layout.volunteerdetails into a
 * TrackingHolder, which looks up its three text views once. onBindViewHolder then puts a label and
 * the first three columns of the row at that position into those views.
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

/**
 * Lists the volunteers of ApiRequestThread.volunteerRows: serial number, volunteer id and name at
 * columns 0, 1 and 2. Each row carries the Capture view that TrackingAvailabilityFragment wires
 * to the remark picker.
 */
public final class TrackingAdapter extends RecyclerView.Adapter<TrackingAdapter.TrackingHolder> {

    /**
     * The caller's list is stored as given, not copied, so any change the caller makes shows once
     * the adapter is notified. Every row needs at least three entries, or binding it throws
     * IndexOutOfBoundsException.
     */
    public final ArrayList<ArrayList<String>> rows;

    public TrackingAdapter(ArrayList<ArrayList<String>> rows) {
        this.rows = rows;
    }

    @NonNull
    @Override
    public TrackingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.volunteerdetails, parent, false);
        return new TrackingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrackingHolder holder, int position) {
        // Position indexes rows directly, so items appear in list order. For example, position 0
        // shows row 0, with "S.No :" followed by its column 0.
        ArrayList<String> row = rows.get(position);
        holder.snoView.setText("S.No :" + row.get(0));
        holder.idView.setText("Volunteer ID :" + row.get(1));
        holder.nameView.setText("Name :" + row.get(2));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Finds the views once per inflated item, so rebinding a recycled item only sets text.
     */
    public static final class TrackingHolder extends RecyclerView.ViewHolder {
        public final TextView snoView;
        public final TextView idView;
        public final TextView nameView;

        public TrackingHolder(View view) {
            super(view);
            snoView = view.findViewById(R.id.SNoTv);
            idView = view.findViewById(R.id.volunteerId);
            nameView = view.findViewById(R.id.name);
        }
    }
}
