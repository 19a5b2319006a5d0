/*
 * Displays a list of TransactionAnalisis entries in a RecyclerView, one row per entry showing its
 * header, detail and time text. onCreateViewHolder inflates a row, and the ViewHolder caches its
 * three TextViews. onBindViewHolder copies the entry at the given position into those views, and
 * getItemCount tells the RecyclerView how many rows exist. The list passed to the constructor is
 * kept by reference and read on every bind.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.TransactionAnalisis;

import java.util.ArrayList;

public class TransactionAnalisisAdapter extends RecyclerView.Adapter<TransactionAnalisisAdapter.ViewHolder> {
    /**
     * Held exactly as passed in and may be null, which getItemCount reports as zero rows.
     */
    private ArrayList<TransactionAnalisis> DataList;
    private Context context;

    public TransactionAnalisisAdapter(ArrayList<TransactionAnalisis> list_data, Context context) {
        this.DataList = list_data;
        this.context = context;

    }

    @Override
    public TransactionAnalisisAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false, so viewGroup only supplies layout params and the RecyclerView
        // attaches the row itself.
        View view = layoutInflater.inflate(R.layout.list_transaction_analisis, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionAnalisisAdapter.ViewHolder holder, final int position) {
        holder.txtHeader.setText(DataList.get(position).getHeader());
        holder.txtDetail.setText(DataList.get(position).getDetail());
        holder.txtTime.setText(DataList.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        // With a null list this returns 0, so onBindViewHolder is never asked to read DataList.
        return (DataList != null) ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtHeader;
        private TextView txtDetail;
        private TextView txtTime;

        ViewHolder(View itemView) {
            super(itemView);
            txtHeader = itemView.findViewById(R.id.txt_header);
            txtDetail = itemView.findViewById(R.id.txt_detail);
            txtTime = itemView.findViewById(R.id.txt_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
