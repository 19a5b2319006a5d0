/*
 * Lists stock entries by code and name inside SahamActivity and turns a tap into that activity's
 * result. The chosen row's code and name go back as the "code" and "name" extras with result code
 * 2, and then the activity finishes. The caller that started SahamActivity for a result therefore
 * receives the pick.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.R;
import id.zalvobex.app.SahamActivity;
import id.zalvobex.app.models.Saham;

import java.util.ArrayList;

public class SahamAdapter extends RecyclerView.Adapter<SahamAdapter.ViewHolder> {
    private ArrayList<Saham> DataList;
    private Context context;

    public SahamAdapter(ArrayList<Saham> DataList, Context context){
        this.DataList = DataList;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCode, txtName;

        ViewHolder(View v) {
            super(v);
            txtCode =  v.findViewById(R.id.code);
            txtName =  v.findViewById(R.id.name);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();

                    intent.putExtra("code", DataList.get(getLayoutPosition()).getCode());
                    intent.putExtra("name", DataList.get(getLayoutPosition()).getName());

                    ((SahamActivity) view.getContext()).setResult(2, intent);
                    ((SahamActivity) view.getContext()).finish();
                }
            });
        }
    }

    @Override
    public SahamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_saham, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtCode.setText(DataList.get(position).getCode());
        holder.txtName.setText(DataList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        if (DataList != null)
            return DataList.size();
        else
            return 0;
    }
}
