/*
 * Form section for attached images. It keeps the list of attachments, shows one thumbnail tile per
 * attachment ahead of the add button, and hides that button once MAX_ATTACHED_FILES are attached.
 * Adding or removing an attachment changes the list and then rebuilds every tile through
 * recreateAttachments. The list is parcelled as an array after the base fields, while the views
 * and the activity reference are set again by bindView, which must run before the methods that use
 * them.
 */
package cz.obrirel.feedback.section;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;

import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.Slog;
import cz.obrirel.feedback.image.Attachment;
import cz.obrirel.feedback.image.AttachmentPicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.IndexedClickListener;
import unnamed.IndexedParcelableCreator;
import unnamed.NavigationClickListener;

public class ScreenshotSection extends FeedbackSection {

    public static final Parcelable.Creator<ScreenshotSection> CREATOR = new IndexedParcelableCreator(12);
    /**
     * With 3, the add button is hidden once three attachments are held.
     */
    private static final int MAX_ATTACHED_FILES = 3;

    private WeakReference<FeedbackActivity> mContextRef;
    private View.OnClickListener mAttachmentClickListener;

    private ArrayList<Attachment> mAttachments = new ArrayList<>();
    private ImageView reportAddImage;
    private FlexboxLayout reportImages;

    public ScreenshotSection() {
        super();
        label = R.string.feedback_screenshot_label;
    }

    public ScreenshotSection(Parcel in) {
        super(in);
        // readParcelableArray returns a Parcelable[], so its elements are copied into an
        // Attachment[].
        Parcelable[] parcelables = in.readParcelableArray(Attachment.class.getClassLoader());
        Attachment[] attachmentArray = Arrays.copyOf(parcelables, parcelables.length, Attachment[].class);
        mAttachments = new ArrayList<>(Arrays.asList(attachmentArray));
    }

    @Nullable
    public final Activity getActivityFromView(View view) {
        Context context = view.getContext();
        // Walks the chain of wrapped base contexts until it meets an Activity, and returns null if
        // the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void bindView(View view) {
        // The view's context is cast directly to FeedbackActivity; holding it weakly lets the
        // activity be collected while this section lives on.
        mContextRef = new WeakReference<>((FeedbackActivity) view.getContext());

        reportImages = view.findViewById(R.id.reportImages);

        reportAddImage = view.findViewById(R.id.reportAddImage);
        reportAddImage.setOnClickListener(new IndexedClickListener(this, view, 4));
        // Created once per bind and shared by every delete button built in recreateAttachments.
        mAttachmentClickListener = new NavigationClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.section_screenshot;
    }

    public void recreateAttachments() {
        if (mContextRef.get() == null) return;
        LayoutInflater inflater = LayoutInflater.from(mContextRef.get());
        int padding = 10;
        // Thumbnails are decoded to a square of this pixel size.
        int imageSize = mContextRef.get().getResources().getDimensionPixelSize(R.dimen.image_attachment_size);

        // keep the last child (the add button) and rebuild the attachment views before it
        reportImages.removeViews(0, reportImages.getChildCount() - 1);

        for (Attachment attachment : mAttachments) {
            ViewGroup imageBrick = (ViewGroup) inflater.inflate(R.layout.image_attachment, reportImages, false);

            ImageView image = imageBrick.findViewById(R.id.image);
            TextView name = imageBrick.findViewById(R.id.name);
            ImageButton delete = imageBrick.findViewById(R.id.delete);

            // Glide shows the photo placeholder while loading and the file placeholder when the
            // URI is null.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.bm_photo)
                    .override(imageSize, imageSize)
                    .fallback(R.drawable.bm_file_placeholder);

            Glide.with(mContextRef.get())
                    .load(attachment.getUri())
                    .apply(options)
                    .into(image);

            delete.setOnClickListener(mAttachmentClickListener);
            // The tag tells the shared delete listener which attachment the tapped button belongs
            // to.
            delete.setTag(attachment);

            name.setText(attachment.getName());
            imageBrick.setPadding(padding, padding, padding, padding);

            // Each tile is inserted at index 0, so the last attachment appears first; with [A, B]
            // the row reads B, A, then the add button.
            reportImages.addView(imageBrick, 0);
        }

        if (mAttachments.size() >= MAX_ATTACHED_FILES) {
            reportAddImage.setVisibility(View.GONE);
        } else {
            reportAddImage.setVisibility(View.VISIBLE);
        }
    }

    public void setAttachments(ArrayList<Attachment> attachments) {
        // Replaces the list without touching the views, so recreateAttachments must follow for the
        // tiles to match.
        mAttachments.clear();
        mAttachments.addAll(attachments);
    }

    public ArrayList<Attachment> getAttachments() {
        return mAttachments;
    }

    public void addAttachment(Attachment attachment) {
        Slog.d(ScreenshotSection.class.getName(), "addAttachment");
        mAttachments.add(attachment);
        // The views are rebuilt only while the activity is alive and not finishing, but the list
        // is updated either way.
        if (mContextRef.get() != null && !mContextRef.get().isFinishing()) {
            recreateAttachments();
        }
    }

    public final void removeAttachment(Attachment attachment, View view) {
        Slog.d(ScreenshotSection.class.getName(), "removeAttachment");
        // The tile is removed first, then recreateAttachments rebuilds all remaining tiles from
        // the list.
        reportImages.removeView(view);
        mAttachments.remove(attachment);
        recreateAttachments();
    }

    public void requestAttachment() {
        Slog.d(this.getClass().getName(), "requestAttachment");
        if (mContextRef.get() == null || mContextRef.get().isFinishing()) {
            return;
        }
        // The keyboard is closed before the picker opens.
        mContextRef.get().closeKeyboard();

        AttachmentPicker.pickImage(mContextRef.get(), false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Copied into an Attachment array because writeParcelableArray takes an array; the Parcel
        // constructor reads it back from this position.
        Attachment[] attachments = new Attachment[mAttachments.size()];
        for (int i = 0; i < attachments.length; i++) {
            attachments[i] = mAttachments.get(i);
        }
        dest.writeParcelableArray(attachments, flags);
    }
}
