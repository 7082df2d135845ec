package com.mibevan.dolboming.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.data.NannyMedia;
import com.mibevan.dolboming.ui.adapters.NannyProfilePagerAdapter;
import com.mibevan.dolboming.ui.fragments.NannyProfilePagerFragment;

import java.util.ArrayList;

/**
 * Full-screen pager over the photos in the extra "photos" (paths on the image server), opened at
 * the extra "page".
 */
public class PhotoViewActivity extends ParentActivity implements NannyProfilePagerFragment.NannyPhoto {

    private ArrayList<String> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        photos = getIntent().getStringArrayListExtra("photos");
        if (photos == null) {
            photos = new ArrayList<>();
        }

        ViewPager pager = ButterKnife.findById(this, R.id.photo_pager);
        pager.setAdapter(new NannyProfilePagerAdapter(this, getSupportFragmentManager(), photos.size()));
        pager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }

    @Override
    public NannyMedia getNannyPhoto(int page) {
        NannyMedia media = new NannyMedia();
        media.setUrl(photos.get(page));
        return media;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }
}
