/*
 * Lists frequently asked questions on the home screen, each with a running number, its joined
 * category names and a tap that opens the answer. Each bind numbers the row from its adapter
 * position and restyles the number badge. The holder's click listener looks up the item at the
 * current layout position. Premium questions open only when the stored membership status is
 * "true", otherwise the upgrade screen opens; allowed taps pass the item's getIdParent() as
 * "faq_id".
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.zalvobex.app.BaseActivity;
import id.zalvobex.app.ContentUpgradeActivity;
import id.zalvobex.app.QnaFaqDetailActivity;
import id.zalvobex.app.R;
import id.zalvobex.app.models.FaqHome;

import java.util.ArrayList;

public class FrequentQuestionHomeAdapter extends RecyclerView.Adapter<FrequentQuestionHomeAdapter.ViewHolder> {

    private ArrayList<FaqHome> DataList;
    private Context context;

    public FrequentQuestionHomeAdapter(ArrayList<FaqHome> dataList, Context context) {
        DataList = dataList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_frequent_question_home, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtTitle.setText(DataList.get(position).getName());
        // Starts empty, so an item with no categories shows a blank category line.
        String category = "";
        if (!DataList.get(position).getCategories().isEmpty()) {
            // Joins every category name with ", ": names A, B and C give "A, B, C". The first name
            // is taken alone so the text has no leading separator.
            for (int i = 0; i < DataList.get(position).getCategories().size(); i++) {
                if (category.equals("")) {
                    category = DataList.get(position).getCategories().get(i).getName();
                } else {
                    category = category + ", " + DataList.get(position).getCategories().get(i).getName();
                }
            }
            // The category icon is hidden only when the item has at least one category.
            holder.imgCategory.setVisibility(View.GONE);
        }
        holder.txtCategory.setText(category);
        // Positions are zero-based, so the first row shows "1"; adding the empty string turns the
        // int sum into text.
        holder.txtNo.setText(position + 1 + "");
        // The colour and badge background are set on every bind, so each row shows this same
        // unchecked style even after recycling.
        holder.txtNo.setTextColor(Color.parseColor("#63A9E4"));
        holder.layoutNo.setBackgroundResource(R.drawable.ic_faq_uncheck);
    }

    @Override
    public int getItemCount() {
        return DataList != null ? DataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle, txtCategory;
        private ImageView imgCategory;
        private LinearLayout layoutNo;
        private TextView txtNo;

        ViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.title);
            txtCategory = view.findViewById(R.id.category);
            layoutNo = view.findViewById(R.id.layout_no);
            imgCategory = view.findViewById(R.id.img_category);
            txtNo = view.findViewById(R.id.txt_no);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DataList.get(getLayoutPosition()).getStatus().equals("Premium")) {
                        if (BaseActivity.getStatusMembership(v.getContext()).equals("true")) {
                            Intent intent = new Intent(v.getContext(), QnaFaqDetailActivity.class);
                            intent.putExtra("faq_id", DataList.get(getLayoutPosition()).getIdParent());
                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), ContentUpgradeActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(v.getContext(), QnaFaqDetailActivity.class);
                        intent.putExtra("faq_id", DataList.get(getLayoutPosition()).getIdParent());
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

}
