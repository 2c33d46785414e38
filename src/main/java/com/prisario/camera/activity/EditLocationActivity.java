/*
 * Lets the user choose the address saved under the EDIT_LOCATION setting: the current GPS address,
 * a typed address, or one from a history kept in the SQLite table location. A RecyclerView shows a
 * header row first, holding the typed text and the GPS address, and then the history rows, which
 * are loaded newest first on a background thread. The text field filters those rows by
 * case-insensitive substring. Choosing any row writes the setting, where null selects GPS, then
 * finishes the activity and posts a LocationChangeEvent through EventBus. A header trash button
 * toggles a delete mode, and the request button refreshes the GPS address behind a progress dialog
 * that LocationHelper's callback closes.
 */
package com.prisario.camera.activity;

import bus.Subscribe;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDividerItemDecoration;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.watermarks.DatabaseHelper;
import com.prisario.camera.watermarks.LocationChangeEvent;
import com.lb.library.CollectionUtils;
import com.lb.library.DensityUtils;
import com.lb.library.IOUtils;
import com.lb.library.MainHandler;
import com.lb.library.StatusBarUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import settings.CameraSettings;
import helper.DialogFactory;
import location.LocationHelper;
import bus.EventBus;
import app.sqlite.DatabaseManager;
import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * 手动编辑水印地址
 */
public class EditLocationActivity extends BaseActivity implements View.OnClickListener, LocationHelper.OnAddressListener {

    private EditLocationActivity.LocationAdapter locationAdapter;
    /**
     * Non-null only while a locate request started by the request button is in progress;
     * dismissDialog sets it back to null.
     */
    private ProgressDialog requestLocationDialog = null;

    /**
     * Posted one second after a locating result arrives. It only acts if the dialog is still
     * showing: it closes the dialog and stops listening to LocationHelper. If the user already
     * cancelled the dialog, nothing changes here and the listener is removed later in onPause.
     */
    private final Runnable dismissDialog = new Runnable() {

        @Override
        public void run() {
            if (requestLocationDialog != null) {
                if (requestLocationDialog.isShowing()) {
                    requestLocationDialog.dismiss();
                    requestLocationDialog = null;
                    LocationHelper.getInstance().removeListener(EditLocationActivity.this);
                }
            }
        }
    };

    private AppCompatEditText locationEditView;
    /**
     * Every database method below pairs getDatabase with release in a finally block, whether it
     * runs on the UI thread or on BackgroundExecutor.
     */
    private DatabaseManager databaseProxy;

    /**
     * LocationHelper callback, moved onto the UI thread. It rebinds the header so the GPS row
     * shows the new address. If the locating dialog is up, it shows success or failure text and
     * reschedules dismissDialog, removing any pending run first so only one dismissal is queued.
     */
    @Override
    public void addressLoad(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                locationAdapter.notifyItemChanged(0);
                if (requestLocationDialog != null) {
                    if (requestLocationDialog.isShowing()) {
                        requestLocationDialog.setMessage(getString(success ? R.string.request_location_locating_success : R.string.request_location_locating_failed));
                        MainHandler.getInstance().removeCallbacks(dismissDialog);
                        MainHandler.getInstance().postDelayed(dismissDialog, 1000);
                    }
                }
            }
        });
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setLightStatusBar(this, true);
        changeNavigationBarColor(Color.WHITE, true);

        Toolbar toolbar = findViewById(R.id.edit_location_tb);
        toolbar.setNavigationOnClickListener(this);

        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        databaseProxy = new DatabaseManager(databaseHelper);

        findViewById(R.id.request_location).setOnClickListener(this);

        AppCompatImageView clearBtn = findViewById(R.id.location_edit_clear);
        clearBtn.setOnClickListener(this);
        locationEditView = findViewById(R.id.location_edit_view);
        // Returning false consumes no IME action, so the default editor handling still runs.
        locationEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        // The watcher reads locationAdapter only when the text changes, so it can be registered
        // before the adapter is created further down.
        locationEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit leaves delete mode; the rebind triggered below then hides the row
                // delete buttons.
                locationAdapter.deleteMode = false;
                if (s.length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                    final ArrayList allLocations = locationAdapter.getAllLocations();
                    // With no history loaded yet or none saved, only the header is rebound, so its
                    // typed-text row still follows the edit.
                    if (allLocations == null || allLocations.isEmpty()) {
                        locationAdapter.notifyItemChanged(0);
                        return;
                    }
                    // The same list object is refilled from the full history and handed back. It
                    // is the adapter's own copy, so allLocations is untouched. Example: with
                    // history Paris, Parma, Rome, the query "PAR" becomes "par" and leaves Paris
                    // and Parma.
                    final ArrayList filteredLocations = locationAdapter.getFilteredLocations();
                    filteredLocations.clear();
                    filteredLocations.addAll(allLocations);
                    final String query = s.toString().toLowerCase();
                    // Drop entries whose address does not contain the typed text
                    CollectionUtils.filterList(filteredLocations, new CollectionUtils.Filter<LocationInfo>() {
                        @Override
                        public boolean matches(LocationInfo info) {
                            return !info.address.toLowerCase().contains(query);
                        }
                    });
                    locationAdapter.setFilteredLocations(filteredLocations);
                } else {
                    // Empty text restores the full history; the header rebind then hides the
                    // typed-text row.
                    clearBtn.setVisibility(View.INVISIBLE);
                    final ArrayList filteredLocations = locationAdapter.getFilteredLocations();
                    filteredLocations.clear();
                    filteredLocations.addAll(locationAdapter.getAllLocations());
                    locationAdapter.setFilteredLocations(filteredLocations);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        locationAdapter = new LocationAdapter();
        RecyclerView recyclerView = findViewById(R.id.location_recycler_view);
        recyclerView.setAdapter(locationAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Divider inset 22 dp at the start and 8 dp at the end, 1 px thick. Removing the item
        // animator lets payload updates, such as the header's trash button, refresh without a
        // change animation.
        MaterialDividerItemDecoration divider = new MaterialDividerItemDecoration(this, RecyclerView.VERTICAL);
        divider.setDividerColor(getResources().getColor(R.color.black_line));
        divider.setDividerInsetStart(DensityUtils.dpToPx(this, 22.0f));
        divider.setDividerInsetEnd(DensityUtils.dpToPx(this, 8.0f));
        divider.setDividerThickness(1);
        recyclerView.addItemDecoration(divider);
        recyclerView.setItemAnimator(null);
    }

    /**
     * Resets the selection to null, which the header reads as the GPS address, and deletes every
     * history row. Failures are swallowed; the caller reloads the list afterward.
     */
    public void clearLocations() {
        try {
            CameraSettings.getInstance().putString("EDIT_LOCATION", null);
            SQLiteDatabase database = databaseProxy.getDatabase();
            database.delete("location", null, null);
        } catch (Exception ignore) {
        } finally {
            databaseProxy.release();
        }
    }

    /**
     * If the deleted address is the current selection, the selection falls back to GPS. The delete
     * matches on the address text, so every row with that text is removed, including duplicates.
     */
    public void deleteLocation(String address) {
        try {
            String selectLocation = CameraSettings.getInstance().getString("EDIT_LOCATION", null);
            if (!TextUtils.isEmpty(selectLocation) && selectLocation.equals(address)) {
                CameraSettings.getInstance().putString("EDIT_LOCATION", null);
            }
            SQLiteDatabase database = databaseProxy.getDatabase();
            database.delete("location", "address = ?", new String[]{address});
        } catch (Exception ignore) {
        } finally {
            databaseProxy.release();
        }
    }

    /**
     * Stamps the row with the current time in milliseconds, so queryLocations, which orders by
     * time descending, lists it first. Nothing here prevents duplicates: the same address entered
     * twice gives two rows.
     */
    public void insertLocation(String address) {
        try {
            SQLiteDatabase database = databaseProxy.getDatabase();
            ContentValues values = new ContentValues();
            values.put("time", System.currentTimeMillis());
            values.put("address", address);
            database.insert("location", null, values);
        } catch (Exception ignore) {
        } finally {
            databaseProxy.release();
        }
    }

    /**
     * Back first leaves delete mode. The rows are rebound without delete buttons, and the header
     * gets payload 1 so its trash button loses the red tint. Only a later back closes the screen
     * and posts LocationChangeEvent.
     */
    @Override
    public void onBackPressed() {
        if (locationAdapter.deleteMode) {
            locationAdapter.deleteMode = false;
            locationAdapter.notifyItemRangeChanged(1, locationAdapter.getItemCount());
            locationAdapter.notifyItemChanged(0, 1);
        } else {
            super.onBackPressed();
            EventBus.getInstance().post(new LocationChangeEvent());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When location services are off, the tap does nothing. Otherwise a cancelable dialog is
        // shown and this activity is added as an address listener. If requestLocation returns
        // false, locating is started explicitly.
        if (id == R.id.request_location) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locationManager != null) {
                boolean locationEnabled = LocationHelper.isLocationEnabled(locationManager);
                if (!locationEnabled) {
                    return;
                }
                requestLocationDialog = new ProgressDialog(this, R.style.RoundDialog_RequestLocation);
                requestLocationDialog.setCancelable(true);
                requestLocationDialog.setMessage(getString(R.string.request_location_locating));
                requestLocationDialog.show();
                boolean finish = LocationHelper.getInstance().requestLocation(this, true);
                LocationHelper.getInstance().addListener(this);
                if (!finish) {
                    LocationHelper.getInstance().startLocating();
                }
            }
        } else if (id == R.id.location_edit_clear) {
            // Clearing the text goes through the watcher, which restores the full list and hides
            // this button.
            locationEditView.setText("");
        } else {
            onBackPressed();
        }
    }

    /**
     * Refreshes the header when a LocationChangeEvent arrives. Registration only spans onResume to
     * onPause, so events are received only while the screen is resumed.
     */
    @Subscribe
    public void onDataChanged(LocationChangeEvent event) {
        locationAdapter.notifyItemChanged(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Locating callbacks are dropped here and EventBus is unregistered; any exception from
        // unregister is only printed.
        LocationHelper.getInstance().removeListener(this);
        try {
            EventBus.getInstance().unregister(this);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    /**
     * Runs synchronously and is called from BackgroundExecutor in loadLocations. On an error, the
     * rows read so far are returned, or an empty list if the query itself fails. The database is
     * released before the cursor is closed.
     */
    public ArrayList<LocationInfo> queryLocations() {
        String querySql = "SELECT * FROM location ORDER BY time DESC";
        SQLiteDatabase database = databaseProxy.getDatabase();
        Cursor cursor = null;
        ArrayList<LocationInfo> allResults = new ArrayList<>();
        try {
            cursor = database.rawQuery(querySql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    allResults.add(new LocationInfo(time, address));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            databaseProxy.release();
            IOUtils.closeQuietly(cursor);
        }
        return allResults;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_location;
    }

    /**
     * One history row. It keeps Object equality, so removals from the adapter lists match the very
     * object bound to a holder.
     */
    private static class LocationInfo {
        private final long time;
        private final String address;

        public LocationInfo(long time, String address) {
            this.time = time;
            this.address = address;
        }

        @Override
        public String toString() {
            return "LocationInfo{" +
                    "time=" + time +
                    ", address='" + address + '\'' +
                    '}';
        }
    }

    /**
     * Position 0 is always the header, and position n shows filteredLocations entry n-1. Example:
     * three filtered rows give a count of 4, and position 2 binds the second row.
     */
    private class LocationAdapter extends RecyclerView.Adapter {

        /**
         * Rows keep the default view type 0 from super.getItemViewType, so 1 marks only the
         * header.
         */
        private final int headerViewType = 1;

        // Full history, and the subset currently shown after the header
        private ArrayList allLocations;
        private ArrayList filteredLocations;

        /**
         * Shared with the activity and both holders. While it is true, rows show delete buttons
         * and ignore selection taps.
         */
        private boolean deleteMode = false;

        public LocationAdapter() {
            loadLocations();
        }

        @Override
        public int getItemCount() {
            // Before the first load finishes the list is null, so only the header is shown.
            if (filteredLocations == null) {
                return 1;
            }
            return filteredLocations.size() + 1;
        }

        public ArrayList getAllLocations() {
            return allLocations;
        }

        public ArrayList getFilteredLocations() {
            return filteredLocations;
        }

        /**
         * Queries on BackgroundExecutor and swaps the lists on the UI thread. filteredLocations
         * gets its own copy so the text watcher's filtering never changes allLocations. The text
         * currently typed is not applied to the reloaded list.
         */
        public void loadLocations() {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final ArrayList locations = queryLocations();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filteredLocations = new ArrayList(locations);
                            allLocations = locations;
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LocationHolder) {
                ((LocationHolder) holder).bind((LocationInfo) filteredLocations.get(position - 1));
            } else if (holder instanceof LocationHeaderHolder) {
                ((LocationHeaderHolder) holder).bind();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // Payload 1 is only ever sent for position 0, hence the cast to the header holder. It
            // refreshes the trash button alone, without a full rebind; other payload values do
            // nothing.
            if (payloads.size() > 0) {
                int message = (int) payloads.get(0);
                if (message == 1) {
                    ((LocationHeaderHolder) holder).updateClearBtn();
                }
            } else {
                // Without a payload this falls back to the full two-argument bind.
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == headerViewType) {
                return new LocationHeaderHolder(LayoutInflater.from(EditLocationActivity.this).inflate(R.layout.edit_location_header, parent, false));
            }
            return new LocationHolder(LayoutInflater.from(EditLocationActivity.this).inflate(R.layout.edit_location_item, parent, false));
        }

        /**
         * Rebinds everything, including the header, whose bind re-reads the edit field's text.
         */
        public void setFilteredLocations(ArrayList filteredLocations) {
            this.filteredLocations = filteredLocations;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return headerViewType;
            }
            return super.getItemViewType(position);
        }
    }

    private class LocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView locationTextView;
        private final AppCompatImageView locationDeleteBtn;
        private final View locationSelectBtn;
        private LocationInfo locationInfo;

        public LocationHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            locationTextView = itemView.findViewById(R.id.location_text_view);
            locationDeleteBtn = itemView.findViewById(R.id.location_delete_btn);
            locationDeleteBtn.setOnClickListener(this);

            locationSelectBtn = itemView.findViewById(R.id.location_select_btn);
        }

        /**
         * The check mark shows only outside delete mode and only when this address equals the
         * saved selection. Delete mode also switches the text to the secondary color.
         */
        public void bind(LocationInfo locationInfo) {
            this.locationInfo = locationInfo;
            locationTextView.setText(locationInfo.address);
            String selectLocation = CameraSettings.getInstance().getString("EDIT_LOCATION", null);
            if (locationAdapter.deleteMode || !locationInfo.address.equals(selectLocation)) {
                locationSelectBtn.setVisibility(View.GONE);
            } else {
                locationSelectBtn.setVisibility(View.VISIBLE);
            }
            locationDeleteBtn.setVisibility(locationAdapter.deleteMode ? View.VISIBLE : View.GONE);
            int textColor = getResources().getColor(locationAdapter.deleteMode ? R.color.black_secondary : R.color.black_primary);
            locationTextView.setTextColor(textColor);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Deletion asks for confirmation first. On confirm, every row with this address is
            // removed from the database and from both lists, and the list is then rebound.
            // When the history becomes empty, delete mode ends and the header's trash button is
            // reset through payload 1.
            if (viewId == R.id.location_delete_btn) {
                CommenMaterialDialog.Builder builder = DialogFactory.create(EditLocationActivity.this);
                TextView message = builder.contentView.findViewById(R.id.message_view);
                message.setText(R.string.delete_one_edit_location_history);
                builder.contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommenBaseDialog.dismissAll();
                        final String address = locationInfo.address;
                        getActivity().deleteLocation(address);
                        CollectionUtils.Filter<LocationInfo> sameAddress = new CollectionUtils.Filter<LocationInfo>() {
                            @Override
                            public boolean matches(LocationInfo info) {
                                return info.address.equals(address);
                            }
                        };
                        CollectionUtils.filterList(locationAdapter.getFilteredLocations(), sameAddress);
                        CollectionUtils.filterList(locationAdapter.getAllLocations(), sameAddress);
                        locationAdapter.notifyDataSetChanged();
                        if (CollectionUtils.isEmpty(locationAdapter.getAllLocations())) {
                            locationAdapter.deleteMode = false;
                            locationAdapter.notifyItemChanged(0, 1);
                        }
                    }
                });
                builder.contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommenBaseDialog.dismissAll();
                    }
                });
                CommenMaterialDialog.showCommenDialog(EditLocationActivity.this, builder);
            } else {
                // Outside delete mode, a tap saves this address as the selection, closes the
                // screen and notifies listeners with a LocationChangeEvent.
                if (locationAdapter.deleteMode) {
                    return;
                }
                CameraSettings.getInstance().putString("EDIT_LOCATION", locationInfo.address);
                getActivity().finish();
                EventBus.getInstance().post(new LocationChangeEvent());
            }
        }

        final EditLocationActivity getActivity() {
            return EditLocationActivity.this;
        }
    }

    private class LocationHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View enterLocationLayout;
        private final TextView enterTextView;
        private final TextView locationTextView;
        private final AppCompatImageView removeHistoryBtn;
        private final AppCompatImageView gpsLocationCheckBtn;

        public LocationHeaderHolder(@NonNull View itemView) {
            super(itemView);
            enterLocationLayout = itemView.findViewById(R.id.enter_location_layout);
            enterLocationLayout.setOnClickListener(this);
            removeHistoryBtn = itemView.findViewById(R.id.remove_history_btn);
            removeHistoryBtn.setOnClickListener(this);
            enterTextView = itemView.findViewById(R.id.enter_text);
            locationTextView = itemView.findViewById(R.id.location_text);
            gpsLocationCheckBtn = itemView.findViewById(R.id.gps_location_check_btn);
            itemView.findViewById(R.id.gps_location_layout).setOnClickListener(this);
        }

        /**
         * The typed-text row mirrors the edit field. The GPS check mark shows when no address is
         * saved or the saved one equals the current GPS address, so this row and a history row can
         * both be checked at once.
         */
        public void bind() {
            updateEnter(locationEditView.getText());
            locationTextView.setText(LocationHelper.getInstance().getAddress());
            String selectLocation = CameraSettings.getInstance().getString("EDIT_LOCATION", null);
            if (selectLocation == null || selectLocation.equals(LocationHelper.getInstance().getAddress())) {
                gpsLocationCheckBtn.setVisibility(View.VISIBLE);
            } else {
                gpsLocationCheckBtn.setVisibility(View.GONE);
            }
            updateClearBtn();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The trash button works in two taps. Unselected, it turns red and enters delete mode;
            // selected, it asks to clear the whole history. With nothing listed, the tap is
            // ignored.
            if (id == R.id.remove_history_btn) {
                if (CollectionUtils.isEmpty(locationAdapter.getFilteredLocations())) {
                    return;
                }
                if (v.isSelected()) {
                    CommenMaterialDialog.Builder builder = DialogFactory.create(EditLocationActivity.this);
                    TextView message = builder.contentView.findViewById(R.id.message_view);
                    message.setText(R.string.clear_all_edit_location_history);
                    builder.contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommenBaseDialog.dismissAll();
                            // After the delete, the reload rebinds the header, and its
                            // updateClearBtn resets the trash button's selected state because
                            // delete mode is now off.
                            clearLocations();
                            locationAdapter.deleteMode = false;
                            locationAdapter.loadLocations();
                            v.setSelected(false);
                            ImageViewCompat.setImageTintList(removeHistoryBtn, ColorStateList.valueOf(getResources().getColor(R.color.black_primary)));
                        }
                    });
                    builder.contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommenBaseDialog.dismissAll();
                        }
                    });
                    CommenMaterialDialog.showCommenDialog(EditLocationActivity.this, builder);
                } else {
                    ImageViewCompat.setImageTintList(removeHistoryBtn, ColorStateList.valueOf(Color.RED));
                    locationAdapter.deleteMode = true;
                    // Rebinds the history rows so each shows its delete button and drops its check
                    // mark.
                    locationAdapter.notifyItemRangeChanged(1, locationAdapter.getItemCount());
                    v.setSelected(true);
                }
            } else if (id == R.id.enter_location_layout) {
                // Takes the text mirrored from the edit field. The insert runs in the background,
                // while the selection is saved and the screen closes right away.
                String finalEditString = enterTextView.getText().toString();
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        insertLocation(finalEditString);
                    }
                });
                CameraSettings.getInstance().putString("EDIT_LOCATION", finalEditString);
                finish();
                EventBus.getInstance().post(new LocationChangeEvent());
            } else if (id == R.id.gps_location_layout) {
                // A null selection means the GPS address is used, which is how the header's bind
                // reads it.
                CameraSettings.getInstance().putString("EDIT_LOCATION", null);
                finish();
                EventBus.getInstance().post(new LocationChangeEvent());
            }
        }

        /**
         * Called on full header binds and for payload 1. In delete mode it leaves the red tint and
         * selected state unchanged.
         */
        public void updateClearBtn() {
            if (!locationAdapter.deleteMode) {
                removeHistoryBtn.setSelected(false);
                ImageViewCompat.setImageTintList(removeHistoryBtn, ColorStateList.valueOf(getResources().getColor(R.color.black_primary)));
            }
        }

        /**
         * The enter row shows only for non-empty text; the text set here is what a click on that
         * row later saves.
         */
        public void updateEnter(Editable s) {
            if (s.length() > 0) {
                enterLocationLayout.setVisibility(View.VISIBLE);
            } else {
                enterLocationLayout.setVisibility(View.GONE);
            }
            enterTextView.setText(s);
        }
    }
}
