/*
 * Narrows GravienceCardAdapter's rows to records whose entry 1 or entry 2 contains the search
 * text, ignoring case. performFiltering builds a fresh list from ConsentFragment.recordList, and
 * publishResults installs it as the adapter's static rows and calls notifyDataSetChanged.
 */
package app.pension.adapter;

import android.widget.Filter;

import app.biometric.ConsentFragment;

import java.util.ArrayList;

/**
 * Searches ConsentFragment.recordList, not the adapter's current rows, so widening a query brings
 * back rows an earlier query removed.
 */
public final class GravienceCardFilter extends Filter {

    /**
     * This adapter instance is notified after each result; the rows it draws come from the static
     * field that publishResults sets.
     */
    public final GravienceCardAdapter adapter;

    public GravienceCardFilter(GravienceCardAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        ArrayList<ArrayList<String>> newvalues = new ArrayList<ArrayList< String >>();
        // A null or empty query restores the full record list instead of showing nothing.
        if (charSequence!=null && charSequence.length()!=0) {
            // Only the query is trimmed. Record values are lowercased but keep their spaces, so "
            // ab " matches "xABy" and "x ab" alike.
            String filterCondition = charSequence.toString().toLowerCase().trim();
            for (ArrayList<String> vp : ConsentFragment.recordList) {

                if (vp.get(1).toLowerCase().contains(filterCondition) ||
                        vp.get(2).toLowerCase().contains(filterCondition)) {
                    newvalues.add(vp);

                }
            }
        }else{
            newvalues.addAll(ConsentFragment.recordList);
        }

        FilterResults results = new FilterResults();
        results.values=newvalues;
        return results;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {

        int count=filterResults.count;
        // Casts back to the list type built in performFiltering; assigning it replaces the list
        // that every GravienceCardAdapter instance reads.
        GravienceCardAdapter.rows=(ArrayList< ArrayList< String > >) filterResults.values;
        adapter.notifyDataSetChanged();

    }
}
