/*
 * Supplies ViewPager pages, one per LoginImage in the list. Each page is inflated from a layout
 * and shows an icon chosen by the item's parent id, plus a title and body text. instantiateItem
 * adds each page to the container and destroyItem removes it. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the pager destroy and recreate every page.
 */
package id.zalvobex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import id.zalvobex.app.R;
import id.zalvobex.app.models.LoginImage;

import java.util.ArrayList;

public class LoginAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<LoginImage> DataList;

    public LoginAdapter(Context context, ArrayList<LoginImage> DataList) {
        this.context = context;
        this.DataList = DataList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the inflated view as
        // its object.
        return view == object;
    }

    @Override
    public int getCount() {
        return DataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.list_login, container, false);

        ImageView imgLoginImage = view.findViewById(R.id.img_login_image);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtContent = view.findViewById(R.id.txt_content);

        // Parent ids 1 to 4 each pick one of four icons; any other id leaves the image the layout
        // itself sets.
        if (DataList.get(position).getIdParent().equals(1)) {
            imgLoginImage.setImageResource(R.drawable.home_1_icon);
        } else if (DataList.get(position).getIdParent().equals(2)) {
            imgLoginImage.setImageResource(R.drawable.home_2_icon);
        } else if (DataList.get(position).getIdParent().equals(3)) {
            imgLoginImage.setImageResource(R.drawable.home_3_icon);
        } else if (DataList.get(position).getIdParent().equals(4)) {
            imgLoginImage.setImageResource(R.drawable.home_4_icon);
        }
        txtTitle.setText(DataList.get(position).getName());
        txtContent.setText(DataList.get(position).getContent());

        // The view was inflated with attachToRoot false, so it has to be added here before the
        // pager can show it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
