/*
 * Shows one nanny agency's details and lets a logged-in user mark the agency as a favorite.
 * onCreate needs a session and a detail wrapped under the "nannyDetail" extra; setAgencyDetail
 * then fills the views from that detail and its agency. A like tap posts or deletes a like and
 * flips the icon and the favorite flag only on success. Other taps open a map search for the
 * address or a photo viewer at the chosen program image.
 */
package com.mibevan.dolboming.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyAgency;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.NannyV2Detail;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NannyV2AgencyActivity extends ParentActivity {

	private static final String LOG_TAG = "NannyV2AgencyActivity";
	/**
	 * Unwrapped from the intent in onCreate. Its agency image, agency id and program image list
	 * are read later, and it stays null if onCreate closes the screen early.
	 */
	private NannyV2Detail detail = null;
	/**
	 * Taken from detail. Its favorite flag decides whether a like tap posts or deletes, and the
	 * like callbacks update it.
	 */
	private NannyAgency agency = null;

	@InjectView(R.id.agency_contents)
	protected View agencyContents;

	@InjectView(R.id.agency_photo)
	protected ImageView imgPhoto;
	@InjectView(R.id.agency_like)
	protected ImageView imgLike;
	@InjectView(R.id.agency_tel)
	protected TextView tvAgencyTel;
	@InjectView(R.id.agency_bizno)
	protected TextView tvAgencyBizNo;
	@InjectView(R.id.agency_found)
	protected TextView tvAgencyFoundDate;
	@InjectView(R.id.agency_ceo)
	protected TextView tvAgencyCeo;
	@InjectView(R.id.agency_address)
	protected TextView tvAgencyAddress;
	@InjectView(R.id.agency_description)
	protected TextView tvAgencyDescription;
	@InjectView(R.id.agency_program)
	protected TextView tvAgencyProgram;

	@InjectViews({
			R.id.agency_program_img1, R.id.agency_program_img2, R.id.agency_program_img3,
	})
	protected ImageView[] programImages;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_v2_agency);
		ButterKnife.inject(this);

		// Without a session the screen closes at once. The else branch keeps the rest of the setup
		// from running.
		if (!SessionHandler.isLogedIn()) {
			Utils.showToast(R.string.alert_login_required);
			finish();
		} else {
			Bundle recv = getIntent().getExtras();
			if (recv == null) {
				Utils.showToast(R.string.error_get_nanny);
				finish();
				return;
			}

			detail = Parcels.unwrap(recv.getParcelable("nannyDetail"));
			if (detail == null) {
				Utils.showToast(R.string.error_get_nanny);
				finish();
				return;
			}

			agency = detail.getAgency();
			setAgencyDetail(agency);
		}
	}

	private void setAgencyDetail(NannyAgency agency) {
		// Image paths are joined to the client's image base URL with a slash. The URL is built
		// even for an empty path but is only loaded when the path is not empty.
		String imgUrl = NannyRestClient.getImgURL() + "/" + detail.getAgencyImage();
		if (!TextUtils.isEmpty(detail.getAgencyImage())) {
			Picasso.with(this).load(imgUrl).into(imgPhoto);
		}

		getSupportActionBar().setTitle(agency.getName());

		tvAgencyTel.setText(agency.getTel());
		tvAgencyBizNo.setText(agency.getLicenseNo());
		// The agency's creation time is shown as its founding date in year.month.day form.
		tvAgencyFoundDate.setText(Utils.getSpecificDateTime(agency.getCreatedAt(), "yyyy.MM.dd"));
		tvAgencyCeo.setText(agency.getCeo());
		tvAgencyAddress.setText(agency.getAddress());
		tvAgencyDescription.setText(agency.getDescription());
		tvAgencyProgram.setText(agency.getEduProgram());

		if (agency.isFavoirte()) {
			imgLike.setImageResource(R.drawable.ic_favorite_on);
		} else {
			imgLike.setImageResource(R.drawable.ic_favorite_off);
		}

		ArrayList<String> medium = detail.getAgencyProgramImages();
		// The i-th path goes into the i-th image slot. An empty path leaves its slot unchanged.
		for (int i=0;i<medium.size();i++) {
			if (!TextUtils.isEmpty(medium.get(i))) {
				Picasso.with(this).load(NannyRestClient.getImgURL() + "/" + medium.get(i)).into(programImages[i]);
			}
		}

	}

	@OnClick(R.id.agency_map_link)
	protected void onAgencyMapClick() {
		if (detail != null && detail.getAgency() != null) {
			// A geo URI with 0,0 coordinates and a q query asks a map app to search for the
			// encoded address. For example, the address "A B" becomes geo:0,0?q=A%20B.
			Uri location = Uri.parse("geo:0,0?q=" + Uri.encode(detail.getAgency().getAddress()));
			startActivity(new Intent(Intent.ACTION_VIEW, location));
		}
	}

	@OnClick(R.id.agency_like)
	protected void onLikeClick() {
		// Progress is shown before the request and hidden in both callbacks, whether the request
		// succeeds or fails.
		setProgressable(true);

		if (agency != null && !agency.isFavoirte()) {
			// The request body is an anonymous HashMap subclass filled in its initializer with the
			// target type, the agency id and the session user id.
			NannyRestClient.getClient().postLike(new HashMap<String, String>() {{
				put("target_type", "agency");
				put("target_id", String.valueOf(detail.getAgencyId()));
				put("uid", SessionHandler.getId());
			}}, new Callback<NannyResponse<JsonElement>>() {
				@Override
				public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
					imgLike.setImageResource(R.drawable.ic_favorite_on);
					agency.setFavoirte(true);
					setProgressable(false);
				}

				@Override
				public void failure(RetrofitError error) {
					// On failure the icon and the favorite flag are left unchanged.
					Utils.showToast(R.string.error_request);
					setProgressable(false);
				}
			});
		} else {
			NannyRestClient.getClient().deleteLike(new HashMap<String, String>() {{
				put("target_type", "agency");
				put("target_id", String.valueOf(detail.getAgencyId()));
				put("uid", SessionHandler.getId());
			}}, new Callback<NannyResponse<JsonElement>>() {
				@Override
				public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
					imgLike.setImageResource(R.drawable.ic_favorite_off);
					agency.setFavoirte(false);
					setProgressable(false);
				}

				@Override
				public void failure(RetrofitError error) {
					Utils.showToast(R.string.error_request);
					setProgressable(false);
				}
			});
		}
	}

	@OnClick({R.id.agency_program_img1, R.id.agency_program_img2, R.id.agency_program_img3})
	protected void onAgencyPhotoClick(View view) {
		int page = 0;
		switch (view.getId()) {
			case R.id.agency_program_img1: page = 0; break;
			case R.id.agency_program_img2: page = 1; break;
			case R.id.agency_program_img3: page = 2; break;
			default: break;
		}

		// The viewer opens only if an image exists at that page. With two program images, a tap on
		// the third (page 2) does nothing, since 2 is not below 2.
		if (page < detail.getAgencyProgramImages().size()) {
			Intent i = new Intent(this, PhotoViewActivity.class);
			i.putStringArrayListExtra("photos", detail.getAgencyProgramImages());
			i.putExtra("page", page);
			startActivity(i);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated, so this screen adds no items of its own to the menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}
}
