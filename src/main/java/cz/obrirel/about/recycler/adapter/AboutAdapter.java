/*
 * Shows a list of items in a RecyclerView: getItemViewType asks the item at a position for its
 * widget's type, onCreateViewHolder maps that number to a view holder and layout, and
 * onBindViewHolder hands the item's model to the holder. The list is kept as given, not copied.
 * The host is held weakly and asked for its feedback callback only when a feedback row is created.
 */
package cz.obrirel.about.recycler.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.about.item.IItem;
import cz.obrirel.about.recycler.viewholder.AboutVH;
import cz.obrirel.about.recycler.viewholder.FeedbackVH;
import cz.obrirel.about.recycler.viewholder.LinkVH;
import cz.obrirel.about.recycler.viewholder.LogoVH;
import cz.obrirel.about.recycler.viewholder.SectionVH;
import cz.obrirel.about.recycler.viewholder.TextVH;
import cz.obrirel.about.recycler.viewholder.TitleSubtitleVH;
import cz.obrirel.feedback.R;

import java.lang.ref.WeakReference;
import java.util.List;

public final class AboutAdapter extends RecyclerView.Adapter<AboutVH> {

    /**
     * Implemented by the host so the adapter can fetch the feedback callback without holding the
     * host strongly.
     */
    public interface IAboutAdapter {
        FeedbackVH.IFeedback getIFeedback();
    }

    public final List<IItem> items;
    public final WeakReference<IAboutAdapter> adapterRef;

    public AboutAdapter(List<IItem> items, IAboutAdapter adapter) {
        this.items = items;
        this.adapterRef = new WeakReference<>(adapter);
    }

    @Override
    public int getItemViewType(int position) {
        final IItem item = items.get(position);
        // A new widget is built on each call, just to read its type.
        return item.getWidget().getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public AboutVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());

        // view types are the values returned by the widgets' getType()
        AboutVH vh;
        // Each case must equal some widget's getType value; LinkVH and FeedbackVH reuse the plain
        // text layout, and any other value throws.
        switch (viewType) {
            case 2147483647: {
                vh = new TextVH(li.inflate(R.layout.about_text, parent, false));
                break;
            }
            case 2147483646: {
                vh = new SectionVH(li.inflate(R.layout.about_section, parent, false));
                break;
            }
            case 2147483644: {
                vh = new LinkVH(li.inflate(R.layout.about_text, parent, false));
                break;
            }
            case 2147483643: {
                vh = new LogoVH(li.inflate(R.layout.about_logo, parent, false));
                break;
            }
            case 2147483642: {
                vh = new FeedbackVH(li.inflate(R.layout.about_text, parent, false), adapterRef.get().getIFeedback());
                break;
            }
            case 2147483645:
                vh = new TitleSubtitleVH(li.inflate(R.layout.about_title_subtitle, parent, false));
                break;
            default: {
                throw new IllegalArgumentException("viewType must be IWidgetType!!!");
            }
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull AboutVH holder, int position) {
        // The model comes from the holder's current adapter position rather than the position
        // argument; bind is raw-typed, so the model must suit the holder that the view type chose.
        final int apos = holder.getAdapterPosition();
        final IItem item = items.get(apos);
        holder.bind(item.getModel());
    }
}
