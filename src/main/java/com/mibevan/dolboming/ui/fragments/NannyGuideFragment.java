/*
 * Shows one page of a five-page guide. newInstance stores the page index in the arguments, and
 * onCreate reads it back. onCreateView then inflates the layout and fills the background, icon,
 * title and body from parallel resource arrays indexed by that page.
 */
package com.mibevan.dolboming.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mibevan.dolboming.R;

public class NannyGuideFragment extends Fragment {

    @InjectView(R.id.guide_background)
    protected ImageView guideBackground;
    @InjectView(R.id.guide_content)
    protected TextView guideContent;
    @InjectView(R.id.guide_icon)
    protected ImageView guideIcon;
    @InjectView(R.id.guide_title)
    protected TextView guideTitle;

    private int page;

    /**
     * The index travels in the argument Bundle under "page" so that it survives the system
     * re-creating the fragment.
     */
    public static NannyGuideFragment newInstance(int page) {
        NannyGuideFragment objectFragment = new NannyGuideFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        objectFragment.setArguments(args);
        return objectFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, page keeps its default of 0, so the first guide page is shown.
        if(getArguments() != null)
            page = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_nanny_guide, container, false);
        ButterKnife.inject(this, contentView);

        guideBackground = (ImageView) contentView.findViewById(R.id.guide_background);
        guideTitle = (TextView) contentView.findViewById(R.id.guide_title);
        guideContent = (TextView) contentView.findViewById(R.id.guide_content);

        // The four arrays are parallel: index i holds the background, icon, title and body for
        // guide page i, so all four must keep the same length and order.
        final int[] arrBackground = {R.drawable.bg_guide_1, R.drawable.bg_guide_2, R.drawable.bg_guide_3, R.drawable.bg_guide_4, R.drawable.bg_guide_5};
        final int[] arrIcon = {R.drawable.ic_guide_1, R.drawable.ic_guide_2, R.drawable.ic_guide_3, R.drawable.ic_guide_4, R.drawable.ic_guide_5};
        final int[] arrTitle = {R.string.guide_title_1, R.string.guide_title_2, R.string.guide_title_3, R.string.guide_title_4, R.string.guide_title_5};
        final int[] arrBody = {R.string.guide_body_1, R.string.guide_body_2, R.string.guide_body_3, R.string.guide_body_4, R.string.guide_body_5};

        // A page index of 5 or more sets nothing, so the views keep whatever the layout declares.
        if(page < arrBackground.length) {
            guideBackground.setImageResource(arrBackground[page]);
            guideIcon.setImageResource(arrIcon[page]);
            guideTitle.setText(arrTitle[page]);
            guideContent.setText(arrBody[page]);
        }


        return contentView;
    }

}
