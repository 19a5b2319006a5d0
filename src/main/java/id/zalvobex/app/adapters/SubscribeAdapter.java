/*
 * Lists subscriptions by product name and active period. A row whose start equals its end shows
 * that single value. Otherwise the two are joined with " sd ", so a start of "A" and an end of "B"
 * reads "A sd B". Row taps do nothing.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.Subscribe;

import java.util.ArrayList;

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.ViewHolder> {
    private ArrayList<Subscribe> DataList;
    private Context context;

    public SubscribeAdapter(ArrayList<Subscribe> DataList, Context context){
        this.DataList = DataList;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtProductName, txtStartEnd;

        ViewHolder(View v) {
            super(v);
            txtProductName =  v.findViewById(R.id.txt_product_name);
            txtStartEnd =  v.findViewById(R.id.txt_start_end);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    public SubscribeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_subscribe, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtProductName.setText(DataList.get(position).getProductName());

        // The start value must not be null, because equals is called on it; a null end value falls
        // into the joined form.
        if(DataList.get(position).getStartAt().equals(DataList.get(position).getEndAt()))
            holder.txtStartEnd.setText(DataList.get(position).getStartAt());
        else
            holder.txtStartEnd.setText(DataList.get(position).getStartAt() + " sd " + DataList.get(position).getEndAt());
    }

    @Override
    public int getItemCount() {
        if (DataList != null)
            return DataList.size();
        else
            return 0;
    }
}
