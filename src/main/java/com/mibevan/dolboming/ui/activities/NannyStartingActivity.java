/*
 * First-run screen that asks for a service type and an area, or skips to the main list when both
 * are already stored. onCreate reads the stored values. If either is missing, it loads the area
 * map from NannyDBManager into two parallel arrays and preselects the first area and the stored
 * type. Button clicks update prefType and prefLocation in memory; only the start button writes
 * them to preferences. Both close and start go on to the main list.
 */
package com.mibevan.dolboming.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.data.NannyType;
import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.ui.views.NannyButtonView;
import com.mibevan.dolboming.utils.Utils;

import java.util.Comparator;
import java.util.Map;

public class NannyStartingActivity extends ParentActivity {

    @InjectView(R.id.list_first_nanny)
    NannyButtonView prefNanny;
    @InjectView(R.id.list_first_maid)
    NannyButtonView prefHouse;
    @InjectView(R.id.list_first_location_text)
    TextView tvLocation;

    /**
     * Index i of the keys and values arrays refers to the same area, since both are filled from
     * one map in its own iteration order; the key is stored and the value is shown.
     */
    String[] addressStateKeys;
    String[] addressStateValues;
    int prefType;
    String prefLocation = "";

    /**
     * NEW_TASK with CLEAR_TASK makes this screen the only activity in a fresh task.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, NannyStartingActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MAID's id is the default when nothing is stored.
        prefType = Utils.getPrefInt("prefType", NannyType.MAID.getId());
        prefLocation = Utils.getPrefString("prefLocation", "");

        // The chooser is shown when the stored type is 0 or no location is stored; otherwise the
        // user goes straight on.
        if (prefType == 0 || TextUtils.isEmpty(prefLocation)) {
            setContentView(R.layout.activity_nanny_starting);
            ButterKnife.inject(this);

            Map<String, String> mapAddressState = NannyDBManager.getInstance()
                    .getAreaState(new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return ((String) o1).compareTo((String) o2);
                        }
                    });
            addressStateKeys = new String[mapAddressState.size()];
            addressStateKeys = mapAddressState.keySet().toArray(addressStateKeys);
            addressStateValues = new String[mapAddressState.size()];
            addressStateValues = mapAddressState.values().toArray(addressStateValues);

            // The first area becomes the default and replaces any stored location; with an empty
            // map the label stays as laid out and prefLocation keeps its value. Right after this,
            // any type other than NANNY's id selects the maid button.
            if (addressStateValues.length > 0 && addressStateKeys.length > 0) {
                tvLocation.setText(addressStateValues[0]);
                prefLocation = addressStateKeys[0];
            }

            (prefType == NannyType.NANNY.getId() ? prefNanny : prefHouse).setSelected(true);
        } else {
            goToMain();
        }
    }

    @OnClick({R.id.list_first_maid, R.id.list_first_nanny})
    protected void onSelectPrefNanny(NannyButtonView view) {
        // Tapping the button that is already selected does nothing, so exactly one of the two
        // stays selected. For example, tapping maid while nanny is selected sets MAID's id and
        // clears nanny.
        if (!view.isSelected()) {
            view.setSelected(true);
            if (view.getId() == R.id.list_first_maid) {
                prefType = NannyType.MAID.getId();
                prefNanny.setSelected(false);
            } else {
                prefType = NannyType.NANNY.getId();
                prefHouse.setSelected(false);
            }
        }
    }

    @OnClick(R.id.list_first_location)
    protected void onSelectLocation() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setItems(addressStateValues, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                // The chosen row's position indexes both arrays, so the label and the stored key
                // come from the same area.
                tvLocation.setText(addressStateValues[position]);
                prefLocation = addressStateKeys[position];
            }
        });
        ab.show();
    }

    @OnClick(R.id.list_first_close)
    protected void onStartingClose() {
        // Leaves without saving, so the chooser is shown again on the next start.
        goToMain();
    }

    @OnClick(R.id.list_first_start)
    protected void onSavePreference() {
        // Once both are saved with a non-zero type and a non-empty location, onCreate skips this
        // screen.
        Utils.setPrefInt("prefType", prefType);
        Utils.setPrefString("prefLocation", prefLocation);
        goToMain();
    }

    private void goToMain() {
        // finish removes this screen, so going back from the list does not return to it.
        startActivity(new Intent(this, NannyV2ListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    /**
     * Back is ignored; the user must leave by the close or start button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
