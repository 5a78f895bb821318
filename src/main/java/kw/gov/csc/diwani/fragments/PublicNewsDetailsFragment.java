/*
 * Shows one Document, looked up in the default Realm by the "newsId" argument. Its description
 * becomes the title, followed by the created date, the body and an optional image loaded by Glide.
 * The Realm instance is opened and closed inside onCreateView, after each value has been copied
 * into the views. Back navigation returns to PublicNewsListFragment.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.Document;

import io.realm.Realm;
import io.realm.RealmQuery;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.SessionManager;

/**
 * A fragment showing the details of a single public news item.
 */
public class PublicNewsDetailsFragment extends Fragment {

    SessionManager dataHelper;

    public TextView titleView;
    public TextView dateView;
    public TextView contentView;
    public ImageView imageView;

    /**
     * Set in onCreateView from a Realm instance that is closed at the end of that method.
     */
    public Document news;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PublicNewsDetailsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            int columnCount = getArguments().getInt("column-count");
        }

        // Registered with this fragment as lifecycle owner. On back it disables itself and shows
        // PublicNewsListFragment with the nav_master_news title and colorPrimaryDark.
        androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                PublicNewsListFragment publicNewsListFragment = new PublicNewsListFragment();
                ((MainActivity) getActivity()).replaceFragment(publicNewsListFragment, getResources().getString(R.string.nav_master_news), R.color.colorPrimaryDark);

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_news_details, container, false);

        TextView noNewsView = (TextView) view.findViewById(R.id.NoAds);

        dataHelper = new SessionManager(getActivity().getApplicationContext());
        dataHelper.getUserData();

        if (view instanceof LinearLayout) {
            Context context = view.getContext();
            // getArguments() is read without a null check, so the fragment must be created with a
            // Bundle. If the "newsId" key is missing, getInt returns 0.
            int newsId = getArguments().getInt("newsId");

            Realm newsRealm = Realm.getDefaultInstance();
            RealmQuery<Document> newsQuery = newsRealm.where(Document.class);
            // Matches the single id. findFirst returns null when no row has that id, and the
            // setText calls below require a row.
            newsQuery.in("id", new Integer[]{newsId});
            news = newsQuery.findFirst();

            titleView = (TextView) view.findViewById(R.id.adsTitle);
            dateView = (TextView) view.findViewById(R.id.adsDate);
            contentView = (TextView) view.findViewById(R.id.adsContent);
            imageView = (ImageView) view.findViewById(R.id.adsImage);

            titleView.setText(news.getDescription());
            dateView.setText(news.getCreatedDate());
            contentView.setText(news.getBody());
            // An image is requested only for a non-null, non-empty path, and Glide shows
            // progress_animation until it loads. Without a path the image view is set to GONE, so
            // it takes up no space.
            if(news.getDocPath()!= null && !news.getDocPath().equals("")){
                com.bumptech.glide.Glide.with(view.getContext()).load(news.getDocPath())
                        .placeholder(R.drawable.progress_animation)
                        .into(imageView);

            }else{
                imageView.setVisibility(View.GONE);
            }
            // Closed only after every field of news has been copied into the views.
            newsRealm.close();

        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }
}
