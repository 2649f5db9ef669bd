/*
 * Narrows the eKYC card list to records whose entry 1 or entry 2 contains the search text,
 * ignoring case. performFiltering builds a new list from RdServiceFragment.records, and
 * publishResults installs it as EkycCardAdapter's static rows and redraws.
 */
package app.pension.adapter;

import android.widget.Filter;

import app.biometric.RdServiceFragment;

import java.util.ArrayList;

public final class EkycCardFilter extends Filter {

    public final EkycCardAdapter adapter;

    public EkycCardFilter(EkycCardAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        ArrayList<ArrayList<String>> newvalues = new ArrayList<ArrayList< String >>();
        // Null or empty text yields every record. Otherwise the text is lowercased and trimmed and
        // tested as a substring, so " ab " matches a record value of "xABy".
        if (charSequence!=null && charSequence.length()!=0) {
            String filterCondition = charSequence.toString().toLowerCase().trim();
            // The search always starts from the full source list, not from the rows currently
            // shown, so clearing or widening a query brings back rows that an earlier query
            // removed.
            for (ArrayList<String> vp :RdServiceFragment. records) {

                if (vp.get(1).toLowerCase().contains(filterCondition) ||
                        vp.get(2).toLowerCase().contains(filterCondition)) {
                    newvalues.add(vp);

                }
            }
        }else{
            newvalues.addAll(RdServiceFragment.records);
        }

        FilterResults results = new FilterResults();
        results.values=newvalues;
        return results;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {

        int count=filterResults.count;
        // Replaces the list that the adapter reads. The list is new, but the row lists inside it
        // are the same objects held in RdServiceFragment.records.
        EkycCardAdapter.rows=(ArrayList< ArrayList< String > >) filterResults.values;
        adapter.notifyDataSetChanged();

    }
}
