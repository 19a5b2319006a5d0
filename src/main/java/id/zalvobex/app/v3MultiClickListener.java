package id.zalvobex.app;

import android.view.View;

import java.util.ArrayList;

public interface v3MultiClickListener {
    public void v3MultiClicked(View view, int position, String type, String title, ArrayList<Integer> membership, String price);
}
