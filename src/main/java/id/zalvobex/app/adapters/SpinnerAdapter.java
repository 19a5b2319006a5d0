/*
 * Spinner adapter that shows each entry with a name and a logo looked up by drawable name.
 * getCustomView builds both the closed and the opened views and reads from DataList. The item
 * count, however, comes from the name array handed to ArrayAdapter, so DataList needs at least as
 * many entries as that array.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import id.zalvobex.app.R;
import id.zalvobex.app.models.JenisAkun;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private ArrayList<JenisAkun> DataList;
    private Context context;

    public SpinnerAdapter(ArrayList<JenisAkun> akunTradingList, Context context, String[] name){
        super(context, R.layout.list_spinner_akun, R.id.txt_name, name);
        this.DataList = akunTradingList;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView,  ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.list_spinner_akun, parent, false);
        TextView txtName =  view.findViewById(R.id.txt_name);
        txtName.setText(DataList.get(position).getName());

        // getIdentifier resolves the logo string as the name of a drawable in this package and
        // returns 0 when none matches.
        int resID = context.getResources().getIdentifier(DataList.get(position).getLogo(), "drawable", context.getPackageName());
        ImageView imgLogo =  view.findViewById(R.id.img_logo);
        imgLogo.setImageResource(resID);

        return view;
    }
}
