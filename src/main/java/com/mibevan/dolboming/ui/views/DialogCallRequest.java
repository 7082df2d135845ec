/*
 * Builds a contact dialog for a nanny's detail screen whose text and single button depend on
 * whether the current time is within office hours. In office hours it names the agency, manager
 * and nanny, and the button calls onReservationClick on the host activity; otherwise it shows the
 * office-hours note and the button calls onOnlineRequest. Either button also closes the dialog, as
 * do the close view and the back key.
 */
package com.mibevan.dolboming.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.data.NannyAgency;
import com.mibevan.dolboming.data.NannyV2Detail;
import com.mibevan.dolboming.ui.activities.NannyV2DetailActivity;
import com.mibevan.dolboming.utils.Utils;

public class DialogCallRequest extends Dialog {
    @InjectView(R.id.cr_title) TextView title;
    @InjectView(R.id.cr_subtitle) TextView sub;
    @InjectView(R.id.cr_body) TextView body;
    @InjectView(R.id.cr_button) View button;
    @InjectView(R.id.cr_button_image) ImageView btImage;
    @InjectView(R.id.cr_button_text) TextView btText;
    public Context mContext;

    public DialogCallRequest(Context context, NannyV2Detail detail) {
        super(context);
        mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_request);
        // Views are looked up in the dialog's content, so injection has to come after
        // setContentView.
        ButterKnife.inject(this);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCancelable(true);

        if(Utils.isLsiOfficeHour()) {
            // The agency is read only in this branch and must be non-null here, since its name and
            // manager fill the body format string.
            NannyAgency agency = detail.getAgency();
            title.setText(R.string.notice_official_time_title);
            sub.setVisibility(View.GONE);
            String bodyText = context.getString(R.string.notice_official_time_body, agency.getName(), agency.getManager(), detail.getName());
            body.setText(bodyText);
            btImage.setImageResource(R.drawable.ic_call);
            btText.setText("전화");
            // Both click handlers cast mContext, so the dialog must be created with a
            // NannyV2DetailActivity.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NannyV2DetailActivity)mContext).onReservationClick();
                    dismiss();
                }
            });
        } else {
            title.setText(R.string.notice_unofficial_time_title);
            sub.setText(R.string.content_official_time);
            body.setText(R.string.notice_unofficial_time_body);
            btText.setText("문의하기");
            // In this branch the button icon keeps whatever the layout set; only the label text
            // changes.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NannyV2DetailActivity)mContext).onOnlineRequest();
                    dismiss();
                }
            });
        }
    }

    @OnClick(R.id.cr_close) protected void onClose() {
        dismiss();
    }
}
