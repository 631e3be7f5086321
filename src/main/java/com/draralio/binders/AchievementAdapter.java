/*
 * Binds a list of Achievement objects to RecyclerView cards inflated from achievement_card. Each
 * bind reads the item's unlocked flag and picks the background colour, the description text and
 * the status label from it. The adapter keeps the caller's list reference, so a caller changes an
 * item's flag in that list and then calls updateAchievement with the same index to get the card
 * redrawn.
 */
package com.draralio.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.ViewHolder> {

    /**
     * Stored by reference, so getItemCount and onBindViewHolder always reflect the caller's
     * current list contents.
     */
    private final List<Achievement> achievements;

    public AchievementAdapter(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only for layout parameters.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.achievement_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Achievement achievement = achievements.get(position);
        boolean unlocked = achievement.isUnlocked();
        // A locked card gets the overlay colour and its lockedText instead of the description, so
        // locked cards never reveal the real description.
        holder.itemView.setBackgroundResource(unlocked ? R.color.peaky_card_bg : R.color.peaky_locked_overlay);
        holder.number.setText(String.valueOf(achievement.getNumber()));
        holder.title.setText(achievement.getTitle());
        holder.description.setText(unlocked ? achievement.getDescription() : achievement.getLockedText());
        holder.status.setText(unlocked ? "Unlocked" : "Locked");
    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }

    /**
     * Only redraws; the caller must set the unlocked flag on the list item at this index
     * beforehand, or the card rebinds unchanged.
     */
    public void updateAchievement(int index) {
        notifyItemChanged(index);
    }

    /**
     * Looks up the four text views once per inflated card so binding does no repeated findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView title;
        final TextView description;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.achievement_number);
            title = itemView.findViewById(R.id.achievement_title);
            description = itemView.findViewById(R.id.achievement_description);
            status = itemView.findViewById(R.id.achievement_status);
        }
    }
}
