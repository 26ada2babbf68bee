/*
 * Shows countries in a RecyclerView and narrows them by a name search. The list given to the
 * constructor is kept as the full set, and filter rebuilds a separate filtered list from it, which
 * getItemCount and binding both read. Each row shows a name and a dialling code and passes its
 * Country to a click consumer captured when the holder is created.
 */
package pelriTia.view;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelriTia.R;

import java.util.ArrayList;
import java.util.List;

import java8.util.function.Consumer;
import pelriTia.binding.CountryItemBinding;
import pelriTia.models.Country;

/**
 * Lists countries and filters them by name.
 */

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Consumer<Country> onCountryClick;
    /**
     * Held as passed in, not copied; filter reads it and never changes it.
     */
    private List<Country> allCountries;
    /**
     * Starts with every country and is rebuilt in place by each filter call.
     */
    private List<Country> filteredCountries;


    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCountry((CountryBaseViewHolder) holder, position);
    }

    public void setOnCountryClick(Consumer<Country> onCountryClick) {
        this.onCountryClick = onCountryClick;
    }

    @NonNull
    public CountryBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        CountryItemBinding binding =
                DataBindingUtil.inflate(layoutInflater,
                        R.layout.countries_item_view,
                        parent,
                        false);

        // Holders get the consumer current at creation, so setOnCountryClick must come before the
        // first layout.
        return new CountryViewHolder(binding, onCountryClick);
    }

    public void bindCountry(@NonNull CountryBaseViewHolder holder, int position) {
        if (holder instanceof CountryViewHolder) {
            ((CountryViewHolder) holder).bind(filteredCountries.get(position));
        }
    }

    @Override public int getItemCount() {
        return filteredCountries.size();
    }

    /**
     * Case-insensitive substring match on the name: "an" keeps Japan and France but not Peru.
     * Empty text restores the full list, and matches keep the full list's order.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        filteredCountries.clear();
        if (charText.isEmpty()) {
            filteredCountries.addAll(allCountries);
        } else {
            for (Country wp : allCountries) {
                if (wp.getName().toLowerCase().contains(charText)) {
                    filteredCountries.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    CountryAdapter(List<Country> countries) {
        this.allCountries = countries;
        filteredCountries = new ArrayList<>();
        this.filteredCountries.addAll(this.allCountries);
    }

    static class CountryBaseViewHolder extends RecyclerView.ViewHolder {
        CountryBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public final static class CountryViewHolder extends CountryBaseViewHolder {
        private final CountryItemBinding binding;
        private Consumer<Country> onItemClick;

        CountryViewHolder(@NonNull CountryItemBinding binding, Consumer<Country> onItemClick) {
            super(binding.getRoot());
            this.binding = binding;
            this.onItemClick = onItemClick;
        }

        public void bind(@NonNull Country country) {
            itemView.setOnClickListener((view) -> onItemClicked(country, view));
            binding.nameText.setText(country.getName());
            // Example: a code of "1" is shown as "+1".
            binding.numberText.setText(String.format("+%s", country.getE164Cc()));
            binding.executePendingBindings();
        }

        private void onItemClicked(Country country, View view) {
            // With no consumer set, a tap does nothing.
            if (onItemClick != null) onItemClick.accept(country);
        }
    }
}
