/*
 * Shows Language constants in a RecyclerView, one TextView row each, with the language name, its
 * flag on the left and a radio selector drawable on the right. A click sets the selected flags so
 * that exactly one entry is selected, redraws every row, and then reports the clicked adapter
 * position to the LanguageSelectListener.
 */
package app.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import androidx.appcompat.content.res.AppCompatResources;
import vn.selviro.blur.background.R;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private final ArrayList<Language> languages;
    private Context context;
    private final LanguageSelectListener listener;

    public LanguageAdapter(LanguageSelectListener pListener, ArrayList<Language> languages, Context context) {
        this.context = context;
        this.listener = pListener;
        this.languages = languages;
    }

    // Marks only the clicked item as selected and refreshes every row.
    private void onItemClicked(LanguageViewHolder holder, View view) {
        for (int i = 0; i < languages.size(); ++i ) {
            // Uses the holder's current adapter position rather than the position it was bound at,
            // so a row that has moved still picks the right entry in the languages list.
            languages.get(i).selected = i == holder.getAdapterPosition();
            notifyItemChanged(i);
        }
        listener.onLanguageSelected(holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        final Language language = languages.get(position);
        // Shows the enum constant's name, for example Portugal, rather than its languageCode, pt.
        holder.nameView.setText(language.name());
        // Setting the selected state lets state-dependent drawables on the TextView reflect the
        // entry's selected flag.
        holder.nameView.setSelected(language.selected);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(context, language.flagResId),
                null,
                AppCompatResources.getDrawable(context, R.drawable.selector_radio_settings),
                null
        );
        // The click listener is set again on every bind, replacing the one left from the row's
        // previous item.
        holder.nameView.setOnClickListener(view -> onItemClicked(holder, view));
    }

    @Override
    public LanguageAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_language,
                parent, false);
        return new LanguageViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        public LanguageViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvNameLanguage);
        }
    }
}
