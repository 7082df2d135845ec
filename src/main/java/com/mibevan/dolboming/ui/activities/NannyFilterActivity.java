/*
 * Lets the user edit a nanny search filter for one tab and hands the result back to the caller.
 * `onCreate` loads the tab's saved NannyFilter from preferences and pushes it into the views
 * through `prepareFilter`. Each click handler then opens a list, date or hour picker, validates
 * the choice and writes it both to the view title and to `filter`. Weekday choices are an
 * exception: they live only as text colors until `onFilterAction` folds them into a bitmask, saves
 * the filter under a per-tab key and finishes with RESULT_OK. Choosing the resident type clears
 * and disables the time and weekday controls, and the other types re-enable them.
 */
package com.mibevan.dolboming.ui.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.data.NannyFilter;
import com.mibevan.dolboming.database.NannyDBManager;
import com.mibevan.dolboming.ui.views.NannyFilterItemView;
import com.mibevan.dolboming.utils.Utils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Map;

public class NannyFilterActivity extends ParentActivity {

	@InjectView(R.id.filter_address_state)
	NannyFilterItemView filterAddressState;
	
	@InjectView(R.id.filter_address_city)
	NannyFilterItemView filterAddressCity;
	
	@InjectView(R.id.filter_type_resident)
	NannyFilterItemView filterTypeResident;
	
	@InjectView(R.id.filter_type_commute)
	NannyFilterItemView filterTypeCommute;
	
	// 돌봄일시	
	@InjectView(R.id.filter_date_start)
	NannyFilterItemView filterDateStart;
	
	@InjectView(R.id.filter_date_end)
	NannyFilterItemView filterDateEnd;
	
	@InjectView(R.id.filter_time_start)
	NannyFilterItemView filterTimeStart;
	
	@InjectView(R.id.filter_time_end)
	NannyFilterItemView filterTimeEnd;
	
	/**
	 * Indexes 0 to 6 are Monday to Sunday and index 7 is "once"; `setFilterPeriodic` and
	 * `saveFilterPeriodic` depend on this order.
	 */
	@InjectViews({R.id.filter_periodic_mon, R.id.filter_periodic_tue, R.id.filter_periodic_wed, 
		R.id.filter_periodic_thu, R.id.filter_periodic_fri, R.id.filter_periodic_sat,
		R.id.filter_periodic_sun, R.id.filter_periodic_once})
	protected TextView[] filterPeriodic;
	
	@InjectView(R.id.filter_periodic_once)
	TextView filterPeriodicOnce;

	@InjectView(R.id.filter_wonderwoman)
	CheckBox filterWonderWoman;
	
	/**
	 * A weekday button counts as chosen exactly when its current text color equals `primaryColor`;
	 * no other selection state is kept for these buttons.
	 */
	private int primaryColor;
	private int defaultColor;
	/**
	 * Stays 0 unless the launching intent passes a non-zero "tabId"; it picks the preference key
	 * and travels back in the result intent.
	 */
	private int tabId;
	
	private final String LOG_TAG = "NannyFilterActivity";
	private final int TYPE_RESIDENT = 1;
	/**
	 * Evaluates to 2 | 4 | 8 = 14. `setFilterType` compares with ==, so only exactly 1 or 14
	 * select a type button; any other stored value leaves both as they were.
	 */
	private final int TYPE_COMMUTE = 1 << 1 | 1 << 2 | 1 << 3;
	/**
	 * State keys and values are parallel arrays from the same sorted map, so index i of the keys
	 * is the code for the name at index i of the values; the city arrays follow the same rule.
	 */
	private String[] addressStateValues;
	private String[] addressStateKeys;
	private String[] addressCityValues;
	private String[] addressCityKeys;
	/**
	 * Maps any area code to its display name; `setFilterAddress` uses it to turn saved state and
	 * city codes back into titles.
	 */
	private Map<String, String> locationMap;

	private NannyFilter filter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nanny_filter);
		// Must run before any field access below, since `prepareFilter` and the handlers use the
		// injected views.
		ButterKnife.inject(this);
		
		// Loaded before `prepareFilter`, because `setFilterPeriodic` paints chosen weekdays with
		// this color.
		primaryColor = getResources().getColor(R.color.primary);
		defaultColor = getResources().getColor(R.color.text_filter_item);
		
		Bundle recv = getIntent().getExtras();
		if(recv != null && recv.getInt("tabId", 0) != 0) {
			tabId = recv.getInt("tabId", 0);
		}
		
		View addService = ButterKnife.findById(this, R.id.filter_wonderwoman_view);
		if(addService != null) {
			// The extra-service row is shown only on tab 2 and hidden everywhere else.
			if(tabId == 2)
				addService.setVisibility(View.VISIBLE);
			else
				addService.setVisibility(View.GONE);
		}
		
		// Each tab keeps its own saved filter under "nannyFilter" plus the tab id, for example
		// "nannyFilter2"; with nothing saved a fresh NannyFilter is used.
		filter = Utils.getPrefObject("nannyFilter" + tabId, NannyFilter.class);
		filter = (filter == null) ? new NannyFilter() : filter;
		
		locationMap = NannyDBManager.getInstance().getMetaArea(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});
		
		// Fills the state arrays for the state dialog; `prepareFilter` then loads the city arrays
		// if a saved state code qualifies.
		getAddressState();
		prepareFilter();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_nanny_filter, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.clean_filter:
			// The filter is cleared first, then the views are reset, then `prepareFilter`
			// re-applies the empty filter. Its call `setFilterType(0)` re-enables the time and
			// weekday controls that the resident type may have disabled.
			filter.reset();
			setViewDefault();
			prepareFilter();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@OnClick(R.id.filter_address_state)
	protected void onFilterAddressState() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setItems(addressStateValues, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Picking a different state clears the city both on screen and in the filter, so
				// no city from the old state survives.
				if(!addressStateValues[item].equals(filterAddressState.getTitle())) {
					filterAddressCity.setDefault();
					filter.setServiceAddressCity("");
				}
				
				filterAddressState.setTitle(addressStateValues[item]);
				filter.setServiceAddressState(addressStateKeys[item]);
				// Reloads the city arrays for the new state code, which the city dialog then
				// reads.
				getAddressCities(addressStateKeys[item]);
			}
		});
		ab.show();
	}
	
	@OnClick(R.id.filter_address_city)
	protected void onFilterAddressCity() {
		// A city can only be picked once the state item reports itself selected.
		if(filterAddressState == null || !filterAddressState.isSelected()) {
			Utils.showToast(R.string.alert_select_state_first);
			return;
		}
		
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setItems(addressCityValues, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				filterAddressCity.setTitle(addressCityValues[item]);
				filter.setServiceAddressCity(addressCityKeys[item]);
			}
		});
		ab.show();
	}
	
	@OnClick({ R.id.filter_type_resident, R.id.filter_type_commute })
	protected void onFilterType(View view) {
		if(view != null && view instanceof NannyFilterItemView) {
			NannyFilterItemView itemView = (NannyFilterItemView)view;
			
			// Toggles the clicked item. Selecting one type makes `setFilterType` deselect the
			// other; deselecting stores 0, which only re-enables the dependent controls.
			itemView.setSelected(!itemView.isSelected());
			if(itemView.isSelected()) {
				if(view.getId() == R.id.filter_type_resident) {
					filter.setCommuteType(TYPE_RESIDENT);
					setFilterType(TYPE_RESIDENT);
				}
				else if(view.getId() == R.id.filter_type_commute) {
					filter.setCommuteType(TYPE_COMMUTE);
					setFilterType(TYPE_COMMUTE);
				}
			}
			else {
				filter.setCommuteType(0);
				setFilterType(0);
			}
		}
	}
	
	@OnClick({ R.id.filter_date_start, R.id.filter_date_end })
	protected void onFilterDate(final View view) {
		Calendar calendar = Calendar.getInstance();
		// Today as a year followed by a two-digit month and day. Later checks compare it as a
		// string with the chosen date, which matches date order because all such strings have the
		// same length and digit layout.
		final String toDate = calendar.get(Calendar.YEAR)
				+ Utils.getZeroedNum(calendar.get(Calendar.MONTH) + 1, 2)
				+ Utils.getZeroedNum(calendar.get(Calendar.DAY_OF_MONTH), 2);

		String savedDate = "";

		// 달력을 띄움...

		if (view.getId() == R.id.filter_date_start) {
			savedDate = filter.getServiceDateStart();
		} else if (view.getId() == R.id.filter_date_end) {
			savedDate = filter.getServiceDateEnd();
			if (!filterDateStart.isSelected()) {
			}
		}

		int _y;
		int _m;
		int _d;

		// A saved value such as "20240315" is split at fixed offsets: year 2024, month 3 stored as
		// 2 because the picker's months start at 0, day 15. With nothing saved the picker opens on
		// today.
		if (!TextUtils.isEmpty(savedDate)) {
			_y = Integer.parseInt(savedDate.substring(0, 4));
			_m = Integer.parseInt(savedDate.substring(4, 6)) - 1; // 0월
			_d = Integer.parseInt(savedDate.substring(6, 8));
		} else {
			_y = calendar.get(Calendar.YEAR);
			_m = calendar.get(Calendar.MONTH);
			_d = calendar.get(Calendar.DAY_OF_MONTH);
		}

		final DatePickerDialog dialog = new DatePickerDialog(NannyFilterActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker datePicker, int y, int m, int d) {
					}
				}, _y, _m, _d);

		// Bars dates before now in the picker; the string check on confirm still rejects a date
		// earlier than today.
		dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.action_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						DatePicker datePicker = dialog.getDatePicker();
						int y = datePicker.getYear();
						int m = datePicker.getMonth();
						int d = datePicker.getDayOfMonth();

						if (view instanceof NannyFilterItemView) {
							// Converts back to a 1-based month before building the yyyyMMdd string
							// and the title.
							m += 1;
							NannyFilterItemView itemView = (NannyFilterItemView) view;
							String savingDate = y + Utils.getZeroedNum(m, 2) + Utils.getZeroedNum(d, 2);

							// Rejects a date earlier than today and leaves both filter and title
							// unchanged.
							if (toDate.compareTo(savingDate) > 0) {
								Utils.showToast(getResources().getString(R.string.alert_date_old));
								return;
							} else {
								String start = "";
								String end = "";

								if (view.getId() == R.id.filter_date_start) {
									start = savingDate;
									end = filter.getServiceDateEnd();
								} else if (view.getId() == R.id.filter_date_end) {
									start = filter.getServiceDateStart();
									end = savingDate;
								}

								// Ordering is checked only when both ends are set, so one bound
								// alone is always accepted. A start of "20240320" with an end of
								// "20240315" compares greater and is refused.
								if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
									if(start.compareTo(end) > 0) {
										Utils.showToast(getResources().getString(R.string.alert_date_conflict));
										return;
									}
								}
								
								if (view.getId() == R.id.filter_date_start) {
									filter.setServiceDateStart(savingDate);
								} else if (view.getId() == R.id.filter_date_end) {
									filter.setServiceDateEnd(savingDate);
								}

								// The title shows only month and day; the year is kept only in the
								// filter string.
								setFilterDate(itemView, m, d);
							}
						}
					}
				});

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.action_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				});
		
		// Only the end date gets an "unselected" button, which clears the end and leaves an
		// open-ended range.
		if (view.getId() == R.id.filter_date_end) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.action_unselected),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							filterDateEnd.setDefault();
							filter.setServiceDateEnd("");
						}
					});
		}
		
		dialog.show();
	}
	
	@OnClick({ R.id.filter_time_start, R.id.filter_time_end })
	protected void onFilterTime(final View view) {
		// Time items are disabled while the resident type is active, so a tap only shows a toast.
		if (!view.isEnabled()) {
			Utils.showToast(R.string.alert_not_available_condition);
		} else {

			final NannyFilterItemView itemView = (NannyFilterItemView) view;

			String savedTime = "";

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View pickerView = inflater.inflate(R.layout.picker_time, null);
			final NumberPicker ampm = (NumberPicker) pickerView.findViewById(R.id.timepicker_ampm);
			final NumberPicker time = (NumberPicker) pickerView.findViewById(R.id.timepicker_hour);

			// The hour wheel has indexes 0 to 11 showing 1 to 12 o'clock, so index = hour - 1 here
			// and hour = index + 1 on confirm.
			String[] ampmArray = new String[] { "오전", "오후" };
			String[] timeArray = new String[12];
			for (int i = 0; i < timeArray.length; i++) {
				timeArray[i] = Integer.toString(i + 1) + "시";
			}

			ampm.setDisplayedValues(ampmArray);
			ampm.setMinValue(0);
			ampm.setMaxValue(ampmArray.length - 1);
			Utils.setWrapWheelOrNot(ampm);
			ampm.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

			time.setMinValue(0);
			time.setMaxValue(timeArray.length - 1);
			Utils.setWrapWheelOrNot(time);
			time.setDisplayedValues(timeArray);
			time.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

			if (view.getId() == R.id.filter_time_start) {
				ampm.setValue(0); // 오전
				// Index 6 is 7 o'clock: the start opens on morning 7 and the end on afternoon 7
				// unless a value is already set.
				time.setValue(6); // 7시
				savedTime = filter.getServiceTimeStart();
			} else if (view.getId() == R.id.filter_time_end) {
				ampm.setValue(1); // 오후
				time.setValue(6); // 7시
				savedTime = filter.getServiceTimeEnd();
				if (!filterTimeStart.isSelected()) {
				}
			}

			if (itemView.isSelected()) {
				// A selected item reads its hour back from the first two characters of its title,
				// which assumes the time format string puts the zero-padded hour first.
				int h = Integer.parseInt(itemView.getTitle().substring(0, 2));
				ampm.setValue(Utils.getAmPm(h));
				time.setValue(Utils.getAmPmHour(h) - 1);
			} else {
				if (!TextUtils.isEmpty(savedTime)) {
					int h = Integer.parseInt(savedTime.substring(0, 2));
					ampm.setValue(Utils.getAmPm(h));
					time.setValue(Utils.getAmPmHour(h) - 1);
				}
			}

			builder.setView(pickerView);
			builder.setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					// Turns the morning/afternoon index and the 1 to 12 hour into a 24-hour value;
					// minutes are always 0, so values look like "07:00".
					int h = Utils.get24Hour(ampm.getValue(), time.getValue() + 1);
					int m = 0;
					String savingTime = Utils.getZeroedNum(h, 2) + ":" + Utils.getZeroedNum(m, 2);

					String start = "";
					String end = "";

					if (view.getId() == R.id.filter_time_start) {
						start = savingTime;
						end = filter.getServiceTimeEnd();
					} else if (view.getId() == R.id.filter_time_end) {
						start = filter.getServiceTimeStart();
						end = savingTime;
					}

					// "HH:MM" strings of equal length compare in time order. As with dates, only a
					// pair with both ends set is checked, and a start later than the end is
					// refused.
					if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
						if (start.compareTo(end) > 0) {
							Utils.showToast(getResources().getString(R.string.alert_time_conflict));
							return;
						}
					}
					
					// The title is updated before the filter field, but only after the order check
					// passed.
					setFilterTime(itemView, h, m);
					
					if (view.getId() == R.id.filter_time_start) {
						filter.setServiceTimeStart(savingTime);
					} else if (view.getId() == R.id.filter_time_end) {
						filter.setServiceTimeEnd(savingTime);
					}
				}
			});

			// A null listener means cancel just closes the dialog.
			builder.setNegativeButton(R.string.action_cancel, null);

			if (view.getId() == R.id.filter_time_end) {
				builder.setNeutralButton(R.string.action_unselected, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						filterTimeEnd.setDefault();
						filter.setServiceTimeEnd("");
					}
				});
			}

			builder.show();
		}
	}
	
	@OnClick({ R.id.filter_periodic_mon, R.id.filter_periodic_tue, R.id.filter_periodic_wed, 
		R.id.filter_periodic_thu, R.id.filter_periodic_fri, R.id.filter_periodic_sat,
		R.id.filter_periodic_sun, R.id.filter_periodic_once })
	protected void onFilterDayOfWeek(View view) {
		if(view != null && view instanceof TextView) {
			if (!view.isEnabled()) {
				Utils.showToast("해당하지 않는 조건입니다.");
			} else {
				TextView itemView = (TextView)view;
				
				// Tapping flips the button between chosen and not chosen by swapping its text
				// color.
				if(itemView.getCurrentTextColor() == primaryColor)
					itemView.setTextColor(defaultColor);
				else
					itemView.setTextColor(primaryColor);
				
				if (view.getId() == R.id.filter_periodic_once) {
					// Stops before the last index, so "once" itself is skipped. When "once" has
					// just been chosen, all seven weekdays are reset; when it was just unchosen,
					// nothing else changes.
					for(int i = 0; i < filterPeriodic.length - 1; i++) {
						if(itemView.getCurrentTextColor() == primaryColor) {
							filterPeriodic[i].setTextColor(defaultColor);
						}
					}
				}
				else {
					// Choosing any weekday unchooses "once", so "once" and weekdays are never
					// chosen together through these taps.
					if(itemView.getCurrentTextColor() == primaryColor) {
						filterPeriodicOnce.setTextColor(defaultColor);
					}
				}
			}
		}
	}
	
	@OnCheckedChanged(R.id.filter_wonderwoman) 
	protected void onWonderWoman(boolean bWonder) {
		filter.setWonderWoman(bWonder);
	}
	
	@OnClick(R.id.filter_action)
	protected void onFilterAction() {
		// Must come first: weekday choices exist only as text colors until they are folded into
		// the filter here.
		saveFilterPeriodic();
		
		// Saves under the same per-tab key used in `onCreate` and returns the tab id so the caller
		// knows which tab's filter changed.
		Utils.setPrefObject("nannyFilter" + tabId, filter);
		Intent intent = new Intent();
		intent.putExtra("tabId", tabId);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void prepareFilter() {
		// For the state this also loads the city arrays, so the city dialog works without
		// reopening the state picker.
		setFilterAddress(filterAddressState, filter.getServiceAddressState());
		setFilterAddress(filterAddressCity, filter.getServiceAddressCity());
		setFilterDate(filterDateStart, filter.getServiceDateStart());
		setFilterDate(filterDateEnd, filter.getServiceDateEnd());
		setFilterTime(filterTimeStart, filter.getServiceTimeStart());
		setFilterTime(filterTimeEnd, filter.getServiceTimeEnd());
		
		// If this changes the checkbox, its listener writes the same value back into the filter.
		filterWonderWoman.setChecked(filter.isWonderWoman());
		setFilterType(filter.getCommuteType());
		setFilterPeriodic(filter.getServicePeriodic());
	}
	
	private void setFilterDate(NannyFilterItemView target, String date) {
		if (target != null && !TextUtils.isEmpty(date)) {
			// Takes month and day from a yyyyMMdd string; the year is not shown.
			int m = Integer.parseInt(date.substring(4, 6));
			int d = Integer.parseInt(date.substring(6, 8));
			
			setFilterDate(target, m, d);
		}
	}
	
	private void setFilterDate(NannyFilterItemView target, int m, int d) {
		String _m = Utils.getZeroedNum(m, 2);
		String _d = Utils.getZeroedNum(d, 2);
		target.setTitle(getResources().getString(R.string.filter_date_format, _m, _d));
	}
	
	private void setFilterTime(NannyFilterItemView target, String time) {
		if (target != null && !TextUtils.isEmpty(time)) {
			String[] timeSplit = time.split(":");
			// A value without exactly one colon is ignored and the title is left as it is.
			if(timeSplit != null && timeSplit.length == 2) {
				int h = Integer.parseInt(timeSplit[0]);
				int i = Integer.parseInt(timeSplit[1]);
				
				setFilterTime(target, h, i);
			}
		}
	}
	
	private void setFilterTime(NannyFilterItemView target, int h, int i) {
		String _h = Utils.getZeroedNum(h, 2);
		String _i = Utils.getZeroedNum(i, 2);
		target.setTitle(getResources().getString(R.string.filter_time_format, _h, _i));
	}
	
	private void getAddressCities(String stateCode) {
		// Cities are loaded only for a state code whose second character is "0", looked up by its
		// first character; for other codes the city arrays keep whatever they held before.
		if(!TextUtils.isEmpty(stateCode) && stateCode.substring(1, 2).equals("0")) {
			Map<String, String> cities = NannyDBManager.getInstance().getAreaCity(stateCode.substring(0, 1), new Comparator<String>() {
				public int compare(String lhs, String rhs) { return lhs.compareTo(rhs); }
			});
			
			addressCityKeys = new String[cities.size()];
			// The key and value arrays come from the same map, so their indexes stay paired for
			// the city dialog.
			addressCityKeys = cities.keySet().toArray(addressCityKeys);
			
			addressCityValues = new String[cities.size()];
			addressCityValues = cities.values().toArray(addressCityValues);
		}
	}
	
	private void getAddressState() {
		// The states are loaded only once; later calls reuse the arrays.
		if(addressStateKeys == null || addressStateKeys.length == 0) {
			Map<String, String> mapAddressState = NannyDBManager.getInstance().getAreaState(new Comparator<String>() {
				public int compare(String lhs, String rhs) { return lhs.compareTo(rhs); }
			});
			addressStateKeys = new String[mapAddressState.size()];
			addressStateKeys = mapAddressState.keySet().toArray(addressStateKeys);
			addressStateValues = new String[mapAddressState.size()];
			addressStateValues = mapAddressState.values().toArray(addressStateValues);
		}
	}
	
	private void setFilterAddress(NannyFilterItemView target, String code) {
		if(!TextUtils.isEmpty(code)) {
			// A code missing from `locationMap` leaves the view untouched and loads no cities.
			String locationName = locationMap.get(code);
			if(!TextUtils.isEmpty(locationName)) {
				target.setTitle(locationName);
				getAddressCities(code);
			}
		}
	}
	
	private void setFilterType(int type) {
		if(type == TYPE_RESIDENT) {
			filterTypeResident.setSelected(true);
			filterTypeCommute.setSelected(false);
		}
		else if(type == TYPE_COMMUTE) {
			filterTypeResident.setSelected(false);
			filterTypeCommute.setSelected(true);
		}
		
		// The resident type clears both times in the view and in the filter, unchooses every
		// weekday and dims them to half opacity. Because weekdays are read back from colors, they
		// will save as 0.
		if(type == TYPE_RESIDENT) {
			filterTimeStart.setDefault();
			filterTimeStart.setEnabled(false);
			filter.setServiceTimeStart("");
			
			filterTimeEnd.setDefault();
			filterTimeEnd.setEnabled(false);
			filter.setServiceTimeEnd("");

			for(int i = 0; i < filterPeriodic.length; i++) {
				filterPeriodic[i].setTextColor(defaultColor);
				filterPeriodic[i].setEnabled(false);
				filterPeriodic[i].setAlpha(0.5f);
			}
		}
		else {
			// Any other type, including 0, re-enables the time items and weekdays. It does not
			// restore values that an earlier resident choice cleared.
			filterTimeStart.setEnabled(true);
			filterTimeEnd.setEnabled(true);
			for(int i = 0; i < filterPeriodic.length; i++) {
				filterPeriodic[i].setEnabled(true);
				filterPeriodic[i].setAlpha(1.0f);
			}
		}
	}
	
	private void setFilterPeriodic(int periodicWeek) {
		if(periodicWeek != 0) {
			// Reads the mask from bit 0 upward while walking the array backwards: bit 0 is "once"
			// and bit 7 is Monday. For example 192 (bits 7 and 6) marks Monday and Tuesday. Only
			// colors are set here, so buttons whose bits are clear keep their current color.
			for(int i = filterPeriodic.length - 1; i >= 0; i--) {
				if((periodicWeek & 1) == 1) {
					filterPeriodic[i].setTextColor(primaryColor);
				}
				periodicWeek = periodicWeek >> 1;
			}
		}
	}
	
	private void saveFilterPeriodic() {
		int savedPeriodic = 0;
		// The inverse of `setFilterPeriodic`: bit counts up while i counts down, so Monday and
		// Tuesday chosen give 128 + 64 = 192.
		for(int i = filterPeriodic.length - 1, bit = 0; i >= 0; i--, bit++) {
			if(filterPeriodic[i].getCurrentTextColor() == primaryColor) {
				savedPeriodic |= (1 << bit);
			}
		}
		filter.setServicePeriodic(savedPeriodic);
		
		Utils.logDebug(LOG_TAG, "saveFilterPeriodic = " + savedPeriodic);
	}
	
	private void setViewDefault() {
		filterAddressState.setDefault();
		filterAddressCity.setDefault();
		// Both type items go back to their default look; the enabled state of the time items is
		// left to the following `prepareFilter` call.
		filterTypeResident.setDefault();
		filterTypeCommute.setDefault();
		filterDateStart.setDefault();
		filterDateEnd.setDefault();
		filterTimeStart.setDefault();
		filterTimeEnd.setDefault();
		
		for(int i = 0; i < filterPeriodic.length; i++) {
			filterPeriodic[i].setTextColor(defaultColor);
		}
		
		// Unchecking fires the checkbox listener, which also sets the filter's flag to false.
		filterWonderWoman.setChecked(false);
	}
}
