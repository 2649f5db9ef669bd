/*
 * Shows one card per pension record in a RecyclerView, reading each record as a list of strings at
 * fixed positions. onCreateViewHolder inflates the card layout and ViewHolder finds its views
 * once. onBindViewHolder fills those views from the record at the bound position: it masks the UID
 * and decodes a Base64 photo through StringToBitMap. The row count is the size of the outer list
 * passed to the constructor.
 */
package com.evrolia.ysrpkonline.online.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpkonline.online.fragment.clickinterface;
import com.norlavan.ysrpkonline.online.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class AquitanceDetailsAdapter  extends RecyclerView.Adapter<AquitanceDetailsAdapter.ViewHolder> {


    /**
     * Each inner list is one record read by index: 4 ID, 5 name, 7 scheme, 8 age, 11 amount, 12
     * UID, 13 mobile, 15 Base64 photo.
     */
    ArrayList<ArrayList<String>> localArrayList = new ArrayList<>();
    Context mContext;
    clickinterface listner;

    public AquitanceDetailsAdapter(Context mContext,ArrayList<ArrayList<String>> localArrayList){
        this.localArrayList = localArrayList;
        this.mContext = mContext;
        this.listner = listner;
    }




    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.aqutanc_for_vol, parent, false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The record must hold at least 16 entries because index 15 is read; a shorter list throws
        // IndexOutOfBoundsException during binding.
        ArrayList<String> arrayList = localArrayList.get(position);
        holder.pensionId.setText("ID :"+arrayList.get(4));
        holder.name.setText("Name :"+arrayList.get(5));
        holder.scheme.setText("Scheme :"+arrayList.get(7));
        holder.amount.setText("Amount :"+arrayList.get(11));
        holder.age.setText("Age :"+arrayList.get(8));
        // Mask the first eight digits of the UID
        String UID="**** **** ";
        // substring(8) keeps everything after the first eight characters, so "123456789012" shows
        // as "**** **** 9012". A UID shorter than eight characters throws
        // StringIndexOutOfBoundsException.
        String Uid2 = UID+(arrayList.get(12)).substring(8);

        holder.uid.setText("UID :"+Uid2);
        holder.mobile_no.setText("Mob No :"+arrayList.get(13));


        // A null bitmap from a failed decode clears the image view, so a recycled card does not
        // keep the previous person's photo.
        Bitmap bitmap = StringToBitMap(arrayList.get(15));
        holder.pensionerImage.setImageBitmap(bitmap);


    }


    /**
     * Flag 0 is Base64.DEFAULT. Any exception, such as malformed Base64 or a null string, yields
     * null, and decodeStream also returns null when the bytes are not an image.
     */
    private Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, 0);
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(encodeByte));
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
    @Override
    public int getItemCount() {
        return localArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView SNoTv, pensionId,name,scheme,amount,PENSIONERMob,mobile_no,uid,age;



        ImageView pensionerImage;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on every rebind of this card.
            pensionId = itemView.findViewById(R.id.pensionIDtv);
            name = itemView.findViewById(R.id.pensionname);
            scheme = itemView.findViewById(R.id.pensionscheme);
            uid = itemView.findViewById(R.id.pensionUID);
            age = itemView.findViewById(R.id.pensionage);
            amount = itemView.findViewById(R.id.pensionageamount);
            pensionerImage= itemView.findViewById(R.id.pensionimg);
            mobile_no =itemView.findViewById(R.id.pensionmobile);

        }
    }
}
