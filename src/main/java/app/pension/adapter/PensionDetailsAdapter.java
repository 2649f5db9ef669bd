/*
 * Shows read-only detail cards, each with text fields and a photo decoded from Base64, for a list
 * passed to the constructor. Unlike the card adapters in this package, the list is an instance
 * field and there is no filter, so each adapter keeps its own rows. Nothing in this class changes
 * the list after construction.
 */
package app.pension.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public final class PensionDetailsAdapter extends RecyclerView.Adapter<PensionDetailsAdapter.DetailsHolder> {

    /**
     * The empty initial list is immediately replaced by the constructor argument, so getItemCount
     * relies on that argument not being null.
     */
    public ArrayList<ArrayList<String>> items= new ArrayList<ArrayList<String>>();
    public PensionDetailsAdapter(ArrayList<ArrayList<String>>item){
        this.items=item;
    }

    @Override
    public DetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.aqutanc_for_vol, parent, false);
        return new DetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailsHolder holder, int position) {
        // Indexes 4, 5, 7, 8, 11 to 13 and 15 are read, so each row needs at least 16 entries.
        ArrayList<String> currentItem = items.get(position);
        holder.idText.setText("ID :"+currentItem.get(4));
        holder.nameText.setText("Name :"+currentItem.get(5));
        holder.schemeText.setText("Scheme :"+currentItem.get(7));
        holder.amountText.setText("Amount :"+currentItem.get(11));
        holder.ageText.setText("Age :"+currentItem.get(8));
        // Keeps the index-12 value from its ninth character on, so a 12-character value shows its
        // last four after the mask; a value shorter than eight characters throws here, before the
        // photo is set.
        String sub=currentItem.get(12).substring(8);
        String uid="**** **** "+sub;
        holder.uidText.setText("UID :"+uid);
        holder.mobileText.setText("Mob No :"+currentItem.get(13));
        // Photo arrives as a Base64-encoded image
        String str=currentItem.get(15);
        // Stays null if Base64.decode throws, and decodeStream returns null for bytes that are not
        // an image. In either case setImageBitmap(null) clears the view, so a recycled card never
        // keeps the previous row's photo.
        Bitmap bitmap = null;
        try {
            byte[] bytecode = Base64.decode(str, Base64.DEFAULT);
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(bytecode);
            bitmap = BitmapFactory.decodeStream(arrayInputStream);
        }catch (Exception e){
            e.getMessage();
        }
        holder.photoView.setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Declared static, so holders keep no reference to the adapter; each view is looked up once
     * per inflated card.
     */
    public static final class DetailsHolder extends
            RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView idText;
        public final TextView schemeText;
        public final TextView amountText;
        public final TextView ageText;
        public final TextView uidText;
        public final TextView mobileText;
        public final ImageView photoView;

        public DetailsHolder(View view) {
            super(view);
            idText = view.findViewById(R.id.pensionIDtv);
            nameText = view.findViewById(R.id.pensionname);
            schemeText = view.findViewById(R.id.pensionscheme);
            amountText = view.findViewById(R.id.pensionageamount);
            ageText = view.findViewById(R.id.pensionage);
            uidText = view.findViewById(R.id.pensionUID);
            photoView= view.findViewById(R.id.pensionimg);
            mobileText = view.findViewById(R.id.pensionmobile);
        }
    }
}
