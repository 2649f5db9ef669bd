/*
 * Searches ApiRequestThread.dataRows for records whose entry 1 or entry 17 contains the typed
 * text, ignoring case, and installs the matches as PensionCardAdapter's static rows.
 * performFiltering does the matching, and publishResults swaps the list in and calls
 * notifyDataSetChanged.
 */
package app.pension.adapter;

import android.widget.Filter;

import app.data.ApiRequestThread;

import java.util.ArrayList;

public final class PensionCardFilter extends Filter {

    public final PensionCardAdapter adapter;

    public PensionCardFilter(PensionCardAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        ArrayList<ArrayList<String>> newvalues = new ArrayList<ArrayList< String >>();
        // A null or empty query copies every source record, which restores the unfiltered list.
        if (charSequence!=null && charSequence.length()!=0) {
            String filterCondition = charSequence.toString().toLowerCase().trim();
            for (ArrayList<String> vp : ApiRequestThread.dataRows) {

                // PensionCardAdapter does not display entry 17, so a card can match on text it
                // never shows. Every record searched needs at least 18 entries.
                if (vp.get(1).toLowerCase().contains(filterCondition) ||
                        vp.get(17).toLowerCase().contains(filterCondition)) {
                    newvalues.add(vp);

                }
                ArrayList<ArrayList<String>> shownRows = PensionCardAdapter.rows;
            }
        } else {
            newvalues.addAll(ApiRequestThread.dataRows);
        }

        FilterResults results = new FilterResults();
        results.values = newvalues;
        return results;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        int count=filterResults.count;
        // Overwrites the static rows that all PensionCardAdapter instances read, then redraws only
        // the adapter this filter was built for.
        PensionCardAdapter.rows=(ArrayList< ArrayList< String > >) filterResults.values;
        adapter.notifyDataSetChanged();

    }

}
