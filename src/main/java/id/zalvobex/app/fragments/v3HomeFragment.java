package id.zalvobex.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import id.zalvobex.app.LayoutDetailListener;
import id.zalvobex.app.adapters.v3AnalysisHomeAdapter;
import id.zalvobex.app.adapters.v3BannerAdapter;
import id.zalvobex.app.adapters.v3EducationHomeAdapter;
import id.zalvobex.app.adapters.v3HighlightHomeAdapter;
import id.zalvobex.app.adapters.v3LiveEventHomeAdapter;
import id.zalvobex.app.adapters.v3OnlineClassAdapter;
import id.zalvobex.app.adapters.v3SocialMediaAdapter;
import id.zalvobex.app.adapters.v3StockPickHomeAdapter;
import id.zalvobex.app.models.v3AnalysisHome;
import id.zalvobex.app.models.v3Banner;
import id.zalvobex.app.models.v3EducationHome;
import id.zalvobex.app.models.v3HighlightHome;
import id.zalvobex.app.models.v3LiveEventHome;
import id.zalvobex.app.models.v3OnlineClass;
import id.zalvobex.app.models.v3SocialMedia;
import id.zalvobex.app.models.v3StockPickHome;
import java.util.ArrayList;

/*
 * Home screen fragment. Declares the home screen's views, adapters, data lists
 * and constant strings, plus the constructors.
 */
public class v3HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    private View homeView;

    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView imgProfile;
    private LinearLayout navigationProfile;
    private ImageView imgNotification;
    private LinearLayout navigationNotification;

    private ViewPager viewPagerV3Banner;
    private v3BannerAdapter mAdapterV3Banner;
    /**
     * Final, so this list object lasts as long as the fragment. Only its contents may change, so
     * anything holding this reference keeps seeing the same list. The other section lists follow
     * the same rule.
     */
    private final ArrayList<v3Banner> v3BannerArrayList = new ArrayList<>();

    private DotsIndicator dotsIndicator;
    private Integer pageBanner = 0;

    private RecyclerView recyclerViewV3Highlight;
    private v3HighlightHomeAdapter mAdapterV3Highlight;
    private final ArrayList<v3HighlightHome> v3HighlightArrayList = new ArrayList<>();

    private RecyclerView recyclerViewV3StockPick;
    private v3StockPickHomeAdapter mAdapterV3StockPick;
    private final ArrayList<v3StockPickHome> v3StockPickArrayList =
            new ArrayList<>();

    private RecyclerView recyclerViewV3LiveEvent;
    private v3LiveEventHomeAdapter mAdapterV3LiveEvent;
    private final ArrayList<v3LiveEventHome> v3LiveEventArrayList =
            new ArrayList<>();

    private RecyclerView recyclerViewV3Education;
    private v3EducationHomeAdapter mAdapterV3Education;
    private final ArrayList<v3EducationHome> v3EducationArrayList =
            new ArrayList<>();

    private RecyclerView recyclerViewV3Analysis;
    private v3AnalysisHomeAdapter mAdapterV3Analysis;
    private final ArrayList<v3AnalysisHome> v3AnalysisArrayList =
            new ArrayList<>();

    private RecyclerView recyclerViewV3OnlineClass;
    private v3OnlineClassAdapter mAdapterV3OnlineClass;
    private final ArrayList<v3OnlineClass> v3OnlineClassArrayList =
            new ArrayList<>();

    private RecyclerView recyclerViewV3SocialMedia;
    private v3SocialMediaAdapter mAdapterV3SocialMedia;
    private final ArrayList<v3SocialMedia> v3SocialMediaArrayList =
            new ArrayList<>();

    private TextView txtV3Highlight;
    private TextView txtV3StockPick;
    private TextView txtV3LiveEvent;
    private TextView txtV3Education;
    private TextView txtV3Analysis;
    private TextView txtV3OnlineClass;
    private TextView txtV3SocialMedia;

    private CardView cardAdaPertanyaan;
    private CardView cardUpgradeSekarang;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private LinearLayout btnRetry;
    private LinearLayout layoutOffline;

    private LinearLayout layoutPopUp;
    private ImageView imgPopUp;
    private ImageView imgPopUpClose;
    private ProgressBar progressBarPopUp;

    private LinearLayout layoutPopUpUpdateApps;
    private CardView btnUpdateApps;

    private Integer forYouId = 0;
    private String forYouType = "";

    /**
     * Already percent-encoded (%20 is a space, %0A a newline), so it must not be encoded again.
     * The literal "[nama]" token is part of the text and sits inside the encoded string.
     */
    private String UPGRADE_FREE_WHATSAPP_MESSAGE =
            "Halo%2C%20nama%20saya%20%3A%20[nama]%0ASaya%20mau%20tanya%20tentang%20ExampleApp.%20Bisa%20minta%20info%20lebih%20lanjut%20gimana%20jadi%20user%20premium%20?%3F";
    /**
     * Digits only, starting with the country code, with no plus sign or spaces.
     */
    private String UPGRADE_FREE_WHATSAPP_NO = "6280000000001";
    private String SUPPORT_WHATSAPP_MESSAGE =
            "Halo%2Cnama%20saya%20[nama]%20minta%20bantuan%20tentang%20ExampleApp...%20:)";
    private String SUPPORT_WHATSAPP_NO = "6280000000002";

    private String ANDROID_APP_VERSION = "2.2.0";

    private LinearLayout layoutChart;
    private LinearLayout layoutForYou;
    private LinearLayout layoutForYouContent;
    private TextView txtForYouContent;
    private LinearLayout layoutForYouFreemium;
    private LinearLayout layoutLiveEvent;
    private LinearLayout layoutAnalysis;
    private LinearLayout layoutQna;
    private LinearLayout layoutChartFreemium;
    private LinearLayout layoutQnaFreemium;

    private CardView cardForYou;

    /**
     * Static, so every instance of this fragment shares one listener: the last one passed to the
     * one-argument constructor. It stays null until that constructor has run once.
     */
    private static LayoutDetailListener layoutDetailListener;

    /**
     * Android re-creates fragments through this public no-argument constructor. A fragment built
     * this way leaves the static listener unchanged and uses whatever was last stored.
     */
    public v3HomeFragment() {

    }

    /**
     * Overwrites the shared static listener for all instances, not only this one.
     */
    public v3HomeFragment(LayoutDetailListener layoutDetailListener) {

        v3HomeFragment.layoutDetailListener = layoutDetailListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
