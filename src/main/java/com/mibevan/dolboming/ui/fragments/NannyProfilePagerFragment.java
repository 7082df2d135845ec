/*
 * Shows one profile photo in a pager. newInstance stores the page index, onCreate reads it, and
 * onCreateView asks the host activity through NannyPhoto for that page's media and loads its image
 * with Picasso.
 */
package com.mibevan.dolboming.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.data.NannyMedia;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.picasso.Picasso;

public class NannyProfilePagerFragment extends Fragment {

    private final static String LOG_TAG = "IntroPagerFragment";

    private Context parentContext;

    private ImageView imgProfile;

    private int page;

    /**
     * Create a new instance of NannyProfilePagerFragment, providing "page"
     * as an argument.
     */
    public static NannyProfilePagerFragment newInstance(int page) {
        NannyProfilePagerFragment f = new NannyProfilePagerFragment();

        Bundle args = new Bundle();
        args.putInt("page", page);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "page" key falls back to 0. getArguments() itself is assumed non-null, since
        // newInstance sets it.
        page = getArguments().getInt("page", 0);

        Utils.logUser("Photo Page" + page + " is Created");
        Utils.logDebug(LOG_TAG, "onCreate() page=" + page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Utils.logUser("Photo Page" + page + " View is Created");
        Utils.logDebug(LOG_TAG, "onCreateView() page=" + page);

        parentContext = getActivity();

        View view = inflater.inflate(R.layout.pager_nanny_profile, null);

        imgProfile = (ImageView) view.findViewById(R.id.nanny_pager_profile);

        // The host activity must implement NannyPhoto, or this cast throws ClassCastException.
        NannyMedia media = ((NannyPhoto)parentContext).getNannyPhoto(page);
        // With no media or an empty URL nothing is loaded, and the image view keeps its layout
        // default. Otherwise the address is the client's base image URL joined to the media path
        // with a slash. A failed load shows the default thumbnail. A height of 0 lets Picasso keep
        // the aspect ratio while scaling the image to 1080 pixels wide.
        if(media != null && !TextUtils.isEmpty(media.getUrl()))
            Picasso.with(parentContext)
                    .load(NannyRestClient.getImgURL() + "/" + media.getUrl())
                    .error(R.drawable.img_thumb_default)
                    .resize(1080, 0)
                    .into(imgProfile);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface NannyPhoto {
        public NannyMedia getNannyPhoto(int page);
    }
}
