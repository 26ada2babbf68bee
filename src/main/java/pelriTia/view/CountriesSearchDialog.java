/*
 * Shows a full-screen, searchable list of countries read from a bundled JSON asset and reports the
 * tapped country to the target fragment. onCreate takes the listener from the target, and
 * onViewCreated reads the asset with Gson, builds a CountryAdapter over the result and forwards
 * every change of the search text to the adapter's filter. onCreateDialog, onStart and onResume
 * give the dialog its theme, no title, a see-through background and a full-screen window.
 */
package pelriTia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelriTia.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pelriTia.models.Country;

/**
 * Full-screen dialog listing countries from a bundled JSON asset, narrowed as the user types. The
 * picked country goes to the target fragment.
 */
public class CountriesSearchDialog extends BaseDialogFragment {

    private CountryAdapter adapter;
    private EditText searchInput;
    /**
     * onCountrySelected calls this directly, so a target fragment implementing
     * CountrySelectListener must be set before onCreate runs.
     */
    private CountriesSearchDialog.CountrySelectListener listener;
    private RecyclerView countriesList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.countries_search_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target that does not implement CountrySelectListener makes the cast throw, and the
            // exception is only logged.
            listener = (CountrySelectListener) getTargetFragment();
        } catch (Exception e) {
            Log.d("CountriesView", e.getMessage());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        countriesList = (RecyclerView) view.findViewById(R.id.countries);
        searchInput = (EditText) view.findViewById(R.id.search_input);

        // Filters on each change with the whole current text, so deleting back to empty shows
        // every country again.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        countriesList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Without the countries asset the list stays empty.
        List<Country> countries = loadCountries();
        adapter = new CountryAdapter(countries != null ? countries : new ArrayList<>());

        // Set before setAdapter so every holder the list creates gets the click consumer.
        adapter.setOnCountryClick(country -> {
            onCountrySelected(country);
        });

        countriesList.setAdapter(adapter);
    }

    private void onCountrySelected(Country country){
        // The dialog is not dismissed here; the listener receives the dialog itself along with the
        // country.
        listener.onCountryPicked(this, country);
    }

    @Override
    public void onStart() {
        // Clearing the window background leaves only the layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // Built directly with DialogTheme instead of the superclass dialog, and the title bar is
        // removed before any content is set.
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    private ArrayList<Country> loadCountries() {
        ArrayList<Country> countries = null;
        try {
            // Returns null when there is no activity or assets, or when the file cannot be opened
            // or read; the caller turns null into an empty list.
            if (getActivity() != null && getActivity().getAssets() != null) {
                InputStream stream = getActivity().getAssets().open("CountiesCodeFirebase.json");
                Type listType = new TypeToken<List<Country>>() {
                }.getType();
                // The TypeToken keeps the generic element type, so Gson builds Country objects
                // rather than plain maps.
                countries = new Gson().fromJson(new InputStreamReader(stream), listType);
                stream.close();
            }
        } catch (IOException e) {
            Log.d("CountriesView", e.getMessage());
        }
        return countries;
    }


    /**
     * Implemented by the target fragment to receive the picked country.
     */
    interface CountrySelectListener {
        void onCountryPicked(CountriesSearchDialog dialog, Country country);
    }

    public static CountriesSearchDialog newInstance() {
        return new CountriesSearchDialog();
    }
}
