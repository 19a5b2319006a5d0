/*
 * Lists KategoriSaham categories, each row showing the category name and an icon chosen by
 * matching that name. onCreateViewHolder inflates a row, and its ViewHolder caches the icon and
 * name views. onBindViewHolder fills them from the entry at the bound position, and getItemCount
 * reports the list size, or zero for a null list.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.KategoriSaham;

import java.util.ArrayList;

public class TransactionKategoriSahamAdapter extends RecyclerView.Adapter<TransactionKategoriSahamAdapter.ViewHolder> {
    private ArrayList<KategoriSaham> DataList;
    private Context context;

    public TransactionKategoriSahamAdapter(ArrayList<KategoriSaham> list_data, Context context) {
        this.DataList = list_data;
        this.context = context;
    }

    @Override
    public TransactionKategoriSahamAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot false lets the parent supply layout params while RecyclerView attaches the
        // row itself.
        View view = layoutInflater.inflate(R.layout.list_category_saham, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionKategoriSahamAdapter.ViewHolder holder, final int position) {
        holder.txtName.setText(DataList.get(position).getName());
        // Icons are picked by exact, case-sensitive comparison against eight fixed names, and a
        // name that matches none sets no icon in this method. getName must not return null,
        // because equals is called on it.
        if  (DataList.get(position).getName().equals("Semua"))  {
            holder.imgLogo.setImageResource(R.drawable.ic_category_all);
        } else if  (DataList.get(position).getName().equals("Aneka Industri"))  {
            holder.imgLogo.setImageResource(R.drawable.ic_category_aneka_industri);
        } else if  (DataList.get(position).getName().equals("Properti"))  {
            holder.imgLogo.setImageResource(R.drawable.ic_category_properti);
        } else if  (DataList.get(position).getName().equals("Barang Konsumen"))  {
            holder.imgLogo.setImageResource(R.drawable.ic_category_barang_konsumen);
        } else if  (DataList.get(position).getName().equals("Perdagangan"))  {
            holder.imgLogo.setImageResource(R.drawable.ic_category_perdagangan);
        } else if  (DataList.get(position).getName().equals("Bahan Baku"))  {
            holder.imgLogo.setImageResource(R.drawable.ic_category_barang_baku);
        } else if  (DataList.get(position).getName().equals("Infrastruktur"))  {
            holder.imgLogo.setImageResource(R.drawable.ic_category_infrastruktur);
        }  else if  (DataList.get(position).getName().equals("Pertambangan"))  {
            holder.imgLogo.setImageResource(R.drawable.ic_category_pertambangan);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never reads it.
        return (DataList != null) ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgLogo;
        private TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.img_logo);
            txtName = itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
