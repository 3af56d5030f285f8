/*
 * One Parcelable.Creator class serves several feedback types: the index fixed at construction
 * decides which class createFromParcel builds and which array type newArray returns. The two
 * switches list the same cases, so an item and its array type match for each index.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.feedback.image.ContentAttachment;
import cz.obrirel.feedback.image.FileAttachment;
import cz.obrirel.feedback.section.EmailSection;
import cz.obrirel.feedback.section.FeedbackSection;
import cz.obrirel.feedback.section.MessageSection;
import cz.obrirel.feedback.section.RouteSection;
import cz.obrirel.feedback.section.ScreenshotSection;
import cz.obrirel.feedback.section.SentInfoSection;

/**
 * Shared Parcelable.Creator of the feedback attachments and sections; index 6 ContentAttachment,
 * 7 FileAttachment, 8 EmailSection, 9 FeedbackSection, 10 MessageSection, 11 RouteSection,
 * 12 ScreenshotSection, 13 SentInfoSection.
 */
public final class IndexedParcelableCreator implements Parcelable.Creator {
    /**
     * Indices outside 6 to 13, and index 9, all fall to FeedbackSection.
     */
    public final int index;

    public IndexedParcelableCreator(int index) {
        this.index = index;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // Example: index 12 calls ScreenshotSection(in); index 9 or an unknown index such as 0
        // reaches the default and builds a FeedbackSection, so no index throws.
        switch (index) {
            case 6: return new ContentAttachment(in);
            case 7: return new FileAttachment(in);
            case 8: return new EmailSection(in);
            case 10: return new MessageSection(in);
            case 11: return new RouteSection(in);
            case 12: return new ScreenshotSection(in);
            case 13: return new SentInfoSection(in);
            default: return new FeedbackSection(in);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Mirrors createFromParcel case for case, so the index that builds a MessageSection also
        // yields MessageSection[size]; a change to one switch needs the same change in the other.
        switch (index) {
            case 6: return new ContentAttachment[size];
            case 7: return new FileAttachment[size];
            case 8: return new EmailSection[size];
            case 10: return new MessageSection[size];
            case 11: return new RouteSection[size];
            case 12: return new ScreenshotSection[size];
            case 13: return new SentInfoSection[size];
            default: return new FeedbackSection[size];
        }
    }
}
